/*
 * Toolbar action for the complement brush; a click makes the toolbar select this toggle, clear the
 * intersection and union toggles and set brush code 2.
 */
package nddv.brushpreference.guicontrols.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class ToggleNotBrush extends AbstractAction{

	private BrushPreferenceToolbar toolBar;
	
	public ToggleNotBrush(BrushPreferenceToolbar toolBar) {
		this.toolBar = toolBar;
		this.putValue(SHORT_DESCRIPTION, "Toggle Complement Brush");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/notBrush.gif"));
		this.putValue (SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		toolBar.highlightNotBrush();
	}

}
