/*
 * Holds the view state of a parallel coordinates plot: the axis variables and their order, the
 * axis and label pixel regions computed elsewhere, per-axis value bounds and tick precision,
 * colors, fonts, display toggles and the design indices to draw. Axis edits copy coordAxes into a
 * Vector, change it and replace the array, and each edit is written to VisualizationLogger. Call
 * setDesignSpace and setNumberOfDesigns before setSamplingMethod, which reads both to build
 * designPoints once. Later changes to either leave designPoints as it was.
 */
package nddv.parcoord.parcoordhelpers;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JFrame;

import nddv.attractors.engine.VisualizationLogger;
import nddv.data.DesignSpace;
import nddv.data.operations.RandomIndexGenerator;

public class ParallelCoordinatesModel
{
    private DesignSpace ds = null;

    private JFrame parentFrame = null;

    /**
     * Ordered axis names. The add, remove and move methods replace this array rather than editing
     * it in place.
     */
    private String[] coordAxes = new String[0];

    /**
     * The four region arrays are stored and returned by reference with no size check.
     * getIndexofDrag expects labelUpperBounds to have one row per axis.
     */
    private int[][] axesPixelLower = new int[0][];

    private int[][] axesPixelUpper = new int[0][];

    private int[][] labelLowerBounds = new int[0][];

    private int[][] labelUpperBounds = new int[0][];

    private boolean displayPareto = false;

    private boolean displayOnlyPareto = false;

    private boolean displayFeasibility = false;

    private String shading = "Constant";

    private boolean drawSorted = true;

    private int colormap = 0;

    private boolean brushedbycolor = false;

    private boolean parallelBrushes = false;

    private Color constant = Color.RED;

    private Color infeasible = Color.LIGHT_GRAY;

    private Color background = Color.LIGHT_GRAY;

    private Color picked = Color.BLACK;

    private Color pareto = Color.GRAY;

    private Color textColor = Color.BLACK;

    private int precision = 2;

    private int fontSize = 11;

    private int tickSize = 10;

    private boolean displayBrushes = false;

    /**
     * One PCBounds per axis title that has had bounds set. Entries are added only by setAxesBound.
     */
    private Vector<PCBounds> axesBounds = new Vector<PCBounds>();

    private boolean highlightBrush = true;
    
    private boolean displayCurves = true;
    
    private boolean annotationVisibility = true;
    
    private int annotationLabelSize = 14;
    
    private int annotationLineThickness = 4;
    
    private boolean uncertaintyRanges = true;
    
    private String fontType = "Arial";

    private String[] variables = new String[0];

    /**
     * Sample size for FIRSTPART and RANDOMGENERATED. It is 0 until setNumberOfDesigns is called.
     */
    private int NUMBEROFDESIGNS;

    private int samplingMethod = RANDOMGENERATED;

    /**
     * Stays empty until setSamplingMethod runs, even though samplingMethod starts as
     * RANDOMGENERATED.
     */
    private int[] designPoints = new int[0];

    public static final int RANDOMGENERATED = 0;

    public static final int FIRSTPART = 1;

    public static final int ALLDESIGNS = 2;
    
    private boolean uncertaintybrush = false;

    public void setDesignSpace(DesignSpace desSpace)
    {
        ds = desSpace;
    }

    public DesignSpace getDesignSpace()
    {
        return ds;
    }

    public void setCoordinates(String[] variables)
    {
        coordAxes = new String[variables.length];
        // The incoming array is copied, so later writes to the caller's array do not move axes.
        // The log joins the names with colons, for example "a:b:".
        System.arraycopy(variables, 0, coordAxes, 0, coordAxes.length);
        String str = "";
        for (String s : variables)
        {
            str += s + ":";
        }
        VisualizationLogger.writeToLog("Parallel coordinates mapping," + str);
    }

    public String[] getCoordinates()
    {
        // Returns the live array, so writing into it changes the axes without a log entry.
        return coordAxes;
    }

