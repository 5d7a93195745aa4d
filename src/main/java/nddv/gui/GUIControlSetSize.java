/*
 * Pins a component to one size by giving it the same minimum, maximum and preferred dimension.
 */
package nddv.gui;

import java.awt.Dimension;

import javax.swing.JComponent;

public class GUIControlSetSize {

    public static void setSizeofComponent(JComponent component, Dimension dim) {
        component.setMinimumSize(dim);
        component.setMaximumSize(dim);
        component.setPreferredSize(dim);
    }
}
