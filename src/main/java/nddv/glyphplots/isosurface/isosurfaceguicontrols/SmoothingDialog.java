/*
 * Shows a modal dialog with four smoothing presets, each of which sets a relaxation factor and an
 * iteration count as static settings on IsosurfaceCalculation for later isosurface builds. Opening
 * the dialog resets both settings to the low default. A label reads the pair back after each
 * change.
 */
package nddv.glyphplots.isosurface.isosurfaceguicontrols;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.glyphplots.isosurface.IsosurfaceCalculation;
import nddv.gui.GUIHelpers;
import nddv.gui.HorizontalCenterLayoutPanel;

/**
 * Smoothing options, shown for the Delaunay interpolation and surrounding
 * isosurface methods.
 */
public class SmoothingDialog extends JDialog {
	/**
	 * Shows the values read back from IsosurfaceCalculation, so it reflects what was actually
	 * stored.
	 */
	private JLabel infoLabel = null;

	public SmoothingDialog() {
		setTitle("Options");
		// Modal, so setVisible at the end of the constructor blocks the caller until the dialog is
		// closed.
		setModal(true);

		String[] options = { "Default Smoothing (Low)", "No Smoothing",
				"Medium Smoothing", "High Smoothing" };
		final JComboBox optionsSelection = new JComboBox(options);
		optionsSelection.setFont(GUIHelpers.FONTSIZE_11);

		// Set default options
		IsosurfaceCalculation.setRelaxationFactor(0.01f);
		// Resets to the low preset every time the dialog opens, matching the combo's first item,
		// even if another preset was chosen before.
		IsosurfaceCalculation.setNumberIterations(20);

		optionsSelection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Any item not matched below keeps 0.01 and 20, which is the default preset.
				float relaxationFactor = 0.01f;
				int iter = 20;
				if (optionsSelection.getSelectedItem().equals("No Smoothing")) {
					relaxationFactor = 0.0f;
					iter = 0;
				} else if (optionsSelection.getSelectedItem().equals(
						"Medium Smoothing")) {
					relaxationFactor = 0.025f;
					iter = 25;
				} else if (optionsSelection.getSelectedItem().equals(
						"High Smoothing")) {
					relaxationFactor = 0.1f;
					iter = 50;
				}

				IsosurfaceCalculation.setRelaxationFactor(relaxationFactor);
				IsosurfaceCalculation.setNumberIterations(iter);
				setInfoLabel();
			}

		});
		JComponent[] presetComp = { optionsSelection };

		infoLabel = new JLabel();
		infoLabel.setFont(GUIHelpers.FONTSIZE_11);
		// Called after the label exists, so the dialog opens showing the defaults just set.
		setInfoLabel();

		JComponent[] infoComp = { infoLabel };

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(new HorizontalCenterLayoutPanel(presetComp));
		panel.add(Box.createRigidArea(new Dimension(0, 10)));
		panel.add(new HorizontalCenterLayoutPanel(infoComp));
		panel.add(Box.createRigidArea(new Dimension(0, 10)));
		panel.setBorder(BorderFactory.createTitledBorder("Smoothing Options"));
		getContentPane().add(panel);

		addWindowListener(new WindowListener() {

			public void windowActivated(WindowEvent arg0) {
			}

			// Disposal runs when the window is closed; windowClosing does nothing itself.
			public void windowClosed(WindowEvent arg0) {
				closeMe();
			}

			public void windowClosing(WindowEvent arg0) {
			}

			public void windowDeactivated(WindowEvent arg0) {
			}

			public void windowDeiconified(WindowEvent arg0) {
			}

			public void windowIconified(WindowEvent arg0) {
			}

			public void windowOpened(WindowEvent arg0) {
			}
		});

		pack();
		// pack sizes the dialog to its panel before it is shown.
		setVisible(true);
	}

	private void closeMe() {
		dispose();
	}

	private void setInfoLabel() {
		infoLabel.setText("Relaxation Factor = "
				+ IsosurfaceCalculation.getRelaxationFactor()
				+ ", No. Iterations = "
				+ IsosurfaceCalculation.getNumberIterations());
		// Revalidating lets the layout take the label's new width when the text changes length.
		infoLabel.revalidate();
	}
}
