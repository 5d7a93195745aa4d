/*
 * Toolbar action that opens the settings dialog for one BarChartDisplay. The panel is stored when
 * the action is built and is handed to a new dialog each time the action fires.
 */
package nddv.combinationplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.combinationplots.BarChartDisplay;

/**
 * BarChartSettings: Action to view the settings dialog to modify the 
 * appearance of the plot.
 */
public class BarChartSettings extends AbstractAction {

	/** Panel associated with this action */
	private BarChartDisplay panel;
	
    /**
     * Constructor
     * @param panel	 	the panel 
     */
    public BarChartSettings(BarChartDisplay panel) {
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Plot Settings");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif"));
		putValue(SMALL_ICON, icon);
    }
    
    /**
     * called when action is performed
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // The dialog is modal and shows itself from its constructor, so this call returns only
        // after the dialog closes. No reference to the dialog is kept.
        new BasicOptionsDialog(panel);
    }
}
