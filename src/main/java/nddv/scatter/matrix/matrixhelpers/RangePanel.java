/*
 * Builds the side panel that edits display settings of a ScatterMatrixScrollablePanel: font, label
 * and tick sizes for the whole matrix, and, per selected numerical variable, min/max range, custom
 * label, grid count and label precision. Per-variable values are read from and written to the
 * panel's ranges object, keyed by the variable title chosen in the combo box. Choosing a variable
 * reloads the editors. Pressing Enter in a text field commits through
 * updateScatterMatrixWithValues, and spinner changes are written immediately, followed by a
 * refresh. Focus listeners on the spinner editors only warn when typed text is out of range.
 */
package nddv.scatter.matrix.matrixhelpers;

import edu.raltetro.arl.gui.JTextFieldFilter;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.attractors.engine.VisualizationLogger;
import nddv.gui.GUIControlSetSize;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

/**
 * Creates the range panel, where editing the maximum and minimum ranges and other settings for the scatter matrix occur.
 * 
 */

public class RangePanel extends JPanel {
    private ScatterMatrixScrollablePanel panel;
    /**
     * Its selected title is the key for every per-variable read and write in this class.
     */
    private JComboBox titles;
    private JTextField minimumField;
    private JTextField maximumField;
    private JTextField customLabel;
    private JSpinner gridSpinner;
    private JSpinner precisionSpinner;

