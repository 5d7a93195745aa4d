/*
 * Toolbar action labelled "Basic Settings" with a preferences icon that holds a ColorMatrix
 * reference; triggering it performs no work.
 */
package nddv.scatter.colormatrix;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * ColorMatrix Settings
 * 
 *
 */
public class ColorMatrixSettings extends AbstractAction {
	
	private ColorMatrix colorMatrix;
	
	public ColorMatrixSettings(ColorMatrix colorMatrix) {
		super();
		this.colorMatrix = colorMatrix;		
		
		putValue(SHORT_DESCRIPTION, "Basic Settings");
		
	    ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif"));
	    putValue(SMALL_ICON, icon);
	}
	
	public void actionPerformed( ActionEvent e ) {
		
	}

}
