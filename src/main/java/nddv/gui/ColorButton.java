/*
 * Button with content-area filling off and opaque painting on, set alike in both constructors, so
 * its background color shows.
 */
package nddv.gui;

import javax.swing.JButton;

/**
 * Opaque JButton without a filled content area, so its background color shows
 */
public class ColorButton extends JButton {

    public ColorButton() {
        setContentAreaFilled(false);
        setOpaque(true);
    }

    public ColorButton(String label) {
        super(label);
        setContentAreaFilled(false);
        setOpaque(true);
    }
}
