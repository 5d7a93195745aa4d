/*
 * Moves one candidate design through normalized input space: it keeps a current position, a
 * velocity per design variable, a personal best position with its cost, and a TradeVector of all
 * captured variables that fitness is computed from. Swarm calls updateVelocity on every particle
 * before any updatePosition. updatePosition clamps each step to the 0..1 or brushed bounds, then
 * evaluateFunction runs the Excel analysis, rebuilds the TradeVector and calls updateFitness,
 * which logs the cost and may replace the personal best. The model, optimizer, bounds and random
 * engine all come from static accessors, so every particle shares them.
 */
package engine.PSO.structure;

import cern.jet.random.engine.RandomEngine;

import engine.PSO.sample.PSO_Optimizer;
import engine.analysiscodelinks.ExcelLinkHelperSingleton;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.variables.AbstractEngineVariable;
import engine.variables.DiscreteVariable;
import engine.variables.EngineVariableVector;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import nddv.data.session.SessionObjects;

/**
 * Particle is the atomic element required to optimize the objective fucntion
 */
public class Particle {
    
	
	InputVector x_k;
	/**
	 * Starts at Double.MAX_VALUE so that any evaluated cost counts as lower. Only updateFitness
	 * sets it.
	 */
	double currentCost = Double.MAX_VALUE;
	
	/**
	 * Gets one entry per updateFitness call, in call order, whether or not the best improved.
	 */
	ArrayList<Double> costHistory = new ArrayList<Double>();
	
	/**
	 * Replaced only when updateFitness sees a cost below bestCost, or by updateAttractor.
	 */
	InputVector p_i;
	double bestCost = Double.MAX_VALUE;
	
    /**
     * Has one entry per captured input variable. updateVelocity rewrites it, and updatePosition
     * overwrites an entry when it truncates a step.
     */
    float[] v_k;
    
 
    // Known as cognition parameter
    float c_1 = 1.5f;
    /**
     * In updateVelocity, c_1 scales the pull toward p_i and c_2 scales the pull toward the swarm's
     * best position.
     */
    float c_2 = 2.5f; //Known as social parameter

    /**
     * updateFitness reads this, so it must be assigned before the first updateFitness call.
     */
    TradeVector tradeVars;
    
    /**
     * Velocity comes first because initializePosition already runs the analysis and updates
     * fitness.
     */
    public Particle(){
    	 PSO_Optimizer optimizer = PSO_Optimizer.getOptimizer();


         initializeVelocity();
         initializePosition();
         optimizer.getMaxIterations();
    }
    
    /**
     * Seeds the particle from given values without running the analysis. tradeVars is built before
     * initializePosition because that method's updateFitness reads it.
     */
    public Particle(EngineVariableVector vector){

    	PSO_Optimizer optimizer = PSO_Optimizer.getOptimizer();
    	EngineModel engineModel = PSO_Optimizer.getEngineModel();
    	
    	Vector<AbstractEngineVariable> inputs = EngineModel.getInputVariables(engineModel, vector);
    	Vector<AbstractEngineVariable> all	  = EngineModel.getCapturedVariables(engineModel, vector);

    	initializeVelocity();
    	
    	tradeVars = new TradeVector(all);
    	tradeVars.setValues(all);
    	
    	initializePosition(inputs);
        optimizer.getMaxIterations();
    	
    }
    
    /**
     * Gives each design variable a random initial velocity on [0,1).
     */
    private void initializeVelocity(){

    	EngineModel engineModel = PSO_Optimizer.getEngineModel();
    	Vector<AbstractEngineVariable> designVars = engineModel.getCapturedInputVariables();

    	// Sized from the same captured input list that InputVector reads, so velocity indices line
    	// up with the position's indices.
    	this.v_k = new float[designVars.size()];

    	RandomEngine engine = EngineModel.getRandomEngine();

    	for(int i = 0; i < designVars.size(); i++){
    		this.v_k[i] = (float) engine.nextDouble();
    	}

    }

