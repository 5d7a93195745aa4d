/*
 * One input variable of a cost analysis: its title and the range [min, max] it is sampled from.
 */
package nddv.costmodelling;

public class VariableObject {

	private String title;
	private float min;
	private float max;

	public VariableObject(String title, float min, float max) {
		this.title = title;
		this.min = min;
		this.max = max;
	}

	public String getTitle() {
		return title;
	}

	public float getMin() {
		return min;
	}

	public float getMax() {
		return max;
	}

	@Override
	public String toString() {
		return title + " [" + min + ", " + max + "]";
	}
}
