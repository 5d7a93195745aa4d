/*
 * Draws a histogram of a surrogate model's trend errors and overlays a normal density curve with
 * mean zero and the model's process standard deviation. The constructor copies the errors into a
 * FloatColumn and then fixes the bins and axes. Every repaint draws the inherited histogram first
 * and then the curve on top. The curve is sampled across the same symmetric x range that setTickX
 * uses for the tick labels.
 */
package sasm.client.gui;

import cern.jet.random.Normal;
import cern.jet.random.engine.DRand;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.FloatColumn;
import sasm.util.AxisLabeler;

public class NormalOverlayHistogram extends Histogram {
    
    /**
     * Holds the most recently sampled curve and is replaced on each repaint.
     */
    Point2D[] points;
    
    private AbstractSurrogateModel sm;
    
    public NormalOverlayHistogram(AbstractSurrogateModel sm, String title, int bins) {
        double [] data = sm.getTrendErrors();

        this.sm = sm;
        setBinCount(bins);
        processSD = Math.sqrt(sm.getProcessVariance());
        
        // The errors are boxed one by one because the FloatColumn here is built from a Double
        // array.
        Double[] f = new Double[data.length];
        for ( int i = 0; i < data.length; i++ ) f[i] = new Double(data[i]);
        column = new FloatColumn(f, title);
        this.title = title;
        
        // Setup runs after the column and bin count are assigned, and setTickX relies on
        // processSD, which is set above.
        setupHistogram();
        setTickX();
        setTickY();
    }
    
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // The curve is resampled on every paint, after super, so the line is drawn over the bars.
        Point2D[] normDist = normalDistribution();

        Graphics2D g2d = (Graphics2D) g;
        renderLines(g2d, normDist);

    }
    
     /**
     * Accepts an array of points to render on the graph and renders them as a
     * series of lines that connect the points
     * @param g Graphics object
     * @param points Array of xy coordinates
     */
    private void renderLines(Graphics g, Point2D[] points) {
        Dimension gd = getGraphDimension();
        Graphics2D g2d = (Graphics2D) g;
        FloatColumn column = (FloatColumn) getColumn();
        Insets buff = getBuffer();

        double width = gd.getWidth();
        double height = gd.getHeight();

        Line2D.Double segment = new Line2D.Double();
        Rectangle clip = new Rectangle(gd);

        double x1, x2, y1, y2;
        
        g2d.setColor(Color.BLUE);
        g2d.setStroke(new BasicStroke(2.0f));

        for (int i = 1; i < points.length; i++) {
            // x is shifted by the minimum tick and scaled into pixels; y is measured upward from
            // the bottom of the graph area, which lies at the top buffer plus the height.
            x1 = buff.left + getInsets().left + (points[i-1].getX() - getMinTickX()) * getGraphXScale();
            x2 = buff.left + getInsets().left + (points[i].getX() - getMinTickX()) * getGraphXScale();
            y1 = buff.top + height - points[i-1].getY() * getGraphYScale();
            y2 = buff.top + height - points[i].getY() * getGraphYScale();
            
            segment.setLine(x1, y1, x2, y2);
            
            g2d.draw(segment);
        }
    
    }
    
    private Point2D[] normalDistribution() {
        double sd = Math.sqrt(sm.getProcessVariance());
        
        // The random engine is needed only to construct the Normal; this class only evaluates its
        // pdf.
        Normal normal = new Normal(0.0, sd, new DRand());
        
        int n = getBinCount();
        // n squared samples make the curve much finer than the bars; with 10 bins that gives 100
        // points spaced range/99 apart.
        points = new Point2D.Double[n*n];
        
        double range = viewableSD * sd;
        // The range is centred on zero, running from -range/2 to +range/2, the same span setTickX
        // uses.
        double min = -range / 2.0;
        double step = range / (n*n-1);
        
        for (int i = 0; i < n*n; i++) {
            double x = min + i * step;
            points[i] = new Point2D.Double(x, normal.pdf(x));
        }
        
        return points;
    }
    
    private void setTickX() {
        double min = 0.0;
        double max = 0.0;

        // Enumerated columns keep whatever ticks the parent class set.
        if (isEnumeratedColumn())
            return;
        
        min = -processSD * viewableSD / 2.0;
        max = processSD * viewableSD / 2.0;

        tickXLabel = AxisLabeler.axis(min, max, 4, 8);

        // The axis bounds are taken from the first and last label strings, so the axis spans
        // exactly the labeled values.
        setMinTickX(Double.valueOf(tickXLabel[0]));
        setMaxTickX(Double.valueOf(tickXLabel[tickXLabel.length - 1]));
    }
}
