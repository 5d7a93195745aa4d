/*
 * Draws each design as a four-armed star glyph in a VTK scene: the design's position comes from
 * the first three mapped variables, each arm's length from the next four, and its colour band from
 * the eighth. updateGlyphs refills the shared point, vector and scalar arrays, with four entries
 * per design. initializeGlyphs, which must run first, wires those arrays once into a vtkGlyph3D
 * pipeline, so later updates only need to refill them and mark them modified. A small rotation
 * canvas in the properties panel sets the rotation matrix that turns all arm directions. Picking,
 * billboard labels and background changes all build on the same four-entries-per-design layout.
 */
package nddv.glyphplots.panels;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.data.colortables.StarGlyphTable;
import nddv.glyphplots.menuhelpers.AnnotationOptionsPanel;
import nddv.glyphplots.menuhelpers.AspectRatioPanel;
import nddv.glyphplots.menuhelpers.GlyphScalePanel;
import nddv.glyphplots.plugin.GlyphPlotToolbar;
import nddv.gui.VerticalCenterLayoutPanel;

import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkActor2DCollection;
import vtk.vtkCanvas;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkInteractorStyleTrackballCamera;
import vtk.vtkLineSource;
import vtk.vtkMatrix4x4;
import vtk.vtkPointPicker;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;

public class GlyphStarPanel extends AbstractGlyphPlotPanel {

	//The orientation of the rotation panel
	private vtkMatrix4x4 rotation = new vtkMatrix4x4(); 

	//The actor shown in the rotation panel
	private vtkActor rotateActor;

	//The toolbar containing the buttons.
	private GlyphPlotToolbar toolbar;



	public GlyphStarPanel() {

		super();
		// Eight mapping slots: X, Y, Z, four arms and transparency, in the order getLabels lists
		// them.
		this.DIMENSION = 8;
		this.type = "starglyphplot";

	}

	public GlyphStarPanel(DesignSpace desSpace)
	{
		super();
		this.DIMENSION = 8;
		initializeSimpleFrame();
		// Starts the rotation as identity, so arms point along getStarVector's directions until
		// the icon is dragged.
		initializeDesignSpaceSimpleFrame(desSpace);
		this.rotation.Identity();

	}


	/**
	 * Sets the default number of grids to 21.
	 */
	@Override
	public void setPanelInfo()
	{
		this.GRIDS = 21;
	}


	/**
	 * Defines the entries of the menu
	 * @return the labels defining the menu
	 */
	public JLabel[] getLabels() {

		// Entry i labels model.getMapping()[i]; updateGlyphs and setBillboard index the mapping in
		// this same order.
		JLabel[] glyphLabel = new JLabel[8];
		glyphLabel[0] = new JLabel("X - Axis");
		glyphLabel[1] = new JLabel("Y - Axis");
		glyphLabel[2] = new JLabel("Z - Axis");
		glyphLabel[3] = new JLabel("Red Arm");
		glyphLabel[4] = new JLabel("Green Arm");
		glyphLabel[5] = new JLabel("Blue Arm");  
		glyphLabel[6] = new JLabel("Purple Arm"); 
		glyphLabel[7] = new JLabel("Transparency"); 


		return glyphLabel;
	}

	/**
	 * Sets the custom buttons
	 * @return The list of the components corresponding to the buttons
	 */
	public JComponent[] customButtons()
	{
		return null;
	}

