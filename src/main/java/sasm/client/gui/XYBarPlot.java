/*
 * Draws one column of values as a bar chart, with each value's array index on the Lag axis and the
 * value itself on the Correlation axis. The public constructor builds the dataset, axes and
 * renderer, and the private one assembles them into a chart. The public constructor then adds the
 * title, a titled border and PDF printing to the panel.
 */
package sasm.client.gui;

import javax.swing.BorderFactory;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import sasm.client.data.FloatColumn;

/**
 * This JPanel holds a bar plot of correlation against lag for a column
 * of data.
 * 
 */
public class XYBarPlot extends SASMChartPanel {

	/**
	 * Base constructor of the class.  This is only used by the convenience
	 * constructor.
	 * 
	 * @param dataset - the IntervalXYDataset to use
	 * @param domainAxis - the x axis to use
	 * @param valueAxis - the y axis to use
	 * @param renderer - the renderer to use
	 */
	private XYBarPlot(IntervalXYDataset dataset,
			         ValueAxis domainAxis,
			         ValueAxis valueAxis,
			         AbstractXYItemRenderer renderer) {
		
		// The plot is built by a static helper because no statements can run before the super
		// call.
		super(new JFreeChart(createPlot(dataset, domainAxis, valueAxis, renderer)));		
	}

	/**
	 * Convenience constructor takes parameters and sets defaults.
	 * 
	 * @param col - the column of Double values to plot
	 */
	public XYBarPlot(FloatColumn col) {
		this(createDataset(col),
			 new NumberAxis("Lag"),
			 new NumberAxis("Correlation"),
			 new XYBarRenderer());
		
		
		setTitle(col.getTitle());
		
		// border and title are fields inherited from SASMChartPanel.
		border = BorderFactory.createTitledBorder(title);
		setBorder(border);
		
		addPdfPrinting();
	}

	/**
	 * Creates a basic XYPlot object with a single series set to the given
	 * renderer.
	 * 
	 * @param dataset
	 * @param domainAxis
	 * @param valueAxis
	 * @param renderer
	 * @return the plot
	 */
	private static XYPlot createPlot(IntervalXYDataset dataset,
	  		 								 ValueAxis domainAxis,
	  		 								 ValueAxis valueAxis,
	  		 								 AbstractXYItemRenderer renderer) {
		XYPlot plot = new XYPlot(dataset, domainAxis, valueAxis, renderer);		
		// Only one series is plotted, so its legend entry is hidden.
		renderer.setSeriesVisibleInLegend(false);
		
		return plot;
	}
	
	/**
	 * Creates a dataset with a single series from the Double values of the
	 * given column.
	 * 
	 * @param col
	 * @return the dataset
	 */
	private static XYSeriesCollection createDataset(FloatColumn col) {
		XYSeries s1 = new XYSeries(col.getTitle());		
		// getData() must hold Double values here, or the cast fails.
		Double[] data = (Double[]) col.getData();
                
		for(int i=0; i<data.length; i++) {
			// x is the array position, so index 0 is lag 0; e.g. data {1.0, 0.4} gives bars at (0,
			// 1.0) and (1, 0.4).
			s1.add(i, data[i]);
		}
		
		XYSeriesCollection dataset = new XYSeriesCollection(s1);
		return dataset;
	}

}
