/*
 * Gives the extension of a file name: the text after the last dot, in lower case and without the
 * dot. A name with no dot, or one that ends in a dot, gives "" so callers can call equals on it.
 */
package nddv.data.operations;

import java.io.File;

public class Extension {

	public static String getExtension(File f) {
		String s = f.getName();
		int i = s.lastIndexOf('.');
		// A leading dot (".profile") names a hidden file, not an extension.
		if (i > 0 && i < s.length() - 1) {
			return s.substring(i + 1).toLowerCase();
		}
		return "";
	}
}
