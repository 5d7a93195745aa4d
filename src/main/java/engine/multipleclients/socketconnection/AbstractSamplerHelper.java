/*
 * Base for the helpers that run one sampler for a socket client. id is the client's name for
 * the run, which StopSampler matches to stop it.
 */
package engine.multipleclients.socketconnection;

public abstract class AbstractSamplerHelper {

	String id;

	public abstract void stopSampler();
}
