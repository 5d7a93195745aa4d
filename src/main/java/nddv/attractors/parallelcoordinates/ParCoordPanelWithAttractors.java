/*
 * Parallel-coordinates panel that overlays the session's point attractors on the axes and lets the
 * user edit them with the mouse. Painting and hit-testing both map an attractor value to a pixel
 * through getAttractorPosition, and dragging maps a pixel back to a value through
 * getValueatYPixel. Alt+press picks the attractor under the cursor, dragging moves that one
 * coordinate, and release clears the selection; an Alt double-click opens an edit popup instead.
 * Each change notifies design-space listeners so every view redraws.
 */
package nddv.attractors.parallelcoordinates;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.Box;

import nddv.attractors.guihelpers.PointAttractorPopup;
import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.DesignSpace;
import nddv.parcoord.ParallelCoordinatesPanel;

public class ParCoordPanelWithAttractors extends ParallelCoordinatesPanel{
	
	/**
	 * Selection shared by the mouse and motion listeners: it is set on Alt+press, read while
	 * dragging and cleared on release. selectedVariable names the axis that was hit and is filled
	 * by getSelectedAttarctor as a side effect.
	 */
	private AbstractAttractor selectedAttractor=null;
	private String selectedVariable=null;
	
	static final BasicStroke solidBold = new BasicStroke(3f);
	static final float dash1[] = {10.0f};
	/**
	 * Three-pixel stroke with dashes of 10 on and 10 off, used for the segments joining an
	 * attractor's points on neighbouring axes.
	 */
	static final BasicStroke dashed = new BasicStroke(3.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10.0f, dash1,0.0f);
		
	public ParCoordPanelWithAttractors(){
		super();
		addAttractorToolBarButton();
		addAttractorListeners();
	}
	
	public ParCoordPanelWithAttractors(DesignSpace desSpace) {
		super(desSpace);
		addAttractorToolBarButton();
		addAttractorListeners();
	}	

	private void addAttractorToolBarButton() {
		toolBar.add(Box.createHorizontalStrut(10));
		toolBar.add(new AttractorButton(this));
	}	

	private void addAttractorListeners(){
		addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				if(e.isAltDown()){
					// mouseClicked arrives after mouseReleased has already cleared the selection,
					// so the hit test is repeated here and the field is reset once the popup has
					// been created.
					if(e.getClickCount()==2){
						selectedAttractor = getSelectedAttarctor(e.getX(), e.getY());
						if(selectedAttractor!=null){
							showPopup(e);
						}
						selectedAttractor = null;
					}
				}
			}
			
			public void mousePressed(MouseEvent e){
				if(e.isAltDown()){
					selectedAttractor = getSelectedAttarctor(e.getX(),e.getY());
					if(selectedAttractor != null){
						selectedAttractor.setHighlighted(true);
						repaint();
					}
				}
			}
			
