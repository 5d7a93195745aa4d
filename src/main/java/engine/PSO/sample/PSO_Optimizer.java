/*
 * Runs a particle swarm search over the engine model's sampled variables. The search starts from
 * the model's user-specified designs and fills the rest of the swarm with default particles. run
 * resets the counters and calls optimize, which keeps stepping the swarm until the iteration cap
 * is reached, the sampler is interrupted or the swarm converges. Another thread may call
 * attractorUpdate during a run; the new attractor is applied at the top of the next loop pass. It
 * also exposes the current brush bounds of captured and sampled variables, normalized for design
 * variables, and the constructor publishes this instance through a static accessor.
 */
package engine.PSO.sample;

import engine.PSO.problem.AbstractAEVFitnessFunction;
import engine.PSO.structure.Particle;
import engine.PSO.structure.Swarm;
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

public class PSO_Optimizer {

	/**
	 * Set by the constructor, so getOptimizer returns the most recently built optimizer, or null
	 * if none has been built.
	 */
	private static PSO_Optimizer optimizer;
    private static EngineModel engineModel;
    /** The swarm to operate on */
    private Swarm swarm;
    /** The current iteration */
    private int iterations;
    /** current generation*/
    private int generation;
    /** The total number of particles to use in the optimisation */
    private int NP;
  
    /** The number of particles/designs in each species **/
    private int NS;

    /** The maximum number of iterations to apply */
    private int MaxN;
    
    private volatile AbstractAttractor attractor;
    
    private volatile boolean updateAttractor = false;
    
    private boolean constraintEnabled = true;
    
    private AbstractAEVFitnessFunction fitnessFunction;
    
    public boolean verbose = false;
    AbstractSampler sampler;
    

	private boolean testConvergence = true;
	private double convergenceLimit = 1e-8;

    public static PSO_Optimizer getOptimizer() {
    	return optimizer;
    }
  
  public static EngineModel getEngineModel() {
		return engineModel;
	}

	  public static void setEngineModel(EngineModel model) {
		engineModel = model;
	}

	public AbstractSampler getSampler(){
    	  return sampler;
      }
    
	/**
	 * If the fitness function throws, the stack trace is printed and Double.MAX_VALUE is returned
	 * in place of a result, so the caller always receives a number.
	 */
	public double evaluateFitness(Vector<AbstractEngineVariable> vars){
		double fitness;
    	try {
			fitness = fitnessFunction.calculateFitness(vars);
			
		} catch (Exception e) {
			e.printStackTrace();
			fitness = Double.MAX_VALUE;
		}
    	return fitness;
	}
    
	/**
	 * Blocks until optimize returns; a fresh swarm means nothing carries over from an earlier run.
	 */
	public void run(AbstractAEVFitnessFunction fitnessFunction){
    	
		swarm = new Swarm();
		iterations = 0;
		generation = 1;
		this.fitnessFunction = fitnessFunction;
		optimize();  
	}
	
	
	public void setParameters(int swarmSize,int speciesSize,int maxIterations){
	    this.NP=swarmSize;
	    this.NS=speciesSize;
	    this.MaxN = maxIterations;
		}
	

	/** 
	 * ParticleSwarmOptimisation contructor
	 * 
	 * @param model   The engine model to optimise
	 * @param sampler The sampler running this optimiser
	 */
    public PSO_Optimizer(EngineModel model, AbstractSampler sampler) {
    	setEngineModel(model);
    	optimizer = this;
    	this.sampler = sampler;
  	}
    
    /**
     * Only stores the attractor and raises a flag; optimize applies it at the start of its next
     * pass.
     */
    public void attractorUpdate( PointAttractor ptAttractor ){
    	this.attractor = ptAttractor;
    	updateAttractor = true;
    }
    
	/**
	 * Within this class, iterations is set only by run and addIteration; this loop never
	 * increments it, so the MaxN cap takes effect only through addIteration calls.
	 */
	public double optimize() {		
		
	    // Stopping condition variable 
	    boolean isConverged = false;
	     
		EngineModel model = getEngineModel();
		  model.getInputVariables().size(); 
		  
	    while(iterations < MaxN && !sampler.isInterrupted()&& !isConverged){
	    	
	    	//----------UPDATE ATTRACTOR ----------------------
	    	if(updateAttractor){
	    		// The fitness function gets the new attractor before the swarm is notified, so any
	    		// work the swarm does on update already sees the new target. The flag is cleared
	    		// first, so an update arriving while this one is applied is kept for the next pass.
	    		updateAttractor = false;
	    		fitnessFunction.attractorUpdate( attractor );
	    		swarm.attractorUpdate();
	    	}
	    	
	    	//------------------------------------------------
	    	
	    	if ( iterations > 0) {
	    		swarm.iterateSwarm();
	    		
	    		  if (testConvergence){
			          // Only checked after a swarm step, never on the seeding pass.
			          isConverged = swarm.isConverged( convergenceLimit );
	    		  	}
			          else
			        	  
	    		  	isConverged = false;
	    		  if(verbose)
	    			  System.out.println("Generation: " + generation);
	    		
	    		generation++;
	    	}
	    	else{
	    		// Seeding pass: the first NP particles come from the specified design rows, in row
	    		// order, and any left over are default particles. If there are more rows than NP,
	    		// the extra rows are ignored.
	    		IndividualTableModel selectedDesigns = model.getSpecifiedDesigns();
	    		int selectedRowCount = selectedDesigns.getRowCount();
	    		int selectedRowIndex = 0;
	    		
	    		if(verbose)
	    			System.out.println(selectedDesigns.print());	    		
	    		
	    		// seed the swarm with the specified designs first, then random particles
	    		for (int i = 0; i < NP; i++)
	    		{
	    			Particle particle;
	    			if(selectedRowIndex < selectedRowCount){
	    				EngineVariableVector row = selectedDesigns.getRow(selectedRowIndex++);
	    				particle = new Particle(row);
	    			}
	    			else{
	    				particle = new Particle();
	    			    }
	    			  swarm.add(particle);
	    			}
         // Run once after seeding, so that a best position exists before the first iterateSwarm.
         swarm.updateBestPosition();
         
	    	}
	    }
		if(verbose)
			System.out.println(swarm.printCostHistory());
	    return 0;
	}

  
    /**
     * Returns the maximum number of iterations
     * 
     * @return The maximum number of iterations
     */
    public int getMaxIterations() {
        return MaxN;
    }
    
