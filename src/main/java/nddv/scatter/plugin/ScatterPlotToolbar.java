/*
 * Builds the fixed, non-floating tool strip shown above a scatter plot. Every button wraps an
 * action built around the same ScatterPlot, so clicking a button drives that plot directly.
 * Buttons come in groups (settings, snapshot/copy/print/projections, gradient and rescale, Pareto
 * and feasibility toggles, uncertainty, curves, brushing) separated by 20-pixel gaps. Toggles are
 * kept in fields so that, after construction, the public set methods can resync their selected
 * look and the remove methods can detach them.
 */
package nddv.scatter.plugin;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import nddv.scatter.ScatterPlot;
import nddv.scatter.actions.CopyPlot;
import nddv.scatter.actions.CurveFit;
import nddv.scatter.actions.FindProjections;
import nddv.scatter.actions.GradientSelection;
import nddv.scatter.actions.PrintPlot;
import nddv.scatter.actions.RescalePlot;
import nddv.scatter.actions.RescaleToBrush;
import nddv.scatter.actions.ScatterPlotSettings;
import nddv.scatter.actions.TakeSnapshot;
import nddv.scatter.actions.ToggleAnnotations;
import nddv.scatter.actions.ToggleBrushedBy;
import nddv.scatter.actions.ToggleCurves;
import nddv.scatter.actions.ToggleFeasibility;
import nddv.scatter.actions.ToggleHighlightBrush;
import nddv.scatter.actions.ToggleOnlyPareto;
import nddv.scatter.actions.TogglePareto;
import nddv.scatter.actions.TogglePreferenceArrow;
import nddv.scatter.actions.ToggleUncertaintyBrush;
import nddv.scatter.actions.ToggleUncertaintyRanges;

/**
 * tool bar for scatter plot
 *
 *
 */
public class ScatterPlotToolbar extends JToolBar
{
    private ScatterPlot panel;
    /**
     * These are kept as fields, not locals, so the setter and remove methods below can reach the
     * same instances after construction. The empty buttons get their icon, tooltip and behaviour
     * later from setAction.
     */
    private JToggleButton togglePareto = new JToggleButton();
    private JToggleButton toggleOnlyPareto = new JToggleButton();
    private JToggleButton toggleFeasibility = new JToggleButton();
    private JToggleButton toggleUncertaintyRanges = new JToggleButton();
    private JToggleButton toggleHighlightBrush = new JToggleButton();
    private JToggleButton toggleShowPreferenceArrow = new JToggleButton();
    private JToggleButton toggleBrushedBy = new JToggleButton();
    private JToggleButton toggleDisplayCurves = new JToggleButton();
    private JToggleButton toggleDisplayAnnotations = new JToggleButton();
    /**
     * This initial instance is replaced in constructToolbar before anything is added, so only the
     * replacement ever appears on the toolbar.
     */
    private JButton curveWizard = new JButton();
    private JButton basicSettings;

    /**
     * constructor
     * @param panel the scatter plot
     */
    public ScatterPlotToolbar (ScatterPlot panel)
    {
        this.panel = panel;
        // A non-floatable toolbar cannot be dragged off into its own window, so it stays attached
        // to the plot it serves.
        this.setFloatable (false);
        this.constructToolbar();
    }

    /**
     * toolbar layout
     */
    private void constructToolbar()
    {
        // general settings
        this.basicSettings = new JButton (new ScatterPlotSettings(this.panel));
        this.add (this.basicSettings);

        // A rigid 20-pixel strut takes a fixed width and keeps its place in toolbar order like any
        // other item, separating one group from the next.
        this.add (Box.createHorizontalStrut (20));

        // generic operations
        JButton button = new JButton (new TakeSnapshot(this.panel));
        this.add (button);

        button = new JButton (new CopyPlot(this.panel));
        this.add (button);

        button = new JButton (new PrintPlot(this.panel));
        this.add (button);

        button = new JButton (new FindProjections(this.panel));
        this.add (button);

        this.add (Box.createHorizontalStrut (20));

        button = new JButton (new GradientSelection(this.panel));
        this.add (button);

        button = new JButton (new RescalePlot(this.panel));
        this.add (button);

        button = new JButton (new RescaleToBrush(this.panel));
        this.add (button);

        this.add (Box.createHorizontalStrut (20));

        // toggle standard ops
        this.togglePareto.setAction (new TogglePareto(this.panel));
        this.add (this.togglePareto);

        this.toggleOnlyPareto.setAction (new ToggleOnlyPareto(this.panel));
        this.add (this.toggleOnlyPareto);

        this.toggleFeasibility.setAction (new ToggleFeasibility(this.panel));
        this.add (this.toggleFeasibility);

        this.add (Box.createHorizontalStrut (20));

        // uncertainty controls
        this.toggleUncertaintyRanges.setAction (new ToggleUncertaintyRanges(this.panel));
        // setSelected changes only the button's selected state and fires no ActionEvent, so
        // preselecting these buttons does not call into the plot.
        this.toggleUncertaintyRanges.setSelected (true);
        this.add (this.toggleUncertaintyRanges);

        this.add (Box.createHorizontalStrut (20));

        // curves
        this.curveWizard = new JButton (new CurveFit(this.panel));
        this.add (this.curveWizard);

        this.toggleDisplayCurves.setAction (new ToggleCurves(this.panel));
        this.toggleDisplayCurves.setSelected (true);
        this.add (this.toggleDisplayCurves);

        this.toggleDisplayAnnotations.setAction (new ToggleAnnotations(this.panel));
        this.toggleDisplayAnnotations.setSelected (true);
        this.add (this.toggleDisplayAnnotations);

        this.add (Box.createHorizontalStrut (20));

        // brushing
        this.toggleHighlightBrush.setAction (new ToggleHighlightBrush(this.panel));
        this.toggleHighlightBrush.setSelected (true);
        // Together with the strut just above, this puts two consecutive 20-pixel gaps before the
        // highlight-brush button. The preference-arrow button below likewise gets its own extra
        // gap.
        this.add (Box.createHorizontalStrut (20));
        this.add (this.toggleHighlightBrush);

        // This button is held only in a local, so no setter or remove method on this class can
        // reach the uncertainty-brush button once it is built.
        JToggleButton uncertaintyBrush = new JToggleButton();
        uncertaintyBrush.setAction (new ToggleUncertaintyBrush(this.panel));
        this.add (uncertaintyBrush);

        this.toggleBrushedBy.setAction (new ToggleBrushedBy(this.panel));
        this.add (this.toggleBrushedBy);

        this.toggleShowPreferenceArrow.setAction (new TogglePreferenceArrow(this.panel));
        // Unlike the display toggles preselected above, the preference arrow starts unselected.
        this.toggleShowPreferenceArrow.setSelected (false);
        this.add (Box.createHorizontalStrut (20));
        this.add (this.toggleShowPreferenceArrow);
    }

