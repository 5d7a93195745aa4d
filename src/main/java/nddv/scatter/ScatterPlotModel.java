/*
 * Holds the state of one scatter plot over a DesignSpace and turns design rows into sets of
 * PointWithColor for drawing. That state is the two plotted columns, their axis bounds, an
 * optional shading column and many display settings. Setting a column relabels its axis and
 * rebuilds the title. When rescaling is on, it also resets that axis's bounds, widened by matching
 * uncertainty range columns. Each point-set method picks rows in a fixed order: the Pareto-only
 * flag, then an explicit index array, then design rows or, in the uncertainty model, per-group
 * averages. Shading, label text and marker scale come from mode strings that are special names or
 * column titles.
 */
package nddv.scatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.regression.Curve;

/**
 * Every PointWithColor built here receives this model, so later changes to the bounds or settings
 * may affect points built earlier.
 */
public class ScatterPlotModel {

	/**
	 * Source of every value, brush, selection, group and Pareto set used below; all point-set
	 * methods read it directly and expect it to be non-null.
	 */
	private DesignSpace designSpace;
	private String labelX;
	private String labelY;
	private String labelShading;
	private boolean labelDisplay = true;
	private String title;
	private Column columnX;
	private Column columnY;
	private Column columnShading;
	/**
	 * Current axis bounds, set by the column setters, the reset methods or
	 * rescalePlotToBrushScale; getPlotRangeX and getPlotRangeY are derived from them.
	 */
	private float minX, maxX, minY, maxY;
	/**
	 * Range used to normalise shading column values in getShadingValue; it takes the shading
	 * column's plain minimum and maximum, without uncertainty widening.
	 */
	private float minShading, maxShading;

	private int gridCountX = 4;
	private int gridCountY = 4;
	private boolean gridXDisplay = true;
	private boolean gridYDisplay = true;

	private int precisionX = 1;
	private int precisionY = 1;

	private int pointSize = 8;
	private float alpha = 1;

	private Color visibleColor = Color.RED;
	private Color backgroundColor = Color.WHITE;
	private Color textColor = Color.BLACK;
	private Color excludedColor = Color.GRAY;
	private Color selectedColor = Color.BLACK;
	private Color paretoColor = Color.BLACK;

	/**
	 * Holds either a column title or one of the mode names "Preference Shading", "BrushedBy
	 * Shading", "Pseudo Data" or "Feasibility". A value with no matching column falls through to
	 * the mode checks in getShadingValue.
	 */
	private String shadingVariable = "Constant";
	/**
	 * Chooses the per-point label in getTextValue, with the same column-title-or-mode-name rule as
	 * shadingVariable.
	 */
	private String textVariable = "Constant";

	private int xAxisLabelSize = 14, yAxisLabelSize = 14, xAxisTickSize = 10, yAxisTickSize = 10, titleSize = 20;
	private boolean displayPareto = false;
	private boolean onlyPareto = false;
	/**
	 * When true, the point-set methods plot one averaged point per design group instead of one
	 * point per design row, and the selection and Pareto sets come back empty.
	 */
	private boolean uncertaintyModel = false;

	private boolean brushedbycolor = false;
	private boolean sortByColor = false;

	/**
	 * When non-null, this index array replaces the design space's included rows in getAllPoints
	 * and its brush in getIncludedPoints. The Pareto-only flag still takes precedence over it.
	 */
	private int[] indeces = null;

	/**
	 * Only created in initializeModel; with the no-argument constructor it stays null until
	 * initializeModel is called.
	 */
	private List curves;

	private JFrame parentFrame;

	private boolean displayBrushes;
	private boolean scattermatrix = false;
	private int colormap = 0;

	private boolean rescalePlotForNewDesigns = true;
	private boolean highlightBrush = true;

	/**
	 * Row numbers plotted by getCustomPoints(Insets, Dimension). Like curves, it is only created
	 * in initializeModel.
	 */
	private Vector<Integer> customPoints;

	/** Properties for Annotations. **/
	private boolean annotationVisibility = true;
	private int annotationLabelSize = 10;
	private int annotationLineThickness = 1;
	private Color annotationLineColor = Color.BLACK;
	private boolean uncertaintyRanges = true;
	private boolean rescaletobrush = false;
	private boolean colorUncertaintyRegions = true;
	private boolean showUncertaintyIntersectionRegion = false;
	private boolean showUncertaintyGroupSelected = false;
	private boolean displayCurves = true;
	private boolean displayLegend = true;
	private boolean displayFloatingLegend = true;
	private boolean displayAnnotations = true;

	/**
	 * Chooses marker scale in getScale: "Constant", "Preference Shading", "Pseudo Data" or a
	 * column title. Any other value gives scale 1.
	 */
	private String sizeVariable = "";

	/**
	 * All four start at -1; this class only stores and returns them and never reads them itself.
	 */
	private float leftBufferProportion = -1;
	private float bottomBufferProportion = -1;
	private float topBufferProportion = -1;
	private float rightBufferProportion = -1;
	private String fontType = "Arial";

	/**
	 * The getter returns this same Point2D.Float object, so changing the returned point changes
	 * the model's value directly.
	 */
	private Point2D.Float colorLegendLocationProportion = new Point2D.Float(0.85f, 0.75f);
	private Point2D.Float curveLegendLocationProportion = new Point2D.Float(0.85f, 0.10f);

	private int legendTextSize = 12;

	private boolean xTickLabelsHorizontal = true;
	private boolean yTickLabelsHorizontal = true;

	private boolean uncertaintyBrush = false;
	
	/**
	 * Leaves every column, the design space and both lists unset, so initializeModel must be
	 * called before any point or curve method.
	 */
	public ScatterPlotModel() {

	}

	/**
	 * Plots the design space's first column on X and its second on Y.
	 */
	public ScatterPlotModel(DesignSpace ds) {
		initializeModel(ds, ds.getColumn(0), ds.getColumn(1));
	}

	public ScatterPlotModel(DesignSpace ds, Column columnX, Column columnY) {
		initializeModel(ds, columnX, columnY);

	}

