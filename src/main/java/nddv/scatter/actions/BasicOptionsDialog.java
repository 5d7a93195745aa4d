/*
 * Builds a modal settings dialog for a scatter plot. Every control takes its starting value from
 * the plot's model, and most edits are written back to that model at once, with a repaint after
 * each. initializeComponents creates the controls and attaches the change, action, focus and
 * colour listeners. layoutComponents arranges the controls into Axes, Settings and an optional
 * Uncertainty tab and wires OK and Cancel. Labels and numeric ranges are committed on Enter and
 * again on OK through updateScatterPlotWithValues, while Cancel restores a string snapshot of the
 * plot taken before the dialog appears.
 */
package nddv.scatter.actions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.range.JFloatField;
import nddv.gui.ColorButton;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.OKCancelPanel;
import nddv.gui.VerticalCenterLayoutPanel;
import nddv.scatter.ScatterPlot;
import nddv.scatter.ScatterPlotModel;

/**
 * Holds one control per editable plot property. The same field instances are used by the listeners
 * in initializeComponents and by the panels in layoutComponents, so both methods must refer to
 * these fields rather than create new controls.
 */
public class BasicOptionsDialog extends JDialog {
	/**
	 * Text fields for the axis, shading and title labels. Their text reaches the model when the
	 * user presses Enter and again when OK is pressed.
	 */
	private JTextField xAxisLabel;
	private JTextField yAxisLabel;
	private JTextField shadingLabel;
	private JTextField plotTitle;
	private JSpinner titleSpinner;
	private JComboBox fontType;
	/**
	 * Range fields, all created as JFloatField. Their text is parsed with Float.parseFloat by the
	 * range helpers, which accept a pair only when the minimum is not above the maximum.
	 */
	private JTextField minimumX;
	private JTextField maximumX;
	private JTextField minimumY;
	private JTextField maximumY;
	private JTextField minimumShading;
	private JTextField maximumShading;
	/**
	 * Grid count spinners, bounded to 1..10 by their SpinnerNumberModel.
	 */
	private JSpinner gridX;
	private JSpinner gridY;
	private JCheckBox gridXDisplay;
	private JCheckBox gridYDisplay;
	private JCheckBox rescaleOption;
	private JSpinner xAxislabelSpinner;
	private JSpinner yAxislabelSpinner;
	private JSpinner xAxisTickSpinner;
	private JSpinner yAxisTickSpinner;
	private JSpinner xAxisTickPrecisionSpinner;
	private JSpinner yAxisTickPrecisionSpinner;
	/**
	 * Colour swatch buttons. The current colour is held in both background and foreground, and the
	 * colour chooser reads getBackground() as its starting colour.
	 */
	private ColorButton constantColorButton;
	private ColorButton excludedColorButton;
	private ColorButton backgroundColorButton;
	private ColorButton textColorButton;
	private ColorButton selectedColorButton;
	private ColorButton paretoColorButton;
	private JSpinner annotationLabelSize;
	private JSpinner annotationLineThickness;
	private JSpinner legendTextSize;
	private JCheckBox sortByColor;

	/**
	 * The plot being edited. Its toString() snapshot is the Cancel restore point, and every
	 * listener repaints it after acting.
	 */
	private ScatterPlot plot;
	/**
	 * The same instance as plot.getModel(), kept here so every listener writes to it directly.
	 */
	private ScatterPlotModel model;
	private JButton scaleToBrush;
	private JComboBox shadingVariable;
	private JCheckBox showUncertaintyIntersection;
	private JCheckBox showUncertaintyGroupSelected;
	/**
	 * Check box whose selected state is passed to setxTickLabelsHorizontal.
	 */
	private JCheckBox xTickVertical;

	/**
	 * @throws java.awt.HeadlessException
	 */
	public BasicOptionsDialog(ScatterPlot plot) throws HeadlessException {
		// The dialog is owned by the model's parent frame, so it stays above that frame while it
		// is open.
		super(plot.getModel().getParentFrame());
		this.plot = plot;
		this.model = plot.getModel();
		this.setTitle("Scatter Plot Settings");

		// The controls must exist before layoutComponents places them, and pack() needs the
		// laid-out content to compute the preferred size.
		initializeComponents();
		layoutComponents();
		pack();
		// Positioned after pack() so that centring on the plot uses the final dialog size.
		setLocationRelativeTo(this.plot);
		// Because modal is set before showing, setVisible(true) does not return until the dialog
		// is closed or disposed by OK or Cancel, so the constructor itself returns only then.
		setModal(true);
		setVisible(true);
	}

	
	/**
	 * Returns the dialog. Inside the anonymous listeners "this" is the listener, so message boxes
	 * use this method to get the dialog as their parent.
	 */
	private JDialog getMyself(){
		return this;
	}

