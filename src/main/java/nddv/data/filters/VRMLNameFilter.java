/*
 * Accepts .wrl names, either all of them or only those whose prefix is a given design index; the
 * directory is ignored.
 */
package nddv.data.filters;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter all files to retain only VRML file
 */ 
public class VRMLNameFilter implements FilenameFilter {
  /**
   * index - index of design, whose name prefix must match the design name
   * index = -1 if we load all VRMLs no matter what
   */
  private int index = -1; 
  public VRMLNameFilter() {}
  public VRMLNameFilter(int selectedIndex) {index = selectedIndex;}

  public boolean accept(File dir, String name) {
    if (index == -1) {
      return (name.endsWith(".wrl"));
    }else {
      // Index 3 accepts "3 part.wrl" and "3-x.wrl" but not "30-x.wrl".
      return (name.endsWith(".wrl") && (name.startsWith("" + index + " ") || name.startsWith("" + index + "-")) );
    }
  }
}
