/*
 * Stand-in for the RL interface's rli.Agent: a learner that answers each sensation (and the
 * reward of its last action) with its next action, chosen by its policy.
 */
package rli;

public abstract class Agent {

	public abstract void init(int argc, String[] argv);

	/** The first action of a trial. */
	public abstract Action start_trial(Sensation s);

	/** Learns from the reward of the last action and gives the next one; null ends the trial. */
	public abstract Action step(Sensation next, double reward);

	protected abstract Action policy(Sensation s);
}
