/*
 * Places each design as a glyph around a textured globe. Three mapped columns give latitude and
 * longitude in degrees and altitude, which getECFPosition turns into Cartesian coordinates.
 * updateGlyphs refills the shared glyphLocations, glyphVectors and glyphScalars arrays and marks
 * them modified. updateParetoGlyphs and updatePickedPoint reuse the same position conversion for
 * the cross markers. initializeGlyphs builds the scene and the earth, and the update methods only
 * refill data afterwards.
 */
package nddv.glyphplots.panels;

import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.glyphplots.menuhelpers.GlyphScalePanel;
import nddv.gui.VerticalCenterLayoutPanel;

import vtk.vtkActor;
import vtk.vtkActor2DCollection;
import vtk.vtkActorCollection;
import vtk.vtkEarthSource;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkImageActor;
import vtk.vtkJPEGReader;
import vtk.vtkLineSource;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkTexture;
import vtk.vtkTexturedSphereSource;

public class GlyphECFPanel extends AbstractGlyphPlotPanel {
	
	/**
	 * Radius of the globe in scene units. getECFPosition scales altitude relative to it, and
	 * vtkEarthSource uses it, so altitude 0 lands on the drawn surface.
	 */
	private double earthRadius = .5;
	
	/**
	 * Constructs this ECF glyph plot panel with default fields
	 */
	public GlyphECFPanel() {
		// Matches the seven mapping slots returned by getLabels.
		DIMENSION = 7;
		type = "ecfsphericalglyphplot";
	}
	
	public GlyphECFPanel(DesignSpace desSpace) {
		DIMENSION = 7;
		initializeSimpleFrame();
		initializeDesignSpaceSimpleFrame(desSpace);
	}
	
	@Override
	public void setPanelInfo() {
		GRIDS = 18;	
	}

	@Override
	public JLabel[] getLabels() {
		// The label order fixes the mapping indices used everywhere via model.getMapping(): 0
		// latitude, 1 longitude, 2 altitude, 3 size, 4 color, 5 orientation, 6 transparency.
		JLabel[] glyphLabels = new JLabel[7];
		glyphLabels[0] = new JLabel("Latitude");
		glyphLabels[1] = new JLabel("Longitude");
		glyphLabels[2] = new JLabel("Altitude");
		glyphLabels[3] = new JLabel("Size");
		glyphLabels[4] = new JLabel("Color");
		glyphLabels[5] = new JLabel("Orientation");
		glyphLabels[6] = new JLabel("Transparency");
		return glyphLabels;
	}
	
	@Override
	public JComponent[] customButtons() {
		//not implemented
		return null;
	}
	
