/*
 * Draws a normalized histogram of one MCMCColumn and rebins it whenever the plot reports a general
 * change, such as a zoom, so the bins always span the visible x range. The column is kept in a
 * field so that both the zoom listener and setDataset can rebuild bins from it. Each rebuild
 * reuses the current x range and takes its bin count from the dataset on screen.
 */
package sasm.client.gui;

import javax.swing.BorderFactory;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.ChartChangeEventType;
import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.event.PlotChangeListener;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.Range;
import org.jfree.data.statistics.HistogramType;

import sasm.client.data.MCMCColumn;
import sasm.util.DoubleHistogramDataset;

public class XYHistogramPlot extends SASMChartPanel {


	
	/**
	 * Column the bins are built from; the zoom listener reads it, so it is set before that
	 * listener is attached.
	 */
	private MCMCColumn data;
	
	private XYHistogramPlot(DoubleHistogramDataset dataset, 
							NumberAxis xAxis, 
							ValueAxis yAxis,
							XYBarRenderer renderer) {
		
		super(new JFreeChart(createPlot(dataset, xAxis, yAxis, renderer)));

		// Lets the x axis fit the data range instead of being stretched to include zero.
		xAxis.setAutoRangeIncludesZero(false);
		
	}
		
	public XYHistogramPlot(MCMCColumn col, int nBins){
		this(createDataset(col, nBins), 
			 new NumberAxis("Value"), 
			 new NumberAxis(), 
			 new XYBarRenderer());
		
		data = col; 
		
		setTitle(col.getTitle());
			
		border = BorderFactory.createTitledBorder(title);
		setBorder(border);
		
		addPdfPrinting();
		
		Plot plot = getChart().getPlot();
		// Attached last, after data is set, so the first rebuild already has a column to read.
		plot.addChangeListener(new ZoomChangeListener());
		
	}
	
	
	private static XYPlot createPlot(DoubleHistogramDataset dataset, 
									 ValueAxis domainAxis, 
									 ValueAxis valueAxis, 
									 XYBarRenderer renderer) {
		
		XYPlot plot = new XYPlot(dataset, domainAxis, valueAxis, renderer);		
		renderer.setSeriesVisibleInLegend(false);
		
		return plot;
	}
	
	
	private static DoubleHistogramDataset createDataset(MCMCColumn col, int nBins) {
		DoubleHistogramDataset dataset = new DoubleHistogramDataset();
		
		dataset.addSeries(1, col, nBins);
		// Bar heights are scaled so that the total bar area is 1, giving a density shape rather
		// than raw counts.
		dataset.setType(HistogramType.SCALE_AREA_TO_1);
		return dataset;
	}

	/**
	 * Same as the two-argument form, but bins only over [min, max].
	 */
	private static DoubleHistogramDataset createDataset(MCMCColumn col, int nBins, double min, double max) {
		DoubleHistogramDataset dataset = new DoubleHistogramDataset();
		
		dataset.addSeries(1, col, nBins, min, max);
		dataset.setType(HistogramType.SCALE_AREA_TO_1);
		return dataset;
	}
	
	
	public void setDataset(MCMCColumn col, int nBins) {
		
		JFreeChart chart = getChart();
		XYPlot plot = chart.getXYPlot();
		
		// keep the current x range of the plot
		ValueAxis xAxis = plot.getDomainAxis();
		// The range is read before the new dataset is set, so the current zoom is kept and the new
		// column is binned over that view.
		Range range = xAxis.getRange();
		double min = range.getLowerBound();
		double max = range.getUpperBound();

		data = col;
		
		plot.setDataset(createDataset(col, nBins, min, max));
	}
	

	
	/*
	 * Rebuilds the histogram bins over the visible x range when the plot
	 * changes, e.g. after zooming.
	 */
	private class ZoomChangeListener implements PlotChangeListener {

		public void plotChanged(PlotChangeEvent event) {
			
			if(event.getType() == ChartChangeEventType.GENERAL) {
				
				XYPlot plot = (XYPlot)event.getPlot();
				DoubleHistogramDataset dataset = (DoubleHistogramDataset)plot.getDataset();
				// The bin count is taken from the current dataset's first series, so zooming keeps
				// the number of bars and only narrows them; e.g. 50 bins over a view zoomed from
				// [0, 10] to [2, 4] become 50 bins 0.04 wide.
				int nBins = dataset.getItemCount(0);
				
				ValueAxis xAxis = plot.getDomainAxis();
				Range range = xAxis.getRange();
				double min = range.getLowerBound();
				double max = range.getUpperBound();

				plot.setDataset(createDataset(data, nBins, min, max));
				
			}
			
		}
	
	}

	
}
