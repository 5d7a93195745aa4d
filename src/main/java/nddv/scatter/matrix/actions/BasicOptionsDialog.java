/*
 * Builds and shows a modal settings dialog for a scatter matrix panel, with Variables, Axes,
 * Settings and Annotations tabs that each work on that same panel. OK pushes the Axes tab's range
 * values into the matrix and closes the dialog. Cancel restores the panel from a string snapshot
 * taken before the dialog appears. All of this runs inside the constructor, which does not return
 * until the dialog is closed, because the dialog is modal.
 */
package nddv.scatter.matrix.actions;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import nddv.gui.ATSVStandardTableModel;
import nddv.gui.OKCancelPanel;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;
import nddv.scatter.matrix.matrixhelpers.AnnotationOptionsPanel;
import nddv.scatter.matrix.matrixhelpers.ColorProperties;
import nddv.scatter.matrix.matrixhelpers.RangePanel;
import nddv.scatter.matrix.matrixhelpers.VariablePanel;

public class BasicOptionsDialog {

    private ScatterMatrixScrollablePanel panel;
    private ATSVStandardTableModel model;

    public BasicOptionsDialog(ScatterMatrixScrollablePanel matrixPanel) {
        panel = matrixPanel;

        // The dialog is owned by the panel's parent frame, so it stays above that frame and blocks
        // input to it while open.
        final JDialog dialog = new JDialog(panel.getParentFrame());
        dialog.setModal(true);

        // Declared final because the OK listener below reads its values when the button is
        // pressed.
        final RangePanel rangePanel = new RangePanel(panel);

        JTabbedPane tabbedPane = new JTabbedPane();
        VariablePanel varPanel = new VariablePanel(panel);
        // The Variables tab is set up with sampling before it is added to the tabs.
        varPanel.setupPanelWithSampling();
        tabbedPane.add("Variables", varPanel);
        tabbedPane.add("Axes", rangePanel);
        tabbedPane.add("Settings", new ColorProperties(panel));
        tabbedPane.add("Annotations", new AnnotationOptionsPanel(panel));

        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BorderLayout());
        overallPanel.add(tabbedPane, BorderLayout.CENTER);

        OKCancelPanel buttonPanel = new OKCancelPanel();
        buttonPanel.getOkButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Only the Axes tab needs an explicit push on OK; the other tabs get no call here.
                rangePanel.updateScatterMatrixWithValues();
                dialog.dispose();
            }
        });
        // Snapshot of the current settings, restored on cancel
        final String backupModel = panel.toString();
        buttonPanel.getCancelButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Closing the window from its frame is handled like Cancel by the window listener
                // below; the range update does not happen then.
                panel.fromString(backupModel);
                dialog.dispose();
            }
        });
        dialog.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                panel.fromString(backupModel);
                dialog.dispose();
            }
        });
        overallPanel.add(buttonPanel, BorderLayout.SOUTH);
        dialog.getContentPane().add(overallPanel);
        dialog.setTitle("Scatter Matrix Settings");
        dialog.pack();
        dialog.setLocationRelativeTo(panel.getParentFrame());
        // Because the dialog is modal, this call blocks until the dialog is disposed.
        dialog.setVisible(true);
    }
}
