/*
 * Draws a carpet plot of a design space inside a Swing panel and turns mouse gestures into changes
 * to the shared CarpetPlotModel. paintComponent works out pixel margins from the model's buffer
 * proportions, then draws in a fixed order: background and grid, titles and tick labels, the
 * RBF-derived carpet lines, point layers, the rubber band, contours, annotations and the floating
 * color legend. The mouse handlers read the margins and plot size that the last paint stored in
 * fields, together with the anchor and drag flags they share, so every hit test depends on the
 * most recent paint. getCarpetPlotConfiguration and fromString write and read the plot settings as
 * dom4j XML, and fromString also pushes the restored state into the toolbar and mapping panel.
 */
package nddv.carpetplot;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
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
import nddv.rbf.RBFSurrogateCalculation;
import nddv.rbf.RBFSurrogateModel;
import nddv.regression.Curve;
import nddv.scatter.wizard.FitChoicePanel;
import nddv.scatter.wizard.SplinePropertiesPanel;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/** CarpetPlot
 * 
 * This class is the controller and viewer for the model and represents
 * the main graph panel.
 *
 */

public class CarpetPlot extends JPanel implements MouseListener, MouseMotionListener{

	/** The carpet plot model for the plot. */
	protected CarpetPlotModel model;
	/**
	 * Built in the constructor with a reference to this plot; fromString pushes restored flags
	 * into its buttons, and the Modify dialog is centered on it.
	 */
	private CarpetPlotToolbar toolbar;
	/**
	 * Pixel margins around the graph area, replaced on every paint. The mouse handlers and the
	 * point mapping calls read it, so until the first paint they see the initial 50-pixel margins.
	 */
	protected Insets buffer = new Insets(50,50,50,50);

	/**
	 * Component size minus the Swing insets, computed in paintComponent; the mouse handlers use
	 * them to find the right and bottom graph edges, so they are 0 before the first paint.
	 */
	protected int plotWidth, plotHeight;

	/**
	 * Serves as a prototype: a double click builds a fresh instance of this object's class by
	 * reflection, so any window set here needs an accessible no-argument constructor.
	 */
	public AbstractDetailWindow detailWindow = SessionObjects.defaultDetailedWindow;

	/** List point options */
	public static final String CIRCLE = "Circle";
	/**
	 * renderPoints compares the shape argument with == against these constants, so callers must
	 * pass the constants themselves; an equal string built at run time matches no branch and draws
	 * no shape.
	 */
	public static final String CROSS = "Cross";
	public static final String HOLLOWCIRCLE = "HollowCircle";

	/** Mapping panel */
	private CarpetPlotMappingPanel mappingPanel;

	/**
	 * Name of the root element written by getCarpetPlotConfiguration.
	 */
	public static final String REGULARPLOT = "carpetplot";
	public static final String BINNEDPLOT = "binnedcarpetplot";

	/**
	 * Top-left pixel corner and pixel size of the graph area, both set on each paint;
	 * renderPreferenceDirectionArrow and the point mapping calls read them, so they are null
	 * before the first paint.
	 */
	protected Point graphAnchor;
	protected Dimension graphDimension;

	protected boolean isPreferenceArrowVisable = false;

	/**
	 * Static, so it is shared by every CarpetPlot in the program. Example: three visible circle
	 * groups of symbol size 8 are drawn at sizes 8, 12 and 16, each ring around the previous one.
	 */
	private static int circularAnnotationGroups = 0;//This value is used to increase the size of the shaded circular annotations so that they always appear with
	//a circle in the center.

	/** Contains the annotation group title and the legend region of that group */
	private Map<String, Rectangle> legendRegions;

	/** Whether plot edges are highlighted while hovering a resize corner */
	private boolean highlightDrag = false;
	/** Whether color legend is highlighted while hovering its drag handle */
	private boolean highlightColorLegend = false;
	/** Whether curve legend is highlighted while hovering its drag handle */
	private boolean highlightCurveLegend = false;

	/** Carpet plot constructor.
	 * 
	 * @param model
	 */
	public CarpetPlot(CarpetPlotModel model) {
		// The model is stored first because the mapping panel and toolbar receive this plot and
		// are created afterwards; the plot listens to its own mouse events, as it implements both
		// listener interfaces.
		this.model = model;
		// Title-to-rectangle map for legend entries; addAnnotationGroupToLegend fills it,
		// displayAnnotationGroups clears it on each paint, and mouseClicked hit-tests it.
		legendRegions = new HashMap<String, Rectangle>();
		setPreferredSize(new Dimension(800, 600));
		addMouseListener(this);
		addMouseMotionListener(this);
		mappingPanel = new CarpetPlotMappingPanel(this);		
		toolbar = new CarpetPlotToolbar(this);
	}

	/** Get carpet plot model.
	 * 
	 * @return The carpet plot model.
	 */
	public CarpetPlotModel getModel() {
		return model;
	}

	/** Get default brushing window.
	 * 
	 * @return Default detail window.
	 */
	public AbstractDetailWindow getDefaultDetailWindow() {
		return detailWindow;
	}

	/** Get plot toolbar
	 * 
	 * @return The carpet plot toolbar.
	 */
	public CarpetPlotToolbar getToolbar() {
		return toolbar;
	}

	/** Set plot toolbar
	 * 
	 * @param toolbar The carpet plot toolbar.
	 */
	public void setToolbar(CarpetPlotToolbar toolbar) {
		this.toolbar = toolbar;
	}

	/**
	 * Hook for recalculating which points can be highlighted. Does nothing here.
	 */
	public void recalculateBrush() {
	}

	/** Paints the carpet plot.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;

		// The axis title, Y label and legend labels are added as child components during painting,
		// so clearing the children first keeps each repaint from stacking duplicates.
		removeAll();

		super.paintComponent(g2d);
		RenderingHints rh = new RenderingHints(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// setRenderingHints replaces the whole hint set, leaving only antialiasing on.
		g2d.setRenderingHints(rh);

		DesignSpace ds = model.getDesignSpace();
		// Without a design space only the cleared background is drawn; returning here keeps every
		// later model column call from running.
		if(ds == null)
			return;

		Dimension size = getSize();

		// Draw background
		g.setColor(model.getBackgroundColor());
		g.fillRect(0, 0, size.width, size.height);

		// Stored in fields because the mouse handlers use them between paints.
		plotWidth = size.width-getInsets().left-getInsets().right;
		plotHeight= size.height-getInsets().top-getInsets().bottom;

		// Default margins in pixels: x1offset and x2offset compete for the bottom margin, yoffset
		// becomes the left margin, rightyoffset the right and topoffset the top.
		int x1offset= 50, x2offset=50, yoffset=100, rightyoffset = 50, topoffset = 100;

		// A positive proportion replaces a default with that fraction of the component size; zero
		// or less keeps the default. Example: a bottom proportion of 0.15 on a 600-pixel height
		// gives x1offset 90. x2offset, set from the left proportion, only enters the bottom margin
		// below as the second candidate.
		if(model.getLeftBufferProportion() > 0) {
			x2offset = (int) (model.getLeftBufferProportion() * size.width);
		}
		if(model.getBottomBufferProportion() > 0) {
			x1offset = (int) (model.getBottomBufferProportion() * size.height);
		}

		if(model.getTopBufferProportion() > 0) {
			topoffset = (int) (model.getTopBufferProportion() * size.height);
		}

		if(model.getRightBufferProportion() > 0) {
			rightyoffset = (int) (model.getRightBufferProportion() * size.width);
		}

		// Extra room for column type 7 or rotated tick labels
		if(model.getColumnX1().getType() == Column.DATETIME) {
			x1offset+=50;
		}
		else if(!model.isxTickLabelsHorizontal()){
			x1offset += 25;
		}

		if(model.getColumnX2().getType() == Column.DATETIME) {
			x2offset+=50;
		}
		else if(!model.isxTickLabelsHorizontal()){
			x2offset += 25;
		}
		
	
		// Extra room for column type 7 or non-numerical Y labels
		if(model.getColumnY().getType() == Column.DATETIME) {
			// A Y column of type 7 widens the left margin by 100 pixels, and any other
			// non-numerical Y by 50, to fit text tick labels.
			yoffset+=100;
		}
		else if(!model.getColumnY().isNumericalColumn()) {
			yoffset+=50;
		}

		// Create buffer
		if(model.isLabelDisplay()) {
			// Insets take top, left, bottom, right; the bottom is the smaller of the two X
			// offsets. With labels hidden the graph fills the panel except a 2-pixel rim.
			buffer = new Insets(topoffset, yoffset, Math.min(x1offset, x2offset), rightyoffset);
		}
		else {
			buffer = new Insets(2, 2, 2,2);
		}

		// Example: an 800x600 panel with no insets and all defaults has margins top 100, left 100,
		// bottom 50, right 50, which leaves a 650x450 graph anchored at (100,100).
		graphAnchor = new Point(buffer.left,buffer.top);
		int graphWidth = plotWidth - (buffer.left + buffer.right);
		int graphHeight= plotHeight - (buffer.top + buffer.bottom);
		graphDimension = new Dimension(graphWidth,graphHeight);

		int pointSize = model.getPointSize();
		float alpha = model.getAlpha();

		// Drawn first so that grid lines and the border sit beneath everything else.
		drawBackground(g2d, graphWidth, graphHeight);

		//Rescale the plot if required
		if(model.isRescaletobrush()) {
			// Runs before titles and tick labels so that they and the point mapping use the
			// rescaled bounds.
			model.rescalePlotToBrushScale();
		}

		// Set titles and ticks
		if (model.isLabelDisplay()) {
			setTitles(g, plotHeight,plotWidth, graphWidth, graphHeight);
			// A numerical Y column gets evenly spaced numbers; any other Y column gets its list
			// values at integer positions.
			if(model.getColumnY().isNumericalColumn()) {
				setYTickLabels(g, graphHeight, graphWidth, buffer);
			}
			else {
				setYTickLabelsEnum(g, graphHeight, graphWidth, buffer);
			}
		}

		// Carpet lines go down before any points so the points are painted on top of them.
		renderCarpetLines(g);
		// Each call maps designs to pixel points using the margins and graph size just computed.
		Set includedPoints = model.getIncludedPoints(buffer,graphDimension);
		Set excludedPoints = model.getAllPoints(buffer, graphDimension);
		Set selectedPoints = model.getSelectedPoints(buffer,graphDimension);

		// Excluded points are all points that are not included
		excludedPoints.removeAll(includedPoints);

		// If highlight brush, show excluded points
		if(model.isHighlightBrush()) {
			// Excluded points are painted before all other layers so brushed points cover them.
			renderPoints(g2d, excludedPoints, model.getExcludedColor(), pointSize,alpha, CIRCLE);
		}

		Set groupSelectedPoints = model.getGroupSelectedPoints(buffer, graphDimension);
		Set brushedbyPoints;

		// Brushed-by coloring replaces the included layer instead of adding to it.
		if(model.getBrushedByColor()){
			brushedbyPoints = model.getBrushedByPoints(buffer,graphDimension);
			renderPoints(g2d,brushedbyPoints,model.getVisibleColor(),pointSize,alpha,CIRCLE);
		}
		else{
			renderPoints(g2d, includedPoints, model.getVisibleColor(), pointSize,alpha, CIRCLE);
		}

		// Draw the list of points on the Pareto frontier
		if(model.getParetoVisibility()) {
			Set paretoPoints = model.getParetoPoints(buffer,graphDimension);
			// Pareto crosses are 2 pixels larger and their alpha is raised to 0.2 + 0.8 * alpha,
			// so they never drop below 0.2; example: alpha 0.5 gives 0.6.
			renderPoints(g2d, paretoPoints, model.getParetoColor(), pointSize + 2, 0.2f+0.8f*alpha, CROSS);
		}

		// Draw custom plotted points
		Set customPoints = model.getCustomPoints(buffer,graphDimension);
		// Custom points use the selection color and are 2 pixels larger than ordinary points.
		renderPoints(g2d,customPoints,model.getSelectedColor(),pointSize+2, alpha, CIRCLE);

		// Draw the list of points in the group selection
		renderPoints(g2d, groupSelectedPoints, model.getSelectedColor(), pointSize+0, 0.2f+0.8f*alpha, HOLLOWCIRCLE);

		// Draw rubber band
		if(anchorPoint != null && currentPoint != null) {

			// Taking the minimum corner and absolute extents lets the band be dragged in any
			// direction. Example: anchor (300,200) and current (250,260) give a box at (250,200),
			// 50 wide and 60 high.
			int x = Math.min(anchorPoint.x, currentPoint.x);
			int width = Math.abs(anchorPoint.x - currentPoint.x);

			int y = Math.min(anchorPoint.y, currentPoint.y);
			int height= Math.abs(anchorPoint.y - currentPoint.y);

			g2d.setStroke(new BasicStroke(1));
			g2d.setColor(Color.BLACK);
			g.drawRect(x, y, width, height);
		}

		// Draw contours
		drawContours(g, graphWidth, graphHeight);

		// Draw the selected point that is bold and large
		renderPoints(g2d, selectedPoints, model.getSelectedColor(), pointSize+5, 1f, CIRCLE);

		// Annotations come after the points so their symbols and lines stay visible over dense
		// data.
		displayAnnotationGroups(g,g2d,graphWidth,graphHeight);

		// The legend is painted after the plot contents so it floats above them.
		if (model.isDisplayFloatingLegend()){
			displayColorLegend(g);
		}

		// Overridable hook that runs last, so anything a subclass draws there lies on top of the
		// whole plot.
		specialDrawingRoutines(g2d);
	}

	/** Display a floating legend for color mapping.
	 * 
	 * @param g Graphics content.
	 */
	private void displayColorLegend(Graphics g) {

		Graphics2D g2d = (Graphics2D)g;

		Dimension size = getSize();

		// -1 when the shading variable names no column, as it does for preference or brushed-by
		// shading.
		int index = model.getDesignSpace().getColumnWithTitle(model.getShadingVariable());

		// "Preference Shading" is a fixed name that the model uses as its shading variable in
		// place of a column title.
		boolean prefShading = model.getShadingVariable().equals("Preference Shading");

		boolean brushedbyShading = model.getBrushedByColor();

		// Scatter-matrix plots never show this legend.
		if (model.isScattermatrix()){
			return;
		}

		if(index != -1 || prefShading || brushedbyShading) {
			g.setClip(null); //This is required to reset the paint if the clip was used on the underlying graphics port

			// A column with more than 7 list values gets a continuous gradient legend and one with
			// 7 or fewer gets discrete boxes. Without a column the legend is continuous, so the
			// discrete branch is only reached with a valid column index.
			boolean continuous = index != -1 ? model.getDesignSpace().getColumn(index).getListValues().length > 7 : prefShading || brushedbyShading;

			if(continuous) {
				int legendWidth = 60;

				// Height grows with the legend text size; example: size 12 gives 125 + 24 + 4 =
				// 153 pixels.
				int legendHeight = 125 + model.getLegendTextSize()*2 + 4;
				// A 3-pixel border marks the legend while the mouse hovers its drag handle.
				if(highlightColorLegend)
					g2d.setStroke(new BasicStroke(3));
				else
					g2d.setStroke(new BasicStroke(1));
				
				// The top-left corner is stored as a fraction of the panel size; example: (0.85,
				// 0.1) on an 800x600 panel puts it at (680, 60).
				Point leftCornerLegend = new Point((int)(model.getColorLegendLocationProportion().x * size.width), (int)(model.getColorLegendLocationProportion().y * size.height));
				g.setColor(model.getBackgroundColor());
				g.fillRect(leftCornerLegend.x, leftCornerLegend.y, legendWidth, legendHeight);
				g.setColor(model.getTextColor());
				g.drawRect(leftCornerLegend.x, leftCornerLegend.y, legendWidth, legendHeight);
				g2d.setStroke(new BasicStroke(1));
				g.setColor(Color.LIGHT_GRAY);
				int radius = 10;
				// The grey ring is the drag handle; drawn at offset -10 with size 10, it fills the
				// same 10x10 square up and left of the corner that mousePressed and mouseMoved
				// test.
				g.drawOval(leftCornerLegend.x - radius/2-5, leftCornerLegend.y - radius/2-5, radius, radius);
				// ColorLegend provides the minimum, maximum and title labels for the current
				// colormap and colors.
				ColorLegend legend = new ColorLegend(model, model.getColormap(), model.getBackgroundColor(), model.getTextColor());

				Font font = new Font(model.getFontType(), Font.PLAIN, model.getLegendTextSize());
				JLabel minLabel = legend.getMinLabel();
				minLabel.setFont(font);
				JLabel legendLabel = legend.getLegendLabel();
				legendLabel.setFont(font);
				JLabel maxLabel = legend.getMaxLabel();
				maxLabel.setFont(font);
				// The title label is drawn rotated so it runs vertically down the middle of the
				// box.
				legendLabel.setUI(new VerticalLabelUI(false));

				// Maximum at the top, minimum at the bottom, the vertical title in between.
				minLabel.setBounds(leftCornerLegend.x + 5, leftCornerLegend.y + legendHeight - 20, legendWidth - 10, 15);
				legendLabel.setBounds(leftCornerLegend.x + legendWidth/2-10, leftCornerLegend.y + 10, 20, legendHeight - 20);
				maxLabel.setBounds(leftCornerLegend.x + 2, leftCornerLegend.y + 5, legendWidth - 10, 15);

				// Added as children so the next paint's removeAll takes them away again.
				add(minLabel);
				add(legendLabel);
				add(maxLabel);
			}
			else{
				Column c = model.getDesignSpace().getColumn(index);
				String values[] ;
				values = c.getListValues();

				// Determine longest word
				int maxLength = 0;

				Font font = new Font(model.getFontType(), Font.PLAIN,model.getLegendTextSize());

				// Measures at most the first 10 characters because the labels below are cut to the
				// same length.
				for(String v:values) {
					maxLength = Math.max(maxLength,
							g2d.getFontMetrics(font).stringWidth(
									v.substring(0, Math.min(v.length(), 10))));
				}

				Point leftCornerLegend = new Point((int)(model.getColorLegendLocationProportion().x * size.width), (int)(model.getColorLegendLocationProportion().y * size.height));

				if(highlightColorLegend)
					g2d.setStroke(new BasicStroke(3));
				else
					g2d.setStroke(new BasicStroke(1));

				g.setColor(model.getBackgroundColor());
				// The box is 40 pixels wider than the longest label and gives each value a
				// 20-pixel row; example: 4 values make it 90 pixels tall.
				g.fillRect(leftCornerLegend.x, leftCornerLegend.y, maxLength+40, values.length*20 + 10);
				g.setColor(model.getTextColor());
				g.drawRect(leftCornerLegend.x, leftCornerLegend.y, maxLength + 40, values.length*20 + 10);

				g2d.setStroke(new BasicStroke(1));
				g.setColor(Color.LIGHT_GRAY);
				int radius = 10;
				g.drawOval(leftCornerLegend.x - radius/2-5, leftCornerLegend.y - radius/2-5, radius, radius);

				for(int i=0; i<values.length; i++) {
					JLabel colorBox = new JLabel();
					// Rows fill from the bottom: value i sits in row length - i - 1, so the first
					// list value ends at the bottom and the last at the top.
					colorBox.setBounds(leftCornerLegend.x + 10, leftCornerLegend.y + 10 + 20*(values.length - i - 1), 10, 10);
					// By default a value's color position is its index fraction; numerical columns
					// instead use the value's place between the first and last values. Example:
					// values 0, 1, 10 give positions 0, 0.1, 1 instead of 0, 0.5, 1.
					float value = 1.0f*i/(values.length-1);
					if(model.getDesignSpace().getColumn(index).isNumericalColumn()) {
						value = (Float.parseFloat(values[i])-Float.parseFloat(values[0]))/(Float.parseFloat(values[values.length-1])-Float.parseFloat(values[0]));
					}
					Color color = ColorGradientPanel.getColor(model.getColormap(), value);
					colorBox.setBackground(color);
					colorBox.setForeground(color);
					colorBox.setOpaque(true);
					add(colorBox);

					JLabel label = new JLabel(values[i].substring(0, Math.min(values[i].length(), 10)));
					label.setFont(font);
					label.setForeground(model.getTextColor());
					label.setHorizontalTextPosition(SwingConstants.CENTER);
					// Labels start 30 pixels in from the left edge, to the right of their color
					// boxes.
					label.setBounds(leftCornerLegend.x + 30, leftCornerLegend.y + 5 + 20*(values.length - i - 1), maxLength + 10, 20);

					add(label);				
				}

			}

		}
	}

