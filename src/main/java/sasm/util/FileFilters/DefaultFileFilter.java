/*
 * Base of the file filters given to FileChooser: each names the extension that FileChooser appends
 * to the chosen file. getExtension returns the extension with its dot (".txt"), lower-cased, or
 * null when the name has none; getName returns the name without that extension.
 */
package sasm.util.FileFilters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public abstract class DefaultFileFilter extends FileFilter {

    public abstract String getDefaultExt();

    public static String getExtension(File f) {
	String s = f.getName();
	int i = s.lastIndexOf('.');
	if (i > 0 && i < s.length() - 1) {
	    return s.substring(i).toLowerCase();
	}
	return null;
    }

    public static String getName(File f) {
	String s = f.getName();
	int i = s.lastIndexOf('.');
	if (i > 0) {
	    return s.substring(0, i);
	}
	return s;
    }
}
