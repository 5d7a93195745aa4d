/*
 * A toolbar action that shows a file chooser limited by ConfigurationFilter and hands the chosen
 * file's content to EngineModel.setModel. Only the first line of the file is read, so the whole
 * model must be stored on one line.
 */
package engine.frontend.panels.toolbar;

import engine.frontend.panels.helpers.ConfigurationFilter;
import engine.model.EngineModel;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class OpenModel extends AbstractAction{
	
	private EngineModel model;
	
	public OpenModel(EngineModel model){
		this.model = model;
		putValue(Action.SHORT_DESCRIPTION, "Open Model");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/Open24.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// The event source is cast to JButton, so this action must be fired from a button;
			// that button becomes the parent of the dialog.
			String selectedFile = openFileChooser((JButton)e.getSource());
			// A null path means the dialog was cancelled or closed, and the model is left
			// unchanged.
			if(selectedFile == null)
				return;
			
			// Read file
			BufferedReader inputStream = new BufferedReader(new FileReader(selectedFile));
			try {
				model.setModel(inputStream.readLine());
			} finally {
				inputStream.close();
			}
		}catch(IOException f){
			f.printStackTrace();
		}
	}
	
	public String openFileChooser(JComponent component){
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new ConfigurationFilter());
		int value = chooser.showOpenDialog(component);
		// Any result other than approval, including cancel and error, gives null.
		if(value == JFileChooser.APPROVE_OPTION){				
			return chooser.getSelectedFile().toString();
		}
		else return null;
	}
	
}
