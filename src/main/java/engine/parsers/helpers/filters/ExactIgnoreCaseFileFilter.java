/*
 * Matches a table cell when the text of the model's value at that row and column equals the given
 * value, ignoring case, so "abc" matches "ABC".
 */
package engine.parsers.helpers.filters;

import engine.frontend.panels.tables.EngineTableModel;

public class ExactIgnoreCaseFileFilter implements TableValueFilter {
	    private EngineTableModel model;
		public ExactIgnoreCaseFileFilter(EngineTableModel model) {
			this.model = model;
		}
	public boolean matches(int rowIndex, int colIndex, String value) {
		return String.valueOf(model.getValueAt(rowIndex, colIndex)).equalsIgnoreCase(value);
	}
}
