/*
 * Builds an arrowhead as a three-point AWT polygon, with its tip at the second point and two barbs
 * reaching back toward the first. The direction from start to end is reversed, scaled to
 * arrowLength and rotated by plus and minus 30 degrees to place the barbs. For start (0,0), end
 * (100,0) and length 15, the points are (100,0), about (87,-7) and (87,7) after the int casts.
 */
package nddv.data.annotations.plothelpers;

import java.awt.Polygon;

public class Arrow extends Polygon {
  DoubleVector p1, p2, p3;

  public Arrow() {
  }

  public Arrow(DoubleVector dumnow, DoubleVector dumdum) {
    this(dumnow, dumdum, 15);
  }

  public Arrow(DoubleVector dumnow, DoubleVector dumdum,
      double arrowLength) {
    super();

    // Vector relative to dumnow; dumnow is added back when the points are added.
    p1 = MakeVector(dumnow, dumdum);

    // Equals -0.3 times p1, so it points from the tip back toward the start; only its direction
    // matters after scaling.
    DoubleVector tempVect = new DoubleVector(.7 * p1.x - p1.x, .7 * p1.y - p1.y);
    // scale makes the barb exactly arrowLength long: for a 100-long shaft tempVect is 30 long, so
    // scale is 0.5.
    double scale = arrowLength / tempVect.size;

    DoubleVector dp2 = Rotate(new DoubleVector(tempVect.x * scale, tempVect.y * scale), Math.PI / 6, 1);

    dp2.x += p1.x;
    dp2.y += p1.y;

    p2 = new DoubleVector(dp2.x, dp2.y);

    DoubleVector dp3 = Rotate(new DoubleVector(tempVect.x * scale, tempVect.y * scale), -Math.PI / 6, 1);

    dp3.x += p1.x;
    dp3.y += p1.y;

    p3 = new DoubleVector(dp3.x, dp3.y);

    // Arrow moves to Point 1
    // Draws a line from Point 1 to 2
    // Then from Point 2 to 3
    // Then from Point 3 to 1
    addPoint((int) (p1.x + dumnow.x), (int) (p1.y + dumnow.y));
    addPoint((int) (p2.x + dumnow.x), (int) (p2.y + dumnow.y));
    addPoint((int) (p3.x + dumnow.x), (int) (p3.y + dumnow.y));

  }

  /**
   * Creates a DoubleVector V in 2 dimensions
   * 
   * @param v1
   *          Point 1
   * @param v2
   *          Point 2
   * @return V from point 1 to point 2
   */

  private DoubleVector MakeVector(DoubleVector v1, DoubleVector v2) {
    return new DoubleVector(v2.x - v1.x, v2.y - v1.y);

  }

  /**
   * Takes a vector dv, rotates it by theta radians and scales it by mag
   * 
   * @param dv
   *          Vector to be rotated
   * @return Returns Rotated Vector dv
   */

  private DoubleVector Rotate(DoubleVector dv, double theta, double mag) {

    // Standard 2D rotation matrix times mag; callers here always pass mag 1.
    DoubleVector ndv = new DoubleVector(0, 0);
    ndv.x = mag * Math.cos(theta) * dv.x - mag * Math.sin(theta) * dv.y;
    ndv.y = mag * Math.sin(theta) * dv.x + mag * Math.cos(theta) * dv.y;

    return ndv;
  }
}
