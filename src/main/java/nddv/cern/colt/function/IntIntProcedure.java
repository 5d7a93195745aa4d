package nddv.cern.colt.function;

/**
 * Interface that represents a procedure object: a two-argument procedure taking int arguments.
 */

public interface IntIntProcedure {
	/**
	 * Applies a procedure to two int arguments. Optionally can return a
	 * boolean flag to inform the object calling the procedure.
	 * <p>
	 * Example: forEach() methods often use procedure objects. To signal to a
	 * forEach() method whether iteration should continue normally or
	 * terminate, a procedure can return <tt>true</tt> to indicate normal
	 * continuation, and <tt>false</tt> to indicate termination.
	 * 
	 * @param a
	 *            The first int numbers to be passed to the procedure.
	 * @param b
	 *            The second int numbers to be passed to the procedure.
	 * @return a flag indicating whether and how iteration should proceed.
	 */
	public boolean apply(int a, int b);
}
