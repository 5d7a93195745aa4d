/*
 * Keeps the on or off state in the selected field, flips it on each click, swaps the icon to match
 * and passes the new state to GCStereoCapabile.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import nddv.glyphplots.glyphmodel.GCStereoCapabile;

/**
 * Toolbar button that toggles stereo capability for newly created 3D glyph
 * plots.
 */
public class MenuStereoCapability extends ATSVMenuControls {

	/**
	 * Starts false to match the nostereo icon set in the constructor; this flag and the icon must
	 * always change together.
	 */
	private boolean selected = false;

	private final ImageIcon selectedImage = new ImageIcon(getClass().getResource("/images/stereo.gif"));
	private final ImageIcon unselectedImage = new ImageIcon(getClass().getResource("/images/nostereo.gif"));

	public MenuStereoCapability() {
		button = new JButton(unselectedImage);
		button.setToolTipText("Toggle stereo capability in new 3D plots");
		button.setEnabled(true);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selected = !selected;
				if (selected) {
					button.setIcon(selectedImage);
				} else {
					button.setIcon(unselectedImage);
				}
				// Gets the value after it is flipped, so the first click passes true.
				GCStereoCapabile.activateStereoSettings(selected);
			}
		});
	}
}
