/*
 * Keeps two lists, input variables with min and max and output equations, and mirrors each in a
 * bordered sub-panel. The sub-panels are rebuilt by the refresh methods. Add buttons open a popup
 * or the modal EquationEditor, append to the list and rebuild. Delete buttons remove the entry
 * from both the list and the panel in place. Cost analysis reads getInputVariableObjects() to
 * sample points, calls calculate() per point and calls toXML(). The two lists are the only state
 * those calls see.
 */
package nddv.costmodelling.equationdata;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.costmodelling.VariableObject;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Class EquationPanel.  This is a GUI host for defining input variables with
 * their min and max values and output variables given as equations of those inputs.
 *
 */

public class EquationPanel extends JPanel {

	// each input panel corresponds to a value inside the list inputs (in respective order)
	private List<VariableObject> inputs;
	
	// each output panel corresponds to a value inside the list outputs (in respective order)
	private List<EquationObject> outputs;

	
	// panel that contains controls for input and outputs
	private JPanel inputVariablePanel;
	/**
	 * Rebuilt by refreshOutputPanelList(), and shrunk in place by the delete buttons.
	 */
	private JPanel outputVariablePanel;
	
	// constructor, calls helper functions to initialize
	public EquationPanel() {
		setBackground(Color.WHITE);
		add(Box.createVerticalStrut(10));
		
		// Both lists must exist before the refresh calls below iterate over them.
		inputs = new ArrayList<VariableObject>();
		outputs = new ArrayList<EquationObject>();
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		inputVariablePanel = new JPanel();
		inputVariablePanel.setLayout(new BoxLayout(inputVariablePanel, BoxLayout.Y_AXIS));
		inputVariablePanel.setBorder(BorderFactory.createTitledBorder("Inputs"));
		inputVariablePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		inputVariablePanel.setBackground(Color.WHITE);
		add(inputVariablePanel);
		
		add(Box.createVerticalStrut(20));
		
		outputVariablePanel = new JPanel();
		outputVariablePanel.setLayout(new BoxLayout(outputVariablePanel, BoxLayout.Y_AXIS));
		outputVariablePanel.setBorder(BorderFactory.createTitledBorder("Outputs"));
		outputVariablePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		outputVariablePanel.setBackground(Color.WHITE);
		add(outputVariablePanel);

		refreshInputPanelList();
		refreshOutputPanelList();
		add(Box.createVerticalStrut(10));
	}
	
