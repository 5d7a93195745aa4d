/*
 * Draws three overlaid scatter plots in one panel, one for each pair of columns taken in order
 * from fixed x and y name lists, each in its own colour. Every repaint recomputes the size and
 * margins, paints a white background and a ten-by-ten grid, rebuilds the axis and title labels as
 * child components, then plots each brushed row once per pair. For nine fixed row indices the
 * row's three positions are joined by lines in full colour; all other points are drawn
 * translucently. Mouse presses with shift or control held record an anchor clamped to the plot
 * area and set a drag flag.
 */
package nddv.overlayscatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.gui.AbstractDetailWindow;
import nddv.gui.DetailWindow;
import nddv.gui.VerticalLabelUI;

public class OverlayScatterPlot extends JPanel implements MouseListener,
		MouseMotionListener {

	/**
	 * Some basic plot information
	 */
	protected Insets buffer = new java.awt.Insets(50, 50, 50, 50);
	/**
	 * Panel size minus its Swing insets, recomputed on every paint; mousePressed clamps against
	 * these, so before the first paint they are zero.
	 */
	protected int plotWidth;
	protected int plotHeight;

	/**
	 * The detail window
	 */
	private AbstractDetailWindow detailWindow = new DetailWindow();
	
	/**
	 * Plot Types
	 */
	public static final String CIRCLE = "Circle";
	public static final String CROSS = "Cross";
	public static final String HOLLOWCIRCLE = "HollowCircle";
	
	public static final String REGULARPLOT = "scatterplot";
	public static final String BINNEDPLOT = "binnedscatterplot";
	
	
	
	private Point graphAnchor;
	/**
	 * Size of the plot area inside the margins; renderPoints reads it, so paintComponent must set
	 * it before calling renderPoints.
	 */
	private Dimension graphDimension;
	
	protected String type = REGULARPLOT;
	
	
	private DesignSpace ds;
	/**
	 * Keeps the design space whose brush and columns are drawn, asks for 800 by 600 pixels and
	 * registers the panel as its own mouse listener.
	 */
	public OverlayScatterPlot(DesignSpace ds) {
		this.ds = ds;
		setPreferredSize(new Dimension(800,600));
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public DesignSpace getDesignSpace(){
		return ds;
	}

	public AbstractDetailWindow getDefaultDetailWindow(){
		return detailWindow;
	}


	@Override
	protected void paintComponent(Graphics g) {	
		Graphics2D g2d = (Graphics2D) g;
		// setTitles adds a fresh set of labels on every paint, so the previous set is removed
		// first or the panel would keep collecting copies.
		this.removeAll();
		super.paintComponent(g2d);
		Dimension size = getSize();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, size.width, size.height);

		plotWidth = (size.width - getInsets().left - getInsets().right);
		plotHeight = (size.height - getInsets().top - getInsets().bottom);
		
		/**
		 * The margins around the scatter plot
		 */
		int xoffset = 50;
		int yoffset = 75;
		int rightyoffset = 50;
		// Insets take top, left, bottom, right: 50 above, 75 on the left for the vertical labels,
		// 50 below for the horizontal ones, 50 on the right. An 800 by 600 panel gives a 675 by
		// 500 plot area anchored at (75, 50).
		buffer = new java.awt.Insets(50,yoffset,xoffset,rightyoffset);
		graphAnchor = new Point(buffer.left, buffer.top);
		int graphWidth = plotWidth-(buffer.left+buffer.right);
		int graphHeight = plotHeight-(buffer.top+buffer.bottom);
		graphDimension = new Dimension(graphWidth,graphHeight);
		
		drawBackground(g2d, graphWidth, graphHeight, buffer);
		
		setTitles(plotHeight, plotWidth, buffer);
	
       
		renderPoints(g2d);

	}

	/**
	 * Parallel arrays indexed by pair: entry j of xVars, yVars, minXDir, minYDir and lineColors
	 * all describe the j-th overlay, so they must keep the same length.
	 */
	private String[] xVars = new String[] {"MSRP", "Highway Efficiency (mpg)", "Engine Size (L)" };
	/**
	 * True puts the arrow before the column name in its label, false after it.
	 */
	private boolean[] minXDir = new boolean[] { true, false, false };
	private String[] yVars = new String[] {"Horsepower (hp)",  "Curb Weight (lbs)", "Height (in)" };
	private boolean[] minYDir = new boolean[] { false, true, false };
	private Color[] lineColors = new Color[] { Color.RED, Color.BLUE, Color.GREEN };
	/**
	 * Each pair's position is scaled from that column's own minimum and maximum, so the three
	 * overlays share the grid but not units or scale.
	 */
	protected void renderPoints(Graphics2D g){

		int[] brush = ds.getBrush();

		// Loop through brush (o datapoints), each point has 3 x and 3 y values
		for(int i = 0; i < brush.length; i++){
			// Position of the same row in the previous pair; reset for each row so lines only join
			// pair 0 to 1 and 1 to 2 of one row.
			int[] previous = {-1,-1};
			// Loop through xVars(3 times), where each loop gives a data point
			for(int j = 0; j < xVars.length; j++){
				// Same hue as the pair's line colour with alpha 35 of 255, so points outside the
				// fixed set stay faint.
				Color transcolor = new Color(lineColors[j].getRed(),lineColors[j].getGreen(),lineColors[j].getBlue(),35);
				// Any exception while placing one point is printed and only that point is skipped;
				// the other rows and pairs still draw.
				try{
					int graphWidth = (int) graphDimension.getWidth();
					int graphHeight = (int) graphDimension.getHeight();

					Column xCol = ds.getColumn(xVars[j]);
					Column yCol = ds.getColumn(yVars[j]);

					// A column whose maximum equals its minimum has no range, so its values sit at
					// the centre, 0.5, instead of dividing by zero.
					float xScaled = .5f;
					float yScaled = .5f;

					if( xCol.getMaximum() != xCol.getMinimum() ){
						float xRangeI = 1/(xCol.getMaximum() - xCol.getMinimum());
						// Example: minimum 10, maximum 30, value 25 gives xRangeI 0.05 and xScaled
						// 0.75; with width 675 and left 75, x = 75 + 506 = 581.
						xScaled = (xCol.getValue(brush[i])-xCol.getMinimum())*xRangeI;
					}

					if( yCol.getMaximum() != yCol.getMinimum() ){
						float yRangeI = 1/(yCol.getMaximum() - yCol.getMinimum());
						yScaled = (yCol.getValue(brush[i])-yCol.getMinimum())*yRangeI;
					}

					int x = buffer.left + (int)(graphWidth*xScaled);
					// Screen y grows downward, so 1 - yScaled puts the column maximum at the top:
					// yScaled 0.75 with height 500 and top 50 gives y = 175.
					int y = buffer.top + (int)(graphHeight*(1 - yScaled));
					///////// Draw the Line ////////
					if(previous[0] != -1 && previous[1] != -1){
						// Only these nine fixed row indices get their consecutive pair positions
						// joined by a line in the pair's full colour.
						if( brush[i] == 21 || brush[i] == 50 || brush[i] == 60 || brush[i] == 98 || brush[i] == 106
								|| brush[i] == 131 || brush[i] == 133 || brush[i] == 239 || brush[i] == 259 ){
							g.setColor(lineColors[j]);
							g.drawLine(previous[0], previous[1],x,y);
						}
						
					}

					///////// Draw the Points ////////
					previous[0] = x;
					previous[1] = y;
					if( brush[i] == 21 || brush[i] == 50 || brush[i] == 60 
							|| brush[i] == 98 || brush[i] == 106 || brush[i] == 131 
							|| brush[i] == 133 || brush[i] == 239 || brush[i] == 259 ){
						g.setColor(lineColors[j]);
					}
					else{
						g.setColor(transcolor);
					}
					// A 6-pixel dot centred on (x, y).
					g.fillOval(x-3, y-3, 6, 6);

				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	
	protected void drawBackground(Graphics g, int width, int height, Insets buffer){
		// Draw a background rectangle
		
		g.setColor(Color.WHITE);
		g.fillRect(buffer.left, buffer.top, width, height+1);
		

		// Draw a gray rectangle on top of background
		g.setColor(Color.GRAY);
		g.drawRect(buffer.left, buffer.top, width, height);

		// Draw gray lines for graph paper
		g.setColor(Color.GRAY);
		// Rows
		int gridCount = 10;
		// Nine interior lines at tenths of the height, using integer division; with height 500
		// they fall every 50 pixels from top+50 to top+450.
		for (int i = 1; i < gridCount; i++) {
			g.drawLine(buffer.left,
					buffer.top + (height * i) / gridCount,
					buffer.left + width,
					buffer.top + (height * i) / gridCount);
		}
		// Columns
		gridCount = 10;
		for (int i = 1; i < gridCount; i++) {
			g.drawLine(buffer.left + (width * i) / gridCount,
					buffer.top,
					buffer.left + (width * i) / gridCount,
					buffer.top + height);
		}
	}

	/**
	 * Builds the labels as child components with bounds set directly: x labels stack upward from
	 * the bottom edge and y labels sit side by side in the left margin.
	 */
	protected void setTitles(int height, int width, Insets buffer) {
		Font font = new Font("Arial",Font.BOLD, 10);
		
		for( int i = 0; i < xVars.length; i++ ){
			JLabel xlabel;

			if (minXDir[i]) {
				xlabel = new JLabel("<----- " + xVars[i]);
			} else {
				xlabel = new JLabel(xVars[i] + " ----->");
			}
			xlabel.setHorizontalAlignment(SwingConstants.CENTER);
			xlabel.setVerticalAlignment(SwingConstants.BOTTOM);
			// Pair i takes the 10-pixel row ending i*10 pixels above the bottom: with height 600,
			// pairs 0, 1 and 2 start at y 590, 580 and 570.
			xlabel.setBounds(0, height-(10*i)-10, width, 10);
			xlabel.setHorizontalTextPosition(SwingConstants.CENTER);
			xlabel.setFont(font);
			xlabel.setForeground(lineColors[i]);
			this.add(xlabel);
	
			JLabel ylabel;
	
			if (minYDir[i]) {
				ylabel = new JLabel("<----- " + yVars[i]);
			} else {
				ylabel = new JLabel(yVars[i] + " ----->");
			}
			ylabel.setHorizontalAlignment(SwingConstants.CENTER);
			// Each strip is one sixth of the left margin wide; with left 75 the strips are 12
			// pixels wide and start at x 0, 12 and 25.
			ylabel.setBounds(i*buffer.left/6, 0, buffer.left/6, height);
			ylabel.setHorizontalTextPosition(SwingConstants.CENTER);
	
			// This line makes the ylabel go vertical.
			ylabel.setUI(new VerticalLabelUI(false));
			
			ylabel.setFont(font);
			ylabel.setForeground(lineColors[i]);
			this.add(ylabel);
		}
		
		JLabel title = new JLabel("Overlay Plot");
		title.setHorizontalAlignment(SwingConstants.CENTER);
		title.setBounds(0, 0, width, buffer.top);
		title.setHorizontalTextPosition(SwingConstants.CENTER);
		
		title.setFont(font);
		title.setForeground(Color.BLACK);
		this.add(title);

	}

	
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	/** 
	 * Closest-point lookup; currently no point is ever found.
	 * @param e
	 * MouseEvent
	 * @return
	 * always -1
	 */
	public int getClostestPoint(MouseEvent e){
		
		
		return -1;
	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	// Checks to see if click and drag has been initated (mouse is down)
	boolean dragging = false;
	// Special case for control click and drag
	boolean selectionDragging = false;
	// Anchor point for click and drag
	Point anchorPoint, currentPoint;

	/**
	 * The modifiers must match exactly: left button plus only shift starts a drag, plus only
	 * control a selection drag. Any extra key matches neither. The anchor is clamped using the
	 * margins and size from the last paint; for example, a press at x 20 with left margin 75
	 * becomes x 75.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// If click + shift
		if(e.getModifiersEx() == (InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)){
			anchorPoint = e.getPoint();
			if( e.getX() <= buffer.left )
				anchorPoint.setLocation(buffer.left,anchorPoint.y);
			if( e.getX() >= plotWidth-buffer.right )
				anchorPoint.setLocation(plotWidth-buffer.right,anchorPoint.y);
			if( e.getY() <= buffer.top )
				anchorPoint.setLocation(anchorPoint.x,buffer.top);
			if( e.getY() >= plotHeight-buffer.bottom )
				anchorPoint.setLocation(anchorPoint.x,plotHeight-buffer.bottom);
			dragging = true;
		}
		// If click + control
		else if(e.getModifiersEx() == (InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK)){
			anchorPoint = e.getPoint();
			if( e.getX() <= buffer.left )
				anchorPoint.setLocation(buffer.left,anchorPoint.y);
			if( e.getX() >= plotWidth-buffer.right )
				anchorPoint.setLocation(plotWidth-buffer.right,anchorPoint.y);
			if( e.getY() <= buffer.top )
				anchorPoint.setLocation(anchorPoint.x,buffer.top);
			if( e.getY() >= plotHeight-buffer.bottom )
				anchorPoint.setLocation(anchorPoint.x,plotHeight-buffer.bottom);
			selectionDragging = true;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		
	}

	@Override
	public void mouseMoved(MouseEvent e) {

	}

	protected boolean isPreferenceArrowVisable = false;
}
