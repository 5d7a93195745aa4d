/*
 * Edits a minimum, a mode and a maximum and stores them on the variable as a Triangular
 * distribution. getInputPanel creates the three decimal fields. isStoredDistributionOfType loads
 * them from a stored Triangular, or otherwise spreads defaults around the variable's current
 * value. setDistribution parses the fields back into floats.
 */
package engine.Random.panels;

import cern.jet.random.engine.RandomEngine;

import engine.Random.Distributions.Triangular;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** 
 * TriangularDistributionPanel implements AbstractDistributionPanel for a triangular
 */
public class TriangularDistributionPanel extends AbstractDistributionPanel
{
	/**
	 * These are declared together and created in getInputPanel. They are null until the layout has
	 * been built.
	 */
	private JFormattedTextField minTextField, 
								modeTextField, 
								maxTextField;

	/** constructor with its AbstractEngineVariable */
	public TriangularDistributionPanel(AbstractEngineVariable var)
	{
		this(var, EngineModel.getRandomEngine());
	}

	/** constructor with its AbstractEngineVariable */
	public TriangularDistributionPanel(AbstractEngineVariable var, RandomEngine randEngine)
	{
		super(var, randEngine);
	}

	/** this panel is valid if the variable accepts a triangular distribution */
	public boolean isValidVariableType()
	{
		return variable.isDistributionValid(AbstractEngineVariable.distTYPES.TRIANGULAR);
	}

	/** Title */
	public String getTitle()
	{
		return "Triangular";
	}

	/** Image */
	public JLabel getImageDisplay()
	{
		JLabel label = new JLabel();
		label.setIcon(new ImageIcon(getClass().getResource("/images/triangular.jpg")));
		return label;
	}

	/** Add input panel */
	public JPanel getInputPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(new JLabel("Min : "));
		minTextField = new JFormattedTextField(NumberFormat.getNumberInstance());
		minTextField.setPreferredSize(numberFieldSize);
		minTextField.setMaximumSize(numberFieldSize);
		panel.add(minTextField);
		panel.add(new JLabel("Mode : "));
		modeTextField = new JFormattedTextField(NumberFormat.getNumberInstance());
		modeTextField.setPreferredSize(numberFieldSize);
		modeTextField.setMaximumSize(numberFieldSize);
		panel.add(modeTextField);
		panel.add(new JLabel("Max : "));
		maxTextField = new JFormattedTextField(NumberFormat.getNumberInstance());
		maxTextField.setPreferredSize(numberFieldSize);
		maxTextField.setMaximumSize(numberFieldSize);
		panel.add(maxTextField);
		return panel;
	}

	/** Is the Distribution currently stored this type ? */
	public boolean isStoredDistributionOfType()
	{
		try
		{
			Triangular triangularDist = (Triangular)variable.getDistribution();
			// The stored values are wrapped as Double so the number formatter displays them.
			minTextField.setValue(new Double(triangularDist.getMin()));
			modeTextField.setValue(new Double(triangularDist.getMode()));
			maxTextField.setValue(new Double(triangularDist.getMax()));
			return true;
		}
		catch(Exception e)
		{
			// If the variable's string value is "10", the defaults are min 5.0, mode 10.0 and max
			// 15.0. A value that doesn't parse throws a NumberFormatException out of this catch
			// block to the caller.
			float average = Float.parseFloat(variable.getStringValue());
			minTextField.setText("" + (average - Math.abs(average)/2));
			modeTextField.setText("" + average);
			maxTextField.setText("" + (average + Math.abs(average)/2));
			return false;
		}
	}

	/** Set the distribution in AbstractEngineVariable or throw exception */
	public void setDistribution() throws Exception
	{
		// create distribution; grouping separators from the number format are stripped
		float min = Float.parseFloat(minTextField.getText().replaceAll(",", ""));
		float mode = Float.parseFloat(modeTextField.getText().replaceAll(",", ""));
		float max = Float.parseFloat(maxTextField.getText().replaceAll(",", ""));
		// The constructor takes min, max, then mode. That is a different order from the fields
		// (min, mode, max), so keep the arguments matched when editing.
		Triangular triangular = new Triangular(min, max, mode, randomEngine);
		variable.setDistribution(triangular);
	}
}
