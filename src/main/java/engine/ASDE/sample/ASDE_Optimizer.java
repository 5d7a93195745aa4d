/*
 * Runs a multi-species differential evolution search over the engine model's sampled variables and
 * keeps each species' population in an Ecosystem. The constructor wires in the sampler, the
 * problem and the recorders. optStart resets the counters and records the running thread.
 * optimize, reached directly or through run, first fills NS species with NP individuals each, then
 * in every pass evolves each species through optimizeSpeciesIteration, re-speciates by distance
 * and stops on convergence, the MaxN budget, a completed run or a sampler interrupt. Trials
 * compete by feasibility, then cost or constraint violation, and the brush bounds read from the
 * session's column model supply those constraints in both raw and normalized units.
 */
package engine.ASDE.sample;

import engine.ASDE.de.DERandom;
import engine.ASDE.problem.ASDE_AbstractAEVFitnessFunction;
import engine.ASDE.problem.DEProblem;
import engine.ASDE.strategies.DEStrategy;
import engine.ASDE.structure.Ecosystem;
import engine.ASDE.structure.EcosystemHelper;
import engine.ASDE.structure.FileRecorder;
import engine.ASDE.structure.Individual;
import engine.ASDE.structure.IndividualHelper;
import engine.ASDE.structure.Species;
import engine.ASDE.structure.TabuList;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.variables.AbstractEngineVariable;
import engine.variables.DiscreteVariable;
import engine.variables.EngineVariableVector;
import engine.variables.IndividualTableModel;

import java.util.ArrayList;
import java.util.Vector;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.session.SessionObjects;

/**
 * Instance state is shared between optimize and optimizeSpeciesIteration: both advance iterations,
 * and the static fields expose the engine model and the most recently constructed optimizer to
 * other code.
 */
public class ASDE_Optimizer{


    private Ecosystem ecosystem;

    private AbstractSampler sampler;

    public DEStrategy Strategem;

    private DEProblem deProblem;

    private FileRecorder fileRecorder;

    private FileRecorder tabuRecorder;

    private boolean generateRandomSpecies;

    private boolean testConvergence;

    private boolean nichingEnabled = true;

    private boolean constraintEnabled = true;

    /**
     * Assigned only in optStart, so optStart must run before an attractor update reaches optimize,
     * which raises this thread's priority.
     */
    private volatile Thread optimizerThread;

    private AbstractAttractor attractor;

    /**
     * Raised by attractorUpdate and consumed at the top of the next optimize pass, so a new
     * attractor takes effect between generations rather than in the middle of one.
     */
    private volatile boolean updateAttractor = false;

    /**
     * Seeded with rSeed in the constructor and again in setParameters, so the seed passed there
     * replaces the default of 1000.
     */
    public DERandom deRandom = new DERandom();

    public boolean verbose = false;

    public double convergenceLimit = 1e-08;

    public int dim;

    int NP, NS;             // Population Size, Number of Species

    float F, Cr;               // DE Step Size, Crossover Probability

    int iterations = 0; //keeps track of how many evaluations have been done.

    int generation = 0;  // Keeps track of how many generations have been done.

    /**
     * Budget compared against iterations, which counts both the initial individuals and every
     * trial. For example, with NS 3 and NP 10 initialization counts 30, and each full generation
     * adds another 30.
     */
    int MaxN = 500000;

    int rSeed = 1000;

    double cost;

    private static EngineModel engineModel;

    /**
     * The constructor overwrites this, so getOptimizer always returns the last instance built.
     */
    private static ASDE_Optimizer optimizer;

