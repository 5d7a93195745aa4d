/*
 * Matches a table cell when the text of the model's value at that row and column ends with the
 * given value; an empty value matches every cell.
 */
package engine.parsers.helpers.filters;

import engine.frontend.panels.tables.EngineTableModel;

public class EndsWithFileFilter implements TableValueFilter {
	    private EngineTableModel model;
		public EndsWithFileFilter(EngineTableModel model) {
			this.model = model;
		}
	public boolean matches(int rowIndex, int colIndex, String value) {
		return String.valueOf(model.getValueAt(rowIndex, colIndex)).endsWith(value);
	}
}