	/**
	 * Updates the position of the glyphs given a new set selected
	 */
	public void updateGlyphs() {

		// Each design gets four consecutive entries (index 4*j+k, arm k) in the location, vector
		// and scalar arrays; every loop below keeps that layout.
		int[] designs = this.designsInPlot();

		this.glyphLocations.Initialize();

		//Set the locations of the glyphs
		for (int j = 0; j < designs.length; j++) {

			float[] position = this.getSpatialPosition(designs[j]);

			for (int k = 0; k < 4; k++)
				this.glyphLocations.InsertNextPoint(position[0], position[1],
						position[2]);

		}

		this.glyphLocations.Squeeze();

		// create vectors for glyph representation
		float scaleglymin = this.model.getGlyphScale()[0] / 100.0f;
		float scalegly = this.model.getGlyphScale()[1] / 100.0f;

		this.glyphVectors.Initialize();
		this.glyphVectors.SetNumberOfComponents(3);
		float vectmag;

		// getStarVector builds a fresh array on every call, so rotating it in place here never
		// compounds across updates.
		double[][] vector = this.getStarVector();
		
		//Rotate the star icon direction vectors.
		for (int i = 0; i < 4; i++)
			{
				// The fourth component is 0, so only the matrix's rotation part acts and any
				// translation in the camera matrix is ignored.
				vector[i] = this.rotation.MultiplyPoint(vector[i]);
			}
		
		
		//Set the vectors of the glyph arms.
		for (int j = 0; j < designs.length; j++)
			for (int k = 0; k < 4; k++) {

				// When brushing by colour, all four arms share the "BrushedBy Shading" value, so
				// the star is symmetric; otherwise arm k uses mapping slot 3+k.
				if (model.getBrushedByColor())
					vectmag = getValuePlotted("BrushedBy Shading",
							designs[j], null, null)
							* (scalegly - scaleglymin) + scaleglymin;
				else
					vectmag = getValuePlotted(this.model.getMapping()[3 + k], designs[j],null,null)
					* (scalegly - scaleglymin) + scaleglymin;
				
				//Construct the vector;
				double xVector = vector[k][0]*vectmag/10.0;
				// Example: value 0.5 with scales 0.1 and 0.5 gives vectmag 0.5*0.4+0.1 = 0.3, so
				// the arm vector is 0.03 times its unit direction.
				double yVector =  vector[k][1]*vectmag/10.0;
				double zVector =  vector[k][2]*vectmag/10.0;
				
				this.glyphVectors.InsertTuple3(4 * j + k, xVector, yVector, zVector);
			}

		this.glyphVectors.Squeeze();

		//If the transparency mapping is constant, bypass coloring by the values and use the default settings. 
		boolean checka = false;
		DesignSpace ds = model.getDesignSpace();
		// Slot 7 is the transparency mapping; "Constant" gives every design the base band of
		// scalars 0 to 3.
		if (this.model.getMapping()[7].equals("Constant")) {
			checka = true;
		}
		
		this.glyphScalars.Initialize();
		this.glyphScalars.SetNumberOfComponents(1);
		this.glyphScalars.SetNumberOfTuples(designs.length);

		//Set the values of the scalars determining colors. 
		for (int j = 0; j < designs.length; j++) {

			
			//If no transparency in function the set to the default. 
			for (int k = 0; k < 4; k++)
				if (checka)
					this.glyphScalars.InsertTuple1(4 * j + k, k);
				else {
					// Example: value 0.37 gives floor(3.7) = 3, so arm scalars 12 to 15. The clamp
					// to 1..9 keeps every non-constant band within 4..39.
					int setglyphcolor = (int) Math.floor(10.0 * getValuePlotted(
							this.model.getMapping()[7], designs[j],null,null));
					setglyphcolor = Math.min(Math.max(setglyphcolor, 1), 9);
					this.glyphScalars.InsertTuple1(4 * j + k, setglyphcolor * 4
							+ k);
				}


			//If a point is selected in 3D space, color coordinated to match. 
			if (ds.getSelectedIndex() == designs[j]) {

				// 40 is the top of the mapper's scalar range set in initializeGlyphs, so the
				// selected design's arms all take that one colour.
				this.glyphScalars.SetTuple1(4 * j, 40);
				this.glyphScalars.SetTuple1(4 * j + 1, 40);
				this.glyphScalars.SetTuple1(4 * j + 2, 40);
				this.glyphScalars.SetTuple1(4 * j + 3, 40);

			}
		}
		
		this.glyphScalars.Squeeze();

		// The arrays are refilled in place. Marking them modified makes the glyph pipeline built
		// in initializeGlyphs re-execute on the next render.
		this.glyphLocations.Modified();
		this.glyphVectors.Modified();
		this.glyphScalars.Modified();

	}

