/*
 * Builds a scrollable grid of 2D scatter plots from a DesignSpace, with one cell per ordered pair
 * of chosen variables. Axis headers run along the top and left, and legends run along the bottom.
 * setDesignSpace must run first: it picks the sampled design indices, builds the MatrixRanges,
 * sets the starting variable list, fills the shading combo box and draws the grid. The appearance
 * fields are held here and copied into each cell's ScatterPlotModel, either when refreshPanel
 * rebuilds every cell or when refreshAppearanceChange pushes them into the plots that already
 * exist. The whole configuration can be written to a dom4j element and read back with fromString,
 * and the locked flag makes the rebuild methods do nothing.
 */
package nddv.scatter.matrix;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import nddv.attractors.engine.VisualizationLogger;
import nddv.config.ParseHelpers;
import nddv.data.DesignSpace;
import nddv.data.annotations.AnnotationGroup;
import nddv.data.colortables.ColorLegend;
import nddv.data.columnData.Column;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.data.operations.RandomIndexGenerator;
import nddv.gui.ATSVProgressBar;
import nddv.gui.AbstractDetailWindow;
import nddv.gui.DetailWindow;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.PrintComponent;
import nddv.gui.SaveJComponentAsImage;
import nddv.gui.VerticalLabelUI;
import nddv.scatter.ScatterPlot;
import nddv.scatter.ScatterPlotModel;
import nddv.scatter.matrix.matrixhelpers.MatrixRanges;
import nddv.scatter.matrix.plugin.ScatterMatrixToolbar;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**************************************************************************/
/**
*
*
* A Scatter Matrix is a collection of 2D scatter plots.  This class creates
* a list of independent 2D scatter plots
*
*/
public class ScatterMatrixScrollablePanel extends JPanel
{
    /**
     * Read on every rebuild, serialization, print and legend refresh, so most methods need it
     * non-null; setDesignSpace and notifyPlotofDataChange set it and deletePlot clears it.
     */
    private DesignSpace ds = null;
    /**
     * Holds one horizontal row panel per variable, stacked vertically; redrawMatrixPanel empties
     * and refills it.
     */
    private JPanel matrixPanel = new JPanel();
    /**
     * Scroll pane around matrixPanel; its visible size decides plot size when plots fit the
     * window, and its row and column header views carry the strips built by getScrollablePanel.
     */
    private JScrollPane matrixPane = new JScrollPane();
    /**
     * Right-hand part of the bottom strip, rebuilt by refreshColorLegend.
     */
    private JPanel legendPanel = new JPanel();
    /**
     * Left-hand part of the bottom strip, rebuilt by refreshCurveLegend with a line sample and
     * title for each fitted annotation group.
     */
    private JPanel curvePanel = new JPanel();
    
    /**
     * Optional; when set, redrawMatrixPanel sizes the scroll pane from it, and saving as JPEG
     * passes it along.
     */
    private JFrame parentFrame;
    
    /**
     * Holds only the real plot cells of the current grid, not the diagonal or blank labels;
     * refreshAppearanceChange, setDefaultDetailWindow and showPreferenceDirectionArrow walk this
     * list.
     */
    private Vector<ScatterPlot> scatterPlots = new Vector<ScatterPlot>();
    
    /**
     * Filled in setDesignSpace with every title plus three extra entries; choosing an item sets
     * shadingVariable and reapplies appearance to the existing plots.
     */
    private JComboBox colorShadingBox = new JComboBox();
    
    /**
     * Created with a reference back to this panel; fromString sets its toggle buttons to match the
     * restored flags.
     */
    private ScatterMatrixToolbar toolBar;
    /**
     * A list of variables in this panel
     */
    private String variables[] = new String[0];
    
    /**
     * The number of designs sampled for display
     */
    private int NUMBEROFDESIGNS;
    
    /**
     * Default pointSize = 4
     */
    private int pointSize = 4;
    
    /**
     * Whether the pareto set is visible
     */
    private boolean paretoVisibility = false;
    
    /**
     * Toggles if only the pareto set of points should be visibl, or all except points
     */
    private boolean onlyPareto = false;
    
    /**
     * How to sample the points.
     * 0 = generate random plots
     * 1 = display the first number of NUMBEROFDESIGNS
     * 2 = display ALL points in the DesignSpace
     */
    private int samplingMethod = RANDOMGENERATED;
    
    /**
     * The size of an individual scatter plot
     */
    private Dimension sizePlot = new Dimension(175,125);
    
    /**
     * Toggles wether each individual plot in the scatter matrix should be the current size of the window
     */
    private boolean fitPlotToWindow = true;
    
    /**
     * The name of the variable that is mapped to different colors
     * If "Constant", all points are drawn in a single color
     */
    private String shadingVariable = "Constant";
    
    /**
     * Color of points when the shading is constant
     */
    private Color constantColor = Color.RED;
    
    /**
     * Color when a point is excluded
     */
    private Color excludedColor = Color.GRAY;
    
    /**
     * Default background color - will initalize individual plots to this background
     */
    private Color backgroundColor = Color.WHITE;
    
    /**
     * Color of points when a brush is set
     */
    private Color selectedColor = Color.BLACK;
    
    /**
     * Color of points when Pareto optimal points are selected
     */
    private Color paretoColor = Color.BLACK;
    
    /**
     * Color text
     */
    private Color textColor = Color.BLACK;
    
    /**
     * Colormap type
     */
    private int colormap = 0;
    
    /**
     * If a point is not visible - should the brush color be highlighted
     */
    private boolean highlightBrush = true;
    
    /**
     * Should points be sorted by colors for display
     */
    private boolean sortByColor = false;
    
    /**
     * A map of the maximum/minimum values of each of the variables
     */
    private MatrixRanges ranges;
    
    /**
     * A list of which designs to plot
     */
    private int designsPlot[] = new int[0];
    
    /**
     * Sampling method: a random subset of designs
     */
    public static final int RANDOMGENERATED = 0;
    
    /**
     * Sampling method: the first NUMBEROFDESIGNS designs
     */
    public static final int FIRSTPART = 1;
    
    /**
     * Sampling method: all designs
     */
    public static final int ALLDESIGNS = 2;
    
    /**
     * Light gray background shared by both header strips.
     */
    private static final Color COLORGRAY = new Color(240,240,240);
    
    private boolean displayBrushes = false;
    
    /**
     * Determines if the system is locked and updating of plots is disabled
     */
    private boolean locked = false;
    
    /**
     * Whether to display the entire scattermatrix, or just the upper triangle
     */
    private boolean upperTriangularView = true;
    
    /**
     * One detail window shared by every plot cell; setDefaultDetailWindow replaces it and also
     * hands it to plots already built.
     */
    private AbstractDetailWindow detailWindow = new DetailWindow();
    
    // Determines if the plot shown is a scatter matrix or binned scatter matrix
    public static final String REGULARPLOT = "scattermatrix";
    /**
     * The value of type becomes the root element name in getScatterMatrixConfiguration, so a saved
     * configuration records which kind of matrix wrote it.
     */
    public static final String BINNEDPLOT = "binnedscattermatrix";
    /**
     * Protected so a subclass can switch it to BINNEDPLOT; in this class it is read only when
     * building the XML root.
     */
    protected String type = REGULARPLOT;
    
    /**
     * This and the other annotation fields are not drawn by this class; redrawMatrixPanel and
     * refreshAppearanceChange copy them into every cell's model, and the configuration saves them.
     */
    private int annotationLabelSize = 10;
    
    private int annotationLineThickness = 1;
    
    private Color annotationLineColor = Color.BLACK;
    
    /**
     * Remembered so that plots created by later rebuilds get the arrow state last given to
     * showPreferenceDirectionArrow; it is not part of the saved configuration.
     */
    private boolean isPreferenceArrowVisable = false;
    
