/*
 * Builds a Swing panel that shows one row of scatter plots. Every plot puts the variable of
 * interest on its Y axis and one other visible variable on its X axis. A rotated header on the
 * left names the variable of interest, and min, name and max labels sit under each plot.
 * setDesignSpace seeds the data and the MatrixRanges, then refreshPanel rebuilds the plots through
 * redrawMatrixPanel and the row header through refreshHeaders. Appearance settings live in this
 * panel's fields and are copied into each ScatterPlotModel when the plots are built, or pushed
 * again by refreshAppearanceChange, so most setters have no visible effect until one of those
 * runs. The settings round-trip as dom4j XML through getScatterMatrixConfiguration, toString and
 * fromString.
 */
package nddv.scatter.onevariabletable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.config.ParseHelpers;
import nddv.data.DesignSpace;
import nddv.data.operations.ATSVNumberFormatter;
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
import nddv.scatter.onevariabletable.toolbar.OneVariableComparisonToolbar;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Subclasses can replace the plot component through getIndividualScatterPlot and the XML root name
 * through type.
 */
public class ScatterPlotOneVariableComparison extends JPanel{
	
	/**
	 * Stays null until setDesignSpace runs, and deletePlot sets it back to null.
	 * redrawMatrixPanel, toString, toStringWithData and printPlot read it, so setDesignSpace must
	 * come first.
	 */
	private DesignSpace ds = null;
	private JPanel scatRowPanel = new JPanel();
	private JScrollPane scatRowPane = new JScrollPane();
	private JFrame parentFrame;
	
	/**
	 * Holds the plots from the last rebuild, one per visible variable other than the variable of
	 * interest, in column order. refreshAppearanceChange and setDefaultDetailWindow walk this
	 * list.
	 */
	private List<ScatterPlot> scatterPlots = new ArrayList<ScatterPlot>();
	/**
	 * Plotted on the Y axis of every plot and never used as an X column. setDesignSpace sets it to
	 * the first title.
	 */
	private String variableOfInterest = "";
	/**
	 * Visible variables in display order. Editing methods replace the whole array rather than
	 * changing it in place.
	 */
	private String[] variables = new String[0];
	/**
	 * The increment methods keep this between 1 and 10, but setPointSize and fromString store any
	 * value.
	 */
	private int pointSize = 5;
	
	private boolean paretoVisibility = false;
	private boolean onlyPareto = false;

	/**
	 * Each plot gets this fixed size. The constructor copies it from the first panel already in
	 * the frame.
	 */
	private Dimension sizePlot = new Dimension(250,175);
	private boolean brushedbycolor = false;
	private String shadingVariable = "Constant";
	private Color constantColor = Color.RED;
	private Color excludedColor = Color.GRAY;
	private Color backgroundColor = Color.WHITE;
	private Color selectedColor = Color.BLACK;
	private Color paretoColor = Color.BLACK;
	private Color textColor = Color.BLACK;
	private int colormap = 0;
	private boolean highlightBrush = true;

	/**
	 * Per-variable minimum, maximum, grid count, precision and custom label. Created in
	 * setDesignSpace and read for the axes, the labels and the XML.
	 */
	private MatrixRanges ranges;
	private static final Color COLORGRAY = new Color(240,240,240);
	private boolean displayBrushes = false;
	
	/**
	 * One detail window shared by every plot built here.
	 */
	private AbstractDetailWindow detailWindow= new DetailWindow();
	
	/**
	 * Used as the root element name of the XML configuration.
	 */
	protected String type = "ScatterPlotRowComparison";
	
	private int annotationLabelSize = 10;
	private int annotationLineThickness = 1;
	private Color annotationLineColor = Color.BLACK;
	
	/**
	 * While true, refreshPanel and redrawMatrixPanel return at once. Settings can still change,
	 * and they take effect on the first refresh after unlocking.
	 */
	private boolean locked = false;
	private boolean displayCurves = true;
	private boolean annotationVisibility = true;
	
