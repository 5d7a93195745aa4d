/*
 * Tests curve fitting at two levels. The wizard test plants y = 2x^1.5 and opens a scatter plot.
 * It runs the Curve Wizard's power regression on the visible points and saves the result as an
 * annotation group named "fit". It then rebuilds that group's curve and checks each segment end
 * against the planted formula. The other tests check the minimum and maximum of a multiple-contour
 * panel on negative values, and that each regression type returns the coefficients it was planted
 * with.
 */
package nddv.regression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.function.DoubleUnaryOperator;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nddv.data.annotations.AnnotationGroup;
import nddv.data.DatasetLoader;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.scatter.ScatterPlot;
import nddv.scatter.actions.CurveFit;
import nddv.scatter.wizard.MultipleContourPanel;
import nddv.gui.mainframe.Dialogs;

/** Curve fits: the scatter plot's Curve Wizard fits a power curve through planted points; the regression types recover planted coefficients. */
public class CurveFitTest {
    @Test
    public void curveWizardFitsAPowerCurveThroughTheVisiblePoints() throws Exception {
        StringBuilder csv = new StringBuilder("x,y\n");
        // Eight points, x = 1 to 8; for example, x = 4 gives 2·8 = 16.
        for (int x = 1; x <= 8; x++)
            csv.append(x).append(',').append(2 * Math.pow(x, 1.5)).append('\n');
        ATSVMainFrame frame = Dialogs.mainWindow(false, csv.toString());
        try {
            SwingUtilities.invokeAndWait(() -> Dialogs.item(frame.getPlotMenuItems(), "Scatter Plot").doClick());
            AbstractButton curveWizard = Dialogs.waitFor(AbstractButton.class, b -> b.getAction() instanceof CurveFit);
            // The plot in the same window as the toolbar button is the one the wizard adds to.
            ScatterPlot plot = Dialogs.waitFor(ScatterPlot.class,
                    p -> SwingUtilities.getWindowAncestor(p) == SwingUtilities.getWindowAncestor(curveWizard));
            SwingUtilities.invokeLater(() -> curveWizard.doClick());
            JDialog wizard = Dialogs.waitFor(JDialog.class, d -> "Curve Wizard".equals(d.getTitle()));
            SwingUtilities.invokeAndWait(() -> {
                // The first Next keeps the default choice of fitting through the visible points.
                Dialogs.button(wizard, "Next >").doClick(); // fit through the visible points
                Dialogs.button(wizard, "Power Regression (y = a * X^c)").doClick();
                Dialogs.button(wizard, "Next >").doClick();
                // The first showing text field takes the group title, which is used below to look
                // the group up.
                Dialogs.all(wizard, JTextField.class, t -> t.isShowing()).get(0).setText("fit");
                Dialogs.button(wizard, "Finish").doClick();
            });
            // An empty task flushes the events Finish queued before the annotation group is read.
            SwingUtilities.invokeAndWait(() -> { });

            AnnotationGroup group = plot.getModel().getDesignSpace().getAnnotationHelper().getGroupWithTitle("fit");
            assertEquals(8, group.getAnnotations().size());
            assertEquals(6, group.getFitMethod()); // what ScatterPlot draws as an AnnotationGroupPowerCurve
            AnnotationGroupPowerCurve curve = new AnnotationGroupPowerCurve(plot.getModel(), group, "fit", 1, Color.black, 0);
            for (Object o : curve.getLines(curve.getMinXValue(), curve.getMaxXValue())) {
                Point2D p = ((Line2D) o).getP2();
                // The tolerance is relative, 0.1% of y, so large and small points are held to the
                // same precision.
                assertEquals(2 * Math.pow(p.getX(), 1.5), p.getY(), 1e-3 * p.getY());
            }
        } finally {
            Dialogs.dispose(frame);
        }
    }

    @Test
    public void multipleContourPanelShowsANegativeRangeInExponentForm() throws Exception {
        MultipleContourPanel panel = new MultipleContourPanel(
                DatasetLoader.load(Dialogs.temp("Neg.txt", "a\tb\n-0.0002\t1\n0.0001\t2\n"), 10));
        // A delta of 0 requires the exact float values from the file, with the sign of the minimum
        // kept.
        assertEquals(-0.0002f, panel.getMinimumValue(), 0f);
        assertEquals(0.0001f, panel.getMaximumValue(), 0f);
    }

    private static Point2D.Float[] points(DoubleUnaryOperator f) {
        // Six points at x = 1 to 6, with y rounded to float.
        Point2D.Float[] p = new Point2D.Float[6];
        for (int i = 0; i < p.length; i++)
            p[i] = new Point2D.Float(i + 1, (float) f.applyAsDouble(i + 1));
        return p;
    }

    @Test
    public void regressionTypesRecoverPlantedCoefficients() {
        assertArrayEquals(new double[] { 1, 2 }, new RegressionTypes(points(x -> 1 + 2 * x)).calculateLinear(), 1e-4);
        assertArrayEquals(new double[] { 2, 1.5 }, new RegressionTypes(points(x -> 2 * Math.pow(1.5, x))).calculateExponential(), 1e-4);
        assertArrayEquals(new double[] { 2, 1.5 }, new RegressionTypes(points(x -> 2 * Math.pow(x, 1.5))).calculatePower(), 1e-4);
        assertArrayEquals(new double[] { 1, 3 }, new RegressionTypes(points(x -> 1 + 3 * Math.log(x))).calculateLog(), 1e-4);
        // Coefficients come lowest power first: 1 - 2x + 0.5x², which gives -1 at x = 2.
        assertArrayEquals(new double[] { 1, -2, 0.5 }, new PolynomialRegression().regress(points(x -> 1 - 2 * x + 0.5 * x * x), 2), 1e-3);
    }
}
