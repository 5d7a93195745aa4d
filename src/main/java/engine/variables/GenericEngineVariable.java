/*
 * Holds a free-form string value with none of the numeric behaviour. The random, minimum, maximum,
 * error and configuration methods do nothing, every distribution type is accepted, and the numeric
 * views return fixed results: index 0, normalized 0, or NaN. It acts as a titled text holder
 * alongside the typed variables.
 */
package engine.variables;

import org.dom4j.Element;

public class GenericEngineVariable extends AbstractEngineVariable {
    
    String value;
    
    
    
    
    
    public GenericEngineVariable(String title) {
        super(title);
    }
    
    /**
     * Copies only the title and the string form of the other variable's value, so any variable
     * type can be turned into a generic one. For example, a DiscreteVariable holding 2.5 yields
     * "2.5".
     */
    public GenericEngineVariable(AbstractEngineVariable aev) {
        super(aev.title);
        this.setStringValue(aev.getStringValue());
    }
    
    
    @Override
    public String displayText() {
        return "";
    }
    @Override
    public String getStringValue() {
        return value;
    }
    
    public void getNextValue() {}
    
    @Override
    public void setNextRandomValue() {}
    
    public Object getNextRandom() {
        return null;
    }
    
    public void setNextRandom() {}
    
    @Override
    public void setValuetoMinimum() {}
    @Override
    public void setValuetoMaximum() {}
    
    @Override
    public boolean isDistributionValid(distTYPES d) {return true;}
    
    public boolean setDistribution(int i) {
        return true;
    }
    
    
    
    @Override
    public void setStringValue(String strValue) {
        value = strValue;
    }
    
    @Override
    public int getIndex() {
        return 0;
    }
    
    @Override
    public void saveTypeConfiguration(Element e) {
        
    }
    
    public AbstractEngineVariable getVaraibleByType() {
        return null;
    }
    
    @Override
    public void openTypeConfiguration(Element e) {
        
    }
    
    @Override
    public void setErrorValue() {
    }
    
    @Override
    public float getNormalizedValue(float min, float max) {
        return Float.NaN;
    }
    
    @Override
    public float getValueAsNumber() {
        // Always 0, since getIndex here is fixed at 0.
        return getIndex();
    }
    
    @Override
    public void setNumericalValue(float index) throws Exception {
    }
    
    @Override
    public float getNormalizedValue() {
        return 0f;
    }
    
    @Override
    public void setNormalizedValue(float value) {
        
    }
    @Override
    public GenericEngineVariable copy() {
        return new GenericEngineVariable(this);
    }
    
}
