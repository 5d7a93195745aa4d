/*
 * Marks one problem location in a loaded table: row, column and a reason code that indexes the
 * matching color and label arrays; a row of HEADERROW marks a column-name problem.
 */
package nddv.data.badfiledisplay;

import java.awt.Color;

public class ErrorCell {
	
	/**
	 * -1 means not yet set.
	 */
	public int row = -1;
	public int column = -1;
	public int reason = -1; //0 - 2 based on error
	public static final int HEADERROW = -9999;
	public static final int NULLVALUE = 0;
	public static final int TYPEMISMATCH = 1;
	public static final int DUPLICATECOLUMNNAME = 2;
	
	/**
	 * Entries line up with the reason codes: 0 null value, 1 type mismatch, 2 duplicate column
	 * name.
	 */
	public static final Color[] COLORSERRORS = {Color.YELLOW, Color.RED, Color.CYAN };
	public static final String[] ERRORLABELS = {"No Value in Cell", "Variable Mismatch in Column", "Two or More Columns With the Same Name"};
	
}
