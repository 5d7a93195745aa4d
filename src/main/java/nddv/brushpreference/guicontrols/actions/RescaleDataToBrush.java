/*
 * Toolbar action that builds a new design space from only the visible points of the default one,
 * registers it with the session, computes its ATSV state, makes it the default and has the old
 * space's listeners switch to it.
 */
package nddv.brushpreference.guicontrols.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;
import nddv.data.session.CreateColumnModel;
import nddv.data.session.SessionObjects;

public class RescaleDataToBrush extends AbstractAction{
	
	private BrushPreferenceToolbar toolBar;

	public RescaleDataToBrush(BrushPreferenceToolbar toolBar) {
		this.toolBar = toolBar;
		
		this.putValue(SHORT_DESCRIPTION, "Set all plots to brushed data");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/AlignBottom24.gif"));
		this.putValue (SMALL_ICON, icon);	
	}

	public void actionPerformed(ActionEvent e) {
		DesignSpace ds = SessionObjects.getDefaultDS();
		ColumnModel model = CreateColumnModel.includeVisiblePoints(ds);
		//set up model using filtered data set
		String id = "RescaleData_"+System.currentTimeMillis();
		DesignSpace desSpace = new DesignSpace(model,id);
		SessionObjects.addDesignSpace(desSpace);
		desSpace.updateATSV();
		SessionObjects.setDefaultDS(id);
		// The switch notice is sent through the old design space ds, not the new one.
		ds.notifyListenersToSwitchtoDefaultDS();
		
	}

}
