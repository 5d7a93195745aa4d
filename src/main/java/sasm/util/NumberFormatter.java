/*
 * Turns a number into display text with up to precision fraction digits, switching to scientific
 * notation when the magnitude exceeds 10^precision. The double overload narrows to float first.
 */
package sasm.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberFormatter {
	
	public static String getFormat (float number, int precision) {
		NumberFormat threeDecimalPlaces;
		// For example, 1234 with precision 2 exceeds 100 and prints as 1.23E3, while 0.456 prints
		// as 0.46.
		if (Math.abs(number) > Math.pow(10, precision) || Math.abs(number) < -Math.pow(10, precision)) {
			switch (precision) {
				case 0: threeDecimalPlaces = new DecimalFormat("0E0"); break;
			    case 1: threeDecimalPlaces = new DecimalFormat("0.0E0"); break;
				case 2: threeDecimalPlaces = new DecimalFormat("0.00E0"); break;
				case 3: threeDecimalPlaces = new DecimalFormat("0.000E0"); break;
				case 4: threeDecimalPlaces = new DecimalFormat("0.0000E0"); break;
				default: threeDecimalPlaces = new DecimalFormat("0.00000E0");
			}
		} else {
			switch (precision) {
				case 0: threeDecimalPlaces = new DecimalFormat("##0"); break;
			    case 1: threeDecimalPlaces = new DecimalFormat("##0.#"); break;
				case 2: threeDecimalPlaces = new DecimalFormat("##0.##"); break;
				case 3: threeDecimalPlaces = new DecimalFormat("##0.###"); break;
				case 4: threeDecimalPlaces = new DecimalFormat("##0.####"); break;
				default: threeDecimalPlaces = new DecimalFormat("##0.#####");
			}
		}
		return threeDecimalPlaces.format(number);
	}
	
	public static String getFormat (double number, int precision) {
		Double num = new Double(number);
		// Narrowing to float keeps about seven significant digits, and a double beyond float range
		// becomes infinity.
		return getFormat(num.floatValue(), precision);
	}
	
}
