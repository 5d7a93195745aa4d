/*
 * Draws a 3D histogram of DesignSpace rows in a Swing window with a VTK canvas: rows are counted
 * into bins along three user-chosen columns, and each non-empty bin is shown as a red cube whose
 * size grows with its count. The combo box, spinner and checkbox listeners recompute the bin
 * counts with calculateBins, refill the shared point and scale arrays in refresh, rebuild the axis
 * labels in refreshAxes and then render. The VTK glyph pipeline that reads those arrays is built
 * only once, in initializeBinnedDisplay. As a DesignSpace listener it redraws on brush and column
 * changes, and it tears itself down in deletePanel. The plot settings round-trip through dom4j XML
 * with getScatterPlotConfiguration and fromString.
 */
package nddv.largedata.scatterplot.threed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.config.ParseHelpers;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.listeners.Listener;
import nddv.data.operations.ATSVNumberFormatter;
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
import vtk.vtkLineSource;
import vtk.vtkNativeLibrary;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;

/**
 * Registers itself with its DesignSpace in the constructor and deregisters in deletePanel or when
 * switching to the default DesignSpace, so an instance gets data callbacks only while its window
 * is open.
 */
public class Binned3DScatterPlot implements Listener
{

	private JFrame               frame           = null;
	private JPanel               panelDisplay;
	private DesignSpace          designSpace;
	private JComboBox            xSelection, ySelection, zSelection;
	private JSpinner             binSelection;
	private JCheckBox            whiteBackground;
	/**
	 * One point per bin, placed at that bin's center in the unit cube; refresh refills it and the
	 * glyph pipeline built in initializeBinnedDisplay reads the same object.
	 */
	private vtkPoints            points          = new vtkPoints();
	/**
	 * Three-component scale per bin, equal on all axes; a zero tuple gives an invisible glyph for
	 * an empty bin.
	 */
	private vtkFloatArray        vect            = new vtkFloatArray();
	private vtkCustomCanvas      canvas          = new vtkCustomCanvas();
	/**
	 * Tracks every axis title and tick actor added to the renderer, so the next refreshAxes or
	 * drawAxesLabels call can remove exactly those actors before adding new ones.
	 */
	private vtkActor2DCollection axes2DCollection = new vtkActor2DCollection();
	/**
	 * Axis line actor created by drawAxesLines; updateBackgroundColor recolors it, so it must
	 * exist before that method runs.
	 */
	private vtkActor             axes;

	/**
	 * Loads the VTK native libraries once when the class loads, before any instance creates VTK
	 * objects; the names of libraries that fail to load are printed but nothing stops
	 * construction, and the VTK output window is turned off.
	 */
	static
	{
		if (!vtkNativeLibrary.LoadAllNativeLibraries())
		{
			for (vtkNativeLibrary lib : vtkNativeLibrary.values())
			{
				if (!lib.IsLoaded())
				{
					System.out.println(lib.GetLibraryName() + " not loaded");
				}
			}
		}

		vtkNativeLibrary.DisableOutputWindow(null);
	}

	/**
	 * Bin count for numeric columns and tick count for numeric axes; the spinner and fromString
	 * set it.
	 */
	private int                  defaultBinCount = 10;
	/**
	 * Per-axis bin counts as last stored by calculateBins; refresh and refreshAxes read them, so
	 * they describe the columns selected at the last calculateBins call.
	 */
	private int                  xBinCount       = defaultBinCount, yBinCount = defaultBinCount,
			zBinCount = defaultBinCount;
	/**
	 * Largest bin count over included rows, never below 1, used as the divisor for glyph size in
	 * refresh.
	 */
	private int                  maxBinCount     = 1;
	private JPanel               mappingPanel;
	/**
	 * Sets the limit after which it stops enumerating axes labels
	 */
	private int                  ENUMERATIONTICKLIMIT = 20;

