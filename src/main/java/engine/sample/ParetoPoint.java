/*
 * Wraps a float array, and two wrappers are equal when their lengths and all elements match.
 */
package engine.sample;

/* Description:
 *   A container to store a float array.
 */
class ParetoPoint {
	float [] point;

	public ParetoPoint (float [] point) {
		this.point = point;
	}

	public float [] getPoint () {
		return point;
	}
	
	public boolean equals (Object o) {
		if (o instanceof ParetoPoint) {
			ParetoPoint p = (ParetoPoint)o;
			float [] point2 = p.getPoint();
			if (point2.length != point.length) {
				return false;
			} else {
				for (int i = 0; i < point2.length; i++) {
					// Uses float !=, so NaN entries never match and 0.0 matches -0.0.
					if (point2[i] != point[i]) {
						return false;
					}
				}
				return true;
			}
		} else {
			return false;
		}
	}
}