    /**
     * remove the feasibility button
     */
    public void removeFeasibilityButton()
    {
        // Removing a component that is no longer a child does nothing, so calling a remove method
        // twice is harmless. revalidate makes the toolbar lay out its remaining items again.
        this.remove (this.toggleFeasibility);
        this.revalidate();
    }

    /**
     * add a component to the toolbar
     * @param comp the component to add
     */
    public void addToolBarItem (JComponent comp)
    {
        // add appends to the toolbar's children, so new items go at the very end, after the
        // preference-arrow button.
        this.add (comp);
        this.revalidate();
    }

    /**
     * set or unset the pareto button
     * @param selected should it be set
     */
    public void setParetoButton (boolean selected)
    {
        // The set...Button methods let other code bring a toggle's look in step with plot state
        // set elsewhere. Like the preselection in constructToolbar, they fire no action.
        this.togglePareto.setSelected (selected);
    }

    /**
     * set or unset the pareto only button
     * @param selected should it be set
     */
    public void setOnlyParetoButton (boolean selected)
    {
        this.toggleOnlyPareto.setSelected (selected);
    }

    /**
     * set or unset the "highlight brush" button
     * @param selected should it be set
     */
    public void setHighlightBrushButton (boolean selected)
    {
        this.toggleHighlightBrush.setSelected (selected);
    }

    /**
     * set or unset the feasibility button
     * @param selected should it be set
     */
    public void setFeasibilityButton (boolean selected)
    {
        this.toggleFeasibility.setSelected (selected);
    }

    /**
     * set or unset the uncertainty range button
     * @param selected should it be set
     */
    public void setUncetaintyRangeButton (boolean selected)
    {
        this.toggleUncertaintyRanges.setSelected (selected);
    }

    /**
     * set or unset the display curves button
     * @param selected should it be set
     */
    public void setDisplayCurves (boolean selected)
    {
        this.toggleDisplayCurves.setSelected (selected);
    }

    /**
     * remove the only pareto button
     */
    public void removeOnlyPareto()
    {
        this.remove (this.toggleOnlyPareto);
        this.revalidate();
    }

    /**
     * remove the uncertainty range button
     */
    public void removeUncertaintyRanges()
    {
        this.remove (this.toggleUncertaintyRanges);
        this.revalidate();
    }

    /**
     * remove the display curves button
     */
    public void removeDisplayCurves()
    {
        this.remove (this.toggleDisplayCurves);
        this.revalidate();
    }

    /**
     * remove the display/suppress annotation button
     */
    public void removeDisplayAnnotations()
    {
        this.remove (this.toggleDisplayAnnotations);
        this.revalidate();
    }

    /**
     * @return the basic settings for the scatter plot button
     */
    public JButton getBasicSettings()
    {
        return this.basicSettings;
    }

    /**
     * set basic settings
     * @param basicSettings
     */
    public void setBasicSettings (JButton basicSettings)
    {
        // This only replaces the field. The button already on the toolbar stays there and the new
        // one is not added, so getBasicSettings may then return a button that is not shown.
        this.basicSettings = basicSettings;
    }

    /**
     * remove highlight brush
     */
    public void removeHighlightBrush()
    {
        this.remove (this.toggleHighlightBrush);
        this.revalidate();
    }

    /**
     * remove the "brushed by" (as opposed to "brushing for") button
     */
    public void removeBrushedByBrush()
    {
        this.remove (this.toggleBrushedBy);
        this.revalidate();
    }

    /**
     * remove the curve wizard
     */
    public void removeCurveWizard()
    {
        this.remove (this.curveWizard);
        this.revalidate();
    }
}
