/*
 * Keeps a clipping box that starts as the unit cube, plus flags saying whether glyphs or
 * isosurfaces are clipped and whether the planes are drawn. getClippingPlanes turns the six bounds
 * into inward-facing planes. getPlaneActors builds two thin grey slabs at the lower and upper
 * bound of one axis. It sizes them with getScalePlanes and places them with getTransformPlanes,
 * both of which read the axis scales from the given model. The bound fields are public, so any
 * caller may change them between calls, and each call reads their current values.
 */
package nddv.glyphplots.isosurface;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;

import vtk.vtkActor;
import vtk.vtkActorCollection;
import vtk.vtkCubeSource;
import vtk.vtkPlane;
import vtk.vtkPlaneCollection;
import vtk.vtkPolyDataMapper;
import vtk.vtkTransform;
import vtk.vtkTransformPolyDataFilter;

/**
 * The axis argument of getBounds and getPlaneActors must be XAXIS, YAXIS or ZAXIS; other values
 * give null.
 */
public class ClippingBounds{

    /** The x minimum bound. */
    public float xMinBound = 0.00f;

    /** The y minimum bound. */
    public float yMinBound = 0.00f;

    /** The z minimum bound. */
    public float zMinBound = 0.00f;

    /** The x maximum bound. */
    public float xMaxBound = 1.00f;

    /** The y maximum bound. */
    public float yMaxBound = 1.00f;

    /** The z maximum bound. */
    public float zMaxBound = 1.00f;
    
    /** Flag for whether or not glyphs should be clipped to the bounds */
    private boolean clipGlyphs = false;
    
    /** Flag for whether or not isosurfaces should be clipped to the bounds */
    private boolean clipIsosurfaces = false;

    /** Flag for whether or not clipping planes should be shown */
    private boolean showClipPlanes = true;
    
	/**
	 * These constants are the only axis codes that getBounds, getScalePlanes and
	 * getTransformPlanes recognise.
	 */
	public static final int XAXIS = 0;
	public static final int YAXIS = 1;
	public static final int ZAXIS = 2;

	
	public float[] getBounds(int axis) {
		if (axis == XAXIS)
			return getXBounds();
		if (axis == YAXIS)
			return getYBounds();
		if (axis == ZAXIS)
			return getZBounds();
		// An unknown axis code gives null, not an exception, so callers must check the result.
		return null;
	}
    
    /**
     * Get the x bounds.
     *
     * @return xbounds float[] the x bounds
     */
    public float[] getXBounds() {
        float[] bounds = {xMinBound, xMaxBound};
        return bounds;
    }

    /**
     * Get the y bounds.
     *
     * @return ybounds float[] the y bounds
     */
    public float[] getYBounds() {
        float[] bounds = {yMinBound, yMaxBound};
        return bounds;
    }

    /**
     * Get the z bounds.
     *
     * @return zbounds float[] the z bounds
     */
    public float[] getZBounds() {
        float[] bounds = {zMinBound, zMaxBound};
        return bounds;
    }
    
    /**
     * is the range reduced in any way in any dimension
     * @return true if reduced 
     */
    public boolean isReduced() {
    	// A bound counts as reduced only when it moves inside the default 0 to 1 range; for
    	// example xMaxBound 0.8 returns true. Bounds widened beyond that range, such as xMinBound
    	// -0.5, still return false.
    	if ((xMinBound > 0) || (yMinBound > 0) ||
    		(zMinBound > 0) ||
    		(xMaxBound < 1) || (yMaxBound < 1) ||
    		(zMaxBound < 1))
    		return true;
    	return false;
    }
    
    /**
     * Get flag indicating if glyphs should be clipped to the range bounds. 
     * @return boolean True if glyphs should be clipped.
     */
    public boolean getClipGlyphs() {
        return clipGlyphs;
    }

    /**
     * Set flag indicating if glyphs should be clipped to the range bounds. 
     * @param value True if glyphs should be clipped.
     */
    public void setClipGlyphs(boolean value) {
        clipGlyphs = value;
    }

    /**
     * Get flag indicating if isosurfaces should be clipped to the range bounds. 
     * @return boolean True if isosurfaces should be clipped.
     */
    public boolean getClipIsosurfaces() {
        return clipIsosurfaces;
    }
    
    /**
     * Set flag indicating if isosurfaces should be clipped to the range bounds. 
     * @param value True if isosurfaces should be clipped.
     */
    public void setClipIsosurfaces(boolean value) {
        clipIsosurfaces = value;
    }
    
    /**
     * Get flag indicating if clipping planes should be shown. 
     * @return boolean True if clipping planes should be shown.
     */
    public boolean getShowClipPlanes() {
        return showClipPlanes;
    }
    
    /**
     * Set flag indicating if clipping planes should be shown. 
     * @param value True if clipping planes should be shown.
     */
    public void setShowClipPlanes(boolean value) {
        showClipPlanes = value;
    }
    
