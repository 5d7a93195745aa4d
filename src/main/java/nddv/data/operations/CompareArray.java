/*
 * Element-by-element equality of two arrays of the same type. Two null arrays are equal; a null
 * and a non-null array are not.
 */
package nddv.data.operations;

import java.util.Arrays;

public class CompareArray {

	public static boolean equals(float[] a, float[] b) {
		return Arrays.equals(a, b);
	}

	public static boolean equals(double[] a, double[] b) {
		return Arrays.equals(a, b);
	}

	public static boolean equals(int[] a, int[] b) {
		return Arrays.equals(a, b);
	}

	public static boolean equals(String[] a, String[] b) {
		return Arrays.equals(a, b);
	}
}
