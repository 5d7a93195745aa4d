/*
 * Wraps the results held by a ProbabilisticModelCalculator as a model: the constructor assigns its
 * seven fields to the inherited ones by reference, without copying the arrays, and then calls
 * initialize.
 */
package testFunctions;

import sasm.client.data.model.AbstractProbabilisticModel;
import sasm.client.data.model.ProbabilisticModelCalculator;

public class KrigingModel extends AbstractProbabilisticModel {

	public KrigingModel(ProbabilisticModelCalculator pmc) {
		this.Rinv = pmc.Rinv;
		this.y = pmc.y;
		this.X = pmc.X;
		this.trendCoefficients = pmc.trendCoefficients;
		this.trendForm = pmc.trendForm;
		this.correlationCoefficients = pmc.correlationCoefficients;
		this.processVariance = pmc.processVariance;
		
		initialize();

        
	}

	public static void main(String[] args) {

	}

}