    private void initializePosition(){

    	EngineModel engineModel = PSO_Optimizer.getEngineModel();
    	Vector<AbstractEngineVariable> designVars = engineModel.getCapturedInputVariables();

    	// Both vectors read the same list, and each construction resets InputVector's static list
    	// to it.
    	x_k = new InputVector(designVars);
    	p_i = new InputVector(designVars);

    	// p_i keeps the list's original values until the first updateFitness replaces it, which
    	// happens on any cost below Double.MAX_VALUE.
    	this.randomizeEngineVariables();
    	this.evaluateFunction();

    }
    
    private void initializePosition(Vector<AbstractEngineVariable> vector){
    	
       	EngineModel engineModel = PSO_Optimizer.getEngineModel();
    	Vector<AbstractEngineVariable> designVars = engineModel.getCapturedInputVariables();

    	x_k = new InputVector(designVars);  
    	p_i = new InputVector(designVars);
    	
    	// Copies raw values from the given inputs. Only fitness is computed here; the analysis is
    	// not run.
    	this.x_k.setValues(vector);
    	this.p_i.setValues(vector);
    	
    	this.updateFitness();
    	
    }

    /**
     * randomizeEngineVariablesl() - Sets each position component to a random normalized value
     * within the brushed bounds, or on [0..1] when constraints are disabled.
     */

    private void randomizeEngineVariables(){

    	EngineModel engineModel = PSO_Optimizer.getEngineModel();
    	Vector<AbstractEngineVariable> designVars = engineModel.getCapturedInputVariables();
    	RandomEngine randomEngine = EngineModel.getRandomEngine();

    	int dim = designVars.size();
    	
    	PSO_Optimizer opt = PSO_Optimizer.getOptimizer();
    	boolean enableConstraints = opt.constraintsEnabled();
    	// One normalized min/max pair per design variable, in the same index order as the captured
    	// inputs.
    	List<Float[]> constraintBounds = opt.getNormalizedDesignBrushBounds();
    	
    	float value, brushedValue, brushedMin, brushedMax;
    	
        for (int i = 0; i < dim; i++) {
            value = (float) randomEngine.nextDouble();
            
            if(enableConstraints){
            	Float[] brushedLimits = constraintBounds.get(i);
            	brushedMin = brushedLimits[0];
            	brushedMax = brushedLimits[1];
            } else {
            	brushedMin = 0;
            	brushedMax = 1;
            }
            
            // Example: bounds 0.2..0.6 and a random 0.5 give 0.2 + 0.4 * 0.5 = 0.4 in normalized
            // units.
            brushedValue = brushedMin + (brushedMax - brushedMin)*value;
            x_k.setNormalizedValue(i, brushedValue);
            
        }

    }

    //Moves the particle by its velocity, keeping it within the brushed bounds
    public void updatePosition(){

        int dim = x_k.size();
        float x_k_i, step, maxStep;
        
        PSO_Optimizer.getEngineModel();
      

        // Random factors
        RandomEngine rand = EngineModel.getRandomEngine();
        
        PSO_Optimizer opt = PSO_Optimizer.getOptimizer();
    	boolean enableConstraints = opt.constraintsEnabled();
        List<Float[]> constraintBounds = opt.getNormalizedDesignBrushBounds();
        
        float brushedMin, brushedMax;
        Float[] brushedLimits = null;
        

        for (int i = 0; i < dim; i++) {
            // x_k.get(i) also writes this normalized value into the shared input list.
            x_k_i = x_k.get(i).getNormalizedValue();
            step  = v_k[i];
            
            //if the step is going to violate a constraint, truncate it
            //such that only the maximum step is taken

            if(enableConstraints){
            	brushedLimits = constraintBounds.get(i);
            	brushedMin = brushedLimits[0];
            	brushedMax = brushedLimits[1];
            } else {
            	brushedMin = 0;
            	brushedMax = 1;
            }
            
            // maxStep is the distance left before the bound on the side the step is heading
            // toward.
            if(step > 0){
            	maxStep = Math.min(step, brushedMax - x_k_i);
            } else {
            	maxStep = -Math.min(-step, x_k_i - brushedMin);
            }
            
            // Example: position 0.9, upper bound 1 and step 0.3 give maxStep 0.1. The step becomes
            // 0.1 times a random factor and is stored as the new velocity, so the particle lands
            // between 0.9 and 1.0.
            if (Math.abs(maxStep) < Math.abs(step)){
            	//the step just  would have violated bounds
            	//so it gets truncated to prevent a violation of the brush
            	step = maxStep*(float)rand.nextDouble();
            	v_k[i] = step;
            }
            
            x_k_i = x_k_i + step;
            
            x_k.setNormalizedValue(i, x_k_i);

        }
        
        // Every move runs a full analysis, so costs read after iterateSwarm reflect the new
        // positions.
        this.evaluateFunction();
        
  

    }

