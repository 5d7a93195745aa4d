/*
 * Computes a principal component analysis on chosen columns of a DesignSpace using Jama.
 * getPrinicipalComponents pulls the columns into a variable-by-design array and centres them, then
 * takes a singular value decomposition of either their correlation matrix or their covariance
 * matrix and keeps at most 20 components. The eigenvalues, eigenvectors, variable names and
 * projected scores are stored in fields that the getters return. The getters give null until a
 * computation has run, and each run replaces all results, so callers must compute before
 * displaying. setCorrelationMatrix chooses the matrix and takes effect on the next computation.
 */
package nddv.data.stat.princomp;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

import java.io.File;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.stat.Operations;

public class PrincipalComponents 
{
	//Variables
	private DesignSpace ds = null;
	
	private float[] eigenValues = null;
	private float[][] eigenVectors = (float[][])null;
	/**
	 * Component scores, laid out as [component][design].
	 */
	private float[][] pcData = (float[][])null;
	private String[] variableNames = null;
	
	/**
	 * True selects the correlation matrix and false the covariance matrix; only
	 * getPrinicipalComponents reads it.
	 */
	private boolean useCorr = true;
	
	public PrincipalComponents(DesignSpace desSpace)
	{
		ds = desSpace;
	}
	
	public DesignSpace getDesignSpace()
	{
		return ds;
	}
	
	public void setCorrelationMatrix(boolean value)
	{
		useCorr = value;
	}
	
	public void getPrinicipalComponents(int[] columnsIncluded)
	{
		// Results are cleared first, so if this call throws, the getters return null rather than
		// results from an earlier run.
		eigenValues = null;
		eigenVectors = (float[][])null;
		pcData = (float[][])null;
		
		float[][] dataValues = getData(columnsIncluded);
		//Get at most the 20 largest Eigenvalues
		
		int dimension = Math.min(dataValues.length,20);
		
		float[] meanValues = getMeanValues(dataValues);
		float[] devValues = getStandardDeviations(dataValues);
		
		// A constant column would make the correlation entries and the standardized data divide by
		// zero, so any zero deviation aborts the run with the column named; the check applies in
		// covariance mode as well.
		for(int i = 0; i < devValues.length; i++)
		{
			if(0 == Float.compare(devValues[i], 0.0f))
				throw(new IllegalArgumentException("the standard deviation of " + ds.getColumn(columnsIncluded[i]).getTitle() + " is zero"));
			
		}
		
		// An empty selection fails here, because dataValues[0] does not exist.
		float[][] dataValuesMean = new float[dataValues.length][dataValues[0].length];
		
		for(int i = 0; i < dataValues.length; i++)
		{
			for(int j = 0; j < dataValues[0].length; j++)
			{
				// meanValues is indexed by variable, matching the row layout, so each variable's
				// own mean is subtracted.
				dataValuesMean[i][j] = dataValues[i][j] - meanValues[i];
			}
		}
		
		SingularValueDecomposition svd = null;
		
		if(useCorr)
		{
			svd = new SingularValueDecomposition(new Matrix(correlationMatrix(dataValues,devValues)));
			
			for(int i = 0; i < dataValues.length; i++)
			{
				for(int j = 0; j < dataValues[0].length; j++)
				{
					// In correlation mode the centred data is also divided by each variable's
					// deviation, so the scores come from standardized values consistent with the
					// correlation matrix.
					dataValuesMean[i][j] = dataValuesMean[i][j]/devValues[i];
				}
			}
			
		}
		else
		{
			svd = new SingularValueDecomposition(new Matrix(covarianceMatrix(dataValues)));
		}
		
		//Get EigenValues
		Matrix S = svd.getS();
		// dimension is the variable count capped at 20, so 3 variables keep 3 components and 25
		// keep 20. Jama orders singular values from largest down, and for this symmetric positive
		// semidefinite matrix they equal the eigenvalues, so the largest ones are the ones kept.
		eigenValues = new float[dimension];
		for(int i = 0; i < dimension; i++)
		{
			eigenValues[i] = (float)S.get(i, i);
		}
		
		//Get EigenVectors
		Matrix U = svd.getU();
		// Columns of U are the eigenvectors; transposing makes each row one eigenvector, and only
		// the first dimension rows are kept.
		U = U.transpose();
		Matrix eigenVect = U.getMatrix(0, dimension-1, 0,U.getArray()[0].length-1);
		
		eigenVectors = new float[eigenVect.getArray().length][eigenVect.getArray()[0].length];
		for(int i = 0; i < eigenVect.getArray().length; i++)
		{
			for(int j = 0; j < eigenVect.getArray()[0].length; j++)
			{
				eigenVectors[i][j] = (float)eigenVect.get(i, j);
			}
		}
		// The projection multiplies a (components x variables) matrix by the (variables x designs)
		// centred data to give (components x designs) scores; for example, 3 components and 100
		// designs give a 3 by 100 array.
		Matrix transformedData = eigenVect.times(new Matrix(convert(dataValuesMean)));
		
		pcData = convert(transformedData.getArray());
		
	}
	
