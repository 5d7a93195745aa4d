/*
 * Combo box renderer that shows each entry's text with the icon of the same position. The closed
 * box (list index -1) shows the icon of the combo box's selected entry.
 */
package nddv.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;

public class ImageComboBoxRenderer extends DefaultListCellRenderer {

    private JComboBox comboBox;
    private ImageIcon[] icons;

    public ImageComboBoxRenderer(JComboBox comboBox, ImageIcon[] icons) {
        this.comboBox = comboBox;
        this.icons = icons;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        int position = (index == -1) ? comboBox.getSelectedIndex() : index;
        setIcon(position >= 0 && position < icons.length ? icons[position] : null);
        return this;
    }
}