    //the particle only needs to have an awareness of the swarms best reference.
    public void updateVelocity(Swarm swarm){
        // Inertia is read from the swarm so that every particle uses the current decayed value.
        float w = (float) swarm.getInertia();
        InputVector p_k;

        PSO_Optimizer.getEngineModel();
       

        // Attractor
        p_k = swarm.getBestPosition();

        int dim = v_k.length;

        RandomEngine rand = EngineModel.getRandomEngine();
        
        float r_1, r_2;
        float p_k_i, x_k_i, p;

        // Random factors
        r_1 = (float) rand.nextDouble();
        // r_1 and r_2 are drawn once per call and reused for every dimension.
        r_2 = (float) rand.nextDouble();
        
        // Example: w 1.4, velocity 0.1, r values 0.5, personal best 0.6, position 0.4, swarm best
        // 0.8 give 0.14 + 1.5*0.5*0.2 + 2.5*0.5*0.4 = 0.79.
        for (int i = 0; i < dim; i++) {
        	
            // All three values are normalized, so the velocity is in the same units as the bounds
            // in updatePosition.
            p_k_i = p_k.get(i).getNormalizedValue();
            x_k_i = x_k.get(i).getNormalizedValue();
            p = p_i.get(i).getNormalizedValue();
            
            //inertia, cognitive and social terms
            this.v_k[i] = w * v_k[i] + c_1 * r_1 * (p - x_k_i)
                    + c_2 * r_2 * (p_k_i - x_k_i);
        }
        

    }

    public InputVector getPosition(){
        return this.x_k;
    }

    public double getCost(){
        return this.currentCost;
    }
    
    
    public void updateFitness() {
    	
    	PSO_Optimizer optimizer = PSO_Optimizer.getOptimizer();

        // update reference
        this.currentCost = optimizer.evaluateFitness(tradeVars.get());

        // The comparison is strict, so an equal cost keeps the earlier best. The new best is built
        // from the shared input list, which holds the values last written there by any InputVector
        // get().
        if (currentCost < bestCost) {
            this.p_i = new InputVector(this.x_k.getVector());
            this.bestCost = this.currentCost;
       }
        
        // Recorded whether or not the best changed.
        this.costHistory.add(this.currentCost);
    	
    }

    private void evaluateFunction(){

        PSO_Optimizer optimizer = PSO_Optimizer.getOptimizer();
        EngineModel engineModel = PSO_Optimizer.getEngineModel();
        // If the sampler is interrupted, nothing is evaluated, and cost, history and tradeVars
        // stay as they were.
        AbstractSampler sampler = optimizer.getSampler();
        
        
         	Vector<AbstractEngineVariable> outputVars = null;
            
            // Update reference to current
            if (!sampler.isInterrupted()) {
            	
            	ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
            	// get() writes x_k's normalized values into the shared input list, and that list
            	// is what the analysis receives.
            	Vector<AbstractEngineVariable> inputVars = x_k.get();
            	
            	//continue trying to retrieve simulation results until they can obtain a valid Excel Link 
            	while(outputVars == null){
            			// Repeats the call until it returns a non-null result; the loop has no
            			// retry limit.
            			outputVars = single.runExcelAnalysisII(engineModel,	inputVars);
            		
            	}
            	
            	//simulation is successful, log the successful simulation
            	optimizer.addIteration();
            	
            	Vector<AbstractEngineVariable> allVars =
            				 EngineModel.getCapturedVariableCopy(engineModel, inputVars, outputVars);

            	// Building a TradeVector also replaces TradeVector's static list with allVars.
            	this.tradeVars = new TradeVector(allVars);
            	
            	this.updateFitness();

            	if(Double.isNaN(this.currentCost))
            		System.out.println("Fitness Calculation Error");
            }



    }

