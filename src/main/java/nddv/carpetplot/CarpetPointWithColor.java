/*
 * Holds one carpet-plot point: its position, a color index taken as the z-value, an optional label
 * and a size factor. When insets and a graph size are given at construction, the raw x and y are
 * normalized against the model's ranges and replaced by pixel coordinates, and a flag records
 * whether the point fell inside those ranges.
 */
package nddv.carpetplot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.geom.Point2D;

public class CarpetPointWithColor extends Point2D.Float {
	public float colorIndex = -1;
	public float sizeScale = 1;
	public String text;
	public final static float NOCOLOR=-1;
	private boolean withinPlot = true;
	private Color userDefinedColor = null;

	/**
	 * Constructor with no specification of screen position
	 * 
	 * @param x
	 *            raw x-value
	 * @param y
	 *            raw y-value
	 * @param colorIndex
	 *            raw z-value (index of color value for this point)
	 */
	public CarpetPointWithColor(float x, float y, float colorIndex) {
	    // Null insets and dimension skip scaleToImage, so x and y stay raw data values and the
	    // label stays null.
	    this(x, y, colorIndex, null, null, null, null, 1.0f);
	}

	public CarpetPointWithColor(float x, float y, float colorIndex,
			String text, 
			Insets buffer, Dimension graphDimension, CarpetPlotModel model, 
			float sizeScale) {
		super(x, y);
		this.colorIndex = colorIndex;
		this.text = text;
		this.sizeScale = sizeScale;
		// Scaling needs both insets and size, and model must then be non-null, since scaleToImage
		// reads its ranges.
		if (buffer!=null && graphDimension!=null)
			scaleToImage(buffer, graphDimension, model);
	}

	/**
	 * Constructor in which we specify the screen location
	 * 
	 * @param x
	 *            raw x-value
	 * @param y
	 *            raw y-value
	 * @param colorIndex
	 *            raw z-value (index of color value for this point)
	 * @param buffer
	 *            the Insets object that defines the positioning of the graph on
	 *            the screen. These are necessary in order to correctly
	 *            compensate for shifts in the screen coordinates
	 * @param graphDimension
	 *            the Dimension object that defines the size of the graph on the
	 *            screen that corresponds to this point
	 * @param model
	 *            the CarpetPlotModel that supplies the minima and maxima
	 */

	public CarpetPointWithColor(float x, float y, float colorIndex,
			Insets buffer, Dimension graphDimension,
			CarpetPlotModel model) {
		// This form leaves text null and sizeScale at 1.
		super(x, y);
		this.colorIndex = colorIndex;
		if (buffer!=null && graphDimension!=null)
			scaleToImage(buffer, graphDimension, model);
	}

	/**
	 * Scales raw values to the image. These values are necessary for drawing
	 * the carpet plot image.
	 * 
	 * @param buffer
	 *            the Insets object that defines the positioning of the graph on
	 *            the screen. These are necessary in order to correctly
	 *            compensate for shifts in the screen coordinates
	 * @param graphDimension
	 *            the Dimension object that defines the size of the graph on the
	 *            screen that corresponds to this point
	 * @param carpetContent
	 *            the CarpetPlotModel that supplies the minima and maxima
	 */

	private void scaleToImage(Insets buffer, Dimension graphDimension, CarpetPlotModel carpetContent) {
		final int graphWidth = (int) graphDimension.getWidth();
		final int graphHeight = (int) graphDimension.getHeight();

		// Compensate for buffers and the range of data values
		float xScaled=0.5f, yScaled=0.5f;
		// A zero range would divide by zero, so the point is instead centred at 0.5 on that axis.
		if (carpetContent.getMaxX12() != carpetContent.getMinX12()) {
			final float xRangeI = 1.0f/(carpetContent.getMaxX12() - carpetContent.getMinX12());
			xScaled = (x - carpetContent.getMinX12()) * xRangeI;
		}
		if (carpetContent.getMaxY() != carpetContent.getMinY()) {
			final float yRangeI = 1.0f/(carpetContent.getMaxY() - carpetContent.getMinY());
			yScaled = (y - carpetContent.getMinY()) * yRangeI;
		}
		// Check whether the point lies within the plot bounds
		withinPlot = xScaled>=0 && xScaled<=1 && yScaled>=0 && yScaled<=1;
		// Example: x range 0 to 10, x = 5, width 200 and left inset 20 give xScaled 0.5 and x = 20
		// + 100 = 120. The int cast truncates toward zero.
		x =  buffer.left + (int)(graphWidth * xScaled);
		// Screen y grows downward, so the fraction is flipped: y range 0 to 4, y = 1, height 100
		// and top 10 give 10 + (int)(100 * 0.75) = 85.
		y = buffer.top + (int)(graphHeight * (1.0f - yScaled)); // reflect Y
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof CarpetPointWithColor) {
			final CarpetPointWithColor other = (CarpetPointWithColor) o;
			// Only the coordinates count, so two points at the same position with different
			// colors, labels or sizes compare equal.
			return x == other.x && y == other.y;
		}
		return false;
	}

	public boolean isWithinPlot() {
		return withinPlot;
	}

	public Color getUserDefinedColor() {
		return userDefinedColor;
	}

	public void setUserDefinedColor(Color userDefinedColor) {
		this.userDefinedColor = userDefinedColor;
	}

	public float getSizeScale() {
		return sizeScale;
	}

	public void setSizeScale(float sizeScale) {
		this.sizeScale = sizeScale;
	}

}
