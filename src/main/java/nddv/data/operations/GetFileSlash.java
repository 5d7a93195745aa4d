/*
 * The characters that separate folders in a path. Both slashes are listed, so a path written on
 * one system still splits on another.
 */
package nddv.data.operations;

import java.io.File;

public class GetFileSlash {

	public static String getFileSeparators() {
		String separators = "/\\";
		if (separators.indexOf(File.separatorChar) == -1) {
			separators += File.separatorChar;
		}
		return separators;
	}
}
