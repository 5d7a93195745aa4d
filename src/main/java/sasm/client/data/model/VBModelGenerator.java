/*
 * Writes a VBA module for one fitted probabilistic model, taking its arrays and scalars from a
 * ProbabilisticModelCalculator and writing them as VBA source through a FileRecorder. createFile
 * builds the statement lists, and the wrapper builders turn them into complete Sub or Function
 * text. The printArray overloads turn Java arrays into VBA Array(...) literals, which lineContinue
 * then splits across lines; a matrix is built one row statement at a time. All generated public functions share one private
 * CSASMFunction variable. When a call raises error 91, the generated handler runs the module's
 * Initialize sub and retries.
 */
package sasm.client.data.model;

import java.io.IOException;
import java.util.StringTokenizer;

import sasm.util.FileRecorder;

/**
 * Used to create VBA modules for predictive models that contain all of the relevant model data.
 * 
 *
 */
public class VBModelGenerator {

	/**
	 * Builds every statement list first and writes the module afterwards, with the data and
	 * Initialize subs ahead of the public functions. The array fields must be non-null. pmc.X and
	 * the two-dimensional arrays need at least one row, because the input count is read from
	 * X[0].length.
	 */
	public static void createFile(ProbabilisticModelCalculator pmc) throws IOException{
		
		FileRecorder fm = new FileRecorder(pmc.getFile());
		
		String className = pmc.getClassName();
		
		// Each entry sets one property on the model object in VBA syntax. For example, with
		// className Foo and processVariance 2.5 the line is Foo.processVariance = 2.5. Arrays
		// become Array(...) literals, matrices are first filled row by row into SASMRows, and the
		// description is wrapped in double quotes.
		String [] modelData = {
				"Dim SASMRows() As Variant",
				printArray(pmc.Rinv) + className + ".Rinv" + " = SASMRows",
				printArray(pmc.Qinv) + className + ".Qinv" + " =  SASMRows",
				className + ".y" + " = " + printArray(pmc.y), 
				printArray(pmc.X) + className + ".X" + " = SASMRows", 
				className + ".trendCoefficients" + " = " + printArray(pmc.trendCoefficients),
				printArray(pmc.trendForm) + className + ".trendForm" + " = SASMRows",
				className + ".correlationCoefficients" + " = " + printArray(pmc.correlationCoefficients),
				className + ".processVariance" + " = " + pmc.processVariance,
				className + ".rSquaredPrediction" + " = " + pmc.rSquaredPrediction,
				className + ".CVRMSE" + "= " + pmc.crossValidationRMSE,
				className + ".MinX" + "= " + printArray(pmc.minX),
				className + ".MaxX" + "= " + printArray(pmc.maxX),
				className + ".ScaleX" + "= " + printArray(pmc.scaleX),
				className + ".XName" + "= " + printStringArray(pmc.inputName),
				className + ".Description" + "= " + vbString(pmc.description),
				className + ".nInputs" + "=" + pmc.X[0].length
				};
		
		// Body of the generated Initialize sub. It puts a fresh object in the module variable,
		// runs the ModelData sub to load its properties, and only then calls the object's own
		// Initialize, so the data is in place before that call.
		String [] Initialize = {
				"Set " + className +  " = SASM_Tool.getSASMFunction",
				"Call " + className + "_ModelData",
				"Call " + className + ".Initialize"  };
		String [] EVStatement = {
				"SASM" + className + "_EV = " + className + ".expectedValue(inp)" 
				};
		String [] MSEStatement = {
				"SASM" + className + "_MSE = " + className + ".MSE(inp)" 
				};
		String [] RVStatement = {
				"SASM" + className + "_RV = " + className + ".randomValue(inp)" 
				};
		String [] PVStatement = {
				"SASM" + className + "_PV = " + className + ".probValue(inp)" 
				};
		String [] CVRMSEStatement = {
				"SASM" + className + "_CVRMSE = " + className + ".CVRMSE" 
				};
		String [] rSqPredStatement = {
				"SASM" + className + "_rSqPred = " + className + ".rSquaredPrediction" 
				};
		// The generated lookup subtracts one from index, so a caller passing index 1 reads element
		// 0 of the model's minX.
		String [] minXStatement = {
				"SASM" + className + "_minX = " + className + ".minX(index-1)" 
				};
		String [] maxXStatement = {
				"SASM" + className + "_maxX = " + className + ".maxX(index-1)" 
				};
		String [] XNameStatement = {
				"SASM" + className + "_XName = " + className + ".XName(index-1)" 
				};
		String [] DescriptionStatement = {
				"SASM" + className + "_Description = " + className + ".Description" 
				};
		String [] nInputsStatement = {
				"SASM" + className + "_nInputs = " + className + ".nInputs" 
				};
		String [] nArgCollStatement = {
				"set SASM" + className + "_getArgCollection = " + className + ".getProcArgsCollection"
				};
		String dataArgs = "inputData As Range";
		String indexArgs = "index As Integer";
		String nullArgs = "";
		
		
		
		// The first record is a VBA comment line. Option Explicit and the shared private object
		// variable follow, and every generated function reads that variable.
		fm.addRecord("'SASM");
		fm.addRecord("Option Explicit\n");
		fm.addRecord("Private " + className + " As CSASMFunction\n");
		// The data and Initialize subs are private and named <className>_ModelData and
		// <className>_Initialize. The error handlers in the public functions call the second one
		// by that name.
		fm.addRecord(newPrivateSub(className,"ModelData", nullArgs, modelData));
		fm.addRecord(newPrivateSub(className,"Initialize", nullArgs, Initialize));;
		fm.addRecord(newDoubleParamArrayFunction(className, "EV", EVStatement));
		fm.addRecord(newDoubleParamArrayFunction(className, "MSE", MSEStatement));;
		fm.addRecord(newDoubleParamArrayFunction(className, "RV", RVStatement));
		fm.addRecord(newDoubleParamArrayFunction(className, "PV", PVStatement));
		fm.addRecord(newDoubleFunction(className, "CVRMSE", nullArgs, CVRMSEStatement));
		fm.addRecord(newDoubleFunction(className, "rSqPred", nullArgs, rSqPredStatement));
		fm.addRecord(newDoubleFunction(className, "minX", indexArgs, minXStatement));
		fm.addRecord(newDoubleFunction(className, "maxX", indexArgs, maxXStatement));
		fm.addRecord(newStringFunction(className, "XName", indexArgs, XNameStatement));
		fm.addRecord(newStringFunction(className, "Description", nullArgs, DescriptionStatement));
		fm.addRecord(newIntFunction(className, "nInputs", nullArgs, nInputsStatement));
		fm.addRecord(newCollectionFunction(className, "getArgCollection", nullArgs, nArgCollStatement));
		fm.closeFile();
	}
	
