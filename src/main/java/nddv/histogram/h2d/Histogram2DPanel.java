/*
 * Draws a 3D bar chart of how rows of a DesignSpace fall into a grid of bins over two of its
 * columns, inside a Swing panel that holds a toolbar, a controls panel and a VTK canvas.
 * recalculate splits the counted row set into bins for each column and intersects them into cells.
 * It then finds the fullest cell and rebuilds the translucent overall blocks, the wire edges and
 * the axis labels. redraw then rebuilds the colored bars from the currently visible rows and moves
 * the selection marker, so recalculate must run before redraw. All geometry lies in the unit cube,
 * with heights divided by the fullest cell's count. Setters only store values, which take effect
 * at the next recalculate or redraw, and the whole state can be saved to and restored from XML.
 */
package nddv.histogram.h2d;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import nddv.attractors.engine.VisualizationLogger;
import nddv.config.ParseHelpers;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.Partition;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.glyphplots.glyphmodel.GCStereoCapabile;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.gui.ATSVProgressBar;
import nddv.gui.PrintComponent;
import nddv.gui.SaveJComponentAsImage;
import nddv.vtkhelpers.WriteCanvasToImage;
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
import vtk.vtkLight;
import vtk.vtkLineSource;
import vtk.vtkNativeLibrary;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkSphereSource;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;

/**
 * Class that draws a 2D Histogram.
 */

public class Histogram2DPanel extends JPanel {

    /**
     * Controls panel shown to the left of the canvas; it is built with a reference back to this
     * panel.
     */
    private Histogram2DControlsPanel mappingPanel;

    /**
     * Grid cells indexed [x bin][y bin], each holding the row indices that fall in both bins; null
     * until the first recalculate, which redraw and resetPickedActor depend on.
     */
    private Partition[][] histogram;
    /**
     * Row indices that recalculate partitions, set by includeAllDesignsInOverallCount or
     * includeBrushedDesignsInOverallCount.
     */
    private int[] overallIndices;

    private vtkCustomCanvas renderCanvas = null;
    /**
     * Runs once when the class loads, before any canvas exists: it loads the VTK native libraries,
     * prints the name of each one that failed to load, and turns off VTK's separate output window.
     */
    static
    {
    	if (!vtkNativeLibrary.LoadAllNativeLibraries())
    	{
    		for (vtkNativeLibrary lib : vtkNativeLibrary.values())
			{
				if (!lib.IsLoaded())
					System.out.println(lib.GetLibraryName() + " not loaded");
			}
    	}
    	vtkNativeLibrary.DisableOutputWindow(null);
    }
    
    private static final double[] WHITECOLOR = {1.0,1.0,1.0};
    private static final double[] GRAYCOLOR = {0.7,0.7,0.7};

    /**
     * Alignment codes for getAxisLabel; any value other than left or right gives centered text.
     */
    private static final int LEFTALIGNMENT = 0;
    private static final int RIGHTALIGNMENT = 1;
    private static final int CENTERALIGNMENT = 2;

    /**
     * Values for overallBinDisplay: recalculate draws translucent blocks for SOLID, only edge
     * lines for WIREFRAME, and both for SOLIDWIREFRAME.
     */
    public static final int SOLIDWIREFRAME = 0;
    public static final int SOLID = 1;
    public static final int WIREFRAME = 2;

    private DesignSpace designSpace;

    private String xColumn;
    private String yColumn;

    /**
     * Bin count passed to Column.partition for each axis; the grid takes its size from the lists
     * partition returns, not from this value directly.
     */
    private int binCount = 10;
    private boolean showTickLabels = true;
    private double[] histogramColor = {1.0,0.0,0.0};
    private int xPrecision=2,yPrecision=2;
    private int xTickSize = 10, yTickSize=10,zTickSize=10;
    private int xTitleSize=16, yTitleSize=16;
    private int overallBinDisplay = SOLIDWIREFRAME;
    private boolean displayBrushes=false;

    private boolean whiteBackground;
    private boolean stereoEnabled;
    private JFrame parentFrame;
    private HistogramToolbar toolbar;
    /**
     * Largest cell count from the last recalculate; every height is divided by it so the fullest
     * cell reaches z = 1, and it is shown as the top z tick label.
     */
    private int maxHeight = 0;

    /**
     * Input of the colored bar glyph: one point per cell with visible rows, at the bar center,
     * with a vector giving the bar's width, depth and height and one scalar for shading.
     */
    private vtkPolyData histogramPoly;
    private vtkPoints histogramLocations = new vtkPoints();
    private vtkFloatArray histogramVectors = new vtkFloatArray();
    private vtkFloatArray histogramScalars = new vtkFloatArray();
    private vtkActor histogramActor = new vtkActor();

    /**
     * Same layout as the bar arrays, for the overall blocks built from all counted rows.
     */
    private vtkPoints overallLocations = new vtkPoints();
    private vtkFloatArray overallVectors = new vtkFloatArray();
    private vtkActor overallActor = new vtkActor();

    /**
     * Start point and direction of each wire edge segment; each nonempty cell adds eight pairs.
     */
    private vtkPoints lineLocations = new vtkPoints();
    private vtkFloatArray lineVectors = new vtkFloatArray();
    private vtkActor lineActor = new vtkActor();

    /**
     * Sphere that marks the selected row's cell; a radius of 0 hides it.
     */
    private vtkSphereSource pickSource;
    private vtkActor pickActor = new vtkActor();

    private vtkActor axes = new vtkActor();
    /**
     * Text actors for the axis titles and tick labels, always removed and rebuilt together by
     * resetAxesLabels.
     */
    private vtkActor2DCollection axesLabels = new vtkActor2DCollection();

    /**
     * Whether bar color comes from per-bar scalars; it is saved in and restored from XML and is
     * applied by setScalarsToHistogram.
     */
    private boolean shadeByHeight = false;

    private JSplitPane splitPane;

    private GlyphPlotModel.GYLPHPLOTFONTTYPE fontType = GlyphPlotModel.GYLPHPLOTFONTTYPE.ARIAL;

    /**
     * initializeFrame must run first, because initializeActors adds every actor to the renderer of
     * the canvas that initializeFrame creates.
     */
    public Histogram2DPanel() {
        initializeFrame();
        initializeActors();
    }

