/*
 * Concrete docking frame for one surrogate model. The constructor installs the menu, enables
 * floating views, builds a fixed default layout and shows the window. The window listener stops
 * panel threads before unchecking the source menu item. createContentPane runs after the
 * superclass constructor, because the panels it creates read the stored model and its views are
 * docked into the Viewport it sets.
 */
package sasm.client.dock;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import org.flexdock.docking.DockingManager;
import org.flexdock.docking.DockingPort;
import org.flexdock.util.SwingUtility;
import org.flexdock.view.View;
import org.flexdock.view.Viewport;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.dock.views.AbstractPanel;

/**
 * Main Frame for the user's view of a single surrogate.
 * 
 */
public class SurrogateDockingFrame extends AbstractDockingFrame {

	JTabbedPane tabbedPane = null;

	public JPanel createContentPane() {
		JPanel p = new JPanel(new BorderLayout(0,0));
		p.setBorder(new EmptyBorder(5, 5, 5, 5));
		dockingManager = new Viewport();
		p.add(dockingManager, "Center");

		// These six scroll views are recorded in panels, so their threads are stopped on close;
		// the four panel views below are not.
		View view1 = createScrollView(DockingPanels.VAR_PANEL);
		View view2 = createScrollView(DockingPanels.DATA_TABLE_PANEL);
		View view3 = createScrollView(DockingPanels.EST_PANEL);
		View view4 = createScrollView(DockingPanels.EST_PARAM_TABLE_PANEL);
		View view5 = createScrollView(DockingPanels.TREND_MODEL_PANEL);
		View view6 = createScrollView(DockingPanels.CORRELATION_PANEL);
		View view7 = createPanelView(DockingPanels.PROPS_PANEL);
		View view8 = createPanelView(DockingPanels.MCMC_HIST_PANEL);
		View view9 = createPanelView(DockingPanels.MCMC_CONV_PANEL);
		View view10 = createPanelView(DockingPanels.MCMC_CORR_PANEL);

		//stack the remaining panels onto the trend model view, then split off the side regions
		DockingManager.dock((Component) view5, (DockingPort) dockingManager);
		view5.dock(view6);
		view5.dock(view7);
		view5.dock(view8);
		view5.dock(view9);
		view5.dock(view10);
		// The data table view takes a west split of the trend view and the parameter table a north
		// split. The estimate and variable views are then split off those two, each with the given
		// proportion.
		view5.dock(view2,WEST_REGION, 0.3f);
		view5.dock(view4,NORTH_REGION, 0.35f);
		view4.dock(view3,WEST_REGION, 0.5f);
		view2.dock(view1,NORTH_REGION, 0.45f);

		//activate the bottom item and the current panel
		view5.setActive(true);
		view1.setActive(true);
		return p;
	}

	public SurrogateDockingFrame(final AbstractSurrogateModel sm, final JCheckBoxMenuItem source, int num) {
		super(sm,source, num);
		this.setJMenuBar(new SurrogateDockingMenu(this));
		DockingManager.setFloatingEnabled(true);
		add(createContentPane());
		setSize(800, 600);
		// Center the frame on the screen
		SwingUtility.centerOnScreen(this);
		// Only windowClosing acts: it stops the threads of the recorded panels and then unchecks
		// the source menu item.
		addWindowListener(new WindowListener(){

			@Override
			public void windowActivated(WindowEvent arg0) {

			}

			@Override
			public void windowClosed(WindowEvent arg0) {

			}

			@Override
			public void windowClosing(WindowEvent arg0) {
				System.out.println("Closing Window");
				interruptAllThreads();
				closeFrame();
			}

			@Override
			public void windowDeactivated(WindowEvent arg0) {

			}

			@Override
			public void windowDeiconified(WindowEvent arg0) {

			}

			@Override
			public void windowIconified(WindowEvent arg0) {

			}

			@Override
			public void windowOpened(WindowEvent arg0) {
				
			}});
		setVisible(true);
	}

	/**
	 * Reaches only the panels created through createScrollView.
	 */
	private void interruptAllThreads() {
		for(AbstractPanel ap: panels){
			ap.stopThreads();
		}
	}
}
