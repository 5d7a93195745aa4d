/*
 * Toolbar action that prints the histogram by delegating to the panel's printHistogram method.
 */
package nddv.histogram.h1d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.histogram.h1d.HistogramPanel;

/**
 * Prints the plot.
 *
 */
@SuppressWarnings("serial")
public class PrintPlot extends AbstractAction {

    /** Reference to parent component. */
    private HistogramPanel panel;

    /**
     * Construction.
     *
     * @param panel
     *          parent component
     */
    public PrintPlot(HistogramPanel panel) {
        this.panel = panel;
        // The tooltip text and the icon are the only display values set, so a button built from
        // this action shows only the icon.
        putValue(SHORT_DESCRIPTION, "Print Plot");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Print24.gif"));
        putValue(SMALL_ICON, icon);
    }

    /**
     * Perform the action.
     *
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.printHistogram();
    }

}
