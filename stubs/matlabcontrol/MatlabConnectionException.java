/*
 * Stand-in for matlabcontrol's MatlabConnectionException: the Octave behind the stand-in proxy
 * could not be started.
 */
package matlabcontrol;

public class MatlabConnectionException extends Exception {

	public MatlabConnectionException(String message) {
		super(message);
	}
}
