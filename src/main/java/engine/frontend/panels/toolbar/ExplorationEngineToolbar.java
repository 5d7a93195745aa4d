/*
 * Builds a fixed, non-floating toolbar with an open button and a save button that both act on the
 * same EngineModel.
 */
package engine.frontend.panels.toolbar;

import engine.model.EngineModel;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class ExplorationEngineToolbar extends JToolBar {
	
	private EngineModel model;
	
	public ExplorationEngineToolbar(EngineModel model){
		this.model = model;
		setFloatable(false);
		
		constructToolbar();
	}
	
	private void constructToolbar() {
		JButton button = new JButton(new OpenModel(model));
		add(button);
		
		button = new JButton(new SaveModel(model));
		add(button);
	}	

}
