/*
 * Computes the skewness of each selected column on a background worker and adds title/skewness
 * rows to the results panel. The constructor sets the headers and starts the worker. The worker
 * marks the start, visits the design-space columns in order, and keeps those whose titles appear
 * in variables. A stop request ends the loop after the current column. At the end the worker
 * selects the first row and marks the analysis finished.
 */
package nddv.projectionfinder.onedim;

import engine.sample.SwingWorker;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.data.stat.Operations;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Calculation for skewness.
 * 
 * 
 */
public class Skewness1D
{
	/**
	 * 
	 * @param resultsPanel The panel in which to display information regarding the
	 * JTable.
	 * @param ds the DesignSpace to perform the analysis on.
	 * @param variables The variables to analyze.
	 */
	public Skewness1D(final ProjectionResultsPanel resultsPanel,
			final DesignSpace ds, final Vector<String> variables)
	{
		// N is passed unchanged as the progress value on every update.
		final int N = variables.size();
		final String[] titles = new String[] { "x", "skewness" };

		// Initializing solutions
		resultsPanel.initializeProjections(titles);

		// Swingworker thread
		SwingWorker worker = new SwingWorker()
		{
			public Object construct()
			{
				// Beginning the analysis will prevent other modules from running
				resultsPanel.analysisHasStarted();

				resultsPanel.getCustomLabel().setText("Skewness near 0 implies symmetric data");

				double totalRuns = N;

				for (int i = 0; i < ds.getDimension(); i++)
				{
					// Matching is by column title, so the rows follow design-space order.
					if (variables.contains(ds.getColumn(i).getTitle()))
					{
						try
						{
							Object[] mapping = new Object[2];
							mapping[0] = ds.getColumn(i).getTitle();
							// Skewness is computed over the column's full numerical data.
							mapping[1] = new Double(Operations.getSkewness(ds.getColumn(i)
									.getColumnNumericalData()));
							resultsPanel.addProjection(mapping);

							// Updating Progress bar
							resultsPanel.updateProgressBarValue((int) totalRuns);
						}
						catch (Exception e)
						{
							// An exception for one column is printed and that column is left out
							// of the table.
							e.printStackTrace();
						}

						// If stop has been pressed stop analysis
						if (resultsPanel.isStopAnalysis() == true)
							i = ds.getDimension();

					}
				}

				// The first row is selected once the loop ends, even if stop was pressed.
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