    /**
     * Resetting bestCost makes updateFitness always accept the current position as the personal
     * best. That call also appends another cost entry without rerunning the analysis.
     */
    public void updateAttractor(){
        this.p_i = new InputVector(x_k.get());
        this.bestCost = Double.MAX_VALUE;
        this.updateFitness();
    }
    
    public String printCostHistory(){
    	// Costs are separated by tabs and appear in evaluation order.
    	StringBuffer sb = new StringBuffer();
    	
    	for(Double d : this.costHistory){
    		sb.append(d.doubleValue());
    		sb.append("\t");
    	}
    	
    	return sb.toString();
    }

    /**
     * Determines if current solution lies within a feasible region outlined by
     * the @feasible vector
     */
    
    public boolean isFeasible(List<Float[]> feasible){
    	boolean feasibleFlag = true;
    	
    	Float[] bounds = null;
    	AbstractEngineVariable aev;
    	
    	// Columns index tradeVars, so the list must follow the captured variable order. A null
    	// lower bound means that column is unconstrained.
    	for(int col = 0; col < feasible.size(); col++){
    		bounds = feasible.get(col);
    		
    		if(bounds[0] != null){
    			//convert these to Values, if they are coming from discrete variable categories	
    			float min, max;
    			
    			aev = (tradeVars.get(col));
    			
    			//type 1: discrete variable
    			if(aev.getType() == AbstractEngineVariable.DISCRETE){
    				 min = ((DiscreteVariable)aev).getIndex(bounds[0]);
    				 max = ((DiscreteVariable)aev).getIndex(bounds[1]);
    			} else {
    				min = bounds[0];
    				max = bounds[1];
    			}
    			
				float val = aev.getValueAsNumber();
				
    			// Returns false at the first column out of range, after printing its title and
    			// numbers. An empty list gives true.
    			if(val < min || val > max){
    				System.out.println(aev.getTitle());
    				System.out.println("Min: " + min + " Max:" + max + " Val: " + val);
    				feasibleFlag = false;
    				return feasibleFlag;
    			}
    		}
    	}
    	return feasibleFlag;
    }
    
    /**
     * constraintFitness()
     * 
     * Calculates the total constraint violation for a particle, taking normalization into account
     */
    public float constraintFitness(List<Float[]> feasible){
    	// The result is the Euclidean norm of the per-column violations, each scaled by that
    	// column's range.
    	float result 	= 0;
    	
    	float violation  	= 0;
    	float minBound		= 0;
    	float maxBound		= 0;
    	float min			= 0;
    	float max			= 0;
    	float val			= 0;
    	
    	
    	for(int col = 0; col < feasible.size(); col++){
    		Float[] bounds = feasible.get(col);
    		
    		if(bounds[0] != null){
    			 minBound = bounds[0];
    			 maxBound = bounds[1];
    			
    			 //for normalize of the empirical range
    			 try{
    			 // The range comes from the default data set's column with the same title.
    			 min = SessionObjects.getDefaultDS().getColumn(tradeVars.get(col).getTitle()).getMinimum();
    			 max = SessionObjects.getDefaultDS().getColumn(tradeVars.get(col).getTitle()).getMaximum();
    			 } catch (Exception e){
    				 //some error has occurred trying to normalize the constraints, just work with values
    				 //specified by the brush
    				 min = minBound;
    				 max = maxBound;
    			 }
    			 	
				val = tradeVars.get(col).getValueAsNumber();
				
				violation = 0;
				
    			if(val < minBound){
    				// Example: bounds 10..20, range 0..50 and value 25 give (25 - 20) / 50 = 0.1.
    				// Two such columns give sqrt(0.01 + 0.01), about 0.141.
    				violation = (minBound - val)/(max-min);
    			} else if(val > maxBound) {
    				violation = (val - maxBound)/(max-min);
    			}
    			
    			result = result + (float) Math.pow(violation, 2);
    		}
    		
    	}
    	return (float) Math.sqrt(result);
    }


}
