/*
 * Callbacks for sampling start, each added sample, and sampling end.
 */
package engine.sample;

public interface SamplerListener {
	public void samplingStarted ();
	public void sampleAdded ();
	public void samplingEnded ();
	}
