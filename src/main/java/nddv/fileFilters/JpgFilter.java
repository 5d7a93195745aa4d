/*
 * File chooser filter that shows every directory plus .jpg files, and names .jpg as the extension
 * to append on save.
 */
package nddv.fileFilters;

import java.io.File;

public class JpgFilter extends DefaultFileFilter {

    //Accept all directories and all .jpg files.
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        return ".jpg".equals(getExtension(f));
    }

    //The default extension of this filter
    public String getDefaultExt() {
        return ".jpg";
    }

    //The description of this filter
    public String getDescription() {
        return "JPEG Images (.jpg)";
    }
}
