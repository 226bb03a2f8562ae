package gk.gk.mv5p.utils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JTextField;

/**
 * Text field that shows a grey hint while it is empty. The hint is only painted, so getText()
 * never returns it.
 */
public class JHintTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	private final String hint;

	public JHintTextField(String hint, String text) {
		super(text);
		this.hint = hint;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (getText().isEmpty()) {
			FontMetrics fontMetrics = g.getFontMetrics();
			g.setColor(Color.GRAY);
			// Drawn after super, over the background. The baseline centres the text: height 30,
			// ascent 12, descent 3 give (30+12-3)/2 = 19.
			g.drawString(hint, getInsets().left, (getHeight() + fontMetrics.getAscent() - fontMetrics.getDescent()) / 2);
		}
	}

}
