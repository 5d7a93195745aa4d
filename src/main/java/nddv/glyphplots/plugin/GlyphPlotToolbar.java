/*
 * Builds the fixed toolbar for one glyph plot panel. Every button wraps an action object built
 * with that same panel, so the toolbar itself holds no plot logic. Plain buttons run one-shot
 * actions. Toggle buttons are kept as fields so that the plot can later push its state back
 * through the set methods, or drop a button through the remove methods. Which buttons appear
 * depends on the panel and on its model's design space at the moment the toolbar is built.
 */
package nddv.glyphplots.plugin;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import nddv.glyphplots.actions.CopyPlot;
import nddv.glyphplots.actions.CurveFit;
import nddv.glyphplots.actions.FindProjections;
import nddv.glyphplots.actions.GlyphPlotSettings;
import nddv.glyphplots.actions.GradientSelection;
import nddv.glyphplots.actions.PrintPlot;
import nddv.glyphplots.actions.RescalePlot;
import nddv.glyphplots.actions.RescaleToBrush;
import nddv.glyphplots.actions.TakeSnapshot;
import nddv.glyphplots.actions.ToggleAnnotations;
import nddv.glyphplots.actions.ToggleBackground;
import nddv.glyphplots.actions.ToggleBillboard;
import nddv.glyphplots.actions.ToggleBrushedBy;
import nddv.glyphplots.actions.ToggleDisplayCurves;
import nddv.glyphplots.actions.ToggleFeasibility;
import nddv.glyphplots.actions.ToggleGrid;
import nddv.glyphplots.actions.ToggleHighlightBrush;
import nddv.glyphplots.actions.ToggleOnlyPareto;
import nddv.glyphplots.actions.TogglePareto;
import nddv.glyphplots.actions.TogglePerspectiveView;
import nddv.glyphplots.actions.ToggleUncertaintyBrush;
import nddv.glyphplots.actions.ToggleUncertaintyRanges;
import nddv.glyphplots.actions.XDirectionView;
import nddv.glyphplots.actions.YDirectionView;
import nddv.glyphplots.actions.ZDirectionView;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

public class GlyphPlotToolbar extends JToolBar
{
	// The GlyphPlot Object, holds a reference to render View and model
	private AbstractGlyphPlotPanel glyphPlot;
	
	// toggle Toolbar Buttons
	private final JToggleButton toggleBillboard       = new JToggleButton();
	private final JToggleButton toggleBackground      = new JToggleButton();
	private final JToggleButton toggleGrid            = new JToggleButton();
	private final JToggleButton togglePerspective     = new JToggleButton();
	private final JToggleButton togglePareto          = new JToggleButton();
	private final JToggleButton toggleOnlyPareto      = new JToggleButton();
	private final JToggleButton toggleHighlightBrush       = new JToggleButton();
	/**
	 * Given the ToggleFeasibility action despite its name, and added only when the design space
	 * contains feasibility; setToggleUncertainty and removeFeasibility act on it.
	 */
	private final JToggleButton toggleUncertainty          = new JToggleButton();
	private final JToggleButton toggleUncertaintyBrush     = new JToggleButton();
	private final JToggleButton toggleUncertaintyRanges    = new JToggleButton();
	private final JToggleButton toggleBrushedBy       = new JToggleButton();
	private final JToggleButton toggleDisplayCurves   = new JToggleButton();
	private final JToggleButton toggleDisplayAnnotations = new JToggleButton();
	
	public  GlyphPlotToolbar( AbstractGlyphPlotPanel plot )
	{
		this.glyphPlot = plot;
		// Fixed in place so the toolbar cannot be dragged away from the plot.
		this.setFloatable( false );
		constructToolbar();
	}
	
