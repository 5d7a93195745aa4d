/*
 * Supplies a "2D Scatter Plot" menu item and a matching toolbar button. Both run the same handler,
 * which opens a new attractor-aware scatter plot frame on the session's default design space. Both
 * controls start disabled, and nothing in this class enables them.
 */
package nddv.attractors.scatterplot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuScatterPlotWithAttractors extends ATSVMenuControls {
	
	public MenuScatterPlotWithAttractors(){
		super();
		this.menuItem = new JMenuItem("2D Scatter Plot");
		// The mnemonic key 2 matches the "2D" in the item's label.
		this.menuItem.setMnemonic(KeyEvent.VK_2);
		this.menuItem.setEnabled (false);
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				displayScatterPlot();
			}			
		});
		// ---------------create the scatter plot toolbar action button
				// -------------------//
		this.button = new JButton(new ImageIcon(getClass().getResource("/images/Scatter.gif")));
		this.button.setToolTipText("Add 2D ScatterPlot");
		// Disabled like the menu item; enabling is left to whoever owns these controls.
		this.button.setEnabled(false);
		this.button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				displayScatterPlot();
			}
		});
	}
	
	/**
	 * Creates and shows the scatter plot frame for the default design space.
	 */
	private void displayScatterPlot() {
		// Each activation opens its own frame, so several plots can be open at once.
		ScatterPlotFrameWithAttractors scatPlot = new ScatterPlotFrameWithAttractors(SessionObjects.getDefaultDS());
		scatPlot.setVisible(true);
	
	}
}
