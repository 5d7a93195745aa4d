/*
 * Runs a differential-evolution style sampler that pushes a population of model designs toward the
 * region the user has brushed in a design space. setInitialGeneration fills the population table
 * from selected or brushed points, or from random model runs. The background loop built by
 * initializeWorker then makes one trial design per member, evaluates it through runAnalysis and
 * appends the result. After each generation, parents and trials are split by isFeasible against
 * the brushes, and NP survivors are kept: feasible rows first, optionally those nearest a point
 * attractor, otherwise rows chosen by getDataWithSpread. minBounds and maxBounds are running
 * per-column extremes shared by assignBounds and getDataWithSpread, so setInitialGeneration must
 * run before any generation.
 */
package engine.sample;

import engine.Random.Distributions.EmpiricalWalkerHelper;
import engine.Random.Distributions.UniformHelper;
import engine.analysiscodelinks.CommandLineLinkHelperSingleton;
import engine.analysiscodelinks.ExcelLinkHelperSingleton;
import engine.analysiscodelinks.MatlabLinkHelper;
import engine.analysiscodelinks.SurrogateModelHelper;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;
import engine.variables.CategoricalVariable;
import engine.variables.DiscreteVariable;

import javax.swing.table.DefaultTableModel;

import nddv.data.columnData.Column;
import nddv.data.operations.FastQuickSortObject;
import nddv.data.session.SessionObjects;

public class FeasibilityBiasBasicSampler extends AbstractSampler {

    /**
     * Population size; it must be at least 3, because each crossed column draws three distinct
     * donor rows from 0..NP-1.
     */
    int NP = 25;//population size
    
    /**
     * Chance that a column takes the mutated donor value instead of the parent row's value; used
     * per column in RANDBIN and as the continuation test in RANDEXP.
     */
    float CR = 0.5f; //crossover probability
    /**
     * Starting scale for the donor difference; it is lowered by 0.1 each time the model rejects a
     * mutated value.
     */
    float F =  0.5f; //perturbation coefficient
    /**
     * Budget of model runs: a generation starts only while (generations done + 1) * NP stays below
     * it, and the random initial population stops at this many runs.
     */
    int maxRuns = 2000;
    
    /**
     * Current population, one row per design and one Float column per captured variable; during a
     * generation rows 0..NP-1 are the parents and trials are appended after them.
     */
    DefaultTableModel defTableModel;
    
    public static final int DOMINATES = 0;
    public static final int ISDOMINATED = 1;
    public static final int DRAW = 2;
    
    /**
     * -1 selects the shared random engine; any other value asks the model for a seeded engine for
     * the worker's uniform draws.
     */
    int seed = -1;
       
    /**
     * Set only after the worker loop has ended and listeners have been told.
     */
    boolean finished = false;
    
    public static final int RANDBIN = 0;
    public static final int RANDEXP = 1;
    
    /**
     * Selects how the crossover mask is built; any value other than RANDBIN or RANDEXP leaves the
     * mask all false, so every column is copied from the parent row.
     */
    int crossoverType = RANDBIN;
    
    /**
     * Running minimum and maximum per captured column over every design added; sized and reset in
     * setInitialGeneration and used by getDataWithSpread to scale gaps between neighbours.
     */
    private float[] minBounds = new float[0];
    private float[] maxBounds = new float[0];
    
    /**
     * Design space whose column brushes define feasibility and whose selected or brushed points
     * can seed the first population.
     */
    private nddv.data.DesignSpace ds;
    nddv.attractors.storage.PointAttractor pointAttractor = null;
    /**
     * Share of NP surviving feasible designs taken as those nearest the attractor point; with NP
     * 25 and 0.50 that is (int) 12.5 = 12 rows.
     */
    float guideByAttractorFraction = 0.50f;
    
    boolean verbose = false;
    
    /**
     * Leaves ds null, so setInitialGeneration builds a random population and then loads the
     * session's default design space.
     */
    public FeasibilityBiasBasicSampler(EngineModel engModel) {
        super(engModel);
        setCachedDataTitles();
        this.model = engModel;
    }
    
