/*
 * Builds a modal two-tab dialog that edits a HistogramPanel in place: every control writes
 * straight into the panel or its HistogramModel and then calls refreshPanel, so each change is
 * drawn at once. Before the dialog is shown, the constructor takes a toString snapshot of the
 * panel. Cancel hands that snapshot back to fromString to undo every live edit, while OK only
 * closes the dialog. The Variables tab holds the column check table, the select/deselect buttons
 * and the bin count spinner. The Settings tab holds the colours, the font, the text sizes and the
 * per-column tick precision. Focus listeners on the spinner text fields only warn about typed
 * values; they never change a value.
 */
package nddv.histogram.h1d.actions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nddv.gui.ATSVStandardTableModel;
import nddv.gui.ColorButton;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.OKCancelPanel;
import nddv.histogram.h1d.HistogramModel;
import nddv.histogram.h1d.HistogramPanel;

/**
 * Options dialog for the Histogram
 */
public class BasicOptionsDialog extends JDialog {

    /**
     * Histogram panel being configured
     */
    private HistogramPanel panel;

    /**
     * Table model used in class
     */
    private ATSVStandardTableModel model;

    /**
     * Construct the BasicOptionsDialog
     * 
     * @param panel
     *            The Histogram Panel
     */
    public BasicOptionsDialog(HistogramPanel panel) {
        // The dialog is owned by the panel's parent frame, so the modal dialog stays above that
        // frame.
        super(panel.getParentFrame());

        // The field must be set before the tab builders run, because getVariablePanel and
        // getSettingsPanel read this.panel, and their listeners keep reading it later.
        this.panel = panel;
        this.setTitle("Histogram Plot Settings");
        JPanel variablePanel = getVariablePanel();

        JPanel settingsPanel = getSettingsPanel();

        JTabbedPane pane = new JTabbedPane();

        pane.addTab("Variables", variablePanel);

        pane.addTab("Settings", settingsPanel);

        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BorderLayout());
        overallPanel.add(pane, BorderLayout.CENTER);

