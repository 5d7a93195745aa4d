/*
 * Panel for describing a family of contour curves over one constraint column: the user picks a
 * column, a minimum and maximum, and a count of curves from 2 to 10. Choosing a column fires
 * actionPerformed, which refills the minimum and maximum fields with that column's own range. The
 * same method runs once during setup, so the fields start filled for the first column. The getters
 * parse the text fields on each call, so they throw if a field is empty or does not hold a number.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.JTextFieldFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;

/**
 * The Class MultipleContourPanel represents the panel used to select information about 
 * a set of multiple curves
 */

public class MultipleContourPanel extends JPanel implements ActionListener {
	
	/** Associated design space with visualization */
	private DesignSpace ds;
	
	/** Combo box used to the select the constraint column associated with these curves */
	JComboBox comboBox;
	
	/** The value used for the minimum selected value of the constraint column */
	JTextField minimumValue;
	
	/** The value used for the maximum selected value of the constraint column. */
	JTextField maximumValue;
	
	/** The spinner used to specify the number of individual curves to plot. */
	JSpinner numberOfCurves;
	
	/**
	 * Instantiates a new multiple contour panel.
	 * 
	 * @param ds the ds
	 */
	public MultipleContourPanel(DesignSpace ds) {
		this.ds = ds;
		initializeComponents();
		layoutComponents();
		
	}

	/**
	 * Initialize components.
	 */
	public void initializeComponents() {
		comboBox = new JComboBox(ds.getTitles());
		minimumValue = new JTextField();
		// Digits, the dot, the minus sign and the exponent mark are given to the filter here, so
		// negative and exponent-form ranges can be shown and typed.
		minimumValue.setDocument(new JTextFieldFilter("0123456789.-Ee"));
		comboBox.addActionListener(this);
		maximumValue = new JTextField();
		maximumValue. setDocument(new JTextFieldFilter("0123456789.-Ee"));
		// The curve count defaults to 2 and ranges from 2 to 10.
		numberOfCurves = new JSpinner(new SpinnerNumberModel(2, 2, 10, 1));
		// Called with a null event to fill both fields from the first combo item at start;
		// actionPerformed never reads its event, so null is harmless. This call must follow the
		// creation of both text fields, or setText would throw inside the try and the fields would
		// stay empty.
		this.actionPerformed(null);
	}

	/**
	 * Layout components.
	 */
	public void layoutComponents() {
		// Two-column grid with one row per setting: labels in column 1 with weight 0.4 and
		// controls in column 2 with weight 0.6. A single constraints object is changed between
		// adds.
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.4;
		c.insets = new Insets(5,5,5,5);
		add(new JLabel("Constraint Column"), c);
		c.gridx = 2;
		c.weightx = 0.6;
		add(comboBox, c);
		c.gridx = 1;
		c.gridy++;
		c.weightx = 0.4;
		add(new JLabel("Minimum"), c);
		c.gridx = 2;
		c.weightx = 0.6;
		add(minimumValue, c);
		c.gridy++;
		c.gridx = 1;
		c.weightx = 0.4;
		add(new JLabel("Maximum"), c);
		c.gridx = 2;
		c.weightx = 0.6;
		add(maximumValue, c);
		c.gridy++;
		c.gridx = 1;
		c.weightx = 0.4;
		add(new JLabel("Number of Curves"), c);
		c.gridx = 2;
		c.weightx = 0.6;
		add(numberOfCurves, c);
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			String columnTitle = (String) comboBox.getSelectedItem();
			// Any failure, such as no selection or an unknown title, is only printed and leaves
			// the previous text in both fields.
			Column column = ds.getColumn(columnTitle);
			minimumValue.setText(column.getMinimum()+"");
			maximumValue.setText(column.getMaximum() + "");
		} catch (Exception f) {
			f.printStackTrace();
		}
	}

	/**
	 * Return the column to use as a reference for the multiple curve
	 * 
	 * @return column - the column if the selected choice is valid otherwise null
	 */
	public Column getColumn() {
		try {
			// Any exception, including toString on a null selection, yields null, so callers must
			// check the result.
			return ds.getColumn(comboBox.getSelectedItem().toString());
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Gets the minimum value.
	 * 
	 * @return the minimum value
	 */
	public float getMinimumValue() {
		// Returns whatever the user typed, which may differ from the column's own range set by
		// actionPerformed.
		return Float.parseFloat(minimumValue.getText());
	}
	
	/**
	 * Gets the maximum value.
	 * 
	 * @return the maximum value
	 */
	public float getMaximumValue() {
		return Float.parseFloat(maximumValue.getText());
	}
	
	/**
	 * Gets the number of curves.
	 * 
	 * @return the number of curves
	 */
	public int getNumberOfCurves() {
		return Integer.parseInt(numberOfCurves.getValue().toString());
	}
}
