/*
 * One contour of a design space column: the levels at which iso-lines are drawn and the colour of
 * the first level (the plots draw each further level a shade darker).
 */
package nddv.delaunay;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ContourDataObject {

	private List<Float> values = new ArrayList<Float>();
	private Color color;

	public ContourDataObject() {
	}

	public List<Float> getValues() {
		return values;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
