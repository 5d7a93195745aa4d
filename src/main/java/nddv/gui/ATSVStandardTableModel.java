/*
 * Table model of the option dialogs: one row per variable or line, a name column and a checkbox
 * column. Columns up to setLastEditableColumn's value are read-only, so by default only the
 * checkbox can be changed. Each column's class is that of its first value, so Boolean columns
 * render as checkboxes.
 */
package nddv.gui;

import javax.swing.table.DefaultTableModel;

public class ATSVStandardTableModel extends DefaultTableModel {

    private int lastEditableColumn = -1;

    public ATSVStandardTableModel() {
        super(new Object[] { "Name", "Selected" }, 0);
    }

    /**
     * Columns 0 to column become read-only.
     */
    public void setLastEditableColumn(int column) {
        lastEditableColumn = column;
    }

    public boolean isCellEditable(int row, int column) {
        return column > lastEditableColumn;
    }

    public Class<?> getColumnClass(int column) {
        if (getRowCount() == 0 || getValueAt(0, column) == null)
            return Object.class;
        return getValueAt(0, column).getClass();
    }
}
