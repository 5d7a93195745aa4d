/*
 * Plots a long array of values against iteration number on a logarithmic x axis, drawing only 200
 * points taken at log-spaced indices. createLogDataset does the sampling, and createPlot swaps in
 * the log axis. setDataset resamples a new array under the panel's existing title.
 */
package sasm.client.gui;

import javax.swing.BorderFactory;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * This JPanel holds a line plot of values against iterations, with the
 * iterations on a logarithmic axis.
 * 
 */
public class XYLinePlot extends SASMChartPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Base constructor of the class.  This is only used by the convenience
	 * constructor.
	 * 
	 * @param dataset - the XYDataset to use
	 * @param domainAxis - the x axis to use
	 * @param valueAxis - the y axis to use
	 * @param renderer - the XYItemRenderer to use
	 */
	private XYLinePlot(XYDataset dataset,
			         NumberAxis domainAxis,
			         NumberAxis valueAxis,
			         XYItemRenderer renderer) {
		
		super(new JFreeChart(createPlot(dataset, domainAxis, valueAxis, renderer)));		
	}

	/**
	 * Convenience constructor takes parameters and sets defaults.
	 * 
	 * @param col - an array of Double values to plot
	 * @param title - the title of the plot
	 */
	public XYLinePlot(Double[] col, String title) {
		// Always 200 samples, whatever the length of the array.
		this(createLogDataset(col, title, 200),
			 new NumberAxis("Iterations"),
			 new NumberAxis("Value"),
			 new XYLineAndShapeRenderer(true, false));
		
		setTitle(title);
		
		border = BorderFactory.createTitledBorder(title);
		setBorder(border);
		
		addPdfPrinting();
	}

	/**
	 * Creates a basic XYPlot object with a single series set to the given
	 * renderer and a logarithmic domain axis.
	 * 
	 * @param dataset
	 * @param domainAxis
	 * @param valueAxis
	 * @param renderer
	 * @return the plot
	 */
	private static XYPlot createPlot(XYDataset dataset,
	  		 						 NumberAxis domainAxis,
	  		 						 NumberAxis valueAxis,
	  		 						 XYItemRenderer renderer) {
		
		
		XYPlot plot = new XYPlot(dataset, domainAxis, valueAxis, renderer);
		// The NumberAxis passed in as domainAxis is replaced here, so its label never shows, and
		// the log axis carries its own "Iterations" label.
		LogarithmicAxis log = new LogarithmicAxis("Iterations");
		// Lets the log axis accept values at or below zero instead of rejecting them.
		log.setAllowNegativesFlag(true);
		
		plot.setDomainAxis(log);
		renderer.setSeriesVisibleInLegend(false);
		return plot;
		
	}
	
	/**
	 * Creates a dataset with a single series from the given array of Double
	 * values, sampled at size points spaced evenly on a log scale.
	 * 
	 * @param col
	 * @param title
	 * @param size
	 * @return the dataset
	 */
	private static XYDataset createLogDataset(Double[] col, String title, int size) {
		
		XYSeries s1 = new XYSeries(title);
		Double[] data = col;		
        int[] xAxis = new int[size];
		// Sampling starts at index 10, because log10(10) is 1; indices past the end of a shorter
		// array are skipped.
		double minValue = Math.log10(10);
		double maxValue = Math.log10(data.length);
		double logValue = minValue;
		// e.g. with 1000 values, the exponents run 1.00, 1.01, ..., 2.99 in steps of 0.01, giving
		// indices 10, 10, 10, ..., 977; flooring makes early indices repeat, so several points can
		// share one x.
		double stepSize = (maxValue - minValue) / size;
		
		for(int i=0; i<size; i++) {
			xAxis[i] = (int)Math.floor(Math.pow(10, logValue));
			logValue+=stepSize;
		}
		// The last sample is forced to the final index, 999 in the example, because the loop stops
		// one step short of log10(length).
		xAxis[size-1] = data.length-1;
		
		for(int i=0; i<size; i++) {
			if (xAxis[i] >= 0 && xAxis[i] < data.length) {
				s1.add(xAxis[i], data[xAxis[i]]);
			}
		}
			
		XYSeriesCollection dataset = new XYSeriesCollection();
		dataset.addSeries(s1);
		
		return dataset;
	}
		
	public void setDataset(Double[] col) {
		
		JFreeChart chart = getChart();
		XYPlot plot = chart.getXYPlot();
		
		// Reuses the inherited title field as the name of the new series.
		plot.setDataset(createLogDataset(col, title, 200));
	}

}
