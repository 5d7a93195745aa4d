/*
 * Toolbar action that opens the brush and preference options dialog for the display's current
 * design space, owned by the window that holds the controls.
 */
package nddv.brushpreference.guicontrols.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.brushpreference.guicontrols.BrushPreferenceOptionsDialog;
import nddv.data.DesignSpace;

public class PropertiesDialog extends AbstractAction{

	private BrushPreferenceFrame brushDisplay;
	
	public PropertiesDialog(BrushPreferenceFrame display) {
		this.brushDisplay = display;
		
		this.putValue(SHORT_DESCRIPTION, "Properties");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Properties24.gif"));
		this.putValue (SMALL_ICON, icon);	
	}

	public void actionPerformed(ActionEvent event) {
		DesignSpace ds = brushDisplay.getDesignSpace();
		
		BrushPreferenceOptionsDialog options = new
			BrushPreferenceOptionsDialog(brushDisplay.getFrameWithControls(),ds);
		// deleteAllObjects runs straight after the constructor returns, and the dialog object is
		// not used again here.
		options.deleteAllObjects();
	}

}
