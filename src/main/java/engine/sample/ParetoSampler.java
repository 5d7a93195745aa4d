/*
 * Searches for a Pareto frontier with a differential-evolution style loop over a population of NP
 * designs, held one per row in a DefaultTableModel whose columns are the model's captured
 * variables. setInitialGeneration builds generation zero from designs selected in the DesignSpace
 * or by random sampling, while assignBounds keeps per-column ranges for getDataWithSpread.
 * ParetoSamplerWorker then runs the generations. It calls runAnalysis for each trial, then uses
 * isFeasible, getIndicesofPareto, getDataWithSpread and removeRowsFromTable to cut the grown table
 * back to NP rows, and finally sets finished.
 */
package engine.sample;

import engine.Random.Distributions.EmpiricalWalkerHelper;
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
import engine.variables.CategoricalVariable;
import engine.variables.DiscreteVariable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import nddv.attractors.storage.PointAttractor;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.operations.FastQuickSortObject;
import nddv.data.session.SessionObjects;
import nddv.hybridpareto.HybridAlgorithmWrapper;
import nddv.useroperations.ExportStringtoFile;

/**
 * @description This sampler implements the design of experiments of a Pareto Sampler that is used
 * 				to sample generations iteratively and converge towards a Pareto frontier
 * 				solution set.
 */

public class ParetoSampler extends AbstractSampler{

	/**
	 * Population size: both the number of trial designs made per generation and the number of rows
	 * kept after each reduction.
	 */
	int NP=25;
	/**
	 * Crossover probability, compared with a uniform draw in [0,1) for each column; a draw below
	 * it flags that column for mutation.
	 */
	float CR=.5f;
	/**
	 * Scale on the difference of two parent values in the mutation; the worker lowers a local copy
	 * of it by 0.1 each time the model rejects the mutated value.
	 */
	float F=.5f;
	/**
	 * Analysis budget: generations continue only while (iter+1)*NP is below it, so NP 25 with 500
	 * runs allows 19 generations after the initial one.
	 */
	int maxRuns=500;
	/**
	 * Current population, one row per design and one Float column per captured variable in model
	 * order; the worker appends trials to it and then swaps in a reduced table each generation.
	 */
	DefaultTableModel defTableModel;

	public static final int DOMINATES=0;
	public static final int ISDOMINATED=1;
	public static final int DRAW=2;
	
	/**
	 * -1 makes the worker use the model's shared random engine; any other value asks the model for
	 * an engine seeded with it.
	 */
	int seed=-1;
	
	/**
	 * Set by the worker only after end-of-sampling listeners have run; main polls it to wait for a
	 * run.
	 */
	volatile boolean finished=false;
	
	public static final int RANDBIN=0;
	public static final int RANDEXP=1;
	
	int crossoverType=RANDBIN;
		
	//keeps the lower and upper bounds of the sampled designs
	private float[] minBounds=new float[0];
	private float[] maxBounds=new float[0];
	
	/**
	 * @description The DesignSpace supplies the selected initial points and the brushed
	 * 				constraints used to check the feasibility of designs.
	 */
	
	private DesignSpace ds;
	
	/**
	 * Optional; when set, the worker keeps the guideByAttractorFraction share of NP closest to
	 * this point before any Pareto ranking.
	 */
	PointAttractor pointAttractor=null;
	/**
	 * @description The point attractor is used to guide exploration to a preferred
	 * 				location.
	 */
	float guideByAttractorFraction=.5f;
	/**
	 * Refreshed by the worker each generation from getBrushBounds and handed to TableToArray when
	 * infeasible designs must fill the population.
	 */
	List<Float[]> constraintBounds;
	
	boolean verbose=false;
	
	/**
	 * Without a DesignSpace the first generation is random, and setInitialGeneration then adopts
	 * the session's default DesignSpace, since isFeasible reads its columns.
	 */
	public ParetoSampler(EngineModel engModel){
		super(engModel);
		setCachedDataTitles();
		model=engModel;
	}	
	