    /**
     * These plot flags are copied into each model. The toggle methods only flip them, so a change
     * shows after the next refreshAppearanceChange or refreshPanel.
     */
    private boolean uncertaintyRanges = true;
    
    private boolean uncertaintyModel = false;
    
    /**
     * When true, the bottom legend shows a brushed-by shading bar in place of the shading
     * variable's legend, even when shading is Constant.
     */
    private boolean brushedbycolor = false;
    
    /**
     * Also decides whether refreshCurveLegend lists any annotation curves.
     */
    private boolean displayCurves = false;
    
    private boolean annotationVisibility = false;
    
    /**
     * Font family for the headers and diagonal names. labelSize sizes the header names and
     * tickSize sizes the tick texts and diagonal names; both sizes also set header strip thickness
     * and shrink fitted plots.
     */
    private String fontType = "Arial";
    
    private int labelSize = 14;
    
    private int tickSize = 10;
    
    private boolean uncertaintybrush = false;
    
    
    
    
    /**************************************************************************/
    /**
    *
    * Constructor
    *
    */
    public ScatterMatrixScrollablePanel()
    {   
        // Replaces the field's initial panel before it is wrapped in the scroll pane, so the
        // viewport and all later rebuilds work on this same instance.
        matrixPanel = new JPanel();
        matrixPanel.setLayout(new BoxLayout(matrixPanel,BoxLayout.Y_AXIS));
        matrixPanel.setBackground(Color.WHITE);
        
        // The toolbar receives this panel while the constructor is still running, before the
        // scroll pane and legends below exist.
        toolBar = new ScatterMatrixToolbar(this);
        
        matrixPane = new JScrollPane(matrixPanel);
        // Both scroll bars are always shown, so the viewport size used to fit plots does not jump
        // as bars would otherwise come and go.
        matrixPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        matrixPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // Every viewport resize rebuilds the grid while plots fit the window, so cell sizes follow
        // the visible area; with fixed-size plots a resize only changes what is scrolled into
        // view.
        matrixPane.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                if(fitPlotToWindow)
                {
                    refreshPanel();
                }
            }
        });
        
        GUIControlSetSize.setSizeofComponent(colorShadingBox,new Dimension(100,25));
        setLayout(new BorderLayout());
        add(matrixPane,BorderLayout.CENTER);
        
        // Bottom strip: the curve legend sits at the left, and glue pushes the color legend to the
        // right edge.
        JPanel legend = new JPanel();
        legend.setLayout(new BoxLayout(legend,BoxLayout.X_AXIS));
        legend.setBackground(Color.WHITE);
        curvePanel.setLayout(new BoxLayout(curvePanel,BoxLayout.X_AXIS));
        legend.add(curvePanel);
        legend.add(Box.createHorizontalGlue());
        legend.add(legendPanel);
        curvePanel.setBackground(Color.WHITE);
        legendPanel.setBackground(Color.WHITE);
        add(legend,BorderLayout.SOUTH);
    }

    
    public ScatterMatrixToolbar getToolBar()
    {
        return toolBar;
    }

    public void setToolBar(ScatterMatrixToolbar toolBar)
    {
        this.toolBar = toolBar;
    }

    /**
     * Constructor
     * @param designSpace the design space to associate this graph with (shared reference)
     * @param standalone currently unused
     */
    public ScatterMatrixScrollablePanel(DesignSpace designSpace, boolean standalone)
    {
        // Runs the default constructor first, so every component exists before setDesignSpace
        // samples, builds ranges and draws.
        this();
        setDesignSpace(designSpace);
    }

    /**
     * Retrieve the design space this graph is associated with
     * @return the design space this graph is associated with
     */
    public DesignSpace getDesignSpace()
    {
        return ds;
    }

    /**
     * Retrieve the scroll pane holding the matrix
     * @return the scroll pane holding the matrix
     */
    public JScrollPane getMatrixPanel() { return matrixPane; }
    

    
    /**************************************************************************/
    /**
    *
    * Set the design space this graph/plot is associated with
    *
    * @param designSpace : The design space to be linked with this plot
    */
    public void setDesignSpace(DesignSpace designSpace)
    {
        // Shows a progress window during the first build; the values 5, 25 and 100 are fixed
        // steps, not measured progress.
        ATSVProgressBar.setLabel("Initializing Scattermatrix...");
        ATSVProgressBar.displayWindow();
        ATSVProgressBar.setValue(5);
        this.ds = designSpace;
        
        int designCount = ds.getDesignCount();
        // Up to 500 designs shows every design. Larger sets show a random quarter, so 2000 designs
        // gives 500 random indices. setNumberOfDesigns must come before setSamplingMethod because
        // the random and first-part methods read the count.
        if( designCount <= 500)
        {
            setNumberOfDesigns(designCount);
            setSamplingMethod(ScatterMatrixScrollablePanel.ALLDESIGNS);
        }
        else
        {
            setNumberOfDesigns(designCount / 4);
            setSamplingMethod(ScatterMatrixScrollablePanel.RANDOMGENERATED);
        }
        // Ranges must exist before refreshPanel, since the headers and every plot read minimum,
        // maximum, grid and precision from them.
        ranges = new MatrixRanges(ds);
        
        // Display all variables if there are fewer than 10, else only the first 10
        String titlesDisplayed[];
        // At most ten variables start in the matrix: fewer than 10 shows all of them, and 10 or
        // more copies the first ten titles. Others can be added later with addVariable.
        if(ds.getDimension() < 10)
        {
            titlesDisplayed = ds.getTitles();
        }
        else
        {
            String dsTitles[] = ds.getTitles();
            titlesDisplayed = new String[10];
            System.arraycopy(dsTitles, 0, titlesDisplayed, 0, 10);
            
        }
        setVariables(titlesDisplayed);
        
        ATSVProgressBar.setValue(25);
        // Draws the grid and headers unless the panel is locked.
        refreshPanel();
        ATSVProgressBar.setValue(100);
        ATSVProgressBar.hideProgressBar();
        ATSVProgressBar.setLabel("Loading...");
        
        

        // The shading box lists every title of the design space, not only the displayed ones,
        // followed by three extra choices; it starts on Constant, which matches the field default.
        String titles[] = designSpace.getTitles();
        for (int i=0; i<titles.length; i++)
            colorShadingBox.addItem(titles[i]);
        colorShadingBox.addItem("Constant");
        colorShadingBox.addItem("Preference Shading");
        colorShadingBox.addItem("Pseudo Data");
        colorShadingBox.setSelectedItem("Constant");
        colorShadingBox.setPreferredSize(new Dimension(150,25));
        
        // A selection only pushes appearance settings into the existing plots and rebuilds the
        // color legend; the grid itself is not rebuilt. The choice is then logged.
        colorShadingBox.addActionListener(new ActionListener() {
    		@Override
            public void actionPerformed(ActionEvent e)
            {
                setShadingVariable((String)colorShadingBox.getSelectedItem());
                refreshAppearanceChange();
                
                //Log Visualization
                VisualizationLogger.writeToLog("Scatter matrix color,"
                		+getShadingVariable());
            }
        });

    }

    /**
     * Get the variables this graph currently displays
     * @return the variables this graph currently displays
     */
    public String[] getVariables() { return variables; }
    /**
     * Set the variables this graph displays
     * @param variablesHistogram the variables this graph displays
     */
    public void setVariables(String variablesHistogram[])
    {
        // The panel keeps its own copy, so later changes to the caller's array do not alter the
        // variable list.
        variables = new String[variablesHistogram.length];
        System.arraycopy(variablesHistogram, 0, variables, 0, variables.length);
    }


    public int getNumberofDesigns()
    {
        return NUMBEROFDESIGNS;
    }

    /**
     * Takes effect only when setSamplingMethod next runs, because designsPlot is computed there.
     */
    public void setNumberOfDesigns(int size)
    {
        this.NUMBEROFDESIGNS = size;
    }

    
    /**************************************************************************/
    /**
    *
    * Returns how the plot should sample points out of the DesignSpace
    *
    * @return sampling : A constrant describing this number
    */
    public int getSamplingMethod()
    {
        return samplingMethod;
    }

    public JFrame getParentFrame() {
        return parentFrame;
    }

    public void setParentFrame(JFrame parentFrame) {
        this.parentFrame = parentFrame;
    }
    
    /**************************************************************************/
    /**
    *
    * Sets how the plot should sample points out of the DesignSpace
    *
    * @param sampling : A constrant describing this number
    */
    public void setSamplingMethod(int sampling)
    {
        // Recomputes designsPlot, the design indices every plot draws. ALLDESIGNS lists 0 to
        // designCount-1, FIRSTPART lists 0 to NUMBEROFDESIGNS-1, and RANDOMGENERATED asks
        // RandomIndexGenerator for NUMBEROFDESIGNS indices out of designCount. Any other value
        // stores the method but leaves designsPlot as it was. Needs ds set, and existing plots
        // keep the old indices until the next refresh.
        this.samplingMethod = sampling;
        // For example, 5 designs gives the array {0,1,2,3,4}.
        if(samplingMethod == ALLDESIGNS)
        {
            int designCount = ds.getDesignCount();
            designsPlot = new int[designCount];
            for(int i = 0; i < designCount; i++)
            {
                designsPlot[i] = i;
            }
        }
        if(samplingMethod == FIRSTPART)
        {
            // With NUMBEROFDESIGNS 3 this gives {0,1,2}, whatever the total design count.
            designsPlot = new int[NUMBEROFDESIGNS];
            for(int i = 0; i < NUMBEROFDESIGNS; i++)
            {
                designsPlot[i] = i;
            }
        }
        if(samplingMethod == RANDOMGENERATED)
        {
            try
            {
                // If the generator throws, the trace is printed and the previous index list stays
                // in place.
                designsPlot = RandomIndexGenerator.getIndices(ds.getDesignCount(),NUMBEROFDESIGNS);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns the point Size
     * @return the point Size
     */
    public int getPointSize()
    {
        return pointSize;
    }
    
    /**
     * Sets the point Size
     */
    public void setPointSize(int i)
    {
        this.pointSize = i;
    }
    
    /**
     * Caps the size at 10, though setPointSize itself applies no limit. Only the field changes;
     * plots see the new size after the next refresh.
     */
    public void incrementPointSizeUp()
    {
        if(pointSize < 10)
        {
            pointSize++;
        }
    }
    
    /**
     * Keeps the size at 1 or more.
     */
    public void incrementPointSizeDown()
    {
        if(pointSize > 1)
        {
            pointSize--;
        }
    }
    
    /**************************************************************************/
    /**
    *
    * Recreates all the individual plots
    *
    */
    public void refreshPanel()
    {
        // While locked, neither cells nor headers are replaced, so settings can be changed first
        // and the panel refreshed once after unlocking.
        if(locked){return;}
        
        // Rebuilds the cells first and then the headers; both use getSizeofIndividualPlot, so
        // header cells line up with the grid columns and rows.
        redrawMatrixPanel();
        refreshHeaders();
    }
    
    /**
     * A brush or preference change needs the same work as an appearance change: pushing the stored
     * settings into each existing model.
     */
    public void refreshBrushPreferenceChange()
    {
        refreshAppearanceChange();
    }
    
    /**
     * Pushes every stored appearance setting into the model of each existing plot without creating
     * new plots. The variable list, ranges, triangle view and plot size stay as built, and
     * changing those needs refreshPanel. Unlike refreshPanel, this method ignores the locked flag.
     */
    public void refreshAppearanceChange()
    {
        Iterator<ScatterPlot> iter = scatterPlots.iterator();
        while(iter.hasNext())
        {
            ScatterPlot plot = iter.next();
            plot.getModel().setShadingVariable(shadingVariable);
            plot.getModel().setColormap(colormap);
            plot.getModel().setPointSize(pointSize);
            plot.getModel().setLabelDisplay(false);
            plot.getModel().setIndeces(designsPlot);
            plot.getModel().setParetoVisibility(paretoVisibility);
            plot.getModel().setOnlyPareto(onlyPareto);
            plot.getModel().setShadingVariable(this.shadingVariable);
            plot.getModel().setColormap(this.colormap);
            plot.getModel().setVisibleColor(constantColor);
            plot.getModel().setExcludedColor(excludedColor);
            plot.getModel().setBackgroundColor(backgroundColor);
            plot.getModel().setSelectedColor(selectedColor);
            plot.getModel().setParetoColor(paretoColor);
            plot.getModel().setHighlightBrush(highlightBrush);
            plot.getModel().setAnnotationLabelSize(annotationLabelSize);
            plot.getModel().setAnnotationLineThickness(annotationLineThickness);
            plot.getModel().setAnnotationLineColor(annotationLineColor);
            plot.getModel().setUncertaintyRanges(uncertaintyRanges);
            plot.getModel().setBrushedByColor(brushedbycolor);
            plot.getModel().setUncertaintyBrush(uncertaintybrush);
            plot.getModel().setDisplayCurves(displayCurves);
            plot.getModel().setAnnotationVisibility(annotationVisibility);
            plot.getModel().setSortByColor(sortByColor);
            plot.getModel().setUncertaintyModel(uncertaintyModel);
            plot.getModel().setIndeces(designsPlot);
        }   
        // One repaint of the container after all models are updated redraws every plot. The legend
        // is rebuilt because the shading variable or colormap may have changed.
        matrixPanel.repaint();
        refreshColorLegend();
    }

    public void redrawMatrixPanel()
    {
        
        // Discards all cells and rebuilds them from the current variables and settings, doing
        // nothing while locked.
        if(locked){return;}
        
        // Old rows are removed before the empty-list check, so removing the last variable leaves a
        // blank matrix.
        matrixPanel.removeAll();
        matrixPanel.repaint();
        if(variables.length == 0)
        {
            return;
        }
        // Only plot cells are tracked; the list is refilled below in row order.
        scatterPlots.removeAllElements();
        
        // Computed once, so every cell (blank, diagonal or plot) gets the same size.
        Dimension indPlotSize = getSizeofIndividualPlot();

        // Row i puts variables[i] on the y axis, and column j puts variables[j] on x. With three
        // variables in the upper triangular view, row 0 holds the v0 name, then plots (v1,v0) and
        // (v2,v0). Row 1 holds a blank, the v1 name and (v2,v1), and row 2 holds two blanks and
        // the v2 name. That makes 3 plots instead of 6.
        for(int i = 0; i < variables.length; i++)
        {
            JPanel rowPanel = new JPanel();
            rowPanel.setLayout(new BoxLayout(rowPanel,BoxLayout.X_AXIS));
            rowPanel.setAlignmentX(LEFT_ALIGNMENT);
            for(int j = 0; j < variables.length; j++)
            {
                // A blank opaque label keeps the columns aligned where the lower triangle is
                // hidden.
                if((j < i) && upperTriangularView)
                {
                    JLabel varlab = new JLabel();
                    GUIControlSetSize.setSizeofComponent(varlab,indPlotSize);
                    varlab.setBackground(backgroundColor);
                    varlab.setForeground(textColor);
                    varlab.setOpaque(true);
                    rowPanel.add(varlab);
                }
                /**
                 * If the two variables are the same, then create a simple JLabel
                 */
                else if(j == i)
                {
                    // The diagonal cell shows the variable name in the tick font, centred with its
                    // text at the top, plus a tooltip with the same name.
                    JLabel varlab = new JLabel(variables[i]);
                    varlab.setFont(new Font(fontType,Font.PLAIN,tickSize));
                    
                    new ColorLegend(ds, variables[i], colormap, backgroundColor, textColor);
                    varlab.setIcon(new ImageIcon());
                    
                    varlab.setVerticalTextPosition(SwingConstants.TOP);
                    varlab.setHorizontalTextPosition(SwingConstants.CENTER);
                    varlab.setHorizontalAlignment(SwingConstants.CENTER);
                    varlab.setOpaque(true);
                    GUIControlSetSize.setSizeofComponent(varlab,indPlotSize);
                    varlab.setToolTipText(variables[i]);
                    varlab.setBackground(backgroundColor);
                    varlab.setForeground(textColor);
                    rowPanel.add(varlab);
                }
                else
                {
                    try
                    {
                        // Each plot gets its own model over the shared design space. Axis limits
                        // and grid counts come from ranges, so every plot that uses a variable
                        // shares the same scale for it.
                        ScatterPlotModel model = new ScatterPlotModel(ds);
                        model.setColumnX(ds.getColumn(variables[j]));
                        model.setMinX(ranges.getMinimum(variables[j]));
                        model.setMaxX(ranges.getMaximum(variables[j]));
                        model.setGridCountX(ranges.getGrid(variables[j]));
                        model.setColumnY(ds.getColumn(variables[i]));
                        model.setMinY(ranges.getMinimum(variables[i]));
                        model.setMaxY(ranges.getMaximum(variables[i]));
                        model.setGridCountY(ranges.getGrid(variables[i]));
                        model.setPointSize(pointSize);
                        model.setLabelDisplay(false);
                        model.setIndeces(designsPlot);
                        model.setParetoVisibility(paretoVisibility);
                        model.setOnlyPareto(onlyPareto);
                        
                        model.setShadingVariable(this.shadingVariable);
                        model.setColormap(this.colormap);
                        model.setVisibleColor(constantColor);
                        model.setExcludedColor(excludedColor);
                        model.setBackgroundColor(backgroundColor);
                        model.setSelectedColor(selectedColor);
                        model.setParetoColor(paretoColor);
                        model.setScattermatrix(true);
                        model.setHighlightBrush(highlightBrush);
                        model.setBrushedByColor(brushedbycolor);
                        model.setUncertaintyBrush(uncertaintybrush);
                        model.setAnnotationLabelSize(annotationLabelSize);
                        model.setAnnotationLineThickness(annotationLineThickness);
                        model.setAnnotationLineColor(annotationLineColor);
                        model.setUncertaintyRanges(uncertaintyRanges);
                        model.setDisplayCurves(displayCurves);
                        model.setAnnotationVisibility(annotationVisibility);
                        model.setSortByColor(sortByColor);
                        model.setUncertaintyModel(uncertaintyModel);
                        // Created through the overridable factory, so a subclass can supply
                        // another plot type for the same model.
                        ScatterPlot scatter = getIndividualScatterPlot(model);
                        scatter.setDefaultDetailWindow(detailWindow);
                        
                        GUIControlSetSize.setSizeofComponent(scatter,indPlotSize);
                        scatter.setToolTipText(model.getTitle());
                        scatter.setBackground(Color.WHITE);
                        scatter.showPreferenceDirectionArrow(isPreferenceArrowVisable);
                        rowPanel.add(scatter);
                        scatterPlots.add(scatter);
                    }
                    catch(Exception e)
                    {
                        // If building a cell fails, the message is printed and the cell is left
                        // out, so that row ends up one cell short.
                        System.out.println(e.getMessage());
                    }
                }
            }
            matrixPanel.add(rowPanel);
        }
        
        /**
         * Size the scroll pane to the parent frame
         */
        if(getParentFrame() != null)
        {
            // The scroll pane's preferred size follows the parent frame, 10 pixels shorter; a 1024
            // by 768 frame gives 1024 by 758.
            Dimension sizePane = getParentFrame().getSize();
            matrixPane.setPreferredSize(new Dimension(sizePane.width,sizePane.height - 10));
        }
    }
    
    
    
    /**
     * Replaces both header views with fresh strips built at the current plot size. Swing scrolls
     * the column header view horizontally with the matrix and the row header view vertically.
     */
    private void refreshHeaders()
    {
        matrixPane.setColumnHeaderView(getScrollablePanel(true));
        matrixPane.setRowHeaderView(getScrollablePanel(false));
        matrixPane.getColumnHeader().setAlignmentX(LEFT_ALIGNMENT);
    }
    
    /**
     * Drops only the design space reference. Methods that read ds need it set again before they
     * are used.
     */
    public void deletePlot()
    {
        ds = null;
    }


    /**************************************************************************/
    /**
    *
    * Methods to Alter the size of each individual plot
    *
    */
    public Dimension getIndividualPlotSize()
    {
        return sizePlot;
    }
    /**
     * Used only while fitting to the window is off; a changed size shows on the next refreshPanel.
     */
    public void setIndividualPlotSize(Dimension sizeScatterPlot)
    {
        this.sizePlot = sizeScatterPlot;
    }

    
    /**************************************************************************/
    /**
    *
    * Toggles if the pareto set should be visible or not
    */
    public boolean getParetoVisibility()
    {
        return paretoVisibility;
    }
    /**
     * Only stores the flag; plots receive it on the next refresh.
     */
    public void setParetoVisibility(boolean paretoVis)
    {
        this.paretoVisibility = paretoVis;
    }
    
    
    /**************************************************************************/
    /**
     * Toggles if only the pareto points should be visible
     */
    public boolean isOnlyPareto()
    {
        return onlyPareto;
    }

    public void setOnlyPareto(boolean onlyPareto)
    {
        this.onlyPareto = onlyPareto;
    }

    
    // Toggles the feasibility/uncertainty of the plot
    public boolean isUncertaintyModel()
    {
        return uncertaintyModel;
    }

    public void setUncertaintyModel(boolean uncertaintyModel)
    {
        this.uncertaintyModel = uncertaintyModel;
    }
    
    /**
     * Flips uncertaintyModel; plots pick it up on the next refresh.
     */
    public void toggleFeasibility()
    {
        uncertaintyModel = !uncertaintyModel;
    }
    
    /**
     * Requires ds; asks the design space whether it holds feasibility data.
     */
    public boolean allowsUncertainty()
    {
        return ds.containsFeasibility();
    }

    public boolean isAnnotationVisibility() {
        return annotationVisibility;
    }

    public void setAnnotationVisibility(boolean annotationVisibility) {
        this.annotationVisibility = annotationVisibility;
    }
    
    public boolean getBrushedByColor()
    {
        return brushedbycolor;
    }
    

    public void setBrushedByColor(boolean visible)
    {
        brushedbycolor = visible;
    }
    
    public boolean isUncertaintybrush() {
        return uncertaintybrush;
    }

    public void setUncertaintybrush(boolean uncertaintybrush) {
        this.uncertaintybrush = uncertaintybrush;
    }

    /**
     * Builds one axis header. With horizontal true it gives the column header: a row of variable
     * names above a row of min/max tick cells. With false it gives the row header: a column of
     * names beside a column of tick cells, both drawn with VerticalLabelUI. Each cell matches the
     * plot width or height, so it sits over its matrix column or beside its row.
     */
    private JPanel getScrollablePanel(boolean horizontal){
        
        JPanel upperpanel = new JPanel();
        
        // The two inner strips run along the axis, and the outer panel built below stacks them
        // across it.
        int orientation = horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS;
        upperpanel.setLayout(new BoxLayout(upperpanel,orientation));
        upperpanel.setBackground(COLORGRAY);
        JPanel labelpanel = new JPanel();
        labelpanel.setLayout(new BoxLayout(labelpanel,orientation));
        labelpanel.setBackground(COLORGRAY);
        
        Dimension indPlotsize = getSizeofIndividualPlot();
        
        for(int i = 0; i < variables.length; i++)
        {
            // Shows the custom label stored in ranges, which may differ from the variable name.
            JLabel label = new JLabel(ranges.getCustomLabel(variables[i]));
            label.setHorizontalAlignment(SwingConstants.CENTER);

            // Strip thickness is labelSize + 8, giving 22 pixels at the default 14.
            Dimension dimension = horizontal 
            	? new Dimension(indPlotsize.width,labelSize+8) 
            	: new Dimension(labelSize+8,indPlotsize.height);
           	            
            // Minimum, preferred and maximum are all set, so BoxLayout neither stretches nor
            // shrinks the cell.
            label.setMinimumSize(dimension);
            label.setPreferredSize(dimension);
            label.setMaximumSize(dimension);
            label.setFont(new Font(fontType,Font.PLAIN,labelSize));
            label.setBorder(BorderFactory.createEtchedBorder());
            if(!horizontal) {
            	label.setUI(new VerticalLabelUI(false));
            }
            upperpanel.add(label);
        }
        
        for(int i = 0; i < variables.length; i++)
        {
            try
            {
                Column col = ds.getColumn(variables[i]);
                
                JPanel splitPanel = new JPanel();
                splitPanel.setBackground(COLORGRAY);
                // Horizontal cells split left and right into min and max; vertical cells split top
                // and bottom.
                splitPanel.setLayout(horizontal ? new GridLayout(1,2) : new GridLayout(2,1));
                
                // Strip thickness is tickSize + 8, giving 18 pixels at the default 10.
                Dimension dimension = horizontal
                    ? new Dimension(indPlotsize.width,tickSize+8)
                	: new Dimension(tickSize+8,indPlotsize.height);

                splitPanel.setMinimumSize(dimension);
                splitPanel.setPreferredSize(dimension);
                splitPanel.setMaximumSize(dimension);
                splitPanel.setBorder(BorderFactory.createEtchedBorder());
                
                // Numerical columns are formatted with the stored precision, and other columns
                // with precision 0.
                String minLabelText = ATSVNumberFormatter.getFormat(
                        getRanges().getMinimum(variables[i]),col.isNumericalColumn() ? getRanges().getPrecision(variables[i]) : 0);
                String maxLabelText = ATSVNumberFormatter.getFormat(
                        getRanges().getMaximum(variables[i]),col.isNumericalColumn() ? getRanges().getPrecision(variables[i]) : 0);
                
                Font font = new Font(fontType,Font.PLAIN,tickSize);
                // The leading space on min and the trailing space on max keep the numbers off the
                // cell borders.
                JLabel minLabel = new JLabel(" "+minLabelText);
                minLabel.setHorizontalAlignment(SwingConstants.LEFT);
                minLabel.setFont(font);
                JLabel maxLabel = new JLabel(maxLabelText+" ");
                maxLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                maxLabel.setFont(font);
                
                if(horizontal) {
                	splitPanel.add(minLabel);
                	splitPanel.add(maxLabel);
                }
                else {
                	minLabel.setUI(new VerticalLabelUI(false));
                	maxLabel.setUI(new VerticalLabelUI(false));
                    // Max is added first, so in the vertical strip max sits on top and min below.
                    splitPanel.add(maxLabel);
                	splitPanel.add(minLabel);
                }
                labelpanel.add(splitPanel);

            }
            catch(Exception e)
            {
                // A variable that fails is skipped with its message printed, which leaves the tick
                // strip shorter than the name strip.
                System.out.println(e.getMessage());
            }

        }
        
        // Pads both strips up to the screen length when the matrix is shorter. A 1920 pixel wide
        // screen with 4 plots of 185 gives a 1180 pixel rigid area; there is no padding when the
        // matrix is longer than the screen.
        int maxXBuffer = GUIHelpers.SCREENSIZE.width - (variables.length * indPlotsize.width);
        int maxYBuffer = GUIHelpers.SCREENSIZE.height - (variables.length * indPlotsize.height);
        int maxBuffer = horizontal ? maxXBuffer : maxYBuffer;
        if(maxBuffer>0) {
            Dimension dimension = horizontal ? new Dimension(maxBuffer,0) : new Dimension(0,maxBuffer);
            upperpanel.add(Box.createRigidArea(dimension));
            labelpanel.add(Box.createRigidArea(dimension));
        }
        JPanel panel = new JPanel();
        // The outer panel stacks names and ticks vertically for the column header and horizontally
        // for the row header.
        panel.setLayout(new BoxLayout(panel,horizontal ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
        panel.add(upperpanel);
        upperpanel.setAlignmentX(CENTER_ALIGNMENT);
        
        panel.add(labelpanel);
        labelpanel.setAlignmentX(CENTER_ALIGNMENT);
        if(horizontal)
            panel.setAlignmentX(LEFT_ALIGNMENT);
        
        return panel;

    }

    /**************************************************************************/
    /**
    *
    * Add the specified variable to the matrix
    *
    * @param var : A variable to be added
    */
    public void addVariable(String var)
    {
        // Appends the variable at the end unless it is already present, so duplicates are ignored.
        // Nothing is redrawn; call refreshPanel afterwards.
        Vector<String> tokens = getVectorofVariables();
        if(!tokens.contains(var))
        {
            tokens.add(var);
        }
        this.variables = tokens.toArray(new String[0]);
        
        //Log Visualization Results
      	String varStr = "";
      	for (String v : variables){
      		varStr += v + ",";
      	}
      	VisualizationLogger.writeToLog("Added Varaible to Scatter Matrix Mapping,"+varStr);
    }
    
    public void moveVariable(String var, int index)
    {
        // The index counts positions after the variable is taken out, so moving c to 0 in a,b,c
        // gives c,a,b. An unknown name leaves the order unchanged, and an index past the shortened
        // list makes Vector throw ArrayIndexOutOfBoundsException. Nothing is redrawn or logged.
        Vector<String> tokens = getVectorofVariables();
        if(tokens.contains(var))
        {
            tokens.remove(var);
            tokens.insertElementAt(var,index);
        }
        this.variables = tokens.toArray(new String[0]);
    }
    
    /**************************************************************************/
    /**
    *
    * Remove the specified variable from the matrix
    *
    * @param var : A variable to be removed
    */
    public void removeVariable(String var)
    {
        // Unknown names are ignored. The variable's entries in ranges are left alone, and nothing
        // is redrawn.
        Vector<String> tokens = getVectorofVariables();
        if(tokens.contains(var))
        {
            tokens.remove(var);
        }
        this.variables = tokens.toArray(new String[0]);
        
        //Log Visualization Results
      	String varStr = "";
      	for (String v : variables){
      		varStr += v + ",";
      	}
      	VisualizationLogger.writeToLog("Removed Varaible from Scatter Matrix Mapping,"+varStr);
    }
    
    
    /**
     * True when the variable is currently in the matrix; this has nothing to do with Swing
     * component visibility.
     */
    public boolean isVisible(String value)
    {
        return getVectorofVariables().contains(value);
    }
    
    
    /**
     * Builds a fresh Vector copy, so the edit methods can insert and remove and then replace
     * variables as a whole.
     */
    private Vector<String> getVectorofVariables()
    {
        Vector<String> tokens = new Vector<String>();
        for(int i = 0; i < variables.length; i++)
        {
            tokens.add(variables[i]);
        }
        return tokens;
    }
    
    
    public void notifyPlotofDataChange(DesignSpace desSpace)
    {
        // Swaps in the new design space, resets ranges from it and resamples with the current
        // method and count. Nothing is redrawn, so callers still need refreshPanel, and random
        // sampling draws a new subset here.
        this.ds = desSpace;
        ranges.resetRanges(ds);
        setSamplingMethod(samplingMethod);
    }
    
    
    public void saveScatterMatrixAsJPEG(String file)
    {
        // Saves this whole panel to the given path, headers and legends included.
        SaveJComponentAsImage.saveComponentAsJPEG(this,this.parentFrame,new File(file));
    }

    public MatrixRanges getRanges() {
        return ranges;
    }

    /**
     * Replaces the object that headers, plots and serialization read; the change shows on the next
     * refreshPanel.
     */
    public void setRanges(MatrixRanges ranges) {
        this.ranges = ranges;
    }

    public Color getExcludedColor() {
        return excludedColor;
    }

    public void setExcludedColor(Color excludedColor) {
        this.excludedColor = excludedColor;
    }

    public Color getParetoColor() {
        return paretoColor;
    }

    public void setParetoColor(Color paretoColor) {
        this.paretoColor = paretoColor;
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(Color selectedColor) {
        this.selectedColor = selectedColor;
    }

    public Color getVisibleColor() {
        return constantColor;
    }

    /**
     * Sets the single color used with Constant shading; it is stored in constantColor.
     */
    public void setVisibleColor(Color visibleColor) {
        this.constantColor = visibleColor;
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

    public String getShadingVariable() {
        return shadingVariable;
    }

    /**
     * Only stores the name. The combo box keeps its selection, and plots see the change on the
     * next refresh; setColorVariableAndSelectionBox does all three.
     */
    public void setShadingVariable(String shadingVariable) {
        this.shadingVariable = shadingVariable;
    }

    public boolean isFitPlotsToWindow() {
        return fitPlotToWindow;
    }

    /**
     * Also decides whether viewport resizes trigger a rebuild.
     */
    public void setFitPlotsToWindow(boolean fitPlotsToWindow) {
        this.fitPlotToWindow = fitPlotsToWindow;
    }

    
    public boolean isLocked() {
        return locked;
    }

    /**
     * Checked only by refreshPanel and redrawMatrixPanel; refreshAppearanceChange and the legend
     * refreshes still run while locked.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    private Dimension getSizeofIndividualPlot()
    {
        // When fitting is off, the fixed size from sizePlot is returned as it is.
        if(!fitPlotToWindow){ return sizePlot; }
        
        // Uses the visible part of the scroll pane, so the whole grid fits the viewport.
        Dimension panelSize = matrixPane.getVisibleRect().getSize();
        
        // Splits the viewport among the variables after removing a fixed 60 pixels, adjusted by
        // label and tick size relative to 15 and 11. The -0.5 then the int cast rounds down. With
        // width 800, labelSize 14, tickSize 10 and four variables: (800 - 60 + 1 + 1) / 4 = 185.5,
        // and minus 0.5 gives 185.
        int scaleX = (int)( -0.5 + (panelSize.getWidth() - 60.0 - (labelSize - 15) - (tickSize - 11)) / variables.length);
        int scaleY = (int)( -0.5 + (panelSize.getHeight() - 60.0 - (labelSize - 15) - (tickSize - 11)) / variables.length);
        return new Dimension(scaleX,scaleY);
    }

    public boolean isDisplayBrushes() {
        return displayBrushes;
    }

    public void setDisplayBrushes(boolean displayBrushes) {
        this.displayBrushes = displayBrushes;
    }

    public JComboBox getColorShadingBox() {
        return colorShadingBox;
    }

    public void setColorShadingBox(JComboBox colorShadingBox) {
        this.colorShadingBox = colorShadingBox;
    }
    
    

    
  /**
   * Returns a string representation of an individual plot.  It should be able to recreate the object
   * based on this representation and a valid Design Space.
   * Important Note: The data will not be returned in a toString()!!
   */
    @Override
    public String toString()
    {
        // The configuration plus the design space's brush preference element; the data location is
        // not included.
        Element root = getScatterMatrixConfiguration();
        root.add(ds.getBrushPreferenceElement());
        return root.asXML();
    }
    
    /**
     * Similar to toString - outputs the plot specifications, however, will also output the pointer to the data, therefore,
     * the data file can be considered a Design Space
     */
    public String toStringWithData()
    {
        // The same configuration, but with a data element holding the design space's pointer to
        // its data instead of brush preferences.
        Element root = getScatterMatrixConfiguration();
        root.addElement("data").setText(ds.getPointerToData());
        return root.asXML();
    }

    
    public Element getScatterMatrixConfiguration()
    {
        // The root tag is the panel type, so regular and binned matrices write different root
        // names.
        Element root = DocumentHelper.createElement(type);
        Element variableRoot = root.addElement("variables");
        // Each variable becomes var0, var1 and so on, with its bounds, grid count, precision and
        // custom label as attributes; fromString reads them back by position, not by tag name.
        for(int i = 0; i < variables.length; i++)
        {
            Element variableInd = variableRoot.addElement("var"+i);
            variableInd.addAttribute("name",variables[i]);
            variableInd.addAttribute("lowerBound",ranges.getMinimum(variables[i]) + "");
            variableInd.addAttribute("upperBound",ranges.getMaximum(variables[i]) + "");
            variableInd.addAttribute("grids",ranges.getGrid(variables[i]) + "");
            variableInd.addAttribute("precision",ranges.getPrecision(variables[i]) + "");
            variableInd.addAttribute("customLabel",ranges.getCustomLabel(variables[i]) + "");
        }
        // Scalar settings are written as element text by string concatenation, so pointSize 4
        // becomes 4 and booleans become true or false.
        root.addElement("numberDesigns").setText(this.NUMBEROFDESIGNS + "");
        root.addElement("pointSize").setText(this.pointSize + "");
        root.addElement("pareto").setText(this.paretoVisibility + "");
        root.addElement("onlyPareto").setText(this.onlyPareto + "");
        root.addElement("samplingMethod").setText(this.samplingMethod + "");
        root.addElement("shadingVariable").setText(this.shadingVariable);
        root.addElement("PlotSizeX").setText((int) sizePlot.getWidth() + "");
        root.addElement("PlotSizeY").setText((int) sizePlot.getHeight() + "");
        root.addElement("fitPlot").setText(this.fitPlotToWindow + "");
        // Colors are written as child elements by ParseHelpers and read back with its
        // getColorElement.
        Element constantElem = root.addElement("constantColor");
        ParseHelpers.addColorElements(constantElem, constantColor);
        Element excludedElem = root.addElement("excludedColor");
        ParseHelpers.addColorElements(excludedElem, excludedColor);
        Element backgroundElem = root.addElement("bgColor");
        ParseHelpers.addColorElements(backgroundElem, backgroundColor);
        Element selectionElem = root.addElement("selectionColor");
        ParseHelpers.addColorElements(selectionElem, selectedColor);
        Element paretoElem = root.addElement("paretoColor");
        ParseHelpers.addColorElements(paretoElem, paretoColor);
        Element textElem = root.addElement("textColor");
        ParseHelpers.addColorElements(textElem, textColor);
        root.addElement("highlightBrush").setText(this.highlightBrush + "");
        root.addElement("upperTriangularView").setText(this.upperTriangularView + "");
        root.addElement("annotationSize").setText(this.annotationLabelSize + "");
        root.addElement("annotationLineThickness").setText(this.annotationLineThickness + "");
        root.addElement("annotationVisibility").setText(this.annotationVisibility + "");
        root.addElement("sortByColor").setText(this.sortByColor + "");
        root.addElement("uncertaintyModel").setText(this.uncertaintyModel + "");
        Element annotationLineElem = root.addElement("annotationLineColor");
        ParseHelpers.addColorElements(annotationLineElem, annotationLineColor);
        root.addElement("uncertaintyRanges").setText(this.uncertaintyRanges + "");
        root.addElement("displayCurves").setText(this.displayCurves + "");
        root.addElement("fontType").setText(fontType+"");
        root.addElement("labelSize").setText(labelSize+"");
        root.addElement("tickSize").setText(tickSize+"");
        
        return root;
    }

  public void fromString(String s)
  {
      // Restores a configuration written by getScatterMatrixConfiguration. Needs ds and ranges set
      // first, since range values are written into the existing ranges object. A missing element
      // or bad number throws; the trace is printed, and fields already assigned keep their new
      // values.
      try
      {
          // Reject DOCTYPE declarations so no external entities are resolved
          SAXReader reader = new SAXReader();
          reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
          Document d = reader.read(new StringReader(s));
          Element root = d.getRootElement();
          // The variable list is replaced outright by the saved one, in saved order.
          List<Element> elements = root.element("variables").elements();
          this.variables = new String[elements.size()];
          for(int i = 0; i < this.variables.length; i++)
          {
              Element elem = elements.get(i);
              variables[i] = elem.attribute("name").getText();
              float min = Float.parseFloat(elem.attribute("lowerBound").getText());
              ranges.setMinimum(variables[i],min);
              float max = Float.parseFloat(elem.attribute("upperBound").getText());
              ranges.setMaximum(variables[i],max);
              // Most numbers go through Float.parseFloat and a cast, so text such as 4.0 is
              // accepted for integer fields. labelSize and tickSize use Integer.parseInt and need
              // plain integers.
              int grids = (int) Float.parseFloat(elem.attribute("grids").getText());
              ranges.setGrid(variables[i], grids);
              int precision = (int) Float.parseFloat(elem.attribute("precision").getText());
              ranges.setPrecision(variables[i], precision);
              String label = elem.attribute("customLabel").getText();
              ranges.setCustomLabel(variables[i], label);
          }
          
          this.NUMBEROFDESIGNS = (int) Float.parseFloat(root.element("numberDesigns").getTextTrim());
          this.pointSize = (int) Float.parseFloat(root.element("pointSize").getTextTrim());
          this.paretoVisibility = Boolean.parseBoolean(root.element("pareto").getTextTrim());
          this.onlyPareto = Boolean.parseBoolean(root.element("onlyPareto").getTextTrim());
          this.samplingMethod = (int) Float.parseFloat(root.element("samplingMethod").getTextTrim());
          this.shadingVariable = root.element("shadingVariable").getTextTrim();
          // Keeps the combo box showing the restored shading variable.
          this.colorShadingBox.setSelectedItem(this.shadingVariable);
          int width = (int) Float.parseFloat(root.element("PlotSizeX").getTextTrim());
          int height = (int) Float.parseFloat(root.element("PlotSizeY").getTextTrim());
          sizePlot = new Dimension(width,height);
          this.fitPlotToWindow = Boolean.parseBoolean(root.element("fitPlot").getTextTrim());
          this.constantColor = ParseHelpers.getColorElement(root.element("constantColor"));
          this.excludedColor = ParseHelpers.getColorElement(root.element("excludedColor"));
          this.backgroundColor = ParseHelpers.getColorElement(root.element("bgColor"));
          this.selectedColor = ParseHelpers.getColorElement(root.element("selectionColor"));
          this.paretoColor = ParseHelpers.getColorElement(root.element("paretoColor"));
          this.textColor = ParseHelpers.getColorElement(root.element("textColor"));
          this.highlightBrush = Boolean.parseBoolean(root.element("highlightBrush").getTextTrim());
          this.upperTriangularView = Boolean.parseBoolean(root.element("upperTriangularView").getTextTrim());
          this.annotationLabelSize = (int) Float.parseFloat(root.element("annotationSize").getTextTrim());
          this.annotationLineThickness = (int) Float.parseFloat(root.element("annotationLineThickness").getTextTrim());
          this.annotationLineColor = ParseHelpers.getColorElement(root.element("annotationLineColor"));
          this.uncertaintyRanges = Boolean.parseBoolean(root.element("uncertaintyRanges").getTextTrim());
          this.displayCurves = Boolean.parseBoolean(root.element("displayCurves").getTextTrim());
          this.annotationVisibility = Boolean.parseBoolean(root.element("annotationVisibility").getTextTrim());
          this.sortByColor = Boolean.parseBoolean(root.element("sortByColor").getTextTrim());
          this.uncertaintyModel = Boolean.parseBoolean(root.element("uncertaintyModel").getTextTrim());
          this.fontType = root.element("fontType").getTextTrim();
          this.labelSize = Integer.parseInt(root.element("labelSize").getTextTrim());
          this.tickSize = Integer.parseInt(root.element("tickSize").getTextTrim());
          
          // The toolbar toggles are set to match the restored flags so they don't show the old
          // state.
          toolBar.setParetoButton(paretoVisibility);
          toolBar.setOnlyParetoButton(onlyPareto);
          toolBar.setFitButton(fitPlotToWindow);
          toolBar.setHighlightBrushButton(highlightBrush);
          toolBar.setUpperTriangularButton(upperTriangularView);
          toolBar.setUncertaintyRangesButton(uncertaintyRanges);
          toolBar.setToggleDisplaycurves(displayCurves);
          toolBar.setToggleAnnotationVisiblity(annotationVisibility);
          toolBar.setFeasibilityButton(uncertaintyModel);
          // designsPlot must be rebuilt from the restored count and method before the redraw, or
          // the plots would use the old indices.
          setSamplingMethod(samplingMethod);    //Initialize
          
          // refreshPanel does nothing while locked, but both legends are rebuilt either way.
          refreshPanel();
          refreshColorLegend();
          refreshCurveLegend();
          
          // Brush settings stored in the same XML are applied to the design space last, after the
          // plots exist.
          ParseHelpers.applyBrushSettings(ds,root);
      }
      catch(Exception e)
      {
          e.printStackTrace();
      }
  }
  
  public void copyToClipBoard()
  {
      SaveJComponentAsImage.copyComponentToClipboard(this);
  }
  
  public void printPlot()
  {
      // getLocationOnScreen needs the panel to be showing, otherwise AWT throws
      // IllegalComponentStateException; the print title names the data source.
      Point point = getLocationOnScreen();
      PrintComponent.print(this,"Scatter Matrix : " + ds.getPointerToDataName(),point.x,point.y);
  }

public int getColormap() {
    return colormap;
}

public void setColormap(int colormap) {
    this.colormap = colormap;
}

public void refreshColorLegend()
{
    // Rebuilds the bottom-right legend. Brushed-by-color takes priority. With Constant shading and
    // no brushing the panel stays empty; otherwise it shows the legend for the shading variable.
    legendPanel.removeAll();
    if(shadingVariable.equals("Constant") || brushedbycolor)
    {
        if(brushedbycolor)
        {
            legendPanel.setLayout(new BoxLayout(legendPanel,BoxLayout.Y_AXIS));
            legendPanel.setBackground(backgroundColor);
            ColorLegend legend = new ColorLegend(ds,"BrushedBy Shading",colormap, backgroundColor, textColor);
            JLabel variableLabel = legend.getVariableLabel();
            //Override the default behavior of the color legend class
            //By setting the variable label to brushed by shading
            variableLabel.setText("BrushedBy Shading");
            JLabel minLabel = legend.getMinLabel();
            JLabel legendLabel = legend.getLegendLabel();
            JLabel maxLabel = legend.getMaxLabel();
            variableLabel.setAlignmentX(RIGHT_ALIGNMENT);
            // Fixed sizes: a 210 pixel title above a row of 55 + 110 + 55 = 220 pixels for min,
            // bar and max, both right aligned.
            GUIControlSetSize.setSizeofComponent(variableLabel,new Dimension(210,15));
            GUIControlSetSize.setSizeofComponent(minLabel, new Dimension(55, 15));
            GUIControlSetSize.setSizeofComponent(legendLabel, new Dimension(110, 15));
            GUIControlSetSize.setSizeofComponent(maxLabel, new Dimension(55, 15));
            legendPanel.add(variableLabel);
            JPanel labelLegend = new JPanel();
            labelLegend.setLayout(new BoxLayout(labelLegend,BoxLayout.X_AXIS));
            labelLegend.add(minLabel);
            labelLegend.add(legendLabel);
            labelLegend.add(maxLabel);
            labelLegend.setAlignmentX(RIGHT_ALIGNMENT);
            legendPanel.add(labelLegend);
        }   
    }
    else
    {
        legendPanel.setLayout(new BoxLayout(legendPanel,BoxLayout.Y_AXIS));
        legendPanel.setBackground(backgroundColor);
        ColorLegend legend = new ColorLegend(ds,shadingVariable,colormap, backgroundColor, textColor);
        JLabel variableLabel = legend.getVariableLabel();
        JLabel minLabel = legend.getMinLabel();
        JLabel legendLabel = legend.getLegendLabel();
        JLabel maxLabel = legend.getMaxLabel();
        variableLabel.setAlignmentX(RIGHT_ALIGNMENT);
        GUIControlSetSize.setSizeofComponent(variableLabel,new Dimension(210,15));
        GUIControlSetSize.setSizeofComponent(minLabel, new Dimension(55, 15));
        GUIControlSetSize.setSizeofComponent(legendLabel, new Dimension(110, 15));
        GUIControlSetSize.setSizeofComponent(maxLabel, new Dimension(55, 15));
        legendPanel.add(variableLabel);
        JPanel labelLegend = new JPanel();
        labelLegend.setLayout(new BoxLayout(labelLegend,BoxLayout.X_AXIS));
        labelLegend.add(minLabel);
        labelLegend.add(legendLabel);
        labelLegend.add(maxLabel);
        labelLegend.setAlignmentX(RIGHT_ALIGNMENT);
        legendPanel.add(labelLegend);   
    }
    // revalidate makes the layout pick up the replaced children.
    legendPanel.revalidate();
}
  
  
    
    public void refreshCurveLegend() {
    	// Rebuilds the bottom-left legend from the design space's annotation groups while curves
    	// are shown. Only groups whose fit method is not 0 get an entry: a line sample, the title
    	// in the group color and a 50 pixel gap.
    	curvePanel.removeAll(); 	    
    	if(displayCurves) {
    		for(final AnnotationGroup group : ds.getAnnotationHelper().getAnnotationGroups()) {
    			if(group.getFitMethod()!=AnnotationGroup.NOFIT) {
    				JPanel linePanel = new JPanel() {
						@Override
						protected void paintComponent(Graphics g) {
							// Paints the sample: a white background, then a horizontal line at mid
							// height with the group's thickness and dash pattern, stopping 5
							// pixels short of the right edge.
							g.setColor(Color.WHITE);
							g.fillRect(0, 0, getWidth(), getHeight());
							((Graphics2D)g).setStroke(new BasicStroke(
									group.getLineThickness(),
									BasicStroke.CAP_BUTT,
									BasicStroke.JOIN_MITER,
									10f, group.dashes[group.getDashType()], 0f));
							g.setColor(group.getColor());
							g.drawLine(0, getHeight()/2, getWidth()-5, getHeight()/2); 
						}	
					};
					
					// A fixed 50 by 25 size keeps every sample the same under BoxLayout.
					linePanel.setMinimumSize(new Dimension(50,25));
					linePanel.setPreferredSize(new Dimension(50,25));
					linePanel.setMaximumSize(new Dimension(50,25));
					
					JLabel label = new JLabel(group.getTitle());
					label.setForeground(group.getColor());
					label.setBackground(Color.WHITE);
					
					curvePanel.add(linePanel);
					curvePanel.add(label);
					curvePanel.add(Box.createHorizontalStrut(50));
					               
    			}
    		}
    	}
 	    curvePanel.revalidate();
    }
    

    public void setDefaultDetailWindow(AbstractDetailWindow detailWindow)
    {
        // Stored for plots built later and handed to every existing plot now.
        this.detailWindow = detailWindow;
        for (int i=0; i<scatterPlots.size(); i++)
            scatterPlots.get(i).setDefaultDetailWindow(this.detailWindow);
    }

    /**
     * Factory for plot cells; a subclass can override it to return another ScatterPlot for the
     * given model.
     */
    protected ScatterPlot getIndividualScatterPlot(ScatterPlotModel model) {
        return new ScatterPlot(model);
    }

    /**
     * Unlike setShadingVariable, this also moves the combo box and reapplies appearance at once.
     */
    public void setColorVariableAndSelectionBox(String shadingVariable) {
        this.shadingVariable = shadingVariable;
        this.colorShadingBox.setSelectedItem(shadingVariable);
        refreshAppearanceChange();
    }

    /**
     * Returns whether an invisible point should be highlighted in its brush color (if a brush is set othewise)
     */
    public boolean isHighlightBrush() {
        return highlightBrush;
    }

    /**
     * Sets whether an invisible point should be highlighted in its brush color (if a brush is set otehrwise)
     */
    public void setHighlightBrush(boolean highlightBrush) {
        this.highlightBrush = highlightBrush;
    }

    /**
     * If data is sorted by color - points will be drawn in order of the colormap field
     * .e. low values first, top values drawn on top
     */
    public boolean isSortByColor() {
        return sortByColor;
    }
    public void setSortByColor(boolean sortByColor) {
        this.sortByColor = sortByColor;
    }


    public void toggleUpperTriangularView()
    {
        // Read only when the grid is rebuilt, so refreshPanel is needed to show the change.
        this.upperTriangularView = !upperTriangularView;
    }
    public boolean isUpperTriangularView() {
        return upperTriangularView;
    }

    public void setUpperTriangularView(boolean upperTriangularView) {
        this.upperTriangularView = upperTriangularView;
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

    public void showPreferenceDirectionArrow(boolean flag)
    {
        // Stored for future rebuilds and applied to the current plots directly.
        isPreferenceArrowVisable = flag;
        for(ScatterPlot s : scatterPlots){
            s.showPreferenceDirectionArrow(flag);
        }
    }

    public boolean isUncertaintyRanges() {
        return uncertaintyRanges;
    }

    public void setUncertaintyRanges(boolean uncertaintyRanges) {
        this.uncertaintyRanges = uncertaintyRanges;
    }
    public void toggleUncertaintyRanges()
    {
        uncertaintyRanges = !uncertaintyRanges;
    }

    public boolean isDisplayCurves() {
        return displayCurves;
    }
    /**
     * Read by refreshCurveLegend and copied into the models on the next refresh.
     */
    public void setDisplayCurves(boolean displayCurves) {
        this.displayCurves = displayCurves;
    }

    public String getFontType() {
        return fontType;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    public int getLabelSize() {
        return labelSize;
    }

    /**
     * Changes header strip thickness and fitted plot size at the next refreshPanel.
     */
    public void setLabelSize(int labelSize) {
        this.labelSize = labelSize;
    }

    public int getTickSize() {
        return tickSize;
    }

    /**
     * Changes tick strip thickness, tick and diagonal font, and fitted plot size at the next
     * refreshPanel.
     */
    public void setTickSize(int tickSize) {
        this.tickSize = tickSize;
    }
}
