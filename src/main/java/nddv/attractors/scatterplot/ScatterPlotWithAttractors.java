/*
 * Extends the scatter plot so that point attractors from SessionAttractors are drawn over the data
 * and can be picked and dragged with the mouse. On every repaint specialDrawingRoutines draws each
 * point attractor according to which of the plot's current X and Y columns it has active: a target
 * with a crosshair, a horizontal dashed line or a vertical dashed line. The mouse listeners share
 * the selectedAttractor field: an Alt press hit-tests and highlights, drags rewrite the
 * attractor's X and Y values through the pixel-to-value conversions, and release clears the
 * highlight and notifies the design space. The value-to-pixel and pixel-to-value mappings are
 * inverses over the plot area inside buffer.
 */
package nddv.attractors.scatterplot;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;

import nddv.attractors.engine.VisualizationLogger;
import nddv.attractors.guihelpers.PointAttractorPopup;
import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.AttractorValue;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.scatter.ScatterPlot;
import nddv.scatter.ScatterPlotModel;

public class ScatterPlotWithAttractors extends ScatterPlot {
	/**
	 * Attractor currently under mouse interaction; it is set by an Alt press or an Alt click and
	 * cleared on release, so drags act only between those events.
	 */
	protected AbstractAttractor selectedAttractor = null;
	final static BasicStroke solid = new BasicStroke(1.0f);
	final static BasicStroke solidBold = new BasicStroke(3.0f);
	/**
	 * A single dash length repeats as both the drawn and the skipped segment, giving 10-pixel
	 * dashes with 10-pixel gaps.
	 */
	final static float dash1[] = { 10.0f };
	final static BasicStroke dashed = new BasicStroke(3.0f,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);

	public ScatterPlotWithAttractors(ScatterPlotModel scatModel) {
		super(scatModel);
		addAttractorButton();
		addAttractorListeners();
	}

	protected void addAttractorButton() {
		getToolbar().add(Box.createHorizontalStrut(20));
		getToolbar().add(new JButton(new AttractorButton(this)));
	}

