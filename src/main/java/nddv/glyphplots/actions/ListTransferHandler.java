/*
 * Drag and drop of JList items within the list, to reorder them. The dragged item is inserted at
 * the drop position first; once the move is done the original is taken out, so the list model
 * fires its remove event with the list already in its new order. The list's model must be a
 * DefaultListModel.
 */
package nddv.glyphplots.actions;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

public class ListTransferHandler extends TransferHandler {

	/** index of the dragged item, -1 when no drag from this list is under way */
	private int fromIndex = -1;
	/** where the copy was inserted, -1 when none was */
	private int addIndex = -1;

	public int getSourceActions(JComponent c) {
		return MOVE;
	}

	protected Transferable createTransferable(JComponent c) {
		JList list = (JList) c;
		fromIndex = list.getSelectedIndex();
		return new StringSelection(String.valueOf(list.getSelectedValue()));
	}

	public boolean canImport(TransferSupport info) {
		return info.isDrop() && info.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	public boolean importData(TransferSupport info) {
		if (!canImport(info))
			return false;
		JList list = (JList) info.getComponent();
		DefaultListModel model = (DefaultListModel) list.getModel();
		int index = ((JList.DropLocation) info.getDropLocation()).getIndex();
		if (index < 0 || index > model.getSize())
			index = model.getSize();
		// Dropping the item just before or after itself changes nothing.
		if (fromIndex >= 0 && (index == fromIndex || index == fromIndex + 1))
			return false;
		try {
			String str = (String) info.getTransferable().getTransferData(DataFlavor.stringFlavor);
			model.add(index, str);
			list.setSelectedIndex(index);
			addIndex = index;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	protected void exportDone(JComponent c, Transferable data, int action) {
		if (action == MOVE && fromIndex >= 0 && addIndex >= 0) {
			DefaultListModel model = (DefaultListModel) ((JList) c).getModel();
			// The copy went in before the original, which moved one place down.
			model.remove(addIndex <= fromIndex ? fromIndex + 1 : fromIndex);
		}
		fromIndex = -1;
		addIndex = -1;
	}
}
