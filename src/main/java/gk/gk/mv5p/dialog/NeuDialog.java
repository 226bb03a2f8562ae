/*
 * Modal, undecorated dialog over MV5p.parent that shows the LadenSpeichern.neuLaden() text in a
 * read-only scrolling pane and closes through its single button. The 906×616 content pane is
 * painted blue, and the 900×610 inner panel sits 3 pixels in from each edge, so the blue shows as
 * a thin frame. The constructor neither packs nor shows the dialog; because it is modal, showing
 * it blocks the caller until the button closes it.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NeuDialog extends JDialog {

	// region ==================================================== variablen

	private static final long serialVersionUID = 1L;

	// endregion


	// region ==================================================== Initialisieren

	public NeuDialog() {
		super(MV5p.parent, "AUSWAHL", true);

		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(906, 616));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 900, 610);

		JLabel jLabel = new JLabel("Erneuerungen und Fehlerbehebung");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 5,890, 20);
		// The label is added to the dialog itself rather than to jPanel, so its coordinates are
		// relative to the outer frame, which is offset 3 pixels from the panel's.
		add(jLabel);

		JEditorPane jEditorPane = new JEditorPane();
		jEditorPane.setEditable(false);
		jEditorPane.setText(LadenSpeichern.neuLaden());

		final JScrollPane jScrollPane = new JScrollPane(jEditorPane);
		jScrollPane.setBounds(5, 35, 890, 533);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		jPanel.add(jScrollPane);

		final JButton jButton = new JButton(MV5p.K.ICON_ZURUECK);
		jButton.setBounds(5, 573, 890, 32);
		jButton.addActionListener(e -> {
			// Hiding first ends the modal wait of the caller; dispose then releases the window's
			// native resources.
			setVisible(false);
			dispose();
		});
		jPanel.add(jButton);

		add(jPanel);
	}

	// endregion

}
