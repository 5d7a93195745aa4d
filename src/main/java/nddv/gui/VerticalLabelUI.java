/*
 * A label UI that draws the label's icon and text turned a quarter turn: clockwise reads top to
 * bottom, counter-clockwise reads bottom to top. The preferred, minimum and maximum sizes are
 * those of the unturned label with width and height swapped.
 */
package nddv.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

public class VerticalLabelUI extends BasicLabelUI {

   /**
    * When true the layout is rotated by +90 degrees. When false it is rotated by -90 degrees.
    */
   protected boolean clockwise;

   /**
    * These rectangles are reused on every paint instead of being allocated each time, so they are
    * reset before each layout.
    */
   private final Rectangle paintIconR = new Rectangle();
   private final Rectangle paintTextR = new Rectangle();
   private final Rectangle paintViewR = new Rectangle();

   public VerticalLabelUI(boolean clockwise) {
      super();
      this.clockwise = clockwise;
   }

   public Dimension getPreferredSize(JComponent c) {
      // The turned label needs the unturned label's width as its height. For example, text that
      // wants 80x16 asks for a 16x80 slot.
      Dimension dim = super.getPreferredSize(c);
      return new Dimension(dim.height, dim.width);
   }

   public Dimension getMinimumSize(JComponent c) {
      Dimension dim = super.getMinimumSize(c);
      return new Dimension(dim.height, dim.width);
   }

   public Dimension getMaximumSize(JComponent c) {
      Dimension dim = super.getMaximumSize(c);
      return new Dimension(dim.height, dim.width);
   }

   public void paint(Graphics g, JComponent c) {
      JLabel label = (JLabel) c;
      String text = label.getText();
      Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
      if (icon == null && text == null) {
         return;
      }

      FontMetrics fm = g.getFontMetrics(label.getFont());
      Insets insets = c.getInsets();

      // Lay the label out in the turned frame, where width and height trade places.
      paintViewR.x = insets.top;
      paintViewR.y = insets.left;
      // The layout width comes from the component's height because the turned text runs along it.
      // For example, a 20x100 label with 2-pixel insets gives a layout area 96 wide and 16 high.
      paintViewR.width = c.getHeight() - (insets.top + insets.bottom);
      paintViewR.height = c.getWidth() - (insets.left + insets.right);
      // The icon and text rectangles are zeroed so that no result of the previous paint carries
      // into this layout.
      paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
      paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;

      // layoutCL places the icon and text inside the turned view rectangle and returns the text
      // clipped to fit it, with an ellipsis when it is too long.
      String clippedText = layoutCL(label, fm, text, icon, paintViewR, paintIconR, paintTextR);

      Graphics2D g2 = (Graphics2D) g;
      AffineTransform saved = g2.getTransform();
      if (clockwise) {
         // A layout point (x, y) lands at (width - y, x) on screen. For example, (0, 0) goes to
         // the right edge at the top, so text runs downward.
         g2.rotate(Math.PI / 2);
         g2.translate(0, -c.getWidth());
      } else {
         // A layout point (x, y) lands at (y, height - x) on screen. For example, (0, 0) goes to
         // the bottom-left, so text runs upward.
         g2.rotate(-Math.PI / 2);
         g2.translate(-c.getHeight(), 0);
      }

      if (icon != null) {
         // This paints through g, which is the same Graphics object as g2, so the rotation applies
         // to it.
         icon.paintIcon(c, g, paintIconR.x, paintIconR.y);
      }
      if (text != null) {
         int textX = paintTextR.x;
         // The text is drawn on its baseline, which is the top of the text rectangle plus the
         // font's ascent.
         int textY = paintTextR.y + fm.getAscent();
         if (label.isEnabled()) {
            paintEnabledText(label, g, clippedText, textX, textY);
         } else {
            paintDisabledText(label, g, clippedText, textX, textY);
         }
      }
      // The transform is restored so that any later painting with this Graphics is not turned.
      g2.setTransform(saved);
   }
}
