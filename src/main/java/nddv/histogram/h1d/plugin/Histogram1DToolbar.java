/*
 * Builds the non-floating toolbar for a 1D histogram panel. Every button wraps an action bound to
 * the same panel, and horizontal struts split them into groups: settings, export (snapshot, copy,
 * print, projections), display toggles, rescale and Pareto. The labels and fit toggle buttons are
 * kept as fields so outside code can set how they look without running their actions. Further
 * components can be appended after construction.
 */
package nddv.histogram.h1d.plugin;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import nddv.histogram.h1d.HistogramPanel;
import nddv.histogram.h1d.actions.CopyPlot;
import nddv.histogram.h1d.actions.FindProjections;
import nddv.histogram.h1d.actions.FitPlots;
import nddv.histogram.h1d.actions.HistogramPlotSettings;
import nddv.histogram.h1d.actions.PrintPlot;
import nddv.histogram.h1d.actions.RescaleToBrush;
import nddv.histogram.h1d.actions.TakeSnapshot;
import nddv.histogram.h1d.actions.ToggleLabels;
import nddv.histogram.h1d.actions.TogglePareto;

/**
 * This class contains a toolbar to be displayed at the top of a histogram.
 */
public class Histogram1DToolbar extends JToolBar {
    private HistogramPanel panel;
    private final JToggleButton toggleLabels = new JToggleButton();
    private final JToggleButton toggleFit = new JToggleButton();

    public Histogram1DToolbar(HistogramPanel panel) {
        this.panel = panel;
        this.setFloatable(false);
        
        constructToolbar();
    }

    /**
     * Creates the toolbar by creating the necessary
     * Action objects for the buttons and syncing
     * the text & icon.
     */
    private void constructToolbar() {
    	JButton button = new JButton(new HistogramPlotSettings(panel));
    	add(button);
    	
    	add(Box.createHorizontalStrut(20));
    	
        button = new JButton(new TakeSnapshot(panel));
        add(button);
        
        button = new JButton(new CopyPlot(panel));
        add(button);

        button = new JButton(new PrintPlot(panel));
        add(button);
        
        button = new JButton(new FindProjections(panel));
        add(button);
        
    	add(Box.createHorizontalStrut(20));
    	
        toggleLabels.setAction(new ToggleLabels(panel));
        // Starts selected. ToggleLabels flips the model flag without reading this button, so the
        // two stay in step only if the model starts with labels on or setLabelButton is called.
        toggleLabels.setSelected(true);
        add(toggleLabels);
        

        toggleFit.setAction(new FitPlots(panel));
        add(toggleFit);
        
    	add(Box.createHorizontalStrut(20));
    	
        button = new JButton(new RescaleToBrush(panel));
        add(button);
        
    	add(Box.createHorizontalStrut(20));
    	
        // A plain JButton rather than a toggle, so it shows no on/off state for the frontier.
        button = new JButton(new TogglePareto(panel));
        add(button);
    }

    /**
     * Allow external classes to interact with the JToolBar
     * to place components in the toolbar.
     * 
     * @param comp A component to add to the toolbar
     */
    public void addToolBarItem(JComponent comp) {
        add(comp);
        // revalidate is needed because the toolbar may already be on screen; a component added
        // then would otherwise not be laid out.
        revalidate();
    }

    /**
     * JToggleButton.setSelected changes only the button's look and does not fire its action, so
     * the model is left untouched.
     */
    public void setLabelButton(boolean selected) {
    	toggleLabels.setSelected(selected);
    }
    
    public void setFitButton(boolean selected) {
    	toggleFit.setSelected(selected);
    }
}
