package nddv.nodelink;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Declares what each drawable node provides: properties, link anchor points, font size, hit
 * testing and drawing.
 */
public interface Node {
	public void setNodeProp(String in, int x, int y, int wid, int hei, Color col);

	public int[] getInputLoc();

	public int[] getOutputLoc();

	public int getFontSize();

	public void setFontSize(int fs);

	public boolean isSelected(int x, int y);

	public void drawNode(Graphics g);
} // end interface Node
