/*
 * Draws a two-variable scatter plot of a design space on a Swing panel and turns mouse gestures
 * into zoom, group selection, layout changes and annotation edits. paintComponent rebuilds the
 * whole picture on every repaint: it derives the margin Insets and graph rectangle from the model,
 * then layers background, tick labels, uncertainty regions, point sets, curves, annotation groups,
 * contours and legends in a fixed order. The buffer, plotWidth, plotHeight, graphAnchor and
 * graphDimension fields written during painting are shared state that the mouse handlers,
 * getClostestPoint and the rendering helpers read later, so they hold meaningful values only after
 * the first paint. Mouse handlers never draw themselves; they change the model or the drag fields
 * and call repaint. getScatterPlotConfiguration and fromString write and restore the display
 * settings as dom4j XML.
 */
package nddv.scatter;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import nddv.attractors.engine.VisualizationLogger;
import nddv.config.ParseHelpers;
import nddv.data.DesignSpace;
import nddv.data.annotations.Annotation;
import nddv.data.annotations.AnnotationGroup;
import nddv.data.annotations.gui.AnnotationsPopup;
import nddv.data.annotations.plothelpers.Arrow;
import nddv.data.annotations.plothelpers.DoubleVector;
import nddv.data.colortables.ColorGradientPanel;
import nddv.data.colortables.ColorLegend;
import nddv.data.columnData.Column;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.data.operations.FastQuickSortObject;
import nddv.data.session.SessionObjects;
import nddv.delaunay.ContourDataObject;
import nddv.delaunay.DelaunayTriangulation;
import nddv.delaunay.Line;
import nddv.gui.AbstractDetailWindow;
import nddv.gui.OKCancelPanel;
import nddv.gui.PrintComponent;
import nddv.gui.SaveJComponentAsImage;
import nddv.gui.VerticalLabelUI;
import nddv.regression.AnnotationGroupExponentialCurve;
import nddv.regression.AnnotationGroupLogarithmCurve;
import nddv.regression.AnnotationGroupPolynomialCurve;
import nddv.regression.AnnotationGroupPowerCurve;
import nddv.regression.Curve;
import nddv.scatter.plugin.ScatterPlotToolbar;
import nddv.scatter.spline.CatmullRomSpline;
import nddv.scatter.wizard.FitChoicePanel;
import nddv.scatter.wizard.SplinePropertiesPanel;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The panel registers itself as its own mouse and motion listener in the constructor, so every
 * press, drag, release, click and move on the plot area comes through the handler methods below.
 * Text such as legends and vertical tick labels is added as child JLabels during painting rather
 * than drawn with Graphics.
 */
public class ScatterPlot extends JPanel implements MouseListener, MouseMotionListener {

    /**
     * Holds the data columns, value bounds, colors and display flags; almost every drawing and
     * mouse method reads it, and the mouse handlers write zoom, buffer and legend positions back
     * into it.
     */
    protected ScatterPlotModel model;
    private ScatterPlotToolbar toolbar;


    /**
     * Margins around the graph rectangle as top, left, bottom, right. The 50 pixel default is
     * replaced on every paint, so hit tests before the first paint see these defaults.
     */
    protected Insets buffer = new Insets(50, 50, 50, 50);
    /**
     * Panel size minus the Swing border insets, recomputed on each paint; the mouse handlers use
     * them with buffer to find the graph's right and bottom edges.
     */
    protected int plotWidth,plotHeight;
    /**
     * Acts as a prototype: a double-click creates a fresh instance of this object's class by
     * reflection, so whatever class is set here needs an accessible no-argument constructor.
     */
    public AbstractDetailWindow detailWindow = SessionObjects.defaultDetailedWindow;

    // available point types
    public static final String CIRCLE = "Circle";
    /**
     * renderPoints compares the shape argument with these constants by reference, so callers must
     * pass the constants themselves rather than equal strings built elsewhere.
     */
    public static final String CROSS = "Cross";
    public static final String HOLLOWCIRCLE = "HollowCircle";
    public static final String THINCIRCLE = "ThinCircle";

    private ScatterPlotMappingPanel mappingPanel;

    /**
     * One of these strings is used as the root element name of the XML produced by
     * getScatterPlotConfiguration.
     */
    public static final String REGULARPLOT = "scatterplot";
    public static final String BINNEDPLOT = "binnedscatterplot";

    /**
     * Set from buffer on every paint; renderPreferenceDirectionArrow centers its dial on the
     * rectangle formed by this anchor and graphDimension.
     */
    protected Point graphAnchor; // identifies the location of the top-left corner of the graph
    protected Dimension graphDimension; // identifies the width and height of the graph (in pixels)

    /**
     * Becomes the XML root element name when the configuration is written out.
     */
    protected String type = REGULARPLOT;
    /**
     * Toggled through showPreferenceDirectionArrow; paintComponent draws the arrow dial only when
     * this is true.
     */
    protected boolean isPreferenceArrowVisable = false;


    /**
     * legendRegions is created here because its declaration further down has no initializer, and
     * paintComponent clears it on every pass. The mapping panel and toolbar both receive this plot
     * so they can call back into it.
     */
    public ScatterPlot(ScatterPlotModel model) {
        this.model = model;
        legendRegions = new HashMap<String,Rectangle>();
        setPreferredSize(new Dimension(800, 600));
        addMouseListener(this);
        addMouseMotionListener(this);

        mappingPanel = new ScatterPlotMappingPanel(this);
        toolbar = new ScatterPlotToolbar(this);
    }

    /**
     * Returns the live model object shared with the toolbar and mapping panel, so changes made
     * through it show on the next repaint.
     */
    public ScatterPlotModel getModel() {
        return model;
    }

    public AbstractDetailWindow getDefaultDetailWindow() {
        return this.detailWindow;
    }

    public ScatterPlotToolbar getToolbar() {
        return toolbar;
    }

