/*
 * Draws a node as a filled, outlined oval with an optional name label, and hit-tests mouse
 * positions against it.
 */
package nddv.nodelink;

import java.awt.Font;
import java.awt.Graphics;

public class CircleNode extends NodeUtils {

        @Override
        public int getFontSize() {return FONT_SIZE;}
        @Override
        public void setFontSize(int infontsize) {FONT_SIZE = infontsize;}
	public boolean isSelected(int mousex, int mousey){
	    // Tests the bounding rectangle, so corner points outside the oval also count as selected.
	    return mousex >= x && mousex < x + width && mousey >= y && mousey < y + height;
	}

	public void drawNode(Graphics g){
		g.setColor(color);
		g.fillOval(x, y, width, height);
		g.setColor(outlineColor);
		g.drawOval(x, y, width - 1, height - 1);
                if (displayLabel) {
                    Font nodefont = new Font("Dialog", Font.PLAIN, FONT_SIZE);
                    g.setFont(nodefont);
                    // The text baseline sits on the node's top edge, so the label appears just
                    // above the oval.
                    g.drawString(nodename, x, y);
                }
	}
}
