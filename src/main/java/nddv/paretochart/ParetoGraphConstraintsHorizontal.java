/*
 * Draws a horizontal constraint chart in which each entry of an ordered map becomes one row.
 * Depending on the entry's colorTag, the row's bar grows right from the center line, grows left
 * from it, or stays a narrow center marker. The constructors fix the row order once, either
 * through sortByValue or by copying the caller's order. On every repaint, paintComponent walks
 * that map, lays out the rows from the component size, colors them on a gradient and records each
 * bar's rectangle in regions for mouse hit tests. A gradient legend labeled "below" and "above"
 * fills a strip reserved at the bottom.
 */
package nddv.paretochart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import nddv.data.colortables.ColorGradientPanel;
import nddv.data.operations.ATSVNumberFormatter;

/**
 * A histogram that plots constraints with right-sided, left-sided or point bars around a central axis.
 */
public class ParetoGraphConstraintsHorizontal extends AbstractParetoGraph {

	/**
	 * Holds the rows in drawing order; only the first binLimit keys are drawn.
	 */
	protected LinkedHashMap<String, ParetoGraphObject> sorted_map; //map to sort by value
	protected int tickResolution = 1;
	public int titleSize = 14;
	/**
	 * Color table index passed to ColorGradientPanel.getColor for every bar.
	 */
	private int colormap = 0; //default color table
    
    
	/** 
     * Inner bins of histogram are sorted by value from highest to lowest.
    * 
     * @param values is a map of objects (name = key, value).
     * @param title 
     * @param binLimit is the number of bins to show.
     * */

	public ParetoGraphConstraintsHorizontal(Map<String, ParetoGraphObject> values, String title, int binLimit) {
		super(title, binLimit); 
		sorted_map = sortByValue(values);	
		// Starting from Double.MIN_VALUE, the smallest positive double, means the maximum stays at
		// that tiny positive number if every value is zero or negative.
		maxHistogramCount = Double.MIN_VALUE;
		for (String k : values.keySet()) maxHistogramCount = Math.max(maxHistogramCount, values.get(k).value);
	}
	
	
	/** 
     * Inner bins of histogram are sorted by value if sort=true from highest to lowest.
     * If sort=false bins are kept to the order provided in the Map values argument. 
    * 
     * @param values map of objects (name = key, value).
     * @param title 
     * @param binLimit is the number of bins to show.
     * @param sort if sort=true sorts inner bins from high to low; if sort=false keeps the order as is in values
     * */
	public ParetoGraphConstraintsHorizontal(LinkedHashMap<String, ParetoGraphObject> values, String title, int binLimit, boolean sort) {
		super(title, binLimit);
		 // With sort false, the caller's order is copied into a new LinkedHashMap, so later
		 // changes to the caller's map do not reorder the chart.
		 if (sort) sorted_map = sortByValue(values);
		 else sorted_map = new LinkedHashMap<String, ParetoGraphObject>(values);
		 maxHistogramCount = Double.MIN_VALUE;
		 for (String k : values.keySet()) maxHistogramCount = Math.max(maxHistogramCount, values.get(k).value);
	}
	
	
	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		// Child components are cleared on each repaint before the base class paints, so only what
		// this method draws remains.
		removeAll();
		super.paintComponent(g2d);

		RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHints(rh); 
		
		Dimension dim = getSize();
		// The legend image is loaded from the classpath on every paint, and its height is reserved
		// below the rows in viewHeight.
		ImageIcon legendIcon = new ImageIcon(getClass().getResource("/images/gradientbluered.gif"));

		// Rows beyond binLimit are skipped, and an empty map gives binCount 0.
		int binCount = Math.min(sorted_map.size(), binLimit);
 
		g.setColor(Color.WHITE);
	    g.fillRect(0, 0, dim.width-1, dim.height); //inner area

        g.setColor(Color.BLACK);
        g.drawRect(0, 0, dim.width-2, dim.height-1); //border 
        		
		// Both gaps grow when fewer than five rows are shown, spreading a few rows over the
		// height: at height 400 with 3 rows, yBuffer is 20 + 2*4 = 28 and yAxisBuffer is 20 +
		// (int)(2*5.33) = 30.
		int yBuffer = (int)(dim.getHeight()/20) + Math.max(0,  (int)((5-binCount)*(dim.getHeight()/100))); //empty space above/below bars
		int yAxisBuffer = (int)(dim.getHeight()/20) + Math.max(0,  (int)((5-binCount)*(dim.getHeight()/75))); //empty space above/below axis
		int xBuffer =  (int)(dim.getWidth()/100);   //empty space to left and right of bars

