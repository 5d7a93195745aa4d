/*
 * Renders the ImageIcon items of a combo box as their image alone, centred.
 */
package nddv.data.annotations.tablehelpers;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ComboBoxRenderer extends JLabel implements ListCellRenderer {

	public ComboBoxRenderer() {
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		setVerticalAlignment(CENTER);
	}

	/**
	 * The colours follow the list's selection state. An Icon shows alone with its text cleared,
	 * and any other value shows as text, with null giving an empty string. Because the one label
	 * is reused for every item, each branch resets both the icon and the text.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		if (value instanceof Icon) {
			setIcon((Icon) value);
			setText(null);
		} else {
			setIcon(null);
			setText(value == null ? "" : value.toString());
		}
		return this;
	}
}
