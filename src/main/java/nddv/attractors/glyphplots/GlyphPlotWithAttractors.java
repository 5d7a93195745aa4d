/*
 * Draws the session's point attractors into a glyph plot's 3D scene and holds the plot-refresh
 * sequences for the panels that delegate to it. Each attractor is tested against the three
 * variables mapped to x, y and z. Depending on which of them it fixes, it becomes a sphere, a line
 * along one axis or a thin slab across one axis, each with a text label placed in world
 * coordinates. Every actor added is recorded in one of two collections, so the next
 * attractorUpdate can remove exactly those actors before rebuilding.
 */
package nddv.attractors.glyphplots;

import java.awt.Color;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;

import nddv.attractors.engine.VisualizationLogger;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.glyphmodel.AxesModel;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkActor2DCollection;
import vtk.vtkActorCollection;
import vtk.vtkCubeSource;
import vtk.vtkGlyph3D;
import vtk.vtkLineSource;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkSphereSource;
import vtk.vtkTextMapper;
import vtk.vtkTextProperty;
import vtk.vtkTransform;
import vtk.vtkTransformPolyDataFilter;

public class GlyphPlotWithAttractors {
	/**
	 * The 3D actors (spheres, lines and slabs) added by the last attractorUpdate; the collection
	 * is emptied and refilled on each call.
	 */
	private vtkActorCollection collection = new vtkActorCollection();
	/**
	 * The 2D text labels added by the last attractorUpdate, kept apart from the 3D actors because
	 * they are a different actor type.
	 */
	private vtkActor2DCollection collection2D = new vtkActor2DCollection();
	private AbstractGlyphPlotPanel glyphPlot;
	