	private void addAttractorListeners() {
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A single Alt-click on an attractor opens its popup
				if (e.isAltDown() && e.getClickCount() == 1) {
					// Swing delivers the click after the release, and the release handler has
					// already cleared the selection, so the hit test runs again here; the field is
					// cleared afterwards so later drags do nothing.
					selectedAttractor = getSelectedAttarctor(e.getX(), e.getY());
					if (selectedAttractor != null)
						showPopup(e);
					selectedAttractor = null;
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if (e.isAltDown()) {
					// Only an Alt press starts an interaction; a press that misses every attractor
					// leaves the field null, so the following drag and release do nothing to
					// attractors.
					selectedAttractor = getSelectedAttarctor(e.getX(), e.getY());
					if (selectedAttractor != null) {
						selectedAttractor.setHighlighted(true);
						repaint();
					}

				}

			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (selectedAttractor != null) {
					selectedAttractor.setHighlighted(false);
					repaint();
					// Listeners are told once more when the drag ends, in addition to the updates
					// sent on every drag event.
					model.getDesignSpace()
							.notifyListenersofAttractorUpdate();
					selectedAttractor = null;
				}

			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				if (selectedAttractor != null
						&& selectedAttractor.getType() == "Point") {
					// The dragged point moves only in the plot's current X and Y columns; setValue
					// ignores a title the attractor does not hold, so a line-style attractor gains
					// no new coordinate.
					String titleX = model.getColumnX().getTitle();
					String titleY = model.getColumnY().getTitle();
					PointAttractor pointAttractor = (PointAttractor) selectedAttractor;
					// Pixel positions outside the plot area are clamped, so dragging past an edge
					// pins the value at that axis's minimum or maximum.
					pointAttractor.setValue(titleX, getValueatXPixel(e.getX()));
					pointAttractor.setValue(titleY, getValueatYPixel(e.getY()));
					model.getDesignSpace()
							.notifyListenersofAttractorUpdate();
				}
			}
		});
	}

	@Override
	public void specialDrawingRoutines(Graphics2D g2d) {

		Vector<AbstractAttractor> attractors = SessionAttractors
				.getAttractors();

		// Attractors of other types are skipped, and a point attractor with neither axis column
		// active draws nothing.
		for (int i = 0; i < attractors.size(); i++) {
			AbstractAttractor attractor = attractors.get(i);
			if (attractor.getType().equals("Point")) {
				String titleX = model.getColumnX().getTitle();
				String titleY = model.getColumnY().getTitle();
				PointAttractor pointAttractor = (PointAttractor) attractor;
				AttractorValue valueX = pointAttractor
						.getActiveDimension(titleX);
				AttractorValue valueY = pointAttractor
						.getActiveDimension(titleY);
				if (valueX != null && valueY != null)
					drawPointAttractor(g2d, pointAttractor, valueX, valueY);
				else if (valueX == null && valueY != null)
					drawHorizontalPointAttractor(g2d, pointAttractor, valueY);
				else if (valueX != null && valueY == null)
					drawVeticalPointAttractor(g2d, pointAttractor, valueX);

			}
		}

	}

	public void drawPointAttractor(Graphics2D g2d,
			PointAttractor pointAttractor, AttractorValue valueX,
			AttractorValue valueY) {
		// Tolerance is a pixel radius: the outer circle has radius tolerance, the same radius
		// getSelectedAttarctor uses for hits, and the inner circle has half that. The crosshair
		// arms reach 5 pixels beyond the outer circle, so with tolerance 20 they run 25 pixels out
		// from the centre.
		int tolerance = pointAttractor.getTolerance();
		int xPosition = getXPositionofFloat(valueX.getValue());
		int yPosition = getYPositionofFloat(valueY.getValue());
		g2d.setColor(pointAttractor.getColor());
		g2d.setStroke(solidBold);
		g2d.drawOval(xPosition - tolerance / 2, yPosition - tolerance / 2,
				tolerance, tolerance);
		g2d.drawOval(xPosition - tolerance, yPosition - tolerance,
				2 * tolerance, 2 * tolerance);
		g2d.drawLine(xPosition, yPosition - (tolerance + 5), xPosition,
				yPosition + (tolerance + 5));
		g2d.drawLine(xPosition - (tolerance + 5), yPosition, xPosition
				+ (tolerance + 5), yPosition);
		drawPointAttractorLabel(g2d, pointAttractor, xPosition + 5, yPosition
				- (tolerance + 5), valueX.getValue(), valueY.getValue());
	}

	public void drawHorizontalPointAttractor(Graphics2D g2d,
			PointAttractor pointAttractor, AttractorValue valueY) {
		// Only the Y value is active, so the attractor is a dashed line across the full plot width
		// at that Y, labelled four fifths of the way across.
		int graphWidth = plotWidth - (buffer.left + buffer.right);
		int yPosition = getYPositionofFloat(valueY.getValue());
		g2d.setColor(pointAttractor.getColor());
		g2d.setStroke(dashed);
		g2d.drawLine(buffer.left, yPosition, (buffer.left + graphWidth),
				yPosition);
		drawPointAttractorLabel(g2d, pointAttractor, buffer.left
				+ (int) (4.0 * graphWidth / 5.0), yPosition - 5, null,
				valueY.getValue());
	}

	public void drawVeticalPointAttractor(Graphics2D g2d,
			PointAttractor pointAttractor, AttractorValue valueX) {
		// Only the X value is active, so a dashed vertical line spans the plot height, labelled a
		// fifth of the way down from the top.
		int graphHeight = plotHeight - (buffer.top + buffer.bottom);
		int xPosition = getXPositionofFloat(valueX.getValue());
		g2d.setColor(pointAttractor.getColor());
		g2d.setStroke(dashed);
		g2d.drawLine(xPosition, buffer.top, xPosition, (buffer.top + graphHeight));
		drawPointAttractorLabel(g2d, pointAttractor, xPosition + 5, buffer.top
				+ (int) (1.0 * graphHeight / 5.0), valueX.getValue(), null);

	}

	private void drawPointAttractorLabel(Graphics2D g2d,
			PointAttractor pointAttractor, int xPosition, int yPosition,
			Float valueX, Float valueY) {
		// Resets the stroke so the text is not drawn with the bold or dashed stroke left by the
		// caller; the label is the attractor id followed only by the coordinates passed non-null.
		g2d.setStroke(solid);
		String label = pointAttractor.getId();
		if (valueX != null)
			label += ":x="
					+ ATSVNumberFormatter.getFormat(valueX.floatValue(), 2);
		if (valueY != null)
			label += ":y="
					+ ATSVNumberFormatter.getFormat(valueY.floatValue(), 2);
		g2d.drawString(label, xPosition, yPosition);
	}

	private int getXPositionofFloat(float xFloat) {
		// Maps a data value linearly into the area between buffer.left and plotWidth minus
		// buffer.right. Example: buffer 50 on each side, plotWidth 500, X range 0 to 10 and value
		// 2.5 give scaled 0.25 and pixel 50 + 0.25*400 = 150.
		float xScaled = (xFloat - model.getMinX())
				/ (model.getMaxX() - model.getMinX());
		int graphWidth = plotWidth - (buffer.left + buffer.right);
		return buffer.left + (int) (xScaled * (graphWidth));
	}

	private int getYPositionofFloat(float yFloat) {
		// Screen Y grows downward, so the scaled value is flipped. Example: top 20, bottom 30 and
		// plotHeight 350 give a 300-pixel graph; Y range 0 to 10 and value 2.5 give 20 + (300 -
		// 75) = 245.
		float yScaled = (yFloat - model.getMinY())
				/ (model.getMaxY() - model.getMinY());
		int graphHeight = plotHeight - (buffer.top + buffer.bottom);
		int yPosition = buffer.top
				+ (int) (graphHeight - (yScaled * (graphHeight)));
		return yPosition;
	}

	private Float getValueatXPixel(int xPixel) {
		int graphWidth = plotWidth - (buffer.left + buffer.right);
		float proportion;
		// Inverse of getXPositionofFloat, with clamping: with the example above, pixel 150 gives
		// (150-50)/400 = 0.25 and value 2.5, while any pixel at or left of buffer.left gives the
		// minimum.
		if (xPixel <= buffer.left)
			proportion = 0;
		else if (xPixel >= buffer.left + graphWidth)
			proportion = 1;
		else {
			int leftEdge = buffer.left;
			int rightEdge = graphWidth + buffer.left;
			proportion = ((float) (xPixel - leftEdge))
					/ ((float) (rightEdge - leftEdge));
		}
		return proportion * (model.getMaxX() - model.getMinX())
				+ model.getMinX();
	}

	private Float getValueatYPixel(int yPixel) {
		int graphHeight = plotHeight - (buffer.top + buffer.bottom);
		float proportion;
		// The top of the plot maps to the maximum and the bottom to the minimum, mirroring
		// getYPositionofFloat.
		if (yPixel <= buffer.top)
			proportion = 1;
		else if (yPixel >= buffer.top + graphHeight)
			proportion = 0;
		else {
			int topEdge = buffer.top;
			int bottomEdge = graphHeight + buffer.top;
			proportion = 1 - ((float) (yPixel - topEdge))
					/ ((float) (bottomEdge - topEdge));
		}
		return proportion * (model.getMaxY() - model.getMinY())
				+ model.getMinY();
	}

	public AbstractAttractor getSelectedAttarctor(int x, int y) {
		AbstractAttractor selected = null;
		Vector<AbstractAttractor> attractors = SessionAttractors
				.getAttractors();

		// Hits are tested in screen pixels against the current X and Y columns; when several
		// attractors fall within tolerance, the last one in the session list wins.
		for (int i = 0; i < attractors.size(); i++) {
			AbstractAttractor attractor = attractors.get(i);
			if (attractor.getType().equals("Point")) {
				int distance = 0;
				String titleX = model.getColumnX().getTitle();
				String titleY = model.getColumnY().getTitle();
				PointAttractor pointAttractor = (PointAttractor) attractor;
				AttractorValue valueX = pointAttractor
						.getActiveDimension(titleX);
				AttractorValue valueY = pointAttractor
						.getActiveDimension(titleY);
				// An inactive axis adds no distance, so a line-style attractor is hit anywhere
				// within tolerance of its line; the int accumulator truncates each squared term.
				if (valueX != null)
					distance += Math.pow(
							(x - getXPositionofFloat(valueX.getValue())), 2);
				if (valueY != null)
					distance += Math.pow(
							(y - getYPositionofFloat(valueY.getValue())), 2);
				if ((valueX != null || valueY != null)
						&& Math.sqrt(distance) <= pointAttractor.getTolerance())
					selected = pointAttractor;
			}
		}
		return selected;
	}

	private void showPopup(MouseEvent e) {
		// Relies on selectedAttractor having been set by the click handler, which calls this only
		// after a hit.
		new PointAttractorPopup(this, (PointAttractor) selectedAttractor, e,
				getModel().getDesignSpace());
	}
	
	public void plotMappingChanged(){
		super.plotMappingChanged();
	    // Logs after the superclass has applied the change, so the new column titles and the
	    // shading and text variables are recorded.
	    VisualizationLogger.writeToLog("Scatter Plot Mapping Change" + 
	    		",x=" + model.getColumnX().getTitle() + 
	    		",y=" + model.getColumnY().getTitle() +
	    		",color=" + model.getShadingVariable() +
	    		",text=" + model.getTextVariable());
	}

}
