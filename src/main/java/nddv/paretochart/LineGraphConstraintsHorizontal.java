/*
 * Draws one horizontal row per item, in value order, up to the bin limit. Each row shows the item
 * name centred above a thin axis from minBound to maxBound, a filled bar from lowBound to
 * uppBound, and a small marker whose tip sits at the value. All x positions come from the same
 * linear mapping of the item's own bounds onto a shared column width, so rows line up even when
 * their bounds differ.
 */
package nddv.paretochart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LineGraphConstraintsHorizontal extends AbstractParetoGraph {
    /**
     * Row order for painting; iteration order of this LinkedHashMap is the top-to-bottom order on
     * screen.
     */
    protected LinkedHashMap<String, ParetoGraphObject> sorted_map;
    protected int tickResolution = 1;
    public int titleSize = 14;
    private int colormap = 0;
    private Color lightGrey = new Color(0.75F, 0.75F, 0.75F);
    
    /**
     * Always sorts by value, largest first; the scan starts at Double.MIN_VALUE, so if every value
     * is zero the maximum is that tiny positive number.
     */
    public LineGraphConstraintsHorizontal(Map<String, ParetoGraphObject> values, String title, int binLimit) {
        super(title, binLimit);
        this.sorted_map = sortByValue(values);
        this.maxHistogramCount = Double.MIN_VALUE;
        for (String k : values.keySet()) {
            this.maxHistogramCount = Math.max(this.maxHistogramCount, values.get(k).value.doubleValue());
        }
    }
    
    /**
     * With sort false the caller's insertion order is kept by copying into a new LinkedHashMap.
     */
    public LineGraphConstraintsHorizontal(LinkedHashMap<String, ParetoGraphObject> values, String title, int binLimit, boolean sort) {
        super(title, binLimit);
        if (sort) {
            this.sorted_map = sortByValue(values);
        }
        else {
            this.sorted_map = new LinkedHashMap(values);
        }
        this.maxHistogramCount = Double.MIN_VALUE;
        for (String k : values.keySet()) {
            this.maxHistogramCount = Math.max(this.maxHistogramCount, values.get(k).value.doubleValue());
        }
    }
    
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        // Child components are removed on every paint before the background is drawn.
        this.removeAll();
        super.paintComponent(g2d);
        
        RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        g2d.setRenderingHints(rh);
        
        Dimension dim = getSize();
        
        // Only the first binLimit entries of sorted_map get a row; the loop below still walks them
        // all but draws nothing past this count.
        int binCount = Math.min(this.sorted_map.size(), this.binLimit);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, dim.width - 1, dim.height);
        g.setColor(Color.BLACK);
        g.drawRect(0, 0, dim.width - 2, dim.height - 1);
        
        int yBuffer = 15;
        // Horizontal padding is one percent of the width, so a 500-pixel component gets xBuffer 5,
        // columnWidth 500 - 25 - 10 = 465, and an axis running from 15 to 480 with no insets.
        int xBuffer = (int)(dim.getWidth() / 100.0D);
        
        int upperBuffer = 15;
        int viewWidth = dim.width - getInsets().left - getInsets().right;
        int columnWidth = (int)(1.0F * viewWidth - 5 * xBuffer - 10.0F);
        
        int columnHeight = 20;
        
        int fontSize = 12;
        Font font = new Font("Dialog", Font.BOLD, fontSize);
        g.setFont(font);
        
        int lineStart = yBuffer;
        
        int i = 0;
        for (String k : this.sorted_map.keySet()) {
            if (i < binCount) {
                int thinStroke = 1;
                int thickStroke = 6;
                Double minBound = this.sorted_map.get(k).minBound;
                Double lowBound = this.sorted_map.get(k).lowBound;
                Double maxBound = this.sorted_map.get(k).maxBound;
                Double uppBound = this.sorted_map.get(k).uppBound;
                Double value = this.sorted_map.get(k).value;
                
                
                int hashX1 = getInsets().left + 2 * xBuffer + 5;
                int hashX2 = hashX1 + columnWidth;
                
                
                // Maps value linearly from [minBound, maxBound] onto [hashX1, hashX2]; for example
                // min 0, max 10, value 5, columnWidth 465, hashX1 15 gives 15 + 232 = 247.
                int pointX = (int)(columnWidth * (value.doubleValue() - minBound.doubleValue()) / (maxBound.doubleValue() - minBound.doubleValue()) + hashX1);
                // Rows are 35 pixels apart and the first sits 30 pixels down, so row i has its
                // axis at y = 35i + 30.
                int pointY = columnHeight * i + i * yBuffer + lineStart + upperBuffer;
                
                int lineX1 = (int)(columnWidth * (lowBound.doubleValue() - minBound.doubleValue()) / (maxBound.doubleValue() - minBound.doubleValue()) + hashX1);
                int lineX2 = (int)(columnWidth * (uppBound.doubleValue() - minBound.doubleValue()) / (maxBound.doubleValue() - minBound.doubleValue()) + hashX1);
                
                int lineY = pointY;
                
                g.setFont(font);
                FontMetrics metrics = g.getFontMetrics(font);
                g.setColor(Color.BLACK);

                // The name is centred across the whole view, not over the axis, and sits 14 pixels
                // above the axis so it clears the marker, which rises 12 pixels.
                int xStr = (int)(viewWidth / 2 - metrics.getStringBounds(k, g).getWidth() / 2.0D);
                int yStr = lineY - 2 - 2 * thickStroke;
                g.drawString(k, xStr, yStr);
                

                Color color;
                // Items with visible set get a dark grey bar; the others are drawn orange.
                if (this.sorted_map.get(k).visible) {
                    color = this.lightGrey.darker();
                }
                else {
                    color = Color.ORANGE;
                }
                g2d.setStroke(new BasicStroke(thinStroke));
                // Axis line plus two end ticks reaching 6 pixels above and below it mark minBound
                // and maxBound.
                g.drawLine(hashX1, pointY, hashX2, pointY);
                g.drawLine(hashX1, pointY + thickStroke, hashX1, pointY - thickStroke);
                g.drawLine(hashX2, pointY + thickStroke, hashX2, pointY - thickStroke);
                
                g.setColor(color);
                // The low-to-upper bar is 6 pixels thick and centred on the axis; its width is
                // lineX2 - lineX1, so it assumes lowBound is not above uppBound.
                g.fillRect(lineX1, lineY - thickStroke / 2, lineX2 - lineX1, thickStroke);
                
                g.setColor(Color.BLACK);
                g.drawRect(lineX1, lineY - thickStroke / 2, lineX2 - lineX1, thickStroke);
                this.regions.put(k, new Rectangle(lineX1, lineY - thickStroke / 2, lineX2 - lineX1, thickStroke));
                
                
                // Together with yPoly this outlines a 6-pixel-wide shape whose point touches the
                // axis at pointX and whose top sits 12 pixels above it, so the value reads as a
                // downward pointer.
                int[] xPoly = { pointX, pointX + thickStroke / 2, pointX + thickStroke / 2, pointX - thickStroke / 2, pointX - thickStroke / 2, pointX };
                
                
                int[] yPoly = { pointY, pointY - thickStroke, pointY - 2 * thickStroke, pointY - 2 * thickStroke, pointY - thickStroke, pointY };
                
                
                Polygon marker = new Polygon(xPoly, yPoly, xPoly.length);
                g.setColor(this.lightGrey);
                g.fillPolygon(marker);
                g.setColor(Color.BLACK);
                g.drawPolygon(marker);
            }
            i++;
        }
    }
    
    /**
     * Returns entries ordered by value, largest first, in a LinkedHashMap so paintComponent sees
     * that order.
     */
    public static LinkedHashMap<String, ParetoGraphObject> sortByValue(Map<String, ParetoGraphObject> map) {
        List<Map.Entry<String, ParetoGraphObject>> list = new LinkedList(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, ParetoGraphObject>>() {
            public int compare(Map.Entry<String, ParetoGraphObject> m1, Map.Entry<String, ParetoGraphObject> m2) {
                if (m2.getValue().value == m1.getValue().value) {
                    return 0;
                }
                // Comparing m2 to m1 reverses natural Double order, so 700 comes before 300.
                return m2.getValue().value.compareTo(m1.getValue().value);
            }
        });
        LinkedHashMap<String, ParetoGraphObject> result = new LinkedHashMap();
        for (Map.Entry<String, ParetoGraphObject> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        
        return result;
    }
    

    public int getTickResolution() {
        return this.tickResolution;
    }
    
    public void setTickResolution(int tickResolution) {
        this.tickResolution = tickResolution;
    }
}
