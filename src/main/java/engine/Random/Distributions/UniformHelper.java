/*
 * A Colt Uniform on [min,max] that keeps its bounds so it can report them through
 * EngineDistribution. Its type is UNIFORM, and it has no tokens.
 */
package engine.Random.Distributions;

import cern.jet.random.Uniform;
import cern.jet.random.engine.RandomEngine;

import org.dom4j.Element;

public class UniformHelper extends Uniform implements EngineDistribution {
    private double min;
    private double max;
    

 public UniformHelper(double min, double max, RandomEngine randomGenerator) {
    super(min, max, randomGenerator);
    this.min = min;
    this.max = max;
    }
  public String toString() {
    return "Min=" + min + ",Max=" + max;
  }

	/**
	 * Adds a distribution child whose distType is uniform, with min and max attributes matching
	 * the constructor bounds.
	 */
	public void addConfigurationToElement(Element e){
	 Element distElem = e.addElement("distribution");
	 distElem.addAttribute("distType", UNIFORM);
	 distElem.addAttribute("min", ""+min);
	 distElem.addAttribute("max", ""+max);
	}

  public float getMin() {
    return (float) min;
  }

  public float getMax() {
    return (float) max;
  }

  public String[] getTokens() {
	return null;
	  }

  public String getType() {
    return EngineDistribution.UNIFORM;
    }
  }
