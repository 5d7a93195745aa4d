/*
 * Holds the five values of one box-plot cell. The comparison view fills them from a Range's
 * increments and quartiles, using the design's own value as the median, or sets all five to that
 * value when there is no range. Sorting compares only the median, and toString prints just the
 * minimum and maximum.
 */
package nddv.comparisonview;

public class BoxPlotModel {
	private double minimum; 
	private double lowerquartile;
	private double median; 
	private double upperquartile;
	private double maximum; 
	
	public BoxPlotModel(double minimum, double lowerquartile, double median, double upperquartile, double maximum) {
		this.minimum = minimum;
		this.lowerquartile = lowerquartile;
		this.median = median;
		this.upperquartile = upperquartile;
		this.maximum = maximum;	
	}


	public double getMinimum() {
		return minimum;
	}


	public void setMinimum(double minimum) {
		this.minimum = minimum;
	}


	public double getLowerquartile() {
		return lowerquartile;
	}


	public void setLowerquartile(double lowerquartile) {
		this.lowerquartile = lowerquartile;
	}


	public double getMedian() {
		return median;
	}


	public void setMedian(double median) {
		this.median = median;
	}


	public double getUpperquartile() {
		return upperquartile;
	}


	public void setUpperquartile(double upperquartile) {
		this.upperquartile = upperquartile;
	}


	public double getMaximum() {
		return maximum;
	}


	public void setMaximum(double maximum) {
		this.maximum = maximum;
	}

	/**
	 * Prints only the two extremes, for example "1.0 4.0".
	 */
	public String toString() {
		return minimum + " " + maximum;
	}
	
}
