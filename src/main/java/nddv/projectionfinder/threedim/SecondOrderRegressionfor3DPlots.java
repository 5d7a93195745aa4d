/*
 * Scores every three-column projection whose titles are all among the chosen variables by how well
 * a least-squares fit predicts one column from the other two. Each column takes a turn as the
 * output, and the best R-squared is shown next to the triple in the results panel. The work runs
 * in a SwingWorker started by the constructor, which ends by selecting the first row and telling
 * the panel the analysis has ended.
 */
package nddv.projectionfinder.threedim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.polyRegression.LeastSquaresRegression;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Class that controls the running of the second order regression analysis.
 * 
 */
public class SecondOrderRegressionfor3DPlots {

	public SecondOrderRegressionfor3DPlots(final ProjectionResultsPanel resultsPanel,
			final DesignSpace ds, final Vector<String> variables) {
		final int N = variables.size();
		final String[] titles = { "x", "y", "z", "rsqu" };
		resultsPanel.initializeProjections(titles);
		final SwingWorker worker = new SwingWorker() {

			public Object construct() {
				resultsPanel.analysisHasStarted();
				resultsPanel.getCustomLabel().setText("Rsqu value of 1 is optimal");

				// N choose 3, the number of triples. For example, 4 variables give 4/3, times 3/2,
				// times 2/1, which is 4.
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
												// The three pairs rotate through the triple so that
												// each column is predicted by the other two: i and j
												// predict k, j and k predict i, and k and i predict
												// j.
												final int[] projectionA = { i, j };
												final int[] projectionB = { j, k };
												final int[] projectionC = { k, i };

												final LeastSquaresRegression regression = new LeastSquaresRegression(ds);
												regression.setNormalized();
												regression.setLinear(true);

												// One regression object is reused, so each R-squared
												// must be read before the next getCoefficients call
												// replaces the fit.
												regression.getCoefficients(ds.getIncludedRows(), projectionA, k);
												double rqsu = regression.RSquareValue();
												
												// Second iteration
												regression.getCoefficients(ds.getIncludedRows(), projectionB, i);
												rqsu = Math
														.max(rqsu, regression.RSquareValue());
												
												// Third iteration
												regression.getCoefficients(ds.getIncludedRows(), projectionC, j);
												rqsu = Math
														.max(rqsu, regression.RSquareValue());
												
												final Object[] mapping = {
														ds.getColumn(i).getTitle(),
														ds.getColumn(j).getTitle(),
														ds.getColumn(k).getTitle(),
														new Double(rqsu) };
												resultsPanel.addProjection(mapping);
												resultsPanel
												.updateProgressBarValue((int) totalRuns);

											} catch (final Exception e) {
												e.printStackTrace();
											}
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
				resultsPanel.getTable().getSelectionModel().setSelectionInterval(0, 0);
				resultsPanel.analysisHasEnded();
				return "";
			}
		};
		worker.start();
	}

}
