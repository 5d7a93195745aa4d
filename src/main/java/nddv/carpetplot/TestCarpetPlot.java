/*
 * Shows carpet plots for a design space with at least three columns. refresh() places a CarpetPlot
 * over a CarpetPlotModel fed from columns 0, 1 and 2, and main() opens the toolbar frame and a
 * brush preference frame on a dataset loaded from disk. carpetPlotShiftUp and carpetPlotShiftDown
 * instead draw a carpet straight onto a Graphics2D. They fit an RBF surrogate of column 2 over
 * columns 0 and 1 and sample it on an evenly spaced grid. Each grid point is slid sideways by its
 * two grid indices, so the constant-x and constant-y curves form a sheared lattice. Two
 * one-dimensional RBF fits then turn each design's raw inputs into fractional grid indices, and
 * the same slide places it as a red dot.
 */
package nddv.carpetplot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Polygon;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.FloatColumn;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.rbf.RBFSurrogateCalculation;
import nddv.rbf.RBFSurrogateModel;

public class TestCarpetPlot extends JPanel
{
    private DesignSpace ds;
    /**
     * Kernel choice and norm are passed unchanged to every RBF model and calculation below, so the
     * grid curves and the dot placement use identical settings.
     */
    private int kernelIndex = 7;
    private String lpnorm = "2";
    
    public TestCarpetPlot(DesignSpace ds)
    {
        this.ds = ds;
        refresh();
    }

    /**
     * Rebuilds the panel from scratch, so calling it again discards the previous plot.
     */
    public void refresh(){
        removeAll();
        setLayout(new GridLayout(1,1));
        // Column 0 and column 1 become the two carpet input axes. Column 2 is both the vertical
        // axis and the shading variable.
        CarpetPlotModel model = new CarpetPlotModel(ds);
        model.setColumnX1(ds.getColumn(0)); // fill x axis
        model.setColumnX2(ds.getColumn(1)); // fill x axis 2
        model.setColumnY(ds.getColumn(2)); // fill y axis
        model.setShadingVariable(ds.getColumn(2).getTitle()); // fill shading property
        model.setLabelDisplay(false);
        model.setDisplayFloatingLegend(false);
            
        model.setTitle(ds.getColumn(2).getTitle());

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setBackground(Color.WHITE);
        JLabel title = new JLabel(ds.getColumn(0).getTitle());
        title.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        p.add(title);
        p.add(new CarpetPlot(model));
        p.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        add(p);
    }
    
