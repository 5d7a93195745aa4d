/*
 * Accepts directories and files whose extension is .txt or .nddv and rejects everything else,
 * including files with no extension; getDefaultExt supplies .txt for FileChooser to append.
 */
package sasm.util.FileFilters;

import java.io.File;

/**
 * A class for filtering files
 * 
 */
public class DataFilter extends DefaultFileFilter {
    @Override
    public boolean accept(File f) {
	// Directories pass so the dialog can still open folders.
	if (f.isDirectory()) {
	    return true;
	}

	String extension = getExtension(f);

	if (extension != null) {
	    if (extension.equals(".txt")) {
		return true;
	    } else if (extension.equals(".nddv")) {
		return true;
	    } else {
		return false;
	    }
	}
	return false;
    }

    @Override
    public String getDefaultExt() {
	return ".txt";
    }

    // The description of this filter
    @Override
    public String getDescription() {
	return "(ATSV Files)(.nddv) and (Tab Delimited Text Files)(.txt)";
    }
}
