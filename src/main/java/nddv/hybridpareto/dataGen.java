/*
 * Produces synthetic test data for Pareto-front searches, always column-major as
 * fl[column][point]. Each family first places numPareto front points on a shape (a sphere cap, a
 * shifted sphere cap, a hyperplane or a simplex). Most then fill the remaining points by copying a
 * random front point and raising every coordinate by a non-negative Gaussian offset, so they sit
 * at or above the front. Every generator has three overloads: an unseeded Random, a seeded one for
 * repeatable output, or a caller-supplied Random that drives every draw.
 */
package nddv.hybridpareto;

import java.util.Arrays;
import java.util.Random;

public class dataGen {

	// Parameters:
	// numPoints = total number of points to generate
	// numPareto = number forming the Pareto front (remaining dominated points are added randomly)
	// dim = dimension of the space
	// thickness = Gaussian deviation from Pareto front
	// seed = random number generation seed for reproducibility
	
	public static double[][] genDataConcave(final int numPoints, final int numPareto, final int dim, final double thickness) {
		Random rd = new Random();
		return genDataConcave(numPoints, numPareto, dim, thickness, rd);
	}
	
	public static double[][] genDataConcave(final int numPoints, final int numPareto, final int dim, final double thickness, final int seed) {
		Random rd = new Random(seed);
		return genDataConcave(numPoints, numPareto, dim, thickness, rd);
	}
	
	public static double[][] genDataConcave(final int numPoints, final int numPareto, final int dim, final double thickness, Random rd){
		
		// Always generate in column major order
		// the first dimension indicates data column
		// the second dimension indicates point in the dataset
		double[][] fl = new double[dim][numPoints];
		
		// initialize the Pareto points
		for (int i=0; i<numPareto; i++){
			// begin by initializing absolute values of a normal distribution
			double twoNorm = 0;
			for (int j=0; j<dim; j++){
				// Absolute Gaussian components divided by their 2-norm put the point on the unit
				// sphere in the positive orthant, e.g. (3,4) becomes (0.6,0.8).
				fl[j][i] = Math.abs(rd.nextGaussian());
			}
			for (int j=0; j<dim; j++)
				twoNorm += fl[j][i]*fl[j][i];
			
			twoNorm = Math.sqrt(twoNorm);
			for (int j=0; j<dim; j++)
				fl[j][i] = fl[j][i]/twoNorm;
		}
		
		for (int i=numPareto; i<numPoints; i++){
			// nextInt(numPareto) throws when numPareto is 0 and extra points are requested, so at
			// least one front point is needed then.
			int randomIndex = rd.nextInt(numPareto);
			for (int j=0; j<dim; j++){
				// Adding thickness times a non-negative Gaussian to every coordinate keeps each
				// filler point no lower than its source front point in any column.
				fl[j][i] = fl[j][randomIndex] + thickness*Math.abs(rd.nextGaussian());
			}
		}
			
		return fl;
	}
	
	public static double[][] genDataConvex(final int numPoints, final int numPareto, final int dim, final double thickness) {
		Random rd = new Random();
		return genDataConvex(numPoints, numPareto, dim, thickness, rd);
	}
	
	public static double[][] genDataConvex(final int numPoints, final int numPareto, final int dim, final double thickness, final int seed) {
		Random rd = new Random(seed);
		return genDataConvex(numPoints, numPareto, dim, thickness, rd);
	}
	
	public static double[][] genDataConvex(final int numPoints, final int numPareto, final int dim, final double thickness, Random rd){
		
		// Always generate in column major order
		// the first dimension indicates data column
		// the second dimension indicates point in the dataset
		double[][] fl = new double[dim][numPoints];
		
		// initialize the Pareto points
		for (int i=0; i<numPareto; i++){
			// begin by initializing negated absolute values of a normal distribution
			double twoNorm = 0;
			for (int j=0; j<dim; j++){
				// Negated unit vectors plus one put each point on the unit sphere centred at
				// (1,...,1), on the side facing the origin; e.g. (-0.6,-0.8) becomes (0.4,0.2).
				fl[j][i] = -Math.abs(rd.nextGaussian());
			}
			for (int j=0; j<dim; j++)
				twoNorm += fl[j][i]*fl[j][i];
			
			twoNorm = Math.sqrt(twoNorm);
			for (int j=0; j<dim; j++)
				fl[j][i] = fl[j][i]/twoNorm;
			
			// add one to all dimensions to position the point 
			// appropriately on the Pareto front
			for (int j=0; j<dim; j++)
				fl[j][i] += 1;
		}
		
		for (int i=numPareto; i<numPoints; i++){
			int randomIndex = rd.nextInt(numPareto);
			for (int j=0; j<dim; j++){
				fl[j][i] = fl[j][randomIndex] + thickness*Math.abs(rd.nextGaussian());
			}
		}
			
		return fl;
	}
	