    /**
     * Increments the current iteration count
     */
    public void addIteration() {
        iterations++;
    }

    
    public void testConvergence(boolean on){
    	this.testConvergence = on;
    }
    /**
     * Sets the convergence limit. <br />
     * Only applies if convergence check is enabled (enabled by default)
     * 
     * @param convergenceLimit The convergence limit
     */	

	public void setConvergenceLimit(double convergenceLimit) {
		this.convergenceLimit = convergenceLimit;
	}

	
	public void enableConstraints( boolean on ){
		this.constraintEnabled = on;
	}
	
	public boolean constraintsEnabled( ){
		return constraintEnabled;
	}
	
    /**
     * Returns one pair per captured variable, in the model's order: the raw lower and upper brush
     * bounds, or two nulls when that column has no brush.
     */
    public ArrayList<Float[]> getBrushBounds(){
    	EngineModel model = getEngineModel();
    	String[] captureArray = model.getCapturedVariableArray();
    	ColumnModel columnModel = SessionObjects.getDefaultDS().getModel();
    	ArrayList<Float[]> constraintBounds = new ArrayList<Float[]>();
    	
    	for(int i = 0; i < captureArray.length; i++){
    		Column column = columnModel.getColumnWithTitle(captureArray[i]);
    		Float[] bounds = new Float[2];
    		
    		if(column.isBrushed()){
    			bounds[0] = column.getLowerBound();
    			bounds[1] = column.getUpperBound();
    		}
    		else{
    			bounds[0] = null;
    			bounds[1] = null;
    		}	
    			
    		constraintBounds.add(bounds);
    	} 
    	return constraintBounds;
    }
    
    /**
     * Returns one 0..1 pair per sampled variable, relative to the variable's own min and max. For
     * example, with min 0, max 20 and a brush from 5 to 15, the pair is 0.25 and 0.75; an
     * unbrushed variable gives 0 and 1.
     */
    public ArrayList<Float[]> getNormalizedDesignBrushBounds(){
    	EngineModel model = getEngineModel();
    	String[] captureArray = model.getSampledVariablesArray();
    	ColumnModel columnModel = SessionObjects.getDefaultDS().getModel();
    	ArrayList<Float[]> normalizedConstraintBounds = new ArrayList<Float[]>();
    	
    	for(int i = 0; i < captureArray.length; i++){
    		Float[] norm = new Float[2];
    		Column column = columnModel.getColumnWithTitle(captureArray[i]);
    		AbstractEngineVariable aev = model.getVariableWithTitle(captureArray[i]); 
    		Float[] bounds = new Float[2];
    		
    		if(column.isBrushed()){
    			
    			float colMin = aev.getMin();
    			float colMax = aev.getMax();
    			float brushMin,brushMax;
    			
    			// type 1: discrete variable, bounds are mapped to value indices
    			if ( aev.getType() == AbstractEngineVariable.DISCRETE){

    				// For discrete variables the brush bounds are turned into value indices, so
    				// they are compared with aev's min and max in index units.
    				brushMin = ((DiscreteVariable)aev).getIndex(  column.getLowerBound());
    				brushMax = ((DiscreteVariable)aev).getIndex(  column.getUpperBound());
    			}
    			else{
    				brushMin = column.getLowerBound();
    		        brushMax = column.getUpperBound();
    			}
    			
    			
    			float normMin = (brushMin-colMin)/(colMax-colMin);
    			float normMax = (brushMax-colMin)/(colMax-colMin);
    			
    			norm[0] = normMin;
    			norm[1] = normMax;
    			
    		}
    		else{
    			norm[0] = 0f;
    			norm[1] = 1f;
    		}	
    			
    		normalizedConstraintBounds.add(norm);
    	} 
    	return normalizedConstraintBounds;
    }
    
}
