/*
 * Opens a modal dialog holding a colour gradient chooser seeded with the model's current colormap.
 * Each gradient button immediately sets the model's colormap index and repaints the plot, and the
 * OK button closes the dialog. Because the dialog is modal, actionPerformed returns only after the
 * dialog is disposed.
 */
package nddv.scatter.actions;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;

import nddv.data.colortables.ColorGradientPanel;
import nddv.gui.OKButton;
import nddv.scatter.ScatterPlot;

public class GradientSelection extends AbstractAction {

	private ScatterPlot panel;

	public GradientSelection(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Select Color Gradient");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Palette.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		final ColorGradientPanel gradPanel = new ColorGradientPanel(this.panel.getModel().getColormap());
		// Maps each gradient button to a fixed colormap index. The indices are not in button
		// order: the red-to-blue button sets 3 while yellow-to-blue sets 2.
		ActionListener colorGradientListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == gradPanel.getBluetoRed())
					GradientSelection.this.panel.getModel().setColormap(ColorGradientPanel.BLUEGREENREDGRADIENT);
				else if (e.getSource() == gradPanel.getRedtoGreen())
					GradientSelection.this.panel.getModel().setColormap(ColorGradientPanel.REDGREENGRADIENT);
				else if (e.getSource() == gradPanel.getRedtoBlue())
					GradientSelection.this.panel.getModel().setColormap(ColorGradientPanel.REDGREENBLUEGRADIENT);
				else if (e.getSource() == gradPanel.getYellowtoBlue())
					GradientSelection.this.panel.getModel().setColormap(ColorGradientPanel.YELLOWBLUEGRADIENT);
				else if (e.getSource() == gradPanel.getGraySacle())
					GradientSelection.this.panel.getModel().setColormap(ColorGradientPanel.GRAYSCALEGRADIENT);
				// The repaint runs for any event source, even one that matches no button.
				GradientSelection.this.panel.repaint();
			}
		};

		gradPanel.addActionListenerToButtons(colorGradientListener);
		final JDialog dialog = new JDialog();
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BorderLayout());
		overallPanel.add(gradPanel, BorderLayout.CENTER);

		OKButton buttonPanel = new OKButton();
		buttonPanel.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposing only closes the window; colormap changes made while it was open stay
				// in the model.
				dialog.dispose();
			}
		});
		overallPanel.add(buttonPanel, BorderLayout.SOUTH);

		dialog.getContentPane().add(overallPanel);
		// Modality must be set before setVisible, which then blocks this handler until the dialog
		// is disposed.
		dialog.setModal(true);
		dialog.setTitle("Select Color Gradient");
		dialog.pack();
		dialog.setLocationRelativeTo(this.panel);
		dialog.setVisible(true);
	}
}
