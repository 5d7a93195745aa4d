/*
 * Edits an integer minimum and maximum and stores them as a DiscreteUniformHelper with a step of
 * 1. It also stores one string token per integer in that range. getInputPanel creates the two
 * fields. isStoredDistributionOfType fills them from a stored helper, or otherwise puts the
 * variable's current value in the minimum field only.
 */
package engine.Random.panels;

import cern.jet.random.engine.RandomEngine;

import engine.Random.Distributions.DiscreteUniformHelper;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** sub performance of AbstractDistributionPanel for a discrete uniform */
public class DiscreteUniformDistributionPanel extends AbstractDistributionPanel {

	/**
	 * Both fields use an integer NumberFormat, so they display whole numbers.
	 */
	private JFormattedTextField minTextField;
	private JFormattedTextField maxTextField;

	/** constructor with its AbstractEngineVariable */
	public DiscreteUniformDistributionPanel(AbstractEngineVariable var) {
		this(var, EngineModel.getRandomEngine());
	}

	/** constructor with its AbstractEngineVariable */
	public DiscreteUniformDistributionPanel(AbstractEngineVariable var, RandomEngine randEngine) {
		super(var, randEngine);
	}

	/** this panel is valid if the variable accepts a discrete uniform distribution */
	public boolean isValidVariableType() {		
		return variable.isDistributionValid(AbstractEngineVariable.distTYPES.DISCRETEUNIFORM);
	}

	/** Title */
	public String getTitle() {
		return "Discrete Uniform";
	}

	/** Input panel */
	public JPanel getInputPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(new JLabel("Min : "));
		minTextField = new JFormattedTextField(NumberFormat.getIntegerInstance());		
		minTextField.setPreferredSize(numberFieldSize);
		minTextField.setMaximumSize(numberFieldSize);
		panel.add(minTextField);
		panel.add(new JLabel("Max : "));
		maxTextField = new JFormattedTextField(NumberFormat.getIntegerInstance());	
		maxTextField.setPreferredSize(numberFieldSize);
		maxTextField.setMaximumSize(numberFieldSize);
		panel.add(maxTextField);
		return panel;
	}

	/** Is the current Distribution for this variable of type ? */
	public boolean isStoredDistributionOfType() {
		try {
			DiscreteUniformHelper discreteDist = (DiscreteUniformHelper)variable.getDistribution();
			// The stored bounds are wrapped as Double so the formatter can display them.
			minTextField.setValue(new Double(discreteDist.getMin()));
			maxTextField.setValue(new Double(discreteDist.getMax()));
			return true;
		} catch(Exception e) {			
			// The max field is left as it is here, which is empty for a freshly built panel.
			minTextField.setText(variable.getStringValue());  
			return false;
		}
	}

	/** Return image for this type of distribution */
	public JLabel getImageDisplay() {
		JLabel label = new JLabel();
		label.setIcon(new ImageIcon(getClass().getResource("/images/discrete.jpg")));
		return label;
	}

	/** Sets distribution into AbstractEngineVariable or Throw exception */
	public void setDistribution() throws Exception {
		// create distribution
		float min = Float.parseFloat(minTextField.getText().replaceAll(",", ""));
		float max = Float.parseFloat(maxTextField.getText().replaceAll(",", ""));
		float inc = 1;
		DiscreteUniformHelper discrete = new DiscreteUniformHelper(min, max, inc, randomEngine);
		
		//just convert the numbers into strings
		String[] tokens = new String[(int)(max-min)+1];
		for(int i = 0; i<tokens.length; i++)
			tokens[i] = "" + (int)(min + (tokens.length == 1 ? 0 : i*(max-min)/(tokens.length-1)));		
		discrete.setTokens(tokens); //set the "categorical" part

		variable.setDistribution(discrete);
	}
}
