/*
 * A text field that holds one float. getValue parses the current text and throws
 * NumberFormatException when it is not a number, so callers can catch bad input.
 */
package nddv.brushpreference.range;

import javax.swing.JTextField;

public class JFloatField extends JTextField {

   public JFloatField() {
      super();
   }

   public JFloatField(float value) {
      super(String.valueOf(value));
   }

   /**
    * @return the float typed in the field
    * @throws NumberFormatException when the text is not a number
    */
   public float getValue() {
      return Float.parseFloat(getText().trim());
   }

   public void setValue(float value) {
      setText(String.valueOf(value));
   }
}
