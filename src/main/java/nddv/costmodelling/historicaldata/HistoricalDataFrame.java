/*
 * A modal dialog wraps a ClipboardDataPanel with OK and Cancel buttons. The constructor blocks
 * inside setVisible until the dialog closes, so callers read isOkSelected and getDataPanel after
 * construction returns. okSelected becomes true only after OK has checked the roles and fitModels
 * has succeeded.
 */
package nddv.costmodelling.historicaldata;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import nddv.gui.OKCancelPanel;

public class HistoricalDataFrame extends JDialog {

	private ClipboardDataPanel dataPanel;
	private boolean okSelected = false;

	public HistoricalDataFrame() {

		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		dataPanel = new ClipboardDataPanel();
		// Lets the panel repack this dialog as its rows change.
		dataPanel.setParentFrame(this);
		panel.add(dataPanel);

		final OKCancelPanel options = new OKCancelPanel();
		options.setBackground(Color.WHITE);
		options.getOkButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				try {
					// Checks each role separately to give a specific message; any exception from
					// fitting is shown to the user and the dialog stays open.
					if (dataPanel.getInputVariables().length == 0)
						JOptionPane.showMessageDialog(dataPanel, "No input variables selected");
					else if (dataPanel.getOutputVariables().length == 0)
						JOptionPane.showMessageDialog(dataPanel, "No output variables selected");
					else {
						dataPanel.fitModels();
						okSelected = true;
						dispose();
					}
				} catch (final Exception ex) {
					JOptionPane.showMessageDialog(dataPanel, ex.getMessage());
					ex.printStackTrace();
				}

			}
		});
		options.getCancelButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				dispose();
			}
		});

		panel.add(options);

		getContentPane().add(panel);
		pack();

		// Because the dialog is modal, setVisible does not return until dispose is called.
		setModal(true);
		setVisible(true);

		// Registered only after the modal setVisible call has returned; windowClosing ends the JVM
		// with System.exit(0).
		addWindowListener(new WindowListener() {

			@Override
			public void windowOpened(final WindowEvent e) {
			}

			@Override
			public void windowClosing(final WindowEvent e) {
				System.exit(0);

			}

			@Override
			public void windowClosed(final WindowEvent e) {
			}

			@Override
			public void windowIconified(final WindowEvent e) {
			}

			@Override
			public void windowDeiconified(final WindowEvent e) {
			}

			@Override
			public void windowActivated(final WindowEvent e) {
			}

			@Override
			public void windowDeactivated(final WindowEvent e) {
			}
		});
	}

	public ClipboardDataPanel getDataPanel() {
		return dataPanel;
	}

	public boolean isOkSelected() {
		return okSelected;
	}

	public static void main(final String[] args) {
		new HistoricalDataFrame().dispose();
	}

}