    /**
     * Keeps the seed so the worker's uniform draws come from the model's seeded engine and repeat
     * between runs.
     */
    public FeasibilityBiasBasicSampler(EngineModel engModel,int seed) {
        this(engModel);
        this.seed = seed;
    }
    
    public FeasibilityBiasBasicSampler(EngineModel engModel, nddv.data.DesignSpace desSpace) {
        super(engModel);
        setCachedDataTitles();
        this.model = engModel;
        this.ds = desSpace;
    }
        
    public FeasibilityBiasBasicSampler(EngineModel engModel, nddv.data.DesignSpace desSpace, nddv.attractors.storage.PointAttractor pointAttractor) {
        this(engModel,desSpace);
        this.pointAttractor = pointAttractor;
    }

    /**
     * Only builds the worker; its construct method holds the whole sampling routine, from the
     * first population to the end notifications.
     */
    public void initializeWorker() {
        worker = new SwingWorker() {
            public Object  construct() {
                UniformHelper uniform;
                // Seeded draws make donor indices, crossover masks, the fallback crossover column
                // and the final row shuffle repeatable.
                if (seed == -1) {
                    uniform = new UniformHelper(0,1, EngineModel.getRandomEngine());
                } else {
                    uniform = new UniformHelper(0,1, model.getSeededEngine(seed));
                }
                
                // Must run first: it sizes the bounds arrays, fills defTableModel and, when no
                // design space was given, loads the default one that the brush lookups below need.
                setInitialGeneration();
                
                int iter = 0;
                System.out.println("Max runs " + maxRuns);
                // With NP 25 and maxRuns 2000 the loop runs while (iter + 1) * 25 < 2000, i.e. for
                // iter 0..78, giving 79 generations of 25 trials, or 1975 runs after the initial
                // 25.
                while (((iter+1)*NP) < maxRuns && !isInterrupted()) {
                    
                    // Re-read every generation so brush changes take effect; with no brushed
                    // column the loop exits after a dialog, and the end notifications below still
                    // fire.
                    int[] brushColIndices = getIndicesofBrushedVariables();
                    if (brushColIndices.length==0) {
                        javax.swing.JOptionPane.showMessageDialog(null, "No columns contain a brush. Please brush a colulmn to use this feature", "Feasibility Bias Sampler", javax.swing.JOptionPane.ERROR_MESSAGE);
                        break;
                    }
                    //generate one trial design per population member
                    for (int i = 0; i < NP && !isInterrupted(); i++) {
                        //Sample Design
                        Float[] newDesign = new Float[defTableModel.getColumnCount()];;
                                                
                        // which values to crossover
                        boolean[] crs = new boolean[defTableModel.getColumnCount()];
                        // Each column is crossed independently with probability CR, but only a
                        // crossed input column counts toward the at-least-one rule below.
                        if (crossoverType==RANDBIN) {
                            boolean atLeastOneTrue = false; 
                            for (int j = 0; j < crs.length; j++) {
                                crs[j] = (uniform.nextDouble() < CR);
                                if (crs[j] && model.getCapturedVariables().get(j).getIOValue() == AbstractEngineVariable.INPUT) {//if atleast one is true don't worry at all 
                                    atLeastOneTrue = true;
                                }
                            }
                            // Forces one crossed input column so the trial differs from its
                            // parent; the draw repeats until it lands on an input column, so the
                            // model needs at least one.
                            if (!atLeastOneTrue) {
                                int col = Math.min((int) (uniform.nextDouble()*defTableModel.getColumnCount()), defTableModel.getColumnCount()-1); 
                                while (model.getCapturedVariables().get(col).getIOValue() != AbstractEngineVariable.INPUT) {
                                    col = Math.min((int) (uniform.nextDouble()*defTableModel.getColumnCount()), defTableModel.getColumnCount()-1); 
                                }
                                crs[col] = true;
                            }
                        } else if (crossoverType == RANDEXP){
                            // Input columns stay crossed while every CR test passes; the first
                            // failure turns change off for all later inputs, so the mask is a
                            // leading run of inputs, possibly empty, and outputs are never
                            // crossed.
                            boolean change = true;      
                            for (int j = 0; j < crs.length; j++) {
                                if (model.getCapturedVariables().get(j).getIOValue() == AbstractEngineVariable.INPUT){
                                    boolean test = uniform.nextDouble() < CR;
                                    if (change && !test) change = false;
                                    if(change) {
                                        crs[j] = true;
                                    } else {
                                        crs[j] = false;
                                    }
                                } else {
                                    crs[j] = false;
                                }
                            }    
                        }
                        
                        // If the model rejects the assembled configuration, every crossed column
                        // is redone with fresh donors while the crs mask stays fixed.
                        boolean validated = false;
                        while (!validated) {
                            for (int j = 0; j < defTableModel.getColumnCount(); j++) {
                                                                
                                // Only crossed input columns are mutated and pushed into the model
                                // variable; outputs and uncrossed columns take the parent row i's
                                // value in newDesign.
                                if (crs[j] && model.getCapturedVariables().get(j).getIOValue() == AbstractEngineVariable.INPUT) {
                                    
                                    //This is the loop to ensure that a feasible value is found
                                    //might be infeasible because of model, the DE, or crossover of level 1 variables can conspire together to make an infeasible point
                                    boolean feasibleSolution = false;
                                    float tempF = F;
                                    // Donors come from rows 0..NP-1, which still hold the parent
                                    // generation because this generation's trials are appended
                                    // after them.
                                    int indexA = (int) (uniform.nextDouble()*NP);
                                    int indexB = indexA;
                                    while (indexB==indexA) {
                                        indexB = (int) (uniform.nextDouble()*NP);
                                    }
                                    int indexC = indexB;
                                    while (indexC==indexB || indexC==indexA) {
                                        indexC = (int) (uniform.nextDouble()*NP);
                                    }
                                    Float valueA = (Float) defTableModel.getValueAt(indexA,j);
                                    Float valueB = (Float) defTableModel.getValueAt(indexB,j); 
                                    Float valueC = (Float) defTableModel.getValueAt(indexC,j);
                                    while (feasibleSolution==false) {
                                        try {
                                            // With A 4, B 2, C 10 and F 0.5 this gives 10 - 0.5*2
                                            // = 9; each rejected value lowers tempF by 0.1, so the
                                            // next try is 10 - 0.4*2 = 9.2, moving back toward C.
                                            newDesign[j] = valueC - (tempF*(valueA-valueB));
                                            model.getCapturedVariables().get(j).setNumericalValue(new Float(newDesign[j].floatValue()));
                                            feasibleSolution = true;
                                        } catch (Exception e) {//shrink the perturbation and retry
                                            tempF = tempF - 0.1f;
                                        }
                                    }
                                } else {
                                    newDesign[j] = (Float) defTableModel.getValueAt(i,j);
                                    if (model.getCapturedVariables().get(j).getIOValue() == AbstractEngineVariable.INPUT) {
                                        try {
                                            model.getCapturedVariables().get(j).setNumericalValue(new Float(newDesign[j].floatValue()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            
                            validated = model.validateConfigurator();
                        }
                        // The analysis fills the model outputs; the stored row is then read back
                        // from the model rather than taken from newDesign, so it holds the values
                        // the model holds together with the computed outputs.
                        runAnalysis();
                        notifyListenerSampleAdded();
                        newDesign = model.getCapturedVariableValues();
                        assignBounds(newDesign);
                        defTableModel.addRow(newDesign);
                    }
                    
                    // The table now holds parents followed by trials, up to 2*NP rows, and each
                    // row is sorted into the feasible or infeasible table by isFeasible.
                    DefaultTableModel feasibleTableModel= new DefaultTableModel(model.getCapturedVariableArray(), 0);
                    DefaultTableModel infeasibleTableModel= new DefaultTableModel(model.getCapturedVariableArray(), 0);
                    
                    int feasibleRows = 0;
                    for (int row=0;row<defTableModel.getRowCount();row++) {
                        if (isFeasible(defTableModel,row)) {
                            copyRowToModel(defTableModel,feasibleTableModel, row);
                            feasibleRows++;
                        } else {
                            copyRowToModel(defTableModel,infeasibleTableModel, row);
                        }
                    }
                         
                    // Starts as 0..feasibleRows-1; each later pass reassigns it to the rows it
                    // copies, and those rows are then removed from the source table.
                    int[] rowIncluded = new int[feasibleRows];
                    for (int i=0; i < feasibleRows;i++) {
                        rowIncluded[i] = i;
                    }
                    try {
                        // More feasible rows than slots, so only feasible rows survive.
                        if (feasibleTableModel.getRowCount() > NP) {
                            DefaultTableModel remainingModel = new DefaultTableModel(model.getCapturedVariableArray(), 0);
                            
                            //Choose closest ones to the pointAttractor
                            if (pointAttractor != null) {
                                float[] pointAttractorArray = pointAttractor.getPointArray(model.getCapturedVariableArray());
                                int noGuidedDesigns = (int) (guideByAttractorFraction*NP);
                                Float[] distances = new Float[feasibleTableModel.getRowCount()];
                                for (int i = 0; i < distances.length; i++) {
                                    float distance = 0;
                                    for (int j = 0; j < pointAttractorArray.length; j++) {
                                        // NaN attractor entries mark coordinates to ignore, so the
                                        // Euclidean distance covers only the columns the attractor
                                        // specifies.
                                        if (!new Float(pointAttractorArray[j]).isNaN()) {
                                            distance += Math.pow((Float) feasibleTableModel.getValueAt(i, j) - pointAttractorArray[j], 2);
                                        }
                                    }
                                    distances[i] = (float) Math.sqrt(distance);
                                }
                                
                                // The first noGuidedDesigns indices in the order
                                // FastQuickSortObject returns for the distances are copied into
                                // remainingModel, then removed so the spread pass cannot pick them
                                // again.
                                FastQuickSortObject fqs = new FastQuickSortObject(distances);
                                int[] resultingSortedRows = fqs.getSortedIndices();
                                
                                int[] sortedRows = new int[noGuidedDesigns];
                                
                                for (int i = 0; i < sortedRows.length; i++) {
                                    sortedRows[i] = resultingSortedRows[i];
                                    copyRowToModel(feasibleTableModel, remainingModel, sortedRows[i]);
                                }
                                removeRowsFromTable(feasibleTableModel, sortedRows);
                            }
                            
                            // Fills the remaining slots; when candidates outnumber the slots,
                            // getDataWithSpread picks includeNumberRows rows by their spread over
                            // the brushed columns.
                            while (remainingModel.getRowCount() < NP) {
                                if (verbose) System.out.println("Data Table Length " + feasibleTableModel.getRowCount());

                                if (rowIncluded.length + remainingModel.getRowCount() <=NP) {
                                    for (int j = 0; j < rowIncluded.length; j++) {
                                        copyRowToModel(feasibleTableModel,remainingModel, j);
                                    }
                                } else {
                                    int includeNumberRows = NP - remainingModel.getRowCount();
                                    rowIncluded = getDataWithSpread(feasibleTableModel,brushColIndices,includeNumberRows);
                                    for (int j = 0; j < rowIncluded.length; j++) {
                                        copyRowToModel(feasibleTableModel,remainingModel, rowIncluded[j]);
                                    }
                                }
                                removeRowsFromTable(feasibleTableModel,rowIncluded);                            
                            }
                            
                            // The survivors become the population whose first NP rows act as
                            // parents next generation.
                            defTableModel = remainingModel; 
                        } else {
                            // At most NP feasible rows: all of them survive and the remaining
                            // slots are filled from infeasible rows.
                            DefaultTableModel remainingModel = feasibleTableModel;
                            while (remainingModel.getRowCount() < NP) {
                                if (verbose) System.out.println("Data Table Length " + infeasibleTableModel.getRowCount());

                                // No feasible rows at all: NP infeasible rows are copied, at
                                // random indices with repeats possible; with 10
                                // rows each index is (int)(u*10 - 0.5), which truncates to 0..9.
                                if (rowIncluded.length + remainingModel.getRowCount() == 0) {
                                    int[] randomIndices = new int[NP];
                                    for (int j = 0; j < randomIndices.length; j++) {
                                        randomIndices[j] = (int) (uniform.nextDouble()*infeasibleTableModel.getRowCount() - 0.5);
                                    }
                                    for (int j = 0; j < randomIndices.length; j++) {
                                        copyRowToModel(infeasibleTableModel,remainingModel, randomIndices[j]);
                                    }
                                } else if (rowIncluded.length + remainingModel.getRowCount() <=NP) {
                                    for (int j = 0; j < rowIncluded.length; j++) {
                                        copyRowToModel(infeasibleTableModel,remainingModel, rowIncluded[j]);
                                    }
                                } else {
                                    int includeNumberRows = NP - remainingModel.getRowCount();
                                    rowIncluded = getDataWithSpread(infeasibleTableModel,brushColIndices,includeNumberRows);
                                    for (int j = 0; j < rowIncluded.length; j++) {
                                        copyRowToModel(infeasibleTableModel,remainingModel, rowIncluded[j]);
                                    }
                                }
                                removeRowsFromTable(infeasibleTableModel,rowIncluded);                            
                            }
                            
                            defTableModel = remainingModel; 
                        }
                        
                        // Moves row i to a random position for each i, which changes which
                        // survivor sits at each target index next generation.
                        for (int i = 0; i < defTableModel.getRowCount(); i++) {
                            defTableModel.moveRow(i, i,Math.min(defTableModel.getRowCount()-1, (int) (uniform.nextDouble()*defTableModel.getRowCount())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    iter += 1;
                }
                
                // Both notifications fire whether the loop ended by budget, interruption or a
                // missing brush.
                model.notifyListenersofSamplingRoutineEnding();
                notifyListenerSamplerHasEnded();
                finished = true;
                
                return new Integer(0);
            }
        };
    }
    
    /**
     * Evaluates the model's current variable values through whichever link its analysis code
     * names; a code matching no branch runs nothing.
     */
    final void runAnalysis() {
        if (model.getAnalysisCode().equals(EngineModel.COMMANDLINEPROBLEM)) {
            CommandLineLinkHelperSingleton single = CommandLineLinkHelperSingleton.getSingletonObject();
            single.runCommandLineAnalysis(model);
        } else if (model.getAnalysisCode().equals(EngineModel.EXCELAPPLICATION)) {
            ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
            boolean runComplete = false;
            // Repeats until the spreadsheet link reports a completed run or the sampler is
            // interrupted.
            while (!runComplete && !isInterrupted()) {
                runComplete = single.runExcelAnalysis(model);
            }
        } else if (model.getAnalysisCode().equals(EngineModel.SURROGATEMODEL)) {
            SurrogateModelHelper helper = new SurrogateModelHelper(model);
        } else if (model.getAnalysisCode().equals(EngineModel.CUSTOMENGINELINK)) {
            model.getCustomEngineLink().runModel();
        } else if (model.getAnalysisCode().equals(EngineModel.MATLABLINK)) {
            MatlabLinkHelper link = new MatlabLinkHelper();
            link.run(model);
        }
    }
    
    /**
     * Appends to dest a new row holding the same cell objects as src's row; both tables must share
     * column order.
     */
    static void copyRowToModel(DefaultTableModel src, DefaultTableModel dest, int row) {
        Object[] rowsValues = new Object[src.getColumnCount()];
        for (int i = 0; i < rowsValues.length; i++) rowsValues[i] = src.getValueAt(row,i);
        dest.addRow(rowsValues);
    }
    
    /**
     * Indices are sorted and removed from the largest down, so removals do not shift indices still
     * to be removed; removing [2, 5] in ascending order would instead delete original rows 2 and
     * 6.
     */
    final void removeRowsFromTable(DefaultTableModel src, int[] rows) {
        FastQuickSortObject fqs = new FastQuickSortObject(rows);
        float[] sortedRow = fqs.getSortedValues();
        for (int i = sortedRow.length-1; i >= 0; i--) {
            src.removeRow((int) sortedRow[i]);
        }
    }
    
    
    /**
     * Scores each row by a crowding-style spread over the given columns and returns rowLimit row
     * indices picked from the upper end of the sorted scores.
     */
    final int[] getDataWithSpread(DefaultTableModel src, int[] cols, int rowLimit) {
        Float[] distanceValues = new Float[src.getRowCount()];
        for (int i = 0; i < distanceValues.length;i++) {
            distanceValues[i] = 0.0f;
        }
        for (int j = 0; j < cols.length; j++) {
            Float[] values = new Float[src.getRowCount()];
            for (int i = 0; i < src.getRowCount();i++) {
                values[i] = ((Float) src.getValueAt(i,cols[j])).floatValue();
            }
            float minValue = minBounds[cols[j]];
            float maxValue = maxBounds[cols[j]];
            FastQuickSortObject fqs = new FastQuickSortObject(values);
            int[] sorted = fqs.getSortedIndices();
            int first = sorted[0];
            // The smallest and largest value in each column score infinity, so the rows at a
            // column's extremes rank above interior rows.
            distanceValues[first] = distanceValues[first]+Float.POSITIVE_INFINITY;
            int last = sorted[sorted.length-1];
            distanceValues[last] = distanceValues[last]+Float.POSITIVE_INFINITY;
            for (int k = 1; k < sorted.length-1;k++) {
                int row = sorted[k];
                // Interior rows add the gap between their sorted neighbours scaled by the column's
                // running range; values 1, 3, 4 with bounds 0 and 10 give the middle row |1 - 4| /
                // 10 = 0.3, and a zero range gives infinity or NaN.
                distanceValues[row] = distanceValues[row]+Math.abs(values[sorted[k-1]] - values[sorted[k+1]]) / (maxValue - minValue);
            }
        }
        FastQuickSortObject fqsDist = new FastQuickSortObject(distanceValues);
        int[] sortedDist = fqsDist.getSortedIndices();
        int[] topIndices = new int[rowLimit];
        // Copies the last rowLimit indices of the ascending order, the largest distances; with 10
        // rows and rowLimit 3 that is positions 7, 8 and 9.
        System.arraycopy(sortedDist, sortedDist.length-rowLimit, topIndices, 0, rowLimit);
        return topIndices;
    }
    
    /**
     * Resets the bounds to opposite extremes so the first assignBounds call replaces them, then
     * seeds the population from group-selected points, else brushed points, else random runs.
     */
    final void setInitialGeneration() {
        minBounds = new float[model.getCapturedVariableArray().length];
        maxBounds = new float[model.getCapturedVariableArray().length];
        
        for (int i = 0; i < model.getCapturedVariableArray().length;i++) {
            minBounds[i] = Float.MAX_VALUE;
            maxBounds[i] = -Float.MAX_VALUE;
        }
        if (ds!=null && ds.getGroupSelectedPoints().length>0) {
            setInitialSpecifiedGeneration();
        } else if (ds!=null) {
            setInitialFeasibleGeneration();
            // The random fallback runs only if the brushed-point pass left the table empty.
            if (defTableModel.getRowCount()==0) setInitialRandomGeneration();
        } else {
            setInitialRandomGeneration();
            // ds is always null in this branch, so the session's default design space is loaded
            // for the brush lookups in later generations.
            if (ds == null){
                ds = SessionObjects.getDefaultDS();
            }
        }
    }
    
    /**
     * Runs up to NP fresh model samples, each validated and analysed, capped by maxRuns; with
     * maxRuns 10 and NP 25 only 10 rows are created.
     */
    private void setInitialRandomGeneration() {
        
        defTableModel = new DefaultTableModel(model.getCapturedVariableArray(), 0);
        for (int i = 0; i < NP;i++) {
            if (i < maxRuns) {
                this.model.sampleNextRun();
                this.model.validateConfigurator();
                runAnalysis();
                Float[] results = this.model.getCapturedVariableValues();
                defTableModel.addRow(results);
                assignBounds(results);
            }
        }
        if (verbose) System.out.println(printTableModel(defTableModel));
    }
    
    /**
     * Dumps the table as tab-separated cells with one line per row, for verbose output.
     */
    private static String printTableModel(DefaultTableModel mod) {
        StringBuffer sb = new StringBuffer();
        for (int row = 0; row < mod.getRowCount(); row++) {
            for (int col = 0; col < mod.getColumnCount(); col++) {
               sb.append(mod.getValueAt(row, col));
               sb.append("\t");
            }
            sb.append("\n");
        }
        return sb.toString();
    }
    
    /**
     * Copies up to NP group-selected points from the design space, converting each value to the
     * form the engine stores, then tops the table up to NP with sampled runs.
     */
    private void setInitialSpecifiedGeneration() {
        String[] vars = model.getCapturedVariableArray();
        
        defTableModel = new DefaultTableModel(vars, 0);
        
        int[] selectedDesigns = ds.getGroupSelectedPoints();
        
        int loopIteration = Math.min(selectedDesigns.length, NP);
        for (int i = 0; i < loopIteration; i++) {
            Float[] values = new Float[vars.length];
            for (int j = 0; j < vars.length; j++) {
                try {
                    AbstractEngineVariable engineVariable = model.getVariableWithTitle(vars[j]);
                    float value = ds.getColumn(vars[j]).getValue(selectedDesigns[i]);
                    // For variables of type 1 the row stores the DiscreteVariable index of the
                    // value rather than the value; any exception, such as the lookup failing for a
                    // categorical column, stores NaN.
                    if (engineVariable.getType() == AbstractEngineVariable.DISCRETE) {//discrete  
                        values[j] = new Float(((DiscreteVariable) engineVariable).getIndex(value));
                        System.out.println("Discrete Values " + values[j] + " " + ((DiscreteVariable) engineVariable).getIndex(value));
                    } else {//normal
                        values[j] = value;
                    }
                } catch (Exception e) { //for categorical
                    values[j] = Float.NaN;
                }
            }
            defTableModel.addRow(values);
            assignBounds(values);
        }
        
        int startingRowcount = defTableModel.getRowCount();
        
        // When fewer points were selected than NP, the shortfall is made up with sampled model
        // runs read back as captured values.
        for (int i = startingRowcount; i < NP; i++) {
            this.model.sampleNextRun();
            runAnalysis();
            Float[] results = this.model.getCapturedVariableValues();
            defTableModel.addRow(results);
            assignBounds(results);
        } 
    }
    
    /**
     * Same as setInitialSpecifiedGeneration, but seeded from the row indices returned by
     * ds.getBrush().
     */
    private void setInitialFeasibleGeneration() {
        String[] vars = model.getCapturedVariableArray();
        
        defTableModel = new DefaultTableModel(vars, 0);
        
        int[] selectedDesigns = ds.getBrush();
        
        int loopIteration = Math.min(selectedDesigns.length, NP);
        for (int i = 0; i < loopIteration; i++) {
            Float[] values = new Float[vars.length];
            for (int j = 0; j < vars.length; j++) {
                try {
                    AbstractEngineVariable engineVariable = model.getVariableWithTitle(vars[j]);
                    float value = ds.getColumn(vars[j]).getValue(selectedDesigns[i]);
                    if (engineVariable.getType() == AbstractEngineVariable.DISCRETE) {//discrete  
                        values[j] = new Float(((DiscreteVariable) engineVariable).getIndex(value));
                        System.out.println("Discrete Values " + values[j] + " " + ((DiscreteVariable) engineVariable).getIndex(value));
                    } else {//normal
                        values[j] = value;
                    }
                } catch (Exception e) { //for categorical
                    values[j] = Float.NaN;
                }
            }
            defTableModel.addRow(values);
            assignBounds(values);
        }
        
        int startingRowcount = defTableModel.getRowCount();
        
        for (int i = startingRowcount; i < NP; i++) {
            this.model.sampleNextRun();
            runAnalysis();
            Float[] results = this.model.getCapturedVariableValues();
            defTableModel.addRow(results);
            assignBounds(results);
        } 
    }
    
    public float getCR() {
        return CR;
    }

    public void setCR(float CR) {
        this.CR = CR;
    }

    public float getF() {
        return F;
    }

    public void setF(float F) {
        this.F = F;
    }

    public int getMaxRuns() {
        return maxRuns;
    }

    public void setMaxRuns(int maxRuns) {
        this.maxRuns = maxRuns;
    }

    public int getNP() {
        return NP;
    }

    public void setNP(int NP) {
        this.NP = NP;
    }
    
    public int getCrossoverType() {
        return crossoverType;
    }

    public void setCrossoverType(int crossOverType) {
        this.crossoverType = crossOverType;
    }
    
    /**
     * Needs ds to be set; setInitialGeneration loads the session's default design space when none
     * was given.
     */
    final int[] getIndicesofBrushedVariables() {
        return ds.getBrushedColumnIndices();
    }
    
    public boolean isFinished() {
        return finished;
    }
    
    /**
     * newDesign needs one entry per captured column; a NaN entry, as stored for categorical
     * columns, is skipped, so it leaves that column's bounds as they were.
     */
    final void assignBounds(Float[] newDesign) {
        for (int i = 0; i < newDesign.length;i++) {
            if (newDesign[i].isNaN())
                continue;
            minBounds[i] = Math.min(minBounds[i], newDesign[i]);
            maxBounds[i] = Math.max(maxBounds[i],  newDesign[i]);
        }
    }
    
    /**
     * A row is feasible when, for every brushed column of the design space, its value is visible
     * under that column's brush; unbrushed columns are ignored, and a column whose check throws is
     * printed and leaves the result unchanged.
     */
    public boolean isFeasible(javax.swing.table.DefaultTableModel genModel, int row) {
        
        String[] capturedVariableTitles = model.getCapturedVariableArray();
        boolean feasible = true;
        for (int i = 0; i < capturedVariableTitles.length;i++) {
            try {
                Float modelValue = ((Float) genModel.getValueAt(row, i)).floatValue();
                Column col = ds.getColumn(capturedVariableTitles[i]);
                if (col.isBrushed()) {
                    AbstractEngineVariable variable = model.getVariableWithTitle(capturedVariableTitles[i]);

                    // For type 3 columns on non-output variables the row holds an index, so it is
                    // mapped to its token through the variable's EmpiricalWalkerHelper before the
                    // visibility test; a stored 2.0 tests the third token.
                    if (col.getType()==Column.DISCRETE && variable.getIOValue() != AbstractEngineVariable.OUTPUT) {
                        if (variable instanceof DiscreteVariable) {
                            EmpiricalWalkerHelper helper = (EmpiricalWalkerHelper) ((DiscreteVariable) model.getVariableWithTitle(capturedVariableTitles[i])).getDistribution();
                            feasible = feasible && col.isVisible(helper.getTokens()[modelValue.intValue()]);
                        } else {
                            EmpiricalWalkerHelper helper = (EmpiricalWalkerHelper) ((CategoricalVariable) model.getVariableWithTitle(capturedVariableTitles[i])).getDistribution();
                            feasible = feasible && col.isVisible(helper.getTokens()[modelValue.intValue()]);
                        }
                    } else {
                        // Other brushed columns, including outputs, test the numeric value
                        // directly against the brush.
                        feasible = feasible && col.isVisible(modelValue.floatValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return feasible;
    }
}
