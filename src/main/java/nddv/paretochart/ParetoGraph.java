/*
 * Vertical bar chart of items sorted by value, largest first, drawn up to the bin limit. Bar
 * heights scale against the largest value, each bar's rectangle is stored in regions for hover and
 * click lookup, and the selected item is drawn orange. Names are written rotated upward from the
 * baseline, and each bar carries a formatted value or its custom label above it.
 */
package nddv.paretochart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import nddv.data.operations.ATSVNumberFormatter;
import nddv.gui.GUIHelpers;

public class ParetoGraph extends AbstractParetoGraph {
    /**
     * Filled by sortByValue, so iteration gives bars left to right in descending value order.
     */
    private Map<String, ParetoGraphObject> sorted_map;
    private int tickResolution = 1;
    public int titleSize = 20;
    
    public ParetoGraph(Map<String, ParetoGraphObject> values, String title, int binLimit) {
        super(title, binLimit);
        this.sorted_map = sortByValue(values);
        // The maximum starts at Double.MIN_VALUE, a tiny positive number, so the divisor used in
        // paintComponent is never zero; if all values are zero every bar gets height 0.
        this.maxHistogramCount = Double.MIN_VALUE;
        for (String k : values.keySet()) {
            this.maxHistogramCount = Math.max(this.maxHistogramCount, values.get(k).value.doubleValue());
        }
    }
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        Dimension dim = getSize();
        