	public ParetoSampler(EngineModel engModel,int seed){
	  this(engModel);
	  this.seed=seed;
	}
	
	public ParetoSampler(EngineModel engModel,DesignSpace desSpace){
		super(engModel);
		setCachedDataTitles();
		model=engModel;
		ds=desSpace;
	}
	
	public ParetoSampler(EngineModel engModel,DesignSpace desSpace,PointAttractor pointAttractor){
	  this(engModel,desSpace);
		this.pointAttractor=pointAttractor;
	}

	
	/**
	 * main calls this before startWorker; the worker reads and replaces this sampler's
	 * package-private fields directly.
	 */
	public void initializeWorker(){
		worker=new ParetoSamplerWorker(this);
	}
	
	/**
	 * All true gives DOMINATES, all false ISDOMINATED, any mix DRAW; an empty array keeps both
	 * flags true and returns DOMINATES.
	 */
	private int getResult(boolean[] values){
		boolean allTrue=true;
		boolean allFalse=true;
		for(int i=0;i<values.length;i++){
			if(values[i]==true)
				allFalse=false;
			else
				allTrue=false;
		}
		
		if(allTrue)
			return DOMINATES;
		else if(allFalse)
			return ISDOMINATED;
		else
			return DRAW;
	}
	
	private int getColumnIndexinTable(String columnName){
		for(int i=0;i<defTableModel.getColumnCount();i++){
			if(defTableModel.getColumnName(i).equals(columnName))
				return i;
		}	
		return -1;
	}
	
	/**
	 * Runs the analysis picked by the model's analysis code on the values currently set in the
	 * model; results are read afterwards through getCapturedVariableValues. An unmatched code runs
	 * nothing.
	 */
	final void runAnalysis(){
		if(model.getAnalysisCode().equals(EngineModel.COMMANDLINEPROBLEM)){
			CommandLineLinkHelperSingleton single=CommandLineLinkHelperSingleton.getSingletonObject();
			single.runCommandLineAnalysis(model);
		}
		else if(model.getAnalysisCode().equals(EngineModel.EXCELAPPLICATION)){
			ExcelLinkHelperSingleton single=ExcelLinkHelperSingleton.getSingletonObject();
			boolean runComplete=false;
			// The Excel helper is called again until the run completes or the sampler is interrupted.
			while(runComplete==false && !isInterrupted())
				runComplete=single.runExcelAnalysis(model);
		}
		else if(model.getAnalysisCode().equals(EngineModel.SURROGATEMODEL)){
			SurrogateModelHelper helper=new SurrogateModelHelper(model);
		}	
		else if(model.getAnalysisCode().equals(EngineModel.CUSTOMENGINELINK)){
			 model.getCustomEngineLink().runModel();
		}
		else if(model.getAnalysisCode().equals(EngineModel.MATLABLINK)){
			MatlabLinkHelper link=new MatlabLinkHelper();
			link.run(model);
		}
	}
	
	/**
	 * Appends the given row of src to the end of dest, reading columns by position, so both tables
	 * need the same column order.
	 */
	static void copyRowToModel(DefaultTableModel src,DefaultTableModel dest,int row){
		Object[] rowsValues=new Object[src.getColumnCount()];
		for(int i=0;i<rowsValues.length;i++){
			rowsValues[i]=src.getValueAt(row,i);
		}
		dest.addRow(rowsValues);
	}
	
	/**
	 * Sorts the indices and removes from the last sorted entry back to the first, so with
	 * ascending order higher rows go first and no removal shifts a row still pending; rows {2,7,4}
	 * go as 7, 4, 2.
	 */
	final void removeRowsFromTable(DefaultTableModel src,int[] rows){
		FastQuickSortObject fqs=new FastQuickSortObject(rows);
		float[] sortedRow=fqs.getSortedValues();
		for(int i=sortedRow.length-1;i>=0;i--){
			src.removeRow((int)sortedRow[i]);
		}
	}
		
