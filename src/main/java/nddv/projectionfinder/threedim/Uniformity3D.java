/*
 * Rates how evenly the rows fill each three-column projection whose titles are all among the
 * chosen variables. For every triple the scaled values are binned into a 10 by 10 by 10 grid of
 * row fractions. The grid is scored by UniformityCalculation and the score is added to the results
 * panel. A SwingWorker started by the constructor does the work and selects the first row when
 * done.
 */
package nddv.projectionfinder.threedim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.projectionfinder.onedim.UniformityCalculation;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Class that runs the call to 3d uniformity analysis.
 * 
 */
public class Uniformity3D {

	public Uniformity3D(final ProjectionResultsPanel resultsPanel,
			final DesignSpace ds, final Vector<String> variables) {
		final int N = variables.size();
		final String[] titles = { "x", "y", "z", "Uniformity" };
		resultsPanel.initializeProjections(titles);
		final SwingWorker worker = new SwingWorker() {

			public Object construct() {
				resultsPanel.analysisHasStarted();
				resultsPanel.getCustomLabel().setText(
						"High values suggest uniformity");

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
											final float[] probs = new float[1000];
											for (int p = 0; p < 1000; p++) {
												probs[p] = 0.0f;
											}
											for (int r = 0; r < ds.getDesignCount(); r++) {
												// Scaled values are taken to lie in 0 to 1. The
												// truncating cast gives bins 0.1 wide, with 1 kept
												// in bin 9. For example, 0.37 gives 3.7 and so
												// falls in bin 3.
												final int xScaled = Math.min(9, (int) (10.0f * ds
														.getScaledValue(i, r)));
												final int yScaled = Math.min(9, (int) (10.0f * ds
														.getScaledValue(j, r)));
												final int zScaled = Math.min(9, (int) (10.0f * ds
														.getScaledValue(k, r)));
												// The cell index puts z in the hundreds, y in the
												// tens and x in the units. Each row adds one over
												// the row count, so the filled grid sums to 1.
												probs[(zScaled * 100)
														+ (yScaled * 10)
														+ xScaled] += 1.0f
														/ ds.getDesignCount();
											}
											// Use the uniformity class to
											// score the 10x10x10 binning
											final UniformityCalculation uniformCalc = new UniformityCalculation(
													probs);
											final Object[] mapping = {
													ds.getColumn(i).getTitle(),
													ds.getColumn(j).getTitle(),
													ds.getColumn(k).getTitle(),
													new Float(uniformCalc
															.getUniformity()) };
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
				resultsPanel.getTable().getSelectionModel()
						.setSelectionInterval(0, 0);
				resultsPanel.analysisHasEnded();
				return "";
			}
		};
		worker.start();
	}

}
