/*
 * Draws each plotted design as a tiny line-segment glyph in a VTK scene, placed by three mapped
 * columns and colored by a fourth. updateGlyphs refills the shared glyphLocations, glyphVectors
 * and glyphScalars arrays. initializeGlyphs calls it once, then wires those arrays through a
 * vtkGlyph3D into glyphMapper and glyphActor, so later refills reach the screen through Modified
 * alone. getSpatialPosition places normal, Pareto and picked glyphs alike, keeping them aligned.
 * pickPoint maps a double-click back to a point index, and updatePickedPoint swaps in a magenta
 * cube marking the selected design.
 */
package nddv.glyphplots.panels;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.glyphplots.menuhelpers.AnnotationOptionsPanel;
import nddv.glyphplots.menuhelpers.AspectRatioPanel;
import nddv.glyphplots.menuhelpers.GlyphScalePanel;
import nddv.gui.VerticalCenterLayoutPanel;

import vtk.vtkActor;
import vtk.vtkActor2DCollection;
import vtk.vtkCubeSource;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkLineSource;
import vtk.vtkPointPicker;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;

public class GlyphDotPanel extends AbstractGlyphPlotPanel {

	public GlyphDotPanel() {
		
		// Four mapped inputs: X, Y, Z and color, matching mapping indices 0 to 3 used throughout.
		DIMENSION = 4;
		type = "dotglyphplot";
	
	}
	
	public GlyphDotPanel(final DesignSpace desSpace) {
		
		super();
		DIMENSION = 4;
		initializeSimpleFrame();
		initializeDesignSpaceSimpleFrame(desSpace);
		
	}
	
	@Override
	public void setPanelInfo()
	{
		//info number of columns
		GRIDS = 21;
		
	}
	
	public JLabel[] getLabels()
	{
		// Only slots 0 to 3 are filled here; entries 4 to 7 stay null.
		JLabel[] glyphLabel = new JLabel[8];
		
		glyphLabel[0] = new JLabel("X - Axis");
		glyphLabel[1] = new JLabel("Y - Axis");
		glyphLabel[2] = new JLabel("Z - Axis");
		glyphLabel[3] = new JLabel("Color");
		
		return glyphLabel;
	}
	
	public JComponent[] customButtons()
	{
		return null;
	}
	
	public void updateGlyphs()
	{
		
		//initialize for every design that is not filtered OUT (floater) or convex hull
		int designs[] = designsInPlot();

		//first the scalar locations
		glyphLocations.Initialize();
		
		for(int j = 0; j < designs.length; j++)
		{

			// Point j belongs to designs[j]; the vector and scalar arrays below use the same index
			// j, so all three stay parallel.
			float[] position = getSpatialPosition(designs[j]);
			glyphLocations.InsertNextPoint(position[0], position[1], position[2]);
		
		}
		glyphLocations.Squeeze();
		
		glyphVectors.Initialize();
		glyphVectors.SetNumberOfComponents(3);
		
		// Every vector is (1,0,0), and with scale-by-vector mode its magnitude of 1 leaves each
		// line glyph at its source size.
		glyphVectors.SetNumberOfTuples(designs.length);
		for(int j = 0; j < designs.length; j++)
			glyphVectors.InsertTuple3(j, 1.0, 0.0, 0.0);

		
		glyphScalars.Initialize();
		glyphScalars.SetNumberOfComponents(1);
		
		glyphScalars.SetNumberOfTuples(designs.length);
		
		//indicates whether the same constant color is assigned to each glyph
		boolean constantColor = (model.getMapping()[3].equals("Constant"));
		for(int j = 0; j < designs.length; j++)
		{
			
			float colorValueScale; 
			if(! constantColor)
				colorValueScale = getValuePlotted(model.getMapping()[3], designs[j], null, null);
			else
				colorValueScale = 1.0f;
	
			// The plotted value is scaled by 33 and floored to pick a color slot, then capped at
			// 32. For example, 0.5 gives slot 16 and scalar 313, while 1.0, also used for constant
			// color, gives 33, capped to 32, for scalar 329.
			int setglyphcolor = (int) Math.floor(((colorValueScale)*(33.0f)));
			
			//limit index to 32
			glyphScalars.InsertTuple1(j, 297 + Math.min(setglyphcolor, 32));
			
			//designs filtered out if highlight brushed on
			if(model.isHighlightBrush() && ! model.getDesignSpace().isVisible(designs[j]))
				glyphScalars.SetTuple1(j, 333.0);
			
			// This runs last, so brushed-by shading overrides both the mapped color and the 333
			// value set for hidden designs.
			if(model.getBrushedByColor())
			{
				colorValueScale = getValuePlotted("BrushedBy Shading", designs[j], null, null);
				setglyphcolor = (int) Math.floor(((colorValueScale)*(33.0f)));
				glyphScalars.SetTuple1(j, 297 + Math.min(setglyphcolor, 32));
						
			}
		}
		glyphScalars.Squeeze();
		
		// Marking the arrays modified makes the pipeline built in initializeGlyphs re-execute on
		// the next render.
		glyphLocations.Modified();
		glyphVectors.Modified();
		glyphScalars.Modified();
					
	}

