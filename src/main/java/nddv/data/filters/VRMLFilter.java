/*
 * File chooser filter that lists every directory and VRML files (.wrl).
 */
package nddv.data.filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import nddv.data.operations.Extension;

public class VRMLFilter extends FileFilter {

  public boolean accept(File f) {
    if (f.isDirectory())
      return true;
    String extension = Extension.getExtension(f);
    return extension.equals("wrl");
  }

  public String getDescription() {
    return "VRML Files (.wrl)";
  }
}
