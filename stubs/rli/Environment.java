/*
 * Stand-in for the RL interface's rli.Environment: the world an agent acts in.
 */
package rli;

public abstract class Environment {

	public abstract void init(int argc, String[] argv);

	/** The first sensation of a trial. */
	public abstract Sensation start_trial();

	/** Carries out an action and gives its reward and the next sensation (null: trial over). */
	public abstract Reward_state step(Action a);
}
