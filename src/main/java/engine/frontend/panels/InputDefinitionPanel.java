/*
 * A modal dialog titled "Define Input", owned by the given frame and built for one input variable.
 */
package engine.frontend.panels;

import engine.variables.AbstractEngineVariable;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This panel allows the user to define all the aspect
 * of an input contining the assocaited range of values
 * and a distrubution.
 */
public class InputDefinitionPanel extends JDialog{

	public InputDefinitionPanel (JFrame container, AbstractEngineVariable var){
		super(container,"Define Input",true);
	}

}
