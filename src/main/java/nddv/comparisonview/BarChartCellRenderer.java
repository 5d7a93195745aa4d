/*
 * Renders a numeric cell of the comparison view as a horizontal bar: its length is the value's
 * place between the column's minimum and maximum, and the value is printed beside it. While a
 * baseline row is set, each bar is coloured by its value against the baseline row's value in the
 * same column: green when better, red when worse, gray when equal or when the column has no
 * preference (weight 0). A positive column weight counts larger values as better, a negative one
 * smaller values.
 */
package nddv.comparisonview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;

public class BarChartCellRenderer extends JPanel implements TableCellRenderer {

	static final Color BETTER = new Color(0, 170, 0);
	static final Color WORSE = new Color(210, 0, 0);
	static final Color SAME = Color.gray;
	static final Color NEUTRAL = new Color(100, 100, 200);

	private DesignSpace ds;
	/** view row index of the baseline, -1 for none */
	private int baseline = -1;

	private double value;
	private double min;
	private double max;
	private Color barColor = NEUTRAL;

	public BarChartCellRenderer(DesignSpace ds) {
		this.ds = ds;
		setOpaque(true);
	}

	public int getBaseline() {
		return baseline;
	}

	public void setBaseline(int baseline) {
		this.baseline = baseline;
	}

	public Component getTableCellRendererComponent(JTable table, Object cell,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		value = ((Number) cell).doubleValue();
		min = 0;
		max = 1;
		Column col = null;
		String title = table.getColumnName(column);
		if (ds.getColumnWithTitle(title) != -1) {
			col = ds.getColumn(ds.getColumnWithTitle(title));
			min = col.getMinimum();
			max = col.getMaximum();
		}
		barColor = NEUTRAL;
		if (baseline != -1 && baseline < table.getRowCount()) {
			Object base = table.getValueAt(baseline, column);
			if (base instanceof Number)
				barColor = compare(value, ((Number) base).doubleValue(),
						col == null ? 0 : col.getWeight());
		}
		setToolTipText(Double.toString(value));
		return this;
	}

	/**
	 * Colour of a value against the baseline value for a column of this weight.
	 */
	static Color compare(double value, double base, float weight) {
		if (weight == 0 || value == base || Double.isNaN(value) || Double.isNaN(base))
			return SAME;
		return (value > base) == (weight > 0) ? BETTER : WORSE;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (Double.isNaN(value))
			return;
		double fraction = max > min ? (value - min) / (max - min) : 1;
		fraction = Math.max(0, Math.min(1, fraction));
		int textWidth = 60;
		int width = Math.max(0, getWidth() - textWidth - 6);
		int height = getHeight();
		g.setColor(barColor);
		g.fillRect(2, 3, (int) (fraction * width), height - 6);
		g.setColor(Color.black);
		g.drawString(String.format("%.4g", value), width + 6,
				height / 2 + g.getFontMetrics().getAscent() / 2 - 1);
	}
}
