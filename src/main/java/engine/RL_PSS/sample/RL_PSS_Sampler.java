/*
 * Runs the reinforcement-learning optimizer on a background SwingWorker and reports the end
 * through the public finished flag and the sampler listener. initializeWorker builds a worker
 * whose construct() creates an RL_PSS_Optimizer bound to this sampler, runs it and then closes
 * files; startWorker launches it. The optimizer reads the run count back through getNumberRuns.
 * main is a standalone driver: it loads a model, runs a BasicSampler and then this sampler,
 * waiting on each finished flag, and exports the cached data table.
 */
package engine.RL_PSS.sample;

import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;

import engine.frontend.panels.tables.EngineTableModel;
import engine.model.DataBackup;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.BasicSampler;
import engine.sample.SwingWorker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import javax.swing.SwingUtilities;

import nddv.useroperations.ExportStringtoFile;

/**
 * Samples the model by running the reinforcement learning optimizer
 * for a given number of runs.
 */
public class RL_PSS_Sampler extends AbstractSampler {

    private File logDirectory;
    private RL_PSS_Optimizer opt;
    /**
     * Set false when the worker starts and true after the optimizer returns or throws; main polls
     * it to wait for completion.
     */
    public volatile boolean finished = false;
    private long seed;

    /**
     * Forwarded by RL_PSS_Optimizer.run as the second argument to S_PSS.trials.
     */
    private int runNumber = 0;

    /**
     * Constructor for RL_PSS_Sampler
     *
     * @param model
     */
    public RL_PSS_Sampler(EngineModel model, int runNumber) {
        super(model);

        this.runNumber = runNumber;
        setCachedDataTitles();
    }

    public int getNumberRuns() {
        return runNumber;
    }

    @Override
    public void initializeWorker() {
        worker = new SwingWorker() {
            @Override
            public Object construct() {

                //Run the optimizer and clean up
                try {
                    finished = false;
                    runOptimizer();
                } catch (Exception e) {
                    // Exceptions are only printed, so finished is still set and listeners are
                    // still told that the sampler ended.
                    e.printStackTrace(System.out);
                }
                finished = true;
                notifyListenerSamplerHasEnded();
                return new Integer(0);
            }
        };
    }

    /**
     * The optimizer must be constructed before run, since A_PSS and E_PSS read the model and
     * recorder from its static fields during init.
     */
    private void runOptimizer() {
        int iteration = 0;
        opt = optimize();
        opt.initialize();
        opt.run();
        closeFiles();
    }

    /**
     * Only constructs the optimizer, which registers itself statically, and stores it in opt.
     */
    private RL_PSS_Optimizer optimize() {
        RL_PSS_Sampler me = this;
        opt = new RL_PSS_Optimizer(model, me);
        return opt;
    }

    /**
     * Sets the directory in which the log files are written to
     */
    public void setLogDirectory(File file) {
        logDirectory = file;
    }

    public void setRandomSeed(long val) {
        seed = val;
    }

    public static void main(String[] args) {
        //Delete temporary backup of .ecf file
        File file = new File(DataBackup.getTempFile());
        if (file.exists())
            file.delete();

        // Create an engine Model
        EngineModel model = new EngineModel();
        // A fixed seed makes the shared random engine, used by the agent and environment, repeat
        // the same sequence on every run.
        RandomEngine engine = new MersenneTwister(105323);
        EngineModel.setRandomEngine(engine);

        try {
            FileReader fileReader = new FileReader("D:\\MDO Project\\1-D.ecf");
            BufferedReader inputStream = new BufferedReader(fileReader);
            // The model definition is read from the first line of the file only.
            model.setModel(inputStream.readLine());
            model.createNewLinkATSV();
            model.setUpdateATSVInterval(25);
            model.setVisualizationLink(true);
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace(System.out);
            return;
        }

        try {
            //Run the basic sampler
            BasicSampler basicSampler = new BasicSampler(model, 25);
            basicSampler.initializeWorker();
            basicSampler.startWorker();
            // Waits for the basic sampler to finish, so the two samplers never drive the model at
            // the same time.
            while (!basicSampler.finished) {}
            // The rows reach the visualiser on the Swing thread: wait for the data set the next sampler reads.
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });

            model.setUpdateATSVInterval(1);

            int numberRuns = 1000;

            RL_PSS_Sampler sampler = new RL_PSS_Sampler(model, numberRuns);
            sampler.initializeWorker();
            sampler.startWorker();

            while (!sampler.finished) {
            }

            // Export model
            EngineTableModel engModel = model.getCachedData();
            String logDirectory = "D:\\MDO Project\\KPSS";
            File outFile = new File(logDirectory, "testA.txt");
            ExportStringtoFile.exportStringtoFile(engModel.print(), outFile, false);


            //free cached data
            model.clearCachedData();

            // garbage collect and get free memory
            System.gc();
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    private RL_PSS_Optimizer getOptimizer() {
        return opt;
    }

}
