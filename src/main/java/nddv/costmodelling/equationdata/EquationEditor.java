/*
 * Provides a modal equation editor that subclasses CustomColumnFrame, so the inherited title
 * field, equation field, function panel and function storage do the parsing. The constructor
 * stores the input names, builds the panel and shows the dialog. Because the dialog is modal, the
 * constructor returns only after the user closes it. The caller then checks isOkSelected() and
 * reads the title field, the equation field and the function. Each variable button inserts its
 * converted name into the equation, and the same names are kept in variableNames for evaluation.
 */
package nddv.costmodelling.equationdata;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.data.columnData.RecalculatableColumn;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.useroperations.addcolumn.CustomColumnFrame;

/**
 * Window used to create equations that calculate an output variable from multiple input variables
 * <p>
 * extends CustomColumnFrame so that equation calculation can be reused
 * @see nddv.useroperations.addcolumn.CustomColumnFrame
 */
public class EquationEditor extends CustomColumnFrame {
	
	/**
	 * Titles of the variables offered as buttons; they must be set before getPanel() runs.
	 */
	private String[] inputs;
	
	// if user selects okOption before exiting this frame
	boolean okSelected = false;
	
	
	/**
	 * Creates a modal frame where the user can select input variables to associate with
	 * an output variable via an equation
	 * 
	 */
	public EquationEditor(String[] inputs) {
	
		// Must precede getPanel(), because initializeVariableButtons() reads inputs.
		this.inputs = inputs;
		getContentPane().add(getPanel());
		setTitle("Equation Editor");
		// Modality is set before setVisible(true), so the show call below blocks until the dialog
		// is disposed.
		setModal(true);
		pack();
			
		setVisible(true);
		
	}
	
	
	/**
	 * Initializes all the GUI components and returns the input options
	 * Components are broken down into the following subcomponents:
	 * 		-- titleField
	 * 		   --initializeTitleField()
	 * 		-- equationField
	 * 			--initializeEquationField()
	 * 		-- functionPanel() 
	 * 		-- variableButtons
	 * 			--initializeVariableButtons()
	 * 	    -- update + cancel buttons, 
	 * 			--initializeUpdateButton()
	 */ 
	protected JPanel getPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// The order of these adds sets the top-to-bottom layout of the editor.
		panel.add(initializeTitleField());
		panel.add(initializeEquationField());
		panel.add(functionPanel());
		panel.add(initializeVariableButtons());
		panel.add(initializeUpdateButton());
		return panel;
	}
	
	/**
	 * Method initializeTitleField.
	 * @return JPanel with a labeled text field for the title of the output variable
	 * (center aligned)
	 */
	protected JPanel initializeTitleField() {
		// Assigns the inherited field, so getTitleField(), used by EquationPanel, returns this
		// control.
		titleField = new JTextField("");
		
		GUIControlSetSize.setSizeofComponent(titleField, new Dimension(100, 25));
		JComponent[] components = { 
				new JLabel("Title : "), titleField
		};
		return new HorizontalCenterLayoutPanel(components);
	}

	
	/** 
	 * This method creates buttons to the input variables based on the inputs passed into
	 * the equation builder.  (This layout is organized in a grid pattern)
	 */
	protected JPanel initializeVariableButtons() {
		variableNames = new String[inputs.length];
		
		// Gives a near-square grid: 5 inputs give sqrt 2.236, rounded up to 3, so a 3x3 grid. Zero
		// inputs would give a 0x0 GridLayout, which Swing rejects; EquationPanel only opens the
		// editor when at least one input exists.
		int sizeSquare = (int)Math.ceil(Math.sqrt(inputs.length));
		JPanel panel = new JPanel(new GridLayout(sizeSquare, sizeSquare));
		panel.setBorder(BorderFactory.createTitledBorder("Variables To Choose From"));

		for (int i = 0; i < inputs.length; i++ ) {
			final String title = inputs[i];
			// The converted name is both shown on the button and stored in variableNames, so the
			// inserted text matches the names used to evaluate the function.
			String modTitle = RecalculatableColumn.replaceSymbols(title);
			variableNames[i] = modTitle;
			final JButton button = new JButton(modTitle);
			button.setToolTipText(modTitle);
			button.setForeground(Color.BLUE);
			GUIControlSetSize.setSizeofComponent(button, new Dimension(100,25));
			button.setBackground(new Color(230, 230, 230));
			button.setFont(GUIHelpers.FONTSIZE_11);
			
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertStringIntoEquation(button.getText());
				}
			});
			panel.add(button);
		}
		return panel;	
	}
	
	// evaluates the stored function with every variable set to zero
	protected float[] calculateColumn(int noDesigns) throws Exception{
		// Stores the current equation first, so evaluation uses what is in the field now.
		storeFunction();
		
		Map designValues = new HashMap();
		float[] data = new float [noDesigns]; 
		
		// Every row is evaluated with the same all-zero map, so all noDesigns entries come out
		// equal; any exception propagates to the caller.
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j <variableNames.length; j++){
				 designValues.put(variableNames[j] ,0f);
			}
			data[i] = evaluateFunction(designValues);
		}
		return data;
	}
	
	/**
	 * Method initializeUpdateButton.
	 * @return JPanel
	 * This method creates the "Add Equation" button, which accepts the equation and closes the frame,
	 * and the "Cancel" button, which only closes the frame
	 *
	 * @see nddv.useroperations.addcolumn.CustomColumnFrame#initializeUpdateButton()
	 */
	protected JPanel initializeUpdateButton() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(Component.CENTER_ALIGNMENT);
		// Assigns the inherited field; the shared listener tells the two buttons apart by
		// comparing the event source with it.
		update = new JButton("Add Equation");
		update.setBackground(new Color(230, 230, 230));
		final JButton cancel = new JButton("Cancel");
		cancel.setBackground(new Color(230, 230, 230));
		
		
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				if (e.getSource() == update) {
					selectOkOption();				
				} else if (e.getSource() == cancel) {
					//If cancel is selected end the frame and performed no other action
					dispose();
				} 
			}
		};
		
		update.addActionListener(listener);
		cancel.addActionListener(listener);
		
		panel.add(update);
		panel.add(Box.createHorizontalStrut(10));
		panel.add(cancel);
		
		return panel;
	}
	
	// Method selectOkOption
	// Marks the form as accepted and closes the frame
	protected void selectOkOption() {
		// The flag is set before dispose(), so it is readable once the modal constructor returns.
		okSelected = true;
		dispose();
	}
	
	/**
	 * Method isOkSelected
	 * returns a Boolean if the user selects the okay option
	 * @return boolean 
	 */
	public boolean isOkSelected() {
		return okSelected;
	}


	public static void main(String[] args) {
		// Opens the editor on two sample names; it returns after the dialog closes.
		EquationEditor editor = new EquationEditor(new String[] {"foo1", "foo2"});
	}
	
	
	

}
