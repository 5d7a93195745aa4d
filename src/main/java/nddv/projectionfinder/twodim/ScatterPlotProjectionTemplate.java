/*
 * Lets the projection wizard work on a two-dimensional scatter plot. It lists six analyses and
 * starts the chosen one over every pair of selected variables. It builds a small preview plot for
 * a chosen result row, and it can move the main plot to that mapping. calculateProjections stores
 * the chosen method index, and getPlotDisplay later reads it to add a fit curve or outlier marks
 * to the preview, so calculateProjections must run before previews are built.
 */
package nddv.projectionfinder.twodim;

import java.awt.Color;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.projectionfinder.template.AbstractProjectionTemplate;
import nddv.projectionfinder.threedim.MultivariateOutliers;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;
import nddv.regression.AllPointsCurve;
import nddv.scatter.ScatterPlot;
import nddv.scatter.ScatterPlotModel;

/**
 * implements the projection template abstract class for scatter plots
 * 
 */
public class ScatterPlotProjectionTemplate extends AbstractProjectionTemplate {

    /**
     * The position of each title is the method index used by calculateProjections and
     * specialDisplayOperations, so reordering these entries changes which analysis each radio
     * button starts.
     */
    static final String[] projectionAnalysese = new String[] { "Correlation",
	    "Second-Order Goodness of Fit", "Multivariate Normality",
	    "Outliers", "Uniformity", "Number of Clusters" };

    private ScatterPlot plot = null;

    /**
     * Stays -1 until calculateProjections runs, and while it is -1 specialDisplayOperations adds
     * nothing to the preview.
     */
    private int selectedMethod = -1;

    /**
     * Constructor
     * 
     * @param plot
     */
    public ScatterPlotProjectionTemplate(ScatterPlot plot) {
	// The base class keeps this design space as this.ds, which every analysis and column lookup
	// below uses.
	super(plot.getModel().getDesignSpace());
	this.plot = plot;
    }

    /**
     * @see nddv.projectionfinder.template.AbstractProjectionTemplate#calculateProjections(nddv.projectionfinder.wizard.ProjectionResultsPanel,
     *      int, java.util.Vector)
     */
    public void calculateProjections(ProjectionResultsPanel resultsPanel,
	    int selectedMethod, Vector<String> variables) {
	// This is stored first because previews built later from the result table read it to choose
	// their decorations.
	this.selectedMethod = selectedMethod;
	// The same index selects the border title, so an index outside 0 to 5 throws here before any
	// analysis starts.
	resultsPanel
		.setTableBorderTitle(projectionAnalysese[this.selectedMethod]);
	if (this.selectedMethod == 0) {
	    // Each analysis does its work from its constructor and fills resultsPanel itself, so the
	    // object is not kept.
	    new LinearRegressionAnalysis(resultsPanel, this.ds, variables);
	}
	else if (this.selectedMethod == 1) {
	    new SecondOrderRegressionAnalysis(resultsPanel, this.ds, variables);
	}
	else if (this.selectedMethod == 2) {
	    new Normality2D(resultsPanel, this.ds, variables);
	}
	else if (this.selectedMethod == 3) {
	    new Outliers2D(resultsPanel, this.ds, variables);
	}
	else if (this.selectedMethod == 4) {
	    new Uniformity2D(resultsPanel, this.ds, variables);
	}
	else if (this.selectedMethod == 5) {
	    new Clusters2D(resultsPanel, this.ds, variables);
	}
    }

    /**
     * @see nddv.projectionfinder.template.AbstractProjectionTemplate#getPlotDisplay(java.lang.String[])
     */
    public JPanel getPlotDisplay(String[] mapping) {
	try {
	    // The first two cells of a result row hold the x and y column titles, in that order.
	    Column colX = this.ds.getColumn(mapping[0]);
	    Column colY = this.ds.getColumn(mapping[1]);

	    // A new plot is built each time, so the main plot given to the constructor is left
	    // unchanged.
	    ScatterPlot plot = new ScatterPlot(new ScatterPlotModel(this.ds, colX, colY));
	    plot.getModel().setDisplayCurves(false);
	    plot.getModel().setDisplayFloatingLegend(false);
	    plot.getModel().setDisplayLegend(false);
	    plot.getModel().setAnnotationVisibility(false);
	    plot.getModel().setPointSize(4);
	    // Removing every mouse listener makes the preview display-only.
	    MouseListener[] listeners = plot.getMouseListeners();
	    for (int i = 0; i < listeners.length; i++) {
		plot.removeMouseListener(listeners[i]);
	    }

	    specialDisplayOperations(plot);

	    return plot;
	}
	catch (Exception e) {
	    e.printStackTrace();
	    // On any failure an empty panel is returned, so the results screen still has a component
	    // to lay out.
	    return new JPanel();
	}

    }

    /**
     * @see nddv.projectionfinder.template.AbstractProjectionTemplate#getProjectionAnaylses()
     */
    public String[] getProjectionAnaylses() {
	// This returns the shared array itself, and ProjectionMethodPanel uses its indexes as the
	// method numbers.
	return projectionAnalysese;
    }

    /**
     * @see nddv.projectionfinder.template.AbstractProjectionTemplate#isThreeD()
     */
    public boolean isThreeD() {
	return false;
    }

    /**
     * @see nddv.projectionfinder.template.AbstractProjectionTemplate#setPlotToMapping(java.lang.String[])
     */
    public void setPlotToMapping(String[] mapping) {
	try {
	    Column colX = this.ds.getColumn(mapping[0]);
	    Column colY = this.ds.getColumn(mapping[1]);
	    // Unlike getPlotDisplay, this changes the main plot in place.
	    this.plot.getModel().setColumnX(colX);
	    this.plot.getModel().setColumnY(colY);
	    this.plot.repaint();
	    // The mapping panel is updated after the model so that it shows the new x and y columns.
	    this.plot.getMappingPanel().setMappingPaneltoModel();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /*
     * it allows for regression lines to be displayed, and outliers to be marked
     */
    private void specialDisplayOperations(ScatterPlot plot) {
	// Correlation passes 1 and Second-Order Goodness of Fit passes 2 as selectedMethod + 1.
	if (this.selectedMethod == 0 || this.selectedMethod == 1) {
	    AllPointsCurve curve = new AllPointsCurve(plot.getModel(), "",
		    this.selectedMethod + 1, Color.BLUE);
	    plot.getModel().addCurve(curve);
	    plot.getModel().setDisplayLegend(false);
	}
	else if (this.selectedMethod == 3) {
	    DesignSpace ds = plot.getModel().getDesignSpace();
	    // Columns are looked up by title because MultivariateOutliers takes design-space column
	    // indexes.
	    int colX = ds.getColumnWithTitle(plot.getModel().getColumnX()
		    .getTitle());
	    int colY = ds.getColumnWithTitle(plot.getModel().getColumnY()
		    .getTitle());
	    int[] cols = { colX, colY };
	    MultivariateOutliers mvOutliers = new MultivariateOutliers(ds, cols);
	    Vector<Integer> outliers = mvOutliers.getOutliers();
	    // The outlier rows are handed to the model as custom points, which marks them on the
	    // preview.
	    plot.getModel().setCustomPoints(outliers);
	}
    }

    /**
     * @see AbstractProjectionTemplate#cleanUpResources
     */
    public void cleanUpResources() {

    }
}
