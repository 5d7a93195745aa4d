/*
 * Builds a small vertical options panel with three labelled rows that edit how annotations in a
 * ScatterMatrixScrollablePanel are drawn: label size, line thickness and line colour. Each control
 * starts from the matrix panel's current getter value. On change it writes back through the
 * matching setter and then calls refreshAppearanceChange. One focus listener, one change listener
 * and one action listener are shared between the controls, and each tells the controls apart by
 * comparing the event source. The panel keeps no setting values of its own; the matrix panel is
 * the only store.
 */
package nddv.scatter.matrix.matrixhelpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.gui.ColorButton;
import nddv.gui.GUIControlSetSize;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class AnnotationOptionsPanel extends JPanel {

	/**
	 * Read at construction and written by every listener. It must be non-null, because the
	 * constructor dereferences it straight away.
	 */
	private ScatterMatrixScrollablePanel matrixPanel;

	public AnnotationOptionsPanel(final ScatterMatrixScrollablePanel matrixPanelIn) {
		this.matrixPanel = matrixPanelIn;

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBorder(BorderFactory.createEtchedBorder());

		// Create necessary components - spinners
		final JSpinner annotationLabelSize = new JSpinner(new SpinnerNumberModel(
				this.matrixPanel.getAnnotationLabelSize(), 8, 20, 1));
		// The editor's text field is fetched so the focus check can read the raw typed text. The
		// cast assumes the spinner keeps its default editor.
		final JFormattedTextField annotationLabelSizeEditor = ((JSpinner.DefaultEditor) annotationLabelSize
				.getEditor()).getTextField();
		// SpinnerNumberModel throws IllegalArgumentException when its initial value is outside its
		// bounds, so the matrix panel's current thickness must lie in 1..5 and its label size in
		// 8..20, or construction fails.
		final JSpinner annotationLineThickness = new JSpinner(new SpinnerNumberModel(
				this.matrixPanel.getAnnotationLineThickness(), 1, 5, 1));
		final JFormattedTextField annotationLineThicknessEditor = ((JSpinner.DefaultEditor) annotationLineThickness
				.getEditor()).getTextField();

		// Background and foreground both take the current line colour, and the action listener
		// keeps them equal whenever a new colour is chosen.
		final ColorButton annotationLineColorButton = new ColorButton(" ");
		final Color annotLineColor = this.matrixPanel.getAnnotationLineColor();
		annotationLineColorButton.setBackground(annotLineColor);
		annotationLineColorButton.setForeground(annotLineColor);
		annotationLineColorButton.setFocusPainted(false);

		GUIControlSetSize.setSizeofComponent(annotationLabelSize, new Dimension(50, 25));
		GUIControlSetSize.setSizeofComponent(annotationLineThickness, new Dimension(50, 25));
		GUIControlSetSize.setSizeofComponent(annotationLineColorButton, new Dimension(25, 25));

		// Add the components
		this.add(this.getPropertiesRow("Annotation Size", annotationLabelSize));
		this.add(this.getPropertiesRow("Annotation Line Thickness", annotationLineThickness));
		this.add(this.getPropertiesRow("Annotation Line Color", annotationLineColorButton));

		// Focus Listeners
		final FocusListener focListener = new FocusListener() {

			@Override
			public void focusGained(final FocusEvent e) {
			}

			@Override
			public void focusLost(final FocusEvent e) {
				// This only warns. Typing 25 parses, fails the 8..20 test and shows the dialog,
				// while typing abc throws NumberFormatException and shows the same message.
				// Nothing is written to the matrix panel here; values reach it only through the
				// change listener.
				if (e.getSource() == annotationLabelSizeEditor) {
					try {
						final int labelSize = Integer.parseInt(annotationLabelSizeEditor.getText());
						if (labelSize < 8 || labelSize > 20) {
							JOptionPane.showMessageDialog(annotationLabelSizeEditor,
									"Annotation label size must be between 8 and 20");
						}
					} catch (final Exception f) {
						JOptionPane.showMessageDialog(annotationLabelSizeEditor,
								"Annotation label size must be between 8 and 20");
					}
				} else if (e.getSource() == annotationLineThicknessEditor) {
					try {
						final int lineSize = Integer.parseInt(annotationLineThicknessEditor.getText());
						if (lineSize < 1 || lineSize > 5) {
							JOptionPane.showMessageDialog(annotationLineThicknessEditor,
									"Annotation line thickness must be between 1 and 5");
						}
					} catch (final Exception f) {
						JOptionPane.showMessageDialog(annotationLineThicknessEditor,
								"Annotation line thickness must be between 1 and 5");
					}
				}
			}

		};

		// Add color listener
		final ActionListener colorListener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				if (e.getSource() == annotationLineColorButton) {
					final Color color = JColorChooser.showDialog(annotationLineColorButton, "Choose a Color",
							annotationLineColorButton.getBackground());
					// showDialog returns null when the user cancels, and then the old colour is
					// kept. The refreshAppearanceChange call below still runs in both cases.
					if (color != null) {
						annotationLineColorButton.setBackground(color);
						annotationLineColorButton.setForeground(color);
						AnnotationOptionsPanel.this.matrixPanel.setAnnotationLineColor(color);
					}
					AnnotationOptionsPanel.this.matrixPanel.refreshAppearanceChange();
				}
			}
		};

		// Add spinner listener
		final ChangeListener chListener = new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent e) {
				if (e.getSource() == annotationLabelSize) {
					// The model holds an Integer, so the round trip through toString and valueOf
					// gives back the same number: for example 12 becomes "12" and then 12 again.
					// An event from any other source skips both branches and only triggers the
					// refresh.
					final int labelSize = Integer.valueOf(annotationLabelSize.getValue().toString());
					AnnotationOptionsPanel.this.matrixPanel.setAnnotationLabelSize(labelSize);
				} else if (e.getSource() == annotationLineThickness) {
					final int lineThickness = Integer.valueOf(annotationLineThickness.getValue().toString());
					AnnotationOptionsPanel.this.matrixPanel.setAnnotationLineThickness(lineThickness);
				}
				AnnotationOptionsPanel.this.matrixPanel.refreshAppearanceChange();
			}

		};

		// Focus listeners go on the editors' text fields and change listeners on the spinners
		// themselves. The identity checks in the two listeners depend on exactly this pairing.
		annotationLabelSizeEditor.addFocusListener(focListener);
		annotationLineThicknessEditor.addFocusListener(focListener);
		annotationLabelSize.addChangeListener(chListener);
		annotationLineThickness.addChangeListener(chListener);
		annotationLineColorButton.addActionListener(colorListener);

	}

	/**
	 * Builds one row: the label on the left, horizontal glue that takes up the spare width, and
	 * the control pushed to the right edge. Each row gets its own etched border inside the panel's
	 * outer etched border.
	 */
	private JPanel getPropertiesRow(final String label, final JComponent component) {
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEtchedBorder());
		final JLabel labelDisplay = new JLabel(label);
		panel.add(labelDisplay);
		panel.add(Box.createHorizontalGlue());
		panel.add(component);
		return panel;
	}

}
