/*
 * Puts the data set operations frame into the misc panel. A private static displayNew flag, shared
 * by all instances, allows one tab: getPanelDisplay clears it and closedComponent sets it again.
 * The view action opens the chosen design space as a new table tab.
 */
package nddv.gui.mainframe.miscpanel;

import javax.swing.JComponent;
import javax.swing.JPanel;

import nddv.data.session.DataSetOperationsFrame;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;

public class MiscOperationsFrame extends DataSetOperationsFrame implements
        MiscPanelComponent {

    private static boolean displayNew = true;
    private ATSVMainFrame mainFrame;

    public MiscOperationsFrame(ATSVMainFrame mainFrame) {
        super();
        // The frame is made modal in the constructor.
        this.setModal(true);
        this.mainFrame = mainFrame;
    }

    /**
     * Closing only resets the shared flag; the frame is not disposed.
     */
    public void closedComponent() {
        displayNew = true;
    }

    public JPanel getPanelDisplay() {
        displayNew = false;
        return getStaticPanelDisplay();
    }

    public String getTabTitle() {
        return "Operations";

    }

    public boolean createNewTab() {
        return displayNew;
    }



    public void viewButtonAction(String id, JComponent component) {
        // The design space is looked up in the session by id, and each call adds a new
        // MiscTableDisplay tab.
        MiscTableDisplay tableDisplay = new MiscTableDisplay(SessionObjects.getDesignSpace(id));
        mainFrame.addPanelToMiscPanel(tableDisplay);

    }
    /**
     * The operations tab survives loading a new design space.
     */
    public boolean closeForNewDesignSpace() {
        return false;
    }

    private JPanel tabPanel = null;
    public JPanel getTabPanel() {
        return this.tabPanel;
    }

    public void setTabPanel(JPanel tabPanel) {
        this.tabPanel = tabPanel;
    }
}
