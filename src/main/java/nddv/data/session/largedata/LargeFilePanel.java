/*
 * Draws a vertical bar for a whole file, with a green band showing which rows are loaded. Each
 * edge of the band is placed by that row's share of the total row count.
 */
package nddv.data.session.largedata;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class LargeFilePanel extends JPanel {
	private int maxRowSize = 0;
	private int firstLoadedRow = 0;
	private int lastLoadedRow = 0;
	
	public int getMaxRowSize() {
		return maxRowSize;
	}
	
	public void setMaxRowSize (int maxRowSize) {
		this.maxRowSize = maxRowSize;
	}
	
	public int getFirstLoadedRow() {
		return firstLoadedRow;
	}
	
	public void setFirstLoadedRow (int firstLoadedRow) {
		this.firstLoadedRow = firstLoadedRow;
	}
	
	public int getLastLoadedRow () {
		return lastLoadedRow;
	}
	
	public void setLastLoadedRow (int lastLoadedRow) {
		this.lastLoadedRow = lastLoadedRow;
	}
	
	@Override
	protected void paintComponent (Graphics g) {
		// Removes any child components before painting, so that only the drawing below is shown.
		removeAll();
		super.paintComponent(g);
		// Converts the rows to shares of the total. For example, rows 200 and 300 out of 1000 on a
		// panel 100 high give a band from y=20 with height 10.
		double firstRowProp = 1.0 * firstLoadedRow/maxRowSize;
		double secondRowProp = 1.0 * lastLoadedRow/maxRowSize;
		
		Dimension dim = getSize();
		double width = dim.getWidth();
		double height = dim.getHeight();
		
		// Fill the component white
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, (int) width, (int) height);
		
		// Draw an outer rectange
		g.setColor(Color.BLACK);
		g.drawRect(0, 0, (int) width, (int) height);
		
		// Draw the inner rectangle
		g.setColor(Color.GREEN);
		g.fillRect(0, (int)(firstRowProp * height), (int) width, (int) ((secondRowProp - firstRowProp) * height));
		
		// Draw scaling ruler
		g.setColor(Color.BLACK);
		// Draws ten ruler lines at 5%, 15%, and so on up to 95% of the height.
		for (int i = 1; i <= 10; i++){
			int vertPos = (int)((i/10.0 - 0.05) * height);
			g.drawLine(0, vertPos, (int)width, vertPos);
		}
	}
}
