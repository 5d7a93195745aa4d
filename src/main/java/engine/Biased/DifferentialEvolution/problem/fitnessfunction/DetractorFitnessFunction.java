/*
 * Rewards distance from a point attractor. calculateFitness normalises each variable and the
 * attractor's coordinate to the default dataset's column range and returns the reciprocal of their
 * Euclidean distance, so nearer designs score higher. calculateFitnessInternalProblem instead
 * treats the stored values array as the point and returns the reciprocal of the distance.
 */
package engine.Biased.DifferentialEvolution.problem.fitnessfunction;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import nddv.attractors.storage.PointAttractor;
import nddv.data.session.SessionObjects;

public class DetractorFitnessFunction extends AbstractFitnessFunction {

	private PointAttractor ptAttractor;

	public DetractorFitnessFunction() {

	}

	public DetractorFitnessFunction(Vector<AbstractEngineVariable> vars) {
		super(vars);
	}

	/**
	 * 
	 * @param ptAttractor
	 *            the point attractor we wish to get the distance from
	 */
	public DetractorFitnessFunction(PointAttractor ptAttractor) {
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
		float[] values = ptAttractor.getPointArray(titles);
		for (int i = 0; i < vars.size(); i++) {
			// Attractor coordinates that are NaN leave that dimension out of the distance.
			if (!Float.isNaN(values[i])) {
				float min = SessionObjects.getDefaultDS().getColumn(vars.get(i).getTitle()).getMinimum();
				float max = SessionObjects.getDefaultDS().getColumn(vars.get(i).getTitle()).getMaximum();
				float norm = vars.get(i).getNormalizedValue(min, max);
				float ptNorm = (values[i] - min) / (max - min);
				distance += Math.pow(norm - ptNorm, 2);
			}
		}
		// A design exactly on the attractor gives a distance of 0 and a float result of Infinity.
		return 1 / (float) Math.sqrt(distance);
	}

    @Override
    public double calculateFitnessInternalProblem(float[] fitnessValues, double[] Designvalues, double min, double max) {
        double distance = 0;


        for (int i = 0; i < values.length; i++) {
            if (!Float.isNaN(values[i])) {
                // Both coordinates use the same min and max passed in; e.g. min 0, max 10, design
                // 4 and point 6 add (0.4-0.6)^2=0.04.
                double norm = (Designvalues[i]-min)/(max-min);
                double ptNorm = (values[i]-min)/(max-min);
                distance += Math.pow(norm - ptNorm, 2);
            }
        }
        return 1 / Math.sqrt(distance);
    }

    @Override
    public float calculateFitnessExistingPoint(double[] point, String[] titles) throws Exception {
        return 0;
    }

}
