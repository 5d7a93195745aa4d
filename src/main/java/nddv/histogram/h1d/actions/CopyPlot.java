/*
 * Toolbar action that copies the histogram plot by delegating to the panel's copyToClipBoard.
 */
package nddv.histogram.h1d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.histogram.h1d.HistogramPanel;

/**
 * Copy image to clip board.
 *
 */
@SuppressWarnings("serial")
public class CopyPlot extends AbstractAction {

    /** Reference to parent component. */
    private HistogramPanel panel;

    /**
     * Construction.
     *
     * @param panel
     *          parent component
     */
    public CopyPlot(HistogramPanel panel) {
        this.panel = panel;
        // The tooltip text and the icon are the only display values set. No NAME is given, so a
        // button built from this action shows only the icon.
        putValue(SHORT_DESCRIPTION, "Copy Plot To Clipboard");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Copy24.gif"));
        putValue(SMALL_ICON, icon);
    }

    /**
     * Copy the plot to the clipboard.
     *
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.copyToClipBoard();
    }

}
