/*
 * Adds a single variable from a name, an optional cell location, a type and a direction. OK
 * creates the matching variable class and records the variable's cell token. It then notifies
 * listeners. When an insert-after title is given for the chosen direction, the variable goes after
 * that title. Get Active Cell fills the location field with the full reference to the active Excel
 * cell. A duplicate name leaves the dialog open for correction, and only a successful add disposes
 * it.
 */
package engine.frontend.panels.helpers;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;
import engine.variables.CategoricalVariable;
import engine.variables.ContinuousVariable;
import engine.variables.DiscreteVariable;
import engine.variables.OutputCategoricalVariable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import nddv.gui.OKCancelPanel;

/**
 * This class will used to add a single variable.
 *
 */
public class AddVariableHelper extends JDialog {

	/**
	 * Constructor
	 * @param model
	 * @param parent JComponet
	 * @param excel boolean
	 * @param inputVarInsertAfter String
	 * @param outputVarInsertAfter String
	 */
	public AddVariableHelper(final EngineModel model, JComponent parent, boolean excel, String inputVarInsertAfter, String outputVarInsertAfter) {
		setTitle("Add Excel Variable");

		final JTextField variableName = new JTextField();
		final JTextField cellLocation = new JTextField();
		// The OK handler maps index 0 to Continuous, 1 to Categorical and 2 to Discrete, so the
		// order matters.
		String[] varTypes = {"Continuous", "Categorical", "Discrete"};
		final JComboBox<String> type = new JComboBox<String>(varTypes);
		JButton activeCell = new JButton("Get Active Cell");

		ButtonGroup group = new ButtonGroup();
		JRadioButton inputbutton = new JRadioButton("Input");
		inputbutton.setSelected(true);
		JRadioButton outputbutton = new JRadioButton("Output");
		group.add(inputbutton);
		group.add(outputbutton);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JPanel activeCellPanel = new JPanel();
		activeCellPanel.setLayout(new BoxLayout(activeCellPanel, BoxLayout.X_AXIS));
		activeCellPanel.add(cellLocation);
		activeCellPanel.add(activeCell);
		panel.add(getPanel(new JLabel("Variable Name : "), variableName));
		if (excel) {
			panel.add(getPanel(new JLabel("Cell Location : "), activeCellPanel));
		}
		panel.add(getPanel(new JLabel("Variable Type : "), type));
		panel.add(getPanel(inputbutton, outputbutton));
		outputbutton.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Output hides Discrete. Switching back appends it at the end, which restores
				// index 2 since only three items exist.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					type.removeItem("Discrete");
				}
				else {
					type.addItem("Discrete");
				}
			}
		});
		
		activeCell.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// This needs an Excel instance that is already running. Otherwise the call
					// throws and the catch shows the message.
					ActiveXComponent xl = ActiveXComponent.connectToActiveInstance("Excel.Application");
					xl.setProperty("Visible", new Variant(true));
					Dispatch activeCell = xl.getProperty("ActiveCell").getDispatch();
					Dispatch workbook = xl.getProperty("ActiveWorkbook").getDispatch();
					Dispatch sheet = Dispatch.get(workbook, "ActiveSheet").getDispatch();
					String sheetName = Dispatch.get(sheet, "Name").toString();
					int row = Dispatch.get(activeCell, "Row").getInt();
					int column = Dispatch.get(activeCell, "Column").getInt();
					// The whole reference goes into one field. For example, sheet "S", column text
					// "X" and row 4 give "S!X4".
					cellLocation.setText(sheetName + "!" + ExcelColumnMapper.getCell(column) + "" + row);
				} catch (Exception f) {
					f.printStackTrace();
					JOptionPane.showMessageDialog(activeCell, "Error in getting the active cell. Make sure Excel application is opened.");
				}
			}
		});

		OKCancelPanel optionsPanel = new OKCancelPanel();
		optionsPanel.getOkButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				/* condition to check if duplicate variable names exist */
				if (model.getVariableIndexWithTitle(variableName.getText()) == -1) {
					System.out.println("fire a");
					AbstractEngineVariable var = null;
					
					int ioValue = inputbutton.isSelected() ? AbstractEngineVariable.INPUT
							: AbstractEngineVariable.OUTPUT;

					// Categorical splits by direction into CategoricalVariable for inputs and
					// OutputCategoricalVariable for outputs.
					if (type.getSelectedIndex() == 0) {
						var = new ContinuousVariable(variableName.getText(), ioValue);
					} else if (type.getSelectedIndex() == 1
							&& ioValue == AbstractEngineVariable.INPUT) {
						var = new CategoricalVariable(variableName.getText(), ioValue);
					} else if (type.getSelectedIndex() == 1
							&& ioValue == AbstractEngineVariable.OUTPUT) {
						var = new OutputCategoricalVariable(variableName.getText(), ioValue);
					} else if (type.getSelectedIndex() == 2) {
						var = new DiscreteVariable(variableName.getText(), ioValue);
					}

					/* capture option for input variable is set as false */
					if(var.getIOValue() == AbstractEngineVariable.INPUT) {
						var.setCaptured(false);
					}
					
					// The insert point follows the selected direction: inputVarInsertAfter for
					// inputs and outputVarInsertAfter for outputs. A null value for that direction
					// falls back to adding without a position.
					if(inputbutton.isSelected() && inputVarInsertAfter != null) {
						model.addVariable(var, inputVarInsertAfter);
					}
					else if (outputbutton.isSelected() && outputVarInsertAfter != null) {
						model.addVariable(var, outputVarInsertAfter);
					}
					else {
						model.addVariable(var);
					}
					
					
					// The token takes the cell text exactly as typed. When excel is false the
					// field is never shown, so this text is empty.
					model.addToken(variableName.getText(), cellLocation.getText(), ioValue);

					model.notifyListenersofLoadedVariables();
					dispose();
				} else {
					JOptionPane.showMessageDialog(optionsPanel
							.getOkButton(), "Duplicate variable name");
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
	 * Puts the two components side by side, with fixed preferred widths of 125 and 200, so rows
	 * line up in the vertical stack.
	 */
	private JPanel getPanel(JComponent compA, JComponent compB) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(compA);
		panel.add(compB);
		compA.setPreferredSize(new Dimension(125, 25));
		compB.setPreferredSize(new Dimension(200, 25));
		return panel;
	}
}
