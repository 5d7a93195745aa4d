/*
 * Presents a modal Swing dialog that edits a carpet plot's display settings. Every control starts
 * from the plot's CarpetPlotModel and writes its value back to that same model. The constructor
 * calls initializeComponents first, which builds the controls and attaches the listeners, then
 * layoutComponents, which arranges them into tabs, then packs and shows the dialog. Spinners,
 * check boxes and colour buttons update the model and repaint as soon as they change, while text
 * fields commit only on Enter or OK. Range pairs are rejected and reverted when the minimum
 * exceeds the maximum. Cancel restores the whole plot from a string snapshot taken while the
 * layout was built, which undoes every live edit made since.
 */
package nddv.carpetplot.actions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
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
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.range.JFloatField;
import nddv.carpetplot.CarpetPlot;
import nddv.carpetplot.CarpetPlotModel;
import nddv.gui.ColorButton;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.OKCancelPanel;
import nddv.gui.VerticalCenterLayoutPanel;

/**
 * Dialog for updating options for visualization
 * 
 * 
 */
public class BasicOptionsDialog extends JDialog {
	// Controls for axes
	private JTextField xAxisLabel; // Text field to display/update the x-axis
									// label
	private JTextField yAxisLabel; // Text field to display/update the y-axis
									// label
	private JTextField shadingLabel; // Text field to display/update the
										// shading label
	private JTextField plotTitle; // Text field to display/update the plot title
	/**
	 * Font size for the plot title, limited to 8..30 by its SpinnerNumberModel and written through
	 * setTitleSize whenever it changes.
	 */
	private JSpinner titleSpinner;
	/**
	 * Holds the face name of every font the local graphics environment reports; picking an entry
	 * calls setFontType at once through the action listener.
	 */
	private JComboBox fontType;
	/**
	 * Built as a JFloatField; its text is parsed with Float.parseFloat together with maximumY
	 * whenever either field commits or OK is pressed.
	 */
	private JTextField minimumY; // Text field to display/update the minimum y
									// value
	private JTextField maximumY; // Text field to display/update the maximum y
									// value
	private JTextField minimumShading; // Text field to display/update the
										// minimum shading value
	private JTextField maximumShading; // Text field to display/update the
										// maximum shading value
	private JSpinner gridX1;
	/**
	 * Grid line count for X2, limited to 2..25; gridX1 above uses the same range and both are also
	 * checked on focus loss.
	 */
	private JSpinner gridX2;
	/**
	 * Grid line count for the Y axis, limited to 1..10, a narrower range than the X counts.
	 */
	private JSpinner gridY;
	/**
	 * One check box drives setGridXDisplay, so the X1 and X2 grids are shown or hidden together.
	 */
	private JCheckBox gridX12Display;
	private JCheckBox gridYDisplay;
	/**
	 * Mirrors isRescalePlotForNewDesigns and writes the flag back on every change event.
	 */
	private JCheckBox rescaleOption;
	/**
	 * Single label size shared by the X1 and X2 axes (setxAxisLabelSize), limited to 8..20.
	 */
	private JSpinner x12AxislabelSpinner;
	private JSpinner yAxislabelSpinner;
	/**
	 * Tick label size shared by X1 and X2, limited to 8..20 and written through setxAxisTickSize.
	 */
	private JSpinner x12AxisTickSpinner;
	private JSpinner yAxisTickSpinner;
	/**
	 * Tick precision spinners for X1, X2 and Y, each limited to 0..5 and each written to its own
	 * model setter.
	 */
	private JSpinner x1AxisTickPrecisionSpinner;
	private JSpinner x2AxisTickPrecisionSpinner;
	private JSpinner yAxisTickPrecisionSpinner;
	/**
	 * Each colour button paints its colour as both background and foreground, so the blank label
	 * disappears and the button reads as a swatch; clicking opens a JColorChooser.
	 */
	private ColorButton constantColorButton;
	private ColorButton excludedColorButton;
	private ColorButton backgroundColorButton;
	private ColorButton textColorButton;
	private ColorButton selectedColorButton;
	private ColorButton paretoColorButton;
	/**
	 * Annotation label size 8..20, annotation line thickness 1..5 and legend text size 8..20, all
	 * applied on change.
	 */
	private JSpinner annotationLabelSize;
	private JSpinner annotationLineThickness;
	private JSpinner legendTextSize;
	/**
	 * Mirrors isSortByColor and writes it back through the change listener.
	 */
	private JCheckBox sortByColor;
	/**
	 * The plot that opened the dialog; it is used to place the dialog, to repaint after every edit
	 * and to supply the toString snapshot that Cancel restores.
	 */
	private CarpetPlot plot;
	/**
	 * Fetched once from the plot; every control reads its starting value from here and every
	 * listener writes into it.
	 */
	private CarpetPlotModel model;
	/**
	 * Calls resetPlotToBrushScale through the action listener and then refreshes the Y range
	 * fields.
	 */
	private JButton scaleToBrush;
	/**
	 * Filled with the design space column titles followed by the entries "Constant" and
	 * "Preference Shading".
	 */
	private JComboBox shadingVariable;
	/**
	 * The two uncertainty check boxes are placed only in the Uncertainty tab, which exists only
	 * when some column has uncertainty ranges.
	 */
	private JCheckBox showUncertaintyIntersection;
	private JCheckBox showUncertaintyGroupSelected;

	/**
	 * Constructor for the carpet plot settings dialog.
	 * 
	 * @param panel
	 *            The panel that called this dialog.
	 * @throws HeadlessException
	 *             The exception thrown if this is not a windowed environment.
	 */
	public BasicOptionsDialog(final CarpetPlot panel) throws HeadlessException {
		// The super call must come first, so the owner frame is taken from the plot's model
		// inline; a null panel therefore fails here before any field is set.
		super(panel.getModel().getParentFrame());
		plot = panel;
		model = panel.getModel();
		setTitle("Carpet Plot Settings");
		// Components must exist before layoutComponents places them, and no listener is attached
		// until their initial values are set, so building the dialog never writes to the model.
		initializeComponents();
		layoutComponents();
		// Sizes the dialog from the preferred sizes of the laid-out components before it is
		// positioned.
		pack();
		setLocationRelativeTo(plot);
		// Because the dialog is modal, setVisible(true) blocks until dispose, so the constructor
		// returns only after OK or Cancel (or the window is closed).
		setModal(true);
		setVisible(true);
	}

	/**
	 * Private function for determining what the "this" object is in inner
	 * classes.
	 * 
	 * @return The current dialog.
	 */
	private JDialog getMyself() {
		// Inside the anonymous listeners "this" is the listener object, so this accessor supplies
		// the dialog as the parent of the warning message boxes.
		return this;
	}

