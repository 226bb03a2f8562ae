package gk.gk.mv5p.utils;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Text field that selects all its text when it gains the focus.
 */
public class JSelectTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public JSelectTextField() {
		this("");
	}

	public JSelectTextField(String text) {
		super(text);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Typing then replaces the whole value instead of adding to it.
				selectAll();
			}
		});
	}

}
