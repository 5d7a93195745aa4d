/*
 * Draws a ranked horizontal bar chart in which each map entry becomes one row, with a bar length
 * proportional to its value relative to the largest value. The constructors fix the row order once
 * and compute maxHistogramCount, which paintComponent divides by on every repaint. Painting sizes
 * fonts, gaps and bars from the current component size and first measures the widest value label
 * so the bars leave room for it. It then fills selectedItem in orange and stores each bar
 * rectangle in regions for mouse hit tests. main shows a sample chart in a window for a quick
 * look.
 */
package nddv.paretochart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import nddv.data.operations.ATSVNumberFormatter;

/**
 * Bar graph that plots labeled counts into a Pareto graph. 
 * However, this is oriented horizontally rather than vertically.
 */
public class ParetoGraphHorizontal extends AbstractParetoGraph {
	/**
	 * Rows in drawing order; both constructors store a LinkedHashMap here.
	 */
	protected Map<String, ParetoGraphObject> sorted_map; //map to sort by value
	protected int tickResolution = 1;
	/**
	 * Overwritten on each paint from the component height, so a value set from outside lasts only
	 * until the next repaint.
	 */
	public int titleSize = 20;
	    
	/** 
     * Inner bins of histogram are sorted by value from highest to lowest.
     * 
     * @param values map of objects (name = key, value).
     * @param title 
     * @param binLimit is the number of bins to show.
     * */
	public ParetoGraphHorizontal(Map<String, ParetoGraphObject> values, String title, int binLimit) {
		super(title, binLimit); 
		sorted_map = sortByValue(values);		
		// The maximum is the divisor for bar lengths, and starting at Double.MIN_VALUE keeps it
		// positive even if every value is zero or negative.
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
	public ParetoGraphHorizontal(Map<String, ParetoGraphObject> values, String title, int binLimit, boolean sort) { 
		 super(title, binLimit); 
		 if (sort) sorted_map = sortByValue(values);
		 else sorted_map = new LinkedHashMap<String, ParetoGraphObject>(values);
		 maxHistogramCount = Double.MIN_VALUE;
		 for (String k : values.keySet()) maxHistogramCount = Math.max(maxHistogramCount, values.get(k).value);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
 
		Dimension dim = getSize();		
		
		int binCount = Math.min(sorted_map.size(), binLimit);

		g.setColor(Color.WHITE);
	    g.fillRect(0, 0, dim.width, dim.height); //inner area

        g.setColor(Color.BLACK);
        g.drawRect(0, 0, dim.width-1, dim.height-1); //border 
        		
		// Gaps grow when fewer than ten rows are shown: at height 500 with 4 rows, yBuffer is 25 +
		// 6*5 = 55.
		int yBuffer = (int)(dim.getHeight()/20) + Math.max(0,  (int)((10-binCount)*(dim.getHeight()/100))); //empty space above/below bars
		int yAxisBuffer = (int)(dim.getHeight()/20) + Math.max(0,  (int)((10-binCount)*(dim.getHeight()/75))); //empty space above/below axis
		int xBuffer =  (int)(dim.getWidth()/100);   //empty space to left and right of bars

		int upperBuffer = (int)(dim.getHeight()/20); //empty space above the bars
		
		//graph content area
		int viewWidth = dim.width -getInsets().left -getInsets().right;
		int viewHeight = dim.height -getInsets().top -getInsets().bottom;

		//bar sizes
		int columnWidth = (int)(1.00f * viewWidth - yAxisBuffer -10);
		int columnHeight = (int)((1.00f * viewHeight - binCount * yBuffer - yBuffer -upperBuffer)/binCount);
		
		//find size of longest label
		int labelsize = 0;
        // Font size follows the height but stays between 9 and 12: height 500 gives 27, capped to
        // 12, and height 150 gives 8.33, raised to 9.
        int fontSize = (int)Math.max(Math.min(dim.getHeight()/18, 12), 9);
        Font font = new Font("Dialog", Font.BOLD, fontSize); 
        g.setFont(font);
        // Every entry is measured, including rows beyond binLimit, to find the widest value label.
        for (String k : sorted_map.keySet()) {
			String label = ATSVNumberFormatter.getFormat(sorted_map.get(k).value.floatValue(), tickResolution);
			if (sorted_map.get(k).customLabel!=null) label = sorted_map.get(k).customLabel;
		    FontMetrics metrics = g.getFontMetrics(font);
		    if (metrics.stringWidth(label) > labelsize) labelsize = metrics.stringWidth(label); 
		} 
		// A label wider than the view is counted as half the view width, so the bars keep some
		// room.
		if (labelsize > viewWidth -xBuffer) labelsize = (viewWidth/2); 
		// Bars are shortened by the widest label plus gaps, so the value drawn after the longest
		// bar stays inside the component.
		columnWidth = (columnWidth - labelsize -xBuffer -5); //resize bar width based on fix label size
		
		//draw title
		titleSize = Math.max(Math.min((int)(dim.getHeight()/14), 20), 12);
		Font titleFont = new Font("Dialog", Font.BOLD, titleSize);
		FontMetrics titlemetrics = g.getFontMetrics(titleFont);
		int titlewidth = titlemetrics.stringWidth(title); 
		g.setFont(titleFont);	
		// The baseline is at least titleSize + 2, so the title never rises above the top edge.
		g.drawString(title, viewWidth/2 - titlewidth/2, Math.max(upperBuffer, titleSize+2));
		
		//draw_bars and stats
		Graphics2D g2d = (Graphics2D) g;
		int i=0;
		for (String k : sorted_map.keySet()) {
			if (i <binCount) { 
				// calculate bar position/size
				int barWidth = (int)Math.abs(columnWidth * sorted_map.get(k).value / maxHistogramCount + yAxisBuffer);
		        int barHeight = columnHeight; 
				// All bars start at the same x as the axis line drawn after the loop.
				int barX = getInsets().left + xBuffer;
				int barY = (columnHeight * i + i*yBuffer + yAxisBuffer + upperBuffer);

				// The row whose key equals selectedItem is filled orange, and the others
				// blue-gray.
				if (!k.equals(selectedItem)) g.setColor(new Color(100,100,150));
				else g.setColor(Color.ORANGE);
    			g.fillRect(barX, barY, barWidth, barHeight);
    			g.setColor(Color.BLACK);
    			g.drawRect(barX, barY, barWidth, barHeight);
    			regions.put(k, new Rectangle(barX , barY, barWidth, barHeight)); //map for mouse event detection
				
				//draw k name
    			int xStr = barX + xBuffer + 2;
    			int yStr = barY -2;
    			g.setFont(font); 
    			g.drawString(k, xStr, yStr); 					

				//draw values
				g.setFont(font); 
				FontMetrics metrics = g.getFontMetrics(font);    			
				String label = ATSVNumberFormatter.getFormat(sorted_map.get(k).value.floatValue(), tickResolution);
				if (sorted_map.get(k).customLabel!=null) label = sorted_map.get(k).customLabel;
				// The value label starts 5 px after the bar end, measured from xBuffer without the
				// left inset, and is roughly centered vertically in the row.
				g.drawString(label, barWidth+ xBuffer + 5 , barY + columnHeight/2 + metrics.getHeight()/3);
			}
			i++;
		}

		g.setColor(Color.BLACK);
		// The axis spans the full view height and is drawn last, so it lies over the bars' left
		// edges.
		g.drawLine(getInsets().left + xBuffer, 0, getInsets().left + xBuffer, viewHeight);
	}
	
	/****************************************************************************************************************
	 * Main for quick test then stop.
	 ***************************************************************************************************************/
	public static void main(String[] args) {	
		// Sample data: a very long key tests name drawing, and binLimit 20 exceeds the 12 entries,
		// so every row shows, ranked by the constructor since HashMap order is arbitrary.
		Map<String, ParetoGraphObject> values = new HashMap<String, ParetoGraphObject>(); 
		values.put( "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA",
				new ParetoGraphObject(200.00, "aaa")); 
		values.put("B", new ParetoGraphObject(300.00, "bbb", "test"));
		values.put("C", new ParetoGraphObject(100.00, "ccc"));
		values.put("D", new ParetoGraphObject(700.00, "ddd"));
		values.put("E", new ParetoGraphObject(300.00, "eee"));
		values.put("F", new ParetoGraphObject(300.1000002123, "eee"));
		values.put("G", new ParetoGraphObject(400.2000002123, "eee"));
		values.put("H", new ParetoGraphObject(500.0000002123, "eee"));
		values.put("I", new ParetoGraphObject(600.0000002123, "eee"));
		values.put("J", new ParetoGraphObject(700.0000002123, "eee"));
		values.put("K", new ParetoGraphObject(800.0000002123, "eee"));
		values.put("L", new ParetoGraphObject(900.0000002123, "eee"));

		ParetoGraphHorizontal g = new ParetoGraphHorizontal(values, "Title", 20);
		// With mouse events off and H preselected, H paints orange.
		g.setSupportMouseEvents(false);
		g.setSelectedItem("H");
		JFrame frame = new JFrame();
		frame.getContentPane().add(g);
		frame.setSize(500, 500);
		frame.setVisible(true);

		frame.addWindowListener (
			    new WindowListener() {
				public void windowActivated(WindowEvent e) {  }
				public void windowClosed(WindowEvent e) { }
				// Closing the window exits the JVM, which ends the test.
				public void windowClosing(WindowEvent e) {
				  System.out.println("Until next time...");
				  System.exit(0);
				}
				public void windowDeactivated(WindowEvent e) {  }
				public void windowDeiconified(WindowEvent e) {  }
				public void windowIconified(WindowEvent e) { }
				public void windowOpened(WindowEvent e) {  }
			      }
		);		
	}

	/**
	 * Sorts input Map by value in descending order (high to low).
	 * */
	 
	public static Map<String, ParetoGraphObject> sortByValue(Map<String, ParetoGraphObject> map) {	
	    List<Map.Entry<String, ParetoGraphObject>> list = new LinkedList<Map.Entry<String, ParetoGraphObject>>(map.entrySet());
	    // Ranks the entries highest first, and the LinkedHashMap keeps that order for painting.
	    Collections.sort(list, new Comparator<Map.Entry<String, ParetoGraphObject>>() {

	        @Override
	        public int compare(Map.Entry<String, ParetoGraphObject> m1, Map.Entry<String, ParetoGraphObject> m2) {
	    		if (m2.getValue().value==m1.getValue().value) return 0;
	            return m2.getValue().value.compareTo(m1.getValue().value);
	        }
	    });

	    Map<String, ParetoGraphObject> result = new LinkedHashMap<String, ParetoGraphObject>();
	    for (Map.Entry<String, ParetoGraphObject> entry : list) {result.put(entry.getKey(), entry.getValue());}
	    return result;
	}
	
	public int getTickResolution() {
		return tickResolution;
	}

	/**
	 * Used on the next paint for every value label and for measuring label widths.
	 */
	public void setTickResolution(int tickResolution) {
		this.tickResolution = tickResolution;
	}

}
