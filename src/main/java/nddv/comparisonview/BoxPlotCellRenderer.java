/*
 * Renders a BoxPlotModel cell of the comparison view as a horizontal box plot placed between the
 * column's minimum and maximum including uncertainty: whiskers from minimum to maximum, a box
 * between the quartiles and a line at the median. While a baseline row is set, the box is coloured
 * by its median against the baseline row's median, as the bar cells are.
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

public class BoxPlotCellRenderer extends JPanel implements TableCellRenderer {

	private DesignSpace ds;
	/** view row index of the baseline, -1 for none */
	private int baseline = -1;

	private BoxPlotModel box;
	private double min;
	private double max;
	private Color boxColor = BarChartCellRenderer.NEUTRAL;

	public BoxPlotCellRenderer(DesignSpace ds) {
		this.ds = ds;
		setOpaque(true);
	}

	public void setBaseline(int baseline) {
		this.baseline = baseline;
	}

	public Component getTableCellRendererComponent(JTable table, Object cell,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		box = (BoxPlotModel) cell;
		min = box.getMinimum();
		max = box.getMaximum();
		Column col = null;
		String title = table.getColumnName(column);
		if (ds.getColumnWithTitle(title) != -1) {
			col = ds.getColumn(ds.getColumnWithTitle(title));
			min = col.getMinimumWithUncertainty();
			max = col.getMaximumWithUncertainty();
		}
		boxColor = BarChartCellRenderer.NEUTRAL;
		if (baseline != -1 && baseline < table.getRowCount()) {
			Object base = table.getValueAt(baseline, column);
			if (base instanceof BoxPlotModel)
				boxColor = BarChartCellRenderer.compare(box.getMedian(),
						((BoxPlotModel) base).getMedian(), col == null ? 0 : col.getWeight());
		}
		setToolTipText(box.getMinimum() + " / " + box.getLowerquartile() + " / " + box.getMedian()
				+ " / " + box.getUpperquartile() + " / " + box.getMaximum());
		return this;
	}

	private int toX(double v, int width) {
		double fraction = max > min ? (v - min) / (max - min) : 0.5;
		return 4 + (int) (Math.max(0, Math.min(1, fraction)) * width);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (box == null)
			return;
		int width = Math.max(0, getWidth() - 8);
		int mid = getHeight() / 2;
		int top = 3;
		int bottom = getHeight() - 4;
		int xMin = toX(box.getMinimum(), width);
		int xLow = toX(box.getLowerquartile(), width);
		int xMed = toX(box.getMedian(), width);
		int xUp = toX(box.getUpperquartile(), width);
		int xMax = toX(box.getMaximum(), width);
		g.setColor(Color.black);
		g.drawLine(xMin, mid, xLow, mid);
		g.drawLine(xUp, mid, xMax, mid);
		g.drawLine(xMin, top + 2, xMin, bottom - 2);
		g.drawLine(xMax, top + 2, xMax, bottom - 2);
		g.setColor(boxColor);
		g.fillRect(xLow, top, Math.max(1, xUp - xLow), bottom - top);
		g.setColor(Color.black);
		g.drawRect(xLow, top, Math.max(1, xUp - xLow), bottom - top);
		g.drawLine(xMed, top, xMed, bottom);
	}
}
