/*
 * Uses the render canvas as a paint brush for tagging designs. A single click toggles painting.
 * While painting, each mouse move picks a 20-pixel square around the cursor in world coordinates
 * and tags the designs inside it. The click that stops painting applies the operation and clears
 * the selection. setupPicker installs both listeners, creates the tag column if it is missing, and
 * sets the glyph mapping to that column.
 */
package nddv.glyphplots.menuhelpers;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

import vtk.vtkCanvas;
import vtk.vtkWorldPointPicker;

public class PaintBrushPicker extends AbstractGlyphPlotPicker {
	
	public PaintBrushPicker(GlyphPlotModel glyphplotmodel, AbstractGlyphPlotPanel glyphPlotIn){
		this.model = glyphplotmodel;
		this.glyphPlot = glyphPlotIn;
		intializePickActor();
	}

	public void setupPicker() {
		
		startPicker();
		final vtkCanvas renPanel = model.getCanvas();
		adapter = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 1) {
					// Only single clicks toggle; a double click keeps the state, but if painting
					// is off it runs displayOperation again after the selection was cleared.
					buttonPressed = buttonPressed ? false : true;
				}

				if (!buttonPressed) {
					displayOperation();
					selectedDesigns.clear();
				}
			}
		};
		renPanel.addMouseListener(adapter);

		mml = new MouseMotionListener() {
			@Override
			public void mouseDragged(MouseEvent e) {
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				if (buttonPressed) {
					// Rendering first erases the square from the previous move, since drawRect
					// paints straight onto the canvas graphics.
					renPanel.Render();// clears the square
					vtkWorldPointPicker wp = new vtkWorldPointPicker();
					// Y is flipped because AWT counts down from the top and VTK display
					// coordinates count up from the bottom, e.g. on a 400-pixel-high canvas a
					// cursor at (100, 50) picks corners (90, 340) and (110, 360).
					wp.Pick(e.getX() - 10, renPanel.getSize().height - e.getY()
							- 10, 0, renPanel.GetRenderer());

					firstPickPoint = wp.GetPickPosition();

					wp.Pick(e.getX() + 10, renPanel.getSize().height - e.getY()
							+ 10, 0, renPanel.GetRenderer());

					secondPickPoint = wp.GetPickPosition();
					Graphics g = renPanel.getGraphics();
					g.drawRect(e.getX() - 10,
							e.getY() - 10, 20, 20); 
					g.dispose();
					regionCalculate();
					tagDesigns(columnTitle, columnValue, true);
				}
			}

		};
		renPanel.addMouseMotionListener(mml);

		// The two-argument tagDesigns runs only when the design space has no column with this
		// title.
		if (model.getDesignSpace().getColumnWithTitle(columnTitle) == -1) {
			tagDesigns(columnTitle, columnValue);
		}

		glyphPlot.setGlyphMapping(4, columnTitle);
	}
}