    public void initializeFrame()
    {
        setLayout(new BorderLayout());

        renderCanvas = new vtkCustomCanvas();
        
    	// A headlight sits at the camera and moves with it, so faces that point toward the viewer
    	// stay lit as the trackball turns the view.
    	vtkLight vl = new vtkLight();
    	vl.SetLightTypeToHeadlight();
    	renderCanvas.GetRenderer().AddLight(vl);

        vtkInteractorStyleTrackballCamera trackball = new vtkInteractorStyleTrackballCamera();
        renderCanvas.GetRenderWindow().GetInteractor().SetInteractorStyle(trackball);
        
        // When stereo is active, the window renders CrystalEyes stereo but starts with an eye
        // angle of 0, so both eyes see the same image until setStereoEnabled(true) sets the angle
        // to 2.
        if(GCStereoCapabile.isStereoActivated())
        {
        	renderCanvas.GetRenderWindow().StereoCapableWindowOn();
     	    renderCanvas.GetRenderWindow().StereoRenderOn();
     	    renderCanvas.GetRenderWindow().SetStereoTypeToCrystalEyes();
     	    renderCanvas.GetRenderer().GetActiveCamera().SetEyeAngle(0);
        }
     	
        renderCanvas.GetRenderer().ResetCamera();

        renderCanvas.setSize(600,600);

        toolbar = new HistogramToolbar(this);
        add(toolbar,BorderLayout.NORTH);

        mappingPanel = new Histogram2DControlsPanel(this);

        // Both sides get a zero minimum size below so the divider can be dragged to either edge;
        // JSplitPane otherwise stops at the components' minimum sizes.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mappingPanel, renderCanvas);
        splitPane.setDividerSize(4);
        splitPane.setDividerLocation(200);
        renderCanvas.setMinimumSize(new Dimension(0,0));
        mappingPanel.setMinimumSize(new Dimension(0,0));
        add(splitPane,BorderLayout.CENTER);
    }

    /**
     * Initializes the data for the main screen.
     * @param ds The DesignSpace currently in use.
     */
    public void initializeDesignSpace(DesignSpace ds)
    {
    	// The progress window stays up through the steps below and is hidden again at the end.
    	ATSVProgressBar.setLabel("Initializing 2D Histogram Plot...");
		ATSVProgressBar.displayWindow();
		ATSVProgressBar.setValue(5);
    	
        designSpace = ds;

        // Initialize data members.
        includeAllDesignsInOverallCount();
        // The counted row set must be chosen before the controls panel applies the design space
        // and before recalculate partitions it.
        mappingPanel.applyDesignSpace();

        // The first two columns become the default axes, so the design space needs at least two
        // columns.
        xColumn = designSpace.getColumn(0).getTitle();
        yColumn = designSpace.getColumn(1).getTitle();
        ATSVProgressBar.setValue(25);
        // Plot the histogram.
        recalculate();
        ATSVProgressBar.setValue(50);
        // redraw reads the grid that recalculate has just built. The white background comes after
        // both steps because setWhiteBackground rebuilds the labels in black text, and the camera
        // reset comes last so that the view frames all actors.
        redraw();
        ATSVProgressBar.setValue(75);
        setWhiteBackground(true);
        renderCanvas.GetRenderer().ResetCamera();
        ATSVProgressBar.setValue(100);
		ATSVProgressBar.hideProgressBar();
		ATSVProgressBar.setLabel("Loading...");
    }

