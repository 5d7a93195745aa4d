/*
 * Builds a SASM DataModel from the ATSV design space, keeping only the rows of the brushed or
 * group-selected designs. getSurrogateDataModel picks the row indices by mode, then copies each
 * design-space column in order. Numeric columns become Double-valued FloatColumns and the rest
 * become String EnumeratedColumns, each keeping its title. The chosen indices stay in designs so
 * callers can map model rows back to design-space rows.
 */
package nddv.sasm;

import java.io.File;

import nddv.data.DesignSpace;

import sasm.client.data.Column;
import sasm.client.data.DataModel;
import sasm.client.data.EnumeratedColumn;
import sasm.client.data.FloatColumn;

/**
 * This class takes in an ATSV DesignSpace and converts it into a SASM DataModel
 * using the brushed or group selected designs in the DesignSpace
 */

public class DataModelHelper {

	private DesignSpace ds;
	public static final int BRUSHANALYSIS = 0;
	public static final int SELECTEDANALYSIS = 1;
	/**
	 * Set by the constructor to BRUSHANALYSIS or SELECTEDANALYSIS.
	 */
	private int analysis = -1;
	/**
	 * Filled by getSurrogateDataModel; row k of the returned model comes from design designs[k],
	 * so getDesigns is only meaningful after that call.
	 */
	private int[] designs;

	public DataModelHelper(DesignSpace ds, int analysis) {
		this.ds = ds;
		this.analysis = analysis;
	}

	public DataModel getSurrogateDataModel() {

		if (analysis == BRUSHANALYSIS)
			designs = ds.getBrush();
		else if (analysis == SELECTEDANALYSIS)
			designs = ds.getGroupSelectedPoints();
		Class[] classes = new Class[ds.getDimension()];
		Column[] cols = new Column[ds.getDimension()];
		for (int i = 0; i < ds.getDimension(); i++) {
			if (ds.getColumn(i).isNumericalColumn()) {

				classes[i] = Double.class;
				Double[] data = getNumericalData(i, designs);
				cols[i] = new FloatColumn(data, ds.getColumn(i).getTitle());
			} else {
				classes[i] = String.class;
				String[] data = getStringData(i, designs);
				cols[i] = new EnumeratedColumn(data, ds.getColumn(i).getTitle());
			}
		}

		return new DataModel(cols, classes, new File(""));
	}

	private Double[] getNumericalData(int col, int[] designs) {
		Double[] colBrushValues = new Double[designs.length];
		for (int i = 0; i < designs.length; i++)
			colBrushValues[i] = new Double(ds.getColumn(col).getValue(designs[i]));
		return colBrushValues;
	}

	private String[] getStringData(int col, int[] designs) {
		String[] colBrushValues = new String[designs.length];
		for (int i = 0; i < designs.length; i++)
			colBrushValues[i] = ds.getColumn(col).getStringValue(designs[i]);
		return colBrushValues;
	}

	/**
	 * @return the designs
	 */
	public int[] getDesigns() {
		return this.designs;
	}
}