	/**
	 * Updates the positions, sizes, and colors of all currently plotted glyphs.
	 */
	@Override
	public void updateGlyphs() {
		int[] designs = designsInPlot();
		DesignSpace ds = model.getDesignSpace();
		float[] position;
		int indexLat = ds.getColumnWithTitle(model.getMapping()[0]);
		int indexLong = ds.getColumnWithTitle(model.getMapping()[1]);
		int indexAlt = ds.getColumnWithTitle(model.getMapping()[2]);
		// If any position column is missing, the method returns and leaves the previous points,
		// vectors and scalars unchanged.
		if (!checkValidData(indexLat, indexLong, indexAlt)) {
			return;
		}
		// Clearing first keeps the point count equal to designs.length, so point j lines up with
		// vector j and scalar j.
		glyphLocations.Initialize();
		for (int j = 0; j < designs.length; j++) {
			position = getECFPosition(ds, designs[j], indexLat, indexLong, indexAlt);
			glyphLocations.InsertNextPoint(position[0],position[1],position[2]);
		}
		glyphLocations.Squeeze();
		// Scale settings are percentages. For example, 20 and 80 become 0.2 and 0.8.
		float scaleGlyphMin = (float) (model.getGlyphScale()[0] / 100.0);
		float scaleGlyphMax = (float) (model.getGlyphScale()[1] / 100.0);

		// When orientation is "Constant", orientglyph stays 0, so every vector becomes (0,
		// vectmag/20, 0).
		float vectmag, orientglyph = 0;
		boolean constantOrientationCheck = model.getMapping()[5].equals("Constant");

		glyphVectors.Initialize();
		glyphVectors.SetNumberOfComponents(3);
		glyphVectors.SetNumberOfTuples(designs.length);
		for (int j = 0; j < designs.length; j++) {
			if (!constantOrientationCheck) {
				// A plotted value of 1 gives about 0.785 radians, roughly a quarter turn of pi.
				orientglyph = getValuePlotted(model.getMapping()[5],
						designs[j],null,null) * .785f;
			}
			// Linear map into the scale range. With min 0.2 and max 0.8, a plotted value of 0.5
			// gives 0.5.
			vectmag = getValuePlotted(model.getMapping()[3],
					designs[j],null,null) * (scaleGlyphMax - scaleGlyphMin)
					+ scaleGlyphMin;
			// The vector is (sin² θ, cos² θ, sin θ) times vectmag/20. At θ = 0 and vectmag 0.5
			// this is (0, 0.025, 0).
			double xvect = Math.sin(orientglyph) * Math.sin(orientglyph)
					* vectmag / 20;
			double yvect = Math.pow(Math.cos(orientglyph), 2) * vectmag / 20;
			double zvect = Math.sin(orientglyph) * vectmag / 20;
			glyphVectors.InsertTuple3(j, xvect, yvect, zvect);
		}
		glyphVectors.Squeeze();

		float colorValueScale, colorValue;
		// Glyphs are drawn fully opaque when transparency is constant, or when it is mapped to
		// feasibility while the feasibility toggle is off.
		boolean opaqueDisplay = model.getMapping()[6].equals("Constant")
				|| (model.getMapping()[6].equals("Feasibility") && !model
						.getToggleFeasibility());

		boolean isPref = model.getMapping()[4].equals("Preference Shading")
				&& (model.getDesignSpace().getPreferenceAnalysis() == 2 ||model.getDesignSpace().getPreferenceAnalysis()==4);
		boolean constantColor = model.getMapping()[4].equals("Constant");
		int setglyphcolor, transval;
		glyphScalars.Initialize();
		glyphScalars.SetNumberOfComponents(1);
		glyphScalars.SetNumberOfTuples(designs.length);
		for (int j = 0; j < designs.length; j++) {
			if (!constantColor) {
				colorValueScale = getValuePlotted(model.getMapping()[4],
						designs[j],null,null);
			} else {
				colorValueScale = 1;
			}
			// Color bin from 0 to 32. A value of 1.0 gives 33, which is clamped to 32.
			setglyphcolor = (int) Math.floor(33 * colorValueScale);
			setglyphcolor = Math.min(setglyphcolor, 32);

			if (opaqueDisplay) {
				transval = 9;
			} else {
				// Transparency level from 1 to 9. A value of 0.05 floors to 0 and is raised to 1,
				// and 1.0 gives 10, which is lowered to 9.
				transval = (int) Math.floor(getValuePlotted(model.getMapping()[6],designs[j],null,null) * 10);
				transval = Math.min(transval, 9);
				transval = Math.max(transval, 1);
			}

			// Each transparency level owns a block of 33 color slots. For example, level 9 with
			// bin 16 gives 313, and the largest regular index is 9*33+32 = 329.
			colorValue = 33 * transval + setglyphcolor;
			// for NaNs
			if (Float.isNaN(colorValueScale)) {
				// NaN gets the index 330, just past the largest regular index.
				colorValue = 330;
			}

			// Glyph highlighting(change color to gray)
			if (model.isHighlightBrush()&& !model.getDesignSpace().isVisible(designs[j])) {
				// The gray highlight index 333 is set after the NaN check, so it wins over it.
				colorValue = 333;
			}
			// Brushed-by shading replaces only the color bin and keeps transval. It runs last, so
			// it also overrides the NaN and highlight indices.
			if ( model.getBrushedByColor() ) {
				colorValueScale = getValuePlotted("BrushedBy Shading", designs[j],null,null);
				setglyphcolor = (int) Math.floor(33 * colorValueScale);
				setglyphcolor = Math.min(setglyphcolor, 32);
				colorValue = 33 * transval + setglyphcolor;
			}

			glyphScalars.InsertTuple1(j, colorValue);
		}
		glyphScalars.Squeeze();

		glyphLocations.Modified();
		glyphVectors.Modified();
		glyphScalars.Modified();
	}
	
