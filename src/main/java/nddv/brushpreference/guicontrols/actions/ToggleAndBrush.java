/*
 * Toolbar action for the intersection brush; a click makes the toolbar select this toggle, clear
 * the union and complement toggles and set brush code 0.
 */
package nddv.brushpreference.guicontrols.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class ToggleAndBrush extends AbstractAction{

	private BrushPreferenceToolbar toolBar;
	
	public ToggleAndBrush(BrushPreferenceToolbar toolBar) {
		this.toolBar = toolBar;
		this.putValue(SHORT_DESCRIPTION, "Toggle Intersection Brush");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/andBrush.gif"));
		this.putValue (SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent event) {
		toolBar.highlightAndBrush();
	}

}
