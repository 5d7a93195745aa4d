/*
 * Builds one row per chosen variable, where the user sets a contour color and the contour values.
 * The results are kept in a map from column title to ContourDataObject. setVariables replaces all
 * rows, and each row's setupPanel computes starting values, lays out its controls and registers
 * its map entry. Later edits from the color button, spinner or Values dialog update that same
 * entry in place. Continuous columns get evenly spaced defaults and a spinner for the count, while
 * other columns start from the column's listed values.
 */
package nddv.scatter.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.delaunay.ContourDataObject;
import nddv.gui.ColorButton;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;

public class DetailedContoursPanel extends JPanel {

	private Map<String, ContourDataObject> contourMap;

	/**
	 * Rows take their starting color from this array in turn, wrapping back after five.
	 */
	private final static Color initialColors[] = { new Color(0, 100, 75),
			Color.ORANGE, Color.DARK_GRAY, Color.CYAN, Color.MAGENTA };

	/**
	 * Holds the index of the next starting color; setVariables resets it and setupPanel wraps it
	 * to 0 after the fifth row.
	 */
	private int counter = 0;

	public DetailedContoursPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createHorizontalStrut(525));
		contourMap = new HashMap<String, ContourDataObject>();
		this.setBorder(BorderFactory.createTitledBorder("Contour Details"));
	}

	public void setVariables(DesignSpace ds, List<String> vars) {
		// Replaces all previous rows with a fresh scroll pane of one row per title, with colors
		// starting again from the first initial color.
		removeAll();
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		counter = 0;
		for (String title : vars) {
			BaseContourDetails contourDetails;
			// A column that fails to build is skipped with a printed trace, while the rest still
			// get rows. A failure before the map entry is created leaves no entry for that title
			// and does not advance the color.
			try {
				Column col = ds.getColumn(title);
				// type 1: continuous column
				if (col.getType() == Column.FLOAT)
					contourDetails = new ContinuousContourDetails(col, 4);
				else
					contourDetails = new BaseContourDetails(col);
				contourDetails.setupPanel();
				panel.add(contourDetails);
				panel.add(Box.createVerticalStrut(10));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		add(new JScrollPane(panel));
	}

	public Map<String, ContourDataObject> getContourMap() {
		return contourMap;
	}

	private class BaseContourDetails extends JPanel {
		protected Column col;
		protected float[] initialValues;

		protected String title;

		public BaseContourDetails(Column col) {
			this.col = col;
			title = col.getTitle();
		}

		public void setupPanel() {
			// Values are computed before the controls are built, so the map entry created at the
			// end can be seeded with them.
			calculateInitialValues();

			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

			JLabel titleLabel = new JLabel(title);
			titleLabel.setFont(GUIHelpers.FONTSIZE_BOLD_12);
			GUIControlSetSize.setSizeofComponent(titleLabel, new Dimension(150, 25));
			add(titleLabel);
			add(Box.createHorizontalStrut(20));

			final ColorButton color = new ColorButton();
			color.setToolTipText("Set Contour Color");
			color.setBackground(initialColors[counter]);
			GUIControlSetSize.setSizeofComponent(color, new Dimension(25, 25));
			color.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					Color selectedColor = JColorChooser.showDialog(color,
							"Select Contour Color", color.getBackground());
					if (selectedColor != null) {
						color.setBackground(selectedColor);
						// The new color is written straight to this row's map entry, which is what
						// the wizard reads later.
						contourMap.get(title).setColor(selectedColor);
					}
				}
			});
			add(color);
			add(Box.createHorizontalStrut(20));

			customGUI();

			final JButton customContours = new JButton("Values");
			customContours.setFont(GUIHelpers.FONTSIZE_9);
			customContours.setToolTipText("Contour Values");
			add(customContours);
			customContours.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						String values = JOptionPane
								.showInputDialog(
										customContours,
										"Enter custom values separated by commas",
										getDefaultValuesString(contourMap.get(title)));
						if (values != null) {
							// All tokens are parsed before anything changes, so a bad number shows
							// the error and leaves the stored values as they were.
							String tokens[] = values.split(",");
							float valuesFloat[] = new float[tokens.length];
							for (int i = 0; i < tokens.length; i++)
								valuesFloat[i] = Float.parseFloat(tokens[i]);
							// Setting the spinner to the token count can fire its listener, which
							// overwrites the values with an even spread. The custom values are
							// stored after that, so they win.
							customGUIAction(new Integer(tokens.length));
							setContourValues(contourMap.get(title), valuesFloat);

						}
					} catch (Exception f) {
						JOptionPane.showMessageDialog(
								customContours,
								"Error is setting values");
						f.printStackTrace();
					}
				}
			});

			add(Box.createHorizontalGlue());

			// Each row registers its own ContourDataObject under the column title, seeded with the
			// row's color and initial values.
			contourMap.put(title, new ContourDataObject());
			contourMap.get(title).setColor(initialColors[counter]);
			setContourValues(contourMap.get(title), initialValues);

			counter++;
			if (counter == 5)
				counter = 0;
		}

		protected void calculateInitialValues() {
			// Every listed value of the column must parse as a float. Otherwise the exception
			// reaches setVariables and the row is skipped.
			String values[] = col.getListValues();
			initialValues = new float[values.length];
			for (int i = 0; i < values.length; i++)
				initialValues[i] = Float.parseFloat(values[i]);
		}

		protected void customGUI() {

		}

		protected void customGUIAction(int i) {

		}
	}

	private class ContinuousContourDetails extends BaseContourDetails {

		/**
		 * The spinner starts at 4 and allows 0 to 10 contours in steps of 1.
		 */
		private final SpinnerNumberModel model = new SpinnerNumberModel(4, 0, 10, 1);
		private JSpinner spinner = new JSpinner(model);
		private int noContours = 4;
		public ContinuousContourDetails(Column col, int noContours) {
			super(col);
			this.noContours = noContours;
		}

		@Override
		protected void calculateInitialValues() {
			
			initialValues = new float[noContours];
			// The span is cut into noContours+1 equal parts and only the inner cut points are
			// used, so the bounds are never contour values. For lower 0, upper 10 and 4 contours,
			// the grid is 2 and the values are 2, 4, 6 and 8.
			float grid = (col.getUpperBound() - col.getLowerBound())
					/ (noContours + 1);
			for (int i = 0; i < noContours; i++) {
				initialValues[i] = col.getLowerBound() + grid + i * grid;
			}
		}

		@Override
		protected void customGUI() {
			add(new JLabel("Number of Contours : "));
			add(Box.createHorizontalStrut(10));
			GUIControlSetSize.setSizeofComponent(spinner, new Dimension(50, 25));
			spinner.addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					setContourValues(contourMap.get(title),
							getDefaultContinuousValues(
									col,
									Integer.valueOf(model
											.getValue().toString())));
				}
			});
			add(spinner);
			add(Box.createHorizontalStrut(20));
		}

		@Override
		protected void customGUIAction(int i){
			model.setValue(i);
		}
	}

	/**
	 * Uses the same spacing as ContinuousContourDetails.calculateInitialValues; with 0 contours
	 * the loop never runs and the result is an empty array.
	 */
	private float[] getDefaultContinuousValues(Column col, int noContours) {

		float[] values = new float[noContours];
		float grid = (col.getUpperBound() - col.getLowerBound())
				/ (noContours + 1);
		for (int i = 0; i < noContours; i++) {
			values[i] = col.getLowerBound() + grid + i * grid;
		}
		return values;
	}

	private void setContourValues(ContourDataObject contourDataObj,
			float[] values) {
		// The value list is cleared and refilled in place, so the object held in the map stays the
		// same one.
		contourDataObj.getValues().clear();
		for (float value : values)
			contourDataObj.getValues().add(value);
	}

	private String getDefaultValuesString(ContourDataObject contourDataObject) {
		// Every value is followed by a comma, including the last. String.split drops the trailing
		// empty token, so the text parses back cleanly when submitted unchanged.
		String valueStr = "";
		for (Float value : contourDataObject.getValues()) {
			valueStr += ATSVNumberFormatter.getFormat(value, 2) + ",";
		}
		return valueStr;
	}

}
