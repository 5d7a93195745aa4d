/*
 * Draws time series in a Swing panel: one group as thick lines, another as stacked filled areas
 * where each layer sits on the running sum of the layers before it. The constructor and redraw fix
 * the shared y range (minValue, maxValue), and both also fix timesteps. Every paint
 * builds segments and quadrilaterals in data coordinates, with x as the 1-based time index and y
 * as the value. It hands them to renderLines and renderPolygons, which scale them into the graph
 * box inside buffer. Axis titles and min/max tick labels are added as JLabel children on each
 * paint.
 */
package nddv.timeseries;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import nddv.data.operations.ATSVNumberFormatter;

/**
 * Plots time data arrays as lines and as stacked areas.
 *
 */
public class LineStackPlot extends JPanel {
  /**
   * Series drawn as lines over the stacks; calculateYRange reads every array here, so an empty
   * array is accepted but null is not.
   */
  private TimeDataArray[] lineArrays;
  /**
   * Layers are stacked bottom to top in array order; stacking indexes every layer by the first
   * layer's length, so all layers need at least that many values.
   */
  private TimeDataArray[] stackArrays;

  //empty space around the graph
  protected Insets buffer = new Insets (20, 40, 20, 20);

  //plot boundaries
  protected int plotWidth; //width of panel
  protected int plotHeight; //height of panel
  protected Point graphAnchor; //upper left corner of bounding box for graph
  protected Dimension graphDimension; //size of graph, in pixels

  public static final String STACK = "Stack";
  public static final String LINE = "Line";

  /**
   * Y range shared by every mapping and by the y tick labels; the sentinels are replaced by
   * calculateYRange.
   */
  private double minValue = Double.MAX_VALUE;
  private double maxValue = -Double.MAX_VALUE;
  /**
   * Samples per series; the render methods map x = 1 to the left edge of the graph and x =
   * timesteps to the right edge.
   */
  private int timesteps = 0;

  private String xTitle = "";
  private String yTitle = "";

  //line stroke
  final static BasicStroke singlestroke = new BasicStroke (1f); 
  /**
   * 3-pixel stroke for line series; singlestroke is restored after them.
   */
  final static BasicStroke doublestroke = new BasicStroke (3f); 

 public LineStackPlot(TimeDataArray[] lineArrays, TimeDataArray[] stackArrays,
      String xTitle, String yTitle) {
    this.lineArrays = lineArrays;
    this.stackArrays = stackArrays;
    this.xTitle = xTitle;
    this.yTitle = yTitle;
    // The range is computed first, so it covers the arrays just stored.
    calculateYRange();
    // Takes the first line series' length; with no line series the index fails and the first
    // stack's length is used, and if both fail timesteps stays 0.
    try {
        this.timesteps = lineArrays[0].getValues().length;
    } catch(Exception e) {
        try {
            this.timesteps = stackArrays[0].getValues().length;
        } catch(Exception f) {
            f.printStackTrace();
        } 
    }
  }

  private void calculateYRange() {
      minValue = Double.MAX_VALUE;
      maxValue = -Double.MAX_VALUE;

      for(int i=0;i<lineArrays.length;i++) {
          for(double d : lineArrays[i].getValues()) {
            minValue = Math.min(minValue,d);
            maxValue = Math.max(maxValue,d);
          }
      }

      //consider stacked values and zero also
      if(stackArrays.length > 0) {
        minValue = Math.min(minValue, 0.0d);
        for(int j=0;j<stackArrays[0].getValues().length;j++) {
            double value = 0.0d;
            for(int i=0;i<stackArrays.length;i++) {
                value += stackArrays[i].getValues()[j];
            }
            maxValue = Math.max(maxValue, value);
        }
      }
  }

