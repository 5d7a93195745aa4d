/*
 * Computes the kurtosis of each selected column on a background worker and adds one title/kurtosis
 * row per column to the results panel. The constructor sets the table headers and starts the
 * worker at once. The worker marks the analysis as started, walks the design space's columns in
 * order, and skips those whose titles are not in variables. After each matched column it checks
 * the stop flag and ends the loop early if stop is set. Finally it selects the first row and marks
 * the analysis as ended.
 */
package nddv.projectionfinder.onedim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.data.stat.Operations;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Normality calculation for 1-D projection finder module.
 * 
 */
public class Normality1D
{
	/**
	 * 
	 * @param resultsPanel The panel in which to display information regarding the
	 * JTable.
	 * @param ds the DesignSpace to perform the analysis on.
	 * @param variables The variables to analyze.
	 */
	public Normality1D(final ProjectionResultsPanel resultsPanel,
			final DesignSpace ds, final Vector<String> variables)
	{
		// N is only passed on as the progress value; it is the number of requested variables.
		final int N = variables.size();
		final String[] titles = new String[] { "x", "kurtosis" };

		// Initializing solutions
		resultsPanel.initializeProjections(titles);

		// Swingworker thread
		SwingWorker worker = new SwingWorker()
		{
			public Object construct()
			{
				// Beginning the analysis will prevent other modules from running
				resultsPanel.analysisHasStarted();

				resultsPanel.getCustomLabel().setText("Kurtosis near 0 suggests normality");

				double totalRuns = N;

				for (int i = 0; i < ds.getDimension(); i++)
				{
					// Columns match by title and are processed in design-space order, not in the
					// order of variables.
					if (variables.contains(ds.getColumn(i).getTitle()))
					{
						try
						{
							Object[] mapping = new Object[2];
							mapping[0] = ds.getColumn(i).getTitle();
							mapping[1] = new Double(Operations.getKurtosis(ds.getColumn(i)
									.getColumnNumericalData()));
							resultsPanel.addProjection(mapping);

							// Updating Progress bar
							resultsPanel.updateProgressBarValue((int) totalRuns);
						}
						catch (Exception e)
						{
							// A failure on one column is printed and that column gets no row; the
							// loop carries on to the next column.
							e.printStackTrace();
						}

						// If stop has been pressed stop analysis
						if (resultsPanel.isStopAnalysis() == true)
							i = ds.getDimension();

					}
				}

				// The first row is selected even if stop was pressed or no row was added.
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
