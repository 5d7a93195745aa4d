/*
 * Renders designs as cube glyphs in a VTK scene, with eight mapping slots that drive the glyphs'
 * position, size, color, orientation, transparency and text. updateGlyphs rebuilds the shared
 * glyphLocations, glyphVectors and glyphScalars arrays from designsInPlot, and then marks them
 * Modified so the pipeline built by initializeGlyphs redraws. getSpatialPosition places glyphs,
 * text labels, Pareto crosses and the picked-point marker alike, so all of them stay aligned.
 * getColorValue packs opacity and color into a single index into glyphColorTable, which keeps
 * entries 330 and up for special colors.
 */
package nddv.glyphplots.panels;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.glyphplots.menuhelpers.AnnotationOptionsPanel;
import nddv.glyphplots.menuhelpers.AspectRatioPanel;
import nddv.glyphplots.menuhelpers.ColorSelectionPanel;
import nddv.glyphplots.menuhelpers.GlyphScalePanel;
import nddv.gui.VerticalCenterLayoutPanel;

import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkActor2DCollection;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkLineSource;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;

/* 
 Cube glyphs for multi-attribute visualization where each attribute is used to:
	1) position the glyphs along the Cartesian plane
	2) size of the glyphs
	3) opacity/transparency of the glyphs
	4) orientation of the glyphs
	5) color of the glyphs
	6) text labels of the glyphs
 */
@SuppressWarnings("all")
public class GlyphCubePanel extends AbstractGlyphPlotPanel {

	public GlyphCubePanel() {
		// Eight slots, one per label in getLabels; the model's mapping array is indexed in that
		// same order throughout this class.
		DIMENSION = 8;
		type = "cubeglyphplot";
	}
	public GlyphCubePanel(DesignSpace desSpace) {
		DIMENSION = 8;
		initializeSimpleFrame();
		initializeDesignSpaceSimpleFrame(desSpace);
	}
	
	public void setPanelInfo() {
		GRIDS = 20;
	}
	
	public JLabel[] getLabels() {
        // Label order fixes the mapping indices used elsewhere: 0 to 2 are the axes, 3 size, 4
        // color, 5 orientation, 6 transparency and 7 text.
        JLabel[] glyphLabels = new JLabel[DIMENSION];
        glyphLabels[0] = new JLabel("X - Axis");
        glyphLabels[1] = new JLabel("Y - Axis");
        glyphLabels[2] = new JLabel("Z - Axis");
        glyphLabels[3] = new JLabel("Size");
        glyphLabels[4] = new JLabel("Color");
        glyphLabels[5] = new JLabel("Orientation");
        glyphLabels[6] = new JLabel("Transparency");
        glyphLabels[7] = new JLabel("Text");
        return glyphLabels;
    }
	
	public JComponent[] customButtons() {
    	return null;
    }
    
    /*
	 *  Updates the glyph locations, vectors and scalars of the
	 *  vtk pipeline set up by initializeGlyphs().
	 */
	public void updateGlyphs() {
		// Points, vectors and scalars are all filled in the order of this array, so tuple j in
		// each of them belongs to designs[j].
		int[] designs = designsInPlot();
    	glyphLocations.Initialize();
    	
    	float[] position;
		// initialize glyph locations in 3D space
		for (int j = 0; j < designs.length; j++) {
			position = getSpatialPosition(designs[j]);
			glyphLocations.InsertNextPoint(position[0],position[1],position[2]);
		}
		glyphLocations.Squeeze();
		
		// Glyph scale is kept as percentages, so a range of 10 to 50 gives a size range of .1 to
		// .5.
		float scaleGlyphMin = (float) (model.getGlyphScale()[0]/100.0);;
		float scaleGlyphMax = (float) (model.getGlyphScale()[1]/100.0);
		
		boolean constantOrientationCheck = model.getMapping()[5].equals("Constant");
		float orientglyph = 0;
		// set scalar and vector information for each glyph
		glyphVectors.Initialize();
		glyphVectors.SetNumberOfComponents(3);
		glyphVectors.SetNumberOfTuples(designs.length);
		
		for (int j = 0; j < designs.length; j++) {
			if(!constantOrientationCheck) {
				// When orientation is mapped, the plotted value is multiplied by .785 to give an
				// angle, so a value of 1 gives .785 and 0 keeps the glyph upright.
				orientglyph = getValuePlotted(model.getMapping()[5], designs[j], null, null)*.785f;
			}
			// Linear interpolation of the size value into the scale range: with min .1, max .5 and
			// a value of .5, vectmag is .3.
			float vectmag = getValuePlotted(model.getMapping()[3], designs[j], null, null)*
								(scaleGlyphMax-scaleGlyphMin) + scaleGlyphMin;
			// The vector length carries the size, divided by 20; at angle 0 the vector is (0,
			// vectmag/20, 0), for example (0, .015, 0) when vectmag is .3.
			double xvect = Math.sin(orientglyph)*Math.sin(orientglyph) * vectmag/20.;
			double yvect = Math.pow(Math.cos(orientglyph), 2.) * vectmag/20.;
			double zvect = Math.sin(orientglyph) * vectmag/20.;
			glyphVectors.InsertTuple3(j,xvect,yvect,zvect);
		}
		glyphVectors.Squeeze();
		
		glyphScalars.Initialize();
		glyphScalars.SetNumberOfComponents(1);
		glyphScalars.SetNumberOfTuples(designs.length);
		// Entries 332 and 333 are refreshed before the scalars are computed, because getColorValue
		// returns these indices for constant and highlight-brushed glyphs.
		glyphColorTable.SetTableValue(332,model.getCustomConstantColor());		
		glyphColorTable.SetTableValue(333, model.getCustomInfeasibleColor());
		for (int j = 0; j < designs.length; j++)
    		glyphScalars.InsertTuple1(j, getColorValue(designs[j]));
		glyphScalars.Squeeze();
		
		updateTextLabelActors();
		
		// to force window update
	    glyphLocations.Modified();
	    glyphVectors.Modified();
	    glyphScalars.Modified();
	}
	
