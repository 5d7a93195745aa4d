/*
 * Runs a fitted model on 1000 random samples, drawing each input uniformly between its column's
 * minimum and maximum and printing it. Results are discarded, and a failed sample is printed
 * without stopping the loop.
 */
package nddv.costmodelling.historicaldata;

import java.util.HashMap;
import java.util.Map;

import nddv.data.columnData.Column;

public class FittedDataModelRunner {

	public FittedDataModelRunner(final FittedDataModel model) {

		final String[] titles = model.getInputTitles();

		for (int i = 0; i < 1000; i++) {
			try {
				final Map<String, Float> values = new HashMap<String, Float>();

				for (final String title : titles) {
					final Column col = model.getDesignSpace().getColumn(title);
					final float value = col.getMinimum() + (float) Math.random() * (col.getMaximum() - col.getMinimum());
					values.put(col.getTitle(), value);
					System.out.println(col.getTitle() + " " + value);
				}

				model.calculate(values);
			} catch (final Exception e) {
				e.printStackTrace();
			}

		}

	}
}