  protected void paintComponent(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;
    // Tick and title labels are new JLabels added on every paint, so the previous ones are removed
    // first or they would pile up.
    removeAll();
    super.paintComponent(g2d);
    Dimension s = getSize();
    g.setColor(Color.white);
    g.fillRect(0, 0, s.width, s.height);

    // The graph box is the panel minus its border insets and buffer: an 800 x 600 panel with no
    // border gives a 740 x 560 graph anchored at (40, 20).
    plotWidth = s.width - getInsets().left - getInsets().right;
    plotHeight = s.height - getInsets().top - getInsets().bottom;
    graphAnchor = new Point(buffer.left, buffer.top);
    
    int width = plotWidth - (buffer.left + buffer.right);
    int height = plotHeight - (buffer.top + buffer.bottom);
    graphDimension = new Dimension(width, height);
    
    drawBackground(g2d, width, height, buffer);

    //draw stacks
    TimeDataArray sumArray = null;
    for(int i=0;i<stackArrays.length;i++) {
        // A fresh running total is made for the first layer; each layer's bottom edge is the sum
        // of all layers below it.
        if(i==0)
            sumArray = new TimeDataArray(stackArrays[0].getValues().length);
        
            double[] values = stackArrays[i].getValues();
            List<PolygonHelper> polygons = new ArrayList(values.length);

            for(int j=1;j<values.length;j++) {
                // The quad for step j spans x = j to j + 1, which hold array indices j - 1 and j;
                // its bottom follows the running sum and its top the sum plus this layer. Layer
                // [2, 3] over an empty sum gives bottom 0 to 0 and top 2 to 3; a next layer [1, 1]
                // then gives bottom 2 to 3 and top 3 to 4.
                double[] xPoints = {j, j+1, j+1, j};
                double[] yPoints = { sumArray.getValues()[j-1],
                    sumArray.getValues()[j],
                    values[j]+sumArray.getValues()[j],
                    values[j-1]+sumArray.getValues()[j-1]};
                PolygonHelper poly = new PolygonHelper(xPoints, yPoints);
                polygons.add(poly);
            }

            // Added only after the quads are built, so this layer becomes the base for the next
            // one and not for itself.
            sumArray.addTimeDataArray(stackArrays[i]);
            renderPolygons(g2d, polygons, stackArrays[i].getColor(), buffer, graphDimension);
    }

    //draw stack lines
    for(int i=0;i<stackArrays.length;i++) {
        // The first pass left the total holding every layer, so it is rebuilt from the start to
        // put each black outline on the top edge of its own layer.
        if(i==0)
            sumArray = new TimeDataArray(stackArrays[0].getValues().length);
        
            double[] values = stackArrays[i].getValues();
            // A set collapses identical segments; draw order does not matter because all segments
            // share one color.
            Set<Line2D.Float> lines = new HashSet(values.length);

            for(int j=1;j<values.length;j++) {

                lines.add(new Line2D.Float(j,
                            (float) (values[j-1]+sumArray.getValues()[j-1]),
                            j+1,
                            (float) (values[j]+sumArray.getValues()[j])));
            }

            sumArray.addTimeDataArray(stackArrays[i]);
            renderLines(g2d, lines, Color.BLACK, buffer,
              graphDimension);
    }

    // Line series come after the stacks so they are drawn over the filled areas.
    g2d.setStroke(doublestroke);
    //draw lines
    for(TimeDataArray dataArray : lineArrays) {
            double[] values = dataArray.getValues();
            Set<Line2D.Float> lines = new HashSet(values.length);

            for(int i=1;i<values.length;i++) {

                lines.add(new Line2D.Float(i, (float) values[i-1], i+1,
                  (float) values[i]));
            }

            renderLines(g2d, lines, dataArray.getColor(), buffer,
              graphDimension);
    }
    g2d.setStroke(singlestroke);
    // Labels are added as child components after all drawing, sized from the graph box and not the
    // panel.
    setTickLabels(height, width, buffer);
  }
  

