/*
 * Runs a differential evolution search over a DEProblem, feeding each evaluated point to the
 * sampler. setParameters sizes the buffers and setStrategy loads the variation rule; run then
 * allocates the bound arrays and calls optimize. The first pass of optimize scores an initial
 * population: preselected points from the problem first, random points for the rest. Each later
 * pass builds one trial per member, resamples any coordinate that falls out of bounds, evaluates
 * it, and carries it into the next generation if its cost is no worse. g0 and g1 swap roles each
 * generation, and after every pass the best vector and cost are written back to the problem.
 */
package engine.Biased.DifferentialEvolution.de;

import engine.Biased.DifferentialEvolution.problem.DEProblem;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.session.SessionObjects;

public class T_DEOptimizer implements Runnable {

    /**
     * Shared with the strategy through setStrategy; the constructor seeds it from the clock.
     */
    public DERandom deRandom = new DERandom();
    public long Seed = 0;

    /**
     * Null until setStrategy succeeds, and optimize calls it in every generation after the first.
     */
    public DEStrategy Strategem;
    public int current_strategy = 0;

    public DEProblem Problem;
    public int current_problem = 0;

    public int generation;
    public int evaluation;
    public double mincost = Double.MAX_VALUE;
    public static final double INFEASIBLECOST = Double.MAX_VALUE;
    public int datapoints = 0;
    public int dim;
    public int NP;
    public double F;
    public double Cr;
    public double[] min;
    public double[] max;
    public int[] datatype;

    /**
     * MaxN is both the evaluation budget checked by optimize and the row count of cost, p1 and p2.
     */
    int MaxD,
            MaxN = 500,
            MaxR;
    long NAPTIME = 100000;
    double[] trial;
    public double[] best;
    double[] genbest,
            cost;
    double[][] p1,
            p2,
            rvec;
    int[] rnd;
    /**
     * g0 holds the current generation and g1 receives the next; after initialisation they alias p1
     * and p2 and are swapped rather than copied.
     */
    double[][] g0,
            g1;
    int i,
            j,
            k,
            min_index = 0;

    boolean running = false;
    public boolean verbose = false;
    private AbstractSampler sampler;

    /**
     * convergenceLimit also serves as the margin a child must beat its parent by to count as real
     * progress in optimize.
     */
    private boolean testConvergence = true;
    private double convergenceLimit = 1.0e-8;
    /**
     * When true, trials in later generations that fail isFeasible are given cost Double.MAX_VALUE.
     */
    private boolean brushIncluded = true;

    public T_DEOptimizer(DEProblem Problem, AbstractSampler sampler) {
        this.Problem = Problem;
        this.sampler = sampler;

    }

    /**
     * Copies only the first dim entries, so dim must not exceed MaxD.
     */
    private void assign(double to[], double from[]) {
        for (int i = 0; i < dim; i++) {
            to[i] = from[i];
        }
    }

