/*
 * Accepts directories and files with the extension .bas; getDefaultExt supplies .bas for FileChooser
 * to append.
 */
package sasm.util.FileFilters;

import java.io.File;

public class VBFilter extends DefaultFileFilter {
    @Override
    public boolean accept(File f) {
	if (f.isDirectory()) {
	    return true;
	}
	return ".bas".equals(getExtension(f));
    }

    @Override
    public String getDefaultExt() {
	return ".bas";
    }

    @Override
    public String getDescription() {
	return "Visual Basic Modules (.bas)";
    }
}