  /**
   * Draws the background.
   *
   * @param g the graphics context we're drawing on
   * @param width the width of the graph
   * @param height the height of the graph
   * @param buffer the empty space around the graph
   */
  protected void drawBackground(Graphics g, int width, int height, 
                                Insets buffer) {
    g.setColor(Color.WHITE);
    // Filled one pixel taller so the row that drawRect uses for the bottom border is covered too.
    g.fillRect(buffer.left, buffer.top, width, height+1);
    g.setColor(Color.BLACK);
    g.drawRect(buffer.left, buffer.top, width, height);
  }
  
  
  /**
   * Adds tick labels and axis names to the graph.
   *
   * @param graphHeight the height of the graph
   * @param graphWidth the width of the graph
   * @param buffer the empty space around the graph
   */
  protected void setTickLabels(int graphHeight, int graphWidth, Insets buffer) {
    Font fontTitle = new Font("Dialog", Font.PLAIN, 12);
    JLabel xTitleTick = new JLabel(xTitle);
    xTitleTick.setFont(fontTitle);
    xTitleTick.setHorizontalAlignment(SwingConstants.CENTER);
    
    // The x title is centred under the graph box, four pixels below its bottom edge.
    xTitleTick.setBounds(buffer.left + (graphWidth/2) - xTitleTick.getPreferredSize().width/2, 
            buffer.top+graphHeight+4, xTitleTick.getPreferredSize().width, 
            xTitleTick.getPreferredSize().height);
    add(xTitleTick);

    JLabel yTitleTick = new JLabel(yTitle);
    yTitleTick.setFont(fontTitle);
    yTitleTick.setHorizontalAlignment(SwingConstants.CENTER);
    
    yTitleTick.setBounds(buffer.left - (yTitleTick.getPreferredSize().width/2) - 10, 
            buffer.top + (graphHeight/2) - (yTitleTick.getPreferredSize().height/2), 
            yTitleTick.getPreferredSize().width, 
            yTitleTick.getPreferredSize().height);
    add(yTitleTick);

    
    Font font = new Font("Dialog", Font.PLAIN, 10);
    // One tick interval gives two labels per axis, one at each end.
    int numberOfTicks = 1;
        
    // Add tick labels to x-axis
    int unitsPerTick = graphWidth / numberOfTicks;
    for (int i = 0; i <= numberOfTicks; i++) {
        // X labels read 1 at the left edge and timesteps at the right, matching the 1-based x
        // values of the segments.
        float n = (i == 0) ? 1 : timesteps;
      JLabel tick = new JLabel(ATSVNumberFormatter.getFormat(n, 1));
      tick.setFont(font);
        tick.setHorizontalAlignment(SwingConstants.CENTER);
      tick.setBounds(buffer.left + (unitsPerTick*i),
          buffer.top+graphHeight,
          tick.getPreferredSize().width,
          tick.getPreferredSize().height);
      add(tick);
      //buffer + graph ht. + (small buffer with tick label + tick height to draw)
    }
    
    // add ticks to y-axis
    unitsPerTick = graphHeight / numberOfTicks;
    for (int i = 0; i <= numberOfTicks; i++) {
        // Y labels show minValue at the bottom edge and maxValue at the top, right-aligned so they
        // end at the left border, each with its bottom at the height it labels.
        float n = (float) ((i == 0) ? minValue : maxValue);
      JLabel tick = new JLabel(ATSVNumberFormatter.getFormat(n, 1));
      tick.setFont(font);
        tick.setHorizontalAlignment(SwingConstants.RIGHT);
      tick.setBounds(buffer.left-tick.getPreferredSize().width,
          buffer.top+(graphHeight-(i*unitsPerTick))-tick.getPreferredSize().height,
          tick.getPreferredSize().width,
          tick.getPreferredSize().height);
      add(tick);
    }
  }

  /**
   * Renders the specified Lines to the graphics plane.  This method maps the
   * raw data to the graphics bounding box.
   *
   * @param g2d the Graphics2D object to use for rendering the Lines.
   * @param lineSet the Lines to render.
   * @param color the color of the current line.
   * @param buffer the bounding box on the underlying graphics object.
   * @param graphDimension the size of the bounding box for the graph.
   */
  protected void renderLines(Graphics2D g2d, Set<Line2D.Float> lineSet, Color 
          color, Insets buffer, Dimension graphDimension) {

        Line2D.Float[] lines = lineSet.toArray(new Line2D.Float[] {});

		int graphWidth = (int)graphDimension.getWidth();
		int graphHeight = (int)graphDimension.getHeight();

		// scaled coords for coordinates
		float x1, x2, y1, y2;
		float max_val_x, max_val_y;
		
		
		for (int i=0; i < lines.length; i++) {
			 Line2D.Float line = lines[i];

                    // x from 1 to timesteps becomes 0 to 1 via (x - 1) / (timesteps - 1), and y
                    // becomes 0 to 1 across the min-max range; the pixel step flips y so larger
                    // values sit higher. With 50 steps and a 740 x 560 box, (50, maxValue) lands
                    // at (780, 20).
                    max_val_x = timesteps-1;
                    max_val_y = (float) (maxValue-minValue);

                    x1 = (float) ((line.getP1().getX()-1) / max_val_x);
                    y1 = (max_val_y == 0) ? 0.5f : (float) ((line.getP1().getY()-minValue) / max_val_y);
                    x2 = (float) ((line.getP2().getX()-1) / max_val_x);
                    y2 = (max_val_y == 0) ? 0.5f : (float) ((line.getP2().getY()-minValue) / max_val_y);

					int tx1 = buffer.left+(int)((x1) * graphWidth);
					int ty1 = buffer.top+(int)(graphHeight - (y1) * graphHeight);
					int tx2 = buffer.left+(int)((x2) * graphWidth);
					int ty2 = buffer.top+(int)(graphHeight - (y2) * graphHeight);
                    g2d.setColor(color);
                    g2d.drawLine(tx1, ty1, tx2, ty2);
		}
  }

