/*
 * Gives the main window a menu item and an image toolbar button, both labelled as linking to the
 * exploration engine, and both run the same handler. That handler creates a
 * MenuConfigurationHelper and calls its closingOperations.
 */
package nddv.attractors.engine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.attractors.guihelpers.MenuConfigurationHelper;
import nddv.data.menu.ATSVMenuControls;

public class MenuConfiguration extends ATSVMenuControls{
	
	public MenuConfiguration() {
		super() ;
		// The menuItem and button fields come from ATSVMenuControls, which this constructor fills
		// in.
		menuItem = new JMenuItem("Link to Exploration Engine");
		menuItem.setMnemonic(KeyEvent.VK_C);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				openConfiguration() ;
			}	
		});
		// The icon is loaded from the classpath resource /images/Engine.gif, so it must be
		// packaged with the classes.
		button = new JButton(new ImageIcon(getClass().getResource("/images/Engine.gif")));
		button.setToolTipText("Link to Exploration Engine");
		button.setEnabled(true);
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				openConfiguration() ;
			}	
		});
	}
	
	private void openConfiguration() {
		// A new helper is created on every click, so no state is kept between clicks.
		MenuConfigurationHelper helper = new MenuConfigurationHelper() ;
		
			helper.closingOperations();
	}	
}
