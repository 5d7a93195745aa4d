/*
 * Shows a 3D histogram of three chosen columns of a DesignSpace in a Swing window that holds a VTK
 * canvas. recalculate builds a grid of Partition cells by intersecting the partitions of the three
 * columns. draw turns the axes, and every cell with visible members, into VTK actors. redraw first
 * strips the renderer's current actors, then calls draw and renders. A change to any control runs
 * recalculate and then redraw, while brush or preference events from the DesignSpace run redraw
 * alone. The frame registers itself as a listener when built and removes itself when its window
 * closes.
 */
package nddv.histogram;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.Partition;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.glyphmodel.GCStereoCapabile;

import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkActor2DCollection;
import vtk.vtkActorCollection;
import vtk.vtkCanvas;
import vtk.vtkCellPicker;
import vtk.vtkCubeSource;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkInteractorStyleTrackballCamera;
import vtk.vtkLight;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;
import vtk.vtkTransform;

public class Histogram3D extends JFrame implements Listener{
	/* info about the histogram */
	private Partition[][][] histogram;
	/**
	 * Source of titles, columns and per-element visibility; setListenerToDefaultDS swaps it for
	 * the session default.
	 */
	private DesignSpace designSpace;

	/* algorithm visualization- VTK specific stuff */
	private vtkCanvas renPanel = null;

	/* other gui stuff */
	private JComboBox xSelection;
	private JComboBox ySelection;
	private JComboBox zSelection;
	private JSpinner binSelection;
	private JCheckBox whiteBackground;
	private JCheckBox stereoEnabled;
	
