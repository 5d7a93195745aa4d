/*
 * A JList that holds at most a given number of elements, with single selection. The list builds
 * its own capped model and keeps a typed reference to it, so add, remove, isFull and setLimit all
 * go straight to that model. The model silently drops adds once its size reaches the limit, and
 * trims any setSize request down to the limit.
 */
package sasm.client.gui.components;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataListener;

/**
 * This component is an extension of the JList whose model holds at most a
 * given number of elements.
 */
public class JLimitedList extends JList {
    int limit;
    LimitedListModel model;
    
    // Construct a default JList with no limit on maximum
    public JLimitedList() {
        // Integer.MAX_VALUE makes the size check in the model effectively never refuse an element.
        this(Integer.MAX_VALUE);
    }
    
    // Construct a JList with a limit
    public JLimitedList(final int limit) {
        super(new LimitedListModel(limit));
        this.limit = limit;

        // The cast is valid only because the super call above installed a LimitedListModel;
        // replacing the model with setModel would leave this field pointing at the old one.
        model = (LimitedListModel) this.getModel();
        
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    public void add( Object datum ) {
        // When the list is full the element is dropped without error, so callers that care must
        // check isFull first.
        model.addElement(datum);
    }
    
    public void remove( Object datum ) {
        model.removeElement(datum);
    }
    
    public void add( Object [] data ) {
        // Elements are added in array order until the limit is reached, and the rest are dropped;
        // with a limit of 2 and an empty list, adding {a, b, c} keeps a and b.
        for (Object datum : data) {
            model.addElement(datum);
        }
    }
    
    public boolean isFull() {
        return model.isFull();
    }

    public void addListDataListener(ListDataListener l) {
        model.addListDataListener(l);
    }
    
    public void setLimit(final int limit) {
        this.limit = limit;
        // Both copies of the limit are updated, but elements already held stay in place even if
        // there are now more than the new limit.
        model.setLimit(limit);
    }
    
    /**
     * Overrides each DefaultListModel insertion path so that none can grow the model past the
     * limit.
     */
    private static class LimitedListModel extends DefaultListModel
    {
        private int limit;
        
        public LimitedListModel(final int limit) {
            this.limit = limit;
        }
        
        public void setSize(int newSize) {
            // A request above the limit is capped, so with a limit of 5, setSize(8) gives a size
            // of 5.
            if (newSize <= limit) {
                super.setSize(newSize);
            }
            else {
                super.setSize(limit);
            }
        }
        
        public void addElement(Object obj) {
            if (getSize() < limit) {
                super.addElement(obj);
            }
        }
        
        public void add(int index, Object element) {
            if (getSize() < limit) {
                super.add(index, element);
            }
        }
        
        public void insertElementAt(Object obj, int index) {
            if (getSize() < limit) {
                super.insertElementAt(obj, index);
            }
        }
        
        public boolean isFull() {
            // Greater-or-equal means the list also reports full when it holds more elements than a
            // lowered limit allows.
            return this.getSize() >= limit;
        }
        
        public void setLimit(final int limit) {
            this.limit = limit;
        }
    }
}
