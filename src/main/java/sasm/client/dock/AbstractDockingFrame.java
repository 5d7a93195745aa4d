/*
 * Base frame that shows one surrogate model's panels as FlexDock views. The DockingPanels enum
 * gives each panel a label and an ID suffix, and the frame's id is put in front of that suffix, so
 * panels of different frames register under distinct dockable IDs. Subclasses set the root
 * Viewport and build views through createScrollView or createPanelView, and both get a fresh panel
 * from getPanel. addView later docks a registered view into whichever view is active. closeFrame
 * clears the menu item tied to the frame.
 */
package sasm.client.dock;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.flexdock.docking.Dockable;
import org.flexdock.docking.DockingConstants;
import org.flexdock.docking.DockingManager;
import org.flexdock.docking.DockingPort;
import org.flexdock.view.View;
import org.flexdock.view.Viewport;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.DataModel;
import sasm.client.dock.views.AbstractPanel;
import sasm.client.dock.views.CorrelationPanel;
import sasm.client.dock.views.DataTablePanel;
import sasm.client.dock.views.EstPanel;
import sasm.client.dock.views.EstParamTablePanel;
import sasm.client.dock.views.MCMCConvergencePanel;
import sasm.client.dock.views.MCMCCorrelationPanel;
import sasm.client.dock.views.MCMCHistogramPanel;
import sasm.client.dock.views.PropsPanel;
import sasm.client.dock.views.TrendModelPanel;
import sasm.client.dock.views.VariablePanel;

public abstract class AbstractDockingFrame extends JFrame implements
        DockingConstants {

    /**
     * Passed to every panel that getPanel creates; model is read from it once, in the constructor.
     */
    protected final AbstractSurrogateModel sm;

    protected final DataModel model;

    /**
     * Menu item tied to this frame, which closeFrame unchecks.
     */
    JCheckBoxMenuItem sourceButton;

    /**
     * Root docking port. It stays null until a subclass sets it, and addView reads it.
     */
    Viewport dockingManager;

    /**
     * This enum contains all of the possible panels that can be opened within a surrogate model.
     */
    public enum DockingPanels {
        CORRELATION_PANEL("Correlation", ".corr.view"),
        DATA_TABLE_PANEL("Data Table", "table.view"),
        EST_PANEL("Estimate Parameters", "est.view"),
        EST_PARAM_TABLE_PANEL("Estimation of Parameters Table", "est.table"),
        MCMC_HIST_PANEL("MCMC Histogram", "MCMCh.view"),
        MCMC_CONV_PANEL("MCMC Convergence", "MCMCcl.view"),
        MCMC_CORR_PANEL("MCMC AutoCorrelation", "MCMCcr.view"),
        PROPS_PANEL("Props", "props.view"),
        TREND_MODEL_PANEL("Trend Model", "trend.view"),
        VAR_PANEL("Variables", "var.view");

        private final String name;
        private final String ID;

        /**
         * 
         * @param name of the panel that will appear in the panel label
         * @param ID unique ID of each panel appended to the frame id
         */
        DockingPanels(String name, String ID) {
            this.name = name;
            this.ID = ID;
        }

        /**
         * Returns string containing the name of this panel
         * @return
         */
        public String getName() {
            return name;
        }

        /**
         * Returns the ID of this panel appended to the AbstractDocking frame id
         * @param adf
         * @return
         */
        public String getID(AbstractDockingFrame adf) {
            // For a frame with id 3, DATA_TABLE_PANEL yields 3.table.view.
            int id = adf.getID();
            return id + "."+ID;
        }
    }

    private final int id;

    /**
     * Holds only the panels of scroll views, so a subclass can reach them when the frame closes.
     */
    protected List<AbstractPanel> panels = new ArrayList<AbstractPanel>();

    protected AbstractDockingFrame(AbstractSurrogateModel sm,
            JCheckBoxMenuItem source, int id) {
        model = sm.getModel();
        this.sm = sm;
        sourceButton = source;
        this.id = id;
    }

    /**
     * Puts the panel in the view directly, with no scroll pane, and does not add it to panels.
     */
    protected View createPanelView(DockingPanels dp) {
        View view = createView(dp, this);
        AbstractPanel p = getPanel(dp);
        view.setContentPane(p);
        view.setPreferredSize(p.getPreferredSize());
        return view;
    }

    protected View createScrollView(DockingPanels dp) {
        View view = createView(dp, this);
        AbstractPanel p = getPanel(dp);
        panels.add(p);
        view.setContentPane(new JScrollPane(p));
        view.setPreferredSize(p.getPreferredSize());
        return view;
    }

    /**
     * Each view is registered under the frame-qualified ID, with the panel label as its title and
     * close and pin actions.
     */
    private static View createView(DockingPanels dp, AbstractDockingFrame adf) {
        View view = new View(dp.getID(adf), dp.getName());
        view.addAction("close");
        view.addAction("pin");
        return view;
    }

    public void closeFrame() {
        sourceButton.setSelected(false);
    }

    /**
     * Builds a new panel on every call. A constant with no case here returns null, and the view
     * builders then fail on getPreferredSize.
     */
    private AbstractPanel getPanel(DockingPanels dp) {
        switch (dp) {
        case VAR_PANEL:
            return new VariablePanel(sm);
        case DATA_TABLE_PANEL:
            return new DataTablePanel(sm);
        case EST_PANEL:
            return new EstPanel(sm, this);
        case EST_PARAM_TABLE_PANEL:
            return new EstParamTablePanel(sm);
        case TREND_MODEL_PANEL:
            return new TrendModelPanel(sm);
        case CORRELATION_PANEL:
            return new CorrelationPanel(sm);
        case PROPS_PANEL:
            return new PropsPanel(sm);
        case MCMC_HIST_PANEL:
            return new MCMCHistogramPanel(sm);
        case MCMC_CONV_PANEL:
            return new MCMCConvergencePanel(sm);
        case MCMC_CORR_PANEL:
            return new MCMCCorrelationPanel(sm);
        default:
            return null;
        }
    }

    private int getID() {
        return id;
    }

    /**
     * Matches the panel's ID qualified with the given frame's id against the registered dockable
     * IDs. It returns true only when one equals that ID and the matching dockable is docked.
     */
    public static boolean isDocked(DockingPanels dp, AbstractDockingFrame adf) {
        Set IDs = DockingManager.getDockableIds();
        Iterator e = IDs.iterator();
        while (e.hasNext()) {
            if (dp.getID(adf).equals(e.next())) {
                Dockable d = DockingManager.getDockable(dp.getID(adf));
                if (DockingManager.isDocked(d)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fetches the view registered under this frame's ID and docks it into the first active view in
     * the viewport's view set. If no view is active, nothing is docked. If reading the view set
     * throws NullPointerException, the view is docked straight into the root port.
     */
    public void addView(DockingPanels dp) {
        View view = (View) DockingManager.getDockable(dp.getID(this));
        try {
            Set viewSet = dockingManager.getViewset();
            for (Object o : viewSet) {
                if (o instanceof View) {
                    View v = (View) o;
                    if (v.isActive()) {
                        v.dock(view);
                        return;
                    }
                }
            }
        } catch (NullPointerException e) {
            // Assume entire frame is empty
            DockingManager.dock((Component) view, (DockingPort) dockingManager);
        }
    }

}
