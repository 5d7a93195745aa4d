/*
 * Holds one object in a static field that any code can set and read.
 */
package nddv.useroperations;

public class UserDefinedObject {
	
	private static Object object = null;
	
	public static Object getObject(){
		return object;
	}
	
	public static void setObject(Object objectIn){
		object=objectIn;
	}

}
