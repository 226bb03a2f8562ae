/*
 * Swing panel for editing the account's pin, user name and password, showing whether rights are
 * granted, and showing the program version and last check-in time. The three text fields start
 * from values held in MV5p statics. The check button sends the field values through Netzwerk, then
 * reads MV5p's rights string again; if rights are found, it opens MitgliederLadenDialog and sets
 * the main window to 1. The save button sends the values together with MV5p.getSelfID() and
 * reports failure when the returned string is empty. Both buttons act only when
 * Netzwerk.checkInternet() returns true.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/*
 * Werden beim Überprüfen der Accountdaten Rechte erteilt, wird die Variable 'mainFenster' auf '1' gesetzt.
*/
public class AccountFenster extends JPanel {

	// region ==================================================== Variablen

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a field, while the save button and all labels stay local to the constructor.
	 */
	private final JButton jButtonCheckAccount;

	// endregion


	// region ==================================================== Initialisieren

	public AccountFenster() {
		// With a null layout, every child is placed only by its setBounds call, so moving a field
		// means editing its coordinates here.
		setLayout(null);
		setPreferredSize(new Dimension(700, 600));
		MV5p.setHilfe("9100");

		JLabel tlabel = new JLabel("Account");
		tlabel.setFont(Konstanten.FONT_ABSATZ);
		tlabel.setBackground(Konstanten.FARBE_TITEL);
		tlabel.setOpaque(true);
		tlabel.setBounds(139, 5, 521, 20);
		add(tlabel);

		tlabel = new JLabel("Pin:");
		tlabel.setBounds(139, 35, 110, 30);
		add(tlabel);

		tlabel = new JLabel("Benutzername:");
		tlabel.setBounds(139, 75, 110, 30);
		add(tlabel);

		tlabel = new JLabel("Passwort:");
		tlabel.setBounds(139, 117, 110, 30);
		add(tlabel);

		tlabel = new JLabel("Berechtigung:");
		tlabel.setBounds(139, 157, 110, 25);
		add(tlabel);

		tlabel = new JLabel("Info zum Programm");
		tlabel.setFont(Konstanten.FONT_ABSATZ);
		tlabel.setBackground(Konstanten.FARBE_TITEL);
		tlabel.setOpaque(true);
		tlabel.setBounds(139, 291, 521, 20);
		add(tlabel);

		tlabel = new JLabel("Version:");
		tlabel.setBounds(139, 321, 120, 20);
		add(tlabel);

		tlabel = new JLabel("Letzter CheckIn:");
		tlabel.setBounds(139, 351, 120, 20);
		add(tlabel);

		JLabel jLabelRechte =  new JLabel();
		jLabelRechte.setForeground(Konstanten.FARBE_ROT);
		jLabelRechte.setBounds(264, 157, 300, 25);
		add(jLabelRechte);
		// Rechte gelten als erteilt, wenn ab Position 7 eine '1' steht
		if (MV5p.getRechte().indexOf("1", 7) >= 7)
			jLabelRechte.setText("erteilt");
		else
			jLabelRechte.setText("keine");

		// MV5p.APPVERSION is used as the format pattern and MV5p.VERSION as its argument;
		// Locale.ENGLISH makes any numeric formatting independent of the default locale.
		tlabel = new JLabel(String.format(Locale.ENGLISH, MV5p.APPVERSION, MV5p.VERSION));
		tlabel.setBounds(274, 321, 300, 20);
		add(tlabel);

		JLabel jLabelLetzterCheck = new JLabel(MV5p.getLetzterCheck());
		jLabelLetzterCheck.setBounds(274, 351, 300, 20);
		add(jLabelLetzterCheck);

		// The fields are prefilled from MV5p, so an unchanged click re-sends the stored values.
		final JSelectTextField jTextFieldPin = new JSelectTextField(MV5p.getPin());
		jTextFieldPin.setBounds(264, 35, 140, 30);
		add(jTextFieldPin);

		tlabel = new JLabel("Mindestends 4 Zahlen oder Zeichen");
		tlabel.setBounds(414, 35, 250, 30);
		add(tlabel);

		final JSelectTextField jTextFieldBenutzername = new JSelectTextField(MV5p.getBenutzername());
		jTextFieldBenutzername.setBounds(264, 77, 400, 30);
		add(jTextFieldBenutzername);

		final JSelectTextField jTextFieldPasswort = new JSelectTextField(MV5p.getPasswort());
		jTextFieldPasswort.setBounds(264, 117, 400, 30);
		add(jTextFieldPasswort);

		// region ==================================================== CheckAccount

		jButtonCheckAccount = new JButton("überprüfe Accountdaten");
		jButtonCheckAccount.setIcon(MV5p.K.ICON_OK);
		jButtonCheckAccount.setBounds(139, 187, 521, 32);
		jButtonCheckAccount.addActionListener(e -> {
			String pin = jTextFieldPin.getText();
			String benutzername = jTextFieldBenutzername.getText();
			String passwort = jTextFieldPasswort.getText();
			// Both conditions must hold, so the pin needs at least four characters (for example
			// "1234"); if either condition fails, the else branch shows the short-pin message.
			if (Netzwerk.checkInternet() && pin.length() > 3) {
				// Its outcome is not taken from a return value but read back through
				// MV5p.getRechte() on the next line.
				Netzwerk.URL_AccountCheck(pin, benutzername, passwort);
				// This check starts at index 10, not at 7 as at start-up, so for a string such as
				// "00000000100" the label shows "erteilt" here and at start-up alike, while
				// "00000000100" with the '1' moved to index 8 counts only at start-up.
				if ( MV5p.getRechte().indexOf("1", 10)>=10 ) {
					jLabelRechte.setText("erteilt");
					// The dialog receives a callback that runs MV5p.parent.fertigLadenOG(true);
					// the last-check label and the main-window switch follow only after this
					// constructor returns.
					new MitgliederLadenDialog(() -> MV5p.parent.fertigLadenOG(true));
					jLabelLetzterCheck.setText(MV5p.getLetzterCheck());
					MV5p.parent.setMainFenster(1);
				} else
					jLabelRechte.setText("keine");
			} else
				JOptionPane.showMessageDialog(MV5p.parent, "Pin zu kurz");
		});
		add(jButtonCheckAccount);

		// endregion

		// region ==================================================== SpeichereAccount

		final JButton jButtonSaveAccount = new JButton("speichere ACCOUNTdaten");
		jButtonSaveAccount.setIcon(MV5p.K.ICON_SENDEN);
		jButtonSaveAccount.setBounds(139, 239, 521, 32);
		jButtonSaveAccount.addActionListener(e -> {
			String pin = jTextFieldPin.getText();
			String benutzername = jTextFieldBenutzername.getText();
			String passwort = jTextFieldPasswort.getText();

			if (Netzwerk.checkInternet()) {
				// An empty returned string counts as failure and any other text as success;
				// without internet, neither message appears.
				if (Netzwerk.URL_AccountSpeichern(MV5p.getSelfID(), pin, benutzername, passwort).isEmpty())
					JOptionPane.showMessageDialog(MV5p.parent, "Beim Speichern ist ein Fehler aufgetreten!");
				else
					JOptionPane.showMessageDialog(MV5p.parent, "Das Speichern war erfolgreich!");
			}
		});
		add(jButtonSaveAccount);

		// endregion
	}

	// endregion

}
