/*
 * Text field for the lower bound (the model's value) of a range. Enter or focus loss parses the
 * text, clamps it to [minimum, upper bound] and moves the lower bound; bad text restores the
 * model's value.
 */
package nddv.brushpreference.range;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;

import nddv.brushpreference.models.FloatingRangeModel;
import nddv.data.DesignSpace;
import nddv.data.columnData.AbstractColumn;
import nddv.data.operations.ATSVNumberFormatter;

public class MinJRangeHelper extends AbstractJRangeHelper {

   public MinJRangeHelper(FloatingRangeModel model) {
      super(model);
   }

   public MinJRangeHelper(FloatingRangeModel model, DesignSpace ds, AbstractColumn var) {
      super(model, ds, var);
   }

   public void stateChanged(ChangeEvent e) {
      setToValue(model.getValue());
   }

   public void actionPerformed(ActionEvent e) {
      // Text still showing the model (rounded) is not written back, so the bound is not moved by
      // the rounding on focus loss.
      if (getText().equals(ATSVNumberFormatter.getBrushFormat(model.getValue(), 2))) return;
      try {
         float upper = model.getValue() + model.getExtent();
         float v = Math.max(model.getMinimum(), Math.min(getValue(), upper));
         model.setLowerBound(v);
      } catch (NumberFormatException ex) {
      }
      stateChanged(null);
   }
}
