/*
 * Toolbar action that opens a modal dialog of colour gradient buttons for the carpet plot,
 * starting from the model's current colormap. Each button press writes a colormap index into the
 * model and repaints at once, so the choice applies while the dialog is still open. The OK button
 * only disposes the dialog.
 */
package nddv.carpetplot.actions;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;

import nddv.carpetplot.CarpetPlot;
import nddv.data.colortables.ColorGradientPanel;
import nddv.gui.OKButton;

public class GradientSelection extends AbstractAction {

    private CarpetPlot panel;

    public GradientSelection(CarpetPlot panel) {
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Select Color Gradient");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Palette.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // Final so the anonymous listener below can compare event sources against this panel's
        // buttons.
        final ColorGradientPanel gradPanel = new ColorGradientPanel(panel.getModel().getColormap());
        // maps each gradient button to its colormap index
        ActionListener colorGradientListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Sources are matched by identity, and the indices do not follow button order:
                // red-to-blue sets 3 and yellow-to-blue sets 2. A source that matches no button
                // changes nothing but still triggers a repaint.
                if (e.getSource() == gradPanel.getBluetoRed()) {
                    panel.getModel().setColormap(ColorGradientPanel.BLUEGREENREDGRADIENT);
                } else if (e.getSource() == gradPanel.getRedtoGreen()) {
                    panel.getModel().setColormap(ColorGradientPanel.REDGREENGRADIENT);
                } else if (e.getSource() == gradPanel.getRedtoBlue()) {
                    panel.getModel().setColormap(ColorGradientPanel.REDGREENBLUEGRADIENT);
                } else if (e.getSource() == gradPanel.getYellowtoBlue()) {
                    panel.getModel().setColormap(ColorGradientPanel.YELLOWBLUEGRADIENT);
                } else if (e.getSource() == gradPanel.getGraySacle()) {
                    panel.getModel().setColormap(ColorGradientPanel.GRAYSCALEGRADIENT);
                }
                panel.repaint();
            }
        };

        gradPanel.addActionListenerToButtons(colorGradientListener);
        final JDialog dialog = new JDialog();
        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BorderLayout());
        overallPanel.add(gradPanel, BorderLayout.CENTER);
        OKButton buttonPanel = new OKButton();
        buttonPanel.getOkButton().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dialog.dispose();
                }
            }
        );

        overallPanel.add(buttonPanel, BorderLayout.SOUTH);
        dialog.getContentPane().add(overallPanel);
        // Modal, so setVisible below blocks until OK disposes the dialog or the window is closed.
        // Pack runs before setLocationRelativeTo so centring uses the final size.
        dialog.setModal(true);
        dialog.setTitle("Select Color Gradient");
        dialog.pack();
        dialog.setLocationRelativeTo(panel);
        dialog.setVisible(true);
    }
}