	/**
	 * Initializes the glyph
	 */
	public void initializeGlyphs() {

		// Fills the shared arrays before the pipeline below reads them.
		this.updateGlyphs();

		// Create the line used for each arm of the star glyph

		vtkLineSource line = new vtkLineSource();
		line.SetPoint1(0, 0, 0);
		// A unit segment along +x. vtkGlyph3D, with orientation and scaling by vector, turns it to
		// each vector's direction and stretches it to the vector's length, so each arm is exactly
		// the vector built in updateGlyphs.
		line.SetPoint2(1, 0, 0);

		// Create input
		vtkPolyData polyplay = new vtkPolyData();
		polyplay.SetPoints(this.glyphLocations);
		polyplay.GetPointData().SetVectors(this.glyphVectors);
		polyplay.GetPointData().SetScalars(this.glyphScalars);

		vtkGlyph3D glyphrep = new vtkGlyph3D();
		glyphrep.ReleaseDataFlagOn();
		glyphrep.SetSourceConnection(line.GetOutputPort());
		glyphrep.SetInputData(polyplay);
		glyphrep.SetVectorModeToUseVector();
		glyphrep.SetScaleModeToScaleByVector();
		glyphrep.SetColorModeToColorByScalar();
		glyphrep.GeneratePointIdsOn();
		glyphrep.OrientOn();

		this.glyphMapper.SetInputConnection(glyphrep.GetOutputPort());

		if (this.model.isWhiteBackground())
			this.glyphMapper.SetLookupTable(StarGlyphTable
					.getTable(StarGlyphTable.WHITE));
		else
			this.glyphMapper.SetLookupTable(StarGlyphTable
					.getTable(StarGlyphTable.BLACK));

		// Covers the band scalars 0..39 plus the selection value 40.
		this.glyphMapper.SetScalarRange(0, 40);

		
		//Add the clipping planes if in subspace. 
		if (model.getClippingBounds().getClipGlyphs() && model.getClippingBounds().isReduced())
			glyphMapper.SetClippingPlanes(model.getClippingBounds().getClippingPlanes());
		
		this.glyphActor.SetMapper(this.glyphMapper);
		this.glyphActor.GetProperty().SetLineWidth(2);

		// Added only here; updateGlyphs and backgroundUpdate assume this actor is already in the
		// renderer.
		this.model.getCanvas().GetRenderer().AddActor(this.glyphActor);
	}

	/**
	 * Builds the X, Y and Z orientation of the star glyph.
	 * 
	 * @return array defining the 4 x 4 glyph arms.
	 */
	private double[][] getStarVector()
	{
		// Four directions, one per arm, with the fourth (homogeneous) component 0. Rows 1 to 3
		// share y = -0.5 and spread round the y axis, so the arms splay out from row 0's +y arm.
		double[][] vector = new double[4][4];

		vector[0][0] = 0;
		vector[0][1] = 1;
		vector[0][2] = 0;
		vector[0][3] = 0;

		vector[1][0] = 0;
		vector[1][1] = -0.5;
		vector[1][2] = .866;
		vector[1][3] = 0;

		vector[2][0] = 0.75500;
		vector[2][1] = -0.50000;
		vector[2][2] = -0.433;
		vector[2][3] = 0;

		vector[3][0] = -0.755;
		vector[3][1] = -0.500;
		vector[3][2] = -0.433;
		vector[3][3] = 0;

		return vector;

	}

