/*
 * Formats a float for display as plain decimal or scientific notation, with the number of decimals
 * chosen by a precision level. Both methods build a pair of DecimalFormat patterns, swap them for
 * a precision of 0 to 5, and pick one by magnitude. Values of at least 1e6 or at most 0.01 in
 * absolute size, except exactly zero, use scientific form. getBrushFormat differs only in keeping
 * a fixed four-decimal scientific pattern whatever the precision.
 */
package nddv.data.operations;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ATSVNumberFormatter
{
	/**Returns a formatted string of the float passed in*/
	public static String getFormat(float number, int precision)
	{
		/**Default format. Only 2 decimals of precision*/
		NumberFormat normalformat = new DecimalFormat("###.##");
		// These defaults stay in force for any precision outside 0 to 5, such as -1 or 6.
		NumberFormat scientificformat = new DecimalFormat("#.##E0");
		
		/**Precision level dependent formatter*/
		if (precision==0)
		{
			normalformat = new DecimalFormat("#");
			scientificformat = new DecimalFormat("0E0");
		}
		else if (precision==1)
		{
			normalformat = new DecimalFormat("#.0");
			scientificformat = new DecimalFormat("0.0E0");
		}
		else if (precision==2)
		{
			// With "#" before the point a value under one has no leading zero: 0.5 formats as
			// ".50".
			normalformat = new DecimalFormat("#.00");
			// The "0." mantissa always shows one integer digit, so 0.005 with precision 2 formats
			// as "5.00E-3".
			scientificformat = new DecimalFormat("0.00E0");
		}
		else if (precision==3)
		{
			normalformat = new DecimalFormat("#.000");
			scientificformat = new DecimalFormat("0.000E0");
		}
		else if (precision==4)
		{
			normalformat = new DecimalFormat("#.0000");
			scientificformat = new DecimalFormat("0.0000E0");
		}
		else if (precision==5)
		{
			normalformat = new DecimalFormat("#.00000");
			scientificformat = new DecimalFormat("0.00000E0");
		}
		
		
		// && binds tighter than ||, so the zero test only guards the small-value branch; 0 fails
		// it and is formatted normally, while 2e6 takes the scientific branch.
		if ( (Math.abs(number)>=(float)1e6) || (Math.abs(number)<=(float)0.01) && number!=0)
		{
			//scientific
			
			return ( scientificformat.format(number) );			
		}
		else
		{//normal
			return ( normalformat.format(number) );	
		}
		
	}
	
	/**Returns a formatted string of the float passed in*/
	public static String getBrushFormat(float number, int precision)
	{
		/**Default format. Only 2 decimals of precision*/
		NumberFormat normalformat = new DecimalFormat("###.##");
		// The scientific pattern is fixed at four decimals, so the precision branches below only
		// change the plain pattern.
		NumberFormat scientificformat = new DecimalFormat("0.0000E0");
		
		/**Precision level dependent formatter*/
		if (precision==0)
		{
			normalformat = new DecimalFormat("#");
		}
		else if (precision==1)
		{
			normalformat = new DecimalFormat("#.0");
		}
		else if (precision==2)
		{
			normalformat = new DecimalFormat("#.00");
		}
		else if (precision==3)
		{
			normalformat = new DecimalFormat("#.000");
		}
		else if (precision==4)
		{
			normalformat = new DecimalFormat("#.0000");
		}
		else if (precision==5)
		{
			normalformat = new DecimalFormat("#.00000");
		}
		
		
		// Same split as getFormat: large values and nonzero values of at most 0.01 go scientific,
		// everything else plain.
		if ( (Math.abs(number)>=(float)1e6) || (Math.abs(number)<=(float)0.01) && number!=0)
		{
			//scientific
			
			return ( scientificformat.format(number) );			
		}
		else
		{//normal
			return ( normalformat.format(number) );	
		}
		
	}

}
