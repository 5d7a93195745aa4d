/*
 * Shows a modal Options dialog where the user picks which Pareto levels, 1 to 10, the design space
 * keeps. Each change is written into the DesignSpace and announced to its listeners. The
 * constructor builds the panel and then shows it modally, so the call returns only after Close
 * disposes the dialog. Helper methods also build a panel that sets every column's weight at once
 * and a label that shows the preference shading equation as text, in linear or squared-term form.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

public class BrushPreferenceOptionsDialog extends JDialog {
	private DesignSpace ds = null;
	/**
	 * Shared equation label; getEquationLabel sizes it and fills in its text.
	 */
	private JLabel label = new JLabel("No Preference Specified");

	public BrushPreferenceOptionsDialog(DesignSpace desSpace) {
		this(null, desSpace);
	}

	public BrushPreferenceOptionsDialog(JFrame parent, DesignSpace desSpace) {
		super();
		this.setTitle("Options");
		this.ds = desSpace;

		JComponent[] components = {
				getParetoLevelsPanel(),
				(JComponent) Box.createRigidArea(new Dimension(0, 10)),
				getClosePanel() };
		VerticalCenterLayoutPanel panel = new VerticalCenterLayoutPanel(
				components);
		this.getContentPane().add(panel);
		this.setModal(true);
		this.pack();
		this.setLocationRelativeTo(parent);
		// setVisible on a modal dialog blocks until the dialog closes, so all setup must come
		// before this call.
		this.setVisible(true);
	}

	private JPanel getSetWeightingsPanel() {
		JLabel label = new JLabel("Value must be Between -100 and 100");
		NumberFormat amountFormat = NumberFormat.getInstance();
		final JFormattedTextField valueField = new JFormattedTextField(
				amountFormat);
		valueField.setText("" + 0);
		valueField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				int value = ((Number) valueField.getValue()).intValue();
				// Values outside -100 to 100 become 0 and the field is reset to show 0, so typing
				// 150 sets every column's weight to 0.
				if (value < -100 || value > 100) {
					value = 0;
					valueField.setValue(new Integer(0));
				}
				for (int i = 0; i < ds.getDimension(); i++) {
					ds.getColumn(i).setWeight(value);
				}
				// Both notifications come after the loop, so listeners see every column already
				// reweighted.
				ds.notifyListenersBrushPreferenceChange();
				ds.notifyListenersUpdateBrushPreferenceControls();
			}
		});
		JComponent[] components = {
				label,
				(JComponent) Box.createRigidArea(new Dimension(20, 0)),
				valueField };

		HorizontalCenterLayoutPanel panel = new HorizontalCenterLayoutPanel(
				components);
		panel.setBorder(BorderFactory.createTitledBorder("Set All Weightings"));
		return panel;
	}

	private JScrollPane getParetoLevelsPanel() {
		JPanel levelPanel = new JPanel();
		levelPanel.setLayout(new BoxLayout(levelPanel, BoxLayout.X_AXIS));
		for (int i = 1; i <= 10; i++) {
			final JCheckBox checkBox = new JCheckBox(i + "");
			if (ds.isParetoLevelSelected(i)) {
				checkBox.setSelected(true);
			}
			checkBox.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent e) {
					// The level number is read back from the checkbox label; a ChangeListener runs
					// on every button model change, such as rollover and press, so these calls can
					// repeat with the same values.
					ds.setParetoLevels(Integer.parseInt(checkBox.getText()),
							checkBox.isSelected());
					ds.setParetoLevelChecked(true);
					ds.notifyListenersBrushPreferenceChange();
				}
			});
			levelPanel.add(checkBox);
			levelPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		}
		JScrollPane panel = new JScrollPane(levelPanel);
		GUIControlSetSize.setSizeofComponent(panel, new Dimension(400, 70));
		panel.setBorder(BorderFactory.createTitledBorder("Select Pareto Levels"));
		return panel;
	}

	private JScrollPane getEquationLabel() {
		GUIControlSetSize.setSizeofComponent(this.label, new Dimension(400, 50));
		this.label.setBorder(BorderFactory
				.createTitledBorder("Preference Shading Equation"));
		this.label.setText(this.getEquation());
		JScrollPane pane = new JScrollPane(this.label);
		pane.revalidate();
		return pane;

	}

	private JPanel getClosePanel() {
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				BrushPreferenceOptionsDialog.this.dispose();
			}
		});
		JComponent[] component = { close };
		return new HorizontalCenterLayoutPanel(component);
	}

	private String getEquation() {
		// Analysis modes 1 and 2 get the linear form; every other mode gets the squared-term form.
		if (ds.getPreferenceAnalysis() == 1 || ds.getPreferenceAnalysis() == 2) {
			return this.getLinearEquation();
		}
		return this.getQuadEquation();
	}

	private String getLinearEquation() {
		String weightingEquation = "    f = ";
		// Shows at most four decimals and drops trailing zeros, so 1.0 prints as 1.
		NumberFormat formatter = new DecimalFormat("0.####");
		for (int i = 0; i < ds.getDimension(); i++) {
			// Columns with zero weight are skipped, and " + " goes in only after a first term
			// exists; weights 0.5, 0 and -0.25 on A, B and C give "    f = 0.5* A + -0.25* C".
			if (ds.getRelativeWeightings()[i] != 0) {
				if (!weightingEquation.equals("    f = ")) {
					weightingEquation += " + ";
				}
				weightingEquation += formatter
						.format(ds.getRelativeWeightings()[i])
						+ "* " + ds.getTitles()[i];
			}
		}
		return weightingEquation;
	}

	private String getQuadEquation() {
		String weightingEquation = "    f = ";
		NumberFormat formatter = new DecimalFormat("0.####");
		for (int i = 0; i < ds.getDimension(); i++) {
			if (ds.getRelativeWeightings()[i] != 0) {
				boolean min = true;
				// A negative weight marks the column as minimised, which later takes the lower
				// bound as the centre; a positive weight takes the upper bound.
				if (ds.getRelativeWeightings()[i] > 0) {
					min = false;
				}
				if (!weightingEquation.equals("    f = -")) {
					weightingEquation += " - ";
				}
				float ellipseCenter = getEllipsoidCenter(min, i);
				// Each term is the squared weight times the squared distance of the normalised
				// column from its centre; a weight of -2 gives the coefficient 4.
				weightingEquation += formatter.format(Math.pow(
						ds.getRelativeWeightings()[i], 2))
						+ "*( norm " + ds.getTitles()[i] + " - "
						+ ellipseCenter + ")^2";
			}
		}
		return weightingEquation;
	}

	private float getEllipsoidCenter(boolean min, int column) {
		float value = 0;
		float elCenter = 0;
		// Only analysis mode 2 gives a nonzero centre: the bound is normalised against the
		// column's range, so a lower bound of 25 on a 0 to 100 column gives 0.25. Every other mode
		// returns 0.
		if (min && ds.getPreferenceAnalysis() == 2) {
			value = ds.getColumn(column).getLowerBound();
			elCenter = (value - ds.getColumn(column).getMinimum())
					/ (ds.getColumn(column).getMaximum() - ds.getColumn(column)
							.getMinimum());
		} else if (!min && ds.getPreferenceAnalysis() == 2) {
			value = ds.getColumn(column).getUpperBound();
			elCenter = (value - ds.getColumn(column).getMinimum())
					/ (ds.getColumn(column).getMaximum() - ds.getColumn(column)
							.getMinimum());
		}
		return elCenter;
	}

	public void deleteAllObjects() {
		this.ds = null;
		this.label = null;
	}
}
