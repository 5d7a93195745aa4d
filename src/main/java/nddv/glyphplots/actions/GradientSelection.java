/*
 * Toolbar action that opens a modal dialog for choosing the plot's color gradient. Each gradient
 * button sets the model's color map index and refreshes plot colors immediately. The OK button
 * only closes the dialog and does not undo any choice.
 */
package nddv.glyphplots.actions;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;

import nddv.data.colortables.ColorGradientPanel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.gui.OKButton;

/**
 * Opens up the color selection options.
 * 
 */
public class GradientSelection extends AbstractAction {
	private AbstractGlyphPlotPanel panel;

	public GradientSelection(AbstractGlyphPlotPanel panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Select Color Gradient");
		ImageIcon icon = new ImageIcon(getClass()
				.getResource("/images/toolbar/atsv/Palette.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {

		final ColorGradientPanel gradPanel = new ColorGradientPanel(panel
				.getModel().getColorMap());
		// Button-to-index mapping: blue-to-red is 0, red-to-green 1, yellow-to-blue 2, red-to-blue
		// 3 and gray scale 4. For example, clicking the yellow-to-blue button stores 2.
		// setColorProperties runs on any click, even from an unmatched source.
		final ActionListener colorGradientListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == gradPanel.getBluetoRed())
					panel.getModel().setColorMap(ColorGradientPanel.BLUEGREENREDGRADIENT);
				else if (e.getSource() == gradPanel.getRedtoGreen())
					panel.getModel().setColorMap(ColorGradientPanel.REDGREENGRADIENT);
				else if (e.getSource() == gradPanel.getRedtoBlue())
					panel.getModel().setColorMap(ColorGradientPanel.REDGREENBLUEGRADIENT);
				else if (e.getSource() == gradPanel.getYellowtoBlue())
					panel.getModel().setColorMap(ColorGradientPanel.YELLOWBLUEGRADIENT);
				else if (e.getSource() == gradPanel.getGraySacle())
					panel.getModel().setColorMap(ColorGradientPanel.GRAYSCALEGRADIENT);
				panel.setColorProperties();
			}
		};

		gradPanel.addActionListenerToButtons(colorGradientListener);
		// A fresh dialog is created each time. Since it is modal, setVisible blocks until OK
		// disposes it.
		final JDialog dialog = new JDialog();
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BorderLayout());
		overallPanel.add(gradPanel, BorderLayout.CENTER);
		OKButton buttonPanel = new OKButton();
		buttonPanel.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		overallPanel.add(buttonPanel, BorderLayout.SOUTH);

		dialog.getContentPane().add(overallPanel);
		dialog.setModal(true);
		dialog.setTitle("Select Color Gradient");
		dialog.pack();
		dialog.setLocationRelativeTo(panel.getCanvas());
		dialog.setVisible(true);
	}

}
