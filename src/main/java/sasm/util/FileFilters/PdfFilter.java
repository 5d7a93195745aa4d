/*
 * Accepts directories and files with the extension .pdf; getDefaultExt supplies .pdf for FileChooser
 * to append.
 */
package sasm.util.FileFilters;

import java.io.File;

public class PdfFilter extends DefaultFileFilter {
    @Override
    public boolean accept(File f) {
	if (f.isDirectory()) {
	    return true;
	}
	return ".pdf".equals(getExtension(f));
    }

    @Override
    public String getDefaultExt() {
	return ".pdf";
    }

    @Override
    public String getDescription() {
	return "PDF Files (.pdf)";
    }
}