    /**
     * Performs one DE generation for a single species. It snapshots the population, builds one
     * trial per member from six distinct random partners, pits the trial against either the
     * nearest member (niching) or the current member, and collects each winner into newPopulation,
     * which then replaces the species. The species' change flag is reset first and is set again by
     * the speciesChanged calls, so callers can see whether any trial survived.
     */
    public void optimizeSpeciesIteration(Species sp, DEProblem deProblem) {

        Vector<Individual> oldPopulation = sp.copyPopulation();

        Vector<Individual> newPopulation = new Vector<Individual>();

        // Reset Species Changed Flag
        sp.resetChangeFlag();

        if(fileRecorder!=null){
            fileRecorder.addRecord("Print Species Before");
            fileRecorder.addRecord(sp.printIndividuals());
        }

        ecosystem.getSeeds();

        for(int i = 0; i < oldPopulation.size() && !sampler.isInterrupted(); i++){


            // The base vector is always a copy of the snapshot's first element, whatever i is, and
            // it is taken from the snapshot so that edits to sp during this pass do not alter it.
            Individual seedIndividual = Individual.copy( oldPopulation.firstElement() );

            Vector<Individual> randomPopulation = new Vector<Individual>();

            // Generate 6 distinct random indices that differ from i
            int[] rnd = getRandomVector(oldPopulation.size(), i);

            // Create a random subpopulation
            for(int k = 0; k < 6; k++) {

                // The partners are references into the snapshot, not copies, and none of them is
                // the current individual i.
                randomPopulation.add( oldPopulation.get(rnd[k] ) );

            }


            Individual currentIndividual = oldPopulation.get(i);

            // Create a trial individual from the current individual
            Individual trialIndividual = Individual.copy(currentIndividual);

            // Perform the DE Strategy
            Strategem.verbose(verbose);

            if(constraintEnabled){
                // Brush bounds are fetched again for every trial, so a brush change made while a
                // generation runs affects the remaining trials of that generation.
                ArrayList<Float[]> designBounds = getNormalizedDesignBrushBounds();
                Strategem.setConstraints(designBounds);
            }else{
                Strategem.setConstraints(null);
            }

            // The trial's cost is read from the individual that apply returns; no separate
            // evaluation of the trial happens in this method.
            trialIndividual = Strategem.apply(trialIndividual,seedIndividual ,randomPopulation );

            // Evaluate the Trial Individual
            float trialCost = trialIndividual.getFitness();


            Individual comparisonIndividual;

            // Perform niching competition if enabled
            if(nichingEnabled){

                // The nearest member is removed from sp, so it is no longer among sp's members
                // when later trials in this pass look for their closest one. Whichever side wins
                // goes into newPopulation.
                comparisonIndividual = sp.getClosestIndividual(trialIndividual, fileRecorder);
                sp.remove(comparisonIndividual);

            }else{

                // Without niching the competition is one-to-one: the trial only challenges the
                // individual it was built from.
                comparisonIndividual = currentIndividual;

            }


            // Re-evaluate the comparison individual before reading its fitness
            comparisonIndividual.updateFitness();
            float comparisonCost = comparisonIndividual.getFitness();

            // Debugging case
            if(verbose && trialCost == comparisonCost){

                System.out.println("These are equal... Why?");
                System.out.println("Trial Genes");
                System.out.println(trialIndividual.print());
                System.out.println("Comparison Genes");
                System.out.println(currentIndividual.print());

            }



            String winner;

            // Determine which individual wins
            float trialViolation = 0;
            float comparisonViolation = 0;


            boolean trialFeasible, comparisonFeasible;

            if(constraintEnabled){

                // These bounds are in raw column units over the captured variables, unlike the
                // normalized design bounds handed to the strategy.
                ArrayList<Float[]> constraintBounds = getBrushBounds();
                trialFeasible = trialIndividual.isFeasible(constraintBounds);
                comparisonFeasible = comparisonIndividual.isFeasible(constraintBounds);
                trialViolation = trialIndividual.constraintFitness(constraintBounds);
                comparisonViolation = comparisonIndividual.constraintFitness(constraintBounds);

                if(verbose){
                    System.out.println("Trial Feasible: "+String.valueOf(trialFeasible));
                    System.out.println("Comparison Feasible: "+String.valueOf(comparisonFeasible));
                }

            }else{
                trialFeasible = true;
                comparisonFeasible = true;
            }

            if(verbose && trialCost == comparisonCost){
                System.out.println("These are equal... Why?");
                System.out.println("Trial Genes");
                System.out.println(trialIndividual.print());
                System.out.println("Comparison Genes");
                System.out.println(currentIndividual.print());
                System.out.println("Trial Feasible: "+String.valueOf(trialFeasible));
                System.out.println("Comparison Feasible: "+String.valueOf(comparisonFeasible));
            }

            // Ranking order: a feasible side beats an infeasible one; between two feasible sides
            // the lower cost wins; between two infeasible sides the lower violation wins.
            if(trialFeasible && !comparisonFeasible){

                winner="Trial Wins";

                newPopulation.add(trialIndividual);

                sp.speciesChanged(true);

            }else if(!trialFeasible && comparisonFeasible){

                winner="Comparison Wins";

                newPopulation.add(comparisonIndividual);

                // This is the only branch that reports the species as unchanged. Comparison wins
                // on cost or violation make no speciesChanged call.
                sp.speciesChanged(false);

            }else if(trialFeasible && comparisonFeasible){

                // Ties go to the trial, so a trial equal in cost still replaces its opponent and
                // the population can move across flat regions.
                if(trialCost <= comparisonCost){
                    winner="Trial Wins";

                    newPopulation.add(trialIndividual);

                    sp.speciesChanged(true);

                }else{
                    winner="Comparison Wins";

                    newPopulation.add(comparisonIndividual);
                }

            }else{

                if(verbose){
                    System.out.println("Infeasible Competition");
                    System.out.println("Trial Violation: "+trialViolation);
                    System.out.println("Comparison Violation: "+comparisonViolation);
                }

                // Example: a trial violation of 0.3 against 0.5 keeps the trial; with equal
                // violations the trial also wins.
                if(trialViolation <= comparisonViolation){
                    winner="Trial Wins";

                    newPopulation.add(trialIndividual);

                    sp.speciesChanged(true);

                }else{
                    winner="Comparison Wins";

                    newPopulation.add(comparisonIndividual);


                }
            }

            if(fileRecorder!=null){
                fileRecorder.addRecord("Trial");
                fileRecorder.addRecord(trialIndividual.printTitles());
                fileRecorder.addRecord(trialIndividual.print());
                fileRecorder.addRecord("Comparison");
                fileRecorder.addRecord(comparisonIndividual.printTitles());
                fileRecorder.addRecord(comparisonIndividual.print());
                fileRecorder.addRecord(winner);
            }

            if(verbose){
                System.out.println("Run: "+iterations+ ", Generation: "+generation+", Individual: " + i + " of "+oldPopulation.size() +"; Trial Cost: " + trialCost + "; Comare Cost:"+ comparisonCost+";"+winner);
            }

            // One evaluation is counted per trial, whichever side won.
            iterations++;
        }

        // newPopulation holds one winner per completed loop pass. An interrupt after 4 of 10
        // members therefore leaves the species with 4 individuals.
        sp.replacePopulation(newPopulation);
    }

