/*
 * One row of the point attractor dialog: a column title, the value typed and whether the row is
 * ticked.
 */
package nddv.attractors.guihelpers;

public class PointValue {

	private String title;
	private float value;
	private boolean selected;

	public PointValue(String title) {
		this.title = title;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
