/*
 * Base class for optimizers that fit the parameters of one surrogate model, which is fixed at
 * construction.
 */
package sasm.client.data;

/**
 *  Abstract Optimizer Class
 */
public abstract class AbstractOptimizer{
    /**
     * Package-visible, so subclasses and other classes here can read and update the model
     * directly.
     */
    AbstractSurrogateModel sm;
    public AbstractOptimizer(AbstractSurrogateModel sm){
        this.sm=sm;
    }
    /**
     * Optimize the parameters of the surrogate model.
     * @return if the optimization is successful
     */
    public abstract boolean optimize();

    /**
     * Optimize the parameters of the surrogate model.
     * @return if the optimization is successful
     */
    public abstract boolean optimize(int nRuns,boolean burnInFlag);
}
