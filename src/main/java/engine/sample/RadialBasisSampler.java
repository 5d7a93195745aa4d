/*
 * Fits radial basis function surrogates to the designs already in the default design space and
 * uses them to predict outputs at randomly drawn inputs, adding the results as pseudo data instead
 * of running the analysis code. sample() runs on the worker's thread and hands only the changes to
 * the design space to the Swing event thread, so the GUI stays live and a stop ends the loop.
 * Inputs are read in design-space column order, and one coefficient set is fitted per output. Each
 * generated row is keyed by column title into a table that is appended to the front end at the end.
 */
package engine.sample;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;
import engine.variables.DiscreteIntegerVariable;
import engine.variables.DiscreteVariable;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import nddv.data.DesignSpace;
import nddv.data.columnData.FloatColumn;
import nddv.data.session.SessionObjects;
import nddv.rbf.RBFSurrogateCalculation;
import nddv.rbf.RBFSurrogateModel;

public class RadialBasisSampler extends AbstractSampler {
	private int runNumber = 0;
	/**
	 * Kernel choice and Lp norm are passed unchanged to both the surrogate fit and every
	 * prediction.
	 */
	private int kernelIndex = 1;
	private String lpnorm = "2";
	private Boolean calcMSE = false;
	public boolean finished = false;

	public RadialBasisSampler (EngineModel model, int runNumber) { 
		super (model); 
		this.runNumber = runNumber;
		setCachedDataTitles ();
	}

	public void initializeWorker () {
		worker = new SwingWorker () {
			public Object construct() {
				finished = false;
				sample ();
				finished = true;
				return new Integer (0);
			}

			public void finished () {
				System.out.println ("finito");
			}

		};
	}

