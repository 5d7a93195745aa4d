/*
 * Renders binned parallel-coordinate frequencies as a field of VTK cube glyphs, one per bin, whose
 * height and colour follow the bin's count, inside its own Swing frame with a settings toolbar.
 * Counts come from the inherited calculateFrequencies into tranparencyValues. refresh turns them
 * into points, glyph vectors and scalars, and the glyph pipeline built once in
 * initializeBinnedDisplay redraws whenever those arrays are marked modified. As a design-space
 * listener it recomputes on brush and column changes, tears itself down on window close or file
 * load, and writes its variable mapping and camera to XML for saving and restoring.
 */
package nddv.largedata.parallelcoordinets;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.useroperations.ExportStringtoFile;
import nddv.vtkhelpers.vtkCustomCanvas;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkActor2DCollection;
import vtk.vtkCubeSource;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkInteractorStyleTrackballCamera;
import vtk.vtkNativeLibrary;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;

/**
 * Class indicating the particular implementation of a 2D binned parallel coordinates.
 * 
 * 
 */
public class BinnedDisplay extends AbstractFrequencyCalculations implements Listener {
    /**
     * Shared with the glyph pipeline: refresh refills these arrays in place, so the same objects
     * must stay attached to the vtkPolyData built in initializeBinnedDisplay.
     */
    private vtkPoints points = new vtkPoints();
    /**
     * Per-bin glyph scale of (1, 1, bar height), with three components set in refresh.
     */
    private vtkFloatArray vect = new vtkFloatArray();
    /**
     * Per-bin colour value read by the glyph's colour-by-scalar mode.
     */
    private vtkFloatArray scal = new vtkFloatArray();
    private vtkCustomCanvas canvas = new vtkCustomCanvas();
    /**
     * Divisor that turns bin counts into bar heights. It is set from maxFreq at initialisation, on
     * column change and on restore, but not on brush changes, so brushed bars are drawn against
     * the earlier maximum.
     */
    private int maxHeight = -1;
    private JFrame frame;
    private JPanel panelDisplay;
    /**
     * Holds the axis label actors added by the last refresh, so the next refresh can remove them
     * from the renderer before adding new ones.
     */
    private vtkActor2DCollection ac = new vtkActor2DCollection();

    static {
        // load and check VTK library
        if (!vtkNativeLibrary.LoadAllNativeLibraries()) {
            // Runs once when the class loads; if loading fails, each missing native library is
            // reported by name and construction carries on regardless.
            for (vtkNativeLibrary lib : vtkNativeLibrary.values()) {
                if (!lib.IsLoaded()) {
                    System.out.println(lib.GetLibraryName() + " not loaded");
                }
            }
        }
        // Suppresses VTK's separate output window, whether or not the load succeeded.
        vtkNativeLibrary.DisableOutputWindow(null);
    }

    /**
     * Activates a 2D binned parallel coordinates panel. Uses the indicated design space.
     * 
     * @param widthPanel
     *            The width of the panel.
     * @param heightPanel
     *            The height of the panel.
     * @param desSpace
     *            The design space to use.
     */
    public BinnedDisplay(int widthPanel, int heightPanel, DesignSpace desSpace) {
        super(widthPanel, heightPanel, desSpace);
        // Builds the pipeline and frame first, then recomputes from the current brush, so the
        // first rendered view shows brushed counts scaled against the maximum taken from the
        // included rows.
        initializeBinnedDisplay();
        actionBrushorPreferenceChange();
    }

    /**
     * Activates a 2D binned parallel coordinates panel. Uses the indicated design space and indicated column mapping.
     * 
     * @param widthPanel
     *            The width of the panel.
     * @param heightPanel
     *            The height of the panel.
     * @param desSpace
     *            The design space to use.
     * @param mapping
     *            The mapping to use to select which variables to use for plotting in the panel.
     */
    public BinnedDisplay(int widthPanel, int heightPanel, DesignSpace desSpace, String[] mapping) {
        super(widthPanel, heightPanel, desSpace, mapping);
        initializeBinnedDisplay();
        actionBrushorPreferenceChange();
    }

