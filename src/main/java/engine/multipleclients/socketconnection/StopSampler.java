/*
 * Its constructor starts a SwingWorker that stops every sampler in the given list whose id equals
 * the requested one; several helpers sharing that id are all stopped, and no match does nothing.
 */
package engine.multipleclients.socketconnection;

import engine.sample.SwingWorker;

import java.util.Vector;

public class StopSampler {
	public StopSampler(final Vector<AbstractSamplerHelper> samplers,final String id)
	{
		SwingWorker worker = new SwingWorker() {

			public Object construct() {
				for(int i=0;i<samplers.size();i++)
				{
					AbstractSamplerHelper helper=samplers.get(i);
					if(helper.id.equals(id))
					{
						helper.stopSampler();
					}
				}
				return new Integer[]{};
			}

		};

		worker.start();
	}
}
