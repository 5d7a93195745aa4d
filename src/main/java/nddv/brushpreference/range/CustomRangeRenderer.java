/*
 * Paints a horizontal range slider. Min and max labels sit along the top, and an axis line sits
 * near the bottom. A bar with optional pentagon handles spans the model's value to value + extent.
 * The model is only stored when getRangeRendererComponent is called, and paintComponent reads it,
 * so that call must come first. paintComponent also records the height, and the Y-bound getters
 * report the handle band from that stored height.
 */
package nddv.brushpreference.range;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.JComponent;
import javax.swing.JPanel;

import nddv.brushpreference.models.FloatingRangeModel;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.gui.GUIHelpers;

public class CustomRangeRenderer extends JPanel implements RangeRenderer {

   protected FloatingRangeModel model;
   public static final int HANDLEWIDTHHALF = 3;
   public static final int HANDLEHEIGHT = 12;

   /**
    * Updated on every paint, so the Y-bound getters reflect the last painted size.
    */
   protected int currentHeight = 0;

   protected boolean handles = true;

   public CustomRangeRenderer() {
      setBackground(new Color(230, 230, 230));
      setForeground(Color.GRAY);
   }

   public CustomRangeRenderer(boolean handles) {
      this();
      this.handles = handles;
   }

   public JComponent getRangeRendererComponent(JRange range, FloatingRangeModel model,
         boolean hasFocus) {
      this.model = model;
      return this;
   }

   protected void paintComponent(Graphics gc) {
      Graphics2D g = (Graphics2D) gc;

      int w = getSize().width;
      currentHeight = getSize().height;

      // Leaves HANDLEWIDTHHALF pixels at each end, so that handles drawn at the extreme values
      // stay inside the component.
      int reducedWidth = w - 2 * HANDLEWIDTHHALF;

      g.setColor(getBackground());
      g.fillRect(0, 0, w, currentHeight);

      g.setColor(Color.BLACK);
      // The axis runs through the middle of the 12-pixel handle band, which ends 3 pixels above
      // the bottom edge.
      int centerY = currentHeight - HANDLEHEIGHT / 2 - HANDLEWIDTHHALF;
      g.drawLine(HANDLEWIDTHHALF, centerY, HANDLEWIDTHHALF + reducedWidth, centerY);
      g.drawLine(HANDLEWIDTHHALF, centerY - 2, HANDLEWIDTHHALF, centerY + 2);
      g.drawLine(HANDLEWIDTHHALF + reducedWidth, centerY - 2, HANDLEWIDTHHALF + reducedWidth,
            centerY + 2);

      g.setColor(getForeground());
      // unit is model units per pixel. With min 0, max 100 and width 106, reducedWidth is 100 and
      // unit is 1. Then value 20 and extent 30 give lower 20 and upper 50, and the bar is drawn
      // from x 23 with width 30.
      float unit = (model.getMaximum() - model.getMinimum()) / (float) reducedWidth;
      // When max equals min the unit would be 0 and the divisions below would not be finite, so 1
      // is used instead.
      if (unit == 0) unit = 1;
      int lower = (int) Math.floor(((model.getValue() - model.getMinimum()) / unit));
      int upper = (int) Math.floor(((model.getExtent() + (model.getValue() - model.getMinimum())) / unit));

      paintRectangle(g, getForeground().darker(), getForeground(), lower + HANDLEWIDTHHALF,
            currentHeight - HANDLEHEIGHT - HANDLEWIDTHHALF, upper - lower, HANDLEHEIGHT);

      // Min, Max labels
      g.setFont(GUIHelpers.FONTSIZE_BOLD_10);
      String minLabel = ATSVNumberFormatter.getFormat(model.getMinimum(), 2);
      // The labels use a baseline of HANDLEHEIGHT - 3 = 9, which keeps them in the top strip above
      // the bar.
      g.drawString(minLabel, 0, HANDLEHEIGHT - 3);

      String maxLabel = ATSVNumberFormatter.getFormat(model.getMaximum(), 2);
      g.drawString(maxLabel, w - g.getFontMetrics().stringWidth(maxLabel), HANDLEHEIGHT - 3);
   }

   public int getHandleBuffer() {
      return HANDLEWIDTHHALF;
   }

   public int getYRangeLowerBound() {
      return currentHeight - HANDLEHEIGHT - HANDLEWIDTHHALF;
   }

   public int getYRangeUpperBound() {
      return currentHeight - HANDLEWIDTHHALF;
   }

   protected void paintRectangle(Graphics2D g, Color edge, Color center, int x, int y, int w, int h) {

      // The bar fills the middle half of the band, from y + h/4 with height h/2, in the colour
      // already set on g.
      g.fillRect(x, y + h / 4, w, h / 2);

      if (handles) {
         g.setColor(Color.LIGHT_GRAY);
         g.fillPolygon(makePolygon(x, y, h));
         g.fillPolygon(makePolygon(x + w, y, h));
         g.setColor(Color.DARK_GRAY);
         g.drawPolygon(makePolygon(x, y, h));
         g.drawPolygon(makePolygon(x + w, y, h));
      }
   }

   /**
    * Builds a pentagon 6 pixels wide, equal to 2 * HANDLEWIDTHHALF, centred on x. It is flat at
    * the top and comes to a point at y + h.
    */
   protected Polygon makePolygon(int x, int y, int h) {
      Polygon poly = new Polygon();
      poly.addPoint(x - 3, y);
      poly.addPoint(x + 3, y);
      poly.addPoint(x + 3, y + h / 2);
      poly.addPoint(x, y + h);
      poly.addPoint(x - 3, y + h / 2);

      return poly;
   }

}
