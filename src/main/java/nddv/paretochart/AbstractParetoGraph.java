/*
 * Base Swing chart component that keeps the title, bar limit, largest value and a map from item
 * key to on-screen rectangle, and turns mouse clicks and moves into lookups in that map.
 * Subclasses fill the map while painting, so hover and click find nothing until a paint has
 * recorded rectangles.
 */
package nddv.paretochart;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import nddv.gui.GUIHelpers;

public class AbstractParetoGraph extends JComponent implements MouseListener, MouseMotionListener {
    /**
     * Most items a subclass draws; later entries of its sorted map are skipped.
     */
    protected int binLimit = 10;
    protected String title;
    /**
     * Largest item value, set by subclass constructors and used as the divisor when scaling bar
     * heights.
     */
    protected double maxHistogramCount = 0.0D;
    protected Map<String, Rectangle> regions;
    /**
     * Empty string means nothing is selected, the same value a click on empty space reports.
     */
    protected String selectedItem = "";
    
    protected boolean supportMouseEvents = true;
    
    /**
     * Registers itself as its own mouse and motion listener, so the handlers below run with no
     * outside wiring.
     */
    public AbstractParetoGraph(String title, int binLimit) {
        this.title = title;
        this.binLimit = binLimit;
        this.regions = new HashMap();
        addMouseListener(this);
        addMouseMotionListener(this);
    }
    
    public String getSelectedItem() {
        return this.selectedItem;
    }
    
    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }
    
    /**
     * A click inside a recorded rectangle reports its key; anywhere else reports "" rather than
     * null.
     */
    public void mouseClicked(MouseEvent e) {
        if (!this.supportMouseEvents) {
            return;
        }
        String key = getSelectedRectangleKey(e);
        if (key != null) {
            fireMouseClickEvent(key);
        }
        else {
            fireMouseClickEvent("");
        }
    }
    
    public void mouseEntered(MouseEvent e) {}
    
    public void mouseExited(MouseEvent e) {}
    
    public void mousePressed(MouseEvent e) {}
    
    public void mouseReleased(MouseEvent e) {}
    
    public void mouseDragged(MouseEvent e) {}
    
    /**
     * Over an item the cursor becomes a hand and the tooltip shows the key; elsewhere only the
     * cursor is reset.
     */
    public void mouseMoved(MouseEvent e) {
        if (!this.supportMouseEvents) {
            return;
        }
        String key = getSelectedRectangleKey(e);
        if (key != null) {
            setCursor(GUIHelpers.HAND_CURSOR);
            setToolTipText(key);
        }
        else {
            setCursor(GUIHelpers.DEFAULT_CURSOR);
        }
    }
    
    /**
     * Edges count as inside on all four sides; with overlapping rectangles the winner depends on
     * HashMap iteration order.
     */
    protected String getSelectedRectangleKey(MouseEvent e) {
        for (String k : this.regions.keySet()) {
            int x = e.getX();
            int y = e.getY();
            Rectangle r = this.regions.get(k);
            if ((x >= r.getMinX()) && (x <= r.getMaxX()) && (y >= r.getMinY()) && (y <= r.getMaxY())) {
                return k;
            }
        }
        return null;
    }
    
    /**
     * Receives every click key; here it only prints the key to standard output.
     */
    public void fireMouseClickEvent(String key) {
        System.out.println(key);
    }
    
    public boolean isSupportMouseEvents() {
        return this.supportMouseEvents;
    }
    
    public void setSupportMouseEvents(boolean supportMouseEvents) {
        this.supportMouseEvents = supportMouseEvents;
    }
}
