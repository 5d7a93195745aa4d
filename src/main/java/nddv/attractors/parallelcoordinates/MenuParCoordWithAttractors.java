/*
 * Supplies the menu item and toolbar button that open a new attractor-enabled parallel-coordinates
 * window on the session's default design space. Both controls start disabled and share the same
 * action, and this class never enables them.
 */
package nddv.attractors.parallelcoordinates;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuParCoordWithAttractors extends ATSVMenuControls {

	public MenuParCoordWithAttractors() {
		menuItem= new JMenuItem("Parallel Coordinates Plot");
		menuItem.setMnemonic(KeyEvent.VK_P);
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayParallelCoordinates();				
			}
		});		
		
		button = new JButton(new ImageIcon(getClass().getResource("/images/Parallel.gif")));
		button.setToolTipText("Add Parallel Coordinates Plot");
		button.setEnabled(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayParallelCoordinates();				
			}
		});
	}

	/**
	 * Every activation builds a separate frame, and windows opened earlier stay open.
	 */
	private void displayParallelCoordinates() {

		ParCoordFrameWithAttractors pcAttr = new ParCoordFrameWithAttractors(SessionObjects.getDefaultDS());
		pcAttr.setVisible(true);
	}	
}
