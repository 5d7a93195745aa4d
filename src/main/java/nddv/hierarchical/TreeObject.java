/*
 * User object of one node of the hierarchical display: a label and a value (a cost, or a file
 * size). The display adds the children's values into their parent through setValue.
 */
package nddv.hierarchical;

public class TreeObject {

	private String label;
	private double value;

	public TreeObject(String label, double value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String toString() {
		return label;
	}
}
