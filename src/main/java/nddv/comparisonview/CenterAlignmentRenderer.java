/*
 * Default cell renderer with centred text, used by the comparison view for String and Integer
 * cells.
 */
package nddv.comparisonview;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class CenterAlignmentRenderer extends DefaultTableCellRenderer {

	public CenterAlignmentRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);		
	}
}
