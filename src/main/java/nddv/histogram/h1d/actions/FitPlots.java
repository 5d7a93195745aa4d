/*
 * Toolbar action that flips the model's fit-plots-to-window flag, so each click switches between
 * fitted and individual plot sizes.
 */
package nddv.histogram.h1d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.histogram.h1d.HistogramPanel;

/**
 * Rescale plots to fit within the frame
 *
 */
@SuppressWarnings("serial")
public class FitPlots extends AbstractAction {

    /** Reference to parent component. */
    private HistogramPanel panel;

    /**
     * Construction.
     *
     * @param panel
     *          parent component
     */
    public FitPlots(HistogramPanel panel) {
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Toggle Individual Plot Size To Fit All");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Zoom24.gif"));
        putValue(SMALL_ICON, icon);
    }

    /**
     * Perform fit action
     *
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.getModel().setFitPlotsToWindow(!panel.getModel().isFitPlotsToWindow());
        // After the flag changes, the panel is redrawn, and revalidate makes Swing lay out the
        // plots again at their new sizes.
        panel.refreshPanel();
        panel.revalidate();
    }

}