    /**
     * Computes frequencies over the included rows to fix maxHeight, registers for design-space
     * events, fills the arrays, then wires points, vectors and scalars through a cube glyph filter
     * into an actor. The frame is packed but not shown; callers make it visible.
     */
    public void initializeBinnedDisplay() {
        calculateFrequencies(ds.getIncludedRows());
        maxHeight = maxFreq;
        ds.registerListener(this);
        refresh();

        vtkPolyData data = new vtkPolyData();
        data.SetPoints(points);
        data.GetPointData().SetVectors(vect);
        data.GetPointData().SetScalars(scal);

        vtkCubeSource cube = new vtkCubeSource();
        vtkGlyph3D glyph = new vtkGlyph3D();
        glyph.SetSourceConnection(cube.GetOutputPort());
        glyph.SetInputData(data);
        glyph.ReleaseDataFlagOn();
        // Each unit cube is scaled per axis by its vector, becoming 1 by 1 by the bar height;
        // orientation is off, so cubes stay axis-aligned instead of turning toward the vector.
        glyph.SetVectorModeToUseVector();
        glyph.SetScaleModeToScaleByVectorComponents();
        glyph.SetColorModeToColorByScalar();
        glyph.OrientOff();
        vtkPolyDataMapper mapper = new vtkPolyDataMapper();
        mapper.SetInputConnection(glyph.GetOutputPort());
        vtkActor actor = new vtkActor();
        actor.SetMapper(mapper);

        frame = new JFrame();
        vtkInteractorStyleTrackballCamera trackball = new vtkInteractorStyleTrackballCamera();
        this.canvas.GetRenderWindow().GetInteractor().SetInteractorStyle(trackball);

        // Parallel projection keeps bars of equal height the same size on screen regardless of
        // depth.
        canvas.GetRenderer().GetActiveCamera().ParallelProjectionOn();
        canvas.GetRenderer().AddActor(actor);
        canvas.GetRenderer().SetBackground(1.0, 1.0, 1.0);
        canvas.setSize(600, 400);

        canvas.resetCamera();

        panelDisplay = new JPanel();
        panelDisplay.setLayout(new BorderLayout());
        panelDisplay.add(this.canvas, BorderLayout.CENTER);

        JToolBar toolbar = new JToolBar();
        // The settings action receives this display so its dialog can act on it.
        toolbar.add(new JButton(new BinnedParallelCoordinateSettings(this)));
        toolbar.add(new JButton(new SavePlot(this)));

        toolbar.add(Box.createHorizontalGlue());
        if (ds.getCustomLinkedIcon() != null) {
            toolbar.add(new JButton(ds.getCustomLinkedIcon()));
        }
        toolbar.setFloatable(false);
        panelDisplay.add(toolbar, BorderLayout.NORTH);

        frame.setTitle("Binned Parallel Coordinates");
        frame.getContentPane().add(panelDisplay);
        frame.pack();

        // Closing the window runs the full teardown, so the render window is finalised and the
        // listener removed.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                deletePanel();
            }
        });

    }

    /**
     * Returns the main panel in this panel.
     * 
     * @return The main panel in this panel.
     */
    public JPanel getPanelDisplay() {
        return panelDisplay;
    }

    public JFrame getFrame() {
        return frame;
    }

    /**
     * Rebuilds labels and glyph arrays from the current tranparencyValues and maxHeight; callers
     * render afterwards where needed.
     */
    private void refresh() {
        // Previous labels are removed before new ones are added, and the collection is then
        // cleared, so labels never accumulate across refreshes.
        ac.InitTraversal();
        for (int i = 0; i < ac.GetNumberOfItems(); i++) {
            vtkActor2D axesActor;
            try {
                axesActor = ac.GetNextActor2D();
                this.canvas.GetRenderer().RemoveActor(axesActor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ac.RemoveAllItems();

        // Each array is resized to one entry per bin before filling.
        points.Initialize();
        points.SetNumberOfPoints(tranparencyValues.length);
        vect.SetNumberOfComponents(3);
        vect.SetNumberOfTuples(tranparencyValues.length);
        scal.SetNumberOfComponents(1);
        scal.SetNumberOfTuples(tranparencyValues.length);

        // Bins are laid out row by row, with dimCount * width bins per row. Example: dimCount 3
        // and width 20 give 60 per row, so bin 130 lands in row 2, column 10, and is drawn at y =
        // height - 2.
        int originalWidth = dimCount * width;
        for (int i = 0; i < tranparencyValues.length; i++) {
            int row = (int) ((1.0 * i) / (originalWidth));
            int posX = i - row * originalWidth;
            // Bar height is the bin's share of maxHeight scaled to height: count 5, maxHeight 20
            // and height 50 give zPos 12.5. The point sits at z 6.25, so the centred cube spans 0
            // to 12.5.
            double zPos = height * (1.0f * tranparencyValues[i] / maxHeight);

            points.InsertPoint(i, posX, height - row, zPos / 2);
            vect.InsertTuple3(i, 1.0F, 1.0F, zPos);
            // The colour value is the square root of the relative height, so 12.5 of 50 gives 0.5,
            // lifting faint bins. Empty bins have zero height and get 1.0.
            if (tranparencyValues[i] != 0) {
                scal.InsertTuple1(i, Math.sqrt(zPos / height));
            } else {
                scal.InsertTuple1(i, 1.0F);
            }
        }

        // One label per mapped variable, placed in world coordinates below the plot at the x where
        // that variable's block of width bins begins.
        for (int i = 0; i < getMapping().length; i++) {

            String title = getAxisLabel(getMapping()[i]);

            // Define text properties

            vtkTextMapper axisLabelMapper = new vtkTextMapper();
            axisLabelMapper.SetInput(title);
            vtkTextProperty tprop = new vtkTextProperty();
            tprop.SetJustificationToCentered();
            tprop.SetFontSize(10);
            tprop.SetColor(0.0, 0.0, 0.0);
            axisLabelMapper.SetTextProperty(tprop);

            // Create the text and have it use our mapper/property

            vtkActor2D axisLabelActor = new vtkActor2D();
            axisLabelActor.SetMapper(axisLabelMapper);
            axisLabelActor.GetPositionCoordinate().SetCoordinateSystemToWorld();
            axisLabelActor.GetPositionCoordinate().SetValue(i * width, -10, 0);
            this.canvas.GetRenderer().AddActor(axisLabelActor);
            ac.AddItem(axisLabelActor);

        }
        // Marks the arrays changed so the glyph pipeline re-executes on the next render.
        points.Modified();
        vect.Modified();
        scal.Modified();
    }

    /*
     * (non-Javadoc)
     * 
     * @see nddv.data.listeners.Listener#actionBrushorPreferenceChange()
     */
    public void actionBrushorPreferenceChange() {
        // Only the counts change here; maxHeight is kept, so bars show the brushed subset relative
        // to the earlier maximum.
        calculateFrequencies(ds.getBrush());
        refresh();
        this.canvas.Render();
    }

    /*
     * (non-Javadoc)
     * 
     * @see nddv.data.listeners.Listener#columnModelIsModified(nddv.data.DesignSpace, java.lang.String)
     */
    public void columnModelIsModified(DesignSpace ds, String options) {
        // Adopts the given design space, then rescales maxHeight to the new brushed counts before
        // rebuilding.
        this.ds = ds;
        calculateFrequencies(this.ds.getBrush());
        maxHeight = maxFreq;
        this.refresh();
        this.canvas.Render();
    }

    public void annotationChange() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see nddv.data.listeners.Listener#attractorUpdate()
     */
    public void attractorUpdate() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see nddv.data.listeners.Listener#frontendHasBeenIconified(boolean)
     */
    public void frontendHasBeenIconified(boolean min) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see nddv.data.listeners.Listener#linkPlotChange()
     */
    public void linkPlotChange() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see nddv.data.listeners.Listener#newFileHasBeenLoaded()
     */
    public void newFileHasBeenLoaded() {
        // A new file replaces the data behind the counts, so the display closes itself.
        deletePanel();
    }

    /*
     * (non-Javadoc)
     * 
     * @see nddv.data.listeners.Listener#paintPlot()
     */
    public void paintPlot() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see nddv.data.listeners.Listener#pickOperation(java.lang.String)
     */
    public void pickOperation(String type) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see nddv.data.listeners.Listener#updateBrushPreferenceControls()
     */
    public void updateBrushPreferenceControls() {

    }

    /**
     * Names longer than six characters are cut to their first six; for example, "pressure" becomes
     * "pressu".
     */
    private String getAxisLabel(String axisName) {
        if (axisName.length() <= 6) {
            return axisName;
        } else {
            return axisName.substring(0, 6);
        }
    }

    // clears the plot data, releases the render window and closes the frame
    public void deletePanel() {
        // Empties the arrays and renders once so the scene is blank before the render window is
        // finalised. The frame is then disposed and the listener removed, so no later design-space
        // events reach this instance.
        points.Initialize();
        vect.Initialize();
        scal.Initialize();

        points.Modified();
        vect.Modified();
        scal.Modified();

        canvas.Render();
        canvas.GetRenderWindow().Finalize();
        // pass execution to the garbage collector
        Runtime.getRuntime().gc();
        frame.dispose();
        ds.removeListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see nddv.data.listeners.Listener#runtimeExceptionOccurred()
     */
    public void runtimeExceptionOccurred() {
        // Removing and re-adding the canvas, then revalidating, makes Swing lay the canvas out
        // again in the centre of the panel.
        panelDisplay.remove(canvas);
        panelDisplay.add(canvas, BorderLayout.CENTER);
        panelDisplay.revalidate();
    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#savePlotToFile(java.io.File)
     */
    @Override
    public void savePlotToFile(File file) {

        // Writes the configuration together with the data reference; the boolean is passed
        // straight to ExportStringtoFile.
        ExportStringtoFile.exportStringtoFile(toStringWithData(), file, true);

    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#savePlotTamplatesToFile(java.io.File)
     */
    @Override
    public void savePlotTamplatesToFile(File file) {

        ExportStringtoFile.exportStringtoFile(getScatterPlotConfiguration().asXML(), file, true);

    }

    /**
     * Appends a data element holding the design space's pointer to data to the configuration from
     * getScatterPlotConfiguration.
     */
    public String toStringWithData() {
        Element root = getScatterPlotConfiguration();
        root.addElement("data").setText(ds.getPointerToData());
        return root.asXML();
    }

    /**
     * Builds a BinnedParallelCoordinates element with one varN child per mapped variable carrying
     * its name, followed by the camera position and view-up vectors as string attributes.
     */
    public Element getScatterPlotConfiguration() {

        Element root = DocumentHelper.createElement("BinnedParallelCoordinates");
        String[] variables = getMapping();
        // Add the names of the variables
        Element variableRoot = root.addElement("variables");
        for (int i = 0; i < variables.length; i++) {
            Element variableInd = variableRoot.addElement("var" + i);
            variableInd.addAttribute("name", variables[i]);
        }

        double[] viewPosition = canvas.GetRenderer().GetActiveCamera().GetPosition();
        Element positionElem = root.addElement("position");
        positionElem.addAttribute("x", viewPosition[0] + "");
        positionElem.addAttribute("y", viewPosition[1] + "");
        positionElem.addAttribute("z", viewPosition[2] + "");

        double[] viewUp = canvas.GetRenderer().GetActiveCamera().GetViewUp();
        Element viewUpElem = root.addElement("viewup");
        viewUpElem.addAttribute("x", viewUp[0] + "");
        viewUpElem.addAttribute("y", viewUp[1] + "");
        viewUpElem.addAttribute("z", viewUp[2] + "");

        return root;

    }

    public void fromString(String xml) {
        try {
            Document document = DocumentHelper.parseText(xml);
            Element root = document.getRootElement();

            // The mapping is replaced, not merged: it is emptied, then refilled from the children
            // of the variables element in document order.
            mapping.removeAllElements();

            List<Element> elements = root.element("variables").elements();

            for (int i = 0; i < elements.size(); i++) {
                Element elem = elements.get(i);
                mapping.add(elem.attribute("name").getText());
            }

            // Counts and maxHeight are recomputed for the new mapping. The camera is reset to fit
            // the glyphs rather than set from the saved position and view-up.
            calculateFrequencies(ds.getBrush());
            maxHeight = maxFreq;
            this.refresh();

            canvas.GetRenderer().ResetCamera();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the 3D canvas used in the panel to paint the plot.
     * 
     * @return The 3D canvas used to paint the plot.
     */
    public vtkCustomCanvas getCanvas() {
        return canvas;
    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#setListenerToDefaultDS()
     */
    @Override
    public void setListenerToDefaultDS() {
        // Moves the registration from the current design space to the session default, then
        // rebuilds as for a column change.
        ds.removeListener(this);
        ds = SessionObjects.getDefaultDS();
        ds.registerListener(this);
        columnModelIsModified(ds, null);
    }
}
