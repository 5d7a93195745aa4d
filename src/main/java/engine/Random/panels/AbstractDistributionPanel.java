/*
 * Provides the common base for one tab of the distribution dialog. Each panel holds the variable
 * being edited and the random engine that its distribution will be built with. Subclasses supply
 * the title, the image, the input fields, the type checks and the code that builds and stores the
 * distribution. setPanelLayout puts the image above the inputs. Because it calls getInputPanel, a
 * subclass's fields exist only after it has run, so it must come before isStoredDistributionOfType
 * or setDistribution.
 */
package engine.Random.panels;

import cern.jet.random.engine.RandomEngine;

import engine.variables.AbstractEngineVariable;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Sub-class representations of this class used in this package will represent a "card" of a 
 *  Distribution. They are all required to implement abstract methods for each type.
 *   <p>
 *   Basically, all sub-classes fill a void that will be used by the InputDistributionDialog class.
 */
public abstract class AbstractDistributionPanel extends JPanel
{
	protected AbstractEngineVariable variable;
	protected RandomEngine randomEngine;
	
	/**
	 * Subclasses use this as both the preferred and the maximum size of their number fields, so a
	 * BoxLayout row can't stretch them.
	 */
	protected static final Dimension numberFieldSize = new Dimension(100, 25);
	
	/** Constructor taking the AbstractEngineVariable and the RandomEngine for its distribution */
	public AbstractDistributionPanel(AbstractEngineVariable var, RandomEngine randomEngine)
	{
		variable = var;
		this.randomEngine = randomEngine;
	}

	/** Validation method for the type of AbstractEngineVariable of this Distribution */
	public abstract boolean isValidVariableType();
	
	/** The layout is predetermined how it will be viewed. 
	 * Picture at top and the inputs at the bottom */
	public void setPanelLayout()
	{
		// Each call builds new image and input panels and adds them, so calling it twice would
		// show two sets of inputs.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel imagePanel = getImagePanel();
		JPanel inputPanel = getInputPanel();
		// With a Y_AXIS BoxLayout, an alignment of 0.5 centres both children horizontally.
		imagePanel.setAlignmentX(CENTER_ALIGNMENT);
		inputPanel.setAlignmentX(CENTER_ALIGNMENT);
		this.add(imagePanel);
		this.add(inputPanel);
	}

	/** Return the title for this panel */
	public abstract String getTitle();

	/** Image container */
	public JPanel getImagePanel()
	{
		JLabel label = getImageDisplay();
		label.setAlignmentX(CENTER_ALIGNMENT);
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// Leaves 20 pixels of space above and below the image.
		panel.add(Box.createVerticalStrut(20));
		panel.add(label);
		panel.add(Box.createVerticalStrut(20));
		return panel;
	}

	/** Image of this type of distribution */
	public abstract JLabel getImageDisplay();

	/** The panel with all inputs pertaining to this type of Distribution */
	public abstract JPanel getInputPanel();

	/**
	 * Instead of isValidVariableType(), this method will check if current
	 * setting for input distribution is indeed of this type.
	 */
	public abstract boolean isStoredDistributionOfType();

	/** Sets the distribution for this variable or throws exception */
	public abstract void setDistribution() throws Exception;
}
