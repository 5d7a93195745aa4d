/*
 * Builds a modal settings dialog that edits a Histogram2DPanel live. Each control starts from the
 * panel's current getter value, and its listener writes every change straight back through the
 * matching setter, then re-renders or recalculates and redraws. Before the dialog is shown, the
 * constructor snapshots the panel with toString so that Cancel can restore it through fromString,
 * while OK only closes and keeps what was already applied. Helper methods build the labelled rows,
 * and the two getColor overloads convert between AWT Color and the panel's 0–1 RGB double arrays.
 */
package nddv.histogram.h2d.actions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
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
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.gui.ATSVStandardTableModel;
import nddv.gui.ColorButton;
import nddv.gui.GUIControlSetSize;
import nddv.gui.OKCancelPanel;
import nddv.histogram.h2d.Histogram2DPanel;

public class BasicOptionsDialog extends JDialog {
	/**
	 * The histogram whose settings are read and written; every listener closes over it, and the
	 * row helpers declare a local panel that hides this field.
	 */
	private Histogram2DPanel panel;
	@SuppressWarnings("unused")
	private ATSVStandardTableModel model;

	/**
	 * The dialog opens itself: because it is modal, the setVisible call at the end blocks until OK
	 * or Cancel disposes it, so the whole editing session happens inside this constructor.
	 */
	public BasicOptionsDialog(Histogram2DPanel histPanel) {
		super(histPanel.getParentFrame());
		panel = histPanel;
		this.setTitle("Histogram 2D Plot Settings");
		JTabbedPane pane = new JTabbedPane();
		// getSettingsPanel reads the panel's current values, so the panel field must be assigned
		// before this call.
		pane.addTab("Settings", getSettingsPanel());
		
		
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BorderLayout());
		overallPanel.add(pane, BorderLayout.CENTER);
		// OK and Cancel buttons
		OKCancelPanel buttonPanel = new OKCancelPanel();
		// Changes were already pushed to the panel as they were made, so OK only has to close the
		// dialog.
		buttonPanel.getOkButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// create a backup just in case cancel is hit, then all changes to the gui should
		// be reset
		String backupModel = panel.toString();
		// The snapshot is taken after the controls were built from the panel but before the user
		// can touch them, so it holds the state as it was when the dialog opened.
		buttonPanel.getCancelButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Restoring the panel from the snapshot does not update the controls, which is
				// harmless only because the dialog is disposed straight after.
				panel.fromString(backupModel);
				dispose();
			}
		});
		// Closing the window from its frame is handled like Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				panel.fromString(backupModel);
				dispose();
			}
		});
		overallPanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(overallPanel);		
		this.pack();
		this.setLocationRelativeTo(panel);
		// Modality has to be set before setVisible(true), otherwise showing the dialog would not
		// block the constructor.
		this.setModal(true);
		this.setVisible(true);
	}
	
	private JPanel getControlPanel(JComponent comp, String label)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(new JLabel(label));
		panel.add(Box.createHorizontalGlue());
		panel.add(comp);
		return panel;
	}
	
	/**
	 * Creates the Settings panel tab. Within the panel will be the following
	 * display items: 
	 * -Font Type 
	 * -X Axis Title Size 
	 * -X Tick Mark Size 
	 * -Y Axis Title Size 
	 * -Y Tick Mark Size 
	 * -Z Tick Mark Size 
	 * -X Tick Precision 
	 * -Y Tick Precision
	 * -Color by Height Checkbox 
	 * -Overall Bin Display (combo box of 3) = Transparent Solid/Wireframe, Solid, Wireframe 
	 * -Histogram Color
	 */
	private JPanel getSettingsPanel()
	{
		// Initiate all JComponents
		// overall bin display
		final JComboBox overallBinDisplay = new JComboBox();
		// The position of each item is the integer mode passed to setOverallBinDisplay, so
		// reordering these items would change which mode each one selects.
		overallBinDisplay.addItem("Transparent Solid/WireFrame");
		overallBinDisplay.addItem("Transparent Solid");
		overallBinDisplay.addItem("Wireframe");
		overallBinDisplay.setBackground(Color.WHITE);
		// The index is set before the action listener is attached further down, so this initial
		// selection does not trigger a recalculate.
		overallBinDisplay.setSelectedIndex(panel.getOverallBinDisplay());

		// histogram color and color by height
		Color color = getColor(panel.getHistogramColor());
		// The button's background shows the current color, converted from the panel's 0–1 doubles
		// by the getColor(double[]) overload.
		final ColorButton histColor = new ColorButton();
		histColor.setBackground(color);
		histColor.setForeground(color);
		final JCheckBox shadeByHeight = new JCheckBox("Color by Height", panel.isShadeByHeight());

		// spinners limited to the given minimum and maximum
		final JSpinner xPrecision = new JSpinner(new SpinnerNumberModel(panel.getXPrecision(), 0, 5, 1));
		// SpinnerNumberModel throws IllegalArgumentException when the initial value lies outside
		// min..max, so the panel must already hold precisions in 0–5, title sizes in 8–30 and tick
		// sizes in 8–28; the focus warnings below repeat these bounds by hand.
		final JSpinner yPrecision = new JSpinner(new SpinnerNumberModel(panel.getYPrecision(), 0, 5, 1));
		final JSpinner xtextSize = new JSpinner(new SpinnerNumberModel(panel.getxTitleSize(), 8, 30, 1));
		final JSpinner ytextSize = new JSpinner(new SpinnerNumberModel(panel.getyTitleSize(), 8, 30, 1));
		final JSpinner xtickSize = new JSpinner(new SpinnerNumberModel(panel.getxTickSize(), 8, 28, 1));	
		final JSpinner ytickSize = new JSpinner(new SpinnerNumberModel(panel.getyTickSize(), 8, 28, 1));
		final JSpinner ztickSize = new JSpinner(new SpinnerNumberModel(panel.getzTickSize(), 8, 28, 1));

		// set sizes of components
		GUIControlSetSize.setSizeofComponent(overallBinDisplay, new Dimension(175, 25));
		GUIControlSetSize.setSizeofComponent(histColor, new Dimension(25, 25));
		GUIControlSetSize.setSizeofComponent(xtextSize, new Dimension(60, 25));
		GUIControlSetSize.setSizeofComponent(ytextSize, new Dimension(60, 25));
		GUIControlSetSize.setSizeofComponent(xtickSize, new Dimension(60, 25));
		GUIControlSetSize.setSizeofComponent(ytickSize, new Dimension(60, 25));
		GUIControlSetSize.setSizeofComponent(ztickSize, new Dimension(60, 25));
		GUIControlSetSize.setSizeofComponent(xPrecision, new Dimension(50, 25));
		GUIControlSetSize.setSizeofComponent(yPrecision, new Dimension(50, 25));

		// ActionListener for Components with them
		ActionListener actListener = new ActionListener() {
			// One listener serves both controls and dispatches on source identity. A change of bin
			// display runs recalculate before redraw, while a color change only redraws.
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == overallBinDisplay) {
					panel.setOverallBinDisplay(overallBinDisplay
							.getSelectedIndex());
					panel.recalculate();
					panel.redraw();
				} else if (e.getSource() == histColor) {
					// show a dialog window to select a color
					Color histCol = JColorChooser.showDialog(panel
							.getParentFrame(), "Select Histogram Color",
							getColor(panel.getHistogramColor()));
					// The chooser returns null when it is cancelled, and in that case the panel
					// and the button are left unchanged.
					if (histCol != null) {
						histColor.setBackground(histCol);
						// The chosen color is stored as 0–1 doubles, e.g. (255, 128, 0) becomes
						// {1.0, 0.50196…, 0.0}.
						panel.setHistogramColor(getColor(histCol));
						panel.redraw();
					}
				}
			}
		};
		overallBinDisplay.addActionListener(actListener);
		histColor.addActionListener(actListener);

		// add ChangeListener for components needing it
		ChangeListener chListener = new ChangeListener() {
			// A single listener serves all seven spinners and the checkbox. Whatever branch runs,
			// the axis labels are reset and the canvas is rendered afterwards. A button's
			// ChangeListener fires on any change to its model, such as rollover or press, so the
			// checkbox branch can rerun with an unchanged selection.
			public void stateChanged(ChangeEvent e) {
				if (e.getSource() == xtextSize) {
					// The spinner value goes through toString and is parsed back into an int, e.g.
					// 12 → "12" → 12.
					String value = xtextSize.getValue().toString();
					panel.setxTitleSize(Integer.valueOf(value).intValue());
				} else if (e.getSource() == ytextSize) {
					String value = ytextSize.getValue().toString();
					panel.setyTitleSize(Integer.valueOf(value).intValue());
				} else if(e.getSource() == xPrecision) {
					String value = xPrecision.getValue().toString();
					panel.setXPrecision(Integer.valueOf(value).intValue());
				} else if(e.getSource() == yPrecision) {
					String value = yPrecision.getValue().toString();
					panel.setYPrecision(Integer.valueOf(value).intValue());
				} else if(e.getSource() == shadeByHeight) {
					panel.setScalarsToHistogram(shadeByHeight.isSelected());
				} else if (e.getSource() == xtickSize) {
					String value = xtickSize.getValue().toString();
					panel.setxTickSize(Integer.valueOf(value).intValue());
				} else if (e.getSource() == ytickSize) {
					String value = ytickSize.getValue().toString();
					panel.setyTickSize(Integer.valueOf(value).intValue());
				} else if (e.getSource() == ztickSize) {
					String value = ztickSize.getValue().toString();
					panel.setzTickSize(Integer.valueOf(value).intValue());
				}

				panel.resetAxesLabels();
				panel.getCanvas().Render();
			}
		};
		xtextSize.addChangeListener(chListener);
		ytextSize.addChangeListener(chListener);
		xtickSize.addChangeListener(chListener);
		ytickSize.addChangeListener(chListener);
		ztickSize.addChangeListener(chListener);
		xPrecision.addChangeListener(chListener);
		yPrecision.addChangeListener(chListener);
		shadeByHeight.addChangeListener(chListener);

		// get the JFormattedTextfields
		final JFormattedTextField editorXPrecision = ((JSpinner.DefaultEditor) xPrecision
				.getEditor()).getTextField();
		// These casts assume each spinner still uses a JSpinner.DefaultEditor subclass; any other
		// kind of editor would throw ClassCastException here.
		final JFormattedTextField editorYPrecision = ((JSpinner.DefaultEditor) yPrecision
				.getEditor()).getTextField();
		final JFormattedTextField editorxTextSize = ((JSpinner.DefaultEditor) xtextSize
				.getEditor()).getTextField();
		final JFormattedTextField editoryTextSize = ((JSpinner.DefaultEditor) ytextSize
				.getEditor()).getTextField();
		final JFormattedTextField editorxTickSize = ((JSpinner.DefaultEditor) xtickSize
				.getEditor()).getTextField();
		final JFormattedTextField editoryTickSize = ((JSpinner.DefaultEditor) ytickSize
				.getEditor()).getTextField();
		final JFormattedTextField editorzTickSize = ((JSpinner.DefaultEditor) ztickSize
				.getEditor()).getTextField();

		// Add FocusListener to the textfields of the spinners to warn about out of range values
		FocusListener focListener = new FocusListener() {
			// The focus listener only shows a message. It never changes, clamps or rejects the
			// edited value itself.
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				if (e.getSource() == editorXPrecision) {
					try {
						// parseInt throws on empty or non-numeric text such as "" or "abc", and
						// the catch shows the same warning as an out-of-range number.
						int value = Integer.parseInt(editorXPrecision.getText());
						if(value<0 || value>5) {
							JOptionPane.showMessageDialog(panel.getParentFrame(), "Tick precision must be between 0 and 5");
						}
					}
					catch (Exception f) {
						JOptionPane.showMessageDialog(panel.getParentFrame(), "Tick precision must be between 0 and 5");
					}
				} else if (e.getSource() == editorYPrecision) {
					try {
						int value = Integer.parseInt(editorYPrecision.getText());
						if(value<0 || value>5) {
							JOptionPane.showMessageDialog(panel.getParentFrame(), "Tick precision must be between 0 and 5");
						}
					}
					catch (Exception f) {
						JOptionPane.showMessageDialog(panel.getParentFrame(), "Tick precision must be between 0 and 5");
					}
				} else if (e.getSource() == editorxTextSize) {
					try {
						int value = Integer.parseInt(editorxTextSize.getText());
						if(value<8 || value>30) {
							JOptionPane.showMessageDialog(panel.getParentFrame(), "Text size must be between 8 and 30");
						}
					}
					catch (Exception f) {
						JOptionPane.showMessageDialog(panel.getParentFrame(), "Text size must be between 8 and 30");
					}
				} else if (e.getSource() == editoryTextSize) {
					try {
						int value = Integer.parseInt(editoryTextSize.getText());
						if(value<8 || value>30) {
							JOptionPane.showMessageDialog(panel.getParentFrame(), "Text size must be between 8 and 30");
						}
					}
					catch (Exception f) {
						JOptionPane.showMessageDialog(panel.getParentFrame(), "Text size must be between 8 and 30");
					}
				} else if (e.getSource() == editorxTickSize) {
					try {
						int value = Integer.parseInt(editorxTickSize.getText());
						// The tick-size fields are checked against 8–28, matching their spinner
						// models, even though the message wording says text size.
						if(value<8 || value>28) {
							JOptionPane.showMessageDialog(panel.getParentFrame(), "Text size must be between 8 and 28");
						}
					}
					catch (Exception f) {
						JOptionPane.showMessageDialog(panel.getParentFrame(), "Text size must be between 8 and 28");
					}
				} else if (e.getSource() == editoryTickSize) {
					try {
						int value = Integer.parseInt(editoryTickSize.getText());
						if(value<8 || value>28) {
							JOptionPane.showMessageDialog(panel.getParentFrame(), "Text size must be between 8 and 28");
						}
					}
					catch (Exception f) {
						JOptionPane.showMessageDialog(panel.getParentFrame(), "Text size must be between 8 and 28");
					}
				} else if (e.getSource() == editorzTickSize) {
					try {
						int value = Integer.parseInt(editorzTickSize.getText());
						if(value<8 || value>28) {
							JOptionPane.showMessageDialog(panel.getParentFrame(), "Text size must be between 8 and 28");
						}
					}
					catch (Exception f) {
						JOptionPane.showMessageDialog(panel.getParentFrame(), "Text size must be between 8 and 28");
					}
				} 
			}
		};
		editorXPrecision.addFocusListener(focListener);
		editorYPrecision.addFocusListener(focListener);
		editorxTextSize.addFocusListener(focListener);
		editoryTextSize.addFocusListener(focListener);
		editorxTickSize.addFocusListener(focListener);
		editoryTickSize.addFocusListener(focListener);
		editorzTickSize.addFocusListener(focListener);

		// Add combo box for font type
		final JComboBox box = new JComboBox(new String[] {"Arial", "Courier", "Times"});
		// Combo indices 0, 1 and 2 map to ARIAL, COURIER and TIMES, the same mapping the listener
		// below uses in reverse.
		if (panel.getFontType().equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.ARIAL))
			box.setSelectedIndex(0);
		else if (panel.getFontType().equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.COURIER))
			box.setSelectedIndex(1);
		else if (panel.getFontType().equals(GlyphPlotModel.GYLPHPLOTFONTTYPE.TIMES))
			box.setSelectedIndex(2);
		// On this non-editable combo, setSelectedItem only changes the selection when the string
		// equals one of the three items; otherwise the index chosen above stays. Both selections
		// happen before the listener is added, so neither one fires it.
		box.setSelectedItem(panel.getFontType().toString());
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Any other index leaves the font type unchanged, but the labels are still reset
				// and the canvas rendered.
				if (box.getSelectedIndex() == 0)
					panel.setFontType(GlyphPlotModel.GYLPHPLOTFONTTYPE.ARIAL);
				else if (box.getSelectedIndex() == 1)
					panel.setFontType(GlyphPlotModel.GYLPHPLOTFONTTYPE.COURIER);
				else if (box.getSelectedIndex() == 2)
					panel.setFontType(GlyphPlotModel.GYLPHPLOTFONTTYPE.TIMES);

				panel.resetAxesLabels();
				panel.getCanvas().Render();
			}
		});
		GUIControlSetSize.setSizeofComponent(box, new Dimension(100, 25));

		// Create the settings panel holding all rows
		JPanel overallPanel = new JPanel();
		// Rows stack vertically in the order they are added, with 20-pixel struts separating the
		// font, X, Y, Z, bin display and color groups.
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		
		// Add components to the settings panel in the order they should be displayed in
		overallPanel.add(Box.createVerticalStrut(20));
		overallPanel.add(getPropertiesRow("Font", box));
		
		overallPanel.add(Box.createVerticalStrut(20));
		overallPanel.add(getPropertiesRow("X Title Size", xtextSize));
		overallPanel.add(getPropertiesRow("X Tick Size", xtickSize));
		overallPanel.add(getPropertiesRow("X Precision", xPrecision));
		
		overallPanel.add(Box.createVerticalStrut(20));
		overallPanel.add(getPropertiesRow("Y Title Size", ytextSize));
		overallPanel.add(getPropertiesRow("Y Tick Size", ytickSize));
		overallPanel.add(getPropertiesRow("Y Precision", yPrecision));
		
		overallPanel.add(Box.createVerticalStrut(20));
		overallPanel.add(getPropertiesRow("Z Tick Size", ztickSize));
		
		overallPanel.add(Box.createVerticalStrut(20));
		overallPanel.add(getPropertiesRow("Overall Bin Display", overallBinDisplay));
		
		overallPanel.add(Box.createVerticalStrut(20));
		overallPanel.add(getPropertiesRow("Histogram Color", histColor));
		
		// The checkbox goes in a row of its own with an empty label on the right as a filler, so
		// no fixed-width label is shown for it.
		overallPanel.add(getPropetiesPanelTwoObjects(shadeByHeight, new JLabel()));
		overallPanel.add(Box.createVerticalStrut(20));
		return overallPanel;
	}
	
	private JPanel getPropetiesPanelTwoObjects(JComponent compA, JComponent compB)
	{
		// Builds the same etched, glue-separated row as getPropertiesRow, but with two arbitrary
		// components instead of a fixed-width label.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEtchedBorder());
		panel.add(compA);
		panel.add(Box.createHorizontalGlue());
		panel.add(compB);
		return panel;
	}

	/**
	 * Method to create a row of the background for the properties panel
	 * Adds a box layout with 'label' in the left corner, a glue and then 'component' at the
	 * right
	 */
	private JPanel getPropertiesRow(String label, JComponent component)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEtchedBorder());
		JLabel labelDisplay = new JLabel(label);
		// A fixed 125×25 label width makes the right-hand controls line up across every row.
		GUIControlSetSize.setSizeofComponent(labelDisplay, new Dimension(125, 25));
		panel.add(labelDisplay);
		panel.add(Box.createHorizontalGlue());
		panel.add(component);
		return panel;
	}
	
	/**
	 * Simple method to return the double array of 3 values, version of a color
	 * @return A double array where the RGB color values are in positions 0,1,2 , respectively
	 */
	private double[] getColor(Color color)
	{
		double[] colorArray = new double[3];

		// Each channel from 0–255 is scaled to 0–1, e.g. Color(255, 0, 51) becomes {1.0, 0.0,
		// 0.2}.
		colorArray[0] = ((double) color.getRed()) / 255.0;
		colorArray[1] = ((double) color.getGreen()) / 255.0;
		colorArray[2] = ((double) color.getBlue()) / 255.0;
		return colorArray;
	}
	
	private Color getColor(double[] color) {
		// The int cast truncates rather than rounds, e.g. 0.5 × 255 = 127.5 becomes 127. A
		// component above 1.0 would give more than 255, which the Color constructor rejects with
		// IllegalArgumentException.
		return new Color((int) (color[0] * 255), (int) (color[1] * 255), (int) (color[2] * 255));
	}
}
