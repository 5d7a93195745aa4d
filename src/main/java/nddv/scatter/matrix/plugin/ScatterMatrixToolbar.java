/*
 * Builds a fixed, non-floatable toolbar for one scatter matrix panel, in which each button or
 * toggle wraps an action object built with that panel. The controls sit in groups separated by
 * 20-pixel gaps: settings; snapshot, copy, print and projections; Pareto; feasibility and
 * uncertainty; display; brushing; layout; and color and preference. Public setters let the panel
 * keep the toggle states in step with its own state. Remove methods let a host drop controls it
 * does not support after construction.
 */
package nddv.scatter.matrix.plugin;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;
import nddv.scatter.matrix.actions.CopyPlot;
import nddv.scatter.matrix.actions.FindProjections;
import nddv.scatter.matrix.actions.FitPlots;
import nddv.scatter.matrix.actions.GradientSelection;
import nddv.scatter.matrix.actions.PrintPlot;
import nddv.scatter.matrix.actions.ScatterMatrixSettings;
import nddv.scatter.matrix.actions.TakeSnapshot;
import nddv.scatter.matrix.actions.ToggleAnnotations;
import nddv.scatter.matrix.actions.ToggleBrushedBy;
import nddv.scatter.matrix.actions.ToggleDisplayCurves;
import nddv.scatter.matrix.actions.ToggleFeasibility;
import nddv.scatter.matrix.actions.ToggleHighlightBrush;
import nddv.scatter.matrix.actions.ToggleOnlyPareto;
import nddv.scatter.matrix.actions.TogglePareto;
import nddv.scatter.matrix.actions.TogglePreferenceArrow;
import nddv.scatter.matrix.actions.ToggleUncertaintyBrush;
import nddv.scatter.matrix.actions.ToggleUncertaintyRanges;
import nddv.scatter.matrix.actions.UpperDiagonal;

public class ScatterMatrixToolbar extends JToolBar {
	
	// The panel being controlled
	private ScatterMatrixScrollablePanel panel;
	
	// Settings button
	private JButton basicSettings;
	
	// Toggle buttons
	private JToggleButton toggleFit = new JToggleButton();
	/**
	 * The toggles are created when the fields are initialized, before the constructor body runs.
	 * So constructToolbar can attach actions to them, and the setters never see null.
	 */
	private JToggleButton togglePareto = new JToggleButton();
	private JToggleButton toggleOnlyPareto = new JToggleButton();
	private JToggleButton toggleHighlightBrush = new JToggleButton();
	private JToggleButton toggleUpperTriangular = new JToggleButton();
	private JToggleButton toggleShowPreferenceArrow = new JToggleButton();
	private JToggleButton toggleUncertaintyRanges = new JToggleButton();
	private JToggleButton toggleUncertaintyBrush = new JToggleButton();
	private JToggleButton toggleBrushedBy = new JToggleButton();
	private JToggleButton toggleDisplayCurves = new JToggleButton();
	private JToggleButton toggleDisplayAnnotations = new JToggleButton();
	private JToggleButton toggleFeasibility = new JToggleButton();
	/**
	 * Kept so that removeColorShadingBox can remove the label together with the shading box.
	 */
	private JLabel colorLabel;
	
	public ScatterMatrixToolbar( ScatterMatrixScrollablePanel panel ) {
		this.panel = panel;
		// Floating is turned off before any controls are added. constructToolbar must run from the
		// constructor, because basicSettings and colorLabel are only assigned there.
		this.setFloatable( false );
		constructToolbar();
	}
	
