/*
 * Holds the configuration of one exploration run: the analysis-code settings, the ordered list of
 * variables, the token maps that tie variables to input and output files, and the run counters. It
 * also holds two result tables, cachedData and pseudoData. getModel writes this state as an XML
 * string and setModel reads it back. Every change to the variable list, and every model load, is
 * announced to the registered EngineModelListener objects. The sampling helpers pick the captured
 * inputs, draw new random values into them and record the resulting rows in the tables, which
 * updateATSVCheck compares against the update interval. The random engine is a static field, so
 * all instances share one generator.
 */
package engine.model;

import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;

import engine.analysiscodelinks.CustomEngineLink;
import engine.frontend.panels.tables.EngineTableModel;
import engine.variables.AbstractEngineVariable;
import engine.variables.CategoricalVariable;
import engine.variables.ContinuousVariable;
import engine.variables.DiscreteIntegerVariable;
import engine.variables.DiscreteVariable;
import engine.variables.EngineVariableVector;
import engine.variables.ExpandableFloatArrayVariable;
import engine.variables.GenericEngineVariable;
import engine.variables.IndividualTableModel;
import engine.variables.IntegerVariable;
import engine.variables.OutputCategoricalVariable;
import engine.visualizationlink.ATSVLink;

import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class EngineModel {
	
	private String analysisCode = "";
	private String identifier = "";
	
	private String commandLine = "";
	private String parser = "";
	private String inputFile = ""; 
	private String outputFile = ""; 
	private String runCodeParameter = "";
	private Vector<AbstractEngineVariable> variables = new Vector<AbstractEngineVariable>();
	
	/**
	 * The position of each label matches the int constants below it, so SAMPLEOPTIONS[PARETO] is
	 * "Pareto"; adding an option means keeping both lists in step.
	 */
	public static final String[] SAMPLEOPTIONS = {"Basic","Attractors","Preference","OldAttractors","Pareto"};
	public static final int BASIC=0;
	public static final int ATTRACTORS = 1;
	public static final int PREFERENCE = 2;
	public static final int ATTRACTOROLD = 3;
	public static final int PARETO = 4;
	/**
	 * getModel never writes this field, so a reload keeps whatever value is already set.
	 */
	private int samplingMethod = BASIC;
	/**
	 * Saved as "sampleCount" and restored by setModel with Integer.parseInt.
	 */
	private int noRuns = 25;
	/**
	 * Threshold for updateATSVCheck: once the two tables together hold this many rows, and the
	 * visualization link is on, the check returns true.
	 */
	private int updateATSVInterval = 25;
	
	/**
	 * Run-state codes for status. Only setStatus and getStatus touch them here, and none is saved
	 * in the XML.
	 */
	public static final int STOPPED = 0;
	public static final int RUNNING = 1;
	public static final int PAUSED = 2;
	private int status = STOPPED;
	
	private boolean visualizationlink = false;

	private Vector<EngineModelListener> listeners = new Vector<EngineModelListener>();
	
	/**
	 * Static, so every EngineModel and every caller of getRandomEngine share one generator, and
	 * each new instance replaces it.
	 */
	private static RandomEngine REngine;
	
	/**
	 * Rows recorded by addRowToCachedValues. Column positions come from the headers set through
	 * setTableHeaders, and getVariableValues uses them to place values.
	 */
	public EngineTableModel cachedData = new EngineTableModel();
	
	/**
	 * Filled by addRowToPseudoData, which places values by cachedData's column order, not by this
	 * table's own columns.
	 */
	public EngineTableModel pseudoData = new EngineTableModel();
	
	
	private String analysisFile = "";
	
	private String excelMacro = "";
	
	/**
	 * Both maps go from variable title to token text. removeToken and getTokenWithTitle look in
	 * inputTokens first.
	 */
	private Map<String,String> inputTokens = new HashMap<String, String>();
	private Map<String,String> outputTokens = new HashMap<String, String>();
	
	/**
	 * These link-type names are public static but not final, so any code can reassign them.
	 */
	public static String EXCELAPPLICATION="ExcelApplication";
	public static String COMMANDLINEPROBLEM = "CommandLineProblem";
	public static String SURROGATEMODEL = "SurrogateModel";
	public static String CUSTOMENGINELINK = "CustomEngineLink";
	public static String MATLABLINK = "MatlabLink";
	
	/**
	 * Stays null until a caller sets it; nothing in this class reads it.
	 */
	private String optionalErrorMessage = null;
	
	private String configurator = "";
	private String userDefinedPath = "";
	
	private CustomEngineLink customEngineLink = null;
	
	public EngineModel() {
		// Seeds from the current time, so each new model gives a fresh shared sequence. Use
		// getSeededEngine when a repeatable sequence is needed.
		setRandomEngine(new MersenneTwister(new Date()));
		// The reference is not kept; only the DataBackup constructor's own use of this model
		// matters.
		new DataBackup(this);
	}

	/**
	 * @return Returns the id.
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param id The id to set.
	 */
	public void setIdentifier(String id) {
		this.identifier = id;
	}

	/**
	 * @return Returns the analysis code.
	 */
	public String getAnalysisCode() {
		return analysisCode;
	}

	/**
	 * @param model The analysis code to set.
	 */
	public void setAnalysisCode(String model) {
		this.analysisCode = model;
	}
	
	public boolean isVisualizationLink(){
		return visualizationlink;
	}
	
	
	public void setVisualizationLink(boolean link) {
		this.visualizationlink = link;
	}

	/**
	 * @return Returns the commandLine.
	 */
	public String getCommandLine() {
		return commandLine;
	}

	/**
	 * @param commandLine The commandLine to set.
	 */
	public void setCommandLine(String commandLine) {
		this.commandLine = commandLine;
	}

	/**
	 * @return Returns the inputFile.
	 */
	public String getInputFile() {
		return inputFile;
	}

	/**
	 * @param inputFile The inputFile to set.
	 */
	public void setInputFile(String inputFile) {
		this.inputFile = inputFile;
	}

	/**
	 * @return Returns the parser.
	 */
	public String getParser() {
		return parser;
	}

	/**
	 * @param inputParser The parser to set.
	 */
	public void setParser(String inputParser) {
		this.parser = inputParser;
	}

	/**
	 * @return Returns the noRuns.
	 */
	public int getNoRuns() {
		return noRuns;
	}

	/**
	 * @param noRuns The noRuns to set.
	 */
	public void setNoRuns(int noRuns) {
		this.noRuns = noRuns;
	}
	/**
	 * @return Returns the outputFile.
	 */
	public String getOutputFile() {
		return outputFile;
	}

	/**
	 * @param outputFile The outputFile to set.
	 */
	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	/**
	 * @return Returns the runCodeParameter.
	 */
	public String getRunCodeParameter() {
		return runCodeParameter;
	}

	/**
	 * @param runCodeParameter The runCodeParameter to set.
	 */
	public void setRunCodeParameter(String runCodeParameter) {
		this.runCodeParameter = runCodeParameter;
	}

	/**
	 * @return Returns the samplingMethod.
	 */
	public int getSamplingMethod() {
		return samplingMethod;
	}

	/**
	 * @param samplingMethod The samplingMethod to set.
	 */
	public void setSamplingMethod(int samplingMethod) {
		this.samplingMethod = samplingMethod;
	}

	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return Returns the updateATSVInterval.
	 */
	public int getUpdateATSVInterval() {
		return updateATSVInterval;
	}

	/**
	 * @param updateATSVInterval The updateATSVInterval to set.
	 */
	public void setUpdateATSVInterval(int updateATSVInterval) {
		this.updateATSVInterval = updateATSVInterval;
	}
	
	public void createNewLinkATSV(){
		new ATSVLink(this);
	}

	/**
	 * @return Returns the variables.
	 */
	public Vector<AbstractEngineVariable> getVariables() {
		return variables;
	}
	
	public String[] getVariablesArray(){
		// Titles come out in list order, one per variable, so indexes match getVariables().
		String[] titles = new String[variables.size()];
		for(int i=0; i<variables.size(); i++) {
			titles[i] = variables.get(i).getTitle();
		}
		return titles;
	}
	
	public String[] getSampledVariablesArray(){
		// Only captured INPUT variables count, so this array can be shorter than
		// getVariablesArray.
		Vector<AbstractEngineVariable> sampledVars = getSampledVariables();
		String[] titles = new String[sampledVars.size()];
		for(int i=0; i<sampledVars.size(); i++) {
			titles[i] = sampledVars.get(i).getTitle();
		}
		return titles;
	}
	
	public String[] getOutputVariablesArray() {
		// Only captured OUTPUT variables count, in list order.
		Vector<AbstractEngineVariable> sampledVars = getCapturedOutputVariables();
		String[] titles = new String[sampledVars.size()];
		for(int i=0; i<sampledVars.size(); i++) {
			titles[i] = sampledVars.get(i).getTitle();
		}
		return titles;
	}

	/**
	 * @param variables The variables to set.
	 */
	public void setVariables(Vector<AbstractEngineVariable> variables) {
		// Stores the caller's Vector itself, not a copy, so the caller's later edits change this
		// model, then listeners receive the new list.
		this.variables = variables;
		notifyListenersofLoadedVariables();
	}
	
	public void addVariable(AbstractEngineVariable variable){
		// A variable already present is not added twice, but listeners are told either way.
		if (!variables.contains(variable))
			variables.add(variable);
		notifyListenersofLoadedVariables();
	}
	
	public void addVariable(AbstractEngineVariable variable, String title) {
		boolean found = false;
		// When a variable with the given title exists, the new one goes just after it. The loop
		// continues after each insert, so the grown list can be matched again at later positions.
		if (!variables.contains(variable)) {
			for(int i=0; i<variables.size(); i++) {
				if(variables.get(i).getTitle().equals(title)) {
					variables.insertElementAt(variable,i+1);
					found = true;
				}
			}
		}
		// No title match puts it at the end; an object already in the list stays where it is.
		if(!found && !variables.contains(variable)) {
			variables.add(variable);
		}
		notifyListenersofLoadedVariables();
	}

	public void removeVariable(AbstractEngineVariable variable){
		// Removal uses equals, so it removes the first element equal to the argument. Listeners
		// are notified even when nothing was removed.
		if (variables.contains(variable))
			variables.remove(variable);
		notifyListenersofLoadedVariables();
	}
	
	public int getVariableIndexWithTitle(String title){
		// indexOf relies on the variables' equals matching a GenericEngineVariable built from the
		// title. It returns -1 when nothing matches.
		return variables.indexOf(new GenericEngineVariable(title));
	}
	
	public AbstractEngineVariable getVariableWithTitle(String title) {
		// The title must exist: a miss gives index -1, and Vector.get(-1) throws
		// ArrayIndexOutOfBoundsException. The static overload below returns null instead.
		int index = variables.indexOf(new GenericEngineVariable(title));
		return variables.get(index);
	}
	
	/**
	 * Returns the model to be saved
	 * @return The model as a string
	 */
	public String getModel() {
		// Element names here must match those read in setModel. commandLine is written as
		// "configurationFile", and identifier, samplingMethod, status and visualizationlink are
		// not written at all.
		Element root = DocumentHelper.createElement("ExplorationEngineModel");
		root.addElement("analysisCode").setText(analysisCode);
		root.addElement("configurationFile").setText(commandLine);
		root.addElement("parser").setText(parser);
		root.addElement("inputFile").setText(inputFile);
		root.addElement("outputFile").setText(outputFile);
		root.addElement("runCodeParameter").setText(runCodeParameter);
		
		root.addElement("analysisFile").setText(analysisFile);
		Element inputTokenElement = root.addElement("inputTokens");
		// Each token pair becomes a child element numbered from var0, in the HashMap's key order,
		// which is not fixed.
		saveTokenHelper(inputTokenElement, inputTokens);
		Element outputTokenElement = root.addElement("outputTokens");
		saveTokenHelper(outputTokenElement, outputTokens);
		
		Element varElement = root.addElement("variables");
		// Each variable writes its own element under "variables", given its list index. setModel
		// later reads "title" and "type" attributes from these children.
		for (int i = 0; i < variables.size(); i++) {
			variables.get(i).saveConfiguration(varElement,i);
		}		
		
		root.addElement("excelMacro").setText(excelMacro);
		

		root.addElement("sampleCount").setText(noRuns+"");
		root.addElement("updateATSVInterval").setText(updateATSVInterval+"");
		root.addElement("configurator").setText(configurator);
		root.addElement("userDefinedPath").setText(userDefinedPath);
		return root.asXML();
	}

	public void setModel(String model) {
		// Passes null for selectFile, which the two-argument form never reads.
		setModel(model,null);
	}
	/**
	 * Sets the model and fires relevant events
	 * 
	 * @param model
	 */
	public void setModel(String model, String selectFile) {	
		// One outer try covers the whole load. A missing element makes dom4j's element(...) return
		// null and the next call throw, so the load stops part-way and keeps the fields read so
		// far.
		try{
		Document d = parseXml(model);
		Element root = d.getRootElement();	
		this.analysisCode = root.element("analysisCode").getTextTrim();
		this.commandLine = root.element("configurationFile").getTextTrim();
		this.inputFile = root.element("inputFile").getTextTrim();
		this.parser = root.element("parser").getTextTrim();
		this.outputFile = root.element("outputFile").getTextTrim();
		this.runCodeParameter = root.element("runCodeParameter").getTextTrim();
		
		// The variable list is emptied in place, so anyone holding the Vector from getVariables
		// sees the reload.
		this.variables.removeAllElements();
		List<Element> vars = root.element("variables").elements();
		for (int i=0; i<vars.size(); i++) {
			String title = vars.get(i).attribute("title").getText();
			String typeText =  vars.get(i).attribute("type").getText();
			// The number maps to a subclass: 0 continuous, 1 discrete, 2 categorical, 3 expandable
			// float array, 4 discrete integer, 5 integer, 6 output categorical. Any other code
			// leaves var null, so
			// openConfiguration throws and the outer catch ends the load.
			int typeVar = Integer.parseInt(typeText);
			AbstractEngineVariable var=null;
				if (typeVar == AbstractEngineVariable.CONTINUOUS) {
					var= new ContinuousVariable(title);
				}
				if (typeVar == AbstractEngineVariable.INTEGER) {
					var = new IntegerVariable(title);
				}
				if (typeVar == AbstractEngineVariable.CATEGORICAL) {
					var = new CategoricalVariable(title);
				}
				if (typeVar == AbstractEngineVariable.DISCRETEINTEGER) {
					var = new DiscreteIntegerVariable(title);
				}
				if (typeVar == AbstractEngineVariable.DISCRETE) {
					var = new DiscreteVariable(title);
				}
				if(typeVar == AbstractEngineVariable.CATEGORICALOUTPUT) {
					var = new OutputCategoricalVariable(title);
				}
				if(typeVar == AbstractEngineVariable.EXPANDABLEFLOAT) {
					var = new ExpandableFloatArrayVariable(title, AbstractEngineVariable.INPUT);
				}
			// Each subclass reads its own settings from the same element that getModel had it
			// write.
			var.openConfiguration(vars.get(i));
			this.variables.add(var);
		}	
		
		this.analysisFile = root.element("analysisFile").getTextTrim();
		// The maps are cleared first, so no token of an earlier model stays.
		inputTokens.clear();
		outputTokens.clear();
		setTokenHelper(root.element("inputTokens"), inputTokens);
		setTokenHelper(root.element("outputTokens"), outputTokens);
		
		this.excelMacro = root.element("excelMacro").getTextTrim();
		
		
		noRuns = Integer.parseInt(root.element("sampleCount").getTextTrim());
		updateATSVInterval = Integer.parseInt(root.element("updateATSVInterval").getTextTrim());
		// configurator and userDefinedPath get their own try blocks, so XML without these elements
		// still loads with both set to "".
		try{
			configurator = root.element("configurator").getTextTrim();
		}catch (Exception f){
			configurator = "";
			System.out.println("No Configurator");
		}
		
		try{
			userDefinedPath = root.element("userDefinedPath").getTextTrim();
		}catch (Exception f){
			userDefinedPath = "";
			System.out.println("No User Defined Path");
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// Runs after success and after failure alike, so listeners always get modelOpened,
			// even for a partial load.
			notifyListenersOfModelOpening();
		}

		
	}
	
	//Parses XML text without resolving external entities or DTDs
	private static Document parseXml(String text) throws DocumentException {
		// Turns off external general entities, external parameter entities and external DTD
		// loading before reading. A parser that does not know a feature throws SAXException, which
		// is ignored and the next feature tried.
		SAXReader reader = new SAXReader();
		String[] disabledFeatures = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd"};
		for (String feature : disabledFeatures) {
			try{
				reader.setFeature(feature, false);
			}catch (SAXException e){
				//Feature not supported by the underlying parser
			}
		}
		// Reads from a StringReader over the whole text, so the XML is given as a string, never as
		// a file path. Malformed text raises DocumentException to the caller.
		return reader.read(new StringReader(text));
	}
	
	private void saveTokenHelper(Element overallElement, Map<String,String> map) {
		// Copies the keys into an array so the loop can index them. Each key is then paired with
		// its value through map.get.
		String[] vars = map.keySet().toArray(new String[0]);
		for(int i=0; i<vars.length; i++){
			Element tokenElement = overallElement.addElement("var" + i);
			tokenElement.addAttribute("name", vars[i]);
			tokenElement.addAttribute("token",map.get(vars[i]));
		}
	}
	
	private void setTokenHelper(Element overallElement, Map<String,String> map) {
		// Reads every child, whatever its name. Each child must carry both "name" and "token"
		// attributes, or attribute(...) is null and getText throws.
		Element[] vars = overallElement.elements().toArray(new Element[0]);
		for(int i=0; i< vars.length; i++) {
			String name = vars[i].attribute("name").getText();
			String token = vars[i].attribute("token").getText();
			map.put(name, token);
		}
	}

	public void addListener(EngineModelListener listener){
		// Duplicates are dropped, so a listener registered twice is still called only once per
		// event.
		if (!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	public void removeListener(EngineModelListener listener){
		if (listeners.contains(listener)){
			listeners.remove(listener);
		}
	}
	
	public void notifyListenersOfModelOpening(){
		for (int i=0; i<listeners.size(); i++){
			EngineModelListener emlc = listeners.get(i);
			emlc.modelOpened();
		}
	}
	
	public void notifyListenersofLoadedVariables(){
		for (int i=0; i<listeners.size(); i++){
			EngineModelListener emlc = listeners.get(i);
			// Passes the live variables Vector, not a copy, so listeners see later changes to it.
			emlc.variablesLoaded(variables);
		}
	}
	
	//Notify visualization links that new data is available
	public void notifyListenersofCacheChange(){
		for (int i=0; i<listeners.size(); i++){
			EngineModelListener emlc = listeners.get(i);
			emlc.rowsAddedToCache();
		}
	}
	/**
	 * @param str
	 */
	public void notifyListenersofMessageToLog(String str) {
		for(int i=0; i<listeners.size(); i++) {
			EngineModelListener emlc = listeners.get(i);
			emlc.messageToLog(str);
		}
	}
	/**
	 * This notifies the ATSV so that it clears the old data
	 */
	public void notifyListenersofDataClearinATSV(){
		
		//Clears the cached data
		this.clearCachedData();
		
		//Clear the listeners data
		for(int i=0; i<listeners.size(); i++) {
			EngineModelListener emlc = listeners.get(i);
			emlc.clearOldATSVData();
		}	
		
	}
	
	public void notifyListenersofSamplingRoutineEnding(){
		for (int i=0; i<listeners.size(); i++){
			EngineModelListener emlc = listeners.get(i);
			emlc.samplingRoutineEnded();
		}
	}
	//These methods retrieve variables which have been specified
	//in the captured data, rather than the full data set of variables
	/**
	 * @return Vector
	 */
	public Vector<AbstractEngineVariable> getCapturedVariables(){
		// The Vector from getCapturedInputVariables is new, so adding the outputs to it does not
		// change the model's list. The result holds inputs first, then outputs, each in list
		// order.
		Vector<AbstractEngineVariable> inputs = getCapturedInputVariables();
		inputs.addAll(getCapturedOutputVariables());
		return inputs;
	}
	public Vector<AbstractEngineVariable> getCapturedVariableCopy(){
		// Each element is a copy() of the captured variable, so editing the result leaves the
		// model's variables as they are.
		return copyVariableVector(getCapturedVariables());
	}
	public static Vector<AbstractEngineVariable> getCapturedVariableCopy(EngineModel model, Vector<AbstractEngineVariable> inputs, Vector<AbstractEngineVariable> outputs){
		Vector<AbstractEngineVariable> vars = new Vector<AbstractEngineVariable>();
		Vector<AbstractEngineVariable> combinedVars = new Vector<AbstractEngineVariable>();
		combinedVars.addAll(inputs);
		combinedVars.addAll(outputs);
		// The result takes the model's captured-title order. Titles not found in inputs or outputs
		// are skipped, so the result can be shorter than titles.
		String[] titles = model.getCapturedVariableArray();
		for(int var=0; var<titles.length; var++) {
			
				AbstractEngineVariable aev = getVariableWithTitle(combinedVars, titles[var]);
				if(aev!=null){
					vars.add(aev);
				}
				
			
		}
		return vars;
	}
	/**
	 * @return Vector
	 */
	public Vector<AbstractEngineVariable> getCapturedInputVariableCopy(){
		// Copies all captured variables and then filters the copies, so the filter works on
		// whatever isCaptured and getIOValue values copy() carries over.
		Vector<AbstractEngineVariable> inputs = copyVariableVector(getCapturedVariables());
		Vector<AbstractEngineVariable> vars = new Vector<AbstractEngineVariable>();
		for(AbstractEngineVariable var : inputs){
			if(var.isCaptured() && var.getIOValue()==AbstractEngineVariable.INPUT){
				vars.add(var);
			}
		}
		return vars;
	}
	
	/**
	 * @return Vector
	 */
	public Vector<AbstractEngineVariable> getCapturedOutputVariableCopy(){
		Vector<AbstractEngineVariable> inputs = copyVariableVector(getCapturedVariables());
		Vector<AbstractEngineVariable> vars = new Vector<AbstractEngineVariable>();
		for(AbstractEngineVariable var : inputs){
			if(var.isCaptured() && var.getIOValue()==AbstractEngineVariable.OUTPUT){
				vars.add(var);
			}
		}
		return vars;
	}
	
	/**
	 * Returns array of names as Strings
	 * @return Strings[]
	 */
	public String[] getCapturedVariableArray(){
		// Same input-then-output order as getCapturedVariables, so index i here names index i of
		// that Vector and of getCapturedVariableValues.
		Vector<AbstractEngineVariable> inputs = getCapturedInputVariables();
		inputs.addAll(getCapturedOutputVariables());
		String[] titles = new String[inputs.size()];
		for(int i=0; i<titles.length; i++){
			titles[i] = inputs.get(i).getTitle();
		}
		return titles;
	}
	
	/**
	 * 
	 * @param capturedVars
	 * @return float[]
	 */
	public static Float[] getVariableFloatValues(Vector<AbstractEngineVariable> capturedVars){
		Float[] values = new Float[capturedVars.size()];
		for(int i=0; i<values.length; i++){
			// getValueAsNumber supplies each value, so categorical entries give whatever number
			// their class reports.
			values[i] = new Float(capturedVars.get(i).getValueAsNumber());
		}
		return values;
	}
	
	
	/**
	 * @return float[]
	 */
	public Float[] getCapturedVariableValues(){
		Vector<AbstractEngineVariable> vars = getCapturedVariables();
		Float[] values = new Float[vars.size()];
		for(int i=0; i<values.length; i++){
			values[i] = new Float(vars.get(i).getValueAsNumber());
		}
		return values;
	}
	
	/**
	 * @return Object[]
	 */
	public Object[] getCapturedVariableValuesAsObjects(){
		Vector<AbstractEngineVariable> vars = getCapturedVariables();
		Object[] values = new Object[vars.size()];
		for(int i=0; i<values.length; i++){
			// Numerical variables go through Float.parseFloat on their string value, which throws
			// NumberFormatException if the text is not a number. Non-numerical ones keep the raw
			// string.
			if (vars.get(i).isNumerical()){
				values[i]=Float.parseFloat(vars.get(i).getStringValue());
			}
			else values[i]=vars.get(i).getStringValue();
		}
		return values;
	}
	
	
	public Vector<AbstractEngineVariable> getCapturedInputVariables(){
		return getCapturedVariables(AbstractEngineVariable.INPUT);
	}
	
	public Vector<AbstractEngineVariable> getCapturedOutputVariables(){
		return getCapturedVariables(AbstractEngineVariable.OUTPUT);
	}
	
	/**
	 * @param type
	 * @return Vector
	 */
	public Vector<AbstractEngineVariable> getCapturedVariables(int type){
		// Keeps list order and checks both flags. A variable must be captured and have exactly
		// this IO code.
		Vector<AbstractEngineVariable> captured = new Vector<AbstractEngineVariable>();
		for(int i=0; i<variables.size(); i++){
			AbstractEngineVariable var = variables.get(i);
			if((var.isCaptured())&&(var.getIOValue()==type)){
				captured.add(var);
			}
		}
		return captured;
	}
	
	public Vector<AbstractEngineVariable> getSampledVariables() {
		Vector<AbstractEngineVariable> sampled = new Vector<AbstractEngineVariable>();
		for (int i=0; i<variables.size(); i++){
			AbstractEngineVariable var = variables.get(i);
			// Same filter as getCapturedInputVariables. These are the variables that sampleNextRun
			// draws new values into.
			if ((var.isCaptured()) && (var.getIOValue()==AbstractEngineVariable.INPUT))
				sampled.add(var);
		}
		return sampled;
	}
	
	/**
	 * @return Vector
	 */
	public Vector<AbstractEngineVariable> getInputVariables(){
		Vector<AbstractEngineVariable> sampled = new Vector<AbstractEngineVariable>();
		for (int i=0; i<variables.size(); i++){
			AbstractEngineVariable var = variables.get(i);
			// Ignores the captured flag, unlike the sampled and captured getters. Subproblem IO
			// codes are left out.
			if (var.getIOValue()==AbstractEngineVariable.INPUT)
				sampled.add(var);
		}
		return sampled;
	}
	
	/**
	 * @return Returns the output Variables
	 */
	public Vector<AbstractEngineVariable> getOutputVariables(){
		Vector<AbstractEngineVariable> sampled = new Vector<AbstractEngineVariable>();
		for (int i=0; i<variables.size(); i++){
			AbstractEngineVariable var = variables.get(i);
			if (var.getIOValue()==AbstractEngineVariable.OUTPUT)
				sampled.add(var);
		}
		return sampled;		
	}
	
	
	/**
	 * @param headers
	 */
	public void setTableHeaders(String[] headers){
		// Header order sets the column indexes that getVariableValues uses to place values.
		cachedData.setHeaders(headers);
		
	}
	
	public void addRowToCachedValues(Vector<AbstractEngineVariable> vars){
		// Values are placed by column title, then listeners hear of the new row.
		Object[] values = getVariableValues(vars);
		cachedData.addRow(values);
		notifyListenersofCacheChange();
	}
	
	public Object getLastCachedValue(String title){
		// Matches the first column with this title and reads the last row. No matching column
		// gives null.
		for(int i=0; i<cachedData.getColumnCount(); i++){
			if(cachedData.getColumnName(i).equals(title))
				return cachedData.getValueAt(cachedData.getRowCount()-1,i);
		}
		return null;
	}
	
	public void addRowToPseudoData(Vector<AbstractEngineVariable> vars){
		// getVariableValues places these by cachedData's columns, so both tables share one column
		// layout.
		Object[] values = getVariableValues(vars);
		pseudoData.addRow(values);
		notifyListenersofCacheChange();
	}
	
	private Object[] getVariableValues(Vector<AbstractEngineVariable> vars){
		// The array is sized by vars, but each value goes to its matching cachedData column. Every
		// matched column index must therefore be below vars.size(). Slots with no matching
		// variable stay null.
		Object[] values = new Object[vars.size()];
		for (int i=0; i<vars.size(); i++){
			String valueStr = vars.get(i).getStringValue();
			int index = cachedData.getColumnWithTitle(vars.get(i).getTitle());
			if(index!=-1){
				float value = 0;
				try{
					// "3.5" becomes Float 3.5; text that does not parse, such as "red", is kept as
					// a String.
					value = Float.parseFloat(valueStr);
					values[index] = new Float(value);
				}catch(NumberFormatException e){
					values[index] = valueStr;
				}
				
			}
		}
		return values;
	}
	
	public void clearCachedData(){
		cachedData.removeAllRows();
	}
	
	/**
	 * @return Model
	 */
	public EngineTableModel getCachedData(){
		return cachedData;
	}
	
	/**
	 * @return Model
	 */
	public EngineTableModel getPseudoData(){
		return pseudoData;
	}
	
	/**
	 * @return boolean
	 */
	public boolean updateATSVCheck(){
		// Counts both tables together. With interval 25, 20 cached plus 5 pseudo rows gives true,
		// but only while visualizationlink is set.
		return (((cachedData.getRowCount()+pseudoData.getRowCount()) >= updateATSVInterval)&&(visualizationlink));
	}

	/**
	 * @return Returns the randomEngine.
	 */
	public static RandomEngine getRandomEngine() {
		return REngine;
	}
	/**
	 * @param REngine The randomEngine to set.
	 */
	public static void setRandomEngine(RandomEngine REngine) {
		// Replaces the one shared generator for every instance, including any sampling already in
		// progress.
		EngineModel.REngine = REngine;
	}
	
	
	/**
	 * Creates a Mersenne Twister engine seeded with the given value
	 * @return the seeded engine
	 */
	public RandomEngine getSeededEngine(int i){
		// A fresh engine that is not shared. Two calls with the same seed produce the same
		// sequence.
		return (new MersenneTwister(i));
	}

	/**
	 * @return Vector
	 */
	public Vector<AbstractEngineVariable> getOutputVariablesFailedRuns(){
		//Sets the outputs to a failed run
		Vector<AbstractEngineVariable> cloneValues = (Vector<AbstractEngineVariable>) getCapturedOutputVariables().clone();
		for(int i=0; i<cloneValues.size(); i++){
			AbstractEngineVariable aev = cloneValues.get(i);
			aev.setErrorValue();
		}
		return cloneValues;
	}

	
	//Methods involving tokens, which bind
	// inputs and outputs to tokens in input and output files
	/**
	 * @return Returns the inputTokens.
	 */
	public Map<String,String> getInputTokens() {
		return inputTokens;
	}
	/**
	 * Adds the token to the input or output tokens depending on ioValue
	 */
	public void addToken(String title, String token, int ioValue) {
		// Any code other than INPUT, including the subproblem codes, goes to the output map.
		if (ioValue == AbstractEngineVariable.INPUT) {
			addInputToken(title, token);
		} else {
			addOutputToken(title, token);
		}
	}
	public void addInputToken(String title, String inputToken) {
		inputTokens.put(title, inputToken);
	}
	/**
	 * @return Returns the outputTokens.
	 */
	public Map<String, String> getOutputTokens() {
		return outputTokens;
	}
	
	public void removeToken(String title) {
		// A title in both maps loses only its input token. A second call is needed to remove the
		// output token.
		if(inputTokens.containsKey(title)) {
			inputTokens.remove(title);
		} else if (outputTokens.containsKey(title)) {
			outputTokens.remove(title);
		}
	}
	
	public void addOutputToken(String title, String outputToken) {
		outputTokens.put(title, outputToken);
	}
	
	public String getTokenWithTitle(String title) {
		// Input tokens win over output tokens for the same title. An unknown title gives "" rather
		// than null.
		if (inputTokens.containsKey(title)) {
			return inputTokens.get(title);
		} else if (outputTokens.containsKey(title)) {
			return outputTokens.get(title);
		} else{
			return "";
		}
	}
	
	public void removeAllVariables() {
		// Clears the tokens too, but unlike removeVariable it sends no listener event.
		variables.clear();
		inputTokens.clear();
		outputTokens.clear();
	}
	
	/**
	 * @return Returns the analysisFile.
	 */
	public String getAnalysisFile(){
		return analysisFile;
	}
	/**
	 * @param analysisFile The analysisFile to set.
	 */
	public void setAnalysisFile(String analysisFile) {
		this.analysisFile = analysisFile;
	}
	public String getExcelMacro() {
		return excelMacro;
	}
	public void setExcelMacro(String excelMacro) {
		this.excelMacro = excelMacro;
	}
	
	public Vector<AbstractEngineVariable> sampleNextRun(){
		// Draws into the model's own captured inputs, not copies, and returns those same objects,
		// so callers read the new values from the model.
		Vector<AbstractEngineVariable> vars = getSampledVariables();
		for (int j = 0; j < vars.size(); j++) {			
			vars.get(j).setNextRandomValue();
		}
		return vars;
	}
	
	
	public static void sampleNextRun(Vector<AbstractEngineVariable> inputs){
		// Draws in place into whatever vector is given, which lets copied variables be sampled
		// without touching the model's.
		for (int j = 0; j < inputs.size(); j++) {			
			inputs.get(j).setNextRandomValue();
		}
	}
	
	public String getOptionalErrorMessage() {
		return optionalErrorMessage;
	}
	public void setOptionalErrorMessage(String optionalErrorMessage) {
		this.optionalErrorMessage = optionalErrorMessage;
	}
	
	public static Vector<AbstractEngineVariable> copyVariableVector(Vector<AbstractEngineVariable> aev){
		Vector<AbstractEngineVariable> copy = new Vector<AbstractEngineVariable>();
		for(AbstractEngineVariable var : aev){
			// Each element goes through copy(), so the new Vector does not share its variable
			// objects with the one passed in.
			copy.add(var.copy());
		}
		return copy;
	}
	
	public static AbstractEngineVariable getVariableWithTitle(Vector<AbstractEngineVariable> aev, String title) {
		// Returns null for a missing title, unlike the instance method that throws.
		int index = aev.indexOf(new GenericEngineVariable(title));
		if (index != -1)
			return aev.elementAt(index);
		else
			return null;
	}
	
	public IndividualTableModel getSpecifiedDesigns(){
		// Columns follow getCapturedVariables order: inputs, then outputs.
		EngineVariableVector individual = new EngineVariableVector(getCapturedVariables());
		IndividualTableModel designs = new IndividualTableModel(individual);
		DesignSpace ds = SessionObjects.getDefaultDS();
		// One row is built for each point selected in the session's default design space.
		int[] selectedDesigns = ds.getGroupSelectedPoints();
		for(int i=0; i<selectedDesigns.length; i++){
			Float[] values = new Float[individual.size()];
			for(int j=0; j<individual.size(); j++){
				try{
					String title = individual.get(j).getTitle();				
					// The design-space column must carry the variable's title. Any failure, such
					// as a missing column, gives NaN for that cell only.
					values[j] = ds.getColumn(title).getValue(selectedDesigns[i]);
				}catch(Exception e){
					values[j] = new Float(Float.NaN);
				}
			}		
			designs.addRow(values);
		}
		return designs;
	}
	
	public static Vector<AbstractEngineVariable> getInputVariables(EngineModel model, EngineVariableVector vector) {
		Vector<AbstractEngineVariable> result = new Vector<AbstractEngineVariable>();
		String[] sampled = model.getSampledVariablesArray();
		for (int i=0; i<sampled.length; i++){
			// Results follow the model's sampled-title order, picked out of the given vector by
			// title.
			int index = vector.getVector().indexOf(new GenericEngineVariable(sampled[i]));
			result.add(vector.get(index));
		}
		return result;
	}
	
	public static Vector<AbstractEngineVariable> getOutputVariables(EngineModel model, EngineVariableVector vector) {
		Vector<AbstractEngineVariable> result = new Vector<AbstractEngineVariable>();
		String[] sampled = model.getOutputVariablesArray();
		for (int i=0; i<sampled.length; i++){
			// Same lookup as the input form, but over the model's captured output titles.
			int index = vector.getVector().indexOf(new GenericEngineVariable(sampled[i]));
			result.add(vector.get(index));
		}
		return result;
	}
	
	public static String printVariableVector(Vector<AbstractEngineVariable> aev){
		StringBuffer sb = new StringBuffer();
		// Gives two lines: titles, then values, each item followed by a tab. The second line has
		// no closing newline.
		for(int i=0; i<aev.size(); i++){
			sb.append(aev.get(i).getTitle());
			sb.append("\t");
		}
		sb.append("\n");
		for(int i=0; i<aev.size(); i++){
			sb.append(aev.get(i).getStringValue());
			sb.append("\t");
		}
		return sb.toString();
	}

	public static Vector<AbstractEngineVariable> getCapturedVariables(EngineModel model, EngineVariableVector vector) {
		Vector<AbstractEngineVariable> result = new Vector<AbstractEngineVariable>();
		String[] sampled = model.getCapturedVariableArray();
		for (int i=0; i<sampled.length; i++){
			// Uses the model's captured order, inputs then outputs, so the result lines up with
			// getCapturedVariableArray.
			int index = vector.getVector().indexOf(new GenericEngineVariable(sampled[i]));
			result.add(vector.get(index));
		}
		return result;
	}
	
	public Vector<AbstractEngineVariable> cloneCaptureVariables(){
		// Same result as getCapturedVariableCopy: each captured variable goes through copy().
		Vector<AbstractEngineVariable> capVariables = getCapturedVariables();
		Vector<AbstractEngineVariable> clone = new Vector<AbstractEngineVariable>();
		for(AbstractEngineVariable var : capVariables){
			clone.add(var.copy());
		}
		return clone;
	}

	public String getConfigurator() {
		return configurator;
	}

	public void setConfigurator(String configurator) {
		this.configurator = configurator;
	}
	
	public String getUserDefinedPath() {
		return userDefinedPath;
	}

	public void setUserDefinedPath(String userDefinedPath) {
		this.userDefinedPath = userDefinedPath;
	}
	
	public boolean validateConfigurator(){
		// An empty configurator means no rules, so it passes.
		if(configurator.equals("")){
			return true;
		}else{
		try{			
			Document d = parseXml(configurator);
			Element root = d.getRootElement();	
			List<Element> elems = root.elements();
			// Reads "Unique" and "Equal" children; any other child name is skipped.
			for (Element elem : elems) {
				if (elem.getName().equals("Unique")) {
					List<Element> varElems = elem.elements();
					Set<Float> uniqueValues = new HashSet<Float>();
					for (Element varElem : varElems) {
						// The child's text must be a variable title. The variable's string value
						// must parse as a float, because the set compares values.
						Float value = Float.parseFloat(getVariableWithTitle(varElem.getTextTrim()).getStringValue());
						//Resample up to 10 times until the value is unique
						int counter = 0;
						// Redraws only the clashing variable, up to ten times. If it still clashes
						// after ten draws, the method returns false and later rules are skipped. For example,
						// a second variable equal to the first and still clashing after ten draws
						// gives false.
						while (uniqueValues.contains(value) && counter < 10) {
							counter++;
							getVariableWithTitle(varElem.getTextTrim()).setNextRandomValue();
							value = Float.parseFloat(getVariableWithTitle(varElem.getTextTrim()).getStringValue());
						}
						if (uniqueValues.contains(value)) {
							return false;
						}
						uniqueValues.add(value);
					}
				}else if (elem.getName().equals("Equal")) {
					List<Element> varElems = elem.elements();
					try{
						// The first listed variable's number is written into every listed
						// variable, itself included. A failure is printed, and the remaining rules
						// still run.
						Float value = getVariableWithTitle(varElems.get(0).getTextTrim()).getValueAsNumber();
						for (Element varElem : varElems) {
							getVariableWithTitle(varElem.getTextTrim()).setNumericalValue(value);
							
						}
					}catch (Exception e){ 
						e.printStackTrace();
						
					}
				}
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return true;
		}
	}
	}
		
		/**
		 * Checks whether any variable belongs to a subproblem
		 * @return true if an input or output subproblem variable exists
		 */
		public boolean hasSubProblem() {
			for (AbstractEngineVariable var: variables) {
				// Stops at the first variable with either subproblem IO code.
				if (var.getIOValue() == AbstractEngineVariable.INPUTSUBPROBLEM
						|| var.getIOValue() == AbstractEngineVariable.OUTPUTSUBPROBLEM) {
						return true;
				}
			}
			return false;
		}
		
		public Vector<AbstractEngineVariable> getSubProblemVariables() {
			Vector<AbstractEngineVariable> subProblemVars = new Vector<AbstractEngineVariable>();
			
			// Keeps list order and includes both input and output subproblem variables. These are
			// the ones getInputVariables and getOutputVariables leave out.
			for (AbstractEngineVariable var: variables) {
				if (var.getIOValue() == AbstractEngineVariable.INPUTSUBPROBLEM
						|| var.getIOValue() == AbstractEngineVariable.OUTPUTSUBPROBLEM) {
						subProblemVars.add(var);
				}
			}
			return subProblemVars;
		}
	
	


	public CustomEngineLink getCustomEngineLink() {
		// Stays null until a caller sets it; setModel never restores it.
		return customEngineLink;
	}

	public void setCustomEngineLink(CustomEngineLink customEngineLink) {
		this.customEngineLink = customEngineLink;
	}
}
