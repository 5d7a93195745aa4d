/*
 * Toolbar action whose only work is to ask the panel to print its plot. The constructor supplies
 * the tooltip and an icon loaded from the classpath root, so that image must be packaged there.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.parcoord.ParallelCoordinatesPanel;

@SuppressWarnings("serial")
public class PrintPlot extends AbstractAction{

	private ParallelCoordinatesPanel panel;
	
	public PrintPlot(ParallelCoordinatesPanel panel){
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION,"Print Plot");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Print24.gif"));
		this.putValue(SMALL_ICON, icon);		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.printPlot();
	}
		
	
}
