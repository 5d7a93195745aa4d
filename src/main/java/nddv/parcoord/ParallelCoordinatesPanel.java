/*
 * Draws a parallel-coordinates plot of a DesignSpace on a Swing panel: each design row becomes a
 * polyline across vertical axes, one axis per chosen variable, and the labels are JLabel children
 * placed at absolute positions. Every repaint rebuilds the view. paintComponent removes and
 * re-adds the labels, works out the layout, draws the design lines in layers, and stores each
 * axis's pixel strip in the ParallelCoordinatesModel. getSelectedDesign and the brush handles
 * later read those stored strips. getValuePlotted maps every value into 0..1, and the drawing
 * flips it so that 1 sits at the top of an axis. Mouse listeners handle double-click picking,
 * two-click axis reordering and optional brush handles that write bounds back into the DesignSpace
 * columns. getParCoordConfiguration and fromString save and restore the view settings as dom4j
 * XML. The model is null until initializeDesignSpace runs, so that call must come before the panel
 * is painted.
 */
package nddv.parcoord;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.attractors.engine.VisualizationLogger;
import nddv.config.ParseHelpers;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.annotations.Annotation;
import nddv.data.annotations.AnnotationGroup;
import nddv.data.colortables.ColorGradientPanel;
import nddv.data.colortables.ColorLegend;
import nddv.data.columnData.Column;
import nddv.data.columnData.Range;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.data.operations.ComplementIntArray;
import nddv.data.operations.FastQuickSort;
import nddv.data.operations.IntersectionOfArrays;
import nddv.gui.ATSVProgressBar;
import nddv.gui.AbstractDetailWindow;
import nddv.gui.DetailWindow;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.PrintComponent;
import nddv.gui.SaveJComponentAsImage;
import nddv.gui.VerticalLabelUI;
import nddv.parcoord.brushparcoord.ParallelCoordinateBrushHandles;
import nddv.parcoord.brushparcoord.ParallelCoordinateBrushes;
import nddv.parcoord.parcoordhelpers.ParallelCoordinatesModel;
import nddv.parcoord.plugin.ParallelCoordinatesToolbar;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ParallelCoordinatesPanel extends JPanel{
	/**
	 * Sampling-method codes stored in the model and serialized as plain integers; within this
	 * class only ALLDESIGNS is ever set.
	 */
	public static final int RANDOMGENERATED  =0;
	public static final int FIRSTPART=1;
	public static final int ALLDESIGNS=2;
	/**
	 * Built with a reference to this panel; fromString keeps its toggle buttons in step with the
	 * restored model flags.
	 */
	protected ParallelCoordinatesToolbar toolBar;
	
	/**
	 * Stays null after the no-argument constructor until initializeDesignSpace creates it; nearly
	 * every method dereferences it.
	 */
	protected ParallelCoordinatesModel model = null;
	/**
	 * Serves as a prototype: getSelectedDesign makes a fresh instance of this object's class by
	 * reflection, so any replacement passed to setDefaultDetailWindow needs a public no-argument
	 * constructor.
	 */
	private AbstractDetailWindow detailWindow = new DetailWindow();
	/*The axes being selected and dragged*/
	private int selected = -1;

	/**
	 * Holds one handle per displayed axis, in axis order; paintComponent pairs handle i with axis
	 * i, so addBrushes rebuilds it whenever the axes are reordered.
	 */
	private ParallelCoordinateBrushes parBrushes=new ParallelCoordinateBrushes();
	/**
	 * Kept so that removeBrushListeners can detach exactly the listeners that addBrushes attached.
	 */
	private MouseAdapter brushMouseListener=null;
	private MouseMotionAdapter brushMouseMotionListener=null;
	/**
	 * True between a press on a handle square and the release; mouseDragged acts only while it is
	 * set, and matchHandlesWithBrush does nothing while it is set.
	 */
	private boolean brushDrag=false;
	/**
	 * Y pixel of the previous drag event during a whole-brush move; -1 means the move has not
	 * received its first drag event yet.
	 */
	private int brushdragLocation=-1;
	/**
	 * While true, paintComponent returns at once, so not even the background is drawn.
	 */
	private boolean locked=false;
	
	/**
	 * Drawn as two lines near the lower left of the plot to explain the two-click reordering done
	 * by addDragCapability.
	 */
	private static final String reorderDescriptionA="To reorder, left click on a variable label and select";
	private static final String reorderDescriptionB="its new position by selecting another variable label";
	/*Combo box to select color variable*/
	private JComboBox colorShadingBox=new JComboBox();
	
	/**
	 * Leaves the model null; only the toolbar and the combo box size are set up here.
	 */
	public ParallelCoordinatesPanel(){
		GUIControlSetSize.setSizeofComponent(colorShadingBox,new Dimension(100,25));
		toolBar= new ParallelCoordinatesToolbar(this);
	}
	
	/**
	 * Runs the no-argument constructor first so the toolbar and combo box exist before
	 * initializeDesignSpace fills them.
	 */
	public ParallelCoordinatesPanel(DesignSpace desSpace){
		this();
		initializeDesignSpace(desSpace);
	}
	
	
	/**
	 * Builds a new model for the data set, picks the default axes, registers the double-click
	 * picker and fills the shading combo box, updating the progress bar along the way.
	 */
	public void initializeDesignSpace(DesignSpace desSpace){
		ATSVProgressBar.setLabel("Initializing Parallel Coordinates Plot...");
		ATSVProgressBar.displayWindow();
		ATSVProgressBar.setValue(5);
		model=new ParallelCoordinatesModel();
		model.setDesignSpace(desSpace);
		int designCount=desSpace.getDesignCount();
		model.setNumberOfDesigns(designCount);
		// Sampling starts as ALLDESIGNS, and the design count is set to every row of the data set.
		model.setSamplingMethod(ALLDESIGNS);
		String[] titlesDisplayed;
		//Set default variables to maximum of 10 if dimension is greater than 10
		if (desSpace.getDimension()<10)
			titlesDisplayed=desSpace.getTitles();
		else {
			// With 10 or more columns only the first ten titles become axes; for example, 15
			// columns give axes for titles 0 through 9. The rest can be added later through
			// setVariables.
			String[] dsTitles=desSpace.getTitles();
			titlesDisplayed=new String[10];
			System.arraycopy(dsTitles, 0, titlesDisplayed, 0, 10);
		}
		model.setCoordinates(titlesDisplayed);
		ATSVProgressBar.setValue(25);
		model.setBackgroundColor(Color.WHITE);
		repaint();
		ATSVProgressBar.setValue(100);
		ATSVProgressBar.hideProgressBar();
		ATSVProgressBar.setLabel("Loading...");

		// A double press picks the nearest line. A single press clears a pending axis selection;
		// the first press of a double click has a click count of 1, so the selection is cleared
		// before the pick as well.
		addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount()==2){
					getSelectedDesign(e.getX(), e.getY());
				}
				else if (e.getClickCount()==1){
					selected=-1;
					repaint();
				}
			}
		});
		// The list holds every column title plus three non-column shading modes; getValuePlotted
		// handles those three names as special cases.
		String[] titles=desSpace.getTitles();
		for(int i=0;i<titles.length;i++)
			colorShadingBox.addItem(titles[i]);
		colorShadingBox.addItem("Constant");
		colorShadingBox.addItem("Preference Shading");
		colorShadingBox.addItem("Pseudo Data");
		// "Constant" is selected before the action listener is attached, so this default does not
		// trigger a log entry.
		colorShadingBox.setSelectedItem("Constant");
		colorShadingBox.setPreferredSize(new Dimension(150,25));
		
		// Changes the shading and logs the choice. The default drawing pass in paintComponent also
		// copies this box's selection into the model on every paint.
		colorShadingBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				model.setShadingVariable((String)colorShadingBox.getSelectedItem());
				repaint();
				VisualizationLogger.writeToLog("Parallel coordinates color,"+(String)colorShadingBox.getSelectedItem());
			}
		});
		
	}
	
	public ParallelCoordinatesModel getModel(){
		return model;
	}
	
	/**
	 * Replaces the axis list without repainting; the caller has to trigger the repaint.
	 */
	public void setVariables(String[] variables) {
		model.setCoordinates(variables);
	}
	
	/*
	 * returns lower and upper brush bounds of the column scaled to its range
	 */
	private float[] getBounds(String variable){
		float[] bounds={0,1};
		try{
			Column col=model.getDesignSpace().getColumn(variable);
			float min=col.getMinimum();float max=col.getMaximum();
			bounds[0]=(col.getLowerBound()-min)/(max-min);
			bounds[1]=(col.getUpperBound()-min)/(max-min);
			return bounds;
		}
		catch(Exception e){
			return bounds;
		}
	}
	
	/**
	 * Only removes the label children; the next paint adds them all again.
	 */
	public void deletePlot(){
		removeAll();
	}
	
	private int w=-1; private int h=-1;
	/**
	 * Records the requested size and then passes it on to the normal component sizing.
	 */
	public void setSize(int width, int height){
		w=width;
		h=height;
		super.setSize(width, height);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		if (locked)
			return;
		Graphics2D g2d = (Graphics2D) g;
		// The labels are re-added as children on every paint; without this call they would pile up
		// with each repaint.
		removeAll();
		super.paintComponent(g2d);
		RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	    g2d.setRenderingHints(rh);
		g.setColor(model.getBackgroundColor());
		g.fillRect(0, 0, getWidth(), getHeight());
		// Without data only the background is drawn.
		if(model.getDesignSpace()==null)
			return;
		String[] coords=model.getCoordinates();
		// At least two axes are needed because the axis spacing divides by the axis count minus
		// one.
		if(coords.length<=1)
			return;
		int[] visibleDesigns=retrieveDesigns();
		Dimension parSize=getSize();
		int parWidth=parSize.width-getInsets().left-getInsets().right;
		int parHeight=parSize.height-getInsets().top-getInsets().bottom;
		// Worked layout for an 800x600 panel with no insets: buffers 20 and 15, pcWidth 780,
		// pcheight 585, titleLabelSize 85, tickLabelSize 50, xAxesRange 741, yAxesRange 321, and
		// an origin at (20, 65).
		int horizontalBuffer=parWidth/40; int verticalBuffer=parHeight/40;
		int pcWidth=parWidth-horizontalBuffer; int pcheight=parHeight-verticalBuffer;
		int titleLabelSize=(int) (parHeight/7.0); int tickLabelSize=parHeight/12;
		int xAxesRange=(int) (0.95*pcWidth); int yAxesRange=(int) (0.55*pcheight);
		int xOrigin=horizontalBuffer;
		int yOrigin=tickLabelSize+verticalBuffer;
		/*Retrieve Pareto designs*/
		int[] pardes=new int[0];
		// Pareto rows are computed when either Pareto flag is on, but they are only overlaid later
		// when Pareto-only mode is off.
		if(model.getParetoFrontierVisibility() || model.getParetoFrontierOnly())
			pardes=IntersectionOfArrays.intersect(model.getDesignPoints(), model.getDesignSpace().getParetoDesigns());
		/*Plot infeasible designs if highlight brush is turned on*/
		if(model.isHighlightBrush()){
			// With the highlight brush on, retrieveDesigns keeps rows outside the brush. This pass
			// draws the visible rows not in the brush in the infeasible color first, so the
			// brushed lines drawn next cover them.
			int[] infeasible=ComplementIntArray.getComplement(visibleDesigns,IntersectionOfArrays.intersect(model.getDesignPoints(), model.getDesignSpace().getBrush()));
			g.setColor(model.getInfeasibleColor());
			for(int i=0;i<infeasible.length;i++){
				int[] xPoints=getPolylineXPoints(infeasible[i],xOrigin, xAxesRange); int[] yPoints=getPolylineYPoints(infeasible[i], yOrigin, yAxesRange); 
				// A row with NaN on any displayed axis is skipped rather than drawn with broken
				// vertices; the same check guards every line drawn below.
				if(!hasMissingValue(infeasible[i]))
					g.drawPolyline(xPoints, yPoints, coords.length);
			}	
		}
		boolean colorInfeasible=model.getBrushedByColor();
		boolean uncertaintyBrush=model.isUncertaintybrush();
		boolean sortbycolor=model.getSortByColor();
		boolean notConstant=!model.getShadingVariable().equals("Constant");
		// Constant shading never changes this color, because the default pass only sets colors
		// when the shading is not "Constant".
		g.setColor(model.getConstantColor());
		// BrushedBy mode writes 0..length-1 into the index array and draws every design, ignoring
		// visibility and the brush. Each line is colored by its BrushedBy value, and NaN values
		// use the infeasible color.
		if(colorInfeasible){
			model.setShadingVariable("BrushedBy Shading");
			int[] feasible=model.getDesignPoints();
			for(int i=0;i<feasible.length;i++)
				feasible[i]=i;
			if(sortbycolor)
				feasible=sortDesignsBasedonColor(feasible);
			for (int i = 0; i < model.getDesignSpace().getDesignCount(); i++) {
				float shadingValue=getValuePlotted("BrushedBy Shading", feasible[i]);
				if(!new Float(shadingValue).isNaN())
					g.setColor(ColorGradientPanel.getColor(model.getColormap(),shadingValue));
				else
					g.setColor(model.getInfeasibleColor());
				int[] xPoints=getPolylineXPoints(feasible[i],xOrigin, xAxesRange); int[] yPoints=getPolylineYPoints(feasible[i], yOrigin, yAxesRange); 
				if(!hasMissingValue(feasible[i]))
					g.drawPolyline(xPoints, yPoints, coords.length);
			}
		}
		else if (uncertaintyBrush){
			model.setShadingVariable("UncertaintyBrush");
			int[] feasible=model.getDesignPoints();
			for(int i=0;i<feasible.length;i++)
				feasible[i]=i;
			if(sortbycolor)
				feasible=sortDesignsBasedonColor(feasible);
			for (int i = 0; i < model.getDesignSpace().getDesignCount(); i++) {
				float shadingValue=1-getValuePlotted("UncertaintyBrush", feasible[i]);
				if(!new Float(shadingValue).isNaN())
					g.setColor(ColorGradientPanel.getColor(model.getColormap(),shadingValue));
				else
					g.setColor(model.getInfeasibleColor());
				int[] xPoints=getPolylineXPoints(feasible[i],xOrigin, xAxesRange); int[] yPoints=getPolylineYPoints(feasible[i], yOrigin, yAxesRange); 
				if(!hasMissingValue(feasible[i]))
					g.drawPolyline(xPoints, yPoints, coords.length);
			}
		}
		else{
			// Copying the combo selection here means the box, and not the model, decides the
			// shading in the default pass.
			model.setShadingVariable((String)colorShadingBox.getSelectedItem());
			// Draws only rows that are visible, in the model's design points and inside the
			// current brush.
			int[] feasible=IntersectionOfArrays.intersect(visibleDesigns,IntersectionOfArrays.intersect(model.getDesignPoints(),model.getDesignSpace().getBrush()));
			// Sorting changes the draw order only, and later lines paint over earlier ones, so the
			// order decides which colors end up on top where lines overlap.
			if(sortbycolor)
				feasible=sortDesignsBasedonColor(feasible);
			for (int i = 0; i < feasible.length; i++) {
				if(notConstant){
					float shadingValue=getValuePlotted(model.getShadingVariable(),feasible[i]);
					if(!new Float(shadingValue).isNaN())
						g.setColor(ColorGradientPanel.getColor(model.getColormap(),shadingValue));
					else
						g.setColor(model.getInfeasibleColor());
				}
				int[] xPoints=getPolylineXPoints(feasible[i],xOrigin, xAxesRange); int[] yPoints=getPolylineYPoints(feasible[i], yOrigin, yAxesRange);
				if(!hasMissingValue(feasible[i]))
					g.drawPolyline(xPoints, yPoints, coords.length);
			}
		}
		/*Plot Pareto Frontier*/
		if(model.getParetoFrontierVisibility() && !model.getParetoFrontierOnly()){
			g.setColor(model.getParetoColor());
			for(int i=0;i<pardes.length;i++){
				int[] xPoints=getPolylineXPoints(pardes[i],xOrigin, xAxesRange); int[] yPoints=getPolylineYPoints(pardes[i], yOrigin, yAxesRange); 
				if(!hasMissingValue(pardes[i]))
					g.drawPolyline(xPoints, yPoints, coords.length);	
			}	
		}
		/*Plotting annotation curves*/
		Vector<AnnotationGroup> anGroups=model.getDesignSpace().getAnnotationHelper().getAnnotationGroups();
		for(AnnotationGroup group:anGroups){
			if(group.isVisibility()){
				if(model.isDisplayCurves() && group.hasRegression()){
					Vector<Annotation> annotations=group.getAnnotations();
					g.setColor(group.getColor());
					for (int j=0;j<annotations.size();j++){
						try{
							((Graphics2D)g).setStroke(new BasicStroke(model.getAnnotationLineThickness()));
							// Annotation indices count from 1, while polyline rows count from 0.
							int index=annotations.get(j).getIndex()-1;
							int[] xPoints=getPolylineXPoints(index, xOrigin, xAxesRange);
							int[] yPoints=getPolylineYPoints(index, yOrigin, yAxesRange);
							int len=xPoints.length-1;
							if(!hasMissingValue(index))
								g.drawPolyline(xPoints, yPoints, coords.length);
							((Graphics2D)g).setStroke(new BasicStroke(1.0f));	
							g.setFont(new Font(model.getFontType(),Font.PLAIN,model.getAnnotationLabelSize()));
							// The label for the j-th annotation sits at vertex min(j, last): with
							// 4 axes, annotations 0 to 3 label successive axes and annotation 5
							// goes on the last one, which staggers the labels.
							if(group.isLabelVisibility())
								g.drawString(annotations.get(j).getAnnotation(), xPoints[Math.min(j, len)], yPoints[Math.min(j, len)]);
						}catch(Exception e){e.printStackTrace();}
					}
				}
				if(model.isAnnotationVisibility() && !group.hasRegression()){
					Vector<Annotation> annotations=group.getAnnotations();
					g.setColor(group.getColor());
					for (int j=0;j<annotations.size();j++){
						try{
							((Graphics2D)g).setStroke(new BasicStroke(model.getAnnotationLineThickness()));
							int index=annotations.get(j).getIndex()-1;
							int[] xPoints=getPolylineXPoints(index, xOrigin, xAxesRange);
							int[] yPoints=getPolylineYPoints(index, yOrigin, yAxesRange);
							int len=xPoints.length-1;
							if(!hasMissingValue(index))
								g.drawPolyline(xPoints, yPoints, coords.length);
							((Graphics2D)g).setStroke(new BasicStroke(1.0f));	
							g.setFont(new Font(model.getFontType(),Font.PLAIN,model.getAnnotationLabelSize()));
							if(group.isLabelVisibility())
								g.drawString(annotations.get(j).getAnnotation(), xPoints[Math.min(j, len)], yPoints[Math.min(j, len)]);
						} catch(Exception e){e.printStackTrace();}
					}
				}
			}	
		}
		// Group-selected rows are drawn as dashed 3-pixel lines in the picked color.
		int[] groupDesigns=model.getDesignSpace().getGroupSelectedPoints();
		if(groupDesigns.length>0){
			g.setColor(model.getPickedColor());
			float[] dash1 = { 10.0f };
			((Graphics2D)g).setStroke(new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f));
			for (int i=0;i<groupDesigns.length;i++){
				int index=groupDesigns[i];
				int[] xPoints=getPolylineXPoints(index,xOrigin, xAxesRange); int[] yPoints=getPolylineYPoints(index, yOrigin, yAxesRange);
				if(!hasMissingValue(index))
					g.drawPolyline(xPoints, yPoints, coords.length);	
			}	
			((Graphics2D)g).setStroke(new BasicStroke(1.0f));
		}
		/*Plotting selected point*/
		if (model.getDesignSpace().getSelectedIndex()!=-1){
			// The single picked row uses a solid 4-pixel line drawn after the group selection, so
			// it stays on top; the stroke is reset to 1 afterwards so the axes stay thin.
			g.setColor(model.getPickedColor());
			((Graphics2D)g).setStroke(new BasicStroke(4.0f));
			int index=model.getDesignSpace().getSelectedIndex();
			int[] xPoints=getPolylineXPoints(index,xOrigin, xAxesRange); int[] yPoints=getPolylineYPoints(index, yOrigin, yAxesRange);
			if(!hasMissingValue(index))
				g.drawPolyline(xPoints, yPoints, coords.length);		
			((Graphics2D)g).setStroke(new BasicStroke(1.0f));
		}
		// Each axis gets a 2-pixel-wide strip. minBounds holds the top-left corner (x-1, top) and
		// maxBounds the bottom-right corner (x+1, bottom); both are passed to the model for hit
		// testing.
		int[][] minBounds=new int[coords.length][2];int[][] maxBounds=new int[coords.length][2];
		g.setColor(model.getTextColor());Font tickFont=new Font(model.getFontType(),Font.PLAIN,model.getTickSize());Font titleFont=new Font(model.getFontType(),Font.PLAIN,model.getFontSize());
		g.setFont(tickFont);
		for(int i=0;i<coords.length;i++){
			// labels[0] is the title, labels[1] the minimum, drawn below the axis, and labels[2]
			// the maximum, drawn at the top.
			String[] labels=getLabels(coords[i]);
			// The spacing is truncated to whole pixels and matches getPolylineXPoints. For
			// example, 741/(4-1)=247 puts the axes at x 20, 267, 514 and 761.
			int xCoord=xOrigin+i*(int)(1.0*xAxesRange/(coords.length-1));
			int titleYCoord= yOrigin+yAxesRange+tickLabelSize+verticalBuffer/2;
			/*Select Vertical Label of title is overlapping*/
			int widthofLabels=(int)(1.0*xAxesRange/(coords.length-1));
			// Title width is capped at 40 pixels. When it ends up narrower than titleLabelSize,
			// getLabel switches to a vertical label; for example, a label 40 wide and 85 tall is
			// drawn vertically.
			int widthofTitles=Math.min((int)(1.0*xAxesRange/(coords.length-1)),40);
			add(getLabel(titleFont, labels[0], xCoord-widthofTitles/2, titleYCoord,widthofTitles, titleLabelSize,selected==i,true));
			int maxYCoord=verticalBuffer/2;
			int minYCoord=yOrigin+yAxesRange+verticalBuffer/2;
			g.drawLine(xCoord, yOrigin, xCoord, yOrigin+yAxesRange);
			add(getLabel(tickFont, labels[1], xCoord-widthofLabels/2, minYCoord,widthofLabels, tickLabelSize,selected==i,false));
			add(getLabel(tickFont, labels[2], xCoord-widthofLabels/2, maxYCoord,widthofLabels, tickLabelSize,selected==i,false));
			minBounds[i][0]=xCoord-1; minBounds[i][1]=yOrigin;
			maxBounds[i][0]=xCoord+1; maxBounds[i][1]=yOrigin+yAxesRange;
		}
		/*Setting bounds in ParallelCoordinatesModel*/
		model.axesPixelRegionsLowerBounds(minBounds);
		model.axesPixelRegionsUpperBounds(maxBounds);
		/*Plotting Brushes*/
		for(int i=0;i<parBrushes.getNumberofHandles();i++){
			ParallelCoordinateBrushHandles handles=parBrushes.getBrushHandles(i);
			if (numericalBrush(handles.getVariable())){
			// The handle's pixel scale runs from the axis top to its bottom. Handle values
			// therefore count downward from the top, which is why addBrushes stores 1 minus the
			// scaled bound.
			handles.setPixelLowPosition(minBounds[i][1]);
			handles.setPixelHighPosition(maxBounds[i][1]);
			int lowPosition=handles.getCenterLowValueHandle();
			int highPosition=handles.getCenterHighValueHandle();
			// Each handle is an 8-pixel gray square centered on the axis. The translucent band
			// between the bottom of the low square and the top of the high square marks the
			// brushed range.
			int pixelWidth=8;
			int xbaseline=(maxBounds[i][0]+minBounds[i][0])/2;
			int[] lowBounds={xbaseline-pixelWidth/2,lowPosition-pixelWidth/2,xbaseline+pixelWidth/2,lowPosition+pixelWidth/2};
			int[] highBounds={xbaseline-pixelWidth/2,highPosition-pixelWidth/2,xbaseline+pixelWidth/2,highPosition+pixelWidth/2};
			handles.setLowBounds(lowBounds);
			handles.setHighBounds(highBounds);
			g.setColor(Color.GRAY);
			g.fillRect(lowBounds[0],lowBounds[1], lowBounds[2]-lowBounds[0], lowBounds[3]-lowBounds[1]);
			g.fillRect(highBounds[0],highBounds[1], highBounds[2]-highBounds[0], highBounds[3]-highBounds[1]);
			g.setColor(Color.BLACK);
			g.drawRect(lowBounds[0],lowBounds[1], lowBounds[2]-lowBounds[0], lowBounds[3]-lowBounds[1]);
			g.drawRect(highBounds[0],highBounds[1], highBounds[2]-highBounds[0], highBounds[3]-highBounds[1]);
			Color brushColor=new Color(0.8f,0.8f,0.8f,0.75f);
			g.setColor(brushColor);
			g.fillRect(lowBounds[0],lowBounds[3], lowBounds[2]-lowBounds[0], highBounds[1]-lowBounds[3]);
			}
		}
		g.setColor(model.getTextColor());
		g.setFont(GUIHelpers.FONTSIZE_11);
		// The two instruction lines are placed one font height apart, above the bottom margin.
		g.drawString(reorderDescriptionA, horizontalBuffer, pcheight-15-verticalBuffer-g.getFontMetrics().getHeight());
		g.drawString(reorderDescriptionB, horizontalBuffer, pcheight-15-verticalBuffer);	
		/*Plot label drawn 100 pixels from the right edge*/
		if(!model.getDesignSpace().getPlotLabel().equals(DesignSpace.NOPLOTLABEL))
			g.drawString(model.getDesignSpace().getPlotLabel(), parWidth-100, 14);
		/*Draw ColorLegend*/
		ColorLegend legend=new ColorLegend(model.getDesignSpace(),model.getShadingVariable(),model.getColormap(),model.getBackgroundColor(),model.getTextColor());
		JLabel variableLabel=legend.getVariableLabel();
		JLabel minLabel=legend.getMinLabel();
		JLabel legendLabel=legend.getLegendLabel();
		JLabel maxLabel=legend.getMaxLabel();
		variableLabel.setBounds(parWidth-230,pcheight-35-verticalBuffer,210,15);
		minLabel.setBounds(parWidth-230,pcheight-20-verticalBuffer,50,15);
		legendLabel.setBounds(parWidth-180,pcheight-20-verticalBuffer,110,15);
		maxLabel.setBounds(parWidth-70,pcheight-20-verticalBuffer,50,15);
		add(variableLabel);
		add(minLabel);
		add(legendLabel);
		add(maxLabel);
		// The subclass hook runs after the legend but before the uncertainty overlays, so those
		// overlays paint over whatever it draws.
		specialDrawingRoutines((Graphics2D)g);
		// When the data set lists designs with per-design uncertainty, bands come from their Range
		// values. Otherwise bands come from companion range columns for every visible design. Both
		// use half-transparent black.
		if(model.isUncertaintyRanges() && model.getDesignSpace().getDesignsWithUncertainty().size()>0){
			g.setColor(new Color(0,0,0,125));
			for(Integer i:model.getDesignSpace().getDesignsWithUncertainty()){
				if(model.getDesignSpace().isVisible(i))
					g.fillPolygon(getUncertaintyPolygon(i, xOrigin, xAxesRange, yOrigin, yAxesRange));
			}
		}
		else if(model.isUncertaintyRanges()){
			g.setColor(new Color(0,0,0,125));
			int[] designs=retrieveDesigns();
			for(int i: designs){
				if(model.getDesignSpace().isVisible(i))
					g.fillPolygon(getUncertainRangePolygon(i, xOrigin, xAxesRange, yOrigin, yAxesRange));
			}
		}
	}
	
	/**
	 * Builds a closed band for one row. Going left to right it takes the top edge from a column
	 * titled "MAXRANGEATSV_" plus the axis title; going right to left it takes the bottom edge
	 * from "MINRANGEATSV_" plus the title. An axis without a companion column uses the row's own
	 * plotted value, so the band pinches onto the line there, and axis titles that are not columns
	 * add no vertex.
	 */
	private Polygon getUncertainRangePolygon(int row,int originX,int xAxesRange, int originY, int yAxesRange){
		Polygon p=new Polygon();
		int coordLength=model.getCoordinates().length;
		for(int j=0;j<model.getCoordinates().length;j++){
			int colIndex=model.getDesignSpace().getColumnWithTitle(model.getCoordinates()[j]);
			if(colIndex!=-1){
				float x=originX+j*(int)(1.0*xAxesRange/(coordLength-1));
				Column c=model.getDesignSpace().getColumn(colIndex);
				float y= originY+yAxesRange*(1-getValuePlotted(model.getCoordinates()[j], row));
				String postfix=c.getTitle();
				for(int k=0;k<model.getDesignSpace().getDimension();k++){
					if(model.getDesignSpace().getColumn(k).getTitle().equals("MAXRANGEATSV_"+postfix)){
						/*Has uncertainty range*/
						if(c.getMaximumWithUncertainty()!=c.getMinimumWithUncertainty()){
							// The range column is scaled against the main column's
							// uncertainty-inclusive minimum and maximum, the same scale
							// getValuePlotted uses, so the band lines up with the polyline; a
							// constant column puts the vertex at mid-height.
							float value=(model.getDesignSpace().getColumn(k).getValue(row)-c.getMinimumWithUncertainty())/(c.getMaximumWithUncertainty()-c.getMinimumWithUncertainty());
							y= originY+yAxesRange*(1-value);
						}
						else{
							y=originY+yAxesRange*(0.5f);
						}
						break;
					}
				}
				p.addPoint((int)x, (int)y);
			}
		}
		for(int j=model.getCoordinates().length-1;j>=0;j--){
			int colIndex=model.getDesignSpace().getColumnWithTitle(model.getCoordinates()[j]);
			if(colIndex!=-1){
				float x=originX+j*(int)(1.0*xAxesRange/(coordLength-1));
				Column c=model.getDesignSpace().getColumn(colIndex);
				float y= originY+yAxesRange*(1-getValuePlotted(model.getCoordinates()[j], row));
				String postfix=c.getTitle();
				for(int k=0;k<model.getDesignSpace().getDimension();k++){
					if(model.getDesignSpace().getColumn(k).getTitle().equals("MINRANGEATSV_"+postfix)){
						/*Has uncertainty range*/
						if(c.getMaximumWithUncertainty()!=c.getMinimumWithUncertainty()){
							float value=(model.getDesignSpace().getColumn(k).getValue(row)-c.getMinimumWithUncertainty())/(c.getMaximumWithUncertainty()-c.getMinimumWithUncertainty());
							y= originY+yAxesRange*(1-value);
						}
						else{
							y=originY+yAxesRange*(0.5f);
						}
						break;
					}
				}
				p.addPoint((int)x, (int)y);
			}
		}
		return p;
	}
	
	
	
	/**
	 * Same band shape as getUncertainRangePolygon, but the edges come from the row's Range entry,
	 * upperIncrement for the top pass and lowerIncrement for the return pass. Rows without an
	 * entry fall back to the plotted value.
	 */
	private Polygon getUncertaintyPolygon(int row,int originX,int xAxesRange, int originY, int yAxesRange){
		Polygon p=new Polygon();
		int coordLength=model.getCoordinates().length;
		for(int j=0;j<model.getCoordinates().length;j++){
			int colIndex=model.getDesignSpace().getColumnWithTitle(model.getCoordinates()[j]);
			if(colIndex!=-1){
				float x=originX+j*(int)(1.0*xAxesRange/(coordLength-1));
				Column c=model.getDesignSpace().getColumn(colIndex);
				float y= originY+yAxesRange*(1-getValuePlotted(model.getCoordinates()[j], row));
				if(c.getUncertaintyRanges().get(row)!=null){
					float scaledValue=(c.getUncertaintyRanges().get(row).upperIncrement-c.getMinimumWithUncertainty())/(c.getMaximumWithUncertainty()-c.getMinimumWithUncertainty());
					y=originY+yAxesRange*(1-scaledValue);
				}
				p.addPoint((int)x, (int)y);
			}
		}
		for(int j=model.getCoordinates().length-1;j>=0;j--){
			int colIndex=model.getDesignSpace().getColumnWithTitle(model.getCoordinates()[j]);
			if(colIndex!=-1){
				float x=originX+j*(int)(1.0*xAxesRange/(coordLength-1));
				Column c=model.getDesignSpace().getColumn(colIndex);
				float y= originY+yAxesRange*(1-getValuePlotted(model.getCoordinates()[j], row));
				if(c.getUncertaintyRanges().get(row)!=null){
					float scaledValue=(c.getUncertaintyRanges().get(row).lowerIncrement-c.getMinimumWithUncertainty())/(c.getMaximumWithUncertainty()-c.getMinimumWithUncertainty());
					y=originY+yAxesRange*(1-scaledValue);
				}
				p.addPoint((int)x, (int)y);
			}
		}
		return p;
	}
	
	/*Returns y points of plotted point*/
	private int[] getPolylineYPoints(int row, int origin, int axesRange){
		int[] points=new int[model.getCoordinates().length];
		for(int j=0;j<model.getCoordinates().length;j++){
			float yIntercept=axesRange*(1-getValuePlotted(model.getCoordinates()[j], row));
			points[j]=origin+(int)yIntercept;
		}
		return points;
	}
	
	/*Returns x points of plotted point*/
	private int[] getPolylineXPoints(int row,int origin, int axesRange){
		int coordLength=model.getCoordinates().length;
		int[] points=new int[coordLength];
		for(int j=0;j<coordLength;j++){
			points[j]=origin+j*(int)(1.0*axesRange/(coordLength-1));
		}
		return points;
	}
	
	/**
	 * Returns true if any displayed axis yields NaN, and callers then skip drawing that row. With
	 * the feasibility flag set, the check applies to the group averages used in that mode.
	 */
	private boolean hasMissingValue(int row){
		for(int j=0;j<model.getCoordinates().length;j++){
			if (Float.isNaN(getValuePlotted(model.getCoordinates()[j], row)))
				return true;
		}
		return false;
	}
	
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Every paint creates new labels, each with its own reorder listener. A label narrower than it
	 * is tall gets a vertical UI, and a label on the selected axis is drawn green.
	 */
	private JLabel getLabel(Font font, String label, int x,int y, int width, int height,boolean selected, boolean drawBorder){
		JLabel variableLabel=new JLabel(label);
		variableLabel.setToolTipText(label);
		variableLabel.setBounds(x, y, width, height);
		variableLabel.setFont(font);
		variableLabel.setHorizontalAlignment(JLabel.CENTER);
		variableLabel.setForeground(model.getTextColor());
		variableLabel.setBackground(model.getBackgroundColor());
		if(selected)
			variableLabel.setForeground(Color.GREEN);
		variableLabel.addMouseListener(addDragCapability());
		if(drawBorder)
			variableLabel.setBorder(BorderFactory.createLineBorder(new Color(220,220,220)));
		if(width<height){
			variableLabel.setUI(new VerticalLabelUI(false));
		}
		return variableLabel;
	}
	
	/**
	 * Picks the design line closest to a double press. It finds the gap between two axes that
	 * contains x, then interpolates each visible row linearly across that gap. If the closest row
	 * is within 0.04 of the axis height, a detail window opens for it; otherwise the selection is
	 * cleared and listeners are notified.
	 */
	private void getSelectedDesign(int xa,int ya){
		int quadrant=-1;
		String[] coords=model.getCoordinates();
		int[][] minBounds=model.getAxesPixelLowerBounds(); int[][] maxBounds=model.getAxesPixelUpperBounds();
		int widthSeg; int heightSeg;
		try{
		// With fewer than two stored axes, indexing axis 1 throws and the pick is abandoned; the
		// spacing of the first gap is used for all gaps because the axis spacing is uniform.
		widthSeg=minBounds[1][0]-minBounds[0][0];
		heightSeg=maxBounds[0][1]-minBounds[0][1];
		}
		catch(Exception e){
			System.out.println("Cannot select, only 1 variable chosen");
			return;
		}	
		// A press exactly on a shared axis goes to the later gap, because the loop keeps
		// overwriting quadrant.
		for(int i=0;i<coords.length-1;i++){
			if(xa>=minBounds[i][0] && xa<=minBounds[i+1][0])
				quadrant=i;
		}
		if(quadrant==-1)
			return;
		float horoffset=(xa-minBounds[quadrant][0])/(1.0f*widthSeg);
		// Pixel positions become fractions of the gap and of the axis height, with the vertical
		// fraction inverted so the top is 1. Example: horoffset 0.5 with row values 0.2 and 0.6
		// gives 0.4; a press at vertoffset 0.42 is 0.02 away, within tolerance.
		float vertoffset=1-(ya-minBounds[quadrant][1])/(1.0f*heightSeg);
		int[] visibleDesigns=retrieveDesigns();
		/*Tolerance of selected designs*/
		float tolerance=0.04f;
		int closestDesign=-1;float closestValue=Float.POSITIVE_INFINITY;
		for(int i=0;i<visibleDesigns.length;i++){
			float y2=getValuePlotted(coords[quadrant+1],visibleDesigns[i]);
			float y1=getValuePlotted(coords[quadrant],visibleDesigns[i]);
			float slope=y2-y1;
			float y= slope*horoffset+y1;
			float offset=Math.abs(y-vertoffset);
			if (offset<closestValue){
				closestValue=offset;
				closestDesign=visibleDesigns[i];
			}
		}
		if(closestValue>tolerance){
			model.getDesignSpace().setSelectedIndex(-1);
			model.getDesignSpace().notifyListenersofPickingOperation("PointUnselect");
		}
		else{
			try{
				// A new window is created on each pick from the prototype's class, so several
				// detail windows can be open at once.
				AbstractDetailWindow dw=detailWindow.getClass().newInstance();
				dw.setDesignSpace(model.getDesignSpace());dw.setIndex(closestDesign);
				dw.setMappingOfCurentPlot(model.getCoordinates());dw.render();dw.setLocationRelativeTo(model.getParentFrame());dw.setVisible(true);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}


	/*
	 * return indices of visible plotted designs
	 */
	private int[] retrieveDesigns(){
		int[] designPoints=model.getDesignPoints();
		int[] brushedDesigns=model.getDesignSpace().getBrush();
		/*If brush not highlighted*/
		if (!model.isHighlightBrush())
			designPoints=IntersectionOfArrays.intersect(designPoints, brushedDesigns);
		/*Pareto and Non GUI Feasible*/
		if(!model.getParetoFrontierOnly() && !model.getFeasibility()){
			int[] plottingRows=model.getDesignSpace().getIncludedRows();
			return IntersectionOfArrays.intersect(designPoints, plottingRows);
		}//end if
		/*Pareto Only and Non GUI feasible*/
		else if(model.getParetoFrontierOnly() && !model.getFeasibility()){
			int[] plottingRows=model.getDesignSpace().getParetoDesigns();
			return IntersectionOfArrays.intersect(designPoints, plottingRows);
		}//end else
		/*No Pareto Only and GUI Feasible*/
		else if(!model.getParetoFrontierOnly() && model.getFeasibility()){
			int[] plottingRows=model.getDesignSpace().getVisibleGroups();
			return IntersectionOfArrays.intersect(designPoints, plottingRows);
		}//end else
		/*Pareto and GUI feasible*/
		else if(model.getParetoFrontierOnly() && model.getFeasibility()){
			int[] plottingRows=model.getDesignSpace().getFeasibilityParetoGroups();
			return IntersectionOfArrays.intersect(designPoints, plottingRows);
		}//end else
		return model.getDesignSpace().getIncludedRows();
	}//end method
	
	/*
	 * Value scaled between 0 and 1
	 */
	private float getValuePlotted(String item, int design){
		int index=model.getDesignSpace().getColumnWithTitle(item);
		if(!model.getFeasibility() && index!=-1){
			Column c=model.getDesignSpace().getColumn(index);
			if(c.getMaximumWithUncertainty()!=c.getMinimumWithUncertainty())
				return (c.getValue(design)-c.getMinimumWithUncertainty())/(c.getMaximumWithUncertainty()-c.getMinimumWithUncertainty());
			else
				return 0.5f;
		}
		else if(model.getFeasibility() && index!=-1){
			float minval=model.getDesignSpace().getColumn(index).getMinimum();
			float maxval=model.getDesignSpace().getColumn(index).getMaximum();
			float avgval=model.getDesignSpace().getGroupAverage(design, index);
			if(minval!=maxval)
				return (avgval-minval)/(maxval-minval);
			else
				return 0.5f;
		}
		else if(item.equals("Preference Shading")){
			// Preference is scaled between the lowest and highest preference, and a NaN result,
			// such as from equal limits, becomes 0.5.
			float v=(model.getDesignSpace().getPreferenceValueBrushData(design)-model.getDesignSpace().getLowestPreference())/(model.getDesignSpace().getHighestPreference()-model.getDesignSpace().getLowestPreference());
			if(!Float.isNaN(v))
				return v;
			else
				return 0.5f;
		}
		else if (model.getBrushedByColor()){
			// BrushedBy is inverted so it runs the opposite way to the raw scaled value.
			return 1-model.getDesignSpace().getScaledBrushedByValue(design);
		}
		else if(model.isUncertaintybrush()){
				return model.getDesignSpace().getUncertaintyBrushValue(design);
		}
		else if(model.getShadingVariable().equals("Constant"))
			return 1;
		else if(model.getShadingVariable().equals("Brush Highlight")){
			if (model.getDesignSpace().isVisibleWithPrefBrush(design))
				return 1;
			return 0;
		}
		else if (model.getShadingVariable().equals("Pseudo Data"))
			return (model.getDesignSpace().isPseudoData(design))?0:1;
		else if(!model.getFeasibility() && item.equals("Preference Shading")){
			return model.getDesignSpace().getPreferenceValueBrushData(design);
		}
		else if (model.getFeasibility() && model.getShadingVariable().equals("Preference Shading")){
			// Sums weight times scaled group average over every variable with a nonzero weight,
			// then rescales by the preference bounds. A weighted average below a column's minimum
			// returns 0 at once, and one above its maximum returns 1.
			float[] getpreflimits=model.getDesignSpace().getPreferenceBounds();
			float[] weightvect=model.getDesignSpace().getRelativeWeightings();
			float prefgroup=0f;
			for(int i=0;i<weightvect.length;i++){
				if(weightvect[i]!=0){
					float avg=model.getDesignSpace().getGroupAverage(design, i);
					float min=model.getDesignSpace().getColumn(i).getMinimum();
					float max=model.getDesignSpace().getColumn(i).getMaximum();
					prefgroup+=weightvect[i]*(avg-min)/(max-min);
					if (avg<min)
						return 0;
					if (avg>max)
						return 1;
				}
			}//end for
			/*Preference value at mean of design*/
			return (prefgroup-getpreflimits[0])/(getpreflimits[1]-getpreflimits[0]);
		}
		else if (model.getFeasibility() && item.equals("Feasibility")){
			// Fraction of the group's designs that are visible; for example, 3 of 4 gives 0.75.
			int visibledesigns=model.getDesignSpace().getGroupVisibility(design);
			int gettotaldesign=model.getDesignSpace().getGroupSize(design);
			return (float)(1.0*visibledesigns)/gettotaldesign;
		}
		else if (model.getShadingVariable().equals("Feasibility") && !model.getFeasibility()){
			return 1;
		}
		return 0.5f;
	}
	
	/*
	 * Index 0: Variablename
	 * Index 1: minimum Value
	 * Index 2: maximum Value
	 */
	private String[] getLabels(String variable){
		String variableMin="";
		String variableMax="";
		int index=model.getDesignSpace().getColumnWithTitle(variable);
		if (index!=-1){
			float minValue=model.getDesignSpace().getColumn(index).getMinimumWithUncertainty();
			variableMin=ATSVNumberFormatter.getFormat(minValue,model.getDesignSpace().getColumn(index).isNumericalColumn()?model.getTickPrecision(variable):0);
			float maxValue=model.getDesignSpace().getColumn(index).getMaximumWithUncertainty();
			variableMax=ATSVNumberFormatter.getFormat(maxValue,model.getDesignSpace().getColumn(index).isNumericalColumn()?model.getTickPrecision(variable):0);
			model.setAxesBound(variable, minValue, maxValue);
		}
		else{
			variableMin="0";
			variableMax="1";
		}
		String[] labels={variable,variableMin,variableMax};
		return labels;
	}
	
	/*
	 * Sort Designs based on coloring method
	 */
	private int[] sortDesignsBasedonColor(int[] designs){
		int index=model.getDesignSpace().getColumnWithTitle(model.getShadingVariable());
		if (index==-1 && model.getShadingVariable().equals("Preference Shading"))
			index=model.getDesignSpace().getDimension();
		if (index==-1 && model.getShadingVariable().equals("Constant"))
			return designs;
		float[] values=new float[designs.length];
		if(model.getBrushedByColor()){
			for(int i=0;i<values.length;i++){
				values[i]=getValuePlotted("BrushedBy Shading", designs[i]);
			}
			
		}
		else if(model.isUncertaintybrush()){
			for(int i=0;i<values.length;i++){
				float value=model.getDesignSpace().getUncertaintyBrushValue(designs[i]);
				// A NaN uncertainty value is replaced by -1, which lies below every valid value in
				// 0..1, so those rows sort together at that end.
				if(!Float.isNaN(value))
					values[i]=1-model.getDesignSpace().getUncertaintyBrushValue(designs[i]);
				else
					values[i]=-1;
			}
			
		}
		else{
			for(int i=0;i<values.length;i++){
				values[i]=getValuePlotted(model.getShadingVariable(), designs[i]);
			}
		}
		FastQuickSort.sort(values);
		int[] sorted=FastQuickSort.getSortedIndices();
		// sorted[i] is a position in the input array, and it is mapped back to a design id. For
		// example, designs {7,3,9} with sorted {1,0,2} give {3,7,9}.
		int[] indices=new int[designs.length];
		for(int i=0;i<indices.length;i++){
			indices[i]=designs[sorted[i]];
		}
		return indices;
	}
	
	public AbstractDetailWindow getDefaultDetailWindow() {
		return detailWindow;
	}

	/**
	 * Only the class of this object matters when picking, since getSelectedDesign makes a fresh
	 * instance of it.
	 */
	public void setDefaultDetailWindow(AbstractDetailWindow detailWindowIn) {
		this.detailWindow=detailWindowIn;
	}
	
	/*
	 * Checks if variable is numerical
	 */
	private boolean numericalBrush(String varaible){
		try{
		model.getDesignSpace().getColumn(varaible);
		return model.getDesignSpace().getColumn(varaible).isNumericalColumn();
		}
		catch(Exception e){
			return false;
		}
	}
	
	
	/*
	 * Allows for the drag functionality for parallel coords
	 */
	private MouseAdapter addDragCapability(){
		MouseAdapter axesMouseListener=new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				String value=((JLabel)e.getSource()).getText();
				int axesDragSelected=model.getIndexofCoord(value);
				if( axesDragSelected!=-1 && selected==-1){
					setCursor(GUIHelpers.HAND_CURSOR);
					selected=axesDragSelected;
					repaint();
				}
				else if (axesDragSelected!=-1 && selected!=-1){
					setCursor(GUIHelpers.DEFAULT_CURSOR);
					model.setPositionofValue(model.getCoordinates()[selected], axesDragSelected);
					selected=-1;
					repaint();
					addBrushes();
					matchHandlesWithBrush();
				}
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				if (selected!=-1)
					setCursor(GUIHelpers.HAND_CURSOR);
			}
			@Override
			public void mouseExited(MouseEvent e) {
				setCursor(GUIHelpers.DEFAULT_CURSOR);
			}	
		};
		return axesMouseListener;
	}
	
	/*Add brushes in data*/
	public void addBrushes(){
		if(!model.getBrushesUsage())
			return;
		parBrushes=new ParallelCoordinateBrushes();
		String[] coords=model.getCoordinates();
		for(int i=0;i<coords.length;i++){
			parBrushes.addHandle(coords[i]);
			float[] bounds=getBounds(coords[i]);
			parBrushes.getBrushHandles(i).setLowValue(1-bounds[1]);
			parBrushes.getBrushHandles(i).setHighValue(1-bounds[0]);
		}
		if(brushMouseListener!=null)
			removeMouseListener(brushMouseListener);
		if(brushMouseMotionListener!=null)
			removeMouseMotionListener(brushMouseMotionListener);
		brushMouseListener=new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				// brushDrag ends up true if getHandleIndex finds a handle square under the press.
				for(int i=0;i<parBrushes.getNumberofHandles();i++){
					int handleSelected=parBrushes.getHandleIndex(e.getX(), e.getY());
					brushDrag=false;
					if (handleSelected!=-1){
						brushDrag=true;
						setCursor(GUIHelpers.MOVE_CURSOR);
					}
				}//end for
				
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				setCursor(GUIHelpers.DEFAULT_CURSOR);
				brushDrag=false;
				brushdragLocation=-1;
			}
		};
		addMouseListener(brushMouseListener);
		/*add brush mouse motion listener*/
		brushMouseMotionListener=new MouseMotionAdapter(){
			@Override
			public void mouseDragged(MouseEvent e) {
				if(brushDrag){
					ParallelCoordinateBrushHandles handles=parBrushes.getSelectedBrushHandles();
					// Selection 1 moves the low handle and 2 the high one, each clamped so low
					// stays at or below high and both stay within 0..1; selection 3 moves the
					// whole band.
					if (parBrushes.getSelection()==parBrushes.LOWBRUSHSELECTION){ //Adjust lower value
						float lowValue=handles.getNormalizedValueBasedOnPixelPosition(e.getY());
						if (lowValue>handles.getHighValue())
							lowValue=handles.getHighValue();
						handles.setLowValue(Math.max(0, lowValue));
					}
					else if(parBrushes.getSelection()==parBrushes.HIGHBRUSHSELECTION){ //Adjust upper value
						float highValue=handles.getNormalizedValueBasedOnPixelPosition(e.getY());
						if (highValue<handles.getLowValue())
							highValue=handles.getLowValue();
						handles.setHighValue(Math.min(1, highValue));
					}
					else if(parBrushes.getSelection()==parBrushes.MIDDLEBRUSHSELECTION){ //Move whole brush
						if (brushdragLocation==-1)
							brushdragLocation=e.getY();
						// The shift is measured from the previous drag position and clamped so the
						// band stays inside 0..1. For example, low 0.1 and high 0.5 with a shift
						// of -0.2 is clamped to -0.1, giving 0 and 0.4.
						float xoffset=handles.getNormalizedValueBasedOnPixelPosition(e.getY())-handles.getNormalizedValueBasedOnPixelPosition(brushdragLocation);
						if (handles.getLowValue()+xoffset<0){
							xoffset=-handles.getLowValue();
						}
						else if (handles.getHighValue()+xoffset>1){
							xoffset=1-handles.getHighValue();
						}
						handles.setLowValue(handles.getLowValue()+xoffset);
						handles.setHighValue(handles.getHighValue()+xoffset);
						brushdragLocation=e.getY();
					}
					if(parBrushes.getSelection()!=-1){
						int index=model.getDesignSpace().getColumnWithTitle(handles.getVariable());
						if (index!=-1){
							float minValue=model.getDesignSpace().getColumn(index).getMinimum();
							float maxValue=model.getDesignSpace().getColumn(index).getMaximum();
							// Converts the top-down handle values back into column bounds. For
							// example, with min 0 and max 200, low 0.4 and high 0.9 give a lower
							// bound of 20 and an upper bound of 120. The design space then
							// recomputes the brush, notifies its controls and recalculates
							// dependent columns, in that order.
							model.getDesignSpace().getColumn(index).setLowerBound((1-handles.getHighValue())*(maxValue-minValue)+minValue);
							model.getDesignSpace().getColumn(index).setUpperBound((1-handles.getLowValue())*(maxValue-minValue)+minValue);
							model.getDesignSpace().updateATSV();
							model.getDesignSpace().notifyListenersUpdateBrushPreferenceControls();
							model.getDesignSpace().updateRecalculateablecolumns();
						}
					}
					repaint();
				}//end if
			}//end mouse dragged
		};
		addMouseMotionListener(brushMouseMotionListener);
		repaint();
	}
	
	/*
	 * Match Brush Handles with Brushes
	 */
	public void matchHandlesWithBrush(){
		if (brushDrag || !model.getBrushesUsage())
			return;
		DesignSpace ds=model.getDesignSpace();
		for(int i=0;i<parBrushes.getNumberofHandles();i++){
			try{
				ParallelCoordinateBrushHandles handles=parBrushes.getBrushHandles(i); @SuppressWarnings("unused")
				Column col=ds.getColumn(handles.getVariable());
				float[] bounds=getBounds(handles.getVariable());
				handles.setLowValue(1-bounds[1]);
				handles.setHighValue(1-bounds[0]);
		}
		catch(Exception e){System.out.println(e.getMessage());}
		}//end for
	}
	
	/*Remove listeners*/
	public void removeBrushListeners(){
		if(brushMouseListener!=null){
			removeMouseListener(brushMouseListener);
			brushMouseListener=null;
		}
		if(brushMouseMotionListener!=null){
			removeMouseMotionListener(brushMouseMotionListener);
			brushMouseMotionListener=null;
		}
		// Replacing the brushes with an empty set means the next paint draws no handles and handle
		// checks find nothing.
		parBrushes=new ParallelCoordinateBrushes();
		repaint();
	}
	
	/*
	 * Saving parallel coordinates as jpeg
	 */
	public void saveParallelCoordinatesAsJPEG(File file){
		// Saves the rendered panel as a JPEG file, passing the model's parent frame along with the
		// panel.
		SaveJComponentAsImage.saveComponentAsJPEG(this, model.getParentFrame(), file);
	}
	
	/*
	 * Copy plot to clipboard
	 */
	public void copyToClipBoard(){
		SaveJComponentAsImage.copyComponentToClipboard(this);
	}
	
	/*Print parallel coordinates plot*/
	public void printPlot(){
		// Uses the panel's screen position, so it requires the panel to be showing on screen.
		Point point=getLocationOnScreen();
		PrintComponent.print(this, "Parallel Coordinates Plot : "+model.getDesignSpace().getPointerToDataName(), point.x, point.y);
	}

	public JComboBox getColorShading() {
		return colorShadingBox;
	}

	/**
	 * paintComponent reads the shading choice from whichever box this field holds.
	 */
	public void setColorShading(JComboBox colorShading) {
		this.colorShadingBox = colorShading;
	}
	
	/*
	 * Serialize view configuration
	 */
	public String toString(){
		// Produces the view XML plus the design space's brush preference element, which fromString
		// applies at the end.
		Element root=getParCoordConfiguration();
		/*Add brush settings*/
		root.add(model.getDesignSpace().getBrushPreferenceElement());
		return root.asXML();
	}
	/*
	 * Serialize view configuration with a pointer to the data
	 */
	public String toStringWithData(){
		// Adds the data pointer instead of brush settings, so the XML points back to its data
		// source.
		Element root=getParCoordConfiguration();
		root.addElement("data").setText(model.getDesignSpace().getPointerToData());
		return root.asXML();
	}
	/*
	 * Builds the XML configuration of the view
	 */
	public Element getParCoordConfiguration(){
		// Writes each axis as var0, var1 and so on under "variables", booleans as "true"/"false",
		// and colors through ParseHelpers. Tick precision is stored per variable under "ticks".
		// The element names must match those read back in fromString.
		Element root=DocumentHelper.createElement("parallelcoordinates");
		String[] variables=model.getCoordinates();
		Element variableRoot=root.addElement("variables"); 
		for(int i=0;i<variables.length;i++){
			Element variableInd=variableRoot.addElement("var"+i);
			variableInd.addAttribute("name", variables[i]);
		}
		root.addElement("pareto").setText(model.getParetoFrontierVisibility()+"");
		root.addElement("onlypareto").setText(model.getParetoFrontierOnly()+"");
		root.addElement("shading").setText(model.getShadingVariable());
		root.addElement("colorsorted").setText(model.getSortByColor()+"");
		root.addElement("samplingMethod").setText(model.getSamplingMethod()+"");
		root.addElement("numberDesigns").setText(model.getNumberofDesigns()+"");
		Element constantElem=root.addElement("constantColor");
		ParseHelpers.addColorElements(constantElem, model.getConstantColor());
		Element backgroundElem=root.addElement("bgColor");
		ParseHelpers.addColorElements(backgroundElem, model.getBackgroundColor());
		Element selectionElem=root.addElement("selectionColor");
		ParseHelpers.addColorElements(selectionElem, model.getPickedColor());
		Element paretoElem=root.addElement("paretoColor");
		ParseHelpers.addColorElements(paretoElem, model.getParetoColor());
		Element textElem=root.addElement("textColor");
		ParseHelpers.addColorElements(textElem, model.getTextColor());
		Element infeasibleElem=root.addElement("infeasibleColor");
		ParseHelpers.addColorElements(infeasibleElem, model.getInfeasibleColor());
		root.addElement("fontsize").setText(model.getFontSize()+"");
		root.addElement("precision").setText(model.getPrecision()+"");
		root.addElement("highlightBrush").setText(model.isHighlightBrush()+"");
		root.addElement("uncertaintyranges").setText(model.isUncertaintyRanges()+"");
		root.addElement("fonttype").setText(model.getFontType()+"");
		root.addElement("ticksize").setText(model.getTickSize()+"");
		Element tickRoot=root.addElement("ticks");
		for(int i=0;i<variables.length;i++){
			Element variableInd=tickRoot.addElement("var"+i);
			variableInd.addAttribute("title", variables[i]);
			variableInd.addAttribute("precision", model.getTickPrecision(variables[i])+"");
		}
		return root;
	}
	
	
	
	/*
	 * Restore view configuration from XML
	 */
	public void fromString(String s){
		try{
	    	Document d=DocumentHelper.parseText(s);
	    	Element root=d.getRootElement();
	    	List<Element> elements = root.element("variables").elements();
	    	String[] variables=new String[elements.size()];
	    	for(int i=0;i<variables.length;i++){
	    		Element elem=elements.get(i);
	    		variables[i]=elem.attribute("name").getText();
	    	}
    		model.setCoordinates(variables);
	    	boolean pareto=Boolean.parseBoolean(root.element("pareto").getTextTrim());
    		model.setParetoFrontierVisibility(pareto);
    		toolBar.setParetoButton(pareto);
    		boolean onlypareto=Boolean.parseBoolean(root.element("onlypareto").getTextTrim());
    		model.setParetoFrontierOnly(onlypareto);
    		toolBar.setOnlyParetoButton(onlypareto);
    		String shadingVariable=root.element("shading").getTextTrim();
    		model.setShadingVariable(shadingVariable);
    		colorShadingBox.setSelectedItem(shadingVariable);
    		boolean colorsorted=Boolean.parseBoolean(root.element("colorsorted").getTextTrim());
    		model.setSortByColor(colorsorted);
    		int samplingMethod=Integer.parseInt(root.element("samplingMethod").getTextTrim());
    		model.setSamplingMethod(samplingMethod);
    		// Parsed as a float and then truncated, so a value such as "100.0" is accepted.
    		int numberDesigns=(int)Float.parseFloat(root.element("numberDesigns").getTextTrim());
    		model.setNumberOfDesigns(numberDesigns);
    		model.setConstantColor(ParseHelpers.getColorElement(root.element("constantColor")));
    		model.setBackgroundColor(ParseHelpers.getColorElement(root.element("bgColor")));
    		model.setPickedColor(ParseHelpers.getColorElement(root.element("selectionColor")));
    		model.setParetoColor(ParseHelpers.getColorElement(root.element("paretoColor")));
    		model.setTextColor(ParseHelpers.getColorElement(root.element("textColor")));
    		model.setInfeasibleColor(ParseHelpers.getColorElement(root.element("infeasibleColor")));
    		int fontSize=Integer.parseInt(root.element("fontsize").getTextTrim());
    		model.setFontSize(fontSize);
    		int precision=Integer.parseInt(root.element("precision").getTextTrim());
    		model.setPrecision(precision);
    		boolean highlightBrush=Boolean.parseBoolean(root.element("highlightBrush").getTextTrim());
    		model.setHighlightBrush(highlightBrush);
    		toolBar.setToggleHighlighBrush(highlightBrush);
    		boolean uncertaintyRanges=Boolean.parseBoolean(root.element("uncertaintyranges").getTextTrim());
    		toolBar.setToggleUncertiantyRanges(uncertaintyRanges);
    		model.setUncertaintyRanges(uncertaintyRanges);
    		model.setFontType(root.element("fonttype").getTextTrim());
    		int tickSize=Integer.parseInt(root.element("ticksize").getTextTrim());
    		model.setTickSize(tickSize);
    		List<Element> tickelements = root.element("ticks").elements();
    		for(Element elem:tickelements){
    			// Axis bounds are reset to 0..1 here; the next paint replaces them with real
    			// column ranges through getLabels.
    			model.setAxesBound(elem.attribute("title").getText(), 0f,1f);
    			model.setTickPrecision(elem.attribute("title").getText(), Integer.parseInt(elem.attribute("precision").getText()));
    		}
    		model.setCoordinates(variables);
    
    		// repaint only schedules a paint, so the brush settings applied next are in place when
    		// the plot is drawn.
    		repaint();
    		/*Set brush preferences*/
    		ParseHelpers.applyBrushSettings(model.getDesignSpace(), root);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public ParallelCoordinatesToolbar getToolBar() {
		return toolBar;
	}

	public void setToolBar(ParallelCoordinatesToolbar toolBar) {
		this.toolBar = toolBar;
	}

	/*
	 * Special drawing routines for subclass 
	 */
	public void specialDrawingRoutines(Graphics2D g2d){}

	/**
	 * Keeps the model and the combo box in step, so the default drawing pass, which reads the box,
	 * shows the same shading.
	 */
	public void setColorVariableAndSelectionBox(String shadingVariable){
		model.setShadingVariable(shadingVariable);
		colorShadingBox.setSelectedItem(shadingVariable);
		repaint();
	}

	/**
	 * Demo entry point that loads a CSV data set and shows the plot in a frame. Brush use is
	 * enabled before addBrushes, because addBrushes returns early otherwise.
	 */
	public static void main(String[] args){
		DesignSpace ds=null;
		String data="C:\\Users\\user\\Documents\\Eclipse\\ATSV32bitvtk6.0\\data\\carDatabase\\CarData-updated.csv";
		try{
			ds=DatasetLoader.load(new File(data),20);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		JFrame frame=new JFrame("parPanel");
		ParallelCoordinatesPanel panel=new ParallelCoordinatesPanel(ds);
		panel.getModel().setBrushesUsage(true);
		panel.addBrushes();
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
		frame.setSize(new Dimension(640,480));
		

	}
}