    //returns the fitness value at a given point
    public float evaluateFitness(Vector<AbstractEngineVariable> vars) {
        // A failing fitness call is reported and mapped to Float.MAX_VALUE, so that point loses
        // every cost comparison instead of stopping the run.
        float fitness;
        try {
            fitness = getFitnessFunction().calculateFitness(vars);
        } catch (Exception e) {
            e.printStackTrace();
            fitness = Float.MAX_VALUE;
        }
        return fitness;
    }

    // Runs the optimization loop, initializing the population on the first pass
    public double optimize(DEProblem deProblem) {

        // Loops until the MaxN budget runs out, the problem reports a completed run, or the
        // sampler is interrupted. A pass with iterations still at 0 builds the initial species;
        // every later pass evolves them. The method always returns 0.0, and results stay in the
        // ecosystem.
        EngineModel model = engineModel;

        // set dim
        dim = model.getSampledVariables().size();

        while(iterations < MaxN && !deProblem.isCompletedRun() && !sampler.isInterrupted()){


            // Update the Attractor if Necessary
            if(updateAttractor){

                // Clear the attractor changed flag before reading the attractor
                updateAttractor = false;

                // optimizerThread is set only by optStart, so optStart must precede this path.
                optimizerThread.setPriority(Thread.MAX_PRIORITY);
                // Reclassify
                deProblem.getFitnessFunction().attractorUpdate(attractor);

                // Reset the seeds in Ecosystem
                ecosystem.attractorUpdate();

            }

            // Zero iterations marks the first pass. Initialization raises iterations to NS times
            // NP, so every later pass evolves instead of re-initializing.
            if(iterations > 0){
                // Optimize
                for(int i =0; i < ecosystem.size(); i++){

                    Species species = ecosystem.get(i);

                    optimizeSpeciesIteration(species, deProblem);

                    //Mark if Verbose

                    if(verbose){

                        System.out.println("Generation: "+generation+" Species: "+i );
                        System.out.println(ecosystem.printSpeciesSeeds());

                    }

                }

                // Counts one generation per full sweep over all species, after which the species
                // are regrouped by distance.
                generation++;

                // Perform speciation
                EcosystemHelper.generateSpeciesByDistance(ecosystem);

                // Update Convergence Flag for Ecosystem..
                if( ecosystem.isConverged() ){
                    // The flag ends the while loop at its next check, after this pass finishes.
                    deProblem.setCompletedRun(true);
                }

            }else{

                //initialize the optim strategy
                Strategem.init(this);
                // Create Individuals from Specified Designs
                IndividualTableModel selectedDesigns = model.getSpecifiedDesigns();
                // Specified designs are consumed in row order across all species through the
                // shared count. With 15 rows and NP 10, species 0 takes rows 0 to 9, and species 1
                // takes rows 10 to 14 followed by 5 random individuals.
                int selectedRows = selectedDesigns.getRowCount();

                if(verbose){
                    System.out.println(selectedDesigns.print());
                }

                // Stays null when constraints are disabled, and is passed as is to
                // createRandomIndividual.
                ArrayList<Float[]> designBounds = null;

                if(constraintEnabled){
                    designBounds = getNormalizedDesignBrushBounds();
                    Strategem.setConstraints(designBounds);
                }else{
                    Strategem.setConstraints(null);
                }

                // Strategem.init runs before any individuals are created, so the strategy is ready
                // before the first generation.
                if(selectedRows > 0){
                    // Create the new species, filling them with the specified designs first and random designs after
                    int count = 0;


                    for(int j = 0; j < NS; j ++){

                        Species species = ecosystem.addNewSpecies();


                        for (int i = 0; i < NP; i++) {

                            // Generate a new Individual
                            Individual newIndividual;

                            if(count < selectedRows){

                                EngineVariableVector row = selectedDesigns.getRow(count++);

                                newIndividual = Individual.createIndividual(row);

                            }else{
                                newIndividual = Individual.createRandomIndividual(designBounds);
                            }

                            species.add(newIndividual);

                            // Set the Species Flag
                            species.speciesChanged(true);

                            // Add to iterations
                            iterations++;

                        }

                    } //end for species

                }else{

                    // With no specified designs, every species is filled entirely with random
                    // individuals.
                    for(int j = 0; j < NS; j ++){

                        Species species = ecosystem.addNewSpecies();

                        for (int i = 0; i < NP; i++) {

                            // Generate a new Individual
                            Individual newIndividual = Individual.createRandomIndividual( designBounds );

                            species.add(newIndividual);

                            // Set the Species Flag
                            species.speciesChanged(true);

                            // Add to iterations
                            iterations++;
                        }

                    } //end for species
                }
            }
        }

        // Record the tabu list statistics
        if(tabuRecorder!=null){

            // Written once, after the loop ends for any reason, together with the run parameters
            // that produced the statistics.
            tabuRecorder.addRecord("NSpecies: "+NS+"\tPOPSIZE: "+NP+"\tCR: "+Cr+"\tRandomSpecies: "+generateRandomSpecies );
            tabuRecorder.addRecord(ecosystem.getTabuList().getStats());
            tabuRecorder.addRecord(ecosystem.getTabuList().print());
        }

        // The return value carries no result; callers read the outcome from the ecosystem.
        return 0.0;
    }

