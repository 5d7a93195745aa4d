/*
 * Stand-in for the Windows look and feel, which only Windows JDKs carry. It reports itself as not
 * supported, so UIManager.setLookAndFeel throws UnsupportedLookAndFeelException and the caller's
 * own catch keeps the default look, as on any non-Windows JDK.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

public class WindowsLookAndFeel extends BasicLookAndFeel {

    public String getName() {
        return "Windows";
    }

    public String getID() {
        return "Windows";
    }

    public String getDescription() {
        return "Stand-in for the Windows look and feel; not supported on this platform";
    }

    public boolean isNativeLookAndFeel() {
        return false;
    }

    public boolean isSupportedLookAndFeel() {
        return false;
    }
}
