/*
 * Supplies a menu item, created disabled with mnemonic O, whose action opens a new overlay scatter
 * plot window on the session's default design space each time it is chosen.
 */
package nddv.overlayscatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuOverlayScatterPlot extends ATSVMenuControls {

	public MenuOverlayScatterPlot() {
		menuItem = new JMenuItem("Overlay Scatter Plot");
		menuItem.setMnemonic(KeyEvent.VK_O);

		menuItem.setEnabled(false);

		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new OverlayScatterPlotFrameToolbar(SessionObjects.getDefaultDS());
			}
		});
	}
}
