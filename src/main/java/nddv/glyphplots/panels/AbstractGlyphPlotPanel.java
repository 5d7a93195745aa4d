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
		if (glyphType.equalsIgnoreCase("CUBEPLOT")) {
			VisualizationLogger.writeToLog("Glyph Plot Mapping Change,x="
					+ model.getMapping()[0] + ",y=" + model.getMapping()[1]
					+ ",z=" + model.getMapping()[2] + ",size="
					+ model.getMapping()[3] + ",color=" + model.getMapping()[4]
					+ ",orientation=" + model.getMapping()[5] + ",transparency="
					+ model.getMapping()[6] + ",text=" + model.getMapping()[7]);
		} else if (glyphType.equalsIgnoreCase("CYLINDRICALPLOT")) {
			VisualizationLogger.writeToLog("Glyph Plot Mapping Change,theta="
					+ model.getMapping()[0] + ",r=" + model.getMapping()[1]
					+ ",z=" + model.getMapping()[2] + ",size="
					+ model.getMapping()[3] + ",color=" + model.getMapping()[4]
					+ ",orientation=" + model.getMapping()[5] + ",transparency="
					+ model.getMapping()[6]);
		} else if (glyphType.equalsIgnoreCase("ECFSPHERICALPLOT")) {
			VisualizationLogger.writeToLog("Glyph Plot Mapping Change,latitude="
					+ model.getMapping()[0] + ",longitude="
					+ model.getMapping()[1] +  ",altitude="
					+ model.getMapping()[2] + ",size="
					+ model.getMapping()[3] + ",color=" + model.getMapping()[4]
					+ ",orientation=" + model.getMapping()[5] + ",transparency="
					+ model.getMapping()[6]);
		} else if (glyphType.equalsIgnoreCase("SPHERICALPLOT")) {
			VisualizationLogger.writeToLog("Glyph Plot Mapping Change,theta="
					+ model.getMapping()[0] + ",phi=" + model.getMapping()[1]
					+ ",radius=" + model.getMapping()[2] + ",size="
					+ model.getMapping()[3] + ",color=" + model.getMapping()[4]
					+ ",orientation=" + model.getMapping()[5] + ",transparency="
					+ model.getMapping()[6]);
		} else if (glyphType.equalsIgnoreCase("STARPLOT")) {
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
		// Throws a NullPointerException when setParentFrame was never called; the frame accessors
		// below return zero-sized values when the frame itself is null.
		return parentFrame.getFrame() != null;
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
			designs[i] = (Integer) designsInPlot.get(i);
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


}
