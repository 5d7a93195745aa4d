/*
 * Draws a two-dimensional histogram of the brushed rows. The grid is cut into noBins by noBins
 * cells, and each brushed row with both coordinates present is counted into one cell. Each
 * non-empty cell is filled with a colormap colour scaled by its count over maxBinCount.
 * maxBinCount is cached and is recounted from all included rows only when the axis titles change
 * or resetMaximumBinCount is called, so code that changes noBins must reset it as well. The bin
 * count is saved to and restored from the XML configuration beside the parent's settings.
 */
package nddv.largedata.scatterplot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

import nddv.attractors.scatterplot.ScatterPlotWithAttractors;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.colortables.ColorGradientPanel;
import nddv.data.colortables.ColorLegend;
import nddv.regression.Curve;
import nddv.scatter.ScatterPlotModel;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class BinnedScatterPlot extends ScatterPlotWithAttractors{
    /**
     * Cells per axis; the grid holds noBins squared cells, so 40 gives 1600.
     */
    private int noBins = 40;
    /**
     * Denominator for cell colour; it starts at 1 and is replaced by resetMaximumBinCount.
     */
    private int maxBinCount=1;
    /**
     * Axis titles seen at the last recount of the maximum, compared in setMaximumBinCount to
     * decide whether to recount.
     */
    private String lastXMapping="";
    private String lastYMapping="";

    public BinnedScatterPlot(ScatterPlotModel model) {
        super(model);
        type = "binnedscatterplot";
    }

    public BinnedScatterPlot(ScatterPlotModel model, int noBins) {
        super(model);
        this.noBins = noBins;
          type = "binnedscatterplot";
    }

    /**
     * Only stores the flag; the arrow is drawn near the end of the next paint when the flag is
     * set.
     */
    public void showPreferenceDirectionArrow(boolean flag) {

        isPreferenceArrowVisable = flag;
    }


    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;

        // The legend labels are removed on every paint and added again below, so they do not pile
        // up.
        this.removeAll();
        // Without a design space nothing is drawn, not even the background.
        if (model.getDesignSpace() == null) {
            return;
        }
        Dimension size = getSize();

        g.setColor(model.getBackgroundColor());
        g.fillRect(0, 0, size.width, size.height);
        plotWidth = size.width - this.getInsets().left - this.getInsets().right;
        plotHeight = size.height - this.getInsets().top - this.getInsets().bottom;

        // Default margins in pixels. The Insets built below use xoffset as the bottom margin and
        // yoffset as the left one.
        int xoffset = 50;
        int yoffset = 100;
        int rightyoffset = 50;
        int topoffset = 100;

        // A positive proportion replaces the default; for example, a left proportion of 0.1 on a
        // 600 pixel wide component gives a 60 pixel left margin.
        if (model.getLeftBufferProportion() > 0) {
            yoffset = (int) (model.getLeftBufferProportion() * size.width);
        }
        if (model.getBottomBufferProportion() > 0) {
            xoffset = (int) (model.getBottomBufferProportion() * size.height);
        }
        if (model.getTopBufferProportion() > 0) {
            topoffset = (int) (model.getTopBufferProportion() * size.height);
        }
        if (model.getRightBufferProportion() > 0) {
            rightyoffset = (int) (model.getRightBufferProportion() * size.width);
        }


        //gets the boundaries for the graph
        if (model.getColumnX().getType() == Column.DATETIME) {
            xoffset += 100; //adds extra border if we have a coded axis
        } else if (!model.getColumnX().isNumericalColumn()) {
            xoffset += 50; //adds extra border if we have a coded axis
        }
        if (model.getColumnY().getType() == Column.DATETIME) {
            yoffset += 100;
        } else if (!model.getColumnY().isNumericalColumn()) {
            yoffset += 50;
        }
        //if we are not displaying labels -- make buffer size 2 so it looks nicer
        if (model.isLabelDisplay()) {
            buffer = new Insets(topoffset, yoffset, xoffset, rightyoffset); //N,W,S,E
        } else {
            // With labels hidden, every margin drops to 2 pixels and the grid fills almost the
            // whole component.
            buffer = new Insets(2, 2, 2, 2); //N,W,S,E
        }


        graphAnchor = new Point(buffer.left, buffer.top);
        int graphWidth = plotWidth - (buffer.left + buffer.right);
        int graphHeight = plotHeight - (buffer.top + buffer.bottom);
        graphDimension = new Dimension(graphWidth, graphHeight);

        model.getPointSize();

        //get alpha blend
        model.getAlpha();

        drawBackground(g2d, graphWidth, graphHeight);

        if (model.isRescaletobrush()) {
            model.rescalePlotToBrushScale();
        }


        if (model.isLabelDisplay()) {
            //draw titles and tick marks
            setTitles(g, plotHeight, plotWidth, graphWidth, graphHeight);
            if (model.getColumnX().isNumericalColumn()) {
                setXTickLabels(g, graphHeight, graphWidth, buffer);
            } else {
                setXTickLabelsEnum(g, graphHeight, graphWidth, buffer);
            }
            if (model.getColumnY().isNumericalColumn()) {
                setYTickLabels(g, graphHeight, graphWidth, buffer);
            } else {
                setYTickLabelsEnum(g, graphHeight, graphWidth, buffer);
            }
        }

        Dimension graphDimension = new Dimension(graphWidth, graphHeight);

        drawBackground(g2d, graphWidth, graphHeight);
        // Counts start fresh on each paint, so cell colours always reflect the brush at paint
        // time.
        int[][] binnedBrushedValues = new int[noBins][noBins];
        for(int i = 0; i < noBins;i++) {
            for(int j = 0; j < noBins;j++) {
                binnedBrushedValues[i][j] = 0;
            }
        }
        DesignSpace ds = model.getDesignSpace();
        int[] brush = ds.getBrush();
        // Only brushed rows are counted, and rows whose x or y value is NaN are skipped.
        for(int i = 0; i < brush.length;i++) {
            if(!Float.isNaN(model.getColumnX().getValue(brush[i])) &&
                !Float.isNaN(model.getColumnY().getValue(brush[i]))) {
                // Each value is mapped to 0..1 across the model's axis range; for an x range of 0
                // to 10, a value of 5 gives normX 0.5.
                float normX = (model.getColumnX().getValue(brush[i]) -
                 model.getMinX()) /
                 (model.getMaxX() - model.getMinX());
                float normY = (model.getColumnY().getValue(brush[i]) -
            model.getMinY()) / (model.getMaxY() - model.getMinY());

               // Truncation picks the cell: with 40 bins, normX 0.5 gives column 20. A value at
               // the maximum gives 40, which the clamp below moves into the last column, 39.
               int xGrid = (int)(noBins * normX);
               int yGrid = (int)(noBins * normY);
               xGrid = Math.min(xGrid, noBins - 1);
               yGrid = Math.min(yGrid, noBins - 1);

               binnedBrushedValues[xGrid][yGrid]++;
            }
        }

       // Recounts maxBinCount only if an axis title changed since the last recount; a change of
       // noBins alone does not trigger it.
       setMaximumBinCount(model.getColumnX().getTitle(),model.getColumnY().getTitle());
       // Offsets use the fractional cell size, but widths and heights are truncated; for example,
       // a 405 pixel grid with 40 bins gives cells 10 pixels wide placed every 10.125 pixels.
       double binWidth = 1.0*graphWidth/noBins;
                double binHeight = 1.0*graphHeight/noBins;
                 for(int i = 0; i < noBins;i++) {
                    for(int j = 0; j < noBins;j++) {
                        if(binnedBrushedValues[i][j] != 0) {
                            // Colour depends on count over maxBinCount; for example, 5 brushed
                            // rows against a maximum of 20 passes 0.25 to the gradient.
                            Color color = ColorGradientPanel.getColor(model.getColormap(), (1.0f * binnedBrushedValues[i][j])/maxBinCount);
                            g.setColor(color);
                            // Row j counts up from the bottom of the grid, so row 0 starts at
                            // buffer.top plus graphHeight minus one bin height.
                            g.fillRect(buffer.left + (int)(i * binWidth), buffer.top +
                                    graphHeight -
                                    (int)((j + 1)
                                    * binHeight),
                                    (int)binWidth, (int)binHeight);
                        }
                    }
                 }




        if (model.isLabelDisplay()) {
            setTitles(g, plotHeight, plotWidth, graphWidth, graphHeight);

            if (model.getColumnX().isNumericalColumn()) {
                setXTickLabels(g, graphHeight, graphWidth, buffer);
            } else {
                setXTickLabelsEnum(g, graphHeight, graphWidth, buffer);
            }
            if (model.getColumnY().isNumericalColumn()) {
                setYTickLabels(g, graphHeight, graphWidth, buffer);
            } else {
                setYTickLabelsEnum(g, graphHeight, graphWidth, buffer);
            }
        }


        //draw selected points
        Set selectedPoints = model.getSelectedPoints(buffer, graphDimension);
        // Selected points, and Pareto points further down, are drawn over the cells using the same
        // buffer and graph size as the binning.
        renderPoints(g2d, selectedPoints, model.getSelectedColor(), 10, 1, "Circle");

        //draw color legend
        if (!model.isScattermatrix()) {
            // The legend appears only in a standalone plot, pinned to the lower right corner in a
            // strip 210 pixels wide and 32 pixels high.
            ColorLegend legend = new ColorLegend(model.getDesignSpace(), model.getShadingVariable(), model.getColormap(), model.getBackgroundColor(), model.getTextColor());
            JLabel variableLabel = legend.getVariableLabel();
            JLabel minLabel = legend.getMinLabel();
            JLabel legendLabel = legend.getLegendLabel();
            JLabel maxLabel = legend.getMaxLabel();
            variableLabel.setBounds(getWidth() - 210, getHeight()
                    - 32, 210, 15);
            minLabel.setBounds(getWidth() - 210, getHeight() - 17, 50, 15);
            legendLabel.setBounds(getWidth() - 160, getHeight() - 17, 110,
                    15);
            maxLabel.setBounds(getWidth() - 50, getHeight() - 17, 50, 15);
            add(variableLabel);
            add(minLabel);
            add(legendLabel);
            add(maxLabel);

        }
        //draw pareto points
        if (model.getParetoVisibility()) {
            Set paretoPoints = model.getParetoPoints(buffer, graphDimension);
            renderPoints(g2d, paretoPoints, model.getParetoColor(), 5, 1, "Cross");
        }



        //draw additional stuff -- curves
        List curves = model.getCurves();
        // Each curve from the model is drawn as lines over the histogram.
        for (int i = 0; i < curves.size(); i++) {
            Curve curve = (Curve) curves.get(i);
            renderLines(g2d, curve.getLines(), curve.getColor(), curve.getShading());
        }

        if (isPreferenceArrowVisable) {
            renderPreferenceDirectionArrow(g2d);
        }

        // Last step of the paint, so whatever it draws sits above everything else.
        specialDrawingRoutines(g2d);

    }

    public int getNoBins() {
        return noBins;
    }

    public void setNoBins(int noBins) {
        this.noBins = noBins;
    }

     /**
      * Counts every included row, not only the brushed ones, into a fresh grid and keeps the
      * largest cell count as maxBinCount. This keeps colours comparable as the brush changes.
      */
     public void resetMaximumBinCount()
    {
        int[][] binnedBrushedValues = new int[noBins][noBins];
        for(int i = 0; i < noBins;i++) {
            for(int j = 0; j < noBins;j++) {
                binnedBrushedValues[i][j] = 0;
            }
        }
        int[] allRows = model.getDesignSpace().getIncludedRows();
        for(int i = 0; i < allRows.length;i++) {
            if(Float.isNaN(model.getColumnX().getValue(allRows[i])) ||
                Float.isNaN(model.getColumnY().getValue(allRows[i]))) {
                continue;
            }
            float normX = (model.getColumnX().getValue(allRows[i]) - model.getMinX()) /
                    (model.getMaxX() - model.getMinX());
            float normY = (model.getColumnY().getValue(allRows[i]) - model.getMinY()) /
                    (model.getMaxY() - model.getMinY());
            if(normX < 0 || normX > 1 || normY < 0 || normY > 1) {
                continue;
            }
            int xGrid = Math.min((int)(noBins * normX), noBins - 1);
            int yGrid = Math.min((int)(noBins * normY), noBins - 1);
            binnedBrushedValues[xGrid][yGrid]++;
        }
        // The scan starts from 0, so with no included rows the maximum stays 0.
        maxBinCount=0;
        for(int i = 0; i < noBins;i++) {
            for(int j = 0; j < noBins;j++) {
                maxBinCount =Math.max(maxBinCount,binnedBrushedValues[i][j]);
            }
        }
    }

    /**
     * The column titles stand in for the axis mappings. The cached pair is updated before the
     * recount, which runs only when either title differs.
     */
    private void setMaximumBinCount(String xMapping,String yMapping){
        if(!xMapping.equals(lastXMapping) ||
        !yMapping.equals(lastYMapping)){
            lastXMapping=xMapping;
            lastYMapping=yMapping;
            resetMaximumBinCount();
        }


        
    }

    public Element getScatterPlotConfiguration() {
        Element elem=super.getScatterPlotConfiguration();
        // binCount is written beside the parent's settings, and fromString below reads the same
        // element back.
        elem.addElement("binCount").setText(""+ noBins);
        return elem;
    }

     /**
      * Parent settings are applied first. A missing or non-numeric binCount throws, is printed,
      * and leaves noBins as it was. maxBinCount is not recounted here.
      */
     public void fromString(String str) {

        super.fromString(str);
        try {
            Document d = DocumentHelper.parseText(str);
            Element root = d.getRootElement();
            noBins = Integer.parseInt(root.element("binCount").getTextTrim());
            repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBinCount() {
        return noBins;
    }

    /**
     * Recounts maxBinCount against the design space's current included rows.
     */
    public void customAddDesignOperation() {
        resetMaximumBinCount();
    }
}