	/**
	 * Creates a binned 3D Scatter Plot
	 * 
	 * @param designSpace
	 *        The reference DesignSpace to look up data and scores
	 */
	public Binned3DScatterPlot(DesignSpace designSpace)
	{
		//Initializes class members
		this.designSpace = designSpace;
		//Registers listeners so we get messages when data is changed
		designSpace.registerListener(this);
		//Creates controller for the plot
		xSelection = new JComboBox(designSpace.getTitles());
		// All three boxes are filled from the same title list, which addAllVariablesToComboBox
		// relies on when it checks only the x box for existing titles.
		ySelection = new JComboBox(designSpace.getTitles());
		zSelection = new JComboBox(designSpace.getTitles());
		//Sets some columns as defaults for plot
		ySelection.setSelectedIndex(1);
		// Needs at least three titles, since JComboBox rejects an out-of-range index with
		// IllegalArgumentException; the defaults are set before any listener is attached, so no
		// redraw runs before the VTK pipeline exists.
		zSelection.setSelectedIndex(2);
		//Adds listeners... when a parameter is changed, update bin counts and re-draw plot
		final ActionListener columnChange = new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// The maximum is taken over included rows while refresh counts brushed rows,
					// so glyph sizes show brushed counts relative to the fullest bin of the whole
					// included set.
					maxBinCount = getMaxOfArray(calculateBins(designSpace.getIncludedRows()));
					refresh();
					refreshAxes();
					canvas.Render();
				}
			};
		xSelection.addActionListener(columnChange);
		ySelection.addActionListener(columnChange);
		zSelection.addActionListener(columnChange);
		// Starts at 10 bins, allowed range 5 to 20 in steps of 1.
		binSelection = new JSpinner(new SpinnerNumberModel(10, 5, 20, 1));
		whiteBackground = new JCheckBox("White Background", true);
		binSelection.addChangeListener(new ChangeListener()
			{
				@Override
				public void stateChanged(ChangeEvent e)
				{
					//Updates bin count and re-draws plot
					defaultBinCount = Integer.parseInt(binSelection.getValue().toString());
					// Reuses the column handler with a null event, which that handler never reads,
					// so a bin change recomputes bins, glyphs and axes the same way a column
					// change does.
					columnChange.actionPerformed(null);
				}
			});
		whiteBackground.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Labels are rebuilt first in the new text color; updateBackgroundColor then
					// recolors the background and axis lines and renders once for both.
					refreshAxes();
					updateBackgroundColor();
				}
			});

		// Order matters here: maxBinCount and the per-axis bin counts must be set before
		// initializeBinnedDisplay runs refresh, and refreshAxes reads the bin counts that
		// calculateBins just stored.
		maxBinCount = getMaxOfArray(calculateBins(designSpace
				.getIncludedRows()));
		initializeBinnedDisplay();
		refreshAxes();
		drawAxesLines();
		frame = new JFrame("Binned 3D Scatter Plot");
		frame.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					// Closing the window releases the VTK data and stops listening to the
					// DesignSpace.
					deletePanel();
				}
			});

		// Set the layout and add the canvas
		panelDisplay = new JPanel();
		panelDisplay.setLayout(new BorderLayout());
		panelDisplay.add(canvas, BorderLayout.CENTER);
		panelDisplay.add(setupControlPanel(), BorderLayout.WEST);

		// Add the panel display to the frame and pack it
		frame.getContentPane().add(panelDisplay);
		frame.pack();
	}

	/**
	 * Returns the frame of the scatterplot
	 */
	public JFrame getFrame()
	{
		return frame;
	}

	/**
	 * Returns the panel of the scatterplot
	 * 
	 * @return The panel
	 */
	public JPanel getPanelDisplay()
	{
		return panelDisplay;
	}

	/**
	 * Sets up the control panel
	 * 
	 * @return The control panel
	 */
	private JPanel setupControlPanel()
	{
		// Create the grid bag layout panel and constraints
		GridBagLayout layout = new GridBagLayout();
		// Controls stack in grid column 1, rows 1 to 5, with the optional linked-icon button in
		// row 6.
		mappingPanel = new JPanel(layout);
		GridBagConstraints constraints = new GridBagConstraints();

		// Create x Controller panel
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weighty = 0.1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		JPanel xController = new JPanel(new GridLayout(2, 1));
		xController.add(new JLabel("X Axis"));
		xController.add(xSelection);
		mappingPanel.add(xController, constraints);

		// Create y Controller panel
		constraints.gridy = 2;
		JPanel yController = new JPanel(new GridLayout(2, 1));
		yController.add(new JLabel("Y Axis"));
		yController.add(ySelection);
		mappingPanel.add(yController, constraints);

		// Create z Controller panel
		constraints.gridy = 3;
		JPanel zController = new JPanel(new GridLayout(2, 1));
		zController.add(new JLabel("Z Axis"));
		zController.add(zSelection);
		mappingPanel.add(zController, constraints);

		// Create bin controller panel
		constraints.gridy = 4;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		JPanel rowController = new JPanel(new GridLayout(1, 2));
		rowController.add(new JLabel("Number of Bins"));
		rowController.add(binSelection);
		mappingPanel.add(rowController, constraints);

		// Create background color checkbox
		constraints.gridy = 5;
		mappingPanel.add(whiteBackground, constraints);

		if (designSpace.getCustomLinkedIcon() != null)
		{
			constraints.gridy = 6;
			constraints.fill = GridBagConstraints.NONE;
			constraints.anchor = GridBagConstraints.CENTER;
			JButton button = new JButton(designSpace.getCustomLinkedIcon());
			button.setPreferredSize(new Dimension(40, 40));
			button.setMaximumSize(new Dimension(40, 40));
			mappingPanel.add(button, constraints);
		}

		// Return the control panel
		return mappingPanel;
	}

	/**
	 * Builds a centered 2D text actor, black on a white background and white otherwise; only
	 * drawAxesLabels uses it, and the caller sets the position.
	 */
	private vtkActor2D getAxisLabel(String label)
	{
		vtkTextMapper axisTitleMapper = new vtkTextMapper();
		vtkTextProperty textProperty = new vtkTextProperty();
		axisTitleMapper.SetInput(label);
		textProperty.SetJustificationToCentered();
		if (whiteBackground.isSelected())
		{
			textProperty.SetColor(0, 0, 0);
		}
		else
		{
			textProperty.SetColor(1, 1, 1);
		}
		axisTitleMapper.SetTextProperty(textProperty);
		vtkActor2D axisTitleActor = new vtkActor2D();
		axisTitleActor.SetMapper(axisTitleMapper);
		return axisTitleActor;
	}

	/**
	 * Updates visuals if color or opacity changes
	 */
	@Override
	public void actionBrushorPreferenceChange()
	{
		// Only glyph sizes are redrawn; maxBinCount is kept, so the scale still refers to the
		// included rows.
		refresh();
	}

	/**
	 * Updates the row indices that have been picked
	 */
	@Override
	public void pickOperation(String methodSelection)
	{
	}

	/**
	 * Updates visualization since data has been either added or subtracted
	 * 
	 * @param ds
	 *        The DesignSpace object
	 * @param changes
	 *        RESERVED, use it is null
	 */
	@Override
	public void columnModelIsModified(DesignSpace ds, String changes)
	{
		//Updates reference
		this.designSpace = ds;
		//Updates maximum number of items in a bin
		maxBinCount = getMaxOfArray(calculateBins(designSpace
				.getIncludedRows()));
		//Re-draws plot
		refresh();
		// New columns become selectable, but titles already in the boxes are never removed.
		addAllVariablesToComboBox();

	}

	/**
	 * Minimizes/Restores the main window
	 * 
	 * @param min
	 *        Whether to minimize the main window or restore it
	 */
	@Override
	public void frontendHasBeenIconified(boolean min)
	{
		if (min)
		{
			frame.setState(Frame.ICONIFIED);
		}
		else
		{
			frame.setState(Frame.NORMAL);
		}
	}

	/**
	 * Updates the user options of the frame panel
	 */
	@Override
	public void updateBrushPreferenceControls()
	{
		//Does nothing in this class
	}

	/**
	 * Used to clear memory of old VTK objects
	 */
	@Override
	public void newFileHasBeenLoaded()
	{
		// Closes the window rather than rebuilding the plot for the new file.
		deletePanel();
	}

	/**
	 * Changes what type of plot is linked
	 */
	@Override
	public void linkPlotChange()
	{
	}

	/**
	 * Attracts to another plot
	 */
	@Override
	public void attractorUpdate()
	{
	}

	/**
	 * Recalculates values for bins
	 * 
	 * @return A 1D array with all of the values for each bin
	 */
	private int[] calculateBins(int[] indices)
	{
		// Each column is looked up by its selected title, so the indices follow the current combo
		// box choices.
		String xTitle = (String) xSelection.getSelectedItem();
		int xIndex = designSpace.getColumnWithTitle(xTitle);
		String yTitle = (String) ySelection.getSelectedItem();
		int yIndex = designSpace.getColumnWithTitle(yTitle);
		String zTitle = (String) zSelection.getSelectedItem();
		int zIndex = designSpace.getColumnWithTitle(zTitle);

		xBinCount = getUniqueValues(designSpace.getColumn(xIndex));
		yBinCount = getUniqueValues(designSpace.getColumn(yIndex));
		zBinCount = getUniqueValues(designSpace.getColumn(zIndex));
		// Example: numeric x and y with 10 bins each and a categorical z with 3 unique values give
		// 10 * 10 * 3 = 300 bins.
		int totalBinCount = xBinCount * yBinCount * zBinCount;

		int[] binValues = new int[totalBinCount];

		for (int i = 0; i < binValues.length; i++)
			binValues[i] = 0;

		// Increment for each row index
		for (int i = 0; i < indices.length; i++)
		{
			// Rows with any missing value are left out of every bin.
			if (designSpace.hasMissingValue(indices[i]))
				continue;

			int xBin = getBinValue(xIndex, indices[i], xBinCount);
			int yBin = getBinValue(yIndex, indices[i], yBinCount);
			int zBin = getBinValue(zIndex, indices[i], zBinCount);
			// Flattens the bin coordinates with x varying fastest: for 10 bins per axis, bin (3,
			// 2, 1) maps to 1*100 + 2*10 + 3 = 123, the same order refresh uses to place points.
			int binIndex = zBin * xBinCount * yBinCount + yBin * xBinCount
					+ xBin;
			binValues[binIndex]++; // Add to bin
		}

		return binValues;
	}

	/**
	 * Searches and returns the maximum integer in a 1D array
	 * 
	 * @param intArray
	 *        The integer array to be searched
	 * @return The maximum integer in intArray
	 */
	private int getMaxOfArray(int[] intArray)
	{
		// Starts at 1, so an empty or all-zero array yields 1 and the division in refresh stays
		// nonzero; this local shadows the field of the same name.
		int maxBinCount = 1;
		for (int i = 0; i < intArray.length; i++)
			maxBinCount = Math.max(maxBinCount, intArray[i]);
		return maxBinCount;
	}

	/**
	 * Refreshes the display with updated information
	 */
	private void refresh()
	{
		// Counts only brushed rows, so the glyphs follow the current brush selection.
		int[] binValues = calculateBins(designSpace.getBrush());

		// Reset the points and resize the tables
		points.Initialize();
		// Point and vector tables are resized to one entry per bin before being filled by index.
		points.SetNumberOfPoints(binValues.length);
		vect.SetNumberOfComponents(3);
		vect.SetNumberOfTuples(binValues.length);

		// Uses the largest bin count on any axis; with 10 bins on every axis the half width is
		// 0.05.
		float maxCubeWidth = 1.0f / Math.max(xBinCount, Math.max(yBinCount,
				zBinCount));

		float halfCubeWidth = 0.5f * maxCubeWidth;

		// Size range of a glyph, relative to half the cube width
		float maxSize = 1.9f;
		float minSize = 0.2f;

		for (int k = 0; k < zBinCount; k++)
			for (int j = 0; j < yBinCount; j++)
				for (int i = 0; i < xBinCount; i++)
				{
					int index = k * xBinCount * yBinCount + j * xBinCount + i;
					// Bin i sits at i / xBinCount plus the half width; with 10 bins, bin 3 is at
					// 0.3 + 0.05 = 0.35.
					float xpos = ((1.0f) * i / xBinCount) + halfCubeWidth;
					float ypos = ((1.0f) * j / yBinCount) + halfCubeWidth;
					float zpos = ((1.0f) * k / zBinCount) + halfCubeWidth;
					points.InsertPoint(index, xpos, ypos, zpos);

					if (binValues[index] != 0)
					{
						// Scale runs from 0.2 to 1.9 half widths: with a half width of 0.05, a bin
						// equal to maxBinCount gets 1.7*0.05 + 0.01 = 0.095, and one at half the
						// maximum gets 0.0525. The count is multiplied by floats before dividing,
						// so this is not an integer division.
						float scale = (maxSize - minSize) * halfCubeWidth * binValues[index]
								/ maxBinCount + minSize * halfCubeWidth;

						vect.InsertTuple3(index, scale, scale, scale);
					}
					else
					{
						// An empty bin gets a zero scale, so its cube collapses and is not seen.
						vect.InsertTuple3(index, 0.0, 0.0, 0.0);
					}
				}

		// Marking both arrays modified makes the glyph filter re-execute on the next render, since
		// the pipeline holds these same objects.
		points.Modified();
		vect.Modified();

		canvas.Render();
	}

	/**
	 * Initializes the binned VTK display
	 */
	public void initializeBinnedDisplay()
	{
		// Fills points and vectors first; the polydata below wraps these same objects, so later
		// refresh calls only refill them instead of rebuilding the pipeline.
		refresh();

		// Create a polydata object
		vtkPolyData data = new vtkPolyData();
		data.SetPoints(points);
		data.GetPointData().SetVectors(vect);

		// Create a cubeSource
		vtkCubeSource cube = new vtkCubeSource();

		// Create glyph
		vtkGlyph3D glyph = new vtkGlyph3D();
		glyph.SetSourceConnection(cube.GetOutputPort());
		glyph.SetInputData(data);
		glyph.ReleaseDataFlagOn();
		glyph.SetVectorModeToUseVector();
		// Each cube is scaled separately along x, y and z by the vector's components, and
		// orientation is off so the cubes stay axis aligned.
		glyph.SetScaleModeToScaleByVectorComponents();
		glyph.OrientOff();

		// Create the mapper
		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection(glyph.GetOutputPort());

		// Create the Actor
		vtkActor actor = new vtkActor();
		actor.SetMapper(mapper);
		actor.GetProperty().SetColor(1, 0, 0);

		// Build the custom interaction style
		vtkInteractorStyleTrackballCamera trackball = new vtkInteractorStyleTrackballCamera();

		// Render the binned plot
		canvas.GetRenderer().AddActor(actor);
		// The trackball camera style rotates the view about the scene on mouse drags.
		canvas.GetRenderWindow().GetInteractor().SetInteractorStyle(trackball);
		canvas.GetRenderer().AddActor(actor);
		// The white background matches the checkbox, which is checked by default.
		canvas.GetRenderer().SetBackground(1, 1, 1);
		canvas.setSize(600, 400);
		canvas.resetCamera();
	}

	/**
	 * Draws the axes lines for the plot
	 */
	private void drawAxesLines()
	{
		// Create the line points in the x direction
		vtkLineSource lineSource = new vtkLineSource();
		// A unit line along x is the template glyph; each axis point below reorients and scales
		// it.
		lineSource.SetPoint1(new double[]
		{ 0, 0, 0 });
		lineSource.SetPoint2(new double[]
		{ 1, 0, 0 });

		// Build the data of all the lines
		vtkPoints pointsAxes = new vtkPoints();
		pointsAxes.InsertPoint(0, 0, 0, 0);
		pointsAxes.InsertPoint(1, 0, 0, 0);
		pointsAxes.InsertPoint(2, 0, 0, 0);
		vtkFloatArray vectorAxes = new vtkFloatArray();
		vectorAxes.SetNumberOfComponents(3);
		// Vectors of length one along x, y and z, all at the origin, turn the one line into three
		// unit axes that bound the plot's unit cube.
		vectorAxes.InsertTuple3(0, 1, 0, 0);
		vectorAxes.InsertTuple3(1, 0, 1, 0);
		vectorAxes.InsertTuple3(2, 0, 0, 1);
		vtkPolyData polyDataAxes = new vtkPolyData();
		polyDataAxes.SetPoints(pointsAxes);
		polyDataAxes.GetPointData().SetVectors(vectorAxes);

		// Glyph the data to create the axes
		vtkGlyph3D glyphAxes = new vtkGlyph3D();
		glyphAxes.SetSourceConnection(lineSource.GetOutputPort());
		glyphAxes.SetInputData(polyDataAxes);
		glyphAxes.SetVectorModeToUseVector();
		glyphAxes.SetScaleModeToScaleByVector();
		// OrientOn rotates the x line to each vector's direction, and ScaleByVector keeps each
		// axis at length one.
		glyphAxes.OrientOn();
		vtkPolyDataMapper spikeMapperAxes = new vtkPolyDataMapper();
		spikeMapperAxes.SetInputConnection(glyphAxes.GetOutputPort());
		axes = new vtkActor();
		axes.SetMapper(spikeMapperAxes);
		axes.GetProperty().SetLineWidth(2);

		// Color matches the current checkbox state; updateBackgroundColor changes it later.
		if (whiteBackground.isSelected())
		{
			axes.GetProperty().SetColor(0, 0, 0);
		}
		else
		{
			axes.GetProperty().SetColor(1, 1, 1);
		}

		canvas.GetRenderer().AddActor(axes);
	}

	private void updateBackgroundColor()
	{
		// Keeps the axis lines in contrast with the background, black on white and white on black.
		if (whiteBackground.isSelected())
		{
			canvas.GetRenderer().SetBackground(1, 1, 1);
			axes.GetProperty().SetColor(0, 0, 0);
		}
		else
		{
			canvas.GetRenderer().SetBackground(0, 0, 0);
			axes.GetProperty().SetColor(1, 1, 1);
		}

		canvas.Render();
	}

	/**
	 * Draws the labels for each axis
	 */
	private void drawAxesLabels()
	{
		// Only fromString calls this; it removes every actor tracked in axes2DCollection, tick
		// labels from refreshAxes included, and leaves just the three titles.
		String xTitle = (String) xSelection.getSelectedItem();
		String yTitle = (String) ySelection.getSelectedItem();
		String zTitle = (String) zSelection.getSelectedItem();

		// Remove the old labels from the canvas
		axes2DCollection.InitTraversal();
		// InitTraversal resets the collection cursor, so GetNextItem visits each item once over
		// the counted loop.
		for (int i = 0; i < axes2DCollection.GetNumberOfItems(); i++)
		{
			vtkActor2D axesActor = axes2DCollection.GetNextItem();
			canvas.GetRenderer().RemoveActor(axesActor);
		}
		axes2DCollection.RemoveAllItems();

		// Create the labels for each axis
		vtkActor2D xAxisLabel = getAxisLabel(xTitle);
		// World coordinates place each title at the middle of its axis, nudged 0.05 outside the
		// other two axes.
		xAxisLabel.GetPositionCoordinate().SetValue(0.5, -0.05, -0.05);
		xAxisLabel.GetPositionCoordinate().SetCoordinateSystemToWorld();
		vtkActor2D yAxisLabel = getAxisLabel(yTitle);
		yAxisLabel.GetPositionCoordinate().SetValue(-0.05, 0.5, -0.05);
		yAxisLabel.GetPositionCoordinate().SetCoordinateSystemToWorld();
		vtkActor2D zAxisLabel = getAxisLabel(zTitle);
		zAxisLabel.GetPositionCoordinate().SetValue(-0.05, -0.05, 0.5);
		zAxisLabel.GetPositionCoordinate().SetCoordinateSystemToWorld();

		// Place and change strings into actors
		axes2DCollection.AddItem(xAxisLabel);
		axes2DCollection.AddItem(yAxisLabel);
		axes2DCollection.AddItem(zAxisLabel);

		// Put inside the canvas
		axes2DCollection.InitTraversal();
		for (int i = 0; i < axes2DCollection.GetNumberOfItems(); i++)
		{
			vtkActor2D axesActor = axes2DCollection.GetNextItem();
			canvas.GetRenderer().AddActor(axesActor);
		}
	}

	/**
	 * Deletes the panel
	 */
	private void deletePanel()
	{
		// Emptying the arrays and rendering once clears the glyphs before the render window is
		// finalized.
		points.Initialize();
		vect.Initialize();
		points.Modified();
		vect.Modified();
		canvas.Render();
		canvas.GetRenderWindow().Finalize();
		System.gc();
		frame.dispose();
		// After this the instance gets no DesignSpace callbacks and its frame is disposed, so it
		// should not be reused.
		designSpace.removeListener(this);
	}

	/**
	 * Adds the variables of the designSpace object to the comboList
	 */
	private void addAllVariablesToComboBox()
	{
		// Existing titles are read from the x box only, on the assumption that all three boxes
		// hold the same list.
		Vector<String> boxItems = new Vector<String>(xSelection.getItemCount());
		for (int i = 0; i < xSelection.getItemCount(); i++)
			boxItems.add((String) xSelection.getItemAt(i));
		for (int i = 0; i < designSpace.getDimension(); i++)
		{
			String title = designSpace.getColumn(i).getTitle();
			if (!boxItems.contains(title))
			{
				// Each missing title is appended to all three boxes so they stay in step.
				xSelection.addItem(title);
				ySelection.addItem(title);
				zSelection.addItem(title);
			}
		}
	}

	public vtkCustomCanvas getCanvas()
	{
		return canvas;
	}

	/**
	 * Returns the plot configuration together with the pointer to its data, as XML
	 */
	public String toStringWithData()
	{
		Element root = getScatterPlotConfiguration();
		// Adds the DesignSpace's data pointer to the template XML so a saved plot names its data.
		root.addElement("data").setText(designSpace.getPointerToData());
		return root.asXML();
	}

	public Element getScatterPlotConfiguration()
	{
		// Produces a ThreeDBinnedScatterPlot root with a variables element holding xVar, yVar and
		// zVar attributes, followed by binCount and whiteBackground text elements; fromString
		// reads the same names.
		Element root = DocumentHelper.createElement("ThreeDBinnedScatterPlot");

		Element variableRoot = root.addElement("variables");

		variableRoot.addAttribute("xVar", (String) xSelection.getSelectedItem());
		variableRoot.addAttribute("yVar", (String) ySelection.getSelectedItem());
		variableRoot.addAttribute("zVar", (String) zSelection.getSelectedItem());

		root.addElement("binCount").setText(defaultBinCount + "");

		root.addElement("whiteBackground").setText(whiteBackground.isSelected() + "");

		return root;
	}

	public void fromString(String s)
	{
		try
		{
			// Any failure, such as a missing element causing a NullPointerException or an
			// unparsable number, is printed and skips the remaining steps, while the steps already
			// done stay applied.
			Document d = DocumentHelper.parseText(s);
			Element root = d.getRootElement();

			Element elemVars = root.element("variables");
			String xVar = elemVars.attribute("xVar").getText();
			String yVar = elemVars.attribute("yVar").getText();
			String zVar = elemVars.attribute("zVar").getText();

			// Selecting items fires the column listeners, so each line recomputes the bins and
			// redraws; a title that is not in a box leaves that box's selection unchanged.
			xSelection.setSelectedItem(xVar);
			ySelection.setSelectedItem(yVar);
			zSelection.setSelectedItem(zVar);
			
			// The text is parsed as a float and truncated, so both 10 and 10.0 read as 10.
			defaultBinCount = (int)Float.parseFloat(root.element("binCount").getTextTrim());
			// Setting the spinner fires its change listener when the value differs, which redraws
			// with the new count.
			binSelection.setValue(new Integer(defaultBinCount));
			
			boolean whitebackground = Boolean.parseBoolean(root.element("whiteBackground").getTextTrim());
			whiteBackground.setSelected(whitebackground);
			
			// This runs after the redraws above; refreshAxes then rebuilds the titles together
			// with the tick labels.
			drawAxesLabels();
			refreshAxes();
			updateBackgroundColor();
			// Brush settings are applied last, after the plot is configured.
			ParseHelpers.applyBrushSettings(designSpace, root);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void runtimeExceptionOccurred()
	{
		// Removing and re-adding the canvas forces Swing to lay it out again; with no constraint,
		// BorderLayout puts it back in the center.
		panelDisplay.remove(canvas);
		panelDisplay.add(canvas);
		panelDisplay.revalidate();
	}

	@Override
	public void annotationChange()
	{
	}

	@Override
	public void paintPlot()
	{
	}

	@Override
	public void savePlotToFile(File file)
	{
		// Saves the configuration plus the data pointer, while savePlotTamplatesToFile saves the
		// configuration alone.
		ExportStringtoFile.exportStringtoFile(toStringWithData(), file, true);
	}

	@Override
	public void savePlotTamplatesToFile(File file)
	{
		ExportStringtoFile.exportStringtoFile(getScatterPlotConfiguration()
				.asXML(), file, true);
	}

	@Override
	public void setListenerToDefaultDS()
	{
		// Deregisters from the old DesignSpace before switching so it stops sending callbacks,
		// then recomputes everything against the new one.
		designSpace.removeListener(this);
		designSpace = SessionObjects.getDefaultDS();
		designSpace.registerListener(this);
		columnModelIsModified(designSpace, null);
	}

	public JPanel getMappingPanel()
	{
		return mappingPanel;
	}

	/**
	 * Gets the number of bins for a column: the default bin count for
	 * numerical columns, otherwise the number of unique values
	 * 
	 * @param col
	 *        a column
	 * @return the number of bins for the column
	 */
	private int getUniqueValues(Column col)
	{
		// The result becomes that axis's bin count: numeric columns get defaultBinCount, and
		// categorical ones get one bin per unique value.
		if (col.isNumericalColumn())
		{
			return defaultBinCount;
		}
		return col.getUniqueValues();
	}

	/**
	 * Gets the integer bin belonging to (colIndex, rowIndex)
	 * 
	 * @param colIndex
	 *        The column index
	 * @param rowIndex
	 *        The row index
	 * @param noBins
	 *        The number of bins
	 * @return The bin index
	 */
	private int getBinValue(int colIndex, int rowIndex, int noBins)
	{
		//first check if we are binning categorical data, strings can rely on unique values
		if (!designSpace.getColumn(colIndex).isNumericalColumn())
			return (int) designSpace.getColumn(colIndex).getValue(rowIndex);

		// For the categorical case above, the stored value is itself the bin index, so it must lie
		// between 0 and the unique-value count minus one for calculateBins to stay in range. For
		// numeric columns, bin i runs from tick i to tick i + 1, as the tick labels and cube
		// centers have it: with 10 bins, 0.37 gives bin 3, 0.5 bin 5, and the top value 1.0 stays
		// in the last bin, 9.
		float scaled = designSpace.getScaledValue(colIndex, rowIndex);

		// Scale the bin value to the amount of tics
		return Math.min((int) (scaled * noBins), noBins - 1);
	}

	/**
	 * Refreshes the axes titles and tick labels
	 */
	public void refreshAxes()
	{
		// Remove the old labels from the canvas
		axes2DCollection.InitTraversal();
		// Removes the actors from the previous call; each actor added below goes into both the
		// renderer and the collection, so this removal finds it.
		for (int i = 0; i < axes2DCollection.GetNumberOfItems(); i++)
		{
			vtkActor2D axesActor = axes2DCollection.GetNextItem();
			canvas.GetRenderer().RemoveActor(axesActor);
		}
		axes2DCollection.RemoveAllItems();

		double offset = -0.05;
		// Uses the bin counts stored by the last calculateBins, so callers run that first; tick
		// labels are offset by this half width.
		float maxCubeWidth = 1.0f / Math.max(xBinCount, Math.max(yBinCount,
				zBinCount));
		float halfCubeWidth = 0.5f * maxCubeWidth;
		vtkTextMapper axisTitleMapper;
		String[] titles = new String[]
		{ (String) xSelection.getSelectedItem(), (String) ySelection.getSelectedItem(), (String) zSelection.getSelectedItem() };

		for (int i = 0; i < 3; i++)
		{		
			// Check if it's a categorical axis or a numeric axis
			// Categorical Axes have different than normal ticks
			String[] ticks;
			int indexCol = designSpace.getColumnWithTitle(titles[i]);
			if (indexCol != -1) {
			Column column = designSpace.getColumn(indexCol);
			// Categorical columns with fewer than 20 listed values get one tick per value; all
			// others, including larger categorical columns, fall through to evenly spaced numeric
			// ticks.
			if (!column.isNumericalColumn() && column.getListValues().length < ENUMERATIONTICKLIMIT)
			{
				ticks = column.getListValues(); // load enumeration
			}
			else
			{
				// Numeric values
				int grids = defaultBinCount;
				ticks = new String[grids]; // add defaultBinCount tick values
				float min = designSpace.getColumn(indexCol).getMinimum();
				float max = designSpace.getColumn(indexCol).getMaximum();
				
				for (int j = 0; j < grids; j++){
					// Ticks start at the minimum and step by range over count, so they never reach
					// the maximum: min 0, max 50 and 10 bins give 0, 5, up to 45, with two digits
					// passed to the formatter.
					ticks[j] = ATSVNumberFormatter.getFormat((j*(max-min)/grids + min), 2);
				}
			}
			} else {
				// A title not found in the DesignSpace gets three fixed ticks.
				ticks = new String[3];
				ticks[0] = "0";
				ticks[1] = "0.5";
				ticks[2] = "1.0";
			}

			// Create title
			axisTitleMapper = new vtkTextMapper();
			axisTitleMapper.SetInput(titles[i]);
			vtkTextProperty tproptitle = new vtkTextProperty();
			tproptitle.SetJustificationToCentered();
			tproptitle.SetBold(1);
			tproptitle.SetFontSize(10);
			if (whiteBackground.isSelected())
			{
				tproptitle.SetColor(0, 0, 0);
			}
			else
			{
				tproptitle.SetColor(1, 1, 1);
			}
			axisTitleMapper.SetTextProperty(tproptitle);
			vtkActor2D axisTitleActor = new vtkActor2D();
			axisTitleActor.SetMapper(axisTitleMapper);
			
			switch (i)
			{
				case 0:
					// Titles sit at -0.15 on the other two axes, three times the tick offset, so
					// they clear the tick labels.
					axisTitleActor.GetPositionCoordinate().SetValue(0.5,
							offset + 2.0 * offset,
							offset + 2.0 * offset);
					break;
				case 1:
					axisTitleActor.GetPositionCoordinate()
							.SetValue(offset + 2.0 * offset, 0.5,
									offset + 2.0 * offset);
					break;
				case 2:
					axisTitleActor.GetPositionCoordinate()
							.SetValue(offset + 2.0 * offset,
									offset + 2.0 * offset, 0.5);
					break;
			}
			
			axisTitleActor.GetPositionCoordinate().SetCoordinateSystemToWorld();
			if (whiteBackground.isSelected())
			{
				axisTitleActor.GetProperty().SetColor(0, 0, 0);
			}
			else
			{
				axisTitleActor.GetProperty().SetColor(1, 1, 1);
			}
			axes2DCollection.AddItem(axisTitleActor);
			canvas.GetRenderer().AddActor(axisTitleActor);
			
			// Ticks are spread evenly over the unit axis whatever the bin count: with 10 ticks and
			// a half width of 0.05, tick j lands at 0.1j + 0.05, the cube centers.
			float delta = 1.0f/ticks.length;
			
			// Create a label for each tick value
			for (int j = 0; j < ticks.length; j++)
			{
				axisTitleMapper = new vtkTextMapper();
				axisTitleMapper.SetInput(ticks[j]);
				vtkTextProperty tprop = new vtkTextProperty();
				tprop.SetJustificationToCentered();
				tprop.SetFontSize(10);
				if (whiteBackground.isSelected())
				{
					tprop.SetColor(0, 0, 0);
				}
				else
				{
					tprop.SetColor(1, 1, 1);
				}
				axisTitleMapper.SetTextProperty(tprop);
				axisTitleActor = new vtkActor2D();
				axisTitleActor.SetMapper(axisTitleMapper);
				axisTitleActor.GetPositionCoordinate().SetCoordinateSystemToWorld();

				switch (i)
				{
					case 0:
						axisTitleActor.GetPositionCoordinate()
								.SetValue(j * delta + halfCubeWidth, offset,
										offset);
						break;
					case 1:
						axisTitleActor.GetPositionCoordinate()
								.SetValue(offset, j * delta + halfCubeWidth, offset);
						break;
					case 2:
						axisTitleActor.GetPositionCoordinate()
								.SetValue(offset, offset, j * delta + halfCubeWidth);
						break;
				}
				axes2DCollection.AddItem(axisTitleActor);
				// Nothing renders here; the column handler and updateBackgroundColor render after
				// calling this method.
				canvas.GetRenderer().AddActor(axisTitleActor);
			}

		}
	}	
}
