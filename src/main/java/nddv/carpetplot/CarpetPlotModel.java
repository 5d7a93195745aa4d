/*
 * Holds the state behind a carpet plot: two input columns (X1 and X2) and a response column (Y)
 * taken from a DesignSpace, their plot bounds, and many display settings exposed through plain
 * getters and setters. The two inputs are folded into one derived column, X12, whose values are
 * recomputed from the scaled X1 and X2 values and the grid counts, so Y is plotted against a
 * single combined abscissa. The point-set methods turn chosen design rows (included, brushed,
 * brushed-by, selected, Pareto, custom) into CarpetPointWithColor objects built from X12 and Y,
 * with shading, text and size worked out per row. A model must go through initializeModel,
 * directly or through a column-taking constructor, before those methods run, because that call
 * sets the DesignSpace, the columns, the curve list and the custom-point vector they use.
 */
package nddv.carpetplot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.FloatColumn;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.regression.Curve;

public class CarpetPlotModel {

    // Parent Design Space
    private DesignSpace designSpace;

    /**
     * Fixed at this value here and only exposed through getKernelIndex, as lpnorm is only exposed
     * through getLpNorm.
     */
    private int kernelIndex = 7;
    private String lpnorm = "2";
    /**
     * Becomes the title of the derived X12 FloatColumn that setColumnX12 creates.
     */
    private String carpetColumnName = "ATSV_CARPET_INTERPOLATION";

    // General labels for the plot
    private String labelX, labelY, labelShading;
    private boolean labelDisplay = true;
    private String title;

    /**
     * columnX12 belongs to this model: setColumnX12 builds it from a fresh array, and the carpet
     * transforms overwrite its values in place.
     */
    private Column columnX1, columnX2, columnX12, columnY, columnShading;
    /**
     * The stored X12 bounds are written by setters, but getMinX12 and getMaxX12 return values
     * computed from the grid counts instead of these fields.
     */
    private float minX1, maxX1, minX2, maxX2, minX12=0,maxX12, minY, maxY, minShading, maxShading;

    // Grid options
    private int gridCountX1 = 5, gridCountX2 = 5, gridCountY = 3;
    private boolean gridXDisplay = false, gridYDisplay = true;

    // Precision
    private int precisionX1 = 1, precisionX2 = 1, precisionY = 1;

    // Point options
    private int pointSize = 8;
    private float alpha = 1f;
    private Color visibleColor = Color.RED;
    private Color backgroundColor = Color.WHITE;
    private Color textColor = Color.BLACK;
    private Color excludedColor = Color.GRAY;
    private Color selectedColor = Color.BLACK;
    private Color paretoColor = Color.BLACK;

    // Shading options
    private String shadingVariable = "Constant";

    // Text Options
    private String textVariable = "Constant";

    // Size Options
    private String sizeVariable = "";

    // Axis Size Options
    private int xAxisLabelSize = 14, yAxisLabelSize = 14;
    private int xAxisTickSize = 10, yAxisTickSize = 10;
    private int titleSize = 20;
    
    //Buffers
    private float leftBufferProportion = -1f;
    private float bottomBufferProportion = -1f;
    private float topBufferProportion = -1f;
    private float rightBufferProportion = -1f;

    private String fontType = "Arial";

    private boolean displayPareto = false;
    private boolean onlyPareto = false;
    private boolean uncertaintyModel = false;
    private boolean brushedbycolor = false; //if true, have color show up based on brushedby brushes
    private boolean sortByColor = false;
    
    /**
     * Chooses the carpet transform: true uses carpetTransformX12Up and false uses
     * carpetTransformX12Down; toggleDataShift flips it and recomputes X12 at once.
     */
    private boolean dataShift = true;
    
    /**
     * When non-null, getAllPoints and getIncludedPoints draw only these design rows instead of the
     * DesignSpace's included rows or brush.
     */
    private int[] indeces = null;
    /**
     * Raw list of Curve objects; it stays null until initializeModel creates it, so addCurve needs
     * that call first.
     */
    private List curves;
    private JFrame parentFrame;
    private boolean displayBrushes;
    private boolean scattermatrix = false;
    private int colormap = 0;
    /**
     * When true, assigning columns recomputes plot bounds from the column data and
     * setColumnShading refreshes the color range; when false, the old bounds stay and
     * setColumnShading shows a dialog.
     */
    private boolean rescalePlotForNewDesigns = true;
    private boolean highlightBrush = true;
    /**
     * Design row indices drawn by getCustomPoints; created empty in initializeModel.
     */
    private Vector<Integer> customPoints;

    private boolean annotationVisibility = true;
    private int annotationLabelSize = 10;
    private int annotationLineThickness = 1;
    private Color annotationLineColor = Color.BLACK;
    private boolean uncertaintyRanges = true;

    private boolean rescaletobrush = false;
    private boolean colorUncertaintyRegions = true;
    private boolean showUncertaintyIntersectionRegion = false;
    private boolean showUncertaintyGroupSelected = false;
    private boolean displayCurves = true;
    
    private boolean displayLegend = true;
    private boolean displayFloatingLegend = true;
    private boolean displayAnnotations = true;
    
    private Point2D.Float colorLegendLocationProportion = new Point2D.Float(.85f,.75f);
    private Point2D.Float curveLegendLocationProportion = new Point2D.Float(.85f,.1f);
    
    private int legendTextSize = 12;
    
    private boolean xTickLabelsHorizontal = true;
    private boolean yTickLabelsHorizontal = true;
    
    /**
     * Leaves designSpace, the columns, curves and customPoints null, so initializeModel must be
     * called before any column, point or curve method.
     */
    public CarpetPlotModel() {
    }

    /**
     * A convenience constructor that creates the CarpetPlot using the first
     * three columns of the DesignSpace.
     * 
     * @param ds
     *            The DesignSpace containing the data
     */
    public CarpetPlotModel(DesignSpace ds) {
        initializeModel(ds, ds.getColumn(0), ds.getColumn(1), ds.getColumn(2));
    }