        int binCount = Math.min(this.sorted_map.size(), this.binLimit);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, dim.width, dim.height);
        g.setColor(Color.BLACK);
        g.drawRect(0, 0, dim.width - 1, dim.height - 1);
        
        int xBuffer = 25;
        
        int xAxisBuffer = 40;
        int xAxisRightBuffer = 20;
        int upperBuffer = 70;
        int viewWidth = dim.width - getInsets().left - getInsets().right;
        // Width left after gaps and margins, shared equally: 500 pixels with 12 bins gives (500 -
        // 300 - 80) / 12 = 10 pixels per bar. With an empty map binCount is 0, the float division
        // gives infinity, and no bar is drawn.
        int columnWidth = (int)((1.0F * viewWidth - binCount * xBuffer - xAxisBuffer - xAxisRightBuffer - xAxisRightBuffer) / binCount);
        
        // Height 500 with no top inset gives 430, then minus 430 / 25 = 17 leaves 413; the
        // baseline of every bar is at columnHeight + upperBuffer = 483.
        int columnHeight = dim.height - getInsets().top - upperBuffer;
        columnHeight -= columnHeight / 25;
        
        Font titleFont = new Font("Dialog", Font.BOLD, this.titleSize);
        FontMetrics titlemetrics = g.getFontMetrics(titleFont);
        int titlewidth = titlemetrics.stringWidth(this.title);
        g.setFont(titleFont);
        // Title is centred and drawn 30 pixels from the top, inside the 70-pixel band above the
        // bars.
        g.drawString(this.title, viewWidth / 2 - titlewidth / 2, upperBuffer - 40);
        
        Graphics2D g2d = (Graphics2D)g;
        
        int i = 0;
        for (String k : this.sorted_map.keySet()) {
            if (i < binCount) {
                // Scales against the largest value, so the largest bar is columnHeight tall; value
                // 350 with max 700 and columnHeight 413 gives 206, with its top at 413 - 206 + 70
                // = 277.
                int height = (int)(columnHeight * this.sorted_map.get(k).value.doubleValue() / this.maxHistogramCount);
                if (!k.equals(this.selectedItem)) {
                    g.setColor(new Color(0, 0, 200));
                }
                else {
                    g.setColor(Color.ORANGE);
                }
                g.fillRect(getInsets().left + columnWidth * i + i * xBuffer + xAxisBuffer, columnHeight - height + upperBuffer, columnWidth, height);
                g.setColor(Color.BLACK);
                g.drawRect(getInsets().left + columnWidth * i + i * xBuffer + xAxisBuffer, columnHeight - height + upperBuffer, columnWidth, height);
                // Records the bar exactly as drawn, so hover and click hit the bar area only; a
                // bar of height 0 still gets a zero-height rectangle.
                this.regions.put(k, new Rectangle(getInsets().left + columnWidth * i + i * xBuffer + xAxisBuffer, columnHeight - height + upperBuffer, columnWidth, height));
                

                int xStr = getInsets().left + columnWidth * i + i * xBuffer + xAxisBuffer - 2;
                int yStr = columnHeight + upperBuffer - 2;
                g.setFont(GUIHelpers.FONTSIZE_BOLD_11);
                // The clip stops names from extending above the 70-pixel title band; rotating by
                // minus a quarter turn around the start point makes the text run upward from just
                // left of the bar, and the second rotate undoes the first so later drawing is not
                // turned.
                g.setClip(0, upperBuffer, viewWidth, dim.height);
                g2d.rotate(-Math.PI / 2, xStr, yStr);
                g.drawString(k, xStr, yStr);
                g2d.rotate(Math.PI / 2, xStr, yStr);
                g.setClip(null);
                
                g.setFont(GUIHelpers.FONTSIZE_BOLD_12);
                FontMetrics metrics = g.getFontMetrics(GUIHelpers.FONTSIZE_BOLD_12);
                // Formats the value with tickResolution unless the item has a customLabel, which
                // always replaces it; the text is centred over the bar 5 pixels above its top.
                String label = ATSVNumberFormatter.getFormat(this.sorted_map.get(k).value.floatValue(), this.tickResolution);
                if (this.sorted_map.get(k).customLabel != null) {
                    label = this.sorted_map.get(k).customLabel;
                }
                int width = metrics.stringWidth(label);
                g.drawString(label, getInsets().left + columnWidth * i + i * xBuffer + xAxisBuffer + columnWidth / 2 - width / 2, columnHeight - height + upperBuffer - 5);
            }
            
            i++;
        }
        
        // Baseline drawn once after all bars, across the full view width.
        g.drawLine(0, columnHeight + upperBuffer, viewWidth, columnHeight + upperBuffer);
    }
    
    /**
     * Demo window with 12 items and a limit of 20, so every item is drawn; "H" is selected and
     * shows orange, and the very long first key shows how names are clipped at the title band.
     */
    public static void main(String[] args) {
        Map<String, ParetoGraphObject> values = new HashMap();
        values.put("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA", new ParetoGraphObject(200.0, "aaa"));
        values.put("B", new ParetoGraphObject(300.0, "bbb", "test"));
        values.put("C", new ParetoGraphObject(100.0, "ccc"));
        values.put("D", new ParetoGraphObject(700.0, "ddd"));
        values.put("E", new ParetoGraphObject(300.0, "eee"));
        values.put("F", new ParetoGraphObject(300.1000002123, "eee"));
        values.put("G", new ParetoGraphObject(400.2000002123, "eee"));
        values.put("H", new ParetoGraphObject(500.0000002123, "eee"));
        values.put("I", new ParetoGraphObject(600.0000002123, "eee"));
        values.put("J", new ParetoGraphObject(700.0000002123, "eee"));
        values.put("K", new ParetoGraphObject(800.0000002123, "eee"));
        values.put("L", new ParetoGraphObject(900.0000002123, "eee"));
        ParetoGraph g = new ParetoGraph(values, "Title", 20);
        g.setSelectedItem("H");
        
        JFrame frame = new JFrame();
        frame.getContentPane().add(g);
        frame.setSize(500, 500);
        frame.setVisible(true);
    }
    
    /**
     * Same descending-by-value ordering as in the horizontal graph, returned as a LinkedHashMap so
     * the order survives.
     */
    public static Map<String, ParetoGraphObject> sortByValue(Map<String, ParetoGraphObject> map) {
        List<Map.Entry<String, ParetoGraphObject>> list = new LinkedList(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, ParetoGraphObject>>() {
            public int compare(Map.Entry<String, ParetoGraphObject> m1, Map.Entry<String, ParetoGraphObject> m2) {
                if (m2.getValue().value == m1.getValue().value) {
                    return 0;
                }
                return m2.getValue().value.compareTo(m1.getValue().value);
            }
        });
        Map<String, ParetoGraphObject> result = new LinkedHashMap();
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