	/**
	 * Lays out the toolbar on the west and a scroll pane with both scroll bars always shown in the
	 * centre. The parent frame is not stored here; setParentFrame does that separately.
	 */
	public ScatterPlotOneVariableComparison(ScatterPlotOneVariableComparisonFrame frame) {
		super();

		scatRowPanel = new JPanel();
		scatRowPanel.setLayout(new BoxLayout(scatRowPanel,BoxLayout.Y_AXIS));
		scatRowPanel.setBackground(Color.WHITE);
		
		scatRowPane = new JScrollPane(scatRowPanel);
		scatRowPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scatRowPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		this.setLayout(new BorderLayout());
		
	    this.add(new OneVariableComparisonToolbar(frame,this), BorderLayout.WEST);
	    this.add(scatRowPane,BorderLayout.CENTER);
		
	    // A new panel in a frame that already holds panels takes the first panel's plot size, so
	    // the sizes match. The cast requires that first panel to be of this class.
	    if ( frame.getPanels().size() > 0 )
			sizePlot = frame.getPanels().get(0).getSizeofIndividualPlot();

	}
	
	public DesignSpace getDesignSpace() {
		return ds;
	}

	/**
	 * Moves the progress bar through 5, 25 and 100, then hides it. ds.getTitles()[0] is read, so
	 * the design space needs at least one title.
	 */
	public void setDesignSpace(DesignSpace designSpace) {
		
		ATSVProgressBar.setLabel("Initializing Scatter Plot Comparison...");
        ATSVProgressBar.displayWindow();
        ATSVProgressBar.setValue(5);
        
		this.ds = designSpace;
		this.variableOfInterest = ds.getTitles()[0];
		
		ranges = new MatrixRanges(ds);
		String[] titlesDisplayed;
		
		// Caps the initial view at five variables. A dimension of 8 shows titles 0 to 4, and a
		// dimension of 3 shows all three.
		if ( ds.getDimension() < 5)
			titlesDisplayed = ds.getTitles();
		else
		{
			String[] dsTitles = ds.getTitles();
			titlesDisplayed = new String[5];
			System.arraycopy(dsTitles, 0, titlesDisplayed, 0, 5);
		}
		
		setVariables(titlesDisplayed);
		ATSVProgressBar.setValue(25);
		// If the panel is locked this returns without building, but the progress bar still runs to
		// 100.
		refreshPanel();
		ATSVProgressBar.setValue(100);
        ATSVProgressBar.hideProgressBar();
    	ATSVProgressBar.setLabel("Loading...");
	}

	/** Gets the variable of interest */	
	public String getVariableOfInterest() {
		return variableOfInterest;
	}
	/** Sets the variable of interest (that is represented by the row in the comparison table) */
	public void setVariableOfInterest(String variableOfInterest) {
		this.variableOfInterest = variableOfInterest;
	}
	/** Gets the array of variables that should be visible */
	public String[] getVariables() {
		return variables;
	}
	/** Sets the array of variables that should be visible */
	public void setVariables(String[] variablesHistogram) {
		// Copies the array so that later changes to the caller's array cannot change the visible
		// set.
		this.variables = new String[variablesHistogram.length];
		System.arraycopy(variablesHistogram, 0, this.variables, 0, this.variables.length);
	}
	/** Gets the frame this plot belongs to */
	public JFrame getParentFrame() {
		return parentFrame;
	}
	/** Sets the frame this plot belongs to */	
	public void setParentFrame(JFrame parentFrame) {
		this.parentFrame = parentFrame;
	}
	/** Gets the point size */
	public int getPointSize() {
		return pointSize;
	}
	/**Sets the point size */	
	public void setPointSize(int size) {
		this.pointSize = size;
	}
	/** Increments the point size */
	public void incrementPointSizeUp() {
		if(pointSize < 10)
			pointSize++;
	}
	/** Decrements the point size */	
	public void incrementPointSizeDown() {
		if(pointSize > 1)
			pointSize--;
	}
	/** Refresh this plot */
	public void refreshPanel() {
		// Plots are rebuilt before the header because the header reads the same ranges and
		// variable of interest.
		if ( this.locked ) return;
		redrawMatrixPanel();
		refreshHeaders();
	}
	
