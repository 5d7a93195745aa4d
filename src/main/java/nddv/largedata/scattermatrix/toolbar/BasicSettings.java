/*
 * Builds and shows a modal settings dialog for the binned scatter matrix, with a variables tab and
 * a bin count spinner. Spinner changes reach the matrix immediately, so OK only closes the dialog.
 * Cancel, or closing the window, restores a string snapshot of the matrix taken before the dialog
 * opened. Because the dialog is modal, the constructor does not return until it closes.
 */
package nddv.largedata.scattermatrix.toolbar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.gui.GUIControlSetSize;
import nddv.gui.OKCancelPanel;
import nddv.largedata.scattermatrix.ScatterMatrixLargeData;
import nddv.scatter.matrix.matrixhelpers.VariablePanel;

public class BasicSettings {
    private ScatterMatrixLargeData panel;
	public BasicSettings(
			final ScatterMatrixLargeData matrixPanel) {
        this.panel= matrixPanel;
		final JDialog dialog = new JDialog(panel.getParentFrame());
		dialog.setModal(true);

        JTabbedPane tabbedPane= new JTabbedPane();
        VariablePanel varPanel= new VariablePanel(panel);
        varPanel.setupPanel();
        tabbedPane.add("Variables",varPanel);


		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BorderLayout());
        overallPanel.add(tabbedPane,BorderLayout.NORTH);
        overallPanel.add(addBinPanel(),BorderLayout.CENTER);

		OKCancelPanel buttonPanel = new OKCancelPanel();
		buttonPanel.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});

        // The snapshot is taken before setVisible, so it holds the state at opening, including the
        // binCount that ScatterMatrixLargeData.fromString reads back.
        final String backupModel = panel.toString();
		buttonPanel.getCancelButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                panel.fromString(backupModel);
				dialog.dispose();
			}
		});
		// Closing the window from its frame is handled like Cancel.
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
		dialog.setVisible(true);
	}
    private JPanel addBinPanel()
    {
        // The spinner allows 10 to 40 in steps of 1. SpinnerNumberModel rejects a starting bin
        // count outside that range with an IllegalArgumentException; the default of 15 is inside
        // it.
        final JSpinner binSelection= new JSpinner(new SpinnerNumberModel(panel.getBinCount(),10,40,1));
        JPanel rowController= new JPanel();
        rowController.add(new JLabel("Number of Bins"));
        rowController.add(binSelection);
        GUIControlSetSize.setSizeofComponent(binSelection,new Dimension(50,25));
        binSelection.getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Each step stores the new count and calls refreshPanel at once, so the matrix
                // follows the spinner without waiting for OK.
                int bin=Integer.parseInt(binSelection.getValue().toString());
                panel.setBinCount(bin);
                panel.refreshPanel();
            }
        });
        JPanel overallPanel= new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel,BoxLayout.Y_AXIS));
        overallPanel.add(Box.createVerticalStrut(20));
        overallPanel.add(rowController);

        return overallPanel;
    }
}
