/*
 * Toolbar action that adds the brushed designs to the panel's overall bin counts and then redraws
 * the panel.
 */
package nddv.histogram.h1d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.histogram.h1d.HistogramPanel;

public class RescaleToBrush extends AbstractAction {

    /** Reference to parent components. */
    private HistogramPanel panel;

    /**
     * Construction.
     *
     * @param panel
     *          histogram panel (parent)
     */
    public RescaleToBrush(HistogramPanel panel) {
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Rescale Overall Bins To Brush");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/AlignBottom24.gif"));
        putValue(SMALL_ICON, icon);
    }

    /**
     * Rescale the overall bins to the brushed designs.
     *
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The counts must change before refreshPanel runs, so that the redraw shows the rescaled
        // overall bins.
        panel.includeBrushedDesignsInOverallCount();
        panel.refreshPanel();
    }

}
