/*
 * A triangular distribution over min, mode and max, sampled by inverting its CDF. setState sorts
 * inconsistent arguments so that min <= mode <= max always holds afterward. cdf, pdf and
 * nextDouble all depend on that order. A static shared Uniform serves callers through a
 * synchronized static method.
 */
package engine.Random.Distributions;

import cern.jet.random.AbstractContinousDistribution;
import cern.jet.random.Uniform;
import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;

import org.dom4j.Element;

public class Triangular extends AbstractContinousDistribution implements EngineDistribution {

  protected double min;
  protected double max;
  protected double mode;
  /**
   * Built once when the class loads and shared by every caller; staticNextDouble locks on it so
   * concurrent callers draw one at a time.
   */
  protected static Uniform shared = new Uniform(makeDefaultGenerator());
  
  /**
   * Seeds a MersenneTwister so that runs with the same seed repeat.
   */
  public Triangular(double min, double max, double mode, int seed) {
	  this(min,max,mode,new MersenneTwister(seed));
  }

  public Triangular(double min, double max, double mode,
      RandomEngine randomGenerator) {
    this.setRandomGenerator(randomGenerator);
    this.setState(min, max, mode);
  }

  /**
   * The default shape spans 0 to 1 with its peak at 0.5.
   */
  public Triangular(RandomEngine randomGenerator) {
    this(0.0, 1.0, 0.5, randomGenerator);
  }

  /**
   * Quadratic rise up to the mode, then a quadratic approach to 1; for min 0, mode 1 and max 4,
   * cdf(1) is 1/(1*4) = 0.25.
   */
  public double cdf(double x) {
    if (x <= min)
      return 0.0;
    else if (x <= mode)
      return (x - min) * (x - min) / ((mode - min) * (max - min));
    else if (x <= max)
      return 1.0D - (max - x) * (max - x) / ((max - mode) * (max - min));
    else
      return 1.0D;
  }

  /**
   * A uniform draw at or below the mode's CDF share uses the left inverse, otherwise the right
   * one. For min 0, mode 1 and max 4, the split is 0.25, and a draw of 0.5 gives 4 -
   * sqrt(0.5*3*4), about 1.55.
   */
  public double nextDouble() {
    double rnd = this.randomGenerator.raw();
    if (rnd <= (mode - min) / (max - min))
      return Math.sqrt(rnd * (mode - min) * (max - min)) + min;
    else
      return max - Math.sqrt((1.0 - rnd) * (max - mode) * (max - min));
  }

  /**
   * Linear rise to a peak of 2/(max-min) at the mode, then a linear fall to zero at max.
   */
  public double pdf(double x) {
    if (x <= min)
      return 0.0;
    else if (x <= mode)
      return 2.0 * (x - min) / ((mode - min) * (max - min));
    else if (x <= max)
      return 2.0 * (max - x) / ((max - mode) * (max - min));
    else
      return 0.0;
  }

  /**
   * When the order is broken, the three values are sorted and passed back in, which reaches the
   * else branch on the second pass; min 5, max 1 and mode 3 become min 1, mode 3 and max 5.
   */
  public void setState(double min, double max, double mode) {
		if (max < min || mode > max || mode < min) {
			// sort the three values so that min <= mode <= max
			double minTemp, maxTemp, modeTemp;
			if (min < mode) {
				if (min < max) {
					if (mode < max) {
						minTemp = min;
						modeTemp = mode;
						maxTemp = max;
					} else {
						minTemp = min;
						modeTemp = max;
						maxTemp = mode;
					}
				} else {
					minTemp = max;
					modeTemp = min;
					maxTemp = mode;
				}
			} else {
				if (mode < max) {
					if (max< min) {
						minTemp = mode;
						modeTemp = max;
						maxTemp = min;
					} else {
						minTemp = mode;
						modeTemp = min;
						maxTemp = max;
					}
						} else {
				minTemp = max;
			  modeTemp = mode;
			  maxTemp = min;
			}
		}
		setState(minTemp, maxTemp, modeTemp);
	} else {
      this.min = min;
      this.mode = mode;
      this.max = max;
    }
  }

  public static double staticNextDouble() {
    synchronized (Triangular.shared) {
      return Triangular.shared.nextDouble();
    }
  }
  public float getMax() {
    return (float) max;
  }
  public double getMode() {
    return mode;
  }
  
  public float getMin() {
    return (float) min;
  }
  public String toString() {
    return "Triangular: Min=" + min + ",mode=" + mode + ",Max=" + max;
  }

	public void addConfigurationToElement(Element e){
	  Element distElem = e.addElement("distribution");
	  distElem.addAttribute("distType", TRIANGULAR);
	  distElem.addAttribute("min", ""+min);
	  distElem.addAttribute("mode", ""+mode);
	  distElem.addAttribute("max", ""+max);
	}
	@Override
	public String[] getTokens() {
		return null;
	}

	@Override
	public String getType() {
	    return EngineDistribution.TRIANGULAR;
	}
}
