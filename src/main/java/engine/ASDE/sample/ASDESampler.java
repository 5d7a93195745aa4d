/*
 * Runs the ASDE differential-evolution optimizer for the engine front end, either as one
 * optimization or as a batch study over a fixed list of test models. initializeWorker builds a
 * background worker that creates a NichingProblem, wires it to the model and fitness function,
 * then calls runDOE or runOptimizer depending on the DOE flag, and finally marks the sampler
 * finished and notifies listeners. Both paths go through optimize, which builds a fresh
 * ASDE_Optimizer, stores it in opt and configures it from the sampler's settings before running
 * it. The settings are read when a run starts, so setters must be called before the worker runs.
 * attractorUpdate forwards attractor changes to whichever optimizer opt currently holds.
 */
package engine.ASDE.sample;

import engine.ASDE.problem.AEVPointFitnessFunction;
import engine.ASDE.problem.ASDE_AbstractAEVFitnessFunction;
import engine.ASDE.problem.DEProblem;
import engine.ASDE.problem.NichingProblem;
import engine.ASDE.strategies.DEBest1Bin;
import engine.ASDE.strategies.DEStrategy;
import engine.ASDE.strategies.Strategies;
import engine.frontend.panels.helpers.AbstractHelper;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.SwingWorker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.useroperations.SubsetExport;

/**
 * ASDESampler.java
 *
 * This is the Facade class for running the ASDEAlgorithm from the front end. It extends the functionality of 
 * AbstractSampler to allow all necessary function calls to be accessed through this class.
 */
public class ASDESampler extends AbstractSampler {

    //Optimization strategy variables
    private DEStrategy selectedStrategy = null;
    private int populationSize = 20;
    private int nSpecies = 5;
    private float deStep = 0.5f; //Step used to create mutant vector [0,2]
    private float crossoverProb = 0.9f; //probability of crossover in DE mutation operator [0,1]
    private int maxParams = 20;
    /**
     * In runDOE a value of -1 makes every attractor run under three derived seeds. Any other value
     * gives one run with a seed derived from it. The default is 0.
     */
    private int seed;
    private boolean allowRandomSpecies = false;
    private boolean testConvergence = true;
    private File logDirectory;
    /**
     * Handed to the problem when the worker starts; runDOE replaces it per attractor with an
     * AEVPointFitnessFunction.
     */
    protected ASDE_AbstractAEVFitnessFunction fitnessfunction;
    /**
     * Holds the most recently created optimizer. It stays null until the first optimize call and
     * is replaced on every later call.
     */
    private ASDE_Optimizer opt;

    /**
     * Selects the batch path in the worker; DOERun is the first index into testProblems that
     * runDOE processes.
     */
    private boolean isDOE = false;
    private int DOERun = 0;

    /**
     * Set false when the worker starts and true once either path returns or throws.
     */
    public boolean isFinished = false;
    /**
     * Copied into each new optimizer inside optimize, so changing it affects only runs started
     * afterwards.
     */
    public double convergenceLimit = 1E-8;
    private int runNumber = 0;

    /**
     * runNumber is later passed to runOptimizer in the maxPop position.
     */
    public ASDESampler(EngineModel model, ASDE_AbstractAEVFitnessFunction fitnessfunction, int runNumber) {
        super(model);
        this.selectedStrategy = new DEBest1Bin();
        this.runNumber = runNumber;
        setCachedDataTitles();
        this.fitnessfunction = fitnessfunction;
    }

    @Override
    public void initializeWorker() {
        worker = new SwingWorker() {
            public Object construct() {
                try {
                    DEProblem Problem = new NichingProblem();
                    
                    // The model and fitness function are attached only when modelExists is true;
                    // otherwise the problem keeps whatever it had.
                    if (Problem.modelExists()) {
                        Problem.setModel(model);
                        Problem.setFitnessFunction(fitnessfunction);
                        Problem.setFitness( -0.0f);
                    }
                    isFinished = false;
                    if (isDOE) {
                        runDOE(Problem);
                    } else {
                        runOptimizer(Problem, populationSize, nSpecies, deStep, crossoverProb, runNumber, seed, allowRandomSpecies);
                    }
                } catch (Exception e) {
                    System.err.println(e);
                }
                isFinished = true;
                notifyListenerSamplerHasEnded();
                return new Integer(0);
            }
        };
    }