	/**
	 * Method to refresh the panel and list of the input variables.
	 * Removes the old list on the present config box 
	 */
	public void refreshInputPanelList() {
		
		//Clear the previous list from elements to rebuild anew on the configuring list
		inputVariablePanel.removeAll();
		
		//Adds the action of an "add" button for the input panel
		final JButton addInputVariable = new JButton("add");
		addInputVariable.setAlignmentX(Component.LEFT_ALIGNMENT);
		addInputVariable.setFont(GUIHelpers.FONTSIZE_11);
		addInputVariable.setMargin(new Insets(0,2,0,2));
		
		//Adds the button to the input panel
		inputVariablePanel.add(addInputVariable);		
		inputVariablePanel.add(Box.createVerticalStrut(10));
		
		// action listener for add button
		addInputVariable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				VariableObject var = showInputPopup(addInputVariable);
				// Null means the popup was not confirmed, and the list is left unchanged.
				if (var != null) {
					inputs.add(var);
					refreshInputPanelList();
				}
			}			
		});
		
		
		//Adds a row for each input variable with its title and min and max values
		for (VariableObject var : inputs) {
			// Each row is wrapped with a delete button bound to this specific variable.
			inputVariablePanel.add(getPanel(getInputVariablePanel(var), inputVariablePanel, inputs, var));
		}
		// Needed so the layout picks up the children added after removeAll().
		inputVariablePanel.revalidate();
	}
	
	
	/**
	 * Method to refresh the panel and list of the output variables.
	 * Removes the old list on the present config box 
	 */
	public void refreshOutputPanelList() {
		// refresh panel and list of outputs
		outputVariablePanel.removeAll();
		final JButton addOutputVariable = new JButton("add");
		addOutputVariable.setAlignmentX(Component.LEFT_ALIGNMENT);
		addOutputVariable.setFont(GUIHelpers.FONTSIZE_11);
		addOutputVariable.setMargin(new Insets(0,2,0,2));
		outputVariablePanel.add(addOutputVariable);
		outputVariablePanel.add(Box.createVerticalStrut(5));
		
		// action listener for add button
		addOutputVariable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The editor needs at least one input name to build its button grid.
				if (inputs.size() == 0) {
					JOptionPane.showMessageDialog(addOutputVariable, "Add input variables to add equations");
					return;
				}
				// The editor's constructor is modal, so the dialog has already closed when the
				// next line checks isOkSelected(); it receives a snapshot of the current input
				// titles.
				EquationEditor editor = new EquationEditor(getInputVariables());
				if (editor.isOkSelected()) {
					// The title, equation text and function are read from the closed editor and
					// kept together.
					outputs.add(new EquationObject(editor.getTitleField().getText(), editor.getEquationField().getText(), editor.getFunction()));
					refreshOutputPanelList();
				}
			}
		});
		
		
		for (EquationObject eq : outputs) {
			outputVariablePanel.add(getPanel(getOutputVariablePanel(eq), outputVariablePanel, outputs, eq));
		}
		outputVariablePanel.revalidate();
	}
	
	/**
	 * Generic Method : getPanel
	 * Wraps an input or output row with a delete button that removes it from the list and the panel
	 * @param mainPanel
	 * @param parentPanel
	 * @param list
	 * @param o where o is a generic object
	 */
	private JPanel getPanel(JPanel mainPanel, final JPanel parentPanel, final List list, final Object o) {
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.setBackground(Color.WHITE);
		// Caps the height so rows do not stretch vertically inside the BoxLayout.
		panel.setMaximumSize(new Dimension(2000, 25));
		panel.add(mainPanel);
		panel.add(Box.createHorizontalStrut(5));
		final JButton button = new JButton(new ImageIcon(getClass().getResource("/images/delete16.gif")));
		button.setPreferredSize(new Dimension(20, 20));
		button.setMaximumSize(new Dimension(20, 20));
		button.setMinimumSize(new Dimension(20, 20));
		panel.add(button);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// List.remove(Object) drops the first element equal to o; removing from the list
				// first means calculate() and toXML() stop seeing it. The row is removed in place
				// without a full refresh.
				list.remove(o);
				parentPanel.remove(panel);
				parentPanel.revalidate();
			}
		});
		return panel;
	}
	
	
	/**
	 * Get Method to display input variable panel GUI
	 * @param var
	 * @return JPanel
	 */
	private JPanel getInputVariablePanel(VariableObject var) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBackground(Color.WHITE);
		
		JLabel label = new JLabel(var.getTitle());
		panel.add(label);
		GUIControlSetSize.setSizeofComponent(label, new Dimension(200, 20));
		panel.add(Box.createHorizontalGlue());
		JLabel minLabel = new JLabel("min : " + ATSVNumberFormatter.getFormat(var.getMin(),2));
		panel.add(minLabel);
		minLabel.setFont(GUIHelpers.FONTSIZE_11);
		GUIControlSetSize.setSizeofComponent(minLabel, new Dimension(100, 20));
		panel.add(Box.createHorizontalStrut(20));
		JLabel maxLabel = new JLabel("max : " + ATSVNumberFormatter.getFormat(var.getMax(),2));
		panel.add(maxLabel);
		maxLabel.setFont(GUIHelpers.FONTSIZE_11);
		GUIControlSetSize.setSizeofComponent(maxLabel, new Dimension(100, 20));
		return panel;
	}
	

	/**
	 * Get Method to display Output Variable Panel GUI
	 * @param equation
	 * @return JPanel
	 */
	private JPanel getOutputVariablePanel(EquationObject equation) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBackground(Color.WHITE);
		
		JLabel label = new JLabel( equation.getTitle() + " = ");
		panel.add(label);
		JLabel equationLabel = new JLabel(equation.getEquation());
		equationLabel.setFont(GUIHelpers.FONTSIZE_11);
		panel.add(equationLabel);
		panel.add(Box.createHorizontalGlue());
		return panel;
	}
	
	
	/**
	 * Standalone harness that shows the panel alone; closing the window exits the JVM.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("");
		frame.getContentPane().add(new EquationPanel());
		frame.pack();
		frame.setVisible(true);
		frame.addWindowListener(new WindowListener() {

			public void windowOpened(WindowEvent e) {
			}

			public void windowIconified(WindowEvent e) {
			}

			public void windowDeiconified(WindowEvent e) {
			}

			public void windowDeactivated(WindowEvent e) {
			}

			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}

			public void windowClosed(WindowEvent e) {
			}

			public void windowActivated(WindowEvent e) {
			}
			
		});
	}

	/** 
	 * Method to show popup on the activation of an input variable generation button
	 * @param comp
	 * @return VariableObject, or null if the dialog is not confirmed
	 */
	private VariableObject showInputPopup(JComponent comp) {
		JPanel panel = new JPanel();
		panel.add(new JLabel("Title:"));
		JTextField textField = new JTextField(10);
		panel.add(textField);
		panel.add(Box.createHorizontalStrut(10));
		panel.add(new JLabel("min:"));
		JTextField mintextField = new JTextField(10);
		panel.add(mintextField);
		panel.add(Box.createHorizontalStrut(10));
		panel.add(new JLabel("max:"));
		JTextField maxtextField = new JTextField(10);
		panel.add(maxtextField);
		int result = JOptionPane.showOptionDialog(comp, panel,
				"Enter Variable", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE, null, null, null);
		// Only the OK button returns OK_OPTION; Cancel or closing the dialog return other codes
		// and yield null.
		if (result == JOptionPane.OK_OPTION) {
			// Empty or non-numeric min or max text makes Float.parseFloat throw
			// NumberFormatException, which is not caught here, so no variable is added. Min
			// greater than max is not checked.
			return new VariableObject(textField.getText(), Float.parseFloat(mintextField.getText()), Float.parseFloat(maxtextField.getText()));
		} 
		return null;
	}
	
	
	/** 
	 * Method getInputVariables
	 * @return String array
	 */
	public String[] getInputVariables() {
		// Titles in list order; this is what the editor's variable buttons are built from.
		String [] inputArray = new String[inputs.size()];
		for (int i = 0; i < inputs.size(); i++) {
			inputArray[i] = inputs.get(i).getTitle();
		}
		return inputArray;
	}
	
	/**
	 * Method getInputVariableObjects
	 * @return List 
	 */
	public List<VariableObject> getInputVariableObjects() {
		// Returns the live list, not a copy.
		return inputs;
	}
	
	/** 
	 * Method getOutputVariables
	 * @return String array
	 */
	public String[] getOutputVariables() {
		String [] outputArray = new String[outputs.size()];
		for (int i = 0; i < outputs.size(); i++) {
			outputArray[i] = outputs.get(i).getTitle();
		}
		return outputArray;
	}
	
	/**
	 * Method 	calculate
	 * @param values
	 * @return Map Objects that are float values
	 */
	public Map<String, Float> calculate( Map<String, Float> values) { // needs a map of the input variables
		// A failing equation prints its stack trace and is left out, so the map can hold fewer
		// entries than there are outputs. Two equations with the same title leave only the later
		// value.
		Map<String, Float> outputValues = new HashMap<String, Float>();
		for (EquationObject equation : outputs) {
			try {
				float result = equation.getStorage().evaluate(values);
				outputValues.put(equation.getTitle(), result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return outputValues;
	}
	
	/**
	 * Method toXML 
	 * @return String representation of the input variables and output equations
	 *         in XML format
	 */
	public String toXML() {
		Element root = DocumentHelper.createElement("equations");
		Element inputsElem = root.addElement("inputs");
		for (int i = 0; i < inputs.size(); i++) {
			Element e =inputsElem.addElement(inputs.get(i).getTitle());
			// Float concatenation writes, for example, 10 as "10.0".
			e.addAttribute("min", inputs.get(i).getMin() + "");
			e.addAttribute("max", inputs.get(i).getMax() + "");
		}
		Element outputsElem = root.addElement("outputs");
		for (int i = 0; i < outputs.size(); i++) {
			Element e = outputsElem.addElement(outputs.get(i).getTitle());
			// Only the equation text is written, not the stored function.
			e.addAttribute("eq", outputs.get(i).getEquation() + "");
		}
		// Serializes the root element itself, so the string carries no XML declaration.
		return root.asXML();
	}
}
