/*
 * Accepts directories and files with the extension .java; getDefaultExt supplies .java for FileChooser
 * to append.
 */
package sasm.util.FileFilters;

import java.io.File;

public class JavaFilter extends DefaultFileFilter {
    @Override
    public boolean accept(File f) {
	if (f.isDirectory()) {
	    return true;
	}
	return ".java".equals(getExtension(f));
    }

    @Override
    public String getDefaultExt() {
	return ".java";
    }

    @Override
    public String getDescription() {
	return "Java Source Files (.java)";
    }
}