    /**
     * Constructs new ASDE object and Evolves requested optimization parameters.
     *
     * @param Problem DEProblem
     */
    public void runOptimizer(DEProblem Problem, final int populationSize,
            final int nSpecies, final float deStep, final float crossoverProb, final int maxPop, final int seed, final boolean allowRandomSpecies) {
        int iteration = 0;
        //Evolve to get optimum
            opt = optimize(Problem, populationSize, nSpecies, deStep, crossoverProb, maxPop, seed, allowRandomSpecies, testConvergence);
        closeFiles();
    }

    /**
     * This Method allows the execution of test problem study
     *
     * @param deProblem DEProblem
     */
    public void runDOE(DEProblem deProblem) {
        int nSeeds = 3;
        // Clears every session attractor before the study. Walking from the last index down keeps
        // each get(i) pointing at an existing element even if removal shrinks the same Vector.
        Vector<AbstractAttractor> attLocations = SessionAttractors.getAttractors();
        for(int i = attLocations.size() - 1; i >= 0; i--) {
            SessionAttractors.removeAttractor(attLocations.get(i));
        }
        // Each attractor is run for four settings. The species loop is outer, giving (5,50),
        // (5,100), (10,50), (10,100) as species and population.
        int[] popSize = new int[]{50, 100};
        int[] specSize = new int[]{5, 10};

        String[] testProblems = new String[]{"WFG-1-1-4-2", "WFG-1-3-2-2", "WFG-2-1-4-2", "WFG-2-3-2-2", "WFG-3-1-4-2", "WFG-3-3-2-2",
            "WFG-4-1-4-2", "WFG-4-3-2-2", "WFG-5-1-4-2", "WFG-5-3-2-2", "WFG-6-1-4-2", "WFG-6-3-2-2", "WFG-7-1-4-2", "WFG-7-3-2-2",
            "WFG-1-1-14-2", "WFG-1-13-2-2", "WFG-2-1-14-2", "WFG-2-13-2-2", "WFG-3-1-14-2", "WFG-3-13-2-2", "WFG-4-1-14-2", "WFG-4-13-2-2",
            "WFG-5-1-14-2", "WFG-5-13-2-2", "WFG-6-1-14-2", "WFG-6-13-2-2", "WFG-7-1-14-2", "WFG-7-13-2-2", "WFG-8-3-2-2", "WFG-9-3-2-2",
            "WFG-8-1-4-2", "WFG-9-1-4-2", "WFG-8-13-2-2", "WFG-9-13-2-2", "WFG-8-1-14-2", "WFG-9-1-14-2"};

        // Row i belongs to testProblems[i], so both arrays must keep the same length. Entries are
        // 1-based indices into attValue: an entry of 10 selects attValue[9] = 2.5f.
        int[][] attractors = new int[][]{{10, 11, 13, 15}, {12, 13, 14, 15}, {1, 4, 8, 12}, {1, 4, 8, 12}, {1, 4, 8, 12}, {1, 4, 8, 12},
            {1, 4, 7, 12}, {1, 4, 8, 10}, {2, 5, 7, 12}, {2, 5, 7, 12}, {2, 5, 8, 12}, {2, 5, 8, 12}, {2, 5, 8, 12}, {2, 5, 8, 12},
            {10, 11, 13, 15}, {12, 13, 14, 15}, {2, 5, 8, 12}, {1, 3, 6, 8}, {2, 5, 8, 12}, {3, 5, 7, 12}, {1, 4, 8, 10}, {3, 5, 7, 9},
            {3, 5, 7, 10}, {4, 6, 7, 12}, {2, 5, 7, 12}, {6, 8, 9, 12}, {2, 5, 8, 12}, {2, 5, 8, 12}, {2, 5, 8, 12}, {1, 4, 8, 12},
            {2, 5, 8, 12}, {2, 5, 8, 12}, {4, 6, 8, 12}, {4, 6, 8, 12}, {2, 5, 8, 12}, {2, 5, 8, 12}};

        float[] attValue = new float[]{0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2f, 2.25f, 2.5f, 2.65f, 2.75f, 2.85f, 2.9f, 3f};
        
        File logDirectory = this.logDirectory != null ? this.logDirectory : new File("D:\\DETC Project\\ASDE Extra Data\\");
        BufferedReader inputStream;

        // Starting at DOERun lets a batch begin partway through the problem list.
        for(int i = DOERun; i < testProblems.length; i++) {
            try {
                //Read model file
                inputStream = new BufferedReader(new FileReader("D:\\DETC Project\\WFG Test Function\\" + testProblems[i] + ".ecf"));
                model.setModel(inputStream.readLine());
                inputStream.close();
            } catch (IOException f) {
                f.printStackTrace();
                continue;
            }

                for(int spec = 0; spec < specSize.length; spec++) {
                    // These assignments overwrite the sampler's own fields, so after the batch it
                    // keeps the last combination, 10 species and 100 population.
                    nSpecies = specSize[spec];
                    for(int pop = 0; pop < popSize.length; pop++) {
                        populationSize = popSize[pop];
                        for(int j = 0; j < attractors[i].length; j++) {

                            // A one-dimensional point attractor on F1 is registered with the
                            // session, and the problem's fitness is rebuilt around it.
                            PointAttractor attractor = new PointAttractor();
                            attractor.addDimension("F1", attValue[attractors[i][j] - 1]);
                            attractor.setId("F1");
                            SessionAttractors.addAttractor(attractor);

                            deProblem.setFitnessFunction(new AEVPointFitnessFunction(attractor));

                            if(seed == -1) {
                                for(int n = 0; n < nSeeds; n++) {
                                    // The name holds problem, species, population, zero-based
                                    // attractor index and seed counter. For example, 5 species,
                                    // population 50, entry 10 and n 0 give a name ending in
                                    // ASDE-5-50-9-0.txt.
                                    File file = new File(logDirectory, testProblems[i] + "-" + "ASDE-" + specSize[spec]
                                            + "-" + popSize[pop] + "-" + (attractors[i][j] - 1) + "-" + n + ".txt");

                                    // For n = 0, 1, 2 this yields seeds 3265, 3417 and 3569. The
                                    // seeded engine is set on the model before optimize so the run
                                    // draws from it.
                                    int randomSeed = 152 * n + 3265;
                                    model.setRandomEngine(model.getSeededEngine(randomSeed));
                                    // In batch mode maxPop comes from model.getNoRuns() rather
                                    // than from runNumber.
                                    opt = optimize(deProblem, populationSize, nSpecies, deStep, crossoverProb, model.getNoRuns(), randomSeed, allowRandomSpecies, testConvergence);
                                    opt.resetFeasibleCounter();
                                    SessionAttractors.removeAttractor(attractor);

                                    // Rows are exported before the design spaces are cleared;
                                    // reversing the order would write an empty file. Clearing
                                    // leaves the next run starting without earlier rows.
                                    DesignSpace ds = SessionObjects.getDefaultDS();
                                    SubsetExport.exportAllRows(ds, file);
                                    SessionObjects.clearAllDesignSpacees();

                                    System.out.println("Free Memory: " + Runtime.getRuntime().freeMemory() / 1024);
                                    System.gc();

                                }
                            } else {
                                // The name holds problem, species, population, zero-based
                                // attractor index and seed.
                                File file = new File(logDirectory, testProblems[i] + "-" + "ASDE-" + specSize[spec]
                                            + "-" + popSize[pop] + "-" + (attractors[i][j] - 1) + "-" + seed + ".txt");

                                    // Same derivation as above, so a seed of 2 gives 3569,
                                    // matching the third seed of the multi-seed branch.
                                    int randomSeed = 152 * seed + 3265;
                                    model.setRandomEngine(model.getSeededEngine(randomSeed));
                                    opt = optimize(deProblem, populationSize, nSpecies, deStep, crossoverProb, model.getNoRuns(), randomSeed, allowRandomSpecies, testConvergence);
                                    opt.resetFeasibleCounter();
                            
                                    DesignSpace ds = SessionObjects.getDefaultDS();
                                    SessionAttractors.removeAttractor(attractor);
                               
                                    SubsetExport.exportAllRows(ds, file);
                                    SessionObjects.clearAllDesignSpacees();

                                    System.out.println("Free Memory: " + Runtime.getRuntime().freeMemory() / 1024);
                                    System.gc();
                            }
                        }
                    }
                }
        }
    }
    