	private void constructToolbar()
	{
		JButton button = new JButton(new GlyphPlotSettings( glyphPlot ));
		add( button );
		
		// 10-pixel struts separate the groups: settings, output, direction views, rescaling,
		// gradient selection, view toggles, Pareto, curves and brushing.
		add(Box.createHorizontalStrut(10));
		
		// Snapshot, copy and print (buttons)
		button = new JButton( new TakeSnapshot( glyphPlot ));
		add(button);
		button = new JButton( new CopyPlot( glyphPlot ));
		add(button);
		button = new JButton( new PrintPlot( glyphPlot ));
		add(button);		
		
		// The find projections button appears only when the panel asks for it.
		if(glyphPlot.addFindProjection())
		{
			button = new JButton( new FindProjections( glyphPlot ));
			add( button );
		}
		
		add(Box.createHorizontalStrut(10));
		
		// Views (Buttons)
		button = new JButton( new ZDirectionView( glyphPlot ));
		add( button );
		
		button = new JButton( new XDirectionView( glyphPlot ));
		add( button );
		button = new JButton( new YDirectionView( glyphPlot ));
		add( button );
		
		add(Box.createHorizontalStrut(10));
		
		button = new JButton( new RescalePlot( glyphPlot ));
		add( button );
		
		button = new JButton( new RescaleToBrush( glyphPlot ));
		add( button );
		
		add(Box.createHorizontalStrut(10));
		
		// glyphPlot.type must be non-null here. A star glyph plot gets neither the gradient
		// selection button nor its trailing strut, so the gaps between groups stay even.
		if ( ! ( glyphPlot.type.equals( "starglyphplot" ) ) )
		{
			button = new JButton( new GradientSelection( glyphPlot ));
			add( button );

			add(Box.createHorizontalStrut(10));
		}
		
		// Toggle Action Buttons
		toggleBillboard.setAction(new ToggleBillboard( glyphPlot ));
		add(toggleBillboard);
		
		toggleBackground.setAction(new ToggleBackground( glyphPlot ));
		add(toggleBackground);
	
		toggleGrid.setAction(new ToggleGrid( glyphPlot ));
		add(toggleGrid);
		
		togglePerspective.setAction(new TogglePerspectiveView( glyphPlot ));
		// Shown selected from the start; setPerspectiveButton can change it later to match the
		// plot.
		togglePerspective.setSelected(true);
		add(togglePerspective);
		
		// Checked only once, here; a button shown now is later taken away with removeFeasibility
		// rather than by rebuilding the toolbar.
		if(glyphPlot.getModel().getDesignSpace().containsFeasibility())
		{
			toggleUncertainty.setAction(new ToggleFeasibility( glyphPlot ));
			add(toggleUncertainty);
		}
		
		if(glyphPlot.getModel().getDesignSpace().hasUncertaintyRanges())
		{
			toggleUncertaintyRanges.setAction(new ToggleUncertaintyRanges( glyphPlot ));
			// Uncertainty ranges start out shown as selected, unlike the brush toggles below,
			// which are explicitly cleared.
			toggleUncertaintyRanges.setSelected(true);
			add(toggleUncertaintyRanges);
		}
		
		add(Box.createHorizontalStrut(10));
		
		togglePareto.setAction(new TogglePareto( glyphPlot ));
		add(togglePareto);
		
		toggleOnlyPareto.setAction(new ToggleOnlyPareto( glyphPlot ));
		add(toggleOnlyPareto);

		add(Box.createHorizontalStrut(10));

		button = new JButton(new CurveFit( glyphPlot ));
		add(button);
		
		toggleDisplayCurves.setAction(new ToggleDisplayCurves(glyphPlot));
		add(toggleDisplayCurves);

		toggleDisplayAnnotations.setAction(new ToggleAnnotations(glyphPlot));
		add(toggleDisplayAnnotations);
		
		add(Box.createHorizontalStrut(10));

		toggleHighlightBrush.setAction(new ToggleHighlightBrush( glyphPlot ));
		toggleHighlightBrush.setSelected(false);
		add(toggleHighlightBrush);
		
		toggleUncertaintyBrush.setAction(new ToggleUncertaintyBrush( glyphPlot ));
		toggleUncertaintyBrush.setSelected(false);
		add(toggleUncertaintyBrush);
		
		toggleBrushedBy.setAction(new ToggleBrushedBy( glyphPlot ));
		toggleBrushedBy.setSelected(false);
		add(toggleBrushedBy);
		
	}
	
	/**
	 * Revalidating makes the toolbar lay out again without the button; if the button was never
	 * added, remove leaves the toolbar as it was.
	 */
	public void removeBrushedByBrush()
	{
		remove( toggleBrushedBy );
		revalidate();
	}
	
	public void removeFeasibility()
	{
		remove(toggleUncertainty);
		revalidate();
	}
	
	public void removeUncertaintyRanges()
	{
		remove(toggleUncertaintyRanges);
		revalidate();
	}
	
	/**
	 * Appends after the last brush toggle, at the very end of the toolbar, and revalidates so that
	 * the new item is laid out at once.
	 */
	public void addToolBarItem(JComponent comp) {
		add(comp);
		revalidate();
	}
	
	/**
	 * These setters change only the button's selected state. JToggleButton.setSelected fires no
	 * action event, so the bound action does not run again and the plot is not toggled a second
	 * time.
	 */
	public void setBillboardButton( boolean selected )
	{
		toggleBillboard.setSelected( selected );
	}
	
	public void setBackgroundButton( boolean selected )
	{
		toggleBackground.setSelected( selected );
	}
	
	public void setGridButton( boolean selected )
	{
		toggleGrid.setSelected( selected );
	}
	
	public void setPerspectiveButton( boolean selected )
	{
		togglePerspective.setSelected( selected );
	}
	
	public void setParetoButton( boolean selected )
	{
		togglePareto.setSelected( selected );
	}
	
	public void setOnlyParetoButton( boolean selected )
	{
		toggleOnlyPareto.setSelected( selected );
	}
	
	public void setToggleHighlightBrush( boolean selected )
	{
		toggleHighlightBrush.setSelected( selected );
	}
	
	public void setToggleUncertainty( boolean selected )
	{
		// Targets the feasibility toggle; if that button was never added, only the hidden button
		// changes.
		toggleUncertainty.setSelected( selected );
	}
	
	public void setUncertaintyRanges( boolean selected)
	{
		toggleUncertaintyRanges.setSelected( selected );
	}
	
	public void setToggleDisplayCurves( boolean selected )
	{
		toggleDisplayCurves.setSelected(selected);
	}
}
