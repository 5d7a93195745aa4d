/*
 * The methods a component needs so its panel can sit in a misc panel tab or float in a
 * FloatableMiscWindow.
 */
package nddv.gui.mainframe.miscpanel;

import javax.swing.JPanel;

/**
 *
 * <p>Title: MiscPanelComponent.java</p>
 * <p>Description: This class defines the methods necessary for
 * a floatable component as well as its functionality.
 */
public interface MiscPanelComponent {
    public JPanel getPanelDisplay();
    public String getTabTitle();
    public void closedComponent();
    /**
     * Implementations return true always, or a shared static flag that is false while an
     * instance's panel is shown.
     */
    public boolean createNewTab();
    public boolean closeForNewDesignSpace();
    public JPanel getTabPanel();
    public void setTabPanel(JPanel tabPanel);
}
