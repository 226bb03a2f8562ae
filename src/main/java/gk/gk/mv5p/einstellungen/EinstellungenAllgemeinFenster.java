/*
 * Settings panel for the OG: name, place, URL, district and SMS access data on the left, and an
 * editable distribution list on the right. Values are copied from MV5p statics into a static
 * SetupItem and shown in the fields. The list is split from, and later joined back into, a single
 * '°'-separated string. Saving checks the length of the SMS identifier and sends the item through
 * Netzwerk; only on the reply "OK" are the values copied back into MV5p and written by
 * LadenSpeichern.datenSpeichern with the current pin.
 */
package gk.gk.mv5p.einstellungen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.SetupItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JHintTextField;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class EinstellungenAllgemeinFenster extends JPanel {

	// region ==================================================== Variablen

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so every instance shares one item; building a new panel replaces it, and the lambdas
	 * of an older panel would then read and write the newer item.
	 */
	private static SetupItem setupItem;

	// endregion

	public EinstellungenAllgemeinFenster() {
		setLayout(null);

		// region ==================================================== Felder belegen

		setupItem = new SetupItem();
		setupItem.ogName = MV5p.getOgName();
		setupItem.ogOrt = MV5p.getOgOrt();
		setupItem.ogUrl = MV5p.getOgUrl();
		setupItem.bezirk = MV5p.getBezirk();
		setupItem.smsBn = MV5p.getSMSBn();
		setupItem.smsPw = MV5p.getSMSPw();
		setupItem.smsKennung = MV5p.getSMSKennung();
		setupItem.listeVerteiler = MV5p.getListeVerteilerText();
		setupItem.aenderungen = MV5p.getAenderungenOgText();
		setupItem.geburtstag = MV5p.getGeburtstagOgText();
		setupItem.aktiv_a = MV5p.getAenderungenAktivExtern();
		setupItem.aktiv_g = MV5p.getGeburtstagAktivExtern();

		// endregion

		// region ====================================================  LINKS

		JLabel tlabel =  new JLabel("Einstellungen der OG");
		tlabel.setFont(Konstanten.FONT_ABSATZ);
		tlabel.setBackground(Konstanten.FARBE_TITEL);
		tlabel.setOpaque(true);
		tlabel.setBounds(5, 5, 466, 20);
		add(tlabel);

		tlabel = new JLabel("Verteiler");
		tlabel.setFont(Konstanten.FONT_ABSATZ);
		tlabel.setBackground(Konstanten.FARBE_TITEL);
		tlabel.setOpaque(true);
		tlabel.setBounds(491, 5, 300, 20);
		add(tlabel);

		/* **************************************************** Name */
		tlabel = new JLabel("Name:");
		tlabel.setBounds(5, 35,150, 30);
		add(tlabel);

		/* **************************************************** Ort */
		tlabel = new JLabel("Ort:");
		tlabel.setBounds(5, 75,150, 30);
		add(tlabel);

		/* **************************************************** Url */
		tlabel = new JLabel("URL:");
		tlabel.setBounds(5, 115,150, 30);
		add(tlabel);

		/* **************************************************** Bezirk */
		tlabel = new JLabel("Bezirk:");
		tlabel.setBounds(5, 155,150, 30);
		add(tlabel);

		/* **************************************************** Kennung */
		tlabel = new JLabel("SMS Kennung:");
		tlabel.setBounds(5, 230,150, 30);
		add(tlabel);

		/* **************************************************** SMS Benutzername */
		tlabel = new JLabel("SMS Benutzername:");
		tlabel.setBounds(5, 270,150, 30);
		add(tlabel);

		/* **************************************************** SMS Passwort */
		tlabel = new JLabel("SMS Passwort:");
		tlabel.setBounds(5, 310,150, 30);
		add(tlabel);

		// endregion

		// region ==================================================== MITTE

		/* **************************************************** JComboBox */
		final JComboBox<String> jComboBox = new JComboBox<>();
		jComboBox.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE));
		// bezirk is held as a 1-based number in text, so "3" selects index 2; "0" gives -1, which
		// leaves the box with no selection, and a non-numeric value makes parseInt throw, stopping
		// the constructor.
		jComboBox.setSelectedIndex(Integer.parseInt(setupItem.bezirk) - 1);
		jComboBox.setBounds(165, 155,308, 25);
		add(jComboBox);

		/* **************************************************** JTextField Name */
		final JSelectTextField jTextFieldName = new JSelectTextField(setupItem.ogName);
		jTextFieldName.setBounds(165, 35,308, 30);
		add(jTextFieldName);

		/* **************************************************** JTextField Ort */
		final JSelectTextField jTextFieldOrt = new JSelectTextField(setupItem.ogOrt);
		jTextFieldOrt.setBounds(165, 75,308, 30);
		add(jTextFieldOrt);

		/* **************************************************** JTextField URL */
		final JSelectTextField jTextFieldUrl = new JSelectTextField(setupItem.ogUrl);
		jTextFieldUrl.setBounds(165, 115,308, 30);
		add(jTextFieldUrl);

		/* **************************************************** JTextField SMS Kennung */
		final JHintTextField jHintTextFieldSMSKennung = new JHintTextField("max. 11 Zeichen", setupItem.smsKennung);
		jHintTextFieldSMSKennung.setBounds(165, 230,308, 30);
		add(jHintTextFieldSMSKennung);

		/* **************************************************** JTextField SMS Benutzername */
		final JSelectTextField jTextFieldSMSBenutzername = new JSelectTextField(setupItem.smsBn);
		jTextFieldSMSBenutzername.setBounds(165, 270,308, 30);
		add(jTextFieldSMSBenutzername);

		/* **************************************************** JTextField SMS Passwort */
		final JSelectTextField jTextFieldSMSPasswort = new JSelectTextField(setupItem.smsPw);
		jTextFieldSMSPasswort.setBounds(165, 310,308, 30);
		add(jTextFieldSMSPasswort);

		// endregion

		// region ==================================================== RECHTS

		/* **************************************************** JTextField Verteiler */
		final JSelectTextField jTextFieldVerteiler = new JSelectTextField();
		jTextFieldVerteiler.setBounds(491, 538, 300, 30);
		add(jTextFieldVerteiler);

		final DefaultListModel<String> defaultListModel = new DefaultListModel<>();
		// The guard matters because "".split("°") yields one empty string, which would otherwise
		// become a blank list entry; loaded entries are trimmed, e.g. "A ° B" gives "A" and "B".
		if (!setupItem.listeVerteiler.isEmpty()) {
			for (String eintrag : setupItem.listeVerteiler.split("°"))
				defaultListModel.addElement(eintrag.trim());
		}

		// region ==================================================== Buttons

		/* **************************************************** Button VNeu */
		final JButton jButtonNeu = new JButton(MV5p.K.ICON_NEU);
		jButtonNeu.setBounds(491, 578, 93, 32);
		jButtonNeu.addActionListener(e -> {
			String wert = jTextFieldVerteiler.getText();
			// Empty input is ignored; the duplicate test uses equals on the untrimmed text, so "
			// A" and "A" count as different entries.
			if (!wert.isEmpty()) {
				if (defaultListModel.contains(wert))
					JOptionPane.showMessageDialog(MV5p.parent, "Verteiler ist schon vorhanden!");
				else {
					defaultListModel.addElement(wert);
					jTextFieldVerteiler.setText("");
				}
			}
		});
		add(jButtonNeu);

		/* **************************************************** Button VEntfernen */
		final JButton jButtonDelete = new JButton(MV5p.K.ICON_DELETE);
		jButtonDelete.setBounds(595, 578, 93, 32);
		// Delete becomes usable only once a list entry has been selected, which also disables Neu
		// so that a selected entry cannot be added twice.
		jButtonDelete.setEnabled(false);
		jButtonDelete.addActionListener(e -> {
			String wert = jTextFieldVerteiler.getText();
			// The entry is removed by the text in the field, not by the list selection:
			// removeElement drops the first equal entry and does nothing if the text was edited to
			// a value not in the list.
			defaultListModel.removeElement(wert);
			jTextFieldVerteiler.setText("");
			jButtonNeu.setEnabled(true);
			jButtonDelete.setEnabled(false);
		});
		add(jButtonDelete);

		/* **************************************************** Button VAdLöschen */
		JButton jButton = new JButton(MV5p.K.ICON_CLEAR);
		jButton.setBounds(698, 578, 93, 32);
		jButton.addActionListener(e -> {
			// Clears the field and restores the add mode without touching the list.
			jTextFieldVerteiler.setText("");
			jButtonNeu.setEnabled(true);
			jButtonDelete.setEnabled(false);
		});
		add(jButton);

		// endregion

		// region ==================================================== JList

		final JList<String> jList = new JList<>();
		jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jList.setModel(defaultListModel);
		jList.addListSelectionListener(evt -> {
			// Selection events also fire when the selection is cleared, giving index -1; those
			// must not copy a value or switch the buttons.
			if (jList.getSelectedIndex() >= 0) {
				jTextFieldVerteiler.setText(jList.getSelectedValue());
				jButtonNeu.setEnabled(false);
				jButtonDelete.setEnabled(true);
			}
		});

		final JScrollPane jScrollPane = new JScrollPane();
		jScrollPane.setViewportView(jList);
		jScrollPane.setBounds(491, 35, 300, 493);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPane);

		// endregion

		// endregion

		// region ==================================================== UNTEN

		jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setBounds(5, 630, 786, 32);
		jButton.addActionListener(e -> {
			setupItem.ogName = jTextFieldName.getText();
			setupItem.ogOrt = jTextFieldOrt.getText();
			setupItem.ogUrl = jTextFieldUrl.getText();
			setupItem.smsBn = jTextFieldSMSBenutzername.getText();
			setupItem.smsPw = jTextFieldSMSPasswort.getText();
			setupItem.smsKennung = jHintTextFieldSMSKennung.getText();

			// Accepts up to 11 characters: "ABCDEFGHIJK" passes, while a 12-character identifier
			// shows the too-long message and nothing is sent.
			if (setupItem.smsKennung.length() < 12) {
				// Converts the 0-based combo index back to the stored 1-based form, e.g. index 4
				// becomes "5"; with no selection, -1 becomes "0".
				int index = jComboBox.getSelectedIndex() + 1;
				if (index > Texte.ARRAY_BEZIRKE.length) index = 0;
				setupItem.bezirk = String.valueOf(index);

				// Joining is the inverse of the split at load time, and an empty list gives ""; an
				// entry that itself contains '°' would come back as two entries on the next load.
				String[] eintraege = new String[defaultListModel.getSize()];
				for (int i = 0; i < defaultListModel.getSize(); i++) {
					eintraege[i] = defaultListModel.getElementAt(i);
				}
				setupItem.listeVerteiler = String.join("°", eintraege);

				// Without internet the click does nothing and shows no message; the field values
				// then stay only in setupItem.
				if (Netzwerk.checkInternet()) {
					// MV5p is updated only after the server answers exactly "OK", so a failed save
					// leaves the stored settings as they were.
					if (Netzwerk.URL_EinstellungenSpeichern(setupItem).equals("OK")) {
						MV5p.setOgName(setupItem.ogName);
						MV5p.setOgOrt(setupItem.ogOrt);
						MV5p.setOgUrl(setupItem.ogUrl);
						MV5p.setSMSBn(setupItem.smsBn);
						MV5p.setSMSPw(setupItem.smsPw);
						MV5p.setSMSKennung(setupItem.smsKennung);
						MV5p.setBezirk(setupItem.bezirk);
						MV5p.setListeVerteiler(setupItem.listeVerteiler);
						// Runs after all setters, so the saved data already holds the new values.
						LadenSpeichern.datenSpeichern(MV5p.getPin());
					} else
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
				}
			} else
				JOptionPane.showMessageDialog(MV5p.parent, "Die SMS Kennung ist zu lange!");
		});
		add(jButton);

		// endregion
	}
}
