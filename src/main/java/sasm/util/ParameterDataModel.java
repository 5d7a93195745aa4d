/*
 * A table model in which only the value column (index 1) can be edited, and only in rows flagged
 * in isCCIndex. Edits are stored into the matching Column, and then fireModelChanged is called.
 */
package sasm.util;

import java.io.File;

import sasm.client.data.Column;
import sasm.client.data.DataModel;

class ParameterDataModel extends DataModel {
    
	//flags for the rows whose value column may be edited
	private boolean[] isCCIndex;
	
	public ParameterDataModel(Column[] cols, Class[] cl, File file, boolean[] isCCI) {
    	super(cols,cl,file);
    	isCCIndex = isCCI;	
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) { 
    	// Short-circuit evaluation means isCCIndex is indexed only for column 1, so it needs one
    	// entry per row.
    	if ((columnIndex == 1) && isCCIndex[rowIndex]) { return true; }
    	else { return false; } 
    }
	
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    	Column col = getColumn(columnIndex);
    	// Writes to whatever column is given; the editable check is left to isCellEditable.
    	col.setValue(aValue, rowIndex);
    	fireModelChanged();
     }
    
}
