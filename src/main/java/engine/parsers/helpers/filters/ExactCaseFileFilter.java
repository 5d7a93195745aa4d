/*
 * Matches a table cell only when the text of the model's value at that row and column equals the
 * given value exactly, so "Abc" does not match "abc".
 */
package engine.parsers.helpers.filters;

import engine.frontend.panels.tables.EngineTableModel;

public class ExactCaseFileFilter implements TableValueFilter {
	    private EngineTableModel model;
		public ExactCaseFileFilter(EngineTableModel model) {
			this.model = model;
		}
	public boolean matches(int rowIndex, int colIndex, String value) {
		return String.valueOf(model.getValueAt(rowIndex, colIndex)).equals(value);
	}
}
