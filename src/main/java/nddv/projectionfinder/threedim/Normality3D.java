/*
 * Searches every three-column combination of the chosen variables by multivariate kurtosis. The
 * constructor prepares the results table, then a SwingWorker runs MultivariateNormality without
 * skewness for each triple of column indices. Each triple adds a row with the three titles and the
 * kurtosis, and a stop request is checked after each one. The worker ends by selecting the first
 * row and telling the panel the analysis is over.
 */
package nddv.projectionfinder.threedim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Search projections by their multivariate kurtosis
 */
public class Normality3D {

	
	/**
	 * Constructor - Places the calculation in a separate thread
	 */
	public Normality3D(final ProjectionResultsPanel resultsPanel, final DesignSpace ds, final Vector<String> variables) {
		
		final int N = variables.size();
		
		String[] titles = new String[]{"x", "y", "z", "kurtosis"};
		
		resultsPanel.initializeProjections(titles);

		final SwingWorker worker = new SwingWorker() {

			public Object construct() {

				//Start analysis
				resultsPanel.analysisHasStarted();
				
				resultsPanel.getCustomLabel().setText("Kurtosis near 0 suggests normality");
				
				//counters
				double totalRuns = 1.0;
				for (int i = 0; i < 3; i++) {
					// This is N choose 3; for example, N = 4 goes 4, 6, 4.
					totalRuns = (totalRuns*(N-i)/(3-i));
				} 
				
				//Three variables - ds columns that are checked or on
				for (int i = 0; i < ds.getDimension(); i++) {

					if (variables.contains(ds.getColumn(i).getTitle())) {

						for (int j = i + 1; j < ds.getDimension(); j++) {

							if (variables.contains(ds.getColumn(j).getTitle())) {

								for (int k = j + 1; k < ds.getDimension(); k++) {

									if (variables.contains(ds.getColumn(k).getTitle())) {
										try {
											int[] indices = new int[]{i, j, k};
											// The indices are design-space column positions, the
											// form MultivariateNormality reads, and false skips
											// the costly n-squared skewness pass.
											MultivariateNormality mvn = new MultivariateNormality(ds, indices, false);
											mvn.calculate();
								        	
											//Add projection
											Object[] mapping = new Object[] { 
													ds.getColumn(i).getTitle(), ds.getColumn(j).getTitle(), ds.getColumn(k).getTitle(), new Double(mvn.getKurtosis())
											};
											resultsPanel.addProjection(mapping);
											
											//Update counter and progress bar
											resultsPanel.updateProgressBarValue((int)totalRuns);
											
										} catch (Exception e) {
											// A singular covariance matrix for the triple throws
											// from calculate and lands here, so that triple gets
											// no row.
											e.printStackTrace();
										}
									
										//Check for a stop
										if (resultsPanel.isStopAnalysis()) {
											// Pushing all three loop indices to the dimension
											// leaves the nested loops together.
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