	public float[] getEigenvalues()
	{
		return eigenValues;
	}
	public float[][] getEigenvectors()
	{
		return eigenVectors;
	}
	public String[] getVariableNames()
	{
		return variableNames;
	}
	public float[] getPrincipalComponentsData(int comp)
	{
		// Returns one component's scores for every design; comp must be below the number of kept
		// components.
		return pcData[comp];
	}
	private double[][] convert(float[][] data)
	{
		// Every row is sized by the first, so the array must be rectangular and have at least one
		// row.
		double[][] dataConvert = new double[data.length][data[0].length];
		for(int i = 0; i < dataConvert.length; i++)
		{
			for(int j = 0; j < dataConvert[0].length; j++)
			{
				dataConvert[i][j] = (double)data[i][j];
			}
		}
		
		return dataConvert;
	}
	private float[][] convert(double[][] data)
	{
		float[][] dataConvert = new float[data.length][data[0].length];
		for(int i = 0; i < dataConvert.length; i++)
		{
			for(int j = 0; j < dataConvert[0].length; j++)
			{
				dataConvert[i][j] = (float)data[i][j];
			}
		}
		
		return dataConvert;
	}
	
	/**
	 * Reads every design of each chosen column and records the column titles in variableNames, in
	 * the order given by columnsIncluded.
	 */
	private float[][] getData(int[] columnsIncluded)
	{
		//Get the number of designs per column
		int dimension = columnsIncluded.length;
		int numDesigns = ds.getDesignCount();
		
		variableNames = new String[columnsIncluded.length];
		
		//store values as (column, design) to facilitate 
		//principal component calculations
		float[][] dataTrans = new float[dimension][numDesigns];
		for(int i = 0; i < dimension; i++)
		{
			
			for(int j = 0; j < numDesigns; j++)
			{
				variableNames[i] = ds.getColumn(columnsIncluded[i]).getTitle();
				dataTrans[i][j] = ds.getColumn(columnsIncluded[i]).getValue(j);
			}
		}
		return dataTrans;
	}
	
	private float[] getMeanValues(float[][] data)
	{
		float[] values = new float[data.length];
		for(int i = 0; i < data.length; i++)
		{
			values[i] = Operations.getMean(data[i]);
		}
		
		return values;
	}
	
	private float[] getStandardDeviations(float[][] data)
	{
		float[] values = new float[data.length];
		for(int i = 0; i < data.length; i++)
		{
			values[i] = Operations.getStandardDeviation(data[i]);
		}
		
		return values;
	}
	
	private double[][] covarianceMatrix(float[][] dataTrans)
	{
		int dimension = dataTrans.length;
		double[][] covarianceMatrix = new double[dimension][dimension];
		for(int i = 0;  i < dimension; i++)
		{
			// Only the upper triangle is computed, starting at j = i, and then mirrored, since
			// covariance is symmetric; the diagonal holds each variable's variance.
			for(int j = i; j < dimension; j++)
			{
				float cov = Operations.covariance(dataTrans[i], dataTrans[j]);
				covarianceMatrix[i][j] = cov;
				covarianceMatrix[j][i] = cov;
			}
		}
		return covarianceMatrix;
	}
	private double[][] correlationMatrix(float[][] dataTrans, float[] standardDev)
	{
		int dimension = dataTrans.length;
		double[][] corrMatrix = new double[dimension][dimension];
		for(int i = 0;  i < dimension; i++)
		{
			for(int j = i; j < dimension; j++)
			{
				float cov = Operations.covariance(dataTrans[i], dataTrans[j]);
				// Covariance divided by both deviations gives the correlation, written into both
				// triangles.
				corrMatrix[i][j] = cov/(standardDev[i] * standardDev[j]);
				corrMatrix[j][i] = cov/(standardDev[i] * standardDev[j]);
			}
		}
		return corrMatrix;
	}

	public float[][] getPcData() {
		return pcData;
	}

	public void setPcData(float[][] pcData) {
		this.pcData = pcData;
	}
	
	
	/**
	 * Prints the rows as lines, with every value followed by a comma.
	 */
	public void printMatrix(float[][] matrix)
	{
		for(int i = 0; i < matrix.length; i++)
		{
			for(int j = 0; j < matrix[0].length; j++)
			{
				System.out.print(matrix[i][j] + ",");
			}
			System.out.println();
		}
		System.out.println();
	}
	
	/**
	 * Prints the transpose, one line per column; for pcData that means one line per design,
	 * holding its score on each component.
	 */
	public void printMatrixInverse(float[][] matrix)
	{
		for(int j = 0; j < matrix[0].length; j++)
		{
			for(int i = 0; i < matrix.length; i++)
			{
				System.out.print(matrix[i][j] + ",");
			}
			System.out.println();
		}
		System.out.println();
	}
	
	/**
	 * Runs an analysis on every column of a dataset loaded from a fixed local file and prints the
	 * scores, one design per line.
	 */
	public static void main(String[] args)
	{
		try 
		{
			DesignSpace ds = DatasetLoader.load(new File("C:\\Documents and Settings\\user\\Desktop\\data\\carData\\CarInformationReduced.txt"),10);
			int[] includeCols = new int[ds.getDimension()];
			for(int i = 0; i < includeCols.length; i++)
			{
				includeCols[i] = i;
			}
			
			PrincipalComponents princComp = new PrincipalComponents(ds);
			princComp.getPrinicipalComponents(includeCols);
			princComp.printMatrixInverse(princComp.getPcData());
		}
	
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
}
