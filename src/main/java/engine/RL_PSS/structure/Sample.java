/*
 * An action that names one design cell as a single integer. That integer packs one bin per
 * dimension in base E_PSS.nBins, so dimension 0 is the least significant digit. The convertTo and
 * convertFrom methods translate between the packed index and bin digits. getBinRange turns the
 * digits into the unit-interval bounds of each bin.
 */
package engine.RL_PSS.structure;

import engine.RL_PSS.sample.RL_PSS_Optimizer;
import engine.model.EngineModel;

import rli.Action;

class Sample extends Action{
	private int design_bin; 	
	private int design_dim;
	private A_PSS agent;
	static EngineModel model = RL_PSS_Optimizer.getEngineModel();

	public Sample (A_PSS agent, int bin, int design_dim){
		design_bin = bin;
		this.agent = agent;
		this.design_dim = design_dim;
	}

	
	public int getBin(){
		return this.design_bin;
	}
	
	
	public A_PSS getAgent(){
		return this.agent;
	}
	
	
	/**
	 * Packs the digits as sum of bin[i]*nBins^i; with nBins 4 and bins {1,2} the result is 1 + 2*4
	 * = 9.
	 */
	public static int convertTo(int[] bin){
		int size = E_PSS.nBins;
		int result = 0;
		
		for(int i=0;i<bin.length;i++)
			result += (int) Math.pow(size, i)*bin[i];
		return result;
	}
	
		
	/**
	 * Maps each value in the unit interval to the first j where (j+1)/nBins exceeds it; with nBins
	 * 4, 0.6 falls in bin 2 because 0.75 > 0.6, and values of 1 or more match no j and keep 0.
	 */
	public static int[] convertTo(float[] bin){
		int size = E_PSS.nBins;
		int dim = bin.length;
		int[] bins = new int[dim];

		for(int i=0;i<dim;i++)
			for(int j=0;j<size;j++){
				float val = ((float)(j+1))/(float) size;
				if( val > bin[i] ){
					bins[i] = j;
					break;
				}
			}
		return bins;
	}
	
	public float[] getBinMin(){
		return getBinRange(design_bin, design_dim)[0];
	}
	
	public float[] getBinMax(){
		return getBinRange(design_bin, design_dim)[1];
	}
	
	/**
	 * Row 0 holds each dimension's lower bound bin/nBins and row 1 its upper bound (bin+1)/nBins;
	 * index 9 in two dimensions with nBins 4 decodes to {1,2}, giving [0.25,0.5] and [0.5,0.75].
	 */
	public static float[][] getBinRange(int bin, int dim){
		int bins[] = convertFrom(bin, dim);
		int size = E_PSS.nBins;
		float[][] results = new float[2][bins.length];
		
		for(int i=0;i<bins.length;i++){
			results[0][i] = ((float) bins[i])*1f/ (float) size;
			results[1][i] = ((float) (bins[i]+1))*1f/ (float) size;
		}
		return results; 
	}
	
	/**
	 * Peels digits from the highest power down, subtracting each one's share; for 9 with nBins 4
	 * and dim 2, 9/4 floors to 2, leaving 1 for dimension 0.
	 */
	public static int[] convertFrom(int bin, int dim){
		int size = E_PSS.nBins;
		int[] result = new int[dim];

		for(int i=0;i<dim;i++){
			int pow = dim-1-i;
			double denom = Math.pow(size, pow);
			double division = ((double) bin)/denom;
			int floor = (int) Math.floor( division );
			result[pow] =  floor;
			bin -= floor*((int) Math.pow(size, pow) );
		}

		return result;
	}

	public Sample(Sample f)
	{
		this(f.agent,f.design_bin, f.design_dim);
	}
}
