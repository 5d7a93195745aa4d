/*
 * Stand-in for matlabcontrol's MatlabInvocationException: a function call through the stand-in
 * proxy failed in Octave or its answer could not be read.
 */
package matlabcontrol;

public class MatlabInvocationException extends Exception {

	public MatlabInvocationException(String message) {
		super(message);
	}
}
