/*
 * Shows one Histogram per model variable in a near-square grid that refreshPanel tears down and
 * rebuilds from scratch, while brush changes only repaint the histograms already built. The
 * variable list lives in the shared HistogramModel: add, move and remove copy it into a Vector,
 * edit the copy and write it back as an array, and the caller then refreshes. Two successive
 * action events from histograms move the first-clicked variable to the slot of the second.
 * Settings are written to dom4j XML by getHistogramPlotConfiguration and read back by fromString,
 * which reapplies them, rebuilds the grid and then applies brush settings. While locked, no
 * rebuild happens.
 */
package nddv.histogram.h1d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

import nddv.attractors.engine.VisualizationLogger;
import nddv.config.ParseHelpers;
import nddv.data.DesignSpace;
import nddv.gui.PrintComponent;
import nddv.gui.SaveJComponentAsImage;
import nddv.histogram.h1d.plugin.Histogram1DToolbar;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * This class handles Histogram View
 */
public class HistogramPanel extends JPanel implements ActionListener {
	private DesignSpace ds = null; // design space
	private GridLayout histLayout; // layout
	private Histogram[] hist = null; // histograms
	private HistogramModel model; // model
	private JFrame parentFrame = null; // parent frame
	private Histogram1DToolbar toolBar = null; // toolbar
	/**
	 * Index of the first histogram clicked in a pending move, or -1 when no move is pending.
	 */
	private int selected = -1; // selected
	/**
	 * Blocks only refreshPanel; brushUpdate still repaints the existing histograms.
	 */
	private boolean locked = false; // indicates lock is in place (i.e.,
									// brushupdates produce no effects)

	// constructor
	public HistogramPanel() {
		histLayout = new GridLayout(); // layout
		model = new HistogramModel(); // model
		// An empty array, so brushUpdate before the first refresh does nothing.
		hist = new Histogram[0]; // histogram
		toolBar = new Histogram1DToolbar(this); // toolbar
		this.setLayout(histLayout); // layout
	}

	/**
	 * Setting up the historgram panel with the following parameters
	 * 
	 * @param desSpace
	 *            , design space
	 * @param standalone
	 *            , indicates if the component is standalone
	 */
	public HistogramPanel(DesignSpace desSpace, boolean standalone) {
		this(desSpace, Color.LIGHT_GRAY, standalone);
	}

