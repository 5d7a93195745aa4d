/*
 * Builds and shows a modal settings dialog for a parallel coordinate plot, where every control
 * writes straight into the plot's model and repaints the plot as soon as it changes. displayDialog
 * puts the tabs from getTabbedPane above an OK/Cancel bar. Before the dialog opens, it takes a
 * text snapshot of the plot with toString, and Cancel restores that snapshot with fromString. The
 * variable table is kept in the model field, which the Select All and Deselect All buttons reuse,
 * so the table must be built before the selection panel. The remaining panels are self-contained
 * and hold their widgets only in listener closures.
 */
package nddv.parcoord.actions;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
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
import nddv.gui.VerticalCenterLayoutPanel;
import nddv.parcoord.ParallelCoordinatesPanel;
import nddv.parcoord.parcoordhelpers.ParallelCoordinatesModel;

/**
 * BasicOptionsDialog is a dialog that displays the options for the
 * parallel coordinate plot and updates the properties of the plot.
 * 
 * @see ParallelCoordinatesPanel
 */
public class BasicOptionsDialog {

	/** Parallel coordinate plot */
	private ParallelCoordinatesPanel parPanel = null;
	/** Table model holding the variables and their visibility */
	private ATSVStandardTableModel model;

	/**
	 * Constructor
	 * 
	 * @param panelParCoord
	 *            Parallel Coordinate plot
	 */
	public BasicOptionsDialog(ParallelCoordinatesPanel panelParCoord) {
		// Only the plot is kept here. No widgets exist until a display method runs, and each run
		// builds a fresh set of panels.
		this.parPanel = panelParCoord;
	}

	/**
	 * Displays the control options for the plot
	 * 
	 * @param parent
	 *            parent component
	 */
	public void displayBasicOptions(JComponent parent) {
		// Passing true leaves out the Brushes and Feasibility tabs and shows only Variables, Axes
		// and Settings.
		displayDialog(parent, true);
	}

	/**
	 * The full variant adds the Brushes tab, and also the Feasibility tab when the design space
	 * reports feasibility data.
	 */
	public void displayOptions(JComponent parent) {
		displayDialog(parent, false);
	}

	private void displayDialog(JComponent parent, boolean basic) {
		// The dialog is owned by the model's parent frame. The parent argument is used only to
		// position it.
		final JDialog dialog = new JDialog(this.parPanel.getModel()
				.getParentFrame());
		// Because the dialog is modal, setVisible(true) at the end of this method blocks the
		// caller until OK or Cancel disposes the dialog.
		dialog.setModal(true);
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BorderLayout());
		// Tabs are built before the snapshot below. Building them only adds table rows before the
		// table listener is attached, so the snapshot still matches the plot as it was when the
		// dialog opened.
		overallPanel.add(getTabbedPane(dialog, basic), BorderLayout.CENTER);

