/*
 * Wraps a JFreeChart vertical bar chart of one variable's values in a ChartPanel that callers
 * fetch with getChartPanel. All the work happens in the constructor: the values become a category
 * dataset, a bar renderer with visible item labels draws them, and the panel's drawing limits and
 * preferred size are fixed. The bar categories are the position strings "0", "1", "2", and so on.
 */
package nddv.combinationplots;

import java.awt.Dimension;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Builds a JFreeChart bar chart panel for a single variable.
 */
public class BarChartPanel{
	private ChartPanel chartPanel;
	
	public BarChartPanel(String variable, float[] valuesBar, String xLabel, String[]xValues){
		DefaultCategoryDataset dataset1 = new DefaultCategoryDataset();
		
		for(int i = 0; i < valuesBar.length; i++){
			float valueDisplayed = valuesBar[i];
			// A NaN value is plotted as a zero bar, so a NaN at position 3 becomes category "3"
			// with value 0.
			if (new Float(valueDisplayed).isNaN())
				valueDisplayed = 0.0f;
			// All bars use the single series key "a", so the renderer gives them all one series
			// colour.
			dataset1.addValue(valueDisplayed, "a", ""+i);
		}		

		
		CategoryItemLabelGenerator generator = new StandardCategoryItemLabelGenerator();
		CategoryItemRenderer renderer = new BarRenderer();
		renderer.setItemLabelGenerator(generator);
		renderer.setItemLabelsVisible(true);

		CategoryPlot plot = new CategoryPlot();
		plot.setDataset(dataset1);
		plot.setRenderer(renderer);
		
		new CategoryAxis(xLabel);
		
		plot.setDomainAxis(new CategoryAxis(xLabel));
		plot.setRangeAxis(new NumberAxis("Value"));
		plot.setOrientation(PlotOrientation.VERTICAL);
		plot.setRangeGridlinesVisible(true);
		plot.setDomainGridlinesVisible(true);
		JFreeChart chart = new JFreeChart(plot);

		chart.setTitle("Bar Chart : "+variable);

		chartPanel = new ChartPanel(chart);
		// A minimum draw size of 0 and a maximum of 1920 by 1200 let the chart draw at the panel's
		// actual size instead of being scaled from a fixed-size drawing.
		chartPanel.setMinimumDrawHeight(0);
		chartPanel.setMinimumDrawWidth(0);
		chartPanel.setMaximumDrawHeight(1200);
		chartPanel.setMaximumDrawWidth(1920);
		chartPanel.setPreferredSize(new Dimension(500, 270));
	
	}
	
	public ChartPanel getChartPanel(){
		return chartPanel;
	}

}
