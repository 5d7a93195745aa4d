/*
 * Holds what a correlation plot for one surrogate-model column needs: the observed correlation of
 * every point pair against interpoint distance, the averaged correlogram points, the fitted curve,
 * and the y-axis bounds and tick step. All data comes from the surrogate model. The correlation
 * coefficient is read and written straight through to the model, so the curve follows any change.
 * setAxes fixes minY, maxY and the tick step; it runs in the constructor and must be run again
 * after setPlotAllPoints for the change to take effect.
 */
package sasm.client.data;

import java.awt.geom.Point2D;

public class CorrelationPlotModel  {
    private AbstractSurrogateModel sm;
    private String column;
    private String labelX;
    private String labelY;
    private String title;
    private double minY;
    private double maxY;
    private int gridCountX = 5;
    private int gridCountY = 5;
    private Double plusTicks;
    private Double minusTicks;

    private int precision = 4;
    private int pointSize = 2;
    private int avgPointSize = 6;
    private boolean plotAllPoints = false;

    private Point2D.Double[] points;
    
    /**
     * The x labels cover distances 0 to 1 in steps of 0.2. The candidate y steps are tried from
     * smallest to largest.
     */
    private static String[] tickLabel = { "0.0", "0.2", "0.4", "0.6", "0.8", "1.0" };
    private static double[] stepSize = { .1, .2, .5, 1, 2, 5 };
    private int stepNum = 0;
    
    private static int curvePoints = 51;

    public CorrelationPlotModel(AbstractSurrogateModel model, String colName) {
        sm = model;
        column = colName;
        setTitle("Correlation for " + column);
        setLabelX("interpoint distance");
        setLabelY(colName);
        int n = sm.getNumberOfPoints();
        // Holds one point per ordered pair of the n points, so 10 points give 100. Row 0 of the
        // observed data is the distance and row 1 is the correlation.
        points = new Point2D.Double[n*n];

        double[][] data = sm.getObservedCorrelations(column);
        for(int i=0; i < n*n; i++) {
            points[i] = new Point2D.Double(data[0][i], data[1][i]);
        }

        setAxes();
    }

    public Point2D.Double[] getAvgPoints() {
        int n = sm.getNumberOfPoints();
        Point2D.Double[] avgPoints = new Point2D.Double[n];

        double[][] corrPoints = sm.getCorrelogram(column);
        for(int i=0; i < n; i++) {
            avgPoints[i] = new Point2D.Double(corrPoints[0][i], corrPoints[1][i]);
        }

        return avgPoints;
    }
    
    public Point2D.Double[] getCurvePoints() {
        Point2D.Double[] retVal = new Point2D.Double[curvePoints];
        // 51 points give a step of 0.02, so the curve samples distances 0, 0.02 and so on up to
        // exactly 1.
        double step = 1.0 / (curvePoints - 1.0);
        
        for (int i=0;i < curvePoints;i++) {
            retVal[i] = new Point2D.Double(i * step, sm.getCorrelationFor(column, i * step));
        }
        
        return retVal;
    }

    public void setCorrelationCoefficient(double val){
        sm.setCorrelationCoefficient(column,val);
    }

    public double getCorrelationCoefficient(){
        return sm.getCorrelationCoefficient(column);
    }

    public String getTickX(int index) {
        // The index must be 0 to 5; any other value throws.
        return tickLabel[index];
    }

    public String getLabelX() {
        return labelX;
    }

    public void setLabelX(String value) {
        labelX = value;
    }

    public String getLabelY() {
        return labelY;
    }

    public void setLabelY(String value) {
        labelY = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    public double getMinY() {
        return minY;
    }

    public void setMinY(double value) {
        minY = value;
    }

    public double getStepSizeY() {
        return stepSize[stepNum];
    }

    public double getMaxY() {
        return maxY;
    }

    public void setMaxY(double value) {
        maxY = value;
    }

    public double getRangeY() {
        return maxY - minY;
    }

    public Point2D.Double[] getPoints() {
        return points;
    }

    public int getGridCountX() {
        return gridCountX;
    }

    public void setGridCountX(int value) {
        gridCountX = value;
    }

    public int getPlusTicksY(){
        // Non-null from the constructor on, since setAxes always assigns both tick counts.
        return plusTicks.intValue();
    }
    
    public int getMinusTicksY(){
        return minusTicks.intValue();
    }
    
    public int getGridCountY() {
        return (plusTicks.intValue()+minusTicks.intValue()-1);
    }

    public int getPointSize() {
        return pointSize;
    }

    public void setPointSize(int value) {
        pointSize = value;
    }

    public int getAvgPointSize() {
        return avgPointSize;
    }

    public void setAvgPointSize(int value) {
        avgPointSize = value;
    }            

    public AbstractSurrogateModel getSurrogateModel() {
        return sm;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int value) {
        precision = value;
    }

    public boolean getPlotAllPoints() {
        return plotAllPoints;
    }

    public void setPlotAllPoints(boolean flag) {
        plotAllPoints = flag;
    }

    public void setAxes() {
        int n = sm.getNumberOfPoints();

        if(getPlotAllPoints()) {
            // find the min and max
            minY = points[0].y;
            maxY = points[0].y;
            for(int i=1; i < points.length; i++) {
                minY = Math.min(minY, points[i].y);
                maxY = Math.max(maxY, points[i].y);
            }    
        
            // Lowering a positive minimum to 0 keeps zero on the axis.
            if(minY > 0) {minY = 0;}

        } else {
            // Without all points, the axis covers the full correlation range of -1 to 1 with a 0.1
            // margin.
            minY = -1.1;
            maxY = 1.1;
        }
        
        // establish intervals: take the first step size giving 4 to 7 ticks
        for(int i=0; i < stepSize.length; i++) {
            
            // With bounds of plus or minus 1.1, step 0.1 gives 11+11 = 22 ticks and step 0.2 gives
            // 10, so both are rejected; step 0.5 gives 2+2 = 4 and is chosen. Tick counts fall as
            // the step grows, so the first step giving at most 7 ticks is that step; if no step
            // gives 4 to 7, it is the first giving fewer, or the largest step.
            plusTicks = Math.floor(maxY/stepSize[i]);
            minusTicks = Math.floor(Math.abs(minY)/stepSize[i]);
            stepNum = i;

            if(plusTicks + minusTicks <= 7) {
                // Setting i past the end stops the search at the first step that fits.
                i=stepSize.length;
            }
        }

    }


}
