/*
 * Builds and drives an interactive VTK glyph plot: a canvas held in a GlyphPlotModel, plus a
 * column of combo boxes that choose which data column feeds each glyph attribute.
 * initializeSimpleFrame must run first, because it creates the model, the canvas and the empty
 * combo boxes. initializeDesignSpaceSimpleFrame then loads a DesignSpace, sets a default mapping,
 * builds the actors through the subclass hooks, fills the combo boxes and wires them to the model.
 * A combo box change writes one mapping slot into the model and rebuilds the plot through
 * updatePlot. designsInPlot and getValuePlotted scale each design into the unit cube to decide
 * which designs are drawn, and deleteGlyphPlot tears the canvas down.
 */
package nddv.glyphplots.panels;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.attractors.engine.VisualizationLogger;
import nddv.data.DesignSpace;
import nddv.data.colortables.CubeGlyphTableBluetoRed;
import nddv.data.operations.IntersectionOfArrays;
import nddv.glyphplots.GlyphPlotFrame;
import nddv.glyphplots.glyphmodel.AxesModel;
import nddv.glyphplots.glyphmodel.GCStereoCapabile;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.glyphmodel.GlyphPlotModelListener;
import nddv.glyphplots.menuhelpers.RegionPicker;
import nddv.gui.ATSVProgressBar;
import nddv.gui.AbstractDetailWindow;
import nddv.gui.DetailWindow;
import nddv.vtkhelpers.vtkCustomCanvas;

import vtk.vtkActor;
import vtk.vtkActor2DCollection;
import vtk.vtkActorCollection;
import vtk.vtkCanvas;
import vtk.vtkFloatArray;
import vtk.vtkInteractorStyleTrackballCamera;
import vtk.vtkLight;
import vtk.vtkLookupTable;
import vtk.vtkNativeLibrary;
import vtk.vtkPoints;
import vtk.vtkPolyDataMapper;
import nddv.data.columnData.Column;
import nddv.data.operations.ATSVNumberFormatter;
import vtk.vtkActor2D;
import vtk.vtkGlyph3D;
import vtk.vtkLineSource;
import vtk.vtkPolyData;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import nddv.data.annotations.AnnotationGroup;
import nddv.data.filters.VRMLFilter;
import nddv.glyphplots.actions.BasicOptionsDialog;
import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.glyphplots.isosurface.isosurfaceguicontrols.BrushIsosurfaceFrame;
import nddv.glyphplots.isosurface.isosurfaceguicontrols.ClipIsosurfaceFrame;
import nddv.glyphplots.isosurface.isosurfaceguicontrols.GenerateIsosurfacesFrame;
import nddv.glyphplots.isosurface.menudialogs.ModifyDialog;
import nddv.glyphplots.isosurface.menudialogs.VisibilityDialog;
import nddv.glyphplots.lines.GenerateLineConnectionFrame;
import nddv.glyphplots.lines.LineModel;
import nddv.glyphplots.lines.LineVisibility;
import nddv.glyphplots.menuhelpers.ClippingPlanesFrame;
import nddv.glyphplots.menuhelpers.TogglePanel;
import nddv.useroperations.ExportStringtoFile;
import nddv.useroperations.SubsetExport;
import vtk.vtkConeSource;
import vtk.vtkTransform;
import vtk.vtkTransformPolyDataFilter;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import nddv.config.ParseHelpers;
import nddv.glyphplots.isosurface.IsosurfaceCalculation;
import nddv.glyphplots.lines.LineCalculation;
import nddv.glyphplots.menuhelpers.AxesPropertiesPanel;
import nddv.glyphplots.menuhelpers.VRMLAxesExport;
import nddv.gui.SaveJComponentAsImage;
import nddv.vtkhelpers.WriteCanvasToImage;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import vtk.vtkVRMLExporter;
import java.io.StringReader;
import java.util.List;
import nddv.data.annotations.gui.AnnotationsPopup;
import nddv.data.colortables.CubeGlyphTableGrayScale;
import nddv.data.colortables.CubeGlyphTableRedtoBlue;
import nddv.data.colortables.CubeGlyphTableRedtoGreen;
import nddv.data.colortables.CubeGlyphTableYellowtoBlue;
import nddv.data.colortables.ColorGradientPanel;
import nddv.gui.PrintComponent;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import vtk.vtkCellPicker;
import vtk.vtkCubeSource;
import vtk.vtkScalarBarActor;
import java.util.Collections;
import java.util.Comparator;
import nddv.data.annotations.Annotation;
import nddv.data.annotations.AnnotationHelper;
import nddv.data.operations.BinarySearch;
import vtk.vtkPolyDataMapper2D;
import java.util.Map;
import nddv.data.columnData.Range;
import vtk.vtkPlane;
import vtk.vtkSphereSource;

/**
 * Base class for classes which create a panel which renders the glyph plot,
 * and another which handles the ordering of the mapping menu
 */
