/*
 * Generates a Halton-style low-discrepancy sequence: each call to nextRandom advances a shared
 * counter and, for every dimension, takes the radical inverse of that counter in the dimension's
 * prime base. partACorput gives the base digits, partBCorput gives the matching negative powers,
 * and productCorput pairs the most significant digit with the smallest power, which mirrors the
 * digits about the radix point. main plots 1000 two-dimensional points in a scatter plot window.
 */
package nddv.hybridpareto;

import java.awt.Dimension;

import javax.swing.JFrame;

import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.FloatColumn;
import nddv.scatter.ScatterPlot;
import nddv.scatter.ScatterPlotModel;

public class QuasiMonteCarlo {

	
	/**
	 * Incremented before each use, so the first point comes from index 1 and partBCorput never
	 * counts the digits of zero.
	 */
	private int index = 0;  // need to keep track of the total number we've done
	private int dim = -1;   // dimension of what we're doing
	public static final int[] primeSelections = {2,3,5,7,11,13,17,19,23,29,31};
	
	private int[] primes;  // set the primes to use
	
	/**
	 * Default Constructor
	 * @param dim    Dimension of the problem
	 */
	public QuasiMonteCarlo(int dim){
		this.dim = dim;
		// dim must not exceed the 11 entries of primeSelections, or this copy loop runs past the
		// table.
		primes = new int[dim];
		for (int j=0;j<dim;j++){
			primes[j] = primeSelections[j];
		}
	}
	
	/**
	 * Set the primes to use
	 * @param dim
	 * @param primes
	 */
	public QuasiMonteCarlo(int dim, int[] primes){
		assert dim == primes.length;
		this.dim=dim;
		// Keeps the caller's array itself, so later changes to it alter the sequence; the assert
		// is checked only when assertions are enabled.
		this.primes = primes;
	}
	
	public double[] nextRandom(){
		index++;
		double[] data = new double[dim];
			
		for (int j=0;j<dim;j++){
			// Example for index 5 in base 2: digits {1,0,1} times powers {0.125,0.25,0.5} give
			// 0.625.
			data[j] = productCorput(partACorput(index,primes[j]),partBCorput(index,primes[j]));
		}
		
		return data;
	}
	
	public int[] partACorput(int n, int base){
		if(n==0) return new int[] {0};
		String s = "";
		while(n > 0){
		    int d = n % base;
		    s = d+","+s;
		    n=n/base;
		}
		// Each digit was prepended with a trailing comma; split drops the trailing empty string,
		// leaving the most significant digit first.
		String[] allIntegers = s.split(",");     // returns an array of strings
		int[] valueIntegers = new int[allIntegers.length];            // convert into integers
		for (int i=0;i<valueIntegers.length;i++){
			valueIntegers[i] = Integer.parseInt(allIntegers[i]);
		}
		
		return valueIntegers;
	}
	
	public double[] partBCorput(int n, int base){
		// minValue is minus the digit count, e.g. n=5, base 2 has 3 digits, so the array holds
		// 2^-3 up to 2^-1 in ascending order, one per digit of partACorput.
		int minValue = 0;
		while(n > 0){
		    minValue--;
		    n=n/base;
		}
		double[] arrayValues = new double[-1 - minValue + 1];
		for (int i=0;i<arrayValues.length;i++){
			arrayValues[i] = Math.pow(base,minValue + i);
		}
		return arrayValues;
	}
	
	public double productCorput(int[] partACorput, double[] partBCorput){
		assert partACorput.length==partBCorput.length;
		double total = 0.0;
		for (int i=0;i<partACorput.length;i++){
			total += (double) partACorput[i]*partBCorput[i];
		}
		return total;
	}
	
	public static void main(String[] args){
		QuasiMonteCarlo conversion = new QuasiMonteCarlo(2,new int[] {primeSelections[0],primeSelections[1]});
		int N = 1000;
		Float[][] data = new Float[N][2];
		for (int i=0; i<N; i++){
			double[] tempdata = conversion.nextRandom();
			for (int j=0;j<2;j++){
				data[i][j] = new Float(tempdata[j]);
			}
		}
		
		// now visualize what we got
		
		FloatColumn[] cols = new FloatColumn[2];
		for (int j = 0; j < 2; j++) {
			float[] dataCol = new float[N];
			for (int i = 0; i < N; i++) {
				dataCol[i] = data[i][j].floatValue();
			}
			cols[j] = new FloatColumn(dataCol, "x" + j);
		}
		
		// Create the design space
		DesignSpace ds = new DesignSpace(new ColumnModel(cols));
		
		// Create a scatter plot model
		ScatterPlot plot = new ScatterPlot(new ScatterPlotModel());
		plot.getModel().initializeModel(ds, ds.getColumn(0), ds.getColumn(1));
		
		plot.setPreferredSize(new Dimension(500, 500));
		JFrame frame = new JFrame();
		frame.getContentPane().add(plot);
		frame.pack();
		frame.setVisible(true);
	}
	
	  public boolean isPrime(int n) {
	    // check if n is a multiple of 2
	    if (n<=2) return n == 2;
	    if (n%2 == 0) return false;
	    // if not, then just check the odds
	    for(int i=3,end=(int)Math.sqrt(n); i <= end; i+=2) {
	      if(n%i==0)
	        return false;
	    }
	    return true;
	  }
	 
	  public int getPrime(int n) {
	    // Returns the smallest prime at or above n; any n below 2 climbs to 2.
	    while(!isPrime(n))
	      n++;
	    return n;
	  }
}
