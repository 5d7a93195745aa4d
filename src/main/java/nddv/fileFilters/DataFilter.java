/*
 * File chooser filter that shows every directory plus files ending in .txt or .nddv, and names
 * .txt as the extension to append on save.
 */
package nddv.fileFilters;

import java.io.File;

public class DataFilter extends DefaultFileFilter {

    //Accept all directories and all .txt or .nddv files.
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        // The comparisons include the leading dot, so only an extension returned with its dot can
        // match. A null extension, as for a file without one, is rejected.
        String extension = getExtension(f);
        if (extension != null) {
            if (extension.equals(".txt") || extension.equals(".nddv")){
                    return true;
            } 
            else {
            	return false;
            }
        }
        return false;
    }

    //The default extension of this filter
    public String getDefaultExt() {
        return ".txt";
    }

    //The description of this filter
	public String getDescription() {
		return "(ATSV Files)(.nddv) and (Tab Delimited Text Files)(.txt)";
    }
}
