/*
 * File chooser filter that lists every directory and the plot template files (.acft).
 */
package nddv.data.filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import nddv.data.operations.Extension;

public class TemplateFilter extends FileFilter {

  public boolean accept(File f) {
    if (f.isDirectory())
      return true;
    String extension = Extension.getExtension(f);
    return extension.equals("acft");
  }

  public String getDescription() {
    return "ATSV Template Files (.acft)";
  }
}
