/*
 * Accepts directories and files with the extension .txt; getDefaultExt supplies .txt for FileChooser
 * to append.
 */
package sasm.util.FileFilters;

import java.io.File;

public class TxtFilter extends DefaultFileFilter {
    @Override
    public boolean accept(File f) {
	if (f.isDirectory()) {
	    return true;
	}
	return ".txt".equals(getExtension(f));
    }

    @Override
    public String getDefaultExt() {
	return ".txt";
    }

    @Override
    public String getDescription() {
	return "Tab Delimited Text Files (.txt)";
    }
}
