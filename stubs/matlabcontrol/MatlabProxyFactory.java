/*
 * Stand-in for matlabcontrol's MatlabProxyFactory (MATLAB is a host program that is not here).
 * getProxy gives a proxy that hands each call on to GNU Octave's octave-cli, found on the PATH
 * or named by the system property matlabcontrol.octave.
 */
package matlabcontrol;

public class MatlabProxyFactory {

	public MatlabProxyFactory() {
	}

	public MatlabProxy getProxy() throws MatlabConnectionException {
		String octave = System.getProperty("matlabcontrol.octave", "octave-cli");
		try {
			Process p = new ProcessBuilder(octave, "--version").redirectErrorStream(true).start();
			p.getInputStream().readAllBytes();
			if (p.waitFor() != 0)
				throw new MatlabConnectionException(octave + " --version failed");
		} catch (MatlabConnectionException e) {
			throw e;
		} catch (Exception e) {
			throw new MatlabConnectionException("Cannot start " + octave + ": " + e);
		}
		return new MatlabProxy(octave);
	}
}
