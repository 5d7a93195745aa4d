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
package nddv.glyphplots.panels;

import java.awt.Color;
import java.util.Map;
import nddv.data.colortables.CubeGlyphTableBluetoRed;
import nddv.data.colortables.CubeGlyphTableRedtoBlue;
import nddv.data.colortables.CubeGlyphTableRedtoGreen;
import nddv.data.colortables.CubeGlyphTableYellowtoBlue;
import nddv.data.columnData.Range;
import nddv.data.operations.BinarySearch;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.glyphmodel.GlyphPlotModelListener;

import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkActor2DCollection;
import vtk.vtkActorCollection;
import vtk.vtkConeSource;
import vtk.vtkCubeSource;
import vtk.vtkFloatArray;
import vtk.vtkGlyph3D;
import vtk.vtkLineSource;
import vtk.vtkPlane;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkSphereSource;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;
import vtk.vtkTransform;
import vtk.vtkTransformPolyDataFilter;

public abstract class AbstractGlyphPlotPanel implements GlyphPanel,GlyphPlotModelListener {
	
	/**
	 * Shared with subclasses; every method dereferences it, so it must be set before any refresh
	 * or label call.
	 */
	protected GlyphPlotModel model = null;
	/**
	 * Holds the 2D text actors created by addAnnotationLabels; nothing here creates the
	 * collection.
	 */
	private vtkActor2DCollection annotationLabels;
	/**
	 * Created on the first refreshGroupSelectionPoints call and reused afterwards, so the next
	 * refresh can find and remove the previous selection actor.
	 */
	private vtkActorCollection groupSelection;
	/**
	 * Created on first use; after a refresh it holds the range-box actor, the error-bar actor and,
	 * when shown, the intersection-cube actor, so all of them are removed together next time.
	 */
	private vtkActorCollection uncertaintyRangesGroup;
	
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
		if( symbol == 0 ){
		
			vtkCubeSource cube = new vtkCubeSource();
			cube.SetYLength( 0.002*labelSize );
			cube.SetXLength( 0.002*labelSize );
			cube.SetZLength( 0.002*labelSize );
			
			return cube.GetOutput();		
		}else if( symbol == 3 ){
			
			vtkSphereSource sphere = new vtkSphereSource();
			sphere.SetRadius( 0.002*labelSize );
			
			return sphere.GetOutput();
			
		}else if( symbol == 2 ){
				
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
			glyphrep.SetSource( cone.GetOutput() );
			glyphrep.SetInput( polyplay );
			glyphrep.SetVectorModeToUseVector();
			glyphrep.SetScaleModeToScaleByScalar();
			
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
		glyphrep.SetSource( getAnnotationSymbol(0,15) );
		glyphrep.SetInput(polyplay);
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
					float range = (float) ( upperValue - lowerValue );
					
					float[] bounds = model.getAxes().getBounds(j);
					
					// The range midpoint and width are divided by the axis span. With bounds
					// [0,10] and a range [2,6], avg is 4 and range is 4, so the center is 0.4 and
					// the scale is 0.4, and the unit cube later spans 0.2 to 0.6 on that axis.
					fooCenter[j] = (float) (( avg - bounds[0] ) / ( bounds[1] - bounds[0] ) );					
					scale[j] = (float) (( range )/( bounds[1] - bounds[0] ) );
					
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
		glyphrep.SetSource( cube.GetOutput() );
		glyphrep.SetInput( polyplay );  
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
		glyphrepErrorBars.SetSource( line.GetOutput() );
		glyphrepErrorBars.SetInput( polyplayErrorBars );
		glyphrepErrorBars.SetVectorModeToUseVector();
		glyphrepErrorBars.SetScaleModeToScaleByVector();		
		glyphrepErrorBars.GeneratePointIdsOn();		
				
		//Create Glyph Mapper
		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection( glyphrep.GetOutputPort() );
		
		// Values 0, 1, 3 and 2 select lookup tables, and the scalar range spans 0 to the table's
		// color count; any other value leaves the mapper's default lookup table.
		if( model.getColorMap() == 0 ){
			mapper.SetLookupTable( CubeGlyphTableBluetoRed.getTable() );
			mapper.SetScalarRange( 0, CubeGlyphTableBluetoRed.getTable().GetNumberOfColors() );
		}else if( model.getColorMap() == 1 ){
			mapper.SetLookupTable( CubeGlyphTableRedtoGreen.getTable() );
			mapper.SetScalarRange( 0, CubeGlyphTableRedtoGreen.getTable().GetNumberOfColors() );
		}else if ( model.getColorMap() == 3 ){
			mapper.SetLookupTable( CubeGlyphTableRedtoBlue.getTable() );
			mapper.SetScalarRange( 0, CubeGlyphTableRedtoBlue.getTable().GetNumberOfColors() );
		}else if ( model.getColorMap() == 2 ){
			mapper.SetLookupTable( CubeGlyphTableYellowtoBlue.getTable() );
			mapper.SetScalarRange( 0, CubeGlyphTableYellowtoBlue.getTable().GetNumberOfColors() );
		}else if ( model.getColorMap() ==4 ){
	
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
		mapperErrorBars.SetInput( glyphrepErrorBars.GetOutput() );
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
