/*
 * Models a spacecraft low-thrust rendezvous as a differential-evolution problem with six genes,
 * each kept between -0.001 and 0.001. setProblemLimits must run before evaluate, because it fixes
 * the size and draws the random starting state Xo used in every integration. For each candidate,
 * IntegrateEOMs appends the six genes to Xo, integrates the twelve-element state from 0 to pi/2
 * with fourth-order Runge-Kutta, and evaluate scores the genes plus the integrated state with the
 * fitness function. returnDesign and outputDesign write the integrated result to the model's
 * cached data.
 */
package engine.Biased.DifferentialEvolution.problem;

import engine.Biased.DifferentialEvolution.de.DERandom;
import engine.Biased.DifferentialEvolution.problem.numericalintegration.LowThrustRendezvousEOMs;
import engine.Biased.DifferentialEvolution.problem.numericalintegration.RungeKutta;
import engine.model.EngineModel;

/**
 * 
 * Low Thrust Rendezvous Spacecraft Control Problem
 *
 */
public class LowThrustRendezvous extends DEProblem {

	private EngineModel model;
	/**
	 * Random starting values for state elements 0 to 5, drawn once for each call to
	 * setProblemLimits.
	 */
	double[] Xo;

	public LowThrustRendezvous() {
		modelExistence = false;
		constraints = true;
	}

	public boolean completed() {
		if (mincost <= minFitness) {
			return true;
		} else {
			return false;
		}
	}

	public void returnRange(double[] min, double[] max, int[] datatype) {
		int arrayLength = min.length;
		for (int i = 0; i < arrayLength; i++) {
			min[i] = -0.001;
			max[i] = 0.001;
		}
	}

	public double evaluate(double[] input, int outDim) {
		// Fixed at 12, so with dim 6 the fitness function sees the six genes followed by only the
		// first six integrated state elements.
		int totalDim = 12;
		double[] Yf = new double[totalDim];
		double[] values = new double[totalDim];
		double cost=0.0;

		Yf = IntegrateEOMs(input);

		for (int i = 0; i < dim; i++) {
			values[i] = input[i];
		}
		int index = 0;

		for (int i = dim; i < totalDim; i++) {
			values[i] = Yf[index];
			index++;
		}

		float[] fitConstants = new float[totalDim];
		fitConstants = getFitnessFunction().getValues();

		cost = getFitnessFunction().calculateFitnessInternalProblem(
				fitConstants, values, minRange, maxRange);

		return cost;
	}

	public double[] IntegrateEOMs(double[] input) {
		LowThrustRendezvousEOMs EOMs = new LowThrustRendezvousEOMs();		
		int n=12;
		// Step 0.01 over the interval 0 to pi/2, about 157 steps.
		double h=0.01;
		double To=0;
		double Tf=Math.PI/2.0;
		double[] Yo = new double[n];
		double[] Yf= new double[n];
		
		// Xo is null until setProblemLimits runs, so integrating before that throws.
		for (int i=0;i<6;i++){Yo[i]=Xo[i];}
		
		int index=0;
		for (int i=6;i<12;i++){Yo[i]=input[index];index++;}	
		
		
		Yf = RungeKutta.fourthOrder(EOMs, To, Yo, Tf, h);
				
		return Yf;
	}

	// Hook into GUI Output methods
	public void returnDesign(double[] inputs, String[] outputs) {
		double[] Yf= new double[12];
		Yf = IntegrateEOMs(inputs);
		// The caller's inputs are overwritten with integrated state elements 0 to 5, so
		// outputDesign records those rather than the genes.
		for(int i=0; i<6;i++){inputs[i]=Yf[i];}
		int index=6;
		for (int i = 0; i < 6; i++) {
			outputs[i] = String.valueOf(Yf[index]);
			index++;
		}
	}

	public void outputDesign(double[] inputs, EngineModel model) {
		int totaldim = dim + outputDim;
		String[] outputs = new String[totaldim];
		Object[] values = new Object[totaldim];
		returnDesign(inputs, outputs);

		for (int i = 0; i < dim; i++) {
			values[i] = new Float(inputs[i]);
		}

		int counter = 0;
		for (int i = dim; i < totaldim; i++) {
			values[i] = new Float(outputs[counter]);
			counter++;
		}

		model.getCachedData().addRow(values);
		model.notifyListenersofCacheChange();
	}

	public String[] returnLabels(int dim, int outputDim) {
		// Twelve fixed labels; the arguments are ignored.
		String labels[] = {"X","Y","Z","Vx","Vy","Vz","Lx","Ly","Lz","Lvx","Lvy","Lvz"};
		return labels;
	}

	public void setProblemLimits(int dimensions, float minLimit, float maxLimit) {
		// The arguments are ignored; the size and bounds are always 6 and ±0.001.
		dim = 6;
		minRange = Double.valueOf(String.valueOf(-0.001));
		maxRange = Double.valueOf(String.valueOf(0.001));
		outputDim = dim;
		best = new double[dim];
		DERandom RandomInit = new DERandom();
		Xo = new double[dim];
		// Each call draws a new starting state, so candidates scored before and after a call are
		// integrated from different initial conditions.
		for(int i=0;i<dim;i++){Xo[i] = RandomInit.nextValue(-0.001,0.001);}
	}

	public void setModel(EngineModel model) {
		this.model = model;
	}

}
