/*
 * Fits a straight line predicting one column from another for every pair of columns whose titles
 * are both among the chosen variables. Each pair is listed with its correlation and R-squared in
 * the results panel. The constructor sets the headings and starts a SwingWorker, which does the
 * fits, reports progress, honours a stop request and selects the first row at the end.
 */
package nddv.projectionfinder.twodim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.polyRegression.LeastSquaresRegression;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Class that runs the linear regression analysis.
 * 
 */
public class LinearRegressionAnalysis {

	public LinearRegressionAnalysis(final ProjectionResultsPanel resultsPanel,
			final DesignSpace ds, final Vector<String> variables) {
		final int N = variables.size();
		final String[] titles = { "x", "y", "corr", "rsqu" };
		resultsPanel.initializeProjections(titles);
		final SwingWorker worker = new SwingWorker() {

			public Object construct() {
				resultsPanel.analysisHasStarted();
				resultsPanel.getCustomLabel().setText(
						"Corr range (-1 to 1), rsqu value of 1 is optimal");

				// N choose 2. For example, 4 variables give 4/2 times 3/1, which is 6 pairs.
				double totalRuns = 1;
				for (int r = 0; r < 2; r++)
					totalRuns = totalRuns * (N - r) / (2 - r);

				for (int i = 0; i < ds.getDimension(); i++) {
					if (variables.contains(ds.getColumn(i).getTitle())) {
						for (int j = i + 1; j < ds.getDimension(); j++) {
							if (variables.contains(ds.getColumn(j).getTitle())) {
								try {

									final LeastSquaresRegression regression = new LeastSquaresRegression(
											ds);
									regression.setNormalized();
									regression.setLinear(true);
									// Column i is the only input and column j is the output. The
									// first entry of the returned correlation array is what the
									// table shows as corr.
									final int[] inputs = { i };
									regression.getCoefficients(ds
											.getIncludedRows(), inputs, j);
									final double[] r = regression
											.CorrelationCoefficient();

									final Object[] mapping = {
											ds.getColumn(i).getTitle(),
											ds.getColumn(j).getTitle(),
											new Double(r[0]),
											new Double(
													regression.RSquareValue()) };
									resultsPanel.addProjection(mapping);
									resultsPanel
											.updateProgressBarValue((int) totalRuns);
								} catch (final Exception e) {
									e.printStackTrace();
								}
								// Checked after every pair, failed or not. Setting both indices to
								// the dimension ends both loops.
								if (resultsPanel.isStopAnalysis()) {
									i = ds.getDimension();
									j = ds.getDimension();
								}
							}
						}
					}
				}
				resultsPanel.getTable().getSelectionModel()
						.setSelectionInterval(0, 0);
				resultsPanel.analysisHasEnded();
				return "";
			}
		};
		worker.start();
	}

}