	/**
	 * Crowding distance over the objective columns cols for the candidates in rows: per column,
	 * the lowest and highest candidates get infinity and each other one adds the gap between its
	 * sorted neighbours divided by the column's range from minBounds and maxBounds. Values 1, 3, 4
	 * with bounds 0 to 10 give the middle one |1-4|/10 = 0.3. The returned entries are the row
	 * numbers from rows with the highest distances.
	 */
	final int[] getDataWithSpread(DefaultTableModel src,int[] cols,int rows[],int rowLimit){
		Float[] distanceValues=new Float[rows.length];
		for(int i=0;i<distanceValues.length;i++)
			distanceValues[i]=0.0f;
			
		for(int j=0;j<cols.length;j++){
			Float[] values=new Float[rows.length];
			for(int i=0;i<rows.length;i++){
				values[i]=((Float)src.getValueAt(rows[i],cols[j])).floatValue();
			}
			float minValue=minBounds[cols[j]];
			float maxValue=maxBounds[cols[j]];
			FastQuickSortObject fqs=new FastQuickSortObject(values);
			int[] sorted=fqs.getSortedIndices();
			// Extremes of each objective get infinity so they carry the largest scores.
			distanceValues[sorted[0]]=distanceValues[sorted[0]]+Float.POSITIVE_INFINITY;
			distanceValues[sorted[sorted.length-1]]=distanceValues[sorted[sorted.length-1]]+Float.POSITIVE_INFINITY;

			for(int k=1;k<sorted.length-1;k++){
				distanceValues[sorted[k]]=distanceValues[sorted[k]]+Math.abs(values[sorted[k-1]]-values[sorted[k+1]])/(maxValue-minValue);
			}						
		}
		
		FastQuickSortObject fqsDist=new FastQuickSortObject(distanceValues);
		int[] sortedDist=fqsDist.getSortedIndices();
		
		int[] topIndices=new int[rowLimit];

		System.arraycopy(sortedDist, sortedDist.length-rowLimit, topIndices, 0, rowLimit);
		for(int i=0;i<rowLimit;i++)
			topIndices[i]=rows[topIndices[i]];
		return topIndices;
	}
	
	/**
	 * Bounds start at +MAX and -MAX so the first design seen replaces them. Selected points in the
	 * DesignSpace take priority over random sampling.
	 */
	final void setInitialGeneration(){
		minBounds=new float[model.getCapturedVariableArray().length];
		maxBounds=new float[model.getCapturedVariableArray().length];

		for(int i=0;i<model.getCapturedVariableArray().length;i++){
			minBounds[i]=Float.MAX_VALUE;
			maxBounds[i]=-Float.MAX_VALUE;
		}

		if((ds!=null) && (ds.getGroupSelectedPoints().length>0)){
			setInitialSpecifiedGeneration();
		}
		else{
			setInitialRandomGeneration();			
		
			if(ds==null){
				ds=SessionObjects.getDefaultDS();
			}
		}
	}
	
	/**
	 * Each design goes through sampleNextRun, validateConfigurator and one analysis before its
	 * captured values become a row; sampling stops early at maxRuns or on interruption, so NP 25
	 * with maxRuns 10 leaves 10 rows.
	 */
	private void setInitialRandomGeneration(){
		defTableModel=new DefaultTableModel(model.getCapturedVariableArray(),0);	
		for(int i=0;i<NP;i++){
			if((i<maxRuns) && (!isInterrupted())){
				model.sampleNextRun();
				model.validateConfigurator();
				runAnalysis();
				Float[] results=model.getCapturedVariableValues();
				defTableModel.addRow(results);
				assignBounds(results);
			}
		}
		
		if(verbose==true)
			System.out.println(printTableModel(defTableModel));

	}
	
