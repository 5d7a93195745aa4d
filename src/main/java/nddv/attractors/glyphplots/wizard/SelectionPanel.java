/*
 * Panel of three grouped radio buttons for add, modify and delete, with add selected at start.
 * getSelectedOption turns the checked button into one of three int codes.
 */
package nddv.attractors.glyphplots.wizard;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Wizard widget for choosing whether to add, modify or delete an attractor.
 */
public class SelectionPanel extends JPanel {
	private final JRadioButton addButton = new JRadioButton("Add Point Attractor", true);
	private final JRadioButton modifyButton = new JRadioButton("Modify Existing Attractor", false);
	private final JRadioButton deleteButton = new JRadioButton("Delete Existing Attractor", false);
	
	/**
	 * These are instance fields, not static, so callers compare against them through a panel
	 * reference.
	 */
	public final int ADDATTRACTOR = 0, MODIFYATTRACTOR = 1, DELETEATTRACTOR = 2;
	
	public SelectionPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		ButtonGroup group = new ButtonGroup();
		group.add(addButton);
		group.add(modifyButton);
		group.add(deleteButton);
		
		addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		modifyButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		deleteButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		add(addButton);
		add(modifyButton);
		add(deleteButton);
	}
	
	public int getSelectedOption(){
		if(addButton.isSelected()){
			return ADDATTRACTOR;
		}
		else if(modifyButton.isSelected()){
			return MODIFYATTRACTOR;
		}
		else{
			return DELETEATTRACTOR;
		}
	}
}
