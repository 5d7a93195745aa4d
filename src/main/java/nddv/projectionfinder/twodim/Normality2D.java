/*
 * Measures how close every two-column projection, with both titles among the chosen variables,
 * comes to normality, and lists each pair with the kurtosis from MultivariateNormality. The
 * constructor sets the headings and starts a SwingWorker. The worker runs the tests, reports
 * progress, stops early on request, then sorts the table and selects the first row.
 */
package nddv.projectionfinder.twodim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DataTable.TableSorter;
import nddv.data.DesignSpace;
import nddv.projectionfinder.threedim.MultivariateNormality;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Class that controls the running of the 2D normality.
 * 
 */
public class Normality2D {

	public Normality2D(final ProjectionResultsPanel resultsPanel,
			final DesignSpace ds, final Vector<String> variables) {
		final int N = variables.size();
		final String[] titles = { "x", "y", "kurtosis" };
		resultsPanel.initializeProjections(titles);
		final SwingWorker worker = new SwingWorker() {

			public Object construct() {
				resultsPanel.analysisHasStarted();
				resultsPanel.getCustomLabel().setText(
						"Kurtosis near 0 suggests normality");

				double totalRuns = 1;
				for (int r = 0; r < 2; r++)
					totalRuns = totalRuns * (N - r) / (2 - r);

				for (int i = 0; i < ds.getDimension(); i++) {
					if (variables.contains(ds.getColumn(i).getTitle())) {
						for (int j = i + 1; j < ds.getDimension(); j++) {
							if (variables.contains(ds.getColumn(j).getTitle())) {
								try {
									final int[] indices = { i, j };

									// Use the Multivariate Normality class to
									// check for normality in projection
									final MultivariateNormality mvn = new MultivariateNormality(
											ds, indices, false);
									// calculate must run before getKurtosis is read. Each pair
									// gets its own MultivariateNormality object.
									mvn.calculate();

									final Object[] mapping = {
											ds.getColumn(i).getTitle(),
											ds.getColumn(j).getTitle(),
											new Double(mvn.getKurtosis()) };
									resultsPanel.addProjection(mapping);
									resultsPanel
											.updateProgressBarValue((int) totalRuns);

								} catch (final Exception e) {
									e.printStackTrace();
								}
								// Checked after every pair, failed or not, so a stop takes effect
								// before the next test.
								if (resultsPanel.isStopAnalysis()) {
									i = ds.getDimension();
									j = ds.getDimension();
								}
							}
						}
					}
				}
				// set the sorting status of the kurtosis column
				resultsPanel.getTableSorter().setSortingStatus(2, TableSorter.DESCENDING);
				// Done only after the kurtosis column's sort is set, and reached whether the loops
				// finished or were stopped.
				resultsPanel.getTable().getSelectionModel()
						.setSelectionInterval(0, 0);
				resultsPanel.analysisHasEnded();
				return "";
			}
		};
		worker.start();
	}

}