    public void setToolbar(ScatterPlotToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * The body is empty here, so calling it has no effect unless a subclass overrides it.
     */
    public void recalculateBrush() {
    }

    /**
     * Paint order matters: background first, then uncertainty regions, excluded, visible and
     * Pareto points, curves, custom and group-selected points, the drag rectangle, contours, the
     * preference arrow, the selected point, and finally legends, so later layers stay visible over
     * earlier ones.
     */
    protected void paintComponent(Graphics g) {

        Graphics2D g2d = (Graphics2D)g;

        // Tick, title and legend labels are added as child components during painting; removing
        // them all first keeps each repaint from piling up duplicate labels.
        removeAll();

        super.paintComponent(g2d);

        // Replaces all rendering hints with antialiasing only, which smooths the circles, lines
        // and polygons drawn below.
        RenderingHints rh = new RenderingHints(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHints(rh);

        // Without a design space there is nothing to map, so the panel shows only what
        // super.paintComponent painted.
        if (model.getDesignSpace() == null) {
            return;
        }

        // Fill the whole panel with the background color.
        Dimension size = getSize();
        g.setColor(model.getBackgroundColor());
        g.fillRect(0, 0, size.width, size.height);

        // Usable size inside the Swing border; the margins below are carved out of this, and the
        // mouse handlers rely on the same values.
        plotWidth = size.width - getInsets().left - getInsets().right;
        plotHeight = size.height - getInsets().top - getInsets().bottom;

        // xoffset becomes the bottom margin (it holds the x tick labels), yoffset the left margin,
        // rightyoffset the right and topoffset the top, matching the Insets order top, left,
        // bottom, right used further down.
        int xoffset=50;
        int yoffset=100;
        int rightyoffset = 50;

        int topoffset = 100;

        // A positive proportion stored by corner dragging overrides the default; for example a
        // left proportion of 0.1 on an 800 pixel wide panel gives an 80 pixel left margin.
        if(model.getLeftBufferProportion()>0){
            yoffset = (int) (model.getLeftBufferProportion()*size.width);
        }
        if(model.getBottomBufferProportion()>0){
            xoffset = (int) (model.getBottomBufferProportion()*size.height);
        }
        if(model.getTopBufferProportion()>0){
            topoffset = (int) (model.getTopBufferProportion()*size.height);
        }

        if(model.getRightBufferProportion()>0){
            rightyoffset = (int) (model.getRightBufferProportion()*size.width);
        }

        // Column type 7 gets 100 extra pixels below the graph; otherwise vertical x tick labels
        // get 50 extra, since rotated labels need room for their full length.
        if (model.getColumnX().getType()==Column.DATETIME) {
            // we actually need to allocate more space for x tick-labels
            xoffset=xoffset+100;
        }
        else if(!model.isxTickLabelsHorizontal()){
            xoffset=xoffset+50;
        }
        // Column type 7 widens the left margin by 100 pixels, and any other non-numerical y column
        // by 50, to fit its text labels.
        if (model.getColumnY().getType()==Column.DATETIME) {
            // we actually need to allocate more space for y tick-labels
            yoffset=yoffset+100;
        }
        else if(!model.getColumnY().isNumericalColumn()){
            yoffset=yoffset+50;
        }

        // With labels shown the computed margins apply; with labels hidden the graph nearly fills
        // the panel with a 2 pixel rim.
        if (model.isLabelDisplay()) {
            // note that by default the buffer is 50 pixels wide on all sides
            buffer = new Insets(topoffset,yoffset, xoffset, rightyoffset);
        } else {
            buffer = new Insets(2,2, 2,2);
        }

        // Example with an 800 by 600 panel, no border and default offsets: margins top 100, left
        // 100, bottom 50, right 50 give a 650 by 450 graph anchored at (100, 100).
        graphAnchor = new Point(buffer.left, buffer.top);
        int graphWidth = (plotWidth - (buffer.left + buffer.right));
        int graphHeight = (plotHeight - (buffer.top + buffer.bottom));
        graphDimension  = new Dimension(graphWidth, graphHeight);

        int pointSize = model.getPointSize();

        float alpha = model.getAlpha();



        // Drawn before anything else so grid lines and the frame sit beneath every point and
        // curve.
        drawBackground(g2d, graphWidth, graphHeight);

        // Runs before the tick labels so the labels and all point positions reflect the rescaled
        // bounds.
        if (model.isRescaletobrush()) {
            model.rescalePlotToBrushScale();
        }

        // Draw tick labels (if not hiding them)
        if (model.isLabelDisplay()) {
            // draw the x and y axis tick labels
            setTitles(g, plotHeight,plotWidth,graphWidth,graphHeight);
            // Four x label styles: numerical horizontal, numerical vertical, enumerated horizontal
            // and enumerated vertical, chosen by column kind and the horizontal flag.
            if(model.getColumnX().isNumericalColumn() && model.isxTickLabelsHorizontal()){
                setXTickLabels(g, graphHeight, graphWidth, buffer);
            }else if(model.getColumnX().isNumericalColumn() && !model.isxTickLabelsHorizontal()){
                setXTickLabelsVertical(g, graphHeight, graphWidth, buffer);
            }else if(model.isxTickLabelsHorizontal()){
                setXTickLabelsEnum(g, graphHeight, graphWidth, buffer);
            }else{
                setXTickLabelsEnumVertical(g, graphHeight, graphWidth, buffer);
            }
            if(model.getColumnY().isNumericalColumn()){
                setYTickLabels(g, graphHeight, graphWidth, buffer);
            }else{
                setYTickLabelsEnum(g, graphHeight, graphWidth, buffer);
            }

        }

        // The model returns point sets already mapped to pixels using the current buffer and graph
        // size, which is why these calls must follow the layout computation above.
        Set includedPoints = model.getIncludedPoints(buffer, graphDimension);
        Set excludedPoints = model.getAllPoints(buffer, graphDimension);
        Set selectedPoints = model.getSelectedPoints(buffer, graphDimension);

        // Render points (note that the order of rendering is important to keep selected
        // points on top of unselected points which are on top of excluded points)
        excludedPoints.removeAll(includedPoints);
        // Drawn before every point set so the range rectangles and whiskers end up beneath the
        // markers.
        drawUncertaintyRegions(g, g2d);

        // Points outside the brush are drawn only in highlight-brush mode; otherwise filtered
        // designs simply disappear.
        if (model.isHighlightBrush()) {
            renderPoints(g2d, excludedPoints, model.getExcludedColor(), pointSize, alpha, CIRCLE);
        }

        Set groupSelectedPoints = model.getGroupSelectedPoints(buffer, graphDimension);

        // Exactly one source supplies the visible points: the brushed-by set when coloring by
        // brush, the uncertainty-brush set when that mode is on, otherwise the included points.
        if (model.getBrushedByColor()) {
            Set brushedbyPoints = model.getBrushedByPoints(buffer, graphDimension);
            renderPoints(g2d, brushedbyPoints, model.getVisibleColor(), pointSize, alpha, CIRCLE);
        } else if(model.isUncertaintyBrush()){
            Set uncertaintyPoints = model.getUncertaintyBrushPoints(buffer, graphDimension);
            renderPoints(g2d, uncertaintyPoints, model.getVisibleColor(), pointSize, alpha, CIRCLE);
        }else {
            renderPoints(g2d, includedPoints, model.getVisibleColor(), pointSize, alpha, CIRCLE);

        }


        // Pareto crosses are 2 pixels larger and their alpha is lifted to 0.2 + 0.8 * alpha, so
        // with alpha 0.5 they draw at 0.6 and even at alpha 0 they stay at 0.2.
        if (model.getParetoVisibility()) {
            Set paretoPoints = model.getParetoPoints(buffer, graphDimension);
            renderPoints(g2d, paretoPoints, model.getParetoColor(), pointSize + 2, 0.2f + 0.8f * alpha, CROSS);
        }

        // Render Curves
        List curves = model.getCurves();
        // Each curve is clipped to the graph rectangle so it cannot spill into the margins, and
        // the clip is reset to the whole panel after each one so later layers are not cut.
        for (int i=0; i<curves.size(); i++) {
            Curve curve = (Curve)curves.get(i);
            g.setClip(buffer.left,buffer.top,graphWidth,graphHeight);
            renderLines(g2d,curve.getLines(),curve.getColor(),curve.getShading());
            g.setClip(0, 0, size.width, size.height);
        }

        // Custom points use the selection color and are 2 pixels larger than ordinary points.
        Set customPoints = model.getCustomPoints(buffer, graphDimension);

        renderPoints(g2d, customPoints, model.getSelectedColor(), pointSize + 2, alpha, CIRCLE);
        // Group-selected points are outlined as hollow circles over whatever marker is already
        // there, with the same lifted alpha as the Pareto crosses.
        renderPoints(g2d, groupSelectedPoints, model.getSelectedColor(), pointSize + 0, 0.2f + 0.8f * alpha, HOLLOWCIRCLE);


        // While a shift or ctrl drag is in progress, the rectangle between the clamped anchor and
        // current pointer is outlined; min and abs make it work in any drag direction.
        if(anchorPoint != null && currentPoint != null){
            int x = Math.min(anchorPoint.x,currentPoint.x);
            int width = Math.abs(anchorPoint.x-currentPoint.x);
            int y = Math.min(anchorPoint.y,currentPoint.y);
            int height = Math.abs(anchorPoint.y-currentPoint.y);

            g2d.setStroke(new BasicStroke(1.0f));
            g2d.setColor(Color.BLACK);
            g.drawRect(x,y,width,height);
        }

        // Draw contours
        drawContours(g, graphWidth, graphHeight);

        if (isPreferenceArrowVisable) {
            renderPreferenceDirectionArrow(g2d);
        }

        // The selected point is drawn last among points, 5 pixels larger and fully opaque, so it
        // is never hidden.
        renderPoints(g2d, selectedPoints, model.getSelectedColor(), pointSize + 5, 1.0f, CIRCLE);

        // Display Legends
        int currentSplineIndex = displayAnnotationGroups(g, g2d,graphWidth, graphHeight);
        // The annotation-group legend reports how many entries it used, and the curve legend
        // starts below that many rows.
        displayCurveLegend(g,currentSplineIndex,curves);


        // The floating color legend is optional and is drawn after everything else so it covers
        // the plot underneath.
        if(model.isDisplayFloatingLegend()){
            displayColorLegend(g);
        }

        // Call any special drawing (specific to different scatterplots)
        specialDrawingRoutines(g2d);
    }

    /**
     * Displays a color legend on the scatterplot that shows which color corresponds to what value.
     * Based on the colormap selected.
     *
     * @param g graphics object of scatter plot
     */
    private void displayColorLegend(Graphics g) {

        // Scatter matrices show no color legend.
        if(model.isScattermatrix()){
            return;
        }

        Graphics2D g2d = (Graphics2D)g;
        Dimension size = getSize();
        // getColumnWithTitle gives -1 when the shading variable names no column, as with the
        // preference shading choice.
        int index = model.getDesignSpace().getColumnWithTitle(model.getShadingVariable());
        boolean prefShading = model.getShadingVariable().equals("Preference Shading");
        boolean brushedbyShading = model.getBrushedByColor();
        if (!model.isScattermatrix() && (index != -1 || prefShading || !(index == -1) || brushedbyShading)) {
            g.setClip(null);
            // columns with more than 7 values get a continuous legend
            boolean continuous = (!(index == -1)) ? (model.getDesignSpace().getColumn(index).getListValues().length > 7) :(prefShading || brushedbyShading);

            // The discrete legend, one colored box per value, is used for at most 7 listed values
            // when the column type is not 1; otherwise the gradient legend below is used.
            if (!continuous && model.getDesignSpace().getColumn(index).getType() != Column.FLOAT) {
                // one labelled color box per value

                Column c = model.getDesignSpace().getColumn(index);
                // The listed values of the shading column define both the rows of the legend and,
                // for numerical columns, the value range used for coloring.
                String[] values = c.getListValues();              
                System.out.println("type : " + c.getType());
                for (String v : values) {
                	System.out.println("value : " + v);
				}
               
                // Legend text uses the model's font family at the legend text size.
                Font font = new Font(model.getFontType(), Font.PLAIN, model.getLegendTextSize());
             
                // Finds the widest label after truncation to 10 characters so the legend box is
                // wide enough for every row.
                int maxLength = 0;
                for (String v : values) {
                	maxLength = Math.max(maxLength, g2d.getFontMetrics(font).stringWidth(v.substring(0, Math.min(v.length(), 10))));
				}
                
                // The legend corner is stored as a fraction of the panel size so it keeps its
                // relative position when the panel resizes; (0.8, 0.1) on 800 by 600 puts it at
                // (640, 60).
                Point leftCornerLegend = new Point((int)(model.getColorLegendLocationProportion().x*size.width),(int)(model.getColorLegendLocationProportion().y*size.height));


                //background and border of color legend
                if(highlightColorLegend){
                    // A 3 pixel border marks the legend as draggable while the pointer hovers over
                    // its handle.
                    g2d.setStroke(new BasicStroke(3));
                }else{
                    g2d.setStroke(new BasicStroke(1));
                }

                g.setColor(model.getBackgroundColor());
                // Width is the widest label plus 40 pixels for margin, color box and gap; height
                // is 20 pixels per value plus 10, so 4 values give a 90 pixel tall box.
                g.fillRect(leftCornerLegend.x,leftCornerLegend.y,maxLength+40, values.length*20+10);
                g.setColor(model.getTextColor());
                g.drawRect(leftCornerLegend.x,leftCornerLegend.y,maxLength+40, values.length*20+10);
                g2d.setStroke(new BasicStroke(1));
                
                //handle for dragging and moving the color legend
                g.setColor(Color.LIGHT_GRAY);
                int radius = 10;
                // The handle circle occupies the 10 by 10 square just above and left of the legend
                // corner, the same square mousePressed and mouseMoved test for dragging.
                g.drawOval(leftCornerLegend.x - radius / 2 - 5, leftCornerLegend.y - radius / 2 - 5, radius, radius);

                // Rows are placed from the bottom up: value i goes to row values.length - i - 1,
                // so the first listed value is the lowest row.
                for (int i = 0; i < values.length; i++) {
                	
                	JLabel colorBox = new JLabel();
                	colorBox.setBounds(leftCornerLegend.x + 10, leftCornerLegend.y + (values.length-i-1) * 20 + 10, 10, 10);

                	    // By default colors are spread evenly by position; with 5 values the
                	    // fractions are 0, 0.25, 0.5, 0.75 and 1.
                	    float value = 1f * i / (values.length - 1);
                	    // For numerical columns the fraction is the value's place between the
                	    // first and last listed values; with values 2, 4 and 10 the value 4 maps
                	    // to 0.25.
                	    if (getModel().getDesignSpace().getColumn(index).isNumericalColumn()) {
                	        // numerical values are placed by their position within the value range
                	    	value = (Float.parseFloat(values[i]) - Float.parseFloat(values[0])) / (Float.parseFloat(values[values.length - 1]) - Float.parseFloat(values[0]));
                	        
                	    }
                	    // The fraction picks the color from the model's selected colormap, the
                	    // same lookup renderPoints uses for shaded points.
                	    Color color = ColorGradientPanel.getColor(model.getColormap(), value);

                	    colorBox.setBackground(color);
                	    colorBox.setForeground(color);              	    
                	    colorBox.setOpaque(true);
                	    // The box is an opaque JLabel added as a child; removeAll at the start of
                	    // the next paint discards it.
                	    this.add(colorBox);
              
                	    
                	// Labels show at most the first 10 characters of each value, the same
                	// truncation used when measuring maxLength.
                	JLabel label = new JLabel(values[i].substring(0, Math.min(values[i].length(), 10)));
					label.setFont(font);
					

					label.setForeground(model.getTextColor());
					label.setHorizontalTextPosition(SwingConstants.CENTER);
					// Each label sits 30 pixels right of the legend corner, 5 pixels higher than
					// its box so the text lines up with it; its width is borrowed from the right
					// margin.
					label.setBounds(leftCornerLegend.x + 30, leftCornerLegend.y + (values.length-i-1) * 20 + 5, buffer.right, 20);


					this.add(label);

                }

            } else {
                // create a color legend for the floating data
                int legendWidth = 60;
                // The box height grows with the text size; with legend text size 12 it is 125 + 24
                // + 4 = 153 pixels.
                int legendHeight = 125 + model.getLegendTextSize()*2 + 4;

                if(highlightColorLegend){
                    g2d.setStroke(new BasicStroke(3));
                }else{
                    g2d.setStroke(new BasicStroke(1));
                }

                // Uses the same proportional corner as the discrete legend, so dragging works
                // identically for both legend kinds.
                Point leftCornerLegend = new Point((int)(model.getColorLegendLocationProportion().x*size.width),(int)(model.getColorLegendLocationProportion().y*size.height));

                g.setColor(model.getBackgroundColor());
                g.fillRect(leftCornerLegend.x, leftCornerLegend.y, legendWidth, legendHeight);
                g.setColor(model.getTextColor());
                g.drawRect(leftCornerLegend.x, leftCornerLegend.y, legendWidth, legendHeight);
                g2d.setStroke(new BasicStroke(1));

                //handle for dragging and moving the color legend
                g.setColor(Color.LIGHT_GRAY);
                int radius = 10;
                g.drawOval(leftCornerLegend.x - radius / 2 - 5, leftCornerLegend.y - radius / 2 - 5, radius, radius);

                //Labels for continuous color legend
                ColorLegend legend = new ColorLegend(model, model.getColormap(), this.model.getBackgroundColor(), model.getTextColor());                       
                // ColorLegend supplies the min, title and max labels; they are re-fonted here to
                // the legend text size before placement.
                Font font = new Font(model.getFontType(), Font.PLAIN, model.getLegendTextSize());

                JLabel minLabel = legend.getMinLabel();
                minLabel.setFont(font);
                JLabel legendLabel = legend.getLegendLabel();
                legendLabel.setFont(font);
                JLabel maxLabel = legend.getMaxLabel();
                maxLabel.setFont(font);
                // The legend title is rotated to run vertically down the middle of the narrow box.
                legendLabel.setUI(new VerticalLabelUI(false));

                // The minimum label sits at the bottom of the box and the maximum at the top, with
                // the rotated title between them.
                minLabel.setBounds(leftCornerLegend.x + 5, leftCornerLegend.y + legendHeight - 20 , legendWidth - 10, 15);
                legendLabel.setBounds(leftCornerLegend.x + legendWidth / 2 - 10 , leftCornerLegend.y + 10 , 20 , legendHeight - 20);
                maxLabel.setBounds(leftCornerLegend.x + 2 , leftCornerLegend.y + 5 , legendWidth - 10 , 15);

                // All three labels are child components, removed again by removeAll on the next
                // paint.
                this.add(minLabel);
                this.add(legendLabel);
                this.add(maxLabel);
             
            }
        }
    }

    /**
     * Draws every visible annotation group (markers, connecting lines or fitted curves) and then
     * the curve legend, returning how many legend entries were written so displayCurveLegend can
     * start below them.
     */
    private int displayAnnotationGroups(Graphics g,Graphics2D g2d, int graphWidth, int graphHeight) {

        // The groups are read fresh from the design space's annotation helper on each paint, so
        // edits made through the popup menus show on the next repaint.
        Vector<AnnotationGroup> anGroups = model.getDesignSpace().getAnnotationHelper().getAnnotationGroups();
        // The ring-enlargement counter is static and reset here, so it grows only across the
        // circle groups drawn during this paint.
        circularAnnotationGroups = 0;

        //handle the placement and showing of each annotation group
        int currentSplineIndex = 0;
        // legendRegions is rebuilt entirely by addAnnotationGroupToLegend during this call;
        // mouseClicked hit-tests the result for the modify and delete menu.
        legendRegions.clear();

        //calculate the size of the legend for curves (fit method 0 means no fit)
        int numberofCurves = 0;
        // Counts visible groups that have a fit method, which sizes the legend box below.
        for (AnnotationGroup group : anGroups) {
            if (group.isVisibility() && group.getFitMethod() != AnnotationGroup.NOFIT) {
                numberofCurves++;
            }
        }
        Dimension size = getSize();
        int legendWidth = 150;
        // Each entry takes one and a half text heights plus a 20 pixel allowance; 3 curves at text
        // size 12 give 3 * 18 + 20 = 74 pixels.
        int legendHeight = numberofCurves*(3*model.getLegendTextSize()/2) + 20 ;

        //set up the effective location of the legend
        Point leftCornerLegend = new Point((int)(model.getCurveLegendLocationProportion().x*size.width),(int)(model.getCurveLegendLocationProportion().y*size.height));

        // Invisible groups are skipped entirely: no markers, lines or curves.
        for (AnnotationGroup group : anGroups) {
            if (group.isVisibility()) {

                //1. draw the annotations
                int symbol = group.getSymbol();
                // The text size applies to marker labels of every group, while symbol size and
                // fill come from the group itself.
                int labelSize = model.getAnnotationLabelSize();
                boolean labelVisibility = group.isLabelVisibility();
                Color color = group.getColor();
                boolean filled = group.isFilled();
                g.setColor(color);
                g.setFont(new Font(model.getFontType(), Font.PLAIN, labelSize));

                Vector<Annotation> annotations = group.getAnnotations();
                // The -1 pair marks that no earlier point has been placed, so the first annotation
                // draws no connecting segment or arrow.
                int[] lastPosition = {-1, -1};
                for (int j = 0; j < annotations.size(); j++) {

                    Annotation annotation = annotations.get(j);
                    int index = annotation.getIndex();
                    String label = annotation.getAnnotation();
                    // Annotation indices are 1-based, so index - 1 addresses the column row; the
                    // point is mapped to pixels with the current buffer and graph size.
                    PointWithColor point = new PointWithColor(model.getColumnX().getValue(index - 1), model.getColumnY().getValue(index - 1), -1f, buffer, graphDimension, model);

                    int xPosition = (int) point.x;
                    int yPosition = (int) point.y;
                    g2d.setStroke(new BasicStroke(2));
                    // Markers appear only when annotations are globally visible, the point lies
                    // inside the plot, and, for regression groups, curve display is also switched
                    // on.
                    if (model.isAnnotationVisibility() && point.isWithinPlot() && (!group.hasRegression() || (group.hasRegression() && model.isDisplayCurves()))) {
                        renderAnnotations(g, xPosition, yPosition, label, symbol, filled, group.getSymbolSize(), labelVisibility);
                    }

                    //draw the line that connects the annotations
                    //only draw line when the group is a non-regression one.
                    if (!group.hasRegression() && point.isWithinPlot()) {

                        // Only non-regression groups connect their points, and only points inside
                        // the plot take part in the chain.
                        boolean lineVisible = group.isLineVisibility();
                        // arrow visibility 2: on every segment, 1: only on the last segment
                        boolean arrowVisible = group.getArrowVisibility() == AnnotationGroup.ALLARROWS || (group.getArrowVisibility() == AnnotationGroup.LASTARROW && j == annotations.size() - 1);

                        g.setColor(color);

                        // A segment joins this point to the previous in-plot point when line
                        // visibility and global annotation visibility are both on.
                        if (lineVisible && lastPosition[0] != -1 && lastPosition[1] != -1 && model.isAnnotationVisibility()) {
                            g2d.setStroke(new BasicStroke(model.getAnnotationLineThickness()));
                            g.drawLine(xPosition, yPosition, lastPosition[0], lastPosition[1]);
                        }
                        // Arrowheads point from the previous point to this one; this test checks
                        // line and arrow visibility but does not consult global annotation
                        // visibility.
                        if (lineVisible && arrowVisible && lastPosition[0] != -1 && lastPosition[1] != -1) {
                            g.fillPolygon(new Arrow(new DoubleVector(lastPosition[0], lastPosition[1]), new DoubleVector(xPosition, yPosition)));

                        }
                        // Only in-plot points update the previous position, so a point outside the
                        // plot is skipped and the chain links the in-plot points on either side of
                        // it.
                        lastPosition[0] = xPosition;
                        lastPosition[1] = yPosition;
                    }
                }

                //2. draw the regression curve
                if (model.isDisplayCurves()) {
                    //limit the curve display to the boundary of the plot region
                    g.setClip(buffer.left, buffer.top, graphWidth, graphHeight);

                    // Fitted curves need at least two annotations; each fit method builds its
                    // curve object and renders its lines across the curve's own x range.
                    if (annotations.size() > 1 && group.getFitMethod() == AnnotationGroup.POLYNOMIALREGRESSION) {
                        //polynomial fitting
                        AnnotationGroupPolynomialCurve curve = new AnnotationGroupPolynomialCurve(model, group, group.getTitle(), group.getPolynomialorder(), group.getColor(), group.getShading());

                        // The group's thickness and dash pattern style the curve; dashes is
                        // indexed by the group's dash type.
                        g2d.setStroke(new BasicStroke(group.getLineThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, group.dashes[group.getDashType()], 0.0f));

                        renderLines(g2d, curve.getLines(curve.getMinXValue(), curve.getMaxXValue()), group.getColor(), curve.getShading());                        
                    } else if (annotations.size() > 1 && group.getFitMethod() == AnnotationGroup.FIRSTORDEREGRESSION) {
                        //linear fitting
                        AnnotationGroupPolynomialCurve curve = new AnnotationGroupPolynomialCurve(model, group, group.getTitle(), 1, group.getColor(), group.getShading());

                        g2d.setStroke(new BasicStroke(group.getLineThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, group.dashes[group.getDashType()], 0.0f));

                        renderLines(g2d, curve.getLines(curve.getMinXValue(), curve.getMaxXValue()), group.getColor(), curve.getShading());
                    } else if (annotations.size() > 1 && group.getFitMethod() == AnnotationGroup.EXPONENTIAL) {
                        //exponential fitting
                        AnnotationGroupExponentialCurve curve = new AnnotationGroupExponentialCurve(model, group, group.getTitle(), 1, group.getColor(), group.getShading());

                        g2d.setStroke(new BasicStroke(group.getLineThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, group.dashes[group.getDashType()], 0.0f));

                        renderLines(g2d, curve.getLines(curve.getMinXValue(),curve.getMaxXValue()), group.getColor(), curve.getShading());
                    } else if (annotations.size() > 1 && group.getFitMethod() == AnnotationGroup.POWER) {
                        //power fitting

                        AnnotationGroupPowerCurve curve = new AnnotationGroupPowerCurve(model, group, group.getTitle(), 1, group.getColor(), group.getShading());

                        g2d.setStroke(new BasicStroke(group.getLineThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, group.dashes[group.getDashType()], 0.0f));

                        renderLines(g2d, curve.getLines(curve.getMinXValue(),curve.getMaxXValue()), group.getColor(), curve.getShading());
                    } else if (annotations.size() > 1 && group.getFitMethod() == AnnotationGroup.LOGARITHMIC) {
                        //Logarithm Fitting

                        AnnotationGroupLogarithmCurve curve = new AnnotationGroupLogarithmCurve(model, group, group.getTitle(), 1, group.getColor(), group.getShading());

                        g2d.setStroke(new BasicStroke(group.getLineThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, group.dashes[group.getDashType()], 0.0f));

                        renderLines(g2d, curve.getLines(curve.getMinXValue(),curve.getMaxXValue()), group.getColor(), curve.getShading());
                    } else if (annotations.size() > 1 && group.getFitMethod() == AnnotationGroup.LINEARSEGMENTS) {
                        //draw the line model
                        Point[] points = drawSortedAnnoationPoints(annotations);
                        int[] x = new int[points.length];
                        int[] y = new int[points.length];
                        for (int j = 0; j < points.length; j++) {
                            x[j] = points[j].x;
                            y[j] = points[j].y;

                            // Shading 2 fills down to the bottom edge of the graph, 1 up to the
                            // top edge, and 0 draws no fill.
                            int baseY = 0;
                            if (group.getShading() == 2) {
                                baseY = graphHeight + buffer.top;
                            } else if (group.getShading() == 1) {
                                baseY = buffer.top;
                            }
                            // Each pair of consecutive vertices forms a quadrilateral to the base
                            // edge, filled with the group color at alpha 64 of 255.
                            if (group.getShading() != 0 && j > 0) {
                                Polygon p = new Polygon();
                                p.addPoint(x[j - 1], y[j - 1]);
                                p.addPoint(x[j], y[j]);
                                p.addPoint(x[j], baseY);
                                p.addPoint(x[j - 1], baseY);

                                // Construct the color object of transparent color
                                Color transparentColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 64);
                                g.setColor(transparentColor);
                                g.fillPolygon(p);
                            }
                        }
                        g2d.setStroke(new BasicStroke(group.getLineThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, group.dashes[group.getDashType()], 0.0f));

                        // The outline is drawn after the fills so the line stays fully visible
                        // above the translucent shading.
                        g.drawPolyline(x, y, x.length);
                    } else if (annotations.size() > 1 && group.getFitMethod() == AnnotationGroup.SPLINES) {
                        //Catmull-Rom Spline Interpolation
                        Point[] points = drawSortedAnnoationPoints(annotations);
                        // The spline works on x, y, z triples, so each pixel point gets z = 0 and
                        // the z values in the output are ignored.
                        double[] data = new double[points.length * 3];
                        for (int j = 0; j < points.length; j++) {
                            data[3 * j] = points[j].x;
                            data[3 * j + 1] = points[j].y;
                            data[3 * j + 2] = 0;
                        }
                        // The spline is built with 20 as its second argument; generate returns a
                        // flat array of triples.
                        CatmullRomSpline spline = new CatmullRomSpline(data, 20);
                        double[] results = spline.generate();
                        // Three doubles per generated point, so the point count is the array
                        // length divided by 3.
                        int N = results.length / 3;
                        int[] x = new int[N];
                        int[] y = new int[N];
                        for (int j = 0; j < N; j++) {
                            x[j] = (int) results[3 * j];
                            y[j] = (int) results[3 * j + 1];

                            int baseY = 0;
                            if (group.getShading() == 2) {
                                baseY = graphHeight + buffer.top;
                            } else if (group.getShading() == 1) {
                                baseY = buffer.top;
                            }
                            if (group.getShading() != 0 && j > 0) {

                                Polygon p = new Polygon();
                                p.addPoint(x[j - 1], y[j - 1]);
                                p.addPoint(x[j], y[j]);
                                p.addPoint(x[j], baseY);
                                p.addPoint(x[j - 1], baseY);

                                // Construct the color object of transparent color

                                Color transparentColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 64);
                                g.setColor(transparentColor);
                                g.fillPolygon(p);
                            }
                        }

                        g2d.setStroke(new BasicStroke(group.getLineThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, group.dashes[group.getDashType()], 0.0f));
                        // Clipping to the graph rectangle set earlier still applies, so parts of
                        // the spline beyond the plot are cut off.
                        g.drawPolyline(x, y, N);
                    }

                    //restore the full clip after drawing the curves
                    g.setClip(0, 0, getSize().width, getSize().height);
                }

                // symbol 3 is the circle
                if (symbol == AnnotationGroup.CIRCLESYMBOL) {
                    // Each visible circle group adds 4 pixels for the circle groups drawn after
                    // it; with three circle groups of symbol size 8 the rings come out as 8, 12
                    // and 16 pixels, so overlapping circles stay distinguishable.
                    circularAnnotationGroups += 4;
                }
            }
            //End: for each annotation group
        }

        //3. Draw the curve legend
        if (numberofCurves > 0 && !model.isScattermatrix() && model.isDisplayCurves()) {
            // If there are any fittings, create a legend

            //draw background and edge first
            if(highlightCurveLegend){
                // The legend border thickens to 3 pixels while its drag handle is hovered.
                g2d.setStroke(new BasicStroke(3));
            }else{
                g2d.setStroke(new BasicStroke(1));
            }
            g.setColor(model.getBackgroundColor());
            g.fillRect(leftCornerLegend.x,leftCornerLegend.y,legendWidth, legendHeight);
            g.setColor(model.getTextColor());
            g.drawRect(leftCornerLegend.x,leftCornerLegend.y,legendWidth, legendHeight);
            g2d.setStroke(new BasicStroke(1));

            //place to drag the legend to another place
            g.setColor(Color.LIGHT_GRAY);
            int radius = 10;
            // The handle sits in the 10 by 10 square just above and left of the legend corner,
            // matching the hit test used for dragging.
            g.drawOval(leftCornerLegend.x - radius / 2 - 5, leftCornerLegend.y - radius / 2 - 5, radius, radius);


            // Every group with a fit method gets a legend row, and the returned index counts these
            // rows.
            for (AnnotationGroup group : anGroups) {
                if (group.getFitMethod() != AnnotationGroup.NOFIT) {
                    if (model.isDisplayCurves()){
                        addAnnotationGroupToLegend(g, group, currentSplineIndex,leftCornerLegend.x,leftCornerLegend.y);
                        currentSplineIndex++;
                    }

                }
            }
        }
        // The count of rows written lets displayCurveLegend place the model's separate curve
        // labels below the annotation legend.
        return currentSplineIndex;
    }