	/**
	 * Besides keeping the panel, this sets the panel's default detail window to the session-wide
	 * one.
	 */
	public GlyphPlotWithAttractors(AbstractGlyphPlotPanel glyphPlot) {
		this.glyphPlot = glyphPlot;
		glyphPlot.setDefaultDetailWindow(SessionObjects.defaultDetailedWindow);
	}
	/**
	 * Appends a 20-pixel spacer and then a button wrapping AttractorButton to the parent frame's
	 * toolbar, so getParentFrame() must already return a frame with a toolbar.
	 */
	public void addCustomToolbarButtons() {
		 AbstractGlyphPlotPanel panel = glyphPlot;		 
		 panel.getParentFrame().getToolBar().add(Box.createHorizontalStrut(20));
		 panel.getParentFrame().getToolBar().add(new JButton(new AttractorButton(panel)));
	}
	/**
	 * Updates axes, Pareto glyphs, glyphs, Pareto colors, picked point, group selections,
	 * annotations, uncertainty ranges, billboard and attractors, then renders.
	 * @param rescale - reset the axes scale to its default first
	 */
	public void updatePlot(boolean rescale) {
		// When rescale is true, the axes return to their default scale before any other step, so
		// every later update works against that scale.
		if(rescale) {
			glyphPlot.resetAxesScaleToDefault();
		}
		glyphPlot.updateAxes();
		glyphPlot.updateParetoGlyphs();
		glyphPlot.updateGlyphs();
		glyphPlot.updateParetoColor();		
		glyphPlot.updatePickedPoint();
		glyphPlot.refreshGroupSelectionPoints();
		glyphPlot.refreshAnnotations(false);
		glyphPlot.refreshUncertaintyRanges();
		glyphPlot.updateBillboard();
		// Attractors are redrawn after the axes update, because their positions come from the
		// current axis bounds, scales and variable mapping.
		glyphPlot.attractorUpdate();
		// A single render at the end shows all the updates together.
		glyphPlot.getModel().getCanvas().Render();			
	}
	//used when spatial axis changes
	public void spatialAxesChange() {
		// Unlike updatePlot, this keeps the current axis scale and skips the Pareto colour, group
		// selection and billboard refreshes, but it resets isosurfaces and lines before redrawing
		// attractors.
		glyphPlot.updateAxes();
		glyphPlot.updateParetoGlyphs();
		glyphPlot.updateGlyphs();	
		glyphPlot.updatePickedPoint();
		glyphPlot.refreshAnnotations(false);
		glyphPlot.refreshUncertaintyRanges();		
		glyphPlot.resetIsosurfaces();		
		glyphPlot.resetLines();
		glyphPlot.attractorUpdate();
		glyphPlot.getModel().getCanvas().Render();
		// After the redraw, logs the variable mapped to each axis along with that axis's current
		// minimum and maximum bounds.
		VisualizationLogger.writeToLog("Glyph Plot Axes Change," +
				"x="+glyphPlot.getModel().getMapping()[0] + ","+
				"xMin="+glyphPlot.getModel().getAxes().getXBounds()[0] + ","+
				"xMax="+glyphPlot.getModel().getAxes().getXBounds()[1] + ","+
				"y="+glyphPlot.getModel().getMapping()[1] + ","+
				"yMin="+glyphPlot.getModel().getAxes().getYBounds()[0] + ","+
				"yMax="+glyphPlot.getModel().getAxes().getYBounds()[1] + ","+
				"z="+glyphPlot.getModel().getMapping()[2] + ","+
				"zMin="+glyphPlot.getModel().getAxes().getZBounds()[0] + ","+
				"zMax="+glyphPlot.getModel().getAxes().getZBounds()[1]);
	}
	public void attractorUpdate() {		
		// The canvas lock is held from here to the end of the method while the old actors are
		// removed and the new ones are added.
		getModel().getCanvas().LockCanvas();
		//clean up from previous update
		collection.InitTraversal();		
		// InitTraversal resets the collection's cursor, so GetNextActor walks from the first
		// recorded actor; each actor leaves the renderer before the collection itself is cleared.
		for(int i=0;i<collection.GetNumberOfItems();i++) {
			getModel().getCanvas().GetRenderer().RemoveActor(collection.GetNextActor());
		}
		collection.RemoveAllItems();						
		collection2D.InitTraversal();
		for(int i=0;i<collection2D.GetNumberOfItems();i++)
			getModel().getCanvas().GetRenderer().RemoveActor(collection2D.GetNextActor2D());
		collection2D.RemoveAllItems();
		// The list is read fresh on every call, so attractors added, changed or deleted in the
		// session show up on the next update.
		Vector<PointAttractor> attractors = SessionAttractors.getPointAttractors();
		//determine which dimensions are on for each attractor and then display
		for(int i=0;i<attractors.size();i++) {
			// An attractor fixes values only in its active dimensions. Three active mapped
			// variables give a point, two give a line along the free axis, one gives a slab across
			// that axis, and none draws nothing.
			boolean xDim, yDim, zDim;
			xDim = attractors.get(i).isActiveDimension(getModel().getMapping()[0]);
			yDim = attractors.get(i).isActiveDimension(getModel().getMapping()[1]);
			zDim = attractors.get(i).isActiveDimension(getModel().getMapping()[2]);
			// Example: if only the variable on y is active, the attractor constrains y alone and
			// falls to the y-plane branch, so it is drawn as a slab at its y value.
			if(xDim && yDim && zDim) //point
				setPointActor(attractors.get(i));
			else if(!xDim && (yDim && zDim))//x line
				setXLineActor(attractors.get(i));
			else if(xDim && !yDim && zDim)//y line
				getYLineAttractor(attractors.get(i));
			else if(xDim && yDim && !zDim)//z line
				getZLineAttractor(attractors.get(i));
			else if(xDim && !yDim && !zDim) //x plane
				getXPlaneAttractor(attractors.get(i));
			else if(!xDim && yDim && !zDim) //y plane
				getYPlaneAttractor(attractors.get(i));
			else if(!xDim && !yDim && zDim) //z plane
				getZPlaneAttractor(attractors.get(i));	
		}
		getModel().getCanvas().UnLockCanvas();
	}
	/**
	 * Draws a sphere with radius 0.025 and opacity 0.65 at the attractor's normalized x, y and z,
	 * with its label 0.025 higher in y. The sphere is excluded from picking.
	 */
	private void setPointActor(PointAttractor attractor) {
		double[] point = new double[]{getNormalizedAttractorValue(attractor, 0),getNormalizedAttractorValue(attractor, 1),getNormalizedAttractorValue(attractor, 2)};
		Color color = attractor.getColor();
		// AWT colour channels run from 0 to 255 and are divided by 255 to fit VTK's 0 to 1 range;
		// for example, red 255 becomes 1.0 and 128 becomes about 0.502.
		double[] convertColor = new double[]{(double)color.getRed()/(double)255, (double)color.getGreen()/(double)255, (double)color.getBlue()/(double)255};		
		//points
		vtkSphereSource sphereSource = new vtkSphereSource();     
		sphereSource.SetCenter(point[0], point[1], point[2]);
		sphereSource.SetRadius(0.025);             
		//mapper
		vtkPolyDataMapper sphereMapper = new vtkPolyDataMapper();
		sphereMapper.SetInputConnection(sphereSource.GetOutputPort());              
		// actor
		vtkActor sphereActor = new vtkActor();
		sphereActor.SetMapper(sphereMapper);                            
		sphereActor.GetProperty().SetColor(convertColor);
		sphereActor.GetProperty().SetOpacity(.65);
		sphereActor.SetPickable(0);             
		double[] labelPosition = new double[3];
		labelPosition[0] = point[0];
		labelPosition[1] = point[1]+0.025;
		labelPosition[2] = point[2];
		vtkActor2D attractorLabel = getAttractorLabel(attractor, labelPosition, convertColor);     
		getModel().getCanvas().GetRenderer().AddActor(sphereActor);
		getModel().getCanvas().GetRenderer().AddActor(attractorLabel);
		collection.AddItem(sphereActor);
		collection2D.AddItem(attractorLabel);
	}
	/**
	 * Used when y and z are fixed and x is free. The glyph point is (scaleX/2, y, z) and the
	 * source line runs from -scaleX/2 to +scaleX/2 around it. With scaleX 1, the drawn line spans
	 * world x from 0 to 1 at the attractor's y and z.
	 */
	private void setXLineActor(PointAttractor attractor) {
		double x,y,z;//line inserted here
		double x0,y0,z0;
		double x1,y1,z1;		
		//line resides in x axis (always positive direction)
		x = getModel().getAxes().getScaleX() *0.5;
		y = getNormalizedAttractorValue(attractor, 1);
		z = getNormalizedAttractorValue(attractor, 2);
		//line stretches entire x axis
		x0 = getModel().getAxes().getScaleX()*-0.5;
		y0 = 0;
		z0 = 0;
		x1 = getModel().getAxes().getScaleX() *0.5;
		y1 = 0;
		z1 = 0;		 
		getLineAttractor(attractor, new double[]{x,y,z}, new double[]{x0,y0,z0}, new double[]{x1,y1,z1});
	}
	/**
	 * The same as the x line but along y: the glyph point is (x, scaleY/2, z), so the line covers
	 * y from 0 to scaleY at the attractor's x and z.
	 */
	private void getYLineAttractor(PointAttractor attractor) {
		//line inserted here:
		double x,y,z;
		double x0,y0,z0;
		double x1,y1,z1;		
		//line resides in y axis (always positive direction)
		x = getNormalizedAttractorValue(attractor, 0);
		y = getModel().getAxes().getScaleY() *0.5;
		z = getNormalizedAttractorValue(attractor, 2);
		//line stretches entire y axis
		x0 = 0;
		y0 = getModel().getAxes().getScaleY()*-0.5;
		z0 = 0;
		x1 = 0;
		y1 = getModel().getAxes().getScaleY() *0.5;
		z1 = 0;		 
		getLineAttractor(attractor, new double[]{x,y,z}, new double[]{x0,y0,z0}, new double[]{x1,y1,z1});
	}
	/**
	 * The same as the x line but along z: the glyph point is (x, y, scaleZ/2), so the line covers
	 * z from 0 to scaleZ at the attractor's x and y.
	 */
	private void getZLineAttractor(PointAttractor attractor) {
		//line inserted here:
		double x,y,z;
		double x0,y0,z0;
		double x1,y1,z1;		
		//line resides in z axis (always positive direction)
		x = getNormalizedAttractorValue(attractor, 0);
		y = getNormalizedAttractorValue(attractor, 1);
		z = getModel().getAxes().getScaleZ() *0.5;
		//line stretches entire z axis
		x0 = 0;
		y0 = 0;
		z0 = getModel().getAxes().getScaleZ()*-0.5;
		x1 = 0;
		y1 = 0;
		z1 = getModel().getAxes().getScaleZ() *0.5;
		getLineAttractor(attractor, new double[]{x,y,z}, new double[]{x0,y0,z0}, new double[]{x1,y1,z1});
	}
	/**
	 * Builds a one-point polydata at loc, and vtkGlyph3D copies the p1 to p2 line source onto that
	 * point, which shifts the line by loc. The line is drawn 5 wide, excluded from picking and
	 * recorded, with its label 0.025 above loc in y.
	 */
	private void getLineAttractor(PointAttractor attractor,double[] loc,double[] p1,double[] p2) {
		vtkPoints points = new vtkPoints();
		points.SetNumberOfPoints(1);
		points.InsertPoint(0, loc);
		//polydata->glyph
		vtkLineSource line = new vtkLineSource();
		line.SetPoint1(p1);
		line.SetPoint2(p2);			
		vtkPolyData parpolyplay = new vtkPolyData();
		parpolyplay.SetPoints(points);
		vtkGlyph3D parglyph = new vtkGlyph3D();
		parglyph.SetSourceConnection(line.GetOutputPort());
		parglyph.SetInputData(parpolyplay);
		parglyph.Update();
		//mapper
		vtkPolyDataMapper paretoMapper = new vtkPolyDataMapper();
		paretoMapper.SetInputConnection(parglyph.GetOutputPort());
		//color
		Color color = attractor.getColor();
		double[] convertColor = new double[]{(double)color.getRed()/(double)255, (double)color.getGreen()/(double)255, (double)color.getBlue()/(double)255};
		//actor
		vtkActor lineActor = new vtkActor();
		lineActor.GetProperty().SetColor(convertColor);			
		lineActor.GetProperty().SetLineWidth(5.0f);			
		lineActor.SetMapper(paretoMapper);
		lineActor.SetPickable(0);
		//add actor to renderer and keep track of actor
		getModel().getCanvas().GetRenderer().AddActor(lineActor);
		collection.AddItem(lineActor);
		double[] labelPosition = new double[3];
		labelPosition[0] = loc[0];
		labelPosition[1] = loc[1]+0.025;
		labelPosition[2] = loc[2];
		vtkActor2D attractorLabel = getAttractorLabel(attractor, labelPosition, convertColor);     		
		getModel().getCanvas().GetRenderer().AddActor(attractorLabel);
		collection2D.AddItem(attractorLabel);
	}
	/**
	 * Example with scaleY and scaleZ both 1: the slab is centred at (x, 0.5, 0.5) with size 0.0001
	 * by 1 by 1, so it covers y and z from 0 to 1 at the attractor's x.
	 */
	private void getXPlaneAttractor(PointAttractor attractor) {		
		double xpos = getNormalizedAttractorValue(attractor, 0);
		double[] position = new double[]{xpos,getScale(1)/2.0f,getScale(2)/2.0f};
		double[] scale = new double[]{0.0001,getScale(1),getScale(2)};
		getAttractorPlane(attractor, position, scale);		
	}
	/**
	 * The slab sits at the attractor's y and spans x from 0 to scaleX and z from 0 to scaleZ, with
	 * a thickness of 0.0001.
	 */
	private void getYPlaneAttractor(PointAttractor attractor) {
		double ypos = getNormalizedAttractorValue(attractor, 1);
		double[] position = new double[]{getScale(0)/2.0f,ypos,getScale(2)/2.0f};
		double[] scale = new double[]{getScale(0),0.0001,getScale(2)};
		getAttractorPlane(attractor, position, scale);		
	}
	/**
	 * The slab sits at the attractor's z and spans x from 0 to scaleX and y from 0 to scaleY, with
	 * a thickness of 0.0001.
	 */
	private void getZPlaneAttractor(PointAttractor attractor) {
		double zpos = getNormalizedAttractorValue(attractor, 2);
		double[] position = new double[]{getScale(0)/2.0f,getScale(1)/2.0f,zpos};
		double[] scale = new double[]{getScale(0),getScale(1),0.0001};
		getAttractorPlane(attractor, position, scale);		
	}
	/**
	 * vtkCubeSource gives a unit cube centred at the origin. In vtkTransform's default
	 * pre-multiply mode, Scale is applied to the points first even though it is called second, so
	 * position is the slab's centre in world units and is not scaled.
	 */
	private void getAttractorPlane(PointAttractor attractor,double[] position,double[] scale) {
		vtkCubeSource cubesource = new vtkCubeSource();		
		vtkTransform transform = new vtkTransform();
		transform.Translate(position);
		transform.Scale(scale);
		vtkTransformPolyDataFilter transformFilter = new vtkTransformPolyDataFilter();
		transformFilter.SetInputConnection(cubesource.GetOutputPort());
		transformFilter.SetTransform(transform);		
		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection(transformFilter.GetOutputPort());
		//add actor to renderer, setup actor here
		Color color = attractor.getColor();
		double[] convertColor = new double[]{(double)color.getRed()/(double)255, (double)color.getGreen()/(double)255, (double)color.getBlue()/(double)255};
		vtkActor actor = new vtkActor();
		actor.SetMapper(mapper);			
		actor.GetProperty().SetOpacity(.5);
		actor.GetProperty().SetColor(convertColor);
		actor.SetPickable(0); //make the cube unpickable
		getModel().getCanvas().GetRenderer().AddActor(actor);
		collection.AddItem(actor);
		double[] labelPosition = new double[3];
		labelPosition[0] = position[0];
		labelPosition[1] = position[1]+0.025;
		labelPosition[2] = position[2];
		vtkActor2D attractorLabel = getAttractorLabel(attractor, labelPosition, convertColor);     			
		getModel().getCanvas().GetRenderer().AddActor(attractorLabel);
		collection2D.AddItem(attractorLabel);
	}
	/**
	 * The label text is the attractor's id, left-justified, bold, two points smaller than the axes
	 * label size and in the attractor's colour. Its anchor is a world coordinate, so the 2D text
	 * is placed at a projected 3D position each render.
	 */
	private vtkActor2D getAttractorLabel(PointAttractor attractor,double[] position,double[] color) {
		//add text mapper (property makes the small text to the left and bold)
		vtkTextProperty attractorProperty = new vtkTextProperty();
		attractorProperty.SetJustificationToLeft();
		attractorProperty.SetBold(1);
		attractorProperty.SetFontSize(getModel().getAxes().getXLabelSize()-2);
		attractorProperty.SetColor(color);
		vtkTextMapper attractorMapper = new vtkTextMapper();
		attractorMapper.SetInput(attractor.getId());
		attractorMapper.SetTextProperty(attractorProperty);
		vtkActor2D attractorLabel = new vtkActor2D();
		attractorLabel.SetMapper(attractorMapper);
		//text location
		attractorLabel.GetPositionCoordinate().SetValue(position);
		attractorLabel.GetPositionCoordinate().SetCoordinateSystemToWorld();	
		return attractorLabel;
	}
	private GlyphPlotModel getModel() {
		return glyphPlot.getModel();
	}
	/**
	 * Maps the attractor's value for the variable on axis dim linearly from the axis bounds [min,
	 * max] onto [0, scale]. For example, bounds 10 to 30, scale 2 and value 25 give 2*(25-10)/20 =
	 * 1.5, and values outside the bounds land outside the plotted box. Callers pass only
	 * dimensions they have found active.
	 */
	private double getNormalizedAttractorValue(PointAttractor attractor,int dim) {
		AxesModel axes = getModel().getAxes();
		float scale = getModel().getAxes().getScale(dim);
		double pos = attractor.getActiveDimension(getModel().getMapping()[dim]).getValue();
		return scale*(pos-axes.getBounds(dim)[0])/(axes.getBounds(dim)[1]-axes.getBounds(dim)[0]);
	}
	private float getScale(int dim) {
		return glyphPlot.getModel().getAxes().getScale(dim);
	}
}