    public void setBrushedByColor(boolean visibility)
    {
        brushedbycolor = visibility;
    }

    public boolean getBrushedByColor()
    {
        return brushedbycolor;
    }

    public void setParetoFrontierVisibility(boolean visiblity)
    {
        displayPareto = visiblity;
    }

    public boolean getParetoFrontierVisibility()
    {
        return displayPareto;
    }

    public void setParetoFrontierOnly(boolean toggle)
    {
        displayOnlyPareto = toggle;
    }

    public boolean getParetoFrontierOnly()
    {
        return displayOnlyPareto;
    }

    public void setFeasibility(boolean visibility)
    {
        displayFeasibility = visibility;
    }

    public boolean getFeasibility()
    {
        return displayFeasibility;
    }

    public void setShadingVariable(String variable)
    {
        shading = variable;
    }

    public String getShadingVariable()
    {
        return shading;
    }

    public void setSortByColor(boolean sorted)
    {
        drawSorted = sorted;
    }

    public boolean getSortByColor()
    {
        return drawSorted;
    }

    public void axesPixelRegionsLowerBounds(int[][] bounds)
    {
        // Stores the lower pixel bounds for all the axes
        axesPixelLower = bounds;
    }

    public int[][] getAxesPixelLowerBounds()
    {
        return axesPixelLower;
    }

    public void axesPixelRegionsUpperBounds(int[][] bounds)
    {
        // Stores the upper pixel bounds for all the axes
        axesPixelUpper = bounds;
    }

    public int[][] getAxesPixelUpperBounds()
    {
        return axesPixelUpper;
    }

    public void setParentFrame(JFrame frame)
    {
        parentFrame = frame;
    }

    public JFrame getParentFrame()
    {
        return parentFrame;
    }

    public void setBrushesUsage(boolean visible)
    {
        parallelBrushes = visible;
    }

    public boolean getBrushesUsage()
    {
        return parallelBrushes;
    }

    public void setLabelLowerBounds(int[][] lowerBounds)
    {
        labelLowerBounds = lowerBounds;
    }

    public int[][] getLabelLowerBounds()
    {
        return labelLowerBounds;
    }

    public void setLabelUpperBounds(int[][] upperBounds)
    {
        labelUpperBounds = upperBounds;
    }

    public int[][] getLabelUpperBounds()
    {
        return labelUpperBounds;
    }

    public int getIndexofCoord(String value)
    {
        for (int i = 0; i < getCoordinates().length; i++)
        {
            // String.equals is called on the argument, so a null argument throws
            // NullPointerException.
            if (value.equals(coordAxes[i])) { return i; }
        }
        return -1;
    }

    public int getIndexofDrag(int x, int y)
    {
        // Only y is used. With label rows whose entry 1 is 20, 60 and 100, y 50 returns 1 and y
        // 150 falls through to the last index, 2. With no axes the method returns -1.
        for (int i = 0; i < getCoordinates().length; i++)
        {
            if (labelUpperBounds[i][1] >= y) { return i; }
        }
        return getCoordinates().length - 1;
    }

    public Color getBackgroundColor()
    {
        return background;
    }

    public void setBackgroundColor(Color color)
    {
        background = color;
    }

    public Color getConstantColor()
    {
        return constant;
    }

    public void setConstantColor(Color constant)
    {
        this.constant = constant;
    }

    public Color getInfeasibleColor()
    {
        return infeasible;
    }

    public void setInfeasibleColor(Color infeasible)
    {
        this.infeasible = infeasible;
    }

    public Color getParetoColor()
    {
        return pareto;
    }

    public void setParetoColor(Color pareto)
    {
        this.pareto = pareto;
    }

    public Color getPickedColor()
    {
        return picked;
    }

    public void setPickedColor(Color picked)
    {
        this.picked = picked;
    }

    public Color getTextColor()
    {
        return textColor;
    }

    public void setTextColor(Color textColor)
    {
        this.textColor = textColor;
    }

    public int getColormap()
    {
        return colormap;
    }

