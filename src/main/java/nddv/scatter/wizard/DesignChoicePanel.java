/*
 * Shows six mutually exclusive radio buttons. The first three choose which designs a curve is
 * fitted to; the others add contours, remove contours, or use the previous curve capabilities. The
 * three point-based options are enabled only when the design space has designs of that kind, and
 * getRadioButtonSelected reports the one chosen button for the descriptor to route on.
 */
package nddv.scatter.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import nddv.data.DesignSpace;

@SuppressWarnings("serial")
public class DesignChoicePanel extends JPanel {

	JRadioButton visiblePoints = new JRadioButton("Fit Curve Using Visible Points", true);
	JRadioButton groupPoints = new JRadioButton("Fit Curve Using Group Selected Points");
	JRadioButton paretoPoints = new JRadioButton("Fit Curve Using Pareto Points");
	JRadioButton contourAdd = new JRadioButton("Add Contours");
	JRadioButton contourRemove = new JRadioButton("Remove Contours");
	JRadioButton previousOptions = new JRadioButton("Previous Curve Capabilities");

	/**
	 * Putting all six buttons in one group keeps exactly one selected, starting with
	 * visiblePoints.
	 */
	ButtonGroup buttons = new ButtonGroup();

	private DesignSpace ds ;
	
	public DesignChoicePanel(DesignSpace ds) {
		// ds must be set before layoutComponents, because building the content panel queries it
		// for brushed, group-selected and Pareto designs.
		this.ds = ds;
		initializeComponents();
		layoutComponents();
	}

	
	private void layoutComponents() {

		setLayout(new BorderLayout());
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BorderLayout());
		titlePanel.setBackground(Color.gray);

		JLabel textLabel = new JLabel("Choose ... ");
		textLabel.setBackground(Color.gray);
		textLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 14));
		textLabel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		textLabel.setOpaque(true);

		titlePanel.add(textLabel, BorderLayout.CENTER);
		
		add(titlePanel, BorderLayout.NORTH);
		add(getContentPanel(), BorderLayout.CENTER);
	}

	private void initializeComponents() {
		buttons.add(visiblePoints);
		buttons.add(groupPoints);
		buttons.add(paretoPoints);
		buttons.add(contourAdd);
		buttons.add(contourRemove);
		buttons.add(previousOptions);
	}
	
	/**
	 * Checks the buttons in order and returns previousOptions when none of the first five is
	 * selected.
	 */
	public JRadioButton getRadioButtonSelected(){		
		if(visiblePoints.isSelected())
			return visiblePoints;
		else if(groupPoints.isSelected())
			return groupPoints;
		else if(paretoPoints.isSelected())
			return paretoPoints;
		else if(contourAdd.isSelected())
			return contourAdd;
		else if(contourRemove.isSelected())
			return contourRemove;
		else 
			return previousOptions;
	}

	private JComponent getContentPanel() {

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridLayout(0, 1));
		contentPanel.add(visiblePoints);
		contentPanel.add(groupPoints);
		contentPanel.add(paretoPoints);
		// A 50-pixel strut separates the curve-fitting options from the contour options in the
		// single-column grid.
		contentPanel.add(Box.createVerticalStrut(50));
		contentPanel.add(contourAdd);
		contentPanel.add(contourRemove);
		contentPanel.add(previousOptions);
		
		// Each point option is enabled only when the matching design array is non-empty; for
		// example, an empty brush disables visiblePoints.
		visiblePoints.setEnabled(ds.getBrush().length > 0);
		groupPoints.setEnabled(ds.getGroupSelectedPoints().length > 0);
		paretoPoints.setEnabled(ds.getParetoDesigns().length > 0);
		if (!visiblePoints.isEnabled())
			(groupPoints.isEnabled() ? groupPoints : paretoPoints.isEnabled() ? paretoPoints : contourAdd).setSelected(true);
				
		return contentPanel;
	}

	/**
	 * These disable methods only grey out a button and leave its selection state unchanged.
	 */
	public void disableVisiblePoints() {
		visiblePoints.setEnabled(false);
	}
	
	public void disableGroupPoints() {
		groupPoints.setEnabled(false);
	}
	
	public void disableParetoPoints() {
		paretoPoints.setEnabled(false);
	}
	
	public void disablePreviousOptions() {
		previousOptions.setEnabled(false);
	}

	public JRadioButton getVisiblePointsRB() {
		return visiblePoints;
	}

	public JRadioButton getGroupPointsRB() {
		return groupPoints;
	}
	
	public JRadioButton getParetoPointsRB() {
		return paretoPoints;
	}

	public JRadioButton getContourAddRB() {
		return contourAdd;
	}
	
	public JRadioButton getContourRemoveRB() {
		return contourRemove;
	}

	public JRadioButton getPreviousOptionsRB() {
		return previousOptions;
	}
	
}
