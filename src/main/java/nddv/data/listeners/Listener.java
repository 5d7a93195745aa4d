/*
 * Declares the callbacks a view or controller implements to react to data, brush, plot and file
 * events, plus string constants naming selection operations.
 */
package nddv.data.listeners;

import java.io.File;

import nddv.data.DesignSpace;

public interface Listener {
  
  /**
   * Interface fields are implicitly public static final, so every implementer shares these values.
   */
  String POINTSELECT = "PointSelect";
  String GROUPSELECT = "GroupSelect";  
  String POINTUNSELECT = "PointUnselect";  
  String POINTSELECTBYMOSTPREFERRED = "PointSelectMostPreferred"; 
  String POINTVISIBILTYBYBRUSH = "PointVisiblityByBrush"; 
  // Listeners will do some updates when entities point selection changes or brush/preference controls change
  public void actionBrushorPreferenceChange();
  
  // Action performed on the model that affected the DesignSpace object
  public void columnModelIsModified(DesignSpace design, String opType);
  
  /**
   * The flag tells whether the front end is now iconified.
   */
  public void frontendHasBeenIconified(boolean iconifiedStatus);
  
  public void newFileHasBeenLoaded();
  
  public void paintPlot();
  
  public void pickOperation(String opt);

  public void updateBrushPreferenceControls();
  
  public void linkPlotChange();
  
  public void attractorUpdate();
  
  public void runtimeExceptionOccurred();
  
  public void savePlotToFile(File rtfFileSave);
  
  public void setListenerToDefaultDS();
  
  public void annotationChange();
  
  /**
   * Like savePlotToFile, receives the destination file as its argument.
   */
  public void savePlotTamplatesToFile(File rtfFileSave);
}