    public RangePanel(ScatterMatrixScrollablePanel matrixpanel) {
        panel = matrixpanel;

        // elements for changing the ranges
        titles = new JComboBox(getEditableRanges());
        minimumField = new JTextField();
        maximumField = new JTextField();
        float minValue = panel.getRanges().getMinimum((String) titles.getSelectedItem());
        // The filter accepts digits, dots, minus signs and the exponent mark, so ranges printed in
        // exponent form such as 1.0E7 are shown. Text like "1.2.3" still passes, and parsing later
        // rejects it.
        JTextFieldFilter filterMin = new JTextFieldFilter("0123456789.-Ee");
        filterMin.setNegativeAccepted(true);
        minimumField.setDocument(filterMin);

        // The text is set after setDocument because replacing the document discards any text set
        // earlier.
        minimumField.setText(minValue + "");
        float maxValue = panel.getRanges().getMaximum((String) titles.getSelectedItem());
        JTextFieldFilter filterMax = new JTextFieldFilter("0123456789.-Ee");
        filterMax.setNegativeAccepted(true);
        maximumField.setDocument(filterMax);

        maximumField.setText(maxValue + "");

        // custom label
        customLabel = new JTextField(panel.getRanges().getCustomLabel((String) titles.getSelectedItem()));

        // grid spinner
        int gridCount = panel.getRanges().getGrid((String) titles.getSelectedItem());
        // Grid count is limited to 1..10 and precision to 0..5. The stored values must lie in
        // these ranges, or SpinnerNumberModel throws when built.
        SpinnerModel model = new SpinnerNumberModel(gridCount, 1, 10, 1);
        gridSpinner = new JSpinner(model);

        // precision for labels
        int precision = panel.getRanges().getPrecision((String) titles.getSelectedItem());
        SpinnerModel precisionModel = new SpinnerNumberModel(precision, 0, 5, 1);
        precisionSpinner = new JSpinner(precisionModel);

        // setting Size of components to get nice looking JPanels
        GUIControlSetSize.setSizeofComponent(titles, new Dimension(125, 25));
        GUIControlSetSize.setSizeofComponent(minimumField, new Dimension(60, 25));
        GUIControlSetSize.setSizeofComponent(maximumField, new Dimension(60, 25));
        GUIControlSetSize.setSizeofComponent(customLabel, new Dimension(125, 25));
        GUIControlSetSize.setSizeofComponent(gridSpinner, new Dimension(50, 25));
        GUIControlSetSize.setSizeofComponent(precisionSpinner, new Dimension(50, 25));

        // the range panel
        JPanel rangePanel = new JPanel();
        rangePanel.setLayout(new BoxLayout(rangePanel, BoxLayout.X_AXIS));
        rangePanel.setBorder(BorderFactory.createEtchedBorder());
        rangePanel.add(new JLabel("Range"));
        rangePanel.add(Box.createRigidArea(new Dimension(40, 0)));
        rangePanel.add(Box.createHorizontalGlue());
        rangePanel.add(new JLabel("Min : "));
        rangePanel.add(minimumField);
        rangePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        rangePanel.add(new JLabel("Max : "));
        rangePanel.add(maximumField);

        // fonts
        final JComboBox fontType = new JComboBox();
        GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Font[] fonts = e.getAllFonts();
        for (Font f : fonts) {
            fontType.addItem(f.getFontName());
        }
        // The current font is selected before the listener is attached, so construction does not
        // set the font or refresh.
        fontType.setSelectedItem(panel.getFontType());
        fontType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                panel.setFontType(fontType.getSelectedItem().toString());
                panel.refreshPanel();
            }
        });
        GUIControlSetSize.setSizeofComponent(fontType, new Dimension(100, 25));

        // change label sizes
        SpinnerModel labelSizeModel = new SpinnerNumberModel(panel.getLabelSize(), 8, 30, 1);
        final JSpinner labelSizeSpinner = new JSpinner(labelSizeModel);
        GUIControlSetSize.setSizeofComponent(labelSizeSpinner, new Dimension(100, 25));

        // change tick sizes
        SpinnerModel tickSizeModel = new SpinnerNumberModel(panel.getTickSize(), 8, 25, 1);
        final JSpinner tickSizeSpinner = new JSpinner(tickSizeModel);
        GUIControlSetSize.setSizeofComponent(tickSizeSpinner, new Dimension(100, 25));

        // creating the layout
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(getPanel("Font : ", fontType));
        add(getPanel("Label Size : ", labelSizeSpinner));
        add(getPanel("Tick Size : ", tickSizeSpinner));
        add(Box.createVerticalStrut(55));
        add(getSettingsPanel("Select Variable", titles));
        add(Box.createVerticalStrut(5));
        add(rangePanel);
        add(Box.createVerticalStrut(5));
        add(getSettingsPanel("Custom Label", customLabel));
        add(Box.createVerticalStrut(5));
        add(getSettingsPanel("Grid Count", gridSpinner));
        add(Box.createVerticalStrut(5));
        add(getSettingsPanel("Label Precision", precisionSpinner));

        // Selecting a variable copies its stored values into the editors. A JTextField fires an
        // action on Enter, so min, max and custom label are committed only then.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object source = e.getSource();
                String title = (String) titles.getSelectedItem();
                if (source == titles) {
                    minimumField.setText("" + panel.getRanges().getMinimum(title));
                    maximumField.setText("" + panel.getRanges().getMaximum(title));
                    customLabel.setText(panel.getRanges().getCustomLabel(title));
                    // Setting the spinners fires changeList, which stores the value just loaded
                    // back under the same title and refreshes.
                    gridSpinner.setValue(new Integer(panel.getRanges().getGrid(title)));
                    precisionSpinner.setValue(new Integer(panel.getRanges().getPrecision(title)));
                } else if (source == minimumField || source == maximumField || source == customLabel) {
                    updateScatterMatrixWithValues();
                }
            }
        };
        // Grid and precision are stored under the currently selected title; label and tick sizes
        // apply to the whole panel. Every change ends in a refresh.
        ChangeListener changeList = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (e.getSource() == gridSpinner) {
                    String gridValue = gridSpinner.getValue().toString();
                    int grids = Integer.valueOf(gridValue).intValue();
                    String title = (String) titles.getSelectedItem();
                    panel.getRanges().setGrid(title, grids);
                } else if (e.getSource() == precisionSpinner) {
                    String precValue = precisionSpinner.getValue().toString();
                    int precision = Integer.valueOf(precValue).intValue();
                    String title = (String) titles.getSelectedItem();
                    panel.getRanges().setPrecision(title, precision);
                } else if (e.getSource() == labelSizeSpinner) {
                    panel.setLabelSize(((Number) labelSizeSpinner.getValue()).intValue());
                } else if (e.getSource() == tickSizeSpinner) {
                    panel.setTickSize(((Number) tickSizeSpinner.getValue()).intValue());
                }
                panel.refreshPanel();
            }
        };

        // The spinners use the default number editor, so casting to DefaultEditor reaches the text
        // field the user types into.
        final JFormattedTextField gridEditor = ((JSpinner.DefaultEditor) gridSpinner.getEditor()).getTextField();
        final JFormattedTextField precEditor = ((JSpinner.DefaultEditor) precisionSpinner.getEditor()).getTextField();
        final JFormattedTextField labelSizeEditor = ((JSpinner.DefaultEditor) labelSizeSpinner.getEditor()).getTextField();
        final JFormattedTextField tickSizeEditor = ((JSpinner.DefaultEditor) tickSizeSpinner.getEditor()).getTextField();

        FocusListener focusList = new FocusListener() {
            public void focusGained(FocusEvent e) {}

            // Only shows a message: a value outside the range or non-integer text such as "abc"
            // (NumberFormatException) triggers the warning, and nothing here changes the spinner
            // value.
            public void focusLost(FocusEvent e) {
                if (e.getSource() == gridEditor) {
                    try {
                        int value = Integer.parseInt(gridEditor.getText());
                        if (value < 1 || value > 10) {
                            JOptionPane.showMessageDialog(gridEditor, "Grid count must be between 1 and 10");
                        }
                    } catch (Exception f) {
                        JOptionPane.showMessageDialog(gridEditor, "Grid count must be between 1 and 10");
                    }
                } else if (e.getSource() == precEditor) {
                    try {
                        int value = Integer.parseInt(precEditor.getText());
                        if (value < 0 || value > 5) {
                            JOptionPane.showMessageDialog(precEditor, "Tick precision must be between 0 and 5");
                        }
                    } catch (Exception f) {
                        JOptionPane.showMessageDialog(precEditor, "Tick precision must be between 0 and 5");
                    }
                } else if (e.getSource() == labelSizeEditor) {
                    try {
                        int value = Integer.parseInt(labelSizeEditor.getText());
                        if (value < 8 || value > 30) {
                            JOptionPane.showMessageDialog(labelSizeEditor, "Label size must be between 8 and 30");
                        }
                    } catch (Exception f) {
                        JOptionPane.showMessageDialog(labelSizeEditor, "Label size must be between 8 and 30");
                    }
                } else if (e.getSource() == tickSizeEditor) {
                    try {
                        int value = Integer.parseInt(tickSizeEditor.getText());
                        if (value < 8 || value > 25) {
                            JOptionPane.showMessageDialog(tickSizeEditor, "Tick size must be between 8 and 25");
                        }
                    } catch (Exception f) {
                        JOptionPane.showMessageDialog(tickSizeEditor, "Tick size must be between 8 and 25");
                    }
                }
            }
        };

        // Listeners are attached only after every initial value is set, so building the panel
        // triggers no updates.
        titles.addActionListener(listener);
        minimumField.addActionListener(listener);
        maximumField.addActionListener(listener);
        customLabel.addActionListener(listener);

        gridSpinner.addChangeListener(changeList);
        precisionSpinner.addChangeListener(changeList);
        labelSizeSpinner.addChangeListener(changeList);
        tickSizeSpinner.addChangeListener(changeList);

        gridEditor.addFocusListener(focusList);
        precEditor.addFocusListener(focusList);
        labelSizeEditor.addFocusListener(focusList);
        tickSizeEditor.addFocusListener(focusList);

    }

    /**
     * Glue on both sides centers the row, and the label's fixed 100 width lines up the controls of
     * the three top rows.
     */
    private JPanel getPanel(String label, JComponent comp) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createHorizontalGlue());
        JLabel l = new JLabel(label);
        GUIControlSetSize.setSizeofComponent(l, new Dimension(100, 25));
        panel.add(l);
        panel.add(comp);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    /**
     * Bordered row with the label at the left and glue pushing the control to the right edge.
     */
    private JPanel getSettingsPanel(String label, JComponent comp) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.add(new JLabel(label));
        panel.add(Box.createHorizontalGlue());
        panel.add(comp);
        return panel;
    }

    /**
     * Keeps the panel's variable order, dropping titles whose ranges are not numerical.
     */
    private String[] getEditableRanges() {
        Vector<String> editableVariables = new Vector<String>();
        String[] variables = panel.getVariables();
        for (int i = 0; i < variables.length; i++) {
            if (panel.getRanges().isNumerical(variables[i])) {
                editableVariables.add(variables[i]);
            }
        }
        return editableVariables.toArray(new String[] {});
    }

    /**
     * Commits the custom label, min and max of the selected variable. It is called on Enter in any
     * of the three text fields.
     */
    public void updateScatterMatrixWithValues() {

        // change custom label always
        String title = (String) titles.getSelectedItem();
        // Compared before storing so the rejected-range branch knows whether a refresh is still
        // needed.
        boolean customLabelChanged = !panel.getRanges().getCustomLabel(title).equals(customLabel.getText());
        // The label is stored before parsing, so it is kept even when the range is rejected or
        // cannot be parsed.
        panel.getRanges().setCustomLabel(title, customLabel.getText());

        try {
            float minValue = Float.parseFloat(minimumField.getText());
            float maxValue = Float.parseFloat(maximumField.getText());
            // Equal bounds are accepted, e.g. min 5 and max 5; min 7 with max 3 is rejected and
            // both fields revert to the stored values.
            if (minValue <= maxValue) {

                panel.getRanges().setMinimum(title, minValue);
                panel.getRanges().setMaximum(title, maxValue);
                panel.refreshPanel();
                // Only accepted ranges are logged.
                VisualizationLogger.writeToLog("Scatter matrix range,min=" + minValue + ":max=" + maxValue);

            } else {
                JOptionPane.showMessageDialog(minimumField, "Maximum value is less than the minimum value");
                minimumField.setText(panel.getRanges().getMinimum(title) + "");
                maximumField.setText(panel.getRanges().getMaximum(title) + "");
                if (customLabelChanged) // refresh only if the label changed, since the range was rejected
                    panel.refreshPanel();
            }
        } catch (Exception f) {
            JOptionPane.showMessageDialog(minimumField, "Minimum and maximum must be valid numbers");
            minimumField.setText(panel.getRanges().getMinimum(title) + "");
            maximumField.setText(panel.getRanges().getMaximum(title) + "");
            if (customLabelChanged) // refresh only if the label changed, since the range was rejected
                panel.refreshPanel();
        }

    }
}
