/*
 * Swing toolbar action that, when fired, constructs a BasicOptionsDialog for the carpet plot it
 * was created with. The leading slash in the icon path makes getResource resolve it from the
 * classpath root.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.carpetplot.CarpetPlot;

public class CarpetPlotSettings extends AbstractAction {
    private CarpetPlot panel;

    public CarpetPlotSettings(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Plot Settings");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        new BasicOptionsDialog(panel);
    }
}
