/*
 * Draws one filled area per LinePlotData, with the x axis labelled Month and the y axis labelled
 * Cost. The constructor turns each entry's value map into an XYSeries and builds the chart. It
 * then stores the chart's XYPlot in the protected plot field and calls the overridable setRenderer
 * hook before wrapping the chart in a ChartPanel. A subclass changes how the areas are drawn by
 * overriding setRenderer and working on plot.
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

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Basic area plot over time.
 */
public class AreaTimeLinePlot extends JPanel {

	/** Plot used in the AreaTimeLinePlot */
	protected XYPlot plot;
	
	/**
	 * Constructor for AreaTimeLinePlot.
	 * @param linedata	data for each series
	 */
	public AreaTimeLinePlot( List<LinePlotData> linedata) {
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Create dataset, adding series from linedata
		XYSeriesCollection dataset = new XYSeriesCollection();
		// Each map key becomes an x value and its mapped value the y value. XYSeries keeps its
		// items sorted by x by default, so the map's iteration order does not matter.
		for ( LinePlotData line : linedata){
			XYSeries series = new XYSeries(line.getTitle());
			for ( Double key : line.getValues().keySet())
				series.add(key, line.getValues().get(key));
			dataset.addSeries(series);
		}
			
		// Add the data as an area plot
		JFreeChart chart = ChartFactory.createXYAreaChart("", "Month", "Cost", dataset, PlotOrientation.VERTICAL, true, true, false);

		chart.setBackgroundPaint(Color.white);
		// plot is assigned before setRenderer is called, so an override can already use it.
		plot = chart.getXYPlot();

		plot.setBackgroundPaint(Color.white);
		// Gridlines are painted white on the white background, so they don't show.
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);

        // This call runs inside the superclass constructor. An override therefore executes before
        // the subclass's own field initializers and should rely only on plot.
        setRenderer();

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Integer tick units keep the range-axis labels at whole numbers.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		
		ChartPanel chartPanel = new ChartPanel(chart);
		// The zero minimums and the 1920 by 1200 maximums let the chart be drawn at the panel's
		// real size anywhere in that range, instead of being scaled from a fixed-size drawing.
		chartPanel.setMinimumDrawHeight(0);
		chartPanel.setMinimumDrawWidth(0);
		chartPanel.setMaximumDrawHeight(1200);
		chartPanel.setMaximumDrawWidth(1920);
		chartPanel.setPreferredSize(new java.awt.Dimension(500, 270));

		add( chartPanel);
	}
	
	/** Allow for children to set renderer */
	public void setRenderer(){
	}
	
    /**
     * Main for testing. 
     */
    public static void main( String[] args ) {
    	// The demo phases use consecutive month ranges: 1 to 6, 7 to 14, 15 to 29 and 30 to 35.
    	// Each starts and ends at zero, so the areas sit side by side.
    	List<LinePlotData> listdata = new ArrayList<LinePlotData>();
    	LinePlotData data1 = new LinePlotData("R & D");
    	data1.getValues().put(1.0,0.0);
    	data1.getValues().put( 2.0,2.0);
    	data1.getValues().put( 3.0,3.0);
    	data1.getValues().put( 4.0,3.0);
    	data1.getValues().put( 5.0,2.0);
    	data1.getValues().put( 6.0,0.0);
    	
    	LinePlotData data2 = new LinePlotData("Production");
    	data2.getValues().put(7.0,0.0);
    	data2.getValues().put(8.0,4.0);
    	data2.getValues().put(9.0,5.0);
    	data2.getValues().put(10.0,5.0);
    	data2.getValues().put(11.0,5.0);
    	data2.getValues().put(12.0,4.0);
    	data2.getValues().put(13.0,2.0);
    	data2.getValues().put(14.0,0.0);
    	
    	LinePlotData data3 = new LinePlotData("Operations");
    	data3.getValues().put(15.0,0.0);
    	data3.getValues().put(16.0,2.0);
    	data3.getValues().put(17.0,3.0);
    	data3.getValues().put(18.0,4.0);
    	data3.getValues().put(19.0,4.0);
    	data3.getValues().put(20.0,4.0);
    	data3.getValues().put(21.0,4.0);
    	data3.getValues().put(22.0,4.0);
    	data3.getValues().put(23.0,4.0);
    	data3.getValues().put(24.0,4.0);
    	data3.getValues().put(25.0,4.0);
    	data3.getValues().put(26.0,4.0);
    	data3.getValues().put(27.0,3.0);
    	data3.getValues().put(28.0,2.0);
    	data3.getValues().put(29.0,0.0);
    	
    	LinePlotData data4 = new LinePlotData("Disposal");
    	data4.getValues().put(30.0,0.0);
    	data4.getValues().put(31.0,1.0);
    	data4.getValues().put(32.0,2.0);
    	data4.getValues().put(33.0,2.0);
    	data4.getValues().put(34.0,1.0);
    	data4.getValues().put(35.0,0.0);
    	
    	listdata.add(data1);
    	listdata.add(data2);
    	listdata.add(data3);
    	listdata.add(data4);
		AreaTimeLinePlot demo = new AreaTimeLinePlot(listdata );
		JFrame frame = new JFrame("Cost");

		frame.getContentPane().add(demo);

		frame.pack();
		frame.setVisible(true);

		// Closing the window ends the JVM, since this frame is the whole demo.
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
