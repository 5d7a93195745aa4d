/*
 * Runs a differential-evolution style search that breeds designs toward a region of the design
 * space bounded by selected partitions, keeping a population of NP rows in a table model. A design
 * scores 0 when it lies inside every selected partition and 1 otherwise, and only designs scoring
 * 0 replace population rows. initializeWorker must be called before the worker is started; the
 * worker builds the first generation, then repeatedly mutates, evaluates through runAnalysis and
 * scores designs until maxRuns evaluations are used. The min/max bound arrays are rebuilt per run
 * and widened by every evaluated design. main is a batch harness that repeats runs and writes
 * metric results to CSV files. After setInsideAnalysis(false), designs outside the partitions
 * score 0 instead.
 */
package engine.sample;

import engine.Random.Distributions.UniformHelper;
import engine.analysiscodelinks.CommandLineLinkHelperSingleton;
import engine.analysiscodelinks.ExcelLinkHelperSingleton;
import engine.analysiscodelinks.MatlabLinkHelper;
import engine.analysiscodelinks.SurrogateModelHelper;
import engine.frontend.panels.tables.EngineTableModel;
import engine.model.DataBackup;
import engine.model.EngineModel;
import engine.paretosampler.EpsilonPerformanceMetric;
import engine.paretosampler.ReferenceParetoSet;
import engine.variables.AbstractEngineVariable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import nddv.attractors.storage.PointAttractor;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.Partition;
import nddv.data.operations.FastQuickSortObject;
import nddv.hybridpareto.HybridAlgorithmWrapper;
import nddv.useroperations.ExportStringtoFile;

/**
 * Uses bins as the problems to solve
 */

public class BinSampler extends AbstractSampler {
	/**
	 * Population size: the number of table rows and the number of new designs tried per
	 * generation. The distinct-index loops in the worker need at least 3 rows, or they never
	 * finish.
	 */
	int NP = 25;
	/**
	 * Crossover probability, compared against a uniform draw in [0,1) per column.
	 */
	float CR = 0.80f;
	/**
	 * Mutation scale applied to the difference of two population values.
	 */
	float F = 0.30f;
	
	//How many function evaluations to run
	int maxRuns = 500;
	
	/**
	 * Current population; one row per design, one column per captured variable, every cell a
	 * Float.
	 */
	DefaultTableModel defTableModel;
	
	public static final int DOMINATES = 0;
	public static final int ISDOMINATED = 1;
	public static final int DRAW = 2;
	
	
	//Seed for use
	int seed = -1;
	
	//Have we finished the routine
	boolean finished = false;
	
	/**
	 * Crossover schemes: RANDBIN flags each column independently, while RANDEXP flags a leading
	 * run of input columns.
	 */
	public static final int RANDBIN = 0;
	public static final int RANDEXP = 1;
	int crossoverType = RANDBIN;
	
	/**
	 * Running per-column bounds, sized and reset in setInitialGeneration before any design is
	 * recorded.
	 */
	private float[] minBounds = new float[0];
	private float[] maxBounds = new float[0];
	
	/**
	 * When set and holding group-selected points, these points seed the first generation.
	 */
	private DesignSpace ds;
	
	//Moving attractor based on groups
	private PointAttractor pointAttractor = null;
	private float guideByAttractorFraction = 0.50f;
	
	//constraint bounds
	private List<Float[]> constraintBounds;
	
	//Verbose Data Collection
	private boolean verbose = false;
	/**
	 * Partitions read by calculateFitness to decide whether a design is inside the target region.
	 */
	private Vector<Partition> selectedPartitions;
	
	//Whether designs inside (true) or outside (false) the selected partitions score 0
	private boolean insideAnalysis = true;
	
	/**
	 * Only this constructor sets the partitions that calculateFitness reads; the other leaves them
	 * empty, so every design scores 0.
	 */
	public BinSampler(EngineModel engModel, Vector<Partition> selectedPartitions) {
		super(engModel);
		this.selectedPartitions = selectedPartitions;
		setCachedDataTitles();
		model = engModel;
	}
	
	/**
	 * Keeps a design space whose selected points seed the initial generation.
	 */
	public BinSampler(EngineModel engModel, DesignSpace desSpace) {
		super(engModel);
		setCachedDataTitles();
		model = engModel;
		ds = desSpace;
		selectedPartitions = new Vector<Partition>();
	}
	
