/*
 * Lays out the given components left to right in one row, in array order, setting each one's
 * horizontal alignment to center before adding it.
 */
package nddv.gui;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel that lays out the given components in a row, each centered horizontally
 */
public class HorizontalCenterLayoutPanel extends JPanel {
    public HorizontalCenterLayoutPanel(JComponent[] components) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        for (int i = 0; i < components.length; i++) {
            components[i].setAlignmentX(Component.CENTER_ALIGNMENT);
            add(components[i]);
        }
    }
}
