/*
 * Adds an "Export Log File" menu item that copies the user-action log kept by VisualizationLogger
 * to a text file the user chooses. When no log file exists yet, it shows a message instead of
 * opening the chooser.
 */
package nddv.attractors.engine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import nddv.data.filters.TextFilter;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.operations.Extension;
import nddv.data.session.SessionObjects;
import nddv.useroperations.CopyFiles;

public class MenuLogFile extends ATSVMenuControls{
	
	public MenuLogFile() {
		super() ;
		menuItem = new JMenuItem("Export Log File");
		menuItem.setMnemonic(KeyEvent.VK_L);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openConfiguration() ;
			}	
		});
	}
	
	private void openConfiguration() {
		// The log file stays null until a message is written while logging is switched on, so this
		// check covers sessions where logging never wrote anything.
		File logFile = VisualizationLogger.getLogFile() ;
		if(logFile == null) {
			JOptionPane.showMessageDialog(SessionObjects.getATSVFrontend(), "No Log file Exists") ;
			return ;
		}
		JFileChooser chooser = new JFileChooser() ;
		chooser.setFileFilter(new TextFilter()) ;
		int state = chooser.showSaveDialog(null);
		File file =	chooser.getSelectedFile();
		// Cancelling the dialog, or closing it without a selection, copies nothing.
		if(file!=null && state == JFileChooser.APPROVE_OPTION){
			// A name without the txt extension gets ".txt" appended, e.g. "run" becomes "run.txt";
			// a name already ending in .txt is kept.
			if(!Extension.getExtension(file).equals("txt"))
				file = new File(file+".txt") ;
			// The log file and the chosen destination are passed to CopyFiles.
			new CopyFiles(logFile, file) ;
		}
	}	
}