    /**
     * Draws contour lines on the scatterplot.
     *
     * @param g3 graphics of scatterplot
     */

    private void drawContours(Graphics g3, int graphWidth, int graphHeight) {

        // Contours belong to the curve display, so with curves hidden this method draws nothing.
        if(!model.isDisplayCurves()){
            return;
        }

        Graphics2D g = (Graphics2D)g3;

        // Contour labels use a bold font at the x-axis label size.
        g.setFont(new Font(model.getFontType(), Font.BOLD,model.getxAxisLabelSize()));
        try {
            // Each entry in the design space's contour map names a column whose values are drawn
            // as iso-lines over the current x and y mapping.
            for (String title : model.getDesignSpace().getContours().keySet()) {
                Column col = model.getDesignSpace().getColumn(title);

                // Every design becomes a pixel position carrying the contour column value as
                // height; the triangulation of these points is what iso-lines are traced through.
                nddv.delaunay.Point[] pts = new nddv.delaunay.Point[model.getDesignSpace().getDesignCount()];
                for (int i = 0; i < model.getDesignSpace().getDesignCount(); i++) {
                    PointWithColor point = new PointWithColor(model.getColumnX().getValue(i), model.getColumnY().getValue(i), -1f, null, buffer, graphDimension, getModel(), 0);
                    pts[i] = new nddv.delaunay.Point(point.x, point.y, col.getValue(i));
                }
                DelaunayTriangulation triangulation = new DelaunayTriangulation(pts);

                ContourDataObject contourValues = model.getDesignSpace().getContours().get(title);
                Color initialColor = contourValues.getColor();
                // Each requested level gets a thicker stroke than the last: with 4 levels the
                // widths are 2, 4, 6 and 8 pixels.
                for (int i = 0; i < contourValues.getValues().size(); i++) {
                    g3.setColor(initialColor);
                    int scaleValue = (int) (8.0 * (i + 1) / contourValues.getValues().size());
                    g.setStroke(new BasicStroke(scaleValue));
                    // The triangulation returns the pixel segments where the interpolated surface
                    // equals this level.
                    List<Line> lines = triangulation.getLinesForConstraint(contourValues.getValues().get(i).floatValue());

                    // the label goes to the line end point with the largest x*x - y*y score
                    int score = Integer.MIN_VALUE;
                    // The label goes to the endpoint with the largest x*x - y*y, favoring points
                    // far right and high up; (300, 100) scores 80000 and beats (200, 50) at 37500.
                    int maxX = 0;
                    int maxY = 0;
                  
                    for (Line line : lines) {
                    	
                        // Each segment is clipped to the graph rectangle, and the clip is restored
                        // to the whole panel right after so the label can fall in the margin.
                        g3.setClip(buffer.left, buffer.top, graphWidth, graphHeight);
                        g3.drawLine(line.getX1(), line.getY1(), line.getX2(), line.getY2());
                        g3.setClip(0,0,this.getWidth(),this.getHeight());

                        int point1Score = line.getX1() * line.getX1() - line.getY1() * line.getY1();
                        if(point1Score > score){
                            maxX = line.getX1();
                            maxY = line.getY1();
                            score = point1Score;
                        }
                        int point2Score = line.getX2() * line.getX2() - line.getY2() * line.getY2();
                        if(point2Score > score){
                            maxX = line.getX2();
                            maxY = line.getY2();
                            score = point2Score;
                        }
                    }

                    // contour value shown with 2 digits after the decimal point
                    String strValue = title + "=" + ATSVNumberFormatter.getFormat(contourValues.getValues().get(i).floatValue(), 2);
                    // The label is centered horizontally on the chosen endpoint and sits 4 pixels
                    // above it.
                    Rectangle2D rect = g.getFontMetrics().getStringBounds(strValue,g);
                    if (model.isAnnotationVisibility()) {
                        g3.drawString(strValue,maxX-(int)(rect.getWidth()/2),maxY-4);
                    }

                    // Each later level uses a darker shade of the contour's base color, so levels
                    // can be told apart.
                    initialColor = initialColor.darker();
                }
            }
        } catch (Exception e) {
            // Any failure while tracing is printed and the remaining contours of this paint are
            // skipped.
            e.printStackTrace();
        }

    }

