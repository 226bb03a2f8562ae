/*
 * Read-only panel that shows the text returned by LadenSpeichern.neuLaden() under a title bar, in
 * a non-editable editor pane that scrolls, placed with absolute coordinates.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InfoFenster extends JPanel {

	private static final long serialVersionUID = 1L;

	public InfoFenster() {
		setLayout(null);
		setPreferredSize(new Dimension(800, 700));

		JLabel tlabel = new JLabel("Erneuerungen und Fehlerbehebung");
		tlabel.setFont(Konstanten.FONT_ABSATZ);
		tlabel.setBackground(Konstanten.FARBE_TITEL);
		tlabel.setOpaque(true);
		tlabel.setBounds(5, 5,790, 20);
		add(tlabel);

		JEditorPane jEditorPane = new JEditorPane();
		jEditorPane.setEditable(false);
		// The text is loaded once, when the panel is built, and is not refreshed later.
		jEditorPane.setText(LadenSpeichern.neuLaden());

		final JScrollPane jScrollPane = new JScrollPane(jEditorPane);
		jScrollPane.setBounds(5, 35, 790, 660);
		// A unit increment of 25 pixels makes each arrow or wheel step scroll noticeably farther
		// than the default.
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPane);
	}

}
