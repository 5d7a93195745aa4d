/*
 * Lets the user choose a column from the design space and edit its color map positions in a
 * ColorMapAdjustingPanel. The first title is loaded into the panel at construction, and every
 * combo change reloads the panel. OK asks the panel to send its transformation, tells the design
 * space's listeners that brush or preference settings changed, and closes the frame.
 */
package nddv.useroperations;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.session.SessionObjects;
import nddv.gui.OKButton;

/***************************************************************************************
 * A frame in which the user picks a column and adjusts its color map positions
 **************************************************************************************/
public class ColorMapAdjustingFrame extends JFrame {
	private Column col;
	private ColorMapAdjustingPanel adjustPanel;
	
	public ColorMapAdjustingFrame(final DesignSpace ds){
		adjustPanel = new ColorMapAdjustingPanel();
		final JComboBox combo = new JComboBox<String>(ds.getTitles());
		// Loads the first column before the combo listener exists, so the panel shows its defaults
		// without waiting for a combo event. An empty title list makes the index fail.
		setCustomcolumnFrame(ds, ds.getTitles()[0]);
		combo.setPreferredSize(new Dimension(150,25));
		combo.setMaximumSize(new Dimension(150,25));
		combo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setCustomcolumnFrame(ds, (String) combo.getSelectedItem());
			}
		});
		// add Okbtn to frame
		OKButton okPanel = new OKButton();
		okPanel.getOkButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adjustPanel.sendTransformationTocolumn();
				// Listeners are notified only after the panel has been asked to send its values.
				ds.notifyListenersBrushPreferenceChange();
				dispose();
			}
		});
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(combo);
		panel.add(adjustPanel);
		panel.add(okPanel);
		getContentPane().add(panel);
		setSize(250,270);
		setVisible(true);
		setTitle("Color Transformation");
		setLocationRelativeTo(SessionObjects.getATSVFrontend());
	}
	
	/**
	 * Load the column with the given title into the adjusting panel.
	 * @param ds       active DesignSpace in atsv
	 * @param title    title of the column
	 */
	private void setCustomcolumnFrame(DesignSpace ds, String title){
		try {
			// If the lookup throws, the error is printed and the panel keeps the column it already
			// had.
			adjustPanel.setColumn(ds.getColumn(title));
		} catch (Exception f) {
			f.printStackTrace();
		}
	}
}