	// For layered data, inter-layer distance can be adjusted using the spacing flag
	// -- the input list gives the number of points in each layer
	public static double[][] genDataLayered(final int[] numInLayers, final int dim, final double spacing){
		return genDataLayered(numInLayers, dim, spacing, new Random());
	}
	
	public static double[][] genDataLayered(final int[] numInLayers, final int dim, final double spacing, final int seed){
		return genDataLayered(numInLayers, dim, spacing, new Random(seed));
	}
	
	public static double[][] genDataLayered(final int[] numInLayers, final int dim, final double spacing, Random rd){
		
		// initialize the size of the various components
		int numPoints = 0;
		for (int i=0; i<numInLayers.length; i++)
			numPoints += numInLayers[i];
		// numInLayers needs at least one entry; its first layer is the front and the rest are
		// stacked behind it.
		int numPareto = numInLayers[0];
		// Always generate in column major order
		// the first dimension indicates data column
		// the second dimension indicates point in the dataset
		double[][] fl = new double[dim][numPoints];
		
		int[] baseOfLayers = new int[numInLayers.length];
		baseOfLayers[0] = 0;
		for (int i=1;i<baseOfLayers.length;i++){
			// baseOfLayers holds each layer's first point index, e.g. layers {3,4,5} give {0,3,7}
			// within 12 points.
			baseOfLayers[i] = numInLayers[i-1] + baseOfLayers[i-1];
		}
		
		double[][] orthmat = makeOrthoRotMatrix(dim);
		
		// initialize the top Pareto layer
		// first create the layer's points on the flat plane
		
		// allocate room for the next point
		double[] point = new double[dim];
		
		// generate the Pareto front points
		for (int i=0; i<numPareto; i++){
			
			// place initial point at origin 
			point[0] = 0;
			
			// fill the remaining dim-1 coordinates with uniform random values
			for (int j=1; j<dim; j++){
				// Coordinate 0 stays zero, so row 0 of orthmat, the all-ones direction, never
				// contributes and the point lands in the hyperplane where coordinates sum to zero.
				point[j] = rd.nextDouble();
			}
			
			// now rotate the point into the orthogonal basis
			for (int j=0; j<dim; j++){  // figure out where to add it (e.g. dim 0, dim 1, etc.)
				for (int k=0; k<dim; k++){  // get the contribution from all of the previous point components
					// fl starts at zero, so this accumulates point times orthmat, a combination of
					// its rows weighted by the point's components.
					fl[j][i]+=orthmat[k][j]*point[k];
				}
			}
		}
		
		// now generate the next layers as translations of previous layers
		double[] deltaPoint = new double[dim];
		double unitNormFactor = 1.0/Math.sqrt(dim);
		double[] x = new double[dim+1]; 
		x[0] = 0;
		x[dim] = 1;
		for (int i=1;i<numInLayers.length;i++){
			for (int j=baseOfLayers[i]; j<baseOfLayers[i]+numInLayers[i]; j++){
				for (int k=1;k<dim;k++){
					x[k] = rd.nextDouble();
				}
				// x[0]=0 and x[dim]=1 stay at the ends after sorting because every draw lies in
				// [0,1), so the dim gaps are non-negative and sum to 1, a uniform point on the
				// simplex; reusing x is fine since the inner entries are redrawn.
				Arrays.sort(x);
				for (int k=0;k<dim;k++){
					deltaPoint[k] = x[k+1] - x[k];
				}
				// scale the components of deltaPoint by the spacing
				for (int k=0;k<dim;k++){
					// After scaling the components sum to spacing*sqrt(dim), which moves a point
					// exactly spacing along the unit all-ones normal; for dim 2 and spacing 1 they
					// sum to 1.414 and the normal distance is 1.
					deltaPoint[k] = spacing/unitNormFactor*deltaPoint[k];
				}
				
				// determine which point we'll use as the radial component
				// drawn at random from the previous layer
				
				int randomIndex = baseOfLayers[i-1] + rd.nextInt(numInLayers[i-1]);
				
				for (int k=0; k<dim; k++){
					fl[k][j] = fl[k][randomIndex] + deltaPoint[k];
				}
			}
		}
		
		return fl;
	}
	
	// For planar data, thickness parameter controls the Gaussian deviation from the flat planar form
	public static double[][] genDataPlanar(final int numPoints, final int numPareto, final int dim, final double thickness, final int seed){
		return genDataPlanar(numPoints, numPareto, dim, thickness, new Random(seed));
	}
	
