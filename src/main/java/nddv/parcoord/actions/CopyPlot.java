/*
 * Toolbar action that copies the parallel coordinates plot to the clipboard by handing the work to
 * its panel. The constructor sets the tooltip text and loads the icon from the classpath root, so
 * the image must be packaged at that path.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.parcoord.ParallelCoordinatesPanel;

@SuppressWarnings("serial")
public class CopyPlot extends AbstractAction{

	private ParallelCoordinatesPanel panel;
	
	public CopyPlot(ParallelCoordinatesPanel panel){
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION,"Copy Plot To Clipboard");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Copy24.gif"));
		this.putValue(SMALL_ICON, icon);		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		panel.copyToClipBoard();
	}

}
