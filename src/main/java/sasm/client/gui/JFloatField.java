/*
 * A text field that holds one float. getValue parses the current text and throws
 * NumberFormatException when it is not a number, so callers can catch bad input.
 */
package sasm.client.gui;

import javax.swing.JTextField;

public class JFloatField extends JTextField {

    public JFloatField() {
        super();
    }

    public float getValue() {
        return Float.parseFloat(getText().trim());
    }
}
