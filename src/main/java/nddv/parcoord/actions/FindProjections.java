/*
 * Toolbar action that, on each click, builds a new ProjectionHelper around the panel and calls its
 * closingOperations.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.parcoord.ParallelCoordinatesPanel;
import nddv.parcoord.parcoordhelpers.ProjectionHelper;

@SuppressWarnings("serial")
public class FindProjections extends AbstractAction{

	private ParallelCoordinatesPanel panel;
	
	public FindProjections(ParallelCoordinatesPanel panel){
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION,"Find Mappings");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Find24.gif"));
		this.putValue(SMALL_ICON, icon);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
						
		// A new helper is made on every click, so no helper object carries over from one run to
		// the next.
		ProjectionHelper helper = new ProjectionHelper(panel);
		helper.closingOperations();
	}
	
	
}
