/*
 * Builds and shows a standalone window with a bar chart in which each year's bar reaches a mean
 * cost and carries a black error bar of one standard deviation on each side. The constructor wires
 * a fixed sample dataset, a category axis, a numeric cost axis and a statistical bar renderer into
 * one plot, wraps the chart in a panel and makes that panel the frame's content. main sizes,
 * centres and shows the frame.
 */
package nddv.commonplots;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.StatisticalBarRenderer;
import org.jfree.data.statistics.DefaultStatisticalCategoryDataset;
import org.jfree.data.statistics.StatisticalCategoryDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

/**
 * A demo for the {@link StatisticalBarRenderer} class.
 */
public class BarRangeChart extends ApplicationFrame {

  /**
   * Creates a new demo instance.
   *
   * @param title  the frame title.
   */
  public BarRangeChart(String title) {
    super(title);

    // Each entry holds a mean and a standard deviation; the renderer draws the bar up to the mean
    // and the whisker from mean minus deviation to mean plus deviation.
    StatisticalCategoryDataset dataset = createDataset();
    CategoryAxis xAxis = new CategoryAxis(""); 
    xAxis.setLowerMargin(0.01);  // percentage of space before first bar
    xAxis.setUpperMargin(0.01); // percentage of space after last bar
    xAxis.setCategoryMargin(0.05); // percentage of space between categories
    ValueAxis yAxis = new NumberAxis("Cost"); //$NON-NLS-1$

    StatisticalBarRenderer renderer = new StatisticalBarRenderer();
    renderer.setErrorIndicatorPaint(Color.black);
    
    CategoryPlot plot = new CategoryPlot(dataset, xAxis, yAxis, renderer);
    // The false argument leaves out the legend, which would show only the single series.
    JFreeChart chart = new JFreeChart(
            "", new Font("Helvetica", Font.BOLD, 14),  //$NON-NLS-1$
            plot, false);
    
    chart.setBackgroundPaint(Color.white);
    
    ChartPanel chartPanel = new ChartPanel(chart);
    // A minimum of zero makes the panel draw the chart at its actual size however small; above
    // 1920 by 1200 pixels the drawing is scaled instead of laid out again.
    chartPanel.setMinimumDrawHeight(0);
    chartPanel.setMinimumDrawWidth(0);
    chartPanel.setMaximumDrawHeight(1200);
    chartPanel.setMaximumDrawWidth(1920);
    // pack in main sizes the frame from this preferred size.
    chartPanel.setPreferredSize(new Dimension(500, 270));   
    setContentPane(chartPanel);
  }

  /**
   * Creates a sample {@link StatisticalCategoryDataset}.
   *
   * @return The dataset.
   */
  private StatisticalCategoryDataset createDataset() {
    
    DefaultStatisticalCategoryDataset result = new DefaultStatisticalCategoryDataset();
    // For 2014 the bar reaches 32.5 and the whisker runs from 22.5 to 42.5; all four values share
    // one series, so every bar gets the same colour.
    result.add(32.5, 10, "Series 1", "2014"); //$NON-NLS-1$ //$NON-NLS-2$
    result.add(27.8, 11.4, "Series 1", "2015"); //$NON-NLS-1$ //$NON-NLS-2$
    result.add(29.3, 14.4, "Series 1", "2016"); //$NON-NLS-1$ //$NON-NLS-2$
    result.add(37.9, 10.3, "Series 1", "2017"); //$NON-NLS-1$ //$NON-NLS-2$

    return result;
  }

  /**
   * Starting point for the demonstration application.
   *
   * @param args  ignored.
   */
  public static void main(String[] args) {
    BarRangeChart demo = new BarRangeChart("Cost"); //$NON-NLS-1$
    demo.pack();
    RefineryUtilities.centerFrameOnScreen(demo);
    demo.setVisible(true);
    
  }

}
