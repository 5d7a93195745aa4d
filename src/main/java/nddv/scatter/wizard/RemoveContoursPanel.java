/*
 * Panel listing one checkbox per existing contour title in the design space, in the key order of
 * its contours map, with a "No contours" label when there are none. Each checkbox's listener adds
 * its title to vars or removes it, so vars follows the ticked boxes and callers read it through
 * getVars.
 */
package nddv.scatter.wizard;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;

/**
 * The Class RemoveContoursPanel represents the panel for selecting which constraint lines to
 * remove
 */

public class RemoveContoursPanel extends JPanel {
	
	/** The associated data space of the visualization */
	private DesignSpace ds;
	
	/** The list of variables to remove */
	private List<String> vars;

	/**
	 * Instantiates a new removes the contours panel.
	 * 
	 * @param ds the ds
	 */
	public RemoveContoursPanel(DesignSpace ds) {
		this.ds = ds;
		vars = new ArrayList<String>();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createVerticalStrut(20));
		add(new JLabel("Select contours to remove ..."));
		add(Box.createVerticalStrut(20));
		// Titles are read once at construction, so contours added later appear only in a newly
		// built panel.
		for (final String title : ds.getContours().keySet()) {
			final JCheckBox box = new JCheckBox(title, false);
			box.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent e) {
					// The box's current selected state, not the event, decides whether the title
					// is added or dropped.
					if (box.isSelected()) {
						if (!vars.contains(title)) {
							vars.add(title);
						}
					} else {
						vars.remove(title);
					}

				}

			});
			add(box);
		}
		if (ds.getContours().keySet().size() == 0) {
			add(new JLabel("No contours"));
		}
	}

	/**
	 * Gets the list of variables selected for removal
	 * 
	 * @return the vars
	 */
	public List<String> getVars() {
		return vars;
	}

	/**
	 * Sets the vars.
	 * 
	 * @param vars the new vars
	 */
	public void setVars(List<String> vars) {
		// The checkbox listeners read this field each time, so after this call they update the new
		// list. The boxes' ticks are not changed to match it.
		this.vars = vars;
	}
}