    /**
     * Only stores the attractor and raises the flag. The reclassification and seed reset happen in
     * optimize, on the optimizer thread.
     */
    public void attractorUpdate(PointAttractor ptAttractor){

        // Set the Attractor
        this.attractor = ptAttractor;

        // Set the Update Flag
        updateAttractor = true;

    }

    // Call when Optimization Started
    public void optStart(){

        // Reset Generation and Iterations
        generation = 0;

        // Clearing the species together with the counters makes the next optimize call take its
        // initialization branch and rebuild every species.
        iterations = 0;

        // Remove all elements from the Species vector
        ecosystem.removeAllElements();

        // Set Optimizer Thread
        this.optimizerThread = Thread.currentThread();

    }

    public DERandom getRandomGenerator(){
        return deRandom;
    }

    /**
     * Reads both recorders from the sampler, which may return null, since every recorder use
     * checks for null. The constructor also sets the static engine model and optimizer and seeds
     * deRandom with the default rSeed.
     */
    public ASDE_Optimizer(EngineModel model,
                          DEProblem deProblem,
                          AbstractSampler sampler){


        fileRecorder = sampler.getFileRecorder();
        tabuRecorder = sampler.getTabuRecorder();

        setEngineModel(model);

        // Set optimizer
        optimizer = this;

        // Set Sampler
        this.sampler = sampler;

        // set DE Problem
        this.deProblem = deProblem;

        // Generate the Ecosystem
        ecosystem = new Ecosystem(this);

        // Initialize DE with RSeed
        deRandom.setMySeed(rSeed);

    }

