/*
 * Toolbar action that opens a BasicSettingDialog for the BinnedDisplay it was built with; its
 * tooltip and icon are set at construction, with the icon loaded from the classpath.
 */
package nddv.largedata.parallelcoordinets;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class BinnedParallelCoordinateSettings extends AbstractAction {
    private BinnedDisplay binDisplay;

    public BinnedParallelCoordinateSettings(BinnedDisplay binDisplay) {
        this.binDisplay = binDisplay;
        putValue(SHORT_DESCRIPTION, "Basic Settings");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        new BasicSettingDialog(binDisplay);
    }
}
