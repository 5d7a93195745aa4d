/*
 * Holds a plot's lower and upper extents on x, y and z, starting at 0 to 1 on every axis. Bounds
 * go in either as one six-value array through setBounds or per axis through the paired setters.
 * Every getter builds a new array from the fields, so changing a returned array never changes the
 * stored bounds. No setter checks that a lower bound stays below its upper bound.
 */
package nddv.glyphplots.glyphmodel;

public class PlotBounds {
    /**
     * Each pair defaults to the unit range, so a fresh object reports {0, 1, 0, 1, 0, 1} from
     * getBounds.
     */
    private float xLowerBound = 0.00f, xUpperBound = 1.00f;
    private float yLowerBound = 0.00f, yUpperBound = 1.00f;
    private float zLowerBound = 0.00f, zUpperBound = 1.00f;


    /**
     * Instantiates a new range bounds object.
     */
    public PlotBounds() {
    }

    /**
     * Instantiates a new range bounds object; the given bounds are not applied
     * and the default bounds are kept.
     *
     * @param bounds the float array of bounds (ignored)
     */
    public PlotBounds(float[] bounds) {
    	
    }

    /**
     * Get the bounds.
     *
     * @return the float array containing the bounds: {xMin, xMax, yMin, yMax, zMin, zMax}
     */
    public float[] getBounds() {
        // The order here matches the index order that setBounds reads, so getBounds output can be
        // passed straight back to setBounds.
        float[] bounds = {xLowerBound, xUpperBound, yLowerBound, yUpperBound, zLowerBound, zUpperBound};
        return bounds;
    }

    /**
     * Set the data bounds
     *
     * @param bounds the new data bounds
     */
    public void setBounds(float[] bounds) {
        // Needs an array of at least six values or indexing throws; extra values are ignored, and
        // a null array throws before any field changes.
        xLowerBound = bounds[0];
        xUpperBound = bounds[1];

        yLowerBound = bounds[2];
        yUpperBound = bounds[3];

        zLowerBound = bounds[4];
        zUpperBound = bounds[5];
    }

    /**
     * Get the lower and upper x data coordinate.
     *
     * @return array float array containing the lower and upper x values
     */
    public float[] getXBounds() {
        // A new two-element array is built on every call, so callers may keep or edit it freely.
        float[] bounds = {xLowerBound, xUpperBound};
        return bounds;
    }

    /**
     * Set the lower and upper x data coordinate.
     *
     * @param xMinBound float the lower x-axis bound
     * @param xMaxBound float the upper x-axis bound
     */
    public void setXBounds(float xMinBound, float xMaxBound) {
        // Values are stored as given; a call with a minimum above the maximum is kept unchanged.
        xLowerBound = xMinBound;
        xUpperBound = xMaxBound;
    }

    /**
     * Get the lower and upper y data coordinate.
     *
     * @return array float array containing the lower and upper y values
     */
    public float[] getYBounds() {
        float[] bounds = {yLowerBound, yUpperBound};
        return bounds;
    }

    /**
     * Set the lower and upper y data coordinate.
     *
     * @param yMinBound float the minimum y-axis bound
     * @param yMaxBound float the maximum y-axis bound
     */
    public void setYBounds(float yMinBound, float yMaxBound) {
        yLowerBound = yMinBound;
        yUpperBound = yMaxBound;
    }

    /**
     * Get the lower and upper z data coordinate.
     *
     * @return the float array containing the lower and upper z values
     */
    public float[] getZBounds() {
        float[] bounds = {zLowerBound, zUpperBound};
        return bounds;
    }

    /**
     * Set the lower and upper z data coordinate.
     *
     * @param zMinBound float the minimum z-axis bound
     * @param zMaxBound float the maximum z-axis bound
     */
    public void setZBounds(float zMinBound, float zMaxBound) {
        zLowerBound = zMinBound;
        zUpperBound = zMaxBound;
    }
    
    
}