    /**
     * Each pass of the while loop is either the initial scoring or one generation; setParameters,
     * setStrategy and run must already have set up the arrays, strategy and bounds.
     */
    public double optimize() {
        boolean oldGenerationIsBetter;
        dim = Problem.getLength();

        System.out.println("Problem completed = " + Problem.isCompletedRun());
        // The loop ends on the evaluation budget, on sampler interruption, or once the problem is
        // marked completed at the end of a pass.
        while (this.evaluation < this.MaxN && !sampler.isInterrupted() && !Problem.isCompletedRun()) {

            oldGenerationIsBetter = false;

            // The initial pass counts its evaluations, so later passes see evaluation > 0 and run
            // generations instead.
            if (this.evaluation > 0) {
                // Stays true unless some child improves on its parent by more than
                // convergenceLimit, and is passed to setCompletedRun, so a generation without such
                // a gain ends the search.
                oldGenerationIsBetter = true;
                System.out.println("Generation: " + (generation + 1));
                for (int i = 0; i < NP; i++) {
                    assign(trial, g0[i]);           // Current solution

                    // Each draw repeats until it differs from i and from the earlier picks, so the
                    // population must offer at least seven distinct indices or these loops never
                    // end.
                    do {
                        rnd[0] = deRandom.nextValue(0, NP);
                    } while (rnd[0] == i);           // Index 0 not same as current

                    do {
                        rnd[1] = deRandom.nextValue(0, NP);
                    } while ((rnd[1] == i)
                            || (rnd[1] == rnd[0]));   // Index 1 not same as current or rnd0

                    do {
                        rnd[2] = deRandom.nextValue(0, NP);
                    } while ((rnd[2] == i)
                            || (rnd[2] == rnd[1])
                            || (rnd[2] == rnd[0]));   // Index 2 not same as current, rnd0, or rnd1

                    do {
                        rnd[3] = deRandom.nextValue(0, NP);
                    } while ((rnd[3] == i)
                            || (rnd[3] == rnd[2])
                            || (rnd[3] == rnd[1])
                            || (rnd[3] == rnd[0]));  // Index 3 not same as current, rnd0, rnd1, or rnd2

                    do {
                        rnd[4] = deRandom.nextValue(0, NP);
                    } while ((rnd[4] == i)
                            || (rnd[4] == rnd[3])
                            || (rnd[4] == rnd[2])
                            || (rnd[4] == rnd[1])
                            || (rnd[4] == rnd[0])); // Index 4 not same as current, rnd0, rnd1, rnd2, or rnd3

                    do {
                        rnd[5] = deRandom.nextValue(0, NP);
                    } while ((rnd[5] == i)
                            || (rnd[5] == rnd[4])
                            || (rnd[5] == rnd[3])
                            || (rnd[5] == rnd[2])
                            || (rnd[5] == rnd[1])
                            || (rnd[5] == rnd[0]));  // Index 5 not same as current, rnd0, rnd1, rnd2, rnd3, or rnd4

                    // rvec rows alias rows of g0, so any write through rvec would change the
                    // current generation.
                    for (k = 0; k < 6; k++) {
                        rvec[k] = g0[rnd[k]];     // Fill the random vectors from the current generation
                    }
                    // genbest is refreshed only after a full generation, so every member of this
                    // generation sees the same best vector.
                    Strategem.apply(F, Cr, dim, trial, genbest, rvec);

                    Problem.returnRange(min, max, datatype);

                    // Enforce boundaries
                    for (j = 0; j < dim; j++) {
                        // A coordinate out of bounds is replaced by a fresh draw rather than
                        // clipped. When datatype is not 0 the bounds are truncated: min 1.5 and
                        // max 4.7 become a draw from 1 to 4.
                        boolean val = (trial[j] < min[j]) | (trial[j] > max[j]);
                        if (val && datatype[j] == 0) {
                            trial[j] = deRandom.nextValue(min[j], max[j]);
                        } else if (val) {
                            int intMin = (int)min[j];
                            int intMax = (int)max[j];
                            trial[j] = deRandom.nextValue(intMin, intMax);
                        }

                    }
                    double testcost = Problem.evaluate(trial, dim);

                    // When the run fails, the evaluation is not counted and i is stepped back, so
                    // the loop's increment returns to the same member.
                    if (Problem.getRunStatus()) {//if the run was successful, update the progress
                        this.evaluation++;
                        this.datapoints++;
                    } else {
                        testcost = cost[i];// old cost if unsuccessful
                        i--;
                        continue;
                    }
                    // isFeasible reads the sampler model's captured variables as they stand after
                    // this evaluation.
                    if (brushIncluded && !isFeasible()) {
                        // to differ between infeasible and feasible we set this to the max value
                        testcost = Double.MAX_VALUE;
                    }

                    if (!Problem.modelExists()) {//only do this if the model has yet to exist, since it doesn't re-change!
                        Problem.outputDesign(trial, sampler.model);
                    }
                    sampler.notifyListenerSampleAdded();
                    // The parent's cost is saved before cost[i] may be overwritten, so the margin
                    // test below still compares against the parent.
                    double compareCost = cost[i];
                    // Ties go to the child. With parent cost 2.0, a child at 2.0 - 5e-9 and a
                    // limit of 1e-8, the child replaces the parent but does not clear
                    // oldGenerationIsBetter.
                    if (testcost <= compareCost) // Improved cost
                    {
                        assign(g1[i], trial);                // Replace target with the new child
                        cost[i] = testcost;

                        if (testcost + convergenceLimit < compareCost) {
                            oldGenerationIsBetter = false;
                            String s = "Child Wins";
                        }

                        // The strict comparison keeps the first member that reached the lowest
                        // cost as best.
                        if (testcost < mincost) // If the testcost is better than our current best
                        {
                            mincost = testcost;
                            assign(best, trial);
                            min_index = i;
                        }
                    } else {            // Failed to improve score
                        // A losing child leaves the parent's vector to carry into the next
                        // generation.
                        assign(g1[i], g0[i]);
                        String winner = "Parent Wins";
                    }
                }

                assign(genbest, best);

                // The swap makes the new generation current and reuses the old one's rows as the
                // next write target.
                double[][] gx = g0;
                g0 = g1;
                g1 = gx;
                generation++;
            } else {

                // Rows returned by the problem fill the first members and random points fill the
                // rest; only the first NP rows are ever read.
                double[][] initialSelectedValues = Problem.getInitialSelectedValues(NP);

                for (this.i = 0; this.i < NP; this.i++) {

                    double[] x = p1[this.i];
                    boolean useRandomPopulation = this.i >= initialSelectedValues.length;

                    if (useRandomPopulation) {

                        // The local j shadows the field; its start value is overwritten by the
                        // loop.
                        int j = dim;

                        Problem.returnRange(this.min, this.max, this.datatype);

                        for (j = 0; j < dim; j++) {
                            if (this.datatype[j] == 0) {
                                x[j] = deRandom.nextValue(this.min[j], this.max[j]);
                            } else {
                                int intMin = (int)this.min[j];
                                int intMax = (int)this.max[j];
                                x[j] = deRandom.nextValue(intMin, intMax);
                            }
                        }
                        this.cost[this.i] = Problem.evaluate(x, dim);

                    } else {

                        // x is re-pointed to the preselected row, whose values are copied into p1
                        // below so the population owns its rows.
                        x = initialSelectedValues[this.i];

                        double[] outputs = Problem.getOutputsInitialSelections()[this.i];
                        String[] titles = Problem.getAllTitles();

                        // A preselected point is scored from its inputs followed by its stored
                        // outputs, matched by title.
                        double[] allValues = new double[x.length + outputs.length];
                        System.arraycopy(x, 0, allValues, 0, x.length);
                        System.arraycopy(outputs, 0, allValues, x.length, outputs.length);

                        this.cost[this.i] = Problem.evaluate(allValues, titles);

                        assign(this.p1[this.i], x);
                    }

                    // Unlike later generations, this check ignores brushIncluded.
                    if (!isFeasible()) {
                        this.cost[this.i] = Double.MAX_VALUE;
                    }
                    if (Problem.getRunStatus()) {
                        this.evaluation++;
                        this.datapoints++;
                    } else {
                        // Steps this.i back so the for loop redraws the same member after a failed
                        // run.
                        i--;
                    }

                    if (!Problem.modelExists()) {
                        Problem.outputDesign(x, sampler.model);
                    }
                    if (useRandomPopulation) {
                        sampler.notifyListenerSampleAdded();
                    }
                }

                // The scan starts at cost[0] and uses strict <, so ties keep the lowest index.
                this.mincost = this.cost[0];
                this.min_index = 0;

                for (this.j = 0; this.j < NP; this.j++) {

                    double x = this.cost[this.j];

                    if (x < this.mincost) {
                        this.mincost = x;
                        this.min_index = this.j;
                    }
                }

                assign(this.best, this.p1[this.min_index]);
                assign(this.genbest, this.best);
                // From here g0 and g1 alias p1 and p2, which the generation swaps then exchange.
                this.g0 = this.p1;
                this.g1 = this.p2;
            }

            // Fills the problem's own best array in place and publishes the current minimum.
            assign(Problem.getBest(), best);
            Problem.setCost(mincost);
            // The initial pass always passes false here, so at least one generation follows it.
            Problem.setCompletedRun(oldGenerationIsBetter);
        }

        return mincost;
    }

