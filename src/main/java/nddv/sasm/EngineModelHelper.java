/*
 * Turns a batch of surrogate models into one EngineModel for sampling. The inputs come from the
 * first model's ranges, each becoming a continuous variable with a uniform distribution from low
 * to high. Each model then adds its output plus a matching standard-deviation output. Every model
 * is registered in ATSVSurrogateModelStore against the shared engine model, and openEngineFrame
 * shows that model in an EngineFrame.
 */
package nddv.sasm;

import engine.Random.Distributions.UniformHelper;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;
import engine.variables.ContinuousVariable;

import nddv.attractors.engine.EngineFrame;

import sasm.client.data.model.InputRange;
import sasm.client.data.model.SurrogateModelWithID;

/**
 * This class takes in a list of SurrogateModelWithID and returns an EngineModel
 * which has the input and Output variables set to the values in the
 * SurrogateModelWithID. For each of the output variables an extra output
 * variable is entered for the standard deviation of the output.
 */

public class EngineModelHelper {

	private SurrogateModelWithID[] models;
	private EngineModel engineModel;

	public static final String devLabelAppend = "_stddev";

	public EngineModelHelper(SurrogateModelWithID[] models) {
		this.models = models;
		// With an empty array no engine model is built, so getEngineModel returns null.
		if (models.length > 0)
			loadModelsIntoEngineModel();
	}

	private void loadModelsIntoEngineModel() {
		engineModel = new EngineModel();
		engineModel.setAnalysisCode(EngineModel.SURROGATEMODEL);
		engineModel.setUpdateATSVInterval(10000);
		// All models are assumed to share the first model's input ranges.
		InputRange[] inputRanges = models[0].getRanges();
		for (InputRange inputRange : inputRanges) {
			System.out.println(inputRange.getTitle() + " " + inputRange.getLow() + " " + inputRange.getHigh());
			ContinuousVariable inputVar = new ContinuousVariable(inputRange.getTitle(), AbstractEngineVariable.INPUT);
			inputVar.setDistribution(
					new UniformHelper(inputRange.getLow(), inputRange.getHigh(), EngineModel.getRandomEngine()));
			engineModel.addVariable(inputVar);
		}
		for (SurrogateModelWithID model : models) {
			engineModel.addVariable(new ContinuousVariable(model.getModel().getOutput(), AbstractEngineVariable.OUTPUT));
			// For example, output "mass" also gets "mass_stddev", which is the suffix
			// LargestErrorPoint sums over.
			engineModel.addVariable(new ContinuousVariable(model.getModel().getOutput() + EngineModelHelper.devLabelAppend,
					AbstractEngineVariable.OUTPUT));
			ATSVSurrogateModelStore.models.put(model, engineModel);
			// Ids are appended in array order, so models with ids 3 and 7 add " 3 7" to the
			// identifier.
			engineModel.setIdentifier(engineModel.getIdentifier() + " " + model.getId());
		}
	}

	public EngineModel getEngineModel() {
		return engineModel;
	}

	public void openEngineFrame() {
		EngineFrame engFrame = new EngineFrame();
		engFrame.setVisible(true);
		engFrame.setEngineModel(engineModel);
	}
}
