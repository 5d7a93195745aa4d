package nddv.cern.colt.function;

/**
 * Interface that represents a procedure object: a procedure taking int arguments.
 */

public interface IntProcedure {
	/**
	 * Applies a procedure to an element. Optionally can return a boolean flag
	 * to inform the object calling the procedure.
	 * <p>
	 * Example: forEach() methods often use procedure objects. To signal to a
	 * forEach() method whether iteration should continue normally or
	 * terminate, a procedure can return <tt>true</tt> to indicate normal
	 * continuation, and <tt>false</tt> to indicate termination.
	 * 
	 * @param element
	 *            The int number to be passed to the procedure.
	 * @return a flag indicating whether and how iteration should proceed.
	 */
	public boolean apply(int element);
}
