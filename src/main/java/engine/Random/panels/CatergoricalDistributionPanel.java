/*
 * Lets the user type any comma-separated list of values and stores them on the variable as an
 * EmpiricalWalkerHelper with those values as its tokens. getInputPanel creates the text field.
 * isStoredDistributionOfType fills it from the stored tokens or resets it to the placeholder.
 * setDistribution splits the text back into tokens.
 */
package engine.Random.panels;

import cern.jet.random.engine.RandomEngine;

import engine.Random.Distributions.EmpiricalWalkerHelper;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** 
 * CatergoricalDistributionPanel implements AbstractDistributionPanel for arbitrary values
 */
public class CatergoricalDistributionPanel extends AbstractDistributionPanel
{
	private JTextField field;
	/**
	 * This placeholder is shown in a new field and written back whenever no token list can be read
	 * from the variable.
	 */
	private static final String initialText = "value_1,value_2,...";

	/** constructor with its AbstractEngineVariable */
	public CatergoricalDistributionPanel(AbstractEngineVariable var)
	{
		this(var, EngineModel.getRandomEngine());
	}

	/** constructor with its AbstractEngineVariable */
	public CatergoricalDistributionPanel(AbstractEngineVariable var, RandomEngine randEngine)
	{
		super(var, randEngine);
	}

	/** this panel is valid if the variable accepts an empirical distribution */
	public boolean isValidVariableType()
	{
		return variable.isDistributionValid(AbstractEngineVariable.distTYPES.EMPIRICAL);
	}

	/** Title */
	public String getTitle()
	{
		return "Specified Values";
	}

	/** Input Panel */
	public JPanel getInputPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(new JLabel("Enter all possible values separated by commas : "));		
		field = new JTextField(initialText);		
		panel.add(field);
		return panel;
	}

	/** Is the current Distribution for this variable an empirical type with tokens ? */
	public boolean isStoredDistributionOfType()
	{
		try
		{
			// try casting
			EmpiricalWalkerHelper empDist = (EmpiricalWalkerHelper)variable.getDistribution();

			// throw exception when non-existent
			if(empDist.getTokens() == null)
				throw new Exception();			

			// set into the fields
			String text = "";
			// Each token is followed by a comma, so tokens {"a","b"} give "a,b,". String.split
			// drops trailing empty strings, so setDistribution reads that back as two tokens.
			for(int i = 0; i<empDist.getTokens().length; i++)
				text += empDist.getTokens()[i] + ",";
			field.setText(text);

			return true;
		}
		catch(Exception e)
		{	
			// default values
			field.setText(initialText);
			// A stored distribution of another class, a null distribution, or null tokens all end
			// here. False leaves this tab unselected in the dialog.
			return false;
		}
	}

	/** Image */
	public JLabel getImageDisplay()
	{
		JLabel label = new JLabel();
		label.setIcon(new ImageIcon(getClass().getResource("/images/discrete.jpg")));
		return label;
	}

	/** Set distribution into AbstractEngineVariable or throw exception */
	public void setDistribution() throws Exception
	{
		// create distribution
		String[] tokens = field.getText().split(",");
		// The range passed runs from 0 to the last token index in steps of 1. For example,
		// "red,green,blue" gives three tokens and the range 0 to 2.
		EmpiricalWalkerHelper empDist = new EmpiricalWalkerHelper(0, tokens.length-1, 1, randomEngine);
		empDist.setTokens(tokens);
		variable.setDistribution(empDist);
	}
}
