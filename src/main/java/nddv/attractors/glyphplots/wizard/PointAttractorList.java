/*
 * Panel of radio buttons, one for each point attractor in the session, labelled by attractor id
 * and grouped so only one can be chosen. Each button's listener records its attractor in
 * selectAttractor, and getSelectedPointattractor returns that value. The list is read once in the
 * constructor, so attractors added or removed later do not appear.
 */
package nddv.attractors.glyphplots.wizard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.gui.GUIHelpers;

/**
 * Point Attractor list for modifying or deleting attractors.
 */
public class PointAttractorList extends JPanel {

	/**
	 * Stays null until a button is clicked, either by the user or by the constructor's
	 * preselection.
	 */
	private PointAttractor selectAttractor;
	
	public PointAttractorList(String title, boolean firstSelected){
		selectAttractor = null;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		final JLabel titleLabel = new JLabel(title);
		titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		titleLabel.setFont(GUIHelpers.FONTSIZE_BOLD_12);
		add(titleLabel);
		add(Box.createVerticalStrut(10));
		
		final ButtonGroup group = new ButtonGroup();
		Vector<PointAttractor> ptAttractors = SessionAttractors.getPointAttractors();
		for(int i=0; i<ptAttractors.size(); i++){
			final PointAttractor attractor = ptAttractors.get(i);
			final JRadioButton button = new JRadioButton(attractor.getId());
			button.setAlignmentX(Component.CENTER_ALIGNMENT);
			group.add(button);
			add(button);
			
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectAttractor = attractor;
				}
			});
			if(i == 0 && firstSelected){
				// doClick fires the action listener registered just above, which is why the
				// listener is attached before this call.
				button.doClick();
			}
		}
	}
	
	/**
	 * @return
	 * The selected point attractor. Null if none exists.
	 */
	public PointAttractor getSelectedPointattractor(){
		return selectAttractor;
	}
}
