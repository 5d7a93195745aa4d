/*
 * A JRange that also shows and sets the model's lower and upper uncertainty bounds, painted by
 * CustomRangeRendererWithUncertainty. A right-click left of the lower thumb puts the lower
 * uncertainty bound there, right of the upper thumb the upper one; a right-click between the
 * thumbs clears both.
 */
package nddv.brushpreference.range;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class JRangeWithUncertainty extends JRange {

   public JRangeWithUncertainty(float value, float extent, float min, float max) {
      super(value, extent, min, max);
      setRenderer(new CustomRangeRendererWithUncertainty());
      setToolTipText("Right-click outside the range to set an uncertainty bound, inside to clear them");
   }

   public void mousePressed(MouseEvent event) {
      if (!SwingUtilities.isRightMouseButton(event)) {
         super.mousePressed(event);
         return;
      }
      requestFocus();
      float v = trackX(event) * getUnit() + model.getMinimum();
      float lo = model.getValue();
      float hi = model.getValue() + model.getExtent();
      if (v < lo) {
         model.setUncertaintyMin(v);
         model.setLowerUncetainty(true);
      } else if (v > hi) {
         model.setUncertaintyMax(v);
         model.setUpperUncetainty(true);
      } else {
         model.setLowerUncetainty(false);
         model.setUpperUncetainty(false);
      }
   }
}
