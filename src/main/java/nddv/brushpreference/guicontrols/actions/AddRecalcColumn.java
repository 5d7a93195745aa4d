/*
 * Toolbar action that asks the user to name a new recalculateable column through an
 * InputNameDialog and then fetches the session's default design space. A static flag shared by
 * every instance can block the dialog. Any exception is printed and the click ends.
 */
package nddv.brushpreference.guicontrols.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.brushpreference.guicontrols.InputNameDialog;
import nddv.data.session.SessionObjects;

public class AddRecalcColumn extends AbstractAction{

	private BrushPreferenceToolbar toolBar;
	
	/**
	 * Static, so one value is shared by all instances; while it is true, actionPerformed prints a
	 * message and returns before any dialog is shown.
	 */
	public static boolean ALREADYEXISTS = false;
	
	public AddRecalcColumn(BrushPreferenceToolbar toolBar) {
		this.toolBar = toolBar;
		
		//set appearance of button
		this.putValue(SHORT_DESCRIPTION, "Add Recalculateable Column");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/recalcColumn.gif"));
		this.putValue (SMALL_ICON, icon);
	}

	/**
	 * Action to perform when clicking button
	 */
	public void actionPerformed(ActionEvent e) {
		try{
			if(ALREADYEXISTS){
				System.out.println("Recalculateable column already exists");
				return;
			}
			//set up name of new column
			InputNameDialog nameInput = new InputNameDialog(toolBar,"recalc");
			String valueName = nameInput.getTextFieldValue();
			// A null value from the dialog is taken as a cancel.
			if(valueName == null)
				System.out.println("Cancelled Column");
			else{
				SessionObjects.getDefaultDS();
				
			}
			
		}
		catch(Exception f){
			f.printStackTrace();
		}
		
	}
}
