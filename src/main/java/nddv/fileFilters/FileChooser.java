/*
 * Shows a modal Swing file dialog in save, open or directory mode, limited to the given filters.
 * It returns the chosen file with the selected filter's default extension appended. The parent
 * folder of each accepted choice is kept in a static field shared by all calls, so the next dialog
 * opens where the last one ended.
 */
package nddv.fileFilters;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

public class FileChooser extends JFileChooser {
	
	private static File saveHistory;
	
    public enum fileMode{
    	SAVE,
    	OPEN,
    	DIRECTORY
    	
    }
    
    public static File getFileDialog(Component parent, List<DefaultFileFilter> filters, String instructions, fileMode mode){
    	    	
    	JFileChooser chooser = null;
    	File tempFile = null;
    	File file = null;
        // On the first call saveHistory is null, which JFileChooser treats as the user's default
        // directory.
        chooser = new JFileChooser(saveHistory);
        
        if(filters == null ){
        	chooser.setAcceptAllFileFilterUsed(true);
        }
        else{
        	chooser.setAcceptAllFileFilterUsed(false);
        	for(DefaultFileFilter dff: filters){
        		chooser.addChoosableFileFilter(dff);
        	}
        }
        int state = JFileChooser.APPROVE_OPTION;
        switch(mode){
        	    case SAVE:
        		    state = chooser.showSaveDialog(parent);
        		    break;
        	    case OPEN:
        		    state = chooser.showOpenDialog(parent);
        		    break;
        	    case DIRECTORY:
        	    	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        	    	state = chooser.showOpenDialog(parent);
        	    	break;
        	    	
        }
        tempFile = chooser.getSelectedFile();
        javax.swing.filechooser.FileFilter selected = chooser.getFileFilter();
        String ext = (selected instanceof DefaultFileFilter) ? ((DefaultFileFilter) selected).getDefaultExt() : "";
        if (tempFile != null && state == JFileChooser.APPROVE_OPTION) {
        	// The name from getName is joined to the filter's default extension in the same
        	// folder. For example, if getName returns report while DataFilter is selected, the
        	// result is report.txt.
        	String name = DataFilter.getName(tempFile);
        	file = (selected instanceof DefaultFileFilter) ? new File(tempFile.getParentFile(), name + ext) : tempFile;
        	saveHistory = file.getParentFile();
        }
    	// Stays null when the dialog is cancelled or nothing was selected.
    	return file;
    }
    
    public static File getFileDialog(List<DefaultFileFilter> filters, String instructions, fileMode mode){
    	return getFileDialog(null, filters, instructions, mode);
    }

}
