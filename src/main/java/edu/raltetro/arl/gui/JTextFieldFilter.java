/*
 * Text field document that takes only the given characters; with setNegativeAccepted(true) a
 * minus sign is also taken as the first character. An insert holding any other character is
 * dropped whole.
 */
package edu.raltetro.arl.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JTextFieldFilter extends PlainDocument {

    private String acceptedChars;
    private boolean negativeAccepted = false;

    public JTextFieldFilter(String acceptedChars) {
        this.acceptedChars = acceptedChars;
    }

    public void setNegativeAccepted(boolean negativeAccepted) {
        this.negativeAccepted = negativeAccepted;
    }

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null)
            return;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            boolean leadingMinus = negativeAccepted && c == '-' && offset + i == 0
                    && !(offset == 0 && getLength() > 0 && getText(0, 1).equals("-"));
            if (acceptedChars.indexOf(c) == -1 && !leadingMinus)
                return;
        }
        super.insertString(offset, str, attr);
    }
}
