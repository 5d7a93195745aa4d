/*
 * Shows the brushed designs as small cubes in a 3D VTK scene, placed by their scores on three
 * principal components the user picks, alongside black loading arrows for each variable and unit
 * arrows for the three plotted axes. The constructor builds the Swing controls first so the axis
 * indices are set, then the cube glyph pipeline, the bounds-based cube size, the arrow
 * collections, the highlight line, the arrows and the pick marker; each step relies on state set
 * by the one before. Combo boxes, the scale spinner and design-space listener events all rewrite
 * the shared VTK arrays in place, call Modified so the glyph pipelines run again, and render. A
 * double click maps a picked cube back to a design row and opens a detail window for it.
 */
package nddv.data.stat.princomp;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.colortables.CubeGlyphTableBluetoRed;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.gui.DetailWindow;
import nddv.gui.GUIControlSetSize;
import nddv.gui.JComboSpinner;
import nddv.gui.VerticalCenterLayoutPanel;
import nddv.vtkhelpers.vtkCustomCanvas;

import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkActor2DCollection;
import vtk.vtkActorCollection;
import vtk.vtkCellPicker;
import vtk.vtkCubeSource;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkInteractorStyleTrackballCamera;
import vtk.vtkLight;
import vtk.vtkLineSource;
import vtk.vtkLookupTable;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;

/**
 * Registers itself with the design space in the constructor and unregisters only in deletePanel or
 * when switching data sets.
 */
