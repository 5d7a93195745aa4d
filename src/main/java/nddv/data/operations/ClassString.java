/*
 * Maps a Class to a short name by comparing its toString text, which has the form "class
 * java.lang.Float".
 */
package nddv.data.operations;

public class ClassString 
{
	public static String getName(Class myClass)
	{
		if(myClass.toString().equals("class java.lang.Float"))
		{
			return "Float";
		}
		else if(myClass.toString().equals("class java.lang.String"))
		{
			return "String";
		}
		else if(myClass.toString().equals("class java.lang.Integer"))
		{
			return "Integer";
		}
		else if(myClass.toString().equals("class java.lang.Double"))
		{
			return "Double";
		}
		// Any other class, including primitive types such as float.class, falls through to this
		// text; a null argument throws on toString.
		return "No Class Found";
	}
}
