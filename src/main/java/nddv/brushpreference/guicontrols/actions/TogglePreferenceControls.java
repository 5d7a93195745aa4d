/*
 * Toolbar action that flips whether the frame shows its preference controls and then has the frame
 * lay out its controls again.
 */
package nddv.brushpreference.guicontrols.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;

public class TogglePreferenceControls extends AbstractAction{
private BrushPreferenceFrame brushDisplay;
	
	public TogglePreferenceControls(BrushPreferenceFrame brushDisplay) {
		this.brushDisplay = brushDisplay;
		
		this.putValue(SHORT_DESCRIPTION, "Display Preference Controls");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/prefCont.gif"));
		this.putValue (SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		// The new state is taken from the frame's flag, not from the toggle button's selection, so
		// the two match only while nothing else changes the flag.
		boolean toggleVis = !brushDisplay.isDisplayPreferenceControls();
		brushDisplay.setDisplayPreferenceControls(toggleVis);
		brushDisplay.displayControls();
		
	}

}
