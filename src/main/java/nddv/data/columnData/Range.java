/*
 * Holds a variable's lower and upper increments, three quantiles and a risk value as public
 * fields. The increments start at 0 and 1, and the quantiles and risk start as NaN until they are
 * assigned.
 */
package nddv.data.columnData;

/**
 * Simple class to contain the quantiles and variable range.
 */
public class Range {	    

	    public float lowerIncrement;
	    public float upperIncrement;	    

	    public float firstquantile;
	    public float secondquantile;
	    public float thirdquantile;
	    
	    public float risk;
	    
	    public Range(){
	    	lowerIncrement=0;
	    	upperIncrement=1;
	    	
	  	    firstquantile=Float.NaN;
		    secondquantile=Float.NaN;
		    thirdquantile=Float.NaN;
		    
		    risk=Float.NaN;
	    }

}
