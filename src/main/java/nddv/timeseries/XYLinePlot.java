/*
 * Plots one float series as a red line in a Swing panel, with a vertical value-axis title and
 * optional time-axis labels. The constructor fixes the y range from the values. Each paint clears
 * old child labels, draws the bordered graph box, and adds titles and min/max tick labels as
 * JLabels. It then maps one segment per adjacent pair of values into the box. Several plots can be
 * stacked, as main does, with only the bottom one showing time.
 */
package nddv.timeseries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import nddv.data.operations.ATSVNumberFormatter;
import nddv.gui.VerticalLabelUI;

/** 
 * Draws a XY line graph. 
 */
public class XYLinePlot extends JPanel {
  private String title;
  /**
   * Kept by reference, and the range is computed once in the constructor, so later changes to the
   * array are drawn but not rescaled.
   */
  private float[] values;
  /**
   * When true, a Time title and the first and last time labels are added below the graph.
   */
  private boolean showTime = false;
  
  /**
   * Range used for both the y mapping and the y tick labels.
   */
  private float minValue;
  private float maxValue;
  
  //empty space around the graph
  protected Insets buffer = new Insets (20, 40, 20, 20);
  //plot boundaries
  protected int plotWidth; //width of panel
  protected int plotHeight; //height of panel
  protected Point graphAnchor; //upper left corner of bounding box for graph
  protected Dimension graphDimension; //size of graph, in pixels

  /**
   * Constructs a XYLinePlot chart.
   *
   * @param title the y-axis title
   * @param values the y-axis values.
   * @param showTime whether the time axis title and ticks are shown
   */
  public XYLinePlot(String title, float[] values, boolean showTime) {
    this.title = title;
    this.values = values;
    this.showTime = showTime;

    // get min and max values for this array
    minValue = Float.POSITIVE_INFINITY;
    maxValue = Float.NEGATIVE_INFINITY;
    
    for(float val : values) {
        minValue = Math.min(minValue, val);
        maxValue = Math.max(maxValue, val);
    }
  }

  
  /**
   * Called on repaint to regenerate graphics.
   *
   * @param g the graphics context on which we are painting.
   */
  protected void paintComponent(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;
    // Labels are re-added on every paint, so earlier ones are removed first.
    removeAll();
    super.paintComponent(g2d);
    Dimension s = getSize();
    g.setColor(Color.white);
    g.fillRect(0, 0, s.width, s.height);

    plotWidth = s.width - getInsets().left - getInsets().right;
    plotHeight = s.height - getInsets().top - getInsets().bottom;
    graphAnchor = new Point(buffer.left, buffer.top);
    
    // The graph box is the panel minus border insets and buffer; titles use the whole plot size,
    // while ticks and lines use this box.
    int width = plotWidth - (buffer.left + buffer.right);
    int height = plotHeight - (buffer.top + buffer.bottom);
    graphDimension = new Dimension(width, height);
    drawBackground(g2d, width, height, buffer);
    setTitles(plotHeight, plotWidth, buffer);
    setTickLabels(height, width, buffer);

    //draw lines
    Set<Line2D.Float> lines = new HashSet(values.length);
    for (int i=1; i < values.length; i++) {
        lines.add(new Line2D.Float(i, values[i-1], i+1, values[i]));
    }

    renderLines(g2d, lines, Color.RED, buffer, graphDimension);
  }

  protected void drawBackground(Graphics g, int width, int height, 
                                Insets buffer) {
    g.setColor(Color.WHITE);
    g.fillRect(buffer.left, buffer.top, width, height+1);
    g.setColor(Color.BLACK);
    g.drawRect(buffer.left, buffer.top, width, height);
  }
  
  /**
   * Adds axis labels to the graph.
   *
   * @param height the height of the plot
   * @param width the width of the plot
   * @param buffer the empty space around the graph
   */
  protected void setTitles(int height, int width, Insets buffer) {
    Font font = new Font("Arial", Font.BOLD, 12);
    
    // The time title is a strip across the full plot width inside the bottom buffer: with a plot
    // height of 200 and the 20-pixel bottom buffer, it sits at y = 180 and is 16 pixels tall.
    if(showTime) {
        JLabel xlabel = new JLabel("Time"); 
        xlabel.setHorizontalAlignment(SwingConstants.CENTER);
        xlabel.setVerticalAlignment(SwingConstants.BOTTOM);
        xlabel.setBounds(0,height-buffer.bottom,width, (int) (buffer.bottom/1.25));
        xlabel.setHorizontalTextPosition(SwingConstants.CENTER); 
        xlabel.setFont(font);
        xlabel.setForeground(Color.BLACK);
        add(xlabel);
    }

    JLabel ylabel = new JLabel(title); 
    ylabel.setHorizontalAlignment(SwingConstants.CENTER);
    // The y title fills the left half of the left buffer, 20 pixels wide and the full plot height,
    // and is drawn through VerticalLabelUI.
    ylabel.setBounds(0, 0, buffer.left/2, height); 
    ylabel.setHorizontalTextPosition(SwingConstants.CENTER); 

    ylabel.setUI(new VerticalLabelUI(false));
    ylabel.setFont(font);
    ylabel.setForeground(Color.BLACK);
    add(ylabel);
  }
  
  /**
   * Adds tick labels to the graph.
   *
   * @param graphHeight the height of the graph
   * @param graphWidth the width of the graph
   * @param buffer the empty space around the graph
   */
  protected void setTickLabels(int graphHeight, int graphWidth, Insets buffer) {
    
    Font font = new Font("Dialog", Font.PLAIN, 10);
    int numberOfTicks = 1;
    
    int unitsPerTick;
    // X tick labels 1 and values.length go at the left and right edges, and only when time is
    // shown.
    if (showTime) {
        unitsPerTick = graphWidth / numberOfTicks;
        for (int i = 0; i <= numberOfTicks; i++) {
            float n = (i == 0) ? 1 : values.length;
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
    }
    
    // add ticks to y-axis
    unitsPerTick = graphHeight / numberOfTicks;
    for (int i = 0; i <= numberOfTicks; i++) {
      // Y labels minValue and maxValue are right-aligned against the left border, at the bottom
      // and top.
      float n = (i == 0) ? minValue : maxValue;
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

                    // x from 1 to values.length maps to 0 to 1, and y maps from minValue to
                    // maxValue; y is then flipped so larger values sit higher. With 50 values, x =
                    // 1 lands on the left border and x = 50 on the right.
                    max_val_x = values.length-1;
                    max_val_y = maxValue-minValue;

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
  
  /**
   * Demo: seven plots share one random series in a vertical box, and only the last shows the time
   * axis.
   */
  public static void main (String [] args) {
    float [] values = new float[50];
    for (int i=0; i<values.length; i++)
      values[i] = (float) (200 * Math.random());

    JFrame f = new JFrame();

    XYLinePlot diagram = new XYLinePlot("test", values, false);
    XYLinePlot diagramA = new XYLinePlot("testA", values, false);
    XYLinePlot diagramB = new XYLinePlot("testB", values, false);
    XYLinePlot diagramC = new XYLinePlot("testC", values, false);
    XYLinePlot diagramD = new XYLinePlot("testD", values, false);
    XYLinePlot diagramE = new XYLinePlot("testE", values, false);
    XYLinePlot diagramF = new XYLinePlot("testF", values, true);
    
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(diagram); panel.add(diagramA); panel.add(diagramB); 
    panel.add(diagramC); panel.add(diagramD); panel.add(diagramE); 
    panel.add(diagramF);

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

}