	/**
	 * Updates the text labels assigned to the design glyphs
	 */
	private void updateTextLabelActors() {
		// remove old text labels
		if (textLabels != null) {
			// The canvas is locked while actors are removed from the renderer, and it is unlocked
			// before Render is called.
			model.getCanvas().LockCanvas();
			textLabels.InitTraversal();
			for (int i = 0; i < textLabels.GetNumberOfItems(); i++){
				vtkActor2D axesActor = textLabels.GetNextActor2D();
				model.getCanvas().GetRenderer().RemoveActor(axesActor);
			}
			textLabels.RemoveAllItems();
			model.getCanvas().UnLockCanvas();
			model.getCanvas().GetRenderer().Render();
		}

		// check for text labels
		if(model.getMapping()[7].equals("Constant"))
			return;
		// Labels are removed before this check, so switching the text mapping to Constant clears
		// any existing labels and then returns.
		if (textLabels == null) // don't recreate actor each update
			textLabels = new vtkActor2DCollection(); 

		// add textLabels to canvas
		model.getCanvas().LockCanvas();
		try {
			int[] designs = designsInPlot();
			// add new text labels
			DesignSpace ds = model.getDesignSpace();
			// A mapping that names a data column returns its index; the two shading modes are not
			// columns and fall through to the branches below, which format their values through
			// ATSVNumberFormatter with an argument of 3.
			int textCol = ds.getColumnWithTitle(model.getMapping()[7]);
			float[] position;
			for (int i=0; i<designs.length; i++) {
				// Only designs that are visible in the design space get a label, so hidden designs
				// keep their glyph but show no text.
				if ( model.getDesignSpace().isVisible(designs[i]) )  {
					position = getSpatialPosition(designs[i]);
					vtkTextMapper axisTitleMapper = new vtkTextMapper();
					if (textCol != -1)
						axisTitleMapper.SetInput(ds.getColumn(textCol).getStringValue(designs[i]));
					else if (model.getMapping()[7].equals("Preference Shading")) {
						String prefValue = ATSVNumberFormatter.getFormat(
								ds.getPreferenceValueBrushData(designs[i]),3);
						axisTitleMapper.SetInput(prefValue);
					}
					else if (model.getMapping()[7].equals("BrushedBy Shading")) {
						String bbcValue = 	ATSVNumberFormatter.getFormat(
								ds.getBrushedByValue(designs[i]),3);
						axisTitleMapper.SetInput(bbcValue);
					}

					vtkTextProperty tproptitle = new vtkTextProperty();
					// Label text is drawn 4 points smaller than the axis label size and in the
					// axes color.
					tproptitle.SetFontSize(model.getAxes().getXLabelSize() - 4);
					tproptitle.SetColor(model.getAxesColor());
					tproptitle.BoldOn();
					setFontType(tproptitle);
					axisTitleMapper.SetTextProperty(tproptitle);
					vtkActor2D axisTitleActor = new vtkActor2D();			
					axisTitleActor.SetMapper(axisTitleMapper);	
					axisTitleActor.GetPositionCoordinate().SetValue(position[0], position[1], position[2]);			
					// World coordinates make the 2D label follow the glyph's 3D position as the
					// camera moves.
					axisTitleActor.GetPositionCoordinate().SetCoordinateSystemToWorld();
					axisTitleActor.GetProperty().SetColor(model.getAxesColor());

					textLabels.AddItem(axisTitleActor);
					model.getCanvas().GetRenderer().AddActor(axisTitleActor);
				}			
			}
			model.getCanvas().UnLockCanvas();
			model.getCanvas().GetRenderer().Render();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Initializes the glyph geometry and appearance properties
	 */
	public void initializeGlyphs() { 
    	initializeCubeGlyphs();
    }
	
	public void updateParetoGlyphs(int[] parGlyphs) {
		// Cross arms are as long as the upper glyph scale plus .005; an upper scale of 50 gives
		// .505.
		float scalePar = (float) (model.getGlyphScale()[1]/100.0)+ .005f;
		float[] position;
		paretoLocations.Initialize();
		paretoVectors.Initialize();
		paretoVectors.SetNumberOfComponents(3);
				
		for (int i = 0; i < parGlyphs.length; i++) {
			// get the pareto coordinates and draw cross of 3 lines at pareto coordinate
			// draw cross (3 lines) at each pareto design point coordinate in spatial view
			position = getSpatialPosition(parGlyphs[i]);
			// Each Pareto design uses three points at the same location, at indices 3i to 3i+2,
			// each paired with an axis-aligned vector of the same index, so the glyphs form an x,
			// y and z cross.
			paretoLocations.InsertPoint(3*i, position[0],position[1],position[2]);
			paretoLocations.InsertPoint(3*i+1, position[0],position[1],position[2]);
			paretoLocations.InsertPoint(3*i+2, position[0],position[1],position[2]);
			
			paretoVectors.InsertTuple3(3*i, scalePar,0.,0.);
			paretoVectors.InsertTuple3(3*i+1, 0.,scalePar,0.);
			paretoVectors.InsertTuple3(3*i+2, 0.,0.,scalePar);
		}
		paretoLocations.Squeeze();
		paretoVectors.Squeeze();
		
		paretoLocations.Modified();
	    paretoVectors.Modified();
	}
    
	public void initializeParetoGlyphs() {
		initializeCrossParetoGlyphs();
	}
	
	/**
	 * Method to provide picking capability of glyph points
	 */
	public void pickPoint(MouseEvent e) {
		pickPointCubeGlyphs(e);
	}
	
	public void setBillboard() {
		DesignSpace ds = model.getDesignSpace();
		vtkActor2DCollection billboard = model.getBillboard();
		// The color column index goes to the scalar bar; it is replaced by -1 when brushed-by
		// coloring overrides the mapped color.
		int index = ds.getColumnWithTitle(model.getMapping()[4]);

		// Legend entries are stacked at a fixed x of .025 and at y positions from .1 down to .04,
		// in steps of .02.
		billboard.AddItem(getBillboardActor("Size : " + getBillboardLabel(model.getMapping()[3]), .025,.1));
		billboard.AddItem(getBillboardActor("Orientation : " + getBillboardLabel(model.getMapping()[5]), .025,.08));
		billboard.AddItem(getBillboardActor("Transparency : " + getBillboardLabel(model.getMapping()[6]), .025,.06));
		if (model.getBrushedByColor()) {
			billboard.AddItem(getBillboardActor("Color : " + getBillboardLabel("BrushedBy Shading"), .025,.04));
			index = -1;
		}
		else
			billboard.AddItem(getBillboardActor("Color : " + getBillboardLabel(model.getMapping()[4]), .025,.04));
		
		addBillboardScalarBar(index);
	}
	
	/**
	 * Updates only the background model view settings
	 */
	public void backgroundUpdate() {
		
	}
	
	/**
	 * Updates just the picked point
	 */
	public void updatePickedPoint() {
		// remove the previous pick glyph before drawing it again
		if (model.getPickGlyphVisibility()) {
			model.getCanvas().GetRenderer().RemoveActor(model.getPickGlyphActor());
			model.setPickGlyphVisibility(false);
		}
		
		DesignSpace ds = model.getDesignSpace();
		// No marker is drawn when nothing is selected (index -1) or when the feasibility toggle is
		// on.
		if (ds.getSelectedIndex() != -1 && 
				!model.getToggleFeasibility()) {
			float[] position = getSpatialPosition(ds.getSelectedIndex());
			// Positions outside the unit cube after axis scaling are off the plotted region, so no
			// marker is drawn for them.
			if (position[0] < 0 || position[0] > 1 || position[1] < 0 || position[1] > 1 ||
					position[2] < 0 || position[2] > 1)
				return;
			// draw cross (4 lines) at the picked design point coordinate in spatial view
		    float scaleGlyph = (float) (model.getGlyphScale()[1] / 100.0);
		    
		    vtkPoints pickPoints = new vtkPoints();
		    for( int i = 0; i< 4; i++)
		    	pickPoints.InsertPoint(i,position[0],position[1],position[2]);
		    	
		   vtkFloatArray pickVect = new vtkFloatArray();
		   pickVect.SetNumberOfComponents(3);
		   // Four diagonal vectors orient and scale four copies of the line along the cube's body
		   // diagonals, which gives the cross its four lines.
		   pickVect.InsertTuple3(0, scaleGlyph,scaleGlyph, -scaleGlyph);
		   pickVect.InsertTuple3(1, scaleGlyph,scaleGlyph,scaleGlyph);
		   pickVect.InsertTuple3(2, scaleGlyph,-scaleGlyph,-scaleGlyph);
		   pickVect.InsertTuple3(3, scaleGlyph,-scaleGlyph,scaleGlyph);
		   
		   vtkLineSource line = new vtkLineSource();
		   // Base segment of length .1 along x; vtkGlyph3D rotates it onto each vector and scales
		   // it by that vector's length.
		   line.SetPoint1(-.05, 0, 0);
		   line.SetPoint2(.05, 0, 0);
			
			vtkPolyData pickData = new vtkPolyData();
			pickData.SetPoints(pickPoints);
			pickData.GetPointData().SetVectors(pickVect);

			vtkGlyph3D pointglyphs = new vtkGlyph3D();
			pointglyphs.SetSourceConnection(line.GetOutputPort());
		    pointglyphs.SetInputData(pickData);
			pointglyphs.SetVectorModeToUseVector();
			pointglyphs.SetScaleModeToScaleByVector();
			pointglyphs.GeneratePointIdsOn();
			pointglyphs.OrientOn();
			pointglyphs.Update();
			
			vtkPolyDataMapper polyMapper = new vtkPolyDataMapper();
			polyMapper.SetInputConnection(pointglyphs.GetOutputPort());
			
			vtkActor pickGlyph = new  vtkActor();
			pickGlyph.SetMapper(polyMapper);
			try{
				pickGlyph.GetProperty().SetLineWidth(4);
				pickGlyph.GetProperty().SetColor(1.0, 0.0, 1.0); //magenta for picked color
			} catch(Exception e) {
				System.out.println("VTK error in drawing arrows in glyph plot in cube panel");
			}
			// Not pickable, so later picks hit the design glyphs and not this marker.
			pickGlyph.SetPickable(0);
			
			model.setPickGlyphActor(pickGlyph);
			model.getCanvas().GetRenderer().AddActor(model.getPickGlyphActor());
			model.setPickGlyphVisibility(true);
			
		}
	}
	
	public JPanel getPropertiesPanel() {
		JComponent[] components = new JComponent[4];
		components[0] = new GlyphScalePanel(this);
		components[1] = new ColorSelectionPanel(this);
		components[2] = new AnnotationOptionsPanel(this);
		components[3] = new AspectRatioPanel(model);
		return new VerticalCenterLayoutPanel(components);
	}
	
	public void setColorProperties() {
		setColorGradientProperties();
		//update colortable entries
		glyphColorTable.SetTableValue(332,model.getCustomConstantColor());		
		glyphColorTable.SetTableValue(333, model.getCustomInfeasibleColor());
		glyphColorTable.Modified();
		model.getCanvas().Render();
	}
	
	public float[] getSpatialPosition(int design) {
		
		// Each axis value is plotted within that axis' bounds and transformation and then
		// multiplied by the axis scale; updatePickedPoint treats results between 0 and 1 as inside
		// the plot.
		float xPos = model.getAxes().getScaleX()*getValuePlotted(model.getMapping()[0], design,
				new Float(model.getAxes().getXBounds()[0]),new Float(model.getAxes().getXBounds()[1]),
					model.getAxes().getTransformationX());
		float yPos = model.getAxes().getScaleY()*getValuePlotted(model.getMapping()[1], design,
				new Float(model.getAxes().getYBounds()[0]),new Float(model.getAxes().getYBounds()[1]),
					model.getAxes().getTransformationY());
		float zPos = model.getAxes().getScaleZ()*getValuePlotted(model.getMapping()[2], design,
				new Float(model.getAxes().getZBounds()[0]),new Float(model.getAxes().getZBounds()[1]),
					model.getAxes().getTransformationZ());
		
		float[] cartPosition = {xPos, yPos,zPos};
		
		return cartPosition;
	}
	
	public void addCustomToolbarButtons() {}
	
	public boolean addFindProjection() {
		return true;
	}
	
	public float getColorValue(int index) {
		// Glyphs are opaque when transparency is Constant, or when it is Feasibility while the
		// feasibility toggle is off.
		boolean opaqueDisplay = model.getMapping()[6].equals("Constant") ||
						(model.getMapping()[6].equals("Feasibility") && 
								!model.getToggleFeasibility());
	    boolean constantColor = model.getMapping()[4].equals("Constant");
	    boolean brushedbyColor = model.getBrushedByColor();
	    boolean uncertaintyBrushColor = model.isUncertaintybrush();
	    int opacityValue = 9;
	    if(!opaqueDisplay){
	    	// Transparency values are bucketed into levels 1 to 9; for example .45 gives
	    	// floor(4.5) = 4, and a value of 0 is raised to 1.
	    	opacityValue = (int) Math.floor(10*getValuePlotted(model.getMapping()[6],index,null,null));
	    	opacityValue = Math.min(Math.max(opacityValue, 1),9);
	    }
		float colorValueScale;
		// Default index for constant color; it does not depend on opacity.
		int colorValue = 332;
		int setglyphcolor;
		
		if(uncertaintyBrushColor) {
    		// Uncertainty brushing inverts its value and replaces both the mapped color and the
    		// brushed-by color; the highlight-brush check is skipped in this branch.
    		colorValueScale = 1 - getValuePlotted("UncertaintyBrush",index,null,null);
			// NaN results use entry 330 in every color branch.
			if(Float.isNaN(colorValueScale))
				colorValue = 330;
			else{
				// The index is 33 times the opacity level plus a color bucket from 0 to 32; a
				// value of 1.0 gives 33, which is capped at 32, so the highest index is 33*9+32 =
				// 329.
				setglyphcolor = (int) Math.floor(33*colorValueScale);
				colorValue = 33*opacityValue+ Math.min(setglyphcolor,
								32);
			}
    	} else{
		// set color mapping
		if(!constantColor) {
			colorValueScale = getValuePlotted(model.getMapping()[4],index,null,null);
			if(Float.isNaN(colorValueScale))
				colorValue = 330;
			else{
				// Example: opacity 4 and a color value of .5 give 33*4 + floor(16.5) = 148.
				setglyphcolor = (int) Math.floor(33*colorValueScale);
				colorValue = 33*opacityValue+ Math.min(setglyphcolor,
								32);
			}
		}
		
		// Brushed-by shading is computed after the mapped color, so it overrides that result.
		if(brushedbyColor) {
			colorValueScale = getValuePlotted("BrushedBy Shading",index,null,null);
			if(Float.isNaN(colorValueScale))
				colorValue = 330; 
			else{
				setglyphcolor = (int) Math.floor(33*colorValueScale);
				colorValue = 33*opacityValue+ Math.min(setglyphcolor,
								32);
			}		
		} else if(model.isHighlightBrush() && !model.getDesignSpace().isVisible(index))
				colorValue = 333;
		 
       }
    	return colorValue;
	}
	
	public float getUncertaintyColorValue(int index) {
		// Same packing as getColorValue, but with a fixed middle opacity level of 5 and a default
		// entry of 334.
		boolean constantColor = model.getMapping()[4].equals("Constant");
		float colorValueScale;
		int colorValue = 334;
		int setglyphcolor;
		int opacityValue = 5;
	
		// set color mapping
		if(!constantColor) {
			colorValueScale = getValuePlotted(model.getMapping()[4],index,null,null);
			if(Float.isNaN(colorValueScale))
				colorValue = 330; 
			else{
				setglyphcolor = (int) Math.floor(33*colorValueScale);
				colorValue = 33*opacityValue+ Math.min(setglyphcolor,
								32);
			}
		}

		if(model.isHighlightBrush() && !model.getDesignSpace().isVisible(index))
			colorValue = 333;
		
		return colorValue;
	}
	
}