	public void initializeGlyphs() {

		// The arrays must be filled before the polydata below takes them as points, vectors and
		// scalars.
		updateGlyphs();

		// A diagonal segment from -0.001 to 0.001, so every glyph contributes two output points;
		// pickPoint depends on this count.
		vtkLineSource point = new vtkLineSource();
		point.SetPoint1(-0.001, -0.001, -0.001);
		point.SetPoint2(0.001, 0.001, 0.001);
		
		vtkPolyData polyplay = new vtkPolyData();
		polyplay.SetPoints(glyphLocations);
		polyplay.GetPointData().SetVectors(glyphVectors);
		polyplay.GetPointData().SetScalars(glyphScalars);
		
		vtkGlyph3D glyphrep = new vtkGlyph3D();
		glyphrep.ReleaseDataFlagOn();
		glyphrep.SetSourceConnection(point.GetOutputPort());
		glyphrep.SetInputData(polyplay);
		glyphrep.SetScaleModeToScaleByVector();		
		glyphrep.SetColorModeToColorByScalar();
		glyphrep.GeneratePointIdsOn();
		
		glyphMapper.SetInputConnection(glyphrep.GetOutputPort());
		glyphMapper.SetLookupTable(glyphColorTable);
		
		// With the range running from 0 to the table size, each scalar maps to the lookup entry of
		// about the same number, which is why updateGlyphs stores absolute values like 297 plus a
		// slot.
		glyphMapper.SetScalarRange(0, glyphColorTable.GetNumberOfColors());
		
		// Clipping planes are attached only here, and only when glyph clipping is on and the
		// bounds are reduced.
		if(model.getClippingBounds().getClipGlyphs() && model.getClippingBounds().isReduced())
		{
			glyphMapper.SetClippingPlanes(model.getClippingBounds().getClippingPlanes());
		}

		glyphActor.SetMapper(glyphMapper);
		// Each glyph is drawn as its points, a dot of a few pixels whatever the zoom.
		glyphActor.GetProperty().SetRepresentationToPoints();
		glyphActor.GetProperty().SetPointSize(5.0f);
		
		model.getCanvas().GetRenderer().AddActor(glyphActor);
	
	}

	public void updateParetoGlyphs(int [] parGlyphs) {
		
		// Glyph scale settings are percentages, turned into fractions here.
		float scaleglymin = model.getGlyphScale()[0] / 100.0f;
		float scalegly = model.getGlyphScale()[1] / 100.0f;
		
		paretoLocations.Initialize();
		
		for(int i = 0; i < parGlyphs.length; i++)
		{
			float[] position = getSpatialPosition(parGlyphs[i]);
			// Inserting at index i keeps point i aligned with parGlyphs[i].
			paretoLocations.InsertPoint(i, position[0], position[1], position[2]);

		}
	
		paretoVectors.Initialize();
		paretoVectors.SetNumberOfComponents(3);
		//constant size glyph
		for(int i = 0; i < parGlyphs.length; i++)
		{
			// The expression reduces to the maximum scale over 40, so every Pareto glyph has the
			// same size: a maximum of 100 gives 0.025.
			paretoVectors.InsertTuple3(i, 0.0f, ((scaleglymin + (scalegly- scaleglymin))/40.0f), 0.0f);
		}
		
	
		paretoLocations.Modified();
		paretoVectors.Modified();
	}

	public void initializeParetoGlyphs() {
		
		initializeDotParetoGlyphs();
	}
	
