/*
 * Runs the model's analysis code once at the variables' current values on a worker, choosing the
 * link by the model's analysis-code constant. It then notifies the model that sampling ended and
 * clears running. The listener's end notice is sent from the worker's finished() hook rather than
 * from construct().
 */
package engine.sample;

import engine.analysiscodelinks.CommandLineLinkHelper;
import engine.analysiscodelinks.ExcelLinkHelperSingleton;
import engine.analysiscodelinks.MatlabLinkHelper;
import engine.analysiscodelinks.SurrogateModelHelper;
import engine.model.EngineModel;

/** Sample the design space at a single point.
 * 
 *
 */
public class PointSampler extends AbstractSampler {

	/**
	 * True only while construct() is executing the run.
	 */
	private volatile boolean running = false;

	public PointSampler (EngineModel model) { 
		super (model); 
		setCachedDataTitles ();
	}

	public void initializeWorker () {
		worker = new SwingWorker () {
			public Object construct() {
					running = true;
					try {
						System.out.println ("analysis code " + model.getAnalysisCode());

						if (model.getAnalysisCode().equals(EngineModel.COMMANDLINEPROBLEM)) {
							new CommandLineLinkHelper (model, "Run completed");
						} else if (model.getAnalysisCode().equals (EngineModel.EXCELAPPLICATION)) {

							ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
							boolean runComplete = false;
							while (runComplete == false && !isInterrupted()) {
								runComplete = single.runExcelAnalysis(model);
							}
						}  else if (model.getAnalysisCode().equals (EngineModel.SURROGATEMODEL)) {
							new SurrogateModelHelper(model);
						}  else if (model.getAnalysisCode().equals (EngineModel.CUSTOMENGINELINK)) {
							// Caught here so that a failing custom link still reaches the end
							// notifications below.
							try {
								model.getCustomEngineLink().runModel ();
							}
							catch (Exception f) {
								f.printStackTrace();
							}
						} else if (model.getAnalysisCode().equals(EngineModel.MATLABLINK)) {
							MatlabLinkHelper link = new MatlabLinkHelper();
							link.run(model);
						}
					} catch (Exception e) { System.err.println (e); }
					// Runs whether or not an analysis failed, because the outer catch only prints
					// the exception.
					model.notifyListenersofSamplingRoutineEnding ();
					System.out.println ("stop point sampler");
					running = false;

				return new Integer (0);

			}

			public void finished () {
				notifyListenerSamplerHasEnded ();	
			}
		};
	}

	public boolean isRunning () {
		return running;
	}
}
