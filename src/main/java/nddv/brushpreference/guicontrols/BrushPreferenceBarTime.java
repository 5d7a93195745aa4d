/*
 * Builds the brush row for a date-time column by wrapping a DateBrushPanel in a horizontal panel
 * 190 pixels high. Removing constraints and resetting to the design space both clear the datetime
 * brush of the column's current brush, so the two behave the same. This bar has no range controls
 * to delete.
 */
package nddv.brushpreference.guicontrols;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import nddv.brushpreference.guicontrols.brushpanels.DateBrushPanel;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.DateTimeVariable;

public class BrushPreferenceBarTime extends BrushPreferenceBarControl
		implements BrushPrefBar {

	public BrushPreferenceBarTime(DesignSpace ds, Column column) {
		this.initialize(ds, column);
		height = 190;
	}

	public String getName() {
		return column.getTitle();
	}

	public JComponent getVariablePanel() {
		return this.getTitle();
	}

	public JComponent getBrushPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		DateBrushPanel dateBrushPanel = new DateBrushPanel(ds,
				(DateTimeVariable) column);
		panel.add(dateBrushPanel);
		return panel;
	}

	public JComponent getPreferencePanel() {
		return this.getPreferenceControls();
	}

	public void removeBrushConstraints() {
		((DateTimeVariable) column).getCurrentBrush().getDatetimebrush()
				.clear();
	}

	public void deleteRangeBrushControls() {
	}

	public void resetBrushBoundsToDesignSpace() {
		((DateTimeVariable) column).getCurrentBrush().getDatetimebrush()
				.clear();
	}

}
