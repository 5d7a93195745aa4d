/*
 * Copies one file to another path when constructed, replacing the target. A failed copy is
 * printed and otherwise ignored.
 */
package nddv.useroperations;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CopyFiles {

	public CopyFiles(File source, File destination) {
		try {
			Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
