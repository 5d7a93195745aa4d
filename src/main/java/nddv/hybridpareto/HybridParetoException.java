/*
 * Checked exception that the classes here throw for unequal column lengths, missing data or
 * out-of-range breakpoint settings.
 */
package nddv.hybridpareto;

public class HybridParetoException extends Exception {
	private static final long serialVersionUID = 6138498728930279750L;

	public HybridParetoException() { }
	
	public HybridParetoException(String arg0) { super(arg0); }
	
	public HybridParetoException(String arg0, Throwable arg1) { super(arg0, arg1); }
	
	public HybridParetoException(Throwable arg0) { super(arg0); }

}