public class ThreeDGraphPrincipalComp extends JPanel implements ActionListener,
		Listener {

	/** VTK 9's Java wrappers need their native libraries loaded before the first VTK object. */
	static {
		vtk.vtkNativeLibrary.LoadAllNativeLibraries();
		vtk.vtkNativeLibrary.DisableOutputWindow(null);
	}

	private DesignSpace ds = null;
	/**
	 * Holds a column title, "Preference Shading", "Constant" or another name; getValueShading and
	 * updateHighlightVector both read it.
	 */
	private String colorShading = "Constant";

	private vtkCustomCanvas canvas = null;
	private PrincipalComponents prinComp = null;

	/**
	 * points, vectors and scalars hold one tuple per brushed design in brush order, so tuple i
	 * belongs to ds.getBrush()[i], which pickPoint relies on.
	 */
	private vtkPoints points = null;
	private vtkCubeSource cubeSource = null;
	private vtkFloatArray vectors = null;
	private vtkFloatArray scalars = null;
	private vtkPolyDataMapper mapper = null;
	private vtkActor actor = null;
	/**
	 * Largest extent of the cube actor's bounding box, refreshed by computeBounds; it sets the
	 * cube edge and the highlight line length.
	 */
	private double scaleFactor = 1;
	/**
	 * Arrow and label actors now in the renderer, kept so setAxes can remove them before building
	 * new ones.
	 */
	private vtkActorCollection axes = null;
	private vtkActor2DCollection axes2D = null;

	/**
	 * Four copies of the selected design's position, each drawn as a line along a different
	 * diagonal to form a star marker.
	 */
	private vtkPoints selectedPointLocation = null;
	private vtkActor pickActor = null;
	private boolean pickDisplayed = false;

	/**
	 * Indices of the components plotted on x, y and z; they index both the score arrays and the
	 * eigenvector rows.
	 */
	private int xIndex = 0;
	private int yIndex = 0;
	private int zIndex = 0;
	private double axesScale = 1;
	/**
	 * Single three-component tuple; a zero vector collapses the highlight line to nothing.
	 */
	private vtkFloatArray highlightVector = null;
	private vtkActor vectorActor = null;

	private final JComboSpinner xAxis = new JComboSpinner();
	private final JComboSpinner yAxis = new JComboSpinner();
	private final JComboSpinner zAxis = new JComboSpinner();

	/**
	 * Stays null until setParentFrame is called; newFileHasBeenLoaded dereferences it without a
	 * check, so it must be set before a file load event arrives.
	 */
	private PrincipalComponentsFrame parentFrame = null;

	/**
	 * informationPanel must run first because it sets the axis indices that setIcons reads inside
	 * initializePipeline, and initializeAxes must run before setAxes fills the collections.
	 */
	public ThreeDGraphPrincipalComp(DesignSpace desSpace, PrincipalComponents pc) {
		this.ds = desSpace;
		ds.registerListener(this);

		this.prinComp = pc;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		add(informationPanel());

		initializePipeline();
		computeBounds();
		initializeAxes();
		initializeHighlightVector();
		setAxes();
		initializePickActor();

		canvas.setSize(300, 300);
		canvas.GetRenderer().ResetCamera();

		add(canvas);
	}

	private JPanel informationPanel() {
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));

		// One combo entry per eigenvalue, so the number of components offered equals the number of
		// eigenvalues.
		int noValues = prinComp.getEigenvalues().length;

		for (int i = 0; i < noValues; i++) {
			xAxis.getComboBox().addItem("PC " + (i + 1));
			yAxis.getComboBox().addItem("PC " + (i + 1));
			zAxis.getComboBox().addItem("PC " + (i + 1));
		}
		// clamp the default selections to the last available component
		int lastIndex = Math.max(0, noValues - 1);
		xIndex = Math.min(0, lastIndex);
		xAxis.getComboBox().setSelectedIndex(xIndex);
		yIndex = Math.min(1, lastIndex);
		yAxis.getComboBox().setSelectedIndex(yIndex);
		// With only two components lastIndex is 1, so z falls back to PC 2 and shows the same
		// component as y.
		zIndex = Math.min(2, lastIndex);
		zAxis.getComboBox().setSelectedIndex(zIndex);

		// Listeners are attached after the defaults are selected, so setSelectedIndex cannot fire
		// actionPerformed before the canvas and pipeline exist.
		xAxis.getComboBox().addActionListener(this);
		yAxis.getComboBox().addActionListener(this);
		zAxis.getComboBox().addActionListener(this);

		GUIControlSetSize.setSizeofComponent(xAxis, new Dimension(150, 25));
		GUIControlSetSize.setSizeofComponent(yAxis, new Dimension(150, 25));
		GUIControlSetSize.setSizeofComponent(zAxis, new Dimension(150, 25));

		JLabel xLabel = new JLabel("X Direction");
		JLabel yLabel = new JLabel("Y Direction");
		JLabel zLabel = new JLabel("Z Direction");

		JLabel colorLabel = new JLabel("Color");

		// Offers the design-space column titles plus two extra modes; the chosen string becomes
		// colorShading.
		final JComboSpinner spinner = new JComboSpinner(ds.getTitles());
		GUIControlSetSize.setSizeofComponent(spinner, new Dimension(150, 25));
		spinner.getComboBox().addItem("Preference Shading");
		spinner.getComboBox().addItem("Constant");
		spinner.getComboBox().setSelectedItem("Constant");
		spinner.getComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				colorShading = (String) spinner.getComboBox()
						.getSelectedItem();
				// Recolors the cubes, then draws or hides the highlight line, which is shown only
				// when the choice matches a variable name.
				setShading();
				updateHighlightVector();
				canvas.Render();
			}
		});

		// independently scale size of axis vectors
		JLabel scale = new JLabel("Scale Axes");
		// Integer steps from 0 to one million, starting at 1; the value multiplies the loading
		// arrows and their label positions but not the three unit arrows.
		final SpinnerModel tickModel = new SpinnerNumberModel(1, 0, 1
				* Math.pow(10, 6), 1);
		JSpinner axesSpinner = new JSpinner(tickModel);
		GUIControlSetSize.setSizeofComponent(axesSpinner,
				new Dimension(100, 25));
		axesSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				axesScale = ((Number) tickModel.getValue()).doubleValue();
				setAxes();
				canvas.Render();
			}
		});

		JComponent[] components = { xLabel, xAxis,
				(JComponent) Box.createRigidArea(new Dimension(0, 10)), yLabel,
				yAxis, (JComponent) Box.createRigidArea(new Dimension(0, 10)),
				zLabel, zAxis,
				(JComponent) Box.createRigidArea(new Dimension(0, 20)),
				colorLabel, spinner,
				(JComponent) Box.createRigidArea(new Dimension(0, 20)), scale,
				axesSpinner };
		return new VerticalCenterLayoutPanel(components);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// combo box actions
		if (e.getSource() == xAxis.getComboBox()) {
			// Only the combo that fired updates its index; the other two keep their values.
			xIndex = xAxis.getComboBox().getSelectedIndex();
		} else if (e.getSource() == yAxis.getComboBox()) {
			yIndex = yAxis.getComboBox().getSelectedIndex();
		} else if (e.getSource() == zAxis.getComboBox()) {
			zIndex = zAxis.getComboBox().getSelectedIndex();
		}

		// Points move first so that computeBounds measures the new cloud and resizes the cubes
		// before the arrows and highlight line are rebuilt.
		setIcons();
		computeBounds();
		setAxes();
		updateHighlightVector();
		canvas.Render();
	}

	private void initializePipeline() {
		// The canvas is created here, so this must run before anything else that touches canvas.
		canvas = new vtkCustomCanvas();

		points = new vtkPoints();
		vectors = new vtkFloatArray();
		scalars = new vtkFloatArray();
		// The arrays are filled before the polydata attaches them, so the first render already has
		// data.
		setIcons();
		setShading();

		cubeSource = new vtkCubeSource();

		vtkPolyData polyplay = new vtkPolyData();
		polyplay.Initialize();
		polyplay.SetPoints(points);
		polyplay.GetPointData().SetVectors(vectors);
		polyplay.GetPointData().SetScalars(scalars);

		vtkGlyph3D icons = new vtkGlyph3D();
		// Lets the glyph filter free its output once the mapper has consumed it.
		icons.ReleaseDataFlagOn();
		icons.SetSourceConnection(cubeSource.GetOutputPort());
		icons.SetInputData(polyplay);

		icons.SetVectorModeToUseVector();
		// Every vector is (0,1,0) with length 1, so scaling by vector keeps each cube at the size
		// set on cubeSource.
		icons.SetScaleModeToScaleByVector();

		icons.SetColorModeToColorByScalar();

		icons.GeneratePointIdsOn();
		icons.OrientOn();

		vtkLookupTable table = CubeGlyphTableBluetoRed.getTable();

		mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection(icons.GetOutputPort());
		mapper.SetLookupTable(table);
		// The scalar range runs from 0 to the color count, so scalar values pick lookup table
		// entries directly rather than being rescaled.
		mapper.SetScalarRange(0.0, table.GetNumberOfColors());

		actor = new vtkActor();
		actor.SetMapper(mapper);
		canvas.GetRenderer().AddActor(actor);
		canvas.GetRenderer().SetBackground(1.0, 1.0, 1.0);
		vtkInteractorStyleTrackballCamera trackball = new vtkInteractorStyleTrackballCamera();
		canvas.GetRenderWindow().GetInteractor().SetInteractorStyle(trackball);

		vtkLight cameraLight = new vtkLight();
		cameraLight.SetLightTypeToHeadlight();
		cameraLight.SetIntensity(1.0);
		canvas.GetRenderer().AddLight(cameraLight);

		canvas.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only double clicks pick; single clicks are left to the trackball camera.
				if (e.getClickCount() == 2) {
					pickPoint(e);
				}
			}
		});
	}

	// /////////////////////////////////
	// Functions that update visualization
	// /////////////////////////////////
	private void setIcons() {
		// Only brushed designs are plotted; every brush entry must be a valid row of the component
		// score arrays.
		float[] xValues = prinComp.getPrincipalComponentsData(xIndex);
		float[] yValues = prinComp.getPrincipalComponentsData(yIndex);
		float[] zValues = prinComp.getPrincipalComponentsData(zIndex);

		int[] brushDesigns = ds.getBrush();

		// Initialize empties the array, so a smaller brush leaves no stale points behind.
		points.Initialize();
		for (int i = 0; i < brushDesigns.length; i++) {
			points.InsertNextPoint(xValues[brushDesigns[i]],
					yValues[brushDesigns[i]], zValues[brushDesigns[i]]);
		}
		points.Squeeze();
		points.Modified();

		vectors.Initialize();
		vectors.SetNumberOfComponents(3);
		// The array is sized first and then each tuple is set by index.
		vectors.SetNumberOfTuples(brushDesigns.length);
		for (int i = 0; i < brushDesigns.length; i++) {
			vectors.InsertTuple3(i, 0, 1, 0);
		}

		vectors.Squeeze();
		vectors.Modified();
	}

	public void setShading() {
		int[] brushDesigns = ds.getBrush();

		// Rebuilt from the current brush so the scalar count always matches the point count from
		// setIcons.
		scalars.Initialize();
		scalars.SetNumberOfComponents(1);
		scalars.SetNumberOfTuples(brushDesigns.length);

		for (int i = 0; i < brushDesigns.length; i++) {
			// The value is turned into one of 33 table buckets before an offset is added: 0.5
			// gives floor(16.5) = 16, and 1.0 gives 33, which is clamped to 32.
			float normalizedValue = getValueShading(brushDesigns[i]); // between
																		// 0
																		// to
																		// 1
			double tableValue = 297 + Math.min(
					Math.floor(33 * normalizedValue), 32); // index of the lookup
															// table

			scalars.InsertTuple1(i, tableValue);
		}

		scalars.Squeeze();
		scalars.Modified();
	}

	/*
	 * Returns a float value between 0 to 1
	 */
	private float getValueShading(int row) {
		// A matching column title takes priority, so a column literally titled "Constant" would be
		// shaded by its data, not by the fixed mid value.
		int index = ds.getColumnWithTitle(colorShading);

		if (index != -1) {
			return ds.getScaledValue(index, row);
		} else if (colorShading.equals("Constant")) {
			return 0.5f;
		} else if (colorShading.equals("Preference Shading")) {
			return ds.getRanking(row);
		} else if (colorShading.equals("BrushedBy Shading")) {
			return ds.getScaledBrushedByValue(row);
		} else {
			// Unknown modes fall back to the same mid value as Constant.
			return 0.5f;
		}
	}

	public void setAxes() {
		axes.InitTraversal();
		// Actors are removed only from the renderer inside the loop, so the item count stays fixed
		// while traversing; the collection is emptied afterwards.
		for (int i = 0; i < axes.GetNumberOfItems(); i++) {
			vtkActor axesActor = axes.GetNextItem();
			canvas.GetRenderer().RemoveActor(axesActor);
		}
		axes.RemoveAllItems();

		axes2D.InitTraversal();
		for (int i = 0; i < axes2D.GetNumberOfItems(); i++) {
			vtkActor2D axesActor = axes2D.GetNextItem();
			canvas.GetRenderer().RemoveActor(axesActor);
		}
		axes2D.RemoveAllItems();

		// Each eigenvector row holds one loading per variable, so entry i of the three rows gives
		// variable i's arrow direction in the plotted space.
		float[] xComp = prinComp.getEigenvectors()[xIndex];
		float[] yComp = prinComp.getEigenvectors()[yIndex];
		float[] zComp = prinComp.getEigenvectors()[zIndex];
		String[] axesLabels = prinComp.getVariableNames();

		vtkPoints axesPoints = new vtkPoints();
		axesPoints.Initialize();
		// All arrows start at the origin: one point per variable plus three for the unit arrows.
		for (int i = 0; i < xComp.length; i++) {
			axesPoints.InsertNextPoint(0, 0, 0);
		}
		axesPoints.InsertNextPoint(0, 0, 0);
		axesPoints.InsertNextPoint(0, 0, 0);
		axesPoints.InsertNextPoint(0, 0, 0);
		axesPoints.Squeeze();

		vtkFloatArray axesVector = new vtkFloatArray();
		axesVector.Initialize();
		axesVector.SetNumberOfComponents(3);
		for (int i = 0; i < xComp.length; i++) {
			axesVector.InsertNextTuple3(axesScale * xComp[i], axesScale
					* yComp[i], axesScale * zComp[i]);
		}
		// The three unit arrows always have length 1, independent of axesScale.
		axesVector.InsertNextTuple3(1, 0, 0);
		axesVector.InsertNextTuple3(0, 1, 0);
		axesVector.InsertNextTuple3(0, 0, 1);
		axesVector.Squeeze();

		vtkFloatArray axesScaler = new vtkFloatArray();
		axesScaler.Initialize();
		axesScaler.SetNumberOfComponents(1);
		for (int i = 0; i < xComp.length; i++) {
			axesScaler.InsertNextTuple1(1);
		}
		// Scalar 1 marks variable arrows and 0 marks the unit arrows.
		axesScaler.InsertNextTuple1(0);
		axesScaler.InsertNextTuple1(0);
		axesScaler.InsertNextTuple1(0);
		axesScaler.Squeeze();

		vtkLineSource lineSource = new vtkLineSource();
		// The unit line along x is rotated onto each vector and stretched to its length, so a
		// vector of (0.5,0,0) draws a line from the origin to (0.5,0,0).
		lineSource.SetPoint1(new double[] { 0, 0, 0 });
		lineSource.SetPoint2(new double[] { 1, 0, 0 });

		vtkPolyData polyplay = new vtkPolyData();
		polyplay.Initialize();
		polyplay.SetPoints(axesPoints);
		polyplay.GetPointData().SetVectors(axesVector);
		polyplay.GetPointData().SetScalars(axesScaler);

		vtkGlyph3D icons = new vtkGlyph3D();
		icons.ReleaseDataFlagOn();
		icons.SetSourceConnection(lineSource.GetOutputPort());
		icons.SetInputData(polyplay);

		icons.SetVectorModeToUseVector();
		icons.SetScaleModeToScaleByVector();
		icons.SetColorModeToColorByScalar();
		icons.OrientOn();

		vtkPolyDataMapper axesMapper = new vtkPolyDataMapper();
		axesMapper.SetInputConnection(icons.GetOutputPort());
		axesMapper.ScalarVisibilityOff();

		// This local shadows the field vectorActor; the field holds the highlight line and is not
		// touched here.
		vtkActor vectorActor = new vtkActor();
		vectorActor.SetMapper(axesMapper);
		vectorActor.GetProperty().SetColor(0, 0, 0);
		vectorActor.GetProperty().SetLineWidth(3);

		axes.AddItem(vectorActor);
		canvas.GetRenderer().AddActor(vectorActor);

		// One label per variable, placed in world coordinates at its arrow tip; the name count
		// must not exceed the length of the eigenvector rows.
		for (int i = 0; i < axesLabels.length; i++) {
			vtkTextMapper axisTitleMapper = new vtkTextMapper();
			axisTitleMapper.SetInput(axesLabels[i]);
			vtkTextProperty prop = new vtkTextProperty();
			prop.SetFontSize(12);
			prop.SetJustificationToLeft();
			prop.SetColor(0, 0, 0);
			axisTitleMapper.SetTextProperty(prop);

			vtkActor2D axisTitleActor = new vtkActor2D();
			axisTitleActor.SetMapper(axisTitleMapper);
			axisTitleActor.GetPositionCoordinate().SetValue(
					axesScale * xComp[i], axesScale * yComp[i],
					axesScale * zComp[i]);
			axisTitleActor.GetPositionCoordinate()
					.SetCoordinateSystemToWorld();

			axes2D.AddItem(axisTitleActor);
			canvas.GetRenderer().AddActor(axisTitleActor);
		}

		// The labels PC1 to PC3 are fixed at the tips of the x, y and z unit arrows.
		for (int i = 0; i < 3; i++) {
			vtkTextMapper axisTitleMapper = new vtkTextMapper();
			axisTitleMapper.SetInput("PC" + (i + 1));
			vtkTextProperty prop = new vtkTextProperty();
			prop.SetFontSize(12);
			prop.SetJustificationToLeft();
			prop.SetColor(0, 0, 0);
			axisTitleMapper.SetTextProperty(prop);

			vtkActor2D axisTitleActor = new vtkActor2D();
			axisTitleActor.SetMapper(axisTitleMapper);
			axisTitleActor.GetPositionCoordinate().SetValue((i == 0) ? 1 : 0,
					(i == 1) ? 1 : 0, (i == 2) ? 1 : 0);
			axisTitleActor.GetPositionCoordinate()
					.SetCoordinateSystemToWorld();

			axes2D.AddItem(axisTitleActor);
			canvas.GetRenderer().AddActor(axisTitleActor);
		}
	}

	/**
	 * Starts as one point at the origin with a zero vector, so the magenta line stays invisible
	 * until updateHighlightVector gives it a length.
	 */
	private void initializeHighlightVector() {
		vtkPoints highlighPoint = new vtkPoints();
		highlighPoint.Initialize();
		highlighPoint.InsertNextPoint(0, 0, 0);

		vtkLineSource lineSource = new vtkLineSource();
		lineSource.SetPoint1(new double[] { 0, 0, 0 });
		lineSource.SetPoint2(new double[] { 1, 0, 0 });

		highlightVector = new vtkFloatArray();
		highlightVector.Initialize();
		highlightVector.SetNumberOfComponents(3);
		highlightVector.InsertNextTuple3(0, 0, 0);

		vtkPolyData polyplay = new vtkPolyData();
		polyplay.Initialize();
		polyplay.SetPoints(highlighPoint);
		polyplay.GetPointData().SetVectors(highlightVector);

		vtkGlyph3D icons = new vtkGlyph3D();
		icons.ReleaseDataFlagOn();
		icons.SetSourceConnection(lineSource.GetOutputPort());
		icons.SetInputData(polyplay);

		icons.SetVectorModeToUseVector();
		icons.SetScaleModeToScaleByVector();
		icons.OrientOn();

		vtkPolyDataMapper axesMapper = new vtkPolyDataMapper();
		axesMapper.SetInputConnection(icons.GetOutputPort());

		vectorActor = new vtkActor();
		vectorActor.SetMapper(axesMapper);
		vectorActor.GetProperty().SetColor(1, 0, 1);
		vectorActor.GetProperty().SetLineWidth(1);
		canvas.GetRenderer().AddActor(vectorActor);
	}

	/**
	 * When colorShading names a variable, the line points along that variable's loading direction
	 * with its length normalized; for any other choice it is zeroed.
	 */
	private void updateHighlightVector() {
		String[] axesLabels = prinComp.getVariableNames();
		float[] xComp = prinComp.getEigenvectors()[xIndex];
		float[] yComp = prinComp.getEigenvectors()[yIndex];
		float[] zComp = prinComp.getEigenvectors()[zIndex];

		for (int i = 0; i < axesLabels.length; i++) {
			if (axesLabels[i].equals(colorShading)) {
				double len = Math.sqrt(Math.pow(xComp[i], 2)
						+ Math.pow(yComp[i], 2) + Math.pow(zComp[i], 2));
				// The length is tied to the point cloud extent rather than axesScale: loadings
				// (3,4,0) give len 5, and with scaleFactor 10, scale is 1.4, so the vector is
				// (4.2,5.6,0) with length 7.
				double scale = 0.7 * scaleFactor / len;
				highlightVector.SetTuple3(0, scale * xComp[i], scale * yComp[i],
						scale * zComp[i]);
				highlightVector.Modified();
				canvas.Render();
				return;
			}
		}

		highlightVector.SetTuple3(0, 0, 0, 0);
		highlightVector.Modified();
		canvas.Render();
	}

	// //////////////////////////////////////
	// Compute Bounding Box
	// //////////////////////////////////////
	private void computeBounds() {
		// GetBounds returns xmin, xmax, ymin, ymax, zmin, zmax; the largest extent wins. Extents
		// of 10, 4 and 2 give scaleFactor 10 and a cube edge of 0.08.
		double[] bounds = actor.GetBounds();
		scaleFactor = Math.max(Math.max(bounds[1] - bounds[0], bounds[3]
				- bounds[2]), bounds[5] - bounds[4]);

		cubeSource.SetXLength(scaleFactor / 125);
		cubeSource.SetYLength(scaleFactor / 125);
		cubeSource.SetZLength(scaleFactor / 125);
		cubeSource.Modified();
	}

	// ///////////////////////////////////////
	// Setup the pick actor
	// ///////////////////////////////////////
	public void initializePickActor() {
		// The marker's size uses scaleFactor from construction time and is not rebuilt when
		// computeBounds changes it later.
		selectedPointLocation = new vtkPoints();
		for (int i = 0; i < 4; i++) {
			selectedPointLocation.InsertPoint(i, 0, 0, 0);
		}

		vtkFloatArray parvect = new vtkFloatArray();
		parvect.SetNumberOfComponents(3);
		// All four vectors have length sqrt(3), so each diagonal line is that many times longer
		// than 2*scaleFactor/75.
		parvect.InsertTuple3(0, 1, 1, -1);
		parvect.InsertTuple3(1, 1, 1, 1);
		parvect.InsertTuple3(2, 1, -1, -1);
		parvect.InsertTuple3(3, 1, -1, 1);

		vtkLineSource line = new vtkLineSource();
		line.SetPoint1(-scaleFactor / 75, 0, 0);
		line.SetPoint2(scaleFactor / 75, 0, 0);

		vtkPolyData pickData = new vtkPolyData();
		pickData.SetPoints(selectedPointLocation);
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

		pickActor = new vtkActor();
		pickActor.SetMapper(polyMapper);
		pickActor.GetProperty().SetLineWidth(4);
		pickActor.GetProperty().SetColor(1, 0, 1);
		// Not added to the renderer here; pickOperation adds it on demand. Making it unpickable
		// keeps the picker's cell ids on the cubes.
		pickActor.SetPickable(0);
	}

	// ////////////////////////
	// Cleanup
	// ////////////////////////
	public void deletePanel() {
		// Emptying the arrays and marking them modified clears the cubes before the actors are
		// removed and their graphics resources released.
		points.Initialize();
		vectors.Initialize();
		scalars.Initialize();
		points.Modified();
		vectors.Modified();
		scalars.Modified();

		axes.InitTraversal();
		for (int i = 0; i < axes.GetNumberOfItems(); i++) {
			canvas.GetRenderer().RemoveActor(axes.GetNextItem());
		}
		canvas.Render();
		canvas.GetRenderer().RemoveActor(actor);
		mapper.ReleaseGraphicsResources(canvas.GetRenderWindow());
		actor.ReleaseGraphicsResources(canvas.GetRenderWindow());
		pickActor.ReleaseGraphicsResources(canvas.GetRenderWindow());
		vectorActor.ReleaseGraphicsResources(canvas.GetRenderWindow());

		removeAll();
		// prinComp is null from here on, so no update that reads it may run after this call.
		prinComp = null;

		ds.removeListener(this);
	}

	// /////////////////////////////////
	// The Listener Update Methods
	// /////////////////////////////////
	@Override
	public void actionBrushorPreferenceChange() {
		// Points and scalars are both rebuilt because both are sized to the new brush length.
		setIcons();
		setShading();
		canvas.Render();
	}

	@Override
	public void columnModelIsModified(DesignSpace ds, String options) {
	}

	@Override
	public void frontendHasBeenIconified(boolean min) {
	}

	@Override
	public void newFileHasBeenLoaded() {
		// Loading a new file closes the whole parent frame rather than refreshing the plot.
		parentFrame.deleteFrame();
	}

	@Override
	public void pickOperation(String type) {
		// Any earlier marker is removed first, so nothing is shown when there is no selection.
		if (pickDisplayed) {
			canvas.GetRenderer().RemoveActor(pickActor);
			pickDisplayed = false;
		}

		// This is a row of the full data, not a position in the brush, so the score arrays are
		// indexed by it directly.
		int index = ds.getSelectedIndex();
		if (index == -1)
			return;

		float[] xValues = prinComp.getPrincipalComponentsData(xIndex);
		float[] yValues = prinComp.getPrincipalComponentsData(yIndex);
		float[] zValues = prinComp.getPrincipalComponentsData(zIndex);
		for (int i = 0; i < 4; i++) {
			// InsertPoint at the existing ids 0 to 3 overwrites the old positions in place.
			selectedPointLocation
					.InsertPoint(i, xValues[index], yValues[index],
							zValues[index]);
		}
		selectedPointLocation.Modified();

		if (!pickDisplayed) {
			canvas.GetRenderer().AddActor(pickActor);
			pickDisplayed = true;
		}
		canvas.Render();
	}

	@Override
	public void updateBrushPreferenceControls() {
	}

	@Override
	public void linkPlotChange() {
	}

	@Override
	public void attractorUpdate() {
	}

	@Override
	public void runtimeExceptionOccurred() {
		// Removing and re-adding the canvas, then revalidating, rebuilds its place in the Swing
		// layout.
		this.remove(canvas);
		this.add(canvas);
		this.revalidate();
	}

	@Override
	public void savePlotToFile(File file) {
	}

	@Override
	public void savePlotTamplatesToFile(File file) {
	}

	@Override
	public void annotationChange() {
	}

	@Override
	public void paintPlot() {
	}

	// ////////////////////////////////// Picking Method
	// //////////////////////////////
	public void pickPoint(MouseEvent e) {
		vtkCellPicker cellpicker = new vtkCellPicker();
		cellpicker.SetTolerance(0.005);
		// Swing measures y from the top and VTK from the bottom, so y is flipped using the canvas
		// height.
		cellpicker.Pick(e.getX(), canvas.getSize().height - e.getY(), 0,
				canvas.GetRenderer());

		int cellSelected = (int) cellpicker.GetCellId();

		if (cellSelected != -1 && cellpicker.GetActor() == actor) {
			// each cube glyph is made of six cells
			int id = (int) Math.floor(cellSelected / 6.0f);
			int selectedIndex = ds.getBrush()[id];

			DetailWindow frame = new DetailWindow(ds, selectedIndex);
			// The window opens at the parent frame's location when one is known, and otherwise at
			// its default position.
			if (parentFrame != null) {
				frame.setLocation(parentFrame.getLocation().x,
						parentFrame.getLocation().y);
			}
			frame.setVisible(true);
		}
	}

	@Override
	public void setListenerToDefaultDS() {
		
		// Moves this panel's registration from the current design space to the session default, so
		// later events come from the new one.
		ds.removeListener(this);
		ds = SessionObjects.getDefaultDS();
		ds.registerListener(this);
		
		columnModelIsModified(ds, null);
		
	}

	private void initializeAxes() {
		// Both collections must exist before setAxes first traverses them.
		axes = new vtkActorCollection();
		axes2D = new vtkActor2DCollection();
	}

	public void setParentFrame(PrincipalComponentsFrame frame) {
		this.parentFrame = frame;
	}
}
