/*
 * Shows one bar chart per chosen design-space column in a scrolling frame, with at most 1000
 * designs per chart. The frame registers itself as a listener on its DesignSpace. It rebuilds
 * every chart in refreshBarCharts on brush or preference changes, column-model changes and a
 * switch to the default data set, and it unregisters when the window is closed. The chosen
 * variables, the x-axis title and the ordering title are plain fields whose setters do not redraw,
 * so callers must follow them with refreshBarCharts. The same three fields are written to and read
 * back from a BarLineChart XML element.
 */
package nddv.combinationplots;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import nddv.combinationplots.actions.BarChartSettings;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.listeners.Listener;
import nddv.data.operations.FastQuickSort;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIHelpers;
import nddv.useroperations.ExportStringtoFile;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 
 * This class represents the frame in which bar chart visualizations are created. 
 *
 */
public class BarChartDisplay extends JFrame implements Listener {

	/**
	 * The design space containing the data.
	 */
	private DesignSpace ds;

	/**
	 * The panel containing the bar charts. 
	 */
	private JPanel barChartPanels;

	/**
	 * The list of variables displayed in the bar charts (one bar chart per variable). 
	 */
	private Vector<String> variables;

	/**
	 * The display area of this frame.
	 */
	private JPanel panelDisplay;

	/**
	 * Variable used to represent the x-axis.
	 */
	private String xAxis = "Index";

	/**
	 * Title of the variable defining the sorting order of the bar charts.
	 */
	private String axisOrdering = "Index";

	/**
	 * The constructor.
	 * @param desSpace : The design space containing the data.
	 */
	public BarChartDisplay(DesignSpace desSpace){
		// The limit in the title matches the Math.min cap applied to every chart in
		// refreshBarCharts.
		super("Bar Charts (1000 design limit)");

		ds = desSpace;
		// This registration is undone in windowClosed, so the design space stops notifying the
		// frame once it has been closed.
		ds.registerListener(this);

		//start with the list of all variables
		variables = new Vector<String>(ds.getTitles().length);
		// Every column starts with a chart, and the vector holds the titles in column order.
		for (int i = 0; i < ds.getTitles().length; i++)
			variables.add(ds.getTitles()[i]);

		// Initiate the display area.
		panelDisplay = new JPanel();
		panelDisplay.setLayout(new BorderLayout());

		// Add a tool bar to the display area.
		JToolBar toolBar = new JToolBar();
		toolBar.add(new JButton(new BarChartSettings(this)));
		panelDisplay.add(toolBar,BorderLayout.NORTH);

		// Initiate the bar charts.
		barChartPanels = new JPanel();
		barChartPanels.setLayout(new BoxLayout(barChartPanels, BoxLayout.Y_AXIS));
		// refreshBarCharts only reads ds, variables, xAxis and axisOrdering, and all of them are
		// set by this point.
		refreshBarCharts();

		// Add the scroll pane to the panel.
		JScrollPane pane = new JScrollPane(barChartPanels);
		// The pane is fixed at 1000 by 500 while each chart asks for 1100 pixels of width, so the
		// view scrolls horizontally as well as vertically.
		pane.setPreferredSize(new Dimension(1000, 500));
		pane.setMaximumSize(new Dimension(1000, 500));

		panelDisplay.add(pane, BorderLayout.CENTER);

		getContentPane().add(panelDisplay);
		pack();

		addWindowListener(new WindowListener(){

			public void windowActivated(WindowEvent arg0) {
			}

			// windowClosed follows a dispose, including the one in newFileHasBeenLoaded.
			public void windowClosed(WindowEvent arg0) {
				// remove listener
				ds.removeListener(getMyself());
			}

			public void windowClosing(WindowEvent arg0) {
			}

			public void windowDeactivated(WindowEvent arg0) {
			}

			public void windowDeiconified(WindowEvent arg0) {
			}

			public void windowIconified(WindowEvent arg0) {
			}

			public void windowOpened(WindowEvent arg0) {
			}
		});
	}

	/**
	 * Returns this frame.
	 * @return This bar chart display.
	 */
	public BarChartDisplay getMyself(){
		// The anonymous WindowListener uses this method to reach the frame, because inside that
		// class this means the listener.
		return this;
	}

