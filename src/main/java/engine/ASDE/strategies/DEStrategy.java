/*
 * Base for DE mutation strategies: init copies F, Cr, dim, NP and the random generator from the
 * optimizer, setConstraints supplies per-dimension bounds, and apply builds a trial Individual.
 * Subclasses call prepare at the start of apply to reset the cyclic dimension index i and the
 * counter. These are instance fields shared by every apply call on one instance, so one instance
 * must not run apply concurrently.
 */
package engine.ASDE.strategies;

import engine.ASDE.de.DERandom;
import engine.ASDE.sample.ASDE_Optimizer;
import engine.ASDE.structure.Individual;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Super class for DE Strategies
 */
public abstract class DEStrategy {
	
	ASDE_Optimizer optimizer;
	
	int maxItCounter=0;
	
	int infeasibleCounter=0;
	
	
	/**
	 * I is the next dimension to operate on
	 */
	protected int i;
	
	/**
	 * Counter checks to see if all dimensions have been operated on
	 */
	protected int counter;
	
	/**
	 * DE specific pseudo-random generator
	 */
	protected DERandom deRandom;
	
	/**
	 * Mutation Factor
	 */
	protected float F;
	
	/**
	 * Crossover Factor
	 */
	protected float Cr;
	
	/**
	 * Number of individuals in Population
	 */
	protected float NP;
	
	/**
	 * Number of dimensions
	 */
	protected int dim;
	
	/**
	 * Set verbose to print debugger messages
	 */
	protected boolean verbose=false;
	
	/**
	 * List of constraints imposed on the search limits
	 */
	protected ArrayList<Float[]> constraintBounds;
	
	/**
	 * Are constraints enabled
	 */
	protected boolean enableConstraints=false;
	
	/**
	 * Must run before apply, since prepare needs deRandom and dim. The primitive values are copied
	 * once, so later changes on the optimizer take effect only after another init.
	 */
	public void init(ASDE_Optimizer opt)
	{
		/**
		 * Set the optimizer
		 */
		optimizer=opt;
		
		/**
		 * Set the DE specific random number generator
		 */
		deRandom=opt.getRandomGenerator();
		
		/**
		 * Reference to F
		 */
		F=optimizer.getF();
		
		/**
		 * Reference to Cr
		 */
		Cr=optimizer.getCr();
		
		/**
		 * Reference to Dim
		 */
		dim=optimizer.getDim();
		
		/**
		 * Reference to NP
		 */
		NP=optimizer.getNP();
	}
	
	/**
	 * The list is held by reference and indexed by dimension, with element 0 the lower and element
	 * 1 the upper bound. Passing null makes the strategies clip within 0 and 1 instead.
	 */
	public void setConstraints(ArrayList<Float[]> constraintBounds)
	{
		/**
		 * Set DE Strategy Constraints
		 */
		if(constraintBounds!=null)
		{
			this.constraintBounds=constraintBounds;
			enableConstraints=true;
		}
		else
		{
			this.constraintBounds=null;
			enableConstraints=false;
		}
		
	}
	
	public abstract Individual apply(Individual a, Individual x, Vector<Individual> popElements);
	
	/**
	 * Compares only over a's length, so an empty a yields true.
	 */
	protected boolean equals(double[] a, double[] b)
	{
		boolean isSame=true;
		for(int i=0; i<a.length;++i)
		{
			if(a[i]!=b[i]){
				isSame=false;
				break;
			}
		}
		return isSame;
	}
	
	protected void nextInfeasible(){
		infeasibleCounter++;
		System.out.println("Infeasible Point: "+infeasibleCounter);
	}
	
	protected void nextMaxItCounter(){
		maxItCounter++;
		System.out.println("MaxIteration: "+maxItCounter);
	}
	
	/**
	 * Only the infeasible counter is reset; maxItCounter keeps counting.
	 */
	public void resetFeasibleCounter(){
		infeasibleCounter=0;
	}
	/**
	 * Preparation method to reset dimensional counters
	 */
	protected final void prepare()
	{
		/**
		 * Select the first dimension
		 */
		i=deRandom.nextValue(0,dim-1);
		/**
		 * Reset the number of dimensions already operated on
		 */
		counter=0;
	}
	
	public void verbose(boolean flag){
		verbose=flag;
	}
	
	
}
