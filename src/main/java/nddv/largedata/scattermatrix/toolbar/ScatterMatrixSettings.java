/*
 * Toolbar action with a preferences icon and a tooltip that opens the binned scatter matrix
 * settings dialog for its panel. Each activation blocks until that modal dialog closes.
 */
package nddv.largedata.scattermatrix.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.largedata.scattermatrix.ScatterMatrixLargeData;

public class ScatterMatrixSettings extends AbstractAction {
    private ScatterMatrixLargeData panel;
	public ScatterMatrixSettings(ScatterMatrixLargeData panel) {
        this.panel=panel;
		putValue(SHORT_DESCRIPTION, "Basic Settings");
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/toolbar/atsv/preferences.gif"));
		putValue(SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
       new BasicSettings(panel);
	}
}
