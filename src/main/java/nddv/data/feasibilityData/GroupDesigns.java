/*
 * Collects a set of row indexes into a group and computes, once at construction, the minimum,
 * maximum and mean of every column over those rows; the getters then read the cached results.
 * getVisibleCount compares the members against the current brush array of a DesignSpace.
 */
package nddv.data.feasibilityData;

import java.util.Iterator;
import java.util.Set;

import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;

/**
 * This class keeps a group of design point indexes and stores their
 * average, minimum, and maximum values in every dimensions.
 */
public class GroupDesigns {
  private int indeces[];
  private float minimum[];
  private float maximum[];
  private float average[];
  /**
   * construction
   * @param inputSet - a set of index of points in DataSet
   * @param model - the column model holding the values
   */
	public GroupDesigns(Set inputSet, ColumnModel model){
		indeces = new int[inputSet.size()];
		Iterator iter = inputSet.iterator();
		int position = 0;
		while(iter.hasNext()){
			// Every element of the set must be an Integer; members keep the set's iteration order.
			indeces[position++] = ((Integer)iter.next()).intValue();
		}
		minimum = new float[model.getDimension()];
		maximum = new float[model.getDimension()];
		average = new float[model.getDimension()];
		for(int column = 0; column < model.getDimension(); column++){
			// Extreme starting values let the first member's value replace both.
			float localMin = Float.MAX_VALUE;
			float localMax = -Float.MAX_VALUE;
			float localSum = 0;
			for(int j = 0; j < indeces.length; j++){
				float value = model.getColumn(column).getValue(indeces[j]);
				if(value < localMin){
					localMin = value;
				}
				if(value > localMax){
					localMax = value;
				}
				localSum += value;
			}
			minimum[column] = localMin;
			maximum[column] = localMax;
			// For values 2, 5 and 8 this gives minimum 2, maximum 8 and average 5; an empty group
			// keeps the starting extremes and divides 0 by 0, giving NaN.
			average[column] = localSum / indeces.length;
		}
	}

	/**
   * returns the minimum value of a specified column
   * @param column
   */
  public float getMinimum(int column){
  	return minimum[column];
  }
  /**
   * returns the maximum value of a specified column
   * @param column
   */
  public float getMaximum(int column){
  	return maximum[column];
  }
  /**
   * returns the average value of a specified column
   * @param column
   */ 
  public float getAverage(int column){
  	return average[column];
  }
  
  public int getSize(){
  	return indeces.length;
  }
  public int[] getMembers(){
  	// Returns the internal array itself, so changes made by a caller alter the group.
  	return indeces;
  }
  /**
   * Get the number of members of the group which are also visible
   */ 
  public int getVisibleCount(DesignSpace dsWrapper){
  	int count = 0;
  	for(int i = 0; i < indeces.length; i++){
  		int visiblePoints[] = dsWrapper.getBrush();
  		for(int j = 0; j < visiblePoints.length; j++){
  			// Every matching brush entry counts, so an index repeated in the brush array is
  			// counted each time.
  			if(indeces[i] == visiblePoints[j]) count++;
  		}
  	}
  	return count;
  }
}