	/**
	 * Emits a public Double function SASM<className>_<name> that accepts any number of arguments
	 * and converts them with inputFormatter into the Double array inp that the statements read. If
	 * a statement raises error 91, the handler runs <className>_Initialize and Resume retries the
	 * same statement. Any other error exits the function with its default return value.
	 */
	private static String newDoubleParamArrayFunction(String className, 
			String name,
			String [] statements){
		
		StringBuffer sb = new StringBuffer();
		String args = "ParamArray inputData() as Variant";
		
		sb.append("Public Function SASM" + className + "_" + name + "(" + args + ") as Double\n");
		sb.append("\tDim inp() As Double\n");
		sb.append("\tOn Error GoTo CatchInit\n");
		sb.append("\tinp = inputFormatter(inputData)\n");
			
		for (int i = 0; i < statements.length; i++){
			sb.append("\t");
			sb.append(statements[i]);
			sb.append("\n");
		}
		sb.append("\tExit Function\n");
		sb.append("CatchInit:\n");
		sb.append("\tIf Err = 91 Then\n");
		sb.append("\t\t" + className + "_Initialize\n");
		sb.append("\t\tResume\n");
		sb.append("\telse\n");
		sb.append("\tExit Function\n");
		sb.append("\tEnd If\n");
		sb.append("End Function\n");
		return sb.toString();
		
	}
	/**
	 * Uses the same handler layout as the ParamArray builder, but takes the caller's argument list
	 * and does no input conversion. args is pasted in as given, so an empty string yields ().
	 */
	private static String newDoubleFunction(String className, 
			String name,
			String args,
			String [] statements){
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("Public Function SASM" + className + "_" + name + "(" + args + ") as Double\n");
		sb.append("\tOn Error GoTo CatchInit\n");
			
		for (int i = 0; i < statements.length; i++){
			sb.append("\t");
			sb.append(statements[i]);
			sb.append("\n");
		}
		sb.append("\tExit Function\n");
		sb.append("CatchInit:\n");
		sb.append("\tIf Err = 91 Then\n");
		sb.append("\t\t" + className + "_Initialize\n");
		sb.append("\t\tResume\n");
		sb.append("\telse\n");
		sb.append("\tExit Function\n");
		sb.append("\tEnd If\n");
		sb.append("End Function\n");
		return sb.toString();
		
	}
	
/**
 * String-returning form of newDoubleFunction, used for the name and description lookups.
 */
private static String newStringFunction(String className, 
			String name,
			String args,
			String [] statements){
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("Public Function SASM" + className + "_" + name + "(" + args + ") as String\n");
		sb.append("\tOn Error GoTo CatchInit\n");
			
		for (int i = 0; i < statements.length; i++){
			sb.append("\t");
			sb.append(statements[i]);
			sb.append("\n");
		}
		sb.append("\tExit Function\n");
		sb.append("CatchInit:\n");
		sb.append("\tIf Err = 91 Then\n");
		sb.append("\t\t" + className + "_Initialize\n");
		sb.append("\t\tResume\n");
		sb.append("\telse\n");
		sb.append("\tExit Function\n");
		sb.append("\tEnd If\n");
		sb.append("End Function\n");
		return sb.toString();
		
	}
/**
 * Integer-returning form, used for the input count.
 */
private static String newIntFunction(String className, 
		String name,
		String args,
		String [] statements){
	
	StringBuffer sb = new StringBuffer();
	
	sb.append("Public Function SASM" + className + "_" + name + "(" + args + ") as Integer\n");
	sb.append("\tOn Error GoTo CatchInit\n");
		
	for (int i = 0; i < statements.length; i++){
		sb.append("\t");
		sb.append(statements[i]);
		sb.append("\n");
	}
	sb.append("\tExit Function\n");
	sb.append("CatchInit:\n");
	sb.append("\tIf Err = 91 Then\n");
	sb.append("\t\t" + className + "_Initialize\n");
	sb.append("\t\tResume\n");
	sb.append("\telse\n");
	sb.append("\tExit Function\n");
	sb.append("\tEnd If\n");
	sb.append("End Function\n");
	return sb.toString();
	
}
	/**
	 * Emits a private Sub whose statements are each indented by one tab, with no error handler.
	 * Unlike the function builders, the text ends at End Sub with no trailing newline.
	 */
	private static String newPrivateSub(String className, 
			String name,
			String args,
			String [] statements){
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("Private Sub " + className + "_" + name + "(" + args + ")" + "\n");
			
		for (int i = 0; i < statements.length; i++){
			sb.append("\t");
			sb.append(statements[i]);
			sb.append("\n");
		}
		sb.append("End Sub");;
		
		return sb.toString();
		
	}
	/**
	 * Collection-returning form. Its statement assigns the result with Set, as nArgCollStatement
	 * does, because the result is an object.
	 */
	private static String newCollectionFunction(String className, 
			String name,
			String args,
			String [] statements){
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("Public Function SASM" + className + "_" + name + "(" + args + ") as Collection\n");
		sb.append("\tDim inp() As Double\n");
		sb.append("\tOn Error GoTo CatchInit\n");
		
			
		for (int i = 0; i < statements.length; i++){
			sb.append("\t");
			sb.append(statements[i]);
			sb.append("\n");
		}
		sb.append("\tExit Function\n");
		sb.append("CatchInit:\n");
		sb.append("\tIf Err = 91 Then\n");
		sb.append("\t\t" + className + "_Initialize\n");
		sb.append("\t\tResume\n");
		sb.append("\telse\n");
		sb.append("\tExit Function\n");
		sb.append("\tEnd If\n");
		sb.append("End Function\n");

		
		return sb.toString();
		
	}
	/**
	 * Rejoins the comma-separated tokens and, after every 27th comma, adds a VBA line continuation
	 * (space, underscore, newline, two tabs) so a long Array literal spans several source lines.
	 * counter starts at 0 and rises by one per comma. The break follows the comma at which counter
	 * already exceeds 25, and counter then restarts from 0. Commas inside double-quoted text are
	 * kept as they are and are neither counted nor broken.
	 */
	private static String lineContinue(String string){
		
		StringTokenizer st = new StringTokenizer(string,",\"", true);
		StringBuffer sb = new StringBuffer();
		int counter = 0;
		boolean quoted = false;
		while (st.hasMoreTokens()){
			String token = st.nextToken();
			sb.append(token);
			if (token.equals("\"")){
				quoted = !quoted;
			}
			else if (token.equals(",") && !quoted && st.hasMoreTokens()){
				if (counter > 25){
					sb.append(" _\n\t\t");
					counter = 0;
				}
				else{
					counter ++;
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Writes text as a VBA string literal, doubling quotes and joining line breaks with vb constants.
	 */
	private static String vbString(String text){
		return "\"" + String.valueOf(text).replace("\"", "\"\"").replace("\r\n", "\" & vbCrLf & \"")
				.replace("\r", "\" & vbCr & \"").replace("\n", "\" & vbLf & \"") + "\"";
	}
	
	/**
	 * Reads the column count from row 0, so the input needs at least one row and every row is read
	 * as having that many columns. For example, {{1,2},{3,4}} becomes ReDim SASMRows(1),
	 * SASMRows(0) = Array(1.0,2.0) and SASMRows(1) = Array(3.0,4.0), one statement a line.
	 */
	private static String printArray(double[][] array){
		int n = array.length;
		int m = array[0].length;
		String [][] nArray = new String[n][m];
		for (int i = 0; i < n; i++){
			for (int j = 0; j < m; j++){
				nArray[i][j] = ((Double) array[i][j]).toString();
			}
		}
		return printArray(nArray);
	}
	/**
	 * int form of the matrix overload, producing text such as 3 rather than 3.0.
	 */
	private static String printArray(int[][] array){
		int n = array.length;
		int m = array[0].length;
		String [][] nArray = new String[n][m];
		for (int i = 0; i < n; i++){
			for (int j = 0; j < m; j++){
				nArray[i][j] = ((Integer) array[i][j]).toString();
			}
		}
		return printArray(nArray);
	}
	
	/**
	 * Converts each element with Double.toString, so whole numbers print as 1.0, and very large or
	 * small values print in exponent form such as 1.0E-5.
	 */
	private static String printArray(double[] array){
		int n = array.length;
		String [] nArray = new String[n];
		for (int i = 0; i < n; i++){
				nArray[i] = ((Double) array[i]).toString();
		}
		printArray(nArray);
		return printArray(nArray);
	}
	private static String printArray(int[] array){
		int n = array.length;
		String [] nArray = new String[n];
		for (int i = 0; i < n; i++){
				nArray[i] = ((Integer) array[i]).toString();
		}
		printArray(nArray);
		return printArray(nArray);
	}
	
	/**
	 * Each row is already wrapped by the String[] overload and gets a statement of its own, so a
	 * large matrix never needs more than the 24 line continuations VBA allows in one statement.
	 * The text ends with a newline and tab, ready for the statement that reads SASMRows.
	 */
	private static String printArray(String[][] array){
		StringBuffer sb = new StringBuffer();
		sb.append("ReDim SASMRows(" + (array.length - 1) + ")\n\t");
			for (int i = 0; i < array.length; i++){
				sb.append("SASMRows(" + i + ") = " + printArray(array[i]) + "\n\t");
			}
		return sb.toString();
	}
	
	/**
	 * Writes elements as given without quotes, so callers pass numeric text; printStringArray is
	 * the quoting form.
	 */
	private static String printArray(String[] array){
		StringBuffer sb = new StringBuffer();
		sb.append("Array(");
			for (int i = 0; i < array.length; i++){
				sb.append(array[i]);
				if(i < array.length - 1){
					sb.append(",");
				}
			}
		sb.append(")");
		return lineContinue(sb.toString());
	}
	
	/**
	 * Wraps each element in double quotes, so {a, b} gives Array("a","b").
	 */
	private static String printStringArray(String[] array){
		StringBuffer sb = new StringBuffer();
		sb.append("Array(");
			for (int i = 0; i < array.length; i++){
				sb.append("\"" + array[i] + "\"");
				if(i < array.length - 1){
					sb.append(",");
				}
			}
		sb.append(")");
		return lineContinue(sb.toString());
	}
}
