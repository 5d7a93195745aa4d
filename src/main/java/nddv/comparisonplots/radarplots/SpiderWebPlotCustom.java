/*
 * Radar plot whose spokes each have their own scale: a value is drawn as its share of the largest
 * value on its spoke, so variables of very different sizes (horsepower next to mileage) share one
 * chart. Tool tips still read the raw values from the dataset.
 */
package nddv.comparisonplots.radarplots;

import org.jfree.chart.plot.SpiderWebPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.util.TableOrder;

public class SpiderWebPlotCustom extends SpiderWebPlot {

	public SpiderWebPlotCustom(CategoryDataset dataset) {
		super(dataset);
		setMaxValue(1.0);
	}

	/**
	 * The value of a series on a spoke, divided by the largest value on that spoke.
	 */
	protected Number getPlotValue(int series, int cat) {
		Number value = super.getPlotValue(series, cat);
		if (value == null || getDataset() == null)
			return value;
		int seriesCount = getDataExtractOrder() == TableOrder.BY_ROW
				? getDataset().getRowCount() : getDataset().getColumnCount();
		double max = 0;
		for (int s = 0; s < seriesCount; s++) {
			Number v = super.getPlotValue(s, cat);
			if (v != null)
				max = Math.max(max, Math.abs(v.doubleValue()));
		}
		if (max == 0)
			return value;
		return new Double(value.doubleValue() / max);
	}
}
