/*
 * Evaluates formulas in the order they were added. Each result is written into designValues under
 * its output name, so later formulas can read earlier outputs. Returns the last formula's value;
 * with no formulas, get(-1) throws.
 */
package nddv.useroperations.addcolumn;

import java.util.Map;
import java.util.Vector;

public class FunctionStorage {
    private Vector functions = new Vector();

    public void addFunction(FunctionParser func) {
        functions.add(func);
    }

    public Vector getFunctions() {
        return functions;
    }

    public void clearFunctions() {
        functions.clear();    
    }

    public float evaluate(Map designValues) throws Exception {
        for (int i = 0; i < functions.size(); i++) {
            FunctionParser function = (FunctionParser) functions.get(i);
            function.setVariables(designValues);
            designValues.put(function.getOutputVaraible(), new Float(function.evaluate()));
        }
        int index = functions.size() - 1;
        return ((FunctionParser) functions.get(index)).getValue();    
    }

}
