/*
 * A point of the plane (x, y) carrying a value z, the height that contour lines are traced through.
 */
package nddv.delaunay;

public class Point {

	private float x;
	private float y;
	private float z;

	public Point(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}
}