	public static double[][] genDataPlanar(final int numPoints, final int numPareto, final int dim, final double thickness){
		return genDataPlanar(numPoints, numPareto, dim, thickness, new Random());
	}
	
	public static double[][] genDataPlanar(final int numPoints, final int numPareto, final int dim, final double thickness, Random rd){
		
		// Always generate in column major order
		// the first dimension indicates data column
		// the second dimension indicates point in the dataset
		double[][] fl = new double[dim][numPoints];
		
		// Make an orthogonal rotation matrix for the initial Pareto layer
		// note that we use the transpose of this matrix
		double[][] orthmat = makeOrthoRotMatrix(dim);

		// allocate room for the next point
		double[] point = new double[dim];
		
		// generate the Pareto front points
		for (int i=0; i<numPareto; i++){
			
			// place initial point at origin 
			point[0] = 0;
			
			// fill the remaining dim-1 coordinates with uniform random values
			for (int j=1; j<dim; j++){
				// As in genDataLayered, the front lies in the zero-sum hyperplane through the
				// origin, so front coordinates can be negative.
				point[j] = rd.nextDouble();
			}
			
			// now rotate the point into the orthogonal basis
			for (int j=0; j<dim; j++){  // figure out where to add it (e.g. dim 0, dim 1, etc.)
				for (int k=0; k<dim; k++){  // get the contribution from all of the previous point components
					fl[j][i]+=orthmat[k][j]*point[k];
				}
			}
		}
		
		for (int i=numPareto; i<numPoints; i++){
			int randomIndex = rd.nextInt(numPareto);
			for (int j=0; j<dim; j++){
				fl[j][i] = fl[j][randomIndex] + thickness*Math.abs(rd.nextGaussian());
			}
		}
			
		return fl;
	}
	
	// For simplex data, thickness parameter controls the Gaussian width of the non-Pareto front data
	public static double[][] genDataSimplex(final int numPoints, final int numPareto, final int dim, final double thickness, final int seed){
		return genDataSimplex(numPoints, numPareto, dim, thickness, new Random(seed));
	}
	
	public static double[][] genDataSimplex(final int numPoints, final int numPareto, final int dim, final double thickness){
		return genDataSimplex(numPoints, numPareto, dim, thickness, new Random());
	}
	
	public static double[][] genDataSimplex(final int numPoints, final int numPareto, final int dim, final double thickness, Random rd){
		
		// Always generate in column major order
		// the first dimension indicates data column
		// the second dimension indicates point in the dataset
		double[][] fl = new double[dim][numPoints];
		
		double[] x = new double[dim+1]; 
		x[0] = 0;
		x[dim] = 1;
				
		// generate the Pareto front points
		for (int i=0; i<numPareto; i++){
			for (int j=1; j<dim; j++){
				x[j] = rd.nextDouble();
			}
			Arrays.sort(x);
			for (int j=0;j<x.length-1;j++){
				// Example with dim 3 and draws 0.7 and 0.2: x sorts to {0,0.2,0.7,1} and the point
				// is (0.2,0.5,0.3).
				fl[j][i] = x[j+1] - x[j];
			}
		}
		
		for (int i=numPareto; i<numPoints; i++){
			int randomIndex = rd.nextInt(numPareto);
			for (int j=0; j<dim; j++){
				fl[j][i] = fl[j][randomIndex] + thickness*Math.abs(rd.nextGaussian());
			}
		}
			
		return fl;
	}
	
	/**
	 * builds an n x n matrix with mutually orthogonal rows,
	 * each scaled to a 1-norm of 1.0
	 */
	
	public static double[][] makeOrthoRotMatrix(int n){
		// For n=3 the rows before scaling are (1,1,1), (1,-1,0), (1,1,-2); row i has i ones then
		// -i, and every later row has ones at those positions, so their dot product is i-i=0.
		double[][] res = new double[n][n];
		for (int i=0;i<res.length ; i++)
			res[0][i] = 1;
		for (int i=1;i<res.length;i++){
			for (int j=0;j<i;j++)
				res[i][j]= 1;
			res[i][i] = -i;  // individually decrease the diagonals
		}
		for (int i=0;i < res.length;i++){
			// Dividing by the 1-norm keeps the rows orthogonal but not of unit length, e.g.
			// (1,-1,0) becomes (0.5,-0.5,0).
			res[i] = normalizeColumn(res[i]);
		}
		
		return res;
	}
	
	private static double[] normalizeColumn(double[] col){
		// Returns a new array; for the rows built above the divisor is never zero, since each has
		// a nonzero entry.
		double[] res = new double[col.length];
		double sum = 0;
		for (int i=0;i<col.length;i++)
			sum += Math.abs(col[i]);
		for (int i=0;i<col.length;i++)
			res[i] = col[i]/sum;
		
		return res;
	}
	
}