	public void sample () {
				new Runnable () {
					public void run () {

						try {
							// The DS
							DesignSpace ds = SessionObjects.getDefaultDS();
							// Earlier pseudo rows are removed first so that the surrogates fit
							// only real designs.
							if (ds != null) SwingUtilities.invokeAndWait (new Runnable () { public void run () { ds.removePseudoData(); } });
							else {
								JOptionPane.showMessageDialog(null, "Need to run some designs using the Basic Sampler to fit a model against");
								model.notifyListenersofSamplingRoutineEnding ();
								notifyListenerSamplerHasEnded ();
								return;
							}

							// derive the indices of the input/output variables
							Map<String, Integer> inputMap = new HashMap<String, Integer>();
							Map<String, Integer> outputMap = new HashMap<String, Integer>();
							for (AbstractEngineVariable v : model.getCapturedVariables()) {
								if (v.getIOValue() == AbstractEngineVariable.INPUT) inputMap.put(v.getTitle(), ds.getColumnWithTitle(v.getTitle()));
								else outputMap.put(v.getTitle(), ds.getColumnWithTitle(v.getTitle()));
							}
							int[] inputCols = new int[inputMap.size()];
							int counter = 0;
							// Walking the design space titles fixes the order of inputCols, which
							// is the order that the coefficients and the input vectors share.
							for (String s : ds.getTitles()) {
								if (inputMap.containsKey(s)) {
									inputCols[counter] = ds.getColumnWithTitle(s);
									counter++;
								}
							}

							Map<String, double[]> surrogates = new HashMap<String, double[]>(); 
							RBFSurrogateModel r = new RBFSurrogateModel(ds, kernelIndex, lpnorm);

							// we can calculate them every time of course and not store them
							long time0 = System.currentTimeMillis();
							for (String s : outputMap.keySet()) {
								// Coefficients are fitted once per output and reused for every
								// generated row.
								surrogates.put(s, r.getCoefficients(ds.getDesignIndices(), inputCols, ds.getColumnWithTitle(s)));
								System.out.println("making an rbf coefficient for " + s + " :: " + (System.currentTimeMillis() - time0));
							}
							
							int inDesSpace = ds.getColumnWithTitle("surrogateMSE");
							FloatColumn surrogateMSE = new FloatColumn(new float[ds.getDesignCount()], "surrogateMSE");

							// Adds a zero-filled surrogateMSE column if none exists, otherwise
							// overwrites the existing one, and tells column listeners which of the
							// two happened.
							SwingUtilities.invokeAndWait (new Runnable () { public void run () {
							if (inDesSpace == -1 ) { ds.appendColumn(surrogateMSE); ds.notifyListenersColumnModelChange("AddColumn"); }
							else { ds.overWriteColumn(surrogateMSE); ds.notifyListenersColumnModelChange("ChangeColumn," + inDesSpace); }
							} });

							// Rows collect here and reach the design space only after the loop; an
							// interruption ends the loop early, but the rows made so far are still
							// appended.
							DefaultTableModel tableModel = new DefaultTableModel (ds.getTitles (), 0);
							int runsCompleted = 0;
							// keep going until we've run as many models as we'd like...
							while (runsCompleted < runNumber && !isInterrupted()) {

								Map<String, Float> values = new HashMap<String, Float>();
								for (int j = 0; j < inputCols.length; j++) {
									String title = ds.getColumn(inputCols[j]).getTitle();
									AbstractEngineVariable var = model.getVariableWithTitle(title);
									// Each input gets a fresh random draw; for the discrete types
									// below, the stored number is replaced with getValue().
									var.setNextRandomValue ();
									values.put(title, var.getValueAsNumber());

									// type 1: discrete, type 4: discrete integer
									if (model.getVariableWithTitle(title).getType() == AbstractEngineVariable.DISCRETE) {
										DiscreteVariable discreteVariable = (DiscreteVariable)model.getVariableWithTitle(title);
										values.put(ds.getColumn(inputCols[j]).getTitle(),
												discreteVariable.getValue());        
									} else if (model.getVariableWithTitle(title).getType() == AbstractEngineVariable.DISCRETEINTEGER) {
										DiscreteIntegerVariable discreteIntegerVariable = (DiscreteIntegerVariable)model.getVariableWithTitle(title);
										values.put(ds.getColumn(inputCols[j]).getTitle(),
												(float)discreteIntegerVariable.getValue());
									}
								}     

								float[] inputValues = new float[inputCols.length];
								for (int j = 0; j < inputValues.length; j++) {
									inputValues[j] = values.get(ds.getColumn(inputCols[j]).getTitle());
								}
								float mse = 1;

								// if the MSE needs to be calculated, the code has to include an extra loop in which each output is put as an argument
								// to the method getMSE
								if (calcMSE) {
									for (String s : outputMap.keySet()) {
										RBFSurrogateCalculation rbfsc = new RBFSurrogateCalculation(ds, kernelIndex, lpnorm);     
										float value = rbfsc.getResults ( surrogates.get(s), inputValues, ds.getDesignIndices(), inputCols );  
										values.put(s, value);

										float temp = rbfsc.getMSE(surrogates.get(s), inputValues, ds.getDesignIndices(), inputCols, ds.getColumnWithTitle(s));
										mse = temp*mse;
									}
									// The per-output MSEs are combined as their geometric mean, so
									// two outputs with 0.04 and 0.25 give a product of 0.01 and a
									// square root of 0.1.
									values.put("surrogateMSE", (float) Math.pow(mse, 1./outputMap.keySet().size()));
								} else {
									for (String s : outputMap.keySet()) {
										RBFSurrogateCalculation rbfsc = new RBFSurrogateCalculation(ds, kernelIndex, lpnorm);     
										float value = rbfsc.getResults ( surrogates.get(s), inputValues, ds.getDesignIndices(), inputCols );
										values.put(s, value);
									}
									// Without MSE calculation, the column gets NaN in every
									// generated row.
									values.put("surrogateMSE", Float.NaN);
								}

								// The table model was built from the same titles, so the array and
								// its columns line up; titles with no entry in values get null.
								Object [] obj = new Object [ds.getTitles().length];
								for (int j = 0; j < tableModel.getColumnCount(); j++)  {
									obj[j] = values.get(tableModel.getColumnName(j));
								}

								tableModel.addRow(obj);
								runsCompleted++;
							}
							// send the table model to the design space
							SwingUtilities.invokeLater (new Runnable () { public void run () { SessionObjects.getATSVFrontend().appendPseudoData(tableModel); } });
							model.notifyListenersofSamplingRoutineEnding ();
							notifyListenerSamplerHasEnded ();

						} catch (Exception e){
							e.printStackTrace();
							model.notifyListenersofSamplingRoutineEnding ();
							notifyListenerSamplerHasEnded ();
						}
					}
				}.run ();
	}

	public void setKernelIndex(int kernel){
		kernelIndex = kernel;
	}

	public void setLpNorm(String lpnorm){
		this.lpnorm = lpnorm;
	}

	/**
	 * Selects which branch runs in the loop; MSE adds a getMSE call per output for each row.
	 */
	public void calcMSE(Boolean calc) {
		calcMSE = calc;
	}

}