    /**
     * Creates the CarpetPlotModel with specific columns of the data.
     * 
     * @param ds
     *            The DesignSpace containing the data
     */
    public CarpetPlotModel(DesignSpace ds, Column columnX1, Column columnX2,Column columnY) {
        initializeModel(ds, columnX1, columnX2, columnY);

    }

    /**
     * This function sets up the CarpetPlot with the given columns of the
     * data.
     * 
     * @param ds
     *            The DesignSpace containing the data.
     */
    public void initializeModel(DesignSpace ds, Column columnX1, Column columnX2,
            Column columnY) {

        // The DesignSpace is set first because setColumnX12, called below, runs the carpet
        // transform, which loops over this DesignSpace's designs.
        designSpace = ds;
        // The fields are assigned before the setters run because setColumnY builds the title from
        // columnX1 and columnX2, which are still null on a fresh model.
        this.columnX1 = columnX1;
        this.columnX2 = columnX2;
        this.columnY = columnY;

        // Each setter refreshes its own bounds when rescalePlotForNewDesigns is true; the X
        // setters clear labelX and setColumnY sets labelY to Y's title.
        setColumnX1(columnX1);
        setColumnX2(columnX2);
        setColumnY(columnY);

        // Runs last, so the derived X12 column is built and transformed from the final X1 and X2
        // choice.
        setColumnX12(columnX1,columnX2);

        // Curves and custom points are replaced on every initialization, which drops any added for
        // an earlier column choice.
        curves = new ArrayList();

        customPoints = new Vector();
    }

    /**
     * Stored as given; passing null returns the point methods to the DesignSpace's own row sets.
     */
    public void setIndeces(int[] indeces) {
        this.indeces = indeces;
    }

    public String getLabelX() {
        return labelX;
    }

    public void setLabelX(String labelX) {
        this.labelX = labelX;
    }

    public String getLabelY() {
        return labelY;
    }

    public void setLabelY(String labelY) {
        this.labelY = labelY;
    }

    public boolean isLabelDisplay() {
        return labelDisplay;
    }

