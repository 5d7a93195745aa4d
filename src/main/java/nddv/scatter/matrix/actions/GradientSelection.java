/*
 * Opens a modal dialog for picking the scatter matrix colour gradient. Each gradient button
 * applies its colormap index to the panel at once and repaints it. The OK button only closes the
 * dialog, so the last choice stays and there is no way to revert it.
 */
package nddv.scatter.matrix.actions;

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
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class GradientSelection extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public GradientSelection(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Select Color Gradient");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Palette.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The gradient panel is seeded with the panel's current colormap. It is final because the
        // listener below compares event sources against its buttons.
        final ColorGradientPanel gradPanel = new ColorGradientPanel(panel.getColormap());
        ActionListener colorGradientListener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Sources are matched by reference against the gradient panel's buttons. The index
                // order does not follow the button order: Red-to-Blue sets 3 and Yellow-to-Blue
                // sets 2.
                if (e.getSource() == gradPanel.getBluetoRed()) {
                    panel.setColormap(ColorGradientPanel.BLUEGREENREDGRADIENT);
                } else if (e.getSource() == gradPanel.getRedtoGreen()) {
                    panel.setColormap(ColorGradientPanel.REDGREENGRADIENT);
                } else if (e.getSource() == gradPanel.getRedtoBlue()) {
                    panel.setColormap(ColorGradientPanel.REDGREENBLUEGRADIENT);
                } else if (e.getSource() == gradPanel.getYellowtoBlue()) {
                    panel.setColormap(ColorGradientPanel.YELLOWBLUEGRADIENT);
                } else if (e.getSource() == gradPanel.getGraySacle()) {
                    panel.setColormap(ColorGradientPanel.GRAYSCALEGRADIENT);
                }
                // Runs after every click, even one from a source that matched no branch and
                // changed nothing. This is what makes each pick show live while the dialog is
                // still open.
                panel.refreshAppearanceChange();
            }
        };
        gradPanel.addActionListenerToButtons(colorGradientListener);
        // This dialog has no owner frame, unlike the settings dialog; it is only placed relative
        // to the panel.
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
        // Modal, so actionPerformed does not return until OK disposes the dialog.
        dialog.setModal(true);
        dialog.setTitle("Select Color Gradient");
        dialog.pack();
        dialog.setLocationRelativeTo(panel);
        dialog.setVisible(true);
    }
}
