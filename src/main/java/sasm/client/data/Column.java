/*
 * Contract for one data column of a DataModel. It covers indexed values with bounds and scaling,
 * visibility and sort order, input or flag status, a data class, text output, and change listeners
 * for observers.
 */
package sasm.client.data;

import javax.swing.event.ChangeListener;

public interface Column {
    String getTitle();

    void setModel(DataModel dm);

    float getMinimum();

    float getMaximum();

    float getRange();

    Object getValue(int idx);

    void setValue(Object obj, int index);

    Object[] getData();

    void resetBounds();

    int size();

    int[] getVisible();

    boolean isVisible(int idx);

    int[] getSortedIndeces();

    boolean isInput();
    
    boolean isFlag();

    String getStringValue(int idx);

    float getScaledValue(int idx);

    Class getDataClass();

    void addChangeListener(ChangeListener l);

    void removeChangeListener(ChangeListener l);
    
    String print();
    
    double getScaledValue(Object val);
}
