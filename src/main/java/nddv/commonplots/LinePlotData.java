/*
 * Holds one titled line series as a map from x to y values, which callers fill through the map
 * that getValues returns.
 */
package nddv.commonplots;

import java.util.HashMap;
import java.util.Map;

public class LinePlotData{

  //===========================================================================
  // attributes
  //===========================================================================

  /** Plot data title */
  private String title;
  /** Value of the plot data */
  private Map<Double,Double> values;
  
  /**
   * Constructor
   * 
   * @param title - plot title
   */
  public LinePlotData(String title){
    this.title = title;
    // A HashMap keeps no x order, and putting an existing x replaces its y.
    values = new HashMap<Double,Double>();
  }
    
  //===========================================================================
  // accessors
  //===========================================================================
  
  /** @return the title */
  public String getTitle(){
    return title;
  }

  /** @return the values */
  public Map<Double,Double> getValues(){
    // Returns the live map rather than a copy, so changes made through it change this series.
    return values;
  }
}
