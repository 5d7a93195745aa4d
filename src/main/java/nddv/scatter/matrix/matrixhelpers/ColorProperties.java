/*
 * Builds a vertical panel of rows that change the point size, six colours and a sort-by-colour
 * flag of a ScatterMatrixScrollablePanel. Each control is seeded from the matrix panel's getter at
 * construction, and every change goes straight back through the matching setter, followed by a
 * refresh call. The six colour buttons share one action listener, which picks its branch by
 * comparing the event source with each field, so the fields must be assigned before any click can
 * arrive. The point-size spinner and the checkbox have their own change listeners. A focus
 * listener on the spinner's text field warns about out-of-range input.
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.gui.ColorButton;
import nddv.gui.GUIControlSetSize;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class ColorProperties extends JPanel {

	/**
	 * Serves both as the source of the initial values and as the target of every edit; all the
	 * listeners reach the matrix panel through this field.
	 */
	private ScatterMatrixScrollablePanel panel;

	/**
	 * Created in the constructor before addPointSizeSpinner is called. That method sizes the
	 * spinner, lays it out and attaches its listeners through this field, so the order of these
	 * two steps matters.
	 */
	private JSpinner pointSize;

	private ColorButton constantColor;
	private ColorButton excludedColor;
	private ColorButton backgroundColor;
	private ColorButton textColor;
	private ColorButton pickedColor;
	private ColorButton paretoColor;
	/**
	 * Created in the constructor before getSortByColorOptionPanel, which reads this field to lay
	 * the checkbox out and attach its listener.
	 */
	private JCheckBox sortByColor;

	public ColorProperties(final ScatterMatrixScrollablePanel matrixpanel) {
		this.panel = matrixpanel;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Each colour branch opens a colour chooser seeded with the panel's current value. A null
		// result means the dialog was cancelled, and then nothing changes. The refreshPanel call
		// at the end runs for every event, including a cancel.
		final ActionListener listener = new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				if ((ColorButton) e.getSource() == constantColor) {
					final Color constCol = JColorChooser.showDialog(constantColor, "Select Constant Color",
							panel.getVisibleColor());
					if (constCol != null) {
						constantColor.setBackground(constCol);
						panel.setVisibleColor(constCol);
					}
				} else if ((ColorButton) e.getSource() == excludedColor) {
					final Color excludedCol = JColorChooser.showDialog(excludedColor, "Select Excluded Color",
							panel.getExcludedColor());
					if (excludedCol != null) {
						excludedColor.setBackground(excludedCol);
						panel.setExcludedColor(excludedCol);
					}
				} else if ((ColorButton) e.getSource() == backgroundColor) {
					final Color backCol = JColorChooser.showDialog(backgroundColor, "Select Background Color",
							panel.getBackgroundColor());
					if (backCol != null) {
						backgroundColor.setBackground(backCol);
						panel.setBackgroundColor(backCol);
						// The background and text colours also refresh the colour legend; the
						// other colours rely only on the refreshPanel call below.
						panel.refreshColorLegend();
					}
				} else if ((ColorButton) e.getSource() == textColor) {
					final Color textCol = JColorChooser.showDialog(textColor, "Select Text Color", panel.getTextColor());
					if (textCol != null) {
						textColor.setBackground(textCol);
						panel.setTextColor(textCol);
						panel.refreshColorLegend();
					}
				} else if ((ColorButton) e.getSource() == pickedColor) {
					final Color pickedCol = JColorChooser.showDialog(pickedColor, "Select Selection Color",
							panel.getSelectedColor());
					if (pickedCol != null) {
						pickedColor.setBackground(pickedCol);
						panel.setSelectedColor(pickedCol);
					}
				} else if ((ColorButton) e.getSource() == paretoColor) {
					final Color paretoCol = JColorChooser.showDialog(paretoColor, "Select Pareto Color",
							panel.getParetoColor());
					if (paretoCol != null) {
						paretoColor.setBackground(paretoCol);
						panel.setParetoColor(paretoCol);
					}
				} else if (e.getSource() == sortByColor) {
					panel.setSortByColor(sortByColor.isSelected());
				}

				panel.refreshPanel();

			}
		};

		// Range 1..10 in steps of 1. As with any SpinnerNumberModel, an initial point size outside
		// that range throws IllegalArgumentException and the panel is never built.
		final SpinnerModel sizeModel = new SpinnerNumberModel(panel.getPointSize(), 1, 10, 1);
		pointSize = new JSpinner(sizeModel);
		this.add(addPointSizeSpinner());

		constantColor = new ColorButton();
		constantColor.setBackground(panel.getVisibleColor());
		constantColor.addActionListener(listener);
		this.add(getColorOptionPanel("Constant Color", constantColor));

		excludedColor = new ColorButton();
		excludedColor.setBackground(panel.getExcludedColor());
		excludedColor.addActionListener(listener);
		// The row is labelled Infeasible Color, but it reads and writes the panel's excluded
		// colour.
		this.add(getColorOptionPanel("Infeasible Color", excludedColor));

		backgroundColor = new ColorButton();
		backgroundColor.setBackground(panel.getBackgroundColor());
		backgroundColor.addActionListener(listener);
		this.add(getColorOptionPanel("Background Color", backgroundColor));

		textColor = new ColorButton();
		textColor.setBackground(panel.getTextColor());
		textColor.addActionListener(listener);
		this.add(getColorOptionPanel("Text Color", textColor));

		pickedColor = new ColorButton();
		pickedColor.setBackground(panel.getSelectedColor());
		pickedColor.addActionListener(listener);
		this.add(getColorOptionPanel("Selection Color", pickedColor));

		paretoColor = new ColorButton();
		paretoColor.setBackground(panel.getParetoColor());
		paretoColor.addActionListener(listener);
		this.add(getColorOptionPanel("Pareto Color", paretoColor));

		// The checkbox has a blank label; the row label beside it carries the text.
		sortByColor = new JCheckBox(" ", panel.isSortByColor());
		this.add(getSortByColorOptionPanel());

	}

	private JPanel addPointSizeSpinner() {
		final JPanel layoutPanel = new JPanel();
		layoutPanel.setLayout(new BoxLayout(layoutPanel, BoxLayout.X_AXIS));
		layoutPanel.setBorder(BorderFactory.createRaisedBevelBorder());

		GUIControlSetSize.setSizeofComponent(pointSize, new Dimension(60, 25));

		final JLabel label = new JLabel("Point Size");
		GUIControlSetSize.setSizeofComponent(label, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(pointSize, new Dimension(50, 25));

		layoutPanel.add(label);
		layoutPanel.add(Box.createHorizontalGlue());
		layoutPanel.add(pointSize);

		pointSize.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent e) {
				// getValue returns the model's Integer, so a value of 7 becomes "7" and then 7
				// again before it reaches setPointSize. Every spinner step then triggers
				// refreshAppearanceChange.
				final String binValue = pointSize.getValue().toString();
				panel.setPointSize(Integer.valueOf(binValue));
				panel.refreshAppearanceChange();
			}
		});

		final JFormattedTextField editor = ((JSpinner.DefaultEditor) pointSize.getEditor()).getTextField();
		editor.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(final FocusEvent e) {
			}

			@Override
			public void focusLost(final FocusEvent e) {
				// This only warns. Typing 12 parses but fails the 1..10 test, and typing x throws
				// NumberFormatException; both show the same message, and nothing is written to the
				// panel here.
				try {
					final int value = Integer.parseInt(editor.getText());
					if (value < 1 || value > 10) {
						JOptionPane.showMessageDialog(editor, "Point size must be between 1 and 10");
					}
				} catch (final Exception f) {
					JOptionPane.showMessageDialog(editor, "Point size must be between 1 and 10");
				}
			}

		});

		return layoutPanel;
	}

	/**
	 * Builds a row with a fixed 125x25 label, glue, and a 25x25 button pushed to the right. The
	 * fixed label width matches the point-size and sort rows, so the controls line up in one
	 * column.
	 */
	private JPanel getColorOptionPanel(final String labelText, final JButton button) {
		final JPanel layoutPanel = new JPanel();
		layoutPanel.setLayout(new BoxLayout(layoutPanel, BoxLayout.X_AXIS));
		layoutPanel.setBorder(BorderFactory.createRaisedBevelBorder());

		final JLabel label = new JLabel(labelText);
		GUIControlSetSize.setSizeofComponent(label, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(button, new Dimension(25, 25));

		layoutPanel.add(label);
		layoutPanel.add(Box.createHorizontalGlue());
		layoutPanel.add(button);

		return layoutPanel;
	}

	private JPanel getSortByColorOptionPanel() {
		final JPanel layoutPanel = new JPanel();
		layoutPanel.setLayout(new BoxLayout(layoutPanel, BoxLayout.X_AXIS));
		layoutPanel.setBorder(BorderFactory.createRaisedBevelBorder());

		final JLabel label = new JLabel("Sort by Color");
		GUIControlSetSize.setSizeofComponent(label, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(sortByColor, new Dimension(25, 25));

		layoutPanel.add(label);
		layoutPanel.add(Box.createHorizontalGlue());
		layoutPanel.add(sortByColor);

		// A ChangeListener on a button fires on every model state change (pressed, armed and
		// rollover as well as selected), so this can run several times for one click. The setter
		// simply receives the same isSelected value again each time.
		sortByColor.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent e) {
				panel.setSortByColor(sortByColor.isSelected());
				panel.refreshAppearanceChange();
			}

		});

		return layoutPanel;
	}

}
