/*
 * Splits names of the form group::category into parallel name, category and value arrays held in
 * static fields. Callers run separate and then read the getters before the next separate call
 * replaces the results.
 */
package nddv.combinationplots;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Separates into groups according to names preceding the "::" 
 * 
 */
public class SeparateUserData {
private static String[] names = null;
private static String[] category = null;
private static float[] values = null;

/**
 * Separates the data according to a distinct string name preceding the "::".
 * @param inVect : It contains the data to be separated.
 * @param inVectVals : It contains the corresponding values of the data. 
 */
public static void separate(Vector inVect, Vector inVectVals){
	names = new String[inVect.size()];
	category = new String[inVect.size()];
	values = new float[inVect.size()];
	
	int i = 0;
	while (i < inVect.size()){
		// StringTokenizer treats each ':' as a delimiter, so Mass::Wing gives Mass and Wing, and
		// any tokens after the second are ignored.
		StringTokenizer st = new StringTokenizer((String)inVect.get(i), "::");
		try{
			names[i] = st.nextToken();
			category[i] = st.nextToken();
			values[i] = ((Float) inVectVals.get(i)).floatValue();
		}
		catch(Exception f){
			names = null;
			category = null;
			values = null;
			break;
		}
		i++;
	}
}

public static String[] getNames(){
	return names;
}
public static String[] getCategories(){
	return category;
}
public static float[] getValues(){
	return values;
}
}
