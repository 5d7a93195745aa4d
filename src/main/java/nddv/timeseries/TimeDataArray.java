/*
 * One series of a time plot: a value per time step and the color it is drawn in.
 * addTimeDataArray adds another series into this one step by step, which the stacked plot uses
 * for its running total.
 */
package nddv.timeseries;

import java.awt.Color;

public class TimeDataArray {

  /** value per time step */
  private double[] values;
  /** drawing color */
  private Color color = Color.BLACK;

  /**
   * @param values - value per time step
   */
  public TimeDataArray(double[] values) {
    this.values = values;
  }

  /**
   * @param length - number of time steps, all zero
   */
  public TimeDataArray(int length) {
    this.values = new double[length];
  }

  public double[] getValues() {
    return values;
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  /**
   * Adds the values of another series into this one, step by step.
   */
  public void addTimeDataArray(TimeDataArray other) {
    double[] add = other.getValues();
    for (int i = 0; i < values.length && i < add.length; i++)
      values[i] += add[i];
  }
}