    /**
     * Lists the model's curves as labels with color swatches, stacked below the annotation legend
     * rows; each label doubles as the control for deleting or editing its curve.
     */
    private void displayCurveLegend(Graphics g,int currentSplineIndex, List curves) {
        if (model.isDisplayLegend()) {

            // The first label starts below the annotation legend: with two rows already used and a
            // top margin of 100 it begins at 100 + 10 + 60 = 170.
            int startPos = buffer.top + 10 + (currentSplineIndex + 1) * 20;
            for (int i=0; i<curves.size(); i++) {
                final Curve curve = (Curve)curves.get(i);
                final JLabel label = new JLabel();
                label.setText(curve.getLabel());
                System.out.println(curve.getLabel());
                label.setIcon(new ColorIcon(curve.getColor()));
                // Labels sit 80 pixels left of the graph's right edge, sized to their preferred
                // size, and each next label starts 20 pixels below the previous one.
                label.setBounds(getSize().width - buffer.right + 20-100, startPos, label.getPreferredSize().width, label.getPreferredSize().height);
                startPos += (label.getPreferredSize().height) + 20;
                add(label);

                final JPanel parent = this;
                // The listener captures the specific curve, so the menu and dialog act on that
                // curve even after later repaints create new labels.
                label.addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        // A right-button press offers a one-item menu that removes the curve from
                        // the model and repaints.
                        if (e.getButton() == e.BUTTON3) {
                            JPopupMenu menu = new JPopupMenu();
                            JMenuItem item = new JMenuItem("Delete");
                            item.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    model.removeCurve(curve);
                                    parent.repaint();
                                }
                            });
                            menu.add(item);
                            menu.show(label, e.getX(), e.getY());
                        }
                    }
                    public void mouseClicked(MouseEvent e) {
                        // A left double-click opens the modal curve dialog; since it blocks until
                        // closed, the repaint afterward shows any changes made in it.
                        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                            CurveDialog dialog = new CurveDialog(curve);
                            dialog.pack();
                            dialog.setLocationRelativeTo(label);
                            dialog.setModal(true);
                            dialog.setVisible(true);
                            parent.repaint();
                            e.consume();
                        }
                    }
                });
            }
        }
    }

    /**
     * Draw the uncertainty regions associated with the uncertainty models.
     *
     * @param g1 graphics object for plot
     * @param g2d for setting strokes
     */

    private void drawUncertaintyRegions(Graphics g1, Graphics2D g2d) {
        // Clipping 2 pixels beyond the graph keeps range marks inside the plot while letting marks
        // on the border show fully; scatter matrices skip the clip.
        if(!model.isScattermatrix()) {
            g1.setClip(buffer.left-2, buffer.top-2, graphDimension.width + 4, graphDimension.height + 4);
        }
        float alpha=model.getAlpha();
        Set<Integer> group = new HashSet<Integer>();
        if (model.isShowUncertaintyGroupSelected()) {
            for (int index : model.getDesignSpace().getGroupSelectedPoints()) {
                group.add(index);
            }
        }
        // Ranges come from companion columns named by prefixing the mapped column title with
        // MINRANGEATSV_ and MAXRANGEATSV_.
        if(model.isUncertaintyRanges() && model.getDesignSpace().hasUncertaintyRanges()){
            String titleX = model.getColumnX().getTitle();
            String minTitleX = "MINRANGEATSV_" + titleX;
            String maxTitleX = "MAXRANGEATSV_" + titleX;


            String titleY = model.getColumnY().getTitle();
            String minTitleY = "MINRANGEATSV_" + titleY;
            String maxTitleY = "MAXRANGEATSV_" + titleY;

            for(int i=0;i < model.getDesignSpace().getDesignCount();i++){


                // NaN means no range for that axis; a missing companion column makes the lookup
                // throw, the exception is ignored, and the bounds stay NaN.
                float lowerBoundX = Float.NaN;
                float upperBoundX = Float.NaN;

                float lowerBoundY = Float.NaN;
                float upperBoundY = Float.NaN;

                try{
                    lowerBoundX = model.getDesignSpace().getColumn(minTitleX).getValue(i);
                    upperBoundX = model.getDesignSpace().getColumn(maxTitleX).getValue(i);
                } catch (Exception e){

                }

                try {
                    lowerBoundY = model.getDesignSpace().getColumn(minTitleY).getValue(i);
                    upperBoundY = model.getDesignSpace().getColumn(maxTitleY).getValue(i);
                } catch (Exception e){

                }

                // Both axes having ranges draws a box, only x draws a horizontal whisker, and only
                // y draws a vertical whisker.
                boolean intersection = (!Float.isNaN(lowerBoundX) && !Float.isNaN(upperBoundX) && !Float.isNaN(lowerBoundY) && !Float.isNaN(upperBoundY));
                boolean xaxis = (!Float.isNaN(lowerBoundX) && !Float.isNaN(upperBoundX));
                boolean yaxis = (!Float.isNaN(lowerBoundY) && !Float.isNaN(upperBoundY));

                // In Pareto-only mode only Pareto-optimal designs get regions; otherwise only
                // designs visible under the current brush do.
                if((!model.isOnlyPareto() && model.getDesignSpace().isVisible(i)) || model.isOnlyPareto() && model.getDesignSpace().isParetoOptimal(i)==1) {

                    if(intersection){
                        PointWithColor lowerpoint = new PointWithColor(lowerBoundX,lowerBoundY,-1f, buffer, graphDimension,model);
                        PointWithColor upperpoint = new PointWithColor(upperBoundX,upperBoundY,-1f, buffer, graphDimension,model);
                        PointWithColor originalpoint = new PointWithColor(model.getColumnX().getValue(i),model.getColumnY().getValue(i),-1f, buffer, graphDimension,model);

                        Color color;
                        // The region color follows the point's shading value unless the shading
                        // variable is Constant, which uses light gray.
                        float shadingvalue = model.getShadingValue(model.getDesignSpace().getColumnWithTitle(model.getShadingVariable()), i);
                        if(!model.getShadingVariable().equals("Constant")){
                            color = ColorGradientPanel.getColor(model.getColormap(), shadingvalue);
                            // The fill alpha is (alpha + 1) / 10, so a model alpha of 0.5 gives
                            // 0.15.
                            g1.setColor(new Color(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, (alpha + 1) / 10f));

                        } else {
                            g1.setColor(new Color(0.8f,0.8f,0.8f, (alpha + 1) / 10f));
                        }

                        g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, new float[]{2, 2}, 0.0f));

                        // Screen y grows downward, so the upper bound maps to the smaller y and is
                        // used as the rectangle's top; width and height are kept at least 1 pixel
                        // so tiny ranges stay visible.
                        g1.fillRect((int) lowerpoint.x, (int) upperpoint.y,
                                Math.max((int)upperpoint.x - (int)lowerpoint.x, 1),
                                Math.max((int)lowerpoint.y - (int)upperpoint.y, 1));

                        g1.setColor(Color.GRAY);
                        g2d.setStroke(new BasicStroke(1.0f));
                        g1.drawRect((int)lowerpoint.x, (int)upperpoint.y,
                                (int)upperpoint.x - (int)lowerpoint.x,
                                (int)lowerpoint.y - (int)upperpoint.y);
                        g2d.setStroke(new BasicStroke(1.0f));

                        g1.setColor(Color.BLUE);
                        // A blue line joins each design to the center of its uncertainty box,
                        // showing how far the nominal point lies from the range's middle.
                        g1.drawLine((int)originalpoint.x,(int)originalpoint.y,(int)(lowerpoint.x+upperpoint.x)/2, (int)(lowerpoint.y+upperpoint.y)/2);

                    } else if (xaxis){
                        //just x-axis range , horizontal line;

                        PointWithColor centerpoint = new PointWithColor((lowerBoundX+upperBoundX)/2.0f,model.getColumnY().getValue(i),-1f, buffer, graphDimension,model);
                        // The whisker spans the x range at the design's y value, with 6 pixel end
                        // caps drawn in a 3 pixel stroke.
                        PointWithColor lowerpoint = new PointWithColor(lowerBoundX,model.getColumnY().getValue(i),-1f, buffer, graphDimension,model);
                        PointWithColor originalpoint = new PointWithColor(model.getColumnX().getValue(i),model.getColumnY().getValue(i),-1f, buffer, graphDimension,model);
                        PointWithColor upperpoint = new PointWithColor(upperBoundX,model.getColumnY().getValue(i),-1f, buffer, graphDimension,model);

                        g2d.setStroke(new BasicStroke(1.0f));
                        g1.setColor(Color.GRAY);
                        g1.drawLine((int)lowerpoint.x, (int)originalpoint.y, (int)upperpoint.x, (int)originalpoint.y);

                        g1.setColor(Color.GRAY);
                        g2d.setStroke(new BasicStroke(3.0f));
                        g1.drawLine((int)lowerpoint.x, (int)lowerpoint.y-3,(int)lowerpoint.x, (int)lowerpoint.y+3 );
                        g1.drawLine((int)upperpoint.x, (int)upperpoint.y-3,(int)upperpoint.x, (int)upperpoint.y+3 );
                        g2d.setStroke(new BasicStroke(1.0f));
                        // An 8 pixel X marks the nominal design position on the whisker.
                        g1.drawLine((int)originalpoint.x-4, (int)originalpoint.y-4,(int)originalpoint.x+4, (int)originalpoint.y+4 );
                        g1.drawLine((int)originalpoint.x-4, (int)originalpoint.y+4,(int)originalpoint.x+4, (int)originalpoint.y-4 );

                    } else if (yaxis){
                        //just y-axis range , vertical line;

                        PointWithColor centerpoint = new PointWithColor(model.getColumnX().getValue(i),(lowerBoundY+upperBoundY)/2.0f,-1f, buffer, graphDimension,model);
                        // Mirror image of the x case: the whisker spans the y range at the
                        // design's x value.
                        PointWithColor lowerpoint = new PointWithColor(model.getColumnX().getValue(i),lowerBoundY,-1f, buffer, graphDimension,model);
                        PointWithColor originalpoint = new PointWithColor(model.getColumnX().getValue(i),model.getColumnY().getValue(i),-1f, buffer, graphDimension,model);
                        PointWithColor upperpoint = new PointWithColor(model.getColumnX().getValue(i),upperBoundY,-1f, buffer, graphDimension,model);

                        g2d.setStroke(new BasicStroke(1.0f));
                        g1.setColor(Color.GRAY);
                        g1.drawLine((int)originalpoint.x, (int)lowerpoint.y, (int)originalpoint.x, (int)upperpoint.y);

                        g1.setColor(Color.GRAY);
                        g2d.setStroke(new BasicStroke(3.0f));
                        g1.drawLine((int)originalpoint.x-3, (int)lowerpoint.y,(int)originalpoint.x+3, (int)lowerpoint.y );
                        g1.drawLine((int)originalpoint.x-3, (int)upperpoint.y,(int)originalpoint.x+3, (int)upperpoint.y );
                        g2d.setStroke(new BasicStroke(2.0f));
                        g1.drawLine((int)originalpoint.x-4, (int)originalpoint.y-4,(int)originalpoint.x+4, (int)originalpoint.y+4 );
                        g1.drawLine((int)originalpoint.x-4, (int)originalpoint.y+4,(int)originalpoint.x+4, (int)originalpoint.y-4 );


                    }




                }


            }



        }

        // Restores a clip covering the graph and its margins so later drawing is no longer limited
        // to the plot rectangle.
        if(!model.isScattermatrix()) {
            g1.setClip(0, 0, graphDimension.width + buffer.left + buffer.right,
                    graphDimension.height + buffer.top + buffer.bottom);
        }
    }


    /**
     * Maps each annotation to its pixel position and returns the positions in the index order
     * produced by FastQuickSortObject over their x values, which the line and spline fits follow.
     */
    private Point[] drawSortedAnnoationPoints(Vector<Annotation> annotations) {
        // Annotation indices are 1-based, hence the -1 when reading the x column.
        Float[] annotationValues = new Float[annotations.size()];
        for (int j = 0; j < annotations.size(); j++) {
            annotationValues[j] = model.getColumnX().getValue(annotations.get(j).getIndex() - 1);
        }

        FastQuickSortObject fqs = new FastQuickSortObject(annotationValues);
        // These are positions into the annotations vector, used below to read the annotations in
        // sorted order.
        int[] sortedIndices = fqs.getSortedIndices();
        Point[] points = new Point[sortedIndices.length];

        //store in the sorted order
        for (int j = 0; j < sortedIndices.length; j++) {
            // Pixel conversion uses the buffer and graph size from the current paint, so this only
            // works during painting.
            PointWithColor point = new PointWithColor(model.getColumnX().getValue(annotations.get(sortedIndices[j]).getIndex() - 1), model.getColumnY().getValue(annotations.get(sortedIndices[j]).getIndex() - 1), -1f, buffer, graphDimension, model);
            int xPosition = (int) point.x;
            int yPosition = (int) point.y;
            points[j] = new Point(xPosition, yPosition);
        }
        return points;
    }


    /**
     * Writes one curve-legend row for a group and records its clickable rectangle for
     * mouseClicked.
     */
    private void addAnnotationGroupToLegend(Graphics g, AnnotationGroup group, int currentSplineIndex, int xPos, int yPos) {

        /* get rid of legend for scattermatrixes */
        if(model.isScattermatrix()){
            return;
        }

        // The caller's font is saved and restored at the end so later text drawing is unaffected.
        Font f = g.getFont();
        g.setFont(new Font(model.getFontType(), Font.BOLD, model.getLegendTextSize()));
        g.setColor(model.getTextColor());

        int ybuf = model.getLegendTextSize() + 4;

        int legendX1 = xPos + 5;
        // Rows are spaced one text height plus 4 pixels apart; with text size 12, row 0 lands 32
        // pixels below the legend top and the title 16 pixels below it.
        int legendY  = yPos + (currentSplineIndex + 2) * ybuf;
        int legendX2 = legendX1 + 40;

        //draw the title of the legend
        if (currentSplineIndex == 0) {
            // The legend heading is written only once, above the first row.
            g.drawString("Curve Legend",legendX1, legendY - ybuf);
        }

        ((Graphics2D)g).setStroke(new BasicStroke(group.getLineThickness(),BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10, group.dashes[group.getDashType()],0.0f));

        g.setColor(group.getColor());
        g.drawLine(legendX1, legendY, legendX2, legendY);
        String l = group.getTitle();
        // Titles longer than 10 characters are cut to fit the 150 pixel wide legend box.
        g.drawString(l.substring(0, Math.min(l.length(), 10)), legendX2 + 10, legendY+4);
        g.setFont(f);

        // The rectangle covers the sample line and title 6 pixels above and below their baseline;
        // it is keyed by title, so groups with the same title share one entry.
        legendRegions.put(group.getTitle(),new Rectangle(legendX1,legendY-6, 120, 12));

    }

    /**
     * Converts curve segments from data coordinates to pixels using the model's current bounds,
     * optionally shading the area between each segment and the top or bottom edge of the graph.
     */
    protected void renderLines(Graphics2D g, Set lineSet, Color color, int shading) {
        // The set must contain only Line2D.Float objects, otherwise the conversion to the typed
        // array fails.
        Line2D.Float[] lines = (Line2D.Float[])lineSet.toArray(new Line2D.Float[0]);

        int graphWidth = (int)graphDimension.getWidth();
        int graphHeight = (int)graphDimension.getHeight();

        for (int i=0; i<lines.length; i++) {
            Line2D.Float line = lines[i];

            // Because of the way lines are represented, need to create scaled
            // coordinates within unit space (accomplished by subtracting min and
            // dividing by range)
            float xRange = model.getMaxX() - model.getMinX();
            // Example: with x bounds 0 to 10, a graph 400 pixels wide and a left margin of 50, x =
            // 5 scales to 0.5 and lands at pixel 250.
            float yRange = model.getMaxY() - model.getMinY();

            float x1Scaled = (float) ((line.getP1().getX() - model.getMinX()) / xRange);
            float y1Scaled = (float) ((line.getP1().getY() - model.getMinY()) / yRange);
            float x2Scaled = (float) ((line.getP2().getX() - model.getMinX()) / xRange);
            float y2Scaled = (float) ((line.getP2().getY() - model.getMinY()) / yRange);

            // Translate to pixel coordinates within graph area
            int x1 = buffer.left + (int)(x1Scaled * graphWidth);
            int x2 = buffer.left + (int)(x2Scaled * graphWidth);
            // Subtracting from graphHeight flips the axis, since data y grows upward while screen
            // y grows downward.
            int y1 = buffer.top + (int)(graphHeight - y1Scaled * graphHeight);
            int y2 = buffer.top + (int)(graphHeight - y2Scaled * graphHeight);

            // shading 2 fills towards the bottom edge, 1 towards the top edge, 0 none
            int baseY=0;
            // Shading 2 fills toward the bottom edge, 1 toward the top, matching the annotation
            // fits.
            if (shading==Curve.BELOW_SHADING) baseY = graphHeight + buffer.top;
            else if (shading==Curve.ABOVE_SHADING) baseY = buffer.top;

            // The fill is a quadrilateral from the segment to the base edge at alpha 64, drawn
            // before the line so the line stays on top.
            if (shading!=Curve.NO_SHADING) {
                // need to add shading to the drawn region (use a polygon)
                Polygon p = new Polygon();
                p.addPoint(x1,y1);
                p.addPoint(x2,y2);
                p.addPoint(x2,baseY);
                p.addPoint(x1,baseY);

                // Construct the color object of transparent color
                Color transparentColor = new Color(color.getRed(),color.getGreen(),color.getBlue(),64);

                g.setColor(transparentColor);
                g.fillPolygon(p);
            }

            g.setColor(color);
            g.drawLine(x1, y1, x2, y2);
        }
    }

    /**
     * Static, so the value is shared by every plot instance; displayAnnotationGroups resets it and
     * adds to it while drawing circle groups.
     */
    private static int circularAnnotationGroups = 0;

    /**
     * Draws one annotation marker (square, diamond, triangle or circle for symbols 0 to 3)
     * centered on the pixel position, and its text label when label visibility is on. The
     * symbolSize parameter receives the group's symbol size and sets the marker's extent.
     */
    private void renderAnnotations(Graphics g, int xPosition, int yPosition, String label, int symbol, boolean filled, int symbolSize, boolean labelVisibility) {

        if (symbol == AnnotationGroup.CIRCLESYMBOL) {
            // circle

            symbolSize += circularAnnotationGroups;
            // Circles grow by the shared counter; other symbols use the size unchanged.
            if (!filled) {
                g.drawOval(xPosition - symbolSize / 2, yPosition - symbolSize / 2, symbolSize, symbolSize);
            } else {
                g.fillOval(xPosition - symbolSize / 2, yPosition - symbolSize / 2, symbolSize, symbolSize);
            }
        } else if (symbol == AnnotationGroup.DIAMONDSYMBOL) {
            // diamond
            Polygon poly = new Polygon();
            // Diamond vertices run left, top, right, bottom, each half the size from the center.
            poly.addPoint(xPosition - symbolSize / 2, yPosition);
            poly.addPoint(xPosition, yPosition - symbolSize / 2);
            poly.addPoint(xPosition + symbolSize / 2, yPosition);
            poly.addPoint(xPosition, yPosition + symbolSize / 2);

            if (!filled) {
                g.drawPolygon(poly);
            } else {
                g.fillPolygon(poly);
            }
        } else if (symbol == AnnotationGroup.SQUARESYMBOL) {
            // square
            if (!filled) {
                g.drawRect(xPosition - symbolSize / 2, yPosition - symbolSize / 2, symbolSize, symbolSize);
            } else {
                g.fillRect(xPosition - symbolSize / 2, yPosition - symbolSize / 2, symbolSize, symbolSize);
            }
        } else if (symbol == AnnotationGroup.TRIANGLESYMBOL) {
            // triangle
            Polygon poly = new Polygon();
            // The triangle points up: two base corners below the center and the apex above it.
            poly.addPoint(xPosition - symbolSize / 2, yPosition + symbolSize / 2);
            poly.addPoint(xPosition, yPosition - symbolSize / 2);
            poly.addPoint(xPosition + symbolSize / 2, yPosition + symbolSize / 2);

            if (!filled) {
                g.drawPolygon(poly);
            } else {
                g.fillPolygon(poly);
            }
        }
        // The label starts 2 pixels right of the marker's edge, on the center's baseline.
        if(labelVisibility) {
            g.drawString(label, xPosition + symbolSize / 2 + 2, yPosition);
        }
    }

    /**
     * Draws a set of pixel-mapped points in one shape, choosing each point's color from a sentinel
     * value, NaN, or the colormap, scaled by the point's own size factor.
     */
    protected void renderPoints(Graphics g, Set pointSet, Color color, int pointSize, float alpha, String shape) {
        // The set must contain only PointWithColor objects, otherwise the conversion to the typed
        // array fails.
        PointWithColor[] points = (PointWithColor[])pointSet.toArray(new PointWithColor[0]);

        // Sorting by ascending color index makes points with higher color values draw later and
        // land on top where points overlap.
        if (model.isSortByColor()) {
            // sort the points by color
            Arrays.sort(points, new Comparator<PointWithColor>() {
                public int compare(PointWithColor p1, PointWithColor p2) {
                    return Float.compare(p1.colorIndex,p2.colorIndex);
                }
            });
        }

        try {
            Graphics2D g2d = (Graphics2D) g;
            // The circle fill gets a zero-width stroke for its outline; crosses and hollow circles
            // use a 5 pixel stroke.
            if (shape == CIRCLE) {
                //by default, the stroke is on the boundary of the drawing.  so draw a stroke of 0
                g2d.setStroke(new BasicStroke(0));
            } else {

                float strokewidth = 5;
                g2d.setStroke(new BasicStroke(strokewidth));
            }
        } catch (Exception ex) {
        }

        for (int i=0; i<points.length; i++) {
            PointWithColor point = points[i];
            // Points mapped outside the plot area are skipped entirely, including their text.
            if (point.isWithinPlot()) {
                // A color index of -1 means use the passed color, NaN means use the excluded
                // color, and any other value is looked up in the colormap; every case applies the
                // given alpha.
                if (point.colorIndex == -1) {
                    Color colour = color;
                    g.setColor( new Color(colour.getRed()/255f, colour.getGreen()/255f, colour.getBlue()/255f, alpha));
                } else if (new Float(point.colorIndex).isNaN()) {
                    Color colour = model.getExcludedColor();
                    g.setColor( new Color(colour.getRed()/255f, colour.getGreen()/255f, colour.getBlue()/255f, alpha));
                } else {
                    Color colour = ColorGradientPanel.getColor(model.getColormap(), point.colorIndex);
                    g.setColor(new Color(colour.getRed()/255f, colour.getGreen()/255f, colour.getBlue()/255f, alpha));
                }
                int xCenter = (int)point.x;
                int yCenter = (int)point.y;
                // Size and radius scale with the point's factor; point size 6 with scale 1 gives a
                // 6 pixel marker offset 3 pixels from its center.
                int radius = (int)(pointSize * (point.getSizeScale()/2.0f));
                int size = (int)(pointSize * point.getSizeScale());

                if (shape == CIRCLE) {
                    // After the fill, the outline is redrawn in the selection color at the same
                    // alpha, giving each circle a rim.
                    g.fillOval(xCenter - radius, yCenter - radius, size, size);

                    // over draw the edges with another color
                    g.setColor(new Color(model.getSelectedColor().getRed()/255f,model.getSelectedColor().getGreen()/255f,model.getSelectedColor().getBlue()/255f, alpha));
                    g.drawOval(xCenter - radius,yCenter - radius, size, size);

                } else if (shape == CROSS) {
                    // Cross arms extend the full size in each direction, so a cross spans twice
                    // the marker size.
                    g.drawLine(xCenter - size, yCenter, xCenter + size, yCenter);
                    g.drawLine(xCenter, yCenter - size, xCenter, yCenter + size);
                } else if (shape == HOLLOWCIRCLE) {
                    g.drawOval(xCenter - radius, yCenter - radius, size, size);
                } else if (shape == THINCIRCLE) {
                    // Thin circles switch to a 1 pixel stroke, and that stroke stays set for the
                    // following points in the loop.
                    try {
                        Graphics2D g2d = (Graphics2D) g;
                        g2d.setStroke(new BasicStroke(1));
                    } catch (Exception ex) {
                    }

                    g.drawOval(xCenter - radius, yCenter - radius, size, size);
                }

                // Render text if exists
                if (point.text != null) {
                    // Point text is drawn in the text color, starting at the marker's right edge.
                    g.setColor(model.getTextColor());
                    g.drawString(point.text, xCenter + radius, yCenter);
                }
            }
        }
    }

    /**
     * Fills the graph rectangle, frames it, draws optional grid lines and the plot label, and adds
     * the four corner resize handles.
     */
    protected void drawBackground(Graphics g, int width, int height) {
        g.setColor(model.getBackgroundColor());
        // One extra pixel of height keeps the fill flush with the bottom edge of the frame.
        g.fillRect(buffer.left, buffer.top, width, height + 1);

        g.setColor(model.getTextColor());
        g.drawRect(buffer.left, buffer.top, width, height);
        g.setColor(Color.LIGHT_GRAY);

        //draw grid lines
        if (model.isGridXDisplay() && model.getColumnX().isNumericalColumn()) {
            // Numerical columns get evenly spaced grid lines; enumerated columns get one line per
            // integer category position.
            drawXGridNumerical(g, width, height);
        } else if(model.isGridXDisplay()) {
            drawXGridEnum(g, width, height);
        }

        if (model.isGridYDisplay() && model.getColumnY().isNumericalColumn()) {
            drawYGridNumerical(g, width, height);
        } else if(model.isGridYDisplay()) {
            drawYGridEnum(g, width, height);
        }

        g.setColor(model.getTextColor());
        // show plot title
        if (!model.getDesignSpace().getPlotLabel().equals(DesignSpace.NOPLOTLABEL)) {
            // The plot label is placed 10 pixels above the graph at the last grid interval's
            // midpoint; with 4 grid counts and width 400 it starts at 350 pixels from the left
            // margin.
            g.drawString(model.getDesignSpace().getPlotLabel(), buffer.left + (int)(width * (model.getGridCountX()-0.5) / model.getGridCountX()), buffer.top - 10);
        }

        //add handles for the four boundaries
        if(!model.isScattermatrix()) {
            // The four 10 pixel circles sit just outside the graph corners, exactly where
            // mousePressed and mouseMoved look for corner drags.
            g.setColor(Color.LIGHT_GRAY);
            g.drawOval(buffer.left - 10, buffer.top - 10, 10, 10);
            g.drawOval(buffer.left + width, buffer.top - 10, 10, 10);
            g.drawOval(buffer.left - 10, buffer.top + height, 10, 10);
            g.drawOval(buffer.left + width, buffer.top + height, 10, 10);
            // While a corner handle is hovered, a thick black frame shows the plot can be resized.
            if (highlightDrag) {
                g.setColor(Color.BLACK);
                ((Graphics2D) g).setStroke(new BasicStroke(3));
                g.drawRect(buffer.left - 1, buffer.top - 1, width + 1, height + 1);
            }
        }

    }

    private void drawXGridNumerical(Graphics g, int width, int height) {
        int gridCount = model.getGridCountX();
        // Draws only interior lines; with grid count 4 and width 400 they fall at 100, 200 and 300
        // pixels from the left edge.
        for (int i=1; i<gridCount; i++) {
            g.drawLine(buffer.left + width * i / gridCount, buffer.top, buffer.left + width * i / gridCount, buffer.top + height);
        }
    }

    private void drawYGridNumerical(Graphics g, int width, int height) {
        int gridCount = model.getGridCountY();
        // Same interior-only spacing as the x grid, measured down from the top.
        for (int i = 1; i < gridCount; i++) {
            g.drawLine(buffer.left, buffer.top + height * i / gridCount, buffer.left + width, buffer.top + height * i / gridCount);
        }
    }

    /**
     * Enumerated columns place category k at data value k, so a grid line is drawn at each integer
     * within the current x bounds.
     */
    protected void drawXGridEnum(Graphics g, int width, int height) {

        String[] labels = getModel().getColumnX().getListValues();
        // More than 100 categories would crowd the plot, so no grid is drawn at all.
        if (labels.length>100) {
            return; // too many values to draw grid lines
        }

        // only the values within the visible range are used (handles negative minimums)
        float minFloat = model.getMinX();
        float maxFloat = model.getMaxX();
        float rangeFloat = (maxFloat-minFloat);

        // Only the integers inside the bounds count; bounds -0.5 to 3.5 give categories 0 through
        // 3.
        int minCeil = (int) Math.ceil(minFloat);
        int maxCeil = (int) Math.floor(maxFloat);
        int range = maxCeil-minCeil+1;

        String[] showLabels = new String[range];
        // The copy requires minCeil to be at least 0 and maxCeil to be below the number of labels,
        // otherwise System.arraycopy throws.
        System.arraycopy(labels, minCeil, showLabels, 0, range);

        for(int counter=minCeil;counter<=maxCeil;counter++) {
        	// A line is skipped when the integer coincides with the lower bound, where the frame
        	// already is, or when its offset equals maxCeil.
        	if(counter-minFloat!=0 && counter-minFloat!=maxCeil){       		        		       		
        		// Pixel position is the fraction of the range: bounds -0.5 to 3.5, width 400,
        		// category 1 gives 150 pixels from the left margin.
        		g.drawLine(buffer.left+(int)(width*(counter-minFloat)/rangeFloat), buffer.top, buffer.left+(int)(width*(counter-minFloat)/rangeFloat), buffer.top+height);
        	}
            
        }
    }

    protected void drawYGridEnum(Graphics g,int width, int height) {

        // Mirror of the x version for the y axis, with the same limit of 100 categories.
        String[] labels = getModel().getColumnY().getListValues();
        if (labels.length>100) {
            return; // too many values to draw grid lines
        }

        // only the values within the visible range are used (handles negative minimums)
        float minFloat = model.getMinY();
        float maxFloat = model.getMaxY();
        float rangeFloat = (maxFloat-minFloat);

        int minCeil = (int) Math.ceil(minFloat);
        int maxCeil = (int) Math.floor(maxFloat);
        int range = maxCeil-minCeil+1;

        String[] showLabels = new String[range];
        System.arraycopy(labels, minCeil, showLabels, 0, range);

        for(int counter=minCeil;counter<=maxCeil;counter++) {
        	if(counter-minFloat!=0 && counter-minFloat!=maxCeil){       		        		       		
        		// Measured up from the bottom edge, since larger category indices sit higher on
        		// the plot.
        		g.drawLine(buffer.left, buffer.top+height-(int)(height*(counter-minFloat)/rangeFloat), buffer.left+width, buffer.top+height-(int)(height*(counter-minFloat)/rangeFloat));      		
        	}
        }
    }

    /**
     * The body is empty, so calling it has no effect unless a subclass overrides it.
     */
    protected void setTickLabelsEnumerations() {
    }


    /**
     * Writes grid-count + 1 numeric labels along the bottom edge, one at each grid line including
     * both ends.
     */
    protected void setXTickLabels(Graphics g, int graphHeight, int graphWidth, Insets buffer) {
        Font font = new Font(model.getFontType(), Font.PLAIN, model.getxAxisTickSize());
        FontMetrics metrics = g.getFontMetrics(font);
    	float xMin = model.getMinX();
        float xRange = model.getMaxX() - model.getMinX();
        g.setFont(font);
        int labelCount = model.getGridCountX();
        // Pixel distance between consecutive labels; grid count 5 on a 500 pixel wide graph gives
        // 100.
        double stepSize = 1.0 * graphWidth / (double)labelCount;

        for (int i=0; i<=labelCount; i++) {
            // Label values split the bounds evenly: bounds 0 to 10 with grid count 5 give 0, 2, 4,
            // 6, 8 and 10, formatted to the x precision.
            float value = xRange * (1.0f * i / labelCount) + xMin;
            String labelStr =  ATSVNumberFormatter.getFormat(value, model.getPrecisionX());
            int pixLen =  metrics.stringWidth(labelStr);
            int offset = pixLen / 2;
            // The first label is left-aligned at the axis start, middle labels are centered, and
            // the last is shifted by its full width so it ends at the right edge.
            if (i == 0) {
                offset = 0;
            }
            else if (i == labelCount) {
                offset += offset;
            }
            	//start drawing the label below the x-axis, plus the offset between the labels and the x-axis
                g.drawString(labelStr,
                    buffer.left + (int)(stepSize * i) - offset, buffer.top+graphHeight + model.getxAxisTickSize() + 2);
        }

    }


    /**
     * Numeric x labels as rotated JLabels, one per grid line, each as wide as the tick font size
     * and as tall as the bottom margin.
     */
    protected void setXTickLabelsVertical(Graphics g, int graphHeight, int graphWidth, Insets buffer) {
        Font font = new Font(model.getFontType(), Font.PLAIN, model.getxAxisTickSize());
        FontMetrics metrics = g.getFontMetrics(font);
    	float xMin = model.getMinX();
        float xRange = model.getMaxX() - model.getMinX();
        g.setFont(font);
        int labelCount = model.getGridCountX();
        double stepSize = 1.0 * graphWidth / (double)labelCount;

        for (int i=0; i<=labelCount; i++) {
            float value = xRange * (1.0f * i / labelCount) + xMin;
            String labelStr =  ATSVNumberFormatter.getFormat(value, model.getPrecisionX());
            int pixLen =  metrics.stringWidth(labelStr);
            int offset = pixLen / 2;


            // Labels are child components, cleared again by removeAll on the next paint.
            JLabel xlabel = new JLabel(labelStr);
            xlabel.setHorizontalAlignment(SwingConstants.RIGHT);
            xlabel.setVerticalAlignment(SwingConstants.BOTTOM);

            xlabel.setBounds(buffer.left + (int)(stepSize * i) - model.getxAxisTickSize()/2, buffer.top + graphHeight+2, model.getxAxisTickSize(), buffer.bottom-2);
            xlabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            // VerticalLabelUI rotates the text so long values fit within the extra bottom margin
            // paintComponent reserves for vertical labels.
            xlabel.setUI(new VerticalLabelUI(false));
            xlabel.setFont(new Font(model.getFontType(), Font.BOLD, model.getxAxisTickSize()));
            xlabel.setForeground(model.getTextColor());
            this.add(xlabel);

        }

    }

    /**
     * Writes category names under their integer positions for enumerated x columns, covering only
     * categories inside the current bounds.
     */
    protected void setXTickLabelsEnum(Graphics g, int graphHeight, int graphWidth, Insets buffer) {

        Font font = new Font(model.getFontType(), Font.PLAIN, model.getxAxisTickSize());
        FontMetrics metrics = g.getFontMetrics(font);
        String[] labels = getModel().getColumnX().getListValues();
        g.setFont(font);

        float minFloat = model.getMinX();
        float maxFloat = model.getMaxX();
        float rangeFloat = (maxFloat-minFloat);

        int minCeil = (int) Math.ceil(minFloat);
        int maxCeil = (int) Math.floor(maxFloat);

        int range = maxCeil-minCeil+1;

        String[] showLabels = new String[range];
        // Same bound rules as the enumerated grid: the integers inside the bounds must index
        // existing labels.
        System.arraycopy(labels, minCeil, showLabels, 0, range);

        // Each name is centered on its category's pixel position, one tick size plus 2 pixels
        // below the axis.
        for(int counter=minCeil;counter<=maxCeil;counter++)
            g.drawString(showLabels[counter-minCeil], buffer.left + (int)(graphWidth * (counter-minFloat) / rangeFloat) - metrics.stringWidth(showLabels[counter-minCeil])/2, buffer.top +graphHeight+ model.getxAxisTickSize() + 2);
    }



    /**
     * Enumerated x labels rotated vertically, each centered on its category position and spanning
     * the bottom margin.
     */
    protected void setXTickLabelsEnumVertical(Graphics g, int graphHeight, int graphWidth, Insets buffer) {

        Font font = new Font(model.getFontType(), Font.PLAIN, model.getxAxisTickSize());
        FontMetrics metrics = g.getFontMetrics(font);
        String[] labels = getModel().getColumnX().getListValues();
        g.setFont(font);

        float minFloat = model.getMinX();
        float maxFloat = model.getMaxX();
        float rangeFloat = (maxFloat-minFloat);

        int minCeil = (int) Math.ceil(minFloat);
        int maxCeil = (int) Math.floor(maxFloat);

        int range = maxCeil-minCeil+1;

        String[] showLabels = new String[range];
        System.arraycopy(labels, minCeil, showLabels, 0, range);

        for(int counter=minCeil;counter<=maxCeil;counter++) {
            JLabel xlabel = new JLabel(showLabels[counter-minCeil]);
            xlabel.setHorizontalAlignment(SwingConstants.RIGHT);
            xlabel.setVerticalAlignment(SwingConstants.BOTTOM);
            xlabel.setBounds(buffer.left + (int)(graphWidth * (counter-minFloat) / rangeFloat) - model.getxAxisTickSize()/2, buffer.top + graphHeight+2, model.getxAxisTickSize(), buffer.bottom-2);
            xlabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            xlabel.setUI(new VerticalLabelUI(false));
            xlabel.setFont(new Font(model.getFontType(), Font.BOLD, model.getxAxisTickSize()));
            xlabel.setForeground(model.getTextColor());
            this.add(xlabel);

        }
    }


    /**
     * Writes category names left of the graph at their integer positions for enumerated y columns.
     */
    protected void setYTickLabelsEnum(Graphics g, int graphHeight, int graphWidth, Insets buffer) {

        Font font = new Font(model.getFontType(), Font.PLAIN, model.getyAxisTickSize());
        FontMetrics metrics = g.getFontMetrics(font);
        String[] labels = getModel().getColumnY().getListValues();

        g.setFont(font);

        float minFloat = model.getMinY();
        float maxFloat = model.getMaxY();
        float rangeFloat = (maxFloat-minFloat);

        int minCeil = (int) Math.ceil(minFloat);
        int maxCeil = (int) Math.floor(maxFloat);

        int range = maxCeil-minCeil+1;

        String[] showLabels = new String[range];
        System.arraycopy(labels, minCeil, showLabels, 0, range);

        // Names are right-aligned against the graph's left edge and shifted down half the font
        // size to center them on the category.
        for(int counter=minCeil;counter<=maxCeil;counter++)
            g.drawString(showLabels[counter-minCeil], buffer.left - metrics.stringWidth(showLabels[counter-minCeil]), buffer.top +graphHeight-(int)(graphHeight*(counter-minFloat)/rangeFloat) + model.getyAxisTickSize()/2);

    }

    /**
     * Writes grid-count + 1 numeric labels up the left side, from the lower bound at the bottom to
     * the upper bound at the top.
     */
    protected void setYTickLabels(Graphics g, int graphHeight, int graphWidth, Insets buffer) {
        Font font = new Font(model.getFontType(), Font.PLAIN, model.getyAxisTickSize());
        FontMetrics metrics = g.getFontMetrics(font);
        g.setFont(font);
        float yMin = model.getMinY();
        float yRange = model.getMaxY() - model.getMinY();
        int labelCount = model.getGridCountY();

        // Vertical distance between labels; grid count 4 on a 400 pixel tall graph gives 100.
        double stepSize = 1.0 * graphHeight / labelCount;

        for (int i=0; i<=labelCount; i++) {
            float value = yRange * (1.0f * i / labelCount) + yMin;
            String yLabel = ATSVNumberFormatter.getFormat(value, model.getPrecisionY());
            int offset = model.getyAxisTickSize() / 2;
            if (i == 0) {
                offset = 0;
            }
            else if (i == labelCount) {
                offset += model.getyAxisTickSize() / 2;
            }

                // Each label is right-aligned against the graph's left edge, placed i steps up
                // from the bottom and shifted down half the font size to center it on its grid
                // line.
                g.drawString(yLabel, buffer.left - metrics.stringWidth(yLabel), buffer.top + (graphHeight - (int)(i*stepSize)) + model.getyAxisTickSize()/2);

        }
    }

    /**
     * Writes the x axis title below the graph, adds a rotated y axis title label in the left
     * margin, and writes the plot title above the graph.
     */
    protected void setTitles(Graphics g, int height, int width, int graphWidth, int graphHeight) {
        g.setColor(model.getTextColor());
        Font xAxisLabelFont = new Font(model.getFontType(), Font.BOLD, model.getxAxisLabelSize());
        FontMetrics xAxisFontMetrics = ((Graphics2D)g).getFontMetrics(xAxisLabelFont);
        int xAxisStringWidth = xAxisFontMetrics.stringWidth(model.getLabelX());
        g.setFont(xAxisLabelFont);

        // Horizontal tick labels put the x title 20 pixels below the tick row; vertical labels
        // place it by half the bottom margin, capped at 100 pixels, less half the tick size.
        if(model.isxTickLabelsHorizontal()){
            g.drawString(model.getLabelX(), buffer.left + graphWidth / 2 - xAxisStringWidth / 2, buffer.top +graphHeight+ model.getxAxisTickSize() + 20);
        }else{
            g.drawString(model.getLabelX(), buffer.left + graphWidth / 2 - xAxisStringWidth / 2, buffer.top +graphHeight+ Math.min(buffer.bottom / 2, 100) - model.getxAxisTickSize()/2);
        }


        //make y-axis Title vertical
        JLabel ylabel = new JLabel(model.getLabelY());
        ylabel.setHorizontalAlignment(SwingConstants.CENTER);
        ylabel.setVerticalAlignment(SwingConstants.BOTTOM);

        // The y title spans the graph's height in the left margin, narrowed by 40 pixels plus
        // twice the tick size so it stays clear of the tick labels; bottom alignment on the
        // rotated label pushes it toward the left edge.
        ylabel.setBounds(0, buffer.top,buffer.left-40-model.getyAxisTickSize()*2, height-buffer.bottom-buffer.top);
        ylabel.setHorizontalTextPosition(SwingConstants.CENTER);
        ylabel.setUI(new VerticalLabelUI(false));
        ylabel.setFont(new Font(model.getFontType(), Font.BOLD, model.getyAxisLabelSize()));
        ylabel.setForeground(model.getTextColor());
        this.add(ylabel);


        // The plot title is centered over the graph, its baseline one title height plus 10 pixels
        // above the top edge.
        Font titleLabelFont = new Font(model.getFontType(), Font.BOLD, model.getTitleSize());
        FontMetrics titleFontMetrics = ((Graphics2D)g).getFontMetrics(titleLabelFont);
        int titleStringWidth = titleFontMetrics.stringWidth(model.getTitle());
        g.setFont(titleLabelFont);
        g.drawString(model.getTitle(), buffer.left + graphWidth / 2 - titleStringWidth / 2, buffer.top - model.getTitleSize() - 10);
        
    }

    /**
     * Handles single clicks that clear or toggle group selection, double-clicks that open a detail
     * window, and meta clicks that show either a legend menu or the annotation popup.
     */
    public void mouseClicked(MouseEvent e) {
        //check if too far away   

        int closestIndex = getClostestPoint(e);

        // A plain left click, without ctrl, clears any existing group selection before the rest of
        // the click is handled.
        if (e.getButton()==MouseEvent.BUTTON1 && e.getClickCount()==1 && !e.isControlDown() && model.getDesignSpace().getGroupSelectedPoints().length != 0) {
            model.getDesignSpace().removeAllSelectedGroupPoints();
            model.getDesignSpace().notifyListenersofPickingOperation("GroupSelect");

            // log picking operation
            VisualizationLogger.writeToLog("Clear group selected points");
        }


        // A double-click away from every point clears the single selection and tells listeners.
        if (closestIndex == -1 && e.getClickCount()== 2) {
            this.model.getDesignSpace().setSelectedIndex(-1);
            this.model.getDesignSpace().notifyListenersofPickingOperation("PointUnselect");
            return; // too far
        } else if (!model.isHighlightBrush() && closestIndex != -1 && !model.getDesignSpace().isVisible(closestIndex)) {
            return; // object is not part of this scatterplot
        }

        // If double-click, then open the detailed view window.
        if (e.getClickCount()==2) {

            // A double-click replaces any group selection with the single design shown in the new
            // detail window.
            model.getDesignSpace().removeAllSelectedGroupPoints();

            AbstractDetailWindow dw = null;
            try {
                // A new window of the prototype's class is created for each double-click, so
                // several detail windows can be open at once.
                dw = this.detailWindow.getClass().newInstance();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
            dw.setDesignSpace(this.model.getDesignSpace());
            dw.setIndex(closestIndex);

            // The window is told which columns this plot shows on x and y.
            dw.setMappingOfCurentPlot(new String[] {this.getModel().getColumnX().getTitle(),this.getModel().getColumnY().getTitle()});

            dw.render();
            dw.setLocationRelativeTo(this);
            dw.setVisible(true);
        } else if(e.getClickCount() == 1 && e.isMetaDown()) {
            for (final String groupKey : legendRegions.keySet()) {
                Rectangle r = legendRegions.get(groupKey);
                // Only the curve-legend rows recorded in legendRegions during the last paint can
                // be hit here.
                if(e.getX() >= r.getMinX() && e.getX() <= r.getMaxX() && e.getY() >= r.getMinY() && e.getY() <= r.getMaxY()){
                      JPopupMenu menu = new JPopupMenu();
                      // A heavyweight popup keeps the menu visible above other heavyweight
                      // components.
                      menu.setLightWeightPopupEnabled(false);

                      final JMenuItem modify = new JMenuItem("Modify");
                      final JMenuItem delete = new JMenuItem("Delete");
                      ActionListener actionListener = new ActionListener() {
                          @Override
                          public void actionPerformed(ActionEvent f) {

                              // The group is looked up by its title when a menu item is chosen,
                              // not when the menu opens.
                              final AnnotationGroup group = model.getDesignSpace().getAnnotationHelper().getGroupWithTitle(groupKey);
                              if (f.getSource() == modify) {
                                  final JDialog dialog = new JDialog();

                                  dialog.setTitle("Modify");
                                  dialog.setModal(true);

                                  JPanel overallPanel = new JPanel();
                                  overallPanel.setLayout(new BorderLayout());
                                  final FitChoicePanel fitTypePanel = new FitChoicePanel();
                                  // The dialog starts with the group's current fit, order, style
                                  // and color, so OK without edits keeps it as it was.
                                  fitTypePanel.spinner.setValue(new Integer(group.getPolynomialorder()));
                                  fitTypePanel.setSelectedChoice(group.getFitMethod());

                                  overallPanel.add(fitTypePanel, BorderLayout.NORTH);

                                  final OKCancelPanel optionPanel = new OKCancelPanel();
                                  final SplinePropertiesPanel panel = new SplinePropertiesPanel();
                                  panel.setValues(group.getTitle(), group.getSymbol(), group.getDashType(), group.getLineThickness(), group.getSymbolSize(), group.getColor(), group.getShading());
                                  panel.setFilled(group.isFilled());
                                  panel.setBorder(BorderFactory.createEmptyBorder(50, 0, 0, 0));
                                  overallPanel.add(panel, BorderLayout.CENTER);
                                  overallPanel.add(optionPanel, BorderLayout.SOUTH);
                                  dialog.getContentPane().add(overallPanel);
                                  ActionListener actListner = new ActionListener() {
                                      public void actionPerformed(ActionEvent e) {
                                          // The group is removed from the helper before being
                                          // changed and added back afterward, so removal happens
                                          // while it still carries its old settings.
                                          if (e.getSource() == optionPanel.getOkButton()) {
                                              //remove the old one and add the new one
                                              model.getDesignSpace().getAnnotationHelper().removeAnnotationGroup(group);
                                              group.setPolynomialorder(Integer.parseInt(fitTypePanel.spinner.getValue().toString()));
                                              group.setFitMethod(fitTypePanel.getAnnotationFitIndex());

                                              group.setTitle(panel.getLabel().getText());
                                              group.setSymbol(panel.getSymbol());
                                              group.setColor(panel.getColor());
                                              group.setFilled(panel.isFilled());
                                              group.setDashType(panel.getDashType().getSelectedIndex());
                                              group.setShading(panel.getShading());
                                              group.setLineThickness(panel.getLineThickness());
                                              group.setSymbolSize(panel.getSymbolSize());
                                              //re-add to the annotation table
                                              model.getDesignSpace().getAnnotationHelper().addAnnotationGroup(group);

                                              // After re-adding, the group and each of its
                                              // annotations are stored again under the possibly
                                              // new title.
                                              group.persistGroup();
                                              for (Annotation annot : group.getAnnotations()) {
                                                  annot.persistAnnotation(group.getTitle());
                                              }

                                              repaint();
                                          }
                                          // The dialog closes for both OK and Cancel; Cancel
                                          // changes nothing.
                                          dialog.dispose();
                                      }
                                  };
                                  optionPanel.getOkButton().addActionListener(actListner);
                                  optionPanel.getCancelButton().addActionListener(actListner);
                                  dialog.setSize(400, 640);

                                  dialog.setLocationRelativeTo(toolbar);
                                  dialog.setVisible(true);
                              } else if (f.getSource() == delete) {
                                  model.getDesignSpace().getAnnotationHelper().removeAnnotationGroup(group);
                                  repaint();
                              }
                          }
                      };
                      modify.addActionListener(actionListener);
                      delete.addActionListener(actionListener);
                      menu.add(modify);
                      menu.add(delete);
                      menu.show(this, e.getX(), e.getY());
                      // Only the first legend hit opens a menu, and the annotation popup is
                      // skipped.
                      return;
                }
            }
            // Outside the legend, the annotation popup gets the 1-based design index, so a miss
            // (-1) arrives as 0.
            new AnnotationsPopup(this,e.getX(), e.getY(), this.model.getDesignSpace(), (closestIndex+1),this);
        } else if(e.getButton()==MouseEvent.BUTTON1 && e.getClickCount()==1 && e.isControlDown()) {
            //group selection
            //if the point has been selected, unselect, or select
            VisualizationLogger.writeToLog("Group selection");
            // Ctrl plus a single left click toggles the hit design in or out of the group
            // selection and notifies listeners.
            model.getDesignSpace().toggleGroupSelection(closestIndex);
            model.getDesignSpace().notifyListenersofPickingOperation("GroupSelect");
        }
    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }
    /**
     * Drag state set in mousePressed or mouseDragged and cleared in mouseReleased: zoom rectangle,
     * selection rectangle, corner resize (-1 means none), and the two legend moves.
     */
    boolean dragging = false;
    boolean selectionDragging = false;

    int resizeDraggingMode = -1;

    boolean colorLegendDrag = false;
    boolean curveLegendDrag = false;

    /**
     * Identifiers for the four corner handles stored in resizeDraggingMode.
     */
    int  UPPERLEFTMODE= 0;
    int  UPPERRIGHTMODE = 1;
    int  LOWERLEFTMODE = 2;
    int  LOWERRIGHTMODE = 3;

    /**
     * Corners of the drag rectangle in panel pixels, both clamped to the graph area;
     * paintComponent outlines it while both are set.
     */
    Point anchorPoint;
    Point currentPoint;

    public void mousePressed(MouseEvent e) {

        //SHIFT_DOWN_MASK     64   = 1 << 6    0000000001000000
        //CTRL_DOWN_MASK      128  = 1 << 7    0000000010000000
        //META_DOWN_MASK      256  = 1 << 8    0000000100000000
        //ALT_DOWN_MASK       512  = 1 << 9    0000001000000000
        //BUTTON1_DOWN_MASK   1024 = 1 << 10   0000010000000000
        //BUTTON2_DOWN_MASK   2048 = 1 << 11   0000100000000000
        //BUTTON3_DOWN_MASK   4096 = 1 << 12   0001000000000000

        if(e.getModifiersEx() == (InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)){
            // shift-drag zooms into the dragged rectangle
            anchorPoint = e.getPoint();
            // Clamping the anchor to the graph rectangle keeps the zoom box inside the plotted
            // area even when the press starts in a margin.
            if(e.getX() <= buffer.left) anchorPoint.setLocation(buffer.left, anchorPoint.y);
            if(e.getX() >= this.plotWidth -buffer.right) anchorPoint.setLocation(this.plotWidth -buffer.right, anchorPoint.y);
            if(e.getY() <= buffer.top) anchorPoint.setLocation(anchorPoint.x, buffer.top);
            if(e.getY() >= this.plotHeight -buffer.bottom) anchorPoint.setLocation(anchorPoint.x, this.plotHeight -buffer.bottom);
            dragging = true;
        } else if(e.getModifiersEx() == (InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK)) {
            // ctrl-drag toggles the group selection of the dragged rectangle
            anchorPoint = e.getPoint();
            // Same clamping as the zoom anchor, so the selection box also stays within the graph.
            if(e.getX() <= buffer.left) anchorPoint.setLocation(buffer.left, anchorPoint.y);
            if(e.getX() >= this.plotWidth -buffer.right) anchorPoint.setLocation(this.plotWidth -buffer.right, anchorPoint.y);
            if(e.getY() <= buffer.top) anchorPoint.setLocation(anchorPoint.x, buffer.top);
            if(e.getY() >= this.plotHeight -buffer.bottom) anchorPoint.setLocation(anchorPoint.x, this.plotHeight -buffer.bottom);
            selectionDragging = true;
        } else {
            //Handle the resize of the plot;
            int width = this.plotWidth -buffer.left-buffer.right;
            // Graph size here comes from the fields set by the last paint, so the handles line up
            // with what is on screen.
            int height = this.plotHeight -buffer.top-buffer.bottom;

            // Each corner handle is a 10 by 10 square just outside the graph corner, the same
            // square drawBackground paints the handle in.
            if(e.getX() >= buffer.left-10 && e.getX() <= buffer.left && e.getY() >= buffer.top-10 && e.getY() <= buffer.top){
                // upper left corner
                resizeDraggingMode = this.UPPERLEFTMODE;
            }else if(e.getX() >= buffer.left+width && e.getX() <= buffer.left+width+10 && e.getY() >= buffer.top-10 && e.getY() <= buffer.top){
                // upper right corner
                resizeDraggingMode = this.UPPERRIGHTMODE;
            }else if(e.getX() >= buffer.left-10 && e.getX() <= buffer.left && e.getY() >= buffer.top+height && e.getY() <= buffer.top+height+10){
                // lower left corner
                resizeDraggingMode = this.LOWERLEFTMODE;
            }else if(e.getX() >= buffer.left+width && e.getX() <= buffer.left+width+10 && e.getY() >= buffer.top+height && e.getY() <= buffer.top+height+10){
                // lower right corner
                resizeDraggingMode = this.LOWERRIGHTMODE;
            } else if(e.getX() >= model.getColorLegendLocationProportion().x*getWidth()-10 && e.getX() <= model.getColorLegendLocationProportion().x*getWidth()
                    && e.getY() >= model.getColorLegendLocationProportion().y*getHeight()-10 && e.getY() <= model.getColorLegendLocationProportion().y*getHeight()){
                // color legend drag
                colorLegendDrag = true;
            } else if(e.getX() >= model.getCurveLegendLocationProportion().x*getWidth()-10 && e.getX() <= model.getCurveLegendLocationProportion().x*getWidth()
                    && e.getY() >= model.getCurveLegendLocationProportion().y*getHeight()-10 && e.getY() <= model.getCurveLegendLocationProportion().y*getHeight()){
                // curve legend drag
                curveLegendDrag = true;
            }
        }
    }

    /**
     * Finishes a drag: a zoom sets new bounds, a selection toggles the designs inside the box, and
     * any other release ends corner or legend dragging.
     */
    public void mouseReleased(MouseEvent e) {

        // The bounds stay 0 when no rectangle was recorded, as when the mouse is released without
        // moving.
        float lowerX = 0f;
        float upperX = 0f;
        float upperY = 0f;
        float lowerY = 0f;

        boolean band = anchorPoint != null && currentPoint != null;
        if(dragging || selectionDragging){
            if(band) {
                // Converts pixels to data units; a range of 10 over 500 pixels gives 0.02 per
                // pixel, so a box edge 150 pixels right of the margin with lower bound 0 maps to
                // 3.0.
                float scaleFactorX = model.getPlotRangeX() / (plotWidth - buffer.left - buffer.right);
                int minX = Math.min(anchorPoint.x, currentPoint.x) - buffer.left;
                int maxX = Math.max(anchorPoint.x, currentPoint.x) - buffer.left;
                lowerX = minX * scaleFactorX + model.getMinX();
                upperX = maxX * scaleFactorX + model.getMinX();

                float scaleFactorY = model.getPlotRangeY() / (plotHeight - buffer.top - buffer.bottom);
                int minY = Math.min(anchorPoint.y, currentPoint.y) - buffer.top;
                int maxY = Math.max(anchorPoint.y, currentPoint.y) - buffer.top;
                // The y axis is flipped: the box's top pixel maps to the upper bound and its
                // bottom pixel to the lower bound.
                upperY = model.getPlotRangeY() - minY * scaleFactorY + model.getMinY();
                lowerY = model.getPlotRangeY() - maxY * scaleFactorY + model.getMinY();
            }
        }

        // The drag state is cleared before the bounds are applied so the next paint no longer
        // shows the box.
        if(dragging) {
                dragging = false;
                anchorPoint = null;
                currentPoint = null;
                if (model.isRescaletobrush()) {
                    // While rescale to brush is on, the bounds are driven by the brush, so the
                    // zoom is refused with a message instead.
                    JOptionPane.showMessageDialog(this, "Currently, the rescale to brush option is selected and the plot will remain at the brush bounds. Unselect this toolbar option to enable plot zoom capabilities");
                } else if (band) {
                    model.setMinX(lowerX);
                    model.setMaxX(upperX);
                    model.setMinY(lowerY);
                    model.setMaxY(upperY);
                }
                repaint();
        } else if(selectionDragging) {

                // The toggle runs only when a box was drawn; a click without a drag ends the
                // selection drag.
                if(!band){
                    selectionDragging = false;
                    anchorPoint = null;
                } else {
                    // log picking operation
                    VisualizationLogger.writeToLog("Range group selection");

                    // Candidates follow the same mode rules as getClostestPoint: Pareto designs,
                    // all included rows in highlight mode, or only the brushed designs.
                    int[] indeces;
                    if (model.isOnlyPareto()) {
                        indeces = model.getDesignSpace().getParetoDesigns();
                    } else if (model.isHighlightBrush()) {
                        indeces = model.getDesignSpace().getIncludedRows();
                    } else {
                        indeces = model.getDesignSpace().getBrush();
                    }


                    //if the point has been selected, unselect, or select
                    for (int i = 0; i < indeces.length; i++) {
                        float xValue = model.getColumnX().getValue(indeces[i]);
                        float yValue = model.getColumnY().getValue(indeces[i]);

                        // Designs inside the box are toggled, so selecting over already selected
                        // points removes them from the group.
                        PointWithColor currentPoint = new PointWithColor(xValue, yValue, -1.0f);
                        if(currentPoint.x >= lowerX && currentPoint.x <=upperX && currentPoint.y >= lowerY && currentPoint.y <=upperY ){
                            model.getDesignSpace().toggleGroupSelection(indeces[i]);
                        }
                    }

                    selectionDragging = false;
                    anchorPoint = null;
                    currentPoint = null;
                    repaint();

                    //notify
                    model.getDesignSpace().notifyListenersofPickingOperation("GroupSelect");
                }
        } else {
            // A plain release ends any corner or legend drag and clears all drag flags.
            colorLegendDrag = false;
            curveLegendDrag = false;
            dragging = false;
            selectionDragging = false;
            resizeDraggingMode = -1;
            anchorPoint = null;
            currentPoint = null;
        }


    }

    /**
     * Updates whichever drag is active: the zoom or selection box, a corner resize that changes
     * the stored margin proportions, or a legend move.
     */
    public void mouseDragged(MouseEvent e) {
        // Lets holding shift partway through a drag start a zoom box at the current pointer,
        // outside scatter matrices.
        if(e.getButton() == MouseEvent.NOBUTTON && !dragging && !this.model.isScattermatrix() && e.isShiftDown()) {
            anchorPoint = e.getPoint();
            if(e.getX() <= buffer.left) anchorPoint.setLocation(buffer.left, anchorPoint.y);
            if(e.getX() >= this.plotWidth  -buffer.right) anchorPoint.setLocation(this.plotWidth -buffer.right, anchorPoint.y);
            if(e.getY() <= buffer.top) anchorPoint.setLocation(anchorPoint.x, buffer.top);
            if(e.getY() >= this.plotHeight -buffer.bottom) anchorPoint.setLocation(anchorPoint.x, this.plotHeight -buffer.bottom);

            dragging = true;
        }
        if(dragging || selectionDragging){
            // The moving corner is clamped to the graph like the anchor, and each repaint redraws
            // the box.
            currentPoint = e.getPoint();
            if(e.getX() <= buffer.left) currentPoint.setLocation(buffer.left, currentPoint.y);
            if(e.getX() >= this.plotWidth -buffer.right) currentPoint.setLocation(this.plotWidth -buffer.right, currentPoint.y);
            if(e.getY() <= buffer.top) currentPoint.setLocation(currentPoint.x, buffer.top);
            if(e.getY() >= this.plotHeight -buffer.bottom) currentPoint.setLocation(currentPoint.x, this.plotHeight -buffer.bottom);
            repaint();
        }

        if(resizeDraggingMode == this.UPPERLEFTMODE){
            currentPoint = e.getPoint();
            // Corner drags store margins as fractions of the panel size; dragging the upper-left
            // handle to (80, 60) on 800 by 600 sets both proportions to 0.1.
            model.setLeftBufferProportion(1.0f*e.getX()/this.getWidth());
            model.setTopBufferProportion(1.0f * e.getY() / this.getHeight());
            repaint();
        }else if(resizeDraggingMode == this.UPPERRIGHTMODE){
            currentPoint = e.getPoint();
            // Right and bottom margins are measured from the far edge: x = 720 on an 800 pixel
            // panel gives a right proportion of 0.1.
            model.setRightBufferProportion(1.0f - 1.0f*e.getX()/this.getWidth());
            model.setTopBufferProportion(1.0f*e.getY()/this.getHeight());
            repaint();
        } else if(resizeDraggingMode == this.LOWERLEFTMODE){
            currentPoint = e.getPoint();
            model.setLeftBufferProportion(1.0f*e.getX()/this.getWidth());
            model.setBottomBufferProportion(1.0f - 1.0f*e.getY() / this.getHeight());
            repaint();
        }else if(resizeDraggingMode == this.LOWERRIGHTMODE){
            currentPoint = e.getPoint();
            model.setRightBufferProportion(1.0f-1.0f*e.getX()/this.getWidth());
            model.setBottomBufferProportion(1.0f-1.0f*e.getY()/this.getHeight());
            repaint();
        } else if(colorLegendDrag) {
            currentPoint = e.getPoint();
            // The legend corner is stored as a fraction of the panel so it moves with the panel
            // when resized.
            Point2D.Float point = new Point2D.Float(1.0f*e.getX()/getWidth(),1.0f*e.getY()/this.getHeight());
            model.setColorLegendLocationProportion(point);
            repaint();
        } else if(curveLegendDrag) {
            currentPoint = e.getPoint();
            Point2D.Float point = new Point2D.Float(1.0f*e.getX()/getWidth(),1.0f*e.getY()/this.getHeight());
            model.setCurveLegendLocationProportion(point);
            repaint();
        }
    }

    /**
     * Hover flags that make drawBackground and the legends draw thicker borders while the pointer
     * is over a drag handle.
     */
    private boolean highlightDrag = false;
    private boolean highlightColorLegend = false;
    private boolean highlightCurveLegend = false;

    /**
     * Curve-legend row rectangles keyed by group title, rebuilt on every paint and hit-tested by
     * mouseClicked.
     */
    private Map<String,Rectangle> legendRegions;

    public void mouseMoved(MouseEvent e) {

        // Hover feedback is suppressed while a corner resize is active.
        if(resizeDraggingMode!= -1){
            return;
        }

        // Clears any earlier highlight with a repaint so a border does not stay thick after the
        // pointer leaves its handle.
        if(resizeDraggingMode == -1 && highlightDrag){
            highlightDrag = false;
            repaint();
        }else if(highlightColorLegend){
            highlightColorLegend = false;
            repaint();
        }else if(highlightCurveLegend){
            highlightCurveLegend = false;
            repaint();
        }

        highlightDrag = false;
        highlightColorLegend = false;
        highlightCurveLegend = false;

        int width = this.plotWidth - buffer.left - buffer.right;
        int height = this.plotHeight - buffer.top - buffer.bottom;
        // Hover uses the same hit squares as mousePressed, so the thick border shows exactly where
        // a press would start a drag.
        if(e.getX() >= buffer.left-10 && e.getX() <= buffer.left && e.getY() >= buffer.top-10 && e.getY() <= buffer.top){
            // upper left corner
            highlightDrag = true;
            repaint();
        }else if(e.getX() >= buffer.left+width && e.getX() <= buffer.left+width+10 && e.getY() >= buffer.top-10 && e.getY() <= buffer.top){
            // upper right corner
            highlightDrag = true;
            repaint();
        }else if(e.getX() >= buffer.left-10 && e.getX() <= buffer.left && e.getY() >= buffer.top+height && e.getY() <= buffer.top+height+10){
            // lower left corner
            highlightDrag = true;
            repaint();
        }else if(e.getX() >= buffer.left+width && e.getX() <= buffer.left+width+10 && e.getY() >= buffer.top+height && e.getY() <= buffer.top+height+10){
            // lower right corner
            highlightDrag = true;
            repaint();
        } else if(e.getX() >= model.getColorLegendLocationProportion().x*getWidth()-10 && e.getX() <= model.getColorLegendLocationProportion().x*getWidth()
                && e.getY() >= model.getColorLegendLocationProportion().y*getHeight()-10 && e.getY() <= model.getColorLegendLocationProportion().y*getHeight()){
            // color legend drag
            highlightColorLegend = true;
            repaint();
        } else if(e.getX() >= model.getCurveLegendLocationProportion().x*getWidth()-10 && e.getX() <= model.getCurveLegendLocationProportion().x*getWidth()
                && e.getY() >= model.getCurveLegendLocationProportion().y*getHeight()-10 && e.getY() <= model.getCurveLegendLocationProportion().y*getHeight()){
            // curve legend drag
            highlightCurveLegend = true;
            repaint();
        }
    }

    /**
     * Returns the index of the first point found under the mouse's location, or -1 if there is none.
     *
     */
    public int getClostestPoint(MouseEvent e) {
        // Returns the first candidate design whose marker contains the click, comparing in plot
        // fractions rather than pixels.
        int x = e.getX();
        int y = e.getY();

        // Error Checking.
        if (x < this.buffer.left || x > plotWidth - this.buffer.right) {return -1;}
        // Clicks outside the graph rectangle never hit a point.
        if (y < this.buffer.top || y > plotHeight - this.buffer.bottom) {return -1;}

        // translate the screen x,y to a percentage value (used to detect clicks)
        float xPercent = (float)(x - this.buffer.left) / (float)(this.plotWidth - this.buffer.left - this.buffer.right);
        // The click becomes fractions of the graph, with y flipped so 0 is the bottom and 1 the
        // top.
        float yPercent = 1.0f - (float)(y - this.buffer.top) / (float)(this.plotHeight - this.buffer.top - this.buffer.bottom);

        // Now iterate through each point on the graph and compare the distance to the click point
        int closestIndex = -1;
        double minDistance = Double.MAX_VALUE;

        PointWithColor clickPoint = new PointWithColor(xPercent, yPercent, -1.0f);

        // Candidates are the Pareto designs in Pareto-only mode, the brushed designs normally, and
        // all included rows in highlight-brush mode.
        int[] indeces;
        if(model.isOnlyPareto()) {
            indeces = model.getDesignSpace().getParetoDesigns();
        } else if (!model.isHighlightBrush()) {
            indeces = model.getDesignSpace().getBrush();
        } else {
            indeces = model.getDesignSpace().getIncludedRows();
        }

        for(int i: indeces) {
            float xValue = model.getColumnX().getValue(i);
            float yValue = model.getColumnY().getValue(i);

            //make the values within the plot coords
            if (model.getPlotRangeX() > 0) {
                // Each value is turned into the same 0 to 1 fraction as the click; a zero range
                // puts every point at the middle, 0.5.
                xValue = (xValue - model.getMinX()) / model.getPlotRangeX();
            } else {
                xValue = .5f;
            }

            if (model.getPlotRangeY() > 0) {
                yValue = (yValue - model.getMinY()) / model.getPlotRangeY();
            } else {
                yValue = .5f;
            }

            PointWithColor currentPoint = new PointWithColor(xValue, yValue, -1.0f);

            // distance between the point and the click, in plot fractions
            double dist = currentPoint.distance(clickPoint);

            // The click selects the first point whose radius contains it.  The
            // radius is half the drawn point width, expressed as a fraction of
            // the plot size.
            float pointwidth = model.getScale(i) * .5f * model.getPointSize();

            // Half the drawn width as a fraction of each plot side; scale 1 and point size 10 on
            // an 800 by 600 panel give a hit radius of about 0.0104.
            float rangeX = pointwidth / this.plotWidth;
            float rangeY = pointwidth / this.plotHeight;
            float radius = (float)Math.sqrt(rangeX * rangeX + rangeY * rangeY);

            // The first design within its radius wins, so overlapping points resolve by candidate
            // order, not by distance.
            if (dist <= radius) {
                closestIndex = i;
                return closestIndex;
            }
        }
        return closestIndex;
    }

    /**
     * A fixed 20 by 20 filled square in one color, used as the swatch on curve legend labels.
     */
    private class ColorIcon implements Icon {
        private Color color;

        public ColorIcon(Color color) {
            this.color = color;
        }

        public int getIconHeight() {
            return 20;
        }

        public int getIconWidth() {
            return 20;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x, y, 20, 20);
        }
    }

    /**
     * Replaces the prototype whose class double-clicks instantiate for detail windows.
     */
    public void setDefaultDetailWindow(AbstractDetailWindow detailWindow) {
        this.detailWindow = detailWindow;
    }

    /**
     * Saves the ScatterPlot as a .jpeg file specified at the URI
     * @param file The location where to save the .jpeg file
     */
    public void saveScatterPlotAsJPEG(String file) {
        // Delegates the image export to SaveJComponentAsImage with the model's parent frame.
        SaveJComponentAsImage.saveComponentAsJPEG(this,model.getParentFrame(),new File(file));
    }

    public void copyToClipBoard() {
        SaveJComponentAsImage.copyComponentToClipboard(this);
    }

    /**
     * Converts the ScatterPlot's configuration (no data) and the brush preferences to an XML String.
     * The configuration can be restored with the fromString method.
     *
     * @return	A String representing the state of this object
     */
    public String toString() {
        // The configuration plus the design space's brush preferences, which fromString restores
        // through ParseHelpers.applyBrushSettings.
        Element root = getScatterPlotConfiguration();
        root.add(model.getDesignSpace().getBrushPreferenceElement());
        return root.asXML();
    }

    /**
     * Converts the ScatterPlot's configuration to an XML String together with the
     * pointer to the data of the design space.
     *
     * @return	A String representing the state of this object and the pointer to its data
     */
    public String toStringWithData() {
        // Same configuration with a data element holding the design space's pointer to its data,
        // and no brush preferences.
        Element root = getScatterPlotConfiguration();
        root.addElement("data").setText(model.getDesignSpace().getPointerToData());
        return root.asXML();
    }


    /**
     * Builds the XML element that fromString reads back, under a root named after the plot type;
     * numbers and booleans are stored as their string forms.
     */
    public Element getScatterPlotConfiguration() {
        Element root = DocumentHelper.createElement(type);

        // Each axis element holds the column title, bounds, grid count, precision and label as
        // attributes.
        Element xVariableRoot = root.addElement("xVariable");
        xVariableRoot.addAttribute("name",this.model.getColumnX().getTitle());
        xVariableRoot.addAttribute("lowerBound",this.model.getMinX()+"");
        xVariableRoot.addAttribute("upperBound",this.model.getMaxX()+"");
        xVariableRoot.addAttribute("grids",this.model.getGridCountX()+"");
        xVariableRoot.addAttribute("precisionX",this.model.getPrecisionX()+"");
        xVariableRoot.addAttribute("label",this.model.getLabelX()+"");

        Element yVariableRoot = root.addElement("yVariable");
        yVariableRoot.addAttribute("name",this.model.getColumnY().getTitle());
        yVariableRoot.addAttribute("lowerBound",this.model.getMinY()+"");
        yVariableRoot.addAttribute("upperBound",this.model.getMaxY()+"");
        yVariableRoot.addAttribute("grids",this.model.getGridCountY()+"");
        yVariableRoot.addAttribute("precisionY",this.model.getPrecisionY()+"");
        yVariableRoot.addAttribute("label",this.model.getLabelY()+"");


        root.addElement("title").setText(this.model.getTitle());
        root.addElement("labelDisplay").setText(this.model.isLabelDisplay()+"");
        root.addElement("titleSize").setText(this.model.getTitleSize()+"");
        root.addElement("xAxisLabelSize").setText(this.model.getxAxisLabelSize()+"");
        root.addElement("yAxisLabelSize").setText(this.model.getyAxisLabelSize()+"");
        root.addElement("xAxisTickSize").setText(this.model.getxAxisTickSize()+"");
        root.addElement("yAxisTickSize").setText(this.model.getyAxisTickSize()+"");
        root.addElement("gridXDisplay").setText(this.model.isGridXDisplay()+"");
        root.addElement("gridYDisplay").setText(this.model.isGridYDisplay()+"");
        root.addElement("pointSize").setText(this.model.getPointSize()+"");
        root.addElement("pareto").setText(this.model.getParetoVisibility()+"");
        root.addElement("onlyPareto").setText(this.model.isOnlyPareto()+"");
        root.addElement("shadingVariable").setText(this.model.getShadingVariable());
        root.addElement("colorMap").setText(this.model.getColormap()+"");
        // Colors are written as child elements by ParseHelpers and read back by
        // ParseHelpers.getColorElement.
        Element constantElem = root.addElement("constantColor");
        ParseHelpers.addColorElements(constantElem, this.model.getVisibleColor());
        Element excludedElem = root.addElement("excludedColor");
        ParseHelpers.addColorElements(excludedElem, this.model.getExcludedColor());
        Element backgroundElem = root.addElement("bgColor");
        ParseHelpers.addColorElements(backgroundElem, this.model.getBackgroundColor());
        Element textElem = root.addElement("textColor");
        ParseHelpers.addColorElements(textElem, this.model.getTextColor());
        Element selectionElem = root.addElement("selectionColor");
        ParseHelpers.addColorElements(selectionElem, this.model.getSelectedColor());
        Element paretoElem = root.addElement("paretoColor");
        ParseHelpers.addColorElements(paretoElem, this.model.getParetoColor());

        root.addElement("rescaleForNewDesigns").setText(this.model.isRescalePlotForNewDesigns()+"");
        root.addElement("highlightBrush").setText(this.model.isHighlightBrush()+"");
        root.addElement("textMapping").setText(this.model.getTextVariable()+"");
        root.addElement("uncertainty").setText(this.model.isUncertaintyModel()+"");
        root.addElement("annotationSize").setText(this.model.getAnnotationLabelSize()+"");
        root.addElement("annotationLineThickness").setText(this.model.getAnnotationLineThickness()+"");
        root.addElement("sortByColor").setText(this.model.isSortByColor()+"");
        Element annotationLineElem = root.addElement("annotationLineColor");
        ParseHelpers.addColorElements(annotationLineElem, this.model.getAnnotationLineColor());
        root.addElement("uncertaintyRanges").setText(this.model.isUncertaintyRanges()+"");
        root.addElement("rescaletobrush").setText(this.model.isRescaletobrush() + "");
        root.addElement("colorShadeUncertainty").setText(this.model.isColorUncertaintyRegions() + "");
        root.addElement("intersectionUncertainty").setText(this.model.isShowUncertaintyIntersectionRegion() + "");
        root.addElement("sizeVariable").setText(model.getSizeVariable());
        root.addElement("groupselectedUncertainty").setText(this.model.isShowUncertaintyGroupSelected() + "");
        root.addElement("displayCurves").setText(this.model.isDisplayCurves() + "");
        root.addElement("fontType").setText(model.getFontType() + "");

        // Legend positions and margins are saved as the same panel fractions the mouse drags
        // store, so restored layouts scale with the panel.
        root.addElement("colorLegendX").setText(this.model.getColorLegendLocationProportion().x + "");
        root.addElement("colorLegendY").setText(this.model.getColorLegendLocationProportion().y + "");
        root.addElement("curveLegendX").setText(this.model.getCurveLegendLocationProportion().x + "");
        root.addElement("curveLegendY").setText(this.model.getCurveLegendLocationProportion().y + "");
        root.addElement("legendTextSize").setText(this.model.getLegendTextSize() + "");
        root.addElement("leftBufferProportion").setText(this.model.getLeftBufferProportion() + "");
        root.addElement("bottomBufferProportion").setText(this.model.getBottomBufferProportion() + "");
        root.addElement("topBufferProportion").setText(this.model.getTopBufferProportion() + "");
        root.addElement("rightBufferProportion").setText(this.model.getRightBufferProportion() + "");
        root.addElement("xTickLabelsHorizontal").setText(this.model.isxTickLabelsHorizontal()+ "");
        root.addElement("yTickLabelsHorizontal").setText(this.model.isyTickLabelsHorizontal()+ "");

        return root;
    }

    /**
     * Reconstructs a ScatterPlot's configuration from its String rep. This can only revert a
     * ScatterPlot of THIS instance's configuration to another configuration of the SAME instance. DOES NOT load a
     * ScatterPlot of a different instance from its configuration.
     *
     * @param s	A String rep a ScatterPlot's configuration
     */
    public void fromString(String s) {
        // Applies a saved configuration to this plot's model and toolbar. Columns are found by
        // title in the current design space.
        try {
            Document d = DocumentHelper.parseText(s);
            Element root = d.getRootElement();

            Element elemX = root.element("xVariable");
            // Columns are looked up by title, so the configuration must come from a design space
            // holding columns with the same names.
            String xColumnName = elemX.attribute("name").getText();
            this.model.setColumnX(this.getModel().getDesignSpace().getColumn(xColumnName));
            float xMin = Float.parseFloat(elemX.attribute("lowerBound").getText());
            this.model.setMinX(xMin);
            float xMax = Float.parseFloat(elemX.attribute("upperBound").getText());
            this.model.setMaxX(xMax);
            // Integer settings go through Float.parseFloat first, so text such as 12.0 is accepted
            // and cut to 12.
            int xGrids = (int) Float.parseFloat(elemX.attribute("grids").getText());
            this.model.setGridCountX(xGrids);
            int xPrecision = (int) Float.parseFloat(elemX.attribute("precisionX").getText());
            this.model.setPrecisionX(xPrecision);
            String xLabel = elemX.attribute("label").getText();
            this.model.setLabelX(xLabel);

            Element elemY = root.element("yVariable");
            String yColumnName = elemY.attribute("name").getText();
            this.model.setColumnY(this.getModel().getDesignSpace().getColumn(yColumnName));
            float yMin = Float.parseFloat(elemY.attribute("lowerBound").getText());
            this.model.setMinY(yMin);
            float yMax = Float.parseFloat(elemY.attribute("upperBound").getText());
            this.model.setMaxY(yMax);
            int yGrids = (int) Float.parseFloat(elemY.attribute("grids").getText());
            this.model.setGridCountY(yGrids);
            int yPrecision = (int) Float.parseFloat(elemY.attribute("precisionY").getText());
            this.model.setPrecisionY(yPrecision);
            String yLabel = elemY.attribute("label").getText();
            this.model.setLabelY(yLabel);

            this.model.setTitle(root.element("title").getTextTrim());
            this.model.setLabelDisplay(Boolean.parseBoolean(root.element("labelDisplay").getTextTrim()));
            int titleSize = (int) Float.parseFloat(root.element("titleSize").getTextTrim());
            this.model.setTitleSize(titleSize);
            int xAxisLabelSize = (int) Float.parseFloat(root.element("xAxisLabelSize").getTextTrim());
            this.model.setxAxisLabelSize(xAxisLabelSize);
            int yAxisLabelSize = (int) Float.parseFloat(root.element("yAxisLabelSize").getTextTrim());
            this.model.setyAxisLabelSize(yAxisLabelSize);
            int xAxisTickSize = (int) Float.parseFloat(root.element("xAxisTickSize").getTextTrim());
            this.model.setxAxisTickSize(xAxisTickSize);

            int yAxisTickSize = (int) Float.parseFloat(root.element("yAxisTickSize").getTextTrim());
            this.model.setyAxisTickSize(yAxisTickSize);

            boolean gridXDisplay = Boolean.parseBoolean(root.element("gridXDisplay").getTextTrim());
            this.model.setGridXDisplay(gridXDisplay);

            boolean gridYDisplay = Boolean.parseBoolean(root.element("gridYDisplay").getTextTrim());
            this.model.setGridYDisplay(gridYDisplay);

            int pointSize = (int) Float.parseFloat(root.element("pointSize").getTextTrim());
            this.model.setPointSize(pointSize);

            boolean pareto = Boolean.parseBoolean(root.element("pareto").getTextTrim());
            this.model.setParetoVisibility(pareto);
            // Toolbar buttons are set alongside the model so their state matches the restored
            // flags.
            this.getToolbar().setParetoButton(pareto);

            boolean onlyPareto = Boolean.parseBoolean(root.element("onlyPareto").getTextTrim());
            this.model.setOnlyPareto(onlyPareto);
            this.getToolbar().setOnlyParetoButton(onlyPareto);

            this.model.setShadingVariable(root.element("shadingVariable").getTextTrim());
            int colorMap = (int) Float.parseFloat(root.element("colorMap").getTextTrim());
            this.model.setColormap(colorMap);

            this.model.setVisibleColor(ParseHelpers.getColorElement(root.element("constantColor")));
            this.model.setExcludedColor(ParseHelpers.getColorElement(root.element("excludedColor")));
            this.model.setBackgroundColor(ParseHelpers.getColorElement(root.element("bgColor")));
            this.model.setTextColor(ParseHelpers.getColorElement(root.element("textColor")));
            this.model.setSelectedColor(ParseHelpers.getColorElement(root.element("selectionColor")));
            this.model.setParetoColor(ParseHelpers.getColorElement(root.element("paretoColor")));

            boolean rescaleForNewDesigns = Boolean.parseBoolean(root.element("rescaleForNewDesigns").getTextTrim());
            this.model.setRescalePlotForNewDesigns(rescaleForNewDesigns);

            boolean highlightBrush = Boolean.parseBoolean(root.element("highlightBrush").getTextTrim());
            this.model.setHighlightBrush(highlightBrush);
            this.getToolbar().setHighlightBrushButton(highlightBrush);

            boolean sortByColor = Boolean.parseBoolean(root.element("sortByColor").getTextTrim());
            this.model.setSortByColor(sortByColor);

            this.model.setTextVariable(root.element("textMapping").getTextTrim());

            boolean feasibilityDisplay = Boolean.parseBoolean(root.element("uncertainty").getTextTrim());
            this.model.setUncertaintyModel(feasibilityDisplay);
            this.getToolbar().setFeasibilityButton(feasibilityDisplay);

            int annotationSize = (int) Float.parseFloat(root.element("annotationSize").getTextTrim());
            this.model.setAnnotationLabelSize(annotationSize);


            int annotationLinethickness = (int) Float.parseFloat(root.element("annotationLineThickness").getTextTrim());
            this.model.setAnnotationLineThickness(annotationLinethickness);
            this.model.setAnnotationLineColor(ParseHelpers.getColorElement(root.element("annotationLineColor")));

            boolean uncertaintyRanges = Boolean.parseBoolean(root.element("uncertaintyRanges").getTextTrim());
            this.model.setUncertaintyRanges(uncertaintyRanges);
            this.getToolbar().setUncetaintyRangeButton(uncertaintyRanges);


            // Each later setting sits in its own try: dom4j returns null for a missing element,
            // the resulting exception is printed, and that setting keeps its current value.
            try{
                boolean rescaletobrush = Boolean.parseBoolean(root.element("rescaletobrush").getTextTrim());
                this.model.setRescaletobrush(rescaletobrush);
            } catch (Exception e){
                e.printStackTrace();
            }

            try{
                boolean colorShadeUncertainty = Boolean.parseBoolean(root.element("colorShadeUncertainty").getTextTrim());
                this.model.setColorUncertaintyRegions(colorShadeUncertainty);
            } catch (Exception e){
                e.printStackTrace();
            }

            try{
                boolean intersectionUncertainty = Boolean.parseBoolean(root.element("intersectionUncertainty").getTextTrim());
                this.model.setShowUncertaintyIntersectionRegion(intersectionUncertainty);
            } catch (Exception e){
                e.printStackTrace();
            }

            try{
                model.setSizeVariable(root.element("sizeVariable").getTextTrim());
            } catch (Exception e){
                e.printStackTrace();
            }


            try{
                boolean intersectionGroupSelected = Boolean.parseBoolean(root.element("groupselectedUncertainty").getTextTrim());
                this.model.setShowUncertaintyGroupSelected(intersectionGroupSelected);
            } catch (Exception e){
                e.printStackTrace();
            }

            try {
	            boolean displayCurves = Boolean.parseBoolean(root.element("displayCurves").getTextTrim());
    	        this.model.setDisplayCurves(displayCurves);
        	    this.getToolbar().setDisplayCurves(displayCurves);
            } catch (Exception e){
	    	e.printStackTrace();
   	    }

   	    try {
                String fontType = root.element("fontType").getTextTrim();
                this.model.setFontType(fontType);
            } catch (Exception e){
    	    	e.printStackTrace();
            }

            // Both legend positions share one try, so a missing curve-legend entry leaves the
            // color legend restored but the curve legend unchanged.
            try{
                float colorLegendX = Float.parseFloat(root.element("colorLegendX").getTextTrim());
                float colorLegendY = Float.parseFloat(root.element("colorLegendY").getTextTrim());
                model.setColorLegendLocationProportion(new Point2D.Float(colorLegendX,colorLegendY));

                float curveLegendX = Float.parseFloat(root.element("curveLegendX").getTextTrim());
                float curveLegendY = Float.parseFloat(root.element("curveLegendY").getTextTrim());
                model.setCurveLegendLocationProportion(new Point2D.Float(curveLegendX,curveLegendY));
            } catch (Exception e){
                e.printStackTrace();
            }

            try {
                String legendTextSizeStr = root.element("legendTextSize").getTextTrim();
                model.setLegendTextSize(Integer.parseInt(legendTextSizeStr));
            } catch (Exception e){
                e.printStackTrace();
            }

            // Margins are applied in order inside one try; a missing entry stops the ones after
            // it.
            try {
                float leftBufferProportion = Float.parseFloat(root.element("leftBufferProportion").getTextTrim());
                model.setLeftBufferProportion(leftBufferProportion);

                float bottomBufferProportion = Float.parseFloat(root.element("bottomBufferProportion").getTextTrim());
                model.setBottomBufferProportion(bottomBufferProportion);

                float topBufferProportion = Float.parseFloat(root.element("topBufferProportion").getTextTrim());
                model.setTopBufferProportion(topBufferProportion);

                float rightBufferProportion = Float.parseFloat(root.element("rightBufferProportion").getTextTrim());
                model.setRightBufferProportion(rightBufferProportion);
            } catch (Exception e){
                e.printStackTrace();
            }
            try {
                boolean xTickLabelsHorizontal = Boolean.parseBoolean(root.element("xTickLabelsHorizontal").getTextTrim());
                model.setxTickLabelsHorizontal(xTickLabelsHorizontal);
                boolean yTickLabelsHorizontal = Boolean.parseBoolean(root.element("yTickLabelsHorizontal").getTextTrim());
                model.setyTickLabelsHorizontal(yTickLabelsHorizontal);
            } catch (Exception e){
                e.printStackTrace();
            }



            // Sets the values on the mapping panel but doesn't save it to the model, because it should already be saved from the model.
            this.mappingPanel.setMappingPaneltoModel();
            // Swing repaints asynchronously, so the brush settings applied next are already in
            // place when the plot redraws.
            repaint();
            
            ParseHelpers.applyBrushSettings(this.model.getDesignSpace(), root);
        } catch (Exception e) {
            // A failure in the required settings stops the restore there, and settings applied
            // before the failure stay in effect.
            e.printStackTrace();
        }
    }

    // prints the plot
    public void printPlot() {
        // getLocationOnScreen needs the panel to be showing, and its screen position is passed to
        // the print helper along with a title built from the data name.
        Point point = this.getLocationOnScreen();
        PrintComponent.print(this, "Scatter Plot : " + this.model.getDesignSpace().getPointerToDataName(), point.x, point.y);
        
    }

    public void updateLegendPanel() {

    }

    public ScatterPlotMappingPanel getMappingPanel() {
        return mappingPanel;
    }

    // use this method to plot special drawing routines
    public void specialDrawingRoutines(Graphics2D g) {

    }

    /**
     * Sets the shading variable, updates the mapping panel to match the model, and repaints.
     */
    public void setColorVariableAndSelectionBox(String columnNameAtsv_name) {

        this.model.setShadingVariable(columnNameAtsv_name);
        this.mappingPanel.setMappingPaneltoModel();

        this.repaint();
    }

    public void customAddDesignOperation() {

    }

    public void plotMappingChanged() {

    }

    /**
     * Only stores the flag; the arrow shows up on the next paint.
     */
    public void showPreferenceDirectionArrow(boolean flag) {
        isPreferenceArrowVisable = flag;
    }

    /**
     * Draws a circle in the middle of the graph with an arrow from its center toward the
     * preference direction formed by the model's x and y preference weights.
     */
    public void renderPreferenceDirectionArrow(Graphics2D g2d) {
        Point graphAnchor = this.graphAnchor;
        Dimension graphDimension = this.graphDimension;

        BasicStroke solidBold = new BasicStroke(2.0f);

        int XCenter = graphAnchor.x + graphDimension.width / 2;
        int YCenter = graphAnchor.y + graphDimension.height / 2;
        // Both diameters come from the graph height, so the dial stays a circle one eighth of the
        // height across.
        double width = graphDimension.height / 8.0;
        double height = graphDimension.height / 8.0;

        int XovalCorner = (int) (XCenter - (width / 2.0));
        int YovalCorner = (int) (YCenter - (height / 2.0));

        g2d.setColor(Color.BLACK);
        g2d.setStroke(solidBold);
        g2d.drawOval(XovalCorner, YovalCorner, (int) width, (int) height);

        double Xweight = model.getXPreference();
        double Yweight = model.getYPreference();

        float XPlotRange = model.getPlotRangeX();
        float YPlotRange = model.getPlotRangeY();

        float XColumnRange = model.getColumnRangeX();
        float YColumnRange = model.getColumnRangeY();

        // Positions are xcurrent, ycurrent
        int X_line_start_position = XCenter;
        int Y_line_start_position = YCenter;

        // Positions are xcurrent + x_component, ycurrent - y_component
        // Therefore, we need to calculate radius and angle from the x and y components
        int X_line_end_position;
        int Y_line_end_position;

        // With both weights zero the arrow has no length and collapses to its center point.
        if (Xweight == 0 && Yweight == 0) {
            X_line_end_position = X_line_start_position;
            Y_line_end_position = Y_line_start_position;
        } else {
            // Weights are scaled by plot range over column range on each axis, so the arrow
            // follows the zoomed view; the angle is measured counterclockwise, so sine is
            // subtracted for screen y.
            double preferenceAngle = Math.atan2(Yweight * YPlotRange / YColumnRange, Xweight * XPlotRange / XColumnRange);
            X_line_end_position = (int) (XCenter + (Math.cos(preferenceAngle) * (width / 2.0)));
            Y_line_end_position = (int) (YCenter - (Math.sin(preferenceAngle) * (height / 2.0)));
        }

        // The arrowhead points from the center to the end point on the circle, built with 7 as the
        // Arrow size argument.
        Arrow arrow = new Arrow(new DoubleVector(XCenter, YCenter),
                new DoubleVector(X_line_end_position, Y_line_end_position), 7);


        // The head is filled and the shaft drawn in the 2 pixel black stroke set above.
        g2d.fillPolygon(arrow);
        g2d.drawLine(XCenter, YCenter, X_line_end_position, Y_line_end_position);
    }

}
