/*
 * Wraps a Vector of engine variables as one individual, giving indexed access and a size recorded
 * once at construction. Because dim is never updated, adding to or removing from the wrapped
 * Vector afterwards leaves size() at its old count.
 */
package engine.variables;

import java.util.Vector;

public class EngineVariableVector {
    protected int dim;
    private Vector<AbstractEngineVariable> vector;
    
    public EngineVariableVector(Vector<AbstractEngineVariable> vector) {
        dim = vector.size();
        this.vector = vector;
    }
    public AbstractEngineVariable get(int index) {
        Vector<AbstractEngineVariable> vector = getVector();
        return vector.get(index);
    }
    
    public Vector<AbstractEngineVariable> getVector() {
        return vector;
    }
    public int size() {
        return dim;
    }
}
