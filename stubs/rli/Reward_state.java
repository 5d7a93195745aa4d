/*
 * Stand-in for the RL interface's rli.Reward_state: the reward an environment step gives and
 * the next sensation; a null sensation means the trial has ended.
 */
package rli;

public class Reward_state {

	public double reward;
	public Sensation next;

	public Reward_state(double reward, Sensation next) {
		this.reward = reward;
		this.next = next;
	}
}
