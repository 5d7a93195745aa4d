/*
 * File chooser filter that lists every directory and tab-separated text files (.txt).
 */
package nddv.data.filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import nddv.data.operations.Extension;

public class TextFilter extends FileFilter {

  public boolean accept(File f) {
    if (f.isDirectory())
      return true;
    String extension = Extension.getExtension(f);
    return extension.equals("txt");
  }

  public String getDescription() {
    return "Text Files (.txt)";
  }
}
