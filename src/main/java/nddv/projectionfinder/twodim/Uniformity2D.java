/*
 * Scores how evenly each pair of selected variables fills a 10 by 10 grid of their scaled values.
 * It adds one row per pair (x title, y title, uniformity) to the results table. The work runs on a
 * SwingWorker started by the constructor, and the stop flag is checked after each pair.
 */
package nddv.projectionfinder.twodim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.projectionfinder.onedim.UniformityCalculation;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * uniformity analysis for 2-d data
 * 
 */
public class Uniformity2D {

    public Uniformity2D(final ProjectionResultsPanel resultsPanel,
	    final DesignSpace ds,
	    final Vector<String> variables) {
	// The number of selected variables sets the expected number of pairs for the progress bar.
	final int N = variables.size();
	// iterate through everything and put into matrix
	String[] titles = { "x", "y", "Uniformity" };
	resultsPanel.initializeProjections(titles);
	SwingWorker worker = new SwingWorker() {
	    public Object construct() {
		resultsPanel.analysisHasStarted();
		resultsPanel.getCustomLabel().setText(
			"High values suggest uniformity");
		double totalRuns = 1;
		for (int i = 0; i < 2; i++) {
		    // Computes N choose 2. For example, N = 5 gives 2.5·4 = 10.
		    totalRuns *= (N - i) / (double) (2 - i);
		}
		for (int i = 0; i < ds.getDimension(); i++) {
		    if (variables.contains(ds.getColumn(i).getTitle())) {
			for (int j = i + 1; j < ds.getDimension(); j++) {
			    if (variables.contains(ds.getColumn(j).getTitle())) {
				try {
				    // There are 100 cells, one per grid square, each holding the share of designs
				    // that fall in it.
				    float[] probs = new float[100];
				    for (int k = 0; k < 100; k++) {
					probs[k] = 0;
				    }
				    for (int k = 0; k < ds.getDesignCount(); k++) {
					// A scaled value v maps to bin (int)(10v), so 0.15 gives 1 and 1.0 gives
					// 10, capped to 9.
					int xScaled = Math.min(9, (int) (10 * ds
						.getScaledValue(i, k)));
					int yScaled = Math.min(9, (int) (10 * ds
						.getScaledValue(j, k)));
					// Cells are stored row by row (y·10 + x), and each design adds 1/count, so the
					// cells sum to 1.
					probs[yScaled * 10 + xScaled] += 1f / ds
						.getDesignCount();
				    }
				    UniformityCalculation uniformCalc = new UniformityCalculation(
					    probs);
				    Object[] mapping = { ds.getColumn(i)
					    .getTitle(),
					    ds.getColumn(j).getTitle(),
					    new Float(
						    uniformCalc.getUniformity()) };
				    resultsPanel.addProjection(mapping);
				    resultsPanel
					    .updateProgressBarValue((int) totalRuns);
				}
				catch (Exception e) {
				    e.printStackTrace();
				}
				// When Stop has been pressed, i is set to the dimension and the inner loop breaks,
				// so both loops end.
				if (resultsPanel.isStopAnalysis()) {
				    i = ds.getDimension();
				    break;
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
