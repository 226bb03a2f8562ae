package gk.gk.mv5p.konstanten;

/**
 * Example: "Ost" has index 2 and is stored as "3".
 */
public class Texte {

	/**
	 * The districts. The settings store position+1 ("1" to "7"), "0" for none.
	 */
	public static final String[] ARRAY_BEZIRKE = { "Nord", "Nordost", "Ost", "Süd", "Südwest", "West", "Mitte" };

}
