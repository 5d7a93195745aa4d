/*
 * Paints a scatter plot from a ScatterPlotModel, all inside paintComponent. Each paint works out
 * the graph area from the panel size, its insets and a margin that depends on whether labels are
 * shown. It then draws the white grid, adds titles and tick labels as JLabel children when labels
 * are enabled, and finally draws the points. Because the labels are rebuilt on every paint, the
 * model can change between repaints without any extra call.
 */
package sasm.client.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import sasm.client.data.ScatterPlotModel;
import sasm.util.NumberFormatter;
import nddv.gui.VerticalLabelUI;

public class ScatterPlot extends JPanel {

    /**
     * The fonts are static and shared by every plot.
     */
    private static Font fontLabel = new Font("Arial", Font.BOLD, 14);
    private static Font fontTick = new Font("Arial", Font.PLAIN, 10);
    private ScatterPlotModel model;
    /**
     * Margin between the panel's inner edge and the graph area; it is replaced on each paint.
     */
    private Insets buffer = new Insets(50, 50, 50, 50);
    /**
     * Width and height inside the panel's insets, recomputed on each paint.
     */
    private int plotWidth;
    private int plotHeight;

    /**
     * Creates a new ScatterPlot based on a given ScatterPlotModel
     * @param spm The model which backs the ScatterPlot
     */
    public ScatterPlot(ScatterPlotModel spm) {
        model = spm;
        setMinimumSize(new Dimension(500, 500));
        setPreferredSize(new Dimension(800, 600));
    }

    /**
     * Returns the current model
     * @return The model
     */
    public ScatterPlotModel getModel() {
        return model;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // Removes the labels added by the previous paint; without this every repaint would add
        // another set.
        removeAll();
        super.paintComponent(g2d);

        Dimension size = getSize();

        //subtract for borders

        plotWidth = size.width - getInsets().left - getInsets().right;
        plotHeight = size.height - getInsets().top - getInsets().bottom;

        // The wide margin leaves room for titles and ticks, while only 5 pixels are kept without
        // labels. For an 800 by 600 panel with no insets and labels on, the graph area is 700 by
        // 500.
        if (model.isLabelDisplay())
            buffer = new Insets(50, 50, 50, 50);
        else
            buffer = new Insets(5, 5, 5, 5);

        int graphWidth = plotWidth - buffer.left - buffer.right;
        int graphHeight = plotHeight - buffer.top - buffer.bottom;

        Dimension graphDimension = new Dimension(graphWidth, graphHeight);

        // The background and grid go first so the points are drawn over them.
        drawBackground(g2d, model, buffer, graphDimension);

        if (model.isLabelDisplay()) {
            setTitles(graphDimension, buffer);
            setTickLabels(graphDimension, buffer);
        }

        renderPoints(g2d, model, buffer, graphDimension);
    }

    private void setTitles(Dimension gd, Insets buffer) {
        // The x title sits under the graph, centred across its width.
        JLabel labelX = new JLabel(model.getLabelX());
        labelX.setHorizontalAlignment(SwingConstants.CENTER);
        labelX.setVerticalAlignment(SwingConstants.BOTTOM);
        labelX.setHorizontalTextPosition(SwingConstants.CENTER);
        labelX.setFont(fontLabel);
        labelX.setBounds(0, buffer.top + gd.height, gd.width, buffer.bottom);
        add(labelX);

        JLabel labelY = new JLabel(model.getLabelY());
        labelY.setHorizontalAlignment(SwingConstants.CENTER);
        labelY.setHorizontalTextPosition(SwingConstants.CENTER);
        // The y title is set with VerticalLabelUI and kept in the left half of the margin, clear
        // of the tick labels.
        labelY.setUI(new VerticalLabelUI(false));
        labelY.setFont(fontLabel);
        labelY.setBounds(0, 0, buffer.left / 2, gd.height);
        add(labelY);

        JLabel title = new JLabel(model.getTitle());
        title.setHorizontalAlignment(SwingConstants.CENTER);
        title.setHorizontalTextPosition(SwingConstants.CENTER);
        title.setFont(fontLabel);
        // The title fills the top margin.
        title.setBounds(0, 0, gd.width, buffer.top);

        add(title);

    }

