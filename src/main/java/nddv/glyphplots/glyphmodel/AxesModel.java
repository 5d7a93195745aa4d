/*
 * Holds per-axis display settings for a three-axis plot: label and tick sizes, label bounds,
 * precision, grid part counts, scales and a linear-or-log transformation flag, plus the VTK actor
 * collections for the axes. Each setting is stored once, as an x/y/z MyVector, a PlotBounds, or
 * three separate fields. It is reached both through per-axis accessors and through index forms
 * where 0, 1 and 2 select x, y and z. The index forms differ in how they treat other indices, so
 * callers should pass only 0 to 2. Nothing here renders or notifies; values are only stored and
 * read back.
 */
package nddv.glyphplots.glyphmodel;

import vtk.vtkActor2DCollection;
import vtk.vtkActorCollection;

public class AxesModel {

    /**
     * Both actor collections start empty and non-null; their setters replace them by reference.
     */
    private vtkActorCollection ac = new vtkActorCollection();
    private vtkActor2DCollection ac2d = new vtkActor2DCollection();
    /**
     * Label and tick sizes start at 15 and 11 on every axis. The getters hand out the MyVector
     * itself, so a caller that writes its x, y or z changes this model directly.
     */
    private MyVector labelSize = new MyVector(15);
    private MyVector tickSize = new MyVector(11);

    /**
     * Bounds (for labels) of the axes.
     */
    private PlotBounds bounds = new PlotBounds();
    /**
     * Decimal places per axis, 2 by default; getAxisPrecision also answers 2 for an index outside
     * 0 to 2.
     */
    private MyVector precision = new MyVector(2);
    /**
     * Grid part counts per axis, 4 by default; the grid starts hidden.
     */
    private MyVector gridParts = new MyVector(4);
    private boolean gridVisibility = false;
    /**
     * Title position per axis, indexed 0 to 2, each starting at 0.5; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private float[] titlePositions = {0.5f, 0.5f, 0.5f};
    
    /**
     * Per-axis scale factors, where 1 leaves an axis unscaled.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float scaleZ = 1f;

    /**
     * Values held by transformationX, Y and Z; the setters accept any int and do not check it
     * against these two.
     */
    public static final int NORMALTRANSFORMATION = 0;
    public static final int LOGTRANSFORMATION = 1;
    private int transformationX = NORMALTRANSFORMATION;
    private int transformationY = NORMALTRANSFORMATION;
    private int transformationZ = NORMALTRANSFORMATION;

    public vtkActorCollection getActorCollection() {
        return ac;
    }

    public void setActorCollection(vtkActorCollection ac) {

        this.ac = ac;
    }

    public vtkActor2DCollection getActor2DCollection() {
        return ac2d;
    }

    public void setActor2DCollection(vtkActor2DCollection ac2d) {
        this.ac2d = ac2d;
    }

    public MyVector getLabelSize() {
        return labelSize;
    }
    
    /**
     * Returns only the x component of the label size.
     */
    public int getXLabelSize() {
    	return this.labelSize.x;
    }

    /**
     * Stores the given object itself, so later changes the caller makes to it show up here.
     */
    public void setLabelSize(MyVector labelSize) {
        this.labelSize = labelSize;
    }

    public MyVector getTickSize() {
        return this.tickSize;
    }

    public void setTickSize(MyVector tickSize) {
        this.tickSize = tickSize;
    }

    /**
     * Index 0, 1 or 2 selects the x, y or z bounds from PlotBounds; any other index yields null,
     * so callers must check the result before use.
     */
    public float[] getBounds(int dimension) {
        if(dimension == 0){
            return getXBounds();
        }else if(dimension == 1){
            return getYBounds();
        }else if(dimension ==  2){
            return getZBounds();
        }else{
            return null;
        }
    }

    /**
     * Indices other than 0 to 2 are ignored without error.
     */
    public void setBounds(int dimension, float min, float max) {
        if (dimension == 0) {
            setXBounds(min, max);
        }else if(dimension == 1){
            setYBounds(min, max);
        }else if(dimension == 2){
            setZBounds(min, max);
        }
    }

    /**
     * Any index other than 0 or 1 reads z, so 5 returns the z label size rather than failing.
     */
    public int getLabelSize(int dimension) {
        if (dimension == 0){
            return this.labelSize.x;
        }else if(dimension == 1){
            return this.labelSize.y;
        }else{
            return this.labelSize.z;
        }
    }

    /**
     * Unlike the getter, an index outside 0 to 2 changes nothing.
     */
    public void setLabelSize(int dimension, int value) {
        if (dimension == 0) {
            this.labelSize.x = value;
        } else if (dimension == 1) {
            this.labelSize.y = value;
        } else if (dimension == 2) {
            this.labelSize.z = value;
        }
    }

    public int getTickSize(int dimension) {
        if (dimension == 0){
            return this.tickSize.x;
        }else if(dimension == 1){
            return this.tickSize.y;
        }else{
            return this.tickSize.z;
        }
    }

    /**
     * As in getTickSize, every index other than 0 and 1 writes z; for example, 3 overwrites the z
     * tick size.
     */
    public void setTickSize(int dimension, int value) {
        if (dimension == 0){
            this.tickSize.x = value;
        }else if(dimension == 1){
            this.tickSize.y = value;
        }else{
            this.tickSize.z = value;
        }
    }