	/**
	 * Updates the locations and vectors of the pareto glyphs in 3d space.
	 * @param parGlyphs the array defining the glyphs
	 */
	public void updateParetoGlyphs(int[] parGlyphs) {
		// Unlike updateGlyphs, Pareto markers use one point per design, indexed i.
		float scaleglymin = this.model.getGlyphScale()[0] / 100.0f;
		float scalegly = this.model.getGlyphScale()[1] / 100.0f;
		
		this.paretoLocations.Initialize();
		for (int i = 0; i < parGlyphs.length; i++) {
			float[] position = this.getSpatialPosition(parGlyphs[i]);
			this.paretoLocations.InsertPoint(i, position[0], position[1],
					position[2]);
		}

		this.paretoVectors.Initialize();
		this.paretoVectors.SetNumberOfComponents(3);

		// The expression reduces to scalegly, so every marker points up +y with length max scale /
		// 40; for example 50% gives 0.0125.
		for (int i = 0; i < parGlyphs.length; i++)
			this.paretoVectors.InsertTuple3(i, 0.0,
					(scaleglymin + (scalegly - scaleglymin)) / 40,
					0.0);

		this.paretoLocations.Modified();
		this.paretoVectors.Modified();

	}

	/**
	 * Initializes the pareto glyphs
	 */
	public void initializeParetoGlyphs() {

		this.initializeDotParetoGlyphs();

	} 

	/**
	 * Picks a glyph in the plot and displays the information
	 * @param e the mouse event	
	 */
	public void pickPoint(MouseEvent e) {
		vtkPointPicker pointpicker = new vtkPointPicker();
		pointpicker.SetTolerance(.005);

		Dimension winsize = this.model.getCanvas().getSize();
		int winhei = winsize.height;
		// AWT puts y = 0 at the top of the canvas and VTK at the bottom, hence the flip by the
		// canvas height.
		pointpicker.Pick(e.getX(), winhei - e.getY(), 0,
				this.model.getCanvas().GetRenderer());
		int pointSelected = (int) pointpicker.GetPointId();

		// Each glyph consists of four lines of two points each
		Float pointSel = new Float(Math.floor(pointSelected / 8f));

		// The -1 "no point" id must be checked here: the index above would otherwise be
		// floor(-1/8) = -1.
		if (pointSelected != -1 && e.getButton() == MouseEvent.BUTTON1
				&& e.getClickCount() == 2) {

			displayPointInfo(pointSel.intValue());

		} else if (e.getClickCount() == 2) {
			//Unselect everything.
			this.model.getDesignSpace().setSelectedIndex(-1);
			this.model.getDesignSpace().notifyListenersofPickingOperation("PointUnselect");
		}
	}


	/**
	 * Sets the billboard
	 * 
	 */
	public void setBillboard()
	{

		vtkActor2DCollection billboard = this.model.getBillboard();

		// Five lines for mapping slots 3 to 7, in the same order as the arm colours and
		// transparency.
		String[] biilboardText = { "Red Arm : " + getBillboardLabel(this.model.getMapping()[3]),
				"Green Arm : " + getBillboardLabel(this.model.getMapping()[4]),
				"Blue Arm : " + getBillboardLabel(this.model.getMapping()[5]), "Purple Arm : " + getBillboardLabel(this.model.getMapping()[6]),
				"Transparency "+ getBillboardLabel(this.model.getMapping()[7])};

		// Normalized viewport coordinates. Lines stack 0.025 apart from the bottom-left corner, so
		// the first label sits on top.
		double[][] positionBillboard = { { 0.02, 0.125 }, { 0.02, 0.1 },
				{ 0.02, 0.075 }, { 0.02, 0.05 }, { 0.02, 0.025 } };

		// One text property is shared by all five labels, so their font and colour follow the axes
		// colour together.
		vtkTextProperty textProp = new vtkTextProperty();
		textProp.SetFontSize(10);
		textProp.SetColor(this.model.getAxesColor());
		setFontType(textProp);


		for (int i = 0; i < 5; i++) {
			vtkTextMapper billboardTextLabel = new vtkTextMapper();
			billboardTextLabel.SetInput(biilboardText[i]);
			billboardTextLabel.SetTextProperty(textProp);

			vtkActor2D billboardActor = new vtkActor2D();
			billboardActor.GetPositionCoordinate()
			.SetCoordinateSystemToNormalizedViewport();

			billboardActor.SetMapper(billboardTextLabel);
			billboardActor.SetPosition(positionBillboard[i][0],
					positionBillboard[i][1]);
			billboardActor.SetPosition2(0.2, 0.2);
			billboard.AddItem(billboardActor);
		}
	}

