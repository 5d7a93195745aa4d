/*
 * Shows the model's parameter table and rebuilds it from scratch whenever estimation is locked or
 * unlocked or the parameters, MCMC results, form or IO change. While allowEditFlag is true, column
 * 1 gets a renderer that paints editable cells yellow and a DoubleEditor bounded by the model's
 * minimum and maximum correlation. Column 2 always uses the same renderer.
 */
package sasm.client.dock.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.NumberFormat;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import sasm.client.data.AbstractSurrogateModel;
import sasm.util.DoubleEditor;
import sasm.util.SASMChangeEvent;

public class EstParamTablePanel extends AbstractPanel {

	/**
	 * Read only while the table is built, so a change takes effect through the refreshPanel that
	 * follows it.
	 */
	boolean allowEditFlag = true;

	public EstParamTablePanel(AbstractSurrogateModel sModel) {
		super(sModel);
		add(constructEstParamTablePanel());
	}

	private JPanel constructEstParamTablePanel() {
		JTable table = new JTable(sm.getParameterValues());

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setPreferredScrollableViewportSize(new Dimension(500, 250));

		// Parameter
		TableColumn paramColumn = table.getColumnModel().getColumn(1);
		// When false, column 1 keeps the JTable's default renderer and editor.
		if (allowEditFlag) {
			paramColumn.setCellRenderer(new ParameterCellRenderer());
			paramColumn.setCellEditor(new DoubleEditor(sm.getMinCorr(), sm.getMaxCorr()));
		}

		table.setDragEnabled(false);

		// SD
		TableColumn sdColumn = table.getColumnModel().getColumn(2);
		sdColumn.setCellRenderer(new ParameterCellRenderer());

		JPanel panel = new JPanel(new BorderLayout());
		// The header is added by hand because the table is not inside a scroll pane; "First" is
		// the value of BorderLayout.PAGE_START.
		panel.add(table.getTableHeader(), "First");
		panel.add(table, "Center");

		return panel;
	}

	@Override
	public void refreshPanel() {
		// The old table is dropped and a new one is built over the model's current parameter
		// values.
		this.removeAll();
		this.repaint();
		this.add(constructEstParamTablePanel());
		this.doLayout();
		this.validate();
		this.repaint();
	}

	@Override
	public void stateChanged(SASMChangeEvent e) {
	}

	public void stateChanged(SASMChangeEvent.ChangeEvents e) {
		switch (e) {
		case EST_LOCK:
			allowEditFlag = false;
			refreshPanel();
			break;
		case EST_UNLOCK:
			allowEditFlag = true;
			refreshPanel();
			break;
		case MCMC_UPDATE:
		case MCMC_CHANGE:
		case PARAM_CHANGE:
		case FORM_CHANGE:
		case IO_CHANGE:
			refreshPanel();
			break;
		}
	}

	private class ParameterCellRenderer extends DefaultTableCellRenderer {

		NumberFormat formatter;

		public ParameterCellRenderer() {
			super();
			setOpaque(true);
		}

		public void setNumberFormat(NumberFormat formatter) {
			this.formatter = formatter;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object numberValue, boolean isSelected, boolean hasFocus, int row, int column) {
			Component renderer = super
					.getTableCellRendererComponent(table, numberValue, isSelected, hasFocus, row, column);
			renderer.setForeground(Color.BLACK);
			// Yellow marks cells the table reports as editable. Returning this matches what the
			// superclass returns.
			if (table.isCellEditable(row, column)) renderer.setBackground(Color.YELLOW);
			else renderer.setBackground(Color.WHITE);
			return this;
		}

		@Override
		public void setValue(Object value) {
			// Falls back to the default-locale number format when no formatter has been set.
			if (formatter == null) {
				formatter = NumberFormat.getNumberInstance();
			}
			setText((value == null) ? "" : formatter.format(value));
		}
	}

}