    public void setColormap(int colormap)
    {
        this.colormap = colormap;
    }

    public int getFontSize()
    {
        return fontSize;
    }

    public void setFontSize(int fontSize)
    {
        this.fontSize = fontSize;
    }

    public int getPrecision()
    {
        return precision;
    }

    public void setPrecision(int precision)
    {
        this.precision = precision;
    }

    public boolean isVisible(String value)
    {
        // Builds a fresh Vector on each call, so the cost grows with the number of axes.
        return createVectorofCoords().contains(value);
    }

    public void addVariableToCoordinates(String value)
    {
        Vector vec = createVectorofCoords();
        // A duplicate returns quietly with no log entry. A new name is appended as the last axis.
        if (vec.contains(value)) return;
        vec.add(value);
        coordAxes = (String[]) vec.toArray(new String[0]);

        String varStr = "";
        for (String v : coordAxes)
        {
            varStr += v + ",";
        }
        VisualizationLogger.writeToLog("Parallel coordinates add variable," + varStr);
    }

    public void removeVariableFromCoordinates(String value)
    {
        Vector vec = createVectorofCoords();
        // An absent name returns quietly with no log entry.
        if (!vec.contains(value)) return;
        vec.remove(value);
        coordAxes = (String[]) vec.toArray(new String[0]);
        String varStr = "";
        for (String v : coordAxes)
        {
            varStr += v + ",";
        }
        VisualizationLogger.writeToLog("Parallel coordinates remove variable," + varStr);
    }

    public void setPositionofValue(String value, int position)
    {
        Vector vec = createVectorofCoords();
        // The position is an index into the list after the removal: moving a to 2 in [a, b, c]
        // gives [b, c, a]. A position past the end makes insertElementAt throw
        // ArrayIndexOutOfBoundsException. An absent value leaves the order unchanged but is still
        // logged.
        if (vec.contains(value))
        {
            vec.remove(value);
            vec.insertElementAt(value, position);
            coordAxes = (String[]) vec.toArray(new String[0]);
        }
        String varStr = "";
        for (String v : coordAxes)
        {
            varStr += v + ",";
        }
        VisualizationLogger.writeToLog("Parallel coordinates moved variable," + varStr);
    }

    private Vector createVectorofCoords()
    {
        // Returns a separate copy, so callers can change it freely until they assign the result
        // back to coordAxes.
        Vector vec = new Vector();
        for (int i = 0; i < coordAxes.length; i++)
        {
            vec.add(coordAxes[i]);
        }
        return vec;
    }

    public boolean isDisplayBrushes()
    {
        return displayBrushes;
    }

    public void setDisplayBrushes(boolean displayBrushes)
    {
        this.displayBrushes = displayBrushes;
    }
    
    public float[] getAxesBound(String title)
    {
        // Defaults to 0 to 1 when the title has no stored entry.
        float[] bounds = new float[] { 0, 1 };
        // For this axis, get the lower and upper bounds
        PCBounds storedBounds = new PCBounds(title, 0, 0);
        // The lookup goes through indexOf with a probe built from the title, so whether an entry
        // matches depends on how PCBounds defines equality.
        int index = axesBounds.indexOf(storedBounds);
        if (index != -1)
        {
            bounds[0] = axesBounds.get(index).getMin();
            bounds[1] = axesBounds.get(index).getMax();
        }
        return bounds;
    }
    
    public void setAxesBound(String title, float min, float max)
    {
        PCBounds bounds = new PCBounds(title, min, max);
        // Updating the matching entry in place keeps one entry per axis instead of adding a
        // second.
        if (!axesBounds.contains(bounds))
        {
            axesBounds.add(bounds);
        }
        else
        {
            int index = axesBounds.indexOf(bounds);
            axesBounds.get(index).setMin(min);
            axesBounds.get(index).setMax(max);
        }
    }
    
