/*
 * Fits column j against column i for every pair of selected variables and adds one row per pair (x
 * title, y title, R-squared) to the results table. The work runs on a SwingWorker started by the
 * constructor, which also updates the progress bar and selects the first row when done.
 */
package nddv.projectionfinder.twodim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.polyRegression.LeastSquaresRegression;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * secodn order regression analysis
 * 
 */
public class SecondOrderRegressionAnalysis {

    public SecondOrderRegressionAnalysis(
	    final ProjectionResultsPanel resultsPanel,
	    final DesignSpace ds,
	    final Vector<String> variables) {
	// The number of selected variables sets the expected number of pairs for the progress bar.
	final int N = variables.size();
	// iterate through everything and put into matrix
	String[] titles = { "x", "y", "rsqu" };
	resultsPanel.initializeProjections(titles);
	SwingWorker worker = new SwingWorker() {
	    public Object construct() {
		resultsPanel.analysisHasStarted();
		resultsPanel
			.getCustomLabel()
			.setText("Rsqu value of 1 is optimal");

		double totalRuns = 1;
		for (int i = 0; i < 2; i++) {
		    // Computes N choose 2. For example, N = 4 gives (4/2)·(3/1) = 6 pairs.
		    totalRuns *= (N - i) / (double) (2 - i);
		}
		// Because j starts at i + 1, each unordered pair is tried once, in design-space column
		// order.
		for (int i = 0; i < ds.getDimension(); i++) {
		    if (variables.contains(ds.getColumn(i).getTitle())) {
			for (int j = i + 1; j < ds.getDimension(); j++) {
			    if (variables.contains(ds.getColumn(j).getTitle())) {
				try {
				    LeastSquaresRegression regression = new LeastSquaresRegression(
					    ds);
				    regression.setNormalized();
				    // Column i is the only input and column j the response, fitted over the design
				    // space's included rows.
				    int[] inputs = { i };
				    regression.getCoefficients(ds
					    .getIncludedRows(), inputs, j);
				    Object[] mapping = { ds.getColumn(i)
					    .getTitle(),
					    ds.getColumn(j).getTitle(),
					    new Double(
						    regression.RSquareValue()) };
				    resultsPanel.addProjection(mapping);
				    // The bar shows rows added so far as a percentage of totalRuns.
				    resultsPanel
					    .updateProgressBarValue((int) totalRuns);
				}
				catch (Exception e) {
				    // A pair whose fit throws is skipped with a console note naming both columns,
				    // so it adds no row.
				    System.out.println(e.getMessage() + ""
					    + " " + ds.getColumn(i).getTitle()
					    + "," + ds.getColumn(j).getTitle());
				}
			    }
			}
		    }
		}
		// select first item
		resultsPanel.getTable().getSelectionModel()
			.setSelectionInterval(0, 0);
		resultsPanel.analysisHasEnded();
		return "";
	    }
	};
	worker.start();
    }
}
