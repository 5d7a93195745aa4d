/*
 * Base for menu controls that own a toolbar button, a menu item or both; subclass constructors
 * fill the fields, and setEnabled switches whichever ones exist together while skipping null ones.
 */
package nddv.data.menu;

import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * Abstract class to assimilate swing menu items and buttons into one single
 * class so they can easily be enabled and disabled.
 */
public abstract class ATSVMenuControls {

	protected JButton button = null;
	protected JMenuItem menuItem = null;

	public JMenuItem getMenuItem() {
		return menuItem;
	}

	public JButton getButton() {
		return button;
	}

	public void setEnabled(boolean enabled) {
		if (button != null) {
			button.setEnabled(enabled);
		}
		if (menuItem != null) {
			menuItem.setEnabled(enabled);
		}
	}
}