	/**
	 * Updates the background 
	 */
	public void backgroundUpdate() {

		// Only the lookup table follows the background; updateGlyphs then rebuilds the scalars
		// that index it.
		if (this.model.isWhiteBackground())
			this.glyphMapper.SetLookupTable(StarGlyphTable
					.getTable(StarGlyphTable.WHITE));
		else
			this.glyphMapper.SetLookupTable(StarGlyphTable
					.getTable(StarGlyphTable.BLACK));

		this.glyphMapper.Modified();
		this.updateGlyphs();		


	}

	/**
	 * Creates the actor for the rotation panel.
	 * 
	 * @return the actor for the rotation panel
	 */
	private vtkActor rotateActor() {

		// Create the points of the star glyph arms
		vtkPoints points = new vtkPoints();

		// All four arms start at the origin, so the icon is a single star centred in its own
		// canvas.
		for (int i = 0; i < 4; i++)
			points.InsertPoint(i, 0, 0, 0);

		vtkFloatArray vect = new vtkFloatArray();
		vect.SetNumberOfComponents(3);

		double[][] vector = getStarVector();

		for (int i = 0; i < 4; i++)
			vect.InsertTuple3(i, vector[i][0], vector[i][1], vector[i][2]);

		vtkFloatArray scal = new vtkFloatArray();
		scal.SetNumberOfComponents(1);
		// Scalars 0 to 3 are the same base band updateGlyphs uses for a constant transparency
		// mapping, so icon arms match the plot's arm colours.
		for (int i = 0; i < 4; i++)
			scal.InsertTuple1(i, i);

		// Create a polydata object
		vtkPolyData polyplay = new vtkPolyData();

		// Set the points and vectors in the polydata
		polyplay.SetPoints(points);
		polyplay.GetPointData().SetVectors(vect);
		polyplay.GetPointData().SetScalars(scal);

		vtkLineSource line = new vtkLineSource();
		line.SetPoint1(0, 0, 0);
		line.SetPoint2(1, 0, 0);

		vtkGlyph3D glyphrep = new vtkGlyph3D();
		glyphrep.SetSourceConnection(line.GetOutputPort());
		glyphrep.SetInputData(polyplay);
		glyphrep.SetVectorModeToUseVector();
		glyphrep.SetScaleModeToScaleByVector();
		glyphrep.SetColorModeToColorByScalar();
		glyphrep.GeneratePointIdsOn();
		glyphrep.OrientOn();
		glyphrep.Update();

		vtkPolyDataMapper spikeMapper = new vtkPolyDataMapper();
		spikeMapper.SetInputConnection(glyphrep.GetOutputPort());

		if (this.model.isWhiteBackground())
			spikeMapper.SetLookupTable(StarGlyphTable
					.getTable(StarGlyphTable.WHITE));
		else
			spikeMapper.SetLookupTable(StarGlyphTable
					.getTable(StarGlyphTable.BLACK));

		// The icon has no selection value, so its range stops at 39 rather than the 40 used in
		// initializeGlyphs.
		spikeMapper.SetScalarRange(0, 39);

		// Stored in the field and also returned; getPropertiesPanel adds the returned actor to the
		// rotation canvas.
		this.rotateActor = new vtkActor();
		this.rotateActor.SetMapper(spikeMapper);

		this.rotateActor.GetProperty().SetLineWidth(2);
		return rotateActor;

	}


