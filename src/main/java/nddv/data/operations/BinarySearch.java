/*
 * Binary searches over arrays sorted ascending. The float search returns a lower or upper bound
 * position; the int searches find an exact match or the first larger value and record their step
 * count in a shared static counter.
 */
package nddv.data.operations;

public class BinarySearch
{
	/**Fully-populated, ordered array and untested key.
	Returns the index of the first value which is not less than
	key (and true) or greater than key (and false), or if there
	is no such value, returns the length of the array.
	Uses a binary search.*/
	static public int getInd (float[] p, float key, boolean and) {
		// Searches the half-open range [bot, top); `top` ends as the answer. For p = {1, 2, 2, 5}
		// and key 2, `and` true returns 1 and `and` false returns 3.
		int bot = 0, top = p.length, mid;
		if(and){
		    while (top > bot) {
			mid = (top + bot - 1) / 2;
			if (p[mid] < key) bot = mid + 1;
			else top = mid;
		    }
		}else{
		    while (top > bot) {
			mid = (top + bot - 1) / 2;
			if (p[mid] > key) top = mid;
		        else bot = mid + 1;
		    }
		}
		return top;
	    }
	
	 /**
	  * Static and shared by both int searches; each resets it at the start, so it only reflects
	  * the most recent call.
	  */
	 public static int comparsons = 0;
	 /**Fully-populated, ordered array and untested key.
	 Returns the index of the key which is in the array
	 or -1 if the key is not there*/
 static public int getInd (int[] ints, int flag) {
	 comparsons = 0;
		int bot = 0, top = ints.length, mid;

		while (top > bot) {
			comparsons++;
			mid = (top + bot - 1) / 2;
			if (ints[mid] < flag) bot = mid + 1;
			else top = mid;
		}
		
		// The loop leaves `top` at the first value not less than flag. For {1, 3, 5}, flag 3
		// returns 1 and flag 4 returns -1 because 5 does not equal 4.
		if (top < ints.length)
			if (ints[top] == flag)
				return top;
		return -1;
	}
 
 /**Fully-populated, ordered array and untested key.
 Returns the index of the smallest internal value which is
 greater than key, or the length of the array if there is none*/
 static public int getIndNoMatch (int[] ints, int flag) {
	 comparsons = 0;
		int bot = 0, top = ints.length, mid;

		while (top > bot) {
			comparsons++;
			mid = (top + bot - 1) / 2;
			if (ints[mid] > flag) top = mid;
			else bot = mid + 1;
		}
		// Counts one step beyond the loop iterations.
		comparsons++;
		// For {1, 3, 5} and flag 3 the result is 2; for a flag larger than every value it is the
		// array length.
		return bot;
	}
}
