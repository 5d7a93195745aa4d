/*
 * Orders ScreenerResult objects by their getResult value, and the order field flips the direction
 * by multiplying the sign. It is meant for sorted sets such as the one UniformScreener keeps.
 */
package nddv.projectionfinder.screeners;

import java.util.Comparator;

public class ScreenerResultComparitor implements Comparator {

	/** Ascending order */
	public static final int ASCENDING = 1;
	
	/** Descending order */
	public static final int DESCENDING = -1;
	
	/** The order to be sorted */
	private int order = ASCENDING;
	
	/**
	 * Initialize with order
	 * @param order
	 */
	public ScreenerResultComparitor(int order) {
		this.order = order;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object obj1, Object obj2) {

        // Any other type, including null, is rejected with ClassCastException instead of being
        // compared.
        if (!(obj1 instanceof ScreenerResult) || !(obj2 instanceof ScreenerResult)) {
            throw new ClassCastException("A ScreenerResult object expected.");
        }

        // Get the two ScreenerResult values
        float val1 = ((ScreenerResult) obj1).getResult();
        float val2 = ((ScreenerResult) obj2).getResult();

        // Compare the two values
        double result = val1 - val2;
        // Example: values 0.2 and 0.5 give a negative difference, so ASCENDING returns -1 and
        // DESCENDING returns 1, which puts the larger value first. Equal values from distinct
        // results are ordered by identity, so a TreeSet keeps both.
        if (result == 0) {

            // The values are the same
            if (obj1 == obj2) {
                return 0;
            }
            return System.identityHashCode(obj1) < System.identityHashCode(obj2) ? -1 : 1;
        } else if (result < 0) {

            // The first value is less than the second
            return -1 * order;
        } else {

            // The first value is greater than the second
            return 1 * order;
        }

	}

}
