/*
 * Toolbar action that saves the plot through ExportStringtoFile. It passes the model's design
 * space and the text from the panel's toStringWithData, so the file holds whatever that text form
 * of the plot and its data contains.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.parcoord.ParallelCoordinatesPanel;
import nddv.useroperations.ExportStringtoFile;

@SuppressWarnings("serial")
public class SavePlot extends AbstractAction{

	private ParallelCoordinatesPanel panel;
	
	public SavePlot(ParallelCoordinatesPanel panel){
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION,"Save Plot To File");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Save24.gif"));
		this.putValue(SMALL_ICON, icon);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ExportStringtoFile.exportData(panel.getModel().getDesignSpace(), panel.toStringWithData(), "acfs", true, null);
	}
	
	
}
