/*
 * Estimates the number of clusters in every two-column projection whose titles are both among the
 * chosen variables, and lists each pair with that count in the results panel. The constructor sets
 * the headings and starts a SwingWorker. The worker reports progress for each pair, stops early
 * when the panel asks, and selects the first row at the end.
 */
package nddv.projectionfinder.twodim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.cluster.ClusterCountEstimator;
import nddv.data.DesignSpace;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Class that runs the clusters 2D analysis.
 * 
 */
public class Clusters2D {

	public Clusters2D(final ProjectionResultsPanel resultsPanel,
			final DesignSpace ds, final Vector<String> variables) {
		final int N = variables.size();
		final String[] titles = { "x", "y", "Clusters" };
		resultsPanel.initializeProjections(titles);
		final SwingWorker worker = new SwingWorker() {

			public Object construct() {
				
				resultsPanel.analysisHasStarted();
				resultsPanel.getCustomLabel().setText(
						"Low Davies-Bouldin index for continuous vars. (2-10 clust.)");

				// N choose 2. For example, 5 variables give 5/2 times 4/1, which is 10 pairs.
				double totalRuns = 1;
				for (int r = 0; r < 2; r++)
					totalRuns = totalRuns * (N - r) / (2 - r);
				for (int i = 0; i < ds.getDimension(); i++) {
					if (variables.contains(ds.getColumn(i).getTitle())) {
						for (int j = i + 1; j < ds.getDimension(); j++) {
							if (variables.contains(ds.getColumn(j).getTitle())) {
								try {
									// Unlike the other analyses here, the estimator is given
									// column titles rather than column indices.
									final String[] cols = { ds.getColumn(i).getTitle(),
											ds.getColumn(j).getTitle() };
									
									final ClusterCountEstimator elbowFinder = new ClusterCountEstimator(ds, cols);
									
									final Object[] mapping = {
											ds.getColumn(i).getTitle(),
											ds.getColumn(j).getTitle(),
											new Integer(elbowFinder.getNumberClusters()) };
									resultsPanel.addProjection(mapping);
									resultsPanel
											.updateProgressBarValue((int) totalRuns);

								} catch (final Exception e) {
									e.printStackTrace();
								}
								// Setting i and j to the dimension ends both loops after this
								// pair.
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
