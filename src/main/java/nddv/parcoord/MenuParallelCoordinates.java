/*
 * Builds a menu item and a toolbar button that both open a new parallel coordinates window on the
 * session's default design space. Both controls are created disabled and share one action method,
 * so either one gives the same result.
 */
package nddv.parcoord;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

/**
 * This class links the parallel coordinates portion of the application to the menu
 * item and toolbar object. The basic function of this class is to launch a parallel 
 * coordinates plot window on the shared design space.
 *
 */
public class MenuParallelCoordinates extends ATSVMenuControls {
	
	/**
	 * Constructor
	 */
	public MenuParallelCoordinates() {
		//The menu item
		menuItem = new JMenuItem("Parallel Coordinates Plot");
		menuItem.setMnemonic(KeyEvent.VK_P);
		menuItem.setEnabled(false);
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayParallelCoordinates();
			}
		});
		
		//The toolbar button
		button = new JButton(new ImageIcon(this.getClass().getResource("/images/Parallel.gif")));
		button.setToolTipText("Add Parallel Coordinates Plot");
		button.setEnabled(false);
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayParallelCoordinates();
			}
		});
	}
	
	/**
	 * Displays a parallel coordinates view
	 */
	private void displayParallelCoordinates() {
		// Every activation builds a separate frame, so repeated clicks give independent plots.
		// Each plot registers itself with the design space through setDesignSpace.
		ParallelCoordinatesFrame pcFrame = new ParallelCoordinatesFrame(SessionObjects.getDefaultDS());
		pcFrame.setVisible(true);
	}

}
