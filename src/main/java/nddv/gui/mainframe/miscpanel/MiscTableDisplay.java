/*
 * Puts a table view of one design space into a misc panel tab. Every instance asks for its own tab
 * and closes when a new design space is loaded.
 */
package nddv.gui.mainframe.miscpanel;

import javax.swing.JPanel;

import nddv.data.DataTable.TableDisplay;
import nddv.data.DesignSpace;

public class MiscTableDisplay extends TableDisplay implements MiscPanelComponent{
    public MiscTableDisplay(DesignSpace ds) {
        super(ds);
    }
    /**
     * Closing reuses the inherited newFileHasBeenLoaded handling as the table's cleanup.
     */
    public void closedComponent() {
        this.newFileHasBeenLoaded();
    }
    public String getTabTitle() {
        return "Table Display";
    }
    /**
     * Always true, so every table opened gets a separate tab.
     */
    public boolean createNewTab(){
        return true;
    }

    public boolean closeForNewDesignSpace() {
        return true;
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
