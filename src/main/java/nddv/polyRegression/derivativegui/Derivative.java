/*
 * One cell of the derivative grid: the title along the top and, through the centre, a red line
 * with the normalized slope and a blue line with the actual slope, as the legend of DerivativePlot
 * names them. The values are printed under the lines.
 */
package nddv.polyRegression.derivativegui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JPanel;

public class Derivative extends JPanel {

    private String title;
    private double scaledSlope;
    private double rawSlope;
    private static final NumberFormat formatter = new DecimalFormat("0.##E0");

    public Derivative(String title, double scaledSlope, double rawSlope) {
	this.title = title;
	this.scaledSlope = scaledSlope;
	this.rawSlope = rawSlope;
	setBackground(Color.white);
	setToolTipText(title + ": normalized " + formatter.format(scaledSlope) + ", actual "
		+ formatter.format(rawSlope));
    }

    protected void paintComponent(Graphics g) {
	super.paintComponent(g);
	int w = getWidth();
	int h = getHeight();
	g.setFont(new Font("SansSerif", Font.PLAIN, 9));
	int fh = g.getFontMetrics().getHeight();
	g.setColor(Color.black);
	g.drawRect(0, 0, w - 1, h - 1);
	g.drawString(title, 2, fh);

	// the lines are drawn in a square box between the title and the values
	int top = fh + 2;
	int bottom = h - 2 * fh - 2;
	int size = Math.max(Math.min(w - 4, bottom - top), 2);
	int cx = w / 2;
	int cy = top + size / 2;
	g.setColor(Color.lightGray);
	g.drawLine(cx - size / 2, cy, cx + size / 2, cy);
	drawSlope(g, Color.red, scaledSlope, cx, cy, size / 2);
	drawSlope(g, Color.blue, rawSlope, cx, cy, size / 2);

	g.setColor(Color.red);
	g.drawString(formatter.format(scaledSlope), 2, h - fh - 2);
	g.setColor(Color.blue);
	g.drawString(formatter.format(rawSlope), 2, h - 3);
    }

    /** a line through (cx, cy) at the angle of the slope, of half-length r */
    private void drawSlope(Graphics g, Color c, double slope, int cx, int cy, int r) {
	if (Double.isNaN(slope)) return;
	double angle = Math.atan(slope);
	int dx = (int) Math.round(r * Math.cos(angle));
	int dy = (int) Math.round(r * Math.sin(angle));
	g.setColor(c);
	g.drawLine(cx - dx, cy + dy, cx + dx, cy - dy);
    }
}
