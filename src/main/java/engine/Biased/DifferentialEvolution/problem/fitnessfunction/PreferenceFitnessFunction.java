/*
 * Scores a design by a weighted sum of its normalised values. calculateFitness and
 * calculateFitnessExistingPoint take weights and column ranges from the default dataset by title
 * and return the negated sum, so a more preferred design yields a lower value.
 * calculateFitnessInternalProblem takes its weights from the stored values array, uses one shared
 * range, and returns the sum without negating it.
 */
package engine.Biased.DifferentialEvolution.problem.fitnessfunction;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import nddv.data.session.SessionObjects;

public class PreferenceFitnessFunction extends AbstractFitnessFunction {

	public PreferenceFitnessFunction() {

	}

	/**
	 * 
	 * @param vars
	 *            vars to be used, should be initialized with values as these
	 *            are the values to be fitted
	 */
	public PreferenceFitnessFunction(Vector<AbstractEngineVariable> vars) {
		super(vars);
	}

	@Override
	public float calculateFitness() throws Exception {
		float prefernce = 0;
		for (int i = 0; i < vars.size(); i++) {
			AbstractEngineVariable absVar = vars.get(i);
			int colIndex = SessionObjects.getDefaultDS().getColumnWithTitle(absVar.getTitle());
			if (colIndex != -1) { // ignore if column does not exist
				float min = SessionObjects.getDefaultDS().getColumn(absVar.getTitle()).getMinimum();
				float max = SessionObjects.getDefaultDS().getColumn(absVar.getTitle()).getMaximum();
				float relativePref = SessionObjects.getDefaultDS().getRelativeWeightings()[colIndex];
				float norm = absVar.getNormalizedValue(min, max);
				// Example: weighting 0.5, a column range of 0 to 10 and value 4 add 0.5*0.4=0.2.
				prefernce += relativePref * norm;
			}
		}
		return -prefernce;
	}

    @Override
    public double calculateFitnessInternalProblem(float[] fitnessValues, double[] Designvalues,double min, double max) {
        double prefernce = 0;
        double temp=0;

        // The loop count comes from fitnessValues, while the weights read are the stored values;
        // ZDT3 and ZDT6 pass getValues() here, so both are the same array.
        int length=fitnessValues.length;

        for (int i = 0; i < length; i++) {

            temp=Double.valueOf(String.valueOf(values[i]));
                // Skips zero weights, and NaN as well, since every comparison with NaN is false.
                if(temp>0 || temp <0) {
                    double norm = (Designvalues[i]-min)/(max-min);
                    prefernce += temp * norm;
                }

        }


        return prefernce;
    }

    @Override
    public float calculateFitnessExistingPoint(double[] point, String[] titles) throws Exception {
        float prefernce = 0;
        for (int i = 0; i < point.length; i++) {
            int colIndex = SessionObjects.getDefaultDS().getColumnWithTitle(titles[i]);
            if (colIndex != -1) { // ignore if column does not exist
                float min = SessionObjects.getDefaultDS().getColumn(titles[i]).getMinimum();
                float max = SessionObjects.getDefaultDS().getColumn(titles[i]).getMaximum();
                float relativePref = SessionObjects.getDefaultDS().getRelativeWeightings()[colIndex];
                // Normalises the given point against the dataset column range, just as
                // calculateFitness does with each variable.
                float norm = ((float)point[i] - min)/(max-min);
                prefernce += relativePref * norm;
            }
        }
        return -prefernce;
    }

}
