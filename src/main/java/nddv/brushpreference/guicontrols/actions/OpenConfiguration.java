/*
 * Toolbar action that lets the user pick a configuration file, starting in the session's working
 * directory, and loads its first line into the session's default design space. The views, then the
 * brush and preference controls, are refreshed afterward. Read or parse errors are printed and end
 * the action.
 */
package nddv.brushpreference.guicontrols.actions;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import nddv.brushpreference.guicontrols.BrushPreferenceFrame;
import nddv.data.DesignSpace;
import nddv.data.filters.ConfigurationFilter;
import nddv.data.session.SessionObjects;

public class OpenConfiguration extends AbstractAction{

	private BrushPreferenceFrame brushDisplay;
	
	public OpenConfiguration(BrushPreferenceFrame display) {
		this.brushDisplay = display;
		
		this.putValue(SHORT_DESCRIPTION, "Open Configuration");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/Open24.gif"));
		this.putValue (SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent event) {
		try{
			//show file chooser
			JFileChooser chooser = new JFileChooser(SessionObjects.getWorkingdirectory());
			chooser.setFileFilter(new ConfigurationFilter());
			chooser.setDialogTitle("Open Configuration File");
			
			int state = chooser.showOpenDialog(null);
			
			if (state == JFileChooser.APPROVE_OPTION) {
			
				BufferedReader reader = new BufferedReader(new FileReader(chooser.getSelectedFile()));
				
				// Only the first line is read, and the reader is closed before parsing; an empty
				// file gives null and leaves the design space unchanged.
				String str = reader.readLine();
				reader.close();
				
			if(str != null){
				DesignSpace ds = SessionObjects.getDefaultDS();
				ds.fromString(str);
				ds.updateATSV();
				ds.notifyListenersUpdateBrushPreferenceControls();
				// The default is set again by the identifier the design space reports once
				// fromString has run.
				SessionObjects.setDefaultDS(ds.getIdentifier());
			}
			}
			}
			catch(Exception f){
				f.printStackTrace();
			}
		
	}

}
