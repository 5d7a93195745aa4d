/*
 * Moves a string between JLimitedLists by drag and drop. The exported string is kept between
 * export and cleanup so that it can be removed from the source list once the move completes. Drops
 * onto a full list are refused before the flavor check in the superclass.
 */
package sasm.client.gui.dnd;

import java.awt.datatransfer.DataFlavor;

import javax.swing.JComponent;

import sasm.client.gui.components.JLimitedList;

public class LimitedListTransferHandler extends StringTransferHandler {

    private String exportedString;
    private JLimitedList exportedList;
    
    /**
     * Exports the selected value of the list as a string and remembers it so
     * that it can be removed from the source list once the move is done.
     */
    @Override
    protected String exportString(JComponent c) {
        exportedList = (JLimitedList) c;
        // Uses toString of the selected value, so any element type can be dragged.
        exportedString = exportedList.getSelectedValue().toString();
        return exportedString;
    }

    @Override
    protected void importString(JComponent c, String str) {
        JLimitedList list = (JLimitedList)c;

        // JLimitedList.add drops the string if the list has filled since canImport was checked.
        list.add(str);
    }

    @Override
    protected void cleanup(JComponent c, boolean remove) {
        JLimitedList list = (JLimitedList)c;
        if (remove) {
            // Removes the first element equal to the remembered string, which matters when the
            // list holds duplicates.
            list.remove(exportedString);
        }
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Only moves are offered, so the drag always removes the item from its source.
        return MOVE;
    }
    
    /**
     * Refuse imports when the list is already full
     */
    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        JLimitedList importedList = (JLimitedList) c;
        if (importedList.isFull()) {
            return false;
        }
        else {
            return super.canImport(c, flavors);
        }
    }
}
