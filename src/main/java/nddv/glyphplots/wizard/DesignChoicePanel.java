/*
 * Shows the first wizard page: a gray title bar above two radio buttons, add or remove contours,
 * of which the ButtonGroup lets at most one be selected.
 */
package nddv.glyphplots.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class DesignChoicePanel extends JPanel {
	JRadioButton contourAdd = new JRadioButton("Add Contours");
	JRadioButton contourRemove = new JRadioButton("Remove Contours");
	ButtonGroup buttons = new ButtonGroup();
	
	public DesignChoicePanel() {
		super();
		// The buttons join the group before layout, so the default selection made during layout
		// already applies to the group.
		initializeComponents();
		layoutComponents();
	}

	private void layoutComponents() {
		setLayout(new BorderLayout());
		
        // contains the title
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BorderLayout());
        titlePanel.setBackground(Color.gray);

        JLabel textLabel = new JLabel("Choose ... ");
        textLabel.setBackground(Color.gray);
        // Style 1 is Font.BOLD.
        textLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 14));
        textLabel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

        textLabel.setOpaque(true);
        titlePanel.add(textLabel, java.awt.BorderLayout.CENTER);

        this.add(titlePanel, java.awt.BorderLayout.NORTH);
        this.add(getContentPanel(), java.awt.BorderLayout.CENTER);
	}

	private void initializeComponents() {
		buttons.add(contourAdd);
		buttons.add(contourRemove);
	}
	
	/**
	 * DesignChoicePanelDescriptor compares the result by identity against the fields; returns null
	 * only when neither button is selected.
	 */
	public JRadioButton getRadioButtonSelected() {
		if(contourAdd.isSelected()) {
			return contourAdd;
		}
		if(contourRemove.isSelected()) {
			return contourRemove;
		}
		return null;
	}
	
	 private JComponent getContentPanel()
	 {
	        JPanel contentPanel = new JPanel();
	        contentPanel.setLayout(new GridLayout(0, 1));
	        
	        contentPanel.add(contourAdd);
	        // Add is selected by default, so a user who presses next straight away goes to the
	        // contour-adding page.
	        contourAdd.setSelected(true);
	        contentPanel.add(contourRemove);	        
	        
	        return contentPanel;
	 }

}
