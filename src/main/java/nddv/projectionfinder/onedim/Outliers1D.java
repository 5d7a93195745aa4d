/*
 * Counts estimated outliers for each selected column on a background worker and adds one
 * title/count row per column to the results panel. The constructor sets the headers and starts the
 * worker immediately. The worker marks the start, walks the design-space columns in order, and
 * treats each one whose title is in variables as its own single-column case. A stop request ends
 * the loop after the current column. When the loop finishes, the worker selects the first row and
 * marks the analysis as ended.
 */
package nddv.projectionfinder.onedim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.projectionfinder.threedim.MultivariateOutliers;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * 
 * Outlier detection for the 1-D projection finder.
 * 
 * 
 */
public class Outliers1D
{
	/**
	 * 
	 * @param resultsPanel
	 *            The panel in which to display information regarding the
	 *            JTable.
	 * @param ds the DesignSpace to perform the analysis on.
	 * @param variables
	 *            The variables to analyze.
	 */
	@SuppressWarnings("unchecked")
	public Outliers1D(final ProjectionResultsPanel resultsPanel,
			final DesignSpace ds, final Vector<String> variables)
	{
		// N is only used as the value handed to the progress bar update.
		final int N = variables.size();
		final String[] titles = new String[] { "x", "Outliers" };

		// Initializing solutions
		resultsPanel.initializeProjections(titles);

		// Swingworker thread
		SwingWorker worker = new SwingWorker()
		{
			@SuppressWarnings("unchecked")
			public Object construct()
			{
				// Beginning the analysis will prevent other modules from running
				resultsPanel.analysisHasStarted();

				// This label text explains what the second table column holds.
				resultsPanel.getCustomLabel().setText("Estimation of the number of outliers");

				double totalRuns = N;

				for (int i = 0; i < ds.getDimension(); i++)
				{
					if (variables.contains(ds.getColumn(i).getTitle()))
					{
						try
						{
							// A one-element index array lets the multivariate outlier counter work
							// on this column alone.
							int[] indices = {i};
							MultivariateOutliers mvn = new MultivariateOutliers(ds, indices);
							Object[] mapping = new Object[2];
							mapping[0] = ds.getColumn(i).getTitle();
							// The count is boxed as an Integer so that the table holds whole
							// numbers.
							mapping[1] = new Integer(mvn.getNumberofOutliers());
							resultsPanel.addProjection(mapping);

							// Updating Progress bar
							resultsPanel.updateProgressBarValue((int) totalRuns);
						}
						catch (Exception e)
						{
							// A failure on one column is printed and skipped, and the remaining
							// columns are still analyzed.
							e.printStackTrace();
						}

						// If stop has been pressed stop analysis
						if (resultsPanel.isStopAnalysis() == true)
							i = ds.getDimension();

					}
				}

				// The first row is selected after the loop regardless of how many rows were added.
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
