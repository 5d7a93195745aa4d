/*
 * Plain 2D vector whose size (length) is computed once in the two-argument constructor; later
 * writes to x or y leave size unchanged.
 */
package nddv.data.annotations.plothelpers;

public class DoubleVector {
  double x;
  double y;
  double v;
  double size;

  public DoubleVector() {
    x = 0; // x component of DoubleVector
    y = 0; // y component of DoubleVector
    size = 0; // Size of DoubleVector
    v = 0;
  }

  public DoubleVector(double dx, double dy) {
    x = dx;

    y = dy;

    size = getSize(x, y);

    v = 0;
  }

  private double getSize(double dx, double dy) {

    return Math.sqrt(dx * dx + dy * dy);
  }

}
