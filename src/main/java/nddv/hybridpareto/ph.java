/*
 * Console printing helpers that write a vector as {a, b, c} and a 2-D array as braces around one
 * such line per inner array.
 */
package nddv.hybridpareto;

public class ph {
	// public printing
	public static void vecPrint(double[] fl){
		// The array must be non-empty, since the last element is printed outside the
		// loop.
		System.out.print("{");
		for (int i=0;i < fl.length-1; i++){
			System.out.print(fl[i] + ", ");
		}
		System.out.println(fl[fl.length-1] + "}");
	}

	public static void vecPrint(int[] fl){
		System.out.print("{");
		for (int i=0;i < fl.length-1; i++){
			System.out.print(fl[i] + ", ");
		}
		System.out.println(fl[fl.length-1] + "}");
	}
	
	public static void vecPrint(int[][] int2d){
		System.out.print("{");
		for (int i=0; i<int2d.length; i++){
			vecPrint(int2d[i]);
		}
		System.out.println("}");
	}
	
	public static void vecPrint(double[][] fl){
		System.out.print("{" );
		for (int i=0;i < fl.length; i++){
			vecPrint(fl[i]);
		}
		System.out.println("}" );
	}

}