    /**
     * Tests whether the relative spread (max - min) / min of all costs is below the limit: costs
     * 1.0 and 1.000000005 give 5e-9, which is under 1e-8.
     */
    private boolean checkToleranceCriteria() {

        if (!testConvergence) {
            return false;
        }

        double tolerance = convergenceLimit;
        double minValueCost = cost[0];
        double maxValueCost = cost[0];

        // determine min and max cost
        for (int i = 0; i < NP; i++) {
            minValueCost = Math.min(minValueCost, cost[i]);
            maxValueCost = Math.max(maxValueCost, cost[i]);
        }

        double diff = (maxValueCost - minValueCost) / minValueCost;

        // return true if cost is within the range of tolerance
        boolean flag = (diff < tolerance) ? true : false;

        return flag;
    }

    public boolean testConvergence() {
        return testConvergence;
    }

    public void testConvergence(boolean flag) {
        testConvergence = flag;
    }

    /**
     * Resets the counters and sizes the bound arrays to the problem length; datatype starts at -1
     * until returnRange fills it.
     */
    @Override
    public void run() {
        makeReady();

        generation = 0;
        evaluation = 0;
        dim = Problem.getLength();

        min = new double[dim];
        max = new double[dim];
        datatype = new int[dim];
        for (int i = 0; i < dim; i++) {
            min[i] = 0.0;
            max[i] = 0.0;
            datatype[i] = -1;
        }
        System.out.println("Optimizer started");
        optimize();
        System.out.println("Optimizer Ended");
    }