    public void setNP(int NP){
        this.NP = NP;
    }

    /**
     * Draws six distinct indices in [0, NP), each different from tabu, by redrawing until there is
     * no clash. The population needs at least seven members, or a draw can never succeed. Only the
     * first six slots of the NP-long array are filled.
     */
    private int[] getRandomVector(int NP, int tabu)
    {
        int[] rnd = new int[NP];
        int i = tabu;

        do
        {
            // Example: with NP 10 and tabu 3, a draw of 3 is rejected and drawn again; every later
            // slot also rejects values already taken.
            rnd[0] = deRandom.nextValue(NP);
        } while (rnd[0] == i);

        do
        {
            rnd[1] = deRandom.nextValue(NP);
        } while (rnd[1] == i || rnd[1] == rnd[0]);

        do
        {
            rnd[2] = deRandom.nextValue(NP);
        } while (rnd[2] == i || rnd[2] == rnd[1] || rnd[2] == rnd[0]);

        do
        {
            rnd[3] = deRandom.nextValue(NP);
        } while (rnd[3] == i || rnd[3] == rnd[2] || rnd[3] == rnd[1] || rnd[3] == rnd[0]);

        do
        {
            rnd[4] = deRandom.nextValue(NP);
        } while (rnd[4] == i || rnd[4] == rnd[3] || rnd[4] == rnd[2] || rnd[4] == rnd[1] || rnd[4] == rnd[0]);

        do
        {
            rnd[5] = deRandom.nextValue(NP);
        } while (rnd[5] == i || rnd[5] == rnd[4] || rnd[5] == rnd[3] || rnd[5] == rnd[2] || rnd[5] == rnd[1] || rnd[5] == rnd[0]);

        return rnd;
    }


    public float getF(){
        return F;
    }

    public float getCr(){
        return Cr;
    }

    public int getDim(){
        return dim;
    }

    public void setConvergenceLimit(double limit){
        this.convergenceLimit = limit;
    }

    public ASDE_AbstractAEVFitnessFunction getFitnessFunction(){
        return deProblem.getFitnessFunction();
    }

    /**
     * All DE settings are set together, and deRandom is reseeded with the given seed.
     */
    public void setParameters(int populationSize, int speciesSize, float deStep, float crossoverProb, int maxPop, int seed){
        NP =populationSize;
        NS = speciesSize;
        F = deStep;
        Cr = crossoverProb;
        MaxN = maxPop;
        rSeed = seed;
        // Reset DE Seed
        deRandom.setMySeed(rSeed);
    }

    public void setStrategy(DEStrategy selectedStrategy){
        Strategem = selectedStrategy;
    }

    //set the strategy using its name as a string
    public boolean setStrategy(String SelectedStrategy) {
        try {
            // The name must be a class in engine.ASDE.strategies that can be built through a
            // no-argument constructor. If the lookup, the instantiation or the cast fails, the
            // error is printed, Strategem keeps its earlier value, and the method returns false.
            Class C = Class.forName("engine.ASDE.strategies."+SelectedStrategy);
            Strategem = (DEStrategy) C.newInstance();
            Strategem.init(this);
            return true;
        } catch (Exception e) { System.err.println(e); }
        return false;
    }

    public AbstractSampler getSampler(){
        return sampler;
    }

    public int getNP(){
        return NP;
    }

    public Ecosystem getEcosystem(){
        return ecosystem;
    }

    public double[] getDefaultRadius(){

        return IndividualHelper.getDefaultRadius(engineModel);

    }

    public int getNSpecies(){
        return NS;
    }

    /**
     * Random species are reported only when there is more than one species; with NS of 1 the
     * stored flag is ignored.
     */
    public boolean generateRandomSpecies(){

        if(NS > 1){

            return generateRandomSpecies;

        }

        return false;
    }

    /**
     * Returns its argument unchanged, so the caller gets back the value it set.
     */
    public boolean allowRandomSpecies(boolean allow){

        generateRandomSpecies = allow;

        return allow;
    }

    public void run(DEProblem deProblem){

        optimize(deProblem);

    }


