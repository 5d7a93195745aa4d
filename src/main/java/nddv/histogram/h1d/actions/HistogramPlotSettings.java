/*
 * Toolbar action that opens the histogram settings dialog for this panel.
 */
package nddv.histogram.h1d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.histogram.h1d.HistogramPanel;

public class HistogramPlotSettings extends AbstractAction {

    /** reference to parent components. */
    private HistogramPanel panel;

    /**
     * Construction.
     *
     * @param panel
     *          histogram panel (parent)
     */
    public HistogramPlotSettings(HistogramPanel panel) {
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Plot Settings");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif"));
        putValue(SMALL_ICON, icon);
    }

    /**
     * Open the plot settings dialog.
     *
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // No reference is kept, because the BasicOptionsDialog constructor shows the modal dialog
        // itself and returns only after the dialog has been closed with OK or Cancel.
        new BasicOptionsDialog(panel);
    }

}
