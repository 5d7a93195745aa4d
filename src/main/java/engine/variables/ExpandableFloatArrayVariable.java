/*
 * Holds a current Float value together with a growing list of Float arrays, and setValue accepts a
 * value only when the list contains it. Arrays are appended with addValues and removed through
 * removeValue unless the lock flag is set. Random, minimum and maximum values come from the
 * inherited distribution and pass through the same containment check in setValue. Saving writes
 * the value and the arrays, while opening from XML and normalized setting do nothing.
 */
package engine.variables;

import engine.Random.Distributions.EngineDistribution;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Element;

public class ExpandableFloatArrayVariable extends AbstractEngineVariable {
    /**
     * Each addValues call appends one whole array as a single element.
     */
    private Vector<Float[]> floatData;
    private Float value;
    /**
     * When true, removeValue prints a message and leaves floatData as it is; addValues does not
     * check it.
     */
    private boolean valuesLocked = false;
    
    public ExpandableFloatArrayVariable(String title, int ioValue) {
        super(title,ioValue);
        type = EXPANDABLEFLOAT;
        floatData = new Vector<Float[]>();
    }
    
    public ExpandableFloatArrayVariable(String title, int ioValue, Float[] initialValues) {
        this(title,ioValue);
        addValues(initialValues);
    }
    public ExpandableFloatArrayVariable(AbstractEngineVariable var) {
        // Casts var to ExpandableFloatArrayVariable, so another subclass throws
        // ClassCastException; value and the arrays are carried over by this constructor.
        super(var);
        type = EXPANDABLEFLOAT;
        value =((ExpandableFloatArrayVariable)var).value;
        floatData = new Vector<Float[]>(((ExpandableFloatArrayVariable)var).floatData);
    }
    
    public void addValues(Float[] values) {
        floatData.addElement(values);
    }
    
    public void removeValue(Float value) {
        if (! valuesLocked) {
            for (Iterator<Float[]> it = floatData.iterator(); it.hasNext();) {
                Float[] arr = it.next();
                if (arr != null && Arrays.asList(arr).contains(value))
                    it.remove();
            }
        } else
            System.out.println(this.title + " is locked");
    }
    
    public void removeValues(Float[] values) {
        for (int i = 0; i < values.length; i++)
            removeValue(values[i]);
    }
    
    public Float getValue() {
        return value;
    }
    @Override
    public int getIndex() {
        return 0;
    }
    public void setValue(Float value) {
        // A value not found in floatData is printed and the current value is kept.
        if (containsValue(value))
            this.value = value;
        else
            System.out.println(this.title + " does not contain " + value);
    }
    
    
    private boolean containsValue(Float v) {
        for (Float[] arr : floatData)
            if (arr != null && Arrays.asList(arr).contains(v))
                return true;
        return false;
    }
    
    public boolean areValuesLocked() {
        return valuesLocked;
    }
    public void setValuesLocked(boolean valuesLocked) {
        this.valuesLocked = valuesLocked;
    }
    
    @Override
    public String getStringValue() {
        return "" + value;
    }
    
    public int getNumberOfArrays() {return floatData.size();}
    
    
    @Override
    public void setNextRandomValue() {
        // The drawn integer is converted to a Float before the containment check, so it is kept
        // only if floatData holds an equal element.
        setValue((float)randDist.nextInt());
    }
    @Override
    public void setValuetoMinimum() {
        EngineDistribution engDist = (EngineDistribution)randDist;
        // Goes through the same containment check with the distribution's bounds;
        // setValuetoMaximum does the same with getMax.
        setValue(engDist.getMin());
    }
    @Override
    public void setValuetoMaximum() {
        EngineDistribution engDist = (EngineDistribution)randDist;
        setValue(engDist.getMax());
    }
    
    @Override
    public boolean isDistributionValid(distTYPES distType) {
        switch (distType) {
            case DISCRETEUNIFORM: 
            case EMPIRICAL:
                return true;
            default:
                return false;
        }
    }
    
    
    
    @Override
    public void setStringValue(String strValue) {
        try {
            Float parseValue = Float.parseFloat(strValue);
            if (containsValue(parseValue)) {
                value = parseValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void saveTypeConfiguration(Element e) {
        // Writes the value attribute, then adds one "array" child under "values" per array, with
        // the array's numbers as its text.
        e.addAttribute("value", value+"");
        Element elementValues = e.addElement("values");
        for (int i = 0; i < floatData.size(); i++)
            elementValues.addElement("array").setText(Arrays.toString(floatData.get(i)));
       
    }
    
    @Override
    public void openTypeConfiguration(Element e) {
        
    }
    
    @Override
    public void setErrorValue() {
        // -1 marks the error state for this type.
        value = -1f;
    }
    
    @Override
    public float getNormalizedValue(float min, float max) {
        // Unboxes value, so a null current value throws NullPointerException.
        return (value-min)/(max - min);
    }
    
    
    @Override
    public float getValueAsNumber() {
        return value;
    }
    @Override
    public void setNumericalValue(float numValue) throws Exception {
        // Replaces value with numValue only when floatData contains the current value; otherwise
        // it throws with the title.
        if (containsValue(value))
            value = numValue;
        else {
            throw new Exception("Index out of bounds for " + getTitle());
        }
    }

    @Override
    public float getNormalizedValue() {
        float min = getMin();
        float max = getMax();
        // Uses the base class bounds: value 7 with min 5 and max 9 gives 0.5.
        return (getValue()-min)/(max - min);
    }
    
    @Override
    public void setNormalizedValue(float value) {
        
    }
    @Override
    public ExpandableFloatArrayVariable copy() {
        return new ExpandableFloatArrayVariable(this);
    }
}