    /**
     * Initializes all of the vtkActor objects to their default state.
     */
    private void initializeActors() {
        // A single cube source feeds both bar glyph filters. vtkGlyph3D places a copy of the unit
        // cube centered on each input point and scales it per axis by that point's vector, because
        // of ScaleByVectorComponents. It does not rotate the cube, because orientation is off, so
        // a point at a bar's center with the vector (width, depth, height) produces that bar.
        final vtkCubeSource cube = new vtkCubeSource();

        histogramPoly = new vtkPolyData();
        histogramPoly.Initialize();

        histogramLocations.Initialize();
        histogramPoly.SetPoints(histogramLocations);

        histogramVectors.Initialize();
        histogramVectors.SetNumberOfComponents(3);
        histogramPoly.GetPointData().SetVectors(histogramVectors);

        histogramScalars.Initialize();
        histogramScalars.SetNumberOfComponents(1);
        // The name lets setScalarsToHistogram detach this array by name. It is not attached to the
        // point data here, so bars start in the plain actor color.
        histogramScalars.SetName("colorScalars");

        vtkGlyph3D histogramGlyph = new vtkGlyph3D();
        histogramGlyph.ReleaseDataFlagOn();
        histogramGlyph.SetSourceConnection(cube.GetOutputPort());
        histogramGlyph.SetInputData(histogramPoly);
        histogramGlyph.SetVectorModeToUseVector();
        histogramGlyph.SetScaleModeToScaleByVectorComponents();
        histogramGlyph.SetColorModeToColorByScalar();
        histogramGlyph.OrientOff();

        vtkPolyDataMapper histogramMapper = new vtkPolyDataMapper();
        histogramMapper.SetInputConnection(histogramGlyph.GetOutputPort());
        histogramMapper.Modified();
        histogramActor.SetMapper(histogramMapper);

        renderCanvas.GetRenderer().AddActor(histogramActor);
        try
        {
        	// This VTK call and the ones after it are wrapped so that a failure only prints a
        	// message and the rest of the setup continues.
        	histogramActor.GetProperty().SetColor(histogramColor);
        }
        catch (Exception e) {
        	System.out.println("Random vtk error : 2d histogram actor");
		}

        vtkPolyData overallPoly = new vtkPolyData();
        overallPoly.Initialize();

        overallLocations.Initialize();
        overallPoly.SetPoints(overallLocations);

        overallVectors.Initialize();
        overallVectors.SetNumberOfComponents(3);
        overallPoly.GetPointData().SetVectors(overallVectors);

        vtkGlyph3D overallGlyph = new vtkGlyph3D();
        overallGlyph.ReleaseDataFlagOn();
        overallGlyph.SetSourceConnection(cube.GetOutputPort());
        overallGlyph.SetInputData(overallPoly);
        overallGlyph.SetVectorModeToUseVector();
        overallGlyph.SetScaleModeToScaleByVectorComponents();
        overallGlyph.OrientOff();

        vtkPolyDataMapper overallMapper = new vtkPolyDataMapper();
        overallMapper.SetInputConnection(overallGlyph.GetOutputPort());
        overallActor.SetMapper(overallMapper);
        try
        {
        	overallActor.GetProperty().SetColor(GRAYCOLOR);
        }
        catch (Exception e) {
        	System.out.println("Random vtk error : overall actor");
		}
        renderCanvas.GetRenderer().AddActor(overallActor);

        // A unit segment from the origin along +x. With OrientOn and ScaleByVector the glyph
        // filter turns it toward each point's vector and stretches it to the vector's length, so
        // each point and vector pair becomes a segment from the point to the point plus the
        // vector.
        vtkLineSource line = new vtkLineSource();
        line.SetPoint1(0.0,0.0,0.0);
        line.SetPoint2(1.0,0.0,0.0);

        vtkPolyData linePoly = new vtkPolyData();
        lineLocations.Initialize();
        linePoly.SetPoints(lineLocations);
        lineVectors.Initialize();
        lineVectors.SetNumberOfComponents(3);
        linePoly.GetPointData().SetVectors(lineVectors);

        vtkGlyph3D lineAxes = new vtkGlyph3D();
        lineAxes.SetSourceConnection(line.GetOutputPort());
        lineAxes.SetInputData(linePoly);
        lineAxes.SetVectorModeToUseVector();
        lineAxes.SetScaleModeToScaleByVector();
        lineAxes.OrientOn();

        vtkPolyDataMapper lineMapper = new vtkPolyDataMapper();
        lineMapper.SetInputConnection(lineAxes.GetOutputPort());

        lineActor.SetMapper(lineMapper);
        renderCanvas.GetRenderer().AddActor(lineActor);
        try
        {
        	lineActor.GetProperty().SetLineWidth(2.0f);
        }
        catch (Exception e) {
        	System.out.println("vtk random error : line actor");
		}

        // Three points at the origin, with unit vectors along x, y and z, give the three
        // unit-length axis lines through the same line glyph.
        vtkPoints pointsAxes = new vtkPoints();
        pointsAxes.InsertPoint(0,0.0,0.0,0.0);
        pointsAxes.InsertPoint(1,0.0,0.0,0.0);
        pointsAxes.InsertPoint(2,0.0,0.0,0.0);

        vtkFloatArray vectorAxes = new vtkFloatArray();
        vectorAxes.SetNumberOfComponents(3);
        vectorAxes.InsertTuple3(0,1.0,0.0,0.0);
        vectorAxes.InsertTuple3(1,0.0,1.0,0.0);
        vectorAxes.InsertTuple3(2,0.0,0.0,1.0);

        vtkPolyData polyDataAxes =  new vtkPolyData();
        polyDataAxes.SetPoints(pointsAxes);
        polyDataAxes.GetPointData().SetVectors(vectorAxes);

        vtkGlyph3D glyphAxes = new vtkGlyph3D();
        glyphAxes.SetSourceConnection(line.GetOutputPort());
        glyphAxes.SetInputData(polyDataAxes);
        glyphAxes.SetVectorModeToUseVector();
        glyphAxes.SetScaleModeToScaleByVector();
        glyphAxes.OrientOn();

        vtkPolyDataMapper spikeMapperAxes = new vtkPolyDataMapper();
        spikeMapperAxes.SetInputConnection(glyphAxes.GetOutputPort());
        axes.SetMapper(spikeMapperAxes);
        axes.Modified();

        renderCanvas.GetRenderer().AddActor(axes);

        try {
			axes.GetProperty().SetLineWidth(2.0f);
		} catch (Exception e) {
			System.out.println("Random VTK Error !");
		e.printStackTrace();
		}

        try
        {
	        // whiteBackground is still false during construction, so white is chosen here;
	        // setWhiteBackground sets the final colors later.
	        if (whiteBackground)
	            axes.GetProperty().SetColor(0.0,0.0,0.0);
	        else
	            axes.GetProperty().SetColor(1.0,1.0,1.0);
        }
        catch (Exception e) {
        	System.out.println("Random VTK Error !");
			e.printStackTrace();
		}
        // A zero radius keeps the selection marker invisible until resetPickedActor places it.
        pickSource = new vtkSphereSource();
        pickSource.SetRadius(0.0);
        vtkPolyDataMapper polyMapper = new vtkPolyDataMapper();
        polyMapper.SetInputConnection(pickSource.GetOutputPort());
        
        pickActor = new vtkActor();
        pickActor.SetMapper(polyMapper);
        try {
	        if (whiteBackground)
	            pickActor.GetProperty().SetColor(0.0,0.0,0.0);
	        else
	            pickActor.GetProperty().SetColor(1.0,1.0,1.0);
		}
        catch (Exception e) {
        	System.out.println("Random VTK Error !");
			e.printStackTrace();
		}
	        
        renderCanvas.GetRenderer().AddActor(pickActor);
    }

