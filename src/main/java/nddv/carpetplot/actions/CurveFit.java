/*
 * Toolbar action that runs a curve-selection wizard over the carpet plot's design space and adds
 * every curve it returns to the carpet plot model. The ScatterPlotModel and ScatterPlot are built
 * only to satisfy the wizard constructor and are dropped afterwards. The wizard is opened modally,
 * so the code after showModalDialog runs once the dialog has closed.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.carpetplot.CarpetPlot;
import nddv.regression.Curve;
import nddv.scatter.ScatterPlot;
import nddv.scatter.ScatterPlotModel;
import nddv.scatter.wizard.CurveSelectionWizard;

public class CurveFit extends AbstractAction {
    private CarpetPlot panel;

    public CurveFit(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Curve Wizard");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/curve.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        ScatterPlotModel scatterplotmodel = new ScatterPlotModel(panel.getModel().getDesignSpace());
        ScatterPlot scatterplot = new ScatterPlot(scatterplotmodel);
        CurveSelectionWizard wizard = new CurveSelectionWizard(panel.getModel().getDesignSpace(), scatterplot);
        // The wizard is set up before it is shown: contour selection is preselected, and the
        // group, Pareto, visible and previous-point options are disabled.
        wizard.getDesignChoice().getChoicePanel().getContourAddRB().setSelected(true);
        wizard.getDesignChoice().getChoicePanel().disableGroupPoints();
        wizard.getDesignChoice().getChoicePanel().disableParetoPoints();
        wizard.getDesignChoice().getChoicePanel().disableVisiblePoints();
        wizard.getDesignChoice().getChoicePanel().disablePreviousOptions();
        wizard.getDialog().setLocationRelativeTo(panel);
        wizard.showModalDialog();

        // A null set is treated as no curves: the loop is skipped, but the plot is still
        // repainted.
        Set curves = wizard.getCurve();

        if (curves != null) {
            Iterator iter = curves.iterator();

            while (iter.hasNext()) {
                Curve curve = (Curve) iter.next();
                panel.getModel().addCurve(curve);
            }
        }
        panel.repaint();
    }
}
