/*
 * A plain holder for one variable's vector component together with that variable's minimum and
 * maximum. PointSamplerVector.getVariableValue reads all three to scale a slider position. The
 * setters do no validation, so a minimum above the maximum is accepted and reverses the direction
 * in which the scaled value moves.
 */
package nddv.attractors.engine.panels.helpers;

/**
 * Used to generate the value of the variable based off both a vector
 * component value and the minimum and maximum for the variable.
 * 
 */
public class VariableVectorHelper {

    private float vectorValue;

    private float variableMinValue;

    private float variableMaxValue;
    
    /**
     * The no-argument constructor leaves all three values at 0, so the scaled value is 0 for any
     * slider position until the values are set.
     */
    public VariableVectorHelper(){
        
    }
    
    public VariableVectorHelper(float vectorValue, float variableMinValue, float variableMaxValue){
        this.vectorValue = vectorValue;
        this.variableMinValue = variableMinValue;
        this.variableMaxValue = variableMaxValue;
    }

    public float getVariableMaxValue() {
        return variableMaxValue;
    }

    public void setVariableMaxValue(float variableMaxValue) {
        this.variableMaxValue = variableMaxValue;
    }

    public float getVariableMinValue() {
        return variableMinValue;
    }

    public void setVariableMinValue(float variableMinValue) {
        this.variableMinValue = variableMinValue;
    }

    public float getVectorValue() {
        return vectorValue;
    }

    public void setVectorValue(float vectorValue) {
        this.vectorValue = vectorValue;
    }
}
