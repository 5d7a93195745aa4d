/*
 * Base of the cubic splines: control points are a flat array of x, y, z triples. Each segment
 * between two neighbouring points is drawn from four consecutive points weighted by blend at the
 * offsets -2, -1, 0 and 1; generate samples every segment at nParts steps and returns the curve as
 * a flat array of triples.
 */
package nddv.scatter.spline;

/**
 * Cubic spline over control points given as coordinate triples
 */
public abstract class CubicSpline
{
    /** control points as x, y, z triples */
    protected double [] controlPoints_;

    /** number of steps per segment */
    protected int nParts_;

    /**
     * constructor
     * @param controlPoints control points
     * @param nParts number of steps per segment
     */
    public CubicSpline (double [] controlPoints, int nParts)
    {
        initialize (controlPoints, nParts);
    }

    /**
     * Store the control points and the number of steps
     */
    protected void initialize (double [] controlPoints, int nParts)
    {
        nParts_ = nParts;
        controlPoints_ = new double[controlPoints.length];
        System.arraycopy(controlPoints, 0, controlPoints_, 0, controlPoints.length);
    }

    /**
     * Value of the basis function of the control point at offset i at the value t in [0, 1]
     */
    protected abstract double blend (int i, double t);

    /**
     * Point at t on the segment whose four control points end at the point index j
     */
    private void point (int j, double t, double [] out, int pos)
    {
        out[pos] = out[pos+1] = out[pos+2] = 0;
        for (int i = -2; i <= 1; i++)
        {
            double b = blend (i, t);
            int p = 3 * (j + i);
            out[pos]   += b * controlPoints_[p];
            out[pos+1] += b * controlPoints_[p+1];
            out[pos+2] += b * controlPoints_[p+2];
        }
    }

    /**
     * Generate the spline
     * @return the points along the spline as x, y, z triples
     */
    public double [] generate ()
    {
        int nPoints = controlPoints_.length / 3;
        int nSegments = nPoints - 3;
        if (nSegments < 1)
            return new double[0];
        double [] result = new double[3 * (nSegments * nParts_ + 1)];
        int pos = 0;
        for (int j = 2; j < nPoints - 1; j++)
        {
            for (int step = 0; step < nParts_; step++)
            {
                point (j, (double) step / nParts_, result, pos);
                pos += 3;
            }
        }
        point (nPoints - 2, 1.0, result, pos);
        return result;
    }
}
