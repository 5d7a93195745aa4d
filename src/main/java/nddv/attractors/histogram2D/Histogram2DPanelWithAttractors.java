/*
 * Histogram panel that asks its linked frame to refresh annotations after each base recalculation;
 * until setHist2DFrame is called, it behaves like the base panel.
 */
package nddv.attractors.histogram2D;

import nddv.histogram.h2d.Histogram2DPanel;

public class Histogram2DPanelWithAttractors extends Histogram2DPanel {

  private Histogram2DFrameWithAttractors hist2DFrame;

  public void setHist2DFrame(Histogram2DFrameWithAttractors frame) {
    this.hist2DFrame = frame;
  }

  public Histogram2DPanelWithAttractors() {}

  public void recalculate() {
    super.recalculate();

    if (hist2DFrame != null)
      this.hist2DFrame.annotationChange();

  }

}