	/**
	 * This method refreshes/plots all bar charts.
	 */
	public void refreshBarCharts(){
		// Clearing first lets the method run again and again without stacking old charts.
		barChartPanels.removeAll();

		//ordering of the bars of the bar chart
		int []ordering = new int[ds.getDesignCount()];
		for (int i = 0; i < ordering.length; i++)
			ordering[i] = i;
		// When no column has the ordering title (-1), the bars keep design order 0, 1, 2, and so
		// on.
		int indexOrdering = ds.getColumnWithTitle(axisOrdering);
		if (indexOrdering != -1){
			// getSortedIndices reads the result of the sort call just before it, so these two
			// calls must stay together and in this order; afterwards ordering[j] is the design
			// shown at bar j.
			FastQuickSort.sort(ds.getColumn(indexOrdering).getColumnNumericalData());
			ordering = FastQuickSort.getSortedIndices();
		}


		for(int i = 0; i < variables.size(); i++){
			// The try is inside the loop, so an exception for one variable is printed and the
			// remaining charts are still built.
			try{
				//get the column and generate a bar chart plot

				Column col = ds.getColumn(variables.get(i));

				int xIndex = ds.getColumnWithTitle(xAxis);

				// With 2500 designs only 1000 bars are built, taken from the first 1000 positions
				// of ordering, so the ordering column decides which designs are kept.
				float []numValues = new float[Math.min(ds.getDesignCount(),1000)];
				for (int j = 0; j < numValues.length; j++)
					numValues[j] = col.getValue(ordering[j]);

				String[] xLabels = new String[numValues.length];
				for (int j = 0; j < xLabels.length; j++){
					// Without an x-axis column the label is the 1-based design number, so the
					// design at index 4 is labelled 5.
					if (xIndex == -1)
						xLabels[j] = "" + (ordering[j]+1);
					else
						xLabels[j] = ds.getColumn(xIndex).getStringValue(ordering[j]);
				}
				JLabel label = new JLabel(variables.get(i));
				// An X alignment of 0.5 centres the title within the vertical BoxLayout.
				label.setAlignmentX(Component.CENTER_ALIGNMENT);
				label.setFont(GUIHelpers.FONTSIZE_BOLD_12);

				JPanel barChartPanel = null;

				barChartPanels.add(label);

				barChartPanel = new CustomBarCharPanel(variables.get(i), numValues, xAxis, xLabels);
				// The fixed 100-pixel height gives every chart the same strip, with a 15-pixel
				// strut below it.
				barChartPanel.setPreferredSize(new Dimension(1100, 100));
				barChartPanel.setMinimumSize(new Dimension(1100, 100));

				barChartPanels.add(barChartPanel);

				//create some empty space after the panel
				barChartPanels.add(Box.createVerticalStrut(15));
				
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}

		// revalidate makes the layout take in the children added after removeAll.
		barChartPanels.revalidate();
	}

	/**
	 * This method returns the display area of this frame.
	 * @return panelDisplay : The panel on which the bar charts are displayed.
	 */
	public JPanel getPanelDisplay(){
		return panelDisplay;
	}

	/**
	 * 
	 * @return ds : The design space containing the data.
	 */
	public DesignSpace getDesignSpace(){
		return ds;
	}

	
	/**
	* Determines whether a bar chart is visible on the screen.
	* @param title : The name of the variable.
	*/
	public boolean isVisible(String title){
		// Visible here means listed in variables, so a title added with addVariable counts even
		// before the next refreshBarCharts draws it.
		return variables.contains(title);
	}

	/**
	 * Adds a new bar chart to the display.
	 * @param title : The name of the variable. 
	 */
	public void addVariable(String title){
		// Duplicates are ignored, so each variable gets at most one chart; a new title goes to the
		// end, so its chart appears last.
		if (!variables.contains(title))
			variables.add(title);
	}
	
	/**
	 * Removes a bar chart from the display.
	 * @param title : The name of the variable.
	 */
	public void removeVariable(String title){
		if (variables.contains(title))
			variables.remove(title);
	}

	/**
	 * @return xAxis : The variable representing the x-axis.
	 */
	public String getXAxis(){
		return xAxis;
	}
	
	/**
	 * Sets the x-axis variable representing the x-axis.
	 * @param axis : The variable to be displayed in the x-axis.
	 */
	public void setXAxis(String axis){
		// The title is not checked; if getColumnWithTitle yields -1 for it, the charts fall back
		// to numbered labels.
		this.xAxis = axis;
	}
	
	/**
	 * This method refreshes all bar charts.
	 */
	public void actionBrushorPreferenceChange() {
		refreshBarCharts();
	}

	/**
	 * This methods refreshes all bar charts.
	 * @param ds : The new design space containing the data. 
	 * @param options : Not used.
	 */
	public void columnModelIsModified(DesignSpace ds, String options) {
		// Only the reference is replaced, not the listener registration; setListenerToDefaultDS
		// moves the registration itself before it calls this method.
		this.ds = ds;
		refreshBarCharts();
	}

	public void frontendHasBeenIconified(boolean min) {
	}
	public void attractorUpdate(){
	}

	public void linkPlotChange(){
	}

	/* (non-Javadoc)
	 * @see nddv.data.listeners.Listener#newFileHasBeenLoaded()
	 */
	public void newFileHasBeenLoaded() {
		// close this display when a new file has been loaded
		this.dispose();
	}

	/* (non-Javadoc)
	 * @see nddv.data.listeners.Listener#pickOperation(java.lang.String)
	 */
	public void pickOperation(String type) {
	}
	public void runtimeExceptionOccurred(){
	}

	/**
	 * @param file : The file to save the plot configuration to. 
	 */
	public void savePlotToFile(File file) {
		// The saved text comes from toStringWithData, so it carries the data pointer rather than
		// the brush preferences.
		ExportStringtoFile.exportStringtoFile(this.toStringWithData(), file, true);
	}

	/* (non-Javadoc)
	 * @see nddv.data.listeners.Listener#savePlotTamplatesToFile(java.io.File)
	 */
	public void savePlotTamplatesToFile(File file) {
	}

	public void updateBrushPreferenceControls() {
	}

	/**
	 * @return axisOrdering : the variable defining the sorting order of the bar charts.
	 */
	public String getAxisOrdering() {
		return axisOrdering;
	}

	/**
	 * Sets the sorting order of the bar charts.
	 * @param axisOrdering : the variable defining the sorting order of the bar charts.
	 */
	public void setAxisOrdering(String axisOrdering) {
		// Like setXAxis, this takes effect only at the next refreshBarCharts.
		this.axisOrdering = axisOrdering;
	}

	/**
	 * Sets this design space to the default data.
	 */
	public void setListenerToDefaultDS(){
		// The order matters: unregister from the old space, switch to the new one, register with
		// it, then rebuild, so that only the current space notifies this frame.
		ds.removeListener(this);
		this.ds = SessionObjects.getDefaultDS();
		ds.registerListener(this);
		this.columnModelIsModified(ds,null);
	}

	public void annotationChange() {
	}


	public void paintPlot() {
		// paintImmediately draws at once on the calling thread instead of queuing a repaint.
		panelDisplay.paintImmediately(panelDisplay.getBounds());
	}

	// ========================================================================================================================
	//  play commands code ============================================================================================================
	//=========================================================================================================================

	/*
	 * <i>BarLineChart</i> 
	 * <ol>
        <li><i>variables</i>  </li>
        <li><i>xAxis</i>  </li>
        <li><i>axisOrdering</i>  </li>
        </ol>
	 * Example
	 *<pre>
        &lt;BarLineChart&gt;
        		&lt;variables var0="Name1" var1="Name2" .../&gt;
        		&lt;xAxis&gt;Index&lt;/xAxis&gt;
        		&lt;axisOrdering&gt;Index&lt;/axisOrdering&gt;
       &lt;/BarLineChart&gt;
       </pre>
	 **/

	/*
	 * Returns the configuration of this bar chart along with the brush preferences.
	 */
	public String toString(){
		// getPlotConfiguration builds a new element on each call, so adding the brush preferences
		// here does not carry into later configurations.
		Element root = this.getPlotConfiguration();
		root.add(ds.getBrushPreferenceElement());
		return root.asXML();
	}

	/*
	 * Returns the configuration of this bar chart along with the pointer to the data.
	 */
	public String toStringWithData(){
		Element root = this.getPlotConfiguration();
		Element dataRoot = root.addElement("data");
		dataRoot.setText(ds.getPointerToData());

		return root.asXML();
	}

	/*
	 * Returns the configuration used for this bar chart. <BarLineChart>
	 */
	public Element getPlotConfiguration(){
		Element root = DocumentHelper.createElement("BarLineChart");

		Element varRoot = root.addElement("variables");
		// Attributes are named var0, var1 and so on in list order, so a list of two titles gives
		// var0 and var1.
		for (int i = 0; i < variables.size(); i++)
			varRoot.addAttribute("var" + i, variables.get(i));

		Element axisRoot = root.addElement("xAxis");
		axisRoot.setText(xAxis);

		Element orderingRoot = root.addElement("axisOrdering");
		orderingRoot.setText(axisOrdering);
		return root;
	}

	/*
	 * This method displays the configuration in the supplied xml string. The string must follow the BarLineChart structure.
	 */
	public void fromString(String s){
		// A parse error or a missing element is printed and stops the update partway; variables
		// are already cleared before xAxis is read, so a string without xAxis leaves an empty
		// variable list.
		try{
			//parse the string and store the values in variables
			Document d = DocumentHelper.parseText(s);
			Element root = d.getRootElement();

			Element elemVars = root.element("variables");
			List<Attribute> attrs = elemVars.attributes();

			variables.clear();
			// Attribute values are taken in document order and their names are ignored.
			for (Attribute attr: attrs)
				variables.add(attr.getText());

			xAxis = root.element("xAxis").getTextTrim();
			// getTextTrim strips surrounding whitespace, so indented XML such as the example above
			// still yields Index.
			axisOrdering = root.element("axisOrdering").getTextTrim();

			this.refreshBarCharts();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
}
