/*
 * Scores how evenly each selected column's values spread over ten equal bins, on a background
 * worker. For each matched column, the design's scaled values are binned into fractions that sum
 * to one. Those fractions are handed to UniformityCalculation, and its score is added as a
 * title/score row. The constructor sets the headers and starts the worker. A stop request ends the
 * loop after the current column, and at the end the first row is selected and the analysis marked
 * ended.
 */
package nddv.projectionfinder.onedim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * The Uniformity calculations.
 * 
 * 
 */
public class Uniformity1D
{
	/**
	 * 
	 * @param resultsPanel The panel in which to display information regarding the
	 * JTable.
	 * @param ds the DesignSpace to perform the analysis on.
	 * @param variables The variables to analyze.
	 */
	public Uniformity1D(final ProjectionResultsPanel resultsPanel,
			final DesignSpace ds, final Vector<String> variables)
	{
		// N is only the value sent with each progress update.
		final int N = variables.size();
		final String[] titles = new String[] { "x", "Uniformity" };

		// Initializing solutions
		resultsPanel.initializeProjections(titles);

		// Swingworker thread
		SwingWorker worker = new SwingWorker()
		{
			public Object construct()
			{
				// Beginning the analysis will prevent other modules from running
				resultsPanel.analysisHasStarted();

				// The score is highest when the values are spread evenly over the ten bins.
				resultsPanel.getCustomLabel().setText("High values suggest uniformity");

				double totalRuns = N;

				for (int i = 0; i < ds.getDimension(); i++)
				{
					if (variables.contains(ds.getColumn(i).getTitle()))
					{
						try
						{
							// Bins in x-axis
							float[] probs = new float[10];

							// Adding counts to bin
							for (int k = 0; k < ds.getDesignCount(); k++)
							{
								// x position
								int xScaled = Math.min((int) (10
										* ds.getScaledValue(i, k)), 9);
								// The bin is (int)(10 * scaled), capped at 9, e.g. 0.37 gives 3.7,
								// so bin 3, and 1.0 gives bin 9. Scaled values above -0.1 land in
								// bins 0 to 9; lower ones throw and go to the catch below. Each
								// design adds 1 / designCount, so the bins sum to one.
								probs[xScaled] = probs[xScaled] + 1
										/ (float) ds.getDesignCount();
							}

							// The bin fractions meet the calculator's sum-to-one precondition
							// whenever every design lands in a bin.
							UniformityCalculation uniformCalc = new UniformityCalculation(
									probs);

							Object[] mapping = new Object[2];
							mapping[0] = ds.getColumn(i).getTitle();
							// The score is boxed as a Float to fill the table's second column.
							mapping[1] = new Float(uniformCalc.getUniformity());
							resultsPanel.addProjection(mapping);

							// Updating Progress bar
							resultsPanel.updateProgressBarValue((int) totalRuns);
						}
						catch (Exception e)
						{
							// A failing column, such as one with an out-of-range bin, gets no row,
							// and the loop continues.
							e.printStackTrace();
						}

						// If stop has been pressed stop analysis
						if (resultsPanel.isStopAnalysis() == true)
							i = ds.getDimension();
					}
				}

				// The first row is selected after the loop, whatever number of rows were added.
				resultsPanel.getTable().getSelectionModel().setSelectionInterval(0, 0);

				// Analysis has completed
				resultsPanel.analysisHasEnded();

				// Returning empty string at the end of this method
				return "";
			}
		};

		// Start worker
		worker.start();
	}
}
