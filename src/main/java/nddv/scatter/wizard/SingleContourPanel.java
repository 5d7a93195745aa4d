/*
 * Panel for one contour: the user picks a constraint column, types a value for it and sets a
 * tolerance from 0 to 10 percent. Choosing a column fires actionPerformed, which puts the midpoint
 * of that column's range in the value field. The getters read the widgets on each call, and
 * getTolerance turns the percent into a fraction.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.JTextFieldFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;

/**
 * The Class SingleContourPanel represents the panel component portion of a
 * SingleContourPanelDescriptor. The panel selects between the
 * displayed columns of the DesignSpace and asks the user to select a value for
 * which the adherence line is to be filtered.
 */

public class SingleContourPanel extends JPanel implements ActionListener {

	/** The associated data space of which contour information is selected. */
	private DesignSpace designSpace;
	
	/** The combo box used for selecting the variable used as the constraint column. */
	private JComboBox columns;
	
	/** The value associate to the constraint column used for determine which lines are used
	 * for generating the partial regression line
	 */
	private JTextField value;
	
	/** The tolerance spinner used to specify the percent range of which lines within the constraint column
	 *  are used for dermining the partial regression line
	 */
	private JSpinner tolerance;

	/**
	 * Instantiates a new single contour panel.
	 */
	public SingleContourPanel(DesignSpace ds) {
		this.designSpace = ds;
		initializeComponents();
		layoutComponents();
	}

	/**
	 * Initialize components.
	 */
	private void initializeComponents() {
		columns = new JComboBox(designSpace.getTitles());
		columns.addActionListener(this);
		value = new JTextField();
		JTextFieldFilter filter = new JTextFieldFilter("0123456789.-Ee");
		// Digits, the dot and the exponent mark are allowed, and negatives are accepted as well, so
		// values below zero and midpoints printed in exponent form can be entered.
		filter.setNegativeAccepted(true);
		value.setDocument(filter);
		value.setColumns(10);
		// Selecting index 0 fires actionPerformed, which fills the value field with the first
		// column's midpoint, so this must come after value is created and the listener is
		// attached. With no titles at all, index 0 is out of range and the call throws.
		columns.setSelectedIndex(0);
		// The tolerance is a whole percent from 0 to 10, defaulting to 1.
		tolerance = new JSpinner(new SpinnerNumberModel(1, 0, 10, 1));
	}

	/**
	 * Layout components.
	 */
	private void layoutComponents() {
		// Two rows: labels use weight 0.4 and controls use weight 0.6. fill is reset to NONE
		// before the spinner is added, so the spinner keeps its own width rather than stretching
		// like the constraint row.
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 0.4;
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		add(new JLabel("Constraint"), c);
		c.gridx = 2;
		c.weightx = 0.6;
		c.fill = GridBagConstraints.BOTH;
		add(getConstraintPanel(), c);
		c.gridy++;
		c.gridx = 1;
		c.weightx = 0.4;
		add(new JLabel("Tolerance (% of Range)"), c);
		c.gridx = 2;
		c.weightx = 0.6;
		c.fill = GridBagConstraints.NONE;
		add(tolerance, c);
	}

	/**
	 * Gets the constraint panel.
	 * 
	 * @return the constraint panel
	 */
	private JPanel getConstraintPanel() {
		GridBagConstraints c = new GridBagConstraints();
		// One row of the combo box, a centred "=" label and the value field, sharing extra width
		// by weights 0.4, 0.2 and 0.4.
		JPanel p = new JPanel(new GridBagLayout());
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 0.4;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		p.add(columns, c);
		c.gridx++;
		c.weightx = 0.2;
		p.add(new JLabel(" = ", JLabel.CENTER), c);
		c.gridx++;
		c.weightx = 0.4;
		p.add(value, c);
		return p;
	}

	/**
	 * Gets the selected column within the DesignSpace as selected by the user.
	 * 
	 * @return the column or null if a valid choice was not made
	 */
	public Column getColumn() {
		// Any exception during lookup yields null, so callers must check the result.
		try {
			Column column = designSpace.getColumn(((String) columns
					.getSelectedItem()));
			return column;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Gets the single value associated with this panel
	 * 
	 * @return the value
	 */
	public float getValue() {
		// Empty or malformed text, such as "-" or "1.2.3", makes the parse throw
		// NumberFormatException.
		return new Float(value.getText()).floatValue();
	}

	/**
	 * Sets the value field to the middle of the range of the newly selected column.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// Events from any other source are ignored.
			if (e.getSource() == columns) {
				String columnName = (String) columns.getSelectedItem();
				Column c = designSpace.getColumn(columnName);
				// Example: with a minimum of 10 and getRange of 40, 10 + 0.5 × 40 = 30 is written.
				// A failure is only printed and leaves the old text.
				float midRange = c.getMinimum() + 0.5f * c.getRange();
				value.setText(midRange+"");
			}
		} catch (Exception f) {
			f.printStackTrace();
		}
	}

	/**
	 * Gets the tolerance of the SingleConstaint line
	 * 
	 * @return the tolerance
	 */
	public float getTolerance() {
		// Example: a spinner value of 5 gives 5 / 100 = 0.05, and the default of 1 gives 0.01.
		return new Float(tolerance.getValue().toString()).floatValue() / 100f;
	}
}
