/*
 * Draws one column of values as unconnected dots, with array index on the Lag axis and value on
 * the Correlation axis. The public constructor builds the dataset, axes and a shapes-only
 * renderer, the private one assembles them into a chart, and the title, border and PDF printing
 * follow. setDataset later replaces only the plotted data, reusing the same dataset builder.
 */
package sasm.client.gui;

import java.awt.geom.Ellipse2D;

import javax.swing.BorderFactory;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import sasm.client.data.FloatColumn;

/**
 * This JPanel holds a dot plot of correlation against lag for a column
 * of data.
 * 
 */
public class XYDotPlot extends SASMChartPanel {

	/**
	 * Base constructor of the class.  This is only used by the convenience
	 * constructor.
	 * 
	 * @param dataset - the IntervalXYDataset to use
	 * @param domainAxis - the x axis to use
	 * @param valueAxis - the y axis to use
	 * @param renderer - the XYLineAndShapeRenderer to use
	 */
	private XYDotPlot(IntervalXYDataset dataset,
			         ValueAxis domainAxis,
			         ValueAxis valueAxis,
			         XYLineAndShapeRenderer renderer) {
		
		// The plot is built by a static helper because no statements can run before the super
		// call.
		super(new JFreeChart(createPlot(dataset, domainAxis, valueAxis, renderer)));		
	}

	/**
	 * Convenience constructor takes parameters and sets defaults.
	 * 
	 * @param col - the column of Double values to plot
	 */
	public XYDotPlot(FloatColumn col) {
		// The arguments (false, true) turn connecting lines off and point shapes on, so the values
		// show as isolated dots.
		this(createDataset(col),
			 new NumberAxis("Lag"),
			 new NumberAxis("Correlation"),
			 new XYLineAndShapeRenderer(false, true));
		
		
		setTitle(col.getTitle());
		
		// border and title are fields inherited from SASMChartPanel.
		border = BorderFactory.createTitledBorder(title);
		setBorder(border);
		
		addPdfPrinting();
	}

	/**
	 * Creates a basic XYPlot object with a single series set to the given
	 * renderer, drawn as small filled dots.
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
	  		 								 XYLineAndShapeRenderer renderer) {
		XYPlot plot = new XYPlot(dataset, domainAxis, valueAxis, renderer);		
		renderer.setSeriesVisibleInLegend(false);
		renderer.setShapesFilled(true);
        // Every point is drawn as a filled circle 2 units across, centred on the data point.
        renderer.setShape(new Ellipse2D.Float(-1,-1,2,2));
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
			// x is the array position, so data {0.9, 0.2} gives dots at (0, 0.9) and (1, 0.2).
			s1.add(i, data[i]);
		}
		
		XYSeriesCollection dataset = new XYSeriesCollection(s1);
		return dataset;
	}
	
	
	/**
	 * Swaps in a dataset built from another column; the axes, renderer, border and panel title are
	 * left as they were.
	 */
	public void setDataset(FloatColumn col) {
		
		JFreeChart chart = getChart();
		XYPlot plot = chart.getXYPlot();
		
		plot.setDataset(createDataset(col));
	}

}
