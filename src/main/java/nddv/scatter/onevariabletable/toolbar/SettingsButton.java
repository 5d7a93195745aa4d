/*
 * The toolbar action beside a comparison panel that opens the BasicOptionsDialog for that panel,
 * with a settings tooltip and icon.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparison;

/**<p>Title: SettingsButton</p>
 * <p>Description: Button opening the basic options dialog for the adjacent panel </p>
 */

public class SettingsButton extends AbstractAction {
	
	/** The adjacent panel */
	private ScatterPlotOneVariableComparison panel;

	/** Default Constructor */
	public SettingsButton(ScatterPlotOneVariableComparison panel) {
		
		this.panel = panel;
		
		//add tooltip
		this.putValue(SHORT_DESCRIPTION, "Settings");
		
		//add icon
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/toolbar/atsv/preferences.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

		// The dialog shows itself and blocks inside its own constructor, so this call returns only
		// after OK closes it; the instance is not kept.
		new BasicOptionsDialog(this.panel);
		
	}
	
}
