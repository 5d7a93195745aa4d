/*
 * Agent that learns, per environment state, how often each design-space bin yields a response in
 * the targeted bin, and picks bins by softmax over those estimates. init sizes the Q tables from
 * E_PSS.nBins and E_PSS.N_states, so it relies on E_PSS.init having set them. start_trial resets
 * the tables and returns a random first Sample; each step updates the estimate for the previous
 * state-action pair with the reward and then chooses the next action for the new state. E_PSS
 * reads prev_state as the bin the agent was targeting.
 */
package engine.RL_PSS.structure;

import cern.jet.random.engine.RandomEngine;

import engine.RL_PSS.sample.RL_PSS_Optimizer;
import engine.RL_PSS.sample.Recorder;
import engine.model.EngineModel;

import rli.Action;
import rli.Agent;
import rli.Sensation;

public class A_PSS extends Agent {

    public double[][] Q_EST;
    public int[][] Q_count;
    public int N_actions;
    public int N_states;
    private int design_dim;
    public int prev_action;
    public Density prev_state;
    public static double temperature;
    public boolean verbose = true;

    public Recorder recorder;

    @Override
    public void init(int argc, String[] argv) {
        //Define variables
        int bins = E_PSS.nBins;

        RL_PSS_Optimizer opt = RL_PSS_Optimizer.getOptimizer();
        EngineModel model = RL_PSS_Optimizer.getEngineModel();

        design_dim =  model.getCapturedInputVariables().size();
        // One action for each combination of bins across all design variables: 10 bins and 2
        // inputs give 100 actions.
        N_actions = (int) Math.pow(bins, design_dim);
        N_states = E_PSS.N_states;

        Q_EST = new double[N_states][N_actions];
        Q_count = new int[N_states][N_actions];

        // temperature is static, so every A_PSS instance shares the latest value.
        temperature = opt.getTemperature();

        this.recorder = RL_PSS_Optimizer.recorder;
    }

    @Override
    public Action start_trial(Sensation ps) { //TODO : PROBABLY SHOULD PASS PS

        RandomEngine engine = EngineModel.getRandomEngine();

        //Reset the state-action estimates
        for (int i = 0; i < N_states; i++) {
            for (int j = 0; j < N_actions; j++) {
                // Every estimate restarts at 0.5, midway between the only rewards E_PSS gives, 0
                // and 1.
                Q_EST[i][j] = 0.5;
                Q_count[i][j] = 0;
            }
        }
        //initialize previous action to be a random action
        // TODO: MAKE THIS SOFT MAX
        int action = (int)Math.floor(engine.nextDouble()*N_actions);
        prev_action = action;
        prev_state = new Density();
        // State 0 is the first target, before any response has been binned.
        prev_state.minDensityIndex = 0;
        Sample pa = new Sample(this, prev_action, design_dim);

        return pa;
    }

    @Override
    public Action step(Sensation pnext_s, double reward) {

        // A null sensation ends the episode; E_PSS sends null once the sampler is interrupted.
        if (pnext_s == null)
            {
            return null;
            }

        int prev_state_index = prev_state.getMinDensityIndex();

        // The count is raised before the update, so the step size is 1/(count+1): a first visit
        // with reward 1 moves 0.5 to 0.75, and a second moves 0.75 to about 0.833.
        Q_count[prev_state_index][prev_action] = Q_count[prev_state_index][prev_action] + 1;

        if (verbose) {
            recorder.write("Agent: Previous State: " + prev_state_index);
            recorder.write("Agent: Previous Action: " + prev_action);
            recorder.write("Agent: Expected Reward: " + Q_EST[prev_state_index][prev_action]);
            recorder.write("Agent: Actual Reward: " + reward);
        }

        //Update state-action estimates
        Q_EST[prev_state_index][prev_action] = Q_EST[prev_state_index][prev_action] + (1.0 / ((double) Q_count[prev_state_index][prev_action] + 1.0)) * (reward - Q_EST[prev_state_index][prev_action]);

        if (verbose) recorder.write("Agent: Updated Expected Reward: " + Q_EST[prev_state_index][prev_action]);

        //Choose action (agent's step/policy)
        Sample pnext_a = policy(pnext_s);

        if (verbose) {
            recorder.write("Agent: Prev Action: " + prev_action);
            recorder.write("Agent: Prev_State: " + prev_state.minDensityIndex);
            recorder.write("Agent: Current_State: " + ((Density) pnext_s).minDensityIndex);
            recorder.write("Agent: Current Action: " + pnext_a.getBin());
        }
        // The chosen bin and the new state become the pair that the next step updates; the state
        // is copied, not shared with the sensation object.
        prev_action = pnext_a.getBin();
        prev_state = new Density((Density) pnext_s);

        return pnext_a;
    }

    /**
     * Boltzmann choice: each action gets weight exp(Q/temperature), the weights are scaled to sum
     * to one, and an action is drawn by walking the cumulative sum until it exceeds a uniform
     * draw. With temperature 0.1, estimates 0.5 and 0.75 give weights e^5 and e^7.5, so the second
     * is about 12 times as likely.
     */
    protected Sample soft_max(double temperature, Sensation pss) {

        if (pss == null) {
            return null;
        }
        Density ps = (Density) pss;

        RandomEngine engine = EngineModel.getRandomEngine();

        // Stays 0 if rounding leaves the cumulative sum at or below the draw.
        int action = 0;
        double[] prob_action = new double[N_actions];
        double sum = 0;
        // Only the Q_EST row of the current state's bin is used.
        int state_index = ps.getMinDensityIndex();

        // Calculate the exponential component for each action.
        for (int action_index = 0; action_index < N_actions; action_index++) {
            prob_action[action_index] = Math.exp(Q_EST[state_index][action_index] / temperature);
            sum = sum + prob_action[action_index];
        }
        // Compute actual probability
        for (int action_index = 0; action_index < N_actions; action_index++) {
            prob_action[action_index] = prob_action[action_index] / sum;
		}

        // And this is how it is chosen
        double prob = engine.nextDouble();
        double cdf = 0;

        for (int action_index = 0; action_index < N_actions; action_index++) {
            cdf = cdf + prob_action[action_index];
            if (prob < cdf) {
                action = action_index;
                break;
            }
        }

        if (verbose) {
            recorder.write("Agent: For State " + state_index + ": ");
            recorder.write("Agent: Value: " + E_PSS.printArray(Q_EST[state_index]));
            recorder.write("Agent: Probability: " + E_PSS.printArray(prob_action));
            recorder.write("Agent: Selected Action: " + action);
        }

        Sample pa = new Sample(this, action, design_dim);

        return pa;
    }

    @Override
    protected Sample policy(Sensation ps) {

        Sample pa = soft_max(temperature, ps);

        return pa;
    }
}
