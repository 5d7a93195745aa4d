/*
 * Stand-in for the RL interface's rli.Action: what an agent does in its environment.
 * Subclasses add the content.
 */
package rli;

public class Action {

	public Action() {
	}
}
