/*
 * Overlays a line on a bar chart in one CategoryPlot. Bar values go into dataset 0 with a
 * BarRenderer, and line values go into dataset 1 with a LineAndShapeRenderer, both on the same
 * value axis. Each PlotData title becomes a category and its value the height, so a bar and a line
 * point with equal titles share one x position. The chart is built directly from the plot rather
 * than through ChartFactory.
 */
package nddv.commonplots;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Bar chart combined with a line chart.
 */
public class BarLineChart extends JPanel {
	
	

		
	/**
	 * Constructor for the bar and line chart.
	 * @param title  	Title for the graph (not shown)
	 * @param barValues	Values shown as bars
	 * @param lineValues	Values shown as a line
	 * @param xLabel  	Label for the x-axis
	 * @param yLabel  	Label for the y-axis
	 * @param barLabel	Series name for the bars
	 * @param lineLabel	Series name for the line
	 */
	
	public BarLineChart(final String title, List<PlotData> barValues, List<PlotData> lineValues, String xLabel, String yLabel, String barLabel, String lineLabel) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		
		// All bars share the series key barLabel, so a repeated title replaces the earlier value
		// instead of adding a bar.
		DefaultCategoryDataset dataset1 = new DefaultCategoryDataset();
		for ( PlotData data : barValues){
			dataset1.addValue(data.getValue(), barLabel, data.getTitle());
		}
		CategoryItemRenderer renderer = new BarRenderer();

		final CategoryPlot plot = new CategoryPlot();
		plot.setDataset(dataset1);
		plot.setRenderer( renderer );
		plot.setDomainAxis(new CategoryAxis( xLabel ));
		plot.setRangeAxis(new NumberAxis( yLabel ));
		plot.setOrientation(PlotOrientation.VERTICAL);
		plot.setRangeGridlinesVisible(true);
		plot.setDomainGridlinesVisible(true);

		
		DefaultCategoryDataset dataset2 = new DefaultCategoryDataset();
		for ( PlotData data : lineValues){
			// The line uses lineLabel as its series key, so the legend lists it next to barLabel.
			dataset2.addValue(data.getValue(), lineLabel, data.getTitle());
		}
		CategoryItemRenderer renderer2 =  new LineAndShapeRenderer();
        plot.setDataset(1, dataset2);
        plot.setRenderer(1, renderer2);
        
        CategoryItemRenderer renderer3 =  new LineAndShapeRenderer();
        plot.setRenderer(2, renderer3);
        plot.mapDatasetToRangeAxis(2,1);
        // FORWARD draws dataset 0 before dataset 1, so the line is painted on top of the bars.
        plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
		
		// new JFreeChart(plot) adds a legend by default, and it shows barLabel and lineLabel.
		JFreeChart chart = new JFreeChart(plot);
		// The title argument is never displayed, because the chart title is set to an empty
		// string.
		chart.setTitle("");
		chart.setBackgroundPaint(Color.white);

		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setMinimumDrawHeight(0);
		chartPanel.setMinimumDrawWidth(0);
		chartPanel.setMaximumDrawHeight(1200);
		chartPanel.setMaximumDrawWidth(1920);
		// The preferred size is 500 by 270, and the draw limits let the chart render at any panel
		// size up to 1920 by 1200.
		chartPanel.setPreferredSize(new java.awt.Dimension(500, 270));

		add(chartPanel );

	}
	
	/**
	 * Main method for testing the Bar Charts.
	 * @param args
	 */
    public static void main( String[] args ) {
    	// Both demo lists use the same four titles, so each category gets one bar and one line
    	// point. Only Sustainment differs, with 4.0 against 5.0.
    	List<PlotData> barValues = new ArrayList<PlotData>();
    	barValues.add(new PlotData("Research", 1.0));
    	barValues.add(new PlotData("Production", 3.0));
    	barValues.add(new PlotData("Sustainment", 4.0));
    	barValues.add(new PlotData("Disposal", 5.0));

    	List<PlotData> lineValues = new ArrayList<PlotData>();
    	lineValues.add(new PlotData("Research", 1.0));
    	lineValues.add(new PlotData("Production", 3.0));
    	lineValues.add(new PlotData("Sustainment", 5.0));
    	lineValues.add(new PlotData("Disposal", 5.0));

    	JFrame frame = new JFrame("Cost");
    	frame.getContentPane().add(new BarLineChart("", barValues, lineValues, "", "cost", "Estimated", "Available Budget"));
    	
    	frame.pack();
    	frame.setVisible(true);
    	
    	frame.addWindowListener( new WindowListener(){
    		public void windowActivated(WindowEvent e) {}
    		public void windowClosed(WindowEvent e) {}
    		// Closing the window ends the JVM.
    		public void windowClosing(WindowEvent e) { System.exit(0); }
    		public void windowDeactivated(WindowEvent e) {}
    		public void windowDeiconified(WindowEvent e) {}
    		public void windowIconified(WindowEvent e) {}
    		public void windowOpened(WindowEvent e) {}      	
    	});

    }
  
}
