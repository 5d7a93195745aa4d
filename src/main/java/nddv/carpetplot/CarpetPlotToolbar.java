/*
 * Builds a fixed, non-floating toolbar for a CarpetPlot in which every button wraps an action
 * object created with the same plot, so a click runs that action against it. The order of the add
 * calls in constructToolbar sets the left-to-right layout, with 20-pixel struts between groups.
 * Buttons are kept as fields so callers can set their pressed state or take them off the bar
 * later, and each removal revalidates so the bar lays itself out again.
 */
package nddv.carpetplot;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import nddv.carpetplot.actions.CarpetPlotSettings;
import nddv.carpetplot.actions.CopyPlot;
import nddv.carpetplot.actions.CurveFit;
import nddv.carpetplot.actions.GradientSelection;
import nddv.carpetplot.actions.PrintPlot;
import nddv.carpetplot.actions.RescalePlot;
import nddv.carpetplot.actions.RescaleToBrush;
import nddv.carpetplot.actions.TakeSnapshot;
import nddv.carpetplot.actions.ToggleAnnotations;
import nddv.carpetplot.actions.ToggleBrushedBy;
import nddv.carpetplot.actions.ToggleCurves;
import nddv.carpetplot.actions.ToggleDataShift;
import nddv.carpetplot.actions.ToggleHighlightBrush;
import nddv.carpetplot.actions.ToggleOnlyPareto;
import nddv.carpetplot.actions.TogglePareto;

public class CarpetPlotToolbar extends JToolBar {
	private CarpetPlot panel;
	private JToggleButton togglePareto = new JToggleButton();
	private JToggleButton toggleOnlyPareto = new JToggleButton();	
	private JToggleButton toggleFeasibility = new JToggleButton();
	private JToggleButton toggleUncertaintyRanges = new JToggleButton();
	private JToggleButton toggleDataShift = new JToggleButton();
	private JToggleButton toggleHighlightBrush = new JToggleButton();
	private JToggleButton toggleShowPreferenceArrow = new JToggleButton();
	private JToggleButton toggleBrushedBy=new JToggleButton();
	private JToggleButton toggleDisplayCurves = new JToggleButton();
	private JToggleButton toggleDisplayAnnotations = new JToggleButton();
	private JButton curveWizard = new JButton();
	/**
	 * Assigned in constructToolbar; the getter and setter expose it to callers.
	 */
	private JButton basicSettings;
	
	
	public CarpetPlotToolbar(CarpetPlot panel) {
		this.panel = panel;
		setFloatable(false);
		// The buttons are built only after the plot is stored, because every action is created
		// with it.
		constructToolbar();
	}

	private void constructToolbar() 
	{
		basicSettings= new JButton(new CarpetPlotSettings(panel));
		add(basicSettings);
		add(Box.createHorizontalStrut(20));
		
		JButton button = new JButton(new TakeSnapshot(panel));
		add(button);
		button = new JButton(new CopyPlot(panel));
		add(button);		
		button = new JButton(new PrintPlot(panel));
		add(button);
		add(Box.createHorizontalStrut(20));
		
		button = new JButton(new GradientSelection(panel));
		add(button);
		button = new JButton(new RescalePlot(panel));
		add(button);
		button = new JButton(new RescaleToBrush(panel));
		add(button);
		add(Box.createHorizontalStrut(20));
		
		togglePareto.setAction(new TogglePareto(panel));
		add(togglePareto);
		toggleOnlyPareto.setAction(new ToggleOnlyPareto(panel));
		add(toggleOnlyPareto);
		add(Box.createHorizontalStrut(20));
		toggleDataShift.setAction(new ToggleDataShift(panel));
		// setSelected shows the button as pressed without firing the action's actionPerformed.
		toggleDataShift.setSelected(true);
		add(toggleDataShift);
		add(Box.createHorizontalStrut(20));
		curveWizard=new JButton(new CurveFit(panel));
		add(curveWizard);
		toggleDisplayCurves.setAction(new ToggleCurves(panel));
		toggleDisplayCurves.setSelected(true);
		add(toggleDisplayCurves);
		toggleDisplayAnnotations.setAction(new ToggleAnnotations(panel));
		toggleDisplayAnnotations.setSelected(true);
		add(toggleDisplayAnnotations);
		add(Box.createHorizontalStrut(20));
		toggleHighlightBrush.setAction(new ToggleHighlightBrush(panel));
		toggleHighlightBrush.setSelected(true);
		// Together with the strut added just before it, this leaves a 40-pixel gap ahead of the
		// highlight-brush button.
		add(Box.createHorizontalStrut(20));
		add(toggleHighlightBrush);
		toggleBrushedBy.setAction(new ToggleBrushedBy(panel));
		add(toggleBrushedBy);
		
	}

	/**
	 * Convenience method to add an additional item to the toolbar.
	 * 
	 * @param comp
	 *            Component to add to toolbar.
	 */
	public void addToolBarItem(JComponent comp) {
		add(comp);
		// Revalidating lets a component added after construction be laid out right away.
		revalidate();
	}

	public void setParetoButton(boolean selected) {
		togglePareto.setSelected(selected);
	}
	
	public void setOnlyParetoButton(boolean selected) {
		toggleOnlyPareto.setSelected(selected);
	}
	
	public void setHighlightBrushButton(boolean selected) {
		toggleHighlightBrush.setSelected(selected);
	}	

	public void setFeasibilityButton(boolean selected) {
		toggleFeasibility.setSelected(selected);
	}

	public void setUncetaintyRangeButton(boolean selected) {
		toggleUncertaintyRanges.setSelected(selected);
	}

	public void setDataShiftButton(boolean selected) {
		toggleDataShift.setSelected(selected);
	}
	
	public void setDisplayCurves(boolean selected){
		toggleDisplayCurves.setSelected(selected);
	}

	public void removeDisplayCurves() {
		// Removing a button that is not on the bar has no effect, and the revalidate still runs.
		remove(toggleDisplayCurves);
		revalidate();
	}
	public void removeDisplayAnnotations() {
		remove(toggleDisplayAnnotations);
		revalidate();
	}

	public JButton getBasicSettings() {
		return basicSettings;
	}

	public void setBasicSettings(JButton basicSettings) {
		// Only the field is replaced; the button already added to the toolbar stays in place.
		this.basicSettings = basicSettings;
	}
	//remove the highlight brush button from the tool bar
	public void removeHighlightBrush() {
		// The button's field keeps its reference, so its setter still changes its state after
		// removal.
		remove(toggleHighlightBrush);
		revalidate();
		
	}
	//remove the brushed by button from the tool bar
	public void removeBrushedByBrush() {
		remove(toggleBrushedBy);
		revalidate();
		
	}
	public void removeCurveWizard() {
		remove(curveWizard);
		revalidate();
	}
	
	
}
