/*
 * Wraps a JFreeChart vertical bar chart of a CategoryDataset in a panel, with integer range ticks,
 * an optional fixed range and fixed series colours. The five-argument constructor delegates to the
 * seven-argument one with no bounds. The private single-argument constructor builds a fixed Cost
 * chart with its own colours and rotated labels. Dataset rows are the bar series, and columns are
 * the categories along the x axis.
 */
package nddv.commonplots;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

import nddv.data.colortables.ColorGradientPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Bar Charts
 */
public class BarCharts extends JPanel {
	
	public BarCharts(final CategoryDataset data, String title, String yLabel, String xLabel, boolean legend) {

		// Null bounds leave the range axis on its automatic range.
		this(data, title, yLabel, xLabel, legend, null, null);
	}

		
	/**
	 * Constructor for Bar Charts.
	 * @param data	Data in CategoryDataset form.
	 * @param title  	Title for the graph
	 * @param yLabel  	Label for the y-axis
	 * @param xLabel  	Label for the x-axis
	 * @param legend 	If the legend is to be shown or not.
	 * @param lowerBound lower bound of the range axis, or null
	 * @param upperBound upper bound of the range axis, or null
	 */
	public BarCharts(final CategoryDataset data, String title, String yLabel, String xLabel, boolean legend,
			Float lowerBound, Float upperBound) {
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			
		// Create plot with the bars
		JFreeChart chart = ChartFactory.createBarChart(title, xLabel, yLabel, data, PlotOrientation.VERTICAL, legend, true, false);
		chart.setBackgroundPaint(Color.white);

		CategoryPlot plot = chart.getCategoryPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.black);
		plot.setRangeGridlinePaint(Color.black);
		CategoryAxis axis = plot.getDomainAxis();
		axis.setCategoryMargin(0.4);
		
		// This replaces the light grey set above, so the plot area ends up white.
		plot.setBackgroundPaint(Color.WHITE);
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		
		// The range is fixed only when both bounds are given. If either is null, the axis keeps
		// auto-ranging.
		if (lowerBound != null && upperBound != null){
			rangeAxis.setRange(lowerBound, upperBound);
		}

		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setDrawBarOutline(false);
		
		int colormap = ColorGradientPanel.REDGREENBLUEGRADIENT;
		// Each series gets a colour from gradient 3 at position i divided by the row count. With
		// four series the positions are 0, 0.25, 0.5 and 0.75.
		for ( int i = 0; i < data.getRowCount(); i++){
			renderer.setSeriesPaint(i, ColorGradientPanel.getColor(colormap, (float) i / (float) data.getRowCount()));
		}
		
		CategoryAxis domainAxis = plot.getDomainAxis();
		// More than 15 categories turns the labels vertical so they don't overlap.
		if (data.getColumnCount() > 15){
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);
		}

		// These calls overwrite the gradient colours of the first three series, so gradient
		// colours show only from the fourth series on.
		renderer.setSeriesPaint(0, new Color(100, 0, 0));
		renderer.setSeriesPaint(1, new Color(0, 100, 0));
		renderer.setSeriesPaint(2, new Color(0, 0, 100));

		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setMinimumDrawHeight(0);
		chartPanel.setMinimumDrawWidth(0);
		chartPanel.setMaximumDrawHeight(1200);
		chartPanel.setMaximumDrawWidth(1920);

		add(chartPanel );

	}
		
	/**
	 * Builds a chart with no title, an empty category label, a Cost value label and a legend,
	 * using fixed blue, green, red and orange series colours.
	 */
	private BarCharts(final CategoryDataset data) {
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			
		// Create plot with the bars
		JFreeChart chart = ChartFactory.createBarChart("", "", "Cost", data, PlotOrientation.VERTICAL, true, true, false);
		chart.setBackgroundPaint(Color.white);

		CategoryPlot plot = chart.getCategoryPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		CategoryAxis axis = plot.getDomainAxis();
		axis.setCategoryMargin(0.4);
		
		plot.setBackgroundPaint(Color.WHITE);
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setDrawBarOutline(false);

		renderer.setSeriesPaint(0, Color.BLUE );
		renderer.setSeriesPaint(1, Color.GREEN );
		renderer.setSeriesPaint(2, Color.RED );
		renderer.setSeriesPaint(3, Color.ORANGE );

		CategoryAxis domainAxis = plot.getDomainAxis();
		// Category labels are tilted upward by pi over six, which is 30 degrees.
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));

		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setMinimumDrawHeight(0);
		chartPanel.setMinimumDrawWidth(0);
		chartPanel.setMaximumDrawHeight(1200);
		chartPanel.setMaximumDrawWidth(1920);

		add(chartPanel );

	}
	
	/**
	 * Main method for testing the Bar Charts.
	 * @param args
	 */
    public static void main( String[] args ) {
    	String series1 = "R & D";
    	String series2 = "Manufacturing";
    	String series3 = "Sustainment";
    	String series4 = "Disposal";
    	String category1 = "2010";
    	String category2 = "2011";
    	String category3 = "2012";
    	String category4 = "2013";
    	
    	// Four series across four year categories give the dataset four rows. Disposal, at index
    	// 3, is the only series that keeps its gradient colour.
    	DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    	dataset.addValue(1.0, series1, category1);
    	dataset.addValue(0.2, series2, category1);
    	dataset.addValue(0.0, series3, category1);
    	dataset.addValue(0.0, series4, category1);
    	
    	dataset.addValue(0.2, series1, category2);
    	dataset.addValue(2.0, series2, category2);
    	dataset.addValue(2.0, series3, category2);
    	dataset.addValue(0.0, series4, category2);
    	
    	dataset.addValue(0.0, series1, category3);
    	dataset.addValue(0.2, series2, category3);
    	dataset.addValue(7.0, series3, category3);
    	dataset.addValue(0.1, series4, category3);
    	
    	dataset.addValue(0.0, series1, category4);
    	dataset.addValue(0.0, series2, category4);
    	dataset.addValue(2.0, series3, category4);
    	dataset.addValue(4.0, series4, category4);
    	
    	JFrame frame = new JFrame("");
    	// This uses the five-argument constructor, so the range axis scales to the data
    	// automatically.
    	frame.getContentPane().add(new BarCharts(dataset, "","","", true));
    	
    	frame.pack();
    	frame.setVisible(true);
    	
    	frame.addWindowListener( new WindowListener(){
    		public void windowActivated(WindowEvent e) {}
    		public void windowClosed(WindowEvent e) {}
    		public void windowClosing(WindowEvent e) { System.exit(0); }
    		public void windowDeactivated(WindowEvent e) {}
    		public void windowDeiconified(WindowEvent e) {}
    		public void windowIconified(WindowEvent e) {}
    		public void windowOpened(WindowEvent e) {}      	
    	});

    }
  
}
