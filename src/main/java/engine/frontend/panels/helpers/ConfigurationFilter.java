/*
 * File chooser filter that lists every directory, so the user can navigate, and the engine
 * configuration files (.ecf) that SaveModelHelper writes.
 */
package engine.frontend.panels.helpers;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import nddv.data.operations.Extension;

public class ConfigurationFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		return Extension.getExtension(f).equals("ecf");
	}

	public String getDescription() {
		return "Engine Configuration Files (.ecf)";
	}
}
