/*
 * Edits a mean and a standard deviation and stores them on the variable as a NormalHelper.
 * getInputPanel creates both decimal fields. isStoredDistributionOfType loads them from a stored
 * NormalHelper, or otherwise derives defaults from the variable's current value. setDistribution
 * parses the fields back into floats.
 */
package engine.Random.panels;

import cern.jet.random.engine.RandomEngine;

import engine.Random.Distributions.NormalHelper;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** sub performance of AbstractDistributionPanel for a normal distribution */
public class NormalDistributionPanel extends AbstractDistributionPanel {

	private JFormattedTextField meanLabel;
	private JFormattedTextField sdDevLabel;

	/** constructor with its AbstractEngineVariable */
	public NormalDistributionPanel(AbstractEngineVariable var) {
		this(var, EngineModel.getRandomEngine());
	}

	/** constructor with its AbstractEngineVariable */
	public NormalDistributionPanel(AbstractEngineVariable var, RandomEngine randEngine) {
		super(var, randEngine);
	}

	/** this panel is valid if the variable accepts a normal distribution */
	public boolean isValidVariableType() {
		return variable.isDistributionValid(AbstractEngineVariable.distTYPES.NORMAL);
	}

	/** Title */
	public String getTitle() {
		return "Normal";
	}

	/** Image */
	public JLabel getImageDisplay() {
		JLabel label = new JLabel();
		label.setIcon(new ImageIcon(getClass().getResource("/images/normal.jpg")));
		return label;
	}

	/** Input Panel */
	public JPanel getInputPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(new JLabel("Mean : "));
		// A number instance (not an integer one) lets the fields accept decimals.
		meanLabel = new JFormattedTextField(NumberFormat.getNumberInstance());
		meanLabel.setPreferredSize(numberFieldSize);
		meanLabel.setMaximumSize(numberFieldSize);
		panel.add(meanLabel);
		panel.add(new JLabel("St. Dev. : "));
		sdDevLabel = new JFormattedTextField(NumberFormat.getNumberInstance());
		sdDevLabel.setPreferredSize(numberFieldSize);
		sdDevLabel.setMaximumSize(numberFieldSize);
		panel.add(sdDevLabel);
		return panel;
	}

	/** Does current story Distribution for this variable is of type ? */
	public boolean isStoredDistributionOfType() {
		try {
			NormalHelper normalDist = (NormalHelper)variable.getDistribution();
			// The stored mean and deviation are wrapped as Double so the formatter can display
			// them.
			meanLabel.setValue(new Double(normalDist.getMean()));
			sdDevLabel.setValue(new Double(normalDist.getStandardDeviation()));
			return true;
		} catch(Exception e) {
			// If the variable's string value is "10", this gives a mean of 10.0 and a deviation of
			// 5.0. A value that doesn't parse throws a NumberFormatException out of this catch
			// block to the caller.
			float average = Float.parseFloat(variable.getStringValue());
			meanLabel.setText("" + average);
			sdDevLabel.setText("" + Math.abs(average)/2); 
			return false;
		}
	}

	/** Set distribution in AbstractEngineVariable or throw exception */
	public void setDistribution() throws Exception {
		// create distribution; grouping separators from the number format are stripped
		float mean = Float.parseFloat(meanLabel.getText().replaceAll(",", ""));
		float stdev = Float.parseFloat(sdDevLabel.getText().replaceAll(",", ""));
		// The distribution draws from this panel's engine, which is the model's engine unless
		// another one was passed in.
		NormalHelper normDist = new NormalHelper(mean, stdev, randomEngine);

		// set into variable
		variable.setDistribution(normDist);
	}
}
