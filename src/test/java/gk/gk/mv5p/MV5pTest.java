/*
 * Drives the real window end to end against the server from stubs, which is started once on a free
 * port for all tests. Each test writes a daten.properties into a fresh temporary folder, points
 * the system properties mv5p.daten and mv5p.server at it and calls MV5p.main. Swing is touched
 * only through aufEdt or EventQueue. Clicks that open a modal dialog are queued with invokeLater,
 * so the test thread stays free to find and close that dialog. After each test every window is
 * disposed; the static MV5p.daten and parent are replaced by the next main call.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.*;

import gk.gk.mv5p.dialog.NeuDialog;
import gk.gk.mv5p.einstellungen.EinstellungenAllgemeinFenster;
import gk.gk.mv5p.utils.JHintTextField;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.Reader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the jobs through the window that MV5p.main builds, against the stand-in stubs/OgServer.
 */
class MV5pTest {

	private static String server;
	private Path ordner;

	@BeforeAll
	static void starteServer() throws Exception {
		int port;
		// Port 0 lets the system pick a free port, which is read and released so OgServer can bind
		// it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// OgServer is in the default package and is loaded by name, so it must be on the test
		// class path. The array is cast to Object so invoke passes it as the single String[]
		// argument instead of spreading it. main returns after starting the server, which keeps
		// answering for all tests.
		Class.forName("OgServer").getMethod("main", String[].class).invoke(null, (Object) new String[] { String.valueOf(port) });
		server = "http://localhost:" + port;
	}