		int upperBuffer = (int)(dim.getHeight()/20); //empty space above the bars

		//graph content area
		int viewWidth = dim.width -getInsets().left -getInsets().right;
		// Subtracting the legend height plus 2 keeps the bottom strip free for the legend drawn
		// after the loop.
		int viewHeight = dim.height -getInsets().top -getInsets().bottom -legendIcon.getIconHeight()-2;

		//bar sizes
		int columnWidth = (int)(1.00f * viewWidth - 2*xBuffer -10);
		// Each row gets an equal share of the height left after binCount + 1 gaps and the top
		// buffer; with binCount 0 the float division is non-finite, but then no row is drawn.
		int columnHeight = (int)((1.00f * viewHeight - binCount * yBuffer - yBuffer -upperBuffer)/binCount);
		
        int fontSize = 12;
        Font font = new Font("Dialog", Font.BOLD, fontSize); 
		g.setFont(font);		

		//draw title
		Font titleFont = new Font("Dialog", Font.BOLD, titleSize);
		FontMetrics titlemetrics = g.getFontMetrics(titleFont);  	
		int titlewidth = titlemetrics.stringWidth(title);
		g.setFont(titleFont);	
		// The title is centered on viewWidth with its baseline just below the top edge, and the
		// separator line sits 5 px under that baseline.
		g.drawString(title, viewWidth/2 - titlewidth/2, titleSize + 2);
		
		//draw title separation line
		g2d.drawLine(0, titleSize + 7, viewWidth, titleSize + 7);
		
		//draw_bars and stats
		int i=0;
		for (String k : sorted_map.keySet()) {
			// The counter keeps running past binCount, so the map order alone decides which rows
			// appear.
			if (i <binCount) { 
				// calculate bar position/size
				int barWidth = (int)Math.abs(columnWidth * sorted_map.get(k).value / 2);
		        if (barWidth < 4) barWidth = 4;
		        int barHeight = columnHeight; 
				int barX = viewWidth/2; 
				// Rows stack from the top, each offset by its own height plus one yBuffer below
				// the upper and axis buffers; the extra 4 px leaves room for the name drawn above
				// the bar.
				int barY = (columnHeight * i + i*yBuffer + yAxisBuffer + upperBuffer) + 4;

				//draw k name
				g.setFont(font); 
				FontMetrics metrics = g.getFontMetrics(font);    			
				// The name is centered on the center line, with its baseline 2 px above the bar.
				int xStr = (int)((viewWidth/2) - metrics.getStringBounds(k, g).getWidth()/2);
	    		int yStr = barY -2;
    			g.drawString(k, xStr, yStr); 					

    			//set bar and stats colors
				float colorShift = sorted_map.get(k).value.floatValue();
				if (sorted_map.get(k).colorTag>0) {
					colorShift = 0.5f + colorShift/2f; 
					if (colorShift>1.0f) colorShift = 1.0f;
				}
				else if (sorted_map.get(k).colorTag<0) {
					colorShift = 0.5f - colorShift/2f; 
					if (colorShift<0.0f) colorShift = 0.0f;
				}
				else colorShift = 0.5f; 
				Color color = ColorGradientPanel.getColor(colormap,colorShift); //default color 
    			// The gradient color is rebuilt from its red, green and blue parts, so any alpha
    			// it carried is dropped and the bar is painted opaque.
    			g.setColor(new Color(color.getRed()/255f,color.getGreen()/255f,color.getBlue()/255f));

				//draw stats 
				String label = ATSVNumberFormatter.getFormat(sorted_map.get(k).value.floatValue(), tickResolution);
				if (sorted_map.get(k).customLabel!=null) label = sorted_map.get(k).customLabel;
				if (label.isEmpty()) label = "var!FLOAT";
				// A right-sided bar starts 2 px left of the center, and its label is right-aligned
				// 5 px left of the center on the opposite side; adding a third of the font height
				// to the row middle roughly centers the text vertically.
				if (sorted_map.get(k).colorTag>0) {
					g.fillRect(barX-2, barY, barWidth, barHeight);
					g.setColor(Color.BLACK);
	    			g.drawRect(barX-2, barY, barWidth, barHeight);
	    			regions.put(k, new Rectangle(barX-2, barY, barWidth, barHeight)); //map for mouse event detection

					g.setColor(Color.BLACK);
	    			g.drawString(label, (int)(barX - metrics.getStringBounds(label, g).getWidth() -5) , barY + columnHeight/2 + metrics.getHeight()/3);
				}
				else if (sorted_map.get(k).colorTag<0) {
					// A left-sided bar ends 2 px right of the center and grows leftward, with its
					// label starting 5 px right of the center.
					g.fillRect(barX - barWidth+2, barY, barWidth, barHeight);
					g.setColor(Color.BLACK);
	    			g.drawRect(barX - barWidth+2, barY, barWidth, barHeight);
	    			regions.put(k, new Rectangle(barX - barWidth+2, barY, barWidth, barHeight)); //map for mouse event detection
	    			
					g.setColor(Color.BLACK);
	    			g.drawString(label, barX + 5 , barY + columnHeight/2 + metrics.getHeight()/3);
				}
				else { //no left or right, just a point
					// Neutral rows get a fixed 4 px marker straddling the center, with the label
					// centered over it.
					g.fillRect(barX -2, barY, 4 , barHeight);
					g.setColor(Color.BLACK);
	    			g.drawRect(barX -2, barY, 4 , barHeight);
	    			regions.put(k, new Rectangle(barX -2, barY, 4 , barHeight)); //map for mouse event detection
					
					g.setColor(Color.BLACK);
	    			g.drawString(label, (int) (barX - metrics.getStringBounds(label, g).getWidth()/2), barY + columnHeight/2 + metrics.getHeight()/3);
				}
			}
			i++;
		}

