/*
 * Builds the Memory Monitor menu item, disabled at first; every click starts a new thread running
 * a fresh MemoryMonitor, so repeated clicks start several threads.
 */
package nddv.data.menu;

import edu.raltetro.arl.util.MemoryMonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

public class MenuMemoryMonitor extends ATSVMenuControls {

	public MenuMemoryMonitor() {
		menuItem = new JMenuItem("Memory Monitor");
		menuItem.setMnemonic(KeyEvent.VK_M);
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Thread t = new Thread(new MemoryMonitor());
				t.start();
			}
		});
	}

}