	private static String printTableModel(DefaultTableModel model){
		StringBuffer sb=new StringBuffer();
		for(int row=0;row<model.getRowCount();row++){
			for(int col=0;col<model.getColumnCount();col++){
				sb.append(model.getValueAt(row,col));
				sb.append("\t");
			}
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Copies up to NP selected designs by reading each captured variable's DesignSpace column by
	 * title, without rerunning their analysis; then samples and analyses the rest, so 10 selected
	 * points with NP 25 give 15 new runs.
	 */
	private void setInitialSpecifiedGeneration(){
		String[] vars=model.getCapturedVariableArray();
		
		defTableModel=new DefaultTableModel(vars,0);	
		int[] selectedDesigns=ds.getGroupSelectedPoints();
		int loopIteration=Math.min(selectedDesigns.length,NP);
		for(int i=0;i<loopIteration;i++){
			Float[] values=new Float[vars.length];
				for(int j=0;j<vars.length;j++){
					try {
					AbstractEngineVariable aev=model.getVariableWithTitle(vars[j]);
					float value=ds.getColumn(vars[j]).getValue(selectedDesigns[i]);
					//type 1 is a discrete variable, stored by its index
					if(aev.getType()==AbstractEngineVariable.DISCRETE){
						values[j]=new Float(((DiscreteVariable)aev).getIndex(value));
						System.out.println("Discrete Values "+values[j]+" "+((DiscreteVariable)aev).getIndex(value));
					}
					else{
						values[j]=value;
					}
					
					}
					catch(Exception e){
						// A missing column, unknown variable or failed cast all end here and leave
						// NaN in that cell.
						values[j]=Float.NaN;
					}
				}
				defTableModel.addRow(values);
				assignBounds(values);
			
		}
		
		int startingRowcount=defTableModel.getRowCount();
		
		for(int i=startingRowcount;i<NP;i++){
			model.sampleNextRun();
			runAnalysis();
			Float[] results=model.getCapturedVariableValues();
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
	};
	public int getMaxRuns() {
		return maxRuns;
	}
	public void setMaxRuns(int maxRuns) {
		this.maxRuns = maxRuns;
	}
	public int getNP() {
		return NP;
	}
	/**
	 * Read by the worker on every generation, so it also sets how many rows each reduction keeps.
	 */
	public void setNP(int np) {
		NP = np;
	};
	public int getCrossoverType() {
		return crossoverType;
	}

	/**
	 * Expects RANDBIN or RANDEXP; any other value leaves every crossover flag false, so each trial
	 * copies its base row.
	 */
	public void setCrossoverType(int crossoverType) {
		this.crossoverType = crossoverType;
	}

	public DefaultTableModel getOnlyParetoColumns(){
		int[] parIndices=getIndicesofPareto();
		
		DefaultTableModel parTable=new DefaultTableModel();
		for(int i=0;i<parIndices.length;i++){
			Float[] values=new Float[defTableModel.getRowCount()];
			for(int j=0;j<values.length;j++){
				values[j]=(Float)defTableModel.getValueAt(j,parIndices[i]);
			}
			parTable.addColumn(defTableModel.getColumnName(parIndices[i]),values);
		}

		return parTable;
	}
	
	/**
	 * Objectives are the captured variables with a non-zero direction of preference; the result
	 * lists their positions in captured order and is empty if there are none.
	 */
	final int[] getIndicesofPareto(){
		String[] captureArray=model.getCapturedVariableArray();
		Vector<Integer> indicesVars=new Vector<Integer>();
		for(int i=0;i<captureArray.length;i++){
			if(model.getVariableWithTitle(captureArray[i]).getDirectionofPreference()!=0)
				indicesVars.add(new Integer(i));
		}
		int[] indiceArray=new int[indicesVars.size()];
		for(int i=0;i<indiceArray.length;i++){
			indiceArray[i]=indicesVars.get(i).intValue();
		}
		return indiceArray;
	}
	
	public boolean isFinished(){
		return finished;
	}
	
	/**
	 * Widens the running bounds to include one design; newDesign needs an entry per captured
	 * variable, and a null entry throws on unboxing.
	 */
	final void assignBounds(Float[] newDesign){
		for(int i=0;i<newDesign.length;i++){
			if(newDesign[i].isNaN())
				continue;
			minBounds[i]=Math.min(minBounds[i],newDesign[i]);
			maxBounds[i]=Math.max(maxBounds[i],newDesign[i]);
		}		
	}
	
	private int[] getIndicesofFeasiblePareto(){
		Vector<Integer> indicesVars=new Vector<Integer>();
		for(int i=0;i<constraintBounds.size();i++){
			if(constraintBounds.get(i)[0]!=null)
				indicesVars.add(new Integer(i));
		}
		int[] indiceArray=new int[indicesVars.size()];
		for(int i=0;i<indiceArray.length;i++){
			indiceArray[i]=indicesVars.get(i).intValue();
		}
		return indiceArray;
	}
	
	/**
	 * @description Runs repeated samplings of a test problem and writes the epsilon
	 * 				performance counts to a CSV file. The file paths need to be
	 * 				changed for the local machine.
	 */
	
	public static void main(String args[]){
		// Clearing the backup temp file before the loop and deleting it after each copy gives each
		// replication its own file.
		File file=new File(DataBackup.getTempFile());
 		if(file.exists())
 			file.delete();	
 		
 		ReferenceParetoSet ref=new ReferenceParetoSet(new File("C:\\Documents and Settings\\sampleuser\\Desktop\\ZDT2solutions.txt"));
 		DefaultTableModel refModel=ref.getModel();
 		ref.exportModeltoFile(new File("C:\\Documents and Settings\\sampleuser\\Desktop\\ZDT2solutionsATSV.txt"));
		
 		File dataFile=new File("C:\\Documents and Settings\\sampleuser\\Desktop\\IE511Project\\data.csv");
 		if(dataFile.exists())
 			dataFile.delete();
 		String data="NP,CR,F,CRType,Rep,Count";
 		ExportStringtoFile.exportStringtoFile(data,dataFile,true);

		EngineModel model=new EngineModel();
		
		try{
			BufferedReader inputStream=new BufferedReader(new FileReader("C:\\Documents and Settings\\sampleuser\\Desktop\\z1dim5.ecf"));
			model.setModel(inputStream.readLine());
			inputStream.close();
		}
		catch(IOException ioex){
			ioex.printStackTrace();
		}
		
		try{
		int[] popLevels={25,50};
		float[] crossOverLevels={.5f,.90f};
		float[] mutLevels={.5f,.90f};
		int[] crTypes={RANDBIN,RANDEXP};
		int n=10;
		for(int i=1;i<n+1;i++){
			ParetoSampler ps=new ParetoSampler(model);
			ps.setNP(popLevels[0]);
			ps.setCR(crossOverLevels[0]);
			ps.setF(mutLevels[0]);
			ps.setMaxRuns(500);
			ps.setCrossoverType(crTypes[0]);
			ps.initializeWorker();
			ps.startWorker();
			while(ps.finished==false){
			}
			
			String id="np"+ps.getNP()+"cr"+ps.getCR()+"f"+ps.getF()+"rep"+i;
			EngineTableModel engModel=model.getCachedData();

			
			DefaultTableModel tableModel=new DefaultTableModel(new String[]{"f1","f2"},0);
			
			 for(int j=0;j<engModel.getRowCount();j++){
				 tableModel.addRow(new Object[]{engModel.getValueAt(j,5),engModel.getValueAt(j,6)});
			 }
			
			 Column[] cols=DatasetLoader.formColumnsFromTable(tableModel,1);
			 DesignSpace ds=new DesignSpace(new ColumnModel(cols));
			 ds.getColumn(0).setWeight(-1.0f);
			 ds.getColumn(1).setWeight(-1.0f);
			 
			 HybridAlgorithmWrapper wrap=new HybridAlgorithmWrapper(ds);
			 int[] parRows=wrap.getParetoFrontierBrush();
			
			// Walks parRows alongside j, so it expects ascending row indices; rows not on the
			// frontier get Float.MAX_VALUE in both objectives before the epsilon count.
			int parPos=0;
			for(int j=0;j<tableModel.getRowCount();j++){
				if(parRows[parPos]==j){
					parPos++;
					parPos=Math.min(parPos,parRows.length-1);
				}
				else{
					tableModel.setValueAt(new Float(Float.MAX_VALUE),j,0);
					tableModel.setValueAt(new Float(Float.MAX_VALUE),j,1);
				}
			}
			 
			EpsilonPerformanceMetric perform=new EpsilonPerformanceMetric(refModel,tableModel,new float[]{.00025f,.05f});
			
			System.out.println(perform.getCount());
			
			copy(file,new File("C:\\Documents and Settings\\sampleuser\\Desktop\\IE511Project\\"+id+".csv"));
			file.delete();
			
			DataBackup.setStoredTitles(new String[0]);
			
			data=ps.getNP()+","+ps.getCR()+","+ps.getF()+","+ps.getCrossoverType()+","+i+","+perform.getCount();
			ExportStringtoFile.exportStringtoFile(data,dataFile,true);
			
			model.clearCachedData();
			System.gc();
		}
	
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Byte-by-byte copy; an IOException is printed rather than thrown.
	 */
	private static void copy(File inputFile,File outputFile){
		FileInputStream in=null;
		FileOutputStream out=null;
		try{
			in=new FileInputStream(inputFile);
			out=new FileOutputStream(outputFile);
			
			int c;
			while((c = in.read()) != -1){
				out.write(c);
			}
		}
		catch(IOException e){
			e.printStackTrace();
		}
		finally{
			try{
				if(in!=null)
					in.close();
			}
			catch(IOException e){
				e.printStackTrace();
			}
			try{
				if(out!=null)
					out.close();
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A row is feasible only when every brushed column accepts its value. Token-type input columns
	 * are checked by mapping the stored index to a token of the variable's distribution, and every
	 * other brushed column by its numeric value. Unbrushed columns are ignored, so a row with no
	 * brushed column is feasible.
	 */
	public boolean isFeasible(DefaultTableModel genModel,int row){
		String[] capturedVariableTitles=model.getCapturedVariableArray();
		boolean feasible=true;
	    for(int i=0;i<capturedVariableTitles.length;i++){
	        try{
	        	// Column i of genModel is taken to be the i-th captured variable.
	        	Float modelValue=((Float)genModel.getValueAt(row,i)).floatValue();
	        	Column col=ds.getColumn(capturedVariableTitles[i]);
	        	
	        	if(col.isBrushed()){
	        		AbstractEngineVariable variable=model.getVariableWithTitle(capturedVariableTitles[i]);
	        		//column type 3 holds token values
	        		if((col.getType()==Column.DISCRETE) && (variable.getIOValue()!=AbstractEngineVariable.OUTPUT)){
		            	if(variable instanceof DiscreteVariable){
		            		EmpiricalWalkerHelper helper=(EmpiricalWalkerHelper)((DiscreteVariable)model.getVariableWithTitle(capturedVariableTitles[i])).getDistribution();
		            		feasible=feasible&&col.isVisible(helper.getTokens()[modelValue.intValue()]);
		            	}
		            	else{
		            		EmpiricalWalkerHelper helper=(EmpiricalWalkerHelper)((CategoricalVariable)model.getVariableWithTitle(capturedVariableTitles[i])).getDistribution();
		            		feasible=feasible&&col.isVisible(helper.getTokens()[modelValue.intValue()]);
		            	}		        		
	            	}
	            	else{
	            		feasible=feasible&&col.isVisible(modelValue.floatValue());
	            	}
	        	}
	        }
	        catch(Exception e){
	        	e.printStackTrace();
	          //a column that can't be checked doesn't change feasibility
	        }
	    }
	    return feasible;
	}

}
