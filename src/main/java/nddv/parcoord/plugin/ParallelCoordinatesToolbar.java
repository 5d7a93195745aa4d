/*
 * Builds the fixed toolbar above a parallel-coordinates panel, turning each plot action into a
 * button or toggle bound to that panel. One-shot actions such as settings, snapshot, copy, print
 * and projection finding are plain buttons. Display modes are toggle buttons kept as fields, so
 * outside code can set their pressed state or remove them later. Struts separate the groups, and
 * the panel's own color shading component and the gradient button close the row.
 */
package nddv.parcoord.plugin;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import nddv.parcoord.ParallelCoordinatesPanel;
import nddv.parcoord.actions.CopyPlot;
import nddv.parcoord.actions.FindProjections;
import nddv.parcoord.actions.GradientSelection;
import nddv.parcoord.actions.ParallelCoordinateSettings;
import nddv.parcoord.actions.PrintPlot;
import nddv.parcoord.actions.TakeSnapshot;
import nddv.parcoord.actions.ToggleAnnotations;
import nddv.parcoord.actions.ToggleBrushedBy;
import nddv.parcoord.actions.ToggleCurves;
import nddv.parcoord.actions.ToggleFeasibility;
import nddv.parcoord.actions.ToggleHighlightBrush;
import nddv.parcoord.actions.ToggleOnlyPareto;
import nddv.parcoord.actions.TogglePareto;
import nddv.parcoord.actions.ToggleUncertaintyBrush;
import nddv.parcoord.actions.ToggleUncertaintyRanges;

@SuppressWarnings("serial")
public class ParallelCoordinatesToolbar extends JToolBar{
    private ParallelCoordinatesPanel panel;
    private JToggleButton togglePareto = new JToggleButton();
    private JToggleButton toggleOnlyPareto = new JToggleButton();
    private JToggleButton toggleHighlighBrush = new JToggleButton();
    private JToggleButton toggleFeasibility = new JToggleButton();
    private JToggleButton toggleUncertaintyRanges = new JToggleButton();
    private JToggleButton toggleUncertaintyBrush = new JToggleButton();
    private JToggleButton toggleBrushedBy = new JToggleButton();
    private JToggleButton toggleDisplayCurves = new JToggleButton();
    private JToggleButton toggleDisplayAnnotations = new JToggleButton();
    
    public  ParallelCoordinatesToolbar(ParallelCoordinatesPanel panel){
        this.panel = panel;
        // Keeps the toolbar attached to its container, so it cannot be dragged out into a floating
        // window.
        this.setFloatable(false);
        constructToolbar();
    }
    
    private void constructToolbar(){
        JButton button = new JButton(new ParallelCoordinateSettings(panel));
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
        
        togglePareto.setAction(new TogglePareto(panel));
        add(togglePareto);
        
        toggleOnlyPareto.setAction(new ToggleOnlyPareto(panel));
        add(toggleOnlyPareto);
        
        toggleFeasibility.setAction(new ToggleFeasibility(panel));
        add(toggleFeasibility);
        
        add(Box.createHorizontalStrut(20));
        
        toggleUncertaintyRanges.setAction(new ToggleUncertaintyRanges(panel));
        // setSelected only marks the initial pressed state. It fires no action event, so the bound
        // action does not run here.
        toggleUncertaintyRanges.setSelected(true);
        add(toggleUncertaintyRanges);
        
        add(Box.createHorizontalStrut(20));
        
        toggleHighlighBrush.setAction(new ToggleHighlightBrush(panel));
        toggleHighlighBrush.setSelected(true);
        add(toggleHighlighBrush);
        
        toggleUncertaintyBrush.setAction(new ToggleUncertaintyBrush(panel));
        toggleUncertaintyBrush.setSelected(true);
        add(toggleUncertaintyBrush);

        toggleBrushedBy.setAction(new ToggleBrushedBy(panel));
        // Brushed-by and annotations start unpressed, unlike the other display toggles.
        toggleBrushedBy.setSelected(false);
        add(toggleBrushedBy);

        toggleDisplayCurves.setAction(new ToggleCurves(panel));
        toggleDisplayCurves.setSelected(true);
        add(toggleDisplayCurves);
        
        toggleDisplayAnnotations.setAction(new ToggleAnnotations(panel));
        toggleDisplayAnnotations.setSelected(false);
        add(toggleDisplayAnnotations);
        
        add(Box.createHorizontalStrut(20));
        add(new JLabel("Color "));
        // The color shading control is a component owned by the panel and is only placed here.
        add(panel.getColorShading());
        button = new JButton(new GradientSelection(panel));
		add(button);
    }
    
    /**
     * Add a JComponent to the end of the Toolbar
     */
    public void addToolBarItem(JComponent comp){
        // revalidate is needed because the toolbar may already be showing, and without it the new
        // item would not be laid out.
        add(comp);
        revalidate();
    }
    
    /**
     * Like the other setters, this changes only the pressed state so the button mirrors the panel.
     * A programmatic setSelected fires no action event, so the toggle action is not run again.
     */
    public void setParetoButton(boolean selected) {
    	togglePareto.setSelected(selected);
    }
    
    public void setOnlyParetoButton(boolean selected) {
    	toggleOnlyPareto.setSelected(selected);
    }
    
    public void setToggleHighlighBrush(boolean selected) {
    	toggleHighlighBrush.setSelected(selected);
    }
    
    public void setToggleUncertiantyRanges(boolean selected) {
    	toggleUncertaintyRanges.setSelected(selected);
    }

    public void removeFeasibilityButton() {
    	// Removing a component that is no longer a child does nothing, so repeated calls have no
    	// further effect. revalidate closes the gap left in the layout.
    	remove(toggleFeasibility);
        revalidate();
    }
    
    public void removeUncertaintyRanges() {
    	remove(toggleUncertaintyRanges);
        revalidate();
    }
}