	public void refreshBrushPreferenceChange() {
		// Brush preference changes need only the appearance to be pushed again, not a rebuild.
		refreshAppearanceChange();
	}
	/** Get all the plots*/
	public List<ScatterPlot> getPlots() {
		return scatterPlots;
	}	
    /** Refreshes the appearance of all plots */    
	public void refreshAppearanceChange() {
		Iterator<ScatterPlot> iter = scatterPlots.iterator();
		
		while(iter.hasNext()) {
			ScatterPlot plot = iter.next();
	
			//Set properties of each individual scatter plot
			plot.getModel().setShadingVariable(shadingVariable);
			plot.getModel().setColormap(colormap);

			plot.getModel().setPointSize(pointSize);
			plot.getModel().setLabelDisplay(false);
			plot.getModel().setParetoVisibility(paretoVisibility);
			plot.getModel().setOnlyPareto(onlyPareto);
			plot.getModel().setShadingVariable(shadingVariable);
			plot.getModel().setColormap(colormap);
			plot.getModel().setVisibleColor(constantColor);
			plot.getModel().setExcludedColor(excludedColor);
			plot.getModel().setBackgroundColor(backgroundColor);
			plot.getModel().setSelectedColor(selectedColor);
			plot.getModel().setParetoColor(paretoColor);
			plot.getModel().setHighlightBrush(highlightBrush);
			plot.getModel().setAnnotationLabelSize(this.annotationLabelSize);
			plot.getModel().setAnnotationLineThickness(this.annotationLineThickness);
			plot.getModel().setAnnotationLineColor(this.annotationLineColor);
			plot.getModel().setBrushedByColor(brushedbycolor);
			plot.getModel().setDisplayCurves(displayCurves);
			plot.getModel().setAnnotationVisibility(annotationVisibility);
		}
		
		//Fire repainting of the panel
		scatRowPanel.repaint();
	}
	/** Redraw the scatter matrix panel */
	public void redrawMatrixPanel() {
		if ( this.locked ) return;
		scatRowPanel.removeAll();
		scatRowPanel.repaint();
		
		// With no visible variables the panel stays empty and nothing is built.
		if(variables.length == 0)
			return;
		
		scatterPlots.clear();
		final Dimension indPlotSize = getSizeofIndividualPlot();
		
		//Construct the JPanel that holds the scatter plots
		JPanel rowPanel = new JPanel();
		rowPanel.setLayout(new BoxLayout(rowPanel,BoxLayout.X_AXIS));
		rowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel,BoxLayout.X_AXIS));
		titlePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Each variable is built inside its own try block, so a failure, such as a name with no
		// column, is printed and the loop goes on to the next variable.
		for(int j = 0; j < variables.length; j++) {
			try {
				if(!variables[j].equals(variableOfInterest) ) {
					ScatterPlotModel model = new ScatterPlotModel(ds);
					model.setDisplayFloatingLegend(false);
					
					model.setColumnX(ds.getColumn(variables[j]));
					model.setMinX(ranges.getMinimum(variables[j]));
					model.setMaxX(ranges.getMaximum(variables[j]));
					model.setGridCountX(ranges.getGrid(variables[j]));

					model.setColumnY(ds.getColumn(variableOfInterest));
					model.setMinY(ranges.getMinimum(variableOfInterest));
					model.setMaxY(ranges.getMaximum(variableOfInterest));
					model.setGridCountY(ranges.getGrid(variableOfInterest));
			
					//Set properties of each individual scatter plot
					model.setPointSize(pointSize);
					model.setLabelDisplay(false);
					model.setParetoVisibility(paretoVisibility);
					model.setOnlyPareto(onlyPareto);
					model.setShadingVariable(shadingVariable);
					model.setColormap(colormap);
					model.setVisibleColor(constantColor);
					model.setExcludedColor(excludedColor);
					model.setBackgroundColor(backgroundColor);
					model.setSelectedColor(selectedColor);
					model.setParetoColor(paretoColor);
					model.setScattermatrix(true);
					model.setHighlightBrush(highlightBrush);
					model.setBrushedByColor(brushedbycolor);
					model.setAnnotationLabelSize(this.annotationLabelSize);
					model.setAnnotationLineThickness(this.annotationLineThickness);
					model.setAnnotationLineColor(this.annotationLineColor);
					model.setDisplayCurves(displayCurves);
					model.setAnnotationVisibility(annotationVisibility);
					
					//Get the appropriate plot class based on what subclass has
					ScatterPlot scatter = getIndividualScatterPlot(model);
					scatter.setDefaultDetailWindow(detailWindow);
					// Fixes the size so the BoxLayout row does not stretch or shrink the plots.
					GUIControlSetSize.setSizeofComponent(scatter, indPlotSize);
					scatter.setToolTipText(model.getTitle());
					scatter.setBackground(Color.WHITE);
					rowPanel.add(scatter);
					scatterPlots.add(scatter);
					
					// Shows the raw minimum through string concatenation, while the row header
					// formats its numbers with the variable's precision.
					JLabel minlabel = new JLabel(ranges.getMinimum(variables[j]) + "");
					minlabel.setBackground(Color.WHITE);
					minlabel.setOpaque(true);
					minlabel.setFont(GUIHelpers.FONTSIZE_11);
					minlabel.setHorizontalAlignment(JLabel.CENTER);
					// The three labels are 1/5, 3/5 and 1/5 of the plot width, so each group spans
					// exactly one plot. A width of 250 gives 50, 150 and 50 pixels.
					GUIControlSetSize.setSizeofComponent(minlabel,new Dimension((int)(indPlotSize.getWidth()/5),20));
					titlePanel.add(minlabel);
					
					JLabel label = new JLabel(variables[j]);
					label.setBackground(Color.WHITE);
					label.setOpaque(true);
					label.setHorizontalAlignment(JLabel.CENTER);
					label.setVerticalAlignment(JLabel.BOTTOM);
					GUIControlSetSize.setSizeofComponent(label,new Dimension((int)(3*indPlotSize.getWidth()/5), 20));
					titlePanel.add(label);

					JLabel maxlabel = new JLabel(ranges.getMaximum(variables[j]) + "");
					maxlabel.setBackground(Color.WHITE);
					maxlabel.setOpaque(true);
					maxlabel.setFont(GUIHelpers.FONTSIZE_11);
					maxlabel.setHorizontalAlignment(JLabel.CENTER);
					GUIControlSetSize.setSizeofComponent(maxlabel,new Dimension((int)(indPlotSize.getWidth()/5),20));
					titlePanel.add(maxlabel);
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// Added in this order so the label row sits directly under the plot row.
		scatRowPanel.add(rowPanel);
		scatRowPanel.add(titlePanel);

		// Without a parent frame the pane keeps its current preferred size. With one, the pane is
		// sized to the frame minus 10 pixels of height.
		if (this.getParentFrame() != null)
		{
			Dimension sizePane = getParentFrame().getSize();
			scatRowPane.setPreferredSize(new Dimension(sizePane.width,sizePane.height-10));
		}
	}
	
	/** Refresh headers */
	private void refreshHeaders() {
		// The panel grows by one pixel in each direction on every call, and the row header is
		// replaced with a newly built panel.
		Dimension dim = scatRowPanel.getSize();
		scatRowPanel.setSize((int)dim.getWidth()+1,(int)dim.getHeight()+1);
		scatRowPane.setRowHeaderView(getScrollablePanel());

	}
	/** Delete the plot */
	public void deletePlot() {
		// Only the data reference is dropped; the plots, the ranges and the panel contents stay.
		ds = null;
	}

	/** Get the size of scatter plot */
	public Dimension getIndividualPlotSize()
	{
		// Returns the same stored Dimension as getSizeofIndividualPlot.
		return sizePlot;
	}
	/** Sets the size of individual scatter plot */	
	public void setIndividualPlotSize( Dimension sizeScatterPlot ) 
	{
		// Stores the given object, which is used on the next rebuild of the plots.
		sizePlot = sizeScatterPlot;
	}
	/** Get the pareto visibility */
	public boolean getParetoVisibility() {
		return this.paretoVisibility;
	}
	/** Sets the pareto visibility */	
	public void setParetoVisibility(boolean paretoVis) {
		this.paretoVisibility = paretoVis;
	}
	/** Get if plot are brushed by color */
	public boolean getBrushedByColor() {
		return this.brushedbycolor;
	}
	/** Sets if scatter plot are brushed by color */	
	public void setBrushedByColor(boolean visible) {
		this.brushedbycolor = visible;
	}	
	/** Whether to display only pareto */
	public boolean isOnlyPareto() {
		return onlyPareto;
	}
	/** Sets whether to display only pareto .*/
	public void setOnlyPareto(boolean onlyPareto) {
		this.onlyPareto = onlyPareto;
	}
	
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	/** Gets the rows header for the JPanel */

	private JPanel getScrollablePanel() {
		JPanel upperpanel = new JPanel();
		JPanel labelpanel = new JPanel();

		try {
			upperpanel.setLayout(new BoxLayout(upperpanel,BoxLayout.Y_AXIS));
			upperpanel.setBackground(COLORGRAY);
			labelpanel.setLayout(new BoxLayout(labelpanel,BoxLayout.Y_AXIS));
			labelpanel.setBackground(COLORGRAY);

			Dimension indPlotsize = getSizeofIndividualPlot();

			JLabel label = new JLabel(ranges.getCustomLabel(variableOfInterest));

			label.setHorizontalAlignment(JLabel.CENTER);
			Dimension dimension = new Dimension(25, indPlotsize.height);
			label.setMinimumSize(dimension);
			label.setPreferredSize(dimension);
			label.setMaximumSize(dimension);

			label.setFont(GUIHelpers.FONTSIZE_BOLD_14);
			label.setBorder(BorderFactory.createEtchedBorder());
			label.setUI(new VerticalLabelUI(false));

			upperpanel.add(label);
			
			JPanel splitPanel = new JPanel();
			splitPanel.setBackground(COLORGRAY);			
			splitPanel.setLayout(new GridLayout(2, 1));
			
			dimension = new Dimension(18, indPlotsize.height);
			splitPanel.setMinimumSize(dimension);
			splitPanel.setPreferredSize(dimension);
			splitPanel.setMaximumSize(dimension);
			splitPanel.setBorder(BorderFactory.createEtchedBorder());

			String minLabelText = ATSVNumberFormatter.getFormat(getRanges().getMinimum(variableOfInterest), getRanges().getPrecision(variableOfInterest));
			String maxLabelText = ATSVNumberFormatter.getFormat(getRanges().getMaximum(variableOfInterest), getRanges().getPrecision(variableOfInterest));

			JLabel minLabel = new JLabel(" " + minLabelText);
			minLabel.setHorizontalAlignment(JLabel.LEFT);
			minLabel.setFont(GUIHelpers.FONTSIZE_12);
			
			JLabel maxLabel = new JLabel(maxLabelText + " ");
			maxLabel.setHorizontalAlignment(JLabel.RIGHT);
			maxLabel.setFont(GUIHelpers.FONTSIZE_12);
			
			minLabel.setUI(new VerticalLabelUI(false));
			maxLabel.setUI(new VerticalLabelUI(false));
			
			// GridLayout fills its cells in the order they are added, so the maximum takes the
			// upper cell.
			splitPanel.add(maxLabel);
			splitPanel.add(minLabel);
			labelpanel.add(splitPanel);

		} catch(Exception e) {
			// On failure only the message is printed, and the partly built panel is still
			// returned.
			System.out.println(e.getMessage());
		}

		// Pads both columns by the screen height minus the plot height. On a 1080-pixel screen
		// with 175-pixel plots that is 905 pixels. No padding is added when the plot is at least
		// as tall as the screen.
		int maxYBuffer = (GUIHelpers.SCREENSIZE.height - getIndividualPlotSize().height);
		
		if(maxYBuffer > 0) {
			Dimension dimension = new Dimension(
					0, maxYBuffer);
			
			upperpanel.add(Box.createRigidArea(dimension));
			labelpanel.add(Box.createRigidArea(dimension));
		} 
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));

		panel.add(upperpanel);
		upperpanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(labelpanel);
		labelpanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		return panel;
	}
	/**Adds a variable*/
	public void addVariable(String var) {
		Vector<String> tokens = getVectorofVariables();
		if(!tokens.contains(var))
			tokens.add(var);
		variables = tokens.toArray(new String[0]);
	}
	/**Moves a variable*/
	public void moveVariable(String var, int index) {
		// The entry is removed before it is inserted, so index counts positions after the removal.
		// Moving A to 2 in {A,B,C} gives {B,C,A}. An unknown name leaves the order as it was. An
		// index outside 0..size throws from Vector.insertElementAt.
		Vector<String> tokens = getVectorofVariables();
		
		if(tokens.contains(var)) {
			tokens.remove(var);
			tokens.insertElementAt(var,index);
		}
		variables = tokens.toArray(new String[0]);
	}
	
	/**Removes avariable */
	public void removeVariable(String var) {
		// Vector.remove(Object) drops the first match, and the list never holds duplicates when it
		// is filled through addVariable.
		Vector<String> tokens = getVectorofVariables();
		if(tokens.contains(var))
			tokens.remove(var);
		variables = tokens.toArray(new String[0]);
	}
	/**Gets whether this variable is visible? */
	public boolean isVisible(String value) {
		// Overloads, and does not override, Component.isVisible(); it checks only membership in
		// the visible list.
		return getVectorofVariables().contains(value);
	}
	private Vector<String> getVectorofVariables() {
		// A fresh copy is made on every call, so the callers write their result back into
		// variables.
		Vector<String> tokens = new Vector<String>();
		for(int i = 0; i < variables.length; i++) {
			tokens.add(variables[i]);
		}
		return tokens;
	}
	/** Notify this plot of a data change */	
	public void notifyPlotofDataChange(DesignSpace desSpace) {
		// Swaps the data and resets the ranges but does not rebuild. ranges must already exist,
		// which requires an earlier setDesignSpace.
		this.ds = desSpace;
		ranges.resetRanges(ds);
	}
	/** Saves scatter matrix as Jpeg */	
	public void saveScatterMatrixAsJPEG(String file) {
		// Captures this whole panel, toolbar included, as the image.
		SaveJComponentAsImage.saveComponentAsJPEG(this, this.parentFrame, new File(file));
	}
	public MatrixRanges getRanges() {
		return ranges;
	}
	public void setRanges(MatrixRanges ranges) {
		this.ranges = ranges;
	}
	/** Get the color of excluded optimas*/
	public Color getExcludedColor() {
		return excludedColor;
	}
	/** Sets the color of excluded optimas*/	
	public void setExcludedColor(Color excludedColor) {
		this.excludedColor = excludedColor;
	}
	/** Get the color of pareto optimas*/
	public Color getParetoColor() {
		return paretoColor;
	}
	/** Sets the color of pareto optimas*/
	public void setParetoColor(Color paretoColor) {
		this.paretoColor = paretoColor;
	}
	/** Get the color of selected points */	
	public Color getSelectedColor() {
		return selectedColor;
	}
	/** Sets the color of the selected points*/	
	public void setSelectedColor(Color selectedColor) {
		this.selectedColor = selectedColor;
	}
	/** Get the color of the visible points*/
	public Color getVisibleColor() {
		return constantColor;
	}
	/** Sets the color of the visible points*/
	public void setVisibleColor(Color visibleColor) {
		this.constantColor = visibleColor;
	}
	/** Get the color of the background*/
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	/** Sets the color of the background*/
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	/** Get the text Color*/
	public Color getTextColor() {
		return textColor;
	}
	/** Sets the text color */
	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}
	/** Gets the color variable*/
	public String getShadingVariable() {
		return shadingVariable;
	}
	/** Sets the color variable*/
	public void setShadingVariable(String shadingVariable) {
		this.shadingVariable = shadingVariable;
	}
	/** Gets the size of individual plot */	
	private Dimension getSizeofIndividualPlot() {
		return this.sizePlot;
	}
	/** Checks if Brushes should be displayed*/	
	public boolean isDisplayBrushes() {
		return displayBrushes;
	}
	/** Sets whether brushes should be displayed*/
	public void setDisplayBrushes(boolean displayBrushes) {
		this.displayBrushes = displayBrushes;
	}

	@Override
	public String toString() {
		// Configuration XML plus the design space's brush preferences. ds must not be null.
		Element root = getScatterMatrixConfiguration();
		root.add(ds.getBrushPreferenceElement());
		return root.asXML();
	}
	
	public String toStringWithData() {
		Element root = getScatterMatrixConfiguration();
		// Unlike toString, this adds the data pointer instead of the brush element.
		root.addElement("data").setText(ds.getPointerToData());
		return root.asXML();
	}
	
	/**
	 * Records the visible variables with their range settings, then the point, colour, size and
	 * annotation settings. brushedbycolor, colormap, displayCurves, annotationVisibility,
	 * displayBrushes and variableOfInterest are not written, so fromString leaves them as they
	 * were.
	 */
	public Element getScatterMatrixConfiguration() {
		Element root =  DocumentHelper.createElement(type);
		
		Element variableRoot = root.addElement("variables");
		
		for(int i = 0; i < variables.length; i++) {
			// Elements are named var0, var1 and so on, but fromString reads them back by position,
			// not by name.
			Element variableInd = variableRoot.addElement("var"+i);
			variableInd.addAttribute("name",variables[i]);
			variableInd.addAttribute("lowerBound", ranges.getMinimum(variables[i])+"");
			variableInd.addAttribute("upperBound", ranges.getMaximum(variables[i])+"");
			variableInd.addAttribute("grids", ranges.getGrid(variables[i])+"");
			variableInd.addAttribute("precision", ranges.getPrecision(variables[i])+"");
			variableInd.addAttribute("customLabel", ranges.getCustomLabel(variables[i])+"");			
		}
		//Other preferences
		root.addElement("pointSize").setText(pointSize+"");
        root.addElement("pareto").setText(paretoVisibility + "");
        root.addElement("onlyPareto").setText(onlyPareto + "");
		root.addElement("shadingVariable").setText(shadingVariable);
		// Sizes are written as ints and read back through Float parsing, then cast.
		root.addElement("PlotSizeX").setText((int)sizePlot.getWidth()+"");
		root.addElement("PlotSizeY").setText((int) sizePlot.getHeight()+"");
		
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
	     
        root.addElement("highlightBrush").setText(highlightBrush + "");
        root.addElement("annotationSize").setText(annotationLabelSize + "");
        root.addElement("annotationLineThickness").setText(annotationLineThickness + "" );
        
        Element annotationLineElem = root.addElement("annotationLineColor");
        ParseHelpers.addColorElements(annotationLineElem, annotationLineColor);
        
		return root;
	}

	
	/**
	 * Every element and attribute written by getScatterMatrixConfiguration must be present. A
	 * missing one or a bad number throws, the stack trace is printed, and the fields set before
	 * the failure keep their new values. Numbers are parsed as float and truncated, so "5.0" gives
	 * 5 and "3.9" gives 3.
	 */
	public void fromString(String xml) {
		try {
			//Parse without resolving document type declarations or external entities
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = reader.read(new StringReader(xml));
			Element root = document.getRootElement();
			
			// Document order becomes display order, and the variable array is replaced before any
			// range is set.
			List <Element> elements = root.element("variables").elements();
			variables = new String[elements.size()];
			
			for(int i = 0; i < variables.length; i++) {
				Element elem = elements.get(i);
				
				variables[i] = elem.attribute("name").getText();
				float min = Float.parseFloat(elem.attribute("lowerBound").getText());
				ranges.setMinimum(variables[i],min);
				
				float max = Float.parseFloat(elem.attribute("upperBound").getText());
				ranges.setMaximum(variables[i],max);
				
				int grids = (int) Float.parseFloat(elem.attribute("grids").getText());
				ranges.setGrid(variables[i],grids);
				
				int precision = (int) Float.parseFloat(elem.attribute("precision").getText());
				ranges.setPrecision(variables[i], precision);
				
				String label = elem.attribute("customLabel").getText();
				ranges.setCustomLabel(variables[i], label);
			}
			pointSize = (int) Float.parseFloat(root.element("pointSize").getTextTrim());
			paretoVisibility = Boolean.parseBoolean(root.element("pareto").getTextTrim());
			onlyPareto = Boolean.parseBoolean(root.element("onlyPareto").getTextTrim());
			shadingVariable = root.element("shadingVariable").getTextTrim();
			
			int width = (int) Float.parseFloat(root.element("PlotSizeX").getTextTrim());
			int height = (int) Float.parseFloat(root.element("PlotSizeY").getTextTrim());
			sizePlot = new Dimension(width, height);

			constantColor = ParseHelpers.getColorElement(root.element("constantColor"));
			excludedColor = ParseHelpers.getColorElement(root.element("excludedColor"));
			
			backgroundColor = ParseHelpers.getColorElement(root.element("bgColor"));
			selectedColor = ParseHelpers.getColorElement(root.element("selectionColor"));
			paretoColor = ParseHelpers.getColorElement(root.element("paretoColor"));
			textColor = ParseHelpers.getColorElement(root.element("textColor"));
			
			highlightBrush = Boolean.parseBoolean(root.element("highlightBrush").getTextTrim());
			annotationLabelSize =  (int) Float.parseFloat(root.element("annotationSize").getTextTrim());
			annotationLineThickness =  (int) Float.parseFloat(root.element("annotationLineThickness").getTextTrim());
			
			annotationLineColor = ParseHelpers.getColorElement(root.element("annotationLineColor"));
			
			// The panel is rebuilt before the brush settings are applied to ds. If the panel is
			// locked, the rebuild is skipped.
			refreshPanel();
			ParseHelpers.applyBrushSettings(ds, root);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	
	public void copyToClipBoard() {
		SaveJComponentAsImage.copyComponentToClipboard(this);
	}
	
	public void printPlot() {
		// getLocationOnScreen throws if the panel is not showing, so this works only while the
		// panel is on screen.
		Point point = getLocationOnScreen();
		PrintComponent.print(this,"Scatter Matrix : " + ds.getPointerToDataName(),point.x,point.y);
	}	

	public int getColormap() {
		return colormap;
	}
	
	public void setColormap(int colormap) {
		this.colormap = colormap;
	}

	public void setDefaultDetailWindow(AbstractDetailWindow detailWindow) {
		// Stored for plots built later, and also applied to every plot that already exists.
		this.detailWindow = detailWindow;
		
		for(int i = 0; i < scatterPlots.size(); i++) {
			ScatterPlot plot = scatterPlots.get(i);
			plot.setDefaultDetailWindow(this.detailWindow);
		}
	}
	
	
	protected ScatterPlot getIndividualScatterPlot(ScatterPlotModel model) {
		// Default plot component; subclasses override it to supply their own ScatterPlot type.
		return new ScatterPlot(model);
	}

	public void setColorVariableAndSelectionBox(String shadingVariable) {
		// Unlike setShadingVariable, this pushes the change to the existing plots immediately.
		this.shadingVariable = shadingVariable;
		refreshAppearanceChange();
	}
	
	public boolean isHighlightBrush() {		
		return highlightBrush;
	}

	public void setHighlightBrush(boolean highlightBrush) {
		this.highlightBrush = highlightBrush;
	}
	
	public int getAnnotationLabelSize() {
		return this.annotationLabelSize;
	}
	
	public void setAnnotationVisbility(boolean annotationVisibility) {
		// Stored only; the value reaches the plots through refreshAppearanceChange.
		this.annotationVisibility = annotationVisibility;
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
	
	public boolean isDisplayCurves() {
		return displayCurves;
	}

	public void setDisplayCurves(boolean displayCurves) {
		this.displayCurves = displayCurves;
	}

}