	/**
	 * Each add appends, so the order of the calls here is the left-to-right order on the bar.
	 * Feasibility, uncertainty ranges, highlight brush, upper triangular and fit start pressed;
	 * every other toggle starts released.
	 */
	private void constructToolbar() {
		// Settings button
		basicSettings = new JButton( new ScatterMatrixSettings( panel ) );
		add( basicSettings );
		add( Box.createHorizontalStrut( 20 ) );
		
		// Associated buttons
		JButton button = new JButton( new TakeSnapshot( panel ) );
		add( button );
		
		button = new JButton( new CopyPlot( panel ) );
		add( button );
		
		button = new JButton( new PrintPlot( panel ) );
		add( button );
		
		button = new JButton( new FindProjections( panel ) );
		add( button );
		
		// Segment Pareto Related buttons
		add( Box.createHorizontalStrut( 20 ) );
		
		togglePareto.setAction( new TogglePareto( panel ) );
		add( togglePareto );
		
		toggleOnlyPareto.setAction( new ToggleOnlyPareto( panel ) );
		add( toggleOnlyPareto );
		
		//Segment Feasibility and Uncertainty related buttons
		add( Box.createHorizontalStrut( 20 ) );
		
		toggleFeasibility.setAction( new ToggleFeasibility( panel ) );
		// setSelected only changes the pressed state. A JToggleButton fires no ActionEvent for it,
		// so the action does not run and the panel is not notified.
		toggleFeasibility.setSelected( true );
		add( toggleFeasibility );
		
		toggleUncertaintyRanges.setAction( new ToggleUncertaintyRanges( panel ) );
		toggleUncertaintyRanges.setSelected( true );
		add( toggleUncertaintyRanges );
		
		//Segment Display related buttons
		add( Box.createHorizontalStrut( 20 ) );
		
		toggleDisplayCurves.setAction( new ToggleDisplayCurves( panel ) );
		add( toggleDisplayCurves );
		
		toggleDisplayAnnotations.setAction( new ToggleAnnotations( panel ) );
		add( toggleDisplayAnnotations );
		
		//Segment Brush related buttons
		add( Box.createHorizontalStrut( 20 ) );
		
		toggleHighlightBrush.setAction( new ToggleHighlightBrush( panel ) );
		toggleHighlightBrush.setSelected( true );
		add( toggleHighlightBrush );
		
		toggleUncertaintyBrush.setAction( new ToggleUncertaintyBrush( panel ) );
		toggleUncertaintyBrush.setSelected( false );
		add( toggleUncertaintyBrush );
		
		toggleBrushedBy.setAction( new ToggleBrushedBy( panel ) );
		toggleBrushedBy.setSelected( false );
		
		add( toggleBrushedBy );
		
		//Segment layout related buttons
		add( Box.createHorizontalStrut( 20 ) );
		
		toggleUpperTriangular.setAction( new UpperDiagonal( panel ) );
		toggleUpperTriangular.setSelected( true );
		add( toggleUpperTriangular );
		
		toggleFit.setAction( new FitPlots( panel ) );
		toggleFit.setSelected( true );
		add( toggleFit );
		
		//Segment Color and Preference related items
		add( Box.createHorizontalStrut( 20 ) );
		colorLabel = new JLabel( "Color" );
		add( colorLabel );
		// The shading box belongs to the panel and is only placed here. removeColorShadingBox
		// relies on getColorShadingBox returning this same instance.
		add( panel.getColorShadingBox() );
		button = new JButton( new GradientSelection( panel ) );
		add( button );
		
		// The preference arrow toggle is set up before its leading gap is added, but it still
		// lands last, after the gradient button.
		toggleShowPreferenceArrow.setAction( new TogglePreferenceArrow( panel ) );
		toggleShowPreferenceArrow.setSelected( false );
		add( Box.createHorizontalStrut( 20 ) );
		add( toggleShowPreferenceArrow );
	}
	
	/**
	 * Extra components are appended after the preference arrow toggle, and revalidate lays the
	 * toolbar out again so the new item appears.
	 */
	public void addToolBarItem( JComponent comp ) {
		add( comp );
		revalidate();
	}
	
	/**
	 * These setters only bring the pressed look in line with state changed elsewhere. As with the
	 * initial setSelected calls, no action runs.
	 */
	public void setParetoButton( boolean selected ) {
		togglePareto.setSelected( selected );
	}
	
	public void setOnlyParetoButton( boolean selected ) {
		toggleOnlyPareto.setSelected( selected );
	}
	
	public void setFitButton( boolean selected ) {
		toggleFit.setSelected( selected );
	}
	
	public void setHighlightBrushButton( boolean selected ) {
		toggleHighlightBrush.setSelected( selected );
	}
	
	public void setUpperTriangularButton( boolean selected ) {
		toggleUpperTriangular.setSelected( selected );
	}
	
	public void setUncertaintyRangesButton( boolean selected ) {
		toggleUncertaintyRanges.setSelected( selected );
	}
	
	public void setFeasibilityButton( boolean selected ) {
		toggleFeasibility.setSelected( selected );
	}
	
	public void setToggleDisplaycurves( boolean selected ) {
		toggleDisplayCurves.setSelected( selected );
	}
	
	public void setToggleAnnotationVisiblity( boolean selected ) {
		toggleDisplayAnnotations.setSelected( selected );
	}
	
	/**
	 * Each remove method takes out only the named control and leaves the 20-pixel gaps around it.
	 * Removing a control that is already gone does nothing.
	 */
	public void removeHighlightBrush() {
		remove( toggleHighlightBrush );
		revalidate();
	}
	
	public void removeBrushedByBrush() {
		remove( toggleBrushedBy );
		revalidate();
	}
	
	/**
	 * The gradient selection button stays in place. If getColorShadingBox returned a different
	 * component than the one added, only the label would disappear.
	 */
	public void removeColorShadingBox() {
		remove( colorLabel );
		remove( panel.getColorShadingBox() );
		revalidate();
	}
	
	public void removeDisplayCurves() {
		remove( toggleDisplayCurves );
		revalidate();
	}
	
	public void removeDisplayAnnotations() {
		remove( toggleDisplayAnnotations );
		revalidate();
	}
	
	public void removeBasicSettings() {
		remove( basicSettings );
		revalidate();
	}
	
	public void removeOnlyPareto() {
		remove( toggleOnlyPareto );
		revalidate();
	}
	
	public void removeUncertaintyRanges() {
		remove( toggleUncertaintyRanges );
		revalidate();
	}
	
	public void removeFeasibilityButton() {
		remove( toggleFeasibility );
		revalidate();
	}
	
}