    public TabuList getTabuList(){

        return ecosystem.getTabuList();

    }

    public void resetFeasibleCounter(){

        Strategem.resetFeasibleCounter();

    }

    public int getGeneration(){
        return generation;
    }

    public boolean testConvergence(){
        return testConvergence;
    }

    public void testConvergence(boolean flag){
        testConvergence = flag;
    }

    /**
     * Always returns false, whatever the ecosystem's tabu list holds.
     */
    public boolean useTabuList(){

        return false;

    }

    /**
     * The model is static, so all instances and the static getters share the last model that was
     * set.
     */
    public static void setEngineModel(EngineModel model){
        engineModel = model;
    }

    public static EngineModel getEngineModel(){
        return engineModel;
    }

    public static ASDE_Optimizer getOptimizer(){
        return optimizer;
    }

    public void enableNiching(boolean flag){
        nichingEnabled = flag;
    }

    public void verbose(boolean flag){
        verbose = flag;
    }

    public void enableConstraints(boolean flag){
        constraintEnabled = flag;
    }

    /**
     * Builds one pair of bounds per captured variable, in order, using raw brush values. Unbrushed
     * columns give a pair of nulls rather than limits, so consumers must treat null as
     * unconstrained.
     */
    public ArrayList<Float[]> getBrushBounds(){

        EngineModel model = engineModel;
        String[] captureArray = model.getCapturedVariableArray();

        ColumnModel columnModel = SessionObjects.getDefaultDS().getModel();

        // TODO: Verify that it is in fact in the Column Model


        ArrayList<Float[]> constraintBounds = new ArrayList<Float[]>();

        for(int i = 0; i < captureArray.length; i++){

            // Every captured title is expected to name a column in the default data set's model.
            Column column = columnModel.getColumnWithTitle(captureArray[i]);

            Float[] bounds = new Float[2];

            if(column.isBrushed()){
                bounds[0] = column.getLowerBound();
                bounds[1] = column.getUpperBound();
            }else{
                bounds[0] = null;
                bounds[1] = null;
            }

            constraintBounds.add(bounds);
        }



        return constraintBounds;

    }

    /**
     * Builds one pair per sampled variable, in the same order as getSampledVariablesArray, with
     * brush bounds mapped onto the variable's own min to max range and clipped to [0, 1].
     */
    public ArrayList<Float[]> getNormalizedDesignBrushBounds(){

        // Get the Engine Model
        EngineModel model = engineModel;
        String[] captureArray = model.getSampledVariablesArray();

        // Get the Column Model
        ColumnModel columnModel = SessionObjects.getDefaultDS().getModel();


        // Initialize the List
        ArrayList<Float[]> normalizedConstraintBounds = new ArrayList<Float[]>();

        // Parse the Bounds for Each Sampled Column
        for(int i = 0; i < captureArray.length; i++){


            Float[] norm = new Float[2];

            // Get the column
            Column column = columnModel.getColumnWithTitle(captureArray[i]);

            // Get the AEV
            AbstractEngineVariable aev = model.getVariableWithTitle(captureArray[i]);

            Float[] bounds = new Float[2];

            // The normalization uses the variable's min and max, not the column's; only the brush
            // limits come from the column.
            if(column.isBrushed()){

                // Get the Column Min
                float colMin = aev.getMin();
                float colMax = aev.getMax();

                // Get the Brush Min and Max
                float brushMin,brushMax;

                // Type 1 is a discrete variable
                if(aev.getType() == AbstractEngineVariable.DISCRETE){
                    // Convert the brushed values into indices
                    brushMin = ((DiscreteVariable)aev).getIndex(column.getLowerBound());
                    brushMax = ((DiscreteVariable)aev).getIndex(column.getUpperBound());
                }else{
                    brushMin = column.getLowerBound();
                    brushMax = column.getUpperBound();
                }

                // Normalize the Value
                float normMin = Math.max(0,(brushMin - colMin)/(colMax - colMin));


                float normMax = Math.min(1,(brushMax - colMin)/(colMax - colMin));

                norm[0] = normMin;
                norm[1] = normMax;

            }else{

                // If the column is not brushed, set to limits
                norm[0] = 0.0F;
                norm[1] = 1.0F;

            }

            normalizedConstraintBounds.add(norm);
        }

        return normalizedConstraintBounds;

    }

    public boolean constraintEnabled(){
        return constraintEnabled;
    }

}
