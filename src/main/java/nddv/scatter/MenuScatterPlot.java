/*
 * Provides a menu item with mnemonic 2 and a toolbar button that both open the same 2D scatter
 * plot window on the session's default design space.
 */
package nddv.scatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuScatterPlot extends ATSVMenuControls {

	public MenuScatterPlot() {

		/* menu item */
		this.menuItem = new JMenuItem("2D ScatterPlot");
		menuItem.setMnemonic(KeyEvent.VK_2);
		// The item starts disabled, as does the toolbar button below.
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				displayScatterPlot();

			}
		});

		/* toolbar button item */
		this.button = new JButton(new ImageIcon(this.getClass().getResource("/images/Scatter.gif")));
		button.setToolTipText("Add 2D ScatterPlot");
		button.setEnabled(false);
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				displayScatterPlot();

			}
		});

	}

	private void displayScatterPlot() {
		// Each click builds a new frame, so repeated clicks open independent plot windows.
		ScatterPlotFrameToolbar frame = new ScatterPlotFrameToolbar(SessionObjects.getDefaultDS());
		frame.setVisible(true);
	}

}