    public float[] getXBounds() {
        return this.bounds.getXBounds();
    }

    public void setXBounds(float xMinBound, float xMaxBound) {
        this.bounds.setXBounds(xMinBound, xMaxBound);
    }

    public float[] getYBounds() {
        return this.bounds.getYBounds();
    }

    public void setYBounds(float yMinBound, float yMaxBound) {
        this.bounds.setYBounds(yMinBound, yMaxBound);
    }

    public float[] getZBounds() {
        return this.bounds.getZBounds();
    }

    public void setZBounds(float zMinBound, float zMaxBound) {
        this.bounds.setZBounds(zMinBound, zMaxBound);
    }

    /**
     * Falls back to 2, the default precision, for an index outside 0 to 2.
     */
    public int getAxisPrecision(int dimension) {
        if (dimension == 0) {
            return this.precision.x;
        } else if (dimension == 1) {
            return this.precision.y;
        } else if (dimension == 2) {
            return this.precision.z;
        }
        return 2;
    }

    public void setAxisPrecision(int dimension, int value) {
        if (dimension == 0) {
            this.precision.x = value;
        } else if (dimension == 1) {
            this.precision.y = value;
        } else if (dimension == 2) {
            this.precision.z = value;
        }
    }

    public int getXAxisPrecision() {
        return this.precision.x;
    }

    public void setXAxisPrecision(int X) {
        this.precision.x = X;
    }

    public int getYAxisPrecision() {
        return this.precision.y;
    }

    public void setYAxisPrecision(int Y) {
        this.precision.y = Y;
    }

    public int getZAxisPrecision() {
        return this.precision.z;
    }

    public void setZAxisPrecision(int Z) {
        this.precision.z = Z;
    }

    /**
     * The parameter is named grid but maps like the other accessors: 0, 1 and 2 select x, y and z,
     * and any other value yields 1.
     */
    public int getGridPartCount(int grid) {
        if (grid == 0)
            return this.gridParts.x;
        else if (grid == 1)
            return this.gridParts.y;
        else if (grid == 2)
            return this.gridParts.z;
        return 1;
    }

    /**
     * Out-of-range indices are ignored.
     */
    public void setAxisGridPartCount(int dimension, int value) {
        if (dimension == 0) {
            this.gridParts.x = value;
        } else if (dimension == 1) {
            this.gridParts.y = value;
        } else if (dimension == 2) {
            this.gridParts.z = value;
        }
    }

    public int getXGridPartCount() {
        return this.gridParts.x;
    }

    public void setXGridPartCount(int X) {
        this.gridParts.x = X;
    }

    public int getYGridPartCount() {
        return this.gridParts.y;
    }

    public void setYGridPartCount(int Y) {
        this.gridParts.y = Y;
    }

    public int getZGridPartCount() {
        return this.gridParts.z;
    }

    public void setZGridPartCount(int Z) {
        this.gridParts.z = Z;
    }

    public boolean getGridVisibility() {
        return this.gridVisibility;
    }

    public void setGridVisibility(boolean visibility) {
        this.gridVisibility = visibility;
    }

    public float getTitleLabelPosition(int i) {
        return this.titlePositions[i];
    }

    public void setTitleLabelPositions(int i, float val) {
        this.titlePositions[i] = val;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public void setScaleX(float val) {
        this.scaleX = val;
    }
    
    public float getScaleY() {
        return this.scaleY;
    }

    public void setScaleY(float val) {
        this.scaleY = val;
    }
    
    public float getScaleZ() {
        return this.scaleZ;
    }

    public void setScaleZ(float val) {
        this.scaleZ = val;
    }
    
    /**
     * An index outside 0 to 2 reads as 1.0f, the neutral scale.
     */
    public float getScale(int dimension) {
        if(dimension == 0){
            return getScaleX();
        }else if(dimension == 1){
            return getScaleY();
        }else if(dimension == 2){
            return getScaleZ();
        }else{
            return 1.0f;
        }
    }
    
    public void setScale(int dimension, float scale) {
        if (dimension == 0) {
            setScaleX(scale);
        } else if (dimension == 1) {
            setScaleY(scale);
        } else if (dimension == 2) {
            setScaleZ(scale);
        }
    }
    
    /**
     * An index outside 0 to 2 reads as NORMALTRANSFORMATION.
     */
    public int getTransformation(int dimension) {
        if(dimension == 0){
            return getTransformationX();
        }else if(dimension == 1){
            return getTransformationY();
        }else if(dimension == 2){
            return getTransformationZ();
        }else{
            return NORMALTRANSFORMATION;
        }

    }
    
    /**
     * Stores the value without checking it; out-of-range dimensions are ignored.
     */
    public void setTransformation(int dimension, int transformation) {
        if (dimension == 0) {
            setTransformationX(transformation);
        } else if (dimension == 1) {
            setTransformationY(transformation);
        } else if (dimension == 2) {
            setTransformationZ(transformation);
        }
    }
    
    public int getTransformationX() {
        return this.transformationX;
    }

    public void setTransformationX(int transformationX) {
        this.transformationX = transformationX;
    }

    public int getTransformationY() {
        return this.transformationY;
    }

    public void setTransformationY(int transformationY) {
        this.transformationY = transformationY;
    }

    public int getTransformationZ() {
        return this.transformationZ;
    }

    public void setTransformationZ(int transformationZ) {
        this.transformationZ = transformationZ;
    }
	
}
