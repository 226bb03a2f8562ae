/*
 * Starts the program and switches its single window between three panels. main runs on the Swing
 * event thread: it loads the local data, builds the icons in K, then the window, and shows the
 * change notes when the stored version differs. The static fields parent, K and daten are shared
 * with the other classes, so daten must be loaded before the window is built, because the
 * constructor reads the rights from it. The getters give an empty string for a missing key, except
 * bezirk, which gives "0".
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.NeuDialog;
import gk.gk.mv5p.einstellungen.EinstellungenAllgemeinFenster;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Start and main window of the program. It holds the local data, which LadenSpeichern loads and
 * saves, and shows one of the panels Account (0), Einstellungen (1) and Info (2).
 */
public class MV5p extends JFrame {

	// region ==================================================== Variablen

	private static final long serialVersionUID = 1L;

	public static final double VERSION = 5.0;
	public static final String APPVERSION = "MV5p %.1f";

	public static MV5p parent;
	/**
	 * Built after the data is loaded and before the window; each call of main makes a new
	 * instance, and buttons are found by these icon objects, so comparisons must use the current
	 * K.
	 */
	public static Konstanten K;

	/**
	 * The local data, read by LadenSpeichern.datenLaden() and written by datenSpeichern().
	 */
	public static final Properties daten = new Properties();

	private static String hilfe;

	// endregion


	// region ==================================================== Initialisieren

	public static void main(String[] args) {
		// Swing components are built on the event thread. datenLaden runs first because the
		// constructor reads the rights.
		EventQueue.invokeLater(() -> {
			LadenSpeichern.datenLaden();
			K = new Konstanten();
			parent = new MV5p();
			parent.setVisible(true);
			// The change notes are shown once for each new version, on the first start too.
			String version = String.valueOf(VERSION);
			// A missing key gives null, so the first start shows the dialog, as does a start whose
			// stored version is 0.1 against "5.0". The version is then saved, so later starts skip
			// it.
			if (!version.equals(daten.getProperty("version"))) {
				NeuDialog neuDialog = new NeuDialog();
				neuDialog.pack();
				neuDialog.setLocationRelativeTo(parent);
				neuDialog.setVisible(true);
				daten.setProperty("version", version);
				// The current pin is passed back so datenSpeichern keeps it; with no pin stored,
				// it is written as an empty value.
				LadenSpeichern.datenSpeichern(getPin());
			}
		});
	}

	public MV5p() {
		super("MV5p");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		getContentPane().setPreferredSize(new Dimension(800, 700));

		JMenu jMenu = new JMenu("Fenster");
		String[] namen = { "Account", "Einstellungen", "Info" };
		for (int i = 0; i < namen.length; i++) {
			// One copy per pass, since the lambda needs an effectively final value; each item
			// opens the panel with its own index.
			final int fenster = i;
			JMenuItem jMenuItem = new JMenuItem(namen[i]);
			jMenuItem.addActionListener(e -> setMainFenster(fenster));
			jMenu.add(jMenuItem);
		}
		JMenuBar jMenuBar = new JMenuBar();
		jMenuBar.add(jMenu);
		setJMenuBar(jMenuBar);

		// indexOf starts at position 7 and gives -1 when no '1' follows, so any '1' from the
		// eighth character on opens Einstellungen. For example, "00000001000" gives 7 and panel 1,
		// while an empty string gives -1 and panel 0.
		setMainFenster(getRechte().indexOf("1", 7) >= 7 ? 1 : 0);
		pack();
		setLocationRelativeTo(null);
	}

	// endregion


	// region ==================================================== Fenster

	public void setMainFenster(int fenster) {
		// Clearing first leaves exactly one panel in the content pane, read as component 0
		// elsewhere. revalidate and repaint are needed because the window may already be shown.
		// Any index other than 0 or 1 opens Info.
		getContentPane().removeAll();
		if (fenster == 0)
			add(new AccountFenster());
		else if (fenster == 1)
			add(new EinstellungenAllgemeinFenster());
		else
			add(new InfoFenster());
		revalidate();
		repaint();
	}

	/**
	 * Completes the OG load after the members: the OG settings of the server become the local values.
	 */
	public void fertigLadenOG(boolean speichern) {
		// Server values replace local ones of the same name, and other keys stay. When the server
		// can't be asked, the result is empty and nothing changes.
		daten.putAll(Netzwerk.URL_EinstellungenLaden());
		if (speichern)
			LadenSpeichern.datenSpeichern(getPin());
	}

	public static void setHilfe(String hilfe) {
		MV5p.hilfe = hilfe;
	}

	// endregion


	// region ==================================================== Daten

	private static String get(String name) {
		// Every getter but getBezirk uses this, so a missing key reads as an empty string, never
		// null.
		return daten.getProperty(name, "");
	}

	public static String getPin() { return get("pin"); }
	public static String getBenutzername() { return get("benutzername"); }
	public static String getPasswort() { return get("passwort"); }
	public static String getRechte() { return get("rechte"); }
	public static String getLetzterCheck() { return get("letzterCheck"); }
	public static String getSelfID() { return get("selfID"); }
	public static String getOgName() { return get("ogName"); }
	public static String getOgOrt() { return get("ogOrt"); }
	public static String getOgUrl() { return get("ogUrl"); }
	/**
	 * A missing district reads as "0", the value Texte uses for no district.
	 */
	public static String getBezirk() { return daten.getProperty("bezirk", "0"); }
	public static String getSMSBn() { return get("smsBn"); }
	public static String getSMSPw() { return get("smsPw"); }
	public static String getSMSKennung() { return get("smsKennung"); }
	public static String getListeVerteilerText() { return get("listeVerteiler"); }
	public static String getAenderungenOgText() { return get("aenderungen"); }
	public static String getGeburtstagOgText() { return get("geburtstag"); }
	public static String getAenderungenAktivExtern() { return get("aktiv_a"); }
	public static String getGeburtstagAktivExtern() { return get("aktiv_g"); }

	public static void setOgName(String wert) { daten.setProperty("ogName", wert); }
	public static void setOgOrt(String wert) { daten.setProperty("ogOrt", wert); }
	public static void setOgUrl(String wert) { daten.setProperty("ogUrl", wert); }
	public static void setBezirk(String wert) { daten.setProperty("bezirk", wert); }
	public static void setSMSBn(String wert) { daten.setProperty("smsBn", wert); }
	public static void setSMSPw(String wert) { daten.setProperty("smsPw", wert); }
	public static void setSMSKennung(String wert) { daten.setProperty("smsKennung", wert); }
	public static void setListeVerteiler(String wert) { daten.setProperty("listeVerteiler", wert); }

	// endregion

}
