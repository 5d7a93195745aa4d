/*
 * Supplies a "2D Scatter Matrix" menu item and a matching toolbar button. Both run the same
 * handler, which opens a new attractor-aware scatter matrix frame on the session's default design
 * space. Both controls start disabled, and nothing in this class enables them.
 */
package nddv.attractors.scattermatrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuScatterMatrixWithAttractors extends ATSVMenuControls {

	public MenuScatterMatrixWithAttractors() {
		super();
		this.menuItem = new JMenuItem("2D Scatter Matrix");
		this.menuItem.setMnemonic(KeyEvent.VK_M);
		// Starts disabled; enabling is left to whoever owns these controls.
		this.menuItem.setEnabled(false);
		this.menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				displayScatterMatrix();
			}
		});
		// ---------------create the scatter matrix toolbar action button
		// -------------------//
		this.button = new JButton(new ImageIcon(getClass().getResource("/images/scattermatrix.gif")));
		this.button.setToolTipText("Add Scatter Matrix");
		// Disabled like the menu item, so the two entry points stay in step until enabled
		// elsewhere.
		this.button.setEnabled(false);
		this.button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				displayScatterMatrix();
			}
		});

	}

	/**
	 * Creates and shows the scatter matrix frame for the default design space.
	 */
	private void displayScatterMatrix() {
		// Every activation creates a separate frame; frames opened earlier stay open.
		ScatterMatrixFrameWithAttractors frame = new ScatterMatrixFrameWithAttractors(SessionObjects.getDefaultDS());
		frame.setVisible(true);
	}
}