	public void initializeWorker(){
		// The worker owns the whole run: it builds the population, loops over generations and
		// finally signals the end to the model and listeners.
		worker = new SwingWorker(){
			public Object construct() {
				UniformHelper uniform;
				// A seed of -1 picks the unseeded random engine; any other value gives a
				// repeatable sequence.
				if (seed == -1) {
					uniform = new UniformHelper(0,1,model.getRandomEngine());
				} else {
					uniform = new UniformHelper(0,1,model.getSeededEngine(seed));
				}
				setInitialGeneration();
				
				int iter = 0;
				int valuesInside;
				System.out.println("Max runs " + maxRuns);
				boolean switchtoCrowd = false;
				// Each generation costs NP evaluations, so with maxRuns 500 and NP 25 there are 20
				// generations after the initial population.
				while (iter*NP < maxRuns) {
					if (isInterrupted())
						break;
					
					// Counts how many of this generation's trial designs landed inside the bin; it
					// drives the switch to crowding replacement.
					valuesInside = 0;
					for(int i = 0; i < NP; i++){
						//Creates the new Design to be evaluated
						Float[] newDesign = new Float[defTableModel.getColumnCount()];
						
						//Generate crossover boolean array
						boolean[] crs = new boolean[defTableModel.getColumnCount()];
						// Each column is flagged with probability CR; output columns may be
						// flagged but are never mutated below.
						if (crossoverType == RANDBIN) {
							boolean atLeastOneTrue = false;
							for (int j = 0; j < crs.length; j++) {
								crs[j] = uniform.nextDouble() < CR;
								if (crs[j] == true && model.getCapturedVariables().get(j).getIOValue() == AbstractEngineVariable.INPUT) {
									atLeastOneTrue = true;
								}
							}
							//Make sure at least one input variable gets changed
							if (!atLeastOneTrue) {
								// Picks a random column, clamped to the last index; the loop
								// repeats until it lands on an input, so at least one input column
								// must exist.
								int colChange = Math.min((int)(uniform.nextDouble() * defTableModel.getColumnCount()),defTableModel.getColumnCount()-1);
								while (model.getCapturedVariables().get(colChange).getIOValue() != AbstractEngineVariable.INPUT) {
									colChange = 
										Math.min((int)(uniform.nextDouble() * defTableModel.getColumnCount()),defTableModel.getColumnCount()-1);
								}
								crs[colChange] = true;
							}
						}
						else if (crossoverType == RANDEXP) {
							//Inputs are changed until the first failed CR test
							boolean change = true;
							// Once one CR test fails, every later input column is left unflagged.
							// With CR 0.8 and draws 0.3, 0.5, 0.9 on three inputs, only the first
							// two change.
							for (int j=0; j < crs.length; j++) {
								if (model.getCapturedVariables().get(j).getIOValue() == AbstractEngineVariable.INPUT) {
									// A draw is taken for every input even after the run has
									// stopped, so the random stream advances by one per input
									// column.
									boolean test = uniform.nextDouble() < CR;
									if (change == true && !test) {
										change = false;
									}
									if (change) {
										crs[j] = true;
									}
									else {
										crs[j] = false;
									}
								}
								else {
									crs[j] = false;
								}
							}
						}
						
						for(int j = 0; j < defTableModel.getColumnCount(); j++){
							if (crs[j] == true && model.getCapturedVariables().get(j).getIOValue() == AbstractEngineVariable.INPUT) {
								// Three population rows, all distinct from each other, supply the
								// donor values; they may coincide with row i.
								int indexA = 0,indexB = 0,indexC = 0;
								boolean feasibleSolution = false;
								float tempF = F;
								//Randomly select the first index
								indexA = (int) (uniform.nextDouble()*NP);
								
								indexB = indexA;
								//loop to check indexB != indexA
								while (indexB == indexA) {
									indexB = (int) (uniform.nextDouble()*NP);
								}
								
								//Randomly select third - make sure it is not index A or B
								indexC = indexB;
								//This while makes sure that indexC != A || B
								while (indexC == indexB || indexC == indexA) {
									indexC = (int) (uniform.nextDouble()*NP);
								}
								
								//The new design is the indexC-th design - mult * (A - B)
								Float valueA = ((Float) defTableModel.getValueAt(indexA,j));
								Float valueB = ((Float) defTableModel.getValueAt(indexB,j));
								Float valueC = ((Float) defTableModel.getValueAt(indexC,j));
								// The mutated value is pushed into the model; if the variable
								// rejects it by throwing, the scale drops by 0.1 and the value is
								// recomputed. Example: C=2, A=5, B=3, F=0.3 gives 2-0.3*2=1.4, and
								// after one rejection 2-0.2*2=1.6.
								while (feasibleSolution == false) {
									try {
										newDesign[j] = (valueC - 
												(tempF*(valueA-valueB)));
										//Actually set the value
										model.getCapturedVariables().get(j).
											setNumericalValue(new Float(newDesign[j]));
										feasibleSolution = true;
									} catch (Exception e) {
										//Use lower F value if discovered number is not feasible
										tempF -= 0.1f;
									} 
								}
							}
							else {
								// Unflagged columns take the value of the parent row i.
								newDesign[j] = ((Float) defTableModel.getValueAt(i,j));
								if (model.getCapturedVariables().get(j).getIOValue() == AbstractEngineVariable.INPUT) {
									try {
										model.getCapturedVariables().get(j).
											setNumericalValue(new Float(newDesign[j]));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						
						//Evaluates the new design and notifies the listeners
						runAnalysis();
						// The values read back from the model after analysis, not the locally
						// built array, become the design that is stored and scored.
						notifyListenerSampleAdded();
						
						//Get the new design
						newDesign = model.getCapturedVariableValues();
						
						//Assign the new bounds
						assignBounds(newDesign);
						
						//calculate the fitness
						try {
							// 0 means inside every selected partition, so any value below 1 counts
							// as a success; failures leave the population unchanged.
							float binValue = calculateFitness();
								if (binValue < 1.0f){
									valuesInside++;
								}
								//Once switched, the new design replaces the closest row
								if (binValue < 1.0f && switchtoCrowd){
			
									//Need to find the row closest to the new design
									int closestRow = getClosestCrowdingRow(newDesign);
									// Removing then inserting at the same index overwrites that
									// row in place and keeps the row count at NP.
									defTableModel.removeRow(closestRow);
									defTableModel.insertRow(closestRow,newDesign);
								} else if (binValue < 1.0f && (! switchtoCrowd)){
									defTableModel.removeRow(i);
									defTableModel.insertRow(i,newDesign);
								}
						} catch (Exception f) {
							f.printStackTrace();
						}
					}
					iter++;
					// Crowding replacement starts once more than 70 percent of a generation
					// succeeds: with NP 25, 18 successes (0.72) switch it on and 17 (0.68) do not.
					// It is re-evaluated every generation, so it can switch back off.
					switchtoCrowd = ((1.0f * valuesInside / NP) > 0.70f);
					System.out.println("end of iteration " + switchtoCrowd);
				} 
				//Just makes sure of complete halt
				model.notifyListenersofSamplingRoutineEnding();
				notifyListenerSamplerHasEnded();
				finished = true;
				return new Integer(0);
			}
		};
		
	}
	
	/**
	 * Returns the row number of the closest row to the defTableModel
	 * 
	 * @return: row number
	 */
	final int getClosestCrowdingRow(Float[] newDesign) {
		// Uses squared Euclidean distance over all columns, with no scaling, so wide-ranged
		// columns dominate. A strict comparison keeps the first row on ties, and an empty table
		// returns 0.
		float mindistance = Float.POSITIVE_INFINITY;
		int row = 0;
		for (int i=0; i<defTableModel.getRowCount(); i++) {
			float distanceSq = 0;
			for (int j=0; j<defTableModel.getColumnCount(); j++) {
				float dimDist = ((Float) defTableModel.getValueAt(i,j)) - newDesign[j];
				distanceSq += (dimDist)*(dimDist);
			}
			if (mindistance > distanceSq) {
				row = i;
				mindistance = distanceSq;
			}
		}
		return row;
	}
	
	/**
	 * Returns -1 when no column has that exact name.
	 */
	private int getColumnIndexinTable(String str) {
		for (int i=0; i<defTableModel.getColumnCount(); i++) {
			if (defTableModel.getColumnName(i).equals(str)) {
				return i;
			}
		}
		
		return -1;
	}
	
	
	final void runAnalysis() {
		// Dispatches on the model's analysis code; an unrecognised code runs no analysis and
		// leaves the variable values as they were.
		if (model.getAnalysisCode().equals(EngineModel.COMMANDLINEPROBLEM)) {
			//Analyze based on command line code
			CommandLineLinkHelperSingleton single = CommandLineLinkHelperSingleton.getSingletonObject();
			single.runCommandLineAnalysis(model);
		} else if (model.getAnalysisCode().equals(EngineModel.EXCELAPPLICATION)) {
			//Do via Excel Link;
			ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
			boolean runComplete = false;
			//Repeat until the Excel run reports completion
			while (runComplete != true && !isInterrupted()) {
				// Excel runs are retried until the helper reports success or the sampler is
				// interrupted.
				runComplete = single.runExcelAnalysis(model);
			}
		} else if (model.getAnalysisCode().equals(EngineModel.SURROGATEMODEL)) {
			//Call with Surrogate Model Helper
			new SurrogateModelHelper(model);
		} else if (model.getAnalysisCode().equals(EngineModel.CUSTOMENGINELINK)) {
			model.getCustomEngineLink().runModel();
		} else if (model.getAnalysisCode().equals(EngineModel.MATLABLINK)) {
			MatlabLinkHelper link = new MatlabLinkHelper();
			link.run(model);
		}
	}
	
	/**
	 * Appends a copy of one source row to the end of dest; both tables must have compatible column
	 * counts.
	 */
	private static void copyRowToModel(DefaultTableModel src, DefaultTableModel dest, int row) {
		Object[] rowsValues = new Object[src.getColumnCount()];
		for (int i=0; i<rowsValues.length; i++) {
			rowsValues[i] = src.getValueAt(row,i);
		}
		dest.addRow(rowsValues);
	}
	
	private void removeRowsFromTable(DefaultTableModel src, int[] rows) {
		// Indices are sorted ascending through a float-valued sort and removed from the highest
		// down, so each removal does not shift the rows still to be removed.
		FastQuickSortObject fqs = new FastQuickSortObject(rows);
		float[] sortedRow = fqs.getSortedValues();
		for (int i=sortedRow.length-1; i>=0; i--) {
			src.removeRow((int) sortedRow[i]);
		}
	}
	
	
	/**
	 * Scores each listed row by a crowding distance summed over the given columns. Positions in
	 * the returned array refer to the rows array, not to table rows directly.
	 */
	private int[] getDataWithSpread(DefaultTableModel src, int[] cols, int rows[], int rowLimit) {
		
		Float[] distanceValues = new Float[rows.length];
		//Initialize to zero
		for (int i=0; i<distanceValues.length; i++) {
			distanceValues[i] = 0.0f;
		}
		//Sum distances along themselves
		
		for (int j=0; j<cols.length; j++) {
			//Store temporary row values
			Float[] values = new Float[rows.length];
			for (int i=0; i<rows.length; i++) {
				values[i] = ((Float) src.getValueAt(rows[i],cols[j])).floatValue();
			}
			// Gaps are normalised by the column's recorded bounds, so columns with different
			// scales contribute comparably.
			float minValue = minBounds[cols[j]];
			float maxValue = maxBounds[cols[j]];
			//Sort based on row
			FastQuickSortObject fqs = new FastQuickSortObject(values);
			int[] sorted = fqs.getSortedIndices();
			//I set the end values to have high preference to be picked
			distanceValues[sorted[0]] += Float.POSITIVE_INFINITY;
			distanceValues[sorted[sorted.length-1]] += Float.POSITIVE_INFINITY;
			//Want to maximize the distance between surrounding point
			for (int i=1; i<sorted.length-1; i++) {
				// Interior rows add the gap between their two sorted neighbours. Example: values
				// 1, 3 and 4 with bounds 0 to 10 give the middle row |1-4|/10 = 0.3.
				distanceValues[sorted[i]] += Math.abs(values[sorted[i-1]] - values[sorted[i+1]])/(maxValue-minValue);
			}
		}
		
		//Return the indices with the largest summed distances
		FastQuickSortObject fqsDist = new FastQuickSortObject(distanceValues);
		// The sort is ascending, so the largest distances sit at the end of the index array.
		int[] sortedDist = fqsDist.getSortedIndices();
		int[] topIndices = new int[rowLimit];
		System.arraycopy(sortedDist,sortedDist.length-rowLimit,topIndices,0,rowLimit);
		
		return topIndices;
	}
	
	final void setInitialGeneration(){
		
		// Bounds start inverted at MAX_VALUE and -MAX_VALUE, so the first recorded design sets
		// both the min and max of each column.
		minBounds = new float[model.getCapturedVariableArray().length];
		maxBounds = new float[model.getCapturedVariableArray().length];
		for (int i=0; i<model.getCapturedVariableArray().length; i++) {
			minBounds[i] = Float.MAX_VALUE;
			maxBounds[i] = -Float.MAX_VALUE;
		}
		
		// Selected points from the design space are used only when the space exists and has a
		// non-empty selection; otherwise the whole population is random.
		if (ds == null) {
			setInitialRandomGeneration();
		}
		else if (ds.getGroupSelectedPoints().length > 0) {
			setInitialSpecifiedGeneration();
		}
		else {
			setInitialRandomGeneration();
		}
	}
	
	private void setInitialRandomGeneration() {
		// The table is rebuilt from scratch, dropping any earlier population.
		defTableModel = new DefaultTableModel(model.getCapturedVariableArray(), 0);
		for(int i = 0; i < NP; i++){
			//Get a random configuration from the engine
			model.sampleNextRun();
			//Be sure to run the analysis
			runAnalysis();
				
			// Each row costs one analysis run, so the initial generation adds NP evaluations that
			// are not counted against maxRuns.
			Float[] results = model.getCapturedVariableValues();
				
			defTableModel.addRow(results);
			assignBounds(results);
		}
		if (verbose) {
			System.out.println(printTableModel(defTableModel));
		}
	}
	
	/**
	 * Produces tab-separated rows, with a trailing tab before each newline, for verbose logging.
	 */
	private static String printTableModel(DefaultTableModel model) {
		StringBuffer sb = new StringBuffer();
		for (int row=0; row<model.getRowCount(); row++) {
			for (int col=0; col<model.getColumnCount(); col++) {
				sb.append(model.getValueAt(row,col));
				sb.append("\t");
			}
			sb.append("\n");
		}
		return sb.toString();
	}
	
	//Use the inputted points from the datacloud as init gen
	private void setInitialSpecifiedGeneration() {
		String[] vars = model.getCapturedVariableArray();
		defTableModel = new DefaultTableModel(vars, 0);
		int[] selectedDesigns = ds.getGroupSelectedPoints();
		// At most NP selected points are used. With 10 selected and NP 25, 10 rows come from the
		// cloud and 15 from random sampling below.
		int loopIteration = Math.min(selectedDesigns.length,NP);
		//Only need M values from the list of selected designs
		for (int i=0; i<loopIteration; i++) {
			Float[] values = new Float[vars.length];
			for (int j=0; j<vars.length; j++) {
				try {
					// Cloud rows are read from stored values, not re-analysed; a variable missing
					// from the design space becomes NaN, and NaN then carries into that column's
					// bounds.
					values[j] = ds.getColumn(vars[j]).getStoredValue(selectedDesigns[i]);
				} catch (Exception e) {
					values[j] = Float.NaN;
				}
			}
			defTableModel.addRow(values);
			assignBounds(values);
		}
		int startingRowcount = defTableModel.getRowCount();
		// Pads the population with random, analysed designs until it reaches NP rows.
		for (int i=startingRowcount; i<NP; i++) {
			//Get a random configuration from the engine
			model.sampleNextRun();
			//Be sure to run the analysis
			runAnalysis();
			
			Float[] results = model.getCapturedVariableValues();
			
			defTableModel.addRow(results);
			assignBounds(results);
		}
	}
	
	
	public float getCR() {
		return CR;
	}
	public void setCR(float cr) {
		CR = cr;
	}
	public float getF() {
		return F;
	}
	public void setF(float f) {
		F = f;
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
	public void setNP(int np) {
		NP = np;
	}
	public int getCrossoverType() {
		return crossoverType;
	}
	public void setCrossoverType(int crossoverType) {
		this.crossoverType = crossoverType;
	}
	public void setInsideAnalysis(boolean insideAnalysis) {
		this.insideAnalysis = insideAnalysis;
	}
	
	/**
	 * Builds a table that keeps every population row but only the columns whose variables have a
	 * non-zero direction of preference, in captured-variable order.
	 */
	public DefaultTableModel getOnlyParetoColumns() {
		int[] parIndices = getIndicesofPareto();
		DefaultTableModel parTable = new DefaultTableModel();
		
		for(int i = 0; i < parIndices.length; i++){
			Float[] values = new Float[defTableModel.getRowCount()];
			for(int j = 0; j < values.length; j++){
				values[j] = ((Float) defTableModel.getValueAt(j,parIndices[i]));
			}
			parTable.addColumn(defTableModel.getColumnName(parIndices[i]),values);
		}
		
		return parTable;
	}
	
	private int[] getIndicesofPareto() {
		String[] captureArray = model.getCapturedVariableArray();
		Vector<Integer> indicesVars = new Vector<Integer>();
		
		for(int i = 0; i < captureArray.length; i++){
			// Non-zero preference marks a variable as an objective; zero-preference variables are
			// left out.
			if(model.getVariableWithTitle(captureArray[i]).getDirectionofPreference() != 0){
				indicesVars.add(i);
				
			}
		}
		
		int[] indiceArray = new int[indicesVars.size()];
		for(int i = 0; i < indiceArray.length; i++){
			indiceArray[i] = indicesVars.get(i);
		}
		
		return indiceArray;
		
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	/**
	 * Widens the running bounds column by column; newDesign must be at least as long as the bound
	 * arrays and free of nulls, since each value is unboxed.
	 */
	final void assignBounds(Float[] newDesign) {
		for(int i = 0; i < newDesign.length; i++){
			if (newDesign[i].isNaN())
				continue;
			minBounds[i] = Math.min(minBounds[i],newDesign[i]);
			maxBounds[i] = Math.max(maxBounds[i],newDesign[i]);
		}
	}
	
	private int[] getIndicesofFeasiblePareto() {
		Vector<Integer> indicesVars = new Vector<Integer>();
		
		for(int i = 0; i < constraintBounds.size(); i++){
			// A constraint counts only when its first bound is set.
			if(constraintBounds.get(i)[0] != null){
				indicesVars.add(i);
			}
		}
		
		int[] indiceArray = new int[indicesVars.size()];
		for(int i = 0; i < indiceArray.length; i++){
			indiceArray[i] = indicesVars.get(i);
		}
		
		return indiceArray;
	}
	
	public static void main(String[] args) {
		//First attempt to delete the temp files
		//At start, define the data file
		File file = new File(DataBackup.getTempFile());
		// Deletes the backup temp file first, so each run's copy below holds only that run's data.
		if (file.exists()) {
			file.delete();
		}
		
		ReferenceParetoSet ref = new ReferenceParetoSet(new File("C:\\Documents and Settings\\user1\\Desktop\\ZDT2solutions.txt"));
		DefaultTableModel refModel = ref.getModel();
		ref.exportModeltoFile(new File("C:\\Documents and Settings\\user1\\Desktop\\ZDT2solutionsATSV.txt"));
		File dataFile = new File("C:\\Documents and Settings\\user1\\Desktop\\IE511Project\\data.csv");
		
		if (dataFile.exists()) {
			dataFile.delete();
		}
		// Writes the CSV header; each finished run appends one line with its settings, replicate
		// number and metric count.
		String data = "NP,CR,F,CRType,Rep,Count";
		ExportStringtoFile.exportStringtoFile(data,dataFile,true);
		
		EngineModel model = new EngineModel();
		//Load in the ecffile
		try {
			BufferedReader inputStream = new BufferedReader(new FileReader("C:\\Documents and Settings\\user1\\Desktop\\z1dim5.ecf"));
			// The model definition is read from the first line of the file only.
			model.setModel(inputStream.readLine());
			inputStream.close();
		} catch (IOException f) {
			f.printStackTrace();
		}
		
		try {
			// Only index 0 of each factor level is used, because the inner loops each run once, so
			// all 10 replicates share the first settings.
			int[] popLevels = {25,50};
			float[] crossOverLevels = {.5f,.9f};
			float[] mutLevels = {.5f,.9f};
			int[] crTypes = {RANDBIN,RANDEXP};
			int n = 10;
			for (int i=1; i<n+1; i++) {
				for (int j=0; j<1; j++) {
					for (int k=0; k<1; k++) {
						for (int l=0; l<1; l++) {
								ParetoSampler ps = new ParetoSampler(model);
								ps.setNP(popLevels[j]);
								ps.setCR(crossOverLevels[k]);
								ps.setF(mutLevels[l]);
								ps.setMaxRuns(500);
								ps.setCrossoverType(crTypes[0]);
								ps.initializeWorker();
								ps.startWorker();
								
								String id = "np" + ps.getNP() + "cr" + ps.getCR() +
									"f" + ps.getF() + "rep" + i;
								EngineTableModel engModel = model.getCachedData();
								DefaultTableModel tableModel = 
									new DefaultTableModel(new String[] {"f1","f2"},0);
								// Columns 5 and 6 of the cached data are taken as the two
								// objectives f1 and f2.
								for (int row=0; row<engModel.getRowCount(); row++) {
									tableModel.addRow(
											new Object[] {engModel.getValueAt(row,5),engModel.getValueAt(row,6)});
								}
								Column[] cols = DatasetLoader.formColumnsFromTable(tableModel,1);
								DesignSpace ds = new DesignSpace(new ColumnModel(cols));
								ds.getColumn(0).setWeight(-1.0f);
								ds.getColumn(1).setWeight(-1.0f);
								HybridAlgorithmWrapper wrap = new HybridAlgorithmWrapper(ds);
								
								//Filter the table model
								int[] parRows = wrap.getParetoFrontierBrush();
								//Rows off the Pareto frontier get maximal values
								int parPos = 0;
								for (int iter=0; iter<tableModel.getRowCount(); iter++) {
									// The walk assumes frontier indices arrive in ascending order;
									// clamping parPos keeps the index valid after the last
									// frontier row is matched.
									if (parRows[parPos] == iter) {
										parPos++;
										parPos = Math.min(parPos,parRows.length-1);
									} else {
										// Rows off the frontier are set to MAX_VALUE in both
										// objectives, so they cannot affect the epsilon metric.
										tableModel.setValueAt(Float.MAX_VALUE,iter,0);
										tableModel.setValueAt(Float.MAX_VALUE,iter,1);
									}
								}
								
								EpsilonPerformanceMetric perform = 
									new EpsilonPerformanceMetric(refModel,tableModel,new float[] {0.00025f,0.05f});
								
								System.out.println(perform.getCount());
								// Saves this run's backup data under an id built from NP, CR, F
								// and the replicate, then clears the backup and the cached titles
								// before the next run.
								copy(file,new File("C:\\Documents and Settings\\user1\\Desktop\\IE511Project\\" + id + ".csv"));
								file.delete();
								DataBackup.setStoredTitles(new String[0]);
								
								data = ps.getNP() + "," + ps.getCR() + "," + ps.getF() + "," +
									ps.getCrossoverType() + "," +
									i + "," + perform.getCount();
								ExportStringtoFile.exportStringtoFile(data,dataFile,true);
								model.clearCachedData();
								System.gc();
							}
					}
				}
			}
			
		} catch (Exception f) {
			f.printStackTrace();
		}
		
	}
		
	private static void copy(File inputFile, File outputFile) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(inputFile);
			out = new FileOutputStream(outputFile);
		
			int c;
			// Copies one byte per read call until end of stream.
			while ((c = in.read()) != -1) {
				out.write(c); }
			in.close();
			out.close();
		} catch (IOException f) {
			f.printStackTrace();
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
			try { if (out != null) out.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}
	
	
	/**
	 * Returns the value of the Bin: 0 if the current design lies inside
	 * all selected partitions (outside them when insideAnalysis is false), 1 otherwise
	 * @return bin value
	 */
	public float calculateFitness()  throws Exception{
		
		// Titles are gathered in sets, so partitions sharing a title are merged: if any one of
		// them contains the value (leaves it out, when insideAnalysis is false), the title is
		// satisfied.
		Set<String> titlesFound = new HashSet<String>();
		Set<String> allTitles = new HashSet<String>();
		for(int i = 0; i < selectedPartitions.size(); i++){
			
			//Here, if all of my partition criteria are accounted for, it is in the region
			//If not, it's in the search region
			try {
				Partition partition = selectedPartitions.get(i);
				String title = partition.getTitle();
				allTitles.add(title);
				float min = partition.getMinBound();
				float max = partition.getMaxBound();
				// With zero tolerance, both bounds are inclusive: a value equal to min or max
				// counts as inside.
				float tolerance = 0.0f;
				
				AbstractEngineVariable var = model.getVariableWithTitle(title);
				boolean inside = ((var.getValueAsNumber() >= min - tolerance) && (var.getValueAsNumber() <= max+ tolerance));
				if ((inside && insideAnalysis) || (!inside && !insideAnalysis)) {
					titlesFound.add(title);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Returns 0 when every distinct title has been satisfied, and 1 otherwise; an empty
		// partition list gives 0.
		if (titlesFound.size() == allTitles.size()) {
			return 0.0f;
		} else {
			return 1.0f;
		}
	}
}
