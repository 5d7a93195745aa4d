/*
 * File chooser filter that lists every directory, so the user can navigate, and files whose
 * extension is txt, nddv, csv or acfs.
 */
package nddv.data.filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import nddv.data.operations.Extension;

/**
 * This class used in the loading and saving files for raw data
 */
public class DataFilter extends FileFilter {
 
  public boolean accept(File f) {
    if (f.isDirectory())
      return true;
    // otherwise it's a file
    String extension = Extension.getExtension(f);
    if (extension != null) {
      if (extension.equals("txt") || extension.equals("nddv") || extension.equals("csv") || extension.equals("acfs"))
        return true;
        else
          return false;
    }
    // Reached when the file has no extension.
    return false;
  }
  
  public String getDescription() {
    return "ATSV Data Files (.nddv)(.txt)(.csv)(.acfs)";
  }
}
