/*
 * Shows one design's Bar:: and Line:: values in their own window: bar values go into dataset 0 of
 * a CategoryPlot with a BarRenderer, line values into dataset 1 with a LineAndShapeRenderer on a
 * second value axis. Each value's group name is its series and its category its x position, as
 * SeparateUserData split them. An empty or missing array leaves its dataset empty.
 */
package nddv.combinationplots;

import java.awt.Color;

import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Bar chart combined with a line chart for one design.
 */
public class BarLineChart extends JFrame {

	/**
	 * Builds and shows the chart.
	 * @param designIndex : The index of the design shown.
	 * @param valuesBar : The bar values.
	 * @param namesBar : The group (series) name of each bar value.
	 * @param categoryBar : The category of each bar value.
	 * @param valuesLine : The line values.
	 * @param namesLine : The group (series) name of each line value.
	 * @param categoryLine : The category of each line value.
	 */
	public BarLineChart(int designIndex, float[] valuesBar, String[] namesBar, String[] categoryBar,
			float[] valuesLine, String[] namesLine, String[] categoryLine) {
		super("Design " + (designIndex + 1));

		CategoryPlot plot = new CategoryPlot();
		plot.setDataset(0, createDataset(valuesBar, namesBar, categoryBar));
		plot.setRenderer(0, new BarRenderer());
		plot.setDataset(1, createDataset(valuesLine, namesLine, categoryLine));
		plot.setRenderer(1, new LineAndShapeRenderer());
		plot.setDomainAxis(new CategoryAxis(""));
		plot.setRangeAxis(0, new NumberAxis("Bar"));
		plot.setRangeAxis(1, new NumberAxis("Line"));
		plot.mapDatasetToRangeAxis(1, 1);
		plot.setOrientation(PlotOrientation.VERTICAL);
		plot.setRangeGridlinesVisible(true);
		plot.setDomainGridlinesVisible(true);
		// FORWARD draws dataset 0 before dataset 1, so the line is painted on top of the bars.
		plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);

		JFreeChart chart = new JFreeChart(plot);
		chart.setTitle("Design " + (designIndex + 1));
		chart.setBackgroundPaint(Color.white);

		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setMinimumDrawHeight(0);
		chartPanel.setMinimumDrawWidth(0);
		chartPanel.setMaximumDrawHeight(1200);
		chartPanel.setMaximumDrawWidth(1920);
		chartPanel.setPreferredSize(new java.awt.Dimension(500, 270));

		setContentPane(chartPanel);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * @return a dataset with one value per entry, keyed by group name and category
	 */
	private static DefaultCategoryDataset createDataset(float[] values, String[] names, String[] categories) {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		if (values == null || names == null || categories == null)
			return dataset;
		for (int i = 0; i < values.length; i++)
			dataset.addValue(values[i], names[i], categories[i]);
		return dataset;
	}
}
