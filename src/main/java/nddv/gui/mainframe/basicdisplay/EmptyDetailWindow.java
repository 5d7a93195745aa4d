/*
 * A detail window that does nothing, so the frame always has a non-null detail window. Rendering,
 * VRML display and setTabPanel are no-ops, and the panel getters return a fresh empty panel on
 * every call. setVisible is ignored, so the window is never shown, and closing disposes it.
 */
package nddv.gui.mainframe.basicdisplay;

import javax.swing.JPanel;

import nddv.gui.DetailWindow;
import nddv.gui.mainframe.miscpanel.MiscPanelComponent;

public class EmptyDetailWindow extends DetailWindow implements MiscPanelComponent
{
	@Override
	public void render() {
	}
	
	@Override
	public JPanel getPanelDisplay() {
		return new JPanel();
	}
	
	@Override
	public void setVisible(boolean b) { }
	
	@Override
	public void closedComponent() { this.dispose(); }

	@Override
	public String getTabTitle() { return ""; }
	
	@Override
	public boolean createNewTab() { return true; }
	
	@Override
	public boolean closeForNewDesignSpace() { return true; }
	
	@Override
	public void displayVRMLWindow(String fileName) { }
	
	@Override
	public JPanel getTabPanel() { return new JPanel(); }
	
	@Override
	public void setTabPanel(JPanel panel) { }
	
}