	/**
	 * Initializes the glyphs used in the glyph plot and adds
	 * them to the scene. All glyphs are only initialized,
	 * and are updated with the updateGlyphs method.
	 */
	@Override
	public void initializeGlyphs() {
		// The cube glyph pipeline is set up first, and the earth actors are added on top of it.
		initializeCubeGlyphs();
		
		vtkTexturedSphereSource earth = new vtkTexturedSphereSource();
		earth.SetPhiResolution(125);
		earth.SetThetaResolution(125);
		
		vtkPolyDataMapper earthMapper = new vtkPolyDataMapper();
		earthMapper.SetInputConnection(earth.GetOutputPort());

		vtkImageActor earthActor = new vtkImageActor();

		vtkTexture texture = new vtkTexture();
		
		//finding the earth image location for later
		URL earthUrl = getClass().getResource("/images/earthmap.jpg");
		// The resource's file path is checked on disk. The two relative paths are tried next, in
		// order, and the first existing file is used.
		String earthLoc = earthUrl != null ? URLDecoder.decode(earthUrl.getPath(), StandardCharsets.UTF_8) : null;
		String earthLoc2 = "./dist/earthmap.jpg";
		String earthLoc3 = "./images/earthmap.jpg";
		String fileEarth = null;
		if(earthLoc != null && new File( earthLoc ).exists()){
			fileEarth = earthLoc;
		}
		else if(new File( earthLoc2 ).exists()){
			fileEarth = earthLoc2;
		}
		else if(new File( earthLoc3 ).exists()){
			fileEarth = earthLoc3;
		}
		// The JPEG reader is only created when a file was found. Otherwise the texture gets no
		// input.
		if(fileEarth != null){
			vtkJPEGReader reader = new vtkJPEGReader();
			reader.SetFileName(fileEarth);
			texture.SetInputConnection(reader.GetOutputPort());
			texture.InterpolateOff();
			texture.RepeatOff();
			texture.Update();
		}	

		earthActor.SetInputData(texture.GetOutput());
		earthActor.SetPickable(0);
		earthActor.RotateZ(180);

		// Continent outlines are drawn at earthRadius. An on-ratio of 2 keeps every second outline
		// point.
		vtkEarthSource earthSource = new vtkEarthSource();
		earthSource.SetRadius(earthRadius);
		earthSource.SetOnRatio(2);
		vtkPolyDataMapper earth2Mapper = new vtkPolyDataMapper();
		earth2Mapper.SetInputConnection(earthSource.GetOutputPort());
		vtkActor earth2Actor = new vtkActor();
		earth2Actor.SetMapper(earth2Mapper);
		earth2Actor.SetTexture(texture);

		model.getCanvas().GetRenderer().AddActor(earth2Actor);

		vtkActor sphereActor = new vtkActor();
		sphereActor.SetMapper(earthMapper);
		sphereActor.SetTexture(texture);
		sphereActor.SetPickable(0);
		sphereActor.RotateZ(180);
		model.getCanvas().GetRenderer().AddActor(sphereActor);

		// Centers the camera on the globe's center. Any exception here is printed and ignored, so
		// initialization continues.
		try {
			model.getCanvas().GetRenderer().GetActiveCamera()
					.SetFocalPoint(0, 0, 0);
		} catch (Exception e) {
			System.out.println("randon vtk error : focal point");
		}
	}
	
	/**
	 * Updates the positions and sizes of pareto frontier glyphs.
	 */
	@Override
	public void updateParetoGlyphs(int[] parGlyphs) { 
		DesignSpace ds = model.getDesignSpace();
		int indexLat = ds.getColumnWithTitle(model.getMapping()[0]);
		int indexLong = ds.getColumnWithTitle(model.getMapping()[1]);
		int indexAlt = ds.getColumnWithTitle(model.getMapping()[2]);
		if (!checkValidData(indexLat, indexLong, indexAlt)) {
			return;
		}
		// Clearing first makes the point count exactly three times parGlyphs.length.
		paretoLocations.Initialize();
		for (int i = 0; i < parGlyphs.length; i++) {
			float[] pos = getECFPosition(ds,parGlyphs[i],indexLat, indexLong, indexAlt);
			// Three coincident points per pareto design, at indices 3i to 3i+2, one for each axis
			// of the cross.
			paretoLocations.InsertPoint(3 * i, pos[0], pos[1], pos[2]);
			paretoLocations.InsertPoint(3 * i + 1, pos[0], pos[1], pos[2]);
			paretoLocations.InsertPoint(3 * i + 2, pos[0], pos[1], pos[2]);
		}
		paretoLocations.Squeeze();

		// Slightly larger than the largest glyph. A scale maximum of 80 gives 0.805.
		float scalePar = (float) (model.getGlyphScale()[1] / 100.0) + .005f;
		paretoVectors.Initialize();
		paretoVectors.SetNumberOfComponents(3);
		for (int i = 0; i < parGlyphs.length; i++) {
			// The unit vectors along x, y and z at the three coincident points draw a three-axis
			// cross.
			paretoVectors.InsertTuple3(3 * i, scalePar, 0, 0);
			paretoVectors.InsertTuple3(3 * i + 1, 0, scalePar, 0);
			paretoVectors.InsertTuple3(3 * i + 2, 0, 0, scalePar);
		}
		paretoVectors.Squeeze();
		paretoLocations.Modified();
		paretoVectors.Modified();
	}
	
