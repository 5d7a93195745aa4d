/*
 * Evaluates a fitted radial basis surrogate at one input point and estimates its mean squared
 * error there. Every input is scaled per column to (value - min) / (max - min) using minbounds and
 * maxbounds, so query points and stored design rows are compared on the same 0-to-1 scale.
 * getResults adds up each coefficient times the kernel between its design row and the query, plus
 * the trailing constant coefficient. getMSE builds the design-to-design kernel matrix and the
 * design-to-query vector and solves against them. The designs and inputs fields are set by
 * getResults and getMSE and then read by the influence builders, so those builders need one of the
 * two calls to run first.
 */
package nddv.rbf;

import Jama.Matrix;

import nddv.data.DesignSpace;

public class RBFSurrogateCalculation 
{
	
	private DesignSpace ds;
	private int[] designs;
	private int[] inputs;
	private int output;
	private int kernelIndex;
	private String lpnorm;
	
	private RBFSurrogateHelper helper = new RBFSurrogateHelper();
	
	private float[] minbounds = null;
	private float[] maxbounds = null;
	
	
	/**
	 * Constructor for DesignSpace and kernel Index
	 * @param designSpace
	 * @param kernel
	 * @param lpnorm
	 */
	public RBFSurrogateCalculation(DesignSpace designSpace,int kernel, String lpnorm)
	{
		ds = designSpace;
		kernelIndex = kernel;
		this.lpnorm = lpnorm;
		
		helper.setLpNorm(lpnorm);
		helper.setKernel(kernelIndex);
		
		// Every column gets an entry so bounds can be indexed by column number; setNormalized then
		// overwrites the 0 and 1 defaults with each column's min and max.
		minbounds = new float[ds.getDimension()];
		maxbounds = new float[ds.getDimension()];
		for (int i = 0; i < minbounds.length; i++)
		{
			minbounds[i] = 0;
			maxbounds[i] = 1;
		}
		setNormalized();
	}
	
	
	public Float getResults(double[] rbfCoefficients, float[] inputValues, int[] designsIn, int[] inputColumns)
	{
		int ii, ll;
		int numVars = inputValues.length;
		int numDesigns = designsIn.length;
		designs = designsIn;
		inputs =  inputColumns;
		// Beta depends on how many designs and inputs there are, so it is recomputed on every
		// call.
		helper.setBeta(designs, inputs);
		
		double[] u = new double[numVars];
		double[] v = new double[numVars];
		for(ii=0; ii<numVars; ii++)
		{
			// Example: with a column minimum of 10, a maximum of 30 and an input of 20, v = 10 /
			// 20 = 0.5; if min equals max, the float division gives NaN or infinity.
			v[ii] = (inputValues[ii] - minbounds[inputColumns[ii]]) / (maxbounds[inputColumns[ii]] - minbounds[inputColumns[ii]]);
		}
		
		double value = 0;
		for(ii=0; ii<numDesigns; ii++)
		{
			for(ll=0; ll<numVars; ll++)
			{
				// Each stored design row is scaled with the same bounds as the query, so the
				// distance is measured in normalized units.
				u[ll] = getValueofAnalysis(inputColumns[ll], designs[ii]);
			}
			value = value + rbfCoefficients[ii] * helper.kernelEval(u, v);
		}
		// The coefficient array needs numDesigns + 1 entries; the last one is the constant offset,
		// so 3 designs read coefficients[0..2] as weights and coefficients[3] as the offset.
		value = value + rbfCoefficients[numDesigns];
		
		return (float)value;
	}
	
	/**
	 * Sets the normalization bounds to the absolute min and max values of the variable columns
	 */
	public void setNormalized()
	{
		for (int i = 0; i < minbounds.length; i++)
		{
			minbounds[i] = ds.getColumn(i).getMinimum();
			maxbounds[i] = ds.getColumn(i).getMaximum();
		}
	}
	
	/**
	 * Sets the normalization bounds to the visibility bounds of the variable columns
	 */
	public void setVisibleNormalized()
	{
		for (int i = 0; i < minbounds.length; i++)
		{
			minbounds[i] = ds.getColumn(i).getLowerBound();
			maxbounds[i] = ds.getColumn(i).getUpperBound();
		}
	}
	
