/*
 * Plugs a set of fitted radial basis surrogates into an engine model as a custom analysis.
 * setEngineVariables declares inputs from the first model's data, using every column except the
 * last, and then one output per model from each model's last column. runModel reads the current
 * input values from the engine by title and evaluates every model over all of its stored rows. It
 * then writes each result into the matching output variable and caches the full row. All models
 * are assumed to share the first model's input columns in the same order.
 */
package nddv.rbf;

import engine.Random.Distributions.UniformHelper;
import engine.analysiscodelinks.CustomEngineLink;
import engine.model.EngineModel;
import engine.variables.ContinuousVariable;
import engine.variables.DiscreteVariable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nddv.data.DesignSpace;

public class RadialBasisEngineModel implements CustomEngineLink{

	private List<RBFSurrogateModel> models;

	private EngineModel engineModel;

	public RadialBasisEngineModel(EngineModel engineModel) {
		this.engineModel = engineModel;
		models = new ArrayList<>();
	}

	public List<RBFSurrogateModel> getModels() {
		return models;
	}

	public void setModels(List<RBFSurrogateModel> models) {
		this.models = models;
	}


	public void setEngineVariables() {
		// The model list must not be empty; get(0) throws otherwise.
		DesignSpace ds = models.get(0).getDs();

		for (int i = 0; i < ds.getDimension()-1; i++) {
			// The continuity flag is looked up by column title; a title missing from the map gives
			// null, and unboxing it throws.
			if (models.get(0).getContinuousSample().get(models.get(0).getDs().getColumn(i).getTitle())) {
				ContinuousVariable variable = new ContinuousVariable(ds.getColumn(i).getTitle(), ContinuousVariable.INPUT);
				// Continuous inputs are drawn uniformly between the column's minimum and maximum.
				variable.setDistribution(new UniformHelper(ds.getColumn(i).getMinimum(), ds.getColumn(i).getMaximum(), EngineModel.getRandomEngine()));
				engineModel.addVariable(variable);
			} else {

				DiscreteVariable variable = new DiscreteVariable(ds.getColumn(i).getTitle(), ContinuousVariable.INPUT);
				String[] valuesStr = ds.getColumn(i).getListValues();
				List<Float> values = new ArrayList<Float>();
				for (String v : valuesStr) {
					Float valFloat = Float.parseFloat(v);
					// Repeats are dropped and the rest sorted, so listed values "3", "1", "3", "2"
					// become [1, 2, 3].
					if (!values.contains(valFloat))
						values.add(valFloat);
				}
				Collections.sort(values);
				float[] floatArray = new float[values.size()];
				for (int j = 0; j < floatArray.length; ++j) {
					floatArray[j] = values.get(j);
				}
				variable.setDiscreteValues(floatArray);
				engineModel.addVariable(variable);
			}
		}

		for (RBFSurrogateModel m: models){
			// Outputs whose title contains "Deploy" become discrete, using the listed values as
			// they are, without removing repeats or sorting.
			if(!m.getDs().getColumn(m.getDs().getDimension()-1).getTitle().contains("Deploy")){
				ContinuousVariable variable = new ContinuousVariable(m.getDs().getColumn(m.getDs().getDimension()-1).getTitle(), ContinuousVariable.OUTPUT);
				engineModel.addVariable(variable);
			}
			else{
				DiscreteVariable variable = new DiscreteVariable(m.getDs().getColumn(m.getDs().getDimension()-1).getTitle(), ContinuousVariable.OUTPUT);
				String[] valuesStr = m.getDs().getColumn(m.getDs().getDimension()-1).getListValues();
				float[] values = new float[valuesStr.length];
				for(int j =0;j<valuesStr.length;++j)
					values[j] = Float.parseFloat(valuesStr[j]);
				variable.setDiscreteValues(values);

				engineModel.addVariable(variable);
			}
		}
	}

	@Override
	public void runModel() {
		try {
			DesignSpace ds = models.get(0).getDs();

			// Columns 0..dimension-2 are the inputs, which relies on the output being saved last.
			int[] inputColumns = new int[ds.getDimension()-1];
			for (int i = 0; i < inputColumns.length; i++) {
				inputColumns[i] = i;
			}

			float[] inputValues = new float[ds.getDimension()-1];
			String[] dsTitles = ds.getTitles();
			for (int i = 0; i < inputValues.length; i++) {
				// Values are read in data-column order, so position i lines up with input column
				// i.
				inputValues[i] = Float.parseFloat(engineModel.getVariableWithTitle(dsTitles[i]).getStringValue());
			}




			for(RBFSurrogateModel m : models) {

				// The evaluator always uses the "2" norm and takes its bounds from the model's own
				// data.
				RBFSurrogateCalculation calculationEngine = new RBFSurrogateCalculation(m.getDs(), m.getKernelIndex(), "2");
				calculationEngine.setOutput(m.getDs().getColumnWithTitle(m.getOutputTitle()));

				// Every row of the model's own data serves as a design, so its coefficient array
				// must have design count + 1 entries.
				int[] designRows = new int[m.getDs().getDesignCount()];
				for (int i = 0; i < designRows.length; i++) {
					designRows[i] = i;
				}
				float value = calculationEngine.getResults(m.getCoefficients(), inputValues, designRows, inputColumns);
				try {
					engineModel.getVariableWithTitle(m.getDs().getColumn(m.getDs().getDimension()-1).getTitle()).setNumericalValue(value);
				} catch (Exception e) {
					System.out.println("value "+value);
					e.printStackTrace();
					throw e;
				}
			}

			// The row is cached only after all outputs are set; an earlier exception skips
			// caching.
			engineModel.addRowToCachedValues(engineModel.getVariables());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void stopModel() {
	}
}
