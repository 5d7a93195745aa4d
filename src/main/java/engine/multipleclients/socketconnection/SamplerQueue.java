/*
 * Keeps a static list, shared across the whole process, to which addSamplerToQueue appends sampler
 * helpers.
 */
package engine.multipleclients.socketconnection;

import java.util.Vector;

public class SamplerQueue {
	/**
	 * Being a Vector, additions from several client threads are synchronized.
	 */
	private static Vector<AbstractSamplerHelper>allSampler=new Vector<AbstractSamplerHelper>();
	private static boolean samplerRunning=false;
	public static void addSamplerToQueue(AbstractSamplerHelper sampler)
	{
		allSampler.add(sampler);
	}
	public static void removeSamplerFromQueue()
	{
	}
	private static void samplerEnded(AbstractSamplerHelper sampler)
	{
	}
}
