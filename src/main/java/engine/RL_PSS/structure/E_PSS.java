/*
 * Environment that turns each agent action into a model evaluation and rewards the agent when the
 * response lands in the bin it targeted. init sizes the state space at nBins per captured output
 * and builds the design and performance tables; nBins and N_states are static and must be set
 * before A_PSS.init reads them. step samples a design point inside the action's bin ranges, runs
 * the analysis, bins the normalized response, counts it in performanceBins and returns the
 * least-filled bin as the next state. The constructor registers the instance for getEnvironment.
 */
package engine.RL_PSS.structure;

import cern.jet.random.engine.RandomEngine;

import engine.RL_PSS.sample.RL_PSS_Optimizer;
import engine.RL_PSS.sample.Recorder;
import engine.analysiscodelinks.ExcelLinkHelperSingleton;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import rli.Action;
import rli.Environment;
import rli.Reward_state;
import rli.Sensation;

// Environment

public class E_PSS extends Environment {
    private static E_PSS environment;

    public double GAMMA;
    /**
     * Reset to 1 by the constructor and by each start_trial, and raised once per step.
     */
    public static int time;

    public IndividualTableModel designTable;
    public IndividualTableModel performanceTable;

    public IndividualVector designVector;

    public static int nBins;
    /**
     * Hit count for each response state; its length equals N_states.
     */
    public int[] performanceBins;

    public boolean verbose = true;
    public static int N_states;

    public Recorder recorder;

    public static E_PSS getEnvironment() {
        return environment;  //TODO: MAKE SURE ENVIRONMENT MAKES SENSE
    }

    public E_PSS(double gamma) {

        GAMMA = gamma;
        time = 1;

        environment = this;
    }

    public int getPerformanceBinSize() {
        return performanceBins.length;
    }

    @Override
    public void init(int argc, String[] argv) {

        //get model from optimizer
        EngineModel model = RL_PSS_Optimizer.getEngineModel();

        //get Design Space
        Vector<AbstractEngineVariable> designVars = model.getCapturedInputVariables(); //Vector of variables used to evaluate engine model
        //A vector of (independent) variables which are included as part of the design space and are categorized as inputs

        //get Performance Space
        Vector<AbstractEngineVariable> performanceVars = model.getCapturedOutputVariables();
        //A vector of (dependent) variables of interest (discipline outputs / objective functions / constraints, etc.). (e.g. CL, CD, L/D, Fuel Burn)

        //Objects that are collections of the Engine Variables (Design Vector) (Performance Vector)
        designVector = new IndividualVector(designVars);
        IndividualVector performanceVector = new IndividualVector(performanceVars);

        designTable = new IndividualTableModel(designVector);
        performanceTable = new IndividualTableModel(performanceVector);

        //TODO: This is assuming a single trial, not smart
        nBins = 10;
        int dim = performanceVector.size();
        // Grows as a power of the output count: 10 bins and 2 outputs give 100 states.
        N_states = (int)Math.pow(nBins, dim);

        performanceBins = new int[N_states];

        //get recorder from the optimizer
        recorder = RL_PSS_Optimizer.recorder;
    }

    @Override
    public Sensation start_trial() {
        //Initialize bins across the search space
        time = 1;

        // Clears the hit counts so that each trial starts with every state empty.
        for (int i = 0; i < N_states; i++) {
            performanceBins[i] = 0;
        }

        //TODO - need to process Sensation as a static (typedef) class which can either be Density or I_vector (step 0)
        return (new Density());
    }

    @Override
    public Reward_state step(Action pa) {
        int act_bin = sample((Sample) pa); //see what performance bin the sample falls in
        if (act_bin < 0) {
            // no completed run, so nothing is counted and the agent is told to stop
            return (new Reward_state(0, null));
        }

        int des_bin = ((Sample) pa).getAgent().prev_state.getMinDensityIndex(); //bin the agent was targeting

        performanceBins[act_bin] = performanceBins[act_bin] + 1; //count one more sample in this bin

        //return reward which is 1 if desired amount and 0 otherwise
        double reward = 0;
        if (des_bin == act_bin) {
            reward = 1;
        } else {
            reward = 0;
        }

        //check what is the new lowest bin
        int minDensityIndex = getMinIndex(performanceBins);

        // The least-visited bin becomes the next target, which steers the agent toward sparse
        // regions of the response space.
        Density state = new Density(minDensityIndex);

        if (verbose) {
            recorder.write("Environment: Action: " + ((Sample) pa).getBin());
            recorder.write("Environment: Old State: " + des_bin);
            recorder.write("Environment: Response: " + act_bin);
            recorder.write("Environment: New Reward: " + reward);
            recorder.write("Environment: Density: " + printArray(performanceBins));
            recorder.write("Environment: New State: " + minDensityIndex);
        }

        time++; //increment time

        // A null state tells the agent to stop, since A_PSS.step returns null for it.
        if (RL_PSS_Optimizer.getSampler().isInterrupted()) {
           System.out.println("Environment: DONE");
            state = null;
        }


        // Static and only ever incremented, so it counts steps across all trials; getMinIndex
        // reads it.
        iterationCounter++;
        return (new Reward_state(reward, state));
    }