    /**
     * Parameters are passed explicitly, so runDOE can vary population and species per call. The
     * selected strategy, convergence limit and constraints setting come from the sampler's current
     * state.
     */
    public ASDE_Optimizer optimize(DEProblem Problem, int populationSize,
            int nSpecies, float deStep, float crossoverProb, int maxPop, int seed, boolean allowRandomSpecies, boolean testConvergence) {

        System.out.println("MaxPop: " + maxPop);

        ASDESampler me = this;
        //Create new instance of ASDE with all proper required parameters.
        opt = new ASDE_Optimizer(model, Problem, me);
        //Reset Optimizer's Id
        opt.optStart();

        //Define maximum number of parameters
        this.maxParams = model.getCapturedVariables().size();

        // All configuration is applied before run; settings changed afterwards do not reach this
        // optimizer.
        opt.setStrategy(selectedStrategy);
        opt.setParameters(populationSize, nSpecies, deStep, crossoverProb, maxPop, seed);
        opt.allowRandomSpecies(allowRandomSpecies);
        opt.testConvergence(testConvergence);
        opt.setConvergenceLimit(convergenceLimit);
        opt.enableConstraints(constraintsEnabled());

        //Evolve
        opt.run(Problem);

        return opt;
    }

    /**
     * The stored float is widened to double on return.
     */
    public double getCrossoverProb() {
        return crossoverProb;
    }

