/*
 * Collects a base name, a sheet-and-column prefix, a top row, a count, a type and a direction,
 * then adds that many numbered variables to the model. Each variable is bound to a consecutive row
 * below the top cell. The "Get Active Cell" button fills the prefix and row from a running Excel
 * instance over COM. The constructor builds the modal dialog, shows it and blocks. OK writes to
 * the model and then always disposes.
 */
package engine.frontend.panels.helpers;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import engine.Random.Distributions.UniformHelper;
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
 * This class will used to add array of variables in the loop
 *
 */

public class AddArrayVariableHelper extends JDialog {

	/**
	 * Constructor
	 * @param model
	 * @param parent
	 * @param excel
	 */
	public AddArrayVariableHelper(final EngineModel model, JComponent parent, boolean excel) {
		setTitle("Add an Array of Excel Variables");

		final JTextField variableName = new JTextField();
		final JTextField rowCellLocation = new JTextField();
		final JTextField columnCellLocation = new JTextField();
		
		// The OK handler depends on this index order: 0 is Continuous, 1 is Categorical and 2 is
		// Discrete.
		String[] varTypes = {"Continuous", "Categorical", "Discrete"};
		final JComboBox<String> type = new JComboBox<String>(varTypes);
		JButton activeCell = new JButton("Get Active Cell");
		
		final JTextField numberofInputs = new JTextField();

		ButtonGroup group = new ButtonGroup();
		JRadioButton inputbutton = new JRadioButton("Input");
		inputbutton.setSelected(true);
		JRadioButton outputbutton = new JRadioButton("Output");
		group.add(inputbutton);
		group.add(outputbutton);

		/**
		 * The following code is used for design the structure of the GUI
		 */
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JPanel activeCellPanel = new JPanel();
		activeCellPanel.setLayout(new BoxLayout(activeCellPanel, BoxLayout.X_AXIS));
		// The column field holds the "Sheet!column" prefix and the row field holds only the row
		// number, so the OK handler can add an offset to the row for each element.
		activeCellPanel.add(columnCellLocation);
		activeCellPanel.add(rowCellLocation);
		activeCellPanel.add(activeCell);
		
		panel.add(getPanel(new JLabel("Variable Name : "), variableName));
		// When excel is false the cell and count rows are left out. The count field then stays
		// empty, its parse in the OK handler throws into the catch, and no variable is added.
		if (excel) {
			panel.add(getPanel(new JLabel("Top Cell Location : "), activeCellPanel));
			panel.add(getPanel(new JLabel("Number of Inputs : "), numberofInputs));
		}
		panel.add(getPanel(new JLabel("Variable Type : "), type));
		panel.add(getPanel(inputbutton, outputbutton));
		outputbutton.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Discrete is dropped while Output is selected. Reselecting Input appends it at
				// the end, which puts it back at index 2 because only three items exist.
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
				ComThread.InitSTA();
				try {
					// Attaches to an Excel instance that is already running. If none is found the
					// call throws, and the catch below shows the message instead of filling the
					// fields.
					ActiveXComponent xl = ActiveXComponent.connectToActiveInstance("Excel.Application");
					xl.setProperty("Visible", new Variant(true));
					Dispatch activeCell = xl.getProperty("ActiveCell").getDispatch();
					Dispatch workbook = xl.getProperty("ActiveWorkbook").getDispatch();
					Dispatch sheet = Dispatch.get(workbook, "ActiveSheet").getDispatch();
					String sheetName = Dispatch.get(sheet, "Name").toString();
					int row = Dispatch.get(activeCell, "Row").getInt();
					int column = Dispatch.get(activeCell, "Column").getInt();
					// The sheet name, '!' and ExcelColumnMapper's text for the numeric column go
					// in the prefix field. The row goes separately into the row field.
					columnCellLocation.setText(sheetName + "!" + ExcelColumnMapper.getCell(column));
					rowCellLocation.setText(row + "");
				} catch (Exception f) {
					f.printStackTrace();
					JOptionPane.showMessageDialog(activeCell, "Error in getting the active cell. Make sure Excel application is opened.");
				} finally {
					ComThread.Release();
				}
			}
		});
		
		OKCancelPanel optionsPanel = new OKCancelPanel();
		optionsPanel.getOkButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				try {
					// Non-numeric text makes parseInt throw before any variable is created, and
					// the catch handles it. Zero or a negative count skips the loop and adds
					// nothing.
					int noVars = Integer.parseInt(numberofInputs.getText());
					for (int i = 0; i < noVars; i++ ) {
						// Titles are numbered from 1: base name "x" with a count of 3 gives x[1],
						// x[2] and x[3].
						String arrayTitle = variableName.getText() + "[" + (i+1) + "]";
						/* condition to check if duplicate variable names exist */
						if (model.getVariableIndexWithTitle(arrayTitle) == -1) {
							AbstractEngineVariable var = null;
							
							int ioValue = inputbutton.isSelected() ? AbstractEngineVariable.INPUT
									: AbstractEngineVariable.OUTPUT;

							// Continuous elements get a UniformHelper built from 0.0, 200.0 and
							// the model's random engine. Categorical elements become
							// CategoricalVariable or OutputCategoricalVariable depending on the
							// direction.
							if (type.getSelectedIndex() == 0) {
								var = new ContinuousVariable(arrayTitle, ioValue);
								var.setDistribution(new UniformHelper(0.0, 200.0,
										EngineModel.getRandomEngine()));
							} else if (type.getSelectedIndex() == 1
									&& ioValue == AbstractEngineVariable.INPUT) {
								var = new CategoricalVariable(arrayTitle, ioValue);
							} else if (type.getSelectedIndex() == 1
									&& ioValue == AbstractEngineVariable.OUTPUT) {
								var = new OutputCategoricalVariable(arrayTitle, ioValue);
							} else if (type.getSelectedIndex() == 2) {
								var = new DiscreteVariable(arrayTitle, ioValue);
							}

							
							// Each token cell is the prefix plus the top row plus i. With prefix
							// "S!X" and row 5, the elements map to S!X5, S!X6 and so on.
							String tokenCell = columnCellLocation.getText()+(Integer.parseInt(rowCellLocation.getText())+i);
							model.addVariable(var);
							model.addToken(arrayTitle, tokenCell, ioValue);

							// Listeners are notified once for every added element, inside the
							// loop.
							model.notifyListenersofLoadedVariables();
						} else {
							JOptionPane.showMessageDialog(optionsPanel
									.getOkButton(), "Duplicate variable name");
						}
					}
				} catch (Exception f) {
					f.printStackTrace();
					JOptionPane.showMessageDialog(optionsPanel.getOkButton(), "Error in adding the variables. Check the number of inputs and the top cell location.");
				}
				// Disposal comes after the try/catch, so the dialog closes after success, after
				// duplicate messages and after a parse failure.
				dispose();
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
	 * Lays out the two given components side by side in one row
	 * @param compA
	 * @param compB
	 * @return JPanel
	 */
	private JPanel getPanel(JComponent compA, JComponent compB) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(compA);
		panel.add(compB);
		// The fixed preferred widths of 125 and 200 at height 25 line up the left and right
		// columns across the stacked rows.
		compA.setPreferredSize(new Dimension(125, 25));
		compB.setPreferredSize(new Dimension(200, 25));
		return panel;
	}
}