    public static void main(String[] args) throws IOException {
        MetalLookAndFeel.setCurrentTheme(new OceanTheme());
        try {
          UIManager.setLookAndFeel(new MetalLookAndFeel());
        } catch (UnsupportedLookAndFeelException e) {
          System.out.println("Does Not Support Windows Look and Feel");
        }

        // The path is relative to the working directory, so the file is found only when main
        // starts from the matching folder.
        DesignSpace ds = DatasetLoader.load(new File("../data/carDatabase/carpet_data.txt"), 20);
        
        CarpetPlotFrameToolbar frame = new CarpetPlotFrameToolbar(ds);
        frame.setVisible(true);

        frame.getCarpetPlotPanel().getModel();

        ds.calcBrush();

        BrushPreferenceFrame brushFrame = new BrushPreferenceFrame();
        brushFrame.setDesignSpace(ds);
        brushFrame.showFrame();

        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
    
    /**
     * The panel must already be laid out, since width and height are read once here and every
     * coordinate scales by them.
     */
    public void carpetPlotShiftUp(Graphics2D g2d){
        
        int width = getWidth();
        int height = getHeight();
        int i, j, k;
        int []inputCols = {0,1};
        // The model fits coefficients with columns 0 and 1 as inputs and column 2 as output. The
        // calculation evaluates them, and one fit is reused for every grid point.
        RBFSurrogateModel rbf = new RBFSurrogateModel(ds,kernelIndex,lpnorm);
        RBFSurrogateCalculation rbfsc = new RBFSurrogateCalculation(ds, kernelIndex, lpnorm);

        // Calculate coefficients once and reuse
        double []rbfCoefficients;
        // Any exception from fitting or evaluating is printed and ends drawing, leaving whatever
        // was already painted.
        try{
            // Get coefficients and store
            rbfCoefficients = rbf.getCoefficients(ds.getDesignIndices(),
                    inputCols, 2);
            // Bounds of the input and output columns
            float minX = ds.getColumn(0).getLowerBound();
            float maxX = ds.getColumn(0).getUpperBound();
            float minY = ds.getColumn(1).getLowerBound();
            float maxY = ds.getColumn(1).getUpperBound();
            float minZ = ds.getColumn(2).getLowerBound();
            float maxZ = ds.getColumn(2).getUpperBound();
            // m samples of column 0 and n samples of column 1 form the grid. The horizontal axis
            // has m + n - 1 slots, numbered 0 to m + n - 2.
            int m = 11;
            int n = 7;
            float[] xIn = new float[m];
            float[] yIn = new float[n];
            for(i = 0; i < m; i++){
                // Evenly spaced and including both bounds: with minX 0 and maxX 10, m = 11 gives
                // 0, 1, ..., 10.
                xIn[i] = minX + (i * (maxX-minX))/(m - 1);
            }
            for(i = 0; i < n; i++){
                yIn[i] = minY + (i*(maxY-minY))/(n-1);
            }

            // Draw the carpet grid lines (green)
            for(i = 1; i <= m + n; i++){
                Polygon vertices = new Polygon();
                String carpetLabel = "";
                for(j = 1; j <= m+n-1; j++){
                    if(i <= m){
                        // Keeps n consecutive slots, j from m - i + 1 to m + n - i, so slot j - 1
                        // equals (m - 1 - xIndex) + yIndex. Larger x moves a curve left and larger
                        // y moves it right. Example: i = 1 (x index 0) covers j = 11 to 17, and i
                        // = 11 (x index 10) covers j = 1 to 7.
                        if(j < (m - i + 1) || j >= (m+n+1-i)) continue;
                        float[] inputValues = new float[2];
                        inputValues[0] = xIn[i-1];
                        inputValues[1] = yIn[j-m+i-1];
                        float value = rbfsc.getResults(rbfCoefficients, inputValues,
                                ds.getDesignIndices(), inputCols);
                        // Normalizes the surrogate's output to 0..1 against column 2's bounds and
                        // flips it, so larger values sit nearer the top edge.
                        value = 1.0f - (value - minZ)/(maxZ - minZ);
                        // Divides by the last slot index m + n - 2, so j = 1 maps to the left edge
                        // and j = m + n - 1 to the right edge.
                        float xPercent = (j-1.0f)/(m+n-2);
                        vertices.addPoint((int)(width*xPercent),(int)(value*height));
                        // Every point on this curve shares the same x, so the last one assigned
                        // gives the curve's label.
                        carpetLabel = String.valueOf(ATSVNumberFormatter.getFormat(inputValues[0], 2));
                    }else{
                        // Keeps m slots, j from i - m to i - 1. The x index i - j - 1 runs down
                        // from m - 1 to 0 as j grows, so the same slot rule holds and the curve is
                        // traced left to right.
                        if(j < (i-m) || j >= (i)) continue;
                            float[] inputValues = new float[2];
                            inputValues[0] = xIn[i-j-1];
                            inputValues[1] = yIn[i-m-1];
                            float value = rbfsc.getResults(rbfCoefficients, inputValues,
                                    ds.getDesignIndices(), inputCols);
                            value = 1.0f - (value - minZ)/(maxZ - minZ);
                            float xPercent = (j-1.0f)/(m+n-2);
                            vertices.addPoint((int)(width*xPercent),(int)(value*height));
                            carpetLabel = String.valueOf(ATSVNumberFormatter.getFormat(inputValues[1], 2));
                    }
                }
                // The second argument only sizes the path's initial storage. Each curve always has
                // n or m vertices, so moveTo on vertex 0 has a point.
                GeneralPath path = new GeneralPath(Path2D.WIND_EVEN_ODD,n);
                path.moveTo(vertices.xpoints[0],vertices.ypoints[0]);
                for(k = 1; k < vertices.npoints; k++){
                    path.lineTo(vertices.xpoints[k],vertices.ypoints[k]);
                }
                g2d.setStroke(new BasicStroke(4));
                g2d.setPaint(Color.GREEN);
                g2d.draw(path);
                g2d.setColor(Color.BLACK);
                // Labels sit beside each curve's first vertex, below it for constant-x curves and
                // above it for constant-y curves.
                if(i <= m)
                    g2d.drawString(carpetLabel, vertices.xpoints[0]-15, vertices.ypoints[0]+15);
                else
                    g2d.drawString(carpetLabel, vertices.xpoints[0]-15, vertices.ypoints[0]-8);

            }
            
            // Build interpolation model to get (x,y) for a point in 2D carpet plot space
            // From the input (x,y,z) values
            // (x,y) <-> (i,j)

            // Building x interp
            int []inputCarpetCols = new int[1];
            inputCarpetCols[0] = 0;
            // Fits a one-dimensional RBF from each sampled x value in column 0 to its grid index
            // in column 1, so a raw x becomes a fractional index. The y map below does the same
            // for column 1's samples.
            Column[] xRBFMap = new Column[2];
            float []interpValues = new float[m];
            for(i = 0; i < m; i++){
                interpValues[i] = i;
            }
            xRBFMap[1] = new FloatColumn(interpValues, "x-carpet");
            xRBFMap[0] = new FloatColumn(xIn, "x-interp");
            ColumnModel xModel = new ColumnModel(xRBFMap);
            DesignSpace xDS = new DesignSpace(xModel);
            RBFSurrogateCalculation xrbfscCarpet = new RBFSurrogateCalculation(xDS,kernelIndex,lpnorm);
            RBFSurrogateModel xrbfCarpet = new RBFSurrogateModel(xDS,kernelIndex,lpnorm);
            double []xrbfCarpetCoefficients = xrbfCarpet.getCoefficients(xDS.getDesignIndices(), inputCarpetCols,1);
            
            // building y interp
            Column[] yRBFMap = new Column[2];
            interpValues = new float[n];
            for(i = 0; i < n; i++){
                interpValues[i] = i;
            }
            yRBFMap[1] = new FloatColumn(interpValues, "y-carpet");
            yRBFMap[0] = new FloatColumn(yIn, "y-interp");
            ColumnModel yModel = new ColumnModel(yRBFMap);
            DesignSpace yDS = new DesignSpace(yModel);
            RBFSurrogateCalculation yrbfscCarpet = new RBFSurrogateCalculation(yDS,kernelIndex,lpnorm);
            RBFSurrogateModel yrbfCarpet = new RBFSurrogateModel(yDS,kernelIndex,lpnorm);
            double []yrbfCarpetCoefficients = yrbfCarpet.getCoefficients(yDS.getDesignIndices(), inputCarpetCols,1);
            
            // Get datapoints for carpet plot
            Polygon carpetData = new Polygon();
            for (i=0;i<ds.getDesignCount();i++){
                float[] inputValues = new float[1];
                inputValues[0] = ds.getColumn(0).getValue(i);
                float xValue = xrbfscCarpet.getResults(xrbfCarpetCoefficients, inputValues, xDS.getDesignIndices(), inputCarpetCols);
                inputValues[0] = ds.getColumn(1).getValue(i);
                float yValue = yrbfscCarpet.getResults(yrbfCarpetCoefficients, inputValues, yDS.getDesignIndices(), inputCarpetCols);
                // Uses the grid's slot rule with fractional indices. A design at x index 0 and y
                // index 0 lands at slot 10, which is 10 / 16 = 0.625 of the width.
                float abscissaCoord = m-xValue + yValue-1.0f;
                float xPercent = abscissaCoord/(m+n-2);
                // The vertical position comes from column 2's own scaled value rather than the
                // surrogate, flipped like the grid so that larger values sit higher.
                float value = 1.0f - ds.getColumn(2).getScaledValue(ds.getColumn(2).getValue(i));
                carpetData.addPoint((int)(width*xPercent),(int)(value*height));
            }
            g2d.setColor(Color.RED);
            for(j = 0; j < carpetData.npoints; j++){
                // Each dot is 8 pixels across and centred on its point.
                g2d.fillOval(carpetData.xpoints[j]-4,carpetData.ypoints[j]-4,8,8);
            }
            
        }catch (Exception e) {
            e.printStackTrace();
        }        
    }
    
    /**
     * Draws the same picture as carpetPlotShiftUp, but with n = 5 and the opposite shear. A
     * point's slot is xIndex + yIndex, so larger x and larger y both move it right.
     */
    public void carpetPlotShiftDown(Graphics2D g2d){
        
        int width = getWidth();
        int height = getHeight();
        int i, j, k;
        int []inputCols = {0,1};
        RBFSurrogateModel rbf = new RBFSurrogateModel(ds,kernelIndex,lpnorm);
        RBFSurrogateCalculation rbfsc = new RBFSurrogateCalculation(ds, kernelIndex, lpnorm);

        // Calculate coefficients once and reuse
        double []rbfCoefficients;
        try{
            // Get coefficients and store
            rbfCoefficients = rbf.getCoefficients(ds.getDesignIndices(),
                    inputCols, 2);
            // Bounds of the input and output columns
            float minX = ds.getColumn(0).getLowerBound();
            float maxX = ds.getColumn(0).getUpperBound();
            float minY = ds.getColumn(1).getLowerBound();
            float maxY = ds.getColumn(1).getUpperBound();
            float minZ = ds.getColumn(2).getLowerBound();
            float maxZ = ds.getColumn(2).getUpperBound();
            int m = 11;
            int n = 5;
            float[] xIn = new float[m];
            float[] yIn = new float[n];
            for(i = 0; i < m; i++){
                xIn[i] = minX + (i * (maxX-minX))/(m - 1);
            }
            for(i = 0; i < n; i++){
                yIn[i] = minY + (i*(maxY-minY))/(n-1);
            }

            // Draw the carpet grid lines (green)
            for(i = 1; i <= m + n; i++){
                Polygon vertices = new Polygon();
                String carpetLabel = "";
                for(j = 1; j <= m+n-1; j++){
                    if(i <= m){
                        // Keeps slots i to n + i - 1, giving y index j - i from 0 to n - 1. X
                        // index 0 covers j = 1 to 5, and x index 10 covers j = 11 to 15.
                        if(j < i || j >= (n+i)) continue;
                        float[] inputValues = new float[2];
                        inputValues[0] = xIn[i-1];
                        inputValues[1] = yIn[j-i];
                        float value = rbfsc.getResults(rbfCoefficients, inputValues,
                                ds.getDesignIndices(), inputCols);
                        value = 1.0f - (value - minZ)/(maxZ - minZ);
                        float xPercent = (j-1.0f)/(m+n-2);
                        vertices.addPoint((int)(width*xPercent),(int)(value*height));
                        carpetLabel = String.valueOf(ATSVNumberFormatter.getFormat(inputValues[0], 2));
                    }else{
                        // Constant-y curves run from the top y index at i = m + 1 down to index 0
                        // at i = m + n. j starts at m + n - i + 1 so that the x index j + i - m -
                        // n - 1 starts at 0.
                        if(j < (m+n-i+1) || j >= (2*m+n-i+1)) continue;
                            float[] inputValues = new float[2];
                            inputValues[0] = xIn[j+i-m-n-1];
                            inputValues[1] = yIn[m+n-i];
                            float value = rbfsc.getResults(rbfCoefficients, inputValues,
                                    ds.getDesignIndices(), inputCols);
                            value = 1.0f - (value - minZ)/(maxZ - minZ);
                            float xPercent = (j-1.0f)/(m+n-2);
                            vertices.addPoint((int)(width*xPercent),(int)(value*height));
                            carpetLabel = String.valueOf(ATSVNumberFormatter.getFormat(inputValues[1], 2));
                    }
                }
                GeneralPath path = new GeneralPath(Path2D.WIND_EVEN_ODD,n);
                path.moveTo(vertices.xpoints[0],vertices.ypoints[0]);
                for(k = 1; k < vertices.npoints; k++){
                    path.lineTo(vertices.xpoints[k],vertices.ypoints[k]);
                }
                g2d.setStroke(new BasicStroke(4));
                g2d.setPaint(Color.GREEN);
                g2d.draw(path);
                g2d.setColor(Color.BLACK);
                // The label offsets differ from carpetPlotShiftUp: right and below for constant-x
                // curves, left and above for constant-y curves.
                if(i <= m)
                    g2d.drawString(carpetLabel, vertices.xpoints[0]+10, vertices.ypoints[0]+10);
                else
                    g2d.drawString(carpetLabel, vertices.xpoints[0]-10, vertices.ypoints[0]-10);

            }
            
            // Build interpolation model to get (x,y) for a point in 2D carpet plot space
            // From the input (x,y,z) values
            // (x,y) <-> (i,j)

            // Building x interp
            int []inputCarpetCols = new int[1];
            inputCarpetCols[0] = 0;
            Column[] xRBFMap = new Column[2];
            float []interpValues = new float[m];
            for(i = 0; i < m; i++){
                interpValues[i] = i;
            }
            xRBFMap[1] = new FloatColumn(interpValues, "x-carpet");
            xRBFMap[0] = new FloatColumn(xIn, "x-interp");
            ColumnModel xModel = new ColumnModel(xRBFMap);
            DesignSpace xDS = new DesignSpace(xModel);
            RBFSurrogateCalculation xrbfscCarpet = new RBFSurrogateCalculation(xDS,kernelIndex,lpnorm);
            RBFSurrogateModel xrbfCarpet = new RBFSurrogateModel(xDS,kernelIndex,lpnorm);
            double []xrbfCarpetCoefficients = xrbfCarpet.getCoefficients(xDS.getDesignIndices(), inputCarpetCols,1);
            
            // building y interp
            Column[] yRBFMap = new Column[2];
            interpValues = new float[n];
            for(i = 0; i < n; i++){
                interpValues[i] = i;
            }
            yRBFMap[1] = new FloatColumn(interpValues, "y-carpet");
            yRBFMap[0] = new FloatColumn(yIn, "y-interp");
            ColumnModel yModel = new ColumnModel(yRBFMap);
            DesignSpace yDS = new DesignSpace(yModel);
            RBFSurrogateCalculation yrbfscCarpet = new RBFSurrogateCalculation(yDS,kernelIndex,lpnorm);
            RBFSurrogateModel yrbfCarpet = new RBFSurrogateModel(yDS,kernelIndex,lpnorm);
            double []yrbfCarpetCoefficients = yrbfCarpet.getCoefficients(yDS.getDesignIndices(), inputCarpetCols,1);
            
            // Get datapoints for carpet plot
            Polygon carpetData = new Polygon();
            for (i=0;i<ds.getDesignCount();i++){
                float[] inputValues = new float[1];
                inputValues[0] = ds.getColumn(0).getValue(i);
                float xValue = xrbfscCarpet.getResults(xrbfCarpetCoefficients, inputValues, xDS.getDesignIndices(), inputCarpetCols);
                inputValues[0] = ds.getColumn(1).getValue(i);
                float yValue = yrbfscCarpet.getResults(yrbfCarpetCoefficients, inputValues, yDS.getDesignIndices(), inputCarpetCols);
                // Example: x index 10 and y index 4 give slot 14, and dividing by m + n - 2 = 14
                // puts the dot on the right edge.
                float abscissaCoord = xValue + yValue;
                float xPercent = abscissaCoord/(m+n-2);
                float value = 1.0f - ds.getColumn(2).getScaledValue(ds.getColumn(2).getValue(i));
                carpetData.addPoint((int)(width*xPercent),(int)(value*height));
            }
            g2d.setColor(Color.RED);
            for(j = 0; j < carpetData.npoints; j++){
                g2d.fillOval(carpetData.xpoints[j]-4,carpetData.ypoints[j]-4,8,8);
            }
            
        }catch (Exception e) {
            e.printStackTrace();
        }        
    }
 
    /**
     * Prints each vertex of a polygon to standard output with its index, one per line.
     */
    public void printPolygon(Polygon p){
        for (int i=0;i<p.npoints;i++){
            System.out.println("("+i+") = ("+p.xpoints[i]+","+p.ypoints[i]+")");
        }
    }
}
