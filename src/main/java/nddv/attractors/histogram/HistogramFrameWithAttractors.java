/*
 * Histogram frame for a design space that adds nothing to the base HistogramFrame.
 */
package nddv.attractors.histogram;

import nddv.data.DesignSpace;
import nddv.histogram.h1d.HistogramFrame;

public class HistogramFrameWithAttractors extends HistogramFrame {

  public HistogramFrameWithAttractors(DesignSpace ds) {
    super(ds);

  }

}