public abstract class AbstractGlyphPlotPanel implements GlyphPanel,
		GlyphPlotModelListener {

	/**
	 * Passed to writeToLogger on every mapping change; the empty default matches none of its
	 * branches, so nothing is logged until it is set.
	 */
	public String type = "";
	/**
	 * Names for each glyph plot kind, used as values for type.
	 */
	public final static String CUBEPLOT = "cubeglyphplot";
	public final static String STARPLOT = "starglyphplot";
	public final static String CYLINDRICALPLOT = "cylindricalglyphplot";
	public final static String ECFSPHERICALPLOT = "ecfsphericalglyphplot";
	public final static String SPHERICALPLOT = "sphericalglyphplot";
	public final static String DOTPLOT = "dotglyphplot";

	/**
	 * Lookup table for glyph scalar colouring, taken from CubeGlyphTableBluetoRed when the panel
	 * is constructed.
	 */
	protected vtkLookupTable glyphColorTable = CubeGlyphTableBluetoRed.getTable();

	/**
	 * Null until initializeSimpleFrame runs; nearly every other method reads it, so calling them
	 * earlier throws a NullPointerException.
	 */
	protected GlyphPlotModel model = null;

	/**
	 * Geometry of the main glyph set; deleteGlyphPlot empties these three arrays and marks them
	 * modified.
	 */
	protected vtkPoints glyphLocations = new vtkPoints();
	protected vtkFloatArray glyphVectors = new vtkFloatArray();
	protected vtkFloatArray glyphScalars = new vtkFloatArray();
	protected vtkPolyDataMapper glyphMapper = new vtkPolyDataMapper();
	protected vtkActor glyphActor = new vtkActor();

	/**
	 * Separate geometry and actor for the Pareto overlay, fed by updateParetoGlyphs and recoloured
	 * by updateParetoColor.
	 */
	protected vtkPoints paretoLocations = new vtkPoints();
	protected vtkFloatArray paretoVectors = new vtkFloatArray();
	protected vtkActor paretoActor = new vtkActor();

	/**
	 * Geometry and actor for user-added points, set up by initializeCustomPoints.
	 */
	protected vtkPoints customLocations = new vtkPoints();
	protected vtkFloatArray customVectors = new vtkFloatArray();
	protected vtkActor customActor = new vtkActor();

	public AbstractDetailWindow detailWindow = new DetailWindow();

	/** The number of mapped plot attributes */
	protected int DIMENSION;
	/**
	 * Set by storePanelWithCanvas; deleteGlyphPlot removes the canvas from it, so it must be
	 * stored before deletion.
	 */
	private JPanel glyphPlotPanel = null;
	private JPanel mappingPanel = null;

	/** The numer of discrete grid line */
	protected int GRIDS;
	/**
	 * Slot j of this array edits model mapping slot j; slots 0 to 2 are the spatial axes, so a
	 * change there rescales the axes.
	 */
	protected JComboBox[] mappingControls;

	private RegionPicker regionPicker = null;
	/**
	 * Cleared by deleteGlyphPlot.
	 */
	private boolean notDestroyed = true;
	private int ENUMERATIONTICKLIMIT = 20;

	/**
	 * Sends every mouse click on the canvas to pickPoint.
	 */
	private MouseAdapter pickListener = null;

	protected vtkActor2DCollection textLabels;
	private vtkActorCollection annotationSymbols;
	private vtkActor2DCollection annotationLabels;
	private vtkActorCollection annotationArrows;
	private vtkActorCollection groupSelection;
	private vtkActorCollection uncertaintyRangesGroup;

	/**
	 * Extra light of intensity 1 added to the renderer in initializeSimpleFrame.
	 */
	private vtkLight cameraLight = null;

	private GlyphPlotFrame parentFrame = null;

	/**
	 * Creates the canvas in which to render the glyph plot and the mapping
	 * controls panel.
	 */
	public void initializeSimpleFrame() {

		// Registering this panel first means model events reach its GlyphPlotModelListener
		// callbacks from the start.
		model = new GlyphPlotModel();
		model.registerListener(this);
		vtkCustomCanvas canvas = new vtkCustomCanvas();
		model.setCanvas(canvas);
		// Trackball camera style: dragging moves the camera around the scene rather than moving
		// single actors.
		vtkInteractorStyleTrackballCamera trackball = new vtkInteractorStyleTrackballCamera();
		model.getCanvas().GetRenderWindow().GetInteractor()
				.SetInteractorStyle(trackball);
		model.getCanvas().setSize(500, 500);

		cameraLight = new vtkLight();
		cameraLight.SetIntensity(1);
		model.getCanvas().GetRenderer().AddLight(cameraLight);
		// Check for Stereo Capability
		model.setStereoCapable(GCStereoCapabile.isStereoActivated());
		if (GCStereoCapabile.isStereoActivated()) {
			 //Setup stereo capabilities and create stereo window.
			model.getCanvas().GetRenderWindow().StereoCapableWindowOn();
			model.getCanvas().GetRenderWindow().StereoRenderOn();
			model.getCanvas().GetRenderWindow().SetStereoTypeToCrystalEyes();
			// change eye angle to 0
	        model.getCanvas().GetRenderer().GetActiveCamera().SetEyeAngle(0);
		}

		model.getCanvas().GetRenderer().ResetCamera();
		// Anonymous adapter, so only mouseClicked is handled and other mouse events do nothing.
		pickListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				pickPoint(e);
			}
		};

		model.getCanvas().addMouseListener(pickListener);
		// DIMENSION is read right after this call to size the label and combo arrays, so it must
		// hold its final value by then.
		setPanelInfo();

		mappingPanel = new JPanel();
		mappingPanel.setLayout(new BoxLayout(mappingPanel, BoxLayout.Y_AXIS));
		mappingPanel
				.setBorder(BorderFactory.createTitledBorder("Mapping Options"));

		// Must return at least DIMENSION labels, or the layout loop below indexes past the end.
		JLabel[] labels = getLabels();

		mappingControls = new JComboBox[DIMENSION];

		// The combo boxes start empty and are filled in initializeDesignSpaceSimpleFrame; the 25
		// pixel maximum height stops the vertical BoxLayout from stretching them.
		for (int j = 0; j < DIMENSION; j++) {
			mappingControls[j] = new JComboBox<Object>();
			mappingControls[j].setMaximumSize(new Dimension(1000, 25));
			mappingControls[j].setBackground(Color.WHITE);
		}

		// Each label is stacked directly above its combo box, followed by a 10 pixel gap.
		for (int j = 0; j < DIMENSION; j++) {
			JPanel mapPanel = new JPanel();
			mapPanel.setLayout(new BoxLayout(mapPanel, BoxLayout.X_AXIS));
			labels[j].setAlignmentX(Component.CENTER_ALIGNMENT);
			mappingControls[j].setAlignmentX(Component.CENTER_ALIGNMENT);

			mappingPanel.add(labels[j]);
			mappingPanel.add(mappingControls[j]);
			mappingPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		}

		mappingPanel.add(Box.createRigidArea(new Dimension(0, 20)));

		// A null result means the subclass adds no extra controls.
		JComponent[] customControls = customButtons();

		if (customControls != null) {
			for (int i = 0; i < customControls.length; i++)
				mappingPanel.add(customControls[i]);
		}

		// Filled before it is added, so the panel shows the current button bindings at once.
		refreshMouseControls();
		mappingPanel.add(mouseControlPanel);
	}

	/**
	 * Created once with the object and reused; refreshMouseControls clears and refills it so it
	 * can be called again whenever the canvas button bindings change.
	 */
	protected JPanel mouseControlPanel = new JPanel();
	public void refreshMouseControls() {

        mouseControlPanel.removeAll();
		// The text for each button comes from the canvas, so these labels only change when this
		// method runs again.
		JLabel rotateControl = new JLabel("Left Button : "
				+ model.getCanvas().getLeftButton());
		rotateControl.setAlignmentX(Component.CENTER_ALIGNMENT);
		JLabel zoomControl = new JLabel("Middle Button : "
				+ model.getCanvas().getMiddleButton());
		zoomControl.setAlignmentX(Component.CENTER_ALIGNMENT);
		JLabel panControl = new JLabel("Right Button : "
				+ model.getCanvas().getRightButton());
		panControl.setAlignmentX(Component.CENTER_ALIGNMENT);

		mouseControlPanel.add(rotateControl);
		mouseControlPanel.add(zoomControl);
		mouseControlPanel.add(panControl);
		mouseControlPanel.setBorder(BorderFactory
				.createTitledBorder("Mouse Controls"));
		mouseControlPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		// Minimum, preferred and maximum are all 150 by 100, which fixes the panel's size inside
		// the mapping column.
		mouseControlPanel.setMinimumSize(new Dimension(150,100));
		mouseControlPanel.setPreferredSize(new Dimension(150,100));
		mouseControlPanel.setMaximumSize(new Dimension(150,100));
		mouseControlPanel.revalidate();
	}

	static {
		// Runs once when the class loads; a library that fails to load is only printed by name and
		// does not stop class initialization.
		if (!vtkNativeLibrary.LoadAllNativeLibraries()) {
			for (vtkNativeLibrary lib : vtkNativeLibrary.values()) {
				if (!lib.IsLoaded()) {
					System.out.println(lib.GetLibraryName() + " not loaded");
				}
			}
		}
		// Turns off VTK's separate output window.
		vtkNativeLibrary.DisableOutputWindow(null);
	}

	/**
	 * Defines the components of the design space which are to be represented by
	 * the glyph plot, as well as fills the mapping controls.
	 */
	public void initializeDesignSpaceSimpleFrame(DesignSpace designSpace) {
		// The progress bar moves through 5, 25, 75 and 100 as the stages below finish.
		ATSVProgressBar.setLabel("Initializing 3D Glyph Plot...");
		ATSVProgressBar.displayWindow();
		ATSVProgressBar.setValue(5);

		model.setDesignSpace(designSpace);

		// Default mapping: the first three slots take the first three data columns where they
		// exist, and every other slot is Constant. For example, 2 columns and DIMENSION 8 give
		// [col0, col1, Constant, Constant, Constant, Constant, Constant, Constant].
		String[] mapping = new String[DIMENSION];
		for (int i=0; i<DIMENSION; i++) {
			if (i < 3 && i < model.getDesignSpace().getDimension()) {
				mapping[i] = model.getDesignSpace().getColumn(i).getTitle();
			} else {
				mapping[i] = "Constant";
			}
		}
		model.setMapping(mapping);
		ATSVProgressBar.setValue(25);

		// The axes scale is reset before the glyphs are built, since designsInPlot reads the axis
		// bounds from the model.
		resetAxesScaleToDefault();
		initializeGlyphs();
		initializeParetoGlyphs();
		updatePickedPoint();
		initializeCustomPoints();
		refreshAnnotations(false);
		refreshGroupSelectionPoints();
		refreshUncertaintyRanges();
		updateAxes();
		updateBillboard();
		lineAddedOrRemoved();
		model.getCanvas().GetRenderer().SetBackground(model.getBackgroundColor());
		model.getCanvas().GetRenderer().ResetCamera();
		ATSVProgressBar.setValue(75);

		// Each box lists every column title and then three fixed choices. Items are added before
		// the listener is attached, so filling the box and setting its selection fire no mapping
		// change.
		for (int j = 0; j < DIMENSION; j++) {
			for (int i = 0; i < designSpace.getDimension(); i++) {
				mappingControls[j].addItem(designSpace.getTitles()[i]);
			}

			mappingControls[j].addItem(new String("Constant"));
			mappingControls[j].addItem(new String("Preference Shading"));
			mappingControls[j].addItem(new String("Pseudo Data"));

			int itemCount = mappingControls[j].getItemCount();
			// The dropdown shows at most 10 rows before it scrolls.
			mappingControls[j].setMaximumRowCount(Math.min(itemCount, 10));

			// Selects the default mapping chosen above; Constant is always among the items, so the
			// match succeeds.
			mappingControls[j].setSelectedItem(model.getMapping()[j]);
			final int mappingIndex = j;
			mappingControls[j].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					model.setMapping(mappingIndex,
							(String) (mappingControls[mappingIndex]
									.getSelectedItem()));
					// Only a change to one of the three spatial slots resets the axes scale.
					updatePlot(mappingIndex < 3);
					resetIsosurfaces();
					resetLines();
					refreshAnnotations(true);
					writeToLogger(type);
				}
			});
		}
		// Reads combo boxes 0 to 2, so DIMENSION must be at least 3.
		VisualizationLogger
				.writeToLog("Glyph Plot Default Initialization, x="
						+ mappingControls[0].getSelectedItem().toString()
						+ ", y="
						+ mappingControls[1].getSelectedItem().toString()
						+ ", z="
						+ mappingControls[2].getSelectedItem().toString());
		ATSVProgressBar.setValue(100);
		ATSVProgressBar.hideProgressBar();
		ATSVProgressBar.setLabel("Loading...");
	}

	/**
	 * Matches glyphType case-insensitively against the five names below and logs what each mapping
	 * slot means for that plot kind. Cube and star read slots 0 to 7, so they need DIMENSION of at
	 * least 8; the others read 0 to 6. Any other string logs nothing.
	 */
	public void writeToLogger(String glyphType) {
		if (glyphType.equalsIgnoreCase(CUBEPLOT)) {
			VisualizationLogger.writeToLog("Glyph Plot Mapping Change,x="
					+ model.getMapping()[0] + ",y=" + model.getMapping()[1]
					+ ",z=" + model.getMapping()[2] + ",size="
					+ model.getMapping()[3] + ",color=" + model.getMapping()[4]
					+ ",orientation=" + model.getMapping()[5] + ",transparency="
					+ model.getMapping()[6] + ",text=" + model.getMapping()[7]);
		} else if (glyphType.equalsIgnoreCase(CYLINDRICALPLOT)) {
			VisualizationLogger.writeToLog("Glyph Plot Mapping Change,theta="
					+ model.getMapping()[0] + ",r=" + model.getMapping()[1]
					+ ",z=" + model.getMapping()[2] + ",size="
					+ model.getMapping()[3] + ",color=" + model.getMapping()[4]
					+ ",orientation=" + model.getMapping()[5] + ",transparency="
					+ model.getMapping()[6]);
		} else if (glyphType.equalsIgnoreCase(ECFSPHERICALPLOT)) {
			VisualizationLogger.writeToLog("Glyph Plot Mapping Change,latitude="
					+ model.getMapping()[0] + ",longitude="
					+ model.getMapping()[1] +  ",altitude="
					+ model.getMapping()[2] + ",size="
					+ model.getMapping()[3] + ",color=" + model.getMapping()[4]
					+ ",orientation=" + model.getMapping()[5] + ",transparency="
					+ model.getMapping()[6]);
		} else if (glyphType.equalsIgnoreCase(SPHERICALPLOT)) {
			VisualizationLogger.writeToLog("Glyph Plot Mapping Change,theta="
					+ model.getMapping()[0] + ",phi=" + model.getMapping()[1]
					+ ",radius=" + model.getMapping()[2] + ",size="
					+ model.getMapping()[3] + ",color=" + model.getMapping()[4]
					+ ",orientation=" + model.getMapping()[5] + ",transparency="
					+ model.getMapping()[6]);
		} else if (glyphType.equalsIgnoreCase(STARPLOT)) {
			VisualizationLogger.writeToLog("Glyph Plot Mapping Change,x="
					+ model.getMapping()[0] + ",y=" + model.getMapping()[1]
					+ ",z=" + model.getMapping()[2] + ",red="
					+ model.getMapping()[3] + ",green=" + model.getMapping()[4]
					+ ",blue=" + model.getMapping()[5] + ",purple="
					+ model.getMapping()[6] + ",transparency="
					+ model.getMapping()[7]);
		}
	}

	/**
	 * Sets the internal scatterplot panel to the JPanel that has been set up
	 * for glyphs.
	 */
	public void storePanelWithCanvas(JPanel panel) {
		glyphPlotPanel = panel;
	}

	/**
	 * Returns the glyphplot panel that has been stored by this class.
	 */
	public JPanel getPanelWithCanvas() {
		return glyphPlotPanel;
	}

	/**
	 * Null until initializeSimpleFrame has run.
	 */
	public JPanel getMappingPanel() {
		return mappingPanel;
	}

	public GlyphPlotFrame getParentFrame() {
		return parentFrame;
	}

	public void setParentFrame(GlyphPlotFrame parentFrame) {
		this.parentFrame = parentFrame;
	}

	/**
	 * Releases the glyph plot's graphics resources and removes its canvas from
	 * the glyphPlotPanel.
	 */
	public void deleteGlyphPlot() {
		// Order matters: clear and mark the glyph data, release the mapper and actor resources,
		// render once, detach the canvas, finalize the window, then tell listeners. Only the main
		// glyph arrays are emptied here; the Pareto and custom arrays are left as they are.
		notDestroyed = false;
		glyphLocations.Initialize();
		glyphVectors.Initialize();
		glyphScalars.Initialize();

		glyphLocations.Modified();
		glyphVectors.Modified();
		glyphScalars.Modified();
		glyphMapper.ReleaseGraphicsResources(model.getCanvas()
				.GetRenderWindow());
		glyphActor.ReleaseGraphicsResources(model.getCanvas().GetRenderWindow());
		model.getCanvas().Render();
		glyphPlotPanel.remove(model.getCanvas());
		glyphPlotPanel.revalidate();
		model.getCanvas().GetRenderWindow().Finalize();
		model.updateListenersGlyphPlotClosed();

		// Only a request to the JVM; collection is not guaranteed.
		System.gc();
	}

	public vtkCanvas getCanvas() {
		return model.getCanvas();
	}

	private AbstractGlyphPlotPanel getMyself() {
		return this;
	}

	private boolean hasFrame() {
		// The frame accessors below return zero-sized values when there is no frame.
		return parentFrame != null && parentFrame.getFrame() != null;
	}

	public Point getFrameLocation() {
		if (hasFrame()) {
			return parentFrame.getFrame().getLocation();
		}
		return new Point(0, 0);
	}

	public Rectangle getFrameBounds() {
		if (hasFrame()) {
			return parentFrame.getFrame().getBounds();
		}
		return new Rectangle(0, 0, 0, 0);
	}

	public Dimension getFrameSize() {
		if (hasFrame()) {
			return parentFrame.getFrame().getSize();
		}
		return new Dimension(0, 0);
	}

	public void setFrameLocation(int x, int y) {
		if (hasFrame()) {
			parentFrame.getFrame().setLocation(x, y);
		}
	}

	public boolean hasMappingControls() {
		// False until initializeSimpleFrame has created the array.
		return mappingControls != null;
	}

	public JComboBox[] getMappingControls() {
		return mappingControls;
	}

	/**
	 * Updates the actors associated with the scatterplot.
	 */
	public void updatePlot(boolean rescale) {
		// Rescaling comes first so every later step uses the new axis bounds; one Render at the
		// end shows all the changes together.
		if (rescale) {
			resetAxesScaleToDefault();
		}

		updateAxes();
		updateParetoGlyphs();
		updateGlyphs();
		updateParetoColor();
		updatePickedPoint();
		refreshGroupSelectionPoints();
		updateBillboard();
		model.getCanvas().Render();
	}

	/**
	 * Method to update the glyph plot with the selected designs..
	 */
	private void displayParetoFrontierGlyphPlot() {
		updateParetoGlyphs();
		updateGlyphs();
		model.getCanvas().Render();
	}

	/**
	 * Method to update the pareto glyphs..
	 */
	public void updateParetoGlyphs() {
		int[] paretoDesigns = null;

		// Pareto designs are fetched when either Pareto toggle is on. With togglePareto on but a
		// null result, neither branch runs and the previous overlay stays as it was.
		if (model.getTogglePareto() || model.getToggleOnlyPareto()) {
			paretoDesigns = model.getDesignSpace().getParetoDesigns();
		}

		if (model.getTogglePareto() && paretoDesigns!= null) {
			// Only Pareto designs that are also drawn get overlay glyphs; for example, Pareto
			// {2,5,9} with {1,2,9} in the plot gives {2,9}.
			updateParetoGlyphs(IntersectionOfArrays.intersect(paretoDesigns,
					designsInPlot()));
			model.setParetoVisibility(true);
			updateParetoColor();
		} else if (!model.getTogglePareto()) {
			int[] noParetoGlyphs = new int[0];
			// An empty array clears the overlay when the toggle is off.
			updateParetoGlyphs(noParetoGlyphs);
		}
	}

	public void updateParetoColor() {
		try {
			// The colour is picked to contrast with the background: black on white, white
			// otherwise. It is left unchanged while the overlay is hidden, and any exception is
			// only printed.
			if (model.isWhiteBackground() && model.getParetoVisibility()) {
				paretoActor.GetProperty().SetColor(0.0, 0.0, 0.0);
			} else if (!model.isWhiteBackground() && model.getParetoVisibility()) {
				paretoActor.GetProperty().SetColor(1.0, 1.0, 1.0);
			}
		} catch (Exception e) {
			System.out.println("Pareto Color Caste " + e.getMessage());
		}
	}

	/**
	 * Method to get the plotted designs in the scatterplot.
	 */
	public int[] designsInPlot() {
		int[] visibleDesigns;

		// The base set depends on the toggles: brush, included rows when highlighting the brush,
		// visible groups under feasibility, Pareto designs, or feasible Pareto groups.
		if (!model.getToggleOnlyPareto() && !model.getToggleFeasibility()
				&& !model.isHighlightBrush()) {
			visibleDesigns = model.getDesignSpace().getBrush();
		} else if (!model.getToggleOnlyPareto() && !model.getToggleFeasibility()
				&& model.isHighlightBrush()) {
			visibleDesigns = model.getDesignSpace().getIncludedRows();
		} else if (!model.getToggleOnlyPareto() && model.getToggleFeasibility()) {
			visibleDesigns = model.getDesignSpace().getVisibleGroups();
		} else if (model.getToggleOnlyPareto() && !model.getToggleFeasibility()) {
			visibleDesigns = model.getDesignSpace().getParetoDesigns();
		} else if (model.getToggleOnlyPareto() && model.getToggleFeasibility()) {
			visibleDesigns = model.getDesignSpace().getFeasibilityParetoGroups();
		} else {
			visibleDesigns = model.getDesignSpace().getBrush();
		}
		// Brushing by colour replaces whatever set was chosen above.
		if (model.getBrushedByColor()) {
			visibleDesigns = model.getDesignSpace().getBrushedByDesigns();
		}
		// With the uncertainty brush on and its column present, the included rows are returned at
		// once, without the bounds check below.
		if( model.isUncertaintybrush() && model.getDesignSpace().getColumnWithTitle("UncertaintyBrush")!= -1){
			return model.getDesignSpace().getIncludedRows();
		}

		Vector<Integer> designsInPlot = new Vector<Integer>();
		for (int j = 0; j < visibleDesigns.length; j++) {
			// Each design is scaled against the current axis bounds; for example, x bounds [0,10]
			// and a value of 12 give 1.2.
			float xgpos = getValuePlotted(model.getMapping()[0],
					visibleDesigns[j], new Float(model.getAxes().getXBounds()[0]), new Float(model.getAxes()
							.getXBounds()[1]));
			float ygpos = getValuePlotted(model.getMapping()[1],
					visibleDesigns[j], new Float(model.getAxes().getYBounds()[0]), new Float(model.getAxes()
							.getYBounds()[1]));
			float zgpos = getValuePlotted(model.getMapping()[2],
					visibleDesigns[j], new Float(model.getAxes().getZBounds()[0]), new Float(model.getAxes()
							.getZBounds()[1]));

			// A design is kept only when all three coordinates fall within [0,1], so 1.2 is
			// dropped. A NaN coordinate makes Math.min or Math.max NaN, the comparison fails, and
			// the design is dropped.
			if (Math.min(Math.min(xgpos, ygpos), zgpos) >= 0f
					&& Math.max(Math.max(xgpos, ygpos), zgpos) <= 1f) {
				designsInPlot.add(new Integer(visibleDesigns[j]));
			}
		}
		// Copies the kept indices into a plain array in their original order.
		int[] designs = new int[designsInPlot.size()];
		for (int i = 0; i < designsInPlot.size(); i++) {
			designs[i] = designsInPlot.get(i);
		}
		return designs;
	}

	/**
	 * Returns the normalized value being plotted in a particular axes for a
	 * given design.
	 */
	public float getValuePlotted(String valueSelected, int design, Float minIn,
			Float maxIn) {
		float min;
		float max;
		// A column lookup comes before the named special choices, so a data column titled Constant
		// is plotted as data.
		int index = model.getDesignSpace().getColumnWithTitle(valueSelected);
		boolean columnInData = (index != -1);
		if (!model.getToggleFeasibility() && columnInData) {
			// The given bounds are used only when both are non-null; otherwise the column's own
			// range applies. For example, min 2, max 6 and value 5 give 0.75.
			if (minIn != null && maxIn != null) {
				min = minIn.floatValue();
				max = maxIn.floatValue();
			} else {
				min = model.getDesignSpace().getColumn(index).getMinimum();
				max = model.getDesignSpace().getColumn(index).getMaximum();
			}
			float value = model.getDesignSpace().getColumn(index).getValue(design);
			// A flat column maps to the middle, 0.5. A NaN value skips this and the division below
			// yields NaN.
			if (min == max && !Float.isNaN(value)) {
				return .5f;
			}
			return (value - min) / (max - min);
		} else if (model.getToggleFeasibility() && columnInData) {
			if (minIn != null && maxIn != null) {
				min = minIn.floatValue();
				max = maxIn.floatValue();
			} else {
				min = model.getDesignSpace().getColumn(index).getMinimum();
				max = model.getDesignSpace().getColumn(index).getMaximum();
			}
			// In feasibility mode the design index selects a group, and the group's average in
			// this column is scaled instead of the single value.
			float avgval = model.getDesignSpace().getGroupAverage(design, index);
			if (min != max) {
				return (avgval - min) / (max - min);
			} else {
				return .5f;
			}
		} else if (valueSelected.equals("Constant")) {
			return 0.5f;
		} else if (valueSelected.equals("Pseudo Data")) {
			// Pseudo designs plot at 0 and real designs at 1.
			return model.getDesignSpace().isPseudoData(design) ? 0.0f : 1.0f;
		} else if (valueSelected.equals("BrushedBy Shading")) {
			// Inverted, so the largest brushed-by value plots at 0.
			return 1 - model.getDesignSpace().getScaledBrushedByValue(design);
		}
		else if (valueSelected.equals("UncertaintyBrush")) {
			return model.getDesignSpace().getUncertaintyBrushValue(design);
		} else if (!model.getToggleFeasibility()
				&& valueSelected.equals("Preference Shading")) {
			// Scales the design's preference between the lowest and highest preference in the
			// design space.
			return (model.getDesignSpace().getPreferenceValueBrushData(design) - model
					.getDesignSpace().getLowestPreference())
					/ (model.getDesignSpace().getHighestPreference() - model
							.getDesignSpace().getLowestPreference());
		} else if (model.getToggleFeasibility()
				&& valueSelected.equals("Preference Shading")) {
			// Group preference sums weight times the scaled group average over every column with a
			// nonzero weight, then rescales the sum into the preference bounds. For example,
			// weights 0.5 and 0.5 with scaled averages 0.2 and 0.6 give 0.4, which bounds [0,1]
			// leave at 0.4. Any average outside its column range returns 0 or 1 at once.
			float[] getpreflimits = model.getDesignSpace().getPreferenceBounds();
			// get the group average for each index and multiply by weightings.
			float[] weightvect = model.getDesignSpace().getRelativeWeightings();
			float prefgroup = 0;
			for (int i = 0; i < weightvect.length; i++) {
				if (weightvect[i] != 0) {
					float avg = model.getDesignSpace().getGroupAverage(design, i);
					min = model.getDesignSpace().getColumn(i).getMinimum();
					max = model.getDesignSpace().getColumn(i).getMaximum();
					prefgroup += weightvect[i] * (avg - min) / (max - min);
					if (avg < min) {
						return 0f;
					} else if (avg > max) {
						return 1f;
					}
				}
			}
			return (prefgroup - getpreflimits[0])
					/ (getpreflimits[1] - getpreflimits[0]);
		} else if (model.getToggleFeasibility()
				&& valueSelected.equals("Feasibility")) {
			// Fraction of the group's designs that are visible
			int visibledesigns = model.getDesignSpace().getGroupVisibility(design);
			int gettotaldesign = model.getDesignSpace().getGroupSize(design);
			// Casting before the division avoids integer division; 3 visible of 4 gives 0.75
			// rather than 0.
			float visibility = (float) visibledesigns / gettotaldesign;

			return visibility;
		} else {
			// Any other choice, such as Feasibility outside feasibility mode, plots at the middle.
			return 0.5f;
		}
	}


	/*
	 * Builds the 3D axes, outline box, tick marks, grid lines and text labels for a glyph plot in a
	 * VTK renderer, and maps design values onto the unit plot range. All line geometry follows one
	 * pattern: vtkGlyph3D stamps a unit line at each input point, then turns and stretches it by that
	 * point's vector, so every segment is a start point plus a vector. updateAxes is the entry point.
	 * It removes the previous axis actors from the model's canvas renderer, calls drawAxes,
	 * drawOuterAxes, drawTicks and, if enabled, drawGrids, and then adds title and tick text actors.
	 * Scales, bounds, grid counts and the axis mapping all come from the shared GlyphPlotModel, which
	 * must be set before any of these methods run.
	 */
    /** 
     * Returns the value to be plotted by the vtk engine, normalized after the
     * requested transformation.
     * @param valueSelected - The title of the column currently mapped on an axis.
     * @param design -The index of the design instance for which we wish to find the
     * value to be plotted in 3D.
     * @param minIn - Optional lower bound of the interval to normalize on.
     * @param maxIn - Optional upper bound of the interval to normalize on.
     * @param transformation - 0 for no transformation, 1 for log-scaling.
     * @return -The normalized float value for the specific data, 0.5 if it cannot be computed.
     */ 
    public float getValuePlotted(String valueSelected, int design, Float minIn, Float maxIn, int transformation) {
        // Transformation 0 is handled by the four-argument overload; only the log case is computed
        // here, and any other code falls to the default branch and yields the neutral centre value
        // 0.5.
        if (transformation == AxesModel.NORMALTRANSFORMATION)
            return getValuePlotted(valueSelected, design, minIn, maxIn);
        float mapped=0.5f;
        double min, max,value;
        // When data from the columns is accessed for normalization, the column index must 
        // be obtained
        int index=model.getDesignSpace().getColumnWithTitle(valueSelected);        
        // A title that is not a column of the design space gives -1; such a value cannot be
        // normalized, so the centre 0.5 is returned just below.
        boolean columnInData=!(index==-1);
        
        //if we need to plot the feasibility square it is a simple condition
        if (model.getToggleFeasibility()||!columnInData)
            return mapped;

        switch (transformation) {
        // log transformation
        case AxesModel.LOGTRANSFORMATION: {
            // Explicit bounds are used only when both are given; if either is null the column's
            // own minimum and maximum are used, so a half-specified interval is ignored.
            if ((minIn==null||maxIn==null)) {
                min=Math.log(model.getDesignSpace().getColumn(index).getMinimum());
                max=Math.log(model.getDesignSpace().getColumn(index).getMaximum());
            }
            else {
                min=Math.log(minIn.floatValue());
                max=Math.log(maxIn.floatValue());
            }
            // Equal logs mean a zero-width interval, and returning 0.5 here avoids dividing by
            // zero at the final step.
            if (min==max)
                return mapped;
            // Math.log gives -Infinity for zero and NaN for negative values, and either one
            // carries through into the returned result.
            value=Math.log(model.getDesignSpace().getColumn(index).getValue(design));
            break;
        }
        default: {
            return 0.5f;
        }
        }
        // Example: min 1, max 100, value 10 gives (ln 10 - ln 1) / (ln 100 - ln 1) = 2.303 / 4.605
        // = 0.5, so 10 sits midway on the log scale; values outside the interval map below 0 or
        // above 1.
        mapped=(float)((value-min)/(max-min));
        return mapped;
    }      
    
    /**
     * Display details of a selected point in the form of a details window.
     */ 
    public void displayPointInfo(int pointSelected){
        // pointSelected is the position of the picked glyph among the plotted points, and
        // designsInPlot translates it to the design index in the full design space.
        int pointind=designsInPlot()[pointSelected];
        try {
            // A new window of the same runtime class as detailWindow is built by reflection on
            // every call, so several points can be inspected side by side; that class needs an
            // accessible no-argument constructor, or the exception is printed and no window opens.
            AbstractDetailWindow dw=(AbstractDetailWindow)detailWindow.getClass().newInstance();            
            
            // Design space, point, axis mapping and feasibility mode are all set before render, so
            // render works from complete state.
            dw.setDesignSpace(model.getDesignSpace());
            dw.setIndex(pointind);
            dw.setMappingOfCurentPlot(getSpatialMapping());
            dw.setFeasiblityPlot(model.getToggleFeasibility());
            dw.render();
            
            // Swing places the window relative to mappingPanel, or centres it on screen when that
            // component is null.
            dw.setLocationRelativeTo(mappingPanel);
            dw.setVisible(true);            
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Returns the template window whose class displayPointInfo instantiates; this instance itself
     * is never shown by this class.
     */
    public AbstractDetailWindow getDefaultDetailWindow() {
        return detailWindow;
    }

    /**
     * Replacing the template changes the window class that later point selections open; windows
     * already open are not affected.
     */
    public void setDefaultDetailWindow(AbstractDetailWindow detailWindow) {
        this.detailWindow = detailWindow;
    }
    
    /**
     * Crate the axes in the 3D plot canvas.  The plot information must be already loaded.
     * The Axes information must be loaded otherwise a default set of axes will be loaded 
     */    
    public void updateAxes() {
        // Both collections hold the actors added by the previous call; those actors are taken out
        // of the renderer first so that repeated updates do not stack duplicate axes.
        vtkActorCollection ac = model.getAxes().getActorCollection();
        vtkActor2DCollection ac2D =  model.getAxes().getActor2DCollection();
        if (ac != null) {
            // InitTraversal resets the collection's iterator so GetNextItem starts at the first
            // actor; the loop count comes from the same collection.
            ac.InitTraversal();
            for (int i=0;i<ac.GetNumberOfItems();i++)
            {
                try {
                    vtkActor axesActor = ac.GetNextItem();
                    model.getCanvas().GetRenderer().RemoveActor(axesActor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The collection is cleared only after every actor has left the renderer, because
            // clearing first would drop the references needed to remove them.
            model.getAxes().getActorCollection().RemoveAllItems();
        }
        else 
            ac = new vtkActorCollection() ;
        if (ac2D != null){
            ac2D.InitTraversal();
            for (int i=0;i<ac2D.GetNumberOfItems();i++)
            {
                vtkActor2D axesActor = ac2D.GetNextItem();
                model.getCanvas().GetRenderer().RemoveActor(axesActor);
            }
            model.getAxes().getActor2DCollection().RemoveAllItems();
        }
        else
            ac2D = new vtkActor2DCollection();                
        
        // Axis actors are made non-pickable so that picking in the scene returns only data glyphs,
        // never axis geometry.
        vtkActor lines= drawAxes();
        lines.SetPickable(0);
        ac.AddItem(lines);
        model.getCanvas().GetRenderer().AddActor(lines);
        
        vtkActor outerlines= drawOuterAxes();
        outerlines.SetPickable(0);
        ac.AddItem(outerlines);
        model.getCanvas().GetRenderer().AddActor(outerlines);
        
        vtkActor ticksMarks = drawTicks();
        ticksMarks.SetPickable(0);
        ac.AddItem(ticksMarks); 
        model.getCanvas().GetRenderer().AddActor(ticksMarks);
        
        // Grid lines depend on the axes' visibility flag; axes, outline and ticks are always
        // drawn.
        if(model.getAxes().getGridVisibility()){
            vtkActor gridMarks = drawGrids();
            gridMarks.SetPickable(0);
            ac.AddItem(gridMarks);
            model.getCanvas().GetRenderer().AddActor(gridMarks);    
        }
        
        float scX=model.getAxes().getScaleX();
        float scY=model.getAxes().getScaleY(); 
        float scZ=model.getAxes().getScaleZ();
        float offset = -0.05f;
        // Axes 0, 1 and 2 are x, y and z; each pass builds the title and tick labels for the
        // column mapped on that axis.
        for (int i = 0; i < 3; i++) {
            
            int indexCol = model.getDesignSpace().getColumnWithTitle(model.getMapping()[i]);
            
            String[] ticks;
            if (indexCol != -1) {
                // check each column if they are categorical, if not add the value for each corresponding split
                Column column = model.getDesignSpace().getColumn(indexCol);
                
                // Numerical columns, and categorical columns with at least ENUMERATIONTICKLIMIT
                // values, get evenly spaced numeric labels; shorter category lists are labelled
                // with their own values, one label per value.
                if (column.isNumericalColumn() || column.getListValues().length >= ENUMERATIONTICKLIMIT) {
                    // put one label per number of split or if categorical tick number too large just add splits no labels
                    int grids = 0;
                    grids = model.getAxes().getGridPartCount(i);

                    ticks = new String[grids + 1];
                    // get the bounds for each axis
                    float min = model.getAxes().getBounds(i)[0];
                    float max = model.getAxes().getBounds(i)[1];
                    for(int j = 0; j < grids+1; j++){
                    	// Label j is min + j * (max - min) / grids, formatted to the axis
                    	// precision; bounds 0 to 10 with 5 grid parts give 0, 2, 4, 6, 8, 10.
                    	ticks[j] = ATSVNumberFormatter.getFormat((j * (max - min) / grids + min), model.getAxes().getAxisPrecision(i));
                    }
                } else {
                    ticks = column.getListValues();
                }
            } else {
                // An axis whose mapped title is not a column is labelled at the ends and middle of
                // the unit range.
                ticks = new String[3];
                ticks[0]="0";
                ticks[1]="0.5";
                ticks[2]="1.0";
            }
            
            
            // draw the label for the axis
            vtkTextMapper axisTitleMapper=new vtkTextMapper();
            axisTitleMapper.SetInput(model.getMapping()[i]);
            vtkTextProperty tproptitle = new vtkTextProperty();
            tproptitle.SetJustificationToCentered();
            tproptitle.SetBold(1);
            // Font size comes from the x, y or z field that matches the current axis.
            switch (i) {
            case 0:{
                tproptitle.SetFontSize(model.getAxes().getLabelSize().x);
                break;
            }
            case 1:{
                tproptitle.SetFontSize(model.getAxes().getLabelSize().y);
                break;
            }
            case 2:{
                tproptitle.SetFontSize(model.getAxes().getLabelSize().z);
                break;
            }
            }
            tproptitle.SetColor(model.getAxesColor());
            setFontType(tproptitle);
            axisTitleMapper.SetTextProperty(tproptitle);
            vtkActor2D axisTitleActor=new vtkActor2D();
            axisTitleActor.SetMapper(axisTitleMapper);
            switch (i) {
            case 0:{
                // The title sits along its own axis at the configured fraction of the scale and is
                // pushed off the other two axes by offset + 2 * offset * scale; with scale 1 that
                // is -0.05 - 0.1 = -0.15, beyond the tick labels at -0.05.
                axisTitleActor.GetPositionCoordinate().SetValue( scX*model.getAxes().getTitleLabelPosition(0),offset+2*offset*scY, offset+2*offset*scZ);
                break;
            }
            case 1:{
                axisTitleActor.GetPositionCoordinate().SetValue(offset+2*offset*scX, scY*model.getAxes().getTitleLabelPosition(1),offset+2*offset*scZ);
                break;
            }
            case 2:{
                axisTitleActor.GetPositionCoordinate().SetValue(offset+2*offset*scX, offset+2*offset*scY, scZ*model.getAxes().getTitleLabelPosition(2));
                break;
            }
            }
            // World coordinates make the labels move with the 3D scene instead of staying fixed on
            // screen.
            axisTitleActor.GetPositionCoordinate().SetCoordinateSystemToWorld();
            try {
                axisTitleActor.GetProperty().SetColor(model.getAxesColor());
            } catch (Exception e) {
                System.out.println("3D Axis Title Caste "+e.getMessage());
            }
            ac2D.AddItem(axisTitleActor);
            model.getCanvas().GetRenderer().AddActor(axisTitleActor);
                
            // go through all ticks and add them
            float delta = 1.0f / (ticks.length - 1);
            // Labels are spaced 1 / (count - 1) apart along the scaled axis; six labels give delta
            // 0.2 and positions 0, 0.2, ... 1 times the scale, so the first and last labels sit on
            // the axis ends.
            for (int j = 0; j < ticks.length; j++) {
                
                vtkTextMapper axisTickMapper = new vtkTextMapper();
                axisTickMapper.SetInput(ticks[j]);
                vtkTextProperty tprop = new vtkTextProperty();
                tprop.SetJustificationToCentered();
                switch (i) {
                case 0:{
                    tprop.SetFontSize(model.getAxes().getTickSize().x);
                    break;
                }
                case 1:{
                    tprop.SetFontSize(model.getAxes().getTickSize().y);
                    break;
                }
                case 2:{
                    tprop.SetFontSize(model.getAxes().getTickSize().z);
                    break;
                }
                }
                tprop.SetColor(model.getAxesColor());
                setFontType(tprop);
                axisTickMapper.SetTextProperty(tprop);
                vtkActor2D axisTickActor = new vtkActor2D();
                axisTickActor.SetMapper(axisTickMapper);
                switch (i) {
                case 0:{
                    // Tick labels run along their axis and sit just off it, at offset -0.05 on the
                    // other two coordinates.
                    axisTickActor.GetPositionCoordinate().SetValue(scX*j*delta, offset, offset);
                    break;
                }
                case 1:{
                    axisTickActor.GetPositionCoordinate().SetValue(offset, scY*j*delta, offset);
                    break;
                }
                case 2:{
                    axisTickActor.GetPositionCoordinate().SetValue(offset, offset, scZ*j*delta);
                    break;
                }
                }
                axisTickActor.GetPositionCoordinate().SetCoordinateSystemToWorld();            
                ac2D.AddItem(axisTickActor);             
                model.getCanvas().GetRenderer().AddActor(axisTickActor);
            }
        }
    }
     
    
    /**
     * @return - Creates an axis for the 3D plot environment.
     */ 
    private vtkActor drawAxes() {
        // All three glyph points are the origin, and the vectors alone set direction and length,
        // so each axis runs from the origin to its scale along x, y or z.
        vtkPoints pointsAxes = new vtkPoints();
        pointsAxes.InsertPoint(0, 0,0,0);
        pointsAxes.InsertPoint(1, 0,0,0);
        pointsAxes.InsertPoint(2, 0,0,0);
        
        // The source is a unit segment along +x; with vector mode, scale-by-vector and orientation
        // on, vtkGlyph3D turns it onto each vector and stretches it to that vector's length.
        vtkLineSource lineSource = new vtkLineSource();
        lineSource.SetPoint1(new double[] { 0, 0, 0 });
        lineSource.SetPoint2(new double[] { 1, 0, 0 });
        
        vtkFloatArray vectorAxes = new vtkFloatArray();
        vectorAxes.SetNumberOfComponents(3);
        // Tuple i belongs to point i, so the point and vector arrays must have the same number of
        // entries.
        vectorAxes.InsertTuple3(0,model.getAxes().getScaleX(),0.0,0.0);
        vectorAxes.InsertTuple3(1,0.0,model.getAxes().getScaleY(),0.0);
        vectorAxes.InsertTuple3(2,0.0,0.0,model.getAxes().getScaleZ());
        
        
        vtkPolyData polyDataAxes = new vtkPolyData();
        polyDataAxes.SetPoints(pointsAxes);
        polyDataAxes.GetPointData().SetVectors(vectorAxes);
    
        vtkGlyph3D glyphAxes = new vtkGlyph3D();
        glyphAxes.SetSourceConnection(lineSource.GetOutputPort());
        glyphAxes.SetInputData(polyDataAxes);
        glyphAxes.SetVectorModeToUseVector();
        glyphAxes.SetScaleModeToScaleByVector();
        glyphAxes.OrientOn();
    
        vtkPolyDataMapper spikeMapperAxes = new vtkPolyDataMapper();
        
        spikeMapperAxes.SetInputConnection(glyphAxes.GetOutputPort());
    
        vtkActor axes = new vtkActor();
        axes.SetMapper(spikeMapperAxes);  
        try {
            axes.GetProperty().SetLineWidth(2);      
            // The axis colour is picked to contrast with the background, black on white and white
            // otherwise.
            if (model.isWhiteBackground())
                axes.GetProperty().SetColor(GlyphPlotModel.BLACK);
            else
            axes.GetProperty().SetColor(GlyphPlotModel.WHITE);
        } catch (Exception e) {
            System.out.println("Axis Caste "+e.getMessage());
        }
        return axes;
    }


    /**
     * @return - Outline box around the plot environment in the 3D Scene.
     * Similar to axes.
     */
    public vtkActor drawOuterAxes(){
        float scX=model.getAxes().getScaleX();
        float scY=model.getAxes().getScaleY(); 
        float scZ=model.getAxes().getScaleZ();
        vtkLineSource lineSource = new vtkLineSource();
        lineSource.SetPoint1(new double[] { 0, 0, 0 });
        lineSource.SetPoint2(new double[] { 1, 0, 0 });
   
        // Each point is a box corner and its vector is the edge leaving that corner; the nine
        // segments are the edges of the box from the origin to (scX, scY, scZ) that the three main
        // axes do not cover.
        vtkPoints pointsAxes = new vtkPoints();
        pointsAxes.InsertPoint(0, scX,0,0);
        pointsAxes.InsertPoint(1, 0,scY,0);
        pointsAxes.InsertPoint(2, 0,scY,0);
        pointsAxes.InsertPoint(3, scX,scY,0);
        pointsAxes.InsertPoint(4, scX,0,0);
        pointsAxes.InsertPoint(5, 0,0,scZ);
        pointsAxes.InsertPoint(6, 0,scY,scZ);
        pointsAxes.InsertPoint(7, 0,0,scZ);
        pointsAxes.InsertPoint(8, scX,0,scZ);
        
    
        vtkFloatArray vectorAxes = new vtkFloatArray();
        vectorAxes.SetNumberOfComponents(3);
        // Example: point 0 at (scX, 0, 0) with vector (0, scY, 0) draws the edge up to (scX, scY,
        // 0), and point 8 at (scX, 0, scZ) with (0, scY, 0) ends at the far corner.
        vectorAxes.InsertTuple3(0,0.0,scY,0.0);
        vectorAxes.InsertTuple3(1,scX,0.0,0.0);
        vectorAxes.InsertTuple3(2,0.0,0.0,scZ);
        vectorAxes.InsertTuple3(3,0.0,0.0,scZ);
        vectorAxes.InsertTuple3(4,0.0,0.0,scZ);
        vectorAxes.InsertTuple3(5,scX,0.0,0.0);
        vectorAxes.InsertTuple3(6,scX,0.0,0.0);
        vectorAxes.InsertTuple3(7,0.0,scY,0.0);
        vectorAxes.InsertTuple3(8,0.0,scY,0.0);
           
    
        
        vtkPolyData polyDataAxes = new vtkPolyData();
        polyDataAxes.SetPoints(pointsAxes);
        polyDataAxes.GetPointData().SetVectors(vectorAxes);
    
        vtkGlyph3D glyphAxes = new vtkGlyph3D();
        glyphAxes.SetSourceConnection(lineSource.GetOutputPort());
        glyphAxes.SetInputData(polyDataAxes);
        glyphAxes.SetVectorModeToUseVector();
        glyphAxes.SetScaleModeToScaleByVector();
        glyphAxes.OrientOn();
    
        vtkPolyDataMapper spikeMapperAxes = new vtkPolyDataMapper();
        spikeMapperAxes.SetInputConnection(glyphAxes.GetOutputPort());
    
        vtkActor outerAxes = new vtkActor();
        outerAxes.SetMapper(spikeMapperAxes);
        
        try {
            // The outline and grid are grey while axes and ticks contrast with the background, so
            // the box edges stand out less than the main axes.
            outerAxes.GetProperty().SetColor(GlyphPlotModel.GREY);
        } catch (Exception e) {
            System.out.println("3D Outer Axes Caste "+e.getMessage());
        }
        return outerAxes;
    }
        /**
         * @return - Creating the tick marks on each of the axes.
         */ 
    private vtkActor drawTicks() {
        float scX=model.getAxes().getScaleX();
        float scY=model.getAxes().getScaleY(); 
        float scZ=model.getAxes().getScaleZ();
        vtkLineSource lineSource = new vtkLineSource();
        lineSource.SetPoint1(new double[] { 0, 0, 0 });
        lineSource.SetPoint2(new double[] { 1, 0, 0 });
    
        vtkPoints pointTicks = new vtkPoints();
        
        // Grid counts pass through enumerationTickTest, so a categorical axis gets one tick per
        // listed value instead of the configured count.
        int xgrids = enumerationTickTest(0, model.getAxes().getXGridPartCount());
        int ygrids = enumerationTickTest(1, model.getAxes().getYGridPartCount());
        int zgrids = enumerationTickTest(2, model.getAxes().getZGridPartCount());
        
        // Since i / grids runs from 0 to 1 inclusive, each axis gets grids + 1 ticks; xgrids 4
        // with scX 1 puts ticks at 0, 0.25, 0.5, 0.75 and 1.
        for (int i=0;i<xgrids+1;i++){
            pointTicks.InsertNextPoint(scX*i/xgrids,0,0);
        }
        for (int i=0;i<ygrids+1;i++){
            pointTicks.InsertNextPoint(0,scY*i/ygrids,0);
        }
        for (int i=0;i<zgrids+1;i++){
            pointTicks.InsertNextPoint(0,0,scZ*i/zgrids);
        }
        
    
        // Vectors are added in the same x, y, z order and counts as the points; each tick is 0.02
        // long, and x and z ticks point along -y while y ticks point along -x.
        vtkFloatArray vectorTicks = new vtkFloatArray();
        vectorTicks.SetNumberOfComponents(3);
        for (int i=0;i<xgrids+1;i++){      
            vectorTicks.InsertNextTuple3(0.0,-0.02,0.0);
        }
        for (int i=0;i<ygrids+1;i++){           
            vectorTicks.InsertNextTuple3(-0.02,0.0,0.0);
        }
        for (int i=0;i<zgrids+1;i++){         
            vectorTicks.InsertNextTuple3(0.0,-0.02,0.0);
        }
        
        vtkPolyData polyDataTicks = new vtkPolyData();
        polyDataTicks.SetPoints(pointTicks);
        polyDataTicks.GetPointData().SetVectors(vectorTicks);
    
        vtkGlyph3D glyphTicks = new vtkGlyph3D();
        glyphTicks.SetSourceConnection(lineSource.GetOutputPort());
        glyphTicks.SetInputData(polyDataTicks);
        glyphTicks.SetVectorModeToUseVector();
        glyphTicks.SetScaleModeToScaleByVector();
        glyphTicks.OrientOn();
    
        vtkPolyDataMapper spikeMapperATicks = new vtkPolyDataMapper();
        spikeMapperATicks.SetInputConnection(glyphTicks.GetOutputPort());
    
        vtkActor ticks = new vtkActor();
        ticks.SetMapper(spikeMapperATicks);
        try {
            if (model.isWhiteBackground())
                ticks.GetProperty().SetColor(GlyphPlotModel.BLACK);
            else
            ticks.GetProperty().SetColor(GlyphPlotModel.WHITE);
        } catch (Exception e) {
            System.out.println("Tick Caste "+e.getMessage());
        }
        return ticks;
    }
    
    /**
     * Number of grid parts for an axis; for columns of type 2 or 4 it follows the
     * number of listed values, capped by ENUMERATIONTICKLIMIT.
     */
    private int enumerationTickTest(int dimension, int grids) {
        try {
            // The column is looked up by its mapped title; any exception from that lookup returns
            // the configured count unchanged.
            Column col = model.getDesignSpace().getColumn(model.getMapping()[dimension]);
            if (col.getType() == Column.ENUMERATED || col.getType() == Column.MULTITOKEN) {
                // For column types 2 and 4 the count is one less than the number of listed values,
                // giving one tick per value: 5 values give 4 parts and 5 ticks, while 30 values
                // are capped at 20 parts.
                return Math.min(ENUMERATIONTICKLIMIT, col.getListValues().length - 1);
            } else
                return grids;
        } catch (Exception e) {
            return grids;
        }
    }
    
    /**
     * @return - creating the grid lines on the plot lines starting from within the plot
     * environment in the 3D scene.
     */
    private vtkActor drawGrids() {
        float scX=model.getAxes().getScaleX();
        float scY=model.getAxes().getScaleY(); 
        float scZ=model.getAxes().getScaleZ();
        vtkLineSource lineSource = new vtkLineSource();
        lineSource.SetPoint1(new double[]{0,0,0});
        lineSource.SetPoint2(new double[]{1,0,0});
    
        
        vtkPoints pointGrid = new vtkPoints();
    

        int xGrids = enumerationTickTest(0, model.getAxes().getXGridPartCount());
        int yGrids = enumerationTickTest(1, model.getAxes().getYGridPartCount());
        int zGrids = enumerationTickTest(2, model.getAxes().getZGridPartCount());
        
        // Loops run from 1 to count - 1, so only inner lines are drawn, because the ends fall on
        // the axes and outline; xGrids 4 gives lines at 0.25, 0.5 and 0.75 of scX.
        for (int i=1;i<xGrids;i++){
            // Each grid value gets two start points on opposite faces; for x these lie on the z=0
            // and z=scZ faces, and each one is stretched along y by its vector.
            pointGrid.InsertNextPoint(scX*i/xGrids,0,0);
            pointGrid.InsertNextPoint(scX*i/xGrids,0,scZ);
        }
        for (int i=1;i<yGrids;i++){
            pointGrid.InsertNextPoint(0,scY*i/yGrids,0);
            pointGrid.InsertNextPoint(0,scY*i/yGrids,scZ);
        }
        // Z values appear in two blocks, first on the x=0 and x=scX faces and then on the y=0 and
        // y=scY faces, so z grid lines show on four faces.
        for (int i=1;i<zGrids;i++){
            pointGrid.InsertNextPoint(0,0,scZ*i/zGrids);
            pointGrid.InsertNextPoint(scX,0,scZ*i/zGrids);
        }
        for (int i=1;i<zGrids;i++){
            pointGrid.InsertNextPoint(0,0,scZ*i/zGrids);
            pointGrid.InsertNextPoint(0,scY,scZ*i/zGrids);
        }
        // The last two point blocks repeat the x and y values as starts for lines along z, on the
        // y=0 and y=scY faces for x and on the x=0 and x=scX faces for y.
        for (int i=1;i<xGrids;i++){
            pointGrid.InsertNextPoint(scX*i/xGrids,0,0);
            pointGrid.InsertNextPoint(scX*i/xGrids,scY,0);
        }
        for (int i=1;i<yGrids;i++){
            pointGrid.InsertNextPoint(0,scY*i/yGrids,0);
            pointGrid.InsertNextPoint(scX,scY*i/yGrids,0);
        }    
            
            
        
        // The six vector blocks must follow the six point blocks in the same order and count,
        // because vtkGlyph3D pairs point i with vector i; changing one loop without the other
        // would send lines onto the wrong faces.
        vtkFloatArray vectorGrid = new vtkFloatArray();
        vectorGrid.SetNumberOfComponents(3);
        for (int i=1;i<xGrids;i++){  
            vectorGrid.InsertNextTuple3(0.0,scY,0.0);
            vectorGrid.InsertNextTuple3(0.0,scY,0.0);
        }
        for (int i=1;i<yGrids;i++){           
            vectorGrid.InsertNextTuple3(scX,0.0,0.0);
            vectorGrid.InsertNextTuple3(scX,0.0,0.0);
        }
        // These z vectors run along y for the x=0 and x=scX starts; the next block runs along x
        // for the y=0 and y=scY starts.
        for (int i=1;i<zGrids;i++){ 
            vectorGrid.InsertNextTuple3(0.0,scY,0.0);
            vectorGrid.InsertNextTuple3(0.0,scY,0.0);
        }
        for (int i=1;i<zGrids;i++){           
            vectorGrid.InsertNextTuple3(scX,0.0,0.0);
            vectorGrid.InsertNextTuple3(scX,0.0,0.0);
        }
        // Both final blocks stretch along z by scZ, so the x and y grid values become lines that
        // span the full depth of the box.
        for (int i=1;i<xGrids;i++){  
            vectorGrid.InsertNextTuple3(0.0,0.0,scZ);
            vectorGrid.InsertNextTuple3(0.0,0.0,scZ);
        }
        for (int i=1;i<yGrids;i++){           
            vectorGrid.InsertNextTuple3(0.0,0.0,scZ);
            vectorGrid.InsertNextTuple3(0.0,0.0,scZ);
        }


        
        
        
        vtkPolyData polyDataGrid = new vtkPolyData();
        polyDataGrid.SetPoints(pointGrid);
        polyDataGrid.GetPointData().SetVectors(vectorGrid);
    
        vtkGlyph3D glyphGrid = new vtkGlyph3D();
        glyphGrid.SetInputData(polyDataGrid);
        glyphGrid.SetSourceConnection(lineSource.GetOutputPort());
        glyphGrid.SetVectorModeToUseVector();
        glyphGrid.SetScaleModeToScaleByVector();
        glyphGrid.OrientOn();
    
        vtkPolyDataMapper spikeMapperGrid = new vtkPolyDataMapper();
        spikeMapperGrid.SetInputConnection(glyphGrid.GetOutputPort());
    
        vtkActor grids = new vtkActor();
        grids.SetMapper(spikeMapperGrid);
        try {
            // Grey matches the outline so that the grid stays behind the axes and ticks visually.
            grids.GetProperty().SetColor(GlyphPlotModel.GREY);
        } catch (Exception e) {
            System.out.println("3D Grid Caste "+e.getMessage());
        }
        return grids;
    }
    
	/*
	 * Shared base for 3D glyph plot panels: it reacts to GlyphPlotModel events by rebuilding VTK scene
	 * pieces and builds the Swing menu bar that opens the plot's dialogs. Model events such as
	 * brushing, picking, design-space changes, axis changes, isosurface and line edits each map to a
	 * fixed sequence of refresh calls, usually ending in a single canvas Render. Legends and the
	 * billboard are vtkActor2DCollections held by the model, and they are always cleared from the
	 * renderer before being refilled. Axis bounds come from the design-space columns mapped to the
	 * first three axes. The menus pass the model, or this panel, to the dialogs they open.
	 */
    /**
     * Builds one actor with three cone glyphs, one just beyond the positive end of each axis,
     * colored to contrast with the background; direction only chooses which local axis the
     * transform scales by 0.1. Any VTK exception is printed and an empty actor is returned, so
     * callers always get a non-null actor.
     */
    private vtkActor drawArrows(int direction) {

        try {
            // Axis scales
            float scX = model.getAxes().getScaleX();
            float scY = model.getAxes().getScaleY();
            float scZ = model.getAxes().getScaleZ();

            // Draw the Cones
            vtkConeSource cone = new vtkConeSource();
            cone.SetResolution(8);
            cone.SetHeight(0.05);
            cone.SetRadius(0.02);

            // Flatten the cones along one axis depending on the direction
            vtkTransform transform = new vtkTransform();
            if (direction == 0) {
                transform.Scale(1.0, 1.0, 0.1);
            } else {
                transform.Scale(1.0, 0.1, 1.0);
            }

            vtkTransformPolyDataFilter transPDF = new vtkTransformPolyDataFilter();
            transPDF.SetInputConnection(cone.GetOutputPort());
            transPDF.SetTransform(transform);

            vtkPoints conePoints = new vtkPoints();
            // Each cone sits 0.025 past its axis length; with scX = 2 the X cone is placed at
            // (2.025, 0, 0).
            conePoints.InsertPoint(0, scX + 0.025, 0.0, 0.0);
            conePoints.InsertPoint(1, 0.0, scY + 0.025, 0.0);
            conePoints.InsertPoint(2, 0.0, 0.0, scZ + 0.025);

            vtkFloatArray coneArray = new vtkFloatArray();
            coneArray.SetNumberOfComponents(3);
            // These vectors both orient and scale the glyphs, so with ScaleByVector and the
            // default scale factor, scX = 2 makes the X cone twice its base height, 0.1 instead of
            // 0.05.
            coneArray.InsertTuple3(0, scX, 0.0, 0.0);
            coneArray.InsertTuple3(1, 0.0, scY, 0.0);
            coneArray.InsertTuple3(2, 0.0, 0.0, scZ);

            vtkPolyData coneData = new vtkPolyData();
            coneData.SetPoints(conePoints);
            coneData.GetPointData().SetVectors(coneArray);

            vtkGlyph3D coneGlyph = new vtkGlyph3D();
            coneGlyph.SetOutput(coneGlyph.GetOutput());
            coneGlyph.SetInputData(coneData);
            coneGlyph.SetVectorModeToUseVector();
            coneGlyph.SetScaleModeToScaleByVector();

            coneGlyph.OrientOn();

            vtkPolyDataMapper coneMapper = new vtkPolyDataMapper();
            coneMapper.SetInputConnection(coneGlyph.GetOutputPort());

            vtkActor coneActor = new vtkActor();
            coneActor.SetMapper(coneMapper);

            try {
                // Black on a white background and white otherwise, so the arrows stay visible; a
                // failure here is printed and the uncolored actor is still returned.
                if (model.isWhiteBackground()) {
                    coneActor.GetProperty().SetColor(GlyphPlotModel.BLACK);
                } else {
                    coneActor.GetProperty().SetColor(GlyphPlotModel.WHITE);
                }
            } catch (Exception e) {
                System.out.println("3D Cone Actor Caste " + e.getMessage());
            }
            return coneActor;
        } catch (Exception e) {
            System.out.println("VTK error in drawing arrows in glyph plot");
            return new vtkActor();
        }
    }

    /**
     * Sets bounds for axes 0 to 2 from the full range of the column mapped to each axis. Axes
     * whose mapping names no column get 0 to 1.
     */
    public void resetAxesScaleToDefault() {
        DesignSpace ds = model.getDesignSpace();
        for (int i = 0; i < 3; i++) {
            int index = model.getDesignSpace().getColumnWithTitle(model.getMapping()[i]);
            if (index != -1) {
                model.getAxes().setBounds(i, ds.getColumn(index).getMinimum(), ds.getColumn(index).getMaximum());
                //if MINRANGE or MAXRANGE columns are present then set the appropriate range
                int minIndex = ds.getColumnWithTitle("MINRANGEATSV_" + ds.getColumn(index).getTitle());
                int maxIndex = ds.getColumnWithTitle("MAXRANGEATSV_" + ds.getColumn(index).getTitle());
                // Both range columns must exist, or the data range is kept. Example: "Cost" spans
                // 10 to 50, MINRANGEATSV_Cost has a minimum of 8, and MAXRANGEATSV_Cost has a
                // maximum of 55, so the axis becomes 8 to 55.
                if (minIndex != -1 && maxIndex != -1) {
                    model.getAxes().setBounds(i, ds.getColumn(minIndex).getMinimum(), ds.getColumn(maxIndex).getMaximum());
                }
            } else {
                model.getAxes().setBounds(i, 0, 1.0f);
            }
        }
    }

    /**
     * Builds the legend text for a mapping label as "label  min , max". The checks run in a fixed
     * order: "BrushedBy Shading" wins even if a column has that title, then a real column, then
     * "Constant", then "Preference Shading". Any other label falls back to "label  0 , 1.0".
     */
    public String getBillboardLabel(String label) {
        String min = "0";
        String max = "1.0";
        DesignSpace ds = model.getDesignSpace();
        int index = ds.getColumnWithTitle(label);
        if (label.equals("BrushedBy Shading")) {
            // For brushed-by shading the first value shown is the highest brushed-by value and the
            // second the lowest.
            min = ds.getHighestBrushedby() + "";
            max = ds.getLowestBrushedby() + "";
            return label + "  " + min + " , " + max;
        } else if (index != -1) {
            // Column limits go through ATSVNumberFormatter with an argument of 2 before being
            // concatenated.
            min = ATSVNumberFormatter.getFormat(ds.getColumn(index).getMinimum(), 2) + "";
            max = ATSVNumberFormatter.getFormat(ds.getColumn(index).getMaximum(), 2) + "";
            return label + "  " + min + " , " + max;
        } else if (label.equals("Constant")) {
            return label;
        } else if (label.equals("Preference Shading")) {
            return "Worst, Best";
        } else {
            return label + "  " + min + " , " + max;
        }
    }

    /**
     * Rebuilds the billboard by removing its old actors from the renderer, emptying the
     * collection, and refilling it through setBillboard. Actors are re-added only when the
     * billboard is visible. Does not render.
     */
    public void updateBillboard() {
        // clear previous Billboard
        vtkActor2DCollection billboard = model.getBillboard();
        // Actors must leave the renderer before RemoveAllItems, or they would stay drawn with no
        // handle left to remove them later.
        billboard.InitTraversal();
        for (int i = 0; i < billboard.GetNumberOfItems(); i++) {
            model.getCanvas().GetRenderer().RemoveActor(billboard.GetNextActor2D());
        }
        billboard.RemoveAllItems();
        setBillboard();
        //draw the billboard
        try {
            if (model.getBillboardVisibility()) {
                billboard.InitTraversal();
                for (int i = 0; i < billboard.GetNumberOfItems(); i++) {
                    vtkActor2D actor = billboard.GetNextActor2D();
                    // Only actors whose class is exactly vtkActor2D get the axes color; subclass
                    // instances keep their own color.
                    if (actor.GetClassName().equals("vtkActor2D")) {
                        actor.GetProperty().SetColor(model.getAxesColor());
                    }
                    model.getCanvas().GetRenderer().AddActor(actor);
                }
            }
            // render plotlabel
            if (!model.getDesignSpace().getPlotLabel().equals(DesignSpace.NOPLOTLABEL)) {
                vtkActor2D actor = this.getBillboardActor(model.getDesignSpace().getPlotLabel(), 0.85, 0.95);
                billboard.AddItem(actor);
                if (actor.GetClassName().equals("vtkActor2D")) {
                    actor.GetProperty().SetColor(model.getAxesColor());
                }
                model.getCanvas().GetRenderer().AddActor(actor);
            }
        } catch (Exception e) {
            System.out.println("Billboard Caste " + e.getMessage());
        }
    }

    /**
     * Brush or preference change: glyph sets are redrawn first. The picked point and axes are
     * refreshed only when the plot rescales to the brush, and the canvas is rendered once at the
     * end.
     */
    public void actionBrushorPreferenceChange() {
        updateParetoGlyphs();
        updateGlyphs();
        if (model.isRescaletobrush()) {
            updatePickedPoint();
            updateAxes();
        }
        refreshAnnotations(false);
        refreshUncertaintyRanges();
        model.getCanvas().Render();
    }

    /**
     * The type argument is not used; every pick refreshes the picked point and group-selection
     * points, then renders.
     */
    public void pickOperation(String type) {
        updatePickedPoint();
        refreshGroupSelectionPoints();
        model.getCanvas().Render();
    }

    /**
     * Axis scaling follows a fixed priority: an "UncertaintyBrush" column forces default bounds.
     * Otherwise, with rescaling for new designs on, the plot rescales to the brush when the brush
     * is non-empty and to defaults when it is empty. With rescaling off, the current bounds are
     * kept.
     */
    public void updateGUIforDesignSpaceChange(DesignSpace desSpace, String options) {
        boolean uncertaintyBrush = model.getDesignSpace().getColumnWithTitle("UncertaintyBrush") != -1;
        if (uncertaintyBrush) {
            this.resetAxesScaleToDefault();
        } else if (this.model.isRescalePlotForNewDesigns() && model.getDesignSpace().getBrush().length > 0) {
            rescalePlotToBrush();
        } else if (this.model.isRescalePlotForNewDesigns()) {
            resetAxesScaleToDefault();
        }
        updateComboBoxes();
        rescaleIsosurfacesToNewDesignSpace(desSpace);
        updateBillboard();
        // Annotations are refreshed only when the data has recalculable columns or at least one
        // annotation group exists.
        if (model.getDesignSpace().includesRecalculateableColumns() ||
                model.getDesignSpace().getAnnotationHelper().getAnnotationGroups().size() > 0) {
            this.refreshAnnotations(false);
        }
        refreshGroupSelectionPoints();
        refreshUncertaintyRanges();
        // The spatial-axes notification is sent last, so listeners see the rescaled axes and the
        // updated combo boxes.
        model.updateListenersSpatialAxesChange();
    }

    @Override
    public void spatialAxesChange() {
        updateAxes();
        updateParetoGlyphs();
        updateGlyphs();
        updatePickedPoint();
        refreshAnnotations(false);
        refreshGroupSelectionPoints();
        refreshUncertaintyRanges();
        resetIsosurfaces();
        resetLines();
        model.getCanvas().Render();
    }

    @Override
    public void axesAppearanceChanged() {
        updateAxes();
        model.getCanvas().Render();
    }

    @Override
    public void isosurfaceAddedOrRemoved() {

        if (model.getIsourfaceLegend() == null) {
            model.setIsosurfaceLegend(new vtkActor2DCollection());
        }
        vtkActor2DCollection isosurfaceLegend = model.getIsourfaceLegend();
        isosurfaceLegend.InitTraversal();
        // Old legend actors are removed from the renderer before the collection is emptied, for
        // the same reason as in updateBillboard.
        for (int i = 0; i < isosurfaceLegend.GetNumberOfItems(); i++) {
            model.getCanvas().GetRenderer().RemoveActor(isosurfaceLegend.GetNextActor2D());
        }
        isosurfaceLegend.RemoveAllItems();
        Vector isosurfaces = model.getIsosurfaces();
        for (int i = 0; i < isosurfaces.size(); i++) {
            IsosurfaceModel isosurface = (IsosurfaceModel) isosurfaces.get(i);
            if (isosurface.getVisibility()) {
                addLegendLabel(isosurface.getColor(), isosurface.getName(), isosurfaceLegend, true);
            }
        }
        resetIsosurfaces();
        model.getCanvas().Render();
        model.setIsosurfaceLegend(isosurfaceLegend);
    }

    @Override
    public void lineAddedOrRemoved() {
        if (model.getLineLegend() == null) {
            model.setLineLegend(new vtkActor2DCollection());
        }
        vtkActor2DCollection lineLegend = model.getLineLegend();
        lineLegend.InitTraversal();
        for (int i = 0; i < lineLegend.GetNumberOfItems(); i++) {
            model.getCanvas().GetRenderer().RemoveActor(lineLegend.GetNextActor2D());
        }
        lineLegend.RemoveAllItems();
        if (model.isShowCurves()) {
            Vector lines = model.getLines();
            for (int i = 0; i < lines.size(); i++) {
                LineModel line = (LineModel) lines.get(i);
                if (line.getVisibility()) {
                    addLegendLabel(line.getColor(), line.getCustomLabel(), lineLegend, false);
                }
            }
            // if the annotations are visible, add legend entries for fitted annotation groups
            if (model.isAnnotationVisibility()) {
                for (AnnotationGroup group : model.getDesignSpace().getAnnotationHelper().getAnnotationGroups()) {
                    if (group.getFitMethod() != AnnotationGroup.NOFIT) {
                        addLegendLabel(group.getColor(), group.getTitle(), lineLegend, false);
                    }
                }
            }
        }
        model.setLineLegend(lineLegend);
    }

    /**
     * Creates one bold, shadowed, 12-point text label, adds it to the collection, and adds it to
     * the renderer. Its vertical position depends on how many items the collection already holds,
     * so labels stack downward in insertion order.
     */
    private void addLegendLabel(Color color, String text, vtkActor2DCollection collection, boolean leftJustified) {
        vtkTextMapper textMapper = new vtkTextMapper();
        textMapper.SetInput(text);
        vtkTextProperty textProp = new vtkTextProperty();
        textProp.SetFontSize(12);
        textProp.SetBold(1);
        textProp.SetShadow(1);
        if (leftJustified) {
            textProp.SetJustificationToLeft();
        } else {
            textProp.SetJustificationToRight();
        }
        textProp.SetVerticalJustificationToTop();
        // AWT colors use 0 to 255 and VTK uses 0 to 1; for example (255, 128, 0) becomes (1.0,
        // about 0.502, 0.0).
        textProp.SetColor(color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0);
        this.setFontType(textProp);

        textMapper.SetTextProperty(textProp);
        vtkActor2D label = new vtkActor2D();
        label.GetPositionCoordinate().SetCoordinateSystemToNormalizedViewport();
        label.SetMapper(textMapper);
        // Right-justified labels are anchored at x = 0.99 and left-justified labels at x = 0.01,
        // so line and isosurface legends sit on opposite sides.
        double position = 0.99;
        if (leftJustified) {
            position = 0.01;
        }
        // Each entry sits 0.03 below the previous one: the first is at y = 0.99, the third (two
        // items already present) at y = 0.93.
        label.GetPositionCoordinate().SetValue(position, 0.99 - 0.03 * collection.GetNumberOfItems());

        collection.AddItem(label);
        model.getCanvas().GetRenderer().AddActor(label);
    }

    @Override
    public void isosurfaceModified() {
        isosurfaceAddedOrRemoved();
    }

    @Override
    public void clipGlyphs() {
        if (model.getClippingBounds().getClipGlyphs()) {
            glyphMapper.SetClippingPlanes(model.getClippingBounds().getClippingPlanes());
        } else {
            glyphMapper.RemoveAllClippingPlanes();
        }
        glyphMapper.Modified();

    }

    @Override
    public void clipIsosurfaces() {
        resetIsosurfaces();
    }

    @Override
    public void nonSpatialAxesChange() {
    }

    @Override
    public void glyphPlotClosed() {
        //do nothing
    }

    /**
     * Adds any design-space column title that is missing from the first combo box, inserting it at
     * that title's index in every mapping combo. Example: items [A, B] and titles [A, C, B] give
     * [A, C, B]. All combo boxes are assumed to hold the same items as the first, and titles no
     * longer in the data are not removed.
     */
    private void updateComboBoxes() {
        if (hasMappingControls()) {
            int count = mappingControls[0].getItemCount();
            Vector items = new Vector();

            for (int i = 0; i < count; i++) {
                items.add(mappingControls[0].getItemAt(i));
            }
            // Only update if necessary
            String[] titles = model.getDesignSpace().getTitles();
            for (int i = 0; i < titles.length; i++) {
                if (!items.contains(titles[i])) {
                    for (int j = 0; j < DIMENSION; j++) {
                        mappingControls[j].insertItemAt(titles[i], i);
                    }
                }
            }
        }
    }

    /**
     * Menu bar with File, Options, Isosurfaces, Lines and Picker menus, in that order.
     */
    public JMenuBar getGlyphPlotMenus() {
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu());
        menuBar.add(getOptionsBar());
        menuBar.add(getIsosurfaceMenu());
        menuBar.add(getLineMenu());
        menuBar.add(getPickerMenu());
        return menuBar;
    }

    private JMenu fileMenu() {
        JMenu filemenu = new JMenu("File");
        // Heavyweight popups keep the menu from being drawn behind the native VTK render canvas.
        // Every menu built here does the same.
        filemenu.getPopupMenu().setLightWeightPopupEnabled(false);

        JMenuItem saveConfiguration = new JMenuItem("Save Plot");

        filemenu.add(saveConfiguration);

        saveConfiguration.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Saves the plot description from toStringWithData with the "acfs" extension.
                ExportStringtoFile.exportData(model.getDesignSpace(), toStringWithData(), "acfs", true, null);
            }
        });

        JMenu exportOptions = new JMenu("Export");
        exportOptions.getPopupMenu().setLightWeightPopupEnabled(false);

        JMenuItem copyPicture = new JMenuItem("To System Clipboard");

        exportOptions.add(copyPicture);
        copyPicture.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                copyToClipBoard();
            }
        });

        JMenuItem exportPicture = new JMenuItem("Jpeg");
        exportOptions.add(exportPicture);
        exportPicture.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveGlyphPlotFrameAsJPEG();
            }
        });

        JMenuItem exportVRML = new JMenuItem("VRML");
        exportOptions.add(exportVRML);
        exportVRML.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileFilter(new VRMLFilter());
                int status = chooser.showSaveDialog(null);
                File file = chooser.getSelectedFile();
                // Export runs only when a file is chosen and the dialog is approved. ".wrl" is
                // appended to the chosen path as entered.
                if (file != null && status == JFileChooser.APPROVE_OPTION) {
                    String fileExport = chooser.getSelectedFile().getAbsolutePath() + ".wrl";
                    exportGyphPlotToVRML(fileExport);
                }
            }
        });

        JMenuItem exportVisible = new JMenuItem("Visible Designs to a Data File");
        exportOptions.add(exportVisible);
        exportVisible.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Only the rows returned by designsInPlot are exported.
                int[] rows = designsInPlot();
                SubsetExport.exportData(model.getDesignSpace(), rows, null);
            }
        });

        JMenuItem printItem = new JMenuItem("Print");
        printItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                printGlyphPlot();
            }
        });


        JMenuItem exitItem = new JMenuItem("Close");
        exitItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Closing is delegated to the parent frame, which must be set by the time this
                // item is clicked.
                parentFrame.glyphPlotClosed();
            }
        });
        filemenu.add(saveConfiguration);
        filemenu.add(exportOptions);

        filemenu.add(printItem);
        filemenu.addSeparator();
        filemenu.add(exitItem);
        return filemenu;
    }

    private JMenu getOptionsBar() {
        JMenu optionsMenu = new JMenu("Options");
        optionsMenu.getPopupMenu().setLightWeightPopupEnabled(false);
        JMenuItem glyphPlotBasicSettings = new JMenuItem("Basic Settings");
        glyphPlotBasicSettings.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Both option dialogs receive this panel through getMyself, since "this" inside
                // the listener would refer to the anonymous class.
                BasicOptionsDialog options = new BasicOptionsDialog(parentFrame.getFrame());
                options.addOptionsPane(getMyself());
            }
        });
        JMenuItem glyphPlotProperties = new JMenuItem("Toggle Display");
        glyphPlotProperties.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new TogglePanel(parentFrame.getFrame(), getMyself());
            }
        });

        optionsMenu.add(glyphPlotBasicSettings);

        optionsMenu.add(glyphPlotProperties);

        return optionsMenu;
    }

    private JMenu getIsosurfaceMenu() {
        JMenu isosurfaceMenu = new JMenu("Isosurfaces");
        isosurfaceMenu.getPopupMenu().setLightWeightPopupEnabled(false);
        JMenuItem isosurfaceAdd = new JMenuItem("Add");

        isosurfaceAdd.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Each isosurface tool window works on the shared model and is placed using
                // getFrameBounds. The clipping-planes frame receives only the model.
                new GenerateIsosurfacesFrame(model, getFrameBounds());
            }
        });
        JMenuItem isosurfaceVisibility = new JMenuItem("Visibility");
        isosurfaceVisibility.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new VisibilityDialog(model, getFrameBounds());
            }
        });
        JMenuItem isosurfaceModify = new JMenuItem("Modify");
        isosurfaceModify.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new ModifyDialog(model, getFrameBounds());
            }
        });
        JMenuItem isosurfaceBrush = new JMenuItem("Drag/Brush");
        isosurfaceBrush.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new BrushIsosurfaceFrame(model, getFrameBounds());
            }
        });
        JMenuItem isosurfaceClip = new JMenuItem("Clip Using Isosurfaces");
        isosurfaceClip.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new ClipIsosurfaceFrame(model, getFrameBounds());
            }
        });

        JMenuItem clippingPlanes = new JMenuItem("Clipping Planes");
        clippingPlanes.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new ClippingPlanesFrame(model);
            }
        });

        isosurfaceMenu.add(isosurfaceAdd);
        isosurfaceMenu.add(isosurfaceVisibility);
        isosurfaceMenu.add(isosurfaceModify);
        isosurfaceMenu.add(isosurfaceBrush);
        isosurfaceMenu.add(isosurfaceClip);
        isosurfaceMenu.add(clippingPlanes);

        return isosurfaceMenu;
    }

    private JMenu getLineMenu() {
        JMenu lineMenu = new JMenu("Lines");
        lineMenu.getPopupMenu().setLightWeightPopupEnabled(false);
        JMenuItem lineconnection = new JMenuItem("Add");
        lineconnection.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The line generator receives this panel rather than the model. The visibility
                // window below gets only the model.
                new GenerateLineConnectionFrame(getMyself(), getFrameBounds());
            }
        });
        JMenuItem linevisiblity = new JMenuItem("Visibility");
        linevisiblity.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new LineVisibility(model);
            }
        });
        lineMenu.add(lineconnection);
        lineMenu.add(linevisiblity);

        return lineMenu;
    }
	/*
	 * Base class for the glyph plot panels: every operation here edits the shared GlyphPlotModel and
	 * then redraws the model's VTK canvas. Feasibility, Pareto, stereo, perspective, grid and
	 * billboard toggles each flip a model flag and then call the hooks that redraw the changed part,
	 * such as updatePlot, updateAxes and displayParetoFrontierGlyphPlot. Those hooks are not defined
	 * in this class, so a concrete panel must supply them. Camera presets, image and VRML export,
	 * isosurface and line rebuilding, and the dom4j configuration snapshot all read the same model, so
	 * the model must be set before any of them runs.
	 */
    /**
     * Builds a Picker menu with a single check item; checking it creates a RegionPicker on this
     * panel and adds its pick actor, and unchecking detaches the picker's listeners and removes
     * that actor.
     */
    private JMenu getPickerMenu() {
    	JMenu pickOptions = new JMenu("Picker");
        // A heavyweight popup is needed here, since a lightweight one would be drawn underneath
        // the native VTK render canvas.
        pickOptions.getPopupMenu().setLightWeightPopupEnabled(false);
        
        final JCheckBoxMenuItem regPicker = new JCheckBoxMenuItem("Region Brush");
        pickOptions.add(regPicker);
        regPicker.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
            	//add or remove the region picker
                if (regPicker.isSelected()) {
                    regionPicker = new RegionPicker(getMyself());
                    regionPicker.setupPicker();
                } else {
                    if (regionPicker != null) {
                        //remove listeners
                        regionPicker.removePickerListeners();
                    }
                }
                // This runs after the picker is created or detached, so that on selection
                // regionPicker already points at the new picker whose actor is added.
                if (regPicker.isSelected()) {
                	model.getCanvas().GetRenderer().AddActor(regionPicker.getPickActor());
                } else {
                	model.getCanvas().GetRenderer().RemoveActor(regionPicker.getPickActor());
                }  
                model.getCanvas().Render();
            }
        });
        return pickOptions;
    }
    
    /**
     * Flips the current model flag, for example true becomes false, and hands off to the explicit
     * overload.
     */
    public void toggleFeasibility() {
        toggleFeasibility(!model.getToggleFeasibility());
    }

    /**
     * Changes the model flag and the mapping combos first, then calls updatePlot(false) so the
     * plot is redrawn with the new feasibility state.
     */
    public void toggleFeasibility(boolean value) {
        if(value) {
            toggleFeasibilityToGlyphModel();
        } else {
            untoggleFeasibilityToGlyphModel();
        }
        updatePlot(false);
    }

    /**
     * Turns feasibility on in the model and offers "Feasibility" as a choice in every mapping
     * combo.
     */
    public void toggleFeasibilityToGlyphModel() {
        model.setToggleFeasibility(true);
        
        if (hasMappingControls()) {
        	for (int j = 0; j < DIMENSION; j ++){
        		mappingControls[j].addItem(new String("Feasibility"));
        	}
        }
    }  
    
    /**
     * Reverse of toggleFeasibilityToGlyphModel: turns the flag off and takes "Feasibility" out of
     * each combo.
     */
    public void untoggleFeasibilityToGlyphModel() {
        model.setToggleFeasibility(false);
        
        if (hasMappingControls()) {
        	for (int j = 0; j < DIMENSION; j ++){
        		// A combo currently showing Feasibility is switched to "Constant" first; otherwise
        		// removing the selected entry would let the combo jump to whatever item sits next
        		// to it.
        		if(mappingControls[j].getSelectedItem().equals("Feasibility"))
        			mappingControls[j].setSelectedItem("Constant");
        		// JComboBox matches the item by equals, so a fresh String with the same text
        		// removes the entry added earlier.
        		mappingControls[j].removeItem(new String("Feasibility"));
        	}
        }
    }
    
    //rescales the isosurfaces and removes the ones that no longer exist in the new design space - also resets them
    private void rescaleIsosurfacesToNewDesignSpace(DesignSpace designSpace) {
        // Each isosurface keeps its raw value; its normalized position is recomputed from the new
        // column's minimum and maximum.
        Vector isosurfaces = model.getIsosurfaces();
        // With no isosurfaces, the method returns before resetLines and the listener notification
        // run.
        if (isosurfaces.size() == 0)     return;
        // The loop runs backwards because isosurfaces are removed from this same Vector inside it,
        // and walking forwards would skip the element after each removal.
        for (int i = isosurfaces.size() - 1; i >= 0; i--){
        	try{
	            IsosurfaceModel isosurface = (IsosurfaceModel) isosurfaces.get(i);
	            //get the column value
	            Column col = designSpace.getColumn(isosurface.getVariable());
	            // Min-max normalization; for example, value 15 with column range 10 to 20 gives
	            // (15-10)/(20-10) = 0.5, while value 25 gives 1.5.
	            float normValue = (isosurface.getValue() - col.getMinimum())/(col.getMaximum() - col.getMinimum());
	            isosurface.setNormalizedValue(normValue);
	            // A value outside [0, 1], such as the 1.5 above, lies outside the new data range,
	            // so the isosurface is dropped and its actor removed if it was shown.
	            if (normValue < 0.0 || normValue > 1.0) {
	                //remove it - no longer make sense
	                if (isosurface.getVisibility()) {
	                    model.getCanvas().GetRenderer().RemoveActor(isosurface.getActor());
	                }
	                model.getIsosurfaces().remove(isosurface);
	            } 
        	}catch(Exception e){
        		System.out.println("Error is rescaling isosurface");
        	}
        }
        // The isosurfaces that remain are rebuilt, lines are recomputed, and listeners hear about
        // the add or remove, in that order.
        resetIsosurfaces();
        resetLines();
        model.updateListenersIsosurfaceAddRemove();
    }
    
    /**
     * Rebuilds each isosurface against the current model state and swaps its actor in the
     * renderer.
     */
    public void resetIsosurfaces() {
        Vector isosurfaces = model.getIsosurfaces();
        for (int i = 0; i < isosurfaces.size(); i++) {
            IsosurfaceModel isosurface = (IsosurfaceModel) isosurfaces.get(i);
            //remove it from the renderer
            if (isosurface.getVisibility()) {
                model.getCanvas().GetRenderer().RemoveActor(isosurface.getActor());
            }
            IsosurfaceCalculation.resetIsosurface(isosurface, model);
            if (isosurface.getVisibility()) {
                model.getCanvas().GetRenderer().AddActor(isosurface.getActor());
            }
        }
        // A render happens only when at least one isosurface exists; an empty list leaves the
        // canvas untouched.
        if (isosurfaces.size() > 0) {
            model.getCanvas().Render();
        }
    }
    
    /**
     * Recomputes every line that is not fixed, then puts each visible line's actor back and always
     * renders once at the end.
     */
    public void resetLines() {
        Vector lines = model.getLines();
        for (int i = 0; i < lines.size(); i++){
            LineModel line = (LineModel) lines.get(i);
            //remove it from the renderer
            if (line.getVisibility()) {
                model.getCanvas().GetRenderer().RemoveActor(line.getActor());
            }
            //recalculate line if not a fixed line
            if (!line.isFixLine()) {
                // Only the new actor is copied onto the existing LineModel, so its visibility,
                // variable, color and fixed flag are kept.
                LineModel lineModel = LineCalculation.calculateLine(this, line.getVariable(), line.getColor());
                line.setActor(lineModel.getActor());
            }
            if (line.getVisibility()) {
                model.getCanvas().GetRenderer().AddActor(line.getActor());
            }
        }
        model.getCanvas().Render();
    }
    
    /**
     * Asks the user for a target file, default glyphplot.jpg, and writes the canvas there only
     * when the dialog is approved; failures show an error dialog.
     */
    public void saveGlyphPlotFrameAsJPEG() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                // The path is upper-cased first, so both .jpg and .JPG files are listed.
                return f.isDirectory() || f.getAbsolutePath().toUpperCase().endsWith("JPG");
            }

            public String getDescription() {
                return "JPG File";
            }
        });
        chooser.setSelectedFile(new File("glyphplot.jpg"));
        int status = chooser.showSaveDialog(glyphPlotPanel);
        File file = chooser.getSelectedFile();
        if (status == JFileChooser.APPROVE_OPTION) {
            try {
                // The chosen path is used as typed, and no extension is added.
                saveGlyphCanvasAsJPEG(file.getAbsolutePath());
            } catch (Exception e1) {
                JOptionPane.showMessageDialog(glyphPlotPanel, "Error Saving Image: \n" + e1.getMessage(),
                        "File Save Error", JOptionPane.ERROR_MESSAGE); 
            }
        }   
    }
    
    /**
     * Writes the current canvas to the given path, then renders again so the on-screen view is
     * refreshed after the capture.
     */
    public void saveGlyphCanvasAsJPEG(String filePath) {
        WriteCanvasToImage.write(model.getCanvas(), filePath);
        model.getCanvas().Render();
    }

    /**
     * Copies the canvas to the clipboard by way of a temporary image wrapped in a JLabel.
     */
    public void copyToClipBoard() {
        SaveJComponentAsImage.copyComponentToClipboard(getLabelDisplay());
        model.getCanvas().Render();
    }
    
    public void copyToClipBoardThread() {
        try {
            Runnable doWorkRunnable = new Runnable() {

                public void run() {
                    copyToClipBoard();
                    model.getCanvas().Render();
                }
            };
            // invokeAndWait runs the copy on the Swing event thread and blocks the caller until it
            // finishes; any exception is only printed.
            SwingUtilities.invokeAndWait(doWorkRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Renders the canvas to a uniquely named JPEG in the temp directory, loads it into an icon,
     * sizes a label to it and deletes the file.
     */
    public JLabel getLabelDisplay() {
        File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
        if (!tempDirectory.exists()) {
            throw new RuntimeException("Cannot find java.io.tmpdir");
        }
        String tempPath = tempDirectory.toString();
        // The millisecond timestamp keeps two captures from sharing a file name.
        String imagePath = tempPath + "/glyphImage" + System.currentTimeMillis() + ".jpg";
        WriteCanvasToImage.write(model.getCanvas(), imagePath);
        // ImageIcon loads the image fully while it is being constructed, which is why the file can
        // be deleted right after.
        ImageIcon icon = new ImageIcon(imagePath);
        JLabel label = new JLabel(icon);
        label.setSize(icon.getIconWidth(), icon.getIconHeight());
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        return label;
    }
    
    /**
     * Writes the VTK scene as VRML to the given file, then appends a text block describing the
     * axes for the three spatial mappings and their bounds.
     */
    public void exportGyphPlotToVRML(String fileExport) {
        vtkVRMLExporter vrmlexp = new vtkVRMLExporter();
        vrmlexp.SetInput(model.getCanvas().GetRenderWindow());
        vrmlexp.SetFileName(fileExport);
        vrmlexp.Write();
        VRMLAxesExport axes = new VRMLAxesExport();
        String axesstring = axes.getAxes(model.getMapping()[0], model.getMapping()[1], model.getMapping()[2], model.getAxes().getXBounds(), model.getAxes().getYBounds(), model.getAxes().getZBounds());
        BufferedWriter bw = null; 
        try {
                // The writer opens in append mode, so the axes text lands after the scene just
                // written instead of replacing it.
                bw = new BufferedWriter(new FileWriter(fileExport, true));
                 bw.write(axesstring);
                 bw.newLine();
                 bw.flush();
        } catch (IOException ioe) {
             ioe.printStackTrace();
        } finally {
             if (bw != null){
                 try {
                     bw.close();
                 } catch (IOException ioe2) {
                         ioe2.printStackTrace();
                     }
             }
        }
    }

    public GlyphPlotModel getModel() {
        return model;
    }

    /**
     * Flips the perspective flag and passes it to the explicit overload.
     */
    public void togglePerspectiveView() {
        togglePerspectiveView(!model.isTogglePerspectiveView());
    }

    /**
     * true selects perspective projection, while false turns parallel projection on for an
     * orthographic view.
     */
    public void togglePerspectiveView(boolean value) {
        model.setTogglePerspectiveView(value);
        if (!value) {
            model.getCanvas().GetRenderer().GetActiveCamera().ParallelProjectionOn();  //orthogonal view
        } else {
            model.getCanvas().GetRenderer().GetActiveCamera().ParallelProjectionOff(); //perspective view
        }
        model.getCanvas().Render();
    }

    /**
     * Forces orthographic projection whatever the flag held before.
     */
    public void setToParallelView() {
        model.setTogglePerspectiveView(false);
        model.getCanvas().GetRenderer().GetActiveCamera().ParallelProjectionOn();  //orthogonal view
        model.getCanvas().Render();
    }

    /**
     * Rescales the three spatial axes to the brushed data, then tells listeners the spatial axes
     * changed.
     */
    public void toggleRescaleBrush() {
        rescalePlotToBrush();
        model.updateListenersSpatialAxesChange();
    }
    
    /**
     * The first three mapping entries are the x, y and z axes; a temporary AxesPropertiesPanel is
     * built for each one only to run its scaleToBrush.
     */
    public void rescalePlotToBrush() {
        //for each variable, rescale the axes to the brushed data
        for (int i = 0; i < 3; i ++) {
            AxesPropertiesPanel axispanel = new AxesPropertiesPanel(null, model, i, model.getMapping()[i], "junk");
            axispanel.scaleToBrush();
        }
    }
    
    /**
     * This only flips the model flag and does not render; any redraw relies on the model or its
     * listeners.
     */
    public void toggleUncertaintyRanges() {
        model.setUncertaintyRanges(!model.isUncertaintyRanges());
    } 

    /**
     * Flips the stereo flag and passes it to the explicit overload.
     */
    public void toggleStereoMode() {
        toggleStereoMode(!model.isStereoActive());
    }

    public void toggleStereoMode(boolean value) {
        // On a canvas that cannot show stereo, the whole call does nothing, and the flag is left
        // unchanged.
        if(model.getStereoCapable()) {
            model.setStereoActive(value);
            // Stereo uses an eye angle of 2.0, and turning it off sets the angle to 0.0.
            if (model.isStereoActive()) {
                setStereoEyeAngle(2.0);
            } else {
                setStereoEyeAngle(0.0);
            }
            model.getCanvas().Render();
        }
    }

    /**
     * Only an exact black background (0,0,0) switches to white; every other color, custom ones
     * included, switches to black.
     */
    public void toggleBackGroundColor() {
        double[] bg = model.getBackgroundColor();
        if (bg[0] == 0 && bg[1] == 0 && bg[2] == 0) {
            setGlyphPlotBackGroundColorWhite();
        } else {
            setGlyphPlotBackGroundColorBlack();
        }
    }

    /**
     * The axes get the color opposite the background so they stay visible, and then every
     * color-dependent element is refreshed.
     */
    public void setGlyphPlotBackGroundColorWhite() {
        model.setBackgroundColor(GlyphPlotModel.WHITE);
        model.setAxesColor(GlyphPlotModel.BLACK);
        updateGlyphPlotForAxesBackgroundColorChange();
    }   

    public void setGlyphPlotBackGroundColorBlack() {
        model.setBackgroundColor(GlyphPlotModel.BLACK);
        model.setAxesColor(GlyphPlotModel.WHITE);
        updateGlyphPlotForAxesBackgroundColorChange();
    }

    /**
     * This only stores the color in the model; unlike the white and black presets it does not
     * redraw, so updateGlyphPlotForAxesBackgroundColorChange must be called to show it.
     */
    public void setGlyphPlotBackGroundColorCustom(double[] color) {
        model.setBackgroundColor(color);
    }

    public void setGlyphPlotAxesColorCustom(double[] color) {
        model.setAxesColor(color);
    }

    /**
     * Sets the camera eye angle used when rendering in stereo mode
     * @param angle double
     */
    public void setStereoEyeAngle(double angle) {
        model.getCanvas().GetRenderer().GetActiveCamera().SetEyeAngle(angle);
        model.getCanvas().Render();
    }

    /**
     * Default view - look down the Z axis
     */
    public void resetToLookDownZAxis() {
        // The camera sits at z = 5 above the center of the unit cube and looks down onto the x-y
        // plane with y pointing up.
        double[] position = {0.5, 0.5, 5.0};
        double[] viewUp = {0.0, 1.0, 0.0};
        setCameraPosition(position, viewUp);
    }

    /**
     * Look up the Y Axis
     */
    public void resetToLookUpYAxis() {
        // The camera sits below the cube at y = -5 and looks along +y, with z pointing up.
        double[] position = {0.5, -5.0, 0.5};
        double[] viewUp = {0.0, 0.0, 1.0};
        setCameraPosition(position, viewUp);
    }
   
    /**
     * Look up the X Axis
     */
    public void resetToLookUpXAxis() {
        // The camera sits at x = -5 and looks along +x, with y pointing up.
        double[] position = {-5.0, 0.5, 0.5};
        double[] viewUp = {0.0, 1.0, 0.0};
        setCameraPosition(position, viewUp);
    }

    //updates the cameras position
    public void setCameraPosition(double[] position, double[] viewUp) {
        // The focal point is always the center of the unit cube, (0.5, 0.5, 0.5), which is also
        // where all three presets aim.
        model.getCanvas().GetRenderer().GetActiveCamera().SetFocalPoint(0.5, 0.5, 0.5);
        model.getCanvas().GetRenderer().GetActiveCamera().SetPosition(position);
        model.getCanvas().GetRenderer().GetActiveCamera().SetViewUp(viewUp);
        // ResetCamera keeps the chosen viewing direction but moves the camera so all visible
        // actors fit in the view.
        model.getCanvas().GetRenderer().ResetCamera();
        // The light is placed at the requested camera position and aimed at the same point, so the
        // scene is lit from the viewer's side.
        cameraLight.SetPosition(position);
        cameraLight.SetFocalPoint(0.5, 0.5, 0.5);
        cameraLight.SetIntensity(1.0);
        // The light is removed before it is added, so it ends up in the renderer exactly once
        // however often this runs.
        model.getCanvas().GetRenderer().RemoveLight(cameraLight);
        model.getCanvas().GetRenderer().AddLight(cameraLight);
        model.getCanvas().Render();
    }

    //set the mapping of the glyph plot for the particular index and the new variable
    public void setGlyphMapping(int index, String item) {
        // The model is updated first and then the matching combo, if any; an exception, such as an
        // index past the combo array, is printed and not rethrown.
        try {
            model.setMapping(index, item);
            if (hasMappingControls()) 
                mappingControls[index].setSelectedItem(item);
        } catch(Exception e) {
            System.out.println("Error in setting variable in glyph mapping control");
            e.printStackTrace();
        }
    }

    /**
     * Returns a new array holding only the x, y and z variable names, the first three mapping
     * entries.
     */
    public String[] getSpatialMapping() {
        String[] spatialMapping = {model.getMapping()[0], model.getMapping()[1], model.getMapping()[2]};   
        return spatialMapping;     
    }
    
    public void toggleBrushedByColor() {
        model.setBrushedByColor(!model.getBrushedByColor());
        model.getCanvas().Render();
    }

    public void toggleUncertaintyBrush() {
        model.setUncertaintybrush(!model.isUncertaintybrush());
        model.getCanvas().Render();
    }
    
    /**
     * Flips the Pareto flag and redraws the frontier display.
     */
    public void toggleParetoVisibility() {
        model.setTogglePareto(!model.getTogglePareto());
        displayParetoFrontierGlyphPlot();
    }
    
    public void toggleParetoVisibility(boolean value) {
        model.setTogglePareto(value);
        displayParetoFrontierGlyphPlot();
    }
    
    /**
     * The uncertainty ranges are refreshed before the frontier display, so they match the new
     * only-Pareto filter when it is drawn.
     */
    public void toggleOnlyParetoVisibility() {
        model.setToggleOnlyPareto(!model.getToggleOnlyPareto());
        refreshUncertaintyRanges();
        displayParetoFrontierGlyphPlot();
    }
    
    public void toggleOnlyParetoVisibility(boolean value) {
        model.setToggleOnlyPareto(value);
        refreshUncertaintyRanges();
        displayParetoFrontierGlyphPlot();
    }
    
    /**
     * Reads the grid flag from the axes object, not from the model, and passes its inverse on.
     */
    public void toggleGridVisibility() {
        toggleGridVisibility(!model.getAxes().getGridVisibility());
    }
    
    /**
     * The axes are rebuilt so the grid appears or disappears, and then the canvas is rendered.
     */
    public void toggleGridVisibility(boolean value) {
        model.getAxes().setGridVisibility(value);
        updateAxes();
        model.getCanvas().Render();
    }

    /**
     * Flips the billboard flag, rebuilds the billboard and renders.
     */
    public void toggleBillboard() {
        model.setBillboardVisibility(!model.getBillboardVisibility());
        updateBillboard();
        model.getCanvas().Render();
    }

    public void toggleBillboard(boolean value) {
        model.setBillboardVisibility(value);
        updateBillboard();
        model.getCanvas().Render();
    }
    
    /**
     * Pushes the model's background color into the renderer and then refreshes every element whose
     * color depends on it, ending with a single render.
     */
    public void updateGlyphPlotForAxesBackgroundColorChange() {
        model.getCanvas().GetRenderer().SetBackground(model.getBackgroundColor());
        updateAxes();
        updateParetoColor();
        updatePickedPoint();
        refreshGroupSelectionPoints();
        refreshUncertaintyRanges();
        backgroundUpdate();
        refreshAnnotations(true);
        updateBillboard();      
        model.getCanvas().Render();
    }
    
    /**
     * Builds an XML snapshot of the plot's settings: mappings, camera, glyph scale, colors,
     * toggles, axes, annotations, mouse bindings, uncertainty options and font. Every value is
     * written as text through string concatenation, so true becomes "true".
     */
    public Element getGlyphPlotConfiguration() {
        Element root = DocumentHelper.createElement(type);
        //variables
        String[] mapping = model.getMapping();
        Element variableRoot = root.addElement("variables");
        for (int i = 0; i < mapping.length; i++) {
            // Mapping entries become var0, var1 and so on, each holding its variable name in a
            // name attribute.
            Element variableInd = variableRoot.addElement("var" + i);
            variableInd.addAttribute("name", mapping[i]);
        }  
        //position
        double[] viewPosition = model.getCanvas().GetRenderer().GetActiveCamera().GetPosition();
        // For example, after resetToLookDownZAxis the position is written as x="0.5" y="0.5"
        // z="5.0", unless ResetCamera has since moved it.
        Element positionElem = root.addElement("position");
        positionElem.addAttribute("x", viewPosition[0] + "");
        positionElem.addAttribute("y", viewPosition[1] + "");
        positionElem.addAttribute("z", viewPosition[2] + "");
        //viewUp
        double[] viewUp = model.getCanvas().GetRenderer().GetActiveCamera().GetViewUp();
        Element viewUpElem = root.addElement("viewup");
        viewUpElem.addAttribute("x", viewUp[0] + "");
        viewUpElem.addAttribute("y", viewUp[1] + "");
        viewUpElem.addAttribute("z", viewUp[2] + "");
        //glyphScale
        int[] sizeScale = model.getGlyphScale();
        // Index 0 of the glyph scale is stored as small and index 1 as large.
        Element sizeElem = root.addElement("glyphscale");
        sizeElem.addAttribute("small", sizeScale[0] + "");
        sizeElem.addAttribute("large", sizeScale[1] + "");
        //other attributes
        Element backgroundElem = root.addElement("bgColor");
        ParseHelpers.addColorElements(backgroundElem, model.getBackgroundColor());
        Element axesElem = root.addElement("axesColor");
        ParseHelpers.addColorElements(axesElem, model.getAxesColor());  
        root.addElement("billboard").setText(model.getBillboardVisibility() + "");
        root.addElement("colormap").setText(model.getColorMap() + "");
        root.addElement("perspective").setText(model.isTogglePerspectiveView() + "");
        root.addElement("pareto").setText(model.getTogglePareto() + "");
        root.addElement("onlypareto").setText(model.getToggleOnlyPareto() + "");    
        //labels
        root.addElement("labelsize").setText(model.getAxes().getLabelSize() + "");
        //axes info
        //each axis get a min and max
        float[] xbounds = model.getAxes().getXBounds();
        float[] ybounds = model.getAxes().getYBounds();
        float[] zbounds = model.getAxes().getZBounds();   
        // Each axis gets its bounds, precision, grid part count, title position, scale, label size
        // and tick size, all taken from the matching x, y or z accessor.
        Element axes = root.addElement("axes");
        Element xAxes = axes.addElement("x");
        addAxesAttributes(xAxes, xbounds, model.getAxes().getXAxisPrecision(), model.getAxes().getXGridPartCount(), model.getAxes().getTitleLabelPosition(0), model.getAxes().getScaleX(), model.getAxes().getLabelSize().x, model.getAxes().getTickSize().x);
        Element yAxes = axes.addElement("y");
        addAxesAttributes(yAxes, ybounds, model.getAxes().getYAxisPrecision(), model.getAxes().getYGridPartCount(), model.getAxes().getTitleLabelPosition(1), model.getAxes().getScaleY(), model.getAxes().getLabelSize().y, model.getAxes().getTickSize().y);
        Element zAxes = axes.addElement("z");
        addAxesAttributes(zAxes, zbounds, model.getAxes().getZAxisPrecision(), model.getAxes().getZGridPartCount(), model.getAxes().getTitleLabelPosition(2), model.getAxes().getScaleZ(), model.getAxes().getLabelSize().z, model.getAxes().getTickSize().z);
        root.addElement("grid").setText(model.getAxes().getGridVisibility() + "");     
        root.addElement("rescaleNewDesigns").setText(model.isRescalePlotForNewDesigns() + "");     
        root.addElement("highlightBrush").setText(model.isHighlightBrush() + "");     
        Element customConstantColor = root.addElement("constantColor");
        ParseHelpers.addColorElementsWithAlpha(customConstantColor, model.getCustomConstantColor());
        Element customInfeasibleColor = root.addElement("infeasibleColor");
        ParseHelpers.addColorElementsWithAlpha(customInfeasibleColor, model.getCustomInfeasibleColor());
        root.addElement("feasibility").setText(model.getToggleFeasibility() + "");
        //annotation info
        root.addElement("annotationSize").setText(model.getAnnotationLabelSize() + "");
        root.addElement("annotationLineThickness").setText(model.getAnnotationLineThickness() + "");
        root.addElement("annotationVisibility").setText(model.isAnnotationVisibility() + "");
        Element annotationLineColorElement = root.addElement("annotationLineColor");
        ParseHelpers.addColorElements(annotationLineColorElement, model.getAnnotationLineColor());    
        // The mouse button bindings are read from the canvas, not the model, and are stored as
        // their string names.
        root.addElement("leftbutton").setText(model.getCanvas().getLeftButton());
        root.addElement("middlebutton").setText(model.getCanvas().getMiddleButton());
        root.addElement("rightbutton").setText(model.getCanvas().getRightButton());
        root.addElement("rescaletobrush").setText(model.isRescaletobrush() + "");    
        root.addElement("uncertaintyRanges").setText(model.isUncertaintyRanges() + "");
        root.addElement("colorShadeUncertainty").setText(model.isColorUncertaintyRegions() + "");    
        root.addElement("intersectionUncertainty").setText(model.isShowUncertaintyIntersectionRegion() + "");  
        root.addElement("showCurves").setText(model.isShowCurves() + "");
        root.addElement("fontType").setText(model.getFontType().toString() + "");       
        return root;
    }
    
    @Override
    public String toString() {
        // Appends the design space's brush preferences to the configuration, then serializes the
        // whole element tree as XML.
        Element root = getGlyphPlotConfiguration();
        root.add(model.getDesignSpace().getBrushPreferenceElement());
        return root.asXML();
    }
    
    public String toStringWithData() {
        Element root = getGlyphPlotConfiguration();
        // Unlike toString, this adds the design space's data pointer as a data element and leaves
        // out the brush preferences.
        root.addElement("data").setText(model.getDesignSpace().getPointerToData());
        return root.asXML();
    }

	/*
	 * Restores a glyph plot's saved settings from XML, builds the VTK pipelines that draw cube glyphs
	 * and Pareto markers, handles mouse picking on the glyphs, and adds legend items to the billboard.
	 * The shared VTK arrays for glyph and Pareto points are filled by updateGlyphs and
	 * updateParetoGlyphs. The initialize methods wire those arrays into pipelines once, so later
	 * updates to the arrays flow through without a rebuild. glyphColorTable is chosen in
	 * setColorGradientProperties and read both by the glyph mapper and by the billboard scalar bar.
	 * The model field must be set before any method runs, and mappingControls must be filled before
	 * fromString.
	 */
  //helper method for XML saving
  private void addAxesAttributes(Element e, float[] bounds, int precision, int grids, float pos, float scale,
      int textsize, int ticksize) {
    // The attribute names written here must match the names read in setAxesFeatures, or a saved
    // plot will not load back.
    e.addAttribute("lowerBound", bounds[0] + "");
    e.addAttribute("upperBound", bounds[1] + "");
    e.addAttribute("precision", precision + "");
    e.addAttribute("grids", grids + "");
    e.addAttribute("labelPos", pos + "");
    e.addAttribute("scale", scale + "");
    e.addAttribute("labelsize", textsize + "");
    e.addAttribute("ticksize", ticksize + "");
  }

  /**
   * Applies settings in a fixed order. A missing required element throws, and the outer catch only
   * prints it, so earlier settings stay applied while later ones, including the final redraw, are
   * skipped.
   */
  public void fromString(String s) {
    try {
      // parse without DOCTYPE declarations so external entities are never resolved
      SAXReader reader = new SAXReader();
      // With this feature set, any input that has a DOCTYPE fails to parse and ends in the outer
      // catch with nothing applied.
      reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Document d = reader.read(new StringReader(s));
      Element root = d.getRootElement();
      // The i-th variable element drives the i-th combo box, so a document with more variables
      // than controls throws an index error.
      List<Element> elements = root.element("variables").elements();
      String[] variables = new String[elements.size()];
      for (int i = 0; i < variables.length; i++) {
        Element elem = elements.get(i);
        variables[i] = elem.attribute("name").getText();
        //ignore listeners
        ActionListener[] listeners = mappingControls[i].getActionListeners();
        for (int j = 0; j < listeners.length; j++) {
          mappingControls[i].removeActionListener(listeners[j]);
        }
        mappingControls[i].setSelectedItem(variables[i]);
        //add again
        for (int j = 0; j < listeners.length; j++) {
          mappingControls[i].addActionListener(listeners[j]);
        }
      }
      //set mapping
      model.setMapping(variables);
      //set position
      Element position = root.element("position");
      double xPos = Double.parseDouble(position.attribute("x").getText());
      double yPos = Double.parseDouble(position.attribute("y").getText());
      double zPos = Double.parseDouble(position.attribute("z").getText());
      model.getCanvas().GetRenderer().GetActiveCamera().SetPosition(xPos, yPos, zPos);
      //set viewup
      Element viewup = root.element("viewup");
      double xView = Double.parseDouble(viewup.attribute("x").getText());
      double yView = Double.parseDouble(viewup.attribute("y").getText());
      double zView = Double.parseDouble(viewup.attribute("z").getText());
      model.getCanvas().GetRenderer().GetActiveCamera().SetViewUp(xView, yView, zView);
      // Only the camera position and view-up are stored; the focal point is always reset to the
      // centre of the unit cube.
      model.getCanvas().GetRenderer().GetActiveCamera().SetFocalPoint(0.5, 0.5, 0.5);
      //glyph size
      Element sizeScale = root.element("glyphscale");
      int scaleLow = Integer.parseInt(sizeScale.attribute("small").getText());
      int scaleHigh = Integer.parseInt(sizeScale.attribute("large").getText());
      model.setGlyphScale(scaleLow, scaleHigh);
      //bgcolor
      double[] backColor = ParseHelpers.getColorElementArray(root.element("bgColor"));
      model.setBackgroundColor(backColor);
      // The toolbar shows white only for an exact (1,1,1); for example (1,1,0.99) counts as not
      // white.
      boolean whiteBackgound = (backColor[0] == 1) && (backColor[1] == 1) && (backColor[2] == 1);
      getParentFrame().getToolBar().setBackgroundButton(whiteBackgound);
      //axes color
      model.setAxesColor(ParseHelpers.getColorElementArray(root.element("axesColor")));
      //billboard
      String billboard = root.element("billboard").getTextTrim();
      boolean billboardDisplayed = Boolean.parseBoolean(billboard);
      model.setBillboardVisibility(billboardDisplayed);
      getParentFrame().getToolBar().setBillboardButton(billboardDisplayed);
      //color map
      String colormap = root.element("colormap").getTextTrim();
      // The integer is one of the color map codes handled in setColorGradientProperties.
      model.setColorMap(Integer.parseInt(colormap));
      //perspective/ortho
      String perspective = root.element("perspective").getTextTrim();
      boolean perspectiveView = Boolean.parseBoolean(perspective);
      togglePerspectiveView(perspectiveView);
      getParentFrame().getToolBar().setPerspectiveButton(perspectiveView);
      //pareto
      String pareto = root.element("pareto").getTextTrim();
      boolean paretoDisplayed = Boolean.parseBoolean(pareto);
      model.setTogglePareto(paretoDisplayed);
      getParentFrame().getToolBar().setParetoButton(paretoDisplayed);
      //onlypareto
      String onlypareto = root.element("onlypareto").getTextTrim();
      boolean onlyParetoDisplayed = Boolean.parseBoolean(onlypareto);
      model.setToggleOnlyPareto(onlyParetoDisplayed);
      getParentFrame().getToolBar().setOnlyParetoButton(onlyParetoDisplayed);
      //axes details
      setAxesFeatures(root.element("axes").element("x"), 0);
      setAxesFeatures(root.element("axes").element("y"), 1);
      setAxesFeatures(root.element("axes").element("z"), 2);
      //grid
      String grid = root.element("grid").getTextTrim();
      boolean gridVisibility = Boolean.parseBoolean(grid);
      model.getAxes().setGridVisibility(gridVisibility);
      getParentFrame().getToolBar().setGridButton(gridVisibility);
      //rescale on new designs
      boolean rescaleNewDesigns = Boolean.parseBoolean(root.element("rescaleNewDesigns").getTextTrim());
      model.setRescalePlotForNewDesigns(rescaleNewDesigns);
      //brush highlight
      boolean highlightBrush = Boolean.parseBoolean(root.element("highlightBrush").getTextTrim());
      model.setHighlightBrush(highlightBrush);
      getParentFrame().getToolBar().setToggleHighlightBrush(highlightBrush);
      //constant and infeasible colors
      double[] constantColor = ParseHelpers.getColorElementArrayWithAlpha(root.element("constantColor"));
      model.setCustomConstantColor(constantColor);
      double[] infeasibleColor = ParseHelpers.getColorElementArrayWithAlpha(root.element("infeasibleColor"));
      model.setCustomInfeasibleColor(infeasibleColor);
      //feasibility
      String feasibility = root.element("feasibility").getTextTrim();
      boolean feasibilityDisplayed = Boolean.parseBoolean(feasibility);
      model.setToggleFeasibility(feasibilityDisplayed);
      getParentFrame().getToolBar().setToggleUncertainty(feasibilityDisplayed);
      //annotations details
      int annotationSize = Integer.parseInt(root.element("annotationSize").getTextTrim());
      model.setAnnotationLabelSize(annotationSize);
      int annotationLineThickness = Integer.parseInt(root.element("annotationLineThickness").getTextTrim());
      model.setAnnotationLineThickness(annotationLineThickness);
      double[] annotationLineColor = ParseHelpers.getColorElementArray(root.element("annotationLineColor"));
      model.setAnnotationLineColor(annotationLineColor);
      //set the canvases button values
      try {
        model.getCanvas().setLeftButton(root.element("leftbutton").getTextTrim());
        model.getCanvas().setMiddleButton(root.element("middlebutton").getTextTrim());
        model.getCanvas().setRightButton(root.element("rightbutton").getTextTrim());
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        boolean uncertaintyRanges = Boolean.parseBoolean(root.element("uncertaintyRanges").getTextTrim());
        model.setUncertaintyRanges(uncertaintyRanges);
        getParentFrame().getToolBar().setUncertaintyRanges(uncertaintyRanges);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        boolean colorShadeUncertainty = Boolean.parseBoolean(root.element("colorShadeUncertainty").getTextTrim());
        model.setColorUncertaintyRegions(colorShadeUncertainty);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        boolean intersectionUncertainty =
            Boolean.parseBoolean(root.element("intersectionUncertainty").getTextTrim());
        model.setShowUncertaintyIntersectionRegion(intersectionUncertainty);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        boolean showCurves = Boolean.parseBoolean(root.element("showCurves").getTextTrim());
        model.setShowCurves(showCurves);
        getParentFrame().getToolBar().setToggleDisplayCurves(showCurves);
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        String fontType = root.element("fontType").getTextTrim();
        // valueOf throws for a name that is not a constant of the font enum; that case is caught
        // and the current font is kept.
        model.setFontType(GlyphPlotModel.GYLPHPLOTFONTTYPE.valueOf(fontType));
      } catch (Exception e) {
        e.printStackTrace();
      }
      //update plot
      updatePlot(false);
      refreshAnnotations(false);
      lineAddedOrRemoved();
      //redraw everything
      model.getCanvas().Render();
      // Color-dependent parts are refreshed after the render, once the background and axes colors
      // are in place.
      updateGlyphPlotForAxesBackgroundColorChange();
      setColorProperties();
      //brush
      ParseHelpers.applyBrushSettings(model.getDesignSpace(), root);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  //helper method for XML load
  private void setAxesFeatures(Element e, int dimension) {
    // Each axis is restored from the attributes written by addAxesAttributes.
    float min = Float.parseFloat(e.attribute("lowerBound").getText());
    float max = Float.parseFloat(e.attribute("upperBound").getText());
    model.getAxes().setBounds(dimension, min, max);
    String precision = e.attribute("precision").getText();
    // Precision and grid count go through Float before being truncated to int, so both "3" and
    // "3.0" load as 3.
    model.getAxes().setAxisPrecision(dimension, (int)Float.parseFloat(precision));
    String grids = e.attribute("grids").getText();
    model.getAxes().setAxisGridPartCount(dimension, (int)Float.parseFloat(grids));
    String labelPos = e.attribute("labelPos").getText();
    model.getAxes().setTitleLabelPositions(dimension, Float.parseFloat(labelPos));
    String scale = e.attribute("scale").getText();
    model.getAxes().setScale(dimension, Float.parseFloat(scale));
    String labelSize = e.attribute("labelsize").getText();
    // Label and tick sizes use Integer.parseInt, so a value such as "12.0" throws here and stops
    // the rest of fromString.
    model.getAxes().setLabelSize(dimension, Integer.parseInt(labelSize));
    String tickSize = e.attribute("ticksize").getText();
    model.getAxes().setTickSize(dimension, Integer.parseInt(tickSize));
  }

  public void printGlyphPlot() {
    // The panel's screen location becomes the origin passed to the print helper, so the panel must
    // be showing on screen.
    Point point = glyphPlotPanel.getLocationOnScreen();
    PrintComponent.print(getLabelDisplay(), "Glyph Plot : " + model.getDesignSpace().getPointerToDataName(),
        point.x, point.y);
  }
  /**
   * Helper method for billboard support, this method builds the components of a billboard label.
   * @param title The title of the billboard item.
   * @param xpos The x position in NVC.
   * @param ypos The y position in NVC.
   * @return The vtkActor2D for display.
   */
  protected vtkActor2D getBillboardActor(String title, double xpos, double ypos) {
    // In normalized viewport coordinates (0,0) is the bottom-left and (1,1) the top-right, so xpos
    // and ypos are fractions of the view.
    vtkActor2D label = new vtkActor2D();
    vtkTextMapper textsize = new vtkTextMapper();
    textsize.SetInput(title);
    vtkTextProperty tproptitle = new vtkTextProperty();
    tproptitle.SetFontSize(14);
    tproptitle.SetColor(model.getAxesColor());
    setFontType(tproptitle);
    textsize.SetTextProperty(tproptitle);
    label.GetPositionCoordinate().SetCoordinateSystemToNormalizedViewport();
    label.SetMapper(textsize);
    label.SetPosition(xpos, ypos);
    return label;
  }
  
  protected void setFontType(vtkTextProperty textProperty) {
    // Font types other than these three leave the property's current font family unchanged.
    if (model.getFontType().equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.ARIAL)) {
      textProperty.SetFontFamilyToArial();
    } else if (model.getFontType().equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.COURIER)) {
      textProperty.SetFontFamilyToCourier();
    } else if (model.getFontType().equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.TIMES)) {
      textProperty.SetFontFamilyToTimes();
    }
  }
  /**
   * Helper method to calculate the maximum and minimum values for the billboard item scale.
   * @param index The index of the item of the scale.
   * @return The array of minimum then maximum values.
   */
  protected double[] getBillboardMinMax(int index) {
    // When index is -1 and the plot is not brushed by color, the default range 0 to 1 is returned.
    double min = 0;
    double max = 1;
    if (index != -1) {
      min = model.getDesignSpace().getColumn(index).getMinimum();
      max = model.getDesignSpace().getColumn(index).getMaximum();
    } else if (model.getBrushedByColor()) {
      min = model.getDesignSpace().getHighestBrushedby();
      max = model.getDesignSpace().getLowestBrushedby();
    }
    double[] retMinMax = {min, max};
    return retMinMax;
  }
  /**
   * Helper method for continuous and discrete scalar bars which sets the labels on the bar.
   * @param labels An array of strings to set on the bar.
   */
  private void setEnumerationLabels(String[] labels) {
    // The labels are spread over a quarter of the viewport height, starting at 0.05; for example,
    // five labels give a spacing of 0.0625 and heights 0.05, 0.1125, …, 0.30, right-justified at x
    // 0.90.
    double yspace = .25 / (labels.length - 1);
    for (int i = 0; i < labels.length; i++) {
      vtkActor2D label = new vtkActor2D();
      vtkTextMapper labeltext = new vtkTextMapper();
      labeltext.SetInput(labels[i]);
      vtkTextProperty propTitle = new vtkTextProperty();
      propTitle.SetFontSize(12);
      propTitle.SetJustificationToRight();
      propTitle.SetColor(model.getAxesColor());
      setFontType(propTitle);
      labeltext.SetTextProperty(propTitle);
      label.GetPositionCoordinate().SetCoordinateSystemToNormalizedViewport();
      label.SetMapper(labeltext);
      label.GetPositionCoordinate().SetValue(.90, .05 + i * yspace);
      model.getBillboard().AddItem(label);
    }
  }
  /**
   * Updates the current color table for color map changes.
   */
  public void setColorGradientProperties() {
    // Codes map as 0 blue-red, 1 red-green, 2 yellow-blue, 3 red-blue, 4 gray; any other value
    // keeps the current table.
    if (model.getColorMap() == ColorGradientPanel.BLUEGREENREDGRADIENT) {
      glyphColorTable = CubeGlyphTableBluetoRed.getTable();
    } else if (model.getColorMap() == ColorGradientPanel.REDGREENGRADIENT) {
      glyphColorTable = CubeGlyphTableRedtoGreen.getTable();
    } else if (model.getColorMap() == ColorGradientPanel.REDGREENBLUEGRADIENT) {
      glyphColorTable = CubeGlyphTableRedtoBlue.getTable();
    } else if (model.getColorMap() == ColorGradientPanel.YELLOWBLUEGRADIENT) {
      glyphColorTable = CubeGlyphTableYellowtoBlue.getTable();
    } else if (model.getColorMap() == ColorGradientPanel.GRAYSCALEGRADIENT) {
      glyphColorTable = CubeGlyphTableGrayScale.getTable();
    }
    glyphMapper.SetLookupTable(glyphColorTable);
    // The scalar range matches the table size, so a glyph scalar of k picks color k of the table.
    glyphMapper.SetScalarRange(0.0, glyphColorTable.GetNumberOfColors());
    glyphMapper.Modified();
    // The billboard and the uncertainty ranges take their colors from the table, so they are
    // rebuilt after it changes.
    updateBillboard();
    refreshUncertaintyRanges();
    model.getCanvas().Render();
  }
  // VTK pipeline for cube glyph rendering
  public void initializeCubeGlyphs() {
    // The shared arrays are filled first, so the pipeline starts with the current glyph data.
    updateGlyphs();
    vtkCubeSource cube = new vtkCubeSource();
    cube.SetYLength(1.0);
    cube.SetXLength(1.0);
    cube.SetZLength(1.0);
    //the conduit for the glyphs
    vtkPolyData polyplay = new vtkPolyData();
    polyplay.Initialize();
    polyplay.SetPoints(glyphLocations);
    polyplay.GetPointData().SetVectors(glyphVectors);
    polyplay.GetPointData().SetScalars(glyphScalars);
    //the glypher
    vtkGlyph3D glyphrep = new vtkGlyph3D();
    glyphrep.SetSourceConnection(cube.GetOutputPort());
    // The glyph output is released once the mapper has used it, which saves memory at the cost of
    // re-running the filter on each update.
    glyphrep.ReleaseDataFlagOn();
    glyphrep.SetInputData(polyplay);
    glyphrep.SetVectorModeToUseVector();
    glyphrep.SetScaleModeToScaleByVector();
    glyphrep.SetColorModeToColorByScalar();
    // Point ids let a picked cell be traced back to its input point; pickPointCubeGlyphs instead
    // derives the index from the cell id.
    glyphrep.GeneratePointIdsOn();
    glyphrep.OrientOn();
    //the updater
    glyphMapper.SetInputConnection(glyphrep.GetOutputPort());
    //set the lookup table by specifying colours and the range that will be associated with them.
    glyphMapper.SetLookupTable(glyphColorTable);
    glyphMapper.SetScalarRange(0.0, glyphColorTable.GetNumberOfColors());
    //if default slab thickness is reduced
    if (model.getClippingBounds().getClipGlyphs() && model.getClippingBounds().isReduced()) {
      glyphMapper.SetClippingPlanes(model.getClippingBounds().getClippingPlanes());
    }
    glyphActor.SetMapper(glyphMapper);
    model.getCanvas().GetRenderer().AddActor(glyphActor);
  }
  // VTK pipeline for cross Pareto glyph rendering
  public void initializeCrossParetoGlyphs() {
    // An empty index array starts the pipeline with no Pareto markers.
    int[] initialPareto = {};
    updateParetoGlyphs(initialPareto);
    vtkLineSource line = new vtkLineSource();
    // The source line runs from -0.05 to 0.05 on x, a length of 0.1 before it is scaled and
    // oriented by each vector.
    line.SetPoint1(-0.05, 0.0, 0.0);
    line.SetPoint2(0.05, 0.0, 0.0);
    //conduit for glyph
    vtkPolyData parpolyplay = new vtkPolyData();
    parpolyplay.SetPoints(paretoLocations);
    parpolyplay.GetPointData().SetVectors(paretoVectors);
    //glyph generator
    vtkGlyph3D parglyph = new vtkGlyph3D();
    parglyph.SetSourceConnection(line.GetOutputPort());
    parglyph.SetInputData(parpolyplay);
    parglyph.SetVectorModeToUseVector();
    parglyph.SetScaleModeToScaleByVector();
    parglyph.GeneratePointIdsOn();
    parglyph.OrientOn();
    parglyph.Update();
    vtkPolyDataMapper paretoMapper = new vtkPolyDataMapper();
    paretoMapper.SetInputConnection(parglyph.GetOutputPort());
    paretoActor.SetMapper(paretoMapper);
    // A failure to set the line width is printed, and the markers still get added.
    try {
      paretoActor.GetProperty().SetLineWidth(4.0f);
    } catch (Exception e) {
      System.out.println("3D Pareto Caste " + e.getMessage());
    }
    // Markers are not pickable, so clicks pass through to the cube glyphs underneath.
    paretoActor.SetPickable(0);
    model.getCanvas().GetRenderer().AddActor(paretoActor);
  }
  // VTK pipeline for dot Pareto glyph rendering
  public void initializeDotParetoGlyphs() {
    int[] initialPareto = {};
    updateParetoGlyphs(initialPareto);
    vtkCubeSource cube = new vtkCubeSource();
    cube.SetYLength(1.0);
    cube.SetXLength(1.0);
    cube.SetZLength(1.0);
    //conduit for glyph
    vtkPolyData parpolyplay = new vtkPolyData();
    parpolyplay.SetPoints(paretoLocations);
    parpolyplay.GetPointData().SetVectors(paretoVectors);
    //glyph generator
    vtkGlyph3D parglyph = new vtkGlyph3D();
    parglyph.SetSourceConnection(cube.GetOutputPort());
    parglyph.SetInputData(parpolyplay);
    parglyph.SetVectorModeToUseVector();
    parglyph.SetScaleModeToScaleByVector();
    parglyph.GeneratePointIdsOn();
    parglyph.OrientOn();
    parglyph.Update();
    vtkPolyDataMapper parspikeMapper = new vtkPolyDataMapper();
    parspikeMapper.SetInputConnection(parglyph.GetOutputPort());
    // A fresh actor is created each time, and the field then refers to the new one.
    paretoActor = new vtkActor();
    paretoActor.SetMapper(parspikeMapper);
    paretoActor.SetPickable(0);
    model.getCanvas().GetRenderer().AddActor(paretoActor);
  }
  /**
   * Picking function for brushing and other glyph plot usability support.
   * @param e The MouseEvent that triggered this action
   */
  public void pickPointCubeGlyphs(MouseEvent e) {
    vtkCellPicker cellpicker = new vtkCellPicker();
    cellpicker.SetTolerance(0.005);
    // Swing measures y downward and VTK display y upward, so y is flipped; for example, a click at
    // y 100 on a 600-high canvas is picked at 500.
    cellpicker.Pick(e.getX(), model.getCanvas().getSize().height - e.getY(), 0.0, model.getCanvas().GetRenderer());
    int cellSelected = (int) cellpicker.GetCellId();
    // each cube glyph has six cells
    Float id = new Float(Math.floor(cellSelected / 6.0F));
    // Branches are tested in order, so a double left click on empty space (cell -1) fails the
    // first four and ends in the last branch, which clears the selected point.
    if ((cellSelected != -1) && (e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() == 2)) {
      displayPointInfo(id.intValue());
    } else if ((cellSelected != -1) && (e.isMetaDown())) {
      // The annotation popup receives a 1-based design index, one more than the glyph index.
      new AnnotationsPopup(getMappingPanel(), e.getX(), e.getY(), model.getDesignSpace(), id.intValue() + 1,
          (JComponent)model.getCanvas().getParent());
    } else if ((cellSelected != -1) && (e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() == 1)
        && (e.isControlDown())) {
      VisualizationLogger.writeToLog("Group selection");
      // A control-click on a glyph toggles that glyph in the group selection and tells listeners
      // about the change.
      model.getDesignSpace().toggleGroupSelection(id.intValue());
      model.getDesignSpace().notifyListenersofPickingOperation("GroupSelect");
    } else if ((e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() == 1) && (!e.isControlDown())) {
      // Listeners are notified only when a group selection existed, so a plain click with nothing
      // selected sends no event.
      if (model.getDesignSpace().getGroupSelectedPoints().length != 0) {
        model.getDesignSpace().removeAllSelectedGroupPoints();
        model.getDesignSpace().notifyListenersofPickingOperation("GroupSelect");
      }
    } else if (e.getClickCount() == 2) {
      model.getDesignSpace().setSelectedIndex(-1);
      model.getDesignSpace().notifyListenersofPickingOperation("PointUnselect");
    }
  }
  /**
   * Helper method to add a scalar bar to the billboard for matching glyph plot scale.
   * @param index The index used for scaling.
   */
  public void addBillboardScalarBar(int index) {
    // A column whose type is not 1 gets discrete color entries instead; index -1 always gets the
    // continuous bar.
    if ((index != -1) && (model.getDesignSpace().getColumn(index).getType() != Column.FLOAT)) {
      addBillboardDiscreteColorValues(index);
      return;
    }
    vtkScalarBarActor scal = new vtkScalarBarActor();
    double[] minmax = getBillboardMinMax(index);
    // normalized 0 to 1
    minmax = new double[]{0.0, 1.0};
    vtkLookupTable vtktab = new vtkLookupTable();
    vtktab.SetNumberOfColors(33);
    // The first 33 colors are copied, so the current table must hold at least 33 entries.
    for (int i = 0; i < 33; i++) {
      vtktab.SetTableValue(i, glyphColorTable.GetTableValue(i));
    }
    vtktab.SetTableRange(minmax[0], minmax[1]);
    vtktab.Build();
    scal.SetLookupTable(vtktab);
    // With zero labels no numbers are drawn on the bar; it sits at the bottom-left, 20% of the
    // view wide and 5% high.
    scal.SetNumberOfLabels(0);
    scal.GetPositionCoordinate().SetCoordinateSystemToNormalizedViewport();
    scal.GetLabelTextProperty().SetFontSize(12);
    scal.SetOrientationToHorizontal();
    scal.SetWidth(.20);
    scal.SetHeight(.05);
    scal.GetPositionCoordinate().SetValue(.025, .015);
    // add scalar bar actor to the billboard
    model.getBillboard().AddItem(scal);
  }
	/*
	 * Draws two overlays onto the model's VTK renderer for a 3D glyph plot: small cubes marking a
	 * chosen set of designs, and annotation symbols, connecting lines and arrow heads built from the
	 * model's annotation groups. Every overlay turns a design index into x, y, z through the
	 * subclass's getSpatialPosition. initializeCustomPoints builds one glyph pipeline over the shared
	 * customLocations and customVectors arrays. refreshCustomPoints later rewrites those arrays in
	 * place, so the same actor redraws without being rebuilt. refreshAnnotations removes every
	 * annotation actor it added on the previous call and rebuilds them group by group, and the model
	 * must be set before any of these methods run.
	 */
	/**
	 * @abstract The getSpatialPosition method returns the 3d location for
	 *           design in the live design space.
	 * @param design
	 *            index of design in original design space
	 * @return the x, y and z position of the design
	 */
	public abstract float[] getSpatialPosition(int design);

	/**
	 * The flag is private and this class never changes it, so it stays true unless a subclass path
	 * outside these methods resets it.
	 */
	public boolean isNotDestroyed() {
		return notDestroyed;
	}

	public abstract void addCustomToolbarButtons();

	/**
	 * Does nothing here; a subclass can override it.
	 */
	public void attractorUpdate(){}
	
	public MouseAdapter getPickListener() {
		return pickListener;
	}
	
	/**
	 * Initialize the custom points in the plot
	 */
	protected void initializeCustomPoints() {
		// Add the custom controlSet actors if any
		int[] initialCustom = new int[0];
		// Refreshing with no indices first empties both arrays and gives the vector array three
		// components before the poly data below binds them.
		refreshCustomPoints(initialCustom);

		// Base edge of 0.025, later multiplied by the length of each point's vector.
		vtkCubeSource cube = new vtkCubeSource();
		cube.SetXLength(0.025);
		cube.SetYLength(0.025);
		cube.SetZLength(0.025);

		// The poly data wraps the shared arrays themselves, so a later refreshCustomPoints call
		// that rewrites them changes what this pipeline draws without building a new one.
		vtkPolyData parpolyplay = new vtkPolyData();
		parpolyplay.SetPoints(customLocations);
		parpolyplay.GetPointData().SetVectors(customVectors);

		vtkGlyph3D parglyph = new vtkGlyph3D();
		parglyph.SetSourceConnection(cube.GetOutputPort());
		parglyph.SetInputData(parpolyplay);

		// Scaling by vector sizes each cube by its vector's length, and OrientOff keeps the cubes
		// axis-aligned instead of turning them along that vector.
		parglyph.SetVectorModeToUseVector();
		parglyph.SetScaleModeToScaleByVector();
		parglyph.GeneratePointIdsOn();
		parglyph.OrientOff();
		parglyph.Update();

		vtkPolyDataMapper paretoMapper = new vtkPolyDataMapper();
		paretoMapper.SetInputConnection(parglyph.GetOutputPort());

		customActor.SetMapper(paretoMapper);
		try {
			customActor.GetProperty().SetLineWidth(4);
		} catch (Exception e) {
			System.out.println("Random vtk glyph plot bug : customActor");
		}
		// Not pickable, so picking in the plot ignores these markers.
		customActor.SetPickable(0);
		// Needs the model and its canvas to exist already, so the model has to be assigned before
		// this is called.
		model.getCanvas().GetRenderer().AddActor(customActor);
	}

	/**
	 * The refreshCustomPoints method creates points on the visualizations for the
	 * custom set or updates existing points locations.
	 * 
	 * @param points
	 *            int array indices that will be updated on the plot
	 */
	public void refreshCustomPoints(int[] points) {
		// Set the position and size of the custom points
		float scalePar = (float) (model.getGlyphScale()[1] / 100.0) + 0.005f;

		// The size value is glyphScale[1]/100 + 0.005; for glyphScale[1] = 50 each tuple is
		// (0.505, 0.505, 0.505). Initialize drops all earlier points, so designs left out of the
		// new array lose their markers, and the component count is set again right after.
		customLocations.Initialize();
		customVectors.Initialize();
		customVectors.SetNumberOfComponents(3);

		// Add this custom points in the visualization
		for (int i = 0; i < points.length; i++) {
			// Point i and vector tuple i are written at the same index, so each marker's position
			// and size stay paired.
			float[] position = getSpatialPosition(points[i]);
			customLocations.InsertPoint(i, position[0], position[1], position[2]);
			customVectors.InsertTuple3(i, scalePar, scalePar, scalePar);
		}

		// Squeeze trims spare capacity; Modified then marks both arrays changed so the glyph
		// pipeline from initializeCustomPoints re-executes at the next render.
		customLocations.Squeeze();
		customVectors.Squeeze();

		customLocations.Modified();
		customVectors.Modified();
	}

	/**
	 * Clears the markers by refreshing with no indices; the actor stays in the renderer and simply
	 * draws zero glyphs.
	 */
	public void removeCustomPoints() {
		int[] empty = new int[0];
		refreshCustomPoints(empty);
	}
	
	

	public abstract boolean addFindProjection();

	/**
	 * The refreshAnnotations method uses the annotation group to show different
	 * symbols in the plot
	 */
	public void refreshAnnotations(boolean render) {
		// Create the collections on first use
		if (annotationSymbols == null)
			annotationSymbols = new vtkActorCollection();
		if (annotationLabels == null)
			annotationLabels = new vtkActor2DCollection();
		if (annotationArrows == null)
			annotationArrows = new vtkActorCollection();
		// The early return below skips locking and rendering only when there is nothing to draw
		// and nothing left over from an earlier call.
		AnnotationHelper helper = model.getDesignSpace().getAnnotationHelper();
		final Vector<AnnotationGroup> groups = helper.getAnnotationGroups();
		// Nothing to show and nothing to remove
		if ((groups.size() == 0) && (annotationSymbols.GetNumberOfItems() == 0)
				&& (annotationLabels.GetNumberOfItems() == 0)
				&& (annotationArrows.GetNumberOfItems() == 0))
			return;

		// Remove annotations that exist
		model.getCanvas().LockCanvas();
		// Removal runs under the canvas lock. Each InitTraversal resets the cursor so GetNextActor
		// walks the collection from its start, and the collections are emptied only after all
		// their actors have left the renderer.
		annotationSymbols.InitTraversal();
		for (int i = 0; i < annotationSymbols.GetNumberOfItems(); i++)
			model.getCanvas().GetRenderer().RemoveActor(annotationSymbols.GetNextActor());
		annotationLabels.InitTraversal();
		for (int i = 0; i < annotationLabels.GetNumberOfItems(); i++)
			model.getCanvas().GetRenderer().RemoveActor(annotationLabels.GetNextActor2D());
		annotationArrows.InitTraversal();
		for (int i = 0; i < annotationArrows.GetNumberOfItems(); i++)
			model.getCanvas().GetRenderer().RemoveActor(annotationArrows
					.GetNextActor());
		annotationSymbols.RemoveAllItems();
		annotationLabels.RemoveAllItems();
		annotationArrows.RemoveAllItems();
		model.getCanvas().UnLockCanvas();

		// This render shows the cleared scene; the render at the end shows the rebuilt one.
		if (render) {
			model.getCanvas().GetRenderer().Render();
		}

		// Add annotations for every group
		for (AnnotationGroup group : groups) {
			final int symbol = group.getSymbol();
			final Color color = group.getColor();
			final boolean filled = group.isFilled();
			final int labelSize = model.getAnnotationLabelSize();
			final boolean visibility = group.isVisibility();
			final boolean lineVisibility = group.isLineVisibility();
			final int arrowVisibility = group.getArrowVisibility();
			Vector<Annotation> annotations = group.getAnnotations();
			// A group with a regression is drawn only while curves are shown, so with curves off
			// it draws nothing. In this branch symbols and labels also need the model's annotation
			// visibility, while lines and arrows depend only on the group's own flags.
			if (this.model.isShowCurves() && group.hasRegression()) {
				if (group.getFitMethod() != AnnotationGroup.NOFIT) {
					// sort the annotations by their plotted value on the first axis
					Collections.sort(annotations, new Comparator() {
						// Orders annotations by the value each design shows on the first mapped
						// axis, computed from that axis's bounds. Sorting happens before the
						// indices are read, so lines and arrows then join designs in that order
						// rather than in annotation order.
						public int compare(Object o1, Object o2) {
							Annotation a1 = (Annotation) o1;
							Annotation a2 = (Annotation) o2;
							// Annotation indices run one above design indices: annotation index 5
							// refers to design 4.
							int index1 = a1.getIndex() - 1;
							int index2 = a2.getIndex() - 1;
							Float f1 = getValuePlotted(model.getMapping()[0],
									index1, model.getAxes().getBounds(0)[0],
									model.getAxes().getBounds(0)[1]);
							Float f2 = getValuePlotted(model.getMapping()[0],
									index2, model.getAxes().getBounds(0)[0],
									model.getAxes().getBounds(0)[1]);
							return f1.compareTo(f2);
						}
					});
				}
				if (group.getFitMethod() == AnnotationGroup.NOFIT || group.getFitMethod() != AnnotationGroup.NOFIT) {
					// indices[j] and annotationLabels[j] describe the same annotation. This local
					// String array hides the field of the same name, so the field's collection is
					// not touched here.
					int[] indices = new int[annotations.size()];
					String[] annotationLabels = new String[annotations.size()];
					for (int j = 0; j < annotations.size(); j++) {
						indices[j] = annotations.get(j).getIndex() - 1;
						annotationLabels[j] = annotations.get(j).getAnnotation();
					}
					// add symbols
					if (model.isAnnotationVisibility())
						addAnnotationSymbols(indices, symbol, color, filled,
								labelSize, visibility, arrowVisibility);
					// add labels
					if (group.isLabelVisibility() && model.isAnnotationVisibility())
						addAnnotationLabels(indices, annotationLabels, color,
								labelSize, visibility);
					// add lines
					addAnnotationLines(indices, color, visibility, lineVisibility);
					// add arrows
					addAnnotationArrows(indices, color, visibility,
							lineVisibility, arrowVisibility);
				}
			}
			// A group without a regression follows the model's annotation visibility alone. When
			// it is on, symbols are always drawn, labels follow the group's label flag, and lines
			// and arrows follow the group's line and arrow settings.
			if (model.isAnnotationVisibility() && !group.hasRegression()) {
				if (group.getFitMethod() != AnnotationGroup.NOFIT) {
					// sort the annotations by their plotted value on the first axis
					Collections.sort(annotations, new Comparator() {
						// Same ordering as the regression branch: by plotted value on the first
						// mapped axis.
						public int compare(Object o1, Object o2) {
							Annotation a1 = (Annotation) o1;
							Annotation a2 = (Annotation) o2;
							int index1 = a1.getIndex() - 1;
							int index2 = a2.getIndex() - 1;
							Float f1 = getValuePlotted(model.getMapping()[0],
									index1, model.getAxes().getBounds(0)[0],
									model.getAxes().getBounds(0)[1]);
							Float f2 = getValuePlotted(model.getMapping()[0],
									index2, model.getAxes().getBounds(0)[0],
									model.getAxes().getBounds(0)[1]);
							return f1.compareTo(f2);
						}
					});
				}
				
				int[] indices = new int[annotations.size()];
				String[] annotationLabels = new String[annotations.size()];
				for (int j = 0; j < annotations.size(); j++) {
					indices[j] = annotations.get(j).getIndex() - 1;
					annotationLabels[j] = annotations.get(j).getAnnotation();
				}
				// add symbols
				addAnnotationSymbols(indices, symbol, color, filled, labelSize,
						visibility, arrowVisibility);
				// add labels
				if (group.isLabelVisibility())
					addAnnotationLabels(indices, annotationLabels, color, labelSize,
							visibility);
				// add lines
				addAnnotationLines(indices, color, visibility, lineVisibility);
				// add arrows
				addAnnotationArrows(indices, color, visibility, lineVisibility,
						arrowVisibility);
			}
		}
		// Renders through the canvas so the rebuilt annotations appear.
		if (render)
			model.getCanvas().Render();
	}

	private void addAnnotationArrows(int[] indices, Color color,
			boolean visibility, boolean lineVisibility, int arrowVisibility) {
		// arrowVisibility 0 draws no heads, 1 draws one only on the segment ending at the last
		// index, and 2 draws one on every segment; heads also need the group and its lines to be
		// visible.
		if (!visibility || !lineVisibility || arrowVisibility == AnnotationGroup.NOARROWS)
			return;
		// Designs outside the current plot are skipped, and the binary search relies on
		// designsInPlot returning indices in ascending order. Heads take the model's annotation
		// line colour, not the group colour.
		int[] desingsOfPlot = designsInPlot();
		double[] arrowColor = model.getAnnotationLineColor(); // rgb always

		vtkConeSource cone = new vtkConeSource();
		cone.SetResolution(4);
		cone.SetHeight(0.02);
		cone.SetRadius(0.02);

		vtkPoints arrowPoints = new vtkPoints();
		vtkFloatArray arrowVectors = new vtkFloatArray();
		arrowVectors.SetNumberOfComponents(3);
		vtkFloatArray arrowScalars = new vtkFloatArray();
		arrowScalars.SetNumberOfComponents(1);

		// (-1, -1, -1) means no earlier visible design, so the first visible design only sets the
		// start point; a position with any coordinate exactly -1 is treated the same way. A
		// skipped design does not break the chain, because the next visible design joins the last
		// visible one.
		float[] oldPosition = new float[] { -1.0f, -1.0f, -1.0f };
		for (int i = 0; i < indices.length; i++) {
			if (BinarySearch.getInd(desingsOfPlot, indices[i]) == -1)
				continue;
			float[] position = getSpatialPosition(indices[i]);
			if ((oldPosition[0] != -1) && (oldPosition[1] != -1)
					&& (oldPosition[2] != -1)) {
				float xChange, yChange, zChange, dist, scale;
				xChange = position[0] - oldPosition[0];
				yChange = position[1] - oldPosition[1];
				zChange = position[2] - oldPosition[2];
				dist = (float) Math.sqrt(Math.pow(xChange, 2)
						+ Math.pow(yChange, 2) + Math.pow(zChange, 2));
				// place the cone tip just before the design
				scale = (float) 0.02 / dist;
				// Example: from (0, 0, 0) to (0.1, 0, 0), dist is 0.1 and scale is 0.2, so the
				// cone sits at (0.08, 0, 0), 0.02 short of the design, which equals the cone
				// height. With mode 1, a head appears only if the final entry of indices is itself
				// in the plot.
				if ((arrowVisibility == AnnotationGroup.ALLARROWS)
						|| ((arrowVisibility == AnnotationGroup.LASTARROW) && (i == (indices.length - 1)))) {
					arrowPoints.InsertNextPoint(position[0] - scale * xChange,
							position[1] - scale * yChange, position[2] - scale
									* zChange);
					// The full segment direction orients the cone so it points toward the later
					// design.
					arrowVectors.InsertNextTuple3(position[0] - oldPosition[0],
							position[1] - oldPosition[1], position[2]
									- oldPosition[2]);
					arrowScalars.InsertNextTuple1(1.0);
				}
			}
			oldPosition = position;
		}

		vtkPolyData arrowPolyData = new vtkPolyData();
		arrowPolyData.Initialize();
		arrowPolyData.SetPoints(arrowPoints);
		arrowPolyData.GetPointData().SetVectors(arrowVectors);

		vtkGlyph3D arrowGlyphs = new vtkGlyph3D();
		arrowGlyphs.ReleaseDataFlagOn();
		arrowGlyphs.SetSourceConnection(cone.GetOutputPort());
		arrowGlyphs.SetInputData(arrowPolyData);
		arrowGlyphs.SetVectorModeToUseVector();

		vtkPolyDataMapper arrowMapper = new vtkPolyDataMapper();
		arrowMapper.SetInputConnection(arrowGlyphs.GetOutputPort());

		vtkActor arrowActor = new vtkActor();
		arrowActor.SetMapper(arrowMapper);
		try {
			arrowActor.GetProperty().SetColor(arrowColor);
		} catch (Exception e) {
			System.out.println("3D Arrow Actor Caste " + e.getMessage());
		}
		arrowActor.SetPickable(0);
		// Recorded here so the next refreshAnnotations removes this actor from the renderer.
		annotationArrows.AddItem(arrowActor);
		model.getCanvas().GetRenderer().AddActor(arrowActor);
	}

	private void addAnnotationLines(int[] indices, Color color,
			boolean visibility, boolean lineVisibility) {
		if (!visibility || !lineVisibility)
			return;
		int[] desingsOfPlot = designsInPlot();

		// Scales the group colour from 0–255 to VTK's 0–1 range: a channel of 255 becomes 1.0 and
		// 128 becomes about 0.502.
		double[] arrowColor = new double[] {
				(double) color.getRed() / (double) 255,
				(double) color.getGreen() / (double) 255,
				(double) color.getBlue() / (double) 255 };

		// A unit segment along x; once scaled by the vector's length and turned along it, each
		// glyph reaches exactly from the earlier design to the later one.
		vtkLineSource lineSource = new vtkLineSource();
		lineSource.SetPoint1(new double[] { 0.0, 0.0, 0.0 });
		lineSource.SetPoint2(new double[] { 1.0, 0.0, 0.0 });

		vtkPoints points = new vtkPoints();
		vtkFloatArray vectors = new vtkFloatArray();
		vectors.SetNumberOfComponents(3);
		vtkFloatArray scalars = new vtkFloatArray();
		scalars.SetNumberOfComponents(1);

		float[] oldPosition = new float[] { -1.0f, -1.0f, -1.0f };
		for (int i = 0; i < indices.length; i++) {
			if (BinarySearch.getInd(desingsOfPlot, indices[i]) == -1)
				continue;
			float[] position = getSpatialPosition(indices[i]);
			if ((oldPosition[0] != -1) && (oldPosition[1] != -1)
					&& (oldPosition[2] != -1)) {
				points.InsertNextPoint(oldPosition[0], oldPosition[1],
						oldPosition[2]);
				vectors.InsertNextTuple3(position[0] - oldPosition[0],
						position[1] - oldPosition[1], position[2] - oldPosition[2]);
				scalars.InsertNextTuple1(1.0);
			}
			oldPosition = position;
		}

		vtkPolyData polyplay = new vtkPolyData();
		polyplay.Initialize();
		polyplay.SetPoints(points);
		polyplay.GetPointData().SetVectors(vectors);

		vtkGlyph3D glyphrep = new vtkGlyph3D();
		glyphrep.ReleaseDataFlagOn();
		glyphrep.SetSourceConnection(lineSource.GetOutputPort());
		glyphrep.SetInputData(polyplay);
		glyphrep.SetVectorModeToUseVector();
		glyphrep.SetScaleModeToScaleByVector();

		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection(glyphrep.GetOutputPort());

		vtkActor actor = new vtkActor();
		actor.SetMapper(mapper);
		try {
			actor.GetProperty().SetColor(arrowColor);
			// Line width comes from the model, so every group's lines share the same thickness.
			actor.GetProperty().SetLineWidth(
					model.getAnnotationLineThickness());
		} catch (Exception e) {
			System.out.println("3D Annotation Arrows Caste " + e.getMessage());
		}
		actor.SetPickable(0);
		annotationArrows.AddItem(actor);
		model.getCanvas().GetRenderer().AddActor(actor);
	}

	private void addAnnotationSymbols(int[] indices, int symbol, Color color,
			boolean filled, int labelSize, boolean visibility, int arrowVisibility) {
		if (!visibility)
			return;
		// Each visible design gets one point with vector (1, 1, 1). Rotation is off, so the shape
		// from getAnnotationSymbol keeps its own orientation, and its size follows labelSize.
		int[] desingsOfPlot = designsInPlot();
		vtkPoints points = new vtkPoints();
		vtkFloatArray vectors = new vtkFloatArray();
		vectors.SetNumberOfComponents(3);
		vtkFloatArray scalars = new vtkFloatArray();
		scalars.SetNumberOfComponents(1);
		for (int i = 0; i < indices.length; i++) {
			if (BinarySearch.getInd(desingsOfPlot, indices[i]) == -1)
				continue;
			float[] position = getSpatialPosition(indices[i]);
			points.InsertNextPoint(position[0], position[1], position[2]);
			vectors.InsertNextTuple3(1, 1, 1);
			scalars.InsertNextTuple1(1.0);
		}
		vtkPolyData polyplay = new vtkPolyData();
		polyplay.Initialize();
		polyplay.SetPoints(points);
		polyplay.GetPointData().SetVectors(vectors);
		vtkCubeSource cube = new vtkCubeSource();
		cube.SetYLength(0.002 * labelSize);
		cube.SetXLength(0.002 * labelSize);
		cube.SetZLength(0.002 * labelSize);

		vtkGlyph3D glyphrep = new vtkGlyph3D();
		glyphrep.ReleaseDataFlagOn();
		glyphrep.SetSourceData(getAnnotationSymbol(symbol, labelSize));
		glyphrep.SetInputData(polyplay);
		glyphrep.SetVectorModeToVectorRotationOff();
		glyphrep.SetScaleModeToScaleByScalar();

		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection(glyphrep.GetOutputPort());

		vtkActor actor = new vtkActor();
		actor.SetMapper(mapper);
		// Symbol 3 keeps the default surface and lighting. Every other symbol gets width-2 edges
		// and full ambient, diffuse and specular light, and is drawn as wireframe when it is not
		// filled.
		if (symbol != 3) {
			try {
				if (!filled)
					actor.GetProperty().SetRepresentationToWireframe();
				actor.GetProperty().SetLineWidth(2.0f);
				actor.GetProperty().SetAmbient(1.0);
				actor.GetProperty().SetDiffuse(1.0);
				actor.GetProperty().SetSpecular(1.0);
			} catch (Exception e) {
				System.out.println("3D Circle Symbol Cast " + e.getMessage());
			}
		}
		try {
			actor.GetProperty().SetColor(
					new double[] {
							(double) color.getRed() / (double) 255,
							(double) color.getGreen() / (double) 255,
							(double) color.getBlue() / (double) 255 });
		} catch (Exception e) {
			System.out.println("3D Annotation Actor Caste " + e.getMessage());
		}
		actor.SetPickable(0);
		annotationSymbols.AddItem(actor);
		model.getCanvas().GetRenderer().AddActor(actor);
	}

	public void addBillboardDiscreteColorValues(int index) {
		
		 // Builds one legend entry per discrete value of the column at index and appends each
		 // entry to the model's billboard.
		 String[] listValues = model.getDesignSpace().getColumn(index).getListValues();
		 vtkTextMapper[] textMappers = new vtkTextMapper[listValues.length];
		 vtkActor2D[] textSelectedActors = new vtkActor2D[listValues.length];
		 vtkTextProperty[] textProp = new vtkTextProperty[listValues.length];
		 vtkCubeSource[] square = new vtkCubeSource[listValues.length];
		
		 vtkPolyDataMapper2D[] colormappers = new
		 vtkPolyDataMapper2D[listValues.length];
		 vtkActor2D[] colorSquares = new vtkActor2D[listValues.length];
		
		 // Entries are 0.02 apart unless they would span more than 0.97 of the viewport. Ten
		 // values give 0.02; a hundred give 0.0097, which puts the top entry near 0.03 + 99 ×
		 // 0.0097 ≈ 0.99.
		 double stepSize = Math.min(0.97/listValues.length,0.02);
		 for(int i=0; i < listValues.length; i++)
		 {
			 // add text labels to legend
			 textMappers[i] = new vtkTextMapper();
			 textMappers[i].SetInput(listValues[i]);
		
			 textProp[i] = new vtkTextProperty();
			 textProp[i].SetFontSize(12);
			 textProp[i].SetBold(1);
			 textProp[i].SetShadow(1);
		
			 textProp[i].SetJustificationToRight();
			 textProp[i].SetVerticalJustificationToTop();
		
			 // Spreads the values over colour-table entries 0 to 32: with three values, i = 0, 1
			 // and 2 map to entries 0, 16 and 32.
			 double value = (double) i / (double) (listValues.length - 1) * 32.0;
			 textProp[i].SetColor(this.glyphColorTable.GetTableValue((int) value));
		
			 setFontType(textProp[i]);
		
			 textMappers[i].SetTextProperty(textProp[i]);
		
			 textSelectedActors[i] = new vtkActor2D();
			 textSelectedActors[i].GetPositionCoordinate()
					.SetCoordinateSystemToNormalizedViewport();
			 textSelectedActors[i].SetMapper(textMappers[i]);
			
			 //	 set normalized location
			 double controlStep = i * stepSize;
			 double x = 0.99;
			 double y = 0.03 + controlStep;
			 // Each label is right-justified at x = 0.99 and top-aligned at y = 0.03 + i ×
			 // stepSize in normalized viewport coordinates, so later values stack upward.
			 textSelectedActors[i].GetPositionCoordinate().SetValue(x, y);
			 model.getBillboard().AddItem(textSelectedActors[i]);
		
			 // Add color squares
			 square[i] = new vtkCubeSource();
			 // A unit cube drawn in 2D; each square is placed at normalized display position
			 // (0.05, 0.05) and coloured red.
			 square[i].SetXLength(1);
			 square[i].SetYLength(1);
			 square[i].SetZLength(1);
			
			 colormappers[i] = new vtkPolyDataMapper2D();
			 colormappers[i].SetInputConnection(square[i].GetOutputPort());
			 colorSquares[i] = new vtkActor2D();
			 colorSquares[i].SetMapper(colormappers[i]);
			
			 colorSquares[i].GetPositionCoordinate().SetCoordinateSystemToNormalizedDisplay();
						
			 colorSquares[i].GetPositionCoordinate().SetValue(0.05,0.05);
		
			 colorSquares[i].GetProperty().SetColor(new double[] { 1, 0, 0 });
			 model.getBillboard().AddItem(colorSquares[i]);
		

		 }
	

	}
	/*
	 * Draws overlay geometry on a glyph plot's VTK renderer: wireframe cubes around group-selected
	 * designs, text labels beside chosen points, and, for designs with uncertainty columns, range
	 * boxes with error bars and an optional box where all ranges overlap. Each refresh method first
	 * removes the actors it added last time, which are kept in its own vtkActorCollection. It then
	 * builds point, vector and scalar arrays for the designs returned by designsInPlot(), passes them
	 * through vtkGlyph3D and adds new actors to the renderer of model.getCanvas(). Range values are
	 * converted into the normalized 0..1 space that the six clipping planes bound, and renderer edits
	 * sit inside LockCanvas/UnLockCanvas pairs.
	 */
	/** This functions retrieves a vtkPolyData that represents the desired glyph type-symbol
	 *  for annotation labels or group selection
	 * 
	 * @param symbol - the type of the symbol: Cube(0), Sphere(3), rotated cone(2), otherwise a pair of cones
	 * @param labelSize - the size of the symbol
	 * @return the representation symbol as vtkPolyData
	 */
	private vtkPolyData getAnnotationSymbol(int symbol,int labelSize){
				
		// Every shape is sized from labelSize by the factor 0.002, so labelSize 15 gives a cube
		// edge of 0.03 and a sphere radius of 0.03.
		if( symbol == AnnotationGroup.SQUARESYMBOL ){
		
			vtkCubeSource cube = new vtkCubeSource();
			cube.SetYLength( 0.002*labelSize );
			cube.SetXLength( 0.002*labelSize );
			cube.SetZLength( 0.002*labelSize );
			
			cube.Update();
			return cube.GetOutput();		
		}else if( symbol == AnnotationGroup.CIRCLESYMBOL ){
			
			vtkSphereSource sphere = new vtkSphereSource();
			sphere.SetRadius( 0.002*labelSize );
			
			sphere.Update();
			return sphere.GetOutput();
			
		}else if( symbol == AnnotationGroup.TRIANGLESYMBOL ){
				
			// A resolution of 4 gives the cone a four-sided pyramid base.
			vtkConeSource cone = new vtkConeSource();
			cone.SetResolution( 4 );
			cone.SetHeight( 0.002*labelSize );
			cone.SetRadius( 0.002*labelSize );
			
			vtkTransform transform = new vtkTransform();
			transform.Identity();
			// vtkConeSource points along +x by default, and a 90 degree turn about z makes this
			// cone point along +y.
			transform.RotateZ(90);
			
			vtkTransformPolyDataFilter filter = new vtkTransformPolyDataFilter();
			filter.SetTransform(transform);
			filter.SetInputConnection( cone.GetOutputPort() );
			
			filter.Update();
			return filter.GetOutput();
			
		}else{
			
			// Any symbol other than 0, 2 or 3 falls through to here, including negative values.
			vtkConeSource cone = new vtkConeSource();
			cone.SetResolution( 4 );
			cone.SetHeight( 0.002*labelSize );
			cone.SetRadius( 0.002*labelSize );
			
			vtkPoints points = new vtkPoints();
			vtkFloatArray vectors = new vtkFloatArray();
			vectors.SetNumberOfComponents( 3 );
			vtkFloatArray scalars = new vtkFloatArray();
			scalars.SetNumberOfComponents(1);
			
			//Create points to glyph
			points.InsertNextPoint( 0, -0.001*labelSize, 0 );
			// Each cone is placed half a symbol height from the origin and aimed away from it, so
			// the two cones form a double arrow along y; for labelSize 10 they sit at y = -0.01
			// and y = 0.01.
			vectors.InsertNextTuple3(0,-1,0);
			points.InsertNextPoint( 0, 0.001*labelSize, 0 );
			vectors.InsertNextTuple3(0,1,0);
			
			//Create VTKData
			vtkPolyData polyplay = new vtkPolyData();
			polyplay.Initialize();
			polyplay.SetPoints( points );
			polyplay.GetPointData().SetVectors( vectors );
			
			//Create Glyph Representation
			vtkGlyph3D glyphrep = new vtkGlyph3D();
			glyphrep.ReleaseDataFlagOn();
			glyphrep.SetSourceConnection(cone.GetOutputPort());
			glyphrep.SetInputData( polyplay );
			glyphrep.SetVectorModeToUseVector();
			glyphrep.SetScaleModeToScaleByScalar();
			
			glyphrep.Update();
			return glyphrep.GetOutput();
		}
	} 
	
	/** This functions builds annotation labels as vtkTextMappers next to the selected points. 
	 * 
	 * @param indices - the indices of the selected points
	 * @param annotations - The annotation that should be displayed for each selected point
	 * @param color - the color of the annotation
	 * @param labelSize - the size of the annotation labels
	 * @param visibility -  Determines if the labels should be displayed or not
	 */
	private void addAnnotationLabels(int[] indices, String[] annotations, Color color, int labelSize, boolean visibility){
						
		if(!visibility ){ 
			return; 
		}
		
		// getInd below is a binary search, which relies on designsInPlot() returning indices in
		// ascending order.
		int[] desingsOfPlot = designsInPlot();
		
		// The canvas stays locked for the whole loop because every visible label adds an actor to
		// the renderer.
		model.getCanvas().LockCanvas();
		
		//Create text actors
		for (int i = 0; i < indices.length; i++){	
					
			// Selected points that are not drawn in this plot get no label, so annotations[i] is
			// read only for indices found in designsInPlot().
			if( BinarySearch.getInd( desingsOfPlot, indices[i] )  !=  -1 ){
							
				float[] position = getSpatialPosition(indices[i]);
			
				// TextMapper for the label
				vtkTextMapper annotationMapper = new vtkTextMapper();	
				annotationMapper.SetInput( annotations[i] );
				
				// Properties for the label
				vtkTextProperty annotationProp = new vtkTextProperty();
				annotationProp.SetFontSize( labelSize );	
				// java.awt.Color channels run from 0 to 255 and VTK expects 0 to 1, so each
				// channel is divided by 255; a red of 128 becomes about 0.502.
				annotationProp.SetColor( new double[]{ (double)color.getRed()/255 , (double)color.getGreen()/255 , 
						(double)color.getBlue()/255 } );
				annotationProp.BoldOn();
				setFontType(annotationProp);
				annotationMapper.SetTextProperty(annotationProp);
			
				//Actor for the label placement and representation
				vtkActor2D annotationActor = new vtkActor2D();		
				annotationActor.SetMapper(annotationMapper);		
				
				// The label is shifted along x by half a symbol width, for example 0.012 for
				// labelSize 12, so it starts beside the point rather than on top of it.
				annotationActor.GetPositionCoordinate().SetValue( position[0] + 0.001*labelSize , 
						position[1] , position[2]  );			
				// World coordinates make the label follow the point as the camera moves, instead
				// of staying at a fixed place on screen.
				annotationActor.GetPositionCoordinate().SetCoordinateSystemToWorld();
				
				try{
					annotationActor.GetProperty().SetColor( new double[]{ (double)color.getRed()/255 , 
							(double)color.getGreen()/255 , (double)color.getBlue()/255 } );
				}catch(Exception e){
					System.out.println("3D Annotation Actor Caste "+e.getMessage() );
				}
				
				// Labels are made unpickable so that picking in the plot still hits the glyph
				// underneath.
				annotationActor.SetPickable(0);
				
				annotationLabels.AddItem(annotationActor);
				
				model.getCanvas().GetRenderer().AddActor(annotationActor);
				
			}
		}
		
		model.getCanvas().UnLockCanvas();
	}
	
	/** This functions updates, recreates and redraws the grouped selected design points
	 */
	public void refreshGroupSelectionPoints() {
		
		if( groupSelection == null )
			groupSelection = new vtkActorCollection(); 
		
		// Returns only when there is nothing selected and nothing drawn; an empty selection with
		// old actors still present goes on so the old cubes are removed.
		if( model.getDesignSpace().getGroupSelectedPoints().length == 0 && groupSelection.GetNumberOfItems() == 0 ) return;
		
		model.getCanvas().LockCanvas();
		
		// InitTraversal resets the collection cursor so that GetNextActor starts from the first
		// stored actor.
		groupSelection.InitTraversal();
		for (int i = 0; i < groupSelection.GetNumberOfItems(); i++)
			model.getCanvas().GetRenderer().RemoveActor( groupSelection.GetNextActor() );
		// The stored actors are dropped only after each one has left the renderer, otherwise they
		// would keep being drawn with no reference left to remove them.
		groupSelection.RemoveAllItems();
		
		model.getCanvas().UnLockCanvas();
				
		int[] desingsOfPlot = designsInPlot();	
		
		int[] indices = model.getDesignSpace().getGroupSelectedPoints();
		
		//Create points to glyph
		vtkPoints points = new vtkPoints(); 
		vtkFloatArray vectors = new vtkFloatArray();
		vectors.SetNumberOfComponents( 3 );
		vtkFloatArray scalars = new vtkFloatArray();
		scalars.SetNumberOfComponents(1);
		
		// Only selected designs that appear in this plot become glyph points; the vector and
		// scalar arrays grow in step with the points so that tuple k belongs to point k.
		for (int i = 0; i < indices.length; i++) {
			if( BinarySearch.getInd( desingsOfPlot, indices[i] ) != -1 ){
			
				float[] position = getSpatialPosition( indices[i] );
				points.InsertNextPoint(position[0],position[1],position[2]);
				// Rotation is switched off below, so this vector does not turn the cube; the
				// scalar 1 with scale-by-scalar keeps the size given by getAnnotationSymbol.
				vectors.InsertNextTuple3(1,1,1);
				scalars.InsertNextTuple1(1);
			}
		}
		
		//Create VTKData
		vtkPolyData polyplay = new vtkPolyData();	
		polyplay.Initialize();
		polyplay.SetPoints(points);
		polyplay.GetPointData().SetVectors(vectors);  
		polyplay.GetPointData().SetScalars(scalars);     
		
		//Create Glyph Representation
		vtkGlyph3D glyphrep = new vtkGlyph3D();
		glyphrep.ReleaseDataFlagOn();
		// Symbol 0 with size 15 puts a cube with an edge of 0.03 around each selected point.
		glyphrep.SetSourceData( getAnnotationSymbol(0,15) );
		glyphrep.SetInputData(polyplay);
		glyphrep.SetVectorModeToVectorRotationOff();
		glyphrep.SetScaleModeToScaleByScalar();
		
		//Create Glyph Mapper
		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection( glyphrep.GetOutputPort() );
		
		//Create Glyph Actor
		vtkActor actor = new vtkActor();
		actor.SetMapper(mapper);
		
		try{
			// Wireframe with a line width of 2 draws only the cube edges, so the selected glyph
			// stays visible inside its outline.
			actor.GetProperty().SetRepresentationToWireframe();
			actor.GetProperty().SetLineWidth(2);
			actor.GetProperty().SetAmbient(1);
			actor.GetProperty().SetDiffuse(1);
			actor.GetProperty().SetSpecular(1);
			
			actor.GetProperty().SetColor(model.getAxesColor());
		}catch(Exception e){
			System.out.println("Group Selection Caste "+e.getMessage() );
		}
    
		actor.SetPickable(0);
				
		groupSelection.AddItem(actor);
		model.getCanvas().GetRenderer().AddActor(actor);
	}
	
	/** This function updates, recreates and redraws the uncertainty ranges 
	 */
	public void refreshUncertaintyRanges() {
		
		// Without uncertainty ranges in the design space the method returns before touching the
		// stored actors, so anything drawn earlier stays in the renderer.
		if( ! model.getDesignSpace().hasUncertaintyRanges() ) return;
		
		if( uncertaintyRangesGroup == null )
			uncertaintyRangesGroup = new vtkActorCollection();		
		
		model.getCanvas().LockCanvas();
		
		uncertaintyRangesGroup.InitTraversal();
		for (int i = 0; i < uncertaintyRangesGroup.GetNumberOfItems(); i++)
			model.getCanvas().GetRenderer().RemoveActor( uncertaintyRangesGroup.GetNextActor() );
		uncertaintyRangesGroup.RemoveAllItems();
		
		model.getCanvas().UnLockCanvas();
		
		// Actors are cleared before this check, so turning the ranges option off removes the boxes
		// that are already drawn.
		if( ! model.isUncertaintyRanges() ) return;
		
		boolean uncertaintyData = false;
		
		// Range boxes are built only if at least one of the three mapped axes has a column titled
		// with the MINRANGEATSV_ prefix; a lookup that throws only prints a message and counts as
		// no column.
		for (int i = 0; i < 3; i++) {
			
			try { 
				uncertaintyData = uncertaintyData || model.getDesignSpace().getColumnWithTitle( 
						"MINRANGEATSV_"+model.getMapping()[i] ) != -1;
			}catch(Exception e){ 
				System.out.println("Abstract Glyph Plot : Uncertainty check invalid for column "+
						model.getMapping()[i]);
			}
		}
			
		if( ! uncertaintyData ) return;
		
		int[] desingsOfPlot = designsInPlot();
				
		//Create points to glyph
		vtkPoints points = new vtkPoints(); 
		//Scale of each range box per axis
		vtkFloatArray vectors = new vtkFloatArray();
		vectors.SetNumberOfComponents( 3 );  
		//Color values of the range boxes
		vtkFloatArray scalars = new vtkFloatArray();
		scalars.SetNumberOfComponents(1);
		
		vtkPoints pointsErrorBars = new vtkPoints();
		vtkFloatArray vectorPointsErrorBars = new vtkFloatArray();
		vectorPointsErrorBars.SetNumberOfComponents( 3 );  
				
		int colorIndex = 0;
			
		for (int i = 0; i < desingsOfPlot.length; i++) {
			
			// An axis without range columns keeps this small scale and the point's own coordinate,
			// so the box is a thin slab on that axis and is not left at zero size.
			float zeroValue = 0.01f;
			
			float[] fooCenter = getSpatialPosition( desingsOfPlot[i] );
			// The glyph's own position is copied before fooCenter is overwritten, because it is
			// the start point of the error bar.
			float[] backupCenter = new float[]{ fooCenter[0], fooCenter[1], fooCenter[2]};
			double[] scale = new double[]{ zeroValue, zeroValue, zeroValue };
			
			boolean uncertaintyRange = false;	
			
			//Calculates the centers and scales of the ranges
			for (int j = 0; j < 3; j++) {
			
				try{
					
					Float lowerValue = model.getDesignSpace().getColumn( 
							"MINRANGEATSV_"+model.getMapping()[j] ).getValue( desingsOfPlot[i] );
					Float upperValue = model.getDesignSpace().getColumn( 
							"MAXRANGEATSV_"+model.getMapping()[j] ).getValue( desingsOfPlot[i] );
					
					// Set as soon as both range values are read, so one axis with range data is
					// enough to draw a box for this design.
					uncertaintyRange = true;
					float avg = (float) (( upperValue + lowerValue )/2.0);
					float range = ( upperValue - lowerValue );
					
					float[] bounds = model.getAxes().getBounds(j);
					
					// The range midpoint and width are divided by the axis span. With bounds
					// [0,10] and a range [2,6], avg is 4 and range is 4, so the center is 0.4 and
					// the scale is 0.4, and the unit cube later spans 0.2 to 0.6 on that axis.
					fooCenter[j] = ( avg - bounds[0] ) / ( bounds[1] - bounds[0] );					
					scale[j] = ( range )/( bounds[1] - bounds[0] );
					
				}catch(Exception e){
					System.out.println("Abstract Glyph Plot : Range check invalid for column "+
							model.getMapping()[j]);
				}				
			}
			
			if( uncertaintyRange ){

				points.InsertNextPoint( fooCenter[0], fooCenter[1], fooCenter[2] );  
				vectors.InsertNextTuple3( scale[0], scale[1], scale[2] );
				// With region coloring off every box gets the fixed scalar 7, so all boxes take
				// one color from the lookup table.
				if( model.isColorUncertaintyRegions() )
					scalars.InsertNextTuple1( getUncertaintyColorValue( desingsOfPlot[i] ) );
				else
					scalars.InsertNextTuple1( 7 );
				
				pointsErrorBars.InsertNextPoint( backupCenter[0], backupCenter[1], backupCenter[2] );
				// The error-bar vector runs from the glyph position to the range center; for
				// positions 0.3 and 0.4 on one axis the bar is 0.1 long.
				vectorPointsErrorBars.InsertNextTuple3( fooCenter[0] - backupCenter[0], 
						fooCenter[1] - backupCenter[1], fooCenter[2] - backupCenter[2] );
			}
		}
			
		//Create Glyph VTKData
		vtkPolyData polyplay = new vtkPolyData();
		polyplay.Initialize();
		polyplay.SetPoints( points );  
		polyplay.GetPointData().SetScalars( scalars );
		polyplay.GetPointData().SetVectors( vectors );
		
		vtkPolyData polyplayErrorBars = new vtkPolyData();
		polyplayErrorBars.Initialize();
		polyplayErrorBars.SetPoints( pointsErrorBars );
		polyplayErrorBars.GetPointData().SetVectors( vectorPointsErrorBars );			
		
		//Create Glyph Source
		vtkCubeSource cube = new vtkCubeSource();
		cube.SetXLength( 1 );
		cube.SetYLength( 1 );
		cube.SetZLength( 1 );
		
		//Create Glyph Representation
		vtkGlyph3D glyphrep = new vtkGlyph3D();
		glyphrep.ReleaseDataFlagOn();
		glyphrep.SetSourceConnection(cube.GetOutputPort());
		glyphrep.SetInputData( polyplay );  
		// OrientOff with scale by vector components stretches the unit cube separately along x, y
		// and z by the three scale values without rotating it.
		glyphrep.OrientOff();
		glyphrep.SetScaleModeToScaleByVectorComponents();
		glyphrep.SetColorModeToColorByScalar();
		
		vtkLineSource line = new vtkLineSource();
		line.SetPoint1(0,0,0);
		// A unit line along x is turned to the vector and scaled by its length, so each bar joins
		// the glyph to the center of its range box.
		line.SetPoint2(1,0,0);
		
		vtkGlyph3D glyphrepErrorBars = new vtkGlyph3D();
		glyphrepErrorBars.ReleaseDataFlagOn();
		glyphrepErrorBars.SetSourceConnection(line.GetOutputPort());
		glyphrepErrorBars.SetInputData( polyplayErrorBars );
		glyphrepErrorBars.SetVectorModeToUseVector();
		glyphrepErrorBars.SetScaleModeToScaleByVector();		
		glyphrepErrorBars.GeneratePointIdsOn();		
				
		//Create Glyph Mapper
		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection( glyphrep.GetOutputPort() );
		
		// Values 0, 1, 3 and 2 select lookup tables, and the scalar range spans 0 to the table's
		// color count; any other value leaves the mapper's default lookup table.
		if( model.getColorMap() == ColorGradientPanel.BLUEGREENREDGRADIENT ){
			mapper.SetLookupTable( CubeGlyphTableBluetoRed.getTable() );
			mapper.SetScalarRange( 0, CubeGlyphTableBluetoRed.getTable().GetNumberOfColors() );
		}else if( model.getColorMap() == ColorGradientPanel.REDGREENGRADIENT ){
			mapper.SetLookupTable( CubeGlyphTableRedtoGreen.getTable() );
			mapper.SetScalarRange( 0, CubeGlyphTableRedtoGreen.getTable().GetNumberOfColors() );
		}else if ( model.getColorMap() == ColorGradientPanel.REDGREENBLUEGRADIENT ){
			mapper.SetLookupTable( CubeGlyphTableRedtoBlue.getTable() );
			mapper.SetScalarRange( 0, CubeGlyphTableRedtoBlue.getTable().GetNumberOfColors() );
		}else if ( model.getColorMap() == ColorGradientPanel.YELLOWBLUEGRADIENT ){
			mapper.SetLookupTable( CubeGlyphTableYellowtoBlue.getTable() );
			mapper.SetScalarRange( 0, CubeGlyphTableYellowtoBlue.getTable().GetNumberOfColors() );
		}else if ( model.getColorMap() ==ColorGradientPanel.GRAYSCALEGRADIENT ){
	
		}   
			
		// Each plane keeps the side its normal points to, so the three planes at the origin and
		// the three at (1,1,1) together keep only geometry inside the unit cube and cut away box
		// and bar parts that fall outside the plot.
		vtkPlane plane1 = new vtkPlane();		
		plane1.SetOrigin(0,0,0);
		plane1.SetNormal(1,0,0);
		
		mapper.AddClippingPlane( plane1 );
		
		vtkPlane plane2 = new vtkPlane();		
		plane2.SetOrigin(0,0,0);
		plane2.SetNormal(0,1,0);
		
		mapper.AddClippingPlane( plane2 );
	
		vtkPlane plane3 = new vtkPlane();		
		plane3.SetOrigin(0,0,0);
		plane3.SetNormal(0,0,1);
		
		mapper.AddClippingPlane( plane3 );
		
		vtkPlane plane4 = new vtkPlane();		
		plane4.SetOrigin(1,1,1);
		plane4.SetNormal(-1,0,0);
		
		mapper.AddClippingPlane(plane4);
		
		vtkPlane plane5 = new vtkPlane();		
		plane5.SetOrigin(1,1,1);
		plane5.SetNormal(0,-1,0);
		
		mapper.AddClippingPlane(plane5);
	
		vtkPlane plane6 = new vtkPlane();		
		plane6.SetOrigin(1,1,1);
		plane6.SetNormal(0,0,-1);
		
		mapper.AddClippingPlane(plane6);
		
		vtkPolyDataMapper mapperErrorBars = new vtkPolyDataMapper();
		mapperErrorBars.SetInputConnection(glyphrepErrorBars.GetOutputPort());
		// The error bars reuse the same six planes, so they are cut at the same plot edges as the
		// boxes.
		mapperErrorBars.AddClippingPlane( plane1 );
		mapperErrorBars.AddClippingPlane( plane2 );
		mapperErrorBars.AddClippingPlane( plane3 );
		mapperErrorBars.AddClippingPlane(plane4);
		mapperErrorBars.AddClippingPlane(plane5);
		mapperErrorBars.AddClippingPlane(plane6);
		
		//Create Ranges Actor
		vtkActor actor = new vtkActor();
		actor.SetMapper(mapper);
		actor.SetPickable(0);
				
		uncertaintyRangesGroup.AddItem(actor);
		
		model.getCanvas().GetRenderer().AddActor(actor);
		
		//Create Error Bars Actor
		vtkActor actorErrorBars = new vtkActor();
		actorErrorBars.SetMapper(mapperErrorBars);
						
		try{
			actorErrorBars.GetProperty().SetColor(model.getAxesColor());
		}catch(Exception e){
			System.out.println("Group Selection Caste "+e.getMessage() );
		}
    
		actorErrorBars.SetPickable(0);
				
		uncertaintyRangesGroup.AddItem(actorErrorBars);
		
		model.getCanvas().GetRenderer().AddActor(actorErrorBars);
		
		//Uncertainty ranges intersection cube
		if( model.isShowUncertaintyIntersectionRegion() ){
			
			// A box is drawn only when the overlap exists on all three axes; one null result skips
			// it.
			float[] intersectionX = uncertaintyIntersectionCalculation(0);
			float[] intersectionY = uncertaintyIntersectionCalculation(1);
			float[] intersectionZ = uncertaintyIntersectionCalculation(2);
			
			if( intersectionX!= null && intersectionY != null && intersectionZ != null ){
			
				vtkCubeSource cubeSource = new vtkCubeSource();
				vtkPolyDataMapper cubeMapper = new vtkPolyDataMapper();
				vtkActor cubeActor = new vtkActor();	
				
				cubeSource.SetBounds( intersectionX[0], intersectionX[1], intersectionY[0],
						intersectionY[1], intersectionZ[0], intersectionZ[1] );
				
				cubeMapper.SetInputConnection( cubeSource.GetOutputPort() );
				cubeActor.SetMapper(cubeMapper);
				
				// The cube color is chosen by the background's first channel, so a background with
				// a first channel of 0 gets the first color and any other gets black.
				if( model.getBackgroundColor()[0] == 0 ){
					cubeActor.GetProperty().SetColor( 255 , 255, 255 );
				}else{
					cubeActor.GetProperty().SetColor( 0 ,0,0);
				}
								
				uncertaintyRangesGroup.AddItem(cubeActor);
				
				model.getCanvas().GetRenderer().AddActor(cubeActor);
			}		
		}
	}
	
	/** This function calcualates the uncertainty intersection region only of one specific direction 
	 * 
	 * @param index - the index of the direction
	 * @return - null, if there is no intersection
	 */
	private float[] uncertaintyIntersectionCalculation(int index){
		
		// Narrows an interval across every design in the plot: the lower end becomes the largest
		// lowerIncrement and the upper end the smallest upperIncrement. With ranges [2,6] and
		// [4,8] the overlap is [4,6], which for bounds [0,10] returns {0.4, 0.6}.
		int[] designsInPlot = designsInPlot();
		
		try{
			Map<Integer, Range> rangesX = 
				model.getDesignSpace().getColumn( model.getMapping()[ index ] ).getUncertaintyRanges();
			
			float min = -Float.MAX_VALUE, max = Float.MAX_VALUE;
					
			for (int i = 0; i < designsInPlot.length; i++) {
				
				// Designs with no entry in the ranges map are skipped, so they do not narrow the
				// overlap.
				if( rangesX.get(designsInPlot[i]) != null ){
					min = Math.max(min,rangesX.get(designsInPlot[i]).lowerIncrement);
					max = Math.min(max,rangesX.get(designsInPlot[i]).upperIncrement);
				}
			}
			
			// Returns null when the ranges do not overlap, for example [2,3] and [4,8] give a min
			// of 4 and a max of 3, or when no design had a range and a sentinel was never
			// replaced.
			if(  min <= max && min != -Float.MAX_VALUE && max != Float.MAX_VALUE ){
				
				return new float[]{ 
						( min - model.getAxes().getBounds(index)[0] ) / 
						(  model.getAxes().getBounds(index)[1] -  model.getAxes().getBounds(index)[0] ),
						( max - model.getAxes().getBounds(index)[0]  ) / 
					(  model.getAxes().getBounds(index)[1] -  model.getAxes().getBounds(index)[0] ) };
				
			}else{
				return null;
			}
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		return null;
	}
	
	/** This function returns the color (glyph-scalar) of the specific uncertainty range
	 * 
	 * @param index - the index of the specific range
	 * @return the color
	 */
	public float getUncertaintyColorValue(int index){
		
		// Returns the same value whatever the index; subclasses can override this to give each
		// range its own lookup-table color.
		return 334;
	}

}