	/**
	 * Creates every control from the model's current values, then attaches the listeners.
	 * Listeners are added only after the initial values are set, so seeding the controls neither
	 * writes back into the model nor triggers repaints.
	 */
	private void initializeComponents() {
		xAxisLabel = new JTextField(model.getLabelX());
		GUIControlSetSize.setSizeofComponent(xAxisLabel, new Dimension(125, 25));
		yAxisLabel = new JTextField(model.getLabelY());
		GUIControlSetSize.setSizeofComponent(yAxisLabel, new Dimension(125, 25));
		this.shadingLabel = new JTextField(model.getShadingVariable());
		GUIControlSetSize.setSizeofComponent(shadingLabel, new Dimension(125, 25));
		this.plotTitle = new JTextField(model.getTitle());
		GUIControlSetSize.setSizeofComponent(plotTitle, new Dimension(125, 25));
		// The title size spinner starts at the model value and moves in steps of 1 within 8..30.
		// The SpinnerNumberModel constructor rejects a starting value outside its bounds, so the
		// model's title size must lie in that range.
		titleSpinner = new JSpinner(new SpinnerNumberModel(model.getTitleSize(), 8, 30, 1));
		// Editor for the spinner
		JFormattedTextField titleSizeEditor = ((JSpinner.DefaultEditor) titleSpinner.getEditor()).getTextField();
		// The font list is filled with the name of every font the local graphics environment
		// reports. The model's font is then selected by name; if that name is not in the list, the
		// combo keeps its first entry, which became selected when the first item was added.
		fontType = new JComboBox();
		GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Font[] fonts = e.getAllFonts(); // Get the fonts
		for (Font f : fonts) {
			fontType.addItem(f.getFontName());
		}
		fontType.setSelectedItem(model.getFontType());

		// Each float field starts with the model's current bound for its axis or for shading.
		minimumX = new JFloatField(model.getMinX());
		minimumX.setHorizontalAlignment(JFormattedTextField.LEFT);
		maximumX = new JFloatField(model.getMaxX());
		maximumX.setHorizontalAlignment(JFormattedTextField.LEFT);
		minimumY = new JFloatField(model.getMinY());
		minimumY.setHorizontalAlignment(JFormattedTextField.LEFT);
		maximumY = new JFloatField(model.getMaxY());
		maximumY.setHorizontalAlignment(JFormattedTextField.LEFT);
		minimumShading = new JFloatField(model.getMinShading());
		minimumShading.setHorizontalAlignment(JFormattedTextField.LEFT);
		maximumShading = new JFloatField(model.getMaxShading());
		maximumShading.setHorizontalAlignment(JFormattedTextField.LEFT);

		GUIControlSetSize.setSizeofComponent(minimumX, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(maximumX, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(minimumY, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(maximumY, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(minimumShading, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(maximumShading, new Dimension(125, 25));


		// Label and tick size spinners all use the range 8..20. Each editor text field is kept in
		// a local variable so the focus listener below can check the text typed into it.
		xAxislabelSpinner = new JSpinner(new SpinnerNumberModel(model.getxAxisLabelSize(), 8, 20, 1));
		JFormattedTextField xAxisLabelSizeEditor = ((JSpinner.DefaultEditor) xAxislabelSpinner.getEditor()).getTextField();
		yAxislabelSpinner = new JSpinner(new SpinnerNumberModel(model.getyAxisLabelSize(), 8, 20, 1));
		JFormattedTextField yAxisLabelSizeEditor = ((JSpinner.DefaultEditor) yAxislabelSpinner.getEditor()).getTextField();
		xAxisTickSpinner = new JSpinner(new SpinnerNumberModel(model.getxAxisTickSize(), 8, 20, 1));
		JFormattedTextField xAxisTickSizeEditor = ((JSpinner.DefaultEditor) xAxisTickSpinner.getEditor()).getTextField();
		yAxisTickSpinner = new JSpinner(new SpinnerNumberModel(model.getyAxisTickSize(), 8, 20, 1));
		JFormattedTextField yAxisTickSizeEditor = ((JSpinner.DefaultEditor) yAxisTickSpinner.getEditor()).getTextField();
		// Tick precision spinners allow 0..5 in steps of 1.
		xAxisTickPrecisionSpinner = new JSpinner(new SpinnerNumberModel(model.getPrecisionX(), 0, 5, 1));
		JFormattedTextField xAxisTickPrecisionEditor = ((JSpinner.DefaultEditor) xAxisTickPrecisionSpinner.getEditor()).getTextField();
		yAxisTickPrecisionSpinner = new JSpinner(new SpinnerNumberModel(model.getPrecisionY(), 0, 5, 1));
		JFormattedTextField yAxisTickPrecisionEditor = ((JSpinner.DefaultEditor) yAxisTickPrecisionSpinner.getEditor()).getTextField();
		scaleToBrush = new JButton("Scale to Brush");
		// Starts from the model's rescale setting. Changes reach the model through the change
		// listener, not the action listener.
		rescaleOption = new JCheckBox("Rescale plot if new designs are added to the data", model.isRescalePlotForNewDesigns());
		showUncertaintyIntersection = new JCheckBox("", model.isShowUncertaintyIntersectionRegion());
		showUncertaintyGroupSelected = new JCheckBox("", model.isShowUncertaintyGroupSelected());

		// Grid panel
		gridX = new JSpinner(new SpinnerNumberModel(model.getGridCountX(), 1, 10, 1));
		gridY = new JSpinner(new SpinnerNumberModel(model.getGridCountY(), 1, 10, 1));
		GUIControlSetSize.setSizeofComponent(gridX, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(gridY, new Dimension(125, 25));

		// Editor for the spinner
		JFormattedTextField gridXEditor = ((JSpinner.DefaultEditor) gridX.getEditor()).getTextField();
		JFormattedTextField gridYEditor = ((JSpinner.DefaultEditor) gridY.getEditor()).getTextField();
		// Grid visibility boxes start from the model's flags and are written back by the change
		// listener.
		gridXDisplay = new JCheckBox("Show Grid", model.isGridXDisplay());
		gridYDisplay = new JCheckBox("Show Grid", model.isGridYDisplay());

		GUIControlSetSize.setSizeofComponent(xAxislabelSpinner, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(yAxislabelSpinner, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(xAxisTickSpinner, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(yAxisTickSpinner, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(xAxisTickPrecisionSpinner, new Dimension(125, 25));
		GUIControlSetSize.setSizeofComponent(yAxisTickPrecisionSpinner, new Dimension(125, 25));

		// The choices are the design space column titles followed by "Constant" and "Preference
		// Shading", and the model's current shading variable is preselected by name.
		shadingVariable = new JComboBox(model.getDesignSpace().getTitles());
		shadingVariable.addItem("Constant");
		shadingVariable.addItem("Preference Shading");
		shadingVariable.setSelectedItem(model.getShadingVariable());

		// Color properties related
		constantColorButton = new ColorButton(" ");
		// Background and foreground are set to the same colour so the blank-text button shows as a
		// solid swatch.
		constantColorButton.setBackground(model.getVisibleColor());
		constantColorButton.setForeground(model.getVisibleColor());
		constantColorButton.setFocusPainted(false);
		GUIControlSetSize.setSizeofComponent(constantColorButton, new Dimension(25, 25));

		excludedColorButton = new ColorButton(" ");
		excludedColorButton.setBackground(model.getExcludedColor());
		excludedColorButton.setForeground(model.getExcludedColor());
		excludedColorButton.setFocusPainted(false);
		GUIControlSetSize.setSizeofComponent(excludedColorButton, new Dimension(25, 25));

		this.backgroundColorButton = new ColorButton(" ");
		backgroundColorButton.setBackground(model.getBackgroundColor());
		backgroundColorButton.setForeground(model.getBackgroundColor());
		backgroundColorButton.setFocusPainted(false);
		GUIControlSetSize.setSizeofComponent(backgroundColorButton, new Dimension(25, 25));

		this.textColorButton = new ColorButton(" ");
		textColorButton.setBackground(model.getTextColor());
		textColorButton.setForeground(model.getTextColor());
		textColorButton.setFocusPainted(false);
		GUIControlSetSize.setSizeofComponent(textColorButton, new Dimension(25, 25));

		this.selectedColorButton = new ColorButton(" ");
		selectedColorButton.setBackground(model.getSelectedColor());
		selectedColorButton.setForeground(model.getSelectedColor());
		selectedColorButton.setFocusPainted(false);
		GUIControlSetSize.setSizeofComponent(selectedColorButton, new Dimension(25, 25));

		this.paretoColorButton = new ColorButton(" ");
		paretoColorButton.setBackground(model.getParetoColor());
		paretoColorButton.setForeground(model.getParetoColor());
		paretoColorButton.setFocusPainted(false);
		GUIControlSetSize.setSizeofComponent(paretoColorButton, new Dimension(25, 25));

		// Annotation label size uses 8..20, annotation line thickness uses 1..5 and legend text
		// size uses 8..20. The editors are kept for the focus checks below.
		annotationLabelSize = new JSpinner(new SpinnerNumberModel(model.getAnnotationLabelSize(), 8, 20, 1));
		// Editor for the spinner
		JFormattedTextField annotationLabelSizeEditor = ((JSpinner.DefaultEditor) annotationLabelSize.getEditor()).getTextField();
		annotationLineThickness = new JSpinner(new SpinnerNumberModel(model.getAnnotationLineThickness(), 1, 5, 1));
		// Editor for the spinner
		JFormattedTextField annotationLineThicknessEditor = ((JSpinner.DefaultEditor) annotationLineThickness.getEditor()).getTextField();
		legendTextSize = new JSpinner(new SpinnerNumberModel(model.getLegendTextSize(), 8, 20, 1));
		// Editor for the spinner
		JFormattedTextField legendTextSizeEditor = ((JSpinner.DefaultEditor) legendTextSize.getEditor()).getTextField();
		sortByColor = new JCheckBox(" ", model.isSortByColor());
		// The tick orientation box always starts selected, whatever the model holds.
		xTickVertical = new JCheckBox("Horizontal Tick Labels", true);


		// Handling actions on the various components
		ChangeListener chListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (e.getSource() == gridX) {
					// For example, a grid X value of 4 becomes the int 4 and is stored with
					// setGridCountX(4).
					int binValue = Integer.valueOf(gridX.getValue().toString()).intValue();
					model.setGridCountX(binValue);
				} else if (e.getSource() == gridY) {
					int binValue = Integer.valueOf(gridY.getValue().toString()).intValue();
					model.setGridCountY(binValue);
				} else if (e.getSource() == titleSpinner) {
					int titleSize = Integer.valueOf(titleSpinner.getValue().toString()).intValue();
					model.setTitleSize(titleSize);
				} else if (e.getSource() == xAxislabelSpinner) {
					int labelSize = Integer.valueOf(xAxislabelSpinner.getValue().toString()).intValue();
					model.setxAxisLabelSize(labelSize);
				} else if (e.getSource() == yAxislabelSpinner) {
					int labelSize = Integer.valueOf(yAxislabelSpinner.getValue().toString()).intValue();
					model.setyAxisLabelSize(labelSize);
				} else if (e.getSource() == xAxisTickSpinner) {
					int labelSize = Integer.valueOf(xAxisTickSpinner.getValue().toString()).intValue();
					model.setxAxisTickSize(labelSize);
				} else if (e.getSource() == yAxisTickSpinner) {
					int labelSize = Integer.valueOf(yAxisTickSpinner.getValue().toString()).intValue();
					model.setyAxisTickSize(labelSize);
				} else if (e.getSource() == xAxisTickPrecisionSpinner) {
					int tickPrecision = Integer.valueOf(xAxisTickPrecisionSpinner.getValue().toString()).intValue();
					model.setPrecisionX(tickPrecision);
				} else if (e.getSource() == yAxisTickPrecisionSpinner) {
					int tickPrecision = Integer.valueOf(yAxisTickPrecisionSpinner.getValue().toString()).intValue();
					model.setPrecisionY(tickPrecision);
				} else if (e.getSource() == rescaleOption) {
					// isSelected() is read fresh on each event, so repeated change events just
					// write the same boolean again.
					model.setRescalePlotForNewDesigns(rescaleOption.isSelected());
				} else if (e.getSource() == showUncertaintyIntersection) {
					model.setShowUncertaintyIntersectionRegion(showUncertaintyIntersection.isSelected());
				} else if (e.getSource() == showUncertaintyGroupSelected) {
					model.setShowUncertaintyGroupSelected(showUncertaintyGroupSelected.isSelected());
				} else if (e.getSource() == annotationLabelSize) {
					int labelSize = Integer.valueOf(annotationLabelSize.getValue().toString()).intValue();
					model.setAnnotationLabelSize(labelSize);
				} else if (e.getSource() == annotationLineThickness) {
					int lineThickness = Integer.valueOf(annotationLineThickness.getValue().toString()).intValue();
					model.setAnnotationLineThickness(lineThickness);
				} else if (e.getSource() == gridXDisplay) {
					model.setGridXDisplay(gridXDisplay.isSelected());
				} else if (e.getSource() == gridYDisplay) {
					model.setGridYDisplay(gridYDisplay.isSelected());
				} else if (e.getSource() == legendTextSize) {
					int legendTextSizeValue = Integer.valueOf(legendTextSize.getValue().toString()).intValue();
					model.setLegendTextSize(legendTextSizeValue);
				} else if (e.getSource() == sortByColor) {
					model.setSortByColor(sortByColor.isSelected());
				}
				// Runs for every change event, including ones whose source matched no branch
				// above.
				plot.repaint();
			}
		};

		// Action events come from Enter in a text field, from a combo selection and from button
		// and check box clicks. Labels and the title go straight to the model, while the range
		// fields delegate to the validating helpers below. Editing either the minimum or the
		// maximum of an axis re-reads both fields for that axis, so the two bounds are always
		// committed together.
		ActionListener actListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == xAxisLabel)
					model.setLabelX(xAxisLabel.getText());
				else if (e.getSource() == yAxisLabel)
					model.setLabelY(yAxisLabel.getText());
				else if (e.getSource() == shadingLabel)
					model.setLabelShading(shadingLabel.getText());
				else if (e.getSource() == plotTitle)
					model.setTitle(plotTitle.getText());
				else if (e.getSource() == minimumX || e.getSource() == maximumX)
					setXRangeValues();
				else if (e.getSource() == minimumY || e.getSource() == maximumY)
					setYRangeValues();
				else if (e.getSource() == minimumShading || e.getSource() == maximumShading)
					setShadingValues();
				else if (e.getSource() == scaleToBrush)
					resetPlotToBrushScale();
				else if (e.getSource() == fontType)
					model.setFontType((String) fontType.getSelectedItem());
				else if (e.getSource() == xTickVertical)
					model.setxTickLabelsHorizontal(xTickVertical.isSelected());
				// Repaints even when a range helper rejected the input or returned early, so the
				// plot always reflects the model's current state.
				plot.repaint();
			}
		};
		// Only these components report to the action listener. Spinners report through the change
		// listener, and their editors through the focus listener.
		xAxisLabel.addActionListener(actListener);
		yAxisLabel.addActionListener(actListener);
		shadingLabel.addActionListener(actListener);
		plotTitle.addActionListener(actListener);
		minimumX.addActionListener(actListener);
		maximumX.addActionListener(actListener);
		minimumY.addActionListener(actListener);
		maximumY.addActionListener(actListener);
		minimumShading.addActionListener(actListener);
		maximumShading.addActionListener(actListener);
		scaleToBrush.addActionListener(actListener);
		fontType.addActionListener(actListener);
		xTickVertical.addActionListener(actListener);

		// When a spinner's editor loses focus, this checks the typed text and shows a range
		// message for a number out of range or for text that is not an integer. Only the two grid
		// branches also change a spinner's value; the other branches only inform the user.
		FocusListener focListener = new FocusListener() {
			public void focusGained(FocusEvent e) {
			}
			public void focusLost(FocusEvent e) {
				// After the check, the grid spinner is always set back to the model's count,
				// whether or not the text was valid. For example, typing 15 shows the message and
				// then sets gridX to the model's current count.
				if (e.getSource() == gridXEditor) {
					try {
						// Empty or non-numeric text makes parseInt throw, so it reaches the catch
						// and produces the same message as an out-of-range number.
						int valueX = Integer.parseInt(gridXEditor.getText());
						if (valueX < 1 || valueX > 10) {
							JOptionPane.showMessageDialog(getMyself(), "Number of grids must be between 1 and 10");
						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(getMyself(), "Number of grids must be between 1 and 10");
					}
					gridX.setValue(new Integer(model.getGridCountX()));
				} else if (e.getSource() == gridYEditor) {
					try {
						int valueY = Integer.parseInt(gridYEditor.getText());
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
				} else if (e.getSource() == xAxisLabelSizeEditor) {
					try {
						int labelSize = Integer.parseInt(xAxisLabelSizeEditor.getText());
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
				} else if (e.getSource() == xAxisTickSizeEditor) {
					try {
						int labelSize = Integer.parseInt(xAxisTickSizeEditor.getText());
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
				} else if (e.getSource() == xAxisTickPrecisionEditor) {
					try {
						int tickPrecsion = Integer.parseInt(xAxisTickPrecisionEditor.getText());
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
		// Focus goes to a spinner's editor text field, not to the spinner itself, so the listener
		// is attached to these editor instances, which are the ones the source checks above
		// compare against.
		gridXEditor.addFocusListener(focListener);
		gridYEditor.addFocusListener(focListener);
		titleSizeEditor.addFocusListener(focListener);
		xAxisLabelSizeEditor.addFocusListener(focListener);
		yAxisLabelSizeEditor.addFocusListener(focListener);
		xAxisTickSizeEditor.addFocusListener(focListener);
		yAxisTickSizeEditor.addFocusListener(focListener);
		xAxisTickPrecisionEditor.addFocusListener(focListener);
		yAxisTickPrecisionEditor.addFocusListener(focListener);
		annotationLabelSizeEditor.addFocusListener(focListener);
		annotationLineThicknessEditor.addFocusListener(focListener);
		legendTextSizeEditor.addFocusListener(focListener);

		// Each colour button opens a chooser that starts from the button's current swatch colour.
		// A null result means the chooser was dismissed and leaves both the button and the model
		// unchanged. Otherwise the swatch and the matching model colour are updated together
		// before the repaint.
		ActionListener colorListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == constantColorButton) {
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
				plot.repaint();

			}
		};
		// Spinners and check boxes use the change listener, while colour buttons use only the
		// colour listener, so a colour click never reaches the change listener's branches.
		rescaleOption.addChangeListener(chListener);
		gridX.addChangeListener(chListener);
		gridY.addChangeListener(chListener);
		titleSpinner.addChangeListener(chListener);
		xAxislabelSpinner.addChangeListener(chListener);
		yAxislabelSpinner.addChangeListener(chListener);
		xAxisTickSpinner.addChangeListener(chListener);
		yAxisTickSpinner.addChangeListener(chListener);
		xAxisTickPrecisionSpinner.addChangeListener(chListener);
		yAxisTickPrecisionSpinner.addChangeListener(chListener);
		annotationLabelSize.addChangeListener(chListener);
		annotationLineThickness.addChangeListener(chListener);
		legendTextSize.addChangeListener(chListener);
		showUncertaintyIntersection.addChangeListener(chListener);
		showUncertaintyGroupSelected.addChangeListener(chListener);
		gridXDisplay.addChangeListener(chListener);
		gridYDisplay.addChangeListener(chListener);
		sortByColor.addChangeListener(chListener);
		constantColorButton.addActionListener(colorListener);
		excludedColorButton.addActionListener(colorListener);
		backgroundColorButton.addActionListener(colorListener);
		textColorButton.addActionListener(colorListener);
		selectedColorButton.addActionListener(colorListener);
		paretoColorButton.addActionListener(colorListener);
	}

	/**
	 * Builds the tab pane and the OK/Cancel row. It must run after initializeComponents because
	 * every panel reuses the controls created there.
	 */
	private void layoutComponents() {
		JPanel root = new JPanel(new BorderLayout());
		getContentPane().add(root);

		JLabel titleLabel = new JLabel("Plot Title");
		JLabel fontLabel = new JLabel("Font");
		JLabel titleSizeLabel = new JLabel("Title Size");
		JLabel tickPrecision = new JLabel("Tick Precision");
		JLabel labelSize = new JLabel("Label Size");


		// Each label/control pair is placed side by side by HorizontalCenterLayoutPanel.
		JComponent titleComponents[] = { titleLabel, plotTitle };
		JComponent titleSizeComponents[] = { titleSizeLabel, titleSpinner };
		JComponent fontTypeComponents[] = { fontLabel, fontType };

		// The X, Y and shading panels sit side by side. Top alignment makes panels of different
		// heights start on the same line.
		JPanel axesPanel = new JPanel();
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
		GUIControlSetSize.setSizeofComponent(fontType, new Dimension(175, 25));
		GUIControlSetSize.setSizeofComponent(plotTitle, new Dimension(175, 25));
		GUIControlSetSize.setSizeofComponent(titleSpinner, new Dimension(175, 25));

		GUIControlSetSize.setSizeofComponent(tickPrecision, new Dimension(100, 25));
		GUIControlSetSize.setSizeofComponent(labelSize, new Dimension(100, 25));
		GUIControlSetSize.setSizeofComponent(annotationLabelSize, new Dimension(50, 25));
		GUIControlSetSize.setSizeofComponent(annotationLineThickness, new Dimension(50, 25));
		GUIControlSetSize.setSizeofComponent(legendTextSize, new Dimension(50, 25));

		// Vertical order of the Axes tab: title, title size, font, the three axis panels, the
		// Scale to Brush button and the rescale box, with fixed gaps of 10 and 20 between groups.
		JComponent[] allComponents = { new HorizontalCenterLayoutPanel(titleComponents), new HorizontalCenterLayoutPanel(titleSizeComponents),
				(JComponent) Box.createRigidArea(new Dimension(0, 10)), new HorizontalCenterLayoutPanel(fontTypeComponents),
				(JComponent) Box.createRigidArea(new Dimension(0, 20)), axesPanel, (JComponent) Box.createVerticalStrut(20), scaleToBrush,
				rescaleOption };
		JPanel overallAxesPanel = new VerticalCenterLayoutPanel(allComponents);

		// Settings
		JPanel propertiesPanel = new JPanel();
		propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.Y_AXIS));
		// Settings tab rows, each built by getPropertiesRow with a fixed-width label.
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

		// Axes and Settings tabs are always present. Uncertainty is appended only under the
		// condition below.
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Axes", overallAxesPanel);
		tabbedPane.addTab("Settings", propertiesPanel);
		// The Uncertainty tab is added only when at least one design space column has a non-empty
		// list of uncertainty ranges. Otherwise its two check boxes are never shown, but they keep
		// the values they were created with.
		boolean uncertaintyData = false;
		for (int i = 0; i < model.getDesignSpace().getDimension(); i++) {
			if (model.getDesignSpace().getColumn(i).getUncertaintyRanges().size() > 0) {
				uncertaintyData = true;
			}
		}
		if (uncertaintyData) {
			JPanel uncertaintyPanel = new JPanel();
			uncertaintyPanel.setLayout(new BoxLayout(uncertaintyPanel, BoxLayout.Y_AXIS));
			uncertaintyPanel.add(getPropertiesRow("Display Uncertainty Intersection", showUncertaintyIntersection));
			uncertaintyPanel.add(getPropertiesRow("Only Display Uncertainty for Group Selected", showUncertaintyGroupSelected));
			tabbedPane.addTab("Uncertainty", uncertaintyPanel);
		}
		root.add(tabbedPane, BorderLayout.CENTER);

		// OK first commits the label and range text that may never have been confirmed with Enter,
		// then disposes the dialog, which ends the modal wait in the constructor.
		OKCancelPanel buttonPanel = new OKCancelPanel();
		buttonPanel.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateScatterPlotWithValues();
				dispose();
			}
		});
		// The snapshot is taken while layout runs, before setVisible, so it holds the plot state
		// from before any live edit made in this dialog.
		final String backupModel = plot.toString();
		buttonPanel.getCancelButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Most controls write to the model immediately, so Cancel must restore the whole
				// snapshot rather than just close the dialog.
				plot.fromString(backupModel); // Restore old state of the
				// model
				dispose();
			}
		});
		// Closing the window from its frame is handled like Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				plot.fromString(backupModel);
				dispose();
			}
		});
		root.add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Builds the titled X-Axis column: label, minimum and maximum fields, label size, tick size
	 * and precision spinners, grid count, grid toggle and tick orientation box. Every row label is
	 * fixed at 100 by 25 so the controls line up.
	 */
	private JPanel getXAxisPanel() {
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

		JComponent labelComponents[] = { axisLabel, xAxisLabel };
		JComponent minComponents[] = { minLabel, minimumX };
		JComponent maxComponents[] = { maxLabel, maximumX };
		JComponent gridComponents[] = { noGridLabel, gridX };
		JComponent labelSizeComponents[] = { labelSize, xAxislabelSpinner };
		JComponent tickSizeComponents[] = { tickSize, xAxisTickSpinner };
		JComponent tickPrecComponents[] = { tickPrec, xAxisTickPrecisionSpinner };
		JComponent[] components = { new HorizontalCenterLayoutPanel(labelComponents), (JComponent) Box.createRigidArea(new Dimension(0, 10)),
				new HorizontalCenterLayoutPanel(minComponents), new HorizontalCenterLayoutPanel(maxComponents),
				(JComponent) Box.createVerticalStrut(20), new HorizontalCenterLayoutPanel(labelSizeComponents),
				new HorizontalCenterLayoutPanel(tickSizeComponents), new HorizontalCenterLayoutPanel(tickPrecComponents),
				(JComponent) Box.createVerticalStrut(20), new HorizontalCenterLayoutPanel(gridComponents), gridXDisplay, xTickVertical };

		// VerticalCenterLayoutPanel stacks the rows in array order, so the order of the components
		// array is the on-screen order.
		JPanel panel = new VerticalCenterLayoutPanel(components);
		panel.setBorder(BorderFactory.createTitledBorder("X-Axis"));
		return panel;
	}

	/**
	 * Same layout as the X-Axis column, using the Y controls and without the tick orientation box.
	 */
	private JPanel getYAxisPanel() {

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

		JComponent labelComponents[] = { axisLabel, yAxisLabel };
		JComponent minComponents[] = { minLabel, minimumY };
		JComponent maxComponents[] = { maxLabel, maximumY };
		JComponent gridComponents[] = { noGridLabel, gridY };
		JComponent labelSizeComponents[] = { labelSize, yAxislabelSpinner };
		JComponent tickSizeComponents[] = { tickSize, yAxisTickSpinner };
		JComponent tickPrecComponents[] = { tickPrec, yAxisTickPrecisionSpinner };
		JComponent[] components = { new HorizontalCenterLayoutPanel(labelComponents), (JComponent) Box.createRigidArea(new Dimension(0, 10)),
				new HorizontalCenterLayoutPanel(minComponents), new HorizontalCenterLayoutPanel(maxComponents),
				(JComponent) Box.createVerticalStrut(20), new HorizontalCenterLayoutPanel(labelSizeComponents),
				new HorizontalCenterLayoutPanel(tickSizeComponents), new HorizontalCenterLayoutPanel(tickPrecComponents),
				(JComponent) Box.createVerticalStrut(20), new HorizontalCenterLayoutPanel(gridComponents), gridYDisplay };
		JPanel panel = new VerticalCenterLayoutPanel(components);
		panel.setBorder(BorderFactory.createTitledBorder("Y-Axis"));
		return panel;
	}

	/**
	 * Shading column with a label field and a min/max pair. A taller trailing strut of 40 pads it
	 * toward the height of the axis columns beside it.
	 */
	private JPanel getShadingPanel() {
		Dimension labelDimension = new Dimension(100, 25);
		JLabel minLabel = new JLabel("Min Value");
		JLabel maxLabel = new JLabel("Max Value");
		JLabel axisLabel = new JLabel("Axis Label");

		GUIControlSetSize.setSizeofComponent(minLabel, labelDimension);
		GUIControlSetSize.setSizeofComponent(maxLabel, labelDimension);
		GUIControlSetSize.setSizeofComponent(axisLabel, labelDimension);

		JComponent labelComponents[] = { axisLabel, shadingLabel };
		JComponent minComponents[] = { minLabel, minimumShading };
		JComponent maxComponents[] = { maxLabel, maximumShading };

		JComponent[] components = { new HorizontalCenterLayoutPanel(labelComponents), (JComponent) Box.createRigidArea(new Dimension(0, 10)),
				new HorizontalCenterLayoutPanel(minComponents), new HorizontalCenterLayoutPanel(maxComponents),
				(JComponent) Box.createVerticalStrut(40) };
		// With no shading variable in the model, only the two range fields are hidden; their Min
		// and Max labels stay visible.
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
	 * Builds one Settings row: an etched border, a label fixed at 250 by 25, a 100-wide rigid gap,
	 * then the control.
	 */
	private JPanel getPropertiesRow(String label, JComponent component) {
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
	 * Called on OK. It rewrites all four labels and revalidates all three ranges from the current
	 * field text, so edits the user never confirmed with Enter are still applied. The labels are
	 * always set, while a range helper may instead show a message and revert its fields.
	 */
	public void updateScatterPlotWithValues() {
		model.setLabelX(xAxisLabel.getText());
		model.setLabelY(yAxisLabel.getText());
		model.setLabelShading(shadingLabel.getText());
		model.setTitle(plotTitle.getText());
		setXRangeValues();
		setYRangeValues();
		setShadingValues();
		plot.repaint();
	}

	/**
	 * Commits the X bounds from the fields. When the model's rescale-to-brush flag is set, it
	 * shows a notice and returns before reading the fields, leaving the bounds unchanged. A pair
	 * is accepted when min <= max, equal values included; for example, min 5 and max 2 is rejected
	 * with a message, and both fields are rewritten with the model's current bounds.
	 */
	private void setXRangeValues() {
		if (model.isRescaletobrush()) {
			JOptionPane
					.showMessageDialog(
							this,
							"Currently, the rescale to brush option is selected and the plot will remain at the brush bounds. Unselect this toolbar option to enable plot zoom capabilities in the x direction");
			return;
		}
		float minX = Float.parseFloat(minimumX.getText());
		float maxX = Float.parseFloat(maximumX.getText());
		if (minX <= maxX) {
			model.setMinX(minX);
			model.setMaxX(maxX);
		} else {
			JOptionPane.showMessageDialog(maximumX, "Maximum value must be greater than minimum value");
			// Concatenating with an empty string gives the float's default text; for example, 2.0f
			// becomes "2.0".
			minimumX.setText(model.getMinX() + "");
			maximumX.setText(model.getMaxX() + "");
		}
	}

	/**
	 * Y counterpart of setXRangeValues, with the same flag check, the same min <= max rule and the
	 * same revert on rejection.
	 */
	private void setYRangeValues() {
		if (model.isRescaletobrush()) {
			JOptionPane
					.showMessageDialog(
							this,
							"Currently, the rescale to brush option is selected and the plot will remain at the brush bounds. Unselect this toolbar option to enable plot zoom capabilities in the y direction");
			return;
		}
		float minY = Float.parseFloat(minimumY.getText());
		float maxY = Float.parseFloat(maximumY.getText());
		if (minY <= maxY) {
			model.setMinY(minY);
			model.setMaxY(maxY);
		} else {
			JOptionPane.showMessageDialog(maximumY, "Maximum value must be greater than minimum value");
			minimumY.setText(model.getMinY() + "");
			maximumY.setText(model.getMaxY() + "");
		}
	}

	/**
	 * Asks the model to recompute its bounds from the brush, then copies them into the four range
	 * fields. Without this copy, OK would re-read the old field text and write the previous bounds
	 * back over the rescaled ones, unless the rescale-to-brush flag makes the range helpers return
	 * early.
	 */
	private void resetPlotToBrushScale() {
		model.rescalePlotToBrushScale();
		this.minimumX.setText(model.getMinX() + "");
		this.maximumX.setText(model.getMaxX() + "");
		this.minimumY.setText(model.getMinY() + "");
		this.maximumY.setText(model.getMaxY() + "");
	}

	/**
	 * Follows the same min <= max rule as the axes but has no rescale-to-brush check, so the
	 * shading fields are always parsed. For example, min 0.5 and max 0.5 is accepted.
	 */
	private void setShadingValues() {
		float minShading = Float.parseFloat(minimumShading.getText());
		float maxShading = Float.parseFloat(maximumShading.getText());
		if (minShading <= maxShading) {
			model.setMinShading(minShading);
			model.setMaxShading(maxShading);
		} else {
			JOptionPane.showMessageDialog(maximumShading, "Maximum value must be greater than minimum value");
			minimumShading.setText(model.getMinShading() + "");
			maximumShading.setText(model.getMaxShading() + "");
		}
	}
}
