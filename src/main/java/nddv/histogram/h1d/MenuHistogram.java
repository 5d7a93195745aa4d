/*
 * Supplies a menu item and a toolbar button that both open a new 1D histogram window on the
 * session's default DesignSpace, for the older frontend's plot menu.
 */
package nddv.histogram.h1d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.attractors.histogram.HistogramFrameWithAttractors;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

/**
 * Menu item and toolbar button that open a 1D histogram plot in its own window
 */
public class MenuHistogram extends ATSVMenuControls {

	public MenuHistogram() {

		menuItem = new JMenuItem("1D Histogram Plots");
		menuItem.setMnemonic(KeyEvent.VK_H);
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayHistogramPlot();
			}
		});

		button = new JButton(new ImageIcon(getClass().getResource(
				"/images/BarGraph.gif")));
		button.setToolTipText("Add Histogram Plot");
		button.setEnabled(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayHistogramPlot();
			}
		});
	}

	/**
	 * Each click opens a separate frame on the current default DesignSpace.
	 */
	private void displayHistogramPlot() {
		HistogramFrameWithAttractors frame = new HistogramFrameWithAttractors(
				SessionObjects.getDefaultDS());
		frame.setVisible(true);
	}

}
