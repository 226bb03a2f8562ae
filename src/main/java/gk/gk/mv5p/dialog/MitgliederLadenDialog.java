package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog shown while the members are loaded from the server into mitglieder.csv. It then
 * runs its callback and closes, also when the load failed.
 */
public class MitgliederLadenDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public MitgliederLadenDialog(Runnable fertig) {
		super(MV5p.parent, "Mitglieder", true);
		setLayout(null);
		setSize(320, 100);
		setLocationRelativeTo(MV5p.parent);

		JLabel jLabel = new JLabel("Die Mitglieder werden geladen ...");
		jLabel.setBounds(20, 20, 280, 25);
		add(jLabel);

		// The load runs off the event thread, because setVisible below blocks it until dispose.
		new Thread(() -> {
			try {
				LadenSpeichern.mitgliederSpeichern(Netzwerk.URL_MitgliederLaden());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The callback and dispose go back to the event thread, and they also run after an
			// IOException.
			SwingUtilities.invokeLater(() -> {
				fertig.run();
				dispose();
			});
		}).start();
		setVisible(true);
	}

}
