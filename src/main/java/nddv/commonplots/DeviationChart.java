/*
 * Builds a panel with a deviation chart of cost over the years: a line for the estimated cost and
 * a shaded band from the low to the high estimate around it, on sample data.
 */
package nddv.commonplots;

import java.awt.BasicStroke;
import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DeviationRenderer;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;

public class DeviationChart{

  /**
   * @return the sample dataset: estimate with low and high bounds per year
   */
  private static YIntervalSeriesCollection createDataset(){
    YIntervalSeries series = new YIntervalSeries("Estimated Cost");
    double[] estimate = {2.0, 3.5, 5.0, 4.2, 3.0, 2.2};
    double[] spread = {0.3, 0.6, 1.0, 1.3, 1.5, 1.8};
    for (int i = 0; i < estimate.length; i++){
      series.add(2014 + i, estimate[i], estimate[i] - spread[i], estimate[i] + spread[i]);
    }
    YIntervalSeriesCollection dataset = new YIntervalSeriesCollection();
    dataset.addSeries(series);
    return dataset;
  }

  /**
   * @return the chart
   */
  private static JFreeChart createChart(YIntervalSeriesCollection dataset){
    JFreeChart chart = ChartFactory.createXYLineChart("", "Year", "Cost", dataset,
        PlotOrientation.VERTICAL, true, true, false);
    chart.setBackgroundPaint(Color.white);
    XYPlot plot = (XYPlot) chart.getPlot();
    DeviationRenderer renderer = new DeviationRenderer(true, false);
    renderer.setSeriesStroke(0, new BasicStroke(2.0f));
    renderer.setSeriesPaint(0, Color.blue);
    renderer.setSeriesFillPaint(0, new Color(200, 200, 255));
    plot.setRenderer(renderer);
    NumberAxis yearAxis = (NumberAxis) plot.getDomainAxis();
    yearAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    yearAxis.setNumberFormatOverride(new DecimalFormat("0"));
    return chart;
  }

  /**
   * @return a panel with the deviation chart of the sample data
   */
  public static JPanel createDemoPanel(){
    ChartPanel chartPanel = new ChartPanel(createChart(createDataset()));
    chartPanel.setMinimumDrawHeight(0);
    chartPanel.setMinimumDrawWidth(0);
    chartPanel.setMaximumDrawHeight(1200);
    chartPanel.setMaximumDrawWidth(1920);
    return chartPanel;
  }
}
