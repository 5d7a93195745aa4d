/*
 * Holds the settings for drawing a scatter plot of two columns from a surrogate model's data:
 * which columns supply x and y, their labels and axis bounds, the title, grid counts, precision,
 * point size and an error-coloring flag. Choosing a column through setColumnX or setColumnY copies
 * that column's title, minimum and maximum into the label and bounds. getPoints pairs the two
 * columns row by row into points.
 */
package sasm.client.data;

import java.awt.Color;
import java.awt.geom.Point2D;

public class ScatterPlotModel
{

    /**
     * Source of the columns and of the colors returned by getSDErrorColors.
     */
    private AbstractSurrogateModel sm;
    private String labelX;
    private String labelY;
    private boolean labelDisplay = true;
    private boolean errorColoring = false;
    private String title;
    private Column columnX;
    private Column columnY;
    /**
     * Axis bounds are copied from the column's minimum and maximum whenever a column is set, and
     * can be overridden afterwards through the setters; getRangeX and getRangeY are derived from
     * them.
     */
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private int gridCountX = 4;
    private int gridCountY = 4;
    private int precision = 3;
    private int pointSize = 4;
    private int[] indices = new int[0];


    public ScatterPlotModel( AbstractSurrogateModel model )
    {
        // Plots the first column against the second, so the model needs at least two columns.
        this( model, model.getColumn( 0 ), model.getColumn( 1 ) );
    }


    public ScatterPlotModel( AbstractSurrogateModel model, String xCol, String yCol )
    {
        this( model, model.getColumn( xCol ), model.getColumn( yCol ) );
    }


    public ScatterPlotModel( AbstractSurrogateModel model, Column x, Column y )
    {
        sm = model;
        // Both columns are set before the title because the title is built from the labels these
        // calls fill in.
        setColumnX( x );
        setColumnY( y );

        setTitle( "Plot of " + labelY + " vs. " + labelX );
    }


    public String getLabelX()
    {
        return labelX;
    }


    public void setLabelX( String label )
    {
        labelX = label;
    }


    public String getLabelY()
    {
        return labelY;
    }


    public void setLabelY( String label )
    {
        labelY = label;
    }


    public boolean isLabelDisplay()
    {
        return labelDisplay;
    }


    public void setLabelDisplay( boolean display )
    {
        labelDisplay = display;
    }


    public String getTitle()
    {
        return title;
    }


    public void setTitle( String newTitle )
    {
        title = newTitle;
    }


    public Column getColumnX()
    {
        return columnX;
    }


    public void setColumnX( Column column )
    {
        // Replaces the label and both bounds, discarding any values set earlier through setLabelX,
        // setMinX or setMaxX.
        columnX = column;
        setLabelX( column.getTitle() );
        setMinX( column.getMinimum() );
        setMaxX( column.getMaximum() );
    }


    public Column getColumnY()
    {
        return columnY;
    }


    public void setColumnY( Column column )
    {
        columnY = column;
        setLabelY( column.getTitle() );
        setMinY( column.getMinimum() );
        setMaxY( column.getMaximum() );
    }


    public float getMinX()
    {
        return minX;
    }


    public void setMinX( float min )
    {
        minX = min;
    }


    public float getMaxX()
    {
        return maxX;
    }


    public void setMaxX( float max )
    {
        maxX = max;
    }


    public float getMinY()
    {
        return minY;
    }


    public void setMinY( float min )
    {
        minY = min;
    }


    public float getMaxY()
    {
        return maxY;
    }


    public void setMaxY( float max )
    {
        maxY = max;
    }


    public Point2D.Float[] getPoints()
    {
        // The point count comes from columnX alone, so columnY must have at least as many rows.
        // Every value in both columns must be a Number, or the cast throws ClassCastException.
        Point2D.Float[] points = new Point2D.Float[columnX.size()];

        for( int i = 0; i < columnX.size(); i++ )
        {
            points[i] = new Point2D.Float();
            points[i].setLocation(
                    ((Number)( columnX.getValue( i ) )).floatValue(),
                    ((Number)( columnY.getValue( i ) )).floatValue() );
        }
        return points;
    }


    public int getGridCountX()
    {
        return gridCountX;
    }


    public void setGridCountX( int count )
    {
        gridCountX = count;
    }


    public int getGridCountY()
    {
        return gridCountY;
    }


    public void setGridCountY( int count )
    {
        gridCountY = count;
    }


    public int getPointSize()
    {
        return pointSize;
    }


    public void setPointSize( int size )
    {
        pointSize = size;
    }


    /**
     * Recomputed on each call from the current bounds, e.g. minX 2 and maxX 10 give 8.
     */
    public float getRangeX() { return maxX - minX; }


    public float getRangeY() { return maxY - minY ; }


    public AbstractSurrogateModel getSurrogateModel()
    {
        return sm;
    }


    public int getPrecision()
    {
        return precision;
    }


    public void setPrecision( int value )
    {
        precision = value;
    }


    /**
     * Only stored here; the colors themselves come from the surrogate model through
     * getSDErrorColors.
     */
    public void setErrorColoring( boolean enabled )
    {
        errorColoring = enabled;
    }


    public boolean isErrorColoringEnabled()
    {
        return errorColoring;
    }


    public Color[] getSDErrorColors()
    {
        // Delegates on every call, so the result reflects the model's state at the time of the
        // call.
        return sm.getSTDResidualColor();
    }


}