    private void setTickLabels(Dimension gd, Insets buffer) {
        JLabel tick;
        int stepSize;

        int labelCount = model.getGridCountX();
        // Integer division, so the labels step by this rounded pixel amount.
        stepSize = gd.width / labelCount;
        // The loop runs through labelCount, so both ends get a label; with minX 0, rangeX 10 and 5
        // grid cells, the labels read 0, 2, 4, 6, 8 and 10.
        for (int i = 0; i <= labelCount; i++) {
            float value = model.getRangeX() * (1.f * i / labelCount) + model.getMinX();
            tick = new JLabel(NumberFormatter.getFormat(value, model.getPrecision()));
            tick.setFont(fontTick);

            tick.setHorizontalAlignment(SwingConstants.CENTER);
            // Each label's left edge sits at its grid position, just below the graph area.
            tick.setBounds(buffer.left + stepSize * i,
                    buffer.top + gd.height,
                    tick.getPreferredSize().width,
                    tick.getPreferredSize().height);
            add(tick);
        }

        labelCount = model.getGridCountY();
        stepSize = gd.height / labelCount;
        // The y labels run from the bottom up, and the loop stops before labelCount, so the value
        // minY plus rangeY at the top edge gets no label.
        for (int i = 0; i < labelCount; i++) {
            float value = model.getRangeY() * (1.f * i / labelCount) + model.getMinY();
            tick = new JLabel(NumberFormatter.getFormat(value, model.getPrecision()));
            tick.setFont(fontTick);

            tick.setHorizontalAlignment(SwingConstants.RIGHT);
            // Each label is right-aligned against the graph's left edge, with its bottom at its
            // grid height.
            tick.setBounds(buffer.left - tick.getPreferredSize().width,
                    buffer.top + (gd.height - i * stepSize) - tick.getPreferredSize().height,
                    tick.getPreferredSize().width, tick.getPreferredSize().height);
            add(tick);
        }
    }

    /**
     * Renders data points onto an image given a drawing component, ScatterPlotModel,
     * Insets, and graph dimension.
     * @param g The graphics component to draw on.
     * @param spm The ScatterPlotModel which backs the graph.
     * @param buffer The buffer space.
     * @param graphDimension The Dimension of the graph area.
     */
    private static void renderPoints(Graphics g,
            ScatterPlotModel spm, Insets buffer, Dimension graphDimension) {
        // Points outside the model's min to max window on either axis are skipped entirely.
        Point2D.Float[] points = spm.getPoints();

        int gw = graphDimension.width;
        int gh = graphDimension.height;

        float rangeX = spm.getRangeX();
        float rangeY = spm.getRangeY();

        int pointSize = spm.getPointSize();
        boolean colorFlag = spm.isErrorColoringEnabled();
        Color[] sdErrorColors = spm.getSDErrorColors();

        for (int i = 0; i < points.length; i++) {
            if (points[i].x < spm.getMinX() || points[i].x > spm.getMaxX()) {
                continue;
            }
            if (points[i].y < spm.getMinY() || points[i].y > spm.getMaxY()) {
                continue;
            }
            // Coordinates are normalised to 0..1 within the range. For example, with minX 0,
            // rangeX 10, x 2.5, a 700 pixel graph and a 50 pixel margin, centerX is 50 + 175 =
            // 225.
            float scaledX = (points[i].x - spm.getMinX()) / rangeX;
            float scaledY = (points[i].y - spm.getMinY()) / rangeY;

            int centerX = buffer.left + (int) (gw * scaledX);
            // y is flipped because screen y grows downward.
            int centerY = buffer.top + (int) (gh * (1 - scaledY));

            if (colorFlag) {
                // Colours are read by point index, so the array needs at least one entry per
                // point.
                g.setColor(sdErrorColors[i]);
            } else {
                g.setColor(Color.RED);
            }

            // Subtracting half the size centres the dot on the data point.
            g.fillOval(centerX - pointSize / 2, centerY - pointSize / 2,
                    pointSize, pointSize);
        }
    }

    /**
     * Renders the background given a drawing component, ScatterPlotModel, Insets,
     * and graph dimension.
     *
     * @param g The graphics component to draw in
     * @param spm The ScatterPlotModel which backs the data
     * @param buffer Buffer insets. Specifies blank space to draw in between
     * the actual graphs and the edges of the drawing container.
     * @param graphDimension The drawing space
     */
    private static void drawBackground(Graphics g, ScatterPlotModel spm,
            Insets buffer, Dimension graphDimension) {
        int width = graphDimension.width;
        int height = graphDimension.height;

        g.setColor(Color.WHITE);
        // The fill is one pixel taller so it reaches the bottom border row drawn next.
        g.fillRect(buffer.left, buffer.top, width, height + 1);

        g.setColor(Color.BLACK);
        g.drawRect(buffer.left, buffer.top, width, height);

        g.setColor(Color.BLACK);

        int gridCount = spm.getGridCountY();
        // Lines sit at i*height/count for i from 0 to count-1, and multiplying before dividing
        // keeps rounding from building up. With height 500 and 4 cells the lines fall at 0, 125,
        // 250 and 375, and the border supplies the bottom edge.
        for (int i = 0; i < gridCount; i++) {
            g.drawLine(buffer.left, buffer.top + (height * i) / gridCount,
                    buffer.left + width, buffer.top + (height * i) / gridCount);
        }

        gridCount = spm.getGridCountX();
        // Vertical lines follow the same rule across the width.
        for (int i = 0; i < gridCount; i++) {
            g.drawLine(buffer.left + (width * i) / gridCount, buffer.top,
                    (width * i) / gridCount + buffer.left,
                    buffer.top + height);
        }


    }
}
