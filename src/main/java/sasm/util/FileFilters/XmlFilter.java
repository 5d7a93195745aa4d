/*
 * Accepts directories and files with the extension .xml; getDefaultExt supplies .xml for FileChooser
 * to append.
 */
package sasm.util.FileFilters;

import java.io.File;

public class XmlFilter extends DefaultFileFilter {
    @Override
    public boolean accept(File f) {
	if (f.isDirectory()) {
	    return true;
	}
	return ".xml".equals(getExtension(f));
    }

    @Override
    public String getDefaultExt() {
	return ".xml";
    }

    @Override
    public String getDescription() {
	return "XML Files (.xml)";
    }
}
