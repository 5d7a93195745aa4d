/*
 * Trains a nu-SVR regression model with an RBF kernel on named columns of a DataModel, then
 * predicts one output from a vector of input values. The constructor fixes the input and output
 * names, sets the libsvm parameters, builds the training problem from the columns' scaled values
 * and trains at once. The model is therefore ready for expectedValue as soon as it is constructed.
 * updateProblem can later append the rows of another DataModel to the stored problem. A separate
 * text buffer can hold a header and indexed rows built from the same columns.
 */
package engine.SVRPSS.SVM;

import java.util.ArrayList;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;
import libsvm.svm_parameter;
import libsvm.svm_problem;

import sasm.client.data.Column;
import sasm.client.data.DataModel;

public class SVM_Model{
	private boolean debugFlag;
	private ArrayList <String> inputs;
	private String output;
	private int generation = 0;
	/**
	 * Grows across initializeData and updateData calls. It is only ever appended to, and getData
	 * returns everything written so far.
	 */
	private StringBuffer data = new StringBuffer();
	private svm_parameter param;
	private svm_model svmModel;
	private svm_problem svmProb;
	/**
	 * Constructor for surrogate model
	 */
	public SVM_Model(DataModel dataModel, String [] inputs, String output, boolean debug) {
		// Order matters here. setParameters must run before buildProblem, because buildProblem
		// reads kernel_type and svm_type to decide whether to fill the problem, and it turns a
		// gamma of 0 into 1 before svm_train uses it.
		debugFlag = debug;
		this.inputs = new ArrayList<String>();
		for(String s : inputs){
			addInput(s);
		}
		setOutput(output);
		param = new svm_parameter();
		setParameters();
		buildProblem(dataModel);
		svmModel = svm.svm_train(svmProb, param);
	}
	/**Return Y-Hat, the 
	 * expected value
	 */
	public double expectedValue(double [] val){
		// Builds one node per value, in the order the inputs were given to the constructor. Every
		// node gets index 1, the same index every training node receives in buildProblem and
		// updateProblem.
		svm_node[] x = new svm_node[val.length];
		for(int i = 0; i < val.length; i++){
			x[i] = new svm_node();
			x[i].index = 1;
			x[i].value = val[i];
		}
		return svm.svm_predict(svmModel, x);
	}
	/**Add an input to the data set*/
	private void addInput(int index, String element){
		inputs.add(index, element);
		System.out.println("SM: add " + inputs.get(index));
	}
	/**Add an input to the data set*/
	private void addInput(String element){
		// Appending at the current size keeps the inputs in constructor order, which is also the
		// column order of the training rows.
		int index = getSize();
		addInput(index, element);
	}
	/**Function returns surrogate size*/
	private int getSize(){
		return inputs.size();
	}
	/**Remove the input at index*/
	private String removeInput(int index){
		String rv = inputs.get(index);
		System.out.println("SM: remove " + rv);
		inputs.remove(index);
		return rv;
	}
	/**remove input by name
	 * remove it if found*/
	private String removeInput(String colName){
		int index = inputs.indexOf(colName);
		return removeInput(index);
	}
	/**Remove the output from the structure
	 */
	private void removeOutput(){
		System.out.println("SM: remove output " + getOutput());
		output = "";
	}
	/**returns the present output
	 */
	public String getOutput(){
		return output;
	}
	/**Set the output
	 */
	private void setOutput(String outputName){
		output = outputName;
		System.out.println("SM: add output: " + getOutput());
	}
	/**Function returns true if the dataModel associated
	 * with the surrogate model is ok
	 */
	private boolean dataValid(){
		// Requires at least two inputs and a non-empty output name.
		return (getSize() > 1) && !output.equals("");
	}
	/**Based on present inputs and output, write the
	 * header line of the working data
	 */
	private void initializeData(DataModel dm){
		// Writes one tab-separated header line. For example, inputs A and B with output C give A,
		// B and C separated by tabs, followed by a newline.
		StringBuffer sb = new StringBuffer();
		for(String input:inputs){
			sb.append(input);
			sb.append("\t");
		}
		sb.append(output);
		sb.append("\n");
		data.append(sb);
	}
	/**update the scaled values associated with the
	 * working data model.
	 * PARAM: dm is the data model that is used to provide
	 * source data for the inputs and output
	 * NOTE: the data model must have the same structure as the
	 * data model provided for the constructor.
	 */
	private void updateData(DataModel dm){
		StringBuffer sb = new StringBuffer();
		Column outputColumn = dm.getColumn(output);
		ArrayList <Column> inputColumns = new ArrayList <Column>();
		for(String s : inputs){
			Column inputColumn = dm.getColumn(s);
			inputColumns.add(inputColumn);
		}
		for(int row = 0; row < dm.getRowCount(); row++){
			// Each row starts with a label of 1, followed by index:value pairs numbered from 1.
			// The output takes the next number, so two inputs give 1, 1:a, 2:b and 3:y separated
			// by tabs.
			int i = 1;
			sb.append(String.valueOf(1));
			sb.append("\t");
			for(Column inputColumn : inputColumns){
				sb.append(String.valueOf(i++) + ":");
				sb.append(inputColumn.getScaledValue(row));
				sb.append("\t");
			}
			sb.append(String.valueOf(i++) + ":");
			sb.append(outputColumn.getScaledValue(row));
			sb.append("\n");
		}
		data.append(sb);
	}
	/**Functions returns a String with 
	 * the 'SVM_Light' formatted data
	 */
	public String getData(){
		return data.toString();
	}
	// set the default parameters
	private void setParameters(){
		// Selects nu-SVR with an RBF kernel. A gamma of 0 is later replaced by 1 in buildProblem
		// and updateProblem, and degree and coef0 have no effect on the RBF kernel.
		param.kernel_type = svm_parameter.RBF;
		param.svm_type = svm_parameter.NU_SVR;
		param.C = 100;
		param.degree = 3;
		param.gamma = 0;
		param.coef0 = 0;
		param.nu = 0.5;
		param.cache_size = 40;
		param.eps = 0.001;
		param.p = 0.1;
		param.shrinking = 1;
		param.probability = 0;
		param.nr_weight = 0;
		param.weight_label = new int [0];
		param.weight = new double [0];
	}
	/**Extends the present problem with the rows of dm
	 */
	public void updateProblem(DataModel dm){
		// Needs the problem built by the constructor, since it reads svmProb.l and svmProb.x. Only
		// svmProb is replaced; svmModel keeps the model trained in the constructor.
		Column outputColumn = dm.getColumn(output);
		ArrayList <Column> inputColumns = new ArrayList <Column>();
		for(String s : inputs){
			Column inputColumn = dm.getColumn(s);
			inputColumns.add(inputColumn);
		}
		svm_problem prob = new svm_problem();
		int oldSize = svmProb.l;
		// The new size is the old rows plus the dm rows; for example, 15 trained rows and 5 new
		// rows give 20.
		prob.l = oldSize + dm.getRowCount();
		prob.y = new double [prob.l];
		// With the values from setParameters this branch is always taken. Otherwise prob.x would
		// stay unset and prob.y would hold only zeros.
		if (param.kernel_type != svm_parameter.PRECOMPUTED
				&& (param.svm_type == svm_parameter.EPSILON_SVR || param.svm_type == svm_parameter.NU_SVR)) //SVR/NU_SVR
		{
			if (param.gamma == 0){
				param.gamma = 1;
			}
			prob.x = new svm_node[prob.l][inputColumns.size()];
			// Copies each old node into a new object instead of sharing the old arrays.
			for(int row = 0; row < oldSize; row++){
				int column = 0;
				for(Column input : inputColumns){
					prob.x[row][column] = new svm_node();
					prob.x[row][column].index = svmProb.x[row][column].index;
					prob.x[row][column].value = svmProb.x[row][column].value;
					column++;
				}
				prob.y[row] = svmProb.y[row];
			}
			for(int row = oldSize; row < prob.l; row++){
				int column = 0;
				for(Column input : inputColumns){
					prob.x[row][column] = new svm_node();
					prob.x[row][column].index = 1;
					// row - oldSize maps each appended position back to a dm row, starting at 0.
					prob.x[row][column].value = input.getScaledValue(row - oldSize);
					column++;
				}
				prob.y[row] = outputColumn.getScaledValue(row - oldSize);
			}
		}
		svmProb = prob;
	}
	/**Method constructs the svm problem
	 */
	private void buildProblem(DataModel dm){
		Column outputColumn = dm.getColumn(output);
		ArrayList <Column> inputColumns = new ArrayList <Column>();
		for(String s : inputs){
			Column inputColumn = dm.getColumn(s);
			inputColumns.add(inputColumn);
		}
		svm_problem prob = new svm_problem();
		prob.l = dm.getRowCount();
		prob.y = new double [prob.l];
		if (param.kernel_type != svm_parameter.PRECOMPUTED
				&& (param.svm_type == svm_parameter.EPSILON_SVR || param.svm_type == svm_parameter.NU_SVR)) //SVR/NU_SVR
		{
			if (param.gamma == 0){
				param.gamma = 1;
			}
			// Allocates one row per dm row and one node per input, each filled from the scaled
			// value of the matching input column.
			prob.x = new svm_node[prob.l][inputColumns.size()];
			for(int row = 0; row < prob.l; row++){
				int column = 0;
				for(Column input : inputColumns){
					prob.x[row][column] = new svm_node();
					prob.x[row][column].index = 1;
					prob.x[row][column].value = input.getScaledValue(row);
					column++;
				}
				prob.y[row] = outputColumn.getScaledValue(row);
			}
		}
		svmProb = prob;
	}
}