	/**
	 * Setting up the histogram panel with the following parameters
	 * 
	 * @param desSpace
	 *            , design space
	 * @param background
	 *            , background color
	 * @param standalone
	 *            , indicates if the component is standalone
	 */
	public HistogramPanel(DesignSpace desSpace, Color background,
			boolean standalone) {
		this();
		ds = desSpace; // set design space
		model.setBackGroundColor(background); // set background color
		// set up precision count (to 2 decimal points)
		try {
			// Numeric columns get an explicit precision of 2, which also makes them appear in the
			// saved precision element; any exception is printed and the panel is still built.
			for (String s : ds.getTitles()) {
				System.out.println(s+" "+desSpace.getColumn(s).isNumericalColumn());
				if (desSpace.getColumn(s).isNumericalColumn()) {
					model.getPrecisionMap().put(s, 2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Histogram1DToolbar getToolBar() {
		return toolBar;
	}

	public void setToolBar(Histogram1DToolbar toolBar) {
		this.toolBar = toolBar;
	}

	public DesignSpace getDesignSpace() {
		return ds;
	}

	// sets up a design space
	public void setDesignSpace(DesignSpace desSpace) {
		ds = desSpace;

		// include all designs in overall count
		includeAllDesignsInOverallCount();
		// if model does not have the required set of variables, add them
		if (model.getVariables() == null) {
			model.setVariables(desSpace.getTitles());
		}
		// Forces a white background on every rebind, overriding any color given to the constructor
		// or loaded by fromString.
		model.setBackGroundColor(Color.WHITE);

		refreshPanel(); // refresh panel
	}

	public HistogramModel getModel() {
		return model;
	}

	public JFrame getParentFrame() {
		return parentFrame;
	}

	public void setParentFrame(JFrame parentFrame) {
		this.parentFrame = parentFrame;
	}

	/**
	 * @return the locked
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * @param locked
	 *            the locked to set
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Refresh histogram panel
	 */
	public void refreshPanel() {
		// if locked, return
		if (locked) {
			return;
		}

		// remove and repaint
		removeAll();
		repaint();
		// background color
		setBackground(model.getBackGroundColor());

		// variables from model
		String[] variables = model.getVariables();
		// Columns are ceil(sqrt(n)), and rows start equal, e.g. n=5 gives a 3x3 start.
		Double rowsD = new Double(Math.ceil(Math.sqrt(variables.length))); // how
		// many
		// rows
		// and
		// columns?
		int rows = rowsD.intValue();
		int cols = rowsD.intValue();

		// do we need less number of rows
		int dif = rows * cols - variables.length; // get difference
		// Drops a row when a whole row would be empty: for n=5, 9-5=4 is at least 3, giving 2 rows
		// of 3; for n=7, 9-7=2 keeps 3x3.
		if (dif >= cols) { // more than a column can be displayed thus remove a
			// row
			rows = rows - 1;
		}
		histLayout.setRows(rows); // setup number of rows
		histLayout.setColumns(cols); // setup columns

		hist = new Histogram[variables.length]; // variables based array
		for (int i = 0; i < variables.length; i++) {
			try {
				// All histograms share the same model; a variable whose construction throws is
				// printed and skipped, leaving its slot in hist null while the rest still show.
				hist[i] = new Histogram(ds.getColumn(variables[i]), ds, model);
				hist[i].addActionListener(this);

				// set the size
				if (!model.isFitPlotsToWindow()) {
					hist[i].setPreferredSize(model.getPlotSize());
				} else {
					// A 1x1 preferred size lets the grid stretch the plots to fill the window
					// instead of holding them at the model's plot size.
					hist[i].setPreferredSize(new Dimension(1, 1));
				}
				add(hist[i]); // add to panel
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e.getMessage());
			}
		}

		// validate and repaint
		validate();
		repaint();
	}

	// against calls brushUpdate in designspace
	public void brushUpdate() {
		for (int i = 0; i < hist.length; i++) {
			// Only repaints; the grid and its variables stay as built.
			if (hist[i] != null) {
				hist[i].repaint();
			}
		}
	}

	/**
	 * This operation is invoked when a user either clicks on a histogram to
	 * display its details or moves the histogram to another location
	 */
	public void actionPerformed(ActionEvent e) {
		// command represented by event
		String selHist = e.getActionCommand();

		// array of names
		List<String> names = new Vector<String>();
		for (int i = 0; i < model.getVariables().length; i++) {
			names.add(model.getVariables()[i]);
		}

		// find the index of the selected histogram
		int index = names.indexOf(selHist);

		// if nothing is selected, indicate that it is the first histogram
		if (selected == -1) {
			// The first click only records its index; nothing moves until a second click arrives.
			selected = index;
		} else {
			int ind2 = index;
			if (selected != -1 && ind2 != -1) {
				// move variables based on indices
				moveVariable(model.getVariables()[selected], ind2);
				refreshPanel(); // refresh panel
			}
			// reset selection
			selected = -1;
		}
	}

	/**
	 * Delete the HistogramPlot
	 */
	public void deletePlot() {
		// After this, methods that use ds fail until a design space is set again; the frame
		// unregisters its listener before calling this.
		ds = null;
		removeAll();
	}

	/**
	 * Adds a variable to the listing
	 * 
	 * @param var
	 *            represents the name of the variable
	 */
	public void addVariable(String var) {
		// get list of variables
		Vector<String> tokens = getVectorofVariables();
		// if they do not contain the varibles, add to vector
		if (!tokens.contains(var)) {
			// Duplicates are ignored and new names go to the end; the grid changes only after a
			// later refreshPanel.
			tokens.add(var);
		}
		// set up vector to variables
		model.setVariables(tokens.toArray(new String[0]));
	}

	/**
	 * Move a variable from here to there
	 * 
	 * @param var
	 *            is the name of the variable
	 * @param index
	 *            is the location index
	 */
	public void moveVariable(String var, int index) {
		// get list of variables
		Vector<String> tokens = getVectorofVariables();
		// move if appropriate
		if (tokens.contains(var)) {
			tokens.remove(var);
			// The index counts positions after the removal: moving a to index 2 in [a,b,c] gives
			// [b,c] then [b,c,a]. An index past the shortened size makes insertElementAt throw.
			tokens.insertElementAt(var, index);
		}
		// set up moved variables
		model.setVariables(tokens.toArray(new String[0]));
	}

	/**
	 * Remove a variable from the listing
	 * 
	 * @param var
	 *            is the name of the variable
	 */
	public void removeVariable(String var) {
		// get list of variables
		Vector<String> tokens = getVectorofVariables();
		// remove if appropriate
		if (tokens.contains(var)) {
			tokens.remove(var);
		}
		// set up variables without the given variable
		model.setVariables(tokens.toArray(new String[0]));
	}

	/**
	 * Check if a variable is visible in the plot
	 * 
	 * @param value
	 *            is the name of the variable
	 * @return true if variables are visible;false otherwise
	 */
	public boolean isVisible(String value) {
		return getVectorofVariables().contains(value);
	}

	/**
	 * Retrieves a vector of variables from strings
	 * 
	 * @return Vector
	 */
	public Vector<String> getVectorofVariables() {
		// Returns a new copy each call, so edits reach the model only when written back through
		// setVariables.
		String[] variables = model.getVariables(); // get
		// variables
		Vector<String> tokens = new Vector<String>(); // initialize vector
		// add
		for (int i = 0; i < variables.length; i++) {
			tokens.add(variables[i]);
		}
		return tokens; // return it
	}

	/**
	 * Saves Histograms as JPEG
	 */
	public void saveHistogramsAsJPEG() {
		SaveJComponentAsImage.saveImageWithFileOption(this, parentFrame,
				"histogramImage");
	}

	/**
	 * Saves it as image
	 * 
	 * @param file
	 *            is name of the file
	 */
	public void saveHistogramsAsJPEG(String file) {
		SaveJComponentAsImage.saveComponentAsJPEG(this, parentFrame,
				new File(file));
	}

	/**
	 * Copy Histogram To ClipBoard
	 */
	public void copyToClipBoard() {
		SaveJComponentAsImage.copyComponentToClipboard(this);
	}

	/**
	 * print histogram
	 */
	public void printHistogram() {
		Point point = this.getLocationOnScreen();
		PrintComponent.print(this, "Histogram Plots : "
				+ ds.getPointerToDataName(), point.x, point.y);
	}

	/**
	 * Adds the design space's brush preference element, where toStringWithData adds the data
	 * pointer instead.
	 */
	public String toString() {
		Element root = getHistogramPlotConfiguration(); // configuration of
		// histogram
		// panel
		root.add(ds.getBrushPreferenceElement()); // add brush preference
		// element
		return root.asXML(); // as XML
	}

	public String toStringWithData() {
		Element root = getHistogramPlotConfiguration(); // configuration of
		// histogram
		// panel
		root.addElement("data").setText(ds.getPointerToData()); // pointer
		// to data
		return root.asXML(); // as XML
	}

	/**
	 * Plot Configurations
	 */
	public Element getHistogramPlotConfiguration() {
		Element root = DocumentHelper.createElement("histogram");
		String[] variables = model.getVariables();
		Element variableRoot = root.addElement("variables");
		for (int i = 0; i < variables.length; i++) {
			// Children are named var0, var1 and so on in plot order; fromString reads them back by
			// document order and ignores the names.
			Element variableInd = variableRoot.addElement("var" + i);
			variableInd.addAttribute("name", variables[i]);
		}
		root.addElement("bincount").setText(model.getBinCount() + "");
		Element backgroundElem = root.addElement("bgColor");
		ParseHelpers.addColorElements(backgroundElem, model.getBackGroundColor());
		Element histogramElem = root.addElement("histogramColor");
		ParseHelpers.addColorElements(histogramElem, model.getHistogramColor());
		Element lineElem = root.addElement("lineColor");
		ParseHelpers.addColorElements(lineElem, model.getLineColor());
		Element textElem = root.addElement("textColor");
		ParseHelpers.addColorElements(textElem, model.getTextColor());
		root.addElement("PlotSizeX").setText(
				(int) model.getPlotSize().getWidth() + "");
		root.addElement("PlotSizeY").setText(
				(int) model.getPlotSize().getHeight() + "");
		root.addElement("fitPlot").setText(model.isFitPlotsToWindow() + "");
		root.addElement("ShowLabels").setText("" + model.isShowLabels());
		root.addElement("textSize").setText("" + model.getTextSize());
		root.addElement("fontType").setText("" + model.getTitleFont());
		root.addElement("titleSize").setText("" + model.getTitleSize());
		Element precisionElem = root.addElement("precision");
		// Entries are written as p0, p1 and so on in the map's key order.
		String[] keysetArray = model.getPrecisionMap().keySet()
				.toArray(new String[0]);
		for (int i = 0; i < keysetArray.length; i++) {
			Element precElem = precisionElem.addElement("p" + i);
			precElem.addAttribute("title", keysetArray[i]);
			precElem.addAttribute("prec",
					model.getPrecisionMap().get(keysetArray[i]) + "");
		}
		return root;
	}

	/**
	 * Load histogramConfigurations from a string
	 * 
	 * @param s
	 *            is the configuration string
	 */
	public void fromString(String s) {
		try {
			// parser that does not resolve external entities
			SAXReader reader = new SAXReader();
			// These three features stop the parser from loading external entities or an external
			// DTD referenced by the input.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document d = reader.read(new StringReader(s));
			Element root = d.getRootElement();
			// A missing element or attribute throws, which the catch below prints; settings read
			// before the failure stay applied to the model.
			List<Element> elements = root.element("variables").elements();
			String[] variables = new String[elements.size()];
			for (int i = 0; i < variables.length; i++) {
				Element elem = elements.get(i);
				variables[i] = elem.attribute("name").getText();
			}
			model.setVariables(variables);
			// Parsed through float and truncated, so "10.0" and "10.7" both give 10; titleSize
			// further down uses Integer.parseInt and accepts whole numbers only.
			int binCount = (int) Float.parseFloat(root.element("bincount")
					.getTextTrim());
			model.setBinCount(binCount);
			model.setBackGroundColor(ParseHelpers.getColorElement(root
					.element("bgColor")));
			model.setHistogramColor(ParseHelpers.getColorElement(root
					.element("histogramColor")));
			model.setLineColor(ParseHelpers.getColorElement(root
					.element("lineColor")));
			model.setTextColor(ParseHelpers.getColorElement(root
					.element("textColor")));
			int sizeX = (int) Float.parseFloat(root.element("PlotSizeX")
					.getTextTrim());
			int sizeY = (int) Float.parseFloat(root.element("PlotSizeY")
					.getTextTrim());
			model.setPlotSize(new Dimension(sizeX, sizeY));
			boolean fitPlot = Boolean.parseBoolean(root.element("fitPlot")
					.getTextTrim());
			model.setFitPlotsToWindow(fitPlot);
			// Keeps the toolbar's toggle buttons in step with the loaded settings.
			toolBar.setFitButton(fitPlot);
			boolean showLabels = Boolean.parseBoolean(root
					.element("ShowLabels").getTextTrim());
			model.setShowLabels(showLabels);
			toolBar.setLabelButton(showLabels);
			int textSize = (int) Float.parseFloat(root.element("textSize")
					.getTextTrim());
			model.setTextSize(textSize);
			int titleSize = Integer.parseInt(root.element("titleSize")
					.getTextTrim());
			model.setTitleSize(titleSize);
			String fontType = root.element("fontType").getTextTrim();
			model.setTitleFont(fontType);
			Element precisionElem = root.element("precision");
			List<Element> elems = precisionElem.elements();
			// Loaded precisions are merged into the existing map: same titles are overwritten and
			// other entries are kept.
			for (Object o : elems) {
				Element e = (Element) o;
				model.getPrecisionMap().put(e.attribute("title").getText(),
						Integer.parseInt(e.attribute("prec").getText()));
			}
			refreshPanel();
			revalidate();
			// Runs after the rebuild, passing the same XML root so brush settings stored with the
			// configuration are applied to ds.
			ParseHelpers.applyBrushSettings(ds, root);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Include all designs
	 */
	public void includeAllDesignsInOverallCount() {
		// Uses the design space's included rows as the overall population.
		model.setOverallIndices(ds.getIncludedRows());
	}

	/**
	 * Include designs that are brushed
	 */
	public void includeBrushedDesignsInOverallCount() {
		// get all brushes
		int[] brush = ds.getBrush();
		// Copies the brush array element by element, so the model holds its own array rather than
		// ds's.
		int[] overallIndices = new int[brush.length];
		for (int i = 0; i < overallIndices.length; i++) {
			overallIndices[i] = brush[i]; // setup brush array
		}
		model.setOverallIndices(overallIndices);
		VisualizationLogger.writeToLog("Histogram include only brush designs");
	}

	/**
	 * Get Histograms
	 * 
	 * @return histogram array
	 */
	public Histogram[] getHistograms() {
		return hist;
	}

}
