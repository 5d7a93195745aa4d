/*
 * Measures how far a design lies from a point attractor as a normalised Euclidean distance, where
 * smaller means closer. Each dimension is scaled by the attractor's own active range, falling back
 * to the default dataset's column range when that range is NaN. calculateFitness works on the
 * inherited variables, calculateFitnessExistingPoint on a given point aligned with titles, and
 * calculateFitnessInternalProblem on a design array against the stored values array.
 */
package engine.Biased.DifferentialEvolution.problem.fitnessfunction;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import nddv.attractors.storage.PointAttractor;
import nddv.data.session.SessionObjects;

public class PointFitnessFunction extends AbstractFitnessFunction {

	private PointAttractor ptAttractor;

	public PointFitnessFunction() {

	}

	public PointFitnessFunction(Vector<AbstractEngineVariable> vars) {
		super(vars);
	}

	/**
	 * 
	 * @param ptAttractor
	 *            the point attractor we wish to get the distance from
	 */
	public PointFitnessFunction(PointAttractor ptAttractor) {
		super();
		this.ptAttractor = ptAttractor;
	}

	@Override
	public float calculateFitness() throws Exception {
		float distance = 0;
		String[] titles = new String[vars.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = vars.get(i).getTitle();
		}
		// values lines up with titles by index; NaN entries mark dimensions the attractor does not
		// fix, and those are skipped.
		float[] values = ptAttractor.getPointArray(titles);
		for (int i = 0; i < vars.size(); i++) {
			if (!Float.isNaN(values[i])) {
				float min = ptAttractor.getActiveDimension(vars.get(i).getTitle()).getMinRange();
				float max = ptAttractor.getActiveDimension(vars.get(i).getTitle()).getMaxRange();
				if (Float.isNaN(min) || Float.isNaN(max)) {
					min = SessionObjects.getDefaultDS().getColumn(vars.get(i).getTitle()).getMinimum();
					max = SessionObjects.getDefaultDS().getColumn(vars.get(i).getTitle()).getMaximum();
				}
				float norm = vars.get(i).getNormalizedValue(min, max);
				// Example: a range of 0 to 10, variable 2 and attractor 7 give norm 0.2 and ptNorm
				// 0.7, adding 0.25.
				float ptNorm = (values[i] - min) / (max - min);
				distance += Math.pow(norm - ptNorm, 2);
			}
		}
        return (float) Math.sqrt(distance);
	}

    @Override
    public double calculateFitnessInternalProblem(float[] fitnessValues, double[] Designvalues, double min, double max) {
        double distance = 0;


        // The stored values act as the target point; Designvalues needs at least values.length
        // entries, and both are scaled by the same min and max.
        for (int i = 0; i < values.length; i++) {
            if (!Float.isNaN(values[i])) {
                double norm = (Designvalues[i]-min)/(max-min);
                double ptNorm = (values[i]-min)/(max-min);
                distance += Math.pow(norm - ptNorm, 2);
            }
        }
        return Math.sqrt(distance);
    }

    @Override
    public float calculateFitnessExistingPoint(double[] point, String[] titles) throws Exception {
        float distance = 0;

        float[] values = ptAttractor.getPointArray(titles);
        for (int i = 0; i < point.length; i++) {
            // Only dimensions that have a real value and are active on the attractor count, so an
            // inactive column adds nothing.
            if (!Double.isNaN(point[i]) && ptAttractor.isActiveDimension(titles[i])) {

                float min = ptAttractor.getActiveDimension(titles[i]).getMinRange();
                float max = ptAttractor.getActiveDimension(titles[i]).getMaxRange();
                if (Float.isNaN(min) || Float.isNaN(max)) {
                    min = SessionObjects.getDefaultDS().getColumn(titles[i]).getMinimum();
                    max = SessionObjects.getDefaultDS().getColumn(titles[i]).getMaximum();
                }

                float norm = ((float)point[i] - min)/(max-min);
                float ptNorm = (values[i]-min)/(max-min);
                distance += Math.pow(norm - ptNorm, 2);
            }
        }
        return (float) Math.sqrt(distance);
    }



}
