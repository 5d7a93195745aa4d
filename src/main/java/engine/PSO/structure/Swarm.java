/*
 * Runs a particle list in synchronous steps and keeps the global best position, which particles
 * use as their social attractor. iterateSwarm updates every velocity, then every position, and
 * lowers the inertia when the best fifth of costs cluster tightly. It then calls
 * updateBestPosition, which picks this step's best particle and decides whether it replaces the
 * stored best. When brush constraints are on, feasible particles win, and among infeasible ones
 * the smallest constraint violation wins. getBestPosition must return a set value before the first
 * iterateSwarm, so updateBestPosition or attractorUpdate has to run first.
 */
package engine.PSO.structure;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;

import engine.PSO.sample.PSO_Optimizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Swarm is a ArrayList of particles, with utility functions to move and evaluate protion
 */
public class Swarm extends ArrayList<Particle> {
	
	/**
	 * Starts at w_0 and never increases. Each tight-cluster step multiplies it by f_w, down to a
	 * floor of w_min; for example 1.4 * 0.975 = 1.365.
	 */
	protected double w = 1.4;
    protected final double w_0 = 1.4;
    protected final double w_min = .35;
    protected final double f_w = 0.975;
    protected final double COV_threshold = 1.0;
    
    protected InputVector p_g;
    protected double p_g_cost = Double.MAX_VALUE;
    
    protected boolean p_g_feasible = false;
    /**
     * Changed only when the stored best is replaced through a violation comparison.
     */
    protected float p_g_constraint_violation = Float.MAX_VALUE;
    
    public InputVector getBestPosition(){
        return p_g;
    }

    public boolean isConverged(double convergenceCriteria){
        return false;
    }

    public void updateBestPosition(){
        
    	PSO_Optimizer opt = PSO_Optimizer.getOptimizer();
    	boolean constraintsEnabled = opt.constraintsEnabled();
    	// These are raw brush bounds, because isFeasible and constraintFitness compare raw
    	// variable values; particle movement uses the normalized bounds instead.
    	ArrayList<Float[]> constraintBounds = opt.getBrushBounds();
    	
        double bestCost = Double.MAX_VALUE;
        
        boolean bestFeasible = false;
        // Set only in the branch where both positions are infeasible, so a feasible winner leaves
        // it at Float.MAX_VALUE.
        float	bestConstraintViolation = Float.MAX_VALUE;
        
        InputVector bestPosition = null;
        
        double trialCost;
        
        boolean trialFeasible;
        float trialConstraintViolation = Float.MAX_VALUE;

        // Each winner is copied into a new InputVector, so later moves of the particle do not
        // change it.
        for (Particle p : this) {
        	
        	trialCost = p.getCost();
        	trialFeasible = p.isFeasible(constraintBounds);
        	
        	//constraints enabled: feasible points are preferred
        	if(constraintsEnabled){
        		
        		//first feasible point
            	if(trialFeasible      && !bestFeasible) { 
                    bestCost = trialCost;
                    bestPosition = new InputVector(p.getPosition().get());
                    bestFeasible = trialFeasible;
                    
                //infeasible new position and previous was feasible    
                } else if(!trialFeasible && bestFeasible){
                	continue;
                	
                //feasible new and old, just check value
                } else if(trialFeasible  && bestFeasible){
                	if(trialCost < bestCost) {
                		bestCost = trialCost;
                        bestPosition = new InputVector(p.getPosition().get());
                        bestFeasible = trialFeasible;
                	}
                	
                //infeasible new and old positions,  sum up normalized constraint scores
                } else {
                	trialConstraintViolation = p.constraintFitness(constraintBounds);
                	// Using <= means a later particle with equal violation replaces an earlier
                	// one.
                	if(trialConstraintViolation <= bestConstraintViolation){
                		bestCost = trialCost;
                        bestPosition = new InputVector(p.getPosition().get());
                        bestFeasible = trialFeasible;
                        bestConstraintViolation = trialConstraintViolation;
                	}
                }
        	} else {
        		//no constraints on this trade, so just find the lowest cost
        		if (trialCost < bestCost) {
                    bestCost = trialCost;
                    bestPosition = new InputVector(p.getPosition().get());
                    bestFeasible = trialFeasible;
        		}
        	}
        }
        
        //does this position beat the overall best position found so far?
        if(constraintsEnabled){
        	//a feasible position replaces an infeasible overall best
        	if(bestFeasible && !p_g_feasible){
        		// Under constraints, this first test swaps in a feasible winner whenever the
        		// stored best is infeasible, whatever its cost.
        		p_g = bestPosition;
        		p_g_cost = bestCost;
        		p_g_feasible = bestFeasible;
        	} else if(!bestFeasible && p_g_feasible){ //previous is feasible
        		
        	} else if(bestFeasible && p_g_feasible){ //both new and old are feasible
        		if(p_g_cost > bestCost){
            		p_g = bestPosition;
            		p_g_cost = bestCost;
            		p_g_feasible = bestFeasible;
        		}
        		
        	} else { //use constraint violation scores
        		// With p_g_constraint_violation starting at Float.MAX_VALUE, the first infeasible
        		// winner that reaches this branch always replaces the stored best.
        		if(p_g_constraint_violation > bestConstraintViolation){
            		p_g = bestPosition;
            		p_g_cost = bestCost;
            		p_g_feasible = bestFeasible;
            		p_g_constraint_violation = bestConstraintViolation;
        		}
        	}
        } else  if(p_g_cost > bestCost){
    		p_g = bestPosition;
    		p_g_cost = bestCost;
    		p_g_feasible = bestFeasible;
    	}

    }


