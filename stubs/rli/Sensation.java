/*
 * Stand-in for the RL interface's rli.Sensation (the reinforcement-learning interface library
 * is not served): what an environment shows its agent. Subclasses add the content.
 */
package rli;

public class Sensation {

	public Sensation() {
	}
}
