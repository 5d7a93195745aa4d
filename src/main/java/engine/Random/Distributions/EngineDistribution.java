/*
 * The contract that every engine distribution exposes, covering its bounds, its tokens, a type tag
 * and configuration output. The constants are the type tags and the distType attribute values.
 */
package engine.Random.Distributions;

import org.dom4j.Element;



public interface EngineDistribution {

public final static String UNIFORM = "uniform";
public final static String NORMAL = "normal";
public final static String DISCRETE = "discrete";
public final static String ENUMERATIONS = "enumerations";
public final static String TRIANGULAR = "triangular";
public final static String BETA = "beta";

public void addConfigurationToElement(Element e);
public float getMin();
public float getMax();
public String[] getTokens();
public String getType();
}
