/*
 * File chooser filter that lists every directory and data files in text or comma-separated form (.txt, .csv).
 */
package nddv.data.filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import nddv.data.operations.Extension;

public class TextCSVFilter extends FileFilter {

  public boolean accept(File f) {
    if (f.isDirectory())
      return true;
    String extension = Extension.getExtension(f);
    return extension.equals("txt") || extension.equals("csv");
  }

  public String getDescription() {
    return "Data Files (.txt)(.csv)";
  }
}
