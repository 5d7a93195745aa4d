/*
 * The title and the low and high bound of one model input. equals also accepts the title itself
 * as a String, so a range can be looked up by its input's name.
 */
package sasm.client.data.model;

public class InputRange {

	private String title;
	private float low;
	private float high;

	public InputRange(String title, float low, float high) {
		this.title = title;
		this.low = low;
		this.high = high;
	}

	public String getTitle() {
		return title;
	}

	public float getLow() {
		return low;
	}

	public float getHigh() {
		return high;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof String) return title.equals(o);
		if (o instanceof InputRange) {
			InputRange r = (InputRange) o;
			return title.equals(r.title) && low == r.low && high == r.high;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return title.hashCode();
	}
}
