/*
 * Text field for the upper bound (value + extent) of a range. Enter or focus loss parses the text,
 * clamps it to [lower bound, maximum] and moves the upper bound; bad text restores the model's
 * upper bound.
 */
package nddv.brushpreference.range;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;

import nddv.brushpreference.models.FloatingRangeModel;
import nddv.data.DesignSpace;
import nddv.data.columnData.AbstractColumn;
import nddv.data.operations.ATSVNumberFormatter;

public class MaxJRangeHelper extends AbstractJRangeHelper {

   public MaxJRangeHelper(FloatingRangeModel model) {
      super(model);
   }

   public MaxJRangeHelper(FloatingRangeModel model, DesignSpace ds, AbstractColumn var) {
      super(model, ds, var);
   }

   public void stateChanged(ChangeEvent e) {
      setToValue(model.getValue() + model.getExtent());
   }

   public void actionPerformed(ActionEvent e) {
      // Text still showing the model (rounded) is not written back, so the bound is not moved by
      // the rounding on focus loss.
      if (getText().equals(ATSVNumberFormatter.getBrushFormat(model.getValue() + model.getExtent(), 2))) return;
      try {
         float v = Math.min(model.getMaximum(), Math.max(getValue(), model.getValue()));
         model.setUpperBound(v);
      } catch (NumberFormatException ex) {
      }
      stateChanged(null);
   }
}
