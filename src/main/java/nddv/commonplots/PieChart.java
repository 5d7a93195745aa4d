/*
 * A chart panel holding a pie chart of cost: each PlotData title becomes a slice whose size is its
 * value. getTestData gives the four life-cycle phases with sample costs.
 */
package nddv.commonplots;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

public class PieChart extends ChartPanel{

  /**
   * Constructor
   * 
   * @param values - one slice per value
   */
  public PieChart(List<PlotData> values){
    super(createChart(values));
    setMinimumDrawHeight(0);
    setMinimumDrawWidth(0);
    setMaximumDrawHeight(1200);
    setMaximumDrawWidth(1920);
  }

  /**
   * @return the chart
   */
  private static JFreeChart createChart(List<PlotData> values){
    DefaultPieDataset dataset = new DefaultPieDataset();
    for (PlotData data : values){
      dataset.setValue(data.getTitle(), data.getValue());
    }
    JFreeChart chart = ChartFactory.createPieChart("", dataset, true, true, false);
    chart.setBackgroundPaint(Color.white);
    return chart;
  }

  /**
   * @return sample cost data
   */
  public static List<PlotData> getTestData(){
    List<PlotData> values = new ArrayList<PlotData>();
    values.add(new PlotData("Research and Development", 7.0));
    values.add(new PlotData("Manufacturing and Production", 12.0));
    values.add(new PlotData("Operations and Sustainment", 20.0));
    values.add(new PlotData("Disposal", 6.0));
    return values;
  }
}
