/*
 * Toolbar action for the union brush; a click makes the toolbar select this toggle, clear the
 * intersection and complement toggles and set brush code 1.
 */
package nddv.brushpreference.guicontrols.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class ToggleOrBrush extends AbstractAction{

	private BrushPreferenceToolbar toolBar;
	
	public ToggleOrBrush(BrushPreferenceToolbar toolBar) {
		this.toolBar = toolBar;
		this.putValue(SHORT_DESCRIPTION, "Toggle Union Brush");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/orBrush.gif"));
		this.putValue (SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent event) {
		toolBar.highlightOrBrush();
	}

}