	/**
	 * Initializes the pareto frontier glyphs and adds them to the scene
	 */
	@Override
	public void initializeParetoGlyphs() {
		initializeCrossParetoGlyphs();
	}
	
	@Override
	public void pickPoint(MouseEvent e) {
		pickPointCubeGlyphs(e);
	}
	
	/**
	 * Initialize and add the specific billboard information for this plot type.
	 * This method does not clear old billboard, it only adds new specific information.
	 */
	@Override
	public void setBillboard() {
		DesignSpace ds = model.getDesignSpace();
		
		vtkActor2DCollection billboard = model.getBillboard();
		// Column index for the scalar bar. It is set to -1 when brushed-by shading replaces the
		// color mapping.
		int index = ds.getColumnWithTitle( model.getMapping()[4]);
		// The y offsets 0.10, 0.08, 0.06 and 0.04 stack the legend lines from top to bottom.
		billboard.AddItem(getBillboardActor("Size : "+getBillboardLabel(model.getMapping()[3]),0.025,.10));
		billboard.AddItem(getBillboardActor("Orientation : "+getBillboardLabel(model.getMapping()[5]),0.025,.08));
		billboard.AddItem(getBillboardActor("Transparency : "+getBillboardLabel(model.getMapping()[6]),0.025,.06));
		if ( model.getBrushedByColor() ) {
			billboard.AddItem(getBillboardActor("Color : " + getBillboardLabel("BrushedBy Shading"),0.025, .04));
			index = -1;
		}
		else{
			billboard.AddItem(getBillboardActor("Color : " + getBillboardLabel(model.getMapping()[4]), 0.025, .04));
		}
		addBillboardScalarBar(index);
	}
	
	@Override
	public void backgroundUpdate(){
		
	}

	@Override
	public void updatePickedPoint() {
		
		// The old marker is always removed first, so at most one pick marker is in the scene.
		if ( model.getPickGlyphVisibility() ) {
			model.getCanvas().GetRenderer().RemoveActor(model.getPickGlyphActor());
			model.setPickGlyphVisibility(false);
		}
		DesignSpace ds = model.getDesignSpace();
		// With no selection, or with the feasibility toggle on, the method returns right after the
		// old marker is removed.
		if (ds.getSelectedIndex() == -1 || model.getToggleFeasibility()) {
			return;
		}
		int indexLat = ds.getColumnWithTitle(model.getMapping()[0]);
		int indexLong = ds.getColumnWithTitle(model.getMapping()[1]);
		int indexAlt = ds.getColumnWithTitle(model.getMapping()[2]);
		if (!checkValidData(indexLat, indexLong, indexAlt)) {
			return;
		}
		
		float[] pos = getECFPosition(ds,ds.getSelectedIndex(),indexLat,indexLong,indexAlt);
		float scaleGlyph = (float) (model.getGlyphScale()[1] / 100.0) ;
		
		// Cross for the locations of the glyphs
		vtkPoints parpoints = new vtkPoints();
		// Four coincident points, each later given one diagonal vector, so the line source is
		// drawn four times.
		for (int i = 0; i < 4 ; i++)
			parpoints.InsertPoint(i, pos[0], pos[1], pos[2]);

		vtkFloatArray parvect = new vtkFloatArray();
		parvect.SetNumberOfComponents(3);
		// The four vectors (s, ±s, ±s) point along different diagonals, so the scaled lines form a
		// star at the picked design.
		parvect.InsertTuple3(0, scaleGlyph , scaleGlyph, -scaleGlyph);
		parvect.InsertTuple3(1, scaleGlyph , scaleGlyph, scaleGlyph);
		parvect.InsertTuple3(2, scaleGlyph , -scaleGlyph, -scaleGlyph);
		parvect.InsertTuple3(3, scaleGlyph , -scaleGlyph, scaleGlyph);

		vtkLineSource line = new vtkLineSource();
		// A line of length 0.1 along x. vtkGlyph3D rotates it onto each vector and scales it by
		// the vector's length.
		line.SetPoint1(-.05, 0, 0);
		line.SetPoint2(.05, 0, 0);

		vtkPolyData pickData = new vtkPolyData();
		pickData.SetPoints(parpoints);
		pickData.GetPointData().SetVectors(parvect);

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

		vtkActor pickGlyph = new vtkActor();
		pickGlyph.SetMapper(polyMapper);
		// Thick magenta lines. The marker is not pickable, so later picks hit the glyphs rather
		// than the marker.
		pickGlyph.GetProperty().SetLineWidth(4);
		pickGlyph.GetProperty().SetColor(1,0,1);
		pickGlyph.SetPickable(0);
		
		// The actor is stored in the model so that the next call can remove it.
		model.setPickGlyphActor(pickGlyph);
		model.getCanvas().GetRenderer().AddActor(model.getPickGlyphActor());
		model.setPickGlyphVisibility(true);
		
	}
	