		// The legend is centered horizontally 2 px below viewHeight, inside the strip reserved
		// earlier, and the two words sit just outside its left and right edges at its mid-height.
		g2d.drawImage(legendIcon.getImage(), (viewWidth - legendIcon.getIconWidth())/2, viewHeight -2, null); 
        g2d.setFont(font); 
        FontMetrics metrics = g2d.getFontMetrics(font);
  	  	String minLabel = "below";
  	  	g2d.drawString(minLabel, (viewWidth - legendIcon.getIconWidth())/2 -(int)metrics.getStringBounds(minLabel, g2d).getWidth() -1, viewHeight + legendIcon.getIconHeight()/2+3);
  	  	String maxLabel = "above"; 
  	  	g2d.drawString(maxLabel, (viewWidth + legendIcon.getIconWidth())/2 +1, viewHeight + legendIcon.getIconHeight()/2 +3); 
  	  	
	}
	 

	/**
	 * Sorts input Map by value in descending order (high to low).
	 * */

	public static LinkedHashMap<String, ParetoGraphObject> sortByValue(Map<String, ParetoGraphObject> map) {

	    List<Map.Entry<String, ParetoGraphObject>> list = new LinkedList<Map.Entry<String, ParetoGraphObject>>(map.entrySet());
	    // Entries are copied to a list, sorted from highest to lowest value and reinserted into a
	    // LinkedHashMap, whose insertion order keeps that ranking for the paint loop.
	    Collections.sort(list, new Comparator<Map.Entry<String, ParetoGraphObject>>() {

	        @Override
	        public int compare(Map.Entry<String, ParetoGraphObject> m1, Map.Entry<String, ParetoGraphObject> m2) {
	    		if (m2.getValue().value==m1.getValue().value) return 0;
	            return m2.getValue().value.compareTo(m1.getValue().value);
	        }
	    });

	    LinkedHashMap<String, ParetoGraphObject> result = new LinkedHashMap<String, ParetoGraphObject>();
	    for (Map.Entry<String, ParetoGraphObject> entry : list) {
	        result.put(entry.getKey(), entry.getValue());
	    }
	    return result;
	}

	public int getTickResolution() {
		return tickResolution;
	}

	/**
	 * Passed to ATSVNumberFormatter.getFormat for every value label; the change shows on the next
	 * paint.
	 */
	public void setTickResolution(int tickResolution) {
		this.tickResolution = tickResolution;
	}

}
