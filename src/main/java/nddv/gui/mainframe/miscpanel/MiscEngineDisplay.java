/*
 * Puts an EngineFrame inside a misc panel tab. The public static displayNew flag is shared by
 * every instance, and createNewTab reports it. getPanelDisplay sets it to false and
 * closedComponent sets it back to true. So once any instance has built its panel, all instances
 * decline a new tab until one is closed.
 */
package nddv.gui.mainframe.miscpanel;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import nddv.attractors.engine.EngineFrame;
import nddv.attractors.storage.SessionAttractors;

/**
 *
 * <p>Title: MiscEngineDisplay.java</p>
 * <p>Description: This class wraps around the EngineFrame for use with a tabbed pane.
 */
public class MiscEngineDisplay extends EngineFrame implements MiscPanelComponent {
    // we want to show the engine frame one at a time
    public static boolean displayNew = true;

    public MiscEngineDisplay() {
        super();
    }

    public MiscEngineDisplay(String fileName) {
        super(fileName);
    }

    /**
     * The session's whole attractor list is cleared, not only entries tied to this frame, before
     * the frame is disposed.
     */
    public void closedComponent() {
        SessionAttractors.getAttractors().clear();
        this.dispose();
        displayNew = true;
    }

    public boolean createNewTab() {
        return displayNew;
    }

    public JPanel getPanelDisplay() {
        displayNew = false;
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalStrut(10));
        // The engine's own panel gets a 10-pixel strut above it inside a vertical box.
        panel.add(super.getPanelDisplay());
        return panel;
    }


    public String getTabTitle() {
        return "Engine";
    }

    /**
     * The engine tab is kept when a new design space is loaded.
     */
    public boolean closeForNewDesignSpace(){
        return false;
    }

    /**
     * Stored for the hosting misc panel; this class never reads it.
     */
    private JPanel tabPanel = null;
    public JPanel getTabPanel() {
        return this.tabPanel;
    }

    public void setTabPanel(JPanel tabPanel) {
        this.tabPanel = tabPanel;
    }
}
