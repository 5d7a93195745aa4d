/*
 * Shows a modal open or save dialog limited to the given filters and returns the selected file
 * (an existing file as chosen when opening, otherwise renamed with the active filter's default
 * extension), or null on cancel; saveHistory makes each dialog start in the folder of the last
 * approved choice.
 */
package sasm.util.FileFilters;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * A class used to create a user interface to access a user's file system
 * 
 */
public class FileChooser {
    public enum fileMode {
	SAVE, OPEN;
    }

    // Saves the state of the FileChooser Dialog
    private static File saveHistory;

    public static File getFileDialog(List<DefaultFileFilter> filters,
	    String instructions, fileMode mode) {
	int state;
	// The file chooser.
	JFileChooser chooser = null;
	// The file to writing to.
	File tempFile = null;
	// The return file
	File file = null;
	// Create the chooser
	chooser = new JFileChooser(saveHistory);

	// With a null list only the accept-all filter remains, so ext stays empty and no extension is
	// added.
	if (filters == null) {
	    chooser.setAcceptAllFileFilterUsed(true);
	} else {
	    chooser.setAcceptAllFileFilterUsed(false);
	    for (DefaultFileFilter dff : filters) {
		chooser.addChoosableFileFilter(dff);
	    }
	}

	state = 0;
	switch (mode) {
	case SAVE:
	    state = chooser.showSaveDialog(null);
	    break;
	case OPEN:
	    state = chooser.showOpenDialog(null);
	    break;
	}

	tempFile = chooser.getSelectedFile();

	// The accept-all filter has no default extension
	javax.swing.filechooser.FileFilter selected = chooser.getFileFilter();
	String ext = selected instanceof DefaultFileFilter
		? ((DefaultFileFilter) selected).getDefaultExt() : "";

	if (tempFile != null && state == JFileChooser.APPROVE_OPTION) {
	    String name = DataFilter.getName(tempFile);
	    // The name from getName is joined with ext; for example, if getName yields run and
	    // DataFilter is active, the result is run.txt in the chosen folder.
	    file = (mode == fileMode.OPEN && tempFile.exists()) ? tempFile
		    : new File(tempFile.getParentFile(), name + ext);
	    saveHistory = file.getParentFile();
	}

	return file;
    }
}