	@AfterEach
	void schliesseFenster() throws Exception {
		// Leftover windows, including dialogs of a failed test, would otherwise be found by
		// dialog() and finde in the next test.
		EventQueue.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
				window.dispose();
		});
	}

	// region ==================================================== Hilfen

	/** Starts the program on a new data folder that holds the given lines of daten.properties. */
	private void starte(String daten) throws Exception {
		ordner = Files.createTempDirectory("mv5p");
		// With null no file is written, which datenLaden treats as a first start.
		if (daten != null)
			Files.writeString(ordner.resolve("daten.properties"), daten);
		starteWieder();
	}

	private void starteWieder() throws Exception {
		// Both are set before main; LadenSpeichern and Netzwerk read them again on every call, so
		// a later change of mv5p.server affects only the requests after it.
		System.setProperty("mv5p.daten", ordner.toString());
		System.setProperty("mv5p.server", server);
		MV5p.main(new String[0]);
		// main only queues its work, so this empty call waits until the events queued before it,
		// including that start, have been handled.
		aufEdt(() -> null);
	}

	private static <T> T aufEdt(Callable<T> aufruf) throws Exception {
		AtomicReference<T> ergebnis = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> {
			try {
				// Checked exceptions are wrapped here; invokeAndWait then rethrows them on the
				// test thread inside an InvocationTargetException.
				ergebnis.set(aufruf.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return ergebnis.get();
	}

	/**
	 * Depth first, with each container's children right after the container itself. The tests rely
	 * on this order when they pick fields by index, such as felder.get(5).
	 */
	private static <T extends Component> List<T> finde(Container container, Class<T> klasse) {
		List<T> gefunden = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (klasse.isInstance(component))
				gefunden.add(klasse.cast(component));
			if (component instanceof Container)
				gefunden.addAll(finde((Container) component, klasse));
		}
		return gefunden;
	}

	/**
	 * Matches a button by its text or by its icon. ImageIcon does not override equals, so an icon
	 * matches only the very object from the current MV5p.K. get() throws NoSuchElementException
	 * when nothing matches.
	 */
	private static AbstractButton knopf(Container container, Object textOderIcon) {
		return finde(container, AbstractButton.class).stream()
				.filter(b -> textOderIcon.equals(b.getText()) || textOderIcon.equals(b.getIcon())).findFirst().get();
	}

	private static Component panel() {
		// setMainFenster keeps exactly one panel in the content pane, so index 0 is the current
		// panel.
		return MV5p.parent.getContentPane().getComponent(0);
	}

	/** The visible modal dialog of the given kind, waiting up to 10 seconds for it. */
	private static <T extends JDialog> T dialog(Class<T> klasse) throws Exception {
		// A plain JDialog counts only if it holds a JOptionPane, so subclasses such as NeuDialog
		// or MitgliederLadenDialog are not taken for a message.
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows())
				if (klasse.isInstance(window) && window.isVisible() && (klasse != JDialog.class || !finde((Container) window, JOptionPane.class).isEmpty()))
					return klasse.cast(window);
			Thread.sleep(50);
		}
		throw new AssertionError("kein Dialog " + klasse.getSimpleName());
	}

	/** Presses the button, and returns and closes the message that it shows. */
	private static String meldung(AbstractButton knopf) throws Exception {
		// Queued rather than run with invokeAndWait, because the modal message would block until
		// closed. The message is closed below.
		EventQueue.invokeLater(knopf::doClick);
		JDialog jDialog = dialog(JDialog.class);
		// getMessage returns Object, so String.valueOf turns it into the compared text.
		String text = String.valueOf(finde(jDialog, JOptionPane.class).get(0).getMessage());
		aufEdt(() -> { jDialog.dispose(); return null; });
		return text;
	}

	/**
	 * Reads the file, not MV5p.daten, so the assertions prove the values were saved.
	 */
	private Properties gespeichert() throws Exception {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(ordner.resolve("daten.properties"))) {
			properties.load(reader);
		}
		return properties;
	}

	/**
	 * Fills the first werte.length fields in the order of finde; later fields keep their text.
	 */
	private static void fuelle(List<? extends JTextField> felder, String... werte) throws Exception {
		aufEdt(() -> {
			for (int i = 0; i < werte.length; i++)
				felder.get(i).setText(werte[i]);
			return null;
		});
	}

	// endregion

	// region ==================================================== Start und Info

	@Test
	void startZeigtNeuDialogEinmalUndPanelNachRechten() throws Exception {
		// No data file: the version is missing, so NeuDialog shows, and the empty rights open
		// Account.
		starte(null);
		NeuDialog neuDialog = dialog(NeuDialog.class);
		aufEdt(() -> { knopf(neuDialog, MV5p.K.ICON_ZURUECK).doClick(); return null; });
		aufEdt(() -> null);
		assertFalse(neuDialog.isVisible());
		assertEquals(String.valueOf(MV5p.VERSION), gespeichert().getProperty("version"));
		assertInstanceOf(AccountFenster.class, panel());

		// Same folder again: the saved version now matches, so no NeuDialog appears.
		starteWieder();
		assertFalse(List.of(Window.getWindows()).stream().anyMatch(w -> w instanceof NeuDialog && w.isVisible()));
		assertInstanceOf(AccountFenster.class, panel());

		// "00000001000" has its '1' at index 7, so Einstellungen opens.
		starte("version=" + MV5p.VERSION + "\nrechte=00000001000\n");
		assertInstanceOf(EinstellungenAllgemeinFenster.class, panel());
	}

	@Test
	void aenderungenErreichenNeuDialogUndInfoFenster() throws Exception {
		// Version 0.1 differs from "5.0", so NeuDialog shows.
		starte("version=0.1\n");
		String text = LadenSpeichern.neuLaden();
		assertTrue(text.contains("Version"));
		NeuDialog neuDialog = dialog(NeuDialog.class);
		assertEquals(text, finde(neuDialog, JEditorPane.class).get(0).getText());
		aufEdt(() -> { knopf(neuDialog, MV5p.K.ICON_ZURUECK).doClick(); return null; });

		// Menu items live in the menu's popup, not in the window's component tree, so they are
		// searched there.
		aufEdt(() -> { knopf(MV5p.parent.getJMenuBar().getMenu(0).getPopupMenu(), "Info").doClick(); return null; });
		assertInstanceOf(InfoFenster.class, panel());
		assertEquals(text, finde(MV5p.parent, JEditorPane.class).get(0).getText());
	}

	// endregion

	// region ==================================================== Account

	@Test
	void accountSpeichern() throws Exception {
		// The matching version keeps NeuDialog out of the way; datenLaden has already created
		// selfID.
		starte("version=" + MV5p.VERSION + "\n");
		fuelle(finde(MV5p.parent, JSelectTextField.class), "1111", "anna", "geheim");
		AbstractButton speichern = knopf(MV5p.parent, "speichere ACCOUNTdaten");
		assertEquals("Das Speichern war erfolgreich!", meldung(speichern));
		// The server answers eleven '1' characters for a known account.
		Netzwerk.URL_AccountCheck("1111", "anna", "geheim");
		assertEquals("11111111111", MV5p.getRechte());

		// Nothing listens on port 1, so the save fails. The test then expects no visible dialog.
		System.setProperty("mv5p.server", "http://localhost:1");
		aufEdt(() -> { speichern.doClick(); return null; });
		assertFalse(List.of(Window.getWindows()).stream().anyMatch(w -> w instanceof JDialog && w.isVisible()));
	}

	@Test
	void accountPruefenLaedtMitgliederUndWechseltZuEinstellungen() throws Exception {
		starte("version=" + MV5p.VERSION + "\n");
		// The account is registered directly after start, since selfID is only known once
		// datenLaden has run.
		Netzwerk.URL_AccountSpeichern(MV5p.getSelfID(), "2222", "bert", "geheim");
		fuelle(finde(MV5p.parent, JSelectTextField.class), "2222", "bert", "geheim");
		// Queued, because MitgliederLadenDialog is modal and blocks in setVisible until its load
		// thread disposes it.
		EventQueue.invokeLater(knopf(MV5p.parent, "überprüfe Accountdaten")::doClick);
		// Polls up to 200 times 50 ms for the panel switch made after the members are loaded.
		for (int i = 0; i < 200 && !(panel() instanceof EinstellungenAllgemeinFenster); i++)
			Thread.sleep(50);
		assertInstanceOf(EinstellungenAllgemeinFenster.class, panel());
		assertEquals("11111111111", gespeichert().getProperty("rechte"));
		assertFalse(MV5p.getLetzterCheck().isEmpty());
		// The relative path assumes the project root as working directory, as does OgServer.
		assertEquals(Files.readString(Path.of("stubs", "mitglieder.csv")), Files.readString(ordner.resolve("mitglieder.csv")));
	}

	@Test
	void accountFalschesPasswortUndZuKurzePin() throws Exception {
		starte("version=" + MV5p.VERSION + "\n");
		Netzwerk.URL_AccountSpeichern(MV5p.getSelfID(), "3333", "carla", "richtig");
		List<JSelectTextField> felder = finde(MV5p.parent, JSelectTextField.class);
		// The rights label is taken while it still shows "keine", before any check.
		JLabel rechte = finde(MV5p.parent, JLabel.class).stream().filter(l -> "keine".equals(l.getText())).findFirst().get();
		AbstractButton pruefen = knopf(MV5p.parent, "überprüfe Accountdaten");

		// A wrong password matches no account, so the server answers eleven '0' characters.
		fuelle(felder, "3333", "carla", "falsch");
		aufEdt(() -> { pruefen.doClick(); return null; });
		assertEquals("keine", rechte.getText());
		assertEquals("00000000000", MV5p.getRechte());

		// Removed so that the empty value afterwards shows a four-character check stops a
		// three-digit pin before any server check stores a time.
		MV5p.daten.remove("letzterCheck");
		fuelle(felder, "333", "carla", "richtig");
		assertEquals("Pin zu kurz", meldung(pruefen));
		assertEquals("", MV5p.getLetzterCheck());
		assertEquals("00000000000", MV5p.getRechte());
	}

	// endregion

	// region ==================================================== Einstellungen

	private void starteEinstellungen(String pin, String benutzername) throws Exception {
		// bezirk=2 stands for the second district, index 1 in the combo box. One distributor entry
		// is preset.
		starte("version=" + MV5p.VERSION + "\nrechte=11111111111\npin=" + pin + "\nbenutzername=" + benutzername
				+ "\npasswort=geheim\nbezirk=2\nlisteVerteiler=alt@og.example\n");
	}

	@Test
	void einstellungenSpeichernUndWiederLaden() throws Exception {
		starteEinstellungen("4444", "dora");
		Netzwerk.URL_AccountSpeichern(MV5p.getSelfID(), "4444", "dora", "geheim");
		List<JSelectTextField> felder = finde(MV5p.parent, JSelectTextField.class);
		JComboBox<?> jComboBox = finde(MV5p.parent, JComboBox.class).get(0);
		JList<?> jList = finde(MV5p.parent, JList.class).get(0);
		// Index 1 comes from bezirk 2, since the stored value is position plus one.
		assertEquals(1, jComboBox.getSelectedIndex());

		// In finde order, the first five select fields take name, place, address, SMS user and SMS
		// password; field 5 is the distributor input.
		fuelle(felder, "OG Hafen", "Hafenstadt", "https://og.example", "sms", "pw");
		fuelle(finde(MV5p.parent, JHintTextField.class), "OGHafen");
		aufEdt(() -> {
			// Index 4 is stored as bezirk "5". Of the two added addresses, index 1 ("vorstand") is
			// deleted, so the list keeps the preset one and "jugend", joined by '°'.
			jComboBox.setSelectedIndex(4);
			for (String wert : new String[] { "vorstand@og.example", "jugend@og.example" }) {
				felder.get(5).setText(wert);
				knopf(MV5p.parent, MV5p.K.ICON_NEU).doClick();
			}
			jList.setSelectedIndex(1);
			knopf(MV5p.parent, MV5p.K.ICON_DELETE).doClick();
			knopf(MV5p.parent, MV5p.K.ICON_SAVE).doClick();
			return null;
		});
		assertEquals("alt@og.example°jugend@og.example", gespeichert().getProperty("listeVerteiler"));
		assertEquals("5", gespeichert().getProperty("bezirk"));
		assertEquals("OG Hafen", gespeichert().getProperty("ogName"));

		// Clearing the name and loading again restores it from the server. The argument false
		// leaves the file untouched.
		MV5p.setOgName("");
		MV5p.parent.fertigLadenOG(false);
		assertEquals("OG Hafen", MV5p.getOgName());

		// Reopening builds a new panel from daten, so the values shown prove they were kept.
		aufEdt(() -> { knopf(MV5p.parent.getJMenuBar().getMenu(0).getPopupMenu(), "Einstellungen").doClick(); return null; });
		assertEquals("OG Hafen", finde(MV5p.parent, JSelectTextField.class).get(0).getText());
		assertEquals(4, finde(MV5p.parent, JComboBox.class).get(0).getSelectedIndex());
		assertEquals(2, finde(MV5p.parent, JList.class).get(0).getModel().getSize());
	}

	@Test
	void einstellungenFehler() throws Exception {
		starteEinstellungen("5555", "emil");
		List<JSelectTextField> felder = finde(MV5p.parent, JSelectTextField.class);
		AbstractButton speichern = knopf(MV5p.parent, MV5p.K.ICON_SAVE);

		// Twelve characters are rejected as an SMS Kennung before anything is sent.
		fuelle(finde(MV5p.parent, JHintTextField.class), "123456789012");
		assertEquals("Die SMS Kennung ist zu lange!", meldung(speichern));

		// subList(5, 6) fills only the distributor input, with the preset address.
		fuelle(felder.subList(5, 6), "alt@og.example");
		assertEquals("Verteiler ist schon vorhanden!", meldung(knopf(MV5p.parent, MV5p.K.ICON_NEU)));

		fuelle(finde(MV5p.parent, JHintTextField.class), "OGHafen");
		// No account was registered for emil, so the server answers with an error. Neither daten
		// nor the file then gets ogName.
		fuelle(felder, "Unbekannt");
		assertEquals("Fehler beim Speichern", meldung(speichern));
		assertEquals("", MV5p.getOgName());
		assertNull(gespeichert().getProperty("ogName"));
	}

	// endregion

}
