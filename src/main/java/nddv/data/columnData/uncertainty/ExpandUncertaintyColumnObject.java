/*
 * One value added to a column with uncertainty: the row's mean and its standard deviation.
 */
package nddv.data.columnData.uncertainty;

public class ExpandUncertaintyColumnObject
{
	private float mean;
	private float stdDev;

	public ExpandUncertaintyColumnObject(float mean, float stdDev) {
		this.mean = mean;
		this.stdDev = stdDev;
	}

	public float getMean() {
		return mean;
	}

	public float getStdDev() {
		return stdDev;
	}
}
