/*
 * Counts outliers in every two-column projection whose titles are both among the chosen variables,
 * and lists each pair with its count in the results panel. The constructor sets the headings and
 * starts a SwingWorker, which runs the counts, then selects the first row and marks the analysis
 * ended.
 */
package nddv.projectionfinder.twodim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.projectionfinder.threedim.MultivariateOutliers;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Class that controls the running of the 2D outliers analysis.
 * 
 */
public class Outliers2D {

	public Outliers2D(final ProjectionResultsPanel resultsPanel,
			final DesignSpace ds, final Vector<String> variables) {
		final int N = variables.size();
		final String[] titles = { "x", "y", "Outliers" };
		resultsPanel.initializeProjections(titles);
		final SwingWorker worker = new SwingWorker() {

			public Object construct() {
				resultsPanel.analysisHasStarted();
				resultsPanel.getCustomLabel().setText(
						"Estimation of the number of outliers");

				// N choose 2. For example, 3 variables give 3/2 times 2/1, which is 3 pairs.
				double totalRuns = 1;
				for (int r = 0; r < 2; r++)
					totalRuns = totalRuns * (N - r) / (2 - r);
				for (int i = 0; i < ds.getDimension(); i++) {
					if (variables.contains(ds.getColumn(i).getTitle())) {
						for (int j = i + 1; j < ds.getDimension(); j++) {
							if (variables.contains(ds.getColumn(j).getTitle())) {
								// A failure in one pair is printed, and that pair gets no row and
								// no progress update, but the loops go on.
								try {
									final int[] indices = { i, j };
									final MultivariateOutliers mvn = new MultivariateOutliers(
											ds, indices);
									final Object[] mapping = {
											ds.getColumn(i).getTitle(),
											ds.getColumn(j).getTitle(),
											new Integer(
													mvn.getNumberofOutliers()) };
									resultsPanel.addProjection(mapping);
									resultsPanel
											.updateProgressBarValue((int) totalRuns);

								} catch (final Exception e) {
									e.printStackTrace();
								}
								// Setting both indices to the dimension ends both loops.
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