	/**
	 * Creates a new instance of this glyph plots properties panel 
	 */
	@Override
	public JPanel getPropertiesPanel() {
		JComponent[] components = {new GlyphScalePanel(this)}; 
		return new VerticalCenterLayoutPanel(components);
	}
	
	@Override
	public void setColorProperties() {
		setColorGradientProperties();
	}
	
	/**
	 * Not used in this plot
	 */
	@Override
	public vtkActor drawOuterAxes() {
		// Returns an empty actor rather than null, so callers still receive an actor.
		return new vtkActor();
	}
	
	/**
	 * Not used in this plot
	 */
	public void addTickLabels(vtkActorCollection ac) {
	}
	
	private boolean checkValidData(int indexLat, int indexLong, int indexAlt) {
		// A value of -1 is treated as a column that was not found. The method prints a message and
		// returns false, and every caller then returns early.
		if (indexLat == -1 || indexLong == -1 || indexAlt == -1) {
			System.out.println("Invalid variable in ECF Glyph Plot");
			return false;
		}
		return true;
	}
	
	@Override
	public float[] getSpatialPosition(int design) {
		DesignSpace ds = model.getDesignSpace();
		int indexLat = ds.getColumnWithTitle(model.getMapping()[0]);
		int indexLong = ds.getColumnWithTitle(model.getMapping()[1]);
		int indexAlt = ds.getColumnWithTitle(model.getMapping()[2]);
		// Returns null when a position column is missing, so callers must check for it.
		if (! checkValidData(indexLat, indexLong, indexAlt)) {
			return null;
		}
		return getECFPosition(ds, design, indexLat, indexLong, indexAlt);
	}
	
	/**
	 * Returns the cartesian coordinates of the design point
	 * based on the data in the design space.
	 * @return float[] containing cartesian coordinates
	 */
	private float[] getECFPosition(DesignSpace ds, int design, int indexLat, int indexLong, int indexAlt) {
		// latRadians is the angle from the +z pole. Latitude 90 gives 0, which puts the point on
		// the z axis.
		double latRadians = Math.PI / 2 - Math.PI / 180
				* ds.getColumn(indexLat).getValue(design);
		double longRadians = Math.PI / 180 * ds.getColumn(indexLong).getValue(design);
		// The altitude is a fraction of 6378.137 added to the radius. Altitude 0 gives 0.5, and
		// 6378.137 doubles it to 1.0.
		double altitude = earthRadius+earthRadius * ds.getColumn(indexAlt).getValue(design) / 6378.137;

		// For example, latitude 0, longitude 90 and altitude 0 give roughly (0, 0.5, 0).
		float xSurfPos = (float) (altitude * Math.cos(longRadians) * Math.sin(latRadians));
		float ySurfPos = (float) (altitude * Math.sin(longRadians) * Math.sin(latRadians));
		float zSurfPos = (float) (altitude * Math.cos(latRadians));
		
		float[] pos = {xSurfPos,ySurfPos,zSurfPos};
		return pos;
	}

	@Override
	public void addCustomToolbarButtons() {}

	@Override
	public boolean addFindProjection() {
		// Returns false for this plot.
		return false;
	}
}
