/*
 * Lets the user edit a Curve's label, color, order and shading, with every field starting from the
 * curve's current values. The color button's own background holds the pending color. Nothing is
 * written to the curve until OK calls save and disposes the dialog, so closing it any other way
 * discards the edits.
 */
package nddv.scatter;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import nddv.regression.Curve;

/**
 * A dialog for defining a curves's attributes.
 */
public class CurveDialog extends JDialog {
	private Curve curve;

	private JTextField label;
	private JButton colorButton;
	private JSpinner order;
	private JButton ok;
	private JComboBox shadingChoice;

	public CurveDialog(final Curve curve) {
		setTitle("Curve Properties");
		this.curve = curve;
		initializeComponents();
		layoutComponents();
	}

	/**
	 * The spinner value is always an Integer because its model was built with int bounds.
	 */
	public void save() {
		curve.setLabel(label.getText());
		curve.setColor(colorButton.getBackground());
		curve.setOrder(((Integer) order.getModel().getValue()).intValue());
		// The combo index maps directly to the shading code: None is 0, Above is 1 and Below is 2.
		if (shadingChoice.getSelectedIndex() == 0)
			curve.setShading(Curve.NO_SHADING);
		else if (shadingChoice.getSelectedIndex() == 1)
			curve.setShading(Curve.ABOVE_SHADING);
		else
			curve.setShading(Curve.BELOW_SHADING);
	}

	private void initializeComponents() {
		label = new JTextField();
		label.setText(curve.getLabel());
		colorButton = new JButton(" ");
		colorButton.setBackground(curve.getColor());
		colorButton.setForeground(curve.getColor());
		colorButton.setFocusPainted(false);
		colorButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// A null result means the chooser was cancelled, so the previous color stays.
				Color colorChoice = JColorChooser.showDialog(colorButton, "Choose a Color", colorButton.getBackground());
				if (colorChoice != null) {
					colorButton.setBackground(colorChoice);
					colorButton.setForeground(colorChoice);
				}
			}
		});
		order = new JSpinner();
		// Order is limited to 0 through 5 in steps of 1; a curve whose order lies outside that
		// range makes this constructor throw.
		SpinnerNumberModel model = new SpinnerNumberModel(curve.getOrder(), 0, 5, 1);
		order.setModel(model);
		// Inside the anonymous listener, this refers to the listener, so the dialog is captured
		// here.
		final CurveDialog parent = this;
		ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				parent.save();
				parent.dispose();
			}
		});
		shadingChoice = new JComboBox();
		shadingChoice.addItem("None");
		shadingChoice.addItem("Above");
		shadingChoice.addItem("Below");
		// The curve's shading must be 0, 1 or 2, otherwise selecting the index throws.
		shadingChoice.setSelectedIndex(curve.getShading());
	}

	/**
	 * Lays out a two-column grid with labels in column 1 at weight 0.4 and editors in column 2 at
	 * weight 0.6, one row per field, and OK centred across both columns at the bottom.
	 */
	private void layoutComponents() {

		getContentPane().setLayout(new GridBagLayout());
		Container contentPane = getContentPane();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 0.4;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		contentPane.add(new JLabel("Label (optional)"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		label.setColumns(20);
		contentPane.add(label, constraints);
		constraints.gridx = 1;
		constraints.gridy++;
		constraints.weightx = 0.4;
		contentPane.add(new JLabel("Color"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		colorButton.setSize(label.getSize());
		contentPane.add(colorButton, constraints);
		constraints.gridx = 1;
		constraints.gridy++;
		constraints.weightx = 0.4;
		contentPane.add(new JLabel("Order"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		// Constraints carry over between rows, so from here on the editors keep their preferred
		// width and sit against the left edge.
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		contentPane.add(order, constraints);
		constraints.gridx = 1;
		constraints.gridy++;
		constraints.weightx = 0.4;
		contentPane.add(new JLabel("Shading"), constraints);
		constraints.gridx = 2;
		constraints.weightx = 0.6;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		contentPane.add(shadingChoice, constraints);
		constraints.gridy++;
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.CENTER;
		contentPane.add(ok, constraints);
	}

}
