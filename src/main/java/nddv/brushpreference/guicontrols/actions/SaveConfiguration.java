/*
 * Toolbar action that saves the current brush and preference state under a new identifier. It asks
 * for a name, builds a design space on the default design space's column model, and copies in the
 * display's brush and preference values, analysis modes and preference limits. It then
 * recalculates brush and preference, registers the result with the session and can export it with
 * its data to a file.
 */
package nddv.brushpreference.guicontrols.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.brushpreference.guicontrols.IdentifierDialog;
import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;
import nddv.data.session.SessionObjects;
import nddv.useroperations.ExportStringtoFile;

public class SaveConfiguration extends AbstractAction{

	private BrushPreferenceFrame brushDisplay;
	
	public SaveConfiguration(BrushPreferenceFrame display) {
		this.brushDisplay = display;
		
		this.putValue(SHORT_DESCRIPTION, "Save Configuration");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Save24.gif"));
		this.putValue (SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent event) {
		IdentifierDialog dialog = new IdentifierDialog(brushDisplay.getFrameWithControls());
		String name = dialog.getEnteredText();
		
		// A name already held by a design space is refused with a message before anything is
		// built.
		if(SessionObjects.getColumnModel().hasDesignSpace(name))
		{
			JOptionPane.showMessageDialog(null,"Identifier Already Specified");
			return;
		}
		
		if(name == null){
			JOptionPane.showMessageDialog(null,"No Name Specified");
			return;
		}
		
		DesignSpace ds = brushDisplay.getDesignSpace();
		ColumnModel model = SessionObjects.getDefaultDS().getModel();
		
		DesignSpace desSpace = new DesignSpace(model,name);
		
		// The copied settings must be in place before calcBrush and calcPreference run, so the new
		// space is computed with the display's values.
		desSpace.copyBrushPreferenceValues(ds.getIdentifier());
		desSpace.setBrushAnalysis(ds.getBrushAnalysis());
		desSpace.setPreferenceAnalysis(ds.getPreferenceAnalysis());
		desSpace.setPreferenceLimits(ds.getBrushPreferenceBounds()[0],ds.getBrushPreferenceBounds()[1]);
		
		desSpace.calcBrush();
		desSpace.calcPreference();
		
		SessionObjects.addDesignSpace(desSpace);
		
		// When the dialog's export option is chosen, the configuration and its data are written
		// out with the "acfs" type.
		if(dialog.exportToConfigFile())
			ExportStringtoFile.exportData(desSpace,desSpace.toStringWithData(),"acfs",true,null);
		

		dialog.deleteAllObjects();
		
	}

}
