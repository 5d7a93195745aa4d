/*
 * Window that lists rows of a session table as radio buttons and, on OK, hands the chosen row's
 * engine model string to the owning frame. Each button's label joins columns 0 and 1 of its row,
 * and column 2 is held as the value it selects. Cancel, or OK with nothing chosen, closes the
 * window without changing the frame.
 */
package nddv.attractors.engine.panels.database;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import nddv.gui.OKCancelPanel;

public class ConfigurationSelection extends JFrame {

	/**
	 * Column 2 of the last row clicked; null until a button is chosen.
	 */
	private String selectedModel;

	public ConfigurationSelection(final EngineFrameForDatabase engDB,
			DefaultTableModel model) {
		super("Select Sessions");

		JPanel selectionPanel = new JPanel();
		selectionPanel.setLayout(new BoxLayout(selectionPanel,
				BoxLayout.Y_AXIS));
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < model.getRowCount(); i++) {
			// Columns 0 and 1 are joined with no separator, and all three columns must hold
			// Strings or the cast fails.
			JRadioButton selectionBox = new JRadioButton(
					(String) model.getValueAt(i, 0)
							+ (String) model.getValueAt(i, 1), false);
			selectionBox.setAlignmentX(Component.CENTER_ALIGNMENT);
			group.add(selectionBox);
			selectionPanel.add(selectionBox);
			final String engModel = (String) model.getValueAt(i, 2);
			selectionBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {
					selectedModel = engModel;
				}
			});

		}

		JScrollPane pane = new JScrollPane(selectionPanel);
		pane.setPreferredSize(new Dimension(400, 100));
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.add(pane);

		OKCancelPanel optionsPanel = new OKCancelPanel();
		panel.add(optionsPanel);
		optionsPanel.getOkButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// Passes nothing to the frame when no row was chosen, but the window still closes.
				if(selectedModel!=null){
					engDB.setEngineModelStr(selectedModel);
				}
				dispose();
			}
		});
		optionsPanel.getCancelButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});

		this.getContentPane().add(panel);
		// Positions, sizes and shows itself, so constructing it is enough to open the dialog.
		this.setLocationRelativeTo(engDB);
		this.pack();
		this.setVisible(true);

	}

}
