/*
 * Builds a menu bar with one menu that holds an item for every value of
 * AbstractDockingFrame.DockingPanels, labelled with that value's name. Each item gets its own
 * listener that keeps the panel value and the frame. On a click, the listener asks the frame to
 * add that view, but only when SurrogateDockingFrame.isDocked reports the panel is not already
 * docked.
 */
package sasm.client.dock;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * This class is used by SurrogateDockingframe.java, just to create the little menu bar that sits at the top of our framework.
 */

@SuppressWarnings("serial")
public class SurrogateDockingMenu extends JMenuBar{
	
	JMenu menu;
	/**
	 * Reused for each item while the constructor runs, so afterwards it refers only to the last
	 * item created.
	 */
	JMenuItem menuItem;
	
	public SurrogateDockingMenu(SurrogateDockingFrame sf){
		menu = new JMenu("Panels Menu");
		
		for (AbstractDockingFrame.DockingPanels dp : AbstractDockingFrame.DockingPanels.values()){
			menuItem = new JMenuItem(dp.getName());
			menuItem.addActionListener(new MenuActionListener(dp,sf));
			menu.add(menuItem);
		}
		
		this.add(menu);
	}
	
	/**
	 * Adds a view to the current dockingframe specified by the DockingPanels object.
	 * This object listens to clicks on the constructor-defined JMenuItem,
	 * and passes these on to the given DockingFrame's addView(DockingPanels) method
	 * if that view is not docked yet.
	 */
	private class MenuActionListener implements ActionListener{

		AbstractDockingFrame.DockingPanels dp;
		SurrogateDockingFrame sf;
		
		public MenuActionListener(AbstractDockingFrame.DockingPanels dp, SurrogateDockingFrame sf){
			this.dp = dp;
			this.sf = sf;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// The check looks only at this frame's view of the panel, so other frames' views do
			// not block it.
			if (!SurrogateDockingFrame.isDocked(dp, sf))
				sf.addView(dp);
		}
		
	}
	
}
