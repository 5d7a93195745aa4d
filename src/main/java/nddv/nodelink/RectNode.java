/*
 * Draws a node as a filled, outlined rectangle with an optional name label, and hit-tests mouse
 * positions against it.
 */
package nddv.nodelink;

import java.awt.Font;
import java.awt.Graphics;

public class RectNode extends NodeUtils {

        @Override
        public int getFontSize() {return FONT_SIZE;}
        @Override
        public void setFontSize(int infontsize) {FONT_SIZE = infontsize;}
	public boolean isSelected(int mousex, int mousey){
	    return mousex >= x && mousex < x + width && mousey >= y && mousey < y + height;
	}

	public void drawNode(Graphics g){
		g.setColor(color);
		g.fillRect(x, y, width, height);
		g.setColor(outlineColor);
		g.drawRect(x, y, width - 1, height - 1);
                if (displayLabel) {
                    Font nodefont = new Font("Dialog", Font.PLAIN, FONT_SIZE);
                    g.setFont(nodefont);
                    g.drawString(nodename, x, y);
                }
	}
}
