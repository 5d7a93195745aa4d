/*
 * Counts outliers in every three-column projection whose column titles are all among the chosen
 * variables, and lists each triple with its count in the results panel. The constructor sets the
 * table headings and then starts a SwingWorker. The worker marks the analysis started, works
 * through the triples, selects the first row and marks the analysis ended.
 */
package nddv.projectionfinder.threedim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Class that controls the running of the outliers 3D analysis.
 * 
 */
public class Outliers3D {

	public Outliers3D(final ProjectionResultsPanel resultsPanel,
			final DesignSpace ds, final Vector<String> variables) {
		final int N = variables.size();
		final String[] titles = { "x", "y", "z", "Outliers" };
		resultsPanel.initializeProjections(titles);
		final SwingWorker worker = new SwingWorker() {

			public Object construct() {
				resultsPanel.analysisHasStarted();
				resultsPanel.getCustomLabel()
						.setText("Estimation of the number of outliers");

				// Builds N choose 3 step by step. For N = 5 it goes 5/3, then times 4/2, then
				// times 3/1, giving 10. It reaches 0 when there are fewer than three variables.
				double totalRuns = 1;
				for (int r = 0; r < 3; r++)
					totalRuns = totalRuns * (N - r) / (3 - r);
				for (int i = 0; i < ds.getDimension(); i++) {
					if (variables.contains(ds.getColumn(i).getTitle())) {
						for (int j = i + 1; j < ds.getDimension(); j++) {
							if (variables.contains(ds.getColumn(j).getTitle())) {
								for (int k = j + 1; k < ds.getDimension(); k++) {
									if (variables.contains(ds.getColumn(k).getTitle())) {
										try {

											final int[] indices = { i, j, k };

											// Use the Multivariate Outliers
											// class to count the outliers.
											final MultivariateOutliers mvn = new MultivariateOutliers(
													ds, indices);
											final Object[] mapping = {
													ds.getColumn(i).getTitle(),
													ds.getColumn(j).getTitle(),
													ds.getColumn(k).getTitle(),
													new Integer(
															mvn.getNumberofOutliers()) };
											resultsPanel.addProjection(mapping);
											resultsPanel.updateProgressBarValue((int) totalRuns);

										} catch (final Exception e) {
											e.printStackTrace();
										}
										// Checked after each triple, even one that failed. Setting
										// all three indices to the dimension makes every loop
										// condition fail at once.
										if (resultsPanel.isStopAnalysis()) {
											i = ds.getDimension();
											j = ds.getDimension();
											k = ds.getDimension();
										}
									}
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
