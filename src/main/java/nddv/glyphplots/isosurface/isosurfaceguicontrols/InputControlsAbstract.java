/*
 * Builds the shared Swing panels for isosurface input dialogs and turns their settings into
 * isosurfaces on the glyph plot. Every panel writes the user's choices into the InputModel held in
 * model. The fit, color and opacity panels then call the subclass's recalculateIsosurface with
 * METHODOFFIT, COLORCHANGED or OPACITYCHANGED. A subclass must set glyphplotmodel before building
 * the equation panel, and must build the color panel before getColorIsosurface runs, because that
 * method reads gradientButton. New isosurfaces are built with IsosurfaceCalculation, stored in the
 * plot model, added to its renderer and then announced to listeners.
 */
package nddv.glyphplots.isosurface.isosurfaceguicontrols;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.colortables.ColorMapTable;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.isosurface.IsosurfaceCalculation;
import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.gui.ColorButton;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.HorizontalCenterLayoutPanel;

import vtk.vtkActor;

/**
 * Creates the isosurface input controls.
 */
public abstract class InputControlsAbstract extends JDialog implements
		InputControls, PropertyChangeListener {
	/**
	 * Set by the subclass; every bounds lookup, normalization and isosurface addition goes through
	 * it.
	 */
	protected GlyphPlotModel glyphplotmodel = null;
	/**
	 * Count chosen in the spinner, from 1 to 10; generateMultipleIsosurfaces spaces this many
	 * values between the min and max fields.
	 */
	protected int noIsosurfaces = 1;
	/**
	 * With one isosurface only this field is used; maxValue is enabled as the upper end once the
	 * count is above 1.
	 */
	protected JFormattedTextField minValue = null;
	protected JFormattedTextField maxValue = null;

	protected InputModel model = new InputModel();
	/**
	 * Kept as a field because getColorIsosurface checks its selection; it stays null until
	 * getColorPanel runs.
	 */
	protected JRadioButton gradientButton = null;
	protected JRadioButton defaultButton = null;

	/**
	 * Codes passed to recalculateIsosurface to say which setting changed.
	 */
	protected final int METHODOFFIT = 0;
	protected final int COLORCHANGED = 1;
	protected final int OPACITYCHANGED = 2;

	/**
	 * Creates the panel so that the user can input a value to generate multiple
	 * isosurfaces.
	 */
	protected JComponent getNumberofIsosurfacesPanel() {
		// Starts at 1 with a range of 1 to 10 in steps of 1, matching the initial noIsosurfaces.
		SpinnerModel numIsosModel = new SpinnerNumberModel(1, 1, 10, 1);
		final JSpinner spinner = new JSpinner(numIsosModel);
		GUIControlSetSize.setSizeofComponent(spinner, new Dimension(50, 25));
		spinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				String isoString = spinner.getValue().toString();

				// The model holds Integer values, so the string round trip gives back the same
				// whole number.
				noIsosurfaces = Integer.valueOf(isoString);

				// A single isosurface needs only the min field, so the max field is greyed out;
				// any larger count enables it as the upper end.
				if (noIsosurfaces == 1) {
					enableMultipleIsosurfaceControls(false);

				} else {
					enableMultipleIsosurfaceControls(true);
				}
			}
		});
		JComponent[] components = { spinner };

		// Align the spinner to the center
		HorizontalCenterLayoutPanel compPanel = new HorizontalCenterLayoutPanel(
				components);
		compPanel.setBorder(BorderFactory.createTitledBorder("No. Isosurfaces"));
		return compPanel;
	}

	/**
	 * Creates the top panel. These controls allow the user to input an
	 * isosurface equation and to input the values of the isosurfaces
	 */

	protected JComponent getEquationControls() {

		// The combo lists every column title of the design space and starts on the title stored in
		// model.variable.
		String[] options = glyphplotmodel.getDesignSpace().getTitles();

		final JComboBox variableSelection = new JComboBox(options);
		variableSelection.setSelectedItem(model.variable);
		variableSelection.setFont(GUIHelpers.FONTSIZE_11);
		GUIControlSetSize.setSizeofComponent(variableSelection, new Dimension(
				150, 25));
		variableSelection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.variable = (String) variableSelection.getSelectedItem();
				// Changing the variable resets both fields to the new variable's minimum and
				// maximum.
				setBoundsTextfield();
			}

		});

		// Textfield Number Format
		NumberFormat amountFormat = NumberFormat.getInstance();

		JLabel valueLabel = new JLabel("  Value(s) ");

		// LeftBound
		minValue = new JFormattedTextField(amountFormat);
		// Each committed edit calls propertyChange below, which clamps the value to the variable's
		// range.
		minValue.addPropertyChangeListener("value", this);
		GUIControlSetSize.setSizeofComponent(minValue, new Dimension(75, 25));
		JLabel toLabel = new JLabel(" to ");
		maxValue = new JFormattedTextField(amountFormat);
		maxValue.addPropertyChangeListener("value", this);
		GUIControlSetSize.setSizeofComponent(maxValue, new Dimension(75, 25));

		// Must follow the creation of both fields, because it sets their values and each set fires
		// propertyChange; the max field then starts disabled to match a count of 1.
		setBoundsTextfield();
		enableMultipleIsosurfaceControls(false);

		// Secondary panel places all controls on one row.
		JComponent[] components = { variableSelection, valueLabel, minValue,
				toLabel, maxValue };
		HorizontalCenterLayoutPanel compPanel = new HorizontalCenterLayoutPanel(
				components);
		compPanel
				.setBorder(BorderFactory.createTitledBorder("Isosurface Equation"));

		// A stored value replaces the minimum just set, and propertyChange clamps it like any
		// other edit.
		if (model.value != null) {
			minValue.setValue(model.value);
		}

		return compPanel;
	}

	/**
	 * Clamps an edited field to the selected variable's range: an out-of-range min falls back to
	 * the minimum and an out-of-range max to the maximum. With bounds 0 to 10, typing 12 in the
	 * min field resets it to 0. The reset fires one more value event, which then passes the check,
	 * so the calls stop there.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		Object source = e.getSource();
		float[] bounds = getBoundsofSelectVariable();

		if (source == this.minValue) {
			float min = ((Number) minValue.getValue()).floatValue();
			if (min < bounds[0] || min > bounds[1]) {
				minValue.setValue(new Float(bounds[0]));
			}

		} else if (source == this.maxValue) {
			float max = ((Number) maxValue.getValue()).floatValue();
			if (max < bounds[0] || max > bounds[1]) {
				maxValue.setValue(new Float(bounds[1]));
			}

		}

	}

	/**
	 * Sets the text fields to the bounds of the selected variable
	 */
	protected void setBoundsTextfield() {

		// Passes each bound through ATSVNumberFormatter.getFormat with 2 before wrapping it as the
		// field value; the bounds are looked up once per field.
		minValue.setValue(new Float(ATSVNumberFormatter.getFormat(
				getBoundsofSelectVariable()[0], 2)));
		maxValue.setValue(new Float(ATSVNumberFormatter.getFormat(
				getBoundsofSelectVariable()[1], 2)));

	}

	/**
	 * Only the max field is toggled; the grey background marks it as unused when a single
	 * isosurface is wanted.
	 */
	protected void enableMultipleIsosurfaceControls(boolean enable) {
		maxValue.setEnabled(enable);

		if (enable)
			maxValue.setBackground(Color.WHITE);
		else
			maxValue.setBackground(new Color(230, 230, 230));

	}

	/**
	 * Creates the Panel that allows the user to choose the fitting method of
	 * the isosurface
	 * 
	 * @return The JComponent to be added to the frame
	 */
	protected JComponent getMethodofFitPanel() {
		final JComboBox fitSelection = new JComboBox(
				IsosurfaceModel.fitMethods);
		// Starts on the stored fit method; each pick stores the name and rebuilds with
		// METHODOFFIT.
		fitSelection.setSelectedItem(model.methodofFit);
		fitSelection.setFont(GUIHelpers.FONTSIZE_11);
		GUIControlSetSize.setSizeofComponent(fitSelection,
				new Dimension(200, 25));
		fitSelection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.methodofFit = (String) fitSelection.getSelectedItem();
				recalculateIsosurface(METHODOFFIT);
			}

		});

		JButton optionsFit = new JButton("Options");
		optionsFit.setFont(GUIHelpers.FONTSIZE_11);
		optionsFit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// For fit methods that map to 2 or 3, this opens the modal SmoothingDialog, whose
				// constructor blocks until it is closed, so the rebuild below uses the smoothing
				// just chosen.
				displayOptions();
				recalculateIsosurface(METHODOFFIT);
			}
		});

		JComponent[] components = { fitSelection,
				(JComponent) Box.createRigidArea(new Dimension(50, 0)),
				optionsFit };
		HorizontalCenterLayoutPanel compPanel = new HorizontalCenterLayoutPanel(
				components);
		compPanel.setBorder(BorderFactory.createTitledBorder("Method of Fit"));
		return compPanel;
	}

	/**
	 * Creates the panels for the controls related to the color of the
	 * isosurface
	 * 
	 * @return The JComponent to be added to the frame
	 */
	protected JComponent getColorPanel() {
		final JRadioButton indivColorButton = new JRadioButton(" User Defined ");
		indivColorButton.setFont(GUIHelpers.FONTSIZE_11);
		// User Defined is selected first, so getColorIsosurface returns model.color until the
		// gradient button is chosen.
		indivColorButton.setSelected(true);
		indivColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				recalculateIsosurface(COLORCHANGED);
			}
		});
		final ColorButton colorBox = new ColorButton("   ");
		colorBox.setBackground(model.color);
		colorBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser opens on magenta rather than the current color; the swatch and the
				// model take whatever it returns, unless it is cancelled.
				Color chosen = JColorChooser.showDialog(null,
						"Select Color for Isosurface", Color.MAGENTA);
				if (chosen == null) {
					return;
				}
				model.color = chosen;
				colorBox.setBackground(model.color);
				recalculateIsosurface(COLORCHANGED);
			}
		});

		JComponent[] components = { indivColorButton, colorBox };
		JPanel indivPanelComp = new HorizontalCenterLayoutPanel(components);
		indivPanelComp.setAlignmentX(JPanel.LEFT_ALIGNMENT);

		gradientButton = new JRadioButton(" RGB Gradient");
		gradientButton.setFont(GUIHelpers.FONTSIZE_11);
		gradientButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				recalculateIsosurface(COLORCHANGED);
			}

		});

		JComponent[] gradientComponents = { gradientButton };
		JPanel gradientPanelComp = new HorizontalCenterLayoutPanel(
				gradientComponents);
		gradientPanelComp.setAlignmentX(JPanel.LEFT_ALIGNMENT);

		JPanel compPanel = new JPanel();
		compPanel.setLayout(new BoxLayout(compPanel, BoxLayout.Y_AXIS));
		compPanel.add(indivPanelComp);
		compPanel.add(gradientPanelComp);
		compPanel.setBorder(BorderFactory.createTitledBorder("Color"));

		// Grouping makes the two choices exclusive, so only one of them is selected at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(indivColorButton);
		group.add(gradientButton);

		return compPanel;

	}

	/**
	 * Creates the panels for two controls related to the opacity of the
	 * isosurface
	 * 
	 * @return The JComponent to be added to the frame
	 */
	protected JComponent getOpacityPanel() {
		// The float opacity widens to double here, so the spinner holds Double values from 0.0 to
		// 1.0 in steps of 0.1.
		SpinnerModel opacityModel = new SpinnerNumberModel(model.opacity, 0.0,
				1.0, 0.1);
		final JSpinner spinner = new JSpinner(opacityModel);
		GUIControlSetSize.setSizeofComponent(spinner, new Dimension(50, 25));
		spinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				String opacityString = spinner.getValue().toString();
				// Parsing the Double's text narrows it back to the float the model stores.
				model.opacity = Float.valueOf(opacityString);
				recalculateIsosurface(OPACITYCHANGED);
			}
		});
		JComponent[] components = { spinner };
		HorizontalCenterLayoutPanel compPanel = new HorizontalCenterLayoutPanel(
				components);
		compPanel.setBorder(BorderFactory.createTitledBorder("Opacity"));
		return compPanel;
	}

	protected JDialog getMe() {
		return this;
	}

	/**
	 * Retrieves the bounds of the selected variable
	 * 
	 * @return float array of bounds
	 */
	protected float[] getBoundsofSelectVariable() {
		DesignSpace ds = glyphplotmodel.getDesignSpace();
		// Looks up the column by the title in model.variable; the array holds that column's
		// minimum, then its maximum.
		int index = ds.getColumnWithTitle(model.variable);
		float[] bounds = { ds.getColumn(index).getMinimum(),
				ds.getColumn(index).getMaximum() };
		return bounds;
	}

	/**
	 * Renders all the isosurfaces based on the user input for the min, max, and
	 * number of isosurfaces to render.
	 */
	protected void generateMultipleIsosurfaces() {
		// The values come from the text fields rather than the column bounds, so the user's range
		// decides the spacing.
		float[] bounds = { ((Number) minValue.getValue()).floatValue(),
				((Number) maxValue.getValue()).floatValue() };
		// Spreads the count evenly with both ends included: min 0, max 10 and 3 isosurfaces give a
		// step of 5 and the values 0, 5 and 10.
		float stepsize = (bounds[1] - bounds[0]) / (float) (noIsosurfaces - 1);
		for (int i = 0; i < noIsosurfaces; i++) {
			float normVal = bounds[0] + i * stepsize;
			generateIndividualIsosurface(normVal);
		}
	}

	/**
	 * Renders a single isosurface
	 */
	protected void generateIndividualIsosurface(float value) {
		try {
			// Obtain specific values for isosurface
			DesignSpace ds = glyphplotmodel.getDesignSpace();
			int index = ds.getColumnWithTitle(model.variable);
			// Maps the value onto the column's range: with minimum 2 and maximum 12, a value of 7
			// gives (7 - 2) / 10 = 0.5. A result below 0 or above 1 shows an error dialog and adds
			// nothing.
			float normValue = (value - ds.getColumn(index).getMinimum())
					/ ((ds.getColumn(index).getMaximum() - ds.getColumn(index)
							.getMinimum()));

			// Check if the normValue is beyond the reachs
			if (normValue < 0 || normValue > 1)
				JOptionPane.showMessageDialog(null,
						"Value Is Outside of Variable Range",
						"No Isosurface Displayed", JOptionPane.ERROR_MESSAGE);
			else {
				// Create isosurface
				Color color = getColorIsosurface(normValue);
				vtkActor isoActor = IsosurfaceCalculation.getIsosurface(
						getAnalysis(), glyphplotmodel, model.variable,
						normValue, color, model.opacity);

				// The title shows the actual value, while the model also keeps the normalized one,
				// which later rebuilds use.
				String title = model.variable + "=" + value;
				String variable = glyphplotmodel.getDesignSpace().getColumn(
						index).getTitle();
				IsosurfaceModel isosurface = new IsosurfaceModel(isoActor,
						title,
						variable, color, model.opacity);

				isosurface.setValue(value);
				isosurface.setNormalizedValue(normValue);
				isosurface.setIsosurfaceGeneration(getAnalysis());
				isosurface.setColor(getColorIsosurface(normValue));
				isosurface.setRegressionCoefficients(IsosurfaceCalculation
						.getRegressionCoeffs(getAnalysis()));

				// The model records the isosurface first, the renderer then shows its actor, and
				// only after that are listeners told; an open ModifyMultipleIsosurfaceFrame closes
				// itself on that notice.
				glyphplotmodel.addIsosurface(isosurface);

				// Add Actor to the scene
				glyphplotmodel.getCanvas().GetRenderer().AddActor(
						isosurface.getActor());
				isosurface.setVisibility(true);
				glyphplotmodel.updateListenersIsosurfaceAddRemove();
			}

		} catch (Exception f) {
			// Any exception is printed and swallowed, so a caller looping over values goes on with
			// the next one.
			f.printStackTrace();
		}

	}

	/**
	 * Maps the fit name to the generation code passed to IsosurfaceCalculation. Delaunay
	 * Interpolation gives 2, Surrounding Isosurface 3 and Least Squares Fit (1st Order) 1; any
	 * other name, including the InputModel default, gives 0. ModifyMultipleIsosurfaceFrame goes
	 * the other way by indexing IsosurfaceModel.fitMethods with a code.
	 */
	protected int getAnalysis() {
		if (model.methodofFit.equals("Delaunay Interpolation")) {
			return IsosurfaceModel.DELAUNAY;
		} else if (model.methodofFit.equals("Surrounding Isosurface")) {
			return IsosurfaceModel.ENCLOSED;
		} else if (model.methodofFit.equals("Least Squares Fit (1st Order)")) {
			return IsosurfaceModel.FIRSTORDER;
		} else {
			return IsosurfaceModel.SECONDORDER;
		}
	}

	protected void displayOptions() {
		// Only codes 2 and 3 have options; other methods open nothing.
		if (getAnalysis() == IsosurfaceModel.DELAUNAY || getAnalysis() == IsosurfaceModel.ENCLOSED) {
			new SmoothingDialog();
		}
	}

	/**
	 * Returns the normalized value (0 to 1) of the isosurface value
	 * 
	 * @param actualValue
	 *            The actual value of the actual isosurface
	 * @return The normalized value of the isosurface value to a 0 to 1 range
	 */
	protected float getNormalizedValueofIsosurface(float actualValue) {
		DesignSpace ds = glyphplotmodel.getDesignSpace();
		int index = ds.getColumnWithTitle(model.variable);
		// Uses the same mapping as generateIndividualIsosurface but has no range check, so values
		// outside the column give results below 0 or above 1.
		return (actualValue - ds.getColumn(index).getMinimum())
				/ ((ds.getColumn(index).getMaximum() - ds.getColumn(index)
						.getMinimum()));
	}

	/**
	 * Returns the actual color to be used by the isosurface. Colors can be
	 * either a gradient color or user defined color.
	 * 
	 * @param normValue
	 *            The normalized value which will be used with the color gradient
	 * @return The actual color to be used for isosurface creation
	 */
	protected Color getColorIsosurface(float normValue) {
		// With the gradient chosen, each isosurface is colored by its normalized position, so
		// several isosurfaces differ in color; otherwise all share model.color.
		if (gradientButton.isSelected()) {
			return ColorMapTable.getGradientColor(normValue);

		} else
			return model.color;
	}

}
