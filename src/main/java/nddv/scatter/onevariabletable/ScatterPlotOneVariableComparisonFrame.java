/*
 * Shows scatter-plot comparison rows stacked vertically in a scrolling panel, with a toolbar above
 * them and a color legend below. The design-space constructor builds the layout, creates one row,
 * registers the frame as a listener on the design space and leaves the frame hidden for the caller
 * to show. Listener callbacks and toolbar toggles fan out to every row in panels, and the legend
 * is rebuilt wherever shading changes. Toggle state lives in public fields that addComparisonView
 * copies into each new row. Closing the window or loading a new file unregisters the frame and
 * disposes it.
 */
package nddv.scatter.onevariabletable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.colortables.ColorLegend;
import nddv.data.listeners.Listener;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;
import nddv.gui.SaveJComponentAsImage;
import nddv.scatter.onevariabletable.toolbar.OneVariableComparisonFrameToolbar;
import nddv.useroperations.ExportStringtoFile;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Frame that showcases only one variable compared to all the other variables
 * in the currently loaded dataset. Visually, the
 * {@link ScatterPlotOneVariableComparison Scatter Plot Row Comparison(s)} are
 * stacked on top of each other in the Frame.
 */
public class ScatterPlotOneVariableComparisonFrame extends JFrame implements Listener {

	/**
	 * Holds the rows in a vertical BoxLayout; refresh rebuilds its children from panels, so panels
	 * decides what is shown and in what order.
	 */
	protected JPanel overallPanel;
	/**
	 * Rebuilt from scratch by refreshColorLegend, and left empty when shading is Constant and
	 * brushed-by shading is off.
	 */
	private JPanel legendPanel; // legend for whether the plots are shaded by
								// color or not
	protected List<ScatterPlotOneVariableComparison> panels;
	/**
	 * Root of the content pane: the scroll pane sits in CENTER, the legend in SOUTH, and the
	 * toolbar in NORTH once the design-space constructor adds it.
	 */
	private JPanel panelDisplay = new JPanel();

	/**
	 * Both start true and are flipped by toggleDisplayCurves and toggleAnnotations, which push the
	 * new value to every row.
	 */
	private boolean displayCurves = true;
	private boolean annotationVisibility = true;

	private DesignSpace ds;

	/**
	 * Builds only the Swing layout; panels stays null here, so refresh, deletePlot and the
	 * listener callbacks need initializeComparisonView to have run first.
	 */
	public ScatterPlotOneVariableComparisonFrame() {
		overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		overallPanel.setBackground(Color.WHITE);

		panelDisplay.setLayout(new BorderLayout());

		panelDisplay.add(new JScrollPane(overallPanel), BorderLayout.CENTER);
		legendPanel = new JPanel();
		panelDisplay.add(legendPanel, BorderLayout.SOUTH);
		getContentPane().add(panelDisplay);

		setTitle("Scatter Plot Row Comparison View");
	}

