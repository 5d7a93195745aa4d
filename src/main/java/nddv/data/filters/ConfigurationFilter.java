/*
 * File chooser filter that lists every directory and the session files (.acfs).
 */
package nddv.data.filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import nddv.data.operations.Extension;

public class ConfigurationFilter extends FileFilter {

  public boolean accept(File f) {
    if (f.isDirectory())
      return true;
    String extension = Extension.getExtension(f);
    return extension.equals("acfs");
  }

  public String getDescription() {
    return "ATSV Session Files (.acfs)";
  }
}
