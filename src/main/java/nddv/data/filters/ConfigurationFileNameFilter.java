/*
 * Accepts only names ending in .acfs, case-sensitively, regardless of the directory.
 */
package nddv.data.filters;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter all files to retain only configuration files
 */ 
public class ConfigurationFileNameFilter implements FilenameFilter {
  
  public ConfigurationFileNameFilter() {}
  
  public boolean accept(File dir, String name) {
    return (name.endsWith(".acfs"));
  }
}