        OKCancelPanel buttonPanel = new OKCancelPanel();
        // OK has nothing to apply, because every control has already written its change into the
        // panel.
        buttonPanel.getOkButton().addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });

        // The snapshot is taken after both tabs are built and before the dialog is shown. Building
        // the tabs does not touch the panel, because each listener is attached after its control
        // has been filled. The snapshot therefore holds the state from when the dialog opened.
        final String backupModel = panel.toString();

        buttonPanel.getCancelButton().addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Restores the opening state, which throws away every variable, bin, colour,
                    // font, size and precision change made while the dialog was open.
                    BasicOptionsDialog.this.panel.fromString(backupModel);
                    dispose();

                }
            });
        // Closing the window from its frame is handled like Cancel.
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    BasicOptionsDialog.this.panel.fromString(backupModel);
                    dispose();
                }
            });

        overallPanel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(overallPanel);

        // pack must come before setLocationRelativeTo, because centring over the panel needs the
        // final size. setModal must come before setVisible so that setVisible(true) blocks, which
        // means the constructor returns only after the dialog is disposed.
        this.pack();

        this.setLocationRelativeTo(panel);

        this.setModal(true);

        this.setVisible(true);

    }

    /**
     * Generate variable panel
     * 
     * @return The panel in a JComponent
     */
    private JPanel getVariablePanel() {
        // Stacks the column table, the select/deselect buttons, a 20-pixel gap and the bin count
        // box vertically, inside a 5-pixel empty margin.
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
        controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // getVariableTable assigns the model field, which the select/deselect listener reads when
        // it is clicked.
        controlPanel.add(getVariableTable());
        controlPanel.add(getSelectionPanel());

        controlPanel.add(Box.createVerticalStrut(20));

        controlPanel.add(addBinCountSpinner(this));

        return controlPanel;
    }

    /**
     * Create the variable table component
     * 
     * @return The table in a JComponent
     */
    private JComponent getVariableTable() {
        Object[] values;

        // A new table model replaces the model field on each call. Its column 0 holds a title and
        // column 1 a Boolean check.
        model = new ATSVStandardTableModel();

        // Adds one row for each design-space column, checked when panel.isVisible reports that
        // title as visible. For example, a space with 3 columns gives rows 0 to 2, and the shading
        // row added below becomes row 3.
        for (int i = 0; i < panel.getDesignSpace().getDimension(); i++) {
            String title = panel.getDesignSpace().getColumn(i).getTitle();

            values = new Object[] { title, new Boolean(panel.isVisible(title)) };
            model.addRow(values);
        }

        // An extra last row for "Preference Shading". Its check comes from the panel's variable
        // list rather than from isVisible, but toggling it goes through the same
        // addVariable/removeVariable path as the other rows.
        values = new Object[] { "Preference Shading",
                                new Boolean(panel.getVectorofVariables().contains("Preference Shading")) };
        model.addRow(values);

        model.setLastEditableColumn(0);

        JTable table = new JTable(model);
        // Turning auto-resize off keeps the 200- and 50-pixel column widths. The 275-pixel scroll
        // pane fits both, and rows beyond its 400-pixel height scroll.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getColumnModel().getColumn(0).setPreferredWidth(200);
        table.getColumnModel().getColumn(1).setPreferredWidth(50);

        JScrollPane pane = new JScrollPane(table);
        pane.setPreferredSize(new Dimension(275, 400));

        // The listener is attached only after all rows are added, so filling the table does not
        // add or remove any variable on the panel.
        model.addTableModelListener(new TableModelListener() {

                public void tableChanged(TableModelEvent e) {
                    // Only the first row of the event is read. This is enough because setValueAt
                    // changes one cell per event, so select-all fires one event per row. A checked
                    // column 1 adds that row's title to the panel and an unchecked one removes it,
                    // followed by a refresh.
                    int row = e.getFirstRow();

                    if ((Boolean) model.getValueAt(row, 1)) {
                        panel.addVariable((String) model.getValueAt(row, 0));

                    } else {
                        panel.removeVariable((String) model.getValueAt(row, 0));
                    }

                    panel.refreshPanel();
                }
            });

        return pane;

    }

    /**
     * Creates the select all and deselect all buttons
     * 
     * @return The panel in a JComponent
     */
    public JPanel getSelectionPanel() {

        // Initialize the buttons
        final JButton selectAll = new JButton("Select All", new ImageIcon(getClass().getResource("/images/checkItem.gif")));
        final JButton deselectAll = new JButton("Deselect All", new ImageIcon(getClass().getResource("/images/uncheckItem.gif")));

        // Both buttons load their icons from the classpath /images folder; the tooltips repeat the
        // button text.
        selectAll.setToolTipText("Select All");
        deselectAll.setToolTipText("Deselect All");

        // add ActionListener
        ActionListener listener = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Each setValueAt below fires the table listener, which adds or removes one
                    // variable and refreshes. Those per-row updates all run while the panel is
                    // locked, and one final refreshPanel follows after the unlock.
                    panel.setLocked(true);

                    // One listener serves both buttons, and the event source chooses the Boolean
                    // written into column 1 of every row, including the shading row.
                    if (e.getSource() == selectAll) {

                        for (int i = 0; i < model.getRowCount(); i++) {
                            model.setValueAt(new Boolean(true), i, 1);
                        }

                    } else if (e.getSource() == deselectAll) {

                        for (int i = 0; i < model.getRowCount(); i++) {
                            model.setValueAt(new Boolean(false), i, 1);
                        }
                    }

                    panel.setLocked(false);

                    panel.refreshPanel();
                }
            };

        // Add listeners
        selectAll.addActionListener(listener);
        deselectAll.addActionListener(listener);

        // Initialize the buttonPanel
        JComponent[] components = { selectAll, deselectAll };
        return new HorizontalCenterLayoutPanel(components);
    }

    /**
     * Adds a bin count spinner
     * 
     * @param parent
     *            The Dialog
     * @return The panel in a JPanel
     */
    public JPanel addBinCountSpinner(JDialog parent) {
        // The parent dialog is used only as the owner of the range warning pop-ups.
        JPanel binPanel = new JPanel();
        binPanel.setBorder(BorderFactory.createTitledBorder("Bin Count"));

        // The spinner starts at the model's current bin count, within a range of 5 to 40 in steps
        // of 1. SpinnerNumberModel rejects a start value outside its bounds, so the model's count
        // must already lie within 5 to 40 when the dialog opens.
        SpinnerModel binModel = new SpinnerNumberModel(panel.getModel().getBinCount(), 5, 40, 1);
        final JSpinner binCount = new JSpinner(binModel);

        GUIControlSetSize.setSizeofComponent(binCount, new Dimension(60, 25));
        binCount.setAlignmentX(Component.LEFT_ALIGNMENT);

        binPanel.add(binCount);

        binCount.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent e) {
                    // The value is converted through its string form into an Integer for
                    // setBinCount. The selected partitions are cleared on every change, so no
                    // selection carries over to the new binning. revalidate follows the refresh so
                    // that Swing lays the panel out again.
                    String binValue = binCount.getValue().toString();
                    panel.getModel().setBinCount(Integer.valueOf(binValue));
                    panel.getModel().getSelectedPartitions().clear();
                    panel.refreshPanel();
                    panel.revalidate();
                }
            });

        // The spinner's default editor supplies the text field the user types into. The focus
        // check below reads that raw text rather than the spinner's committed value.
        final JFormattedTextField editor = ((JSpinner.DefaultEditor) binCount.getEditor()).getTextField();

        final JDialog parentDialog = parent;

        FocusListener listener = new FocusListener() {

                public void focusGained(FocusEvent e) {
                }

                // Only warns the user. For example, typing 3 or "abc" and then tabbing away shows
                // the message, because 3 < 5 and "abc" makes parseInt throw; the spinner value
                // itself is left unchanged.
                public void focusLost(FocusEvent e) {

                    try {
                        int value = Integer.parseInt(editor.getText());

                        if (value < 5 || value > 40) {
                            JOptionPane.showMessageDialog(parentDialog, "Bin count must be between 5 and 40");
                        }
                    } catch (Exception f) {
                        JOptionPane.showMessageDialog(parentDialog, "Bin count must be between 5 and 40");
                    }
                }
            };

        editor.addFocusListener(listener);

        return binPanel;
    }

    /**
     * Generate settings panel
     * 
     * @return the settings panel inside of a JComponent
     */
    private JPanel getSettingsPanel() {

        /**
         * Declare colour buttons
         */
        final ColorButton histogramColor = new ColorButton();
        // Five colour swatch buttons. Their starting colours, the shared listener and their 25x25
        // size are set further down.
        final ColorButton backgroundColor = new ColorButton();
        final ColorButton textColor = new ColorButton();
        final ColorButton lineColor = new ColorButton();
        final ColorButton paretoColor = new ColorButton();

        /**
         * Declare combo boxes
         */
        final JComboBox<String> precisionTitle = new JComboBox<String>();

        // Only numerical columns are offered for tick precision. If the design-space lookup
        // throws, the trace is printed and the list keeps whatever titles were added before the
        // failure.
        try {

            for (String title : panel.getDesignSpace().getTitles()) {

                if (panel.getDesignSpace().getColumn(title).isNumericalColumn()) {
                    precisionTitle.addItem(title);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * Declare spinners
         */
        final JSpinner precisionSpinner = new JSpinner(new SpinnerNumberModel(panel.getModel().getPrecision(precisionTitle.getSelectedItem()
                .toString()), 0, 5, 1));

        // Title size is limited to 8 to 30 and tick text size to 8 to 28. The precision spinner
        // above uses 0 to 5 and starts from the precision of the first numerical column. It calls
        // toString on the selected item, so at least one numerical column must exist, and the
        // model's current values must lie inside these bounds.
        final JSpinner titleSize = new JSpinner(new SpinnerNumberModel(panel.getModel().getTitleSize(), 8, 30, 1));

        final JSpinner textSize = new JSpinner(new SpinnerNumberModel(panel.getModel().getTextSize(), 8, 28, 1));

        /**
         * Add action listener to precisionTitle combo box
         */
        precisionTitle.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // When the column changes, the spinner is set to that column's stored
                    // precision. If that value differs from the one shown, the spinner fires
                    // chListener. The combo box already names the new column at that point, so the
                    // listener writes the same value back under that column.
                    precisionSpinner.setValue(panel.getModel().getPrecision(precisionTitle.getSelectedItem().toString()));
                }
            });

        /**
         * Populate fontBox
         */
        final JComboBox<String> fontType = new JComboBox<String>();

        // Every installed font is listed by its face name.
        GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Font[] fonts = e.getAllFonts(); // Get the fonts

        for (Font f : fonts) {
            fontType.addItem(f.getFontName());
        }

        // The model's title font is pre-selected before the listener is attached, so this initial
        // selection does not write back to the model. A name that is not in the list leaves the
        // first font selected.
        fontType.setSelectedItem(panel.getModel().getTitleFont());
        fontType.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    panel.getModel().setTitleFont(fontType.getSelectedItem().toString());
                    panel.refreshPanel();
                }
            });

        // Gives the anonymous listeners below a reference to the dialog, to use as the owner of
        // the colour choosers and the warning messages.
        final JDialog dialog = this;

        /**
         * Add action listener to color buttons (allows you to change the
         * colors of the plot)
         */
        ActionListener listener = new ActionListener() {

                // One listener serves all five colour buttons, telling them apart by their
                // identity as the event source. Each chooser opens on the model's current colour.
                // A null result means the chooser was cancelled, and then neither the model nor
                // the swatch changes. Otherwise the swatch background is updated to match the
                // model. refreshPanel runs either way.
                public void actionPerformed(ActionEvent e) {
                    HistogramModel model = panel.getModel();

                    if ((JButton) e.getSource() == histogramColor) {
                        Color histCol = JColorChooser.showDialog(dialog, "Select Histogram Color", model.getHistogramColor());

                        if (histCol != null) {
                            histogramColor.setBackground(histCol);
                            model.setHistogramColor(histCol);
                        }
                    } else if ((JButton) e.getSource() == backgroundColor) {

                        Color backCol = JColorChooser.showDialog(dialog, "Select Background Color", model.getBackGroundColor());

                        if (backCol != null) {
                            backgroundColor.setBackground(backCol);
                            model.setBackGroundColor(backCol);
                        }

                    } else if ((JButton) e.getSource() == textColor) {

                        Color textCol = JColorChooser.showDialog(dialog, "Select Text Color", model.getTextColor());

                        if (textCol != null) {
                            textColor.setBackground(textCol);
                            model.setTextColor(textCol);
                        }

                    } else if ((JButton) e.getSource() == lineColor) {

                        Color lineCol = JColorChooser.showDialog(dialog, "Select Line Color", model.getLineColor());

                        if (lineCol != null) {
                            lineColor.setBackground(lineCol);
                            model.setLineColor(lineCol);
                        }

                    } else if ((JButton) e.getSource() == paretoColor) {

                        Color paretoCol = JColorChooser.showDialog(dialog, "Select Pareto Color", model.getParetoColor());

                        if (paretoCol != null) {
                            paretoColor.setBackground(paretoCol);
                            model.setParetoColor(paretoCol);
                        }
                    }

                    panel.refreshPanel();

                }
            };

        /**
         * Add change listener to the precision and size spinners
         */
        ChangeListener chListener = new ChangeListener() {

                // Precision is stored directly in the model's precision map under the title
                // selected at that moment, so each numerical column keeps its own value. The two
                // sizes go through their setters. Every spinner change ends with a refresh.
                public void stateChanged(ChangeEvent e) {
                    if (e.getSource() == precisionSpinner) {
                        String value = precisionSpinner.getValue().toString();

                        panel.getModel().getPrecisionMap().put(precisionTitle.getSelectedItem().toString(), Integer.parseInt(value));
                    } else if (e.getSource() == textSize) {
                        String value = textSize.getValue().toString();
                        panel.getModel().setTextSize(Integer.parseInt(value));
                    } else if (e.getSource() == titleSize) {
                        String value = titleSize.getValue().toString();
                        panel.getModel().setTitleSize(Integer.parseInt(value));
                    }

                    panel.refreshPanel();
                }
            };

        /**
         * Get the text fields of the spinner editors
         */
        final JFormattedTextField editorPrecision = ((JSpinner.DefaultEditor) precisionSpinner.getEditor()).getTextField();
        final JFormattedTextField editorTitleSize = ((JSpinner.DefaultEditor) titleSize.getEditor()).getTextField();
        final JFormattedTextField editorTextSize = ((JSpinner.DefaultEditor) textSize.getEditor()).getTextField();

        /**
         * Create a focus listener
         */
        FocusListener focListener = new FocusListener() {

                public void focusGained(FocusEvent e) {
                }

                // Warn-only range checks that use the same bounds as each spinner's model. An
                // unparsable entry shows the same message as an out-of-range one.
                public void focusLost(FocusEvent e) {
                    if (e.getSource() == editorPrecision) {
                        try {
                            int value = Integer.parseInt(editorPrecision.getText());

                            if (value < 0 || value > 5) {
                                JOptionPane.showMessageDialog(dialog, "Tick precision must be between 0 and 5");

                            }
                        } catch (Exception f) {
                            JOptionPane.showMessageDialog(dialog, "Tick precision must be between 0 and 5");
                        }
                    } else if (e.getSource() == editorTitleSize) {
                        try {
                            int value = Integer.parseInt(editorTitleSize.getText());

                            if (value < 8 || value > 30) {
                                JOptionPane.showMessageDialog(dialog, "Title size must be between 8 and 30");

                            }
                        } catch (Exception f) {
                            JOptionPane.showMessageDialog(dialog, "Title size must be between 8 and 30");
                        }
                    } else if (e.getSource() == editorTextSize) {
                        try {
                            int value = Integer.parseInt(editorTextSize.getText());

                            if (value < 8 || value > 28) {
                                JOptionPane.showMessageDialog(dialog, "Tick size must be between 8 and 28");

                            }
                        } catch (Exception f) {
                            JOptionPane.showMessageDialog(dialog, "Tick size must be between 8 and 28");
                        }
                    }

                }
            };

        // Actually add these listeners to their components
        histogramColor.setBackground(panel.getModel().getHistogramColor());
        // Each swatch starts out showing the model's current colour as its background, so it
        // matches what the plot draws.
        histogramColor.addActionListener(listener);
        GUIControlSetSize.setSizeofComponent(histogramColor, new Dimension(25, 25));

        backgroundColor.setBackground(panel.getModel().getBackGroundColor());
        backgroundColor.addActionListener(listener);
        GUIControlSetSize.setSizeofComponent(backgroundColor, new Dimension(25, 25));

        textColor.setBackground(panel.getModel().getTextColor());
        textColor.addActionListener(listener);
        GUIControlSetSize.setSizeofComponent(textColor, new Dimension(25, 25));

        lineColor.setBackground(panel.getModel().getLineColor());
        lineColor.addActionListener(listener);
        GUIControlSetSize.setSizeofComponent(lineColor, new Dimension(25, 25));

        paretoColor.setBackground(panel.getModel().getParetoColor());
        paretoColor.addActionListener(listener);
        GUIControlSetSize.setSizeofComponent(paretoColor, new Dimension(25, 25));

        /**
         * Set the size of all components
         */
        GUIControlSetSize.setSizeofComponent(fontType, new Dimension(100, 25));

        GUIControlSetSize.setSizeofComponent(precisionSpinner, new Dimension(50, 25));
        precisionSpinner.addChangeListener(chListener);
        editorPrecision.addFocusListener(focListener);

        GUIControlSetSize.setSizeofComponent(textSize, new Dimension(50, 25));
        textSize.addChangeListener(chListener);
        editorTextSize.addFocusListener(focListener);

        GUIControlSetSize.setSizeofComponent(titleSize, new Dimension(50, 25));
        titleSize.addChangeListener(chListener);
        editorTitleSize.addFocusListener(focListener);

        GUIControlSetSize.setSizeofComponent(precisionTitle, new Dimension(100, 25));

        // Make main panel
        JPanel controlPanel = new JPanel();
        // The tab stacks eight labelled rows (five colours, the font and two sizes), then a
        // 55-pixel gap, then the tick precision row with its column selector and spinner.
        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));

        controlPanel.add(getOptionPanel("Histogram Color", histogramColor));
        controlPanel.add(getOptionPanel("Background Color", backgroundColor));
        controlPanel.add(getOptionPanel("Text Color", textColor));
        controlPanel.add(getOptionPanel("Line Color", lineColor));
        controlPanel.add(getOptionPanel("Pareto Color", paretoColor));

        controlPanel.add(getOptionPanel("Font", fontType));
        controlPanel.add(getOptionPanel("Title Size", titleSize));
        // The "Tick Size" row edits the model's text size, the same value the tick size warning
        // refers to.
        controlPanel.add(getOptionPanel("Tick Size", textSize));

        controlPanel.add(Box.createVerticalStrut(55));

        JPanel tickPresisionPanel = new JPanel();
        tickPresisionPanel.setLayout(new BoxLayout(tickPresisionPanel, BoxLayout.X_AXIS));
        tickPresisionPanel.add(new JLabel("Tick Precision : "));
        tickPresisionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        tickPresisionPanel.add(precisionTitle);
        tickPresisionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        tickPresisionPanel.add(precisionSpinner);

        controlPanel.add(tickPresisionPanel);

        return controlPanel;

    }

    /**
     * Function generates the individual option panels
     * 
     * @param labelText
     *            The text for the label
     * @param component
     *            The JComponent placed next to the label
     * @return The panel in a JPanel
     */
    private JPanel getOptionPanel(String labelText, JComponent component) {
        // Each row sits in a raised bevel. The label is fixed at 125x25, and horizontal glue
        // pushes the control to the right edge, so the controls line up in one column.
        JPanel layoutPanel = new JPanel();
        layoutPanel.setLayout(new BoxLayout(layoutPanel, BoxLayout.X_AXIS));
        layoutPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        JLabel label = new JLabel(labelText);
        GUIControlSetSize.setSizeofComponent(label, new Dimension(125, 25));
        layoutPanel.add(label);
        layoutPanel.add(Box.createHorizontalGlue());
        layoutPanel.add(component);

        return layoutPanel;
    }

}