    /**
     * Only clears running; the loop in optimize does not read that flag, so it continues until its
     * own stop conditions.
     */
    public void stop() {
        makeNotReady();
    }

    public void pause() {
        makeNotReady();
    }

    public void resume() {
        running = true;
    }

    public synchronized void makeReady() {
    }

    public synchronized void makeNotReady() {
        running = false;
    }

    public int getGeneration() {
        return generation;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public double getMinimum() {
        return mincost;
    }

    /**
     * Returns the internal array, which optimize keeps overwriting.
     */
    public final double[] getBest() {
        return best;
    }

    public void updateTrialVector(double[] x, int dim) {
        for (int i = 0; i < dim; i++) {
            trial[i] = x[i];
        }
    }

    /**
     * Reallocates every buffer. populationSize should not exceed maxPop, and maxRandomChoices must
     * be at least 6 because optimize fills six random indices.
     */
    public void setParameters(int populationSize, double deStep, double crossoverProb, int maxParams, int maxPop,
            int maxRandomChoices) {
        this.NP = populationSize;
        this.F = deStep;
        this.Cr = crossoverProb;
        this.MaxD = maxParams;
        this.MaxN = maxPop;
        this.MaxR = maxRandomChoices;
        trial = new double[this.MaxD];
        best = new double[this.MaxD];
        genbest = new double[this.MaxD];
        cost = new double[this.MaxN];
        p1 = new double[this.MaxN][this.MaxD];
        p2 = new double[this.MaxN][this.MaxD];
        rvec = new double[this.MaxR][this.MaxD];
        rnd = new int[this.MaxR];
    }

    /**
     * The strategy class name is "DE" followed by the given suffix, and it must have a public
     * no-argument constructor; on failure the error is printed and Strategem is left unchanged.
     */
    public void setStrategy(String SelectedStrategy) {
        try {
            Class strategyClass = Class.forName("engine.Biased.DifferentialEvolution.de.DE" + SelectedStrategy);
            Strategem = (DEStrategy) strategyClass.newInstance();
            Strategem.init(deRandom);
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    public void setConvergenceLimit(double limit) {
        convergenceLimit = limit;
    }

    /**
     * Returns false if any captured variable whose design-space column is brushed has a value
     * outside the visible range. With no default design space everything is feasible. A column
     * that throws is printed and skipped, so it never makes a point infeasible.
     */
    public boolean isFeasible() {
        EngineModel model = sampler.model;
        Float[] currentValues = EngineModel.getVariableFloatValues(sampler.model.getCapturedVariables());
        
        String[] capturedArray = sampler.model.getCapturedVariableArray();
        // get the design space
        DesignSpace ds = SessionObjects.getDefaultDS();
        if (ds == null) {
            return true;
        }
        boolean feasible = true;
        for (int i = 0; i < currentValues.length; i++) {
            try {
                Column col = ds.getColumn(capturedArray[i]);
                if (col.isBrushed()) {
                    // type 3 columns hold list values, looked up by index
                    if (col.getType() != Column.DISCRETE) {
                        feasible = feasible && col.isVisible(currentValues[i].floatValue());
                    } else {
                        // Type 3 columns hold list values, so the captured value is used as an
                        // index into the list.
                        feasible = feasible && col.isVisible(col.getListValues()[currentValues[i].intValue()]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return feasible;
    }

    public boolean isBrushIncluded() {
        return brushIncluded;
    }

    public void setBrushIncluded(boolean brushIncluded) {
        this.brushIncluded = brushIncluded;
    }
}
