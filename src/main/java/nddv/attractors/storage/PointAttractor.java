/*
 * Attractor holding a target value for each named dimension, each of which can be switched active
 * or inactive; only active values take part in drawing, distances and point arrays. Values are
 * kept in the point vector and found by indexOf with a probe AttractorValue built from the title
 * and 0, so lookups follow how AttractorValue defines equality. The attractor is saved to and
 * restored from dom4j elements, with its colour and each value's range written alongside the
 * values.
 */
package nddv.attractors.storage;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import nddv.data.DesignSpace;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class PointAttractor extends AbstractAttractor {

	/**
	 * Kept free of duplicates by addDimension; getPoint hands out this same vector, so changes
	 * made by callers alter the attractor.
	 */
	private Vector<AttractorValue> point = new Vector<AttractorValue>();
	/**
	 * Pixel radius the scatter plot uses both for the drawn outer circle and for mouse hit
	 * testing.
	 */
	private int tolerance = 20;

	public PointAttractor() {
		super();
		type = "Point";
	}

	/**
	 * A new dimension starts active; an existing one is left unchanged, value included, so use
	 * addorOverwriteValue to replace it.
	 */
	public void addDimension(String title, float value) {
		AttractorValue attractValue = new AttractorValue(title, value);
		if (!point.contains(attractValue)) {
			point.add(attractValue);
			attractValue.setActive(true);
		}
	}

	public void activateDimension(String title) {
		int index = point.indexOf(new AttractorValue(title, 0));
		if (index != -1)
			point.get(index).setActive(true);
	}

	public void deactivateDimension(String title) {
		int index = point.indexOf(new AttractorValue(title, 0));
		if (index != -1)
			point.get(index).setActive(false);
	}

	public boolean isActiveDimension(String title) {
		int index = point.indexOf(new AttractorValue(title, 0));
		if (index != -1)
			return point.get(index).isActive();
		else
			return false;
	}
	
	/**
	 * Returns null both when the title is absent and when it is inactive; the scatter plot uses
	 * that null to choose how to draw.
	 */
	public AttractorValue getActiveDimension(String title){
		int index = point.indexOf(new AttractorValue(title, 0));
		if (index != -1 && point.get(index).isActive())
			return (point.get(index));
		return null;	
	}

	/**
	 * Overwriting also reactivates the dimension, unlike setValue, which keeps the active flag and
	 * ignores unknown titles.
	 */
	public void addorOverwriteValue(String title, float value) {
		int index = point.indexOf(new AttractorValue(title, 0));
		if (index != -1) {
			point.get(index).setValue(value);
			point.get(index).setActive(true);
		} else
			addDimension(title, value);
	}

	public void setValue(String title, float value) {
		int index = point.indexOf(new AttractorValue(title, 0));
		if (index != -1)
			point.get(index).setValue(value);
	}

	public String[] getTitles() {
		String[] titles = new String[point.size()];
		for (int i = 0; i < point.size(); i++) {
			titles[i] = point.get(i).getTitle();
		}
		return titles;
	}

	public int getTolerance() {
		return tolerance;
	}

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}

	
	/**
	 * Distance from the design space's selected design to the attractor. Counts only dimensions
	 * that are active and have a design-space column of the same title; each term is scaled by
	 * that column's range.
	 */
	public static float getDistanceFromAttractor(PointAttractor attractor, DesignSpace ds) {
		float dist = 0;
		Vector<AttractorValue> values = attractor.getPoint();
		for (int i = 0; i < values.size(); i++) {
			String title = values.get(i).getTitle();
			AttractorValue attrvalue = attractor.getActiveDimension(title);
			int dsIndex = ds.getColumnWithTitle(title);
			if (attrvalue != null && dsIndex != -1) {
				float min = ds.getColumn(dsIndex).getMinimum();
				float max = ds.getColumn(dsIndex).getMaximum();
				float norm1 = (attrvalue.getValue() - min) / (max - min);
				float norm2 = (ds.getColumn(dsIndex).getValue(ds.getSelectedIndex()) - min) / (max - min);
				dist += Math.pow(norm1 - norm2, 2);
			}
		}
		return (float) Math.sqrt(dist);
	}
	
	/**
	 * Euclidean distance from a design row to this attractor over the design space's columns, each
	 * normalised by its column min and max; inactive or absent dimensions are skipped. Example:
	 * range 0 to 10, attractor 2 and row value 5 give 0.2 against 0.5, so that dimension adds 0.09
	 * and alone yields 0.3.
	 */
	public float getDistance(DesignSpace ds, int row){
		float dist = 0;
		for (int i=0; i < ds.getDimension(); i++){
			String title = ds.getColumn(i).getTitle();
			AttractorValue attrvalue = getActiveDimension(title);
			if (attrvalue != null){
				float min = ds.getColumn(i).getMinimum();
				float max = ds.getColumn(i).getMaximum();
				float norm1 = (attrvalue.getValue() - min) / (max - min);
				float norm2 = (ds.getColumn(i).getValue(row) - min) / (max - min);
				dist += Math.pow(norm1 - norm2, 2);
			}
		}
		return (float) Math.sqrt(dist);
	}

	/**
	 * Returns the point represented as float array; inactive or missing
	 * dimensions are NaN.
	 */
	
	public float[] getPointArray(String[] variables) {
		float[] pointLoc = new float[variables.length];
		for (int i = 0; i < pointLoc.length; i++) {
			AttractorValue dimValue = getActiveDimension(variables[i]);
			if (dimValue == null) {
				pointLoc[i] = Float.NaN;
			} else {
				pointLoc[i] = dimValue.getValue();
			}
		}
		return pointLoc;
	}

	@Override
	public void addCongiurationToElement(Element e) {
		e.addElement("id").setText(getId());
		e.addElement("timeStamp").setText(getTimeStamp());
		e.addElement("user").setText(getUser());
		e.addElement("session").setText(getSession());
		e.addElement("red").setText(color.getRed() + "");
		e.addElement("green").setText(color.getGreen() + "");
		e.addElement("blue").setText(color.getBlue() + "");
		Element pointElem = e.addElement("points");
		for (int i = 0; i < point.size(); i++) {

			Element element = pointElem.addElement("point" + i);
			element.addAttribute("title", point.get(i).getTitle());
			element.addAttribute("value", "" + point.get(i).getValue());
			element.addAttribute("active", "" + point.get(i).isActive());
			element.addAttribute("minRange", "" + point.get(i).getMinRange());
			element.addAttribute("maxRange", "" + point.get(i).getMaxRange());

		}
	}

	@Override
	public String getXMLRepresentation() {
		Element root = DocumentHelper.createElement("PointAttractor");
		addCongiurationToElement(root);
		return root.asXML();
	}

	@Override
	public void setCongiuration(Element e) {
		// Existing values are dropped first, so loading replaces rather than merges; a missing
		// element or attribute makes dom4j return null and the call throws part-way, after the
		// point vector has been cleared.
		point.clear();
		setId(e.element("id").getTextTrim());
		setTimeStamp(e.element("timeStamp").getTextTrim());
		setUser(e.element("user").getTextTrim());
		setSession(e.element("session").getTextTrim());
		// Children of points are read in document order whatever their names, so the pointN suffix
		// plays no part in reading.
		List<Element> pointElems = e.element("points").elements();

		for (int i = 0; i < pointElems.size(); i++) {
			String titie = pointElems.get(i).attribute("title").getText();
			float value = Float.parseFloat(pointElems.get(i)
					.attribute("value").getText());
			AttractorValue attrValue = new AttractorValue(titie, value);
			float minRange = Float.parseFloat(pointElems.get(i)
					.attribute("minRange").getText());
			float maxRange = Float.parseFloat(pointElems.get(i)
					.attribute("maxRange").getText());
			attrValue.setMinRange(minRange);
			attrValue.setMaxRange(maxRange);
			attrValue.setActive(Boolean.parseBoolean(pointElems.get(i)
					.attribute("active").getText()));
			point.add(attrValue);
		}
		int red = Integer.parseInt(e.element("red").getText());
		int green = Integer.parseInt(e.element("green").getText());
		int blue = Integer.parseInt(e.element("blue").getText());
		color = new Color(red, green, blue);
	}

	public void setCongiurationFromXMLString(String str) {
		try {
			Document d = DocumentHelper.parseText(str);
			Element root = d.getRootElement();
			setCongiuration(root);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Titles without a matching design-space column keep their previous range.
	 */
	public void setRangeToDesignSpace(DesignSpace ds) {
		for (int i = 0; i < point.size(); i++) {
			AttractorValue attr = point.get(i);
			int colIndex = ds.getColumnWithTitle(attr.getTitle());
			if (colIndex != -1) {
				attr.setMinRange(ds.getColumn(colIndex).getMinimum());
				attr.setMaxRange(ds.getColumn(colIndex).getMaximum());
			}
		}

	}

	public Vector<AttractorValue> getPoint() {
		return point;
	}

	public int getActivedimensionCount() {
		int counter = 0;
		for (int i = 0; i < point.size(); i++) {
			if (point.get(i).isActive())
				counter++;
		}
		return counter;
	}

	/**
	 * Prints the index of ptB in a list holding only ptA; the printed value depends on how the
	 * attractor classes define equals.
	 */
	public static void main(String[] args) {
		PointAttractor ptA = new PointAttractor();
		ptA.setId("TestA");
		PointAttractor ptB = new PointAttractor();
		ptB.setId("TestB");

		Vector<PointAttractor> attractors = new Vector<PointAttractor>();
		attractors.add(ptA);
		System.out.println((attractors.indexOf(ptB)));

	}
}