	/**
	 * Both fields are assigned before the setters run, because each setter builds the title from
	 * both columns and would otherwise read a column that is still null.
	 */
	public void initializeModel(DesignSpace ds, Column columnX, Column columnY) {

		designSpace = ds;
		this.columnX = columnX;
		this.columnY = columnY;
		setColumnX(columnX);
		setColumnY(columnY);

		// Each call replaces the curve list and custom point list, so re-initialising drops any
		// curves and custom points added before.
		curves = new ArrayList();
		customPoints = new Vector();
	}

	public void setIndeces(int[] indeces) {
		this.indeces = indeces;
	}

	public String getLabelX() {
		return labelX;
	}

	public void setLabelX(String labelX) {
		this.labelX = labelX;
	}

	public String getLabelY() {
		return labelY;
	}

	public void setLabelY(String labelY) {
		this.labelY = labelY;
	}

	public boolean isLabelDisplay() {
		return labelDisplay;
	}

	public void setLabelDisplay(boolean labelDisplay) {
		this.labelDisplay = labelDisplay;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Column getColumnX() {
		return columnX;
	}

	/**
	 * Besides storing the column, this updates the X label and the title. When rescaling is on, it
	 * also resets minX and maxX to the column's bounds including uncertainty.
	 */
	public void setColumnX(Column columnX) {
		this.columnX = columnX;

		setLabelX(columnX.getTitle());
		if (rescalePlotForNewDesigns) {
			float minX = columnX.getMinimumWithUncertainty();
			float maxX = columnX.getMaximumWithUncertainty();

			// Returns null when no uncertainty range columns exist for this title; the
			// uncertainty-inclusive bounds from the column are then used unchanged.
			float[] values = updateBoundsForUncertainty(columnX.getTitle(), minX, maxX);
			if (values != null) {
				minX = values[0];
				maxX = values[1];
			}
			setMinX(minX);
			setMaxX(maxX);

		}

		// columnY must already be set here; this is why initializeModel assigns both fields first.
		setTitle(columnY.getTitle() + " vs. " + columnX.getTitle());
	}

	public Column getColumnY() {
		return columnY;
	}

	/**
	 * Mirrors setColumnX for the Y axis, including the optional rescale and title rebuild.
	 */
	public void setColumnY(Column columnY) {
		this.columnY = columnY;
		setLabelY(columnY.getTitle());

		if (rescalePlotForNewDesigns) {
			float minY = columnY.getMinimumWithUncertainty();
			float maxY = columnY.getMaximumWithUncertainty();

			float[] values = updateBoundsForUncertainty(columnY.getTitle(), minY, maxY);
			if (values != null) {
				minY = values[0];
				maxY = values[1];
			}
			setMinY(minY);
			setMaxY(maxY);
		}

		setTitle(columnY.getTitle() + " vs. " + columnX.getTitle());

	}

	public String getSizeVariable() {
		return sizeVariable;
	}

	public void setSizeVariable(String sizeVariable) {
		this.sizeVariable = sizeVariable;
	}

	public float getMinX() {
		return minX;
	}

	public void setMinX(float minX) {
		this.minX = minX;
	}

	public float getMaxX() {
		return maxX;
	}

	public void setMaxX(float maxX) {
		this.maxX = maxX;
	}

	public float getMinY() {
		return minY;
	}

	public void setMinY(float minY) {
		this.minY = minY;
	}

	public float getMaxY() {
		return maxY;
	}

	public void setMaxY(float maxY) {
		this.maxY = maxY;
	}

	public void setMaxShading(float maxShading) {
		this.maxShading = maxShading;
	}

	public float getMaxShading() {
		return maxShading;
	}

	public void setMinShading(float minShading) {
		this.minShading = minShading;
	}

	public float getMinShading() {
		return minShading;
	}

	public int getxAxisLabelSize() {
		return xAxisLabelSize;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setxAxisLabelSize(int xAxisLabelSize) {
		this.xAxisLabelSize = xAxisLabelSize;
	}

	public int getyAxisLabelSize() {
		return yAxisLabelSize;
	}

	public void setyAxisLabelSize(int yAxisLabelSize) {
		this.yAxisLabelSize = yAxisLabelSize;
	}

	public int getxAxisTickSize() {
		return xAxisTickSize;
	}

	public void setxAxisTickSize(int xAxisTickSize) {
		this.xAxisTickSize = xAxisTickSize;
	}

	public int getyAxisTickSize() {
		return yAxisTickSize;
	}

	public void setyAxisTickSize(int yAxisTickSize) {
		this.yAxisTickSize = yAxisTickSize;
	}

	public int getGridCountX() {
		return gridCountX;
	}

	public void setGridCountX(int gridCountX) {
		this.gridCountX = gridCountX;
	}

	public int getGridCountY() {
		return gridCountY;
	}

	public void setGridCountY(int gridCountY) {
		this.gridCountY = gridCountY;
	}

	public int getPointSize() {
		return pointSize;
	}

	public void setPointSize(int pointSize) {
		this.pointSize = pointSize;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public Color getVisibleColor() {
		return visibleColor;
	}

	public void setVisibleColor(Color visibleColor) {
		this.visibleColor = visibleColor;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public Color getExcludedColor() {
		return excludedColor;
	}

	public void setExcludedColor(Color excludedColor) {
		this.excludedColor = excludedColor;
	}

	public Color getSelectedColor() {
		return selectedColor;
	}

	public void setSelectedColor(Color selectedColor) {
		this.selectedColor = selectedColor;
	}

	public Color getParetoColor() {
		return paretoColor;
	}

	public void setParetoColor(Color paretoColor) {
		this.paretoColor = paretoColor;
	}

	public String getShadingVariable() {
		return shadingVariable;
	}

	public String getLabelShading() {
		return labelShading;
	}

	public void setLabelShading(String label) {
		labelShading = label;
	}

	/**
	 * Accepts either a column title or a mode name. A column title sets columnShading and the
	 * shading range. If the column lookup throws, columnShading is cleared and the raw name is
	 * kept for the mode checks in getShadingValue.
	 */
	public void setShadingVariable(String shadingColor) {
		this.shadingVariable = shadingColor;
		this.labelShading = shadingColor;
		// Reads the design space, so it must be set before a shading variable is chosen.
		DesignSpace ds = getDesignSpace();
		try {

			this.setColumnShading(ds.getColumn(shadingColor));

		} catch (Exception e) {
			columnShading = null;
			// Restored because setColumnShading may have assigned shadingVariable before the
			// exception was thrown.
			shadingVariable = shadingColor;

		}
	}

	/**
	 * Overwrites shadingVariable with the column's own title, so later lookups by title find this
	 * column again.
	 */
	public void setColumnShading(Column columnShading) {

		this.columnShading = columnShading;
		shadingVariable = columnShading.getTitle();
		this.setMinShading(columnShading.getMinimum());
		this.setMaxShading(columnShading.getMaximum());

	}

	public boolean isUncertaintyModel() {
		return uncertaintyModel;
	}

	public void setUncertaintyModel(boolean uncertaintyModel) {

		this.uncertaintyModel = uncertaintyModel;
	}

	/**
	 * Flips between per-design points and per-group averages; it changes the same flag as
	 * setUncertaintyModel.
	 */
	public void toggleFeasibility() {
		uncertaintyModel = !uncertaintyModel;
	}

	public boolean allowsUncertainty() {
		return designSpace.containsFeasibility();
	}

	public boolean isOnlyPareto() {
		return onlyPareto;
	}

	public void setOnlyPareto(boolean onlyPareto) {
		this.onlyPareto = onlyPareto;
	}

	/**
	 * Returns the background set of points, without shading or text, for the default pixel area.
	 */
	public Set<PointWithColor> getAllPoints() {
		return getAllPoints(null, null);
	}

	public boolean isGridXDisplay() {
		return gridXDisplay;
	}

	public void setGridXDisplay(boolean gridXDisplay) {
		this.gridXDisplay = gridXDisplay;
	}

	public boolean isGridYDisplay() {
		return gridYDisplay;
	}

	public void setGridYDisplay(boolean gridYDisplay) {
		this.gridYDisplay = gridYDisplay;
	}

	public float getLeftBufferProportion() {
		return leftBufferProportion;
	}

	public void setLeftBufferProportion(float leftBufferProportion) {
		this.leftBufferProportion = leftBufferProportion;
	}

	public float getBottomBufferProportion() {
		return bottomBufferProportion;
	}

	public void setBottomBufferProportion(float bottomBufferProportion) {
		this.bottomBufferProportion = bottomBufferProportion;
	}

	public float getTopBufferProportion() {
		return topBufferProportion;
	}

	public void setTopBufferProportion(float topBufferProportion) {
		this.topBufferProportion = topBufferProportion;
	}

	public float getRightBufferProportion() {
		return rightBufferProportion;
	}

	public void setRightBufferProportion(float rightBufferProportion) {
		this.rightBufferProportion = rightBufferProportion;
	}

	/**
	 * Builds one point per row with shading -1 and no text. With the Pareto-only flag it returns
	 * an empty set. Otherwise it uses the explicit indices if set, else included rows outside the
	 * uncertainty model, else one averaged point per group.
	 */
	public Set<PointWithColor> getAllPoints(Insets buffer,
			Dimension graphDimension) {

		// Sized to the design count up front, because the set can hold at most one point per
		// design.
		Set<PointWithColor> set = new HashSet<PointWithColor>(
				designSpace.getDesignCount());
		if (onlyPareto)
			return new HashSet<PointWithColor>();
		if (indeces != null) {
			for (int i = 0; i < indeces.length; i++) {
				// Rows whose X or Y value is NaN are skipped so they are never placed on the plot.
				if (!Float.isNaN(columnX.getValue(indeces[i]))
						&& !Float.isNaN(columnY.getValue(indeces[i]))) {
					PointWithColor point = new PointWithColor(
							columnX.getValue(indeces[i]),
							columnY.getValue(indeces[i]), -1, null, buffer,
							graphDimension, this, getScale(indeces[i]));
					set.add(point);
				}
			}

		} else if (!uncertaintyModel) {
			int[] designs = designSpace.getIncludedRows();
			for (int i = 0; i < designs.length; i++) {
				if (!Float.isNaN(columnX.getValue(designs[i]))
						&& !Float.isNaN(columnY.getValue(designs[i]))) {
					PointWithColor point = new PointWithColor(
							columnX.getValue(designs[i]),
							columnY.getValue(designs[i]), -1, null, buffer,
							graphDimension, this, getScale(designs[i]));
					set.add(point);
				}
			}
		}

		else {
			// Column positions are looked up by title, because group averages are indexed by
			// column position rather than by Column object.
			int xIndex = designSpace.getColumnWithTitle(columnX.getTitle());
			int yIndex = designSpace.getColumnWithTitle(columnY.getTitle());
			// No NaN check here: every group gives a point, with its average X and Y.
			for (int i = 0; i < designSpace.getGroupCount(); i++) {
				PointWithColor point = new PointWithColor(
						designSpace.getGroupAverage(i, xIndex),
						designSpace.getGroupAverage(i, yIndex), -1, null,
						buffer, graphDimension, this, getScale(i));
				set.add(point);
			}
		}
		return set;
	}

	/**
	 * Maps row i to a marker scale factor. For Preference Shading the row's preference is
	 * normalised between the lowest and highest: with lowest 2, highest 6 and value 5 this gives
	 * (5-2)/(6-2) = 0.75.
	 */
	public float getScale(int i) {
		if (sizeVariable.equals("Constant"))
			return 1.0f;

		else if (sizeVariable
				.equals("Preference Shading")) {

			return (designSpace.getPreferenceValueBrushData(i) - designSpace
					.getLowestPreference())
					/ (designSpace.getHighestPreference() - designSpace
							.getLowestPreference());

		}

		else if (sizeVariable
				.equals("Pseudo Data")) {

			// Pseudo-data rows are drawn at half size and real rows at 1.5.
			return designSpace.isPseudoData(i) ? 0.5f : 1.5f;

		}

		else {
			// A column title maps its scaled value linearly; for example, a scaled value of 0.25
			// gives 0.25*2 + 0.5 = 1.0. A title with no matching column (index -1) gives 1.0.
			int index = designSpace.getColumnWithTitle(sizeVariable);
			if (index != -1)
				return designSpace.getScaledValue(index, i) * 2 + 0.5f;
			else
				return 1.0f;
		}

	}

	public Set<PointWithColor> getIncludedPoints() {
		return getIncludedPoints(null, null);
	}

	/**
	 * Returns null, not an empty set, when the design space has no uncertainty values. Each key is
	 * a row, and its mapped value becomes that point's shading value.
	 */
	public Set<PointWithColor> getUncertaintyPoints(Insets buffer,
			Dimension graphDimension) {
		Map<Integer, Float> map = designSpace.getUncertaintyValues();
		if (map == null) {
			return null;
		} else {
			Set<PointWithColor> set = new HashSet<PointWithColor>();

			// Unlike the other point sets, rows are not filtered for NaN coordinates here.
			for (Integer i : map.keySet()) {
				PointWithColor point = new PointWithColor(columnX.getValue(i),
						columnY.getValue(i), map.get(i), null, buffer,
						graphDimension, this, getScale(i));

				set.add(point);

			}

			return set;

		}
	}

	/**
	 * Returns the points visible to the designer: only the Pareto designs
	 * when only Pareto points are shown, otherwise the given indices, the
	 * brushed designs or, in the uncertainty model, the visible groups.
	 */

	public Set<PointWithColor> getIncludedPoints(Insets buffer,
			Dimension graphDimension) {

		Set<PointWithColor> points = new HashSet<PointWithColor>();

		if (onlyPareto) {
			// The local array hides the indeces field, so in this branch any explicit index array
			// is ignored in favour of the Pareto designs.
			int[] indeces = designSpace.getParetoDesigns();
			if (indeces == null)
				return points;
			// Resolved once per call. An index of -1 makes getShadingValue and getTextValue fall
			// back to their mode names.
			int shadingColumn = designSpace.getColumnWithTitle(shadingVariable);
			int textColumn = designSpace.getColumnWithTitle(textVariable);

			for (int i = 0; i < indeces.length; i++)

				if (!Float.isNaN(columnX.getValue(indeces[i]))
						&& !Float.isNaN(columnY.getValue(indeces[i]))) {

					PointWithColor point = new PointWithColor(
							columnX.getValue(indeces[i]),
							columnY.getValue(indeces[i]), getShadingValue(
									shadingColumn, indeces[i]), getTextValue(
									textColumn, indeces[i]), buffer,
							graphDimension, this, getScale(indeces[i]));
					points.add(point);
				}

		} else {
			if (this.indeces != null) {

				int shadingColumn = designSpace
						.getColumnWithTitle(shadingVariable);
				int textColumn = designSpace.getColumnWithTitle(textVariable);

				// With an explicit index array, a row must also be visible in the design space to
				// be included.
				for (int i = 0; i < this.indeces.length; i++)
					if (designSpace.isVisible(this.indeces[i])
							&& !Float
									.isNaN(columnX.getValue(this.indeces[i]))
							&& !Float
									.isNaN(columnY.getValue(this.indeces[i]))) {

						PointWithColor point = new PointWithColor(
								columnX.getValue(this.indeces[i]),
								columnY.getValue(this.indeces[i]),
								getShadingValue(shadingColumn, this.indeces[i]),
								getTextValue(textColumn, this.indeces[i]),
								buffer, graphDimension, this,
								getScale(this.indeces[i]));
						points.add(point);
					}

			}

			else if (!uncertaintyModel) {

				// Outside the uncertainty model the current brush decides which rows are included.
				int[] indeces = designSpace.getBrush();
				int shadingColumn = designSpace
						.getColumnWithTitle(shadingVariable);
				int textColumn = designSpace.getColumnWithTitle(textVariable);

				for (int i = 0; i < indeces.length; i++)
					if (!Float.isNaN(columnX.getValue(indeces[i]))
							&& !Float.isNaN(columnY.getValue(indeces[i]))) {

						PointWithColor point = new PointWithColor(columnX
								.getValue(indeces[i]), columnY
								.getValue(indeces[i]), getShadingValue(
								shadingColumn, indeces[i]), getTextValue(
								textColumn, indeces[i]), buffer, graphDimension,
								this, getScale(indeces[i]));
						points.add(point);
					}
			} else {
				int xIndex = designSpace.getColumnWithTitle(columnX.getTitle());
				int yIndex = designSpace.getColumnWithTitle(columnY.getTitle());
				int shadingColumn = designSpace
						.getColumnWithTitle(shadingVariable);
				int textColumn = designSpace.getColumnWithTitle(textVariable);

				for (int i = 0; i < designSpace.getGroupCount(); i++) {
					// Only groups with a visibility count above zero are included. The group index
					// is passed as the row to the shading, text and scale lookups.
					if (designSpace.getGroupVisibility(i) > 0) {

						PointWithColor point = new PointWithColor(designSpace
								.getGroupAverage(i, xIndex), designSpace
								.getGroupAverage(i, yIndex), getShadingValue(
								shadingColumn, i), getTextValue(textColumn, i),
								buffer, graphDimension, this, getScale(i));
						points.add(point);
					}
				}
			}
		}

		return points;
	}

	/**
	 * Returns a shading value in 0..1, NaN for a missing column value, or -1 when no mode applies.
	 * The column path clamps the scaled value, so 1.3 becomes 1.0 and -0.2 becomes 0.0.
	 */
	public float getShadingValue(int col, int row) {
		if (col != -1) {
			float val = designSpace.getColumn(col).getValue(row);
			if (Float.isNaN(val)) return Float.NaN;
			else {
				// Scales against the stored shading range rather than the column's own bounds, so
				// setting that range changes how every point is coloured.
				float scaleVal = designSpace.getScaledValue(col, row,
						minShading, maxShading);
				scaleVal = Math.max(Math.min(1.0f, scaleVal), 0.0f);

				return scaleVal;
			}
		} else if (col == -1
				&& shadingVariable
						.equals("Preference Shading"))

			return (designSpace.getPreferenceValueBrushData(row) - designSpace
					.getLowestPreference())
					/ (designSpace.getHighestPreference() - designSpace
							.getLowestPreference());
		else if (col == -1
				&& shadingVariable
						.equals("BrushedBy Shading"))
			return 1.0f - designSpace.getScaledBrushedByValue(row);
		else if (col == -1
				&& shadingVariable
						.equals("Pseudo Data"))
			return designSpace.isPseudoData(row) ? 0.0f : 1.0f;
		else if (col == -1
				&& shadingVariable
						.equals("Feasibility")
				&& uncertaintyModel) {
			// Fraction of a group's members that are visible: 3 visible out of 4 members gives
			// 0.75. This mode is only used when the uncertainty model is on, and row is then a
			// group index.
			return 1.0f * designSpace.getGroupVisibility(row)
					/ designSpace.getGroupMembers(row).length;
		} else
			return -1;
	}

	/**
	 * Inverts the scaled brushed-by value, so a scaled value of 0.2 shades as 0.8.
	 */
	public float getBrushedShadingValue(int row) {

		return 1.0f - designSpace.getScaledBrushedByValue(row);
	}

	/**
	 * Inverts the uncertainty brush value in the same way as getBrushedShadingValue.
	 */
	public float getUncertaintyBrushShadingValue(int row) {

		return 1.0f - designSpace.getUncertaintyBrushValue(row);
	}

	/**
	 * Produces the label shown next to a point. A column gives its string value, and the numeric
	 * modes are formatted through ATSVNumberFormatter with 3 or 1 as the second argument. The
	 * result is null when no mode applies.
	 */
	private String getTextValue(int col, int row) {
		if (col != -1) {
			return designSpace.getColumn(col).getStringValue(row);
		} else if (col == -1
				&& textVariable
						.equals("Preference Shading"))

			return ATSVNumberFormatter.getFormat(designSpace
					.getPreferenceValueBrushData(row), 3);
		else if (col == -1
				&& textVariable
						.equals("BrushedBy Shading"))
			return ATSVNumberFormatter.getFormat(designSpace
					.getBrushedByValue(row), 1);
		else if (col == -1
				&& textVariable
						.equals("Pseudo Data"))
			return designSpace.isPseudoData(row) ? "true" : "false";
		else if (col == -1
				&& textVariable
						.equals("Feasibility")
				&& uncertaintyModel) {

			// Same visible-over-members fraction as the Feasibility shading, here turned into
			// text.
			float feasibility = 1.0f * designSpace.getGroupVisibility(row)
					/ designSpace.getGroupMembers(row).length;
			return ATSVNumberFormatter.getFormat(feasibility, 3);
		} else
			return null;
	}

	public Set<PointWithColor> getSelectedPoints() {
		return getSelectedPoints(null, null);
	}

	/**
	 * Holds at most the one selected design. It is empty in the uncertainty model or when the
	 * selected index is -1.
	 */
	public Set<PointWithColor> getSelectedPoints(Insets buffer,
			Dimension graphDimension) {

		if (uncertaintyModel)
			return new HashSet<PointWithColor>();
		Set<PointWithColor> set = new HashSet<PointWithColor>();

		int index = designSpace.getSelectedIndex();

		if (index != -1) {

			PointWithColor point = new PointWithColor(
					columnX.getValue(index), columnY.getValue(index), -1, null,
					buffer, graphDimension, this, getScale(index));
			set.add(point);
		}
		return set;
	}

	/**
	 * Builds a point for each group-selected row. It is empty in the uncertainty model, and
	 * negative entries in the returned array are skipped.
	 */
	public Set<PointWithColor> getGroupSelectedPoints(Insets buffer,
			Dimension graphDimension) {

		if (uncertaintyModel)
			return new HashSet<PointWithColor>();
		Set<PointWithColor> set = new HashSet<PointWithColor>();

		int[] indices = designSpace.getGroupSelectedPoints();

		if (indices.length != 0) {

			for (int j = 0; j < indices.length; j++) {
				if (indices[j] >= 0) {
					PointWithColor point = new PointWithColor(columnX
							.getValue(indices[j]), columnY.getValue(indices[j]),
							-1, null, buffer, graphDimension, this, getScale(indices[j]));
					set.add(point);
				}
			}
		}
		return set;
	}

	public Set<PointWithColor> getBrushedByPoints() {
		return getBrushedByPoints(null, null);
	}

	/**
	 * Only get points that are brushed by, shaded by their brushed-by value.
	 */
	public Set<PointWithColor> getBrushedByPoints(Insets buffer,
			Dimension graphDimension) {

		Set<PointWithColor> points = new HashSet<PointWithColor>();

		if (onlyPareto) {
			int[] indeces = designSpace.getParetoDesigns();
			if (indeces == null)
				return points;
			int shadingColumn = designSpace.getColumnWithTitle(shadingVariable);
			int textColumn = designSpace.getColumnWithTitle(textVariable);

			// The Pareto rows are not checked for NaN coordinates in this loop.
			for (int i = 0; i < indeces.length; i++) {
				PointWithColor point = new PointWithColor(
						columnX.getValue(indeces[i]), columnY
								.getValue(indeces[i]),
						getBrushedShadingValue(indeces[i]), getTextValue(
								textColumn, indeces[i]), buffer,
						graphDimension, this, getScale(indeces[i]));
				points.add(point);
			}

		} else {

			if (!uncertaintyModel) {

				// Outside the uncertainty model the rows come from the brushed-by designs, not
				// from the brush used by getIncludedPoints.
				int[] indeces = designSpace.getBrushedByDesigns();
				int shadingColumn = designSpace
						.getColumnWithTitle(shadingVariable);
				int textColumn = designSpace.getColumnWithTitle(textVariable);

				for (int i = 0; i < indeces.length; i++) {
					PointWithColor point = new PointWithColor(
							columnX.getValue(indeces[i]), columnY
									.getValue(indeces[i]),
							getBrushedShadingValue(indeces[i]), getTextValue(
									textColumn, indeces[i]), buffer,
							graphDimension, this, getScale(indeces[i]));
					points.add(point);
				}
			} else {
				int xIndex = designSpace.getColumnWithTitle(columnX.getTitle());
				int yIndex = designSpace.getColumnWithTitle(columnY.getTitle());
				int shadingColumn = designSpace
						.getColumnWithTitle(shadingVariable);
				int textColumn = designSpace.getColumnWithTitle(textVariable);

				for (int i = 0; i < designSpace.getGroupCount(); i++)
					if (designSpace.getGroupVisibility(i) > 0) {
						PointWithColor point = new PointWithColor(designSpace
								.getGroupAverage(i, xIndex), designSpace
								.getGroupAverage(i, yIndex),
								getBrushedShadingValue(i), getTextValue(
										textColumn, i), buffer, graphDimension,
								this, getScale(i));
						points.add(point);
					}
			}
		}

		return points;
	}

	/**
	 * Same row choice as getBrushedByPoints, but each point is shaded by its inverted uncertainty
	 * brush value instead.
	 */
	public Set<PointWithColor> getUncertaintyBrushPoints(Insets buffer,
			Dimension graphDimension) {

		Set<PointWithColor> points = new HashSet<PointWithColor>();

		if (onlyPareto) {
			int[] indeces = designSpace.getParetoDesigns();
			if (indeces == null)
				return points;
			int textColumn = designSpace.getColumnWithTitle(textVariable);

			for (int i = 0; i < indeces.length; i++) {
				PointWithColor point = new PointWithColor(
						columnX.getValue(indeces[i]),
						columnY.getValue(indeces[i]),
						getUncertaintyBrushShadingValue(indeces[i]),
						getTextValue(textColumn, indeces[i]), buffer,
						graphDimension, this, getScale(indeces[i]));
				points.add(point);
			}

		} else {

			if (!uncertaintyModel) {

				int[] indeces = designSpace.getBrushedByDesigns();
				int textColumn = designSpace.getColumnWithTitle(textVariable);

				for (int i = 0; i < indeces.length; i++) {
					PointWithColor point = new PointWithColor(
							columnX.getValue(indeces[i]),
							columnY.getValue(indeces[i]),
							getUncertaintyBrushShadingValue(indeces[i]),
							getTextValue(textColumn, indeces[i]), buffer,
							graphDimension, this, getScale(indeces[i]));
					points.add(point);
				}
			} else {
				int xIndex = designSpace.getColumnWithTitle(columnX.getTitle());
				int yIndex = designSpace.getColumnWithTitle(columnY.getTitle());
				designSpace.getColumnWithTitle(shadingVariable);
				int textColumn = designSpace.getColumnWithTitle(textVariable);

				for (int i = 0; i < designSpace.getGroupCount(); i++)
					if (designSpace.getGroupVisibility(i) > 0) {
						PointWithColor point = new PointWithColor(designSpace
								.getGroupAverage(i, xIndex), designSpace
								.getGroupAverage(i, yIndex),
								getUncertaintyBrushShadingValue(i), getTextValue(
										textColumn, i), buffer, graphDimension,
								this, getScale(i));
						points.add(point);
					}
			}
		}

		return points;
	}

	public Set<PointWithColor> getParetoPoints() {
		return getParetoPoints(null, null);
	}

	/**
	 * Returns an empty set in the uncertainty model or when the design space reports no Pareto
	 * designs.
	 */
	public Set<PointWithColor> getParetoPoints(Insets buffer,
			Dimension graphDimension) {
		int[] indeces = designSpace.getParetoDesigns();
		if (uncertaintyModel || indeces == null)
			return new HashSet<PointWithColor>();
		Set<PointWithColor> points = new HashSet<PointWithColor>();
		for (int i = 0; i < indeces.length; i++) {

			// Pareto markers use a fixed scale of 0.75 rather than getScale.
			PointWithColor point = new PointWithColor(
					columnX.getValue(indeces[i]), columnY.getValue(indeces[i]),
					-1, null, buffer, graphDimension, this, 0.75f);

			points.add(point);
		}
		return points;
	}

	public List getCurves() {
		return curves;
	}

	public void addCurve(Curve c) {
		curves.add(c);
	}

	public void clearCurves() {
		curves.clear();
	}

	public void clearCustomPoints() {
		customPoints.clear();
	}

	/**
	 * Returns whether the curve was found and removed from the list.
	 */
	public boolean removeCurve(Curve c) {
		return curves.remove(c);
	}

	/**
	 * Derived from the current axis bounds, so it follows any rescale. getColumnRangeX instead
	 * uses the column's own bounds.
	 */
	public float getPlotRangeX() {
		return maxX - minX;
	}

	public float getPlotRangeY() {
		return maxY - minY;
	}

	/**
	 * @return the designSpace
	 */
	public DesignSpace getDesignSpace() {
		return designSpace;
	}

	/**
	 * @param desSpace
	 *            the designSpace to set
	 */
	public void setDesignSpace(DesignSpace desSpace) {
		this.designSpace = desSpace;
	}

	public int getPrecisionX() {
		return precisionX;
	}

	public void setPrecisionX(int precisionX) {
		this.precisionX = precisionX;
	}

	public int getPrecisionY() {
		return precisionY;
	}

	public void setPrecisionY(int precisionY) {
		this.precisionY = precisionY;
	}

	public boolean getParetoVisibility() {
		return displayPareto;
	}

	public void setParetoVisibility(boolean visible) {
		displayPareto = visible;
	}

	public boolean getBrushedByColor() {
		return brushedbycolor;
	}

	public void setBrushedByColor(boolean visible) {
		brushedbycolor = visible;
	}

	public JFrame getParentFrame() {
		return parentFrame;
	}

	public void setParentFrame(JFrame parentFrame) {
		this.parentFrame = parentFrame;
	}

	public boolean isDisplayBrushes() {
		return displayBrushes;
	}

	public void setDisplayBrushes(boolean displayBrushes) {
		this.displayBrushes = displayBrushes;
	}

	public int getColormap() {
		return colormap;
	}

	public void setColormap(int colormap) {
		this.colormap = colormap;
	}

	public boolean isScattermatrix() {
		return scattermatrix;
	}

	public void setScattermatrix(boolean scattermatrix) {
		this.scattermatrix = scattermatrix;
	}

	/**
	 * Does nothing while rescaling for new designs is turned off.
	 */
	public void resetPlotToDefaultScale() {
		if (rescalePlotForNewDesigns) resetPlotToDefaultScaleColumnBounds();
	}

	/**
	 * Resets both axes to the column bounds and, if a shading column is set, resets the shading
	 * range. If the uncertainty range columns are missing, this falls back to the plain minimum
	 * and maximum, unlike setColumnX, which keeps the uncertainty-inclusive bounds.
	 */
	public void resetPlotToDefaultScaleColumnBounds() {
		float minValX = columnX.getMinimumWithUncertainty();
		float maxValX = columnX.getMaximumWithUncertainty();
		float minValY = columnY.getMinimumWithUncertainty();
		float maxValY = columnY.getMaximumWithUncertainty();

		float[] values = updateBoundsForUncertainty(columnX.getTitle(), minValX,
				maxValX);
		if (values == null) {
			minValX = columnX.getMinimum();
			maxValX = columnX.getMaximum();
		} else {
			minValX = values[0];
			maxValX = values[1];
		}

		values = updateBoundsForUncertainty(columnY.getTitle(), minValY, maxValY);
		if (values == null) {
			minValY = columnY.getMinimum();
			maxValY = columnY.getMaximum();
		} else {
			minValY = values[0];
			maxValY = values[1];
		}

		// The axis bounds are stored before the shading reset, so an exception there still leaves
		// the axes rescaled.
		this.setMinX(minValX);
		this.setMaxX(maxValX);
		this.setMinY(minValY);
		this.setMaxY(maxValY);

		// Scale shading range
		try {
			if (columnShading != null) {
				this.setMinShading(columnShading.getMinimum());
				this.setMaxShading(columnShading.getMaximum());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Widens the bounds by the uncertainty range columns of the given column, or null if they are missing
	private float[] updateBoundsForUncertainty(String title, float minVal,
			float maxVal) {
		// Both range columns must exist; if either lookup throws, the whole widening is dropped.
		// For example, values from 2 to 8 with range columns spanning 1.5 to 9 give [1.5, 9].
		try {
			String titleminX = "MINRANGEATSV_"
					+ title;
			String titlemaxX = "MAXRANGEATSV_"
					+ title;

			minVal = Math.min(minVal, designSpace.getColumn(titleminX)
					.getMinimum());
			maxVal = Math.max(maxVal, designSpace.getColumn(titlemaxX)
					.getMaximum());

			return new float[] { minVal, maxVal };
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Widens the bounds using only the brushed rows' values in the range columns, not those
	 * columns' overall extremes. With an empty brush the inputs are returned unchanged.
	 */
	private float[] updateBoundsForUncertaintyBrushed(String title,
			float minVal, float maxVal) {
		try {
			String titleminX = "MINRANGEATSV_"
					+ title;
			String titlemaxX = "MAXRANGEATSV_"
					+ title;

			int[] indices = designSpace.getBrush();

			for (int ii = 0; ii < indices.length; ii++) {
				// Each brushed row can push the lower bound down or the upper bound up. A NaN
				// range value may leave a NaN bound, because Math.min and Math.max return NaN when
				// either argument is NaN.
				minVal = Math.min(minVal, designSpace.getColumn(titleminX)
						.getValue(indices[ii]));
				maxVal = Math.max(maxVal, designSpace.getColumn(titlemaxX)
						.getValue(indices[ii]));
			}

			return new float[] { minVal, maxVal };
		} catch (Exception e) {
			return null;
		}

	}

	public boolean isHighlightBrush() {
		return highlightBrush;
	}

	public void setHighlightBrush(boolean highlightBrush) {
		this.highlightBrush = highlightBrush;
	}

	public boolean isRescalePlotForNewDesigns() {
		return rescalePlotForNewDesigns;
	}

	public void setRescalePlotForNewDesigns(boolean rescalePlotForNewDesigns) {
		this.rescalePlotForNewDesigns = rescalePlotForNewDesigns;
	}

	public boolean isSortByColor() {
		return sortByColor;
	}

	public void setSortByColor(boolean sortByColor) {
		this.sortByColor = sortByColor;
	}

	public Vector<Integer> getCustomPoints() {
		return customPoints;
	}

	/**
	 * Replaces the stored Vector itself, so later clearCustomPoints calls clear the caller's
	 * Vector.
	 */
	public void setCustomPoints(Vector<Integer> customPoints) {
		this.customPoints = customPoints;
	}

	/**
	 * Copies the vector to an array before building points, so the loop reads a fixed snapshot of
	 * the row numbers.
	 */
	public Set<PointWithColor> getCustomPoints(Insets buffer,
			Dimension graphDimension) {
		Set<PointWithColor> set = new HashSet<PointWithColor>();
		Integer[] customPointsArray = customPoints.toArray(new Integer[0]);
		for (int i = 0; i < customPointsArray.length; i++) {

			PointWithColor point = new PointWithColor(
					columnX.getValue(customPointsArray[i]), columnY
							.getValue(customPointsArray[i]), -1, null, buffer,
					graphDimension, this, getScale(customPointsArray[i]));
			set.add(point);
		}
		return set;
	}

	public String getTextVariable() {
		return textVariable;
	}

	public void setTextVariable(String textVariable) {
		this.textVariable = textVariable;
	}

	public boolean isAnnotationVisibility() {
		return annotationVisibility;
	}

	public void setAnnotationVisibility(boolean annotationVisibility) {
		this.annotationVisibility = annotationVisibility;
	}

	public int getAnnotationLabelSize() {
		return annotationLabelSize;
	}

	public void setAnnotationLabelSize(int annotationLabelSize) {
		this.annotationLabelSize = annotationLabelSize;
	}

	public Color getAnnotationLineColor() {
		return annotationLineColor;
	}

	public void setAnnotationLineColor(Color annotationLineColor) {
		this.annotationLineColor = annotationLineColor;
	}

	public int getAnnotationLineThickness() {
		return annotationLineThickness;
	}

	public void setAnnotationLineThickness(int annotationLineThickness) {
		this.annotationLineThickness = annotationLineThickness;
	}

	/**
	 * Returns the X column's weight, read fresh from the column on each call.
	 */
	public float getXPreference() {
		return columnX.getWeight();
	}

	public float getYPreference() {
		return columnY.getWeight();
	}

	/**
	 * Uses the column's plain bounds, ignoring the current zoom and any uncertainty widening.
	 */
	public float getColumnRangeX() {
		return columnX.getMaximum() - columnX.getMinimum();
	}

	public float getColumnRangeY() {
		return columnY.getMaximum() - columnY.getMinimum();
	}

	public boolean isUncertaintyRanges() {
		return uncertaintyRanges;
	}

	public void setUncertaintyRanges(boolean uncertaintyRanges) {
		this.uncertaintyRanges = uncertaintyRanges;
	}

	public void toggleUncertaintyRanges() {
		uncertaintyRanges = !uncertaintyRanges;
	}

	/**
	 * Shrinks each numeric axis to the brushed rows' values, widened by their uncertainty ranges
	 * where those columns exist. Non-numeric axes keep their bounds.
	 */
	public void rescalePlotToBrushScale() {

		if (columnX.isNumericalColumn()) {
			// Starts from opposite extremes so that the first non-NaN value sets both bounds. With
			// an empty brush, or only NaN values, minX stays Float.MAX_VALUE and maxX stays
			// -Float.MAX_VALUE unless the range columns widen them.
			float minX = Float.MAX_VALUE;
			float maxX = -Float.MAX_VALUE;

			for (int i : getDesignSpace().getBrush()) {

				if (!Float.isNaN(columnX.getValue(i))) {
					minX = Math.min(minX, columnX.getValue(i));
					maxX = Math.max(maxX, columnX.getValue(i));
				}

			}
			
			// Uses the per-brushed-row widening so the uncertainty extent of rows outside the
			// brush does not stretch the axis.
			float[] values = updateBoundsForUncertaintyBrushed(columnX.getTitle(), minX, maxX);
			if (values != null) {
				minX = values[0];
				maxX = values[1];
			}

			this.setMinX(minX);
			this.setMaxX(maxX);
		}

		// Same procedure as the X axis, applied to the Y column and the Y bounds.
		if (columnY.isNumericalColumn()) {
			float minY = Float.MAX_VALUE;
			float maxY = -Float.MAX_VALUE;

			for (int i : getDesignSpace().getBrush()) {

				if (!Float.isNaN(columnY.getValue(i))) {
					minY = Math.min(minY, columnY.getValue(i));
					maxY = Math.max(maxY, columnY.getValue(i));
				}

			}
			
			float[] values = updateBoundsForUncertaintyBrushed(columnY.getTitle(), minY, maxY);
			if (values != null) {
				minY = values[0];
				maxY = values[1];
			}

			this.setMinY(minY);
			this.setMaxY(maxY);
		}

	}

	public boolean isRescaletobrush() {
		return rescaletobrush;
	}

	public void setRescaletobrush(boolean rescaletobrush) {
		this.rescaletobrush = rescaletobrush;
	}

	public boolean isColorUncertaintyRegions() {
		return colorUncertaintyRegions;
	}

	public void setColorUncertaintyRegions(boolean colorUncertaintyRegions) {
		this.colorUncertaintyRegions = colorUncertaintyRegions;
	}

	public boolean isShowUncertaintyIntersectionRegion() {
		return showUncertaintyIntersectionRegion;
	}

	public void setShowUncertaintyIntersectionRegion(
			boolean showUncertaintyIntersectionRegion) {
		this.showUncertaintyIntersectionRegion = showUncertaintyIntersectionRegion;
	}

	public boolean isShowUncertaintyGroupSelected() {
		return showUncertaintyGroupSelected;
	}

	public void setShowUncertaintyGroupSelected(
			boolean showUncertaintyGroupSelected) {
		this.showUncertaintyGroupSelected = showUncertaintyGroupSelected;
	}

	public boolean isDisplayCurves() {
		return displayCurves;
	}

	public void setDisplayCurves(boolean displayCurves) {
		this.displayCurves = displayCurves;
	}

	public String getFontType() {
		return fontType;
	}

	public void setFontType(String fontType) {
		this.fontType = fontType;
	}

	/**
	 * Returns the stored Point2D.Float object itself, so any caller that changes it moves the
	 * legend location held by the model.
	 */
	public Point2D.Float getColorLegendLocationProportion() {
		return colorLegendLocationProportion;
	}

	public void setColorLegendLocationProportion(
			Point2D.Float colorLegendLocationProportion) {
		this.colorLegendLocationProportion = colorLegendLocationProportion;
	}

	public Point2D.Float getCurveLegendLocationProportion() {
		return curveLegendLocationProportion;
	}

	public void setCurveLegendLocationProportion(
			Point2D.Float curveLegendLocationProportion) {
		this.curveLegendLocationProportion = curveLegendLocationProportion;
	}

	public void setDisplayLegend(boolean displayLegend) {
		this.displayLegend = displayLegend;
	}

	public boolean isDisplayLegend() {
		return displayLegend;
	}

	public void setDisplayFloatingLegend(boolean displayFloatingLegend) {
		this.displayFloatingLegend = displayFloatingLegend;
	}

	public boolean isDisplayFloatingLegend() {
		return displayFloatingLegend;
	}

	public int getLegendTextSize() {
		return legendTextSize;
	}

	public void setLegendTextSize(int legendTextSize) {
		this.legendTextSize = legendTextSize;
	}

	public boolean isxTickLabelsHorizontal() {
		return xTickLabelsHorizontal;
	}

	public void setxTickLabelsHorizontal(boolean xTickLabelsHorizontal) {
		this.xTickLabelsHorizontal = xTickLabelsHorizontal;
	}

	public boolean isyTickLabelsHorizontal() {
		return yTickLabelsHorizontal;
	}

	public void setyTickLabelsHorizontal(boolean yTickLabelsHorizontal) {
		this.yTickLabelsHorizontal = yTickLabelsHorizontal;
	}

	public boolean isUncertaintyBrush() {
		return uncertaintyBrush;
	}

	public void setUncertaintyBrush(boolean uncertaintyBrush) {
		this.uncertaintyBrush = uncertaintyBrush;
	}
	
	
}
