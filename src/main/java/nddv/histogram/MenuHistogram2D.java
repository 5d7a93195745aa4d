/*
 * Supplies a menu item and a toolbar button that both open a new 2D histogram window on the
 * session's default DesignSpace.
 */
package nddv.histogram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.histogram.h2d.Histogram2DFrame;

/**
 * Menu item and toolbar button that open a 2D histogram plot
 */
public class MenuHistogram2D extends ATSVMenuControls {

	public MenuHistogram2D() {

		menuItem = new JMenuItem("2D Histogram Plot");
		// Both controls start disabled, so they do nothing until something enables them.
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayHistogramPlot();
			}
		});

		button = new JButton(new ImageIcon(getClass().getResource(
				"/images/histogram2d.gif")));
		button.setToolTipText("Add 2D Histogram Plot");
		button.setEnabled(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayHistogramPlot();
			}
		});
	}

	/**
	 * Each click opens a separate frame, bound to whichever DesignSpace is the default at that
	 * moment.
	 */
	private void displayHistogramPlot() {
		Histogram2DFrame frame = new Histogram2DFrame(
				SessionObjects.getDefaultDS());
		frame.setVisible(true);
	}

}
