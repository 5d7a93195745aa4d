/*
 * Base for numeric text fields kept in step with a FloatingRangeModel. The constructor registers
 * the field as listener for its own actions, its own focus and the model's changes. It then calls
 * stateChanged once so the text shows the model at once. Losing focus is routed into
 * actionPerformed, so a subclass commits typed text the same way on Enter and on focus loss.
 */
package nddv.brushpreference.range;

import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.models.FloatingRangeModel;
import nddv.data.DesignSpace;
import nddv.data.columnData.AbstractColumn;
import nddv.data.operations.ATSVNumberFormatter;

/**
 * Base class for float text fields bound to a {@link FloatingRangeModel}. The field listens to
 * the model and to its own actions and focus; subclasses parse the text and update the model.
 */
public abstract class AbstractJRangeHelper extends JFloatField implements ChangeListener, ActionListener, FocusListener {

   protected FloatingRangeModel model;
   
   protected AbstractColumn var= null;
   protected DesignSpace ds= null;
   
   public AbstractJRangeHelper(FloatingRangeModel model) {
      this.model = model;
      addActionListener(this);
      addFocusListener(this);
      model.addChangeListener(this);
      // stateChanged runs here inside the constructor, so in the three-argument constructor ds and
      // var are still null when it first runs.
      stateChanged(new ChangeEvent(this));
   }
   
   public AbstractJRangeHelper(FloatingRangeModel model, DesignSpace ds, AbstractColumn var) {
      this(model);
      this.ds= ds;
      this.var= var;
   }

   public void focusGained(FocusEvent e) {
   }

   /**
    * Last action performed before losing focus
    */
   public void focusLost(FocusEvent e) {
      // The event passed is null, so a subclass's actionPerformed must not read its argument.
      actionPerformed(null);
   }

   /**
    * Shows the given value in the field using the brush number format.
    * @param value float
    */
   public void setToValue(float value){
       setText(ATSVNumberFormatter.getBrushFormat(value, 2));
    }
}
