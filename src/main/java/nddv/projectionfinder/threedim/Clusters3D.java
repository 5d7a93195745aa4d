/*
 * Searches every three-column combination of the chosen variables for its estimated number of
 * clusters. The constructor sets up the results table on the caller's thread. A SwingWorker then
 * walks the triples, runs ClusterCountEstimator on each and adds a row with the three titles and
 * the count. After each triple it checks whether the panel asked to stop. At the end it selects
 * the first row and tells the panel the analysis has ended.
 */
package nddv.projectionfinder.threedim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.cluster.ClusterCountEstimator;
import nddv.data.DesignSpace;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Search the number of clusters
 */
public class Clusters3D {

	/**
	 * Constructor - Places the calculation in a separate thread
	 */
	public Clusters3D(final ProjectionResultsPanel resultsPanel, final DesignSpace ds, final Vector<String> variables) {
		
		final int N = variables.size();
		
		String[] titles = new String[]{"x", "y", "z", "Clusters"};
		
		resultsPanel.initializeProjections(titles);

		final SwingWorker worker = new SwingWorker() {

			public Object construct() {

				//Start analysis
				resultsPanel.analysisHasStarted();
				
				resultsPanel.getCustomLabel().setText("Low Davies-Bouldin index for continuous vars. (2-10 clust.)");
				
				//counters
				double totalRuns = 1.0;
				for (int i = 0; i < 3; i++) {
					// totalRuns is N choose 3; for N = 5 it goes 5, 10, 10. The same total is
					// passed to the panel after every triple.
					totalRuns = (totalRuns*(N-i)/(3-i));
				} 
				
				//Three variables - ds columns that are checked or on
				for (int i = 0; i < ds.getDimension(); i++) {

					// Columns are walked in design-space order with j > i and k > j, so each set
					// of three selected columns is visited exactly once.
					if (variables.contains(ds.getColumn(i).getTitle())) {

						for (int j = i + 1; j < ds.getDimension(); j++) {

							if (variables.contains(ds.getColumn(j).getTitle())) {

								for (int k = j + 1; k < ds.getDimension(); k++) {

									if (variables.contains(ds.getColumn(k).getTitle())) {
										try {
											
											//Create the number clusters finder
											String[] cols = new String[]{ds.getColumn(i).getTitle(), ds.getColumn(j).getTitle(), ds.getColumn(k).getTitle()};
								        	ClusterCountEstimator elbowFinder = new ClusterCountEstimator(ds, cols);
								        	
											//Add projection
											Object[] mapping = new Object[] { 
													ds.getColumn(i).getTitle(), ds.getColumn(j).getTitle(), ds.getColumn(k).getTitle(), new Integer(elbowFinder.getNumberClusters())
											};
											resultsPanel.addProjection(mapping);
											
											//Update counter and progress bar
											resultsPanel.updateProgressBarValue((int)totalRuns);
											
										} catch (Exception e) {
											// A failed estimate is only printed, and that triple
											// gets no row and no progress update.
											e.printStackTrace();
										}
									
										//Check for a stop
										if (resultsPanel.isStopAnalysis()) {
											// Setting all three indices to the dimension ends
											// every loop at once, so the worker goes straight on
											// to selecting the first row and ending the analysis.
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
				
				//Select first row
				resultsPanel.getTable().getSelectionModel().setSelectionInterval(0, 0);
				
				//End analysis
				resultsPanel.analysisHasEnded();
				
				return "";

			}
		};

		worker.start();
	}
}
