/*
 * Supplies the component that paints a JRange for its model and focus state.
 */
package nddv.brushpreference.range;

import javax.swing.JComponent;

import nddv.brushpreference.models.FloatingRangeModel;

public interface RangeRenderer {

   public JComponent getRangeRendererComponent(JRange range, FloatingRangeModel model, boolean hasFocus);
}
