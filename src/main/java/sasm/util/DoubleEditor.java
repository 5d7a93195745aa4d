/*
 * Table cell editor for a double within [min, max]. The text is parsed on commit; text that is not
 * a number, or lies outside the range, keeps the editor open and marks the field red.
 */
package sasm.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

public class DoubleEditor extends DefaultCellEditor {

	private JFormattedTextField ftf;
	private double minimum;
	private double maximum;

	public DoubleEditor(double min, double max) {
		super(new JFormattedTextField());
		ftf = (JFormattedTextField) getComponent();
		minimum = min;
		maximum = max;
		ftf.setHorizontalAlignment(JFormattedTextField.TRAILING);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		JFormattedTextField f = (JFormattedTextField) super.getTableCellEditorComponent(
				table, value, isSelected, row, column);
		f.setText(value == null ? "" : value.toString());
		f.setBorder(BorderFactory.createLineBorder(Color.black));
		return f;
	}

	public Object getCellEditorValue() {
		try {
			return Double.valueOf(ftf.getText().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public boolean stopCellEditing() {
		Double value = (Double) getCellEditorValue();
		if (value == null || value < minimum || value > maximum) {
			ftf.setBorder(BorderFactory.createLineBorder(Color.red));
			return false;
		}
		return super.stopCellEditing();
	}
}
