/*
 * Holds one titled value of a plot: the title names the category (or stack component) and the
 * value is its height.
 */
package nddv.commonplots;

public class PlotData{

  //===========================================================================
  // attributes
  //===========================================================================

  /** Plot data title */
  private String title;
  /** Value of the plot data */
  private double value;

  /**
   * Constructor
   * 
   * @param title - data title
   * @param value - data value
   */
  public PlotData(String title, double value){
    this.title = title;
    this.value = value;
  }

  //===========================================================================
  // accessors
  //===========================================================================

  /** @return the title */
  public String getTitle(){
    return title;
  }

  /** @return the value */
  public double getValue(){
    return value;
  }
}
