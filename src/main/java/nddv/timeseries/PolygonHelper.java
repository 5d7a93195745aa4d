/*
 * Corner coordinates of one polygon in data units, kept until the plot maps them to pixels.
 */
package nddv.timeseries;

public class PolygonHelper {

  private double[] xPoints;
  private double[] yPoints;

  public PolygonHelper(double[] xPoints, double[] yPoints) {
    this.xPoints = xPoints;
    this.yPoints = yPoints;
  }

  public double[] getXPoints() {
    return xPoints;
  }

  public double[] getYPoints() {
    return yPoints;
  }
}