	/** Draw the annotation groups on the carpet plot
	 * 
	 * @param g Graphics content.
	 * @param g2d Graphics2D content.
	 * @param graphWidth Graph width.
	 * @param graphHeight Graph height.
	 * @return The current spline index.
	 */
	private int displayAnnotationGroups(Graphics g, Graphics2D g2d, int graphWidth, int graphHeight) {
		// Every group is visited each paint; hidden groups are skipped inside the loop.
		Vector<AnnotationGroup> anGroups = model.getDesignSpace().getAnnotationHelper().getAnnotationGroups();
		// Reset before each pass so circle sizes do not keep growing over repeated repaints.
		circularAnnotationGroups = 0;
		int currentSplineIndex = 0;

		legendRegions.clear();

		// Counts visible groups that have a fit method; example: three such groups at legend text
		// size 12 give a height of 3 * 18 + 20 = 74.
		int numberofCurves = 0;
		for(AnnotationGroup group : anGroups) {
			if(group.isVisibility() && group.getFitMethod() != AnnotationGroup.NOFIT)
				numberofCurves++;
		}

		Dimension size = getSize();
		int legendWidth = 150;
		int legendHeight = numberofCurves*(3*model.getLegendTextSize()/2) + 20;
		Point upperRightCorner = new Point((int)(model.getCurveLegendLocationProportion().x * size.width), (int)(model.getCurveLegendLocationProportion().y * size.height));
		if(numberofCurves > 0 && !model.isScattermatrix()) {
			g2d.setStroke(new BasicStroke(highlightCurveLegend ? 3 : 1));
			g.setColor(model.getBackgroundColor());
			g.fillRect(upperRightCorner.x, upperRightCorner.y, legendWidth, legendHeight);
			g.setColor(model.getTextColor());
			g.drawRect(upperRightCorner.x, upperRightCorner.y, legendWidth, legendHeight);
			g2d.setStroke(new BasicStroke(1));
			g.setColor(Color.LIGHT_GRAY);
			g.drawOval(upperRightCorner.x - 10, upperRightCorner.y - 10, 10, 10);
		}

		for(AnnotationGroup group : anGroups) {
			if(group.isVisibility() == false) {
				continue;
			}
			if(group.getFitMethod() != AnnotationGroup.NOFIT) {
				addAnnotationGroupToLegend(g, group, currentSplineIndex++, upperRightCorner.x, upperRightCorner.y);
			}
			int symbol = group.getSymbol();
			int labelSize = model.getAnnotationLabelSize();
			boolean labelVisibility = group.isLabelVisibility();
			Color color = group.getColor();
			boolean filled = group.isFilled();
			g.setColor(color);
			g.setFont(new Font(model.getFontType(), Font.PLAIN, labelSize));
			Vector<Annotation> annotations = group.getAnnotations();
			// Pixel position of the previous in-plot annotation in this group; -1 means none yet,
			// so the first point draws no segment.
			int[] splinePosition = new int[2];
			splinePosition[0] = -1;
			splinePosition[1] = -1;

			for(int j = 0; j < annotations.size(); j++) {
				Annotation annotation = annotations.get(j);
				int index = annotation.getIndex();
				String label = annotation.getAnnotation();
				// Annotation indices are 1-based, hence the subtraction; the point is mapped with
				// the combined X12 column and Y.
				CarpetPointWithColor point = new CarpetPointWithColor(model.getColumnX12().getValue(index - 1), model.getColumnY().getValue(index - 1), -1, buffer, graphDimension, model);
				int xPosition = (int)point.x;
				int yPosition = (int)point.y;
				g2d.setStroke(new BasicStroke(2));

				// A marker is drawn only with annotations switched on, the point inside the graph,
				// and, for groups with a regression, only while curves are displayed.
				if(model.isAnnotationVisibility() && point.isWithinPlot() && (!group.hasRegression() || group.hasRegression() && model.isDisplayCurves())) {
					renderAnnotations(g, xPosition, yPosition, label, symbol, filled, group.getSymbolSize(), labelVisibility);
				}

				// Draw line if required
				if(!group.hasRegression() && point.isWithinPlot()) {
					// Points outside the graph neither draw a segment nor update the previous
					// position, so the polyline jumps from the last inside point straight to the
					// next inside point.
					boolean lineVisible = group.isLineVisibility();
					// Arrow visibility 2 puts an arrowhead on every segment, 1 only on the segment
					// into the last annotation.
					boolean arrowVisible = (group.getArrowVisibility() == AnnotationGroup.ALLARROWS || group.getArrowVisibility() == AnnotationGroup.LASTARROW && j == annotations.size() - 1);

					g.setColor(color);

					if(lineVisible && splinePosition[0] != -1 && splinePosition[1] != -1 && model.isAnnotationVisibility()) {
						g2d.setStroke(new BasicStroke(model.getAnnotationLineThickness()));
						g.drawLine(xPosition, yPosition, splinePosition[0], splinePosition[1]);
					}

					if(lineVisible && arrowVisible && splinePosition[0] != -1 && splinePosition[1] != -1) {
						// The arrow points from the previous annotation to the current one.
						g.fillPolygon(new Arrow(new DoubleVector(splinePosition[0],splinePosition[1]), new DoubleVector(xPosition,yPosition)));
					}
					splinePosition[0] = xPosition;
					splinePosition[1] = yPosition;
				}
			}
			if(symbol == AnnotationGroup.CIRCLESYMBOL) { //circle symbol: increase the size of the circle so that it includes the point region in middle.
				// The counter grows after the group has been drawn, so the group itself uses the
				// old size and only later circle groups are enlarged.
				circularAnnotationGroups = circularAnnotationGroups + 4;
			}
		}

		return currentSplineIndex;
	}

	/**Draw contour lines in the plot
	 * 
	 * @param g The Graphics content.
	 * @param graphWidth The graph width.
	 * @param graphHeight The graph height.
	 */
	private void drawContours(Graphics g, int graphWidth, int graphHeight){
		// Contours share the curve display switch with the carpet lines.
		if (!model.isDisplayCurves()) return;
		Graphics2D g2d = (Graphics2D)g;
		g.setFont(new Font(model.getFontType(), Font.BOLD, model.getxAxisLabelSize()));
		try{
			// Each contour entry of the design space, keyed by column title, builds its own
			// triangulation.
			for (String title : model.getDesignSpace().getContours().keySet()){
				Column col = model.getDesignSpace().getColumn(title);

				// Every design becomes a pixel-space point whose third value is that column's
				// value, so the contour lines come back in screen coordinates.
				nddv.delaunay.Point[] pts = new nddv.delaunay.Point[model.getDesignSpace().getDesignCount()];
				for (int i = 0; i < model.getDesignSpace().getDesignCount(); i ++){
					CarpetPointWithColor point = new CarpetPointWithColor(model.getColumnX12().getValue(i), model.getColumnY().getValue(i), -1, null, buffer, graphDimension, getModel(),0);
					pts[i] = new nddv.delaunay.Point(point.x, point.y, col.getValue(i));
				}
				// The triangulation is rebuilt on every paint for every contour column.
				DelaunayTriangulation triangulation = new DelaunayTriangulation(pts);
				ContourDataObject contourValues = model.getDesignSpace().getContours().get(title);
				Color initialColor = contourValues.getColor();
				for (int i = 0; i < contourValues.getValues().size(); i ++){
					g.setColor(initialColor);
					// Stroke width rises with level order as 8 * (i + 1) / count truncated;
					// example: 4 levels give widths 2, 4, 6 and 8.
					int scaleValue = (int)(8*(i+1.0)/contourValues.getValues().size());
					g2d.setStroke(new BasicStroke(scaleValue));
					List<Line> lines = triangulation.getLinesForConstraint(contourValues.getValues().get(i).floatValue());
					int score = Integer.MIN_VALUE;
					int maxX = 0;
					int maxY = 0;
					for (Line line : lines){
						// Each segment is clipped to the graph area, and the clip is widened again
						// right away so the value label can spill outside.
						g.setClip(buffer.left,buffer.top,graphWidth,graphHeight);
						g.drawLine(line.getX1(), line.getY1(), line.getX2(), line.getY2());
						g.setClip(0,0,getWidth(),getHeight());
						//find the topmost right side
						int point1Score = line.getX1()*line.getX1()-line.getY1()*line.getY1();
						if  (point1Score > score){
							maxX = line.getX1();
							maxY = line.getY1();
							score = point1Score;
						}
						int point2Score = line.getX2()*line.getX2()-line.getY2()*line.getY2();
						if  (point2Score > score){
							maxX = line.getX2();
							maxY = line.getY2();
							score = point2Score;
						}
					}
					// The label reads title=value with 2 decimals and is centered 4 pixels above
					// the anchor.
					String strValue = title+"="+ATSVNumberFormatter.getFormat(contourValues.getValues().get(i).floatValue(),2);
					Rectangle2D rect = g2d.getFontMetrics().getStringBounds(strValue, g2d);
					if(model.isAnnotationVisibility()) g.drawString(strValue, maxX-(int)(rect.getWidth()/2), maxY-4);
					// Each further level of the same contour is drawn a shade darker.
					initialColor = initialColor.darker();
				}
			}
		}
		catch (Exception e){
			// An exception in any contour ends drawing for all remaining contours and is only
			// printed.
			e.printStackTrace();
		}
	}
	
