package nddv.comparisonview;

/**
 * Public min/max pair that starts at opposite extremes, plus label width and label value fields.
 */
public class MinMaxPair {

    public double mMin = Double.MAX_VALUE;
    public double mMax = -Double.MAX_VALUE;
    public int mLabelPreferredWidth = 0;
    public double mLabelPreferredValue = 0;
}
