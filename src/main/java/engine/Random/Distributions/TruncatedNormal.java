/*
 * A Colt Normal built from a mean, standard deviation and generator, adding no behaviour of its
 * own.
 */
package engine.Random.Distributions;

import cern.jet.random.Normal;
import cern.jet.random.engine.RandomEngine;


public class TruncatedNormal extends Normal {

  public TruncatedNormal(double mean, double SD,
                         RandomEngine randomGenerator) {
    super(mean, SD, randomGenerator);

  }
}
