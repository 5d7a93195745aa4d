/*
 * Panel asking whether to create one contour curve or several, using two mutually exclusive radio
 * buttons under a grey title bar. The constructor groups the buttons before laying them out.
 * PreviousContourSetupPanelDescriptor reads singleCurve directly to choose the next wizard step,
 * so it depends on this field's name and package-private access.
 */
package nddv.scatter.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * Basic panel for selecting between creating a single line or multiple lines 
 */

public class PreviousContourSetupPanel extends JPanel {
	
	/** The radio button for creating a single adherence line */
	JRadioButton singleCurve = new JRadioButton("Single Curve", true);
	
	/** The radio button for created multiple adherence lines */
	JRadioButton multipleCurves = new JRadioButton("Multiple Curves");
	
	/** The group used to force the radio button to be mutually exclusive from one another */
	ButtonGroup group = new ButtonGroup();
	
	/** The spinner for a number of curves */
	JSpinner spinner = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));
	
	/**
	 * Instantiates a new previous contour setup panel.
	 */
	public PreviousContourSetupPanel() {
		initializeComponenents();
		layoutComponents();
	}

	/**
	 * Initialize componenents.
	 */
	private void initializeComponenents() {
		group.add(singleCurve);
		group.add(multipleCurves);
	}

	/**
	 * Layout components.
	 */
	private void layoutComponents() {
		setLayout(new BorderLayout());
		JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.setBackground(java.awt.Color.gray);
		JLabel textLabel = new JLabel();
		textLabel.setBackground(java.awt.Color.gray);
		textLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 14));
		textLabel.setText("How Many Contour Curves . . . ");
		textLabel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		textLabel.setOpaque(true);
		titlePanel.add(textLabel, "Center");
		add(titlePanel, "North");
		// Placing the content in West keeps the buttons at their preferred width against the left
		// edge instead of stretching them across the panel.
		add(getContentPanel(), "West");
	}

	/**
	 * Gets the content panel.
	 * 
	 * @return the content panel
	 */
	private JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// Both buttons share column 1, fill horizontally and anchor west, so they line up in a
		// left-aligned column. gridy is increased to put the second button below the first.
		c.gridx = 1;
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 0.4;
		contentPanel.add(singleCurve, c);
		c.gridx = 1;
		c.gridy++; 
		c.weightx = 0.4;
		contentPanel.add(multipleCurves, c);
		
		return contentPanel;
	}

}
