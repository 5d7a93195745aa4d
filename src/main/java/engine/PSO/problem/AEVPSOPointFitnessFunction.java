/*
 * Scores a candidate design by its Euclidean distance from a point attractor, after both have been
 * scaled to the 0..1 range of each variable. Only dimensions where the attractor has a value count
 * toward the distance. attractorUpdate swaps in a new attractor, which later calls to
 * calculateFitness then use.
 */
package engine.PSO.problem;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.data.session.SessionObjects;

public class AEVPSOPointFitnessFunction extends AbstractAEVFitnessFunction{

	protected PointAttractor ptAttractor;
	
	public AEVPSOPointFitnessFunction(PointAttractor ptAttractor) {
		this.ptAttractor = ptAttractor;
	}

	@Override
	public double calculateFitness(Vector<AbstractEngineVariable> vars) throws Exception {
		double distance = 0;
		String[] titles = new String[vars.size()];
		for(int i = 0;i<titles.length;i++){
			titles[i] = vars.get(i).getTitle();
		}
		// Asks for the attractor's coordinates in the same order as vars, so that values[i] lines
		// up with vars.get(i).
		float[] values = ptAttractor.getPointArray(titles);
		
		for(int i = 0; i < vars.size(); i++){
			// NaN means the attractor does not constrain this variable, so it adds nothing to the
			// distance.
			if(!Double.isNaN(values[i])){
				float min = ptAttractor.getActiveDimension(vars.get(i).getTitle()).getMinRange();
				float max = ptAttractor.getActiveDimension(vars.get(i).getTitle()).getMaxRange();
				// If the attractor gives no range for this dimension, the column minimum and
				// maximum from the session's default data set take its place.
				if(Double.isNaN(min) || Double.isNaN(max)){
					min = SessionObjects.getDefaultDS().getColumn(vars.get(i).getTitle()).getMinimum();
					max = SessionObjects.getDefaultDS().getColumn(vars.get(i).getTitle()).getMaximum();
				}
				float norm = vars.get(i).getNormalizedValue(min,max);
				// Scales the attractor coordinate the same way: with min 0, max 10 and a point
				// value of 5, ptNorm is 0.5. A variable whose norm is 0.8 then gives absDiff 0.3,
				// which adds 0.09 to distance.
				float ptNorm = (values[i]-min)/(max-min);
				
				
				float absDiff = Math.abs(norm-ptNorm);
				
				distance+=Math.pow(absDiff,2);
			}
		}
		
		return Math.sqrt(distance);
	}

	@Override
	public void attractorUpdate(AbstractAttractor attractor) {
		// Casts without checking, so only a PointAttractor may be passed.
		this.ptAttractor = (PointAttractor)attractor;
		
	}
	
	
	
	
}
