/*
 * Turns two normalized points into one kernel value. It first reduces their difference to a scalar
 * distance using the chosen norm: mean absolute difference, root mean square, largest difference,
 * or otherwise the mean squared difference. It then passes that distance through one of eight
 * kernel shapes, most of them scaled by beta. setBeta has to be called with the current design and
 * input sets before kernelEval, because beta depends on their sizes.
 */
package nddv.rbf;

public class RBFSurrogateHelper
{
	private int kernel = 1;
	private double beta = 1;
	private String lpnorm = "2";
	
	public RBFSurrogateHelper()
	{
		
	}
	
	public void setKernel(int kernelIndex)
	{
		// Any index outside 0..7 falls back to kernel 0.
		if(kernelIndex >= 0 && kernelIndex <= 7)
			this.kernel = kernelIndex;
		else
			this.kernel = 0;
	}
	
	public void setLpNorm(String lpnorm)
	{
		// Lower-casing and trimming let "INF " match the "inf" case.
		this.lpnorm = lpnorm.toLowerCase().trim();
	}
	
	public void setBeta(int[] designs, int[] inputs)
	{
		// Example: 10 designs and 2 inputs give 9^(0.25/3) ≈ 1.201, times 2, times 10^(1/3) ≈
		// 2.154, so beta ≈ 5.17; a single design makes the first factor 0^x, so beta becomes 0.
		beta = Math.pow(designs.length - 1, 0.25 / (inputs.length + 1)) * inputs.length * Math.pow(designs.length, 1.0/3);
		// For kernel 0 the value is square-rooted, so the example above becomes about 2.27.
		if(kernel == 0) beta = Math.sqrt(beta);
	}
	
	double kernelEval(double[] u, double[] v)
	{
		double t=0;
		int ii;
		int vecLength = u.length;
		switch(lpnorm)
		{
		case "1":
			for(ii=0; ii<vecLength; ii++)
			{
				t=t+Math.abs(u[ii]-v[ii]);
			}
			// Dividing by the vector length keeps the distance from growing just because there are
			// more inputs.
			t=t/(double)vecLength;
			break;
		case "2":
			for(ii=0; ii<vecLength; ii++)
			{
				t=t+(u[ii]-v[ii])*(u[ii]-v[ii]);
			}
			t=Math.sqrt((t)/vecLength);
			break;
		case "inf":
			double[] temp = new double[u.length];
			for (ii = 0; ii < vecLength; ii++)
			{
				temp[ii] = Math.abs(u[ii] - v[ii]);
			}
			// Starting from the smallest positive double means identical points give a tiny
			// positive distance instead of 0.
			t = Double.MIN_VALUE;
			for(ii=0; ii<vecLength; ii++)
			{
				if(temp[ii] > t)
					t = temp[ii];
			}
			break;
		default:
			for(ii=0; ii<vecLength; ii++)
			{
				t=t+(u[ii]-v[ii])*(u[ii]-v[ii]);
			}
			// This branch averages the squared differences without taking a root, so distances are
			// squared compared with case "2".
			t=t/(double)vecLength;
			break;
		}
		
		switch(kernel)
		{
			case 0:
				t=Math.exp( -1 * beta * t );	//Gaussian
				break;
			case 1:
				t=Math.exp(-2 * beta * Math.pow(t, 2));	//Normal
				break;
			case 2:
				t=1/Math.sqrt(1 + beta*Math.pow(t,2));
				break;
			case 3:
				t=1/(1+beta*Math.pow(t,2));	//Logistic
				break;
			case 4:
				// This shape ignores beta and grows with distance.
				t=Math.pow(1 + t*t, 3);	//Cubic
				break;
			case 5:
				t=Math.sqrt(1 + 2 * beta * Math.pow(t, 2));	//Multi
				break;
			case 6:
				t=Math.pow(t, 2) * Math.log(1+beta*t);	//Thin Plate
				break;
			case 7:
				//Linear: distance is used as is
				break;
			default:
				t=Math.exp(- 1 * beta * t);	//Gaussian
				break;
		}
		return t;
	}
}
