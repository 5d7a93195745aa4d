/*
 * Extends the categorical variable with a sorted record of every string value it has been set to.
 * It reports its index as a position in that record rather than in the category list.
 */
package engine.variables;

import java.util.Collections;
import java.util.Vector;

public class OutputCategoricalVariable extends CategoricalVariable {
    
    /**
     * Only grows, and is re-sorted after each new entry, so indices of earlier strings shift when
     * a smaller one arrives: after "b" and then "a", "b" moves from index 0 to 1.
     */
    protected Vector<String> allValues = new Vector<String>();
    
    
    public OutputCategoricalVariable(String title) {
        super(title);
        type = CATEGORICALOUTPUT;
    }
    public OutputCategoricalVariable(String title, int ioValue) {
        super(title,ioValue);
        type = CATEGORICALOUTPUT;
    }
    public OutputCategoricalVariable(AbstractEngineVariable var) {
        super(var);
        type = CATEGORICALOUTPUT;
    }
    public OutputCategoricalVariable(String title, int ioValue, String[] catergoricalData) {
        super(title,ioValue,catergoricalData);
        type = CATEGORICALOUTPUT;
    }
    
    @Override
    public void setStringValue(String value) {
        // A new string is recorded before the parent stores it.
        if (! allValues.contains(value)) {
            allValues.add(value);
            Collections.sort(allValues);
        }
        super.setStringValue(value);
    }
    
    @Override
    public int getIndex() {
        // Compares against the inherited value field; -1 means it is not in the record, such as
        // before any setStringValue call.
        for (int i = 0; i < allValues.size(); i++)
            if (allValues.get(i).equals(value))
                return i;
        return -1;
    }
}
