/*
 * Builds the curve's points from the rows an annotation group refers to, and records that group's
 * smallest and largest x in the model's X column. The fitting and drawing come from
 * AbstractCurve's polynomial path, and the exponential, logarithm and power subclasses reuse this
 * point set with their own getLines.
 */
package nddv.regression;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Vector;

import nddv.data.annotations.Annotation;
import nddv.data.annotations.AnnotationGroup;
import nddv.scatter.ScatterPlotModel;

public class AnnotationGroupPolynomialCurve extends AbstractCurve {

    /**
     * Set only by the constructors that take a group; the others leave it null.
     */
    protected AnnotationGroup group;
    /**
     * Starting at the extremes lets the first annotation set both bounds; with an empty or missing
     * group min stays above max.
     */
    protected float minXValue = Float.MAX_VALUE;
    protected float maxXValue = -Float.MAX_VALUE;

    public AnnotationGroupPolynomialCurve(ScatterPlotModel model, AnnotationGroup group) {
        super(model);
        this.group = group;
        // Must run after group is assigned, since calculateXBounds returns early when group is
        // null.
        calculateXBounds();
    }

    public AnnotationGroupPolynomialCurve(ScatterPlotModel model, AnnotationGroup group,
                                          String label, int order, Color color, int shading) {
        super(model, label, order, color);
        this.group = group;
        setShading(shading);
        calculateXBounds();
    }

    public AnnotationGroupPolynomialCurve(ScatterPlotModel model, String label) {
        super(model, label);
        calculateXBounds();
    }

    public AnnotationGroupPolynomialCurve(ScatterPlotModel model, String label, int order, Color color) {
        super(model, label, order, color);
        calculateXBounds();
    }

    private void calculateXBounds() {
        // constructors without a group have no bounds to compute
        if (group == null) {
            return;
        }
        for (Annotation annotation : group.getAnnotations()) {
            // Annotation indices are one-based, so 1 is subtracted to get the zero-based row;
            // index 1 reads row 0.
            minXValue = Math.min(minXValue, model.getColumnX().getValue(annotation.getIndex() - 1));
            maxXValue = Math.max(maxXValue, model.getColumnX().getValue(annotation.getIndex() - 1));
        }
    }

    /**
     * Returns new Point2D.Float objects on each call, so subclasses may overwrite their
     * coordinates while fitting.
     */
    public Vector getPointSetForConsideration() {
        if (group == null) {
            return new Vector();
        }
        Vector resultPoints = new Vector(group.getAnnotations().size());

        for (int j = 0; j < group.getAnnotations().size(); j++) {
            Annotation annotation = group.getAnnotations().get(j);
            int index = annotation.getIndex();

            Point2D.Float point = new Point2D.Float(model.getColumnX().getValue(index - 1), model.getColumnY().getValue(index - 1));
            resultPoints.add(point);
        }
        return resultPoints;
    }

    /**
     * Float.MAX_VALUE when no annotation x was seen.
     */
    public float getMinXValue() {
        return minXValue;
    }

    public float getMaxXValue() {
        return maxXValue;
    }
}
