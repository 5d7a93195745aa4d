/*
 * A toolbar action whose click builds a SaveModelHelper for the shared EngineModel and passes
 * along the clicked button; any saving happens in that helper.
 */
package engine.frontend.panels.toolbar;

import engine.frontend.panels.helpers.SaveModelHelper;
import engine.model.EngineModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class SaveModel extends AbstractAction{
	
	private EngineModel model;
	
	public SaveModel(EngineModel model){
		this.model = model;
		putValue(Action.SHORT_DESCRIPTION, "Save Model");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/Save24.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		// The cast means the action must come from a JButton.
		new SaveModelHelper((JButton)e.getSource(), model);
	}

	
	
}
