/*
 * Builds the text tick labels for a numeric axis from min to max. The size of the range picks a
 * rounding unit near its power of ten, and min and max are pushed outward to multiples of that
 * unit. Ranges from 1 up to 10 instead snap to whole numbers and choose their own tick count. The
 * rounded span is cut into nTicks+1 equal steps, and each tick is formatted by
 * NumberFormatter.getFormat.
 */
package sasm.util;

import java.util.Vector;

public class AxisLabeler {

	//minTicks and maxTicks do not include the endpoints of the graph:
	public static String[] axis (double min, double max, int minTicks, int maxTicks) {
		double compare;
		int i = 0;
		int sigDigits = 2;
		double range = max - min;
		int nTicks = maxTicks;
		double step = range/(nTicks+1);
		double minRound = min;
		double maxRound = max;
		boolean flag = false;
		
		compare = 0.00001; sigDigits = 2; 
		
		// Example: min 0.03 and max 0.72 give range 0.69, so compare is 0.1, minRound is
		// floor(0.3)*0.1 = 0 and maxRound is ceil(7.2)*0.1 = 0.8.
		if (range < 0.00001) {
			compare = 0.000001; sigDigits = 2;
			minRound = Math.floor(min/compare)*compare; maxRound = Math.ceil(max/compare)*compare;
		}
		else if (range < 0.0001) {
			compare = 0.00001; sigDigits = 2;
			minRound = Math.floor(min/compare)*compare; maxRound = Math.ceil(max/compare)*compare;
		}
		else if (range < 0.001) {
			compare = 0.0001; sigDigits = 2;
			minRound = Math.floor(min/compare)*compare; maxRound = Math.ceil(max/compare)*compare;
		}
		else if (range < 0.01) {
			compare = 0.001; sigDigits = 2;
			minRound = Math.floor(min/compare)*compare; maxRound = Math.ceil(max/compare)*compare;
		}
		else if (range < 0.1) {
			compare = 0.01; sigDigits = 2;
			minRound = Math.floor(min/compare)*compare; maxRound = Math.ceil(max/compare)*compare;
		}
		else if (range < 1) {
			compare = 0.1; sigDigits = 2;
			minRound = Math.floor(min/compare)*compare; maxRound = Math.ceil(max/compare)*compare;
		}
		else if (range < 10) {
			//now do a different algorithm because we should use integers:
			compare = 1; sigDigits = 1; 
			minRound = Math.floor(min); maxRound = Math.ceil(max);
			// One tick per whole unit, doubled or halved once toward minTicks..maxTicks. For
			// example, min 1.2 and max 7.6 round to 1..8 with nTicks 7; with maxTicks 5 this
			// becomes 3, so the step below is 7/4 = 1.75.
			nTicks = (int)(maxRound-minRound);
			if (nTicks < minTicks) { nTicks *= 2; }
			else if (nTicks > maxTicks) { nTicks = (int)Math.floor(nTicks/2.0); }
		}
		else if (range < 100) {
			compare = 10; sigDigits = 1; 
			minRound = Math.floor(min/compare)*compare; maxRound = Math.ceil(max/compare)*compare;
		}
		else if (range < 1000) {
			compare = 100; sigDigits = 1; 
			minRound = Math.floor(min/compare)*compare; maxRound = Math.ceil(max/compare)*compare;
		}
		else if (range < 10000) {
			compare = 1000; sigDigits = 1; 
			minRound = Math.floor(min/compare)*compare; maxRound = Math.ceil(max/compare)*compare;
		}
		else {
			compare = Math.pow(10, Math.floor(Math.log10(range))); sigDigits = 1; 
			minRound = Math.floor(min/compare)*compare; maxRound = Math.ceil(max/compare)*compare;
		}
		
		step = (maxRound-minRound)/(nTicks+1);
		i = 0;
		Vector<String> tickVector = new Vector<String>(); 
		double label2; 
		// The do-while always emits at least one label and stops after the first label that
		// reaches max, so ticks start at minRound and end at or just past max.
		do {
			label2 = minRound+i*step; i++;
			tickVector.add(NumberFormatter.getFormat(label2,sigDigits));
		} while (label2 < max);
	
		String[] tickLabel = new String[tickVector.size()];
		for (int j = 0; j < tickVector.size(); j++) {
			tickLabel[j] = tickVector.elementAt(j);
		}
		return tickLabel;
	}
	
}
