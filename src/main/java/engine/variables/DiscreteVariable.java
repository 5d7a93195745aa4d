/*
 * Models a variable whose value is one of a fixed list of floats. The list is kept as string
 * tokens of an EmpiricalWalkerHelper distribution set on the variable: setting the list builds
 * that distribution, and reading it parses the tokens back to floats. The distribution therefore
 * stores the allowed values, while the value field holds the current pick. The pick can be set
 * directly, by index into the list, by normalized position, at random, or from saved XML, and
 * index lookups snap to the nearest listed value.
 */
package engine.variables;

import engine.Random.Distributions.EmpiricalWalkerHelper;
import engine.Random.Distributions.EngineDistribution;
import engine.model.EngineModel;

import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class DiscreteVariable extends AbstractEngineVariable {
    
   
    /**
     * Current pick; setValue and setStringValue do not check it against the list, so it may lie
     * between listed values.
     */
    private float value = 0;
    
    
    
    
    
    public DiscreteVariable(String title) {
        super(title);
        // Type code 1 is what IndividualTableModel.getRow tests before casting a variable to
        // DiscreteVariable.
        type = DISCRETE;
    }
    public DiscreteVariable(String title, int ioValue) {
        super(title,ioValue);
        type = DISCRETE;
    }
    public DiscreteVariable(AbstractEngineVariable var) {
        // Casts var to DiscreteVariable, so passing any other subclass throws ClassCastException.
        super(var);
        type = DISCRETE;
        value = ((DiscreteVariable)var).value;
    }
    public DiscreteVariable(String title, int ioValue, float[] discreteValues) {
        this(title,ioValue);
        setDiscreteValues(discreteValues);
    }
    
    
    
    /**
     * Parses the tokens on every call, and randDist must be an EngineDistribution. If a token
     * fails to parse, the error is printed and the remaining entries stay 0, so a partly filled
     * array is returned.
     */
    public float[] getDiscreteValues() {
        String[] tokens = ((EngineDistribution)randDist).getTokens();
        float[] discreteValues = new float[tokens.length];
        try {
            for (int i = 0; i < discreteValues.length; i++)
                discreteValues[i] = Float.parseFloat(tokens[i]);
        } catch (Exception e) {
            System.out.println("title " + getTitle());
            e.printStackTrace();
        }
        return discreteValues;
    }
    
    
    /**
     * Turns each float into a string token and gives the tokens to a new distribution over indices
     * 0 to length-1 with step 1. For example, {0.5, 2.0, 4.0} gives tokens "0.5", "2.0", "4.0"
     * over 0 to 2. Each call replaces the previous distribution.
     */
    public void setDiscreteValues(float[] discreteValues) {
        int min = 0;
        int max = discreteValues.length - 1;
        String[] catData = new String[discreteValues.length];
        for (int i = 0; i < discreteValues.length; i++) {
            catData[i] = discreteValues[i] + "";
        }
        
        EmpiricalWalkerHelper catDist = new EmpiricalWalkerHelper(min, max, 1, EngineModel.getRandomEngine());
        catDist.setTokens(catData);
        setDistribution(catDist);
    }
    
    
    public float getValue() {
        return value;
    }
    public void setValue(float value) {
        this.value = value;
    }
    
    
    
    @Override
    public String getStringValue() {
        return "" + value;
    }
    @Override
    public int getIndex() {
        return getIndex(value);
    }
    // index of the discrete value closest to the given value
    public int getIndex(float value) {
        // Scans linearly and stops early on an exact match. Ties keep the lower index because only
        // a strictly smaller distance replaces the best: for list {1, 3} and value 2, both
        // distances are 1 and 0 is returned. An empty list returns 0.
        int minIndex = 0;
        float minDistance = Float.MAX_VALUE;
        float[] discreteValues = getDiscreteValues();
        for (int index = 0; index < discreteValues.length; index++) {
            float distance = Math.abs(discreteValues[index] - value);
            if (distance == 0) { 
                minIndex = index;
                break;
            }
            if (distance < minDistance) {
                minIndex = index;
                minDistance = distance;
            }
        }
        return minIndex;
    }
    @Override
    public void setNextRandomValue() {
        // The drawn integer is used as a list index, and a draw one past the last index is moved
        // back by one: a draw of 3 on a 3-entry list becomes 2.
        int distIndex = randDist.nextInt();
        float[] discreteValues = getDiscreteValues();
        if (distIndex > discreteValues.length - 1)
            distIndex--;
        
        setValue(discreteValues[distIndex]);
    }
    
    @Override
    public void setValuetoMinimum() {
        EngineDistribution engDist = (EngineDistribution)randDist;
        // Takes the first token, which is the smallest value only when the list was stored in
        // ascending order; setValuetoMaximum likewise takes the last.
        setValue(Float.parseFloat(engDist.getTokens()[0]));
    }
    @Override
    public void setValuetoMaximum() {
        EngineDistribution engDist = (EngineDistribution)randDist;
        setValue(Float.parseFloat(engDist.getTokens()[engDist.getTokens().length-1]));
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
            // If parsing fails, the stack trace is printed and value keeps its previous number.
            value = Float.parseFloat(strValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void saveTypeConfiguration(Element e) {
        // Writes only the current value; the list of allowed values is not written here.
        e.addAttribute("value", value+"");
    }
    @Override
    public void openTypeConfiguration(Element e) {
        // Reads the value attribute, then rebuilds the distribution from the attributes of the
        // "values" child, in attribute order. If the attribute or the child is missing, dom4j
        // returns null and the call throws NullPointerException.
        String valueText = e.attribute("value").getText();
        value = Float.parseFloat(valueText);
        
        Element elementValues = e.element("values");
        List<Attribute>elemList = elementValues.attributes();
        String[] catergoricalData = new String[elemList.size()];
        for (int i = 0; i < elemList.size(); i++)
            catergoricalData[i] = elemList.get(i).getText();
        float min = 0;
        float max = catergoricalData.length - 1;
        EmpiricalWalkerHelper catDist = new EmpiricalWalkerHelper(min, max, 1, EngineModel.getRandomEngine());
        catDist.setTokens(catergoricalData);
        setDistribution(catDist);
    }
    @Override
    public void setErrorValue() {
        try {
            value = Float.NaN;
        } 
        catch (Exception e) {
            value = -1;
        }
    }
    @Override
    public float getNormalizedValue(float min, float max) {
        // Rescales the raw value linearly: value 3 with min 1 and max 5 gives 0.5. When max equals
        // min, the float division gives infinity or NaN.
        return (value-min)/(max - min);
    }
    
    
    @Override
    public float getValueAsNumber() {
        // Returns the position in the list rather than the value, so table rows built from this
        // hold indices.
        return getIndex();
    }
    
    @Override
    public void setNumericalValue(float index) throws Exception {
        float[] discreteValues = getDiscreteValues();
        // Rounds half up for non-negative input, so 1.4 gives 1 and 1.5 gives 2. The cast
        // truncates toward zero, so inputs down to just above -1.5 become index 0 and are
        // accepted.
        int roundIndex = (int)(index+0.5f);
        if (roundIndex >= 0 && roundIndex < discreteValues.length)
            value = discreteValues[roundIndex];
        else {
            throw new Exception("Index out of bounds for " + getTitle());
        }
    }

    @Override
    public float getNormalizedValue() {
        float[] discreteValues = getDiscreteValues();
        // Divides the list index by the range from the base class getMin and getMax, so the result
        // lies in 0 to 1 only when those are index bounds.
        float valueIndex = getIndex();
        float minIndex = getMin();
        float maxIndex = getMax();
        return (valueIndex-minIndex)/(maxIndex - minIndex);
    }
    
    @Override
    public void setNormalizedValue(float value) {
        float[] discreteValues = getDiscreteValues();
        try {
            isValidNormalized(value);
            float min = getMin();
            float max = getMax();
            // Maps 0 to 1 onto getMin to getMax and rounds to a list index: with min 0, max 4 and
            // input 0.6 this gives 2.4, so index 2. Any exception in this block is printed and
            // value stays unchanged.
            float floatValue = min + (max - min)*value;
            setValue(discreteValues[Math.round(floatValue)]);
            
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
 
       
    }
    
    
    @Override
    public DiscreteVariable copy() {
        return new DiscreteVariable(this);
    }
    
}
