package engine.Random.Distributions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import cern.jet.random.engine.MersenneTwister;
import engine.Random.panels.DiscreteUniformDistributionPanel;
import engine.variables.AbstractEngineVariable;
import engine.variables.DiscreteVariable;

/** The input distributions the wizard's distribution dialog offers draw what they claim. */
public class DistributionsTest {

	@Test
	public void triangular() {
		// The corners are sorted into min, mode and max.
		Triangular t = new Triangular(4, 0, 1, new MersenneTwister(3));
		assertEquals(0, t.getMin(), 0);
		assertEquals(4, t.getMax(), 0);
		assertEquals(0.25, t.cdf(1), 1e-12);
		double sum = 0;
		for (int i = 0; i < 20000; i++) {
			double x = t.nextDouble();
			assertTrue(x >= 0 && x <= 4);
			sum += x;
		}
		assertEquals(5 / 3.0, sum / 20000, 0.05);
	}

	@Test
	public void discreteUniformDrawsEachStep() {
		EmpiricalWalkerHelper d = new EmpiricalWalkerHelper(1, 2, 0.25, new MersenneTwister(5));
		Set<Double> seen = new HashSet<Double>();
		for (int i = 0; i < 2000; i++)
			seen.add(d.nextDouble());
		assertEquals(Set.of(1.0, 1.25, 1.5, 1.75, 2.0), seen);
	}

	/** A discrete uniform range of one value, set in the distribution dialog's panel, draws that value. */
	@Test
	public void discreteUniformPanelSingleValue() throws Exception {
		DiscreteVariable v = new DiscreteVariable("n", AbstractEngineVariable.INPUT);
		DiscreteUniformDistributionPanel panel = new DiscreteUniformDistributionPanel(v, new MersenneTwister(7));
		JPanel fields = panel.getInputPanel();
		((JTextField) fields.getComponent(1)).setText("5");
		((JTextField) fields.getComponent(3)).setText("5");
		panel.setDistribution();
		v.setNextRandomValue();
		assertEquals(5, v.getValue(), 0);
	}
}
