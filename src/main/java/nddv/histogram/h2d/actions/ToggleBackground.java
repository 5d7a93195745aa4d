/*
 * Toolbar action that switches the 2D histogram panel between a white background and its other
 * background each time it fires; the tooltip and icon are set once in the constructor.
 */
package nddv.histogram.h2d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.histogram.h2d.Histogram2DPanel;

public class ToggleBackground extends AbstractAction {
	
	private Histogram2DPanel panel; 
	
	public ToggleBackground(Histogram2DPanel histogramPanel){
		super();
		panel = histogramPanel;
		 putValue(SHORT_DESCRIPTION, "Toggle Background");
		  ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/background.gif") );
	     putValue(SMALL_ICON, icon);
	}
	
	 public void actionPerformed(ActionEvent e) {
		 // Writing the negation of the current flag makes repeated clicks alternate.
		 panel.setWhiteBackground(!panel.isWhiteBackground());
		 
	  }

}
