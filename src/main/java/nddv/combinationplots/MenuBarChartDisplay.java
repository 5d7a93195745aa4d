/*
 * Adds a Bar Chart Display menu item, disabled at first, that opens a new bar-chart frame on the
 * session's default design space each time it is chosen.
 */
package nddv.combinationplots;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuBarChartDisplay extends ATSVMenuControls{

	public MenuBarChartDisplay()
	{
		menuItem = new JMenuItem("Bar Chart Display");
		menuItem.setMnemonic(KeyEvent.VK_B);
		menuItem.setEnabled(false);

		menuItem.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				displayPlot();
			}
		});
	}

	private void displayPlot(){
		// Each click builds a separate frame, and each frame registers as its own listener.
		BarChartDisplay bcd = new BarChartDisplay(SessionObjects.getDefaultDS());
		bcd.setVisible(true);
	}
}