    static int iterationCounter;

    /**
     * Returns the first index holding the smallest count. Once more than 2*N_states steps have
     * passed, each empty bin is skipped with probability 0.9, so bins already hit at least once
     * are then usually favoured. Example: counts {0,3,1} give index 0 early on; later index 0 is
     * usually skipped and index 2 wins. If every entry is skipped, 0 is returned.
     */
    public static int getMinIndex(int[] array) {
        RandomEngine engine = EngineModel.getRandomEngine();

        int min = Integer.MAX_VALUE;
        int minIndex = 0;
        for (int i = 0; i < array.length; i++) {
            boolean visited = false;
            // after enough iterations, empty bins are mostly skipped
            if ((array[i] == 0) && (iterationCounter > N_states*2)) {
                double val = engine.nextDouble();
                if (val < 0.9) {
                    visited = true;
                }
            }
            if (array[i] < min && visited == false) {
                min = array[i];
                minIndex = i;
            }
        }
        return minIndex;
    }


    /**
     * Tab-separated, with a trailing tab, for the log lines.
     */
    public static String printArray(float[] array) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            sb.append("\t");
        }
        return (sb.toString());
    }

    public static String printArray(int[] array) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            sb.append("\t");
        }
        return (sb.toString());
    }

    public static String printArray(double[] array) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            sb.append("\t");
        }
        return (sb.toString());
    }

    /**
     * Draws each design variable uniformly within the action's normalized bin range, sets it on
     * the model and repeats the analysis until it reports completion. It then appends one design
     * row and one performance row, normalizes the newest response by the table's current bounds,
     * bins each output and combines those bins into a single state index.
     */
    private int sample(Sample action) {
        EngineModel model = RL_PSS_Optimizer.getEngineModel();
        RandomEngine engine = EngineModel.getRandomEngine();

        // Configure design variables
        Vector<AbstractEngineVariable> designVars = designVector.getVector(); //Vector of variables used to evaluate EngineModel
        int design_dim = designVars.size(); //number of design variables
        float[] min = action.getBinMin();
        float[] max = action.getBinMax();
        float[] val = new float[design_dim];

        for (int design_index = 0; design_index < design_dim; design_index++) {
            // For a bin range of [0.2, 0.3] and a draw of 0.5, the value is 0.25.
            float value = min[design_index] + (max[design_index] - min[design_index]) * (float) (engine.nextDouble());
            designVars.get(design_index).setNormalizedValue(value);
            val[design_index] = value;

        }
        // Execute model
        ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
        boolean runComplete = false;
        // Retries until runExcelAnalysis returns true or the sampler is interrupted.
        while (!runComplete && !RL_PSS_Optimizer.getSampler().isInterrupted()) {
            runComplete = single.runExcelAnalysis(model, designVars);
        }
        if (!runComplete) {
            return -1;
        }
        //run complete

        // Add row to design table
        designTable.addRow(designVector);

        //log output of model to performance table

        //get performance vector
        Vector<AbstractEngineVariable> performanceVars = model.getCapturedOutputVariables(); //Vector of variables of interest (e.g. CL, CD, L/D, Fuel Burn)
        // Built after the run so that it holds the new responses. addRow returns the row count,
        // and one less is the newest row index, which the design table shares because both tables
        // gain one row per step.
        IndividualVector performanceVector = new IndividualVector(performanceVars);

        //add row to performance table
        int row = performanceTable.addRow(performanceVector) - 1;

        //get most-recent normalized design row
        float[] normDesign = designTable.getNormalizedRow(row);

        //get most-recent normalized response row
        float[] normPerf = performanceTable.getNormalizedRow(row);

        //get min and max of the response so far
        float[] min_response = performanceTable.getMinArray();
        float[] max_response = performanceTable.getMaxArray();

        //get a list of bins for each different response
        int[] bins = Sample.convertTo(normPerf);

        //Combine above bins into a single  bin corresponds to a PSS value
        int state = Sample.convertTo(bins);


        if (verbose) {
            recorder.write("Environment: Sample Min: " + printArray(min));
            recorder.write("Environment: Sample Max: " + printArray(max));
            recorder.write("Environment: Action: " + action.getBin());
            recorder.write("Environment: Sample(Action): " + designVector.print());
            recorder.write("Environment: Norm(Action): " + printArray(normDesign));
            recorder.write("Environment: This Should Match: " + printArray(val));
            recorder.write("Environment: Response: " + state);
            recorder.write("Environment: Sample(Response): " + performanceVector.print());
            recorder.write("Environment: Norm(Response): " + printArray(normPerf));
            recorder.write("Environment: Binned Response: " + printArray(bins));
            recorder.write("Environment: Response Min: " + printArray(min_response));
            recorder.write("Environment: Response Max: " + printArray(max_response));
        }

        return (state);
    }

}
