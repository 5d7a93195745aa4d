/*
 * Base for screeners that rate inputs against one output in a design space. The constructor only
 * stores its arguments. A subclass's calculate must fill results before getResults returns
 * anything but null.
 */
package nddv.projectionfinder.screeners;

import java.util.Set;

import nddv.data.DesignSpace;

public abstract class AbstractUniformScreener {

	/** Results of the screening */
	protected Set<ScreenerResult> results;
	
	/** The full design space */
	protected DesignSpace ds;
	
	/** The output */
	protected String output;
	
	/** The inputs to be screened */
	protected String[] inputs;
	
	/**
	 * Initialize with arguments
	 */
	public AbstractUniformScreener(DesignSpace ds, String output, String[] inputs) {
		this.ds = ds;
		this.output = output;
		this.inputs = inputs;
	}
	
	/**
	 * Perform the calculation
	 */
	public abstract void calculate();
	
	/**
	 * Returns the results of the screening
	 * @return
	 */
	public Set<ScreenerResult> getResults() {
		// Hands back the set itself, so a caller that changes it changes the screener's results.
		return this.results;
	}
}
