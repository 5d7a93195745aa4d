/*
 * Catmull-Rom curve built on CubicSpline, with control points stored as a flat array of coordinate
 * triples, as the demo's x, y, z groups show. initialize pads the array with a copy of the first
 * and last point, so every real segment has a neighbour on both sides. blend gives the four cubic
 * weights applied to consecutive points.
 */
package nddv.scatter.spline;

/**
 * Catmull-Rom Spline
 */
public class CatmullRomSpline extends CubicSpline
{
    /**
     * constructor
     * @param controlPoints control points
     * @param nParts number of points along the spline
     */
    public CatmullRomSpline (double [] controlPoints, int nParts)
    {
        super (controlPoints, nParts);
    }

    /**
     * Catmull-Rom splines needs to handle the boundary differently
     */
    @Override
    protected void initialize (double [] controlPoints, int nParts)
    {
        nParts_ = nParts;
        // Six extra slots hold one whole three-value point at each end. For example, 18 input
        // values (six points) give 24 slots, with indices 3 to 20 holding the input.
        controlPoints_ = new double[controlPoints.length+6];
        // we need a full block
        System.arraycopy(controlPoints, 0, controlPoints_, 3, controlPoints.length);
        // replication at the boundary
        controlPoints_[0] = controlPoints_[3];
        controlPoints_[1] = controlPoints_[4];
        controlPoints_[2] = controlPoints_[5];
        controlPoints_[controlPoints_.length-3] = controlPoints_[controlPoints_.length-6];
        controlPoints_[controlPoints_.length-2] = controlPoints_[controlPoints_.length-5];
        controlPoints_[controlPoints_.length-1] = controlPoints_[controlPoints_.length-4];
    }

    /**
     * Get the value of the basis (or blending) function associated with the ith control point
     * at the value t. Here we're using a t from 0 to 1
     *
     * @param i basis function index
     * @param t parameter
     * @return the value of the ith basis function at t
     */
    @Override
    protected double blend (int i, double t)
    {
        // The weights for offsets -2 to 1 sum to 1 for any t. At t=0 only offset -1 has weight 1,
        // and at t=1 only offset 0 does, so each segment runs from one control point exactly to
        // the next. Any index other than -2, -1 or 0 gets the last formula.
        if (i == -2)
        {
            return (-t*t*t + 2.0*t*t - t)/2.0;
        }
        else if (i == -1)
        {
            return (3.0*t*t*t - 5.0*t*t + 2)/2.0;
        }
        else if (i == 0)
        {
            return (-3.0*t*t*t + 4.0*t*t + t)/2.0;
        }
        return (t*t*t - t*t)/2.0;
    }

    /**
     * @param args the command line arguments (none used)
     */
    public static void main (String [] args)
    {
        // Six points, all with z equal to 0, are generated at 100 parts and printed as index and
        // value.
        double [] values = {0,0,0, 10,50,0, 20,15,0, 30,30,0, 40,75,0, 50,40,0};
        CatmullRomSpline spline = new CatmullRomSpline (values, 100);
        double [] results = spline.generate();
        for (int i=0; i<results.length; i++)
            System.out.println (i + " " + results[i]);
    }
}
