/*
 * Builds a Latin hypercube design over the model's sampled variables and runs the analysis code
 * once per design row. Twenty random cubes are drawn, each column a permutation of the levels
 * 0..runNumber-1, and the one whose largest pairwise row distance is smallest is kept. Each row is
 * scaled into normalized variable values before its run, and listeners hear of each added sample.
 * The worker adds the end notifications and the finished flag.
 */
package engine.sample;

import engine.Random.Distributions.UniformHelper;
import engine.analysiscodelinks.CommandLineLinkHelperSingleton;
import engine.analysiscodelinks.ExcelLinkHelperSingleton;
import engine.analysiscodelinks.MatlabLinkHelper;
import engine.analysiscodelinks.SurrogateModelHelper;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;
import engine.variables.ContinuousVariable;

import java.util.Vector;

public class LatinHypercubeSampler extends AbstractSampler {
	public boolean finished = false;
	/**
	 * Count of design rows, which is also the number of levels per variable and the number of
	 * analysis runs.
	 */
	private int runNumber = 0;

	public LatinHypercubeSampler (EngineModel model, int runNumber) {
		super (model);
		this.runNumber = runNumber;
		setCachedDataTitles ();
	}

	public void initializeWorker () {
		worker = new SwingWorker () {
			public Object construct () {
				// Reset at each start; set true only after sample() and both end notifications
				// have returned.
				finished = false;
				sample ();
				model.notifyListenersofSamplingRoutineEnding ();
				notifyListenerSamplerHasEnded ();
				finished = true;
				return new Integer (0);
			}
		};
	}

	/** Sample the design space using a Latin hypercube.
	 * 
	 */
	public void sample() {
		try {

			UniformHelper discreteHelper = new UniformHelper (0, 1, EngineModel.getRandomEngine());

			Vector<AbstractEngineVariable> vars = model.getSampledVariables ();

			// Generate Latin Hyper cube [i][] =  run.  [][j] = variable.
			Vector<Integer> latinHypercubeRange = new Vector<Integer> ();
			for (int i = 0; i < runNumber; i++) {
				latinHypercubeRange.add(i);
			}

			// Evaluate a couple of different hyper-cubes.

			Integer[][] bestHyperCube = new Integer [runNumber][vars.size()];
			double hyperCubeMindistance = Double.POSITIVE_INFINITY;

			int noIter = 20;
			for (int  n  = 0; n < noIter; n++) {

				Vector<Vector<Integer>> inputDimensionFeasibleSet = new Vector<Vector<Integer>> ();
				for (int i = 0; i < vars.size(); i++)
					inputDimensionFeasibleSet.add ((Vector<Integer>)latinHypercubeRange.clone());

				Integer[][] hyperCube =  new Integer [runNumber][vars.size()];
				// For each column, pick a row value that hasn't been picked yet.
				for (int i= 0; i < hyperCube.length; i++) {
					for (int j = 0; j < inputDimensionFeasibleSet.size(); j++) {
						// Column j has runNumber - i unused levels at row i, so the draw scaled by
						// that count picks one of them; the min guards a draw of exactly 1. With 5
						// runs, row 2 and a draw of 0.5, the index is floor(1.5) = 1.
						int index = (int)Math.min( 
								Math.floor(discreteHelper.nextDouble() * (runNumber - i))
								, runNumber - 1);
						hyperCube[i][j] = inputDimensionFeasibleSet.get(j).get(index);
						// Removing the used level makes each column a permutation of all levels.
						inputDimensionFeasibleSet.get(j).remove(index);
					}
				}

				// Compute Distances
				double maxDistance = Double.NEGATIVE_INFINITY; 
				for (int i = 0; i < hyperCube.length; i++) {
					// Pairs include each row with itself at distance 0, which never changes the
					// maximum.
					for (int j = i ; j < hyperCube.length; j++) {
						Integer[] rowA = hyperCube[i]; Integer[] rowB = hyperCube[j];
						double dist = 0;
						for (int k = 0; k < rowA.length; k++) { 
							dist = dist + Math.pow(rowB[k] - rowA[k], 2);
						}
						dist = Math.sqrt(dist);
						maxDistance = Math.max(maxDistance, dist);
					}
				}
				// Keeps the cube with the smallest largest row-to-row distance; the first cube
				// always beats infinity.
				if (maxDistance < hyperCubeMindistance) {
					hyperCubeMindistance = maxDistance;
					bestHyperCube = hyperCube;
				}
			}
			int runsCompleted = 0;

			// keep going until we've run as many models as we'd like...
			while (runsCompleted < runNumber  && !isInterrupted()) {

				// for every sampled variable...
				for (int  i = 0; i < vars.size (); i++) {
					// Level k becomes k / (runNumber - 1), so with 5 runs level 3 gives 0.75, and
					// the levels span 0 to 1.
					vars.get(i).setNormalizedValue(1.0f * bestHyperCube[runsCompleted][i] / Math.max(runNumber - 1, 1));
				}

				// now run that engine model...
				if (model.getAnalysisCode().equals (EngineModel.COMMANDLINEPROBLEM)) {
					CommandLineLinkHelperSingleton single = CommandLineLinkHelperSingleton.getSingletonObject();
					single.runCommandLineAnalysis(model);
				} else if (model.getAnalysisCode().equals(EngineModel.EXCELAPPLICATION)) {
					ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
					boolean runComplete = false;
					// Repeats the Excel run until it reports completion or the sampler is
					// interrupted.
					while (runComplete == false && !isInterrupted()) {
						runComplete = single.runExcelAnalysis(model);
					}
				} else if (model.getAnalysisCode().equals(EngineModel.SURROGATEMODEL)) {
					new SurrogateModelHelper (model);
				} else if (model.getAnalysisCode().equals(EngineModel.CUSTOMENGINELINK)) {
					model.getCustomEngineLink().runModel();
				} else if (model.getAnalysisCode().equals(EngineModel.MATLABLINK)) {
					MatlabLinkHelper link = new MatlabLinkHelper();
					link.run(model);
				}

				// we've finished some analysis run...  let's add the very latest sample to the mix, shall we?
				notifyListenerSampleAdded ();

				// we've completed yet another run.
				runsCompleted += 1;
			}
		}
		catch (Exception e) { e.printStackTrace(); System.err.println (e); }
	}

	public boolean isFinished () {
		return finished;
	}

	public static void main (String args []) {
		EngineModel model = new EngineModel ();
		ContinuousVariable var1 = new ContinuousVariable ("a", AbstractEngineVariable.INPUT, 0, 1);
		var1.setSampled(true);

		ContinuousVariable var2 = new ContinuousVariable ("b", AbstractEngineVariable.INPUT, 0, 1);
		var2.setSampled (true);

		ContinuousVariable var3 = new ContinuousVariable ("c", AbstractEngineVariable.INPUT, 0, 1);
		var3.setSampled (true);

		model.addVariable (var1);
		model.addVariable (var2);
		model.addVariable (var3);

		// Three continuous inputs on [0, 1] and 100 rows, with sample() called directly on this
		// thread instead of through the worker.
		LatinHypercubeSampler hyperSample = new LatinHypercubeSampler (model, 100);
		hyperSample.sample();


	}

	}
