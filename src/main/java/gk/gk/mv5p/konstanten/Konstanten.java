package gk.gk.mv5p.konstanten;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;

/**
 * Fonts and colours of the panels, and the button icons, each loaded from src/main/resources/icons.
 * The icons are blank placeholders: there is no art.
 */
public class Konstanten {

	public static final Font FONT_ABSATZ = new Font(Font.DIALOG, Font.BOLD, 14);
	public static final Color FARBE_TITEL = new Color(190, 210, 235);
	public static final Color FARBE_ROT = new Color(200, 0, 0);
	public static final Color FARBE_RAHMEN_BLAU = new Color(0, 60, 160);

	/**
	 * Each new Konstanten loads its own icons; ImageIcon keeps Object.equals, so matching a button
	 * by icon needs this very instance.
	 */
	public final ImageIcon ICON_OK = icon("ok");
	public final ImageIcon ICON_SENDEN = icon("senden");
	public final ImageIcon ICON_ZURUECK = icon("zurueck");
	public final ImageIcon ICON_NEU = icon("neu");
	public final ImageIcon ICON_DELETE = icon("delete");
	public final ImageIcon ICON_CLEAR = icon("clear");
	public final ImageIcon ICON_SAVE = icon("save");

	private static ImageIcon icon(String name) {
		// A missing file makes getResource return null, and the ImageIcon constructor then throws.
		return new ImageIcon(Konstanten.class.getResource("/icons/" + name + ".png"));
	}

}