    /**
     * Get a vtkPlaneCollection based on the current range bounds to be used for clipping. 
     * @return vtkPlaneCollection with six planes facing into the bounded range
     */
    public vtkPlaneCollection getClippingPlanes() {
    	vtkPlaneCollection planes = new vtkPlaneCollection();
    	  
    	planes.InitTraversal();   	
    	// A plane needs only one point on it, so each origin puts the bound on its own axis and
    	// zero on the other two.
    	double[][] planeOrigins = new double[][]{ {xMinBound, 0, 0}, {xMaxBound, 0, 0},
        										   {0, yMinBound, 0}, {0, yMaxBound, 0},
        										   {0, 0, zMinBound}, {0, 0, zMaxBound} };
    	// Each normal at index i pairs with the origin at the same index. Minimum planes point
    	// along the positive axis and maximum planes along the negative axis, so both face into
    	// the box between the bounds.
    	double[][] normals = new double[][]{ {1, 0, 0}, {-1, 0, 0},
    		   								 {0, 1, 0}, {0, -1, 0},
    		   								 {0, 0, 1}, {0, 0, -1}, };
        
        for (int i=0; i<6; i++) {     
          vtkPlane plane = new vtkPlane();
          plane.SetOrigin(planeOrigins[i]);
          plane.SetNormal(normals[i]);
          planes.AddItem(plane);
        }
        
        return planes;
    }

    /**
     * Gets the plane actors to visualize the two clipping planes along the given axis.
     *
     * @return vtkActorCollection containing actors for transparent planes at the clipping boundaries
     */
    public vtkActorCollection getPlaneActors(int axis, String[] labels, GlyphPlotModel model) {

            // Both helpers return null for an unknown axis, which makes the indexing in the loop
            // throw.
            double[][] scalePlanes = getScalePlanes(axis, model);
            double[][] planeMaxPoints = getTransformPlanes(axis, model);
            
            vtkActorCollection ac = new vtkActorCollection();	
    		for (int i=0; i<2; i++) {
                // vtkTransform premultiplies by default, so each point of the cube is scaled first
                // and then translated. A unit cube centred at the origin thus becomes a slab
                // centred on the point from getTransformPlanes.
                vtkCubeSource cubesource = new vtkCubeSource();  
                vtkTransform transform = new vtkTransform();
                transform.Translate(planeMaxPoints[i]);
                transform.Scale(scalePlanes[i]);
                vtkTransformPolyDataFilter transformFilter =  new vtkTransformPolyDataFilter();
                transformFilter.SetInputConnection(cubesource.GetOutputPort());
                transformFilter.SetTransform(transform);
                vtkPolyDataMapper mapper = new vtkPolyDataMapper();
                mapper.SetInputConnection(transformFilter.GetOutputPort());               
                vtkActor actor = new vtkActor();
                actor.SetMapper(mapper);
                actor.GetProperty().SetOpacity(0.75);
                actor.GetProperty().SetColor(0.7, 0.7, 0.7);
                // The slabs are made unpickable so that picking in the scene passes through them
                // to the data underneath.
                actor.SetPickable(0);
                ac.AddItem(actor);
            }
            return ac;
    }
    
    /** Scale factors that flatten a unit cube into a thin plane across the given axis. */
    private double[][] getScalePlanes(int axis, GlyphPlotModel model) {
    	float scX = model.getAxes().getScaleX();
        float scY = model.getAxes().getScaleY();
        float scZ = model.getAxes().getScaleZ();
        
    	if (axis == XAXIS) {
            // The chosen axis gets a near-zero thickness and the other two get the model's axis
            // scales. For example, with scY 2 and scZ 3, an x slab measures 0.0001 by 2 by 3.
            double[][] values = new double[][]{ {0.0001, scY, scZ}, {0.0001, scY, scZ},
            };
            return values;
        }
        if (axis == YAXIS) {
            double[][] values = new double[][]{ {scX, 0.0001, scZ}, {scX, 0.0001, scZ},
            };
            return values;        	
        }
        if (axis == ZAXIS) {
            double[][] values = new double[][]{ {scX, scY, 0.0001}, {scX, scY, 0.0001},
            };
            return values;        	
        }      
    	return null;
    } 
    
    /** Plane centers placed at the lower and upper bound along the given axis. */
    private double[][] getTransformPlanes(int axis, GlyphPlotModel model) {
    	float scX = model.getAxes().getScaleX();
        float scY = model.getAxes().getScaleY();
        float scZ = model.getAxes().getScaleZ();
        
    	if (axis == XAXIS) {
            // The slab is centred at half of each other axis's scale, so it spans 0 to that scale.
            // With scY 2 and scZ 3, it covers y 0 to 2 and z 0 to 3 at x equal to the bound.
            double[][] values = new double[][]{ {xMinBound, scY/2, scZ/2}, {xMaxBound, scY/2, scZ/2},
            };
            return values;
        }
        if (axis == YAXIS) {
            double[][] values = new double[][]{ {scX/2, yMinBound, scZ/2}, {scX/2, yMaxBound, scZ/2},
            };
            return values;        	
        }
        if (axis == ZAXIS) {
            double[][] values = new double[][]{ {scX/2, scY/2, zMinBound}, {scX/2, scY/2, zMaxBound},
            };
            return values;        	
        }      
    	return null;
    }	
}