    public double getInertia(){
        return w;
    }
    
    /**
     * Every particle resets its personal best to its current position before the global best is
     * chosen from them.
     */
    public void attractorUpdate(){
    	//First, iterate through the swarm and update each attractor
    	for(Particle p: this)
    		p.updateAttractor();
    	
    	//update the best position
    	this.updateBestPosition();
    	
    }

    /**
     * Updating all velocities before any position means each velocity uses positions from the same
     * step.
     */
    public void iterateSwarm(){

        // Moves every particle in the swarm around at once
        // Velocities are all updated before any position is updated
        for (Particle p : this){
            p.updateVelocity(this);

        }
        
        for (Particle p : this) {
            p.updatePosition();
            
        }

        // Update pseudo - inertia value        
        if(w > w_min){
        	// COV is computed only while w is above its floor. A value below COV_threshold makes
        	// this step lower w.
        	double COV = this.getCOV();
        	if(COV < COV_threshold){
        		w = Math.max(w*f_w, w_min);
        	}
        }
        
        
        this.updateBestPosition();

    }
    
    private double getCOV(){
    	
    	// Example: 12 particles give floor(2.4) = 2 costs, and fewer than 5 particles give none.
    	int size = (int) Math.floor(0.2*this.size()); //top-fifth
    	
    	//create a costList to sort
    	ArrayList<Double> costList = new ArrayList<Double>();
    	int count = 0;
    	for(Particle p: this){
    		costList.add(p.getCost());
    	}
    	
    	//sort the costList
    	Collections.sort(costList, new FitnessComparator());
    	
    	//compute statistics on the best costs
    	DoubleArrayList arrayList = new DoubleArrayList();
    	for(int i = 0; i < size; i++){
    		arrayList.add(costList.get(i));
    	}
    	
    	double mean = Descriptive.mean(arrayList);
    	// Example: best costs 4 and 6 give mean 5, sample variance 2 and deviation about 1.414, so
    	// COV is about 0.28, which lowers w.
    	double stDev = Descriptive.standardDeviation(Descriptive.sampleVariance(arrayList, mean));
    	
    	return stDev/mean;
    }
    
    /**
     * Sorts in ascending order, so the lowest costs come first, and those are the ones the swarm
     * minimizes toward.
     */
    class FitnessComparator implements Comparator<Double>{

		@Override
		public int compare(Double arg0, Double arg1) {
			
			if(arg0 > arg1) return 1;
			if(arg0 < arg1) return -1;
			return 0;
		}
    	
    }
    
    /**
     * One line per particle, numbered from 1, each followed by its tab-separated cost history.
     */
    public String printCostHistory(){
    	StringBuffer sb = new StringBuffer();
    	int i = 1;	//particle iteration
    	for(Particle p: this){
    		sb.append(i++);
    		
    		sb.append(":\t");
    		
    		sb.append(p.printCostHistory());
    		
    		sb.append("\n");
    	}

    	return sb.toString();
    	
    }

}
