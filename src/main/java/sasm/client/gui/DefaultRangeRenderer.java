/*
 * Paints a JRange: a track, the band between lower and upper, and a thumb at each bound. A bound v
 * sits at x = (v - min) / (max - min) * width, the same mapping JRange uses for hit-testing.
 */
package sasm.client.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

import sasm.client.data.FloatRangeModel;

public class DefaultRangeRenderer extends JPanel implements RangeRenderer {

    private FloatRangeModel model;
    private boolean hasFocus;

    public DefaultRangeRenderer() {
        setBackground(Color.white);
        setForeground(Color.gray);
    }

    public JComponent getRangeRendererComponent(JRange source, FloatRangeModel model, boolean minimum) {
        this.model = model;
        this.hasFocus = minimum;
        return this;
    }

    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(getBackground());
        g.fillRect(0, 0, w, h);
        if (model == null) return;

        float unit = (model.getMaximum() - model.getMinimum()) / (float) w;
        if (unit == 0) unit = 1;
        int lft = (int) Math.floor((model.getLower() - model.getMinimum()) / unit);
        int rgt = (int) Math.floor((model.getUpper() - model.getMinimum()) / unit);

        g.setColor(Color.lightGray);
        g.drawLine(0, h / 2, w, h / 2);
        g.setColor(hasFocus ? getForeground().darker() : getForeground());
        g.fillRect(lft, h / 4, Math.max(rgt - lft, 1), h / 2);
        g.setColor(Color.darkGray);
        g.fillRect(lft - 1, 0, 3, h);
        g.fillRect(rgt - 1, 0, 3, h);
    }
}
