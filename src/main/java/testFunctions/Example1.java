/*
 * Builds a fixed model over seven one-dimensional sample points by assigning the inherited fields
 * from literal arrays and then calling initialize. The data are self-contained, so no file or
 * calculator is needed to build it. main evaluates the model at one point and prints the
 * expectedValue, mse, randomValue and probValue results.
 */
package testFunctions;

import sasm.client.data.model.AbstractProbabilisticModel;

/**
 * A simple test case.
 * 
 * 
 */
public class Example1 extends AbstractProbabilisticModel
{
	public Example1() 
	{
		// Its size matches the seven entries of y and the seven rows of X.
		Rinv = new double[][] 
	    {{1.0746905001947624, -0.30139046113904905, 0.15649452966123184, -0.14444749704832105, 0.06710113569122095, -0.011665542274591411, 0.0026766628182574325},
         {-0.30139046113904905, 1.2167784859023756, -0.6725381572139009, 0.6259777801706433, -0.2919388630726287, 0.0508356955975203, -0.011665542274591411},
         {0.1564945296612318, -0.6725381572139009, 3.0936792036501384, -3.301447297973971, 1.6365084722457306, -0.2919388630726288, 0.067101135691221},
         {-0.14444749704832108, 0.6259777801706434, -3.3014472979739713, 5.612665432403848, -3.3014472979739713, 0.6259777801706434, -0.1444474970483212},
         {0.06710113569122095, -0.2919388630726287, 1.6365084722457306, -3.301447297973971, 3.0936792036501384, -0.6725381572139005, 0.15649452966123192},
         {-0.011665542274591396, 0.050835695597520235, -0.2919388630726285, 0.625977780170643, -0.6725381572139005, 1.2167784859023754, -0.3013904611390494},
         {0.002676662818257432, -0.01166554227459141, 0.067101135691221, -0.14444749704832116, 0.15649452966123195, -0.3013904611390494, 1.0746905001947626}}; 

		// (F'·Rinv·F)^-1 for the constant trend: one over the sum of Rinv's entries.
		Qinv = new double[][] {{0.23432451146553288}};

		y = new double[] 
	    {9.000000000             ,  8.070501233             ,  9.715991721             ,  9.907653178             ,  9.217578952             ,  7.927354686             ,  9.438850193 }; 
	     
		// Each row holds a single coordinate, which matches the one-element input used in main.
		X = new double[][] 
	    {{0.000000000            }, 
         {2.000000000            }, 
         {4.000000000            }, 
         {5.000000000            }, 
         {6.000000000            }, 
         {8.000000000            }, 
         {10.000000000            }}; 
	    
		// A single coefficient here, where Santner33 supplies three with a different trendForm.
		trendCoefficients = new double[] {8.942407459122176             };
	    		    		    		
		trendForm = new int[][] 
	    {{1, 0}, 
        {0, 0}}; 
	    
		correlationCoefficients = new double[] {0.16980525212089936             };
	    
		processVariance = 0.5381907501980951 ;
		
		// Called last, after every field above has been assigned.
		initialize();
	}

	
    /**
     * Test driver.
     * 
     * @param args   (array) not used.
     */
    public static void main(String[] args) 
    {
    	Example1 tm = new Example1();
    	
    	// One coordinate, lying between the first two sample points, 0 and 2.
    	double[] input = new double[] {0.1};
    	
 	   	System.out.println("The expected value at {0.1}");
 	   	System.out.println("is : "+tm.expectedValue(input));
 	   	System.out.println("The mse is : "+tm.mse(input));
 	   	System.out.println("The randomValue is : "+tm.randomValue(input));
 	   	System.out.println("The 0.5 probValue is : "+tm.probValue(input,0.5));
    }
}
