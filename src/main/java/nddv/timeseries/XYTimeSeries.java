/*
 * Builds a JFreeChart time series chart that plots one numeric column of a design space against a
 * date/time column, with one point per design. Designs are split into a visible series drawn red
 * and a not-visible series drawn light gray. refresh turns the current design space, time variable
 * and vertical column into a dataset, then a chart, then a new ChartPanel. The setters only store
 * values, so refresh must follow them before getChartPanel reflects a change.
 */
package nddv.timeseries;

import java.awt.Color;
import java.text.SimpleDateFormat;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.DateTimeVariable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;
import org.joda.time.DateTime;

/****************************************************
 * Class XYTimeSeries creates a time series chart of a column
 * against a date/time variable
 ****************************************************
 */
public class XYTimeSeries {
	private ChartPanel chartPanel;
	private DateTimeVariable variable;
	private Column verticalColumn;
	private DesignSpace ds;
	
	/**
	 * Leaves the variable, vertical column and chart panel null. Both columns must be set and
	 * refresh called before getChartPanel returns a panel.
	 */
	public XYTimeSeries(DesignSpace ds){
		setDesignSpace(ds);
	}
	
	public XYTimeSeries(DesignSpace ds, DateTimeVariable variable, Column verticalColumn)
	  {
	    this.ds = ds;
	    this.variable = variable;
	    this.verticalColumn = verticalColumn;
	    refresh();
	  }

	public DateTimeVariable getVariable() {
		return variable;
	}

	public void setVariable(DateTimeVariable variable) {
		this.variable = variable;
	}

	public DesignSpace getDesignSpace() {
		return ds;
	}

	public void setDesignSpace(DesignSpace ds) {
		this.ds = ds;
	}

	public Column getVerticalColumn() {
		return verticalColumn;
	}

	public void setVerticalColumn(Column verticalColumn) {
		this.verticalColumn = verticalColumn;
	}
	
	/**
	 * Each call replaces chartPanel with a new, unbuffered panel, so anyone holding the previous
	 * panel must swap in the result of getChartPanel.
	 */
	public void refresh(){
		XYDataset dataset = createDataset();
		JFreeChart chart = createChart(dataset);	
		chartPanel = new ChartPanel(chart,false);
		// A minimum draw size of 0 and a maximum of 1920x1200 make the chart render at the panel's
		// real size up to that bound, rather than being scaled from another size.
		chartPanel.setMinimumDrawHeight(0);
		chartPanel.setMinimumDrawWidth(0);
		chartPanel.setMaximumDrawHeight(1200);
		chartPanel.setMaximumDrawWidth(1920);	
		// Mouse drag zooms the plot, and false leaves the zoom rectangle unfilled.
		chartPanel.setMouseZoomable(true, false);	
	  }
	
	private JFreeChart createChart(XYDataset dataset)
	  {
	    // The chart has an empty title, no legend, tooltips on and no URLs. The axis labels come
	    // from the two column titles, so both columns must be set before this is called.
	    JFreeChart chart = ChartFactory.createTimeSeriesChart(
	        "", variable.getTitle(), verticalColumn.getTitle(),
	        dataset, false, true, false);
	    chart.setBackgroundPaint(Color.white);
	    
	    XYPlot plot = (XYPlot) chart.getPlot();
	    plot.setBackgroundPaint(Color.white);
	    plot.setDomainGridlinePaint(Color.black);
	    plot.setRangeGridlinePaint(Color.black);
	    plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
	    plot.setDomainCrosshairVisible(true);
	    plot.setRangeCrosshairVisible(true);
	    
	    // Series indexes follow the order of addSeries in createDataset: 0 is the visible series
	    // and 1 the not-visible one.
	    XYItemRenderer r = plot.getRenderer();
	    r.setSeriesPaint(0, Color.red);
	    r.setSeriesPaint(1, Color.lightGray);
	    if (r instanceof XYLineAndShapeRenderer) {
	      XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) r;
	      // Each design is drawn as a marker with no connecting line.
	      renderer.setBaseShapesVisible(true);
	      renderer.setBaseLinesVisible(false);
	    }
	    DateAxis axis = (DateAxis) plot.getDomainAxis();
	    axis.setDateFormatOverride(new SimpleDateFormat("MM/dd/yyyy hh:mm:ssa"));
	    return chart;
	  }
	
	  public ChartPanel getChartPanel() {
		  return chartPanel;
	  }

	  private XYDataset createDataset()
	  {
	    // Both series are keyed by whole seconds, and addOrUpdate keeps one value per second. If
	    // two designs are stamped within the same second, only the later design's value stays in
	    // that series.
	    TimeSeries s1 = new TimeSeries("Visible", Second.class);
	    TimeSeries s2 = new TimeSeries("Not Visible", Second.class);
	    
	    for(int i=0; i < ds.getDesignCount(); i++) {
	      DateTime dt = variable.getDateTimeValue(i);
	      // The Joda fields are copied one by one and milliseconds are dropped. For example,
	      // 14:05:07.250 becomes the Second 14:05:07 of the same day.
	      Second sec = new Second(
	          dt.getSecondOfMinute(), dt.getMinuteOfHour(),
	          dt.getHourOfDay(), dt.getDayOfMonth(),
	          dt.getMonthOfYear(), dt.getYear());
	      float value = verticalColumn.getValue(i);
	      // Visibility is read for each design when the dataset is built, which is why the frame
	      // rebuilds the chart after brush or pick changes.
	      if ( ds.isVisible(i) ) { s1.addOrUpdate(sec, value); }
	      else { s2.addOrUpdate(sec, value); }
	    }
	    TimeSeriesCollection dataset = new TimeSeriesCollection();
	    dataset.addSeries(s1);
	    dataset.addSeries(s2);
	    return dataset;
	  }	
}
