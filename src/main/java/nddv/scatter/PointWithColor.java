/*
 * A 2D point that carries a color index, a size scale and optional text for scatter plotting. When
 * given insets, a graph size and a ScatterPlotModel, the constructors convert data coordinates
 * into pixel coordinates inside the plot area. They also record whether the point fell within the
 * model's axis ranges. Without insets or a size, the coordinates stay as given. The model is kept
 * so that equality can compare position alone in a scatter matrix.
 */
package nddv.scatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.geom.Point2D;
import java.util.Objects;

/**
 * A point which knows its color.
 */
public class PointWithColor extends Point2D.Float {

	// -1 means no color
	public float colorIndex = -1;

	public float sizeScale = 1;

	public String text;

	public static final float NOCOLOR = -1;

	private boolean withinPlot = true; // set to false if point is outside of plot

	private Color userDefinedColor = null;

	private ScatterPlotModel model = null;

	public PointWithColor(final float x, final float y, final float colorIndex) {
		// With no insets or size, the point keeps its raw coordinates and counts as within the
		// plot.
		this(x, y, colorIndex, null, null, null, null, 1);
	}

	public PointWithColor(final float x, final float y, final float colorIndex, final String text, final Insets buffer,
			final Dimension graphDimension, final ScatterPlotModel model, final float sizeScale) {
		super(x, y);
		this.colorIndex = colorIndex;
		this.text = text;
		this.sizeScale = sizeScale;

		this.model = model;
		if (buffer != null && graphDimension != null)
			scaleToImage(buffer, graphDimension, model);
	}

	public PointWithColor(final float x, final float y, final float colorIndex, final Insets buffer,
			final Dimension graphDimension, final ScatterPlotModel model) {
		super(x, y);
		this.colorIndex = colorIndex;
		// This form leaves text null and sizeScale at its default of 1.
		this.model = model;
		if (buffer != null && graphDimension != null)
			scaleToImage(buffer, graphDimension, model);
	}

	/*
	 * Scale to image coordinates
	 */
	private void scaleToImage(final Insets buffer, final Dimension graphDimension, final ScatterPlotModel model) {
		int graphWidth = (int) graphDimension.getWidth();
		int graphHeight = (int) graphDimension.getHeight();
		// A zero-width axis range places the point in the middle of that axis instead of dividing
		// by zero.
		float xScaled = .5f, yScaled = .5f;
		if (model.getMaxX() != model.getMinX()) {
			float xRangeI = 1 / (model.getMaxX() - model.getMinX());
			xScaled = (x - model.getMinX()) * xRangeI;
		}
		if (model.getMaxY() != model.getMinY()) {
			float yRangeI = 1 / (model.getMaxY() - model.getMinY());
			yScaled = (y - model.getMinY()) * yRangeI;
		}
		// Checked before the pixel conversion: for example, x = 15 with range 0 to 10 scales to
		// 1.5, so the point is marked outside.
		withinPlot = xScaled >= 0 && xScaled <= 1 && yScaled >= 0 && yScaled <= 1;
		x = buffer.left + (int) (graphWidth * xScaled);
		// Pixel y grows downward, so the value is flipped: with top inset 10, height 200 and
		// yScaled 0.25, y becomes 10 + 150 = 160.
		y = buffer.top + (int) (graphHeight * (1 - yScaled));
	}

	@Override
	public boolean equals(final Object o) {
		if (o instanceof PointWithColor) {
			PointWithColor other = (PointWithColor) o;
			// In a scatter matrix only position counts, so points that differ only in color, size
			// or text are equal.
			if (model != null && model.isScattermatrix())
				return x == other.x && y == other.y;
			else
				return x == other.x && y == other.y && colorIndex == other.colorIndex && sizeScale == other.sizeScale
						&& Objects.equals(text, other.text);
		} else
			return false;
	}

	/**
	 * Return whether this point is within the bounds of the plot. If not, it
	 * will not be drawn on screen.
	 */
	public boolean isWithinPlot() {
		return withinPlot;
	}

	/**
	 * Return the user defined color for points falling outside of color range
	 * 
	 * @return the userDefinedColor
	 */
	public Color getUserDefinedColor() {
		return userDefinedColor;
	}

	/**
	 * Set user defined color for points falling outside of color range
	 * 
	 * @param userDefinedColor
	 *            the userDefinedColor to set
	 */
	public void setUserDefinedColor(final Color userDefinedColor) {
		this.userDefinedColor = userDefinedColor;
	}

	/**
	 * @return the sizeScale
	 */
	public float getSizeScale() {
		return sizeScale;
	}

	/**
	 * @param sizeScale
	 *            the sizeScale to set
	 */
	public void setSizeScale(final float sizeScale) {
		this.sizeScale = sizeScale;
	}

}