    public void setCrossoverProb(float crossoverProb) {
        this.crossoverProb = crossoverProb;
    }

    public double getDeStep() {
        return deStep;
    }

    public void setDeStep(float deStep) {
        this.deStep = deStep;
    }

    public int getMaxParams() {
        return maxParams;
    }

    public void setMaxParams(int maxParams) {
        this.maxParams = maxParams;
    }

    public int getPopulationSize() {
        return populationSize;
    }

    public void setPopulationSize(int populationSize) {
        this.populationSize = populationSize;
    }

    public void setSpeciesCount(int speciesSize) {
        this.nSpecies = speciesSize;
    }

    public void allowRandomSpecies(boolean allow) {
        this.allowRandomSpecies = allow;
    }

    public void testConvergence(boolean allow) {
        this.testConvergence = allow;
    }

    public void setConvergenceLimit(double limit) {
        convergenceLimit = limit;
    }

    /**
     * The strategy object is shared by every optimizer created afterwards.
     */
    public void setSelectedStrategy(String strategy) {
        selectedStrategy = Strategies.valueOf(strategy).getStrategy();
    }

    public String[] getAvailableStrategies() {
        return Strategies.getStrategies();
    }

    public void setParametersDialog(JComponent parent) {
        new ParameterDialog(parent, this);
    }

    public void setLogDirectory(File file) {
        logDirectory = file;
    }

    public void setRandomSeed(int val) {
        seed = val;
    }

    public void setDOERun(int val) {
        DOERun = val;
    }

    /**
     * Does nothing before the first optimize call. Only attractors whose type is "Point"
     * are forwarded, cast to PointAttractor.
     */
    public void attractorUpdate() {
        if(opt != null) {
            AbstractAttractor selAttractor = SessionAttractors.getSelectedAttractor();
            if("Point".equals(selAttractor.getType())) {
                PointAttractor ptAttractor = (PointAttractor) selAttractor;
                opt.attractorUpdate(ptAttractor);
            }

        }
    }

    public void setDOEFlag(boolean flag) {
        this.isDOE = flag;
    }

    public boolean isFinished() {
        return isFinished;
    }

    /**
     * Input panel for population size, species count and the random-species option. The
     * constructor writes the parsed values into the sampler.
     */
    class ParameterDialog extends AbstractHelper {

        ASDESampler ASDESampler;
        JTextField NP, NS;
        JRadioButton randomButton;

        public ParameterDialog(JComponent parent, ASDESampler sampler) {
            super(parent);
            this.ASDESampler = sampler;
            // Integer.valueOf throws NumberFormatException on empty or non-numeric text, and the
            // sampler's population is then left unchanged. The text fields are created by
            // getControlsPanel, so they must exist before these reads.
            sampler.setPopulationSize(Integer.valueOf(NP.getText()));
            sampler.setSpeciesCount(Integer.valueOf(NS.getText()));
            sampler.allowRandomSpecies(randomButton.isSelected());
        }

        /**
         * Creates the NP, NS and randomButton fields the constructor reads.
         */
        public JPanel getControlsPanel() {
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            JLabel label = new JLabel("Species Population Size");
            NP = new JTextField(populationSize + "");
            panel.add(label); panel.add(NP);

            label = new JLabel("Number of Species");
            NS = new JTextField(nSpecies + "");
            panel.add(label); panel.add(NS);

            randomButton = new JRadioButton("Add Random Species", false);
            panel.add(randomButton);

            return panel;
        }
    }
}
