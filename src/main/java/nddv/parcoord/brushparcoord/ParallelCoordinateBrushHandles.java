/*
 * Holds the brush state of one axis: two handle boxes, the axis's pixel extent and the low and
 * high values as fractions of that extent. Call setPixelLowPosition and setPixelHighPosition
 * first, because clamping and every pixel-to-value conversion read yMinPosition and yMaxPosition.
 * Each box is an int[4] whose entries 0 and 2 are compared with x and entries 1 and 3 with y.
 * Setting a box clamps it to the axis and stores the fraction of its center.
 */
package nddv.parcoord.brushparcoord;

public class ParallelCoordinateBrushHandles
{
    /**
     * Every entry is -1 until setLowBounds stores a box. The array passed there is kept by
     * reference and may have been changed by the clamp.
     */
    private int[] lowBox = new int[] { -1, -1, -1, -1 };

    private int[] highBox = new int[] { -1, -1, -1, -1 };

    private String variable = "";

    private int yMinPosition = -1;

    private int yMaxPosition = -1;

    /** Normalized low value */
    private float yMinValue = 0F;

    /** Normalized high value */
    private float yMaxValue = 1F;

    public static final int WIDTHHANDLES = 8;

    public ParallelCoordinateBrushHandles(String variableIn)
    {
        variable = variableIn;
    }

    public String getVariable()
    {
        return variable;
    }

    public void setPixelLowPosition(int pixel)
    {
        yMinPosition = pixel;
    }

    public void setPixelHighPosition(int pixel)
    {
        yMaxPosition = pixel;
    }

    public int[] getLowBounds()
    {
        return lowBox;
    }

    public void setLowBounds(int[] bounds)
    {
        // The clamp lets a box stick out at most half a handle past the axis start. For an axis
        // from 100 to 300, an incoming bounds[1] of 90 is below 96, so the box becomes 96 to 104
        // and its center, 100, gives yMinValue 0.
        if (bounds[1] < yMinPosition - ParallelCoordinateBrushHandles.WIDTHHANDLES / 2)
        {
            // Make sure the brushes don't go off the axes
            bounds[1] = yMinPosition - ParallelCoordinateBrushHandles.WIDTHHANDLES / 2;
            bounds[3] = bounds[1] + ParallelCoordinateBrushHandles.WIDTHHANDLES;
        }
        lowBox = bounds;
        yMinValue = getNormalizedValueBasedOnPixelPosition(bounds[1]
            + ParallelCoordinateBrushHandles.WIDTHHANDLES / 2);
    }

    public int[] getHighBounds()
    {
        return highBox;
    }

    public void setHighBounds(int[] bounds)
    {
        if (bounds[3] > yMaxPosition + ParallelCoordinateBrushHandles.WIDTHHANDLES / 2)
        {
            // Make sure the brushes don't go off the axes
            bounds[3] = yMaxPosition + ParallelCoordinateBrushHandles.WIDTHHANDLES / 2;
            bounds[1] = bounds[3] - ParallelCoordinateBrushHandles.WIDTHHANDLES;
        }
        highBox = bounds;
        yMaxValue = getNormalizedValueBasedOnPixelPosition(bounds[3]
            - ParallelCoordinateBrushHandles.WIDTHHANDLES / 2);
    }

    public float getNormalizedValueBasedOnPixelPosition(int pixelPosition)
    {
        // Maps a pixel linearly to a fraction of the axis: on 100 to 300, pixel 200 gives 0.5.
        // Pixels outside the axis give values below 0 or above 1, and equal end positions make the
        // float division return infinity or NaN.
        return ((float) (pixelPosition - yMinPosition))
            / (float) (yMaxPosition - yMinPosition);
    }

    public int getCenterLowValueHandle()
    {
        // This is the inverse of getNormalizedValueBasedOnPixelPosition, truncated by the int
        // cast: 0.5 on a 100 to 300 axis gives 200.
        return (int) (yMinValue * (yMaxPosition - yMinPosition) + yMinPosition);
    }

    public int getCenterHighValueHandle()
    {
        return (int) (yMaxValue * (yMaxPosition - yMinPosition) + yMinPosition);
    }

    public float getLowValue()
    {
        return yMinValue;
    }

    public void setLowValue(float lowValue)
    {
        yMinValue = lowValue;
    }

    public float getHighValue()
    {
        return yMaxValue;
    }

    public void setHighValue(float highValue)
    {
        yMaxValue = highValue;
    }

    public float getNormalizedLowValue()
    {
        // This reads the low box's center, so it agrees with getLowValue up to integer rounding.
        return ((float) (lowPosition() - yMinPosition)) / (yMaxPosition - yMinPosition);
    }

    public float getNormalizedHighValue()
    {
        return ((float) (highPosition() - yMinPosition)) / (yMaxPosition - yMinPosition);
    }

    private int lowPosition()
    {
        return (lowBox[1] + lowBox[3]) / 2;
    }

    private int highPosition()
    {
        // Integer center of the high box: 296 and 304 give 300.
        return (highBox[1] + highBox[3]) / 2;
    }
}
