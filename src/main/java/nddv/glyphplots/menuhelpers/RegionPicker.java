/*
 * Selects a rectangular region on the render canvas with two clicks. The first click records the
 * world point under the cursor and its screen position. The second records the opposite corner,
 * computes the region, applies the operation to the selected designs and clears them. Between the
 * two clicks, mouse moves redraw a rubber-band rectangle from the first corner to the cursor.
 */
package nddv.glyphplots.menuhelpers;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

import vtk.vtkCanvas;
import vtk.vtkWorldPointPicker;

public class RegionPicker extends AbstractGlyphPlotPicker {
	
	//Pick point within the screen 
	private int[] screenFirstPick = null;
	
	public RegionPicker(AbstractGlyphPlotPanel glyph) {
		this.glyphPlot = glyph;
		this.model = glyphPlot.getModel();
		intializePickActor();
	}

	public void setupPicker() {
		startPicker();
		final vtkCanvas renPanel = model.getCanvas();
		adapter = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 1) {
					
					buttonPressed = buttonPressed ? false : true;
					
					vtkWorldPointPicker wp = new vtkWorldPointPicker();
					// Y is flipped to VTK's bottom-up display origin for the pick, but the screen
					// point is kept in AWT coordinates because drawRect uses them.
					wp.Pick(e.getX(), renPanel.getSize().height - e.getY(),
							0, renPanel.GetRenderer());
					double pickedPosition[] = wp.GetPickPosition();

					if (buttonPressed) {
						firstPickPoint = pickedPosition;
						int firstPoint[] = {e.getX(), e.getY()};
						screenFirstPick = firstPoint;
					} else {
						secondPickPoint = pickedPosition;
						regionCalculate();
						displayOperation();
						selectedDesigns.clear();
					}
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
					// Rendering erases the previous rectangle before the new one is drawn.
					renPanel.Render();//Removes the previous square
					
					// Min and max order the corners so width and height stay non-negative
					// whichever way the cursor moves, e.g. a first click at (200, 150) and cursor
					// at (120, 180) draw a rectangle at (120, 150) sized 80 by 30.
					int xBounds[] = {Math.min(e.getX(), screenFirstPick[0]), 
					Math.max(e.getX(), screenFirstPick[0])};
					int yBounds[] = {Math.min(e.getY(), screenFirstPick[1]), 
					Math.max(e.getY(), screenFirstPick[1])};
					
					Graphics g = renPanel.getGraphics();
					try {
						g.drawRect(xBounds[0], yBounds[0], xBounds[1] - xBounds[0], yBounds[1] - yBounds[0]);
					} finally {
						g.dispose();
					}
				}
			}
		};

		renPanel.addMouseMotionListener(mml);
	}
}
