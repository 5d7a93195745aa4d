/*
 * Edits a minimum and maximum and stores them on the variable as a continuous UniformHelper.
 * getInputPanel creates the two decimal fields. isStoredDistributionOfType loads them from a
 * stored UniformHelper, or otherwise spreads defaults around the variable's current value.
 * setDistribution parses the fields back into floats.
 */
package engine.Random.panels;

import cern.jet.random.engine.RandomEngine;

import engine.Random.Distributions.UniformHelper;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** 
 * Specific performance of AbstractDistributionPanel for a Uniform Distribution
 */
public class UniformDistributionPanel extends AbstractDistributionPanel {

	private JFormattedTextField minTextField;
	private JFormattedTextField maxTextField;

	public UniformDistributionPanel(AbstractEngineVariable var) {
		this(var, EngineModel.getRandomEngine());
	}

	public UniformDistributionPanel(AbstractEngineVariable var, RandomEngine randEngine) {
		super(var, randEngine);
	}

	/** This panel is valid if the variable accepts a uniform distribution */
	public boolean isValidVariableType() {		
		return variable.isDistributionValid(AbstractEngineVariable.distTYPES.UNIFORM);
	}

	/** Title */
	public String getTitle() {
		// This string becomes the tab label in the dialog.
		return "Continuous";
	}

	/** Panel with entry fields for min and max */
	public JPanel getInputPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(new JLabel("Min : "));
		minTextField = new JFormattedTextField(NumberFormat.getNumberInstance());
		minTextField.setPreferredSize(numberFieldSize);
		minTextField.setMaximumSize(numberFieldSize);
		panel.add(minTextField); 
		panel.add(new JLabel("Max : "));
		maxTextField = new JFormattedTextField(NumberFormat.getNumberInstance());  
		maxTextField.setPreferredSize(numberFieldSize);
		maxTextField.setMaximumSize(numberFieldSize);
		panel.add(maxTextField);
		return panel;
	}

	/** Check if current Distribution stored in variable is of this type */
	public boolean isStoredDistributionOfType() {
		try
		{
			UniformHelper uniformDist = (UniformHelper)variable.getDistribution();    		
			// The stored bounds are wrapped as Double so the number formatter displays them.
			minTextField.setValue(new Double(uniformDist.getMin()));
			maxTextField.setValue(new Double(uniformDist.getMax()));
			return true;
		}
		catch(Exception e)
		{			
			// Default values
			float average = Float.parseFloat(variable.getStringValue());
			minTextField.setText("" + (average - Math.abs(average)/2));
			maxTextField.setText("" + (average + Math.abs(average)/2));
			return false;
		}						
	}

	/** Image icon for current distribution */
	public JLabel getImageDisplay() {
		JLabel label = new JLabel();
		label.setIcon(new ImageIcon(getClass().getResource("/images/uniform.jpg")));
		return label;
	}

	/** Tries to update variable or throws exception */
	public void setDistribution() throws Exception {
		// create distribution
		float min = Float.parseFloat(minTextField.getText().replaceAll(",", ""));
		float max = Float.parseFloat(maxTextField.getText().replaceAll(",", ""));  			
		// The distribution draws from this panel's engine, which is the model's engine unless
		// another one was passed in.
		UniformHelper uniform = new UniformHelper(min, max, randomEngine);

		// set into variable
		variable.setDistribution(uniform);    		
	}
}
