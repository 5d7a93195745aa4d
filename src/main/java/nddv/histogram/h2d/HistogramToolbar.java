/*
 * Builds the non-floating toolbar for a 2D histogram. It mirrors the 1D toolbar, but a background
 * toggle takes the place of fit and there is no Pareto button. Every action wraps the same
 * Histogram2DPanel. The labels and background toggle buttons are kept as fields so outside code
 * can set how they look without running their actions, and addToolBarItem lets callers append
 * items, as Histogram2DFrame does with its link button.
 */
package nddv.histogram.h2d;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;

import nddv.histogram.h2d.actions.CopyPlot;
import nddv.histogram.h2d.actions.FindProjections;
import nddv.histogram.h2d.actions.Histogram2DPlotSettings;
import nddv.histogram.h2d.actions.PrintPlot;
import nddv.histogram.h2d.actions.RescaleToBrush;
import nddv.histogram.h2d.actions.TakeSnapshot;
import nddv.histogram.h2d.actions.ToggleBackground;
import nddv.histogram.h2d.actions.ToggleLabels;

/**
 * This class contains a toolbar to be displayed at the top of a histogram.
 */
public class HistogramToolbar extends JToolBar {
	private Histogram2DPanel panel;
    private JToggleButton toggleLabels = new JToggleButton();
    private JToggleButton toggleBackground = new JToggleButton();
	
	public HistogramToolbar(Histogram2DPanel panel) {
		this.panel = panel;
		this.setFloatable(false);
		// ToolTipManager is shared, so switching to heavyweight popups affects tooltips across the
		// whole application, not just this toolbar. Heavyweight popups can show above heavyweight
		// components, where lightweight ones would be hidden.
		ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
		 
		// Construct the toolbar by creating all the necessary
		// Action objects for the buttons and syncing the text & icon
		constructToolbar();
	}

	private void constructToolbar() {
		JButton button = new JButton(new Histogram2DPlotSettings(panel));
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
	    // Starts selected, while the background toggle starts unselected.
	    toggleLabels.setSelected(true);
	    add(toggleLabels);
	    
	    toggleBackground.setAction(new ToggleBackground(panel));
	    add(toggleBackground);

		add(Box.createHorizontalStrut(20));
		
	    button = new JButton(new RescaleToBrush(panel));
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
    	// revalidate lays out components added after the toolbar is on screen, such as the brush
    	// link button from Histogram2DFrame.
    	revalidate();
    }
    
    /**
     * setSelected changes only the button's look and does not fire its action.
     */
    public void setLabelsButton(boolean selected) {
    	toggleLabels.setSelected(selected);
    }
    
    public void setBackgroundButton(boolean selected) {
    	toggleBackground.setSelected(selected);
    }
}
