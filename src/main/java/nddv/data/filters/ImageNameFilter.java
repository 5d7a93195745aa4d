/*
 * Accepts .gif and .jpg names, optionally only those belonging to one design index.
 */
package nddv.data.filters;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter all files to retain only image files
 */ 
public class ImageNameFilter implements FilenameFilter {
  /**
   * index - index of design, whose name prefix must match the design name
   * index = -1 if we load all images no matter what
   */
  private int index = -1; 
  public ImageNameFilter() {}
  public ImageNameFilter(int value) {index = value;}
  
  public boolean accept(File dir, String name) {
    if (index == -1) {
      return (name.endsWith(".gif") || name.endsWith(".jpg"));
    }else {
      // The index must be followed by a space or hyphen, so index 1 matches "1-a.jpg" but not "12
      // a.jpg".
      return ( (name.endsWith(".gif") || name.endsWith(".jpg")) && 
               (name.startsWith("" + index + " ") || name.startsWith("" + index + "-")) );
    }
  }
}
