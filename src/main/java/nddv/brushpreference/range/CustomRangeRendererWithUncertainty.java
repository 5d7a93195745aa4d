/*
 * Paints the same range slider as its parent and adds markers for the model's lower and upper
 * uncertainty bounds. When a bound is enabled, a small square is drawn on the axis at its
 * position. A lighter bar joins the square to the nearest range handle, and a small label with the
 * bound's value is drawn along the bottom edge. The pixel mapping is the same as in the main bar,
 * so the markers line up with the handles.
 */
package nddv.brushpreference.range;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.JComponent;

import nddv.brushpreference.models.FloatingRangeModel;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.gui.GUIHelpers;

/**
 * Same as {@link CustomRangeRenderer} plus bars for the lower and upper uncertainty.
 */
public class CustomRangeRendererWithUncertainty extends CustomRangeRenderer {

   public static final int UNCERTAINTYHANDLEWIDTHHALF = 3;

   public CustomRangeRendererWithUncertainty() {
   }

   public CustomRangeRendererWithUncertainty(boolean handles) {
      super(handles);
   }

   public JComponent getRangeRendererComponent(JRange range, FloatingRangeModel model,
         boolean hasFocus) {
      // Like the parent, this only stores the model and returns the shared component, so it must
      // be called before painting.
      this.model = model;
      return this;
   }

   protected void paintComponent(Graphics gc) {
      Graphics2D g = (Graphics2D) gc;

      int w = getSize().width;
      currentHeight = getSize().height;

      int reducedWidth = w - 2 * HANDLEWIDTHHALF;

      g.setColor(getBackground());
      g.fillRect(0, 0, w, currentHeight);

      g.setColor(Color.BLACK);
      int centerY = currentHeight - HANDLEHEIGHT / 2 - HANDLEWIDTHHALF;
      g.drawLine(HANDLEWIDTHHALF, centerY, HANDLEWIDTHHALF + reducedWidth, centerY);
      g.drawLine(HANDLEWIDTHHALF, centerY - 2, HANDLEWIDTHHALF, centerY + 2);
      g.drawLine(HANDLEWIDTHHALF + reducedWidth, centerY - 2, HANDLEWIDTHHALF + reducedWidth,
            centerY + 2);

      g.setColor(getForeground());
      float unit = (model.getMaximum() - model.getMinimum()) / (float) reducedWidth;
      if (unit == 0) unit = 1;
      int lower = (int) Math.floor(((model.getValue() - model.getMinimum()) / unit));
      int upper = (int) Math.floor(((model.getExtent() + (model.getValue() - model.getMinimum())) / unit));

      paintRectangle(g, getForeground().darker(), getForeground(), lower + HANDLEWIDTHHALF,
            currentHeight - HANDLEHEIGHT - HANDLEWIDTHHALF, upper - lower, HANDLEHEIGHT);

      // Min, Max labels
      g.setFont(GUIHelpers.FONTSIZE_BOLD_10);
      String minLabel = ATSVNumberFormatter.getFormat(model.getMinimum(), 2);
      g.drawString(minLabel, 0, HANDLEHEIGHT - 3);

      String maxLabel = ATSVNumberFormatter.getFormat(model.getMaximum(), 2);
      g.drawString(maxLabel, w - g.getFontMetrics().stringWidth(maxLabel), HANDLEHEIGHT - 3);

      if (model.isLowerUncetainty()) {
         // The bound is mapped to pixels with the same unit and offset as the range bar, so the
         // marker lines up with the handles.
         int value = (int) Math.floor(((model.getUncertaintyMin() - model.getMinimum()) / unit));

         g.setColor(getForeground().darker());
         // Draws a 6x6 square centred on the axis at x = HANDLEWIDTHHALF + value.
         g.fillRect(HANDLEWIDTHHALF + value - UNCERTAINTYHANDLEWIDTHHALF, centerY
               - UNCERTAINTYHANDLEWIDTHHALF, UNCERTAINTYHANDLEWIDTHHALF * 2,
               UNCERTAINTYHANDLEWIDTHHALF * 2);
         g.setColor(getForeground().brighter());
         // The connector starts at the square's right edge and ends at lower. With unit 1, min 0,
         // uncertainty min 10 and lower 20, the square covers x 10 to 16 and the bar covers 16 to
         // 20. That is exactly where the lower handle's polygon begins.
         g.fillRect(value + HANDLEWIDTHHALF + UNCERTAINTYHANDLEWIDTHHALF, centerY - 2, lower - value
               - 2 * UNCERTAINTYHANDLEWIDTHHALF, 4);

         g.setColor(getForeground().darker());
         g.setFont(GUIHelpers.FONTSIZE_9);
         String uncertaintyMinLabel = ATSVNumberFormatter.getFormat(model.getUncertaintyMin(), 2);
         // The label starts at the marker's pixel and sits on the component's bottom edge, below
         // the axis.
         g.drawString(uncertaintyMinLabel, value, currentHeight);
      }

      if (model.isUpperUncetainty()) {
         // Mirrors the lower case: the square is drawn at the mapped upper bound.
         int value = (int) Math.floor(((model.getUncertaintyMax() - model.getMinimum()) / unit));

         g.setColor(getForeground().darker());
         g.fillRect(HANDLEWIDTHHALF + value - UNCERTAINTYHANDLEWIDTHHALF, centerY
               - UNCERTAINTYHANDLEWIDTHHALF, UNCERTAINTYHANDLEWIDTHHALF * 2,
               UNCERTAINTYHANDLEWIDTHHALF * 2);
         g.setColor(getForeground().brighter());
         // The connector starts at upper + 6, the right edge of the upper handle polygon, and runs
         // to value, the left edge of the square. For example, upper 50 and value 60 give a bar
         // from 56 to 60.
         g.fillRect(upper + HANDLEWIDTHHALF + UNCERTAINTYHANDLEWIDTHHALF, centerY - 2, value - upper
               - 2 * UNCERTAINTYHANDLEWIDTHHALF, 4);

         g.setColor(getForeground().darker());
         g.setFont(GUIHelpers.FONTSIZE_9);
         String uncertaintyMaxLabel = ATSVNumberFormatter.getFormat(model.getUncertaintyMax(), 2);
         // The label is right-aligned to the marker so that it extends inward from the upper
         // uncertainty bound.
         g.drawString(uncertaintyMaxLabel, value - g.getFontMetrics().stringWidth(uncertaintyMaxLabel),
               currentHeight);
      }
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
