/*
 * Delaunay triangulation of points in the plane (Bowyer-Watson: each point is inserted in turn, the
 * triangles whose circumcircle holds it are removed and the hole is joined to the point). The z
 * value of the points is treated as a height over the triangles, linear in each, so the lines
 * where that height equals a level are found triangle by triangle.
 */
package nddv.delaunay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DelaunayTriangulation {

	private double[] xs;
	private double[] ys;
	private double[] zs;
	/** Triangles as vertex index triples, without those touching the enclosing triangle. */
	private List<int[]> triangles = new ArrayList<int[]>();

	public DelaunayTriangulation(Point[] points) {
		// Points without a position, and repeats of a position already taken, are left out.
		List<Point> used = new ArrayList<Point>();
		Set<String> seen = new HashSet<String>();
		for (Point p : points) {
			if (p == null || Float.isNaN(p.getX()) || Float.isNaN(p.getY())
					|| Float.isInfinite(p.getX()) || Float.isInfinite(p.getY())) continue;
			if (seen.add(p.getX() + "," + p.getY())) used.add(p);
		}
		int n = used.size();
		xs = new double[n + 3];
		ys = new double[n + 3];
		zs = new double[n + 3];
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			xs[i] = used.get(i).getX();
			ys[i] = used.get(i).getY();
			zs[i] = used.get(i).getZ();
			minX = Math.min(minX, xs[i]);
			maxX = Math.max(maxX, xs[i]);
			minY = Math.min(minY, ys[i]);
			maxY = Math.max(maxY, ys[i]);
		}
		if (n < 3) return;
		// an enclosing triangle far outside the points
		double d = Math.max(Math.max(maxX - minX, maxY - minY), 1.0) * 20;
		double cx = (minX + maxX) / 2, cy = (minY + maxY) / 2;
		xs[n] = cx - d; ys[n] = cy - d;
		xs[n + 1] = cx + d; ys[n + 1] = cy - d;
		xs[n + 2] = cx; ys[n + 2] = cy + d;

		List<double[]> circles = new ArrayList<double[]>();
		List<int[]> work = new ArrayList<int[]>();
		addTriangle(work, circles, n, n + 1, n + 2);
		for (int p = 0; p < n; p++) {
			// remove every triangle whose circumcircle holds the point, keep the hole's border
			Map<Long, int[]> border = new HashMap<Long, int[]>();
			for (int t = work.size() - 1; t >= 0; t--) {
				double[] c = circles.get(t);
				double dx = xs[p] - c[0], dy = ys[p] - c[1];
				if (dx * dx + dy * dy <= c[2]) {
					int[] tri = work.get(t);
					for (int e = 0; e < 3; e++) {
						int a = tri[e], b = tri[(e + 1) % 3];
						long key = edgeKey(a, b);
						if (border.remove(key) == null) border.put(key, new int[] { a, b });
					}
					int last = work.size() - 1;
					work.set(t, work.get(last));
					circles.set(t, circles.get(last));
					work.remove(last);
					circles.remove(last);
				}
			}
			for (int[] edge : border.values()) {
				addTriangle(work, circles, edge[0], edge[1], p);
			}
		}
		for (int[] tri : work) {
			if (tri[0] < n && tri[1] < n && tri[2] < n) triangles.add(tri);
		}
	}

	private static long edgeKey(int a, int b) {
		return a < b ? ((long) a << 32) | b : ((long) b << 32) | a;
	}

	private void addTriangle(List<int[]> work, List<double[]> circles, int a, int b, int c) {
		double ax = xs[a], ay = ys[a], bx = xs[b], by = ys[b], cx = xs[c], cy = ys[c];
		double d = 2 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
		double ux, uy, r2;
		if (d == 0) {
			// collinear: a circle that holds every point, so the next point replaces it
			ux = (ax + bx + cx) / 3;
			uy = (ay + by + cy) / 3;
			r2 = Double.MAX_VALUE;
		} else {
			double a2 = ax * ax + ay * ay, b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
			ux = (a2 * (by - cy) + b2 * (cy - ay) + c2 * (ay - by)) / d;
			uy = (a2 * (cx - bx) + b2 * (ax - cx) + c2 * (bx - ax)) / d;
			r2 = (ax - ux) * (ax - ux) + (ay - uy) * (ay - uy);
		}
		work.add(new int[] { a, b, c });
		circles.add(new double[] { ux, uy, r2 });
	}

	/**
	 * The segments, one a triangle at most, along which the height interpolated over the
	 * triangles equals the given level.
	 */
	public List<Line> getLinesForConstraint(float level) {
		List<Line> lines = new ArrayList<Line>();
		for (int[] tri : triangles) {
			double[] px = new double[2], py = new double[2];
			int found = 0;
			for (int e = 0; e < 3 && found < 2; e++) {
				int a = tri[e], b = tri[(e + 1) % 3];
				boolean aAbove = zs[a] >= level, bAbove = zs[b] >= level;
				if (Double.isNaN(zs[a]) || Double.isNaN(zs[b]) || aAbove == bAbove) continue;
				double t = (level - zs[a]) / (zs[b] - zs[a]);
				px[found] = xs[a] + t * (xs[b] - xs[a]);
				py[found] = ys[a] + t * (ys[b] - ys[a]);
				found++;
			}
			if (found == 2) {
				lines.add(new Line((int) Math.round(px[0]), (int) Math.round(py[0]),
						(int) Math.round(px[1]), (int) Math.round(py[1])));
			}
		}
		return lines;
	}
}
