/*
 * Panel on which the user picks one curve-fit method from seven mutually exclusive radio buttons,
 * plus a polynomial order from a spinner. The constructor groups the buttons and then lays them
 * out under a grey title bar. Each method maps to an integer code. getAnnotationFitIndex turns the
 * current selection into that code and setSelectedChoice does the reverse, so the two must be kept
 * in step when a method is added or renumbered.
 */
package nddv.scatter.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

import nddv.data.annotations.AnnotationGroup;
import nddv.gui.GUIControlSetSize;

public class FitChoicePanel extends JPanel {
	/**
	 * Polynomial starts selected, so the group begins with one choice already made.
	 */
	JRadioButton polynomialRegression = new JRadioButton("Polynomial Regression", true);
	JRadioButton firstRegression = new JRadioButton("Linear Regression");
	JRadioButton exponentialRegression = new JRadioButton("Exponential Regression (y = a c^X)");
	JRadioButton powerRegression = new JRadioButton("Power Regression (y = a * X^c)");
	JRadioButton logarithmicRegression = new JRadioButton("Logarithmic Regression (y = A + c Log(X)");
	JRadioButton linearSegments = new JRadioButton("Linear Segments");
	JRadioButton splineFit = new JRadioButton("Splines");
	ButtonGroup buttons = new ButtonGroup();

	/**
	 * The order starts at 2 and allows 2 through 5 in steps of 1. The spinner is public because
	 * FitChoicePanelDescriptor reads it directly.
	 */
	private SpinnerModel model = new SpinnerNumberModel(2, 2, 5, 1);
	public JSpinner spinner = new JSpinner(model);

	public FitChoicePanel() {
		initializeComponents();
		layoutComponents();
	}

	private void layoutComponents() {
		setLayout(new BorderLayout());
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BorderLayout());
		titlePanel.setBackground(java.awt.Color.gray);
		JLabel textLabel = new JLabel("Select a method of fit . . . ");
		textLabel.setBackground(Color.gray);
		textLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 14));
		textLabel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		textLabel.setOpaque(true);
		titlePanel.add(textLabel, "Center");
		add(titlePanel, "North");
		add(getContentPanel(), "Center");
	}

	private void initializeComponents() {
		buttons.add(polynomialRegression);
		buttons.add(firstRegression);
		buttons.add(exponentialRegression);
		buttons.add(powerRegression);
		buttons.add(logarithmicRegression);
		buttons.add(linearSegments);
		buttons.add(splineFit);
	}

	/**
	 * Checks the buttons in a fixed order and falls back to splineFit when none of the earlier
	 * ones is selected, so it never returns null.
	 */
	public JRadioButton getRadioButtonSelected() {
		if (polynomialRegression.isSelected())
			return polynomialRegression;
		if (firstRegression.isSelected())
			return firstRegression;
		if (exponentialRegression.isSelected())
			return exponentialRegression;
		if (powerRegression.isSelected())
			return powerRegression;
		if (logarithmicRegression.isSelected())
			return logarithmicRegression;
		if (linearSegments.isSelected())
			return linearSegments;
		return splineFit;	
	}

	/**
	 * The codes do not follow display order: polynomial 1, linear 2, linear segments 3, splines 4,
	 * exponential 5, power 6, logarithmic 7. Splines is the fallback, so 4 is returned when
	 * nothing earlier matches.
	 */
	public int getAnnotationFitIndex() {
		if (polynomialRegression.isSelected())
			return AnnotationGroup.POLYNOMIALREGRESSION;
		if (firstRegression.isSelected())
			return AnnotationGroup.FIRSTORDEREGRESSION;
		if (exponentialRegression.isSelected())
			return AnnotationGroup.EXPONENTIAL;
		if (powerRegression.isSelected())
			return AnnotationGroup.POWER;
		if (logarithmicRegression.isSelected())
			return AnnotationGroup.LOGARITHMIC;
		if (linearSegments.isSelected())
			return AnnotationGroup.LINEARSEGMENTS;
		return AnnotationGroup.SPLINES;
	}

	/**
	 * Inverse of getAnnotationFitIndex; for example, 6 selects the power button. A code outside 1
	 * to 7 changes nothing and leaves the current selection in place.
	 */
	public void setSelectedChoice(int fitMethod) {
		if (fitMethod == AnnotationGroup.POLYNOMIALREGRESSION)
			polynomialRegression.setSelected(true);
		else if (fitMethod == AnnotationGroup.FIRSTORDEREGRESSION)
			firstRegression.setSelected(true);
		else if (fitMethod == AnnotationGroup.EXPONENTIAL)
			exponentialRegression.setSelected(true);
		else if (fitMethod == AnnotationGroup.POWER)
			powerRegression.setSelected(true);
		else if (fitMethod == AnnotationGroup.LOGARITHMIC)
			logarithmicRegression.setSelected(true);
		else if (fitMethod == AnnotationGroup.LINEARSEGMENTS)
			linearSegments.setSelected(true);
		else if (fitMethod == AnnotationGroup.SPLINES)
			splineFit.setSelected(true);
	}

	/**
	 * A GridLayout with zero rows and one column gives every added item its own equal-height row.
	 * The polynomial row is a horizontal box so that the spinner and its "order" label sit beside
	 * the button.
	 */
	private JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridLayout(0, 1));
		JPanel polyPanel = new JPanel();
		polyPanel.setLayout(new BoxLayout(polyPanel, BoxLayout.X_AXIS));
		polyPanel.add(polynomialRegression);
		polyPanel.add(Box.createHorizontalStrut(10));
		polyPanel.add(spinner);
		polyPanel.add(Box.createHorizontalStrut(5));
		polyPanel.add(new JLabel("order"));
		GUIControlSetSize.setSizeofComponent(spinner, new Dimension(40, 20));
		// The strut takes a whole grid row of its own, leaving a gap above the first choice.
		contentPanel.add(Box.createVerticalStrut(10));
		contentPanel.add(polyPanel);
		contentPanel.add(firstRegression);
		contentPanel.add(exponentialRegression);
		contentPanel.add(powerRegression);
		contentPanel.add(logarithmicRegression);
		contentPanel.add(linearSegments);
		contentPanel.add(splineFit);
		return contentPanel;
	}
}
