package nddv.delaunay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Random;

import org.junit.Test;

/**
 * The iso-lines that the scatter and carpet plots draw for a contour: traced through the
 * triangulated designs where the interpolated value equals the level.
 */
public class DelaunayTriangulationTest {

    /** Scattered pixel positions whose value is their x, so the level-v line is the column x = v. */
    static DelaunayTriangulation rampInX() {
        Random random = new Random(7);
        Point[] points = new Point[60];
        for (int i = 0; i < points.length; i++) {
            float x = random.nextInt(400), y = random.nextInt(300);
            points[i] = new Point(x, y, x);
        }
        return new DelaunayTriangulation(points);
    }

    @Test
    public void contourLinesRunWhereTheInterpolatedValueEqualsTheLevel() {
        List<Line> lines = rampInX().getLinesForConstraint(200f);
        assertFalse(lines.isEmpty());
        int top = Integer.MAX_VALUE, bottom = Integer.MIN_VALUE;
        for (Line line : lines) {
            assertEquals(200, line.getX1(), 1);
            assertEquals(200, line.getX2(), 1);
            top = Math.min(top, Math.min(line.getY1(), line.getY2()));
            bottom = Math.max(bottom, Math.max(line.getY1(), line.getY2()));
        }
        // the line crosses the triangulated area from near its top to near its bottom
        assertTrue(bottom - top > 150);
    }

    @Test
    public void aLevelOutsideTheValuesGivesNoLines() {
        assertTrue(rampInX().getLinesForConstraint(1000f).isEmpty());
    }
}