    /**
     * Calculates the histogram using the current settings.
     */
    public void recalculate() {
        // Any exception is printed and the rest of the rebuild is skipped, so a failure partway
        // through can leave the grid and the VTK arrays partly rebuilt.
        try {
            // Categorize each design in the appropriate cell.
            Column xCol = designSpace.getColumn(xColumn);
            Column yCol = designSpace.getColumn(yColumn);

            // Both columns are split over the same overallIndices, so every cell draws from that
            // one row set.
            List xBins = xCol.partition(binCount,overallIndices);
            List yBins = yCol.partition(binCount,overallIndices);

            // Each cell is built from its x bin and then reduced with retainAll to the rows that
            // are also in the y bin, which gives the rows that fall in both.
            histogram = new Partition[xBins.size()][yBins.size()];
            for (int i=0;i<xBins.size();i++)
                for (int j=0;j<yBins.size();j++) {
                    Partition x = (Partition)xBins.get(i);
                    Partition y = (Partition)yBins.get(j);

                    histogram[i][j] = new Partition(x);
                    histogram[i][j].retainAll(y);
                }

            // Find the maximum height.
            maxHeight = 0;
            // maxHeight stays 0 when every cell is empty. In that case no block or edge is added
            // below, because each total is 0, so nothing is divided by it.
            for (int i=0;i<histogram.length;i++) {
                for (int j=0;j<histogram[i].length;j++) {
                    if (histogram[i][j].size() > maxHeight)
                        maxHeight = histogram[i][j].size();
                }
            }

            // Reset the overall picture.
            overallLocations.Initialize();
            overallVectors.Initialize();
            lineLocations.Initialize();
            lineVectors.Initialize();

            for (int i=0;i<histogram.length;i++) {
                for (int j=0;j<histogram[i].length;j++) {
                    // Overall plot.
                    Partition currentPartition = histogram[i][j];
                    // The full count of the cell, ignoring visibility, sets the height of the
                    // overall block and of its wire edges.
                    int total = currentPartition.getElements().size();

                    // For block or solid wireframe.
                    if (total > 0 && (overallBinDisplay == SOLID || overallBinDisplay == SOLIDWIREFRAME)) {
                        // Cell centers lie in the unit square: with 10 bins, i = 3 gives 3/10 +
                        // 1/20 = 0.35. The center z is half the normalized height, so a cell of 4
                        // with a maxHeight of 8 has its center at 0.25 and a height of 0.5.
                        double xCenter = ((double)i)/(histogram.length) + (1.0)/(2.0*histogram.length);
                        double yCenter = ((double)j)/(histogram[i].length) + (1.0)/(2.0*histogram[i].length);
                        double zCenter = total / (2.0 * maxHeight);
                        double epsilon = 0.001;
                        overallLocations.InsertNextPoint(xCenter,yCenter,zCenter);
                        // The height is shortened by 0.001, half at each end, which leaves the
                        // block top 0.0005 below the wire edges drawn at full height.
                        overallVectors.InsertNextTuple3(1.0/(histogram.length),1.0/(histogram[i].length),zCenter*2.0 - epsilon);
                    }

                    // For wireframe or solid wireframe.
                    if (total > 0 && (overallBinDisplay == WIREFRAME || overallBinDisplay == SOLIDWIREFRAME)) {
                        // Draw the four vertical edges and the four top edges.
                        double xCorner = ((double)i)/(histogram.length);
                        double xWidth = 1.0/(histogram.length);
                        double yCorner = ((double)j)/(histogram[i].length);
                        double yWidth = 1.0/(histogram[i].length);
                        double zHeight = ((double)total)/(maxHeight);

                        // Four bottom corners, each paired further down with an upward vector of
                        // the cell's height, give the four vertical edges.
                        lineLocations.InsertNextPoint(xCorner,yCorner,0.0);
                        lineLocations.InsertNextPoint(xCorner,yCorner + yWidth,0.0);
                        lineLocations.InsertNextPoint(xCorner + xWidth,yCorner + yWidth,0.0);
                        lineLocations.InsertNextPoint(xCorner + xWidth,yCorner,0.0);

                        lineLocations.InsertNextPoint(xCorner,yCorner,zHeight);
                        lineLocations.InsertNextPoint(xCorner,yCorner + yWidth,zHeight);
                        lineLocations.InsertNextPoint(xCorner + xWidth,yCorner,zHeight);
                        lineLocations.InsertNextPoint(xCorner + xWidth,yCorner + yWidth,zHeight);

                        lineVectors.InsertNextTuple3(0.0,0.0,zHeight);
                        lineVectors.InsertNextTuple3(0.0,0.0,zHeight);
                        lineVectors.InsertNextTuple3(0.0,0.0,zHeight);
                        lineVectors.InsertNextTuple3(0.0,0.0,zHeight);

                        // The top corners pair with +y, +x, -x and -y in that order. For example,
                        // the third top point (xCorner + xWidth, yCorner) with (-xWidth, 0, 0)
                        // runs back to (xCorner, yCorner). The glyph filter pairs points and
                        // vectors by index, so both insertion orders must stay in step.
                        lineVectors.InsertNextTuple3(0.0,yWidth,0.0);
                        lineVectors.InsertNextTuple3(xWidth,0.0,0.0);
                        lineVectors.InsertNextTuple3(-xWidth,0.0,0.0);
                        lineVectors.InsertNextTuple3(0.0,-yWidth,0.0);
                    }
                }
            }

            try
            {
	            // The overall blocks are drawn at 0.3 opacity with no face culling, so the colored
	            // bars inside them show through.
	            overallActor.GetProperty().SetOpacity(0.3);
	            overallActor.GetProperty().FrontfaceCullingOff();
	            overallActor.GetProperty().BackfaceCullingOff();
            }
            catch (Exception e) {
            	System.out.println("vtk random error : overall actor opacity");
			}

            // Marking the arrays as modified makes the glyph pipelines regenerate on the next
            // render.
            overallLocations.Modified();
            overallVectors.Modified();
            lineLocations.Modified();
            lineVectors.Modified();
            
            // The labels are rebuilt here because the z tick shows the new maxHeight; the canvas
            // stays locked while the label actors are swapped.
            renderCanvas.LockCanvas();
            resetAxesLabels();
            renderCanvas.UnLockCanvas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the histogram bars from the currently visible designs and updates the picked marker.
     */
    public void redraw() {
    	// The canvas stays locked while the bar arrays are cleared and refilled, and is released
    	// before rendering.
    	renderCanvas.LockCanvas();
    	try {
        
        histogramLocations.Initialize();
        histogramVectors.Initialize();
        histogramScalars.Initialize();

        for (int i=0;i<histogram.length;i++) {
            for (int j=0;j<histogram[i].length;j++) {
                Partition currentPartition = histogram[i][j];
                // Only the rows in this cell that the design space marks visible are counted, so
                // hiding rows lowers the colored bar while the overall block keeps the full count.
                int visible = 0;
                Iterator iter =  currentPartition.getElements().iterator();
                while (iter.hasNext()) {
                    int index = ((Integer)iter.next()).intValue();

                    if (designSpace.isVisible(index))
                    {   
                        visible++;
                    }
                }

                if (visible > 0) {
                    double xCenter = ((double)i)/(histogram.length) + (1.0)/(2.0*histogram.length);
                    double yCenter = ((double)j)/(histogram[i].length) + (1.0)/(2.0*histogram[i].length);
                    // Bars share the overall blocks' centers and use the same maxHeight, and they
                    // are narrowed by 0.001 in x and y so they sit just inside the blocks.
                    double zCenter = visible / (2.0 * maxHeight);
                    double epsilon = 0.001;
                    // When the full height is at most 0.001, subtracting 0.001 would make it zero
                    // or negative, so no shrink is applied. For example, one visible row with a
                    // maxHeight of 2000 gives a height of 0.0005, which is kept as it is.
                    if(zCenter*2.0 <= epsilon) {
                    	epsilon = 0;
                    	}
                    histogramLocations.InsertNextPoint(xCenter,yCenter,zCenter);
                    histogramVectors.InsertNextTuple3(1.0/(histogram.length)-epsilon,1.0/(histogram[i].length)-epsilon,zCenter*2.0-epsilon);
                    // The scalar is 1 minus the normalized height: the fullest bar gets 0, and a
                    // bar at a quarter of maxHeight gets 0.75. The scalars are used only while
                    // setScalarsToHistogram has attached the array.
                    histogramScalars.InsertNextTuple1(1.0-2.0*zCenter);
                }
            }
        }
        try
        {
        	// The color is reapplied on every redraw, which is how setHistogramColor takes effect.
        	histogramActor.GetProperty().SetColor(histogramColor);
        }
        catch (Exception e) {
        	System.out.println("random vtk error : histogram actor");
		}
        histogramLocations.Modified();
        histogramVectors.Modified();
        histogramScalars.Modified();
        // resetPickedActor reads histogram and maxHeight from the last recalculate.
        resetPickedActor();
        
        } finally {
        renderCanvas.UnLockCanvas();
        }
        // The canvas is rendered only once this panel has been added to a container.
        if(getParent() != null)
        	renderCanvas.Render();
        
        // The old and new values differ, so listeners for "Redraw" are notified on every call.
        super.firePropertyChange("Redraw",0,1);        
    }

    /**
     * Replaces the data source and resets the counted rows to all included rows; the grid is not
     * rebuilt until recalculate is called.
     */
    public void setDesignSpace(DesignSpace designSpace) {
        this.designSpace = designSpace;
        includeAllDesignsInOverallCount();
    }

    /**
     * Closes all resources the histogram has allocated.
     */
    public void deletePanel() {
        // Empties the point arrays, removes the main actors and frees their graphics resources,
        // then finalizes the window and drops the canvas. renderCanvas is null afterwards, so no
        // method that uses the canvas may follow.
        try {
            histogramLocations.Initialize();
            histogramVectors.Initialize();
            overallLocations.Initialize();
            overallVectors.Initialize();
            lineLocations.Initialize();
            lineVectors.Initialize();

            histogramLocations.Modified();
            histogramVectors.Modified();
            overallLocations.Modified();
            overallVectors.Modified();
            lineLocations.Modified();
            lineVectors.Modified();

            renderCanvas.GetRenderer().RemoveActor(histogramActor);
            renderCanvas.GetRenderer().RemoveActor(overallActor);
            renderCanvas.GetRenderer().RemoveActor(lineActor);
            renderCanvas.GetRenderer().RemoveActor(axes);

            histogramActor.ReleaseGraphicsResources(renderCanvas.GetRenderWindow());
            overallActor.ReleaseGraphicsResources(renderCanvas.GetRenderWindow());
            lineActor.ReleaseGraphicsResources(renderCanvas.GetRenderWindow());
            axes.ReleaseGraphicsResources(renderCanvas.GetRenderWindow());

            renderCanvas.Render();
            renderCanvas.GetRenderWindow().Finalize();
            remove(renderCanvas);
            revalidate();
            renderCanvas = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HistogramToolbar getToolBar() {
        return toolbar;
    }

    public DesignSpace getDesignSpace() {
        return designSpace;
    }

    /**
     * Sets the background, edge, axis and marker colors to contrast with the background. It then
     * rebuilds the labels, whose text color is fixed when they are created, and renders. Each
     * stage catches its own exceptions, so a failure in one stage does not stop the others.
     */
    public void setWhiteBackground(boolean background) {
        this.whiteBackground = background;

        try
        {
	        if (whiteBackground) {
	            renderCanvas.GetRenderer().SetBackground(1.0,1.0,1.0);
	            overallActor.GetProperty().SetDiffuseColor(GRAYCOLOR);
	            lineActor.GetProperty().SetColor(0.0,0.0,0.0);
	            axes.GetProperty().SetColor(0.0,0.0,0.0);
	            pickActor.GetProperty().SetColor(0.0,0.0,0.0);
	        } else {
	            renderCanvas.GetRenderer().SetBackground(0.0,0.0,0.0);
	            overallActor.GetProperty().SetDiffuseColor(WHITECOLOR);
	            lineActor.GetProperty().SetColor(1.0,1.0,1.0);
	            axes.GetProperty().SetColor(1.0,1.0,1.0);
	            pickActor.GetProperty().SetColor(1.0,1.0,1.0);
	        }
        }
        catch (Exception e) {
        	System.out.println("vtk random error : set white background");
		}
        try
        {
        	resetAxesLabels();
        }
        catch (Exception e) {
        	System.out.println("vtk random error : set white background axes labels");
		}
        try
        {
        	if(getParent() != null)
        		renderCanvas.Render();
        }
        catch (Exception e) {
        	System.out.println("vtk random error : set white background render");
		}
    }

    public boolean isWhiteBackground() {
        return whiteBackground;
    }

    public int getBinCount() {
        return binCount;
    }

    /**
     * Only stored; the grid changes at the next recalculate.
     */
    public void setBinCount(int binCount) {
        this.binCount = binCount;
    }

    public String getXColumn() {
        return xColumn;
    }

    /**
     * Takes a column title, read by recalculate and by the label and marker code the next time
     * they run.
     */
    public void setXColumn(String xColumn) {
        this.xColumn = xColumn;
    }

    public void setYColumn(String yColumn) {
        this.yColumn = yColumn;
    }

    public String getYColumn() {
        return yColumn;
    }

    public boolean isStereoEnabled() {
        return stereoEnabled;
    }

    /**
     * An eye angle of 2 separates the two stereo views and 0 makes them identical; the change is
     * rendered at once.
     */
    public void setStereoEnabled(boolean stereoEnabled) {
        this.stereoEnabled = stereoEnabled;
        if (this.stereoEnabled) {
            renderCanvas.GetRenderer().GetActiveCamera().SetEyeAngle(2);
        } else {
            renderCanvas.GetRenderer().GetActiveCamera().SetEyeAngle(0);
        }
        renderCanvas.Render();
    }

    public vtkCustomCanvas getCanvas() {
        return renderCanvas;
    }

    public JFrame getParentFrame() {
        return parentFrame;
    }

    public void setParentFrame(JFrame parentFrame) {
        this.parentFrame = parentFrame;
    }

    public double[] getHistogramColor() {
        return histogramColor;
    }

    /**
     * Stores the given array itself, which is applied at the next redraw.
     */
    public void setHistogramColor(double[] color) {
        this.histogramColor = color;
    }

    public boolean isShowTickLabels() {
        return showTickLabels;
    }

    /**
     * Read by resetAxesLabels, which adds tick labels only when this is true.
     */
    public void setShowTickLabels(boolean showTickLabels) {
        this.showTickLabels = showTickLabels;
    }

    public int getOverallBinDisplay() {
        return overallBinDisplay;
    }

    /**
     * Takes SOLIDWIREFRAME, SOLID or WIREFRAME; any other value makes recalculate add no overall
     * geometry. The change applies at the next recalculate.
     */
    public void setOverallBinDisplay(int overallBinDisplay) {
        this.overallBinDisplay = overallBinDisplay;
    }

    public int getXPrecision() {
        return xPrecision;
    }

    /**
     * Returns the same field as getXPrecision.
     */
    public int getxPrecision() {
        return xPrecision;
    }

    public void setxPrecision(int xPrecision) {
        this.xPrecision = xPrecision;
    }

    public int getyPrecision() {
        return yPrecision;
    }

    public void setyPrecision(int yPrecision) {
        this.yPrecision = yPrecision;
    }

    public int getxTickSize() {
        return xTickSize;
    }

    public void setxTickSize(int xTickSize) {
        this.xTickSize = xTickSize;
    }

    public int getyTickSize() {
        return yTickSize;
    }

    public void setyTickSize(int yTickSize) {
        this.yTickSize = yTickSize;
    }

    public int getxTitleSize() {
        return xTitleSize;
    }

    public void setxTitleSize(int xTitleSize) {
        this.xTitleSize = xTitleSize;
    }

    public int getyTitleSize() {
        return yTitleSize;
    }

    public void setyTitleSize(int yTitleSize) {
        this.yTitleSize = yTitleSize;
    }

    public void setXPrecision(int precision) {
        xPrecision = precision;
    }

    public int getYPrecision() {
        return yPrecision;
    }

    public void setYPrecision(int precision) {
        yPrecision = precision;
    }

    public boolean isDisplayBrushes() {
        return displayBrushes;
    }

    public void setDisplayBrushes(boolean displayBrushes) {
        this.displayBrushes = displayBrushes;
    }

    /**
     * Removes all of the old axes labels and places new ones in the appropriate positions.
     */
    public void resetAxesLabels() {
        // Old labels leave the renderer first, so repeated calls never pile up text actors.
        removeAxes();

        vtkActor2D xAxisLabel = getAxisLabel(xColumn, xTitleSize);
        // Positions are world coordinates around the unit cube: the x title sits below the middle
        // of the x edge, offset by 0.15 in y and z, and the y title sits in the matching place
        // along the y edge.
        xAxisLabel.GetPositionCoordinate().SetValue(0.5,-0.15,-0.15);

        vtkActor2D yAxisLabel = getAxisLabel(yColumn, yTitleSize);
        yAxisLabel.GetPositionCoordinate().SetValue(-0.15,0.5,-0.15);
        try
        {
	        if (whiteBackground)
	            axes.GetProperty().SetColor(0.0,0.0,0.0);
	        else
	            axes.GetProperty().SetColor(1.0,1.0,1.0);
        } catch (Exception e) {
        	System.out.println("vtk random error : reset labels");
		}

        axesLabels.AddItem(xAxisLabel);
        axesLabels.AddItem(yAxisLabel);

        if (showTickLabels) {
            addTickLabels(axesLabels);
        }

        // InitTraversal resets the collection's cursor, so GetNextActor2D walks from the first
        // item.
        axesLabels.InitTraversal();
        int noItems2D = axesLabels.GetNumberOfItems();
        for (int i=0;i<noItems2D;i++)
            renderCanvas.GetRenderer().AddActor(axesLabels.GetNextActor2D());
    }

    /**
     * Removes all of the old axes labels.
     */
    private void removeAxes() {
        // Each label's graphics resources are released as the label leaves the renderer, and the
        // collection is then emptied.
        axesLabels.InitTraversal();
        int noItems2D = axesLabels.GetNumberOfItems();
        for (int i=0;i<noItems2D;i++) {
            vtkActor2D actor2D = axesLabels.GetNextActor2D();
            renderCanvas.GetRenderer().RemoveActor(actor2D);
            actor2D.ReleaseGraphicsResources(renderCanvas.GetRenderWindow());
        }
        axesLabels.RemoveAllItems();
    }

    private vtkActor2D getAxisLabel(String label, int textSize) {
        return getAxisLabel(label, false, textSize, CENTERALIGNMENT);
    }

    /**
     * The text color is taken from whiteBackground when the actor is built, which is why every
     * background change rebuilds all the labels.
     */
    private vtkActor2D getAxisLabel(String label, boolean bold, int size, int alignment) {
    	vtkTextMapper axisTitleMapper = new vtkTextMapper();
    	vtkTextProperty textProperty = new vtkTextProperty();
    	
        axisTitleMapper.SetInput(label);
        textProperty.SetFontSize(size);
        if (alignment == LEFTALIGNMENT )
            textProperty.SetJustificationToLeft();
        else if (alignment == RIGHTALIGNMENT )
            textProperty.SetJustificationToRight();
        else
            textProperty.SetJustificationToCentered();

        if (bold)
            textProperty.BoldOn();
        if (whiteBackground)
            textProperty.SetColor(0.0,0.0,0.0);
        else
            textProperty.SetColor(1.0,1.0,1.0);

        setFontType(textProperty);
        
        axisTitleMapper.SetTextProperty(textProperty);

    	vtkActor2D axisTitleActor = new vtkActor2D();
        axisTitleActor.SetMapper(axisTitleMapper);
        // World coordinates pin the label to a 3D point, so it follows that point as the camera
        // moves.
        axisTitleActor.GetPositionCoordinate().SetCoordinateSystemToWorld();

        return axisTitleActor;
    }

    /**
	 * Changes the text property to the font indicated by {@link Histogram2DPanel#fontType}
	 * @param textProperty the text property to change
	 */
	protected void setFontType(vtkTextProperty textProperty) {
		// A font type other than these three leaves the property's default family.
		if(fontType.equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.ARIAL)){
			 textProperty.SetFontFamilyToArial();
		 }
		 else if(fontType.equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.COURIER)){
			 textProperty.SetFontFamilyToCourier();
		 }
		 else if(fontType.equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.TIMES)){
			 textProperty.SetFontFamilyToTimes();
		 }
	}

	/**
     * Places the tick labels in the appropriate location in coordinate space (0,1).
     * @param collection Collection that stores the actors.
     */
    private void addTickLabels(vtkActor2DCollection collection) {
        // A title that is not found gives -1, and that axis then gets no tick labels. Otherwise
        // the minimum and maximum labels come from the column's range, formatted with that axis's
        // precision.
        int xColumnIndex = designSpace.getColumnWithTitle(xColumn);
        if (xColumnIndex != -1) {
            String xMin = ATSVNumberFormatter.getFormat(designSpace.getColumn(xColumnIndex).getMinimum(), xPrecision);
            String xMax = ATSVNumberFormatter.getFormat(designSpace.getColumn(xColumnIndex).getMaximum(), xPrecision);

            vtkActor2D xMinLabel = getAxisLabel(xMin, false, xTickSize, LEFTALIGNMENT);
            xMinLabel.GetPositionCoordinate().SetValue(0.0,-0.05,-0.05);
            collection.AddItem(xMinLabel);

            vtkActor2D xMaxLabel = getAxisLabel(xMax, false, xTickSize, RIGHTALIGNMENT);
            xMaxLabel.GetPositionCoordinate().SetValue(1.0,-0.05,-0.05);
            collection.AddItem(xMaxLabel);
        }

        int yColumnIndex = designSpace.getColumnWithTitle(yColumn);
        if (yColumnIndex != -1) {
            String yMin = ATSVNumberFormatter.getFormat(designSpace.getColumn(yColumnIndex).getMinimum(), yPrecision);
            String yMax = ATSVNumberFormatter.getFormat(designSpace.getColumn(yColumnIndex).getMaximum(), yPrecision);

            vtkActor2D yMinLabel = getAxisLabel(yMin, false, yTickSize, RIGHTALIGNMENT);
            yMinLabel.GetPositionCoordinate().SetValue(-0.05,0.0,-0.05);
            collection.AddItem(yMinLabel);

            vtkActor2D yMaxLabel = getAxisLabel(yMax, false, yTickSize, RIGHTALIGNMENT);
            yMaxLabel.GetPositionCoordinate().SetValue(-0.05,1.0,-0.05);
            collection.AddItem(yMaxLabel);
        }

        // Determine Z Axes tick labels
        vtkActor2D zMinLabel = getAxisLabel("0", false, zTickSize, RIGHTALIGNMENT);
        zMinLabel.GetPositionCoordinate().SetValue(-0.05,-0.05,0.0);
        collection.AddItem(zMinLabel);

        // The z axis runs from 0 at the floor to maxHeight at z = 1, matching how heights are
        // normalized.
        vtkActor2D zMaxLabel = getAxisLabel(maxHeight + "", false, zTickSize, RIGHTALIGNMENT);
        zMaxLabel.GetPositionCoordinate().SetValue(-0.05,-0.05,1.0);
        collection.AddItem(zMaxLabel);
    }

    /**
     * Updates the picked actor so it has the correct position and size.
     */
    private void resetPickedActor() {
        // The marker is shown only when both axis titles exist and a row is selected; otherwise
        // the radius drops to 0.
        int indexX = designSpace.getColumnWithTitle(xColumn);
        int indexY = designSpace.getColumnWithTitle(yColumn);
        int selectedIndex = designSpace.getSelectedIndex();

        if (indexX != -1 && indexY != -1 && selectedIndex != -1) {
            float xValue = designSpace.getScaledValue(indexX,selectedIndex);
            float yValue = designSpace.getScaledValue(indexY,selectedIndex);

            double stepSizeX = 1.0 / histogram.length;
            double stepSizeY = 1.0 / histogram[0].length;

            // Scaled values are turned into bins by dividing by the bin width. With 10 bins, a
            // value of 1.0 gives floor(10) = 10, which the min clamps to the last bin, 9.
            int xBin = (int)Math.min(Math.floor(xValue/stepSizeX), histogram.length-1);
            int yBin = (int)Math.min(Math.floor(yValue/stepSizeY), histogram[0].length-1);

            Partition currentPartition = histogram[xBin][yBin];
            int total = currentPartition.getElements().size();

            // The sphere's diameter is half the narrower bin width, and its center sits one
            // diameter above the top of the cell's full-count block. With a 10 by 10 grid, the
            // radius is 0.025.
            double diameter = Math.min(stepSizeX, stepSizeY)/2.0;
            double zPos = 1.0*total/maxHeight + diameter;
            pickSource.SetRadius(diameter/2.0);
            pickSource.SetCenter(xBin*stepSizeX+stepSizeX/2.0,yBin*stepSizeY+stepSizeY/2.0,zPos);
            pickSource.Update();
        }
        else
        {
        	pickSource.SetRadius(0.0);
        	pickSource.Modified();
        }
    }

    /**
     * Prints a snapshot of the canvas at the canvas's screen position, titled with the name of the
     * data.
     */
    public void printHistogram2D() {
    	Point point = renderCanvas.getLocationOnScreen();
    	PrintComponent.print(getHistogramLabelDisplay(), "2D Histogram Plot : " + designSpace.getPointerToDataName(), point.x, point.y);
    }

    public void saveAsImage(String imageFile) throws Exception {
        WriteCanvasToImage.write(renderCanvas, imageFile);
    }

	/**
	 * Creates a JLabel that has an ImageIcon as icon. The image icon has the latest drawn histogram 2d plot
	 * to use for copy or print purposes.
	 * @return returns the label for print or copy purposes
	 */
	public JLabel getHistogramLabelDisplay() {
        // The snapshot goes through a file in the temporary directory, because WriteCanvasToImage
        // writes to a path.
        File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
        if (!tempDirectory.exists()) {
            throw new RuntimeException("Cannot find java.io.tmpdir");
        }
        String filePointer = tempDirectory.toString();
        // The timestamp gives each snapshot file a distinct name.
        String imagePointer = filePointer + "/histogramImage" + System.currentTimeMillis() + ".jpg";
        WriteCanvasToImage.write(renderCanvas, imagePointer);
        // ImageIcon loads the image when it is constructed, so the file can be deleted before the
        // label is returned.
        ImageIcon icon = new ImageIcon(imagePointer);
        JLabel label = new JLabel(icon);
        label.setSize(icon.getIconWidth(),icon.getIconHeight());
        File imageFile = new File(imagePointer);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        return label;
	}

    /**
     * Copies the histogram to the clipboard.
     */
	public void copyToClipBoard()
	{
		SaveJComponentAsImage.copyComponentToClipboard(getHistogramLabelDisplay());
		renderCanvas.Render();
	}
	
    /*
     * Copies the histogram to the clipboard on the Swing event thread.
     */
	public void copyToClipBoardThread()
	{
    	try
		{
		    // invokeAndWait runs the copy on the event dispatch thread and blocks until it
		    // finishes; it cannot itself be called from that thread.
		    Runnable doWorkRunnable = new Runnable() {
			    public void run() {
			    	copyToClipBoard();
			    	renderCanvas.Render();
			    }
		    };
	
		    SwingUtilities.invokeAndWait(doWorkRunnable);
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
	}
      
    /**
     * Returns the saved configuration with the brush preferences appended; toStringWithData adds
     * the data pointer instead.
     */
    public String toString() {
    	Element root = getHistogramPlotConfiguration();
    	root.add(designSpace.getBrushPreferenceElement());

        return root.asXML();
    }

    public String toStringWithData() {
        Element root = getHistogramPlotConfiguration();
        root.addElement("data").setText(designSpace.getPointerToData());
        return root.asXML();
    }

    /**
     * The element names here must match the ones fromString reads. Camera position and view-up are
     * saved as x, y and z attributes, while the focal point is not saved; fromString sets it to
     * the cube center instead.
     */
    public Element getHistogramPlotConfiguration() {
        Element root = DocumentHelper.createElement("histogram2d");
        root.addElement("xColumn").setText(xColumn);
        root.addElement("yColumn").setText(yColumn);
        root.addElement("background").setText((new Boolean(whiteBackground)).toString());
        root.addElement("binCount").setText(binCount + "");
        root.addElement("labelDisplay").setText(showTickLabels + "");
        root.addElement("overallBinDisplay").setText(overallBinDisplay + "");
        root.addElement("xTitleSize").setText(xTitleSize + "");
        root.addElement("xTickSize").setText(xTickSize + "");
        root.addElement("xPrecision").setText(xPrecision + "");
        root.addElement("yTitleSize").setText(yTitleSize + "");
        root.addElement("yTickSize").setText(yTickSize + "");
        root.addElement("yPrecision").setText(yPrecision + "");
        root.addElement("zTickSize").setText(zTickSize + "");
        root.addElement("fontType").setText(fontType.toString()+ "");

        Element histElem = root.addElement("histogramColor");
        ParseHelpers.addColorElements(histElem, histogramColor);

        root.addElement("shadebyheight").setText(shadeByHeight + "");

        // Save the position of the camera.
        double[] viewPosition = renderCanvas.GetRenderer().GetActiveCamera().GetPosition();
        Element positionElem = root.addElement("position");
        positionElem.addAttribute("x", viewPosition[0] + "");
        positionElem.addAttribute("y", viewPosition[1] + "");
        positionElem.addAttribute("z", viewPosition[2] + "");

        // Save the viewup of the camera.
        double[] viewUp = renderCanvas.GetRenderer().GetActiveCamera().GetViewUp();
        Element viewUpElem = root.addElement("viewup");
        viewUpElem.addAttribute("x", viewUp[0] + "");
        viewUpElem.addAttribute("y", viewUp[1] + "");
        viewUpElem.addAttribute("z", viewUp[2] + "");

        return root;
    }

    /**
     * Elements are read in order. A missing element or a bad number throws, which is printed and
     * stops the restore, leaving the fields read so far changed.
     */
    public void fromString(String s) {
        try {
            Document d = DocumentHelper.parseText(s);
            Element root = d.getRootElement();

            // Set some display options.
            xColumn = root.element("xColumn").getTextTrim();
            yColumn = root.element("yColumn").getTextTrim();
            whiteBackground = Boolean.parseBoolean(root.element("background").getTextTrim());
            // binCount and overallBinDisplay are parsed as floats and truncated, so text such as
            // 10.0 is accepted.
            binCount = (int)Float.parseFloat(root.element("binCount").getTextTrim());
            showTickLabels = Boolean.parseBoolean(root.element("labelDisplay").getTextTrim());
            overallBinDisplay = (int)Float.parseFloat(root.element("overallBinDisplay").getTextTrim());
            xTitleSize=Integer.parseInt(root.element("xTitleSize").getTextTrim());
            xTickSize=Integer.parseInt(root.element("xTickSize").getTextTrim());
            xPrecision=Integer.parseInt(root.element("xPrecision").getTextTrim());
            yTitleSize=Integer.parseInt(root.element("yTitleSize").getTextTrim());
            yTickSize=Integer.parseInt(root.element("yTickSize").getTextTrim());
            yPrecision=Integer.parseInt(root.element("yPrecision").getTextTrim());
            zTickSize=Integer.parseInt(root.element("zTickSize").getTextTrim());
            fontType=GlyphPlotModel.GYLPHPLOTFONTTYPE.valueOf(root.element("fontType").getTextTrim());
            histogramColor = ParseHelpers.getColorElementArray(root.element("histogramColor"));
            shadeByHeight = Boolean.parseBoolean(root.element("shadebyheight").getTextTrim());

            // Restore the position of the view.
            Element position = root.element("position");
            double xPos = Double.parseDouble(position.attribute("x").getText());
            double yPos = Double.parseDouble(position.attribute("y").getText());
            double zPos = Double.parseDouble(position.attribute("z").getText());
            renderCanvas.GetRenderer().GetActiveCamera().SetPosition(xPos,yPos,zPos);

            // Restore the viewup of the camera.
            Element viewup = root.element("viewup");
            double xView = Double.parseDouble(viewup.attribute("x").getText());
            double yView = Double.parseDouble(viewup.attribute("y").getText());
            double zView = Double.parseDouble(viewup.attribute("z").getText());
            renderCanvas.GetRenderer().GetActiveCamera().SetViewUp(xView,yView,zView);
            // The focal point is set to the center of the unit cube, (0.5, 0.5, 0.5), whatever was
            // saved.
            renderCanvas.GetRenderer().GetActiveCamera().SetFocalPoint(0.5,0.5,0.5);

            // Colors are applied and the toolbar and controls are synced to the restored fields
            // before the grid is rebuilt. Scalars are attached after recalculate and before
            // redraw, and the brush settings are applied last.
            setWhiteBackground(whiteBackground);
            toolbar.setBackgroundButton(whiteBackground);
            toolbar.setLabelsButton(showTickLabels);
            mappingPanel.setMappingPaneltoModel();
            // Plot the histogram.
            recalculate();
            setScalarsToHistogram(shadeByHeight);
            redraw();
			ParseHelpers.applyBrushSettings(designSpace, root);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Histogram2DControlsPanel getMappingPanel() {
        return mappingPanel;
    }

	/**
	 * Uses all included rows for the overall bin membership.
	 */
	public void includeAllDesignsInOverallCount() {
		// Takes effect at the next recalculate.
		overallIndices = designSpace.getIncludedRows();
	}


	/**
	 * Uses only the brushed rows for the overall bin membership.
	 */
    public void includeBrushedDesignsInOverallCount() {
    	VisualizationLogger.writeToLog("Histogram 2D include only brush designs");
        // The brush indices are copied into a new array, so later changes to the brush array leave
        // the counted rows as they are until this is called again.
        int[] brush = designSpace.getBrush();
        overallIndices = new int[brush.length];
        for (int i=0;i<overallIndices.length;i++)
            overallIndices[i] = brush[i];
    }

    /**
     * Changes the histogram actor's mapper to use or ignore scalars.
     * @param scalars True if scalars should be used.
     */
    public void setScalarsToHistogram(boolean scalars) {
        // The name matches the one set on the array in initializeActors. The glyph filter colors
        // by scalar, so attaching the array shades the bars, and removing it leaves the actor
        // color.
        if (scalars)
            histogramPoly.GetPointData().SetScalars(histogramScalars);
        else
            histogramPoly.GetPointData().RemoveArray("colorScalars");
        histogramPoly.Modified();
        shadeByHeight = scalars;
    }

    public boolean isShadeByHeight() {
        return shadeByHeight;
    }

    /**
     * Only records the flag; setScalarsToHistogram is what attaches or detaches the scalars.
     */
    public void setShadeByHeight(boolean shadeByHeight) {
        this.shadeByHeight = shadeByHeight;
    }

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	public int getzTickSize() {
		return zTickSize;
	}

	public void setzTickSize(int zTickSize) {
		this.zTickSize = zTickSize;
	}

	public GlyphPlotModel.GYLPHPLOTFONTTYPE getFontType() {
		return fontType;
	}

	/**
	 * Used the next time the labels are built.
	 */
	public void setFontType(GlyphPlotModel.GYLPHPLOTFONTTYPE fontType) {
		this.fontType = fontType;
	}
	
}
