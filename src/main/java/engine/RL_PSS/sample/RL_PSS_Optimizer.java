/*
 * Connects the reinforcement-learning agent, environment and simulator for one optimization run,
 * and shares the model, sampler and recorder with them through static fields. The constructor must
 * run first: it registers this instance as the static optimizer, stores the model and opens the
 * file-backed Recorder, which A_PSS and E_PSS fetch in their init methods. run() then builds
 * A_PSS, E_PSS and S_PSS, initializes the simulator, calls trials with the sampler's run count and
 * closes the recorder.
 */
package engine.RL_PSS.sample;

import cern.jet.random.engine.RandomEngine;

import engine.RL_PSS.structure.A_PSS;
import engine.RL_PSS.structure.E_PSS;
import engine.RL_PSS.structure.S_PSS;
import engine.model.EngineModel;

import java.io.File;
import java.io.FileOutputStream;

import engine.ASDE.structure.FileRecorder;

public class RL_PSS_Optimizer {

    /**
     * Static so that A_PSS and E_PSS, which hold no reference to this object, can reach it; each
     * new optimizer replaces the previous one.
     */
    static RL_PSS_Optimizer optimizer;
    static public Recorder recorder;
    static EngineModel model;

    RandomEngine randomEngine;

    /**
     * Lower values make the softmax in A_PSS favour the highest estimate more sharply.
     */
    double temperature = 0.1;    //used in agent for Boltzmann Plan for Exploration
                                // (uses soft_max policy over Q_EST)

    private RL_PSS_Sampler sampler;

    RL_PSS_Optimizer(EngineModel model, RL_PSS_Sampler sampler) {

        optimizer = this;

        this.sampler = sampler;
        RL_PSS_Optimizer.model = model;

        File file = new File("C:\\Temp\\RL.txt");
        FileRecorder fileRecorder = null;
        java.io.FileOutputStream outStream;
        try {
            outStream = new java.io.FileOutputStream(file);
            fileRecorder = new FileRecorder(outStream);
        } catch (Exception e) {
            fileRecorder = null;
        }

        recorder = new Recorder(fileRecorder);

    }

    public void initialize() {

    }

    public boolean run() {
        boolean returnFlag = false;

        //initalize agent, environment, and simulator
        A_PSS aa = new A_PSS();
        aa.temperature = temperature;

        // environment
        E_PSS ae = new E_PSS(1.0);

        // Simulator
        S_PSS psim = new S_PSS(aa, ae);
        String[] args = new String[2];
        args[0] = "" + 1;
        args[1] = "-v";

        psim.init(1, args);

        // Run trials
        psim.trials(1L, sampler.getNumberRuns());

        // Must come after trials, because the agent and environment write through this recorder
        // during them.
        recorder.stop();

        return returnFlag;

    }


    public static EngineModel getEngineModel() {
        return model;
    }

    public static RL_PSS_Optimizer getOptimizer() {
        return optimizer;
    }

    public double getTemperature() {
        return temperature;
    }

    /**
     * Requires a constructor to have run; before that getOptimizer() is null and this throws a
     * NullPointerException.
     */
    public static RL_PSS_Sampler getSampler() {
        return getOptimizer().sampler;
    }
}
