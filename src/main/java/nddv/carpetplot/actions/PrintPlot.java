/*
 * Toolbar action that hands printing to the CarpetPlot's printPlot method. It keeps only the plot
 * reference and sets its tooltip and classpath icon in the constructor.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.carpetplot.CarpetPlot;

public class PrintPlot extends AbstractAction {
    private CarpetPlot panel;

    public PrintPlot(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Print Plot");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Print24.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        panel.printPlot();
    }
}