	/**
	 * Method to setup the buttons and text fields on the interface.
	 */
	private void initializeComponents() {
		// Axes
		xAxisLabel = new JTextField(model.getLabelX());
		// Each label field starts from the model and is given a 125 by 25 size through
		// GUIControlSetSize.
		GUIControlSetSize.setSizeofComponent(xAxisLabel, new Dimension(125, 25));
		yAxisLabel = new JTextField(model.getLabelY());
		GUIControlSetSize.setSizeofComponent(yAxisLabel, new Dimension(125, 25));
		// The field starts from getShadingVariable, not from a label getter, but a commit writes
		// it through setLabelShading.
		shadingLabel = new JTextField(model.getShadingVariable());
		GUIControlSetSize.setSizeofComponent(shadingLabel, new Dimension(125, 25));

		// Title
		plotTitle = new JTextField(model.getTitle());
		GUIControlSetSize.setSizeofComponent(plotTitle, new Dimension(125, 25));
		// SpinnerNumberModel takes value, minimum, maximum and step, and its constructor throws
		// IllegalArgumentException if the model's title size lies outside 8..30; the same holds
		// for every spinner below.
		titleSpinner = new JSpinner(new SpinnerNumberModel(model.getTitleSize(), 8, 30, 1));
		// The spinner's inner text field is kept so the focus listener can check what the user
		// typed before it is committed.
		JFormattedTextField titleSizeEditor = ((JSpinner.DefaultEditor) titleSpinner.getEditor()).getTextField();

		// Font Drop Down
		fontType = new JComboBox();
		GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// getAllFonts lists individual faces (for example bold and italic variants), so the combo
		// box holds one entry per face name.
		Font[] fonts = e.getAllFonts(); // Get the fonts

		for (Font f : fonts) {
			fontType.addItem(f.getFontName());
		}
		// For a non-editable JComboBox, a name not in the list leaves the current selection
		// unchanged; this runs before the action listener is attached, so it does not call
		// setFontType.
		fontType.setSelectedItem(model.getFontType());

		// Coordinate Ranges
		minimumY = new JFloatField(model.getMinY());
		minimumY.setHorizontalAlignment(SwingConstants.LEFT);
		maximumY = new JFloatField(model.getMaxY());
		maximumY.setHorizontalAlignment(SwingConstants.LEFT);
		minimumShading = new JFloatField(model.getMinShading());
		minimumShading.setHorizontalAlignment(SwingConstants.LEFT);
		maximumShading = new JFloatField(model.getMaxShading());
		maximumShading.setHorizontalAlignment(SwingConstants.LEFT);
		GUIControlSetSize.setSizeofComponent(minimumY, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(maximumY, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(minimumShading, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(maximumShading, new Dimension(125, 25));

		// Label Sizes
		x12AxislabelSpinner = new JSpinner(new SpinnerNumberModel(model.getxAxisLabelSize(), 8, 20, 1));
		JFormattedTextField x12AxisLabelSizeEditor = ((JSpinner.DefaultEditor) x12AxislabelSpinner.getEditor()).getTextField();
		yAxislabelSpinner = new JSpinner(new SpinnerNumberModel(model.getyAxisLabelSize(), 8, 20, 1));
		JFormattedTextField yAxisLabelSizeEditor = ((JSpinner.DefaultEditor) yAxislabelSpinner.getEditor()).getTextField();

		x12AxisTickSpinner = new JSpinner(new SpinnerNumberModel(model.getxAxisTickSize(), 8, 20, 1));
		JFormattedTextField x12AxisTickSizeEditor = ((JSpinner.DefaultEditor) x12AxisTickSpinner.getEditor()).getTextField();
		yAxisTickSpinner = new JSpinner(new SpinnerNumberModel(model.getyAxisTickSize(), 8, 20, 1));
		JFormattedTextField yAxisTickSizeEditor = ((JSpinner.DefaultEditor) yAxisTickSpinner.getEditor()).getTextField();

		// Precision spinners use 0..5; a model precision outside that range makes the constructor
		// throw as noted for the title spinner.
		x1AxisTickPrecisionSpinner = new JSpinner(new SpinnerNumberModel(model.getPrecisionX1(), 0, 5, 1));
		JFormattedTextField x1AxisTickPrecisionEditor = ((JSpinner.DefaultEditor) x1AxisTickPrecisionSpinner.getEditor())
				.getTextField();
		x2AxisTickPrecisionSpinner = new JSpinner(new SpinnerNumberModel(model.getPrecisionX2(), 0, 5, 1));
		JFormattedTextField x2AxisTickPrecisionEditor = ((JSpinner.DefaultEditor) x2AxisTickPrecisionSpinner.getEditor())
				.getTextField();
		yAxisTickPrecisionSpinner = new JSpinner(new SpinnerNumberModel(model.getPrecisionY(), 0, 5, 1));
		JFormattedTextField yAxisTickPrecisionEditor = ((JSpinner.DefaultEditor) yAxisTickPrecisionSpinner.getEditor())
				.getTextField();

		// Scaling Axis
		scaleToBrush = new JButton("Scale to Brush");

		// Starts from the model flag; the change listener writes isSelected back on every state
		// change.
		rescaleOption = new JCheckBox("Rescale plot if new designs are added to the data", model.isRescalePlotForNewDesigns());

		// Blank captions because getPropertiesRow supplies the visible text for these check boxes.
		showUncertaintyIntersection = new JCheckBox("", model.isShowUncertaintyIntersectionRegion());
		showUncertaintyGroupSelected = new JCheckBox("", model.isShowUncertaintyGroupSelected());

		// Grid
		gridX1 = new JSpinner(new SpinnerNumberModel(model.getGridCountX1(), 2, 25, 1));
		gridX2 = new JSpinner(new SpinnerNumberModel(model.getGridCountX2(), 2, 25, 1));
		gridY = new JSpinner(new SpinnerNumberModel(model.getGridCountY(), 1, 10, 1));

		GUIControlSetSize.setSizeofComponent(gridX1, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(gridX2, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(gridY, new Dimension(125, 25));
		// Declared final because the anonymous focus listener compares event sources against them.
		final JFormattedTextField gridX1Editor = ((JSpinner.DefaultEditor) gridX1.getEditor()).getTextField();
		final JFormattedTextField gridX2Editor = ((JSpinner.DefaultEditor) gridX2.getEditor()).getTextField();
		final JFormattedTextField gridYEditor = ((JSpinner.DefaultEditor) gridY.getEditor()).getTextField();

		// Both grid check boxes use the caption "Show Grid"; each sits in its own axis panel.
		gridX12Display = new JCheckBox("Show Grid", model.isGridXDisplay());
		gridYDisplay = new JCheckBox("Show Grid", model.isGridYDisplay());

		GUIControlSetSize.setSizeofComponent(x12AxislabelSpinner, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(yAxislabelSpinner, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(x12AxisTickSpinner, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(yAxisTickSpinner, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(x1AxisTickPrecisionSpinner, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(x2AxisTickPrecisionSpinner, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(yAxisTickPrecisionSpinner, new Dimension(125, 25));

		// Choose shading variable
		// Include as components the design space titles
		shadingVariable = new JComboBox(model.getDesignSpace().getTitles());
		shadingVariable.addItem("Constant");
		shadingVariable.addItem("Preference Shading");
		shadingVariable.setSelectedItem(model.getShadingVariable());

		// Buttons
		constantColorButton = new ColorButton(" ");
		// Background and foreground are set to the same model colour so the " " text is invisible
		// and the button shows a solid swatch.
		constantColorButton.setBackground(model.getVisibleColor());
		constantColorButton.setForeground(model.getVisibleColor());
		constantColorButton.setFocusPainted(false);
		GUIControlSetSize.setSizeofComponent(constantColorButton, new Dimension(25, 25));

		excludedColorButton = new ColorButton(" ");
		excludedColorButton.setBackground(model.getExcludedColor());
		excludedColorButton.setForeground(model.getExcludedColor());
		excludedColorButton.setFocusPainted(false);
		GUIControlSetSize.setSizeofComponent(excludedColorButton, new Dimension(25, 25));

		backgroundColorButton = new ColorButton(" ");
		backgroundColorButton.setBackground(model.getBackgroundColor());
		backgroundColorButton.setForeground(model.getBackgroundColor());
		backgroundColorButton.setFocusPainted(false);
		GUIControlSetSize.setSizeofComponent(backgroundColorButton, new Dimension(25, 25));

		textColorButton = new ColorButton(" ");
		textColorButton.setBackground(model.getTextColor());
		textColorButton.setForeground(model.getTextColor());
		textColorButton.setFocusPainted(false);
		GUIControlSetSize.setSizeofComponent(textColorButton, new Dimension(25, 25));

		selectedColorButton = new ColorButton(" ");
		selectedColorButton.setBackground(model.getSelectedColor());
		selectedColorButton.setForeground(model.getSelectedColor());
		selectedColorButton.setFocusPainted(false);
		GUIControlSetSize.setSizeofComponent(selectedColorButton, new Dimension(25, 25));

		paretoColorButton = new ColorButton(" ");
		paretoColorButton.setBackground(model.getParetoColor());
		paretoColorButton.setForeground(model.getParetoColor());
		paretoColorButton.setFocusPainted(false);
		GUIControlSetSize.setSizeofComponent(paretoColorButton, new Dimension(25, 25));

		// Annotation and legend spinners follow the same pattern: model value, fixed range, step
		// 1, and an editor text field kept for the focus check.
		annotationLabelSize = new JSpinner(new SpinnerNumberModel(model.getAnnotationLabelSize(), 8, 20, 1));
		JFormattedTextField annotationLabelSizeEditor = ((JSpinner.DefaultEditor) annotationLabelSize.getEditor())
				.getTextField();
		annotationLineThickness = new JSpinner(new SpinnerNumberModel(model.getAnnotationLineThickness(), 1, 5, 1));
		JFormattedTextField annotationLineThicknessEditor = ((JSpinner.DefaultEditor) annotationLineThickness.getEditor())
				.getTextField();
		legendTextSize = new JSpinner(new SpinnerNumberModel(model.getLegendTextSize(), 8, 20, 1));
		JFormattedTextField legendTextSizeEditor = ((JSpinner.DefaultEditor) legendTextSize.getEditor())
				.getTextField();

		// A single space as caption; the row label comes from getPropertiesRow.
		sortByColor = new JCheckBox(" ", model.isSortByColor());

		// Define the listeners for the buttons
		ChangeListener chListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (e.getSource() == gridX1) {
					// The spinner value is converted through its string form, for example an
					// Integer 12 becomes "12" and then 12, before being passed to the setter.
					int binValue = Integer.valueOf(gridX1.getValue().toString());
					model.setGridCountX1(binValue);
				} else if (e.getSource() == gridX2) {
					int binValue = Integer.valueOf(gridX2.getValue().toString());
					model.setGridCountX2(binValue);
				} else if (e.getSource() == gridY) {
					int binValue = Integer.valueOf(gridY.getValue().toString());
					model.setGridCountY(binValue);
				} else if (e.getSource() == titleSpinner) {
					int titleSize = Integer.valueOf(titleSpinner.getValue().toString());
					model.setTitleSize(titleSize);
				} else if (e.getSource() == x12AxislabelSpinner) {
					int labelSize = Integer.valueOf(x12AxislabelSpinner.getValue().toString());
					model.setxAxisLabelSize(labelSize);
				} else if (e.getSource() == yAxislabelSpinner) {
					int labelSize = Integer.valueOf(yAxislabelSpinner.getValue().toString());
					model.setyAxisLabelSize(labelSize);
				} else if (e.getSource() == x12AxisTickSpinner) {
					int labelSize = Integer.valueOf(x12AxisTickSpinner.getValue().toString());
					model.setxAxisTickSize(labelSize);
				} else if (e.getSource() == yAxisTickSpinner) {
					int labelSize = Integer.valueOf(yAxisTickSpinner.getValue().toString());
					model.setyAxisTickSize(labelSize);
				} else if (e.getSource() == x1AxisTickPrecisionSpinner) {
					int tickPrecision = Integer.valueOf(x1AxisTickPrecisionSpinner.getValue().toString());
					model.setPrecisionX1(tickPrecision);
				} else if (e.getSource() == x2AxisTickPrecisionSpinner) {
					int tickPrecision = Integer.valueOf(x2AxisTickPrecisionSpinner.getValue().toString());
					model.setPrecisionX2(tickPrecision);
				} else if (e.getSource() == yAxisTickPrecisionSpinner) {
					int tickPrecision = Integer.valueOf(yAxisTickPrecisionSpinner.getValue().toString());
					model.setPrecisionY(tickPrecision);
				} else if (e.getSource() == rescaleOption) {
					// Check box branches copy isSelected straight into the model without reading
					// any text.
					model.setRescalePlotForNewDesigns(rescaleOption.isSelected());
				} else if (e.getSource() == showUncertaintyIntersection) {
					model.setShowUncertaintyIntersectionRegion(showUncertaintyIntersection.isSelected());
				} else if (e.getSource() == showUncertaintyGroupSelected) {
					model.setShowUncertaintyGroupSelected(showUncertaintyGroupSelected.isSelected());
				} else if (e.getSource() == annotationLabelSize) {
					int labelSize = Integer.valueOf(annotationLabelSize.getValue().toString());
					model.setAnnotationLabelSize(labelSize);
				} else if (e.getSource() == annotationLineThickness) {
					int lineThickness = Integer.valueOf(annotationLineThickness.getValue().toString());
					model.setAnnotationLineThickness(lineThickness);
				} else if (e.getSource() == gridX12Display) {
					model.setGridXDisplay(gridX12Display.isSelected());
				} else if (e.getSource() == gridYDisplay) {
					model.setGridYDisplay(gridYDisplay.isSelected());
				} else if (e.getSource() == legendTextSize) {
					int legendTextSizeValue = Integer.valueOf(legendTextSize.getValue().toString());
					model.setLegendTextSize(legendTextSizeValue);
				} else if (e.getSource() == sortByColor) {
					model.setSortByColor(sortByColor.isSelected());
				}
				// repaint only schedules a paint, so carpetTransformX12 runs on the model before
				// the plot is actually redrawn; both run after every change event from any
				// registered control.
				plot.repaint();

				model.carpetTransformX12();
			}
		};

		// Text fields fire action events only on Enter and the combo box fires on selection, so
		// typed labels, titles and ranges reach the model here or when OK is pressed, while the
		// font applies at once.
		ActionListener actListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == xAxisLabel) {
					model.setLabelX(xAxisLabel.getText());
				} else if (e.getSource() == yAxisLabel) {
					model.setLabelY(yAxisLabel.getText());
				} else if (e.getSource() == shadingLabel) {
					model.setLabelShading(shadingLabel.getText());
				} else if (e.getSource() == plotTitle) {
					model.setTitle(plotTitle.getText());
				} else if (e.getSource() == minimumY || e.getSource() == maximumY) {
					setYRangeValues();
				} else if (e.getSource() == minimumShading || e.getSource() == maximumShading) {
					setShadingValues();
				} else if (e.getSource() == scaleToBrush) {
					// Recomputes the bounds in the model and copies the new Y range back into the
					// fields so a later commit does not overwrite it with stale text.
					resetPlotToBrushScale();
				} else if (e.getSource() == fontType) {
					model.setFontType((String) fontType.getSelectedItem());
				}
				// Repaints after every action, including ones that were rejected and reverted.
				plot.repaint();
			}
		};

		// The same action listener is attached to every text field, the scale button and the font
		// combo box; the branch chosen depends only on the event source.
		xAxisLabel.addActionListener(actListener);
		yAxisLabel.addActionListener(actListener);
		shadingLabel.addActionListener(actListener);
		plotTitle.addActionListener(actListener);
		minimumY.addActionListener(actListener);
		maximumY.addActionListener(actListener);
		minimumShading.addActionListener(actListener);
		maximumShading.addActionListener(actListener);
		scaleToBrush.addActionListener(actListener);
		fontType.addActionListener(actListener);

		// Checks the text left in a spinner editor when it loses focus and warns if it is not an
		// integer in the spinner's range; only the grid spinners are then reset, the others keep
		// whatever their editor commits.
		FocusListener focListener = new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {

			}

			@Override
			public void focusLost(FocusEvent e) {
				// For example, typing 30 into the X1 grid editor and tabbing away gives 30 > 25,
				// so the message appears and the spinner is then set back to the count stored in
				// the model.
				if (e.getSource() == gridX1Editor) {
					try {
						int valueX = Integer.parseInt(gridX1Editor.getText());
						if (valueX < 2 || valueX > 25) {
							JOptionPane.showMessageDialog(getMyself(), "Number of grids must be between 2 and 25");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Number of grids must be between 2 and 25");
					}
					// Runs whether or not the text was valid, so the spinner always ends up
					// showing the model's count; SpinnerNumberModel fires a change only when the
					// value differs, so setting an equal value does not reach the model again.
					gridX1.setValue(new Integer(model.getGridCountX1()));
				} else if (e.getSource() == gridX2Editor) {
					try {
						int valueX = Integer.parseInt(gridX2Editor.getText());
						if (valueX < 2 || valueX > 25) {
							JOptionPane.showMessageDialog(getMyself(), "Number of grids must be between 2 and 25");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Number of grids must be between 2 and 25");
					}
					gridX2.setValue(new Integer(model.getGridCountX2()));
				} else if (e.getSource() == gridYEditor) {
					try {
						int valueY = Integer.parseInt(gridYEditor.getText());
						// The Y grid range is 1..10, narrower than the 2..25 used for X1 and X2.
						if (valueY < 1 || valueY > 10) {
							JOptionPane.showMessageDialog(getMyself(), "Number of grids must be between 1 and 10");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Number of grids must be between 1 and 10");
					}
					gridY.setValue(new Integer(model.getGridCountY()));
				} else if (e.getSource() == titleSizeEditor) {
					try {
						int titleSize = Integer.parseInt(titleSizeEditor.getText());
						if (titleSize < 8 || titleSize > 30) {
							JOptionPane.showMessageDialog(getMyself(), "Title size must be between 8 and 30");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Title size must be between 8 and 30");
					}
				} else if (e.getSource() == x12AxisLabelSizeEditor) {
					try {
						int labelSize = Integer.parseInt(x12AxisLabelSizeEditor.getText());
						if (labelSize < 8 || labelSize > 20) {
							JOptionPane.showMessageDialog(getMyself(), "Label size must be between 8 and 20");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Label size must be between 8 and 20");
					}
				} else if (e.getSource() == yAxisLabelSizeEditor) {
					try {
						int labelSize = Integer.parseInt(yAxisLabelSizeEditor.getText());
						if (labelSize < 8 || labelSize > 20) {
							JOptionPane.showMessageDialog(getMyself(), "Label size must be between 8 and 20");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Label size must be between 8 and 20");
					}
				} else if (e.getSource() == x12AxisTickSizeEditor) {
					try {
						int labelSize = Integer.parseInt(x12AxisTickSizeEditor.getText());
						if (labelSize < 8 || labelSize > 20) {
							JOptionPane.showMessageDialog(getMyself(), "Label size must be between 8 and 20");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Label size must be between 8 and 20");
					}
				} else if (e.getSource() == yAxisTickSizeEditor) {
					try {
						int labelSize = Integer.parseInt(yAxisTickSizeEditor.getText());
						if (labelSize < 8 || labelSize > 20) {
							JOptionPane.showMessageDialog(getMyself(), "Label size must be between 8 and 20");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Label size must be between 8 and 20");
					}
				} else if (e.getSource() == x1AxisTickPrecisionEditor) {
					try {
						// Precision accepts 0 itself, so the lower test is a strict less-than
						// zero, matching the spinner's minimum of 0.
						int tickPrecsion = Integer.parseInt(x1AxisTickPrecisionEditor.getText());
						if (tickPrecsion < 0 || tickPrecsion > 5) {
							JOptionPane.showMessageDialog(getMyself(), "Tick precision must be between 0 and 5");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Tick precision must be between 0 and 5");
					}
				} else if (e.getSource() == x2AxisTickPrecisionEditor) {
					try {
						int tickPrecsion = Integer.parseInt(x2AxisTickPrecisionEditor.getText());
						if (tickPrecsion < 0 || tickPrecsion > 5) {
							JOptionPane.showMessageDialog(getMyself(), "Tick precision must be between 0 and 5");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Tick precision must be between 0 and 5");
					}
				} else if (e.getSource() == yAxisTickPrecisionEditor) {
					try {
						int tickPrecsion = Integer.parseInt(yAxisTickPrecisionEditor.getText());
						if (tickPrecsion < 0 || tickPrecsion > 5) {
							JOptionPane.showMessageDialog(getMyself(), "Tick precision must be between 0 and 5");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Tick precision must be between 0 and 5");
					}
				} else if (e.getSource() == annotationLabelSizeEditor) {
					try {
						int labelSize = Integer.parseInt(annotationLabelSizeEditor.getText());
						if (labelSize < 8 || labelSize > 20) {
							JOptionPane.showMessageDialog(getMyself(), "Annotation label size must be between 8 and 20");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Annotation label size must be between 8 and 20");
					}
				} else if (e.getSource() == annotationLineThicknessEditor) {
					try {
						int lineSize = Integer.parseInt(annotationLineThicknessEditor.getText());
						// Line thickness uses 1..5 rather than the 8..20 used for the text sizes.
						if (lineSize < 1 || lineSize > 5) {
							JOptionPane.showMessageDialog(getMyself(), "Annotation line thickness must be between 1 and 5");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Annotation line thickness must be between 1 and 5");
					}
				} else if (e.getSource() == legendTextSizeEditor) {
					try {
						int labelSize = Integer.parseInt(legendTextSizeEditor.getText());
						if (labelSize < 8 || labelSize > 20) {
							JOptionPane.showMessageDialog(getMyself(), "Legend text size must be between 8 and 20");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Legend text size must be between 8 and 20");
					}
				}
			}
		};

		// Focus listeners go on the editor text fields, not on the spinners, because keyboard
		// focus lands on the editor inside each spinner.
		gridX1Editor.addFocusListener(focListener);
		gridX2Editor.addFocusListener(focListener);
		gridYEditor.addFocusListener(focListener);
		titleSizeEditor.addFocusListener(focListener);
		x12AxisLabelSizeEditor.addFocusListener(focListener);
		yAxisLabelSizeEditor.addFocusListener(focListener);
		x12AxisTickSizeEditor.addFocusListener(focListener);
		yAxisTickSizeEditor.addFocusListener(focListener);
		x1AxisTickPrecisionEditor.addFocusListener(focListener);
		x2AxisTickPrecisionEditor.addFocusListener(focListener);
		yAxisTickPrecisionEditor.addFocusListener(focListener);
		annotationLabelSizeEditor.addFocusListener(focListener);
		annotationLineThicknessEditor.addFocusListener(focListener);
		legendTextSizeEditor.addFocusListener(focListener);

		// Shared listener for the six colour buttons; each branch opens a chooser preset to the
		// button's current colour and, if a colour is picked, updates the swatch and the matching
		// model colour.
		ActionListener colorListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == constantColorButton) {
					// JColorChooser.showDialog is modal and returns null when the user cancels, so
					// a null result leaves both the button and the model unchanged.
					Color color = JColorChooser.showDialog(constantColorButton, "Choose a Color", constantColorButton.getBackground());
					if (color != null) {
						constantColorButton.setBackground(color);
						constantColorButton.setForeground(color);
						model.setVisibleColor(color);
					}
				} else if (e.getSource() == excludedColorButton) {
					Color color = JColorChooser.showDialog(excludedColorButton, "Choose a Color", excludedColorButton.getBackground());
					if (color != null) {
						excludedColorButton.setBackground(color);
						excludedColorButton.setForeground(color);
						model.setExcludedColor(color);
					}
				} else if (e.getSource() == backgroundColorButton) {
					Color color = JColorChooser.showDialog(backgroundColorButton, "Choose a Color", backgroundColorButton.getBackground());
					if (color != null) {
						backgroundColorButton.setBackground(color);
						backgroundColorButton.setForeground(color);
						model.setBackgroundColor(color);
					}
				} else if (e.getSource() == textColorButton) {
					Color color = JColorChooser.showDialog(textColorButton, "Choose a Color", textColorButton.getBackground());
					if (color != null) {
						textColorButton.setBackground(color);
						textColorButton.setForeground(color);
						model.setTextColor(color);
					}
				} else if (e.getSource() == selectedColorButton) {
					Color color = JColorChooser.showDialog(selectedColorButton, "Choose a Color", selectedColorButton.getBackground());
					if (color != null) {
						selectedColorButton.setBackground(color);
						selectedColorButton.setForeground(color);
						model.setSelectedColor(color);
					}
				} else if (e.getSource() == paretoColorButton) {
					Color color = JColorChooser.showDialog(paretoColorButton, "Choose a Color", paretoColorButton.getBackground());
					if (color != null) {
						paretoColorButton.setBackground(color);
						paretoColorButton.setForeground(color);
						model.setParetoColor(color);
					}
				}
				// Repaints even when the chooser was cancelled and nothing changed.
				plot.repaint();
			}
		};

		// On check boxes a ChangeListener also fires for button-model changes such as rollover,
		// press and arming, not only for selection, so the current isSelected value is written
		// back each time.
		rescaleOption.addChangeListener(chListener);
		gridX1.addChangeListener(chListener);
		gridX2.addChangeListener(chListener);
		gridY.addChangeListener(chListener);
		titleSpinner.addChangeListener(chListener);
		x12AxislabelSpinner.addChangeListener(chListener);
		yAxislabelSpinner.addChangeListener(chListener);
		x12AxisTickSpinner.addChangeListener(chListener);
		yAxisTickSpinner.addChangeListener(chListener);
		x1AxisTickPrecisionSpinner.addChangeListener(chListener);
		x2AxisTickPrecisionSpinner.addChangeListener(chListener);
		yAxisTickPrecisionSpinner.addChangeListener(chListener);
		annotationLabelSize.addChangeListener(chListener);
		annotationLineThickness.addChangeListener(chListener);
		legendTextSize.addChangeListener(chListener);
		showUncertaintyIntersection.addChangeListener(chListener);
		showUncertaintyGroupSelected.addChangeListener(chListener);
		gridX12Display.addChangeListener(chListener);
		gridYDisplay.addChangeListener(chListener);
		sortByColor.addChangeListener(chListener);

		// Colour buttons use action events, so the chooser opens once per click.
		constantColorButton.addActionListener(colorListener);
		excludedColorButton.addActionListener(colorListener);
		backgroundColorButton.addActionListener(colorListener);
		textColorButton.addActionListener(colorListener);
		selectedColorButton.addActionListener(colorListener);
		paretoColorButton.addActionListener(colorListener);
	}

	/**
	 * Arrange the components neatly on the interface to be user friendly.
	 */
	private void layoutComponents() {
		// Container.
		JPanel root = new JPanel(new BorderLayout());
		// Root panel: the tabbed settings go in the centre and the OK/Cancel buttons in the south.
		getContentPane().add(root);

		// Plot options.
		JLabel titleLabel = new JLabel("Plot Title");
		JLabel fontLabel = new JLabel("Font");
		JLabel titleSizeLabel = new JLabel("Title Size");
		JLabel tickPrecision = new JLabel("Tick Precision");
		JLabel labelSize = new JLabel("Label Size");

		// Each pair of label and control is handed to HorizontalCenterLayoutPanel to form one row.
		JComponent[] titleComponents = { titleLabel, plotTitle };
		JComponent[] titleSizeComponents = { titleSizeLabel, titleSpinner };
		JComponent[] fontTypeComponents = { fontLabel, fontType };

		JPanel axesPanel = new JPanel();
		// The X, Y and shading panels sit side by side; top alignment keeps panels of different
		// heights level at their top edges.
		axesPanel.setLayout(new BoxLayout(axesPanel, BoxLayout.X_AXIS));

		JPanel xPanel = getXAxisPanel();
		xPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
		axesPanel.add(xPanel);
		JPanel yPanel = getYAxisPanel();
		yPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
		axesPanel.add(yPanel);
		JPanel shadingPanel = getShadingPanel();
		shadingPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
		axesPanel.add(shadingPanel);

		GUIControlSetSize.setSizeofComponent(titleLabel, new Dimension(75, 25));
		GUIControlSetSize.setSizeofComponent(fontLabel, new Dimension(75, 25));
		GUIControlSetSize.setSizeofComponent(titleSizeLabel, new Dimension(75, 25));
		// Title, font and title-size controls are widened to 175, after initializeComponents gave
		// the title field 125, so this later size is the one in force when the dialog is packed.
		GUIControlSetSize.setSizeofComponent(fontType, new Dimension(175, 25));
		GUIControlSetSize.setSizeofComponent(plotTitle, new Dimension(175, 25));
		GUIControlSetSize.setSizeofComponent(titleSpinner, new Dimension(175, 25));
		GUIControlSetSize.setSizeofComponent(tickPrecision, new Dimension(100, 25));
		GUIControlSetSize.setSizeofComponent(labelSize, new Dimension(100, 25));
		GUIControlSetSize.setSizeofComponent(annotationLabelSize, new Dimension(50, 25));
		GUIControlSetSize.setSizeofComponent(annotationLineThickness, new Dimension(50, 25));
		GUIControlSetSize.setSizeofComponent(legendTextSize, new Dimension(50, 25));

		// Vertical order of the Axes tab: title, title size, gap, font, gap, the three axis
		// panels, gap, the scale button and the rescale check box.
		JComponent[] allComponents = { new HorizontalCenterLayoutPanel(titleComponents),
				new HorizontalCenterLayoutPanel(titleSizeComponents), (JComponent) Box.createRigidArea(new Dimension(0, 10)),
				new HorizontalCenterLayoutPanel(fontTypeComponents), (JComponent) Box.createRigidArea(new Dimension(0, 20)),
				axesPanel, (JComponent) Box.createVerticalStrut(20), scaleToBrush, rescaleOption };

		JPanel overallAxesPanel = new VerticalCenterLayoutPanel(allComponents);

		// Properties Panel
		JPanel propertiesPanel = new JPanel();
		propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.Y_AXIS));

		propertiesPanel.add(getPropertiesRow("Constant Color", constantColorButton));
		propertiesPanel.add(getPropertiesRow("Infeasible Color", excludedColorButton));
		propertiesPanel.add(getPropertiesRow("Background Color", backgroundColorButton));
		propertiesPanel.add(getPropertiesRow("Text Color", textColorButton));
		propertiesPanel.add(getPropertiesRow("Selected Color", selectedColorButton));
		propertiesPanel.add(getPropertiesRow("Pareto Color", paretoColorButton));
		propertiesPanel.add(getPropertiesRow("Annotation Size", annotationLabelSize));
		propertiesPanel.add(getPropertiesRow("Annotation Line Thickness", annotationLineThickness));
		propertiesPanel.add(getPropertiesRow("Legend Text Size", legendTextSize));
		propertiesPanel.add(getPropertiesRow("Sort by Color", sortByColor));

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Axes", overallAxesPanel);
		tabbedPane.addTab("Settings", propertiesPanel);

		// The loop scans every design space column and sets the flag if any column has at least
		// one uncertainty range; with zero columns the flag stays false.
		boolean uncertaintyData = false;
		for (int i = 0; i < model.getDesignSpace().getDimension(); i++) {
			if (model.getDesignSpace().getColumn(i).getUncertaintyRanges().size() > 0) {
				uncertaintyData = true;
			}
		}

		// The Uncertainty tab is added only when uncertainty data exists, so its two check boxes
		// are otherwise never shown.
		if (uncertaintyData) {
			// Uncertainty Panel
			JPanel uncertaintyPanel = new JPanel();
			uncertaintyPanel.setLayout(new BoxLayout(uncertaintyPanel, BoxLayout.Y_AXIS));

			uncertaintyPanel.add(getPropertiesRow("Display Uncertainty Intersection", showUncertaintyIntersection));
			uncertaintyPanel.add(getPropertiesRow("Only Display Uncertainty for Group Selected", showUncertaintyGroupSelected));
			tabbedPane.addTab("Uncertainty", uncertaintyPanel);
		}
		root.add(tabbedPane, BorderLayout.CENTER);

		// Add the buttons panel to the interface.
		OKCancelPanel buttonPanel = new OKCancelPanel();
		// OK re-applies the text fields and ranges, then disposes; if a range is rejected the
		// message shows and the dialog still closes with the reverted values.
		buttonPanel.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateCarpetPlotWithValues();
				dispose();
			}
		});
		// The snapshot is taken while the dialog is being built, after the controls exist but
		// before any listener can fire, so it records the plot state from before any edit.
		final String backupModel = plot.toString();
		buttonPanel.getCancelButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel rebuilds the plot from the snapshot, undoing the live edits already
				// pushed to the model; closing the window from its title bar does the same.
				plot.fromString(backupModel);
				dispose();
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				plot.fromString(backupModel);
				dispose();
			}
		});
		root.add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Method to construct the panel for the x-axis.
	 * 
	 * @return X-axis panel.
	 */
	private JPanel getXAxisPanel() {
		// Builds the shared X1/X2 panel; every caption gets a 100 by 25 size so the controls in
		// each row line up.
		Dimension labelDimension = new Dimension(100, 25);
		JLabel minLabel = new JLabel("Min Value");
		JLabel maxLabel = new JLabel("Max Value");
		JLabel axisLabel = new JLabel("Axis Label");
		JLabel noGridLabel1 = new JLabel("No. Grids X1");
		JLabel noGridLabel2 = new JLabel("No. Grids X2");
		JLabel labelSize = new JLabel("Label Size");

		GUIControlSetSize.setSizeofComponent(minLabel, labelDimension);
		GUIControlSetSize.setSizeofComponent(maxLabel, labelDimension);
		GUIControlSetSize.setSizeofComponent(axisLabel, labelDimension);
		GUIControlSetSize.setSizeofComponent(noGridLabel1, labelDimension);
		GUIControlSetSize.setSizeofComponent(noGridLabel2, labelDimension);
		GUIControlSetSize.setSizeofComponent(labelSize, labelDimension);

		JComponent[] labelComponents = { axisLabel, xAxisLabel };
		JComponent[] gridComponents1 = { noGridLabel1, gridX1 };
		JComponent[] gridComponents2 = { noGridLabel2, gridX2 };
		JComponent[] labelSizeComponents = { labelSize, x12AxislabelSpinner };
		// The X1/X2 panel holds the axis label, the shared label size, the two grid counts and the
		// shared grid check box; it has no range fields.
		JComponent[] components = { new HorizontalCenterLayoutPanel(labelComponents),
				(JComponent) Box.createRigidArea(new Dimension(0, 10)), (JComponent) Box.createVerticalStrut(20),
				new HorizontalCenterLayoutPanel(labelSizeComponents), (JComponent) Box.createVerticalStrut(20),
				new HorizontalCenterLayoutPanel(gridComponents1), new HorizontalCenterLayoutPanel(gridComponents2),
				gridX12Display };

		JPanel panel = new VerticalCenterLayoutPanel(components);
		// The titled border names the group on screen because the rows carry no axis name.
		panel.setBorder(BorderFactory.createTitledBorder("X1/X2-Axis"));
		return panel;
	}

	/**
	 * Method to construct the panel for the y-axis.
	 * 
	 * @return Y-axis panel.
	 */
	private JPanel getYAxisPanel() {
		// Builds the Y panel with the same 100 by 25 captions as the X panel, plus rows for size,
		// tick size and precision.
		Dimension labelDimension = new Dimension(100, 25);
		JLabel minLabel = new JLabel("Min Value");
		JLabel maxLabel = new JLabel("Max Value");
		JLabel axisLabel = new JLabel("Axis Label");
		JLabel noGridLabel = new JLabel("No. Grids");
		JLabel labelSize = new JLabel("Label Size");
		JLabel tickSize = new JLabel("Tick Size");
		JLabel tickPrec = new JLabel("Tick Prec");

		GUIControlSetSize.setSizeofComponent(minLabel, labelDimension);
		GUIControlSetSize.setSizeofComponent(maxLabel, labelDimension);
		GUIControlSetSize.setSizeofComponent(axisLabel, labelDimension);
		GUIControlSetSize.setSizeofComponent(noGridLabel, labelDimension);
		GUIControlSetSize.setSizeofComponent(labelSize, labelDimension);
		GUIControlSetSize.setSizeofComponent(tickSize, labelDimension);
		GUIControlSetSize.setSizeofComponent(tickPrec, labelDimension);

		JComponent[] labelComponents = { axisLabel, yAxisLabel };
		JComponent[] minComponents = { minLabel, minimumY };
		JComponent[] maxComponents = { maxLabel, maximumY };
		JComponent[] gridComponents = { noGridLabel, gridY };
		JComponent[] labelSizeComponents = { labelSize, yAxislabelSpinner };
		JComponent[] tickSizeComponents = { tickSize, yAxisTickSpinner };
		JComponent[] tickPrecComponents = { tickPrec, yAxisTickPrecisionSpinner };

		// Y panel order: axis label, min and max range, then label size, tick size and tick
		// precision, then grid count and its check box.
		JComponent[] components = { new HorizontalCenterLayoutPanel(labelComponents),
				(JComponent) Box.createRigidArea(new Dimension(0, 10)), new HorizontalCenterLayoutPanel(minComponents),
				new HorizontalCenterLayoutPanel(maxComponents), (JComponent) Box.createVerticalStrut(20),
				new HorizontalCenterLayoutPanel(labelSizeComponents), new HorizontalCenterLayoutPanel(tickSizeComponents),
				new HorizontalCenterLayoutPanel(tickPrecComponents), (JComponent) Box.createVerticalStrut(20),
				new HorizontalCenterLayoutPanel(gridComponents), gridYDisplay };

		JPanel panel = new VerticalCenterLayoutPanel(components);
		panel.setBorder(BorderFactory.createTitledBorder("Y-Axis"));
		return panel;
	}

	/**
	 * Method to construct the panel for the shading variable.
	 * 
	 * @return Shading panel.
	 */
	private JPanel getShadingPanel() {
		// Builds the shading panel: axis label and min/max range only.
		Dimension labelDimension = new Dimension(100, 25);
		JLabel minLabel = new JLabel("Min Value");
		JLabel maxLabel = new JLabel("Max Value");
		JLabel axisLabel = new JLabel("Axis Label");

		GUIControlSetSize.setSizeofComponent(minLabel, labelDimension);
		GUIControlSetSize.setSizeofComponent(maxLabel, labelDimension);
		GUIControlSetSize.setSizeofComponent(axisLabel, labelDimension);

		JComponent[] labelComponents = { axisLabel, shadingLabel };
		JComponent[] minComponents = { minLabel, minimumShading };
		JComponent[] maxComponents = { maxLabel, maximumShading };

		JComponent[] components = { new HorizontalCenterLayoutPanel(labelComponents),
				(JComponent) Box.createRigidArea(new Dimension(0, 10)), new HorizontalCenterLayoutPanel(minComponents),
				new HorizontalCenterLayoutPanel(maxComponents), (JComponent) Box.createVerticalStrut(40) };

		// Only the two range fields are hidden when the model has no shading variable; their
		// captions stay visible and setShadingValues still parses the hidden fields.
		if (model.getShadingVariable() == null) {
			minimumShading.setVisible(false);
			maximumShading.setVisible(false);
		} else {
			minimumShading.setVisible(true);
			maximumShading.setVisible(true);
		}

		JPanel panel = new VerticalCenterLayoutPanel(components);
		panel.setBorder(BorderFactory.createTitledBorder("Shading"));
		return panel;
	}

	/**
	 * Get a row for the properties tab on the interface.
	 * 
	 * @param label
	 *            The label for the item.
	 * @param component
	 *            The component to display with the label.
	 * @return The formatted row panel.
	 */
	private JPanel getPropertiesRow(String label, JComponent component) {
		// One settings row: a 250-wide label, a fixed 100 by 25 gap, then the control, inside an
		// etched border.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEtchedBorder());
		JLabel labelDisplay = new JLabel(label);
		GUIControlSetSize.setSizeofComponent(labelDisplay, new Dimension(250, 25));
		panel.add(labelDisplay);
		panel.add(Box.createRigidArea(new Dimension(100, 25)));
		panel.add(component);
		return panel;
	}

	/**
	 * Method to update the carpet plot with the new values.
	 */
	public void updateCarpetPlotWithValues() {
		// Copies the text fields into the model, because edits made without pressing Enter have
		// not been committed yet.
		model.setLabelX(xAxisLabel.getText());
		model.setLabelY(yAxisLabel.getText());
		model.setLabelShading(shadingLabel.getText());
		model.setTitle(plotTitle.getText());
		// The X step only warns while rescale to brush is on, and the Y step returns early in that
		// case, so the Y range is then left as it was.
		setXRangeValues();
		setYRangeValues();
		// Shading bounds are parsed last; a rejected pair shows a message and reverts both fields
		// but does not stop the repaint.
		setShadingValues();
		plot.repaint();
	}

	/**
	 * Method to warn that x-axis bounds stay fixed while rescale to brush is
	 * selected.
	 */
	private void setXRangeValues() {
		// While rescale to brush is on this shows a message explaining that the X bounds stay at
		// the brush; in every case it writes nothing to the model.
		if (model.isRescaletobrush()) {
			JOptionPane
					.showMessageDialog(
							this,
							"Currently, the rescale to brush option is selected and the plot will remain at the brush bounds. Unselect this toolbar option to enable plot zoom capabilities in the x direction");
			return;
		}
	}

	/**
	 * Method to update the plot with changed y-axis bounds.
	 */
	private void setYRangeValues() {
		// While rescale to brush is on, the typed Y bounds are ignored and the model keeps the
		// brush bounds.
		if (model.isRescaletobrush()) {
			JOptionPane
					.showMessageDialog(
							this,
							"Currently, the rescale to brush option is selected and the plot will remain at the brush bounds. Unselect this toolbar option to enable plot zoom capabilities in the y direction");
			return;
		}
		// Non-numeric text makes Float.parseFloat throw NumberFormatException; it is caught
		// here, both fields are rewritten from the model, and the model keeps its old range.
		float minY;
		float maxY;
		try {
			minY = Float.parseFloat(minimumY.getText());
			maxY = Float.parseFloat(maximumY.getText());
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(maximumY, "Minimum and maximum values must be numbers");
			minimumY.setText(model.getMinY() + "");
			maximumY.setText(model.getMaxY() + "");
			return;
		}

		// Equal bounds are accepted, for example 5 and 5; 7 and 3 is rejected, and both fields are
		// rewritten from the model so the text matches what is stored.
		if (minY <= maxY) {
			model.setMinY(minY);
			model.setMaxY(maxY);
		} else {
			JOptionPane.showMessageDialog(maximumY, "Maximum value must be greater than minimum value");
			// Float plus "" formats the stored bound as text, for example 2.5 becomes "2.5".
			minimumY.setText(model.getMinY() + "");
			maximumY.setText(model.getMaxY() + "");
		}
	}

	/**
	 * Method to warn that z-axis bounds stay fixed while rescale to brush is
	 * selected.
	 */
	private void setZRangeValues() {
		// Shows the same rescale-to-brush message as the X and Y methods and returns; nothing is
		// written to the model.
		if (model.isRescaletobrush()) {
			JOptionPane
					.showMessageDialog(
							this,
							"Currently, the rescale to brush option is selected and the plot will remain at the brush bounds. Unselect this toolbar option to enable plot zoom capabilities in the y direction");
			return;
		}
	}

	/**
	 * Method to reset plot to the scale of the brush.
	 */
	private void resetPlotToBrushScale() {
		// The model recomputes its bounds first, and the Y fields are refreshed afterwards so they
		// show the new values.
		model.rescalePlotToBrushScale();
		minimumY.setText(model.getMinY() + "");
		maximumY.setText(model.getMaxY() + "");
	}

	/**
	 * Method to update the shading values.
	 */
	private void setShadingValues() {
		// Unlike the Y range, shading bounds are applied even while rescale to brush is on;
		// non-numeric text is reported and reverted as for the Y fields.
		float minShading;
		float maxShading;
		try {
			minShading = Float.parseFloat(minimumShading.getText());
			maxShading = Float.parseFloat(maximumShading.getText());
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(maximumShading, "Minimum and maximum values must be numbers");
			minimumShading.setText(model.getMinShading() + "");
			maximumShading.setText(model.getMaxShading() + "");
			return;
		}

		if (minShading <= maxShading) {
			model.setMinShading(minShading);
			model.setMaxShading(maxShading);
		} else {
			// The message is anchored on the maximum field, and both fields then revert to the
			// model's stored shading bounds.
			JOptionPane.showMessageDialog(maximumShading, "Maximum value must be greater than minimum value");
			minimumShading.setText(model.getMinShading() + "");
			maximumShading.setText(model.getMaxShading() + "");
		}
	}
}
