package gk.gk.mv5p.item;

/**
 * The OG settings that EinstellungenAllgemeinFenster edits and Netzwerk sends to the server.
 */
public class SetupItem {

	/**
	 * Each name matches its key in MV5p.daten and its request parameter.
	 */
	public String ogName, ogOrt, ogUrl, bezirk;
	public String smsBn, smsPw, smsKennung;
	public String listeVerteiler, aenderungen, geburtstag, aktiv_a, aktiv_g;

}
