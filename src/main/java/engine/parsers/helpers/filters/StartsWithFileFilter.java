/*
 * Matches a table cell when the text of the model's value at that row and column starts with the
 * given value; an empty value matches every cell.
 */
package engine.parsers.helpers.filters;

import engine.frontend.panels.tables.EngineTableModel;

public class StartsWithFileFilter implements TableValueFilter {
	    private EngineTableModel model;
		public StartsWithFileFilter(EngineTableModel model) {
			this.model = model;
		}
	public boolean matches(int rowIndex, int colIndex, String value) {
		return String.valueOf(model.getValueAt(rowIndex, colIndex)).startsWith(value);
	}
}
