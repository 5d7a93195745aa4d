/*
 * Toolbar action that flips highlighting of the most preferred design in the display's design
 * space. Turning it on updates the preferred point; turning it off clears the selection to index
 * -1 and tells listeners of a picking operation.
 */
package nddv.brushpreference.guicontrols.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.data.DesignSpace;

public class ToggleMostPreferred extends AbstractAction{

	private BrushPreferenceFrame brushDisplay;
	
	public ToggleMostPreferred(BrushPreferenceFrame brushDisplay) {
		this.brushDisplay = brushDisplay;
		
		this.putValue(SHORT_DESCRIPTION, "Highlight Most Preferred Design");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/mostPreferred.gif"));
		this.putValue (SMALL_ICON, icon);
		
	}

	public void actionPerformed(ActionEvent e) {
		DesignSpace ds = brushDisplay.getDesignSpace();
		boolean togVisible = ! ds.getHighlightPrefferedDesign();
		ds.setHighlightPreferredDesign(togVisible);
		if(ds.getHighlightPrefferedDesign())
			ds.updatePreferredPoint();
		else{ 
			ds.setSelectedIndex(-1);
			ds.notifyListenersofPickingOperation("PointSelectMostPreferred");
		}
		
		// The warning appears after either change whenever no column has a preference.
		if(ds.getColumnsWithPreference().length == 0)
			JOptionPane.showMessageDialog(brushDisplay.getFrameWithControls(), "No Preference Specified");

	}

}
