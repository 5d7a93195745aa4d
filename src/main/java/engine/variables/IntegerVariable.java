/*
 * Models an integer variable whose allowed values are string tokens of a DiscreteUniformHelper
 * distribution, read back with getDiscreteValues. The current value lives in an int field. It can
 * be set directly, from a string, from a rounded index into the token list, from a normalized
 * position between the base class bounds, at random, or from saved XML, which also rebuilds the
 * distribution.
 */
package engine.variables;

import engine.Random.Distributions.DiscreteUniformHelper;
import engine.Random.Distributions.EngineDistribution;
import engine.model.EngineModel;

import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class IntegerVariable extends AbstractEngineVariable {
    protected int value = 0;
    
    public IntegerVariable(String title) {
        super(title);
        type = INTEGER;
    }
    public IntegerVariable(AbstractEngineVariable var) {
        super(var);
        type = INTEGER;
        value = ((IntegerVariable)var).value;
    }
    public IntegerVariable(String title, int ioValue) {
        super(title,ioValue);
        type = INTEGER;
        
    }
    public IntegerVariable(String title, int ioValue, int value) {
        this(title, ioValue);
        setValue(value);
    }
    public IntegerVariable(String title, Integer value) {
        this.title = title;
        type = INTEGER;
        setValue(value);
        
    }
    public IntegerVariable(String title, int ioValue, Integer value, Integer newVal, Integer min, Integer max) {
        // min and max are unboxed, so null for either throws NullPointerException.
        this(title, ioValue, min.intValue(), max.intValue());
        setValue(value);
    }
    public IntegerVariable(String title, int ioValue, int min, int max) {
        this(title,ioValue);
        
    }
    public IntegerVariable(String title, int ioValue, int value, int min, int max) {
        this(title,ioValue);
        setValue(value);
    }
    
    
    public int getValue() {
        return value;
    }
    public void setValue(int value) {
        this.value = value;
    }
    
    
    @Override
    public String getStringValue() {
        return "" + value;
    }
    
    @Override
    public int getIndex() {
        return 0;
    }
    
    @Override
    public void setNextRandomValue() {
        // The cast truncates the double toward zero: 3.9 becomes 3 and -0.5 becomes 0.
        setValue((int)randDist.nextDouble());
    }
    @Override
    public void setValuetoMinimum() {
        EngineDistribution engDist = (EngineDistribution)randDist;
        // The first and last tokens act as the bounds; a token that is not an integer throws
        // NumberFormatException to the caller.
        setValue(Integer.parseInt(engDist.getTokens()[0]));
        
    }
    @Override
    public void setValuetoMaximum() {
        EngineDistribution engDist = (EngineDistribution)randDist;
        setValue(Integer.parseInt(engDist.getTokens()[engDist.getTokens().length - 1]));
        
    }
    
    @Override
    public boolean isDistributionValid(distTYPES d) {
        switch (d) {
            case DISCRETEUNIFORM:
                return true;
            default:
                return false;
        }
    }
    
    
    
    @Override
    public void setStringValue(String strValue) {
        try {
            // A string such as "2.5" fails to parse; the trace is printed and value keeps its
            // previous number.
            value = Integer.parseInt(strValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void saveTypeConfiguration(Element e) {
        e.addAttribute("value", value+"");
    }
    
    @Override
    public IntegerVariable copy() {
        return new IntegerVariable(this);
    }
    
    @Override
    public void openTypeConfiguration(Element e) {
        // Reads the value attribute, then turns the attributes of the "values" child into tokens
        // of a new DiscreteUniformHelper over 0 to n-1. A missing attribute or child throws
        // NullPointerException.
        String valueText = e.attribute("value").getText();
        value = Integer.parseInt(valueText);
        
        Element elementValues = e.element("values");
        List<Attribute>elemList = elementValues.attributes();
        String[] catergoricalData = new String[elemList.size()];
        for (int i = 0; i < elemList.size(); i++)
            catergoricalData[i] = elemList.get(i).getText();
        
        float min = 0;
        float max = catergoricalData.length - 1;
        DiscreteUniformHelper catDist = new DiscreteUniformHelper(min, max, 1, EngineModel.getRandomEngine());
        catDist.setTokens(catergoricalData);
        setDistribution(catDist);
    }
    
    @Override
    public void setErrorValue() {
        // -1 marks the error state for this type.
        value = -1;
    }
    @Override
    public float getNormalizedValue(float min, float max) {
        // The int value is widened to float before dividing: value 3 with min 1 and max 5 gives
        // 0.5.
        return (value-min)/(max - min);
    }
    
    public int[] getDiscreteValues() {
        // Unlike the discrete version, a token that is not an integer throws NumberFormatException
        // out to the caller.
        String[] tokens = ((EngineDistribution)randDist).getTokens();
        int[] discreteValues = new int[tokens.length];
        for (int i = 0; i < discreteValues.length; i++)
            discreteValues[i] = Integer.parseInt(tokens[i]);
        return discreteValues;
    }
    
    @Override
    public float getValueAsNumber() {
        return getIndex();
    }
    
    @Override
    public void setNumericalValue(float index) throws Exception {
        int[] discreteValues = getDiscreteValues();
        // Rounds to the nearest index, so 2.5 gives 3, and stores the token at that position.
        // value therefore becomes a listed integer, not the index.
        int roundIndex = (int)(index+0.5f);
        if (roundIndex >= 0 && roundIndex < discreteValues.length)
            value = discreteValues[roundIndex];
        else {
            throw new Exception("Index out of bounds for " + getTitle());
        }
    }
    
    @Override
    public float getNormalizedValue() {
        float min = getMin();
        float max = getMax();
        // Value 7 with min 5 and max 9 gives 0.5.
        return 1f * (getValue()-min)/(max - min);
    }
    @Override
    public void setNormalizedValue(float value) {
        try {
            isValidNormalized(value);
            float min = getMin();
            float max = getMax();
            // Maps into min to max, then rounds half up: min 0, max 10 and input 0.37 give 3.7,
            // stored as 4. Any exception is printed and value stays unchanged.
            int intValue = Math.round(min + (max - min)*value);
            setValue(intValue);
            
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
   
    }
}
