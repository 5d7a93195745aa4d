/*
 * Pairs a design point with its distance; compareTo orders designs by ascending distance, so
 * sorting puts the nearest first.
 */
package nddv.attractors.storage;

class Design implements Comparable {
	float[] point;
	Float distance;

	public Design(float[] point, float distance) {
		this.point = point;
		this.distance = distance;
	}

	public int compareTo(Object obj) {
		Design emp = (Design) obj;
		return distance.compareTo(emp.distance);
	}
}