	private float getValueofAnalysis(int col, int row)
	{
		// Returns the stored value scaled into the 0-to-1 range by this column's bounds.
		return (ds.getColumn(col).getValue(row) - minbounds[col]) / (maxbounds[col] - minbounds[col]);
	}
	private float getOutputValueofAnalysis(int col, int row)
	{
		// Output values stay raw, matching the unscaled targets used during fitting.
		return ds.getColumn(col).getValue(row);
	}

	public void setOutput(int i)
	{
		this.output = i;
	}
	
	public Float getMSE(double[] rbfCoefficients, float[] inputValues, int[] designsIn, int[] inputColumns, int outputColumn)
	{
		int ii;
		int numDesigns = designsIn.length;
		designs = designsIn;
		inputs = inputColumns;
		output = outputColumn;
		
		Matrix M = calcInfluenceMatrix();
		Matrix r = calcInfluenceVector(inputValues);
		
		Matrix ones = new Matrix(numDesigns,1);
		
		
		Matrix yb = new Matrix(numDesigns,1);
		
		double muhat = rbfCoefficients[numDesigns];
		for(ii=0; ii<numDesigns; ii++)
		{
			ones.set(ii, 0, 1);
			yb.set(ii, 0, getOutputValueofAnalysis(output, designs[ii]) - muhat);
		}
		
		double MSE;
		// Kernel 6 takes the quadratic form r'M⁻¹r directly, while every other kernel subtracts it
		// from 1.
		if(kernelIndex != 6)
		{	
			// M.solve(r) gives M⁻¹r without forming the inverse; Jama throws a runtime exception
			// if M is singular.
			MSE = 1 - ((r.transpose().times(M.solve(r))).getArray())[0][0];
		}
		else
		{
			MSE = (r.transpose().times(M.solve(r))).getArray()[0][0];
			
		}
				
		// The absolute value keeps the returned error non-negative.
		return  (float)Math.abs(MSE);
	}
	
	public Matrix calcInfluenceMatrix()
	{
		int ii, jj, ll;
		int numDesigns = designs.length;
		int numVars = inputs.length;
		double[] u, v;
		helper.setBeta(designs, inputs);
		Matrix M = new Matrix(numDesigns,numDesigns);
		for(ii=0; ii<numDesigns; ii++)
		{
			u = new double[numVars];
			for (ll = 0; ll < numVars; ll++)
			{
				u[ll] = getValueofAnalysis(inputs[ll], designs[ii]);
			}
			for(jj=ii; jj<numDesigns; jj++)
			{
				v = new double[numVars];
				for (ll = 0; ll < numVars; ll++)
				{
					v[ll] = getValueofAnalysis(inputs[ll], designs[jj]);
				}
				if(ii==jj)
				{
					// The 0.000001 added to the diagonal keeps rows from duplicate design points
					// from being identical, so the matrix can still be solved.
					M.set(ii, jj, helper.kernelEval(u, v) + 0.000001);
				}
				else
				{
					M.set(ii, jj, helper.kernelEval(u, v));
					// The kernel depends only on distance, so M is symmetric; only the upper
					// triangle is evaluated, and each entry is mirrored.
					M.set(jj, ii, M.get(ii, jj));
				}
			}
		}
		
		return M;
	}
	
	public Matrix calcInfluenceVector(float[] inputValues)
	{
		int ii, ll;
		int numDesigns = designs.length;
		int numVars = inputs.length;
		helper.setBeta(designs, inputs);
		double[] u, v;
		Matrix r = new Matrix(numDesigns,1);
		
		v = new double[numVars];
		for(ii=0; ii<numVars; ii++)
		{
			// The query point is scaled the same way as in getResults.
			v[ii] = (inputValues[ii] - minbounds[inputs[ii]]) / (maxbounds[inputs[ii]] - minbounds[inputs[ii]]);
		}
		
		for(ii=0; ii<numDesigns; ii++)
		{
			u = new double[numVars];
			for (ll = 0; ll < numVars; ll++)
			{
				u[ll] = getValueofAnalysis(inputs[ll], designs[ii]);
			}
			r.set(ii, 0, helper.kernelEval(u, v));
		}
		
		return r;
	}
}
