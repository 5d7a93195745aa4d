/*
 * Stand-in for the RL interface's rli.Simulation: runs an agent in an environment. init sets up
 * the environment first, then the agent (which may read what the environment set up). trials
 * runs that many trials of at most maxSteps environment steps each; a trial ends early when the
 * environment gives no next sensation or the agent no next action.
 */
package rli;

public class Simulation {

	protected Agent agent;
	protected Environment env;

	public Simulation(Agent agent, Environment env) {
		this.agent = agent;
		this.env = env;
	}

	public void init(int argc, String[] argv) {
		env.init(argc, argv);
		agent.init(argc, argv);
	}

	public void trials(long nTrials, int maxSteps) {
		for (long t = 0; t < nTrials; t++) {
			Action a = agent.start_trial(env.start_trial());
			for (int step = 0; step < maxSteps && a != null; step++) {
				Reward_state rs = env.step(a);
				a = agent.step(rs.next, rs.reward);
				if (rs.next == null)
					break;
			}
		}
	}
}
