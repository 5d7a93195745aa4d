/*
 * Plugs one-dimensional histograms into the projection finder. It offers four analyses and starts
 * the matching analysis class for the chosen index, which fills the results panel. It can also
 * build a standalone histogram of one column, or push a column onto the HistogramPanel it was
 * created with. In both display methods, mapping[0] is a column title.
 */
package nddv.projectionfinder.onedim;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;

import nddv.histogram.h1d.Histogram;
import nddv.histogram.h1d.HistogramModel;
import nddv.histogram.h1d.HistogramPanel;
import nddv.projectionfinder.template.AbstractProjectionTemplate;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * 
 * AbstractProjectionTemplate for 1-D projections Histograms view.
 * 
 */
public class Histogram1DProjectionTemplate extends AbstractProjectionTemplate
{
	// Options for Projection Analyses
	static final String[] projectionAnalysese = new String[] { "Skewness",
	                                                           "Kurtosis",
	                                                           "Outliers",
	                                                           "Uniformity" };
	
	/** The plot it is associated with. */
	private HistogramPanel plot = null;
	
	/** Selected projection analysis method. */
	private int selectedMethod = -1;
	
	/**
	 * Constructs a Histogram 1d projection template.
	 * @param plot The HistogramPanel it is attached to.
	 */
	public Histogram1DProjectionTemplate(HistogramPanel plot)
	{
		// The design space comes from the attached panel, and the inherited ds used by the other
		// methods refers to it.
		super(plot.getDesignSpace());
		this.plot = plot;
	}
	
	/** @inheritDoc */
	public boolean isThreeD()
	{
		return false;
	}
	
	/** @inheritDoc */
	public void calculateProjections(ProjectionResultsPanel resultsPanel, int i, Vector<String> variables)
	{
		this.selectedMethod = i;
		// The index picks both the border title and the analysis, so the array order must match
		// the branches; index 1, titled Kurtosis, runs Normality1D. Each analysis starts its own
		// worker, so this method returns before the results arrive.
		resultsPanel.setTableBorderTitle(projectionAnalysese[selectedMethod]);
		if (selectedMethod == 0)
			new Skewness1D(resultsPanel, ds, variables);
		else if (selectedMethod == 1)
			new Normality1D(resultsPanel, ds, variables);
		else if (selectedMethod == 2)
			new Outliers1D(resultsPanel, ds, variables);
		else if (selectedMethod == 3)
			new Uniformity1D(resultsPanel, ds, variables);
	}
	
	/** @inheritDoc */
	public JPanel getPlotDisplay(String[] mapping)
	{
		try
		{
			HistogramModel model = new HistogramModel();
			// Only the design space's included rows are counted in the histogram.
			model.setOverallIndices(ds.getIncludedRows());
			model.setBackGroundColor(Color.WHITE);
			Histogram plot = new Histogram(ds.getColumn(mapping[0]), ds, model);
			JPanel panel = new JPanel();
			panel.setLayout(new GridLayout(1, 1));
			panel.add(plot);
			return panel;
		}
		catch (Exception e)
		{
			// On any failure the method still returns a component, an empty panel, so the caller's
			// layout never receives null.
			e.printStackTrace();
			return new JPanel();
		}
	}
	
	/** @inheritDoc */
	public String[] getProjectionAnaylses()
	{
		return projectionAnalysese;
	}
	
	/** @inheritDoc */
	public void setPlotToMapping(String[] mapping)
	{
		try
		{
			// The column is added to the attached panel, which is then refreshed to show it.
			plot.addVariable(mapping[0]);
			plot.refreshPanel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** @inheritDoc */
	public void cleanUpResources()
	{
		// This template holds nothing extra that needs releasing.
		return;
	}
}
