/*
 * Runs JAMA's Cholesky decomposition on a square matrix after mirroring its upper triangle onto
 * the lower one. The argument's lower-triangle entries are therefore ignored, and a non-square
 * matrix throws IllegalArgumentException.
 */
package sasm.util;

import Jama.CholeskyDecomposition;
import Jama.Matrix;

public class SymmetricCholeskyDecomposition extends CholeskyDecomposition
{
	public SymmetricCholeskyDecomposition(Matrix Arg)
	{
		super(symmetricCopy(Arg));
	}
	
	private static Matrix symmetricCopy(Matrix a)
	{
		int n = a.getColumnDimension();
		int m = a.getRowDimension();
		double[][] temp = a.getArray();
		if (n != m) {
   		   throw new IllegalArgumentException("Matrix row dimensions must agree.");
		}
		Matrix x = new Matrix(n,m);
		for(int i = 0; i<n; i++)
		{
			// j starts at i, so only the diagonal and upper entries are read, and each
			// off-diagonal value is written to both (i,j) and (j,i).
			for(int j = i; j<n; j++)
			{
				x.set(i, j, temp[i][j]);
				if(i!=j)
					{
					x.set(j, i, temp[i][j]);
					}
			}
		}
		
		return x;
	}
	
}
