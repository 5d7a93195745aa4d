/*
 * One dimension of a point attractor: a column title, a target value, an active flag and the
 * column range (NaN until set). Values are equal when their titles are equal.
 */
package nddv.attractors.storage;

public class AttractorValue {

	private String title;
	private float value;
	private boolean active = false;
	private float minRange = Float.NaN;
	private float maxRange = Float.NaN;

	public AttractorValue(String title, float value) {
		this.title = title;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public float getMinRange() {
		return minRange;
	}

	public void setMinRange(float minRange) {
		this.minRange = minRange;
	}

	public float getMaxRange() {
		return maxRange;
	}

	public void setMaxRange(float maxRange) {
		this.maxRange = maxRange;
	}

	public boolean equals(Object obj) {
		return obj instanceof AttractorValue && title != null
				&& title.equals(((AttractorValue) obj).title);
	}

	public int hashCode() {
		return title == null ? 0 : title.hashCode();
	}

	public String toString() {
		return title + "=" + value;
	}
}