	public ScatterPlotOneVariableComparisonFrame(DesignSpace ds) {
		// this() must run first so that overallPanel exists when initializeComparisonView calls
		// refresh, and ds is assigned before that call because addComparisonView hands the field
		// to the first row.
		this();
		this.ds = ds;
		initializeComparisonView(ds);
		panelDisplay.add(new OneVariableComparisonFrameToolbar(this), BorderLayout.NORTH);
		// This registration routes design-space events into the Listener methods below; deletePlot
		// undoes it.
		ds.registerListener(this);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				deletePlot();
			}
		});

		refresh();
		setLinkedIcon();
		setLocation(0, 100);
		pack();
		// The frame stays hidden until the caller, such as the menu item, calls setVisible(true).
		setVisible(false);
	}

	public DesignSpace getDesignSpace() {
		return ds;
	}

	/**
	 * Returns this frame; each new row receives it as its owner.
	 */
	private ScatterPlotOneVariableComparisonFrame getMyself() {
		return this;
	}

	public List<ScatterPlotOneVariableComparison> getPanels() {
		return panels;
	}

	public JPanel getOverallPanel() {
		return overallPanel;
	}

	// to refresh the frame with updated info
	public void refresh() {
		// Every row is removed and re-added so the panel's children always match panels in order,
		// and the sizes are then reapplied.
		overallPanel.removeAll();
		for (ScatterPlotOneVariableComparison p : panels) {
			overallPanel.add(p);
			// With an individual plot 200 pixels tall, each row is held at 250 pixels high, while
			// the maximum width of 10000 lets BoxLayout stretch rows to the frame width.
			p.setMinimumSize(new Dimension(100, p.getIndividualPlotSize().height + 50));
			p.setPreferredSize(new Dimension(100, p.getIndividualPlotSize().height + 50));
			p.setMaximumSize(new Dimension(10000, p.getIndividualPlotSize().height + 50));

		}

		// A new layout pass is needed because the child list changed, and a repaint because a
		// removed row leaves its pixels behind when no other row takes its place.
		overallPanel.revalidate();
		overallPanel.repaint();
	}

	public JPanel getPanelDisplay() {
		return panelDisplay;
	}

	public void deletePlot() {
		for (ScatterPlotOneVariableComparison p : panels) {
			// Unregistering before dispose stops the design space from calling back into a closed
			// frame.
			p.getDesignSpace().removeListener(this);
			p.deletePlot();
		}

		dispose();
	}

	/**
	 * Standalone launcher: loads a CSV dataset, opens a brush/preference frame on it and shows
	 * this view, exiting the JVM when the view is closed.
	 */
	public static void main(String[] args) throws IOException {
		 File file = new
		 File("D:/eclipse/myworkspaces/ATSV/data/carDatabase/carData-updated.csv");

		DesignSpace designSpace = DatasetLoader.load(file, 10);

		BrushPreferenceFrame bpf = new BrushPreferenceFrame();
		bpf.setDesignSpace(designSpace);
		bpf.showFrame();

		ScatterPlotOneVariableComparisonFrame frame = new ScatterPlotOneVariableComparisonFrame(designSpace);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLocationRelativeTo(null);
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	public void actionBrushorPreferenceChange() {
		for (ScatterPlotOneVariableComparison p : panels) {
			// When "Preference Shading" is not visible, a lighter brush/preference refresh is
			// used; otherwise the row reloads its data from its design space and repaints.
			if (!p.isVisible("Preference Shading")) {
				p.refreshBrushPreferenceChange();
			} else {
				p.notifyPlotofDataChange(p.getDesignSpace());
				p.refreshPanel();
			}

			// fix the brushes
			if (p.isDisplayBrushes()) {
				refreshImageOfBrushControls();
			}
		}

		// The legend is rebuilt after all rows are updated, since brushed-by shading reads its
		// range from the design space.
		refreshColorLegend();
	}

	@Override
	public void frontendHasBeenIconified(boolean min) {
		// Mirrors the main window's minimize and restore state onto this frame.
		if (min)
			this.setState(Frame.ICONIFIED);
		else
			this.setState(Frame.NORMAL);
	}

	@Override
	public void newFileHasBeenLoaded() {
		// A newly loaded file ends this view entirely: rows are unregistered and the frame is
		// disposed.
		deletePlot();
	}

	@Override
	public void pickOperation(String type) {
		for (ScatterPlotOneVariableComparison p : panels) {
			p.refreshAppearanceChange();
		}
	}

	@Override
	public void linkPlotChange() {
		setLinkedIcon();
	}

	@Override
	public void columnModelIsModified(DesignSpace desSpace, String options) {
		// Every row is handed the given design space and rebuilt; options is not consulted.
		for (ScatterPlotOneVariableComparison p : panels) {
			p.notifyPlotofDataChange(desSpace);
			p.refreshPanel();
		}
	}

	public void setLinkedIcon() {

	}

	@Override
	public void updateBrushPreferenceControls() {

	}

	public void refreshImageOfBrushControls() {

	}

	@Override
	public void attractorUpdate() {

	}

	protected void initializeComparisonView(DesignSpace ds) {
		// Always replaces the list, discarding any earlier rows, and leaves exactly one row.
		panels = new ArrayList<ScatterPlotOneVariableComparison>();

		// starts with a single comparison row
		addComparisonView();
	}

    public void addComparisonView()
    {
        // The new row copies the frame-wide toggle state and design space so it matches existing
        // rows, is appended, and pack then grows the window to fit the extra row height.
        ScatterPlotOneVariableComparison sc = new ScatterPlotOneVariableComparison(getMyself());
        sc.setMinimumSize(new Dimension(100, sc.getIndividualPlotSize().height + 50));
        sc.setPreferredSize(new Dimension(100, sc.getIndividualPlotSize().height + 50));
        sc.setMaximumSize(new Dimension(10000, sc.getIndividualPlotSize().height + 50));
        sc.setParetoVisibility(togglePareto);
        sc.setOnlyPareto(toggleOnlyPareto);
        sc.setBrushedByColor(togglebrushedby);
        sc.setShadingVariable(shadingVariable);
        sc.setDisplayCurves(displayCurves);
        sc.setAnnotationVisbility(annotationVisibility);
        sc.setDesignSpace(ds);
        panels.add(sc);
                
        refresh();
        pack();
    }
    
	@Override
	public void runtimeExceptionOccurred() {

	}

	@Override
	public void savePlotToFile(File file) {
		// One line holds every row, then the data pointer.
		Element root = getPlotConfiguration();
		root.addElement("data").setText(ds.getPointerToData());
		ExportStringtoFile.exportStringtoFile(root.asXML(), file, true);
	}

	@Override
	public void savePlotTamplatesToFile(File file) {
		ExportStringtoFile.exportStringtoFile(getPlotConfiguration().asXML(), file, true);
	}

	/**
	 * Each row's own configuration, in row order, with its row variable, which the row's
	 * configuration does not hold.
	 */
	public Element getPlotConfiguration() {
		Element root = DocumentHelper.createElement("ScatterPlotRowComparisonView");
		for (ScatterPlotOneVariableComparison p : panels)
			root.add(p.getScatterMatrixConfiguration().addAttribute("variableOfInterest", p.getVariableOfInterest()));
		return root;
	}

	/**
	 * Restores the rows of a line written by savePlotToFile or savePlotTamplatesToFile, adding
	 * rows as needed; the first row's shading variable and Pareto settings become the frame's.
	 */
	public void fromString(String s) {
		try {
			List<Element> rows = DocumentHelper.parseText(s).getRootElement().elements("ScatterPlotRowComparison");
			for (int i = 0; i < rows.size(); i++) {
				if (i == panels.size())
					addComparisonView();
				panels.get(i).setVariableOfInterest(rows.get(i).attributeValue("variableOfInterest"));
				panels.get(i).fromString(rows.get(i).asXML());
			}
			while (panels.size() > rows.size())
				panels.remove(panels.size() - 1).deletePlot();
			togglePareto = panels.get(0).getParetoVisibility();
			toggleOnlyPareto = panels.get(0).isOnlyPareto();
			setShadingVariable(panels.get(0).getShadingVariable());
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void setListenerToDefaultDS()
    {
        // The design space this frame listens to is taken from the first row, so at least one row
        // must exist; the listener then moves to the session default and every row is pointed at
        // it through columnModelIsModified.
        ds = panels.get(0).getDesignSpace();
        ds.removeListener(this);

        ds = SessionObjects.getDefaultDS();
        ds.registerListener(this);
        columnModelIsModified(ds, null);
        setLinkedIcon();
        refreshImageOfBrushControls();
    }

    @Override
    public void annotationChange()
    {
        // Annotation changes only affect appearance, so rows just refresh how they are drawn.
        for (ScatterPlotOneVariableComparison p : panels)
        {
            p.refreshAppearanceChange();
        }
    }

    @Override
    public void paintPlot()
    {
        
    }

    public void saveViewAsJPEG(String file)
    {
        // Captures panelDisplay, so the image includes the toolbar and legend along with the rows.
        SaveJComponentAsImage.saveComponentAsJPEG(panelDisplay, this, new File(file));
    }

    public void copyToClipBoard()
    {
        SaveJComponentAsImage.copyComponentToClipboard(panelDisplay);
    }
    
    /**
     * These public toggle fields serve as defaults for rows added later, and togglebrushedby also
     * decides which legend refreshColorLegend builds.
     */
    public boolean togglebrushedby = false;
    
    public void togglebrushedby()
    {
        // Flipped once, pushed to every row, then the legend is rebuilt because brushed-by shading
        // takes precedence over the variable legend.
        togglebrushedby = !togglebrushedby;
        for (ScatterPlotOneVariableComparison p : panels)
        {
            p.setBrushedByColor(togglebrushedby);
            p.refreshAppearanceChange();
        }
        refreshColorLegend();
    }
    
    public boolean togglePareto = false;
    
    public void togglePareto()
    {
        togglePareto = !togglePareto;
        for (ScatterPlotOneVariableComparison p : panels)
        {
            p.setParetoVisibility(togglePareto);
            p.refreshAppearanceChange();
        }
        // The warning appears only after turning Pareto display on while the design space has no
        // preference columns; the rows are updated either way.
        if(ds.getColumnsWithPreference().length == 0 && togglePareto == true){
        	JOptionPane.showMessageDialog(this, "Set Preference To Display Pareto Designs");
        }
    }
    
    public boolean toggleOnlyPareto = false;
    
    public void toggleOnlyPareto()
    {
        toggleOnlyPareto = !toggleOnlyPareto;
        for (ScatterPlotOneVariableComparison p : panels)
        {
            p.setOnlyPareto(toggleOnlyPareto);
            p.refreshAppearanceChange();
        }
        // Same rule as togglePareto: warn only when turning it on with no preference columns.
        if(ds.getColumnsWithPreference().length == 0 && toggleOnlyPareto == true){
        	JOptionPane.showMessageDialog(this, "Set Preference To Display Pareto Designs");
        }
    }
    
    /**
     * "Constant" means no shading variable; refreshColorLegend shows no legend for it unless
     * brushed-by shading is on.
     */
    public String shadingVariable = "Constant";
    
    public void setShadingVariable(String s)
    {
        this.shadingVariable = s;
        // Each row receives the variable through setColorVariableAndSelectionBox before the legend
        // is rebuilt.
        for (ScatterPlotOneVariableComparison p : getPanels())
            p.setColorVariableAndSelectionBox(s);
        
        refreshColorLegend();
    }
    
    public void toggleDisplayCurves()
    {
        displayCurves = !displayCurves;
        for (ScatterPlotOneVariableComparison p : getPanels())
        {
            p.setDisplayCurves(displayCurves);
            p.refreshAppearanceChange();
        }
    }
    
    public void toggleAnnotations()
    {
        annotationVisibility = !annotationVisibility;
        for (ScatterPlotOneVariableComparison p : getPanels())
        {
            p.setAnnotationVisbility(annotationVisibility);
            p.refreshAppearanceChange();
        }
    }
    
    /**
     * All rows are set to the same map, which lets getColormap read it back from the first row
     * alone.
     */
    public void setColormap(int map)
    {
        for (ScatterPlotOneVariableComparison p : getPanels())
        {
            p.setColormap(map);
            p.refreshAppearanceChange();
        }
        refreshColorLegend();
    }
    
    public int getColormap()
    {
        // With no rows there is nothing to read, so 0 is returned.
        if (getPanels().size() > 0)
            return getPanels().get(0).getColormap();
        else
            return 0;
    }
    
    public void refreshColorLegend()
    {
        
        // Brushed-by shading wins over any shading variable; a non-Constant variable without
        // brushed-by gives a variable legend; for example, "Constant" with togglebrushedby false
        // leaves the panel empty.
        legendPanel.removeAll();
        if (!shadingVariable.equals("Constant") && !togglebrushedby)
        {
            legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.Y_AXIS));
            legendPanel.setBackground(Color.WHITE);
            ColorLegend legend = new ColorLegend(ds, shadingVariable, getColormap(), Color.WHITE, Color.BLACK);
            JLabel variableLabel = legend.getVariableLabel();
            JLabel minLabel = legend.getMinLabel();
            JLabel legendLabel = legend.getLegendLabel();
            JLabel maxLabel = legend.getMaxLabel();
            variableLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);

            // Fixed sizes keep the min, gradient and max labels in a 55 + 110 + 55 = 220 pixel row
            // under a 210-pixel title.
            GUIControlSetSize.setSizeofComponent(variableLabel, new Dimension(210, 15));
            GUIControlSetSize.setSizeofComponent(minLabel, new Dimension(55, 15));
            GUIControlSetSize.setSizeofComponent(legendLabel, new Dimension(110, 15));
            GUIControlSetSize.setSizeofComponent(maxLabel, new Dimension(55, 15));

            legendPanel.add(variableLabel);
            JPanel labelLegend = new JPanel();
            labelLegend.setLayout(new BoxLayout(labelLegend, BoxLayout.X_AXIS));
            labelLegend.add(minLabel);
            labelLegend.add(legendLabel);
            labelLegend.add(maxLabel);
            labelLegend.setAlignmentX(Component.RIGHT_ALIGNMENT);

            legendPanel.add(labelLegend);

            // pack only runs when a legend was added, so clearing the legend does not resize the
            // window.
            pack();
        }
        
        else if(togglebrushedby){
        	legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.Y_AXIS));
            legendPanel.setBackground(Color.WHITE);
            // This legend is used only for its gradient label; the title and end labels are built
            // here from the design space's brushed-by range.
            ColorLegend legend = new ColorLegend(ds, "BrushedBy Shading", 0, Color.WHITE, Color.BLACK);
            JLabel variableLabel = new JLabel("BrushedBy Shading");
            variableLabel.setHorizontalAlignment(SwingConstants.CENTER);
            variableLabel.setBackground(Color.WHITE);
            variableLabel.setForeground(Color.BLACK);
            variableLabel.setOpaque(true);
            JLabel minLabel = new JLabel();
            // The left end shows the highest brushed-by value and the right end the lowest, each
            // padded with a space toward the gradient.
            minLabel.setText(ATSVNumberFormatter.getFormat(ds.getHighestBrushedby(), 1) + " ");
            minLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            minLabel.setBackground(Color.WHITE);
            minLabel.setForeground(Color.BLACK);
            minLabel.setOpaque(true);
            JLabel maxLabel = new JLabel();
            maxLabel.setText(" " + ATSVNumberFormatter.getFormat(ds.getLowestBrushedby(), 1));
            maxLabel.setHorizontalAlignment(SwingConstants.LEFT);
            maxLabel.setBackground(Color.WHITE);
            maxLabel.setForeground(Color.BLACK);
            maxLabel.setOpaque(true);
            JLabel legendLabel = legend.getLegendLabel();
            
            variableLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);

            GUIControlSetSize.setSizeofComponent(variableLabel, new Dimension(210, 15));
            GUIControlSetSize.setSizeofComponent(minLabel, new Dimension(55, 15));
            GUIControlSetSize.setSizeofComponent(legendLabel, new Dimension(110, 15));
            GUIControlSetSize.setSizeofComponent(maxLabel, new Dimension(55, 15));

            legendPanel.add(variableLabel);
            JPanel labelLegend = new JPanel();
            labelLegend.setLayout(new BoxLayout(labelLegend, BoxLayout.X_AXIS));
            labelLegend.add(minLabel);
            labelLegend.add(legendLabel);
            labelLegend.add(maxLabel);
            labelLegend.setAlignmentX(Component.RIGHT_ALIGNMENT);

            legendPanel.add(labelLegend);

            pack();
        }
        // Revalidation runs in every case, including the empty one, so removed labels actually
        // disappear.
        legendPanel.revalidate();
    }
}
