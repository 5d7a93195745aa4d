/*
 * Toolbar action that opens the basic options dialog for the plot. Each click constructs a new
 * BasicOptionsDialog for the panel and then asks it to display its options, passing the same panel
 * a second time.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.parcoord.ParallelCoordinatesPanel;

@SuppressWarnings("serial")
public class ParallelCoordinateSettings extends AbstractAction{

	private ParallelCoordinatesPanel panel;
	
	public ParallelCoordinateSettings(ParallelCoordinatesPanel panel){
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION,"Basic Settings");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}
	@Override
	public void actionPerformed(ActionEvent e) {
	
		BasicOptionsDialog options = new BasicOptionsDialog(panel);
		options.displayOptions(panel);
		
	}
}