			public void mouseReleased(MouseEvent e){
				if(selectedAttractor != null){
					selectedAttractor.setHighlighted(false);
					repaint();
					// Notifying on release passes the final position to other views once the drag
					// ends.
					model.getDesignSpace().notifyListenersofAttractorUpdate();
					selectedVariable = null;
					selectedAttractor = null;
				}
			}
		});
		
		addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseDragged(MouseEvent e){
				if(selectedAttractor != null){
					if(selectedAttractor.getType() == "Point"){
						PointAttractor pointAttractor = ((PointAttractor) selectedAttractor);
						// Only the coordinate on the grabbed axis changes; the cursor's y is
						// turned back into a data value, and listeners are told on every drag
						// step.
						pointAttractor.setValue(selectedVariable,getValueatYPixel(selectedVariable,e.getY()));
						model.getDesignSpace().notifyListenersofAttractorUpdate();
					}					
				}				
			}			
		});
	}
	
	/* (non-Javadoc)
	 * @see nddv.parcoord.ParallelCoordinatesPanel#specialDrawingRoutines(java.awt.Graphics2D)
	 * Draw point attractors
	 */
	public void specialDrawingRoutines(Graphics2D g2d){
		//Don't need to convert into world coordinate space. Directly draw the attractor. 
		Vector<PointAttractor> pointAttractors = SessionAttractors.getPointAttractors();
		String[] vars = model.getCoordinates();
		int[][] lowerBounds = model.getAxesPixelLowerBounds();
		int[][] upperBounds = model.getAxesPixelUpperBounds();		
	
		// For each pair of neighbouring axes, a dashed segment is drawn only when the attractor is
		// active on both axes. A crosshair goes on the left axis of each pair, and the last axis
		// gets its crosshair only on the final pair, so each active axis is marked once.
		for(int i =0; i<pointAttractors.size(); i++){
			PointAttractor ptattractor = pointAttractors.get(i);			
			for(int j=0; j<vars.length-1;j++){
				boolean firstCoord = ptattractor.getActiveDimension(vars[j])!=null ;
				boolean secondCoord = ptattractor.getActiveDimension(vars[j+1])!=null;
				if(firstCoord && secondCoord){
					int[] coord1 = getAttractorPosition(ptattractor, j, lowerBounds, upperBounds);
					int[] coord2 = getAttractorPosition(ptattractor, j+1, lowerBounds, upperBounds);
					drawLineAttractor(g2d, coord1, coord2, ptattractor.getColor());
				}
				if(firstCoord){
					int[] coord = getAttractorPosition(ptattractor, j, lowerBounds, upperBounds);
					// The diameter is twice the tolerance, so the outer circle matches the pick
					// radius used in getSelectedAttarctor.
					drawPointAttractor(g2d,coord[0], coord[1], 2*ptattractor.getTolerance(), ptattractor.getColor(), ptattractor.getId());
				}
				if(secondCoord && (j==vars.length-2)){
					int[] coord = getAttractorPosition(ptattractor, j+1, lowerBounds, upperBounds);
					drawPointAttractor(g2d,coord[0], coord[1], 2*ptattractor.getTolerance(), ptattractor.getColor(), ptattractor.getId());
				}					
			}						
		}				
	}
	
	private int[] getAttractorPosition(PointAttractor ptattractor, int index, int[][] lowerBounds, int[][] upperBounds){
		String variable = model.getCoordinates()[index];
		float yAttractorValue = ptattractor.getActiveDimension(variable).getValue();
		// Worked example: axis bounds [0,10] and value 2.5 give yScaled 1-0.25=0.75; with pixel
		// bounds at y=50 and y=450, ypos=0.75*400+50=350. Values outside the bounds land beyond
		// the axis ends.
		float yScaled = 1 - (yAttractorValue - model.getAxesBound(variable)[0]) / (model.getAxesBound(variable)[1] - model.getAxesBound(variable)[0]);
		// A zero-width axis range divides by zero, and an infinite or undefined result is pinned
		// to the middle of the axis.
		if(yScaled == Float.NEGATIVE_INFINITY || yScaled == Float.POSITIVE_INFINITY || Float.isNaN(yScaled)) yScaled = 0.5f;
		// x is the midpoint of the axis's two pixel ends.
		int xpos = (int) ((lowerBounds[index][0] + upperBounds[index][0])/2.0);
		int ypos = (int) (yScaled*(upperBounds[index][1] - lowerBounds[index][1])+lowerBounds[index][1]);
		int[] bounds = {xpos, ypos};
		return bounds;
	}
	
	private AbstractAttractor getSelectedAttarctor(int x, int y){
		
		Vector<PointAttractor> pointAttractors = SessionAttractors.getPointAttractors();
		String[] vars = model.getCoordinates();
		int[][] lowerBounds = model.getAxesPixelLowerBounds();
		int[][] upperBounds = model.getAxesPixelUpperBounds();		
		
		for(int i =0; i<pointAttractors.size(); i++){
			PointAttractor ptattractor = pointAttractors.get(i);
			// Attractors are tried in session order and axes from left to right; the first point
			// within tolerance wins.
			for(int j=0; j<vars.length;j++){
				boolean attrValue = ptattractor.getActiveDimension(vars[j])!=null ;				
				if(attrValue){
					int distance = 0; 
					int[] coord1 = getAttractorPosition(ptattractor, j, lowerBounds, upperBounds);
					// The compound assignment truncates each squared double to int. Example: a
					// click 3 px across and 4 px down from a point gives 25, a distance of 5,
					// which selects it when the tolerance is at least 5.
					distance += Math.pow(x - coord1[0], 2);
					distance += Math.pow(y - coord1[1], 2);
					if(Math.sqrt(distance) <= ptattractor.getTolerance()){
						selectedVariable = vars[j];
						return ptattractor;
					}
				}
			}
		}
		return null;
	}
	
	
	private void drawLineAttractor(Graphics2D g2d, int[] posA, int[] posB, Color color){
		g2d.setStroke(dashed);
		g2d.setColor(color);
		g2d.drawLine(posA[0],posA[1],posB[0],posB[1]);
	}
	
	private void drawPointAttractor(Graphics2D g2d, int xpos, int ypos, int diameter, Color color, String id){
		g2d.setStroke(solidBold);
		g2d.setColor(color);
		//Draw cross Hair
		g2d.drawLine(xpos-(diameter/2+5),ypos,xpos+(diameter/2+5),ypos);
		g2d.drawLine(xpos,ypos-(diameter/2+5),xpos,ypos+(diameter/2+5));		
		// The inner circle has half the outer diameter, the crosshair arms reach 5 pixels past the
		// outer circle, and the id is written at its upper right.
		g2d.drawOval(xpos-diameter/4,ypos-diameter/4,diameter/2,diameter/2);
		g2d.drawOval(xpos-diameter/2,ypos-diameter/2,diameter,diameter);
		g2d.drawString(id, xpos+diameter/2, ypos-diameter/2);		
	}
	
	private void showPopup(MouseEvent e){
		new PointAttractorPopup(this,(PointAttractor)selectedAttractor, e, getModel().getDesignSpace());
	}
	
	private float getValueatYPixel(String var, int y){
		int minYPixel = model.getAxesPixelLowerBounds()[0][1];
		int maxYPixel = model.getAxesPixelUpperBounds()[0][1];
		// Inverse of getAttractorPosition, using the first axis's pixel extent: with ends at 50
		// and 450, y=350 gives 1-300/400=0.25, which on bounds [0,10] returns 2.5. The clamp holds
		// drags past either end at the axis bound.
		float scPizelPos = 1- 1.0f*(y-minYPixel)/(maxYPixel-minYPixel);
		scPizelPos = (float) Math.max(Math.min(scPizelPos, 1.0), 0.0);
		float[] varBounds = model.getAxesBound(var);
		return scPizelPos*(varBounds[1]-varBounds[0])+varBounds[0];	
	}	
}
