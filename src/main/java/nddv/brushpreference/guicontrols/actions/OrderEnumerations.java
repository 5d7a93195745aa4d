/*
 * Toolbar action that opens an OrderEnumerationsFrame on the frame's design space and info panel
 * for ordering enumerated columns.
 */
package nddv.brushpreference.guicontrols.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.useroperations.OrderEnumerationsFrame;

public class OrderEnumerations extends AbstractAction{

	private BrushPreferenceFrame frame;
	
	public OrderEnumerations(BrushPreferenceFrame frame) {
		this.frame = frame;
		
		this.putValue(SHORT_DESCRIPTION, "Order Enumerated Columns");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/enumorder.gif"));
		this.putValue (SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent event) {
		// A new window is built on every click and no reference to it is kept.
		new OrderEnumerationsFrame(frame.getDesignSpace(),frame.getInfoPanel());
	}
	
	
	
}
