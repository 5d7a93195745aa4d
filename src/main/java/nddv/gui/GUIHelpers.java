/*
 * Shared font, screen size and cursor constants so components look alike. All are created once
 * when the class loads; SCREENSIZE is the screen size at that moment and is not updated later, and
 * ATSVProgressBar uses it to place its window.
 */
package nddv.gui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

/**
 * Helper methods/constants to ensure a consistent GUI across components.
 * <p/>
 * Cross platform fonts : SansSerif, Serif, Monospace, Dialog, DialogInput
 */
public class GUIHelpers {

    /**
     * All fonts use the Dialog logical font, which Java maps to an installed font on each
     * platform.
     */
    public static final Font FONTSIZE_14 = new Font("Dialog", Font.PLAIN, 14);
    public static final Font FONTSIZE_12 = new Font("Dialog", Font.PLAIN, 12);
    public static final Font FONTSIZE_11 = new Font("Dialog", Font.PLAIN, 11);
    public static final Font FONTSIZE_9 = new Font("Dialog", Font.PLAIN, 9);
    public static final Font FONTSIZE_BOLD_10 = new Font("Dialog", Font.BOLD, 10);
    public static final Font FONTSIZE_BOLD_11 = new Font("Dialog", Font.BOLD, 11);
    public static final Font FONTSIZE_BOLD_12 = new Font("Dialog", Font.BOLD, 12);
    public static final Font FONTSIZE_BOLD_14 = new Font("Dialog", Font.BOLD, 14);

    public static final Dimension SCREENSIZE = Toolkit.getDefaultToolkit().getScreenSize();

    //Cursors
    public static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    public static final Cursor MOVE_CURSOR = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    public static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
}
