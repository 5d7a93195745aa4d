/*
 * Returns a new array one element longer than the input with the value placed in the last slot;
 * the input array is never modified. Both overloads copy the input and then copy that into the
 * larger array.
 */
package nddv.data.operations;

public class AppendArray
{
	/**Appends an integer to the end of the array*/
	public static int[] appendArray(int[] arrayIn, int value)
	{
		int[] arrayOut;
		
		/**Copy of inputed array*/
		int[] oldlowbrush = new int[arrayIn.length];
		System.arraycopy(arrayIn, 0, oldlowbrush, 0, arrayIn.length);
		
		// A null input throws at arrayIn.length above; an empty input yields a one-element array.
		arrayOut = new int[oldlowbrush.length + 1];
		System.arraycopy(oldlowbrush, 0, arrayOut, 0, oldlowbrush.length);
		
		// The new slot index equals the old length, so appending 9 to {3, 7} gives {3, 7, 9}.
		int locIndex = arrayIn.length;
		arrayOut[locIndex] = value;
		
		return arrayOut;
	}
	
	/**Appends a float to the end of the array*/
	public static float[] appendArray(float[] arrayIn, float value)
	{
		float[] arrayOut;
		
		/**Copy of inputed array*/
		float[] oldlowbrush = new float[arrayIn.length];
		System.arraycopy(arrayIn, 0, oldlowbrush, 0, arrayIn.length);
		
		arrayOut = new float[oldlowbrush.length + 1];
		System.arraycopy(oldlowbrush, 0, arrayOut, 0, oldlowbrush.length);
		
		int locIndex = arrayIn.length;
		arrayOut[locIndex] = value;
		
		return arrayOut;
	}
}
