/*
 * Lists every attractor held by SessionAttractors as a radio button in one group, with the current
 * selection pre-checked. Picking a button writes that attractor straight back as the selected one.
 * The OK button inherited from AbstractHelper only closes the dialog, so nothing is applied on
 * close.
 */
package engine.frontend.panels.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.SessionAttractors;

/**
 * Choose active attractor
 */
public class AttractorSelectionDialog extends AbstractHelper {

	public AttractorSelectionDialog(JComponent parent) {
		super(parent);
	}
	
	/**
	 * Creates dialog pane with radio buttons allowing user to select active attractor
	 * @return JPanel
	 */
	public JPanel getControlsPanel() {
		// This runs from the AbstractHelper constructor and reads only static session state, so it
		// does not depend on this class's fields being initialized.
		Vector<AbstractAttractor> attractors = SessionAttractors.getAttractors();
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		ButtonGroup group = new ButtonGroup();
		
		for (int i = 0; i < attractors.size(); i++) {
			final AbstractAttractor attractor = attractors.get(i);
			// Each label is the attractor's id, and the button starts checked only when it equals
			// the session's current selection.
			final JRadioButton button = new JRadioButton(attractor.getId(),
					isSelectedAttractor(attractor));
			
			button.setAlignmentX(JComponent.CENTER_ALIGNMENT);
			group.add(button);
			panel.add(button);
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (button.isSelected()) {
						SessionAttractors.setSelectedAttractor(attractor);
					}
				}
			});
		}
		return panel;
	}

	private boolean isSelectedAttractor(AbstractAttractor attractor) {
		AbstractAttractor selected = SessionAttractors.getSelectedAttractor();
		// With no current selection every button starts unchecked, and the session selection stays
		// null until the user clicks one.
		if (selected != null && attractor.equals(selected)) {
			return true;
		} else {
			return false;
		}
	}
}