    public void setLabelDisplay(boolean labelDisplay) {
        this.labelDisplay = labelDisplay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Column getColumnX1() {
        return columnX1;
    }

    public void setColumnX1(Column columnX) {
        columnX1 = columnX;
        // The X label is cleared instead of set to a title, because the carpet abscissa mixes two
        // columns.
        setLabelX("");
        // With rescaling off, the previous minX1 and maxX1 remain, so the plot keeps its old range
        // for the new column.
        if (rescalePlotForNewDesigns) {
            setMinX1(columnX1.getMinimumWithUncertainty());
            setMaxX1(columnX1.getMaximumWithUncertainty());
        }
    }

    public Column getColumnX2() {
        return columnX2;
    }

    public void setColumnX2(Column columnX) {
        columnX2 = columnX;
        setLabelX("");
        if (rescalePlotForNewDesigns) {
            setMinX2(columnX2.getMinimumWithUncertainty());
            setMaxX2(columnX2.getMaximumWithUncertainty());
        }
    }
   
    
    public Column getColumnY() {
        return columnY;
    }

    public void setColumnY(Column columnY) {
        this.columnY = columnY;
        setLabelY(columnY.getTitle());

        if (rescalePlotForNewDesigns) {
            setMinY(columnY.getMinimumWithUncertainty());
            setMaxY(columnY.getMaximumWithUncertainty());
        }

        // Reads both X columns, so calling setColumnY while columnX1 or columnX2 is null throws a
        // NullPointerException.
        setTitle(columnX1.getTitle() + " -- " + columnX2.getTitle());
    }
    
    public Column getColumnX12() {
        return columnX12;
    }
    
    

    /**
     * Replaces both inputs and rebuilds the derived column from scratch, then refreshes bounds and
     * recomputes its values.
     */
    public void setColumnX12(Column columnX1,Column columnX2) {
        this.columnX1=columnX1;
        this.columnX2=columnX2;
        // X1's numbers are copied into a new array that X12 owns, so the replaceValue calls in the
        // carpet transforms write into that array; the copied X1 values are then rewritten by
        // carpetTransformX12, row by row up to the design count.
        float [] copyData = new float[columnX1.getColumnNumericalData().length];
        System.arraycopy(columnX1.getColumnNumericalData(),0,copyData,0,columnX1.getColumnNumericalData().length);
        columnX12 = new FloatColumn(copyData, carpetColumnName);
        setLabelX("");
        if (rescalePlotForNewDesigns) {
            setMinX1(columnX1.getMinimumWithUncertainty());
            setMaxX1(columnX1.getMaximumWithUncertainty());
            setMinX2(columnX2.getMinimumWithUncertainty());
            setMaxX2(columnX2.getMaximumWithUncertainty());
            // These X12 bounds come from the copied X1 values before the transform, and the X12
            // getters do not read them.
            setMinX12(columnX12.getMinimumWithUncertainty());
            setMaxX12(columnX12.getMaximumWithUncertainty());
        }
        // Must run after columnX12 exists and the X columns are set, since it reads both inputs
        // through the getters and writes into columnX12.
        carpetTransformX12();
    }

    /**
     * Changing a grid count or an input column's scaling does not recompute X12 by itself; calling
     * this again brings the values in line.
     */
    public void carpetTransformX12(){
        if (isDataShift()) carpetTransformX12Up();
        else carpetTransformX12Down();
    }
    
    public void carpetTransformX12Up(){
        DesignSpace ds = getDesignSpace();
        for(int i = 0; i < ds.getDesignCount(); i++) {
            // A grid count of 1 makes the matching term zero, so that input then no longer moves
            // the point along the abscissa.
            int m = getGridCountX1();
            int n = getGridCountX2();
            // With s1 and s2 the scaled X1 and X2 values, this equals (m-1)(1-s1) + (n-1)s2, so X1
            // runs in reverse. Example with m=5, n=5, s1=0.25, s2=0.5: 5 - 1 + 2 - 1 = 5. With s1
            // and s2 in 0..1 the result stays within 0..m+n-2, the range the X12 getters bracket.
            float abscissaCoord = m - (getColumnX1().getScaledValue(getColumnX1().getValue(i))*(m-1)) + getColumnX2().getScaledValue(getColumnX2().getValue(i))*(n-1) - 1.0f;
            columnX12.replaceValue(i, abscissaCoord);
        }
        
    }
    public void carpetTransformX12Down(){
        DesignSpace ds = getDesignSpace();
        for(int i = 0; i < ds.getDesignCount(); i++) {
            int m = getGridCountX1();
            int n = getGridCountX2();
            // Computes s1(m-1) + s2(n-1); the same example gives 0.25*4 + 0.5*4 = 3, while s1=s2=0
            // maps to 0 and s1=s2=1 maps to m+n-2.
            float abscissaCoord = getColumnX1().getScaledValue(getColumnX1().getValue(i))*(m-1) + getColumnX2().getScaledValue(getColumnX2().getValue(i))*(n-1);
            columnX12.replaceValue(i, abscissaCoord);
        }
    }

    public String getSizeVariable() {
        return sizeVariable;
    }

    public void setSizeVariable(String sizeVariable) {
        this.sizeVariable = sizeVariable;
    }
    
    public float getMinX1() {
        return minX1;
    }

    public void setMinX1(float minX) {
        this.minX1 = minX;
    }

    public float getMaxX1() {
        return maxX1;
    }

    public void setMaxX1(float maxX) {
        this.maxX1 = maxX;
    }
    
    public float getMinX2() {
        return minX2;
    }

    public void setMinX2(float minX) {
        this.minX2 = minX;
    }

    public float getMaxX2() {
        return maxX2;
    }

    public void setMaxX2(float maxX) {
        this.maxX2 = maxX;
    }
    

    public float getMinY() {
        return minY;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    public float getMaxY() {
        return maxY;
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }
    
    public float getMinX12() {
        // Fixed just below zero instead of the stored minX12, so the lowest transformed value, 0,
        // lies inside the axis.
        return -.0001f;
    }

    public void setMinX12(float minX12) {
        this.minX12= minX12;
    }

    public float getMaxX12() {
        // m+n-2 is the largest transformed value, and the small margin keeps it inside the axis;
        // the default counts of 5 and 5 give 8.0001.
        return gridCountX1+gridCountX2-2+.0001f;
    }
    
    public void setMaxX12(float maxX12) {
        this.maxX12=maxX12;
    }

    public void setMaxShading(float maxShading) {
        this.maxShading = maxShading;
    }

    public float getMaxShading() {
        return maxShading;
    }

    public void setMinShading(float minShading) {
        this.minShading = minShading;
    }

    public float getMinShading() {
        return minShading;
    }

    
    public int getxAxisLabelSize() {
		return xAxisLabelSize;
	}
    
    public int getTitleSize() {
		return titleSize;
	}
    
    public void setTitleSize(int titleSize) {
    	this.titleSize = titleSize;
    }

	public void setxAxisLabelSize(int xAxisLabelSize) {
		this.xAxisLabelSize = xAxisLabelSize;
	}

	public int getyAxisLabelSize() {
		return yAxisLabelSize;
	}

	public void setyAxisLabelSize(int yAxisLabelSize) {
		this.yAxisLabelSize = yAxisLabelSize;
	}

	public int getxAxisTickSize() {
		return xAxisTickSize;
	}

	public void setxAxisTickSize(int xAxisTickSize) {
		this.xAxisTickSize = xAxisTickSize;
	}

	public int getyAxisTickSize() {
		return yAxisTickSize;
	}

	public void setyAxisTickSize(int yAxisTickSize) {
		this.yAxisTickSize = yAxisTickSize;
	}

	public int getGridCountX1() {
        return gridCountX1;
    }

    public void setGridCountX1(int value) {
        gridCountX1 = value;
    }
    
    public int getGridCountX2() {
        return gridCountX2;
    }

    public void setGridCountX2(int value) {
        gridCountX2 = value;
    }

    public int getGridCountY() {
        return gridCountY;
    }

    public void setGridCountY(int gridCountY) {
        this.gridCountY = gridCountY;
    }

    public int getPointSize() {
        return pointSize;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public Color getVisibleColor() {
        return visibleColor;
    }

    public void setVisibleColor(Color visibleColor) {
        this.visibleColor = visibleColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Color getTextColor() {
        return textColor;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    public Color getExcludedColor() {
        return excludedColor;
    }

    public void setExcludedColor(Color excludedColor) {
        this.excludedColor = excludedColor;
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(Color selectedColor) {
        this.selectedColor = selectedColor;
    }

    public Color getParetoColor() {
        return paretoColor;
    }

    public void setParetoColor(Color paretoColor) {
        this.paretoColor = paretoColor;
    }

    public String getShadingVariable() {
        return shadingVariable;
    }

    public String getLabelShading() 
    {
        return labelShading;
    }

    public void setLabelShading(String label) 
    {
        labelShading = label;
    }

    /**
     * The name may be a column title or a special option such as "Preference Shading", "BrushedBy
     * Shading", "Pseudo Data" or "Feasibility", which getShadingValue handles when no column has
     * that title.
     */
    public void setShadingVariable(String shadingColor) {
        shadingVariable = shadingColor;
        labelShading = shadingColor;
        DesignSpace ds = getDesignSpace();
        // Any exception from the lookup or from setColumnShading lands in the catch, which leaves
        // columnShading null and keeps the given name, so resetPlotToDefaultScaleColumnBounds then
        // skips the shading range.
        try
        {
        	setColumnShading(ds.getColumn(shadingColor));
        }
        catch (Exception e)
        {
        	columnShading = null;
        	shadingVariable = shadingColor;
        }

    }
    
    public void setColumnShading(Column columnShading)
    {
        this.columnShading = columnShading;
        // shadingVariable takes the column's title, which the point methods later use to find the
        // column again by title.
        shadingVariable = columnShading.getTitle();
        if (rescalePlotForNewDesigns)
        {
        	// The color range uses the plain minimum and maximum, while the axes use the bounds
        	// that include uncertainty.
        	this.setMinShading(columnShading.getMinimum());
            this.setMaxShading(columnShading.getMaximum());
        }
        else JOptionPane.showMessageDialog(null, "Rescale Plot for new designs is disabled in " +
                "the Basic Settings tab, so the color scale will not be updated");
    }
    
    public boolean isUncertaintyModel() {
        return uncertaintyModel;
    }
    
    
    public boolean isUncertaintyRanges() {
        return uncertaintyRanges;
    }

    public void setUncertaintyRanges(boolean uncertaintyRanges) {
        this.uncertaintyRanges = uncertaintyRanges;
    }
	
    public void setUncertaintyModel(boolean uncertaintyModel) {
        this.uncertaintyModel = uncertaintyModel;
    }

    public void toggleUncertaintyRanges() {
        uncertaintyRanges = !uncertaintyRanges;
    }

    public void toggleFeasibility() {
        uncertaintyModel = !uncertaintyModel;
    }
    
    public void toggleDataShift() {
        // Flips the direction and rewrites every X12 value at once, so no separate recompute call
        // is needed.
        dataShift = !dataShift;
        carpetTransformX12();
    }
    
    public boolean isDataShift() {
        return dataShift;
    }

    public boolean isOnlyPareto() {
        return onlyPareto;
    }

    public void setOnlyPareto(boolean onlyPareto) {
        this.onlyPareto = onlyPareto;
    }

    public Set<CarpetPointWithColor> getAllPoints() {
        // Null buffer and dimension are passed on to every CarpetPointWithColor built for this
        // set.
        return getAllPoints(null, null);
    }

    public boolean isGridXDisplay() {
        return gridXDisplay;
    }

    public void setGridXDisplay(boolean gridXDisplay) {
        this.gridXDisplay = gridXDisplay;
    }

    public boolean isGridYDisplay() {
        return gridYDisplay;
    }

    public void setGridYDisplay(boolean gridYDisplay) {
        this.gridYDisplay = gridYDisplay;
    }
    
    
    public float getLeftBufferProportion() {
		return leftBufferProportion;
	}

	public void setLeftBufferProportion(float leftBufferProportion) {
		this.leftBufferProportion = leftBufferProportion;
	}

	public float getBottomBufferProportion() {
		return bottomBufferProportion;
	}

	public void setBottomBufferProportion(float bottomBufferProportion) {
		this.bottomBufferProportion = bottomBufferProportion;
	}

	public float getTopBufferProportion() {
		return topBufferProportion;
	}

	public void setTopBufferProportion(float topBufferProportion) {
		this.topBufferProportion = topBufferProportion;
	}

	public float getRightBufferProportion() {
		return rightBufferProportion;
	}

	public void setRightBufferProportion(float rightBufferProportion) {
		this.rightBufferProportion = rightBufferProportion;
	}


    public Set<CarpetPointWithColor> getAllPoints(Insets buffer,
            Dimension graphDimension) {
        // Initial capacity is the design count, the most rows any branch below can add.
        Set<CarpetPointWithColor> set = new HashSet(designSpace.getDesignCount());



        // In Pareto-only mode this layer is empty; getIncludedPoints supplies the Pareto rows
        // instead.
        if (onlyPareto) return new HashSet();
        // An explicit index list takes priority over the included rows; in the uncertainty model
        // with no index list, the set stays empty.
        if (indeces != null) {
            for (int i = 0; i < indeces.length; i++) {
                // Rows with NaN in X12 or Y are skipped because they have no position on the plot.
                if (!Float.isNaN(columnX12.getValue(indeces[i])) && !Float.isNaN(columnY.getValue(indeces[i]))) {
                    // These points carry no shading value (-1f) and no text, unlike the ones
                    // getIncludedPoints builds.
                    CarpetPointWithColor point = new CarpetPointWithColor(columnX12.getValue(indeces[i]),columnY.getValue(indeces[i]), -1f, null, buffer, graphDimension, this, getScale(indeces[i]));
                    set.add(point);
                }
            }
        } else if (!uncertaintyModel) {
            int[] designs = designSpace.getIncludedRows();
            for (int i = 0; i < designs.length; i++) {
                if (!Float.isNaN(columnX12.getValue(designs[i])) && !Float.isNaN(columnY.getValue(designs[i]))) {
                    CarpetPointWithColor point = new CarpetPointWithColor(columnX12.getValue(designs[i]),columnY.getValue(designs[i]), -1f, null, buffer, graphDimension, this, getScale(designs[i]));
                    set.add(point);
                }
            }
        }
        return set;
    }

    public float getScale(int i) {
        // Returns a size multiplier for row i from sizeVariable. Example: "Preference Shading"
        // with ranking 0.4 gives 0.4*1.5 + 0.5 = 1.1, and "Pseudo Data" gives 0.5 for pseudo rows
        // and 1.5 for all others.
        if (sizeVariable.equals("Constant")) return 1f;
        if (sizeVariable.equals("Preference Shading")) return designSpace.getRanking(i) * 1.5f + .5f;
        if (sizeVariable.equals("Pseudo Data")) return designSpace.isPseudoData(i) ? 0.5f : 1.5f;
        // Otherwise sizeVariable is tried as a column title, and a scaled value of 0.5 gives 0.5*2
        // + 0.5 = 1.5; the default empty sizeVariable reaches this lookup and returns 1 when no
        // column has that title.
        int index = designSpace.getColumnWithTitle(sizeVariable);
        if (index != -1) {
            return designSpace.getScaledValue(index, i) * 2.0f + 0.5f;

        }

        return 1;
    }

    public Set<CarpetPointWithColor> getIncludedPoints() {
        return getIncludedPoints(null, null);
    }

    public Set<CarpetPointWithColor> getIncludedPoints(Insets buffer,
            Dimension graphDimension) {
        Set<CarpetPointWithColor> points = new HashSet();

        // Pareto-only mode returns the Pareto designs with full shading and text, whatever indeces
        // or the uncertainty model say.
        if (onlyPareto) {
            // This local array hides the field only inside this block; the index-list branch below
            // reads the field.
            int[] indeces = designSpace.getParetoDesigns();
            if (indeces == null) return points;
            // Each column lookup runs once per call; a result of -1 sends getShadingValue and
            // getTextValue to their named special cases.
            int shadingColumn = designSpace.getColumnWithTitle(shadingVariable);
            int textColumn = designSpace.getColumnWithTitle(textVariable);
            for (int i = 0; i < indeces.length; i++) {
                if (!Float.isNaN(columnX12.getValue(indeces[i])) && !Float.isNaN(columnY.getValue(indeces[i]))) {
                    CarpetPointWithColor point = new CarpetPointWithColor(columnX12.getValue(indeces[i]),columnY.getValue(indeces[i]), getShadingValue(shadingColumn, indeces[i]),getTextValue(textColumn, indeces[i]), buffer, graphDimension, this, getScale(indeces[i]));
                    points.add(point);
                }
            }
            return points;
        }
        if (this.indeces != null) {
            int shadingColumn = designSpace.getColumnWithTitle(shadingVariable);
            int textColumn = designSpace.getColumnWithTitle(textVariable);
            for (int i = 0; i < indeces.length; i++) {
                // Rows in the index list must also be visible in the DesignSpace, a check the
                // other branches do not make.
                if (designSpace.isVisible(indeces[i]) && !Float.isNaN(columnX12.getValue(indeces[i])) && !Float.isNaN(columnY.getValue(indeces[i]))) {
                    CarpetPointWithColor point = new CarpetPointWithColor(columnX12.getValue(indeces[i]),columnY.getValue(indeces[i]), getShadingValue(shadingColumn, indeces[i]), getTextValue(textColumn, indeces[i]), buffer, graphDimension, this, getScale(indeces[i]));
                    points.add(point);
                }
            }

        } else if (!uncertaintyModel) {
            // With no index list, the brushed rows are drawn; in the uncertainty model nothing is
            // added here.
            int[] indeces = designSpace.getBrush();
            int shadingColumn = designSpace.getColumnWithTitle(shadingVariable);
            int textColumn = designSpace.getColumnWithTitle(textVariable);
            for (int i = 0; i < indeces.length; i++) {
                if (!Float.isNaN(columnX12.getValue(indeces[i])) && !Float.isNaN(columnY.getValue(indeces[i]))) {
                    CarpetPointWithColor point = new CarpetPointWithColor(columnX12.getValue(indeces[i]),columnY.getValue(indeces[i]), getShadingValue(shadingColumn, indeces[i]),getTextValue(textColumn, indeces[i]), buffer, graphDimension, this, getScale(indeces[i]));
                    points.add(point);
                }
            }
        }
        return points;
    }

    public float getShadingValue(int col, int row) {
        // Returns a shading value in 0..1, NaN when the cell is missing, or -1 when neither a
        // column nor a handled special name applies.
        if (col != -1) {
            float val = designSpace.getColumn(col).getValue(row);
            if (Float.isNaN(val)) {
                return Float.NaN;
            }
            // Scales against the model's minShading..maxShading instead of the column's own range,
            // then clamps, so values past either end saturate at 0 or 1.
            float scaleVal = designSpace.getScaledValue(col, row, minShading, maxShading);
            scaleVal = Math.max(Math.min(1f, scaleVal), 0);
            return scaleVal;
        } else if (col == -1 && shadingVariable.equals("Preference Shading")) {
            return designSpace.getRanking(row);
        } else if (col == -1 && shadingVariable.equals("BrushedBy Shading")) {
            // The scaled brushed-by value is inverted, so a row at 1 gets shading 0 and a row at 0
            // gets 1.
            return 1f - designSpace.getScaledBrushedByValue(row);
        } else if (col == -1 && shadingVariable.equals("Pseudo Data")) {

            // Pseudo rows get 0 and real rows get 1.
            return designSpace.isPseudoData(row) ? 0 : 1;

        } else if (col == -1 && shadingVariable.equals("Feasibility") && uncertaintyModel) {
            // The share of a row's group that is visible: 3 visible of 4 members gives 0.75. This
            // applies only in the uncertainty model; otherwise "Feasibility" falls through to -1.
            return (1f * designSpace.getGroupVisibility(row)) / designSpace.getGroupMembers(row).length;
        }
        return -1;
    }

    public float getBrushedShadingValue(int row) {

        return 1f - designSpace.getScaledBrushedByValue(row);

    }

    public String getTextValue(int col, int row) {
        // Follows the same cases as getShadingValue but returns display text, and null when
        // nothing applies.
        if (col != -1) {
            return designSpace.getColumn(col).getStringValue(row);

        } else if (col == -1 && textVariable.equals("Preference Shading")) {
            return ATSVNumberFormatter.getFormat(designSpace.getPreferenceValueBrushData(row), 3);
        } else if (col == -1 && textVariable.equals("BrushedBy Shading")) {
            return ATSVNumberFormatter.getFormat(designSpace.getBrushedByValue(row), 1);
        } else if (col == -1 && textVariable.equals("Pseudo Data")) {

            return designSpace.isPseudoData(row) ? "true" : "false";

        } else if (col == -1 && textVariable.equals("Feasibility") && uncertaintyModel) {
            // Same visible-share fraction as the feasibility shading, passed through the formatter
            // with 3 as its second argument.
            float feasibility = (1f * designSpace.getGroupVisibility(row)) / designSpace.getGroupMembers(row).length;
            return ATSVNumberFormatter.getFormat(feasibility, 3);
        }
        return null;
    }

    public Set<CarpetPointWithColor> getSelectedPoints() {
        return getSelectedPoints(null, null);
    }

    public Set<CarpetPointWithColor> getSelectedPoints(Insets buffer,
            Dimension graphDimension) {

        // In the uncertainty model no selection point is drawn.
        if (uncertaintyModel) {
            return new HashSet();
        }
        Set<CarpetPointWithColor> set = new HashSet();
        int index = designSpace.getSelectedIndex();
        // -1 from getSelectedIndex means nothing is selected; the selected row is not checked for
        // NaN.
        if (index != -1) {
            CarpetPointWithColor point = new CarpetPointWithColor(columnX12.getValue(index),columnY.getValue(index), -1f, null, buffer, graphDimension, this, getScale(index));
            set.add(point);
        }
        return set;
    }
    
    public Set<CarpetPointWithColor> getGroupSelectedPoints(Insets buffer,Dimension graphDimension) {

        if (uncertaintyModel) {
            return new HashSet();
        }
        Set<CarpetPointWithColor> set = new HashSet();
        int[] indices = designSpace.getGroupSelectedPoints();
        if (indices.length!=0) {
        	for(int j=0; j<indices.length; j++){
        		// Negative entries are skipped so they are never used as row indices.
        		if(indices[j]<0){
        			continue;
        		}
        		CarpetPointWithColor point = new CarpetPointWithColor(columnX12.getValue(indices[j]),columnY.getValue(indices[j]), -1f, null, buffer, graphDimension, this, getScale(indices[j]));
        		set.add(point);
        	}
        }
        return set;
    }

    public Set<CarpetPointWithColor> getBrushedByPoints() {
        return getBrushedByPoints(null, null);
    }

    public Set<CarpetPointWithColor> getBrushedByPoints(Insets buffer,
            Dimension graphDimension) {
        Set<CarpetPointWithColor> points = new HashSet();

        // Pareto-only mode colors the Pareto rows by brushed-by value instead of by the shading
        // variable; these rows are not filtered for NaN.
        if (onlyPareto) {
            int[] indeces = designSpace.getParetoDesigns();
            if (indeces == null) return points;

            designSpace.getColumnWithTitle(shadingVariable);
            int textColumn = designSpace.getColumnWithTitle(textVariable);
            for (int i = 0; i < indeces.length; i++) {
                CarpetPointWithColor point = new CarpetPointWithColor(columnX12.getValue(indeces[i]),columnY.getValue(indeces[i]), getBrushedShadingValue(indeces[i]),getTextValue(textColumn, indeces[i]), buffer, graphDimension, this, getScale(indeces[i]));
                points.add(point);
            }
            return points;
        }
        // Otherwise the brushed-by designs are drawn, except in the uncertainty model, where the
        // set stays empty.
        if (!uncertaintyModel) {
            int[] indeces = designSpace.getBrushedByDesigns();

            designSpace.getColumnWithTitle(shadingVariable);
            int textColumn = designSpace.getColumnWithTitle(textVariable);
            for (int i = 0; i < indeces.length; i++) {
                CarpetPointWithColor point = new CarpetPointWithColor(columnX12.getValue(indeces[i]),columnY.getValue(indeces[i]), getBrushedShadingValue(indeces[i]),getTextValue(textColumn, indeces[i]), buffer, graphDimension, this, getScale(indeces[i]));
                points.add(point);

            }
        }
        return points;
    }

    public Set<CarpetPointWithColor> getParetoPoints() {
        return getParetoPoints(null, null);
    }

    public Set<CarpetPointWithColor> getParetoPoints(Insets buffer,
            Dimension graphDimension) {
        int[] indeces = designSpace.getParetoDesigns();

        // The null check comes after the call, so a null Pareto array and the uncertainty model
        // both yield an empty set.
        if (uncertaintyModel || indeces == null) {
            return new HashSet();
        }
        Set<CarpetPointWithColor> points = new HashSet();
        for (int i = 0; i < indeces.length; i++) {
            // A fixed scale of 0.75 means Pareto markers ignore sizeVariable.
            CarpetPointWithColor point = new CarpetPointWithColor(columnX12.getValue(indeces[i]),columnY.getValue(indeces[i]), -1f, null, buffer,graphDimension, this, .75f);
            points.add(point);

        }
        return points;
    }

    public List getCurves() {
        return curves;
    }

    public void addCurve(Curve c) {
        curves.add(c);
    }
    
    public void clearCurves() {
        curves.clear();
    }

    public void clearCustomPoints() {
        customPoints.clear();
    }

    public boolean removeCurve(Curve c) {
        return curves.remove(c);
    }

    public float getPlotRangeX1() {
        // Uses the current plot bounds, which rescalePlotToBrushScale may have narrowed;
        // getColumnRangeX1 uses the column's own data range instead.
        return maxX1 - minX1;
    }
    
    public float getPlotRangeX2() {
        return maxX2 - minX2;
    }
    
    public float getPlotRangeX12() {
        // Depends only on the grid counts: the defaults of 5 and 5 give 8.0001 - (-0.0001) =
        // 8.0002.
        return getMaxX12() - getMinX12();
    }

    public float getPlotRangeY() {
        return maxY - minY;
    }

    /**
     * Returns the parent DesignSpace.
     * 
     * @return The DesignSpace containing the data.
     */
    public DesignSpace getDesignSpace() {
        return designSpace;
    }

    /**
     * Sets the parent DesignSpace.
     * 
     * @param desSpace
     *            The DesignSpace containing the data.
     */
    public void setDesignSpace(DesignSpace desSpace) {
        designSpace = desSpace;
    }

    public int getPrecisionX1() {
        return precisionX1;
    }
    
    public int getPrecisionX2() {
        return precisionX2;
    }

    public void setPrecisionX1(int precisionX) {
        this.precisionX1 = precisionX;
    }
    
    public void setPrecisionX2(int precisionX) {
        this.precisionX2 = precisionX;
    }

    public int getPrecisionY() {
        return precisionY;
    }

    public void setPrecisionY(int precisionY) {
        this.precisionY = precisionY;
    }

    

    public boolean getParetoVisibility() {
        return displayPareto;
    }

    public void setParetoVisibility(boolean visible) {
        displayPareto = visible;
    }

    public boolean getBrushedByColor() {

        return brushedbycolor;
    }

    public void setBrushedByColor(boolean visible) {
        brushedbycolor = visible;
    }

    public JFrame getParentFrame() {
        return parentFrame;
    }

    public void setParentFrame(JFrame parentFrame) {
        this.parentFrame = parentFrame;
    }

    public boolean isDisplayBrushes() {
        return displayBrushes;
    }

    public void setDisplayBrushes(boolean displayBrushes) {
        this.displayBrushes = displayBrushes;
    }

    public int getColormap() {
        return colormap;
    }

    public void setColormap(int colormap) {
        this.colormap = colormap;
    }

    public boolean isScattermatrix() {
        return scattermatrix;
    }

    public void setScattermatrix(boolean scattermatrix) {
        this.scattermatrix = scattermatrix;
    }

    public void resetPlotToDefaultScale() {
        // Does nothing when rescalePlotForNewDesigns is false, which leaves bounds set by hand in
        // place.
        if (rescalePlotForNewDesigns) {
            resetPlotToDefaultScaleColumnBounds();
        }
    }

    public void resetPlotToDefaultScaleColumnBounds() {
        // Resets every axis to its column's bounds with uncertainty, whatever the rescale flag
        // says; the X12 values set here do not reach the fixed X12 getters.
        setMinX1(columnX1.getMinimumWithUncertainty());
        setMaxX1(columnX1.getMaximumWithUncertainty());
        setMinX2(columnX2.getMinimumWithUncertainty());
        setMaxX2(columnX2.getMaximumWithUncertainty());
        setMinX12(columnX12.getMinimumWithUncertainty());
        setMaxX12(columnX12.getMaximumWithUncertainty());
        setMinY(columnY.getMinimumWithUncertainty());
        setMaxY(columnY.getMaximumWithUncertainty());

        // Shading errors are printed and swallowed, so the axis bounds already set above stay in
        // effect.
        try {
            if (columnShading!=null)
            {
                this.setMinShading(columnShading.getMinimum());
                this.setMaxShading(columnShading.getMaximum());
            }
        } catch (Exception e) {
        	e.printStackTrace();

        }
    }

    public boolean isHighlightBrush() {
        return highlightBrush;
    }

    public void setHighlightBrush(boolean highlightBrush) {
        this.highlightBrush = highlightBrush;
    }

    public boolean isRescalePlotForNewDesigns() {
        return rescalePlotForNewDesigns;
    }

    public void setRescalePlotForNewDesigns(boolean rescalePlotForNewDesigns) {
        this.rescalePlotForNewDesigns = rescalePlotForNewDesigns;
    }

    public Vector<Integer> getCustomPoints() {
        return customPoints;
    }

    public void setCustomPoints(Vector<Integer> customPoints) {
        this.customPoints = customPoints;
    }

    public Set<CarpetPointWithColor> getCustomPoints(Insets buffer,
            Dimension graphDimension) {
        Set<CarpetPointWithColor> set = new HashSet();
        // Works on an array snapshot; each Integer is unboxed as a row index, so a null entry
        // throws, and rows are not checked for NaN.
        Integer[] customPointsArray = customPoints.toArray(new Integer[0]);
        for (int i = 0; i < customPointsArray.length; i++) {

            CarpetPointWithColor point = new CarpetPointWithColor(columnX12.getValue(customPointsArray[i]), columnY.getValue(customPointsArray[i]), -1, null, buffer, graphDimension, this, getScale(customPointsArray[i]));
            set.add(point);
        }
        return set;
    }

    public String getTextVariable() {
        return textVariable;
    }

    public void setTextVariable(String textVariable) {
        this.textVariable = textVariable;
    }

    public boolean isAnnotationVisibility() {
        return annotationVisibility;
    }

    public void setAnnotationVisibility(boolean annotationVisibility) {
        this.annotationVisibility = annotationVisibility;
    }

    public int getAnnotationLabelSize() {
        return annotationLabelSize;
    }

    public void setAnnotationLabelSize(int annotationLabelSize) {
        this.annotationLabelSize = annotationLabelSize;
    }

    public Color getAnnotationLineColor() {
        return annotationLineColor;
    }

    public void setAnnotationLineColor(Color annotationLineColor) {
        this.annotationLineColor = annotationLineColor;
    }

    public int getAnnotationLineThickness() {
        return annotationLineThickness;
    }

    public void setAnnotationLineThickness(int annotationLineThickness) {
        this.annotationLineThickness = annotationLineThickness;
    }

    public float getX1Preference() {
        // The preference for each axis is the weight of its column.
        return columnX1.getWeight();
    }
    
    public float getX2Preference() {
        return columnX2.getWeight();
    }
    
    public float getX12Preference() {
        return columnX12.getWeight();
    }

    public float getYPreference() {
        return columnY.getWeight();
    }

    public float getColumnRangeX1() {
        return columnX1.getMaximum() - columnX1.getMinimum();
    }
    
    public float getColumnRangeX2() {
        return columnX2.getMaximum() - columnX2.getMinimum();
    }
    
    public float getColumnRangeX12() {
        return columnX12.getMaximum() - columnX12.getMinimum();
    }

    public float getColumnRangeY() {
        return columnY.getMaximum() - columnY.getMinimum();
    }

    public void rescalePlotToBrushScale() {
        // For each numerical column, shrinks the bounds to the minimum and maximum over the
        // brushed rows, skipping NaN. With an empty brush or only NaN values, the minimum stays
        // Float.MAX_VALUE and the maximum -Float.MAX_VALUE.
        if (columnX1.isNumericalColumn()) {
            float minX1 = Float.MAX_VALUE, maxX1 = -Float.MAX_VALUE;
            for (int i : getDesignSpace().getBrush()) {
                if (!Float.isNaN(columnX1.getValue(i))) {
                    minX1 = Math.min(minX1, columnX1.getValue(i));
                    maxX1 = Math.max(maxX1, columnX1.getValue(i));
                }
            }
            setMinX1(minX1);
            setMaxX1(maxX1);
        }
        
        if (columnX2.isNumericalColumn()) {
            float minX2 = Float.MAX_VALUE, maxX2 = -Float.MAX_VALUE;
            for (int i : getDesignSpace().getBrush()) {
                if (!Float.isNaN(columnX2.getValue(i))) {
                    minX2 = Math.min(minX2, columnX2.getValue(i));
                    maxX2 = Math.max(maxX2, columnX2.getValue(i));
                }
            }
            setMinX2(minX2);
            setMaxX2(maxX2);
        }
        
        // The X12 bounds found here are stored, but the X12 getters ignore them, so the combined
        // axis keeps its range from the grid counts.
        if (columnX12.isNumericalColumn()) {
            float minX12 = Float.MAX_VALUE, maxX12 = -Float.MAX_VALUE;
            for (int i : getDesignSpace().getBrush()) {
                if (!Float.isNaN(columnX12.getValue(i))) {
                    minX12 = Math.min(minX12, columnX12.getValue(i));
                    maxX12 = Math.max(maxX12, columnX12.getValue(i));
                }
            }
            setMinX12(minX12);
            setMaxX12(maxX12);
        }
        if (columnY.isNumericalColumn()) {
            float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (int i : getDesignSpace().getBrush()) {
                if (!Float.isNaN(columnY.getValue(i))) {
                    minY = Math.min(minY, columnY.getValue(i));
                    maxY = Math.max(maxY, columnY.getValue(i));
                }
            }
            setMinY(minY);
            setMaxY(maxY);
        }
    }

    public boolean isRescaletobrush() {
        return rescaletobrush;
    }

    public void setRescaletobrush(boolean rescaletobrush) {
        this.rescaletobrush = rescaletobrush;
    }

    public boolean isColorUncertaintyRegions() {
        return colorUncertaintyRegions;
    }

    public void setColorUncertaintyRegions(boolean colorUncertaintyRegions) {
        this.colorUncertaintyRegions = colorUncertaintyRegions;
    }

    public boolean isShowUncertaintyIntersectionRegion() {
        return showUncertaintyIntersectionRegion;
    }

    public void setShowUncertaintyIntersectionRegion(boolean showUncertaintyIntersectionRegion) {
        this.showUncertaintyIntersectionRegion = showUncertaintyIntersectionRegion;
    }

    public boolean isShowUncertaintyGroupSelected() {
        return showUncertaintyGroupSelected;
    }

    public void setShowUncertaintyGroupSelected(boolean showUncertaintyGroupSelected) {
        this.showUncertaintyGroupSelected = showUncertaintyGroupSelected;
    }

	public boolean isDisplayCurves() {
		return displayCurves;
	}

	public void setDisplayCurves(boolean displayCurves) {
		this.displayCurves = displayCurves;
	}
	
	
	
	public String getFontType() {
		return fontType;
	}

	public void setFontType(String fontType) {
		this.fontType = fontType;
	}
	
	

	public Point2D.Float getColorLegendLocationProportion() {
		return colorLegendLocationProportion;
	}

	public void setColorLegendLocationProportion(
			Point2D.Float colorLegendLocationProportion) {
		this.colorLegendLocationProportion = colorLegendLocationProportion;
	}

	public Point2D.Float getCurveLegendLocationProportion() {
		return curveLegendLocationProportion;
	}

	public void setCurveLegendLocationProportion(
			Point2D.Float curveLegendLocationProportion) {
		this.curveLegendLocationProportion = curveLegendLocationProportion;
	}

	public void setDisplayLegend(boolean displayLegend){
		this.displayLegend = displayLegend;
	}

	public boolean isDisplayLegend() {
		return displayLegend;
	}

	public void setDisplayFloatingLegend(boolean displayFloatingLegend){
		this.displayFloatingLegend = displayFloatingLegend;
	}

	public boolean isDisplayFloatingLegend() {
		return displayFloatingLegend;
	}

	public int getLegendTextSize() {
		return legendTextSize;
	}

	public void setLegendTextSize(int legendTextSize) {
		this.legendTextSize = legendTextSize;
	}

	public boolean isxTickLabelsHorizontal() {
		return xTickLabelsHorizontal;
	}

	public void setxTickLabelsHorizontal(boolean xTickLabelsHorizontal) {
		this.xTickLabelsHorizontal = xTickLabelsHorizontal;
	}

	public boolean isyTickLabelsHorizontal() {
		return yTickLabelsHorizontal;
	}

	public void setyTickLabelsHorizontal(boolean yTickLabelsHorizontal) {
		this.yTickLabelsHorizontal = yTickLabelsHorizontal;
	}

	public int getKernelIndex() {
		return kernelIndex;
	}

	public String getLpNorm() {
		return lpnorm;
	}

	public String getCarpetColumnName() {
		return carpetColumnName;
	}

	public boolean isSortByColor() {
		return sortByColor;
	}

	public void setSortByColor(boolean sortByColor) {
		this.sortByColor = sortByColor;
	}
}