	public Histogram3D(DesignSpace designSpace) {
		super("3D Histogram");
		this.designSpace = designSpace;
		designSpace.registerListener(this);
		Histogram3D me = this;
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				me.dispose();
				me.designSpace.removeListener(me);
			}
		});

		/* create panel for the graph */
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		/* create other gui stuff */
		xSelection = new JComboBox(designSpace.getTitles());
		ySelection = new JComboBox(designSpace.getTitles());
		zSelection = new JComboBox(designSpace.getTitles());
		// Y and Z start on the second and third columns, so the design space needs at least three
		// titles, or setSelectedIndex throws IllegalArgumentException.
		ySelection.setSelectedIndex(1);
		zSelection.setSelectedIndex(2);
		
		// One handler serves every control: it always rebuilds the bins before repainting, even
		// for the checkboxes that only change colours or the eye angle.
		ActionListener columnChange = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				recalculate();
				redraw();
			}
		};

		xSelection.addActionListener(columnChange);
		ySelection.addActionListener(columnChange);
		zSelection.addActionListener(columnChange);

		// Starts at 10, bounded 5 to 20 in steps of 1; this is only the preferred count handed to
		// Column.partition, so the real bins per axis are however many partitions come back.
		binSelection = new JSpinner(new SpinnerNumberModel(10, 5, 20, 1));
		whiteBackground = new JCheckBox("White Background");
		stereoEnabled = new JCheckBox("Stereo Enabled");

		whiteBackground.addActionListener(columnChange);
		stereoEnabled.addActionListener(columnChange);

		// The spinner fires ChangeEvents rather than ActionEvents, so it forwards to the shared
		// handler with a null event, which that handler never reads.
		binSelection.addChangeListener( new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				columnChange.actionPerformed(null);
			}
		});

		//setup control panel
		splitPane.setLeftComponent(setupControlPanel());	

		//setup rendering canvas
		renPanel = new vtkCanvas();
		// A headlight follows the camera, so the bins stay lit from the viewer's side as the
		// trackball turns the view.
		vtkLight vl = new vtkLight();
		vl.SetLightTypeToHeadlight();
		renPanel.GetRenderer().AddLight(vl);
		vtkInteractorStyleTrackballCamera trackball = new vtkInteractorStyleTrackballCamera();
		renPanel.GetRenderWindow().GetInteractor().SetInteractorStyle(trackball);
		// The bins fill the unit cube; the camera is shifted by (0.5, 0.5, -3) and then aimed at
		// the cube's centre (0.5, 0.5, 0.5).
		vtkTransform transform = new vtkTransform();
		transform.Translate(.5,.5,-3);
		renPanel.GetRenderer().GetActiveCamera().ApplyTransform(transform);
		renPanel.GetRenderer().GetActiveCamera().SetFocalPoint(.5,.5,.5);
		
		/* stereo mode stuff */
		if( GCStereoCapabile.isStereoActivated() ){
			renPanel.GetRenderWindow().StereoCapableWindowOn();
			renPanel.GetRenderWindow().StereoRenderOn();
			renPanel.GetRenderWindow().SetStereoTypeToCrystalEyes();
			renPanel.GetRenderer().GetActiveCamera().SetEyeAngle( 0 );
		}

		splitPane.setRightComponent(renPanel);

		//now that we've got the canvas, we can draw
		renPanel.setSize(new Dimension(600,600));
		// recalculate must come before draw, because drawHistogram reads the histogram field; both
		// read the controls built above.
		recalculate();
		draw();

		//add the mouse listener for the canvas once we've got it
		//this way we can support mouse events in it
		renPanel.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				int windowHeight = renPanel.getSize().height;
				vtkCellPicker picker = new vtkCellPicker();
				picker.SetTolerance(0.005);
				// VTK's display origin is the bottom-left corner, so the Swing y is flipped by
				// subtracting it from the canvas height.
				picker.Pick((double) e.getX(), (double) windowHeight-e.getY(), 5.0, renPanel.GetRenderer() );
				vtkActor actor = picker.GetActor();
				if( actor != null ){
					// Inverts the centre formula of drawHistogram: with 10 bins, a centre of 0.35
					// gives round(3.5 - 0.5) = 3, the bin index.
					int xCoord = (int) Math.round(actor.GetCenter()[0]*histogram.length-.5);
					int yCoord = (int) Math.round(actor.GetCenter()[1]*histogram[0].length-.5);
					int zCoord = (int) Math.round(actor.GetCenter()[2]*histogram[0][0].length-.5);
				}
			}
		});

		getContentPane().add(splitPane);
		pack();
	}

	/**
	 * One pass finds the largest cell, counting all members; a second pass makes a red cube for
	 * each cell with at least one visible member. The cube's edge grows with visible/maxSize from
	 * 0.2 to 1.0 of a cell. If every cell is empty, maxSize stays 0 but no cube is built, so no
	 * division by zero happens.
	 */
	private vtkActorCollection drawHistogram(){
		vtkActorCollection collection = new vtkActorCollection();

		//find out the biggest bin in the histogram;
		int maxSize = 0;
		for( int i = 0; i < histogram.length; i ++ ){
			for( int j = 0; j < histogram[i].length; j ++ ){
				for( int k = 0; k < histogram[i][j].length; k ++ ){
					if( histogram[i][j][k].size() > maxSize )
						maxSize = histogram[i][j][k].size();
				}
			}
		}

		for( int i = 0; i < histogram.length; i ++ ){
			for( int j = 0; j < histogram[i].length; j ++ ){
				for( int k = 0; k < histogram[i][j].length; k ++ ){
					Partition currentSet = histogram[i][j][k];
					int visible = 0;
					currentSet.size();
					// Only elements the design space reports visible are counted, so a cell whose
					// members are all hidden draws nothing.
					for( Iterator iter = currentSet.getElements().iterator(); iter.hasNext(); ){
						int index = ((Integer)iter.next()).intValue();
						if( designSpace.isVisible(index) )
							visible ++;										
					}
					
					if( visible > 0 ){
						vtkCubeSource solid = new vtkCubeSource();
						
						// Cell centre is i/n + 1/(2n): with n = 10 and i = 3 that is 0.3 + 0.05 =
						// 0.35.
						double xCenter = (double) i/histogram.length + (double)1/(2*histogram.length);
						double yCenter = (double) j/histogram[i].length + (double)1/(2*histogram[i].length);
						double zCenter = (double) k/histogram[i][j].length + (double)1/(2*histogram[i][j].length);
						// For 5 visible of a largest 10, radius = 0.2 + 0.8 * 0.5 = 0.6; with 10
						// bins the edge is 0.06 - 0.01 = 0.05, the epsilon keeping neighbouring
						// full cubes from touching.
						double radius = 0.2+(0.8*((double)visible/maxSize));
						double epsilon = 0.01;
						solid.SetCenter(xCenter,yCenter,zCenter);
						solid.SetXLength((radius/histogram.length)-epsilon);
						solid.SetYLength((radius/histogram[0].length)-epsilon);
						solid.SetZLength((radius/histogram[0][0].length)-epsilon);

						//create the mapper
						vtkPolyDataMapper polyMapper = new vtkPolyDataMapper();
						polyMapper.SetInputConnection(solid.GetOutputPort());

						vtkActor actor = new vtkActor();
						actor.SetMapper(polyMapper);
						actor.GetProperty().SetDiffuseColor(1.0, 0.0, 0.0);
						actor.GetProperty().SetLineWidth(2.0f);
						// With both culling modes off, every face is drawn from whichever side the
						// camera sits.
						actor.GetProperty().FrontfaceCullingOff();
						actor.GetProperty().BackfaceCullingOff();


						collection.AddItem(actor);
					}
				}
			}
		}
		return collection;
	}
	
	/**
	 * Stacks the axis selectors, bin spinner and checkboxes down one GridBag column in rows 1 to
	 * 6, each stretched horizontally; it reads the widget fields, so they must be built first.
	 */
	private JPanel setupControlPanel(){
		GridBagLayout layout = new GridBagLayout();
		JPanel panel = new JPanel(layout);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weighty = .1;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		JPanel xController = new JPanel( new GridLayout(2,1) );
		xController.add( new JLabel( "X Axis" ) );
		xController.add( xSelection );
		panel.add( xController, constraints );

		constraints.gridy = 2;
		JPanel yController = new JPanel( new GridLayout(2,1) );
		yController.add( new JLabel( "Y Axis" ) );
		yController.add( ySelection );
		panel.add( yController, constraints );

		constraints.gridy = 3;
		JPanel zController = new JPanel( new GridLayout(2,1) );
		zController.add( new JLabel( "Z Axis" ) );
		zController.add( zSelection );
		panel.add( zController, constraints );

		constraints.gridy = 4;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		JPanel rowController = new JPanel( new GridLayout(1,2) );
		rowController.add( new JLabel("Number of Bins") );
		rowController.add( binSelection );
		panel.add( rowController, constraints );

		constraints.gridy = 5;
		panel.add( whiteBackground, constraints );
		constraints.gridy = 6;
		panel.add( stereoEnabled, constraints );

		return panel;
	}

	/*
	 * returns an actor collection holding the axes and their labels.
	 */
	private vtkActorCollection drawAxes( String xTitle, String yTitle, String zTitle ){
		vtkActorCollection collection = new vtkActorCollection();

		//create vtk things to make the axes
		vtkPoints pointsAxes = new vtkPoints();
		// Three points at the origin, each paired with a unit vector along x, y or z; the glyph
		// filter orients and scales one glyph per point by its vector.
		pointsAxes.InsertPoint(0,0,0,0);
		pointsAxes.InsertPoint(1,0,0,0);
		pointsAxes.InsertPoint(2,0,0,0);

		vtkFloatArray vectorAxes = new vtkFloatArray();
		vectorAxes.SetNumberOfComponents(3);
		vectorAxes.InsertTuple3(0,1,0,0);
		vectorAxes.InsertTuple3(1,0,1,0);
		vectorAxes.InsertTuple3(2,0,0,1);

		vtkPolyData polyDataAxes = new vtkPolyData();
		polyDataAxes.SetPoints(pointsAxes);
		polyDataAxes.GetPointData().SetVectors(vectorAxes);

		vtkGlyph3D glyphAxes = new vtkGlyph3D();
		glyphAxes.SetInputData(polyDataAxes);
		glyphAxes.SetVectorModeToUseVector();
		glyphAxes.SetScaleModeToScaleByVector();
		glyphAxes.OrientOn();

		vtkPolyDataMapper spikeMapperAxes = new vtkPolyDataMapper();
		spikeMapperAxes.SetInputConnection(glyphAxes.GetOutputPort());

		vtkActor axes = new vtkActor();
		axes.SetMapper(spikeMapperAxes);
		axes.GetProperty().SetLineWidth(2.0f);
		// The axis colour is the opposite of the background, so the axes stay visible either way.
		if( whiteBackground.isSelected() )
			axes.GetProperty().SetColor(0.0,0.0,0.0);
		else
			axes.GetProperty().SetColor(1.0,1.0,1.0);

		//create label actors
		vtkActor2D xAxisLabel = getAxisLabel(xTitle);
		// Each label sits at its axis midpoint, pushed 0.05 out on the other two axes; world
		// coordinates keep the 2D text pinned to that 3D point as the camera moves.
		xAxisLabel.GetPositionCoordinate().SetValue(.5,-.05,-.05);
		xAxisLabel.GetPositionCoordinate().SetCoordinateSystemToWorld();

		vtkActor2D yAxisLabel = getAxisLabel(yTitle);
		yAxisLabel.GetPositionCoordinate().SetValue(-.05,.5,-.05);
		yAxisLabel.GetPositionCoordinate().SetCoordinateSystemToWorld();

		vtkActor2D zAxisLabel = getAxisLabel(zTitle);
		zAxisLabel.GetPositionCoordinate().SetValue(-.05,-.05,.5);
		zAxisLabel.GetPositionCoordinate().SetCoordinateSystemToWorld();
		if( whiteBackground.isSelected() )
			axes.GetProperty().SetColor(0.0,0.0,0.0);
		else
			axes.GetProperty().SetColor(1.0,1.0,1.0);
		collection.AddItem( axes );
		collection.AddItem( xAxisLabel );
		collection.AddItem( yAxisLabel );
		collection.AddItem( zAxisLabel );
		return collection;
	}

	/**
	 * Builds centred text, black for a white background and white otherwise; the caller sets its
	 * position.
	 */
	private vtkActor2D getAxisLabel( String label ){
		vtkTextMapper axisTitleMapper = new vtkTextMapper();
		vtkTextProperty textProperty = new vtkTextProperty();
		axisTitleMapper.SetInput(label);
		textProperty.SetJustificationToCentered();
		if( whiteBackground.isSelected() )
			textProperty.SetColor(0.0,0.0,0.0);
		else
			textProperty.SetColor(1.0,1.0,1.0);
		axisTitleMapper.SetTextProperty( textProperty );
		vtkActor2D axisTitleActor = new vtkActor2D();
		axisTitleActor.SetMapper(axisTitleMapper);
		return axisTitleActor;
	}
	
	/*************************************
	 * Listener stuff:
	 *************************************/
	public void actionBrushorPreferenceChange() {
		// Brushing changes visibility, not bin membership, so repainting without recalculate is
		// enough.
		redraw();
	}

	public void columnModelIsModified(DesignSpace ds, String options) {

	}

	/**
	 * Mirrors the main window's minimised or normal state onto this frame.
	 */
	public void frontendHasBeenIconified(boolean min) {
		if (min)
			this.setState(JFrame.ICONIFIED);
		else
			this.setState(JFrame.NORMAL);
	}

	public void linkPlotChange() {
	}

	public void newFileHasBeenLoaded() {
	}

	public void paintPlot() {
	}

	public void pickOperation(String type) {
	}

	public void runtimeExceptionOccurred() {
	}

	public void savePlotToFile(File file) {
	}

	public void savePlotTamplatesToFile(File file) {
	}

	public void setListenerToDefaultDS() {
		// Deregisters from the old design space before registering with the default, so only the
		// new one notifies this frame.
		this.designSpace.removeListener(this);
		this.designSpace = SessionObjects.getDefaultDS();
		this.designSpace.registerListener(this);
		this.columnModelIsModified(designSpace, null);
	}

	public void annotationChange() {
	}

	public void updateBrushPreferenceControls() {
	}
	
	public void attractorUpdate() {
	}

	/*
	 * Builds the 3D bins by intersecting the partitions of the three
	 * selected columns.
	 */
	private void recalculate(){
		int index = -1;
		String xTitle = (String) xSelection.getSelectedItem();
		index = designSpace.getColumnWithTitle(xTitle);
		Column xColumn = designSpace.getColumn(index);

		String yTitle = (String) ySelection.getSelectedItem();
		index = designSpace.getColumnWithTitle(yTitle);
		Column yColumn = designSpace.getColumn(index);

		String zTitle = (String) zSelection.getSelectedItem();
		index = designSpace.getColumnWithTitle(zTitle);
		Column zColumn = designSpace.getColumn(index);

		// Each axis is partitioned on its own, so the three axes may get different bin counts and
		// the grid need not be cubic.
		int preferredBins = ((Integer) binSelection.getValue()).intValue();
		List xBins = xColumn.partition(preferredBins);
		List yBins = yColumn.partition(preferredBins);
		List zBins = zColumn.partition(preferredBins);

		histogram = new Partition[xBins.size()][yBins.size()][zBins.size()];
		for (int i = 0; i < xBins.size(); i++) {
			for (int j = 0; j < yBins.size(); j++) {
				for (int k = 0; k < zBins.size(); k++) {
					Partition x = (Partition) xBins.get(i);
					Partition y = (Partition) yBins.get(j);
					Partition z = (Partition) zBins.get(k);
					// Starts from the x partition through the Partition constructor and keeps only
					// members also in the y and z partitions, making each cell their triple
					// intersection.
					histogram[i][j][k] = new Partition( x );
					histogram[i][j][k].retainAll( y );
					histogram[i][j][k].retainAll( z );
				}
			}
		}
	}

	/*
	 * Removes the actors currently in the renderer, draws again and
	 * renders the canvas.
	 */
	private void redraw() {
		// remove all the old actors:
		vtkActorCollection ac = renPanel.GetRenderer().GetActors();
		// InitTraversal resets the cursor that GetNextItem advances through the collection.
		ac.InitTraversal();
		for (int i = 0; i < ac.GetNumberOfItems(); i++) {
			vtkActor axesActor = ac.GetNextItem();
			renPanel.GetRenderer().RemoveActor(axesActor);
		}
		// Text labels live in the separate 2D actor collection, so they are stripped apart from
		// the 3D actors; otherwise labels would pile up on each redraw.
		vtkActor2DCollection ac2 = renPanel.GetRenderer().GetActors2D();
		ac2.InitTraversal();
		for (int i = 0; i < ac2.GetNumberOfItems(); i++) {
			vtkActor2D axesActor = ac2.GetNextItem();
			renPanel.GetRenderer().RemoveActor(axesActor);
		}
		draw();
		// Rendering after draw makes the new actors show at once.
		renPanel.Render();
	}

	/* 
	 * This method draws the graph. It puts up all of the appropriate 
	 * axes labels, and draws in the appropriate bins, in the correct
	 * display mode.
	 */
	private void draw() {
		//change the background color
		if( whiteBackground.isSelected() )
			renPanel.GetRenderer().SetBackground(1.0,1.0,1.0);
		else
			renPanel.GetRenderer().SetBackground(0.0,0.0,0.0);
		//set the stereo eye angle
		if( stereoEnabled.isSelected() )
			renPanel.GetRenderer().GetActiveCamera().SetEyeAngle( 2 );
		else
			renPanel.GetRenderer().GetActiveCamera().SetEyeAngle( 0 );

		// draw axes:
		String xAxis = (String) xSelection.getSelectedItem();
		String yAxis = (String) ySelection.getSelectedItem();
		String zAxis = (String) zSelection.getSelectedItem();
		// Axes are added before the bins, all to the same renderer that redraw clears.
		vtkActorCollection axes = drawAxes( xAxis, yAxis, zAxis );
		axes.InitTraversal();
		for( int i = 0; i < axes.GetNumberOfItems(); i ++ ){
			renPanel.GetRenderer().AddActor( (vtkProp) axes.GetNextItemAsObject() );
		}

		//draw histogram
		vtkActorCollection histogram = drawHistogram();
		// This local collection shadows the histogram field and holds only the cube actors.
		histogram.InitTraversal();
		for( int i = 0; i < histogram.GetNumberOfItems(); i ++ ){
			renPanel.GetRenderer().AddActor( histogram.GetNextActor() );
		}
	}	
}