    public int getTickPrecision(String title)
    {
        // Matches directly on the title, and the first hit wins. Returns 0 when the axis has no
        // stored bounds.
        for (PCBounds pcBounds : axesBounds)
        {
            if (pcBounds.getTitle().equals(title))
            {
                return pcBounds.getTicks();
            }
        }
        return 0;
    }
    
    public void setTickPrecision(String title, int precision)
    {
        // Sets ticks on every matching entry but creates none, so a precision given for an axis
        // without stored bounds is dropped.
        for (PCBounds pcBounds : axesBounds)
        {
            if (pcBounds.getTitle().equals(title))
            {
                pcBounds.setTicks(precision);
            }
        }
    }

    public boolean isHighlightBrush()
    {
        return highlightBrush;
    }

    public void setHighlightBrush(boolean highlightBrush)
    {
        this.highlightBrush = highlightBrush;
    }

    public boolean isAnnotationVisibility()
    {
        return annotationVisibility;
    }

    public void setAnnotationVisibility(boolean annotationVisibility)
    {
        this.annotationVisibility = annotationVisibility;
    }

    public boolean isDisplayCurves()
    {
        return displayCurves;
    }

    public void setDisplayCurves(boolean displayCurves)
    {
        this.displayCurves = displayCurves;
    }

    public int getAnnotationLabelSize()
    {
        return annotationLabelSize;
    }

    public void setAnnotationLabelSize(int annotationLabelSize)
    {
        this.annotationLabelSize = annotationLabelSize;
    }

    public int getAnnotationLineThickness()
    {
        return annotationLineThickness;
    }

    public void setAnnotationLineThickness(int annotationLineThickness)
    {
        this.annotationLineThickness = annotationLineThickness;
    }

    public boolean isUncertaintyRanges()
    {
        return uncertaintyRanges;
    }

    public void setUncertaintyRanges(boolean uncertaintyRanges)
    {
        this.uncertaintyRanges = uncertaintyRanges;
    }

    public String getFontType()
    {
        return fontType;
    }

    public void setFontType(String fontType)
    {
        this.fontType = fontType;
    }

    public int getTickSize()
    {
        return tickSize;
    }

    public void setTickSize(int tickSize)
    {
        this.tickSize = tickSize;
    }
    
    public void setNumberOfDesigns(int size)
    {
        this.NUMBEROFDESIGNS = size;
    }
    
    public int getNumberofDesigns()
    {
        return this.NUMBEROFDESIGNS;
    }
    
    public void setSamplingMethod(int sampling)
    {
        samplingMethod = sampling;
        // ALLDESIGNS gives identity indices over every design, for example {0,1,2,3,4} for 5
        // designs. It needs ds set first.
        if (samplingMethod == ALLDESIGNS)
        {
            int designCount = ds.getDesignCount();
            designPoints = new int[designCount];
            for (int i = 0; i < designCount; i++)
            {
                designPoints[i] = i;
            }
        }
        if (samplingMethod == FIRSTPART)
        {
            // FIRSTPART takes the first NUMBEROFDESIGNS indices, for example {0,1,2} for 3,
            // without comparing them with the design count.
            designPoints = new int[this.NUMBEROFDESIGNS];
            for (int i = 0; i < this.NUMBEROFDESIGNS; i++)
            {
                designPoints[i] = i;
            }
        }
        if (samplingMethod == RANDOMGENERATED)
        {
            // RANDOMGENERATED delegates to RandomIndexGenerator. If that throws, the stack trace
            // is printed and the previous designPoints stays. Any other sampling value also leaves
            // designPoints unchanged.
            try
            {
                designPoints = RandomIndexGenerator.getIndices(ds.getDesignCount(), this.NUMBEROFDESIGNS);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public int getSamplingMethod()
    {
        return samplingMethod;
    }

    public int[] getDesignPoints()
    {
        // Returns the live array, not a copy.
        return designPoints;
    }

    public boolean isUncertaintybrush()
    {
        return uncertaintybrush;
    }

    public void setUncertaintybrush(boolean uncertaintybrush)
    {
        this.uncertaintybrush = uncertaintybrush;
    }
    
    
}
