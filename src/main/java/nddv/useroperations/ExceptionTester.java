/*
 * Writing index 2 of a one-element array throws ArrayIndexOutOfBoundsException, so the print never
 * runs.
 */
package nddv.useroperations;

public class ExceptionTester {

	public void createException(){
		int[] errorArray=new int[1];
		errorArray[2]=0;
		System.out.println("Error Test");
	}
}