	/**
	 * Method updates the glyphs in the plot after a point is selected
	 */
	public void updatePickedPoint()
	{
		this.updateGlyphs();
	}



	@Override
	/**
	 * Gets the array of panels used to adjust the visual details of the plot
	 * 
	 * @return the list of panels controlling the details of the plot
	 */
	public JPanel getPropertiesPanel() {

		//Panel used to change the orientation  	
		final GlyphStarPanel panel = this;
		JPanel rotatePanel = new JPanel();
		rotatePanel.setBorder(BorderFactory
				.createTitledBorder("Rotate Glyph Icons"));
		// A separate render window holding only the icon. The trackball style lets a drag orbit
		// its camera while the icon stays fixed.
		final vtkCanvas rotateCanvas = new vtkCanvas();


		vtkInteractorStyleTrackballCamera trackball = new vtkInteractorStyleTrackballCamera();
		rotateCanvas.GetRenderWindow().GetInteractor().SetInteractorStyle(trackball);

		rotateCanvas.setSize(200, 200);

		//Set the canvas in the panel

		rotateCanvas.GetRenderer().AddActor(rotateActor());

		rotatePanel.add(rotateCanvas);
		rotateCanvas.addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {

			}

			/**
			 * Obtains the new orientation of the camera used for rotating the
			 * star glyph icon and re-renders the glyphs with the new icon
			 * orientation.
			 */
			public void mouseDragged(MouseEvent e) {

				// The camera's view transform carries world directions into the icon canvas's
				// view, so applying it to the arm directions makes the plot's stars face the way
				// the icon appears.
				rotation = rotateCanvas.GetRenderer().GetActiveCamera().GetViewTransformMatrix();

				panel.updateGlyphs();
				// The plot lives in another canvas, so it must be re-rendered explicitly after
				// each drag.
				model.getCanvas().Render();

			}
		});

		
		//Build the components for the sidebar
		JComponent[] components = { new GlyphScalePanel(this), new AnnotationOptionsPanel(this), 
				new AspectRatioPanel(this.model), rotatePanel };

		return new VerticalCenterLayoutPanel(components);

	}



	@Override
	/**
	 * Set the custom color properties.
	 */
	public void setColorProperties() {}


	@Override
	/**
	 * Gets the position of a design
	 * @param design the index of the design
	 * @return the position in the plot.
	 */
	public float[] getSpatialPosition(int design) {
		// For each axis, the value of mapping slot 0, 1 or 2 is computed within that axis's bounds
		// and transformation, then multiplied by the axis scale.
		float xPos = this.model.getAxes().getScaleX()
				* getValuePlotted(this.model.getMapping()[0],
						design, new Float(this.model.getAxes().getXBounds()[0]),
						new Float(this.model.getAxes().getXBounds()[1]),
						this.model.getAxes().getTransformationX());
		float yPos = this.model.getAxes().getScaleY()
				* getValuePlotted(this.model.getMapping()[1],
						design, new Float(this.model.getAxes().getYBounds()[0]), 
						new Float(this.model.getAxes().getYBounds()[1]),
						this.model.getAxes().getTransformationY());
		float zPos = this.model.getAxes().getScaleZ()
				* getValuePlotted(this.model.getMapping()[2],
						design, new Float(this.model.getAxes().getZBounds()[0]), 
					    new Float(this.model.getAxes().getZBounds()[1]),
						this.model.getAxes().getTransformationZ());

		float[] cartPosition = new float[] { xPos, yPos, zPos };

		return cartPosition;
	}


	@Override
	public void addCustomToolbarButtons() {
		
	}


	/**
	 * Method checks whether to use the find projection button.
	 * 
	 * @return whether to use the findProjection button.
	 */
	public boolean addFindProjection() {
		return true;
	}

}
