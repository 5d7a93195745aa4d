/*
 * Keeps a standard deviation for each row of a float column in a parallel array, and when the
 * column grows it splits each added item into a mean passed to the superclass and a deviation
 * appended here.
 */
package nddv.data.columnData.uncertainty;

import nddv.data.columnData.FloatColumn;

public class FloatColumnWithUncertainty extends FloatColumn
{
	private float[] stdDevValues;
	
	public FloatColumnWithUncertainty(float[] data, float[] stdDevValues, String title) {
		super(data, title);
		this.stdDevValues = stdDevValues;
	}
	
	@Override
	public void expandColumn(Object[] values)
	{
		float[] addMeans = new float[values.length];
		float[] addStdDev = new float[values.length];
		try
		{
			for(int i = 0; i < values.length; i++)
			{
				ExpandUncertaintyColumnObject obj = (ExpandUncertaintyColumnObject)values[i];
				addMeans[i] = new Float(obj.getMean());
				addStdDev[i] = obj.getStdDev();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any item of the wrong type aborts the whole expansion before either array changes,
			// keeping means and deviations the same length.
			return;
		}
		
		//Call super implementation of expandColumn
		super.expandColumn(addMeans);
		this.stdDevValues = this.expandArray(this.stdDevValues, addStdDev);
		
	}
	// Returns a new array holding src followed by extend
	private float[] expandArray(float[] src, float[] extend)
	{
		float[] oldData = new float[src.length];
		
		System.arraycopy(src, 0, oldData, 0, src.length);
		// With 3 old entries and 2 new ones the result has length 5, with the new entries at
		// positions 3 and 4.
		src = new float[oldData.length + extend.length];
		
		System.arraycopy(oldData, 0, src, 0, oldData.length);
		for(int i = 0; i < extend.length; i++)
		{
			src[oldData.length + i] = extend[i];
		}
		
		oldData = null;
		return src;
	}
	
	public float getStdDeviation(int row)
	{
		return this.stdDevValues[row];
	}
}