	public void pickPoint(MouseEvent e) {
	
		vtkPointPicker pointpicker = new vtkPointPicker();
		// VTK measures this tolerance as a fraction of the render window's diagonal.
		pointpicker.SetTolerance(0.005);
		
		//call picker for each point in every glyph
		Dimension winsize = model.getCanvas().getSize();
		int winhei = winsize.height;
		// Swing counts y downward and VTK counts it upward, so y is flipped: in a 600-pixel window
		// a click at y 100 picks at 500.
		pointpicker.Pick(e.getX(), winhei - e.getY(), 0.0f,
						model.getCanvas().GetRenderer());

		int pointSelected = (int) pointpicker.GetPointId();
		
		// Only a left-button double-click reacts. Each glyph has two output points, so halving the
		// id recovers the input point index: ids 6 and 7 both give 3.
		if(pointSelected != -1 && e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
		{
			//divide by two because two points returned 
			displayPointInfo(pointSelected/2);
		}
	
	}
	
	public void setBillboard() {
		
		DesignSpace ds = model.getDesignSpace();
		vtkActor2DCollection billboard = model.getBillboard();

		int index = ds.getColumnWithTitle(model.getMapping()[3]);//match header of column
		
		if(model.getBrushedByColor())
		{
			billboard.AddItem(getBillboardActor("Color : " + getBillboardLabel("BrushedBy Shading"),
					0.025, 0.04));

			
			// When brushed-by shading colors the glyphs, -1 replaces the mapped column index
			// passed to the scalar bar.
			index = -1;//don't add second
		}
		else		
			billboard.AddItem(getBillboardActor("Color : " + getBillboardLabel(model.getMapping()[3]),
					0.025, 0.04));

		addBillboardScalarBar(index);
		
	}
	
	public void backgroundUpdate() {
		return;
	}
	
	public void updatePickedPoint() {
		
		
		//remove old glyph
		if(model.getPickGlyphVisibility())
		{
			// The previous marker is removed first so the renderer holds at most one.
			model.getCanvas().GetRenderer().RemoveActor(model.getPickGlyphActor());
			model.setPickGlyphVisibility(false);
		}
		
		//return if  nothing clicked or in toggle feasibility mode
		DesignSpace ds = model.getDesignSpace();
		// Returning after the removal means clearing the selection also clears the marker.
		if(ds.getSelectedIndex() == -1 || model.getToggleFeasibility())
			return;
			
		float[] position = getSpatialPosition(ds.getSelectedIndex());
		
		//don't draw if clipped
		if(position[0] < 0 || position[0] > 1 || position[1] < 0 || position[1] > 1 ||
		   position[2] < 0 || position[2] > 1)
			return;
		
		//create actor
		vtkPoints pickPoint = new vtkPoints();
		pickPoint.SetNumberOfPoints(1);
		pickPoint.SetPoint(0, position[0], position[1], position[2]);
		
		float scaleMin = model.getGlyphScale()[0] / 100.0f;
		float scaleMax = model.getGlyphScale()[1] / 100.0f;
		
		vtkFloatArray pickVect = new vtkFloatArray();
		pickVect.SetNumberOfComponents(3);
		pickVect.SetNumberOfTuples(1);
		// Same size rule as the Pareto glyphs: maximum scale over 40, so a maximum of 80 scales
		// the unit cube to 0.02.
		pickVect.SetTuple3(0, 0.0, ((scaleMin + (scaleMax- scaleMin))/40.0f), 0.0);
		
		vtkCubeSource cube = new vtkCubeSource();
		cube.SetYLength(1.0);
		cube.SetXLength(1.0);
		cube.SetZLength(1.0);
		
		vtkPolyData pickData = new vtkPolyData();
		pickData.SetPoints(pickPoint);
		pickData.GetPointData().SetVectors(pickVect);
		
		vtkGlyph3D pointglyphs = new vtkGlyph3D();
		pointglyphs.SetSourceConnection(cube.GetOutputPort());
		pointglyphs.SetInputData(pickData);
		pointglyphs.SetVectorModeToUseVector();
		pointglyphs.SetScaleModeToScaleByVector();
		pointglyphs.Update();
		
		vtkPolyDataMapper polyMapper = new vtkPolyDataMapper();
		polyMapper.SetInputConnection(pointglyphs.GetOutputPort());
	
		vtkActor pickGlyph = new vtkActor();
		pickGlyph.SetMapper(polyMapper);
		pickGlyph.GetProperty().SetColor(1.0f, 0.0f, 1.0f);
		// Not pickable, so pickPoint ignores the marker and still hits the glyph points beneath
		// it.
		pickGlyph.SetPickable(0);
		
		model.setPickGlyphActor(pickGlyph);
		
		model.getCanvas().GetRenderer().AddActor(model.getPickGlyphActor());
		model.setPickGlyphVisibility(true);
		
	
	}
	
	public JPanel getPropertiesPanel() {
		
		JComponent [] components = { new GlyphScalePanel(this),
				  new AnnotationOptionsPanel(this),
				  new AspectRatioPanel(model)};
		
		return new VerticalCenterLayoutPanel(components);
	
	}
	
	public void setColorProperties() {
		
		setColorGradientProperties();
	
	}
	
	/**
	 * Each coordinate is the axis scale times the column value plotted within that axis's bounds
	 * and transformation, using mappings 0, 1 and 2 for X, Y and Z.
	 */
	public float[] getSpatialPosition(int design)
	{
		float values[] = { 0.0f, 0.0f, 0.0f };
		values[0] = model.getAxes().getScaleX() * getValuePlotted(model.getMapping()[0], design,
				new Float(model.getAxes().getXBounds()[0]), new Float(model.getAxes().getXBounds()[1]),
				model.getAxes().getTransformationX());
		
		values[1] = model.getAxes().getScaleY() * getValuePlotted(model.getMapping()[1], design,
				new Float(model.getAxes().getYBounds()[0]), new Float(model.getAxes().getYBounds()[1]),
				model.getAxes().getTransformationY());	

		values[2] = model.getAxes().getScaleZ() * getValuePlotted(model.getMapping()[2], design,
				new Float(model.getAxes().getZBounds()[0]), new Float(model.getAxes().getZBounds()[1]),
				model.getAxes().getTransformationZ());

			
		return values;

	}

	
	@Override
	public void addCustomToolbarButtons() {
	}

	@Override
	public boolean addFindProjection() {
		return false;
	
	}

}