	/**Display a curve legend
	 * @param g The Graphics content.
	 * @param currentSplineIndex starting index
	 * @param curves the list of curves to draw
	 */
	private void displayCurveLegend(Graphics g, int currentSplineIndex, List curves) {
		if(model.isDisplayLegend()) {
			// Entries start 10 pixels below the graph top plus 20 pixels for each earlier legend
			// row.
			int startPos = buffer.top + 10 + ((currentSplineIndex+1)*20);

			for(int i = 0; i < curves.size(); i ++){
				final Curve curve = (Curve)curves.get(i);
				final JLabel label = new JLabel();
				label.setText(curve.getLabel());
				System.out.println(curve.getLabel());
				label.setIcon(new ColorIcon(curve.getColor()));
				// Each label is placed 80 pixels to the left of the right margin's edge and sized
				// to its preferred size.
				label.setBounds(getSize().width - buffer.right + 20 - 100, startPos, label.getPreferredSize().width, label.getPreferredSize().height);
				// Rows stack downward by the label height plus a 20-pixel gap.
				startPos += label.getPreferredSize().height + 20;
				add(label);

				final JPanel parent = this;
				// A right button press on an entry opens a one-item menu whose Delete removes that
				// curve from the model and repaints.
				label.addMouseListener(new MouseAdapter(){
					public void mousePressed(MouseEvent e){
						if(e.getButton() == MouseEvent.BUTTON3) { // popup menu
							JPopupMenu menu = new JPopupMenu();
							JMenuItem item = new JMenuItem("Delete");
							item.addActionListener(new ActionListener(){
								public void actionPerformed(ActionEvent e){
									model.removeCurve(curve);
									parent.repaint();
								}
							});
							menu.add(item);
							menu.show(label,e.getX(),e.getY());
						}
					}
				});
			}
		}
	}

	/** Routine to draw any uncertainties for the plot
	 * 
	 * @param g
	 * @param g2d
	 */
	private void drawUncertaintyRegions(Graphics g, Graphics2D g2d) {

	}

	/** Computes the screen positions of the annotations, sorted by their X1 value.
	 * 
	 * @param annotations Annotation points.
	 * @return List of points.
	 */
	private Point[] drawSortedAnnotationPoints(Vector<Annotation> annotations) {
		// Holds the X1 value of each annotation, read with the 1-based index shifted down by one.
		Float[] annotationValues = new Float[annotations.size()];
		for(int j = 0; j < annotations.size(); j++) {
			annotationValues[j] = model.getColumnX1().getValue(annotations.get(j).getIndex() - 1);
		}
		FastQuickSortObject fqs = new FastQuickSortObject(annotationValues);
		// sortedIndices are positions in the annotations vector, in the order FastQuickSortObject
		// puts their X1 values.
		int[] sortedIndices = fqs.getSortedIndices();
		Point[] points = new Point[sortedIndices.length];
		for(int j = 0; j < sortedIndices.length; j++) {
			// Order follows X1, but positions are mapped from the combined X12 column and Y.
			CarpetPointWithColor point = new CarpetPointWithColor(model.getColumnX12().getValue(annotations.get(sortedIndices[j]).getIndex() - 1), model.getColumnY().getValue(annotations.get(sortedIndices[j]).getIndex() - 1), -1, buffer, graphDimension, model);
			int xPosition = (int)point.x;
			int yPosition = (int)point.y;
			points[j] = new Point(xPosition,yPosition);
		}
		return points;
	}

	/** Adds annotation group to a curve legend.
	 * 
	 * @param g Graphics content.
	 * @param group Annotation group to be added.
	 * @param currentSplineIndex Index of the entry in the legend.
	 * @param xPos Horizontal position.
	 * @param yPos Vertical position.
	 */
	private void addAnnotationGroupToLegend(Graphics g, AnnotationGroup group, int currentSplineIndex, int xPos, int yPos) {
		// Scatter-matrix plots never get a curve legend.
		if(model.isScattermatrix()) return;
		// The caller's font is saved here and restored at the end.
		Font f = g.getFont();
		g.setFont(new Font(model.getFontType(), Font.BOLD, model.getLegendTextSize()));
		g.setColor(Color.BLACK);
		// Each row is the text size plus 4 pixels tall; example: size 12 puts entry 0 at yPos + 32
		// and the header one row higher, at yPos + 16.
		int ybuf = model.getLegendTextSize()+4;
		int legendX1 = xPos + 5;
		int legendY = yPos + (currentSplineIndex + 2) * ybuf;
		int legendX2 = legendX1 + 40;
		if(currentSplineIndex == 0) {
			g.drawString("Curve Legend", legendX1, legendY - ybuf);
		}
		((Graphics2D)g).setStroke(new BasicStroke(group.getLineThickness(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, group.dashes[group.getDashType()], 0.0f));
		g.setColor(group.getColor());
		g.drawLine(legendX1, legendY, legendX2, legendY);
		String l = group.getTitle();
		// Titles are cut to 10 characters to fit beside the 40-pixel line sample.
		g.drawString(l.substring(0,Math.min(l.length(), 10)), legendX2 + 10, legendY + 4);
		g.setFont(f);
		// Registers a 120x12 hit box around the entry so a meta click in mouseClicked can open the
		// group's Modify/Delete menu.
		legendRegions.put(group.getTitle(), new Rectangle(legendX1, legendY-6, 120, 12));
	}

	/** Hook for drawing lines on the plot. Does nothing here.
	 * 
	 * @param g Graphics content.
	 * @param lineSet Set of lines.
	 * @param color Color of the lines.
	 * @param shading Line shading.
	 */
	protected void renderLines(Graphics2D g,Set<?> lineSet,Color color,int shading) {

	}

	/** Draws the annotations on the plot.
	 * 
	 * @param g Graphics content.
	 * @param xPosition The horizontal position of the annotation.
	 * @param yPosition The vertical position of the annotation.
	 * @param label The labels of the annotation.
	 * @param symbol The symbol representing the annotation.
	 * @param filled Whether identified annotations are filed.
	 * @param symbolSize The size of the symbol.
	 * @param labelVisibility Whether the label is visible or not.
	 */
	private void renderAnnotations(Graphics g, int xPosition, int yPosition, String label, int symbol, boolean filled, int symbolSize, boolean labelVisibility) {
		// Circles widen by the shared counter so each later circle group rings the earlier ones;
		// other symbols keep their size.
		if(symbol == AnnotationGroup.CIRCLESYMBOL) { // circle
			symbolSize = symbolSize + circularAnnotationGroups;
			if(filled == false)
				g.drawOval(xPosition-symbolSize/2, yPosition-symbolSize/2, symbolSize, symbolSize);
			else
				g.fillOval(xPosition-symbolSize/2, yPosition-symbolSize/2, symbolSize, symbolSize);
		}
		else if(symbol == AnnotationGroup.DIAMONDSYMBOL) { // diamond
			Polygon poly = new Polygon();
			// Diamond corners go left, top, right, bottom, each half the symbol size from the
			// center.
			poly.addPoint(xPosition-symbolSize/2, yPosition);
			poly.addPoint(xPosition, yPosition-symbolSize/2);
			poly.addPoint(xPosition+symbolSize/2, yPosition);
			poly.addPoint(xPosition, yPosition+symbolSize/2);
			if(filled == false)
				g.drawPolygon(poly);
			else
				g.fillPolygon(poly);
		}
		else if(symbol == AnnotationGroup.SQUARESYMBOL) { // square
			if(filled == false)
				g.drawRect(xPosition-symbolSize/2, yPosition-symbolSize/2, symbolSize, symbolSize);
			else
				g.fillRect(xPosition-symbolSize/2, yPosition-symbolSize/2, symbolSize, symbolSize);
		}
		else if(symbol == AnnotationGroup.TRIANGLESYMBOL) { // triangle
			// Triangle with its apex up, its base half the size below the center.
			Polygon poly = new Polygon();
			poly.addPoint(xPosition-symbolSize/2, yPosition+symbolSize/2);
			poly.addPoint(xPosition, yPosition-symbolSize/2);
			poly.addPoint(xPosition+symbolSize/2, yPosition+symbolSize/2);
			if(filled == false)
				g.drawPolygon(poly);
			else
				g.fillPolygon(poly);
		}
		if(labelVisibility) {
			// The label starts 2 pixels right of the symbol's edge, with its baseline at the
			// center.
			g.drawString(label, xPosition+(symbolSize/2)+2, yPosition);
		}
	}

	/** Draws the given points with the given shape.
	 * 
	 * @param g Graphics content.
	 * @param pointSet Set with all points to be rendered.
	 * @param color The basic color of the highlighted point.
	 * @param pointSize The size of a point.
	 * @param alpha The alpha value of the point.
	 * @param shape The shape of the point.
	 */
	protected void renderPoints(Graphics g, Set<?> pointSet, Color color,
			int pointSize, float alpha, String shape) {

		// Every element of the set must be a CarpetPointWithColor, or toArray fails with an
		// ArrayStoreException.
		CarpetPointWithColor [] points = pointSet.toArray(new CarpetPointWithColor[0]);
		// Ascending sort by color index paints higher-valued points last, so they lie on top where
		// points overlap.
		if(model.isSortByColor()) {
			Arrays.sort(points, new Comparator<CarpetPointWithColor>() {
				public int compare(CarpetPointWithColor p1, CarpetPointWithColor p2) {
					return Float.compare(p1.colorIndex, p2.colorIndex);
				}
			});
		}

		// A 5-pixel stroke gives crosses and hollow circles their thickness; a Graphics that is
		// not a Graphics2D keeps its stroke.
		try {
			Graphics2D g2d = (Graphics2D)g;
			g2d.setStroke(new BasicStroke(5));
		}
		catch(Exception e) {}
		for (int i=0;i<points.length;i++) {
			CarpetPointWithColor point = points[i];
			// Points outside the graph are skipped entirely, callouts included.
			if(point.isWithinPlot()) {
				// Color index -1 means the fixed color passed in, NaN means the excluded color,
				// and any other value looks up the colormap; alpha is applied in every case by
				// rebuilding the color from float components.
				if(point.colorIndex == -1) {
					Color colour = color;
					g.setColor(new Color(colour.getRed()/255f,colour.getGreen()/255f,colour.getBlue()/255f,alpha));
				}
				else if(new Float(point.colorIndex).isNaN()) {
					Color colour = model.getExcludedColor();
					g.setColor(new Color(colour.getRed()/255f,colour.getGreen()/255f,colour.getBlue()/255f,alpha));
				}
				else{
					Color colour = ColorGradientPanel.getColor(model.getColormap(), point.colorIndex);
					g.setColor(new Color(colour.getRed()/255f,colour.getGreen()/255f,colour.getBlue()/255f,alpha));
				}

				// Compute draw coordinates
				int xCenter = (int)point.x;
				int yCenter = (int)point.y;
				// Example: point size 6 with size scale 1.5 gives size 9 and radius (int)(6 *
				// 0.75) = 4, so the oval starts 4 pixels up and left of the center.
				int radius = (int)(pointSize * (point.getSizeScale()/2));
				int size = (int)(pointSize * point.getSizeScale());

				// Draw point based on given shape
				if(shape == CIRCLE) {
					g.fillOval(xCenter-radius, yCenter-radius, size,size);
				}
				else if(shape == CROSS) {
					// Each arm reaches the full size from the center, so a cross spans twice the
					// size.
					g.drawLine(xCenter-size, yCenter, xCenter+size, yCenter);
					g.drawLine(xCenter, yCenter-size, xCenter, yCenter+size);
				}
				else if(shape == HOLLOWCIRCLE) {
					g.drawOval(xCenter-radius, yCenter-radius,size,size);
				}

				// Draw point callout
				if (point.text != null){
					// Callouts are drawn in the text color starting at the point's right edge.
					Font font = new Font(model.getFontType(), Font.PLAIN, model.getAnnotationLabelSize());
					g.setFont(font);
					g.setColor(model.getTextColor());
					g.drawString(point.text, xCenter+radius, yCenter);
				}
			}
		}
	}

	/** Routine to draw carpet plot lines.
	 * @param g Graphics content.
	 */
	protected void renderCarpetLines(Graphics g) {

		// Carpet lines share the curve display switch with contours.
		if(!model.isDisplayCurves())
			return;

		// Set clip so points can't be plotted outside the graph area
		Dimension size = getSize();
		// Clipping to the graph area keeps surrogate values beyond the Y bounds from drawing into
		// the margins.
		g.setClip(buffer.left,buffer.top,graphDimension.width, graphDimension.height);

		// Shift carpet lines up
		if(model.isDataShift()){
			// The data-shift flag picks between two layouts of the same grid: in this one larger
			// X1 values start further left; in the other X1 and X2 both push nodes right.
			carpetLineShiftUp(g);
		}
		// Shift carpet lines down
		else{
			carpetLineShiftDown(g);
		}

		// Reset clip
		g.setClip(0,0,size.width,size.height);
	}

	/** Draws the carpet lines from an RBF surrogate of the Y variable, with the lines shifted up.
	 * @param g Graphics content.
	 */
	protected void carpetLineShiftUp(Graphics g){
		Graphics2D g2d = (Graphics2D)g;

		DesignSpace ds = model.getDesignSpace();
		int width = graphDimension.width, height = graphDimension.height;

		//creates RBF for entire space
		int[] inputCols = new int[2];
		// The surrogate predicts the Y column from the X1 and X2 columns, found by title in the
		// design space.
		inputCols[0] = ds.getColumnWithTitle(model.getColumnX1().getTitle());
		inputCols[1] = ds.getColumnWithTitle(model.getColumnX2().getTitle());

		// The model fits RBF coefficients and the calculation evaluates the fitted surface at any
		// (X1, X2); both use the same kernel and norm from the plot model.
		RBFSurrogateModel rbf = new RBFSurrogateModel(ds, model.getKernelIndex(), model.getLpNorm());
		RBFSurrogateCalculation rbfsc = new RBFSurrogateCalculation(ds, model.getKernelIndex(), model.getLpNorm());

		try {
			// Coefficients are fitted over every design index, not only the brushed ones.
			double[] rbfCoefficients = rbf.getCoefficients(ds.getDesignIndices(), inputCols, ds.getColumnWithTitle(model.getColumnY().getTitle()));

			// Get min and max bounds for variables X1 and X2
			float minX1 = model.getColumnX1().getMinimum();
			float maxX1 = model.getColumnX1().getMaximum();
			float minX2 = model.getColumnX2().getMinimum();
			float maxX2 = model.getColumnX2().getMaximum();
			int m = model.getGridCountX1();
			int n = model.getGridCountX2();

			float[] x1In = new float[m];
			float[] x2In = new float[n];

			for(int i=0; i<m; i++){
				// Evenly spaced grid values that include both bounds; example: minimum 0, maximum
				// 10 and m = 3 give 0, 5, 10.
				x1In[i] = minX1 + i*(maxX1-minX1)/(m-1);
			}

			for(int i=0; i<n; i++){
				x2In[i] = minX2 + i*(maxX2-minX2)/(n-1);
			}

			// create Carpet Line
			for(int i=1; i<=m+n; i++){
				Polygon vertices = new Polygon();
				String carpetLabel = "";
				for(int j=1; j<=m+n-1; j++){
					if(i<=m){
						if(j>=m-i+1 && j<m+n+1-i){
							float[] inputValues = new float[2];
							inputValues[0] = x1In[i-1];
							inputValues[1] = x2In[j-m+i-1];
							float value = rbfsc.getResults(rbfCoefficients, inputValues, ds.getDesignIndices(), inputCols);
							// Y becomes a fraction measured from the top: 1 - (y - minY) / (maxY -
							// minY). Example: range 0..100 and y = 25 give 0.75, three quarters of
							// the way down.
							value = 1 -(value - model.getMinY()) / (model.getMaxY() - model.getMinY());
							// Slot j maps to (j - 1) / (m + n - 2) of the width; example: m = n =
							// 3 puts slot 1 at the left edge and slot 5 at the right.
							float xPercent = (j-1.0f)/(m+n-2);
							vertices.addPoint((int)(xPercent*width)+buffer.left, (int)(value*height+buffer.top));
							carpetLabel = String.valueOf(ATSVNumberFormatter.getFormat(inputValues[0], 2));
						}
					}
					else{
						// For X2 line k = i - m the slots run from k to k + m - 1 with X1 index i
						// - j - 1 falling as j rises. Example: m = n = 3 and i = 4 visit X1
						// indices 2, 1, 0 in slots 1..3 at X2 index 0.
						if(j>=i-m && j<i){
							float[] inputValues = new float[2];
							inputValues[0] = x1In[i-j-1];
							inputValues[1] = x2In[i-m-1];
							float value = rbfsc.getResults(rbfCoefficients, inputValues, ds.getDesignIndices(), inputCols);
							value = 1 -(value - model.getMinY()) / (model.getMaxY() - model.getMinY());
							float xPercent = (j-1.0f)/(m+n-2);
							vertices.addPoint((int)(xPercent*width+buffer.left), (int)(value*height+buffer.top));
							carpetLabel = String.valueOf(ATSVNumberFormatter.getFormat(inputValues[1], 2));
						}
					}
				}
				// The path joins the collected vertices in slot order; n is only the initial
				// capacity.
				GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, n);
				path.moveTo(vertices.xpoints[0], vertices.ypoints[0]);
				for(int j=1; j< vertices.npoints; j++){
					path.lineTo(vertices.xpoints[j], vertices.ypoints[j]);
				}
				// The same 4-pixel stroke is used for both families; only the gray level tells
				// them apart.
				g2d.setStroke(new BasicStroke(4));
				if(i<=m) g2d.setPaint(Color.DARK_GRAY);
				else g2d.setPaint(Color.LIGHT_GRAY);
				g2d.draw(path);
			}
		}
		catch(Exception e){
			// Any failure in fitting or evaluation ends the remaining lines and is only printed.
			e.printStackTrace();
		}
	}