  protected void renderPolygons(Graphics2D g2d, List<PolygonHelper> polygon, Color 
          color, Insets buffer, Dimension graphDimension) {

        PolygonHelper[] polys = polygon.toArray(new PolygonHelper[] {});

		int graphWidth = (int)graphDimension.getWidth();
		int graphHeight = (int)graphDimension.getHeight();

		// scaled coords for coordinates
		float tempx, tempy;
		float max_val_x, max_val_y;
		
		
		for (int i=0; i < polys.length; i++) {
             PolygonHelper poly = polys[i];

                    // Same mapping as renderLines, applied to every corner, so a stacked area
                    // lines up exactly with its outline.
                    max_val_x = timesteps-1;
                    max_val_y = (float) (maxValue-minValue);
                    
                    int[] xs = new int[poly.getXPoints().length];
                    int[] ys = new int[poly.getYPoints().length];

                    for(int j=0;j<poly.getXPoints().length;j++) {
                        tempx = (float) ((poly.getXPoints()[j]-1) / max_val_x);
                        tempy = (max_val_y == 0) ? 0.5f : (float) ((poly.getYPoints()[j]-minValue) / max_val_y);

                        xs[j] = buffer.left+(int)((tempx) * graphWidth);
                        ys[j] = buffer.top+(int)(graphHeight - (tempy) * graphHeight);
                    }

                    g2d.setColor(color);
                    // Four points, matching the quads built in paintComponent.
                    g2d.fillPolygon(xs, ys, 4);
		}
  }

  
  /**
   * For testing
   */
  public static void main (String [] args) {
    // Demo: one random line series and two random stacked layers of 50 values each, in blue and
    // green.
    double [] values = new double[50];
    for (int i=0; i<values.length; i++)
      values[i] = 200 * Math.random();

    JFrame f = new JFrame();
    TimeDataArray diagram = new TimeDataArray(values);

    // matrix of stack values
    TimeDataArray[] stackTimeData = new TimeDataArray[2];
    for(int i=0;i<2;i++) {
        values = new double[50];
        for (int j=0; j<values.length; j++)
          values[j] = 200 * Math.random();

        stackTimeData[i] = new TimeDataArray(values);
        Color c = i==0 ? Color.BLUE : Color.GREEN;
        stackTimeData[i].setColor(c);
    }

    LineStackPlot panel = new LineStackPlot(new TimeDataArray[]{diagram},
                                stackTimeData,
                                "Time", "kW");


    JScrollPane scroller = new JScrollPane(panel);
    scroller.setPreferredSize(new Dimension(800, 600));
    scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    f.getContentPane().add(scroller);

    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    f.setTitle("XY Plot");
    f.pack();
    f.setVisible(true);
  }

    /**
     * Swaps in new series and recomputes the y range before repainting; timesteps is taken from
     * the new arrays as in the constructor, and kept if both are empty.
     */
    public void redraw(TimeDataArray[] lines, TimeDataArray[] stack) {
        this.lineArrays = lines;
        this.stackArrays = stack;
        calculateYRange();
        if (lines.length > 0)
            this.timesteps = lines[0].getValues().length;
        else if (stack.length > 0)
            this.timesteps = stack[0].getValues().length;
        repaint();
    }

}