		OKCancelPanel buttonPanel = new OKCancelPanel();
		// Every control has already written its value into the model, so OK only has to close the
		// dialog.
		buttonPanel.getOkButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dialog.dispose();

			}
		});
		// This text snapshot of the plot is taken before the dialog becomes visible. Cancel feeds
		// it back through fromString, which undoes every live edit from this session at once.
		// Closing the window from its title bar is handled like Cancel.
		final String backupModel = parPanel.toString();
		buttonPanel.getCancelButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				parPanel.fromString(backupModel);
				dialog.dispose();
			}

		});
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				parPanel.fromString(backupModel);
				dialog.dispose();
			}
		});

		overallPanel.add(buttonPanel, BorderLayout.SOUTH);
		dialog.getContentPane().add(overallPanel);
		dialog.setTitle("Parallel Coordinate Plot Settings");
		// pack sizes the dialog from the tabs' preferred sizes, such as the 260×400 variable
		// table, and then centres it over the parent.
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	private JTabbedPane getTabbedPane(JDialog dialog, boolean basic) {
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.add("Variables", getVariablePanel());
		tabbedPane.add("Axes", getAxesPanel(dialog));
		JPanel settingsPanel = new JPanel();
		settingsPanel.setLayout(new BoxLayout(settingsPanel, BoxLayout.Y_AXIS));
		settingsPanel.add(getColorPanel());
		tabbedPane.add("Settings", settingsPanel);
		// In basic mode, building stops after the three common tabs.
		if (basic == false) {
			tabbedPane.add("Brushes", getBrushesPanel());
			// The Feasibility tab is added only when the design space contains feasibility data.
			// Otherwise its checkbox would have nothing to act on.
			if (this.parPanel.getModel().getDesignSpace()
					.containsFeasibility() == true) {
				tabbedPane.add("Feasibility", getFeasibilityPanel());
			}
		}
		return tabbedPane;

	}

	/**
	 * Returns the panel for variables options.
	 * 
	 * @return JPanel containing control options
	 */
	public JPanel getVariablePanel() {

		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
		controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// getVariableTable assigns the model field that the select and deselect listener in
		// getSelectionPanel reads at click time. For this reason the table is built first.
		controlPanel.add(getVariableTable());
		controlPanel.add(Box.createVerticalStrut(10));
		controlPanel.add(this.getSelectionPanel());
		controlPanel.add(Box.createVerticalStrut(10));
		controlPanel.add(this.getSamplingPanel());
		return controlPanel;
	}

	private JComponent getVariableTable() {
		// Each call replaces the model field, so the selection buttons always act on the most
		// recently built table.
		model = new ATSVStandardTableModel();
		// Each design-space column gets one row holding its title and a Boolean. The Boolean is
		// the current visibility, looked up in the model by that same title.
		for (int i = 0; i < this.parPanel.getModel().getDesignSpace()
				.getDimension(); i++) {
			String title = this.parPanel.getModel().getDesignSpace()
					.getColumn(i).getTitle();
			Object[] values = { title, (new Boolean(parPanel.getModel()
					.isVisible(title))) };
			model.addRow(values);
		}
		// This row is not a design-space column, but it is handled the same way. Its visibility is
		// read by the title string, and toggling it goes through the same add and remove calls as
		// a real variable.
		Object[] values = { "Preference Shading", ((new Boolean(parPanel.getModel().isVisible("Preference Shading")))) };
		model.addRow(values);
		model.setLastEditableColumn(0);
		final JTable table = new JTable(model);
		// Automatic resizing is turned off so the preferred widths of 200 and 50 hold. Together
		// they take 250 pixels, which fits inside the 260-wide scroll pane.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		JScrollPane pane = new JScrollPane(table);
		pane.setPreferredSize(new Dimension(260, 400));

		// The listener is attached only after all rows are added, so building the table never
		// pushes any changes into the plot.
		TableModelListener tableListeners = new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				// Only the first row named in the event is handled. Column 1 holds the visibility
				// flag and column 0 the title. A ticked box adds that title to the plotted
				// coordinates, and an unticked box removes it.
				int row = e.getFirstRow();
				if ((Boolean) model.getValueAt(row, 1) == true) {
					parPanel.getModel().addVariableToCoordinates(
							(String) model.getValueAt(row, 0));
				} else {
					parPanel.getModel().removeVariableFromCoordinates(
							(String) model.getValueAt(row, 0));
				}

				parPanel.repaint();
			}

		};
		model.addTableModelListener(tableListeners);
		return pane;
	}

	/**
	 * Returns a panel with buttons to select or deselect all variables.
	 * 
	 * @return JPanel with selection buttons
	 */

	public JPanel getSelectionPanel() {
		// Both icons are loaded from the classpath under /images, using the class's own resource
		// lookup.
		JButton selectAll = new JButton("Select All", new ImageIcon(getClass().getResource("/images/checkItem.gif")));
		JButton deselectAll = new JButton("Deselect All", new ImageIcon(getClass().getResource("/images/uncheckItem.gif")));
		selectAll.setToolTipText("Select All");
		deselectAll.setToolTipText("Deselect All");
		// One listener serves both buttons and tells them apart by the event source. A source that
		// is neither button changes no rows.
		ActionListener listener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The plot stays locked while every row's flag is rewritten, and it is unlocked
				// before the single repaint at the end.
				parPanel.setLocked(true);
				if (e.getSource() == selectAll) {
					for (int i = 0; i < model.getRowCount(); i++) {
						model.setValueAt(new Boolean(true), i, 1);
					}
				} else if (e.getSource() == deselectAll) {
					for (int i = 0; i < model.getRowCount(); i++) {
						model.setValueAt(new Boolean(false), i, 1);
					}
				}
				// Once the loop has set each row, a whole-table change event is fired so the
				// listeners and the JTable see the bulk update.
				model.fireTableDataChanged();
				parPanel.setLocked(false);
				parPanel.repaint();
			}
		};
		selectAll.addActionListener(listener);
		deselectAll.addActionListener(listener);
		JComponent[] components = { selectAll, deselectAll };
		return new HorizontalCenterLayoutPanel(components);
	}

	/**
	 * Returns a panel for displaying the sampling method of the
	 * ParallelCoordinatePlot class.
	 * 
	 * @return JPanel with sampling method options
	 */

	public JPanel getSamplingPanel() {
		JPanel samplingPanel = new JPanel();
		samplingPanel.setLayout(new BoxLayout(samplingPanel, BoxLayout.Y_AXIS));
		samplingPanel.setBorder(BorderFactory
				.createTitledBorder("Sampling Method"));
		// sampling methods: 0 = random, 1 = first rows, 2 = all rows
		final JRadioButton allDesigns = new JRadioButton("All Rows", (parPanel
				.getModel().getSamplingMethod() == ParallelCoordinatesModel.ALLDESIGNS));
		allDesigns.setAlignmentX(JButton.CENTER_ALIGNMENT);
		final JRadioButton randDesigns = new JRadioButton("Random Sampling",
				(parPanel.getModel().getSamplingMethod() == ParallelCoordinatesModel.RANDOMGENERATED));
		final JRadioButton firstDesigns = new JRadioButton("First Rows",
				(parPanel.getModel().getSamplingMethod() == ParallelCoordinatesModel.FIRSTPART));
		// The button group makes the three choices mutually exclusive, so choosing one clears the
		// others.
		ButtonGroup selection = new ButtonGroup();
		selection.add(allDesigns);
		selection.add(randDesigns);
		selection.add(firstDesigns);

		// maxValue is the total number of designs. It is the spinner's upper bound and also the
		// count that All Rows forces.
		final int maxValue = parPanel.getModel().getDesignSpace()
				.getDesignCount();
		// The spinner starts at the model's current count and allows values from 0 to maxValue in
		// steps of 1. For example, with 500 designs the range is 0 to 500.
		SpinnerModel designModel = new SpinnerNumberModel(parPanel.getModel()
				.getNumberofDesigns(), 0, maxValue, 1);
		final JSpinner noDesignsSpinner = new JSpinner(designModel);
		GUIControlSetSize.setSizeofComponent(noDesignsSpinner, new Dimension(75, 25));
		JPanel customLayout = new JPanel();
		customLayout.setLayout(new BoxLayout(customLayout, BoxLayout.X_AXIS));
		// Random Sampling and First Rows both use the Count spinner, so they sit beside it. All
		// Rows sits above on its own because it ignores the count.
		JComponent[] randComponent = { randDesigns, firstDesigns };
		customLayout.add(new VerticalCenterLayoutPanel(randComponent));
		customLayout.add(Box.createHorizontalStrut(5));
		customLayout.add(new JLabel("Count"));
		customLayout.add(Box.createHorizontalStrut(3));
		customLayout.add(noDesignsSpinner);
		samplingPanel.add(allDesigns);
		samplingPanel.add(Box.createVerticalStrut(10));
		samplingPanel.add(customLayout);
		JFormattedTextField editor = ((JSpinner.DefaultEditor) noDesignsSpinner
				.getEditor()).getTextField();
		// This focus listener only shows a warning. It never changes the spinner value or the
		// model.
		editor.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				try {
					int value = Integer.parseInt(editor
							.getText());
					// With maxValue 500, typing "0" or "600" triggers the message. Typing "abc"
					// makes parseInt throw, and the catch block shows the same message.
					if ((value < 1) || (value > maxValue)) {
						JOptionPane
								.showMessageDialog(noDesignsSpinner,
										"Design count must be between 1 and "
												+ maxValue);
					}
				} catch (Exception f) {
					JOptionPane
							.showMessageDialog(noDesignsSpinner,
									"Design count must be between 1 and "
											+ maxValue);
				}

			}
		});
		// A spinner change writes the new count and then passes the current method back to
		// setSamplingMethod unchanged, so the count is applied under whichever method is active.
		// This happens even while All Rows is selected, in which case the count becomes the
		// spinner value rather than maxValue.
		noDesignsSpinner.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				int userdefined = ((Integer) noDesignsSpinner.getValue())
						.intValue();
				parPanel.getModel().setNumberOfDesigns(userdefined);
				parPanel.getModel().setSamplingMethod(
						parPanel.getModel().getSamplingMethod());

				parPanel.repaint();
			}

		});
		// With 500 designs and the spinner at 100: Random sets count 100 with method 0, First Rows
		// sets count 100 with method 1, and All Rows sets count 500 with method 2.
		ActionListener listener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				int userdefined = ((Integer) noDesignsSpinner.getValue())
						.intValue();
				if (e.getSource() == allDesigns) {
					// All Rows ignores the spinner and always uses the full design count.
					parPanel.getModel().setNumberOfDesigns(maxValue);
					parPanel.getModel().setSamplingMethod(ParallelCoordinatesModel.ALLDESIGNS);
				} else if (e.getSource() == randDesigns) {
					parPanel.getModel().setNumberOfDesigns(userdefined);
					parPanel.getModel().setSamplingMethod(ParallelCoordinatesModel.RANDOMGENERATED);
				} else if (e.getSource() == firstDesigns) {
					parPanel.getModel().setNumberOfDesigns(userdefined);
					parPanel.getModel().setSamplingMethod(ParallelCoordinatesModel.FIRSTPART);
				}
				parPanel.repaint();
			}
		};
		allDesigns.addActionListener(listener);
		randDesigns.addActionListener(listener);
		firstDesigns.addActionListener(listener);
		return samplingPanel;
	}

	/**
	 * Returns a panel for displaying the font of the axes of the
	 * ParallelCoordinatePlot class.
	 * 
	 * @return JPanel with font options for axes
	 */

	public JPanel getAxesPanel(final JDialog parent) {
		final JDialog parentDialog = parent;
		final JComboBox fontType = new JComboBox();
		GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();

		// The list holds the face name of every font installed in the local graphics environment.
		Font[] fonts = e.getAllFonts();

		for (Font f : fonts) {
			fontType.addItem(f.getFontName());
		}
		// The current font type is preselected here, before the listener exists, so the
		// preselection is not written back to the model. A name not in the list leaves the first
		// font selected, where addItem put it.
		fontType.setSelectedItem(parPanel.getModel().getFontType());
		fontType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parPanel.getModel().setFontType(
						fontType.getSelectedItem().toString());
				parPanel.repaint();
			}
		});

		// The bounds here are font size 8 to 20, tick size 8 to 16 and precision 0 to 5. The focus
		// warnings below repeat these same limits.
		final JSpinner fontSpinner = new JSpinner(new SpinnerNumberModel(
				parPanel.getModel().getFontSize(), 8, 20, 1));
		final JSpinner tickSpinner = new JSpinner(new SpinnerNumberModel(
				parPanel.getModel().getTickSize(), 8, 16, 1));
		final JSpinner precisionSpinner = new JSpinner(new SpinnerNumberModel(
				parPanel.getModel().getPrecision(), 0, 5, 1));
		final JComboBox variableSelection = new JComboBox();

		// Only numerical columns are offered for tick precision. A title whose column lookup
		// throws has its stack trace printed and is left out.
		for (String title : parPanel.getModel().getDesignSpace().getTitles()) {
			try {
				if (parPanel.getModel().getDesignSpace().getColumn(title)
						.isNumericalColumn()) {
					variableSelection.addItem(title);
				}
			} catch (Exception f) {
				f.printStackTrace();
			}
		}
		// Choosing a variable loads that variable's own tick precision into the shared spinner. If
		// the value differs, the spinner's change listener runs and writes it back for that
		// variable, and also as the global precision.
		variableSelection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				precisionSpinner.setValue(new Integer(parPanel
						.getModel()
						.getTickPrecision(
								variableSelection.getSelectedItem()
										.toString())));

			}
		});
		GUIControlSetSize.setSizeofComponent(fontSpinner, new Dimension(50, 25));
		// One listener serves all three spinners and dispatches on the event source. Each branch
		// writes its value into the model and repaints.
		ChangeListener changeListener = new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				if ((JSpinner) e.getSource() == fontSpinner) {
					parPanel.getModel().setFontSize(
							((Integer) fontSpinner.getValue()).intValue());
					parPanel.repaint();
				}
				// Precision is stored twice: per variable for the currently selected title, and
				// globally. For example, with X selected and the spinner at 2, this calls
				// setTickPrecision("X", 2) and then setPrecision(2).
				if ((JSpinner) e.getSource() == precisionSpinner) {
					parPanel.getModel()
							.setTickPrecision(
									variableSelection.getSelectedItem()
											.toString(),
									((Integer) precisionSpinner.getValue())
											.intValue());
					parPanel.getModel().setPrecision(
							((Integer) precisionSpinner.getValue()).intValue());
					parPanel.repaint();
				}
				if ((JSpinner) e.getSource() == tickSpinner) {
					parPanel.getModel().setTickSize(
							((Integer) tickSpinner.getValue()).intValue());
					parPanel.repaint();
				}
			}
		};

		fontSpinner.addChangeListener(changeListener);
		precisionSpinner.addChangeListener(changeListener);
		tickSpinner.addChangeListener(changeListener);

		final JFormattedTextField editorFont = ((JSpinner.DefaultEditor) fontSpinner
				.getEditor()).getTextField();
		final JFormattedTextField editorPrecision = ((JSpinner.DefaultEditor) precisionSpinner
				.getEditor()).getTextField();
		final JFormattedTextField editorTick = ((JSpinner.DefaultEditor) tickSpinner
				.getEditor()).getTextField();

		// This listener is shared by the three editor text fields and picks its range check by
		// source. It only shows warnings and leaves every value untouched.
		FocusListener focusListener = new FocusListener() {

			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				if (e.getSource() == editorFont) {
					try {
						int value = Integer
								.parseInt(editorFont
										.getText());
						if ((value < 8) || (value > 20)) {
							JOptionPane
									.showMessageDialog(parentDialog,
											"Font size must be between 8 and 20");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(parentDialog,
								"Font size must be between 8 and 20");
					}
				}
				if (e.getSource() == editorPrecision) {
					try {
						int value = Integer
								.parseInt(editorPrecision
										.getText());
						if ((value < 0) || (value > 5)) {
							JOptionPane
									.showMessageDialog(parentDialog,
											"Tick precision must be between 0 and 5");
						}
					} catch (Exception f) {
						JOptionPane
								.showMessageDialog(parentDialog,
										"Tick precision must be between 0 and 5");
					}
				}
				if (e.getSource() == editorTick) {
					try {
						int value = Integer
								.parseInt(editorTick
										.getText());
						if ((value < 8) || (value > 16)) {
							JOptionPane.showMessageDialog(parentDialog,
									"Tick size must be between 8 and 16");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(parentDialog,
								"Tick size must be between 8 and 16");
					}
				}

			}
		};
		editorFont.addFocusListener(focusListener);
		editorPrecision.addFocusListener(focusListener);
		editorTick.addFocusListener(focusListener);

		// Each setting gets its own horizontal row, with a label followed by its control.
		JPanel fontTypePanel = new JPanel();
		fontTypePanel.setLayout(new BoxLayout(fontTypePanel, BoxLayout.X_AXIS));
		JLabel fontTypeLabel = new JLabel("Font Type");
		fontTypePanel.add(fontTypeLabel);
		fontTypePanel.add(fontType);
		
		JPanel fontPanel = new JPanel();
		fontPanel.setLayout(new BoxLayout(fontPanel, BoxLayout.X_AXIS));
		JLabel fontLabel = new JLabel("Title Size");
		fontPanel.add(fontLabel);
		fontPanel.add(fontSpinner);
		
		JPanel tickPanel = new JPanel();
		tickPanel.setLayout(new BoxLayout(tickPanel, BoxLayout.X_AXIS));
		JLabel tickLabel = new JLabel("Tick Size");
		tickPanel.add(tickLabel);
		tickPanel.add(tickSpinner);

		JPanel precisionPanel = new JPanel();
		precisionPanel.setLayout(new BoxLayout(precisionPanel, BoxLayout.X_AXIS));
		JLabel precisionLabel = new JLabel("Tick Precision : ");
		precisionPanel.add(precisionLabel);
		precisionPanel.add(variableSelection);
		precisionPanel.add(Box.createHorizontalStrut(10));
		precisionPanel.add(precisionSpinner);

		// Labels and combos are fixed at 100×25 and spinners at 50×25, so the rows line up as
		// columns.
		GUIControlSetSize.setSizeofComponent(fontTypeLabel, new Dimension(100, 25));
		GUIControlSetSize.setSizeofComponent(fontType, new Dimension(100, 25));
		GUIControlSetSize.setSizeofComponent(fontLabel, new Dimension(100, 25));
		GUIControlSetSize.setSizeofComponent(precisionLabel, new Dimension(100, 25));
		GUIControlSetSize.setSizeofComponent(fontSpinner, new Dimension(50, 25));
		GUIControlSetSize.setSizeofComponent(precisionSpinner, new Dimension(50, 25));
		GUIControlSetSize.setSizeofComponent(tickLabel, new Dimension(100, 25));
		GUIControlSetSize.setSizeofComponent(tickSpinner, new Dimension(50, 25));
		GUIControlSetSize.setSizeofComponent(variableSelection, new Dimension(100, 25));

		// The struts separate three groups: font type, then the title and tick sizes together,
		// then tick precision.
		JPanel axesPanel = new JPanel();
		axesPanel.setLayout(new BoxLayout(axesPanel, BoxLayout.Y_AXIS));
		axesPanel.add(Box.createVerticalStrut(20));
		axesPanel.add(fontTypePanel);
		axesPanel.add(Box.createVerticalStrut(20));
		axesPanel.add(fontPanel);
		axesPanel.add(tickPanel);
		axesPanel.add(Box.createVerticalStrut(20));
		axesPanel.add(precisionPanel);

		return axesPanel;
	}

	/**
	 * Returns a panel for displaying the colors of the
	 * ParallelCoordinatePlot class.
	 * 
	 * @return JPanel with color options
	 */

	public JPanel getColorPanel() {
		JPanel colorPanel = new JPanel();
		colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.Y_AXIS));
		colorPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Each button's background shows the current colour. The listener keeps it in step with
		// the model whenever the user picks a new colour.
		final ColorButton backgroundColor = new ColorButton();
		backgroundColor.setBackground(parPanel.getModel().getBackgroundColor());
		final ColorButton constantColor = new ColorButton();
		constantColor.setBackground(parPanel.getModel().getConstantColor());
		final ColorButton infeasibleColor = new ColorButton();
		infeasibleColor.setBackground(parPanel.getModel().getInfeasibleColor());
		final ColorButton textColor = new ColorButton();
		textColor.setBackground(parPanel.getModel().getTextColor());
		final ColorButton paretoColor = new ColorButton();
		paretoColor.setBackground(parPanel.getModel().getParetoColor());
		final ColorButton pickedColor = new ColorButton();
		pickedColor.setBackground(parPanel.getModel().getPickedColor());
		// One listener serves all six buttons and tells them apart by source.
		// JColorChooser.showDialog returns null when the user cancels, in which case neither the
		// button nor the model changes. The repaint at the end runs in every case.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ((JButton) e.getSource() == backgroundColor) {
					Color backCol = JColorChooser.showDialog(colorPanel,
							"Select Background Color", parPanel.getModel()
									.getBackgroundColor());
					if (backCol != null) {
						backgroundColor.setBackground(backCol);
						parPanel.getModel().setBackgroundColor(backCol);
					}
				} else if ((JButton) e.getSource() == constantColor) {
					Color constCol = JColorChooser.showDialog(colorPanel,
							"Select Constant Color", parPanel.getModel()
									.getConstantColor());
					if (constCol != null) {
						constantColor.setBackground(constCol);
						parPanel.getModel().setConstantColor(constCol);
					}
				} else if ((JButton) e.getSource() == textColor) {
					Color textCol = JColorChooser.showDialog(colorPanel,
							"Select Text Color", parPanel.getModel()
									.getTextColor());
					if (textCol != null) {
						textColor.setBackground(textCol);
						parPanel.getModel().setTextColor(textCol);
					}
				} else if ((JButton) e.getSource() == paretoColor) {
					Color parCol = JColorChooser.showDialog(colorPanel,
							"Select Pareto Frontier Color", parPanel.getModel()
									.getParetoColor());
					if (parCol != null) {
						paretoColor.setBackground(parCol);
						parPanel.getModel().setParetoColor(parCol);
					}
				} else if ((JButton) e.getSource() == pickedColor) {
					Color designCol = JColorChooser.showDialog(colorPanel,
							"Select Design Selection Color", parPanel
									.getModel().getPickedColor());
					if (designCol != null) {
						pickedColor.setBackground(designCol);
						parPanel.getModel().setPickedColor(designCol);
					}
				} else if ((JButton) e.getSource() == infeasibleColor) {
					Color infeasCol = JColorChooser.showDialog(colorPanel,
							"Select Infeasible Color", parPanel.getModel()
									.getInfeasibleColor());
					if (infeasCol != null) {
						infeasibleColor.setBackground(infeasCol);
						parPanel.getModel().setInfeasibleColor(infeasCol);
					}
				}
					parPanel.repaint();
			}
		};

		// Rows are added in this order: constant, infeasible, background, text, Pareto frontier,
		// design selection. Each button gets the shared listener before its row is built.
		constantColor.addActionListener(listener);
		colorPanel
				.add(this.getColorOptionPanel("Constant Color", constantColor));
		infeasibleColor.addActionListener(listener);
		colorPanel.add(this.getColorOptionPanel("Infeasible Color",
				infeasibleColor));
		backgroundColor.addActionListener(listener);
		colorPanel.add(this.getColorOptionPanel("Background Color",
				backgroundColor));
		textColor.addActionListener(listener);
		colorPanel.add(this.getColorOptionPanel("Text Color", textColor));

		paretoColor.addActionListener(listener);
		colorPanel.add(this.getColorOptionPanel("Pareto Frontier Color",
				paretoColor));

		pickedColor.addActionListener(listener);
		colorPanel.add(this.getColorOptionPanel("Design Selection Color",
				pickedColor));

		// The line-order row is appended beneath the colour rows, inside the same bordered column.
		colorPanel.add(getLineColorPanel());

		return colorPanel;
	}

	/**
	 * The label is fixed at 125×25 and the button at 25×25. The horizontal glue pushes the button
	 * to the right edge, so all swatches line up.
	 */
	private JPanel getColorOptionPanel(String labelText, JButton button) {
		JPanel layoutPanel = new JPanel();
		layoutPanel.setLayout(new BoxLayout(layoutPanel, BoxLayout.X_AXIS));
		layoutPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		JLabel label = new JLabel(labelText);
		GUIControlSetSize.setSizeofComponent(label, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(button, new Dimension(25, 25));
		layoutPanel.add(label);
		layoutPanel.add(Box.createHorizontalGlue());
		layoutPanel.add(button);
		return layoutPanel;
	}

	/**
	 * Returns a panel for displaying the shading for lines of the
	 * ParallelCoordinatePlot class.
	 * 
	 * @return JPanel with shading options
	 */
	public JPanel getLineColorPanel() {

		JPanel shadingPanel = new JPanel();
		shadingPanel.setLayout(new BoxLayout(shadingPanel, BoxLayout.X_AXIS));
		shadingPanel.setBorder(BorderFactory.createRaisedBevelBorder());

		// The box is shown with the state the model holds. The model changes only when the user
		// clicks, because setSelected fires no action event.
		final JCheckBox sortbyColor = new JCheckBox("Sort by Color", parPanel
				.getModel().getSortByColor());
		sortbyColor.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
		sortbyColor.setSelected(parPanel.getModel().getSortByColor());
		sortbyColor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The model receives the box's state after each click, followed by a repaint.
				if (sortbyColor.isSelected() == true) {
					parPanel.getModel().setSortByColor(true);
				} else {
					parPanel.getModel().setSortByColor(false);
				}
				parPanel.repaint();
			}
		});
		shadingPanel.add(new JLabel("Line Order"));
		shadingPanel.add(Box.createHorizontalGlue());
		shadingPanel.add(sortbyColor);
		return shadingPanel;
	}

	/**
	 * Returns a panel for displaying the use brushes of the
	 * ParallelCoordinatePlot class.
	 * 
	 * @return JPanel with options to change brush usage
	 */

	public JPanel getBrushesPanel() {
		JPanel brushesPanel = new JPanel();
		brushesPanel.setLayout(new BoxLayout(brushesPanel, BoxLayout.Y_AXIS));
		final JRadioButton brushesOn = new JRadioButton("Brushes On",
				parPanel.getModel().getBrushesUsage());
		final JRadioButton brushesOff = new JRadioButton("Brushes Off",
				!parPanel.getModel().getBrushesUsage());
		// Turning brushes on sets the usage flag and then calls addBrushes on the plot. Turning
		// them off clears the flag and removes the brush listeners. Neither branch repaints here.
		brushesOn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parPanel.getModel().setBrushesUsage(true);
				parPanel.addBrushes();
			}
		});
		brushesOff.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parPanel.getModel().setBrushesUsage(false);
				parPanel.removeBrushListeners();
			}
		});
		// Grouping the two radio buttons ensures exactly one of on and off stays selected.
		ButtonGroup group = new ButtonGroup();
		group.add(brushesOn);
		group.add(brushesOff);
		brushesPanel.add(brushesOn);
		brushesPanel.add(brushesOff);
		return brushesPanel;
	}

	/**
	 * Returns a panel to display Pareto Frontier Options
	 * 
	 * @return JPanel with Pareto options
	 */

	public JPanel getParetoPanel() {
		JPanel paretoPanel = new JPanel();
		paretoPanel.setLayout(new BoxLayout(paretoPanel, BoxLayout.Y_AXIS));
		// The two Pareto checkboxes are independent and not grouped, so both can be ticked
		// together. Each one starts from its own model flag.
		final JCheckBox displayPareto = new JCheckBox("Pareto Frontier",
				parPanel.getModel().getParetoFrontierVisibility());
		displayPareto.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
		displayPareto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (displayPareto.isSelected() == true) {
					parPanel.getModel().setParetoFrontierVisibility(true);
				} else {
					parPanel.getModel().setParetoFrontierVisibility(false);
				}
				parPanel.repaint();
			}
		});

		paretoPanel.add(displayPareto);

		final JCheckBox displayParetoOnly = new JCheckBox(
				"Only Pareto Frontier", parPanel.getModel()
						.getParetoFrontierOnly());
		displayParetoOnly.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
		displayParetoOnly.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (displayParetoOnly.isSelected() == true) {
					parPanel.getModel().setParetoFrontierOnly(true);
				} else {
					parPanel.getModel().setParetoFrontierOnly(false);
				}
				parPanel.repaint();
			}
		});

		paretoPanel.add(displayParetoOnly);

		return paretoPanel;
	}

	/**
	 * Returns a panel for the ADD option of the Parallel Coordinate Plot
	 * 
	 * @return JPanel with ADD buttons
	 */
	public JPanel addVariablePanel() {
		JPanel addVarPanel = new JPanel();
		addVarPanel.setLayout(new BoxLayout(addVarPanel, BoxLayout.Y_AXIS));
		addVarPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		// The combo lists every design-space title. The listener is added after construction, so
		// the initial selection adds nothing. Each later selection adds that title to the plotted
		// coordinates.
		final JComboBox addVarButton = new JComboBox(parPanel.getModel()
				.getDesignSpace().getTitles());
		GUIControlSetSize.setSizeofComponent(addVarButton, new Dimension(125, 25));
		addVarButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parPanel.getModel().addVariableToCoordinates(
						(String) addVarButton.getSelectedItem());
				parPanel.repaint();
			}
		});
		addVarPanel.add(addVarButton);
		return addVarPanel;
	}

	/**
	 * Returns a panel for the Remove option of the Parallel Coordinate Plot
	 * 
	 * @return JPanel with REMOVE options
	 */
	public JPanel removeVariablePanel() {
		JPanel removeVarPanel = new JPanel();
		removeVarPanel.setLayout(new BoxLayout(removeVarPanel,
				BoxLayout.Y_AXIS));
		removeVarPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		// The list is taken from the plotted coordinates only once, when the panel is built. Each
		// selection removes that title from the plot.
		final JComboBox removeVarButton = new JComboBox(parPanel.getModel()
				.getCoordinates());
		GUIControlSetSize.setSizeofComponent(removeVarButton, new Dimension(125,
				25));
		removeVarButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parPanel.getModel().removeVariableFromCoordinates(
						(String) removeVarButton.getSelectedItem());
				parPanel.repaint();
			}
		});
		removeVarPanel.add(removeVarButton);
		return removeVarPanel;
	}

	public JPanel getFeasibilityPanel() {
		JPanel feasibilityPanel = new JPanel();
		// The checkbox starts unticked. Ticking it sets feasibility on in the model, unticking
		// sets it off, and both repaint the plot.
		final JCheckBox displayFeasibility = new JCheckBox(
				"Toggle Uncertianty", false);
		GUIControlSetSize.setSizeofComponent(displayFeasibility, new Dimension(
				200, 25));
		displayFeasibility.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
		displayFeasibility.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (displayFeasibility.isSelected() == true) {
					parPanel.getModel().setFeasibility(true);
				} else {
					parPanel.getModel().setFeasibility(false);
				}
				parPanel.repaint();
			}
		});
		feasibilityPanel.add(displayFeasibility);
		return feasibilityPanel;
	}

}