	/** Draws the carpet lines from an RBF surrogate of the Y variable, with the lines shifted down.
	 * @param g Graphics content.
	 */
	protected void carpetLineShiftDown(Graphics g){
		Graphics2D g2d = (Graphics2D)g;

		DesignSpace ds = model.getDesignSpace();
		int width = graphDimension.width, height = graphDimension.height;

		//creates RBF for entire space
		int[] inputCols = new int[2];
		inputCols[0] = ds.getColumnWithTitle(model.getColumnX1().getTitle());
		inputCols[1] = ds.getColumnWithTitle(model.getColumnX2().getTitle());

		RBFSurrogateModel rbf = new RBFSurrogateModel(ds, model.getKernelIndex(), model.getLpNorm());
		RBFSurrogateCalculation rbfsc = new RBFSurrogateCalculation(ds, model.getKernelIndex(), model.getLpNorm());

		try {
			double[] rbfCoefficients = rbf.getCoefficients(ds.getDesignIndices(), inputCols, ds.getColumnWithTitle(model.getColumnY().getTitle()));

			// Get min and max bounds for variables X1 and X2
			float minX1 = model.getColumnX1().getMinimum();
			float maxX1 = model.getColumnX1().getMaximum();
			float minX2 = model.getColumnX2().getMinimum();
			float maxX2 = model.getColumnX2().getMaximum();
			int m = model.getGridCountX1();
			int n = model.getGridCountX2();

			float[] x1In = new float[m];
			float[] x2In = new float[n];

			for(int i=0; i<m; i++){
				x1In[i] = minX1 + i*(maxX1-minX1)/(m-1);
			}

			for(int i=0; i<n; i++){
				x2In[i] = minX2 + i*(maxX2-minX2)/(n-1);
			}

			// create Carpet Line
			for(int i=1; i<=m+n; i++){
				Polygon vertices = new Polygon();
				String carpetLabel = "";
				for(int j=1; j<=m+n-1; j++){
					if(i<=m){
						// In this layout node (a, b) falls in slot a + b + 1: X1 line i covers
						// slots i..i+n-1 with X2 index j - i. Example: m = n = 3, node (0,0) is
						// slot 1 and node (2,2) slot 5.
						if(j>=i && j<n+i){
							float[] inputValues = new float[2];
							inputValues[0] = x1In[i-1];
							inputValues[1] = x2In[j-i];
							float value = rbfsc.getResults(rbfCoefficients, inputValues, ds.getDesignIndices(), inputCols);
							value = 1 - (value - model.getMinY()) / (model.getMaxY() - model.getMinY());
							float xPercent = (j-1.0f)/(m+n-2);
							vertices.addPoint((int)(width*xPercent)+buffer.left, (int)(value*height+buffer.top));
							carpetLabel = String.valueOf(ATSVNumberFormatter.getFormat(inputValues[0],2));
						}
					}
					else{
						// X2 lines run in reverse: line m + 1 holds the last X2 value and line m +
						// n the first, each covering slots b + 1 to b + m for X2 index b.
						if(j>=m+n-i+1 && j<2*m+n-i+1){
							float[] inputValues = new float[2];
							inputValues[0] = x1In[j+i-m-n-1];
							inputValues[1] = x2In[m+n-i];
							float value = rbfsc.getResults(rbfCoefficients, inputValues, ds.getDesignIndices(), inputCols);
							value = 1 -(value - model.getMinY()) / (model.getMaxY() - model.getMinY());
							float xPercent = (j-1.0f)/(m+n-2);
							vertices.addPoint((int)(xPercent*width+buffer.left), (int)(value*height+buffer.top));
							carpetLabel = String.valueOf(ATSVNumberFormatter.getFormat(inputValues[1],2));
						}
					}
				}
				GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, n);
				path.moveTo(vertices.xpoints[0], vertices.ypoints[0]);
				for(int j=1; j< vertices.npoints; j++){
					path.lineTo(vertices.xpoints[j], vertices.ypoints[j]);
				}
				g2d.setStroke(new BasicStroke(4));
				if(i<=m) g2d.setPaint(Color.DARK_GRAY);
				else g2d.setPaint(Color.LIGHT_GRAY);
				g2d.draw(path);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/** Routine for to plot basic background. Draws entire background 
	 *
	 * @param g Graphics content.
	 * @param width Plot width.
	 * @param height Plot height.
	 */
	protected void drawBackground(Graphics g, int width, int height) {
		g.setColor(model.getBackgroundColor());
		// The fill is one pixel taller so it meets the bottom border line.
		g.fillRect(buffer.left, buffer.top, width, height+1);

		// Draw border
		g.setColor(model.getTextColor());
		g.drawRect(buffer.left, buffer.top, width, height);

		// Draw vertical gridlines
		g.setColor(Color.LIGHT_GRAY);

		// A numerical X12 column gets evenly spaced lines; otherwise lines are placed at integer
		// category positions.
		if(model.isGridXDisplay() && model.getColumnX12().isNumericalColumn()) {
			drawXGridNumerical(g, width, height);
		}

		else if(model.isGridXDisplay()) {
			drawXGridEnum(g, width, height);
		}
		// Draw horizontal gridlines
		if(model.isGridYDisplay() && model.getColumnY().isNumericalColumn()) {
			drawYGridNumerical(g, width, height);
		}
		else if(model.isGridYDisplay()) {
			drawYGridEnum(g, width,height);
		}

		// Draw plot label
		g.setColor(model.getTextColor());
		if(!model.getDesignSpace().getPlotLabel().equals(DesignSpace.NOPLOTLABEL)) {
			// The plot label sits at (G - 0.5) / G of the width, where G is the sum of both grid
			// counts; example: 3 + 3 gives 5.5 / 6, about 92%, 10 pixels above the graph.
			g.drawString(model.getDesignSpace().getPlotLabel(), buffer.left + (int)(width*(model.getGridCountX1()+model.getGridCountX2()-0.5)/(model.getGridCountX1()+model.getGridCountX2())), buffer.top-10);
		}

		// Draw box corners
		g.setColor(Color.LIGHT_GRAY);
		// The four grey rings are resize handles, each on the same 10x10 square that mousePressed
		// and mouseMoved test at that corner.
		g.drawOval(buffer.left-10,buffer.top-10,10,10);
		g.drawOval(buffer.left+width,buffer.top-10,10,10);
		g.drawOval(buffer.left-10,buffer.top+height,10,10);
		g.drawOval(buffer.left+width,buffer.top+height,10,10);

		// While a corner is hovered, a 3-pixel black frame shows the graph can be resized.
		if(highlightDrag) {
			g.setColor(Color.BLACK);
			((Graphics2D)g).setStroke(new BasicStroke(3));
			g.drawRect(buffer.left-1, buffer.top-1, width+1, height+1);
		}
	}

	/** Draw vertical grid lines for a numerical X axis. */
	private void drawXGridNumerical(Graphics g, int width, int height) {
		// m + n - 2 intervals match the slot spacing the carpet lines use, so grid lines pass
		// through the carpet nodes; example: 3 + 3 draws 3 interior lines at quarters of the
		// width.
		int gridCount = model.getGridCountX1()+ model.getGridCountX2()-2;
		for(int i = 1; i< gridCount; i++) {

			g.drawLine(buffer.left +width*i/gridCount, buffer.top, buffer.left +width *i/gridCount, buffer.top + height);
		}
	}

	/** Draw horizontal grid lines for a numerical Y axis. */
	private void drawYGridNumerical(Graphics g, int width, int height) {
		// gridCount intervals with lines only at the interior divisions; the border covers the
		// outer two.
		int gridCount = model.getGridCountY();
		for(int i=1; i < gridCount; i ++) {
			g.drawLine(buffer.left,buffer.top +height*i/gridCount,buffer.left +width, buffer.top +height*i/gridCount);
		}
	}

	/** Draw vertical grid lines for an enumerated X axis.
	 * 
	 * @param g Graphics content.
	 * @param width Plot width.
	 * @param height Plot height.
	 */
	protected void drawXGridEnum(Graphics g, int width, int height) {
		// The label list is built from the X1 values followed by the Y values.
		List<String> labels = new ArrayList<String>();
		for(int i=0; i < model.getColumnX1().getListValues().length; i++) {
			labels.add(model.getColumnX1().getListValues()[i]);
		}
		for(int i=0; i < model.getColumnY().getListValues().length; i++) {
			labels.add(model.getColumnY().getListValues()[i]);
		}
		// With more than 100 labels no enumerated grid lines are drawn.
		if(labels.size() > 100) return;// Cannot display more

		float minFloat = model.getMinX1();
		float maxFloat = model.getMaxX1();
		float rangeFloat = maxFloat - minFloat;
		// Integer positions inside the visible X1 range get lines; example: range 0.5..3.2 yields
		// positions 1, 2 and 3.
		int minCeil = (int)Math.ceil(minFloat);
		int maxCeil = (int)Math.floor(maxFloat);
		int range = maxCeil-minCeil+1;

		String[] showLabels = new String[range];
		System.arraycopy(labels.toArray(new String[0]), minCeil, showLabels, 0, range);

		// Draw tick lines
		for(int i=minCeil; i<=maxCeil; i++){
			// Positions equal to the range start, or whose offset from it equals maxCeil, are
			// skipped; with a range 0..4 these are the left and right borders.
			if(i-minFloat!=0 && i-minFloat!= maxCeil)
				g.drawLine(buffer.left +(int)(width*(i-minFloat)/rangeFloat), buffer.top, buffer.left +(int)(width*(i-minFloat)/rangeFloat), buffer.top +height);
		}
	}

	/** Draw horizontal grid lines for an enumerated Y axis.
	 * 
	 * @param g Graphics content.
	 * @param width Plot width.
	 * @param height Plot height.
	 */
	protected void drawYGridEnum(Graphics g, int width, int height) {

		String[] labels = getModel().getColumnY().getListValues();
		// Columns with more than 100 values get no grid lines.
		if(labels.length > 100) return; // can't draw more
		float minFloat = model.getMinY();
		float maxFloat = model.getMaxY();
		float rangeFloat = maxFloat - minFloat;
		// Integer category positions within the visible Y range; example: 0.5..3.2 gives 1, 2 and
		// 3.
		int minCeil = (int)Math.ceil(minFloat);
		int maxCeil = (int)Math.floor(maxFloat);
		int range = maxCeil-minCeil+1;
		String[] showLabels = new String[range];
		System.arraycopy(labels, minCeil, showLabels, 0, range);
		// Draw tick lines
		for(int i=minCeil; i<=maxCeil; i++){

			// Offsets are measured up from the bottom edge, matching the Y tick labels of
			// setYTickLabelsEnum.
			if(i-minFloat!=0 && i-minFloat!= maxCeil)
				g.drawLine(buffer.left,buffer.top +height -(int)(height*(i-minFloat)/rangeFloat),buffer.left +width, buffer.top +height -(int)(height*(i-minFloat)/rangeFloat));
		}
	}

	/** Draw label titles.
	 * 
	 * @param g Graphics content.
	 * @param height Plot height.
	 * @param width Plot width.
	 * @param graphWidth Graph width.
	 * @param graphHeight Graph height.
	 */
	protected void setTitles(Graphics g, int height,int width, int graphWidth, int graphHeight) {

		g.setColor(model.getTextColor());

		// Draw x axis title
		Font xAxisLabelFont = new Font(model.getFontType(), Font.BOLD, model.getxAxisLabelSize());
		// Measured in the axis font so the title can be centered under the graph.
		int xAxisStringWidth = ((Graphics2D) g).getFontMetrics(xAxisLabelFont).stringWidth(model.getLabelX());

		g.setFont(xAxisLabelFont);

		// With horizontal tick labels the X title sits tick size + 20 below the graph; otherwise
		// min(bottom / 2, 100) - tick size / 2 below it, for example 37 - 6 = 31 for a 75-pixel
		// margin and size 12.
		if(model.isxTickLabelsHorizontal())	{
			g.drawString(model.getLabelX(), buffer.left +graphWidth/2 - xAxisStringWidth /2, buffer.top +graphHeight+model.getxAxisTickSize()+20);
		}
		else
			g.drawString(model.getLabelX(), buffer.left +graphWidth/2 - xAxisStringWidth /2, buffer.top +graphHeight+Math.min(buffer.bottom/2,100)-model.getxAxisTickSize()/2);

		//Draw Y axis title
		final JLabel ylabel = new JLabel(model.getLabelY());
		ylabel.setHorizontalAlignment(SwingConstants.CENTER);
		ylabel.setVerticalAlignment(SwingConstants.BOTTOM);
		// The label fills the strip left of the tick labels: buffer.left - 40 - 2 * tick size
		// wide, for example 36 pixels for a 100-pixel margin and size 12, and as tall as the
		// graph.
		ylabel.setBounds(0,buffer.top,buffer.left - 40 - model.getyAxisTickSize()*2,height -buffer.bottom - buffer.top);
		ylabel.setHorizontalTextPosition(SwingConstants.CENTER);
		// Drawn rotated, reading bottom to top beside the axis.
		ylabel.setUI(new VerticalLabelUI(false));
		ylabel.setFont(new Font(model.getFontType(), Font.BOLD, model.getyAxisLabelSize()));
		ylabel.setForeground(model.getTextColor());
		// A child component, removed again by the next paint's removeAll.
		add(ylabel);

		// Draw title
		Font titleLabelFont = new Font(model.getFontType(), Font.BOLD, model.getTitleSize());
		int titleStringWidth = ((Graphics2D) g).getFontMetrics(titleLabelFont).stringWidth(model.getTitle());
		g.setFont(titleLabelFont);
		// The title is centered over the graph with its baseline title size + 10 pixels above the
		// graph's top edge.
		g.drawString(model.getTitle(), buffer.left +graphWidth/2 - titleStringWidth /2, buffer.top -model.getTitleSize()-10);
	}

	/** Implementation of {@link MouseListener}. MouseListener method for when the mouse clicked. Gets the closest point.
	 * @param e MouseEvent
	 */
	public void mouseClicked(MouseEvent e) {
		// The hit point is found first because every branch below depends on it, -1 meaning no
		// point is in reach.
		int closestIndex = getClosestPoint(e);

		// A plain single left click clears any group selection, whether or not a point was hit,
		// and then continues to the other checks.
		if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1 && !e.isControlDown() && model.getDesignSpace().getGroupSelectedPoints().length != 0) {
			model.getDesignSpace().removeAllSelectedGroupPoints();
			model.getDesignSpace().notifyListenersofPickingOperation("GroupSelect");
			VisualizationLogger.writeToLog("Clear group selected points");
		}

		// A double click on empty space clears the single selected point.
		if (closestIndex==-1 && e.getClickCount() == 2){
			model.getDesignSpace().setSelectedIndex(-1); // clear selection
			model.getDesignSpace().notifyListenersofPickingOperation("PointUnselect");
			return;
		}

		// Hidden designs are ignored while excluded points are not drawn, so clicks act only on
		// what is visible.
		if(model.isHighlightBrush() == false && closestIndex!=-1 && model.getDesignSpace().isVisible(closestIndex) == false) {
			return;
		}

		// A double click drops the group selection and opens a new detail window for the point,
		// cloned from the prototype's class.
		if(e.getClickCount() == 2) {
			model.getDesignSpace().removeAllSelectedGroupPoints();
			AbstractDetailWindow dw = null;

			try {
				dw = detailWindow.getClass().newInstance();
			}
			catch (InstantiationException e1) {
				e1.printStackTrace();
			}
			catch (IllegalAccessException e1) {
				e1.printStackTrace();	
			}
			dw.setDesignSpace(model.getDesignSpace());
			dw.setIndex(closestIndex);
			dw.setMappingOfCurentPlot(new String[] {model.getColumnX12().getTitle(),model.getColumnY().getTitle()});
			dw.render();
			dw.setLocationRelativeTo(this);
			dw.setVisible(true);

		} else if(e.getClickCount() == 1 && e.isMetaDown()) {
			// AWT marks right-button clicks as meta-down, so this branch handles the context
			// click; a hit on a legend entry opens that group's menu.
			for (final String groupKey : legendRegions.keySet()) {
				Rectangle r = legendRegions.get(groupKey);
				if(e.getX() >= r.getMinX() && e.getX() <= r.getMaxX() && e.getY() >= r.getMinY() && e.getY() <= r.getMaxY()) {
					JPopupMenu menu = new JPopupMenu();
					menu.setLightWeightPopupEnabled(false);

					JMenuItem modify = new JMenuItem("Modify");
					JMenuItem delete = new JMenuItem("Delete");
					ActionListener actionListener = new ActionListener() {
						public void actionPerformed(ActionEvent f) {
							// The group is looked up by its title when the menu item fires, not
							// when the menu opens.
							AnnotationGroup group =model.getDesignSpace().getAnnotationHelper().getGroupWithTitle(groupKey); 
							if(f.getSource() == modify) {

								final JDialog dialog = new JDialog();
								dialog.setTitle("Modify");
								// Modal, so showing the dialog blocks until OK or Cancel closes
								// it.
								dialog.setModal(true);

								JPanel overallPanel = new JPanel();
								overallPanel.setLayout(new BorderLayout());

								final FitChoicePanel fitTypePanel = new FitChoicePanel();
								// Fit and appearance panels start from the group's current
								// settings.
								fitTypePanel.spinner.setValue(new Integer(group.getPolynomialorder()));
								fitTypePanel.setSelectedChoice(group.getFitMethod());

								overallPanel.add(fitTypePanel, BorderLayout.NORTH);

								final OKCancelPanel optionPanel = new OKCancelPanel(); 

								final SplinePropertiesPanel panel = new SplinePropertiesPanel();
								panel.setValues(group.getTitle(), group.getSymbol(), group.getDashType(), 
										group.getLineThickness(), group.getSymbolSize(), group.getColor(), group.getShading());
								panel.setFilled(group.isFilled());
								panel.setBorder(BorderFactory.createEmptyBorder(50,0,0,0));

								overallPanel.add(panel, BorderLayout.CENTER);
								overallPanel.add(optionPanel, BorderLayout.SOUTH);
								dialog.getContentPane().add(overallPanel);

								ActionListener actListner = new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										if(e.getSource() == optionPanel.getOkButton()) {
										
											// The group is taken out of the annotation helper,
											// edited from the panels, added back, then persisted
											// along with every annotation under its possibly new
											// title.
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
											model.getDesignSpace().getAnnotationHelper().addAnnotationGroup(group);
											group.persistGroup();

											for(Annotation annot : group.getAnnotations()){
												annot.persistAnnotation(group.getTitle());
											}
											repaint();
										}
										// Both buttons close the dialog; only OK applies changes.
										dialog.dispose();
									}
								};
								optionPanel.getOkButton().addActionListener(actListner);
								optionPanel.getCancelButton().addActionListener(actListner);

								dialog.setSize(400, 640);
								dialog.setLocationRelativeTo(toolbar);
								dialog.setVisible(true);

							}
							else if(f.getSource() == delete) {

								// Delete removes the whole group and all of its annotations from
								// the plot.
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

					return;
				}
			}

			// A context click off every legend entry opens the annotation popup for the point,
			// passing the 1-based index, so a miss passes 0.
			new AnnotationsPopup(this,e.getX(),e.getY(),model.getDesignSpace(),closestIndex+1,this);

		} else if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1 && e.isControlDown()) {
			// A ctrl left click toggles the hit point in or out of the group selection.
			VisualizationLogger.writeToLog("Group selection");
			model.getDesignSpace().toggleGroupSelection(closestIndex);
			model.getDesignSpace().notifyListenersofPickingOperation("GroupSelect");
		}
	}

	/** Finds a point under the mouse. Treat buffer as the edge of the graph.
	 * @param e MouseEvent
	 * @return index of the first point within reach of the mouse, or -1
	 */
	public int getClosestPoint(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

		// Clicks in the margins never hit a point.
		if(x < buffer.left || x > plotWidth-buffer.right)
			return -1;

		if(y < buffer.top || y > plotHeight-buffer.bottom)
			return -1;

		// The click becomes a graph fraction with Y flipped so 0 is the bottom; example: left
		// margin 100 and graph width 650 put x = 425 at 0.5.
		float xPercent = 1f*(x-buffer.left)/(plotWidth-buffer.left-buffer.right);
		float yPercent = 1f-(float)(y-buffer.top)/(plotHeight-buffer.top-buffer.bottom);

		int closestIndex = -1;
		double minDistance = Double.MAX_VALUE;

		CarpetPointWithColor clickPoint = new CarpetPointWithColor(xPercent,yPercent,-1);
		int[] indeces;

		// Candidates are the Pareto designs, the brush, or all included rows, matching the layers
		// that are currently drawn.
		if (model.isOnlyPareto()){
			indeces = model.getDesignSpace().getParetoDesigns();
		} else if(model.isHighlightBrush() == false) {
			indeces = model.getDesignSpace().getBrush();
		} else {
			indeces = model.getDesignSpace().getIncludedRows();
		}

		for(int i : indeces) {
			float xValue = model.getColumnX12().getValue(i);
			float yValue = model.getColumnY().getValue(i);
			// Positions use the X12 and Y plot bounds; a zero range puts every point at the
			// center.
			if (model.getPlotRangeX12() > 0)
				xValue = (xValue - model.getMinX12()) / model.getPlotRangeX12();
			else
				xValue = .5f;
			if (model.getPlotRangeY() > 0)
				yValue = (yValue - model.getMinY()) / model.getPlotRangeY();
			else
				yValue = .5f;
			CarpetPointWithColor currentPoint = new CarpetPointWithColor(xValue,yValue,-1);
			double dist = currentPoint.distance(clickPoint);
			// Reach is half the point's scaled size in pixels, turned into fractions of plot width
			// and height and joined as a hypotenuse. Example: size 8 at scale 1 on 800x600 gives
			// 0.005 and 0.0067, so radius about 0.0083.
			float pointwidth = model.getScale(i) * 0.5f * model.getPointSize(); // accounts for differing point sizes
			float rangeX = pointwidth / plotWidth;
			float rangeY = pointwidth / plotHeight;
			float radius = (float)Math.sqrt(rangeX * rangeX + rangeY * rangeY);
			// The first candidate in reach wins, in the order of the index array.
			if(dist <= radius) {
				return i;			
			}
		}

		return closestIndex;
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	//Variables to support the rubber band zooming
	boolean dragging = false;
	/**
	 * dragging marks a shift zoom band and selectionDragging a ctrl selection band;
	 * resizeDraggingMode is -1 unless a corner handle was pressed.
	 */
	boolean selectionDragging = false;
	int resizeDraggingMode = -1;

	/**
	 * Set when a press lands on a legend's drag handle; mouseDragged then moves that legend.
	 */
	boolean colorLegendDrag = false;
	boolean curveLegendDrag = false;

	/**
	 * Corner identifiers compared with resizeDraggingMode.
	 */
	int UPPERLEFTMODE = 0, UPPERRIGHTMODE = 1, LOWERLEFTMODE = 2, LOWERRIGHTMODE = 3;

	/** MouseListener method for when the mouse is pressed. */
	public void mousePressed(MouseEvent e) {
		// getModifiersEx is compared for equality, so only left button plus shift with no other
		// keys starts a zoom band; the anchor is clamped onto the graph rectangle.
		if(e.getModifiersEx() == (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.SHIFT_DOWN_MASK)) {
			anchorPoint = e.getPoint();
			if(e.getX() <= buffer.left)
				anchorPoint.setLocation(buffer.left,anchorPoint.y);
			if(e.getX() >= plotWidth - buffer.right)
				anchorPoint.setLocation(plotWidth - buffer.right,anchorPoint.y);
			if(e.getY() <= buffer.top)
				anchorPoint.setLocation(anchorPoint.x, buffer.top);
			if(e.getY() >=plotHeight - buffer.bottom)
				anchorPoint.setLocation(anchorPoint.x, plotHeight-buffer.bottom);
			dragging = true;	
		}
		else if(e.getModifiersEx() == (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.CTRL_DOWN_MASK)) {
			// Left button plus ctrl alone starts a selection band, clamped the same way.
			anchorPoint = e.getPoint();
			if(e.getX() <= buffer.left)
				anchorPoint.setLocation(buffer.left,anchorPoint.y);
			if(e.getX() >= plotWidth - buffer.right)
				anchorPoint.setLocation(plotWidth - buffer.right,anchorPoint.y);
			if(e.getY() <= buffer.top)
				anchorPoint.setLocation(anchorPoint.x, buffer.top);
			if(e.getY() >=plotHeight - buffer.bottom)
				anchorPoint.setLocation(anchorPoint.x, plotHeight-buffer.bottom);
			selectionDragging = true;
		}
		else {
			// Otherwise the press is tested against the 10x10 corner handles first and then the
			// legend handles, each a square up and left of the legend's stored corner.
			int width = plotWidth - buffer.left - buffer.right;
			int height= plotHeight - buffer.top - buffer.bottom;

			// Provide resize options if near corner
			if(e.getX() >= buffer.left-10 && e.getX() <= buffer.left && e.getY() >= buffer.top-10 && e.getY() <= buffer.top) {
				resizeDraggingMode = UPPERLEFTMODE;
			}

			else if(e.getX() >= buffer.left + width && e.getX() <= buffer.left + width+10 && e.getY() >= buffer.top-10 && e.getY() <= buffer.top) {
				resizeDraggingMode = UPPERRIGHTMODE;
			}

			else if(e.getX() >= buffer.left-10 && e.getX() <= buffer.left && e.getY() >= buffer.top+height && e.getY() <= buffer.top+height+10) {

				resizeDraggingMode = LOWERLEFTMODE;
			}

			else if(e.getX() >= buffer.left+width && e.getX() <= buffer.left+width+10 && e.getY() >= buffer.top+height && e.getY() <= buffer.top+height+10) {
				resizeDraggingMode = LOWERRIGHTMODE;
			}

			// Provide options for dragging legends
			else if(e.getX() >= model.getColorLegendLocationProportion().x * getWidth()-10 && e.getX() <= model.getColorLegendLocationProportion().x * getWidth() && e.getY() >= model.getColorLegendLocationProportion().y * getHeight()-10 && e.getY() <= model.getColorLegendLocationProportion().y * getHeight()) {
				// Legend handles are only tested when no corner handle matched.
				colorLegendDrag = true;
			}

			else if(e.getX() >= model.getCurveLegendLocationProportion().x * getWidth()-10 && e.getX() <= model.getCurveLegendLocationProportion().x * getWidth() && e.getY() >= model.getCurveLegendLocationProportion().y * getHeight()-10 && e.getY() <= model.getCurveLegendLocationProportion().y * getHeight()) {
				curveLegendDrag = true;
			}

		}
	}

	/** MouseListener method for when the mouse is released. */
	public void mouseReleased(MouseEvent e) {
		float lowerX = 0, upperX = 0, upperY = 0, lowerY = 0;
		// Band pixels become data values: X uses the X12 range per pixel of graph width; example:
		// range 10 over 650 pixels makes a band from offset 0 to 325 cover 0..5 above the minimum.
		boolean band = (dragging || selectionDragging) && (anchorPoint != null && currentPoint != null);
		if(band) {
			float scaleFactorX1 = (model.getPlotRangeX12())/(plotWidth - buffer.left - buffer.right);
			int minX = Math.min(anchorPoint.x,currentPoint.x) - buffer.left;
			int maxX = Math.max(anchorPoint.x,currentPoint.x) - buffer.left;
			lowerX = minX * scaleFactorX1 + model.getMinX12();
			upperX = maxX * scaleFactorX1 + model.getMinX12();

			float scaleFactorY = (model.getPlotRangeY())/(plotHeight - buffer.top - buffer.bottom);
			int minY = Math.min(anchorPoint.y, currentPoint.y) - buffer.top;
			int maxY = Math.max(anchorPoint.y, currentPoint.y) - buffer.top;
			// Y is inverted, so the band's top pixel gives the upper bound; example: range 100
			// over 450 pixels with the top at offset 0 gives an upper bound of 100 above the
			// minimum.
			upperY = model.getPlotRangeY() - minY * scaleFactorY + model.getMinY();
			lowerY = model.getPlotRangeY() - maxY * scaleFactorY + model.getMinY();
		}
		if(dragging) {
			dragging = false;
			anchorPoint = null;
			currentPoint = null;

			// While rescale-to-brush is on, zooming is refused with a message and the bounds stay
			// as they were.
			if(model.isRescaletobrush())
				JOptionPane.showMessageDialog(this, "Currently, the rescale to brush option is selected and the plot will remain at the " +
						"brush bounds. Unselect this toolbar option to enable plot zoom capabilities");
			else if(band) {
				// Zooming narrows the X12 and Y plot bounds to the band.
				model.setMinX12(lowerX);
				model.setMaxX12(upperX);
				model.setMinY(lowerY);
				model.setMaxY(upperY);
			}

			repaint();
		}

		else if(selectionDragging) {
			if(!band) {
				selectionDragging = false;
				anchorPoint = null;
				currentPoint = null;

			}
			else {
				VisualizationLogger.writeToLog("Range group selection");
				int[] indeces;
				// Candidates match those used by getClosestPoint.
				if (model.isOnlyPareto()){
					indeces = model.getDesignSpace().getParetoDesigns();
				} else if(model.isHighlightBrush())
					indeces = model.getDesignSpace().getIncludedRows();
				else
					indeces = model.getDesignSpace().getBrush();

				for(int i=0; i< indeces.length;i++) {
					float xValue = model.getColumnX12().getValue(indeces[i]);
					float yValue = model.getColumnY().getValue(indeces[i]);
					// The point holds raw data values, compared directly with the data bounds of
					// the band.
					CarpetPointWithColor currentPoint = new CarpetPointWithColor(xValue,yValue,-1);
					// Toggling means designs already group-selected inside the band become
					// unselected.
					if(currentPoint.x >=lowerX && currentPoint.x <=upperX && currentPoint.y >=lowerY && currentPoint.y <=upperY)
						model.getDesignSpace().toggleGroupSelection(indeces[i]);
				}

				selectionDragging = false;
				anchorPoint = null;
				currentPoint = null;
				repaint();
				// Listeners hear of the change after the repaint has been requested.
				model.getDesignSpace().notifyListenersofPickingOperation("GroupSelect");
			}
		}

		else {
			// Disable dragging
			dragging = false;
			// Any other release ends corner and legend drags and forgets the anchor.
			selectionDragging = false;
			colorLegendDrag = false;
			curveLegendDrag = false;
			resizeDraggingMode = -1;
			anchorPoint = null;
		}
	}

	//Variables for drawing the rubber band on the plot
	Point anchorPoint;
	/**
	 * When both are set, paintComponent draws the rubber band between them.
	 */
	Point currentPoint;

	/** Implementation of {@link MouseMotionListener} method for mouse dragging, used for the rubber band and increasing plot size. */
	public void mouseDragged(MouseEvent e) {
		// During a drag getButton reports 0, so a shift drag that did not begin with a shift press
		// starts the zoom band from the first drag position.
		if(e.getButton() == MouseEvent.NOBUTTON && !dragging && !model.isScattermatrix() && e.isShiftDown()) { // a shift drag starts the zoom rubber band
			anchorPoint = e.getPoint();
			if(e.getX() <= buffer.left)
				anchorPoint.setLocation(buffer.left,anchorPoint.y);
			if(e.getX() >= plotWidth - buffer.right)
				anchorPoint.setLocation(plotWidth - buffer.right,anchorPoint.y);
			if(e.getY() <= buffer.top)
				anchorPoint.setLocation(anchorPoint.x, buffer.top);
			if(e.getY() >=plotHeight - buffer.bottom)
				anchorPoint.setLocation(anchorPoint.x, plotHeight-buffer.bottom);
			dragging = true;	
		}

		if(dragging || selectionDragging) {
			// The band end is clamped onto the graph rectangle like the anchor.
			currentPoint = e.getPoint();
			if(e.getX() <= buffer.left)
				currentPoint.setLocation(buffer.left,currentPoint.y);
			if(e.getX() >= plotWidth - buffer.right)
				currentPoint.setLocation(plotWidth - buffer.right,currentPoint.y);
			if(e.getY() <= buffer.top)
				currentPoint.setLocation(currentPoint.x, buffer.top);
			if(e.getY() >=plotHeight - buffer.bottom)
				currentPoint.setLocation(currentPoint.x, plotHeight-buffer.bottom);
			repaint();
		}
		if(resizeDraggingMode == UPPERLEFTMODE) {
			currentPoint = e.getPoint();
			// Corner drags store the new edges as fractions: left x / width, top y / height, right
			// 1 - x / width, bottom 1 - y / height. Example: dragging the upper-left handle to
			// (80,60) on 800x600 stores 0.1 and 0.1; paintComponent turns them back into margins.
			model.setLeftBufferProportion(1.0f*e.getX()/getWidth());
			model.setTopBufferProportion(1.0f*e.getY()/getHeight());
			repaint();

		}
		else if(resizeDraggingMode == UPPERRIGHTMODE) {
			currentPoint = e.getPoint();
			model.setRightBufferProportion(1.0f-1.0f*e.getX()/getWidth());
			model.setTopBufferProportion(1.0f*e.getY()/getHeight());
			repaint();
		}
		else if(resizeDraggingMode == LOWERLEFTMODE) {
			currentPoint = e.getPoint();
			model.setLeftBufferProportion(1.0f*e.getX()/getWidth());
			model.setBottomBufferProportion(1.0f-1.0f*e.getY()/getHeight());
			repaint();
		}
		else if(resizeDraggingMode == LOWERRIGHTMODE) {
			currentPoint = e.getPoint();
			model.setRightBufferProportion(1.0f-1.0f*e.getX()/getWidth());
			model.setBottomBufferProportion(1.0f-1.0f*e.getY()/getHeight());
			repaint();
		}
		else if(colorLegendDrag) {
			currentPoint = e.getPoint();
			// The legend's top-left corner follows the mouse, stored as a fraction of the panel
			// size so it scales with resizing.
			Point2D.Float point = new Point2D.Float(1.0f*e.getX()/getWidth(), 1.0f*e.getY()/getHeight());
			model.setColorLegendLocationProportion(point);
			repaint();
		}
		else if(curveLegendDrag) {
			currentPoint = e.getPoint();
			Point2D.Float point = new Point2D.Float(1.0f*e.getX()/getWidth(), 1.0f*e.getY()/getHeight());
			model.setCurveLegendLocationProportion(point);
			repaint();
		}
	}

	/** MouseMotionListener method for when the mouse moves. */
	public void mouseMoved(MouseEvent e) {
		// While a corner resize is under way, hover highlighting is left as it is.
		if(resizeDraggingMode != -1) {
			return;
		}
		// Any previous highlight is cleared with a repaint before the handles are tested again.
		if(resizeDraggingMode == -1 && highlightDrag) {
			highlightDrag = false;
			repaint();
		}
		else if(highlightColorLegend) {
			highlightColorLegend = false;
			repaint();
		}
		else if(highlightCurveLegend) {
			highlightCurveLegend = false;
			repaint();
		}

		highlightDrag = false;
		highlightColorLegend = false;
		highlightCurveLegend = false;

		int width = plotWidth - buffer.left - buffer.right;
		int height= plotHeight - buffer.top - buffer.bottom;


		// Corner lines
		if(e.getX() >= buffer.left-10 && e.getX() <= buffer.left && e.getY() >= buffer.top-10 && e.getY() <= buffer.top) {			
			// The same 10x10 corner squares as in mousePressed switch on the resize highlight.
			highlightDrag = true;
			repaint();
		}
		else if(e.getX() >= buffer.left + width && e.getX() <= buffer.left + width+10 && e.getY() >= buffer.top-10 && e.getY() <= buffer.top) {	
			highlightDrag = true;
			repaint();
		}
		else if(e.getX() >= buffer.left-10 && e.getX() <= buffer.left && e.getY() >= buffer.top+height && e.getY() <= buffer.top+height+10) {
			highlightDrag = true;
			repaint();
		}
		else if(e.getX() >= buffer.left+width && e.getX() <= buffer.left+width+10 && e.getY() >= buffer.top+height && e.getY() <= buffer.top+height+10) {
			highlightDrag = true;
			repaint();
		}

		// Legend boxes 
		else if(e.getX() >= model.getColorLegendLocationProportion().x * getWidth()-10 && e.getX() <= model.getColorLegendLocationProportion().x * getWidth() && e.getY() >= model.getColorLegendLocationProportion().y * getHeight()-10 && e.getY() <= model.getColorLegendLocationProportion().y * getHeight()) {	
			// Hovering a legend's drag handle makes its border bold on the next paint.
			highlightColorLegend = true;
			repaint();
		}
		else if(e.getX() >= model.getCurveLegendLocationProportion().x * getWidth()-10 && e.getX() <= model.getCurveLegendLocationProportion().x * getWidth() && e.getY() >= model.getCurveLegendLocationProportion().y * getHeight()-10 && e.getY() <= model.getCurveLegendLocationProportion().y * getHeight()) {	
			highlightCurveLegend = true;
			repaint();
		}
	}

	/** Color icon class.
	 */
	private class ColorIcon implements Icon{
		/**
		 * Solid 20x20 swatch used as the icon of curve legend labels.
		 */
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

	protected void setTickLabelsEnumerations(){
	}

	/** Draw horizontal numerical labels.
	 * 
	 * @param g Graphics content.
	 * @param graphHeight Graph height.
	 * @param graphWidth Graph width.
	 * @param buffer Plot buffer contents.
	 */
	protected void setXTickLabels(Graphics g, int graphHeight, int graphWidth, Insets buffer) {

		Font font = new Font(model.getFontType(), Font.PLAIN, model.getAnnotationLabelSize());
		FontMetrics metrics = g.getFontMetrics(font);

		float xMin = 0;
		// Labels run 0..m+n in steps of width / (m + n); example: 3 + 3 gives labels 0 to 6, one
		// sixth of the width apart.
		float xRange = (model.getGridCountX1()+model.getGridCountX2());
		g.setFont(font);

		int labelCount = (int)xRange;
		double stepSize = 1.0 * graphWidth / labelCount;

		for (int i = 0; i <= labelCount; i++) {

			float value = xRange * (1.0f * i / labelCount) + xMin;

			String labelStr = ATSVNumberFormatter.getFormat(value,0);

			int pixLen = metrics.stringWidth(labelStr);

			int offset = pixLen/2;

			// The first label is left-aligned at the edge, middle labels are centered and the last
			// is shifted by its full width so it ends at the edge.
			if(i == 0) {
				offset = 0;
			}
			else if(i == labelCount) {
				offset += offset;
			}

			g.drawString(labelStr, buffer.left 
					+ (int) (stepSize * i) - offset, buffer.top + graphHeight
					+ model.getxAxisTickSize() + 2);
		}
	}

	/** Draw vertical enumerated labels.
	 * 
	 * @param g Graphics content.
	 * @param graphHeight Graph height.
	 * @param graphWidth Graph width.
	 * @param buffer Plot buffer contents.
	 */
	protected void setYTickLabelsEnum(Graphics g, int graphHeight, int graphWidth, Insets buffer) {
		// The tick size is also the font size, and the labels are the Y column's list values.
		Font font = new Font(model.getFontType(), Font.PLAIN, model.getyAxisTickSize());
		FontMetrics metrics = g.getFontMetrics(font);
		String[] labels = getModel().getColumnY().getListValues();
		g.setFont(font);

		float minFloat = model.getMinY();
		float maxFloat = model.getMaxY();
		float rangeFloat = maxFloat - minFloat;
		int minCeil = (int)Math.ceil(minFloat);
		int maxCeil = (int)Math.floor(maxFloat);
		// Same integer positions as drawYGridEnum; example: range 0.5..3.2 shows the values at
		// indices 1, 2 and 3.
		int range = maxCeil-minCeil+1;
		String[] showLabels = new String[range];

		System.arraycopy(labels, minCeil, showLabels, 0, range);

		for(int i=minCeil; i<=maxCeil; i++){
			// Labels end at the graph's left edge and drop half a tick size to center on their
			// grid lines.
			g.drawString(showLabels[i-minCeil], buffer.left - metrics.stringWidth(showLabels[i-minCeil]), buffer.top + graphHeight	- (int) (graphHeight	* (i-minFloat)/rangeFloat) + model.getyAxisTickSize() / 2);
		}
	}

	/** Draw vertical numerical labels.
	 * 
	 * @param g Graphics content.
	 * @param graphHeight Graph height.
	 * @param graphWidth Graph width.
	 * @param buffer Plot buffer contents.
	 */
	protected void setYTickLabels(Graphics g, int graphHeight, int graphWidth, Insets buffer) {
		Font font = new Font(model.getFontType(), Font.PLAIN, model.getyAxisTickSize());
		FontMetrics metrics = g.getFontMetrics(font);

		g.setFont(font);

		float yMin = model.getMinY();
		float yRange = model.getMaxY() - model.getMinY();
		int labelCount = model.getGridCountY();
		// labelCount intervals give labelCount + 1 labels; example: range 0..100 with 4 intervals
		// gives 0, 25, 50, 75, 100 with the precision set for Y.
		double stepSize = 1.0 * graphHeight / labelCount;

		for (int i = 0; i <= labelCount; i++) { //this uses the custom precision PrecisionY to set the number of digits

			float value = yRange * (1.0f * i / labelCount) + yMin;
			String yLabel = ATSVNumberFormatter.getFormat(value, model.getPrecisionY());

			int offset = model.getyAxisTickSize() / 2;

			if(i == 0) {
				offset = 0;
			}
			else if(i == labelCount) {
				offset += model.getyAxisTickSize() / 2;
			}

			// Right-aligned against the graph's left edge and shifted down half a tick size to
			// center on the grid line.
			g.drawString(yLabel, buffer.left - metrics.stringWidth(yLabel), buffer.top + (graphHeight - (int) (i * stepSize)) + model.getyAxisTickSize() / 2);
		}
	}

	/** Set the default brushing window of the carpet plot.
	 * @param detailWindow The brushing window.
	 */
	public void setDefaultDetailWindow(AbstractDetailWindow detailWindow) {
		// Later double clicks clone this window's class.
		this.detailWindow = detailWindow;
	}

	/** Save carpet plot as JPEG to given file.
	 * @param file Filename for image.
	 */
	public void saveCarpetPlotAsJPEG(String file) {
		// The model's parent frame is passed along with the component and file to the image saver.
		SaveJComponentAsImage.saveComponentAsJPEG(this,model.getParentFrame(),new File(file));
	}

	/** Copy the carpet plot to the computer's clipboard.
	 */
	public void copyToClipBoard(){
		SaveJComponentAsImage.copyComponentToClipboard(this);
	}

	/** Generates the carpet plot XML string.
	 * @return The XML string for the current state of the plot.
	 */
	public String toString(){
		// Adds the brush preference element to the plot configuration, but no data location.
		Element root = getCarpetPlotConfiguration();
		root.add(model.getDesignSpace().getBrushPreferenceElement());
		return root.asXML();
	}

	/**Generates the carpet plot XML string, including the data source.
	 * @return The XML string for the current state of the plot and the data location.
	 */
	public String toStringWithData(){
		// Adds the data location as a data element, but no brush preferences.
		Element root = getCarpetPlotConfiguration();
		root.addElement("data").setText(model.getDesignSpace().getPointerToData());
		return root.asXML();
	}

	/** Generates a carpet plot XML element excluding the data element. The additional data element will be required when being called from the toString function.
	 * @return Carpet plot XML element.
	 */
	public Element getCarpetPlotConfiguration(){
		// Both X elements carry both grid counts, both precisions and the shared X label;
		// fromString reads the grid counts and precisions from the first one only.
		Element root = DocumentHelper.createElement(REGULARPLOT);
		Element x1VariableRoot = root.addElement("xVariable1");
		x1VariableRoot.addAttribute("name", model.getColumnX1().getTitle());
		// Numbers are written with Java's default float text, which fromString reads back with
		// Float.parseFloat.
		x1VariableRoot.addAttribute("lowerBound", model.getMinX1() +"");
		x1VariableRoot.addAttribute("upperBound", model.getMaxX1() + "");
		x1VariableRoot.addAttribute("grids1", model.getGridCountX1()+"");
		x1VariableRoot.addAttribute("grids2", model.getGridCountX2()+"");
		x1VariableRoot.addAttribute("precisionX1",model.getPrecisionX1()+"");
		x1VariableRoot.addAttribute("precisionX2",model.getPrecisionX2()+"");
		x1VariableRoot.addAttribute("label",model.getLabelX()+"");

		Element x2VariableRoot = root.addElement("xVariable2");

		x2VariableRoot.addAttribute("name", model.getColumnX2().getTitle());
		x2VariableRoot.addAttribute("lowerBound", model.getMinX2() + "");
		x2VariableRoot.addAttribute("upperBound", model.getMaxX2()+ "" );
		x2VariableRoot.addAttribute("grids1",model.getGridCountX1()+"");
		x2VariableRoot.addAttribute("grids2", model.getGridCountX2()+"");
		x2VariableRoot.addAttribute("precisionX1",model.getPrecisionX1()+"");
		x2VariableRoot.addAttribute("precisionX2",model.getPrecisionX2()+"");
		x2VariableRoot.addAttribute("label",model.getLabelX()+"");

		Element yVariableRoot = root.addElement("yVariable");
		yVariableRoot.addAttribute("name", model.getColumnY().getTitle());
		yVariableRoot.addAttribute("lowerBound", model.getMinY() + "");
		yVariableRoot.addAttribute("upperBound", model.getMaxY()+ "" );
		yVariableRoot.addAttribute("grids",model.getGridCountY()+"");
		yVariableRoot.addAttribute("precisionY",model.getPrecisionY()+"");
		yVariableRoot.addAttribute("label",model.getLabelY()+"");

		root.addElement("title").setText(model.getTitle());
		root.addElement("labelDisplay").setText(model.isLabelDisplay()+"");
		root.addElement("titleSize").setText(model.getTitleSize()+"");
		root.addElement("xAxisLabelSize").setText(model.getxAxisLabelSize()+"");
		root.addElement("yAxisLabelSize").setText(model.getyAxisLabelSize()+"");
		root.addElement("xAxisTickSize").setText(model.getxAxisTickSize()+"");
		root.addElement("yAxisTickSize").setText(model.getyAxisTickSize()+"");
		root.addElement("gridXDisplay").setText(model.isGridXDisplay()+"");
		root.addElement("gridYDisplay").setText(model.isGridYDisplay()+"");
		root.addElement("pointSize").setText(model.getPointSize()+"");
		root.addElement("pareto").setText(model.getParetoVisibility()+"");
		root.addElement("onlyPareto").setText(model.isOnlyPareto()+"");
		root.addElement("shadingVariable").setText(model.getShadingVariable());
		// The colormap is written as its integer index.
		root.addElement("colorMap").setText(model.getColormap()+"");

		Element constantElem = root.addElement("constantColor");
		ParseHelpers.addColorElements(constantElem, model.getVisibleColor());

		Element excludedElem = root.addElement("excludedColor");
		ParseHelpers.addColorElements(excludedElem, model.getExcludedColor());
		Element backgroundElem = root.addElement("bgColor");
		ParseHelpers.addColorElements(backgroundElem, model.getBackgroundColor());
		
		Element textElem = root.addElement("textColor");
		ParseHelpers.addColorElements(textElem, model.getTextColor());
		
		Element selectionElem = root.addElement("selectionColor");
		ParseHelpers.addColorElements(selectionElem, model.getSelectedColor());
		
		Element paretoElem = root.addElement("paretoColor");
		ParseHelpers.addColorElements(paretoElem, model.getParetoColor());

		root.addElement("rescaleForNewDesigns").setText(model.isRescalePlotForNewDesigns()+"");
		root.addElement("highlightBrush").setText(model.isHighlightBrush()+"");
		root.addElement("textMapping").setText(model.getTextVariable()+"");
		root.addElement("uncertainty").setText(model.isUncertaintyModel()+"");
		root.addElement("annotationSize").setText(model.getAnnotationLabelSize() + "");
		root.addElement("annotationLineThickness").setText(model.getAnnotationLineThickness() + "");

		Element annotationLineElem = root.addElement("annotationLineColor");

		ParseHelpers.addColorElements(annotationLineElem, model.getAnnotationLineColor());

		root.addElement("uncertaintyRanges").setText(model.isUncertaintyRanges() + "");
		root.addElement("rescaletobrush").setText(model.isRescaletobrush() + "");
		root.addElement("colorShadeUncertainty").setText(model.isColorUncertaintyRegions() + "");
		root.addElement("intersectionUncertainty").setText(model.isShowUncertaintyIntersectionRegion() + "");

		root.addElement("sizeVariable").setText(model.getSizeVariable()); //adds the size variable
		root.addElement("groupselectedUncertainty").setText(model.isShowUncertaintyGroupSelected() + ""); //adds the intersection with group selected uncertainty
		root.addElement("displayCurves").setText(model.isDisplayCurves() + ""); 
		//add text property
		root.addElement("fontType").setText(model.getFontType() + "");
		// Legend corners are stored as fractions of the panel size, like the buffer proportions
		// below.
		root.addElement("colorLegendX").setText(model.getColorLegendLocationProportion().x + "");
		root.addElement("colorLegendY").setText(model.getColorLegendLocationProportion().y + "");
		root.addElement("curveLegendX").setText(model.getCurveLegendLocationProportion().x + "");
		root.addElement("curveLegendY").setText(model.getCurveLegendLocationProportion().y + "");
		root.addElement("legendTextSize").setText(model.getLegendTextSize() + "");
		root.addElement("leftBufferProportion").setText(model.getLeftBufferProportion() + "");
		root.addElement("bottomBufferProportion").setText(model.getBottomBufferProportion() + "");
		root.addElement("topBufferProportion").setText(model.getTopBufferProportion() + "");
		root.addElement("rightBufferProportion").setText(model.getRightBufferProportion() + "");

		root.addElement("xTickLabelsHorizontal").setText(model.isxTickLabelsHorizontal() + "");
		root.addElement("yTickLabelsHorizontal").setText(model.isyTickLabelsHorizontal() + "");

		return root;	
	}

	/** Create the carpet plot from the provided string.
	 * 
	 * @param s Carpet plot config file.
	 */
	public void fromString(String s){
		try{	
			// Any failure in the required part, such as a missing element, ends the whole load;
			// settings applied before it stay in the model.
			Document d = DocumentHelper.parseText(s);
			Element root = d.getRootElement();

			Element elemX1 = root.element("xVariable1");
			String x1ColumnName = elemX1.attribute("name").getText();
			// Columns are looked up by title in the current design space, so they must exist
			// there.
			model.setColumnX1(model.getDesignSpace().getColumn(x1ColumnName));
			float xMin1 = Float.parseFloat(elemX1.attribute("lowerBound").getText());
			model.setMinX1(xMin1);
			float xMax1 = Float.parseFloat(elemX1.attribute("upperBound").getText());
			model.setMaxX1(xMax1);
			// Integers are parsed as floats and truncated, so text such as 12.0 is accepted.
			int xGrids1 = (int)Float.parseFloat(elemX1.attribute("grids1").getText());
			model.setGridCountX1(xGrids1);
			int xGrids2 = (int)Float.parseFloat(elemX1.attribute("grids2").getText());
			model.setGridCountX2(xGrids2);
			int xPrecision1=(int)Float.parseFloat(elemX1.attribute("precisionX1").getText());
			model.setPrecisionX1(xPrecision1);
			int xPrecision2=(int)Float.parseFloat(elemX1.attribute("precisionX2").getText());
			model.setPrecisionX2(xPrecision2);
			String xLabel = elemX1.attribute("label").getText();
			model.setLabelX(xLabel);

			Element elemX2 = root.element("xVariable2");
			String x2ColumnName = elemX2.attribute("name").getText();
			model.setColumnX2(model.getDesignSpace().getColumn(x2ColumnName));
			float xMin2 = Float.parseFloat(elemX2.attribute("lowerBound").getText());
			model.setMinX2(xMin2);
			float xMax2 = Float.parseFloat(elemX2.attribute("upperBound").getText());
			model.setMaxX2(xMax2);
			elemX2.attribute("label").getText();
			model.setLabelX(xLabel);
			
			Element elemY = root.element("yVariable");
			String yColumnName = elemY.attribute("name").getText();
			model.setColumnY(model.getDesignSpace().getColumn(yColumnName));
			float yMin = Float.parseFloat(elemY.attribute("lowerBound").getText());
			model.setMinY(yMin);
			float yMax = Float.parseFloat(elemY.attribute("upperBound").getText());
			model.setMaxY(yMax);
			int yGrids = (int)Float.parseFloat(elemY.attribute("grids").getText());
			model.setGridCountY(yGrids);
			int yPrecision=(int)Float.parseFloat(elemY.attribute("precisionY").getText());
			model.setPrecisionY(yPrecision);
			String yLabel =elemY.attribute("label").getText();
			model.setLabelY(yLabel);

			model.setTitle(root.element("title").getTextTrim());
			model.setLabelDisplay(Boolean.parseBoolean(root.element("labelDisplay").getTextTrim()));
			int titleSize =(int)Float.parseFloat(root.element("titleSize").getTextTrim());
			model.setTitleSize(titleSize);
			int xAxisLabelSize =(int)Float.parseFloat(root.element("xAxisLabelSize").getTextTrim());
			model.setxAxisLabelSize(xAxisLabelSize);
			int yAxisLabelSize =(int)Float.parseFloat(root.element("yAxisLabelSize").getTextTrim());
			model.setyAxisLabelSize(yAxisLabelSize);
			int xAxisTickSize =(int)Float.parseFloat(root.element("xAxisTickSize").getTextTrim());
			model.setxAxisTickSize(xAxisTickSize);
			int yAxisTickSize =(int)Float.parseFloat(root.element("yAxisTickSize").getTextTrim());
			model.setyAxisTickSize(yAxisTickSize);
			boolean gridXDisplay = Boolean.parseBoolean(root.element("gridXDisplay").getTextTrim());
			model.setGridXDisplay(gridXDisplay);
			boolean gridYDisplay = Boolean.parseBoolean(root.element("gridYDisplay").getTextTrim());
			model.setGridYDisplay(gridYDisplay);
			int pointSize = (int)Float.parseFloat(root.element("pointSize").getTextTrim());
			model.setPointSize(pointSize);
			boolean pareto = Boolean.parseBoolean(root.element("pareto").getTextTrim());
			model.setParetoVisibility(pareto);
			// Toolbar toggles are set to match the restored model flags.
			toolbar.setParetoButton(pareto);
			boolean onlyPareto = Boolean.parseBoolean(root.element("onlyPareto").getTextTrim());
			model.setOnlyPareto(onlyPareto);
			toolbar.setOnlyParetoButton(onlyPareto);
			model.setShadingVariable(root.element("shadingVariable").getTextTrim());
			int colorMap = (int)Float.parseFloat(root.element("colorMap").getTextTrim());
			model.setColormap(colorMap);

			model.setVisibleColor(ParseHelpers.getColorElement(root.element("constantColor")));
			model.setExcludedColor(ParseHelpers.getColorElement(root.element("excludedColor")));
			model.setBackgroundColor(ParseHelpers.getColorElement(root.element("bgColor")));
			model.setTextColor(ParseHelpers.getColorElement(root.element("textColor")));
			model.setSelectedColor(ParseHelpers.getColorElement(root.element("selectionColor")));
			model.setParetoColor(ParseHelpers.getColorElement(root.element("paretoColor")));

			boolean rescaleForNewDesigns = Boolean.parseBoolean(root.element("rescaleForNewDesigns").getTextTrim());
			model.setRescalePlotForNewDesigns(rescaleForNewDesigns);
			boolean highlightBrush =Boolean.parseBoolean(root.element("highlightBrush").getTextTrim());
			model.setHighlightBrush(highlightBrush);
			toolbar.setHighlightBrushButton(highlightBrush);

			model.setTextVariable(root.element("textMapping").getTextTrim());
			boolean feasibilityDisplay = Boolean.parseBoolean(root.element("uncertainty").getTextTrim());
			model.setUncertaintyModel(feasibilityDisplay);
			toolbar.setFeasibilityButton(feasibilityDisplay);

			int annotationSize = (int)Float.parseFloat(root.element("annotationSize").getTextTrim());
			model.setAnnotationLabelSize(annotationSize);
			int annotationLinethickness=(int)Float.parseFloat(root.element("annotationLineThickness").getTextTrim());
			model.setAnnotationLineThickness(annotationLinethickness);

			model.setAnnotationLineColor(ParseHelpers.getColorElement(root.element("annotationLineColor")));

			boolean uncertaintyRanges = Boolean.parseBoolean(root.element("uncertaintyRanges").getTextTrim());
			model.setUncertaintyRanges(uncertaintyRanges);
			toolbar.setUncetaintyRangeButton(uncertaintyRanges);

			// Each of these settings sits in its own try, so a file without it still loads and the
			// model keeps its current value.
			try{
				boolean rescaletobrush = Boolean.parseBoolean(root.element("rescaletobrush").getTextTrim());
				model.setRescaletobrush(rescaletobrush);
			} catch(Exception e){
				e.printStackTrace();
			}
			try{
				boolean colorShadeUncertainty = Boolean.parseBoolean(root.element("colorShadeUncertainty").getTextTrim());
				model.setColorUncertaintyRegions(colorShadeUncertainty);
			} catch(Exception e){
				e.printStackTrace();
			}
			try{
				boolean intersectionUncertainty = Boolean.parseBoolean(root.element("intersectionUncertainty").getTextTrim());
				model.setShowUncertaintyIntersectionRegion(intersectionUncertainty);
			} catch(Exception e){
				e.printStackTrace();
			}

			try{
				model.setSizeVariable(root.element("sizeVariable").getTextTrim());
			} catch(Exception e){
				e.printStackTrace();
			}

			try{
				boolean intersectionGroupSelected = Boolean.parseBoolean(root.element("groupselectedUncertainty").getTextTrim());
				model.setShowUncertaintyGroupSelected(intersectionGroupSelected);
			} catch(Exception e){
				e.printStackTrace();
			}

			try{
				boolean displayCurves = Boolean.parseBoolean(root.element("displayCurves").getTextTrim());
				model.setDisplayCurves(displayCurves);
				toolbar.setDisplayCurves(displayCurves);
			} catch(Exception e){
				e.printStackTrace();
			}

			try {
				String fontType = root.element("fontType").getTextTrim();
				model.setFontType(fontType);
			} catch(Exception e) {
				e.printStackTrace();
			}

			try {
				float colorLegendX = Float.parseFloat(root.element("colorLegendX").getTextTrim());
				float colorLegendY = Float.parseFloat(root.element("colorLegendY").getTextTrim());
				model.setColorLegendLocationProportion(new Point2D.Float(colorLegendX, colorLegendY));
				float curveLegendX = Float.parseFloat(root.element("curveLegendX").getTextTrim());
				float curveLegendY = Float.parseFloat(root.element("curveLegendY").getTextTrim());
				model.setCurveLegendLocationProportion(new Point2D.Float(curveLegendX, curveLegendY));
			} catch(Exception e) {
				e.printStackTrace();
			}

			try {
				String legendTextSizeStr = root.element("legendTextSize").getTextTrim();
				model.setLegendTextSize(Integer.parseInt(legendTextSizeStr));
			} catch(Exception e) {
				e.printStackTrace();
			}

			try {
				float leftBufferProportion = Float.parseFloat(root.element("leftBufferProportion").getTextTrim());
				model.setLeftBufferProportion(leftBufferProportion);
				float bottomBufferProportion = Float.parseFloat(root.element("bottomBufferProportion").getTextTrim());
				model.setBottomBufferProportion(bottomBufferProportion);
				float topBufferProportion = Float.parseFloat(root.element("topBufferProportion").getTextTrim());
				model.setTopBufferProportion(topBufferProportion);
				float rightBufferProportion = Float.parseFloat(root.element("rightBufferProportion").getTextTrim());
				model.setRightBufferProportion(rightBufferProportion);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				boolean xTickLabelsHorizontal = Boolean.parseBoolean(root.element("xTickLabelsHorizontal").getTextTrim());
				model.setxTickLabelsHorizontal(xTickLabelsHorizontal);
				boolean yTickLabelsHorizontal = Boolean.parseBoolean(root.element("yTickLabelsHorizontal").getTextTrim());
				model.setyTickLabelsHorizontal(yTickLabelsHorizontal);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The mapping panel is synced only after all model values are restored.
			mappingPanel.setMappingPaneltoModel();
			repaint();

			// Brush settings from the same root are applied last.
			ParseHelpers.applyBrushSettings(model.getDesignSpace(), root);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/** Prints the carpet plot.
	 */
	public void printPlot(){
		// getLocationOnScreen needs the panel to be showing, otherwise AWT throws
		// IllegalComponentStateException.
		Point point = getLocationOnScreen();
		PrintComponent.print(this, "Carpet Plot : "+ model.getDesignSpace().getPointerToDataName(), point.x, point.y);
	}

	/** Updates legend panel */
	public void updateLegendPanel() {}

	/**
	 * Get the mapping panel associated with the chart.
	 * @return returns the mapping scatter panel.
	 */
	public CarpetPlotMappingPanel getMappingPanel() {
		return mappingPanel;
	}

	/**
	 * Sometimes child plots need to modify the drawing process. Override this routine, any drawing performed will be executed last. Typically
	 * this draws on the entire plot.
	 * @param g2d 2D Graphics
	 */
	public void specialDrawingRoutines(Graphics2D g2d){

	}

	/**
	 * Set color variable and selection box. Set these programatically rather than manually through the user interface. This is for any plot with a color variable.
	 * @param shadingVariable
	 */
	public void setColorVariableAndSelectionBox(String shadingVariable) {
		//set the shading variable of the plot model and then set the state of selection box to that string
		model.setShadingVariable(shadingVariable);
		mappingPanel.setMappingPaneltoModel();
		repaint();
	}	

	/**
	 * Update any GUI interfaces. Typically for this plot this is during the drawing process.
	 */
	public void customAddDesignOperation(){		

	}

	/**
	 * Method to show/hide direciton arrow.
	 * @param flag The state of the direction arrow.
	 */
	public void showPreferenceDirectionArrow(boolean flag){
		// Only stores the flag; no repaint is requested here.
		this.isPreferenceArrowVisable = flag;
	}

	/**
	 * Renders direction arrow.
	 * @param g2d
	 */
	public void renderPreferenceDirectionArrow(Graphics2D g2d){
		// Common variables for drawing the arrow
		Point graphAnchor = this.graphAnchor; 
		// Both come from the last paint, so this must run after at least one paint.
		Dimension graphDimension = this.graphDimension;

		BasicStroke solidBold = new BasicStroke(2);// line thickness
		int XCenter = graphAnchor.x +  graphDimension.width/2;
		int YCenter = graphAnchor.y + graphDimension.height/2;
		// Both axes use the graph height, so the ring stays circular; example: height 450 gives a
		// 56-pixel ring.
		double width= graphDimension.height/8.0;
		double height= graphDimension.height/8.0;

		int XovalCorner = (int) (XCenter-width/2);
		int YovalCorner = (int) (YCenter-height/2);

		// Draw oval
		g2d.setColor(Color.BLACK);
		g2d.setStroke(solidBold);
		g2d.drawOval(XovalCorner,YovalCorner,(int)width,(int)height);

		// Compute line start and end points
		double Xweight = model.getX1Preference();
		double Yweight = model.getYPreference();

		float XPlotRange = model.getPlotRangeX1();
		float YPlotRange = model.getPlotRangeY();

		float XColumnRange = model.getColumnRangeX1();
		float YColumnRange = model.getColumnRangeY();

		int X_line_start_position =XCenter;
		int Y_line_start_position =YCenter;

		int X_line_end_position;
		int Y_line_end_position;

		if (Xweight == 0 && Yweight == 0){// with no preference the arrow collapses to the center
			X_line_end_position = X_line_start_position;
			Y_line_end_position = Y_line_start_position;
		} else{
			// The weights are scaled by plot range over column range on each axis, so the arrow
			// tilts with the zoom; Y is negated for screen coordinates. Example: equal weights and
			// ratios give 45 degrees, ending up and to the right on the ring.
			double preferenceAngle = Math.atan2(Yweight*YPlotRange/YColumnRange, Xweight*XPlotRange/XColumnRange);
			X_line_end_position = (int) (XCenter + Math.cos(preferenceAngle)*width/2);
			Y_line_end_position = (int) (YCenter - Math.sin(preferenceAngle)*height/2);
		}

		// Draw 
		Arrow arrow = new Arrow(new DoubleVector(XCenter, YCenter), new DoubleVector(X_line_end_position, Y_line_end_position), 7.0);
		// The arrowhead is filled before the shaft is drawn.
		g2d.fillPolygon(arrow);
		g2d.drawLine(XCenter, YCenter, X_line_end_position, Y_line_end_position);
	}

	/**
	 * Recomputes the combined X12 transform of the model. This method is called when the plot mapping options are changed
	 * and rendering needs to be updated.
	 */
	public void plotMappingChanged() {

		// Only the model's combined X12 transform is recomputed; no repaint is requested.
		model.carpetTransformX12();  
	}

}
