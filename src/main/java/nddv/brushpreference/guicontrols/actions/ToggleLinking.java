/*
 * Toolbar action, placed at the far end of the toolbar, that asks the brush and preference frame
 * to toggle linking; no linking state is kept here.
 */
package nddv.brushpreference.guicontrols.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;

public class ToggleLinking extends AbstractAction{

	private BrushPreferenceFrame brushDisplay;
	
	public ToggleLinking(BrushPreferenceFrame display) {
		this.brushDisplay = display;
		
		this.putValue(SHORT_DESCRIPTION, "Properties");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/linked.jpg"));
		this.putValue (SMALL_ICON, icon);	
	}

	public void actionPerformed(ActionEvent event) {
		brushDisplay.toggleLinking();
	}

}
