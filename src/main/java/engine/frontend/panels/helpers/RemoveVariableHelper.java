/*
 * Offers the model's variables in a combo box. OK looks up the selected entry by title, removes
 * both the variable and its cell token, notifies listeners and closes.
 */
package engine.frontend.panels.helpers;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import nddv.gui.OKCancelPanel;

public class RemoveVariableHelper extends JDialog {

	public RemoveVariableHelper(final EngineModel model, JComponent parent) {
		setTitle("Remove Excel Variable");

		// The OK handler casts the selected item to String, so the entries from getVariablesArray
		// are used as titles. Any other item type makes the cast throw into the catch.
		final JComboBox type = new JComboBox(model.getVariablesArray());

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(type);

		OKCancelPanel optionsPanel = new OKCancelPanel();
		optionsPanel.getOkButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				try {
					AbstractEngineVariable var = model
							.getVariableWithTitle((String) type.getSelectedItem());
					// An unknown title or an empty list removes nothing, but listeners are still
					// notified and the dialog still closes.
					if (var != null) {
						model.removeVariable(var);
						model.removeToken(var.getTitle());
					}
					model.notifyListenersofLoadedVariables();
					// Disposal sits inside the try, so when an exception occurs the dialog stays
					// open after the stack trace.
					dispose();

				} catch (Exception f) {
					f.printStackTrace();
				}

			}
		});
		optionsPanel.getCancelButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		panel.add(optionsPanel);
		getContentPane().add(panel);
		pack();
		setModal(true);
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/**
	 * Places the two components side by side in a horizontal box.
	 */
	private JPanel getPanel(JComponent compA, JComponent compB) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(compA);
		panel.add(compB);
		return panel;
	}
}
