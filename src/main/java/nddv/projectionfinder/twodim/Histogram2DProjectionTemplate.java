/*
 * Connects a 2D histogram plot to the projection finder. It names the four analyses offered,
 * starts the chosen one on the plot's design space, and draws a chosen projection both in a small
 * off-screen preview and on the original plot. calculateProjections must run first, since it
 * creates the preview panel that cleanUpResources and getPlotDisplay use.
 */
package nddv.projectionfinder.twodim;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import nddv.histogram.h2d.Histogram2DPanel;
import nddv.projectionfinder.template.AbstractProjectionTemplate;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Class that allows a 2D Histogram plot to be plot on the results screen.
 * 
 */
public class Histogram2DProjectionTemplate extends
		AbstractProjectionTemplate {

	// different 2d Histogram analyses
	static final String[] projectionAnalysese = { "Multivariate Normality",
			"Outliers", "Uniformity", "Number of Clusters" };

	// original plot set to the 2d plot
	private Histogram2DPanel plot = null;

	// plot that will be displayed
	private Histogram2DPanel hist2DPlotDisplay = null;

	// method selected
	private int selectedMethod = -1;

	/**
	 * Constructor
	 * 
	 * @param plot
	 */
	public Histogram2DProjectionTemplate(final Histogram2DPanel plot) {
		super(plot.getDesignSpace());
		this.plot = plot;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.projectionfinder.template.AbstractProjectionTemplate#calculateProjections(nddv.projectionfinder.wizard.ProjectionResultsPanel,
	 *      int, java.util.Vector)
	 */
	public void calculateProjections(
			final ProjectionResultsPanel resultsPanel,
			final int analysisIndex, final Vector<String> variables) {

		// A new preview panel is built on each analysis run and sized 275 by 275. It is separate
		// from the plot the template was made with.
		hist2DPlotDisplay = new Histogram2DPanel();
		hist2DPlotDisplay.initializeDesignSpace(plot.getDesignSpace());

		hist2DPlotDisplay.getCanvas().setSize(275, 275);
		selectedMethod = analysisIndex;
		// analysisIndex must be 0 to 3, its position in projectionAnalysese, and each position
		// starts the matching analysis below. Any other index fails on this array lookup before
		// anything starts.
		resultsPanel.setTableBorderTitle(projectionAnalysese[selectedMethod]);

		if (selectedMethod == 0) {
			// Run normality test
			new Normality2D(resultsPanel, ds, variables);
		} else if (selectedMethod == 1) {
			// Run outlier test
			new Outliers2D(resultsPanel, ds, variables);
		} else if (selectedMethod == 2) {
			// Run uniformity test
			new Uniformity2D(resultsPanel, ds, variables);
		} else if (selectedMethod == 3) { // Run cluster analysis
			new Clusters2D(resultsPanel, ds, variables);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.projectionfinder.template.AbstractProjectionTemplate#cleanUpResources()
	 */
	public void cleanUpResources() {
		hist2DPlotDisplay.deletePanel();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.projectionfinder.template.AbstractProjectionTemplate#getPlotDisplay(java.lang.String[])
	 */
	public JPanel getPlotDisplay(final String[] mapping) {
		// mapping holds column titles from a results row, x first and then y. The same preview
		// panel is reused for each mapping and is rendered off screen before its label display is
		// wrapped in a new panel.
		hist2DPlotDisplay.setXColumn(mapping[0]);
		hist2DPlotDisplay.setYColumn(mapping[1]);

		hist2DPlotDisplay.getCanvas().GetRenderWindow().OffScreenRenderingOn();

		hist2DPlotDisplay.recalculate();
		hist2DPlotDisplay.redraw();
		hist2DPlotDisplay.getCanvas().Render();

		final JPanel panel = new JPanel();
		panel.add(hist2DPlotDisplay.getHistogramLabelDisplay());
		return panel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.projectionfinder.template.AbstractProjectionTemplate#getProjectionAnaylses()
	 */
	public String[] getProjectionAnaylses() {
		return projectionAnalysese;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.projectionfinder.template.AbstractProjectionTemplate#setPlotToMapping(java.lang.String[])
	 */
	public void setPlotToMapping(final String[] mapping) {
		// The column change and redraw of the original plot are queued on the Swing event thread.
		// The catch only sees failures in queueing, not in the run itself.
		try {
			final Runnable runnable = new Runnable() {
				public void run() {
					plot.setXColumn(mapping[0]);
					plot.setYColumn(mapping[1]);

					plot.recalculate();
					plot.redraw();
					plot.getCanvas().Render();
					plot.getMappingPanel()
							.setMappingPaneltoModel();
				}
			};
			SwingUtilities.invokeLater(runnable);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isThreeD() {
		return true;
	}
}
