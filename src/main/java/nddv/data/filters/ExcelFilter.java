/*
 * File chooser filter that lists every directory and Excel workbooks.
 */
package nddv.data.filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import nddv.data.operations.Extension;

public class ExcelFilter extends FileFilter {

  public boolean accept(File f) {
    // Directories always pass, so the user can browse into them.
    if (f.isDirectory())
      return true;
    String extension = Extension.getExtension(f);
    // Extension.getExtension lower-cases its result, so "Book.XLSX" matches. A name with no dot
    // gives "" and is rejected.
    return extension.equals("xls") || extension.equals("xlsx") || extension.equals("xlsm");
  }

  public String getDescription() {
    return "Excel Files (.xls)(.xlsx)(.xlsm)";
  }
}
