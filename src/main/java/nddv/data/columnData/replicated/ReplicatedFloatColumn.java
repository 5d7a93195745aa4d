/*
 * Lets a float column report maxSize rows while storing fewer, mapping each row index onto the
 * stored array by modulo so reads, visibility checks and edits reach the repeated value. Brushing
 * marks stored values lying inside the inclusive lower and upper bounds of continuous brush
 * settings.
 */
package nddv.data.columnData.replicated;

import nddv.cern.colt.bitvector.BitVector;
import nddv.data.columnData.FloatColumn;
import nddv.data.columnData.brushprefstorage.AbstractBrushPref;
import nddv.data.columnData.brushprefstorage.StoreContinuousBrushPref;

public class ReplicatedFloatColumn extends FloatColumn{

	private int maxSize; 
	public ReplicatedFloatColumn(float[] data, String title, int maxSize) {
		super(data, title);
		this.maxSize = maxSize;
	}
	/**
	 * Maps a row index of the replicated column onto the corresponding index
	 * in the underlying data.
	 * @param i row index in the replicated column
	 * @return index into the underlying data
	 */
	private int mapIndex(int i)
	{
		return (int)(i - Math.floor(i / data.length) * data.length);
	}

	public float getValue(int i)
	{
		return super.getValue(mapIndex(i));
	}
	public int size()
	{
		return this.maxSize;
	}
	public boolean isVisible(int i)
	{
		return super.isVisible(mapIndex(i));
	}
	public String getStringValue(int row)
	{
		return super.getStringValue(mapIndex(row));
	}
	public void replaceValue(int row, Object value)
	{
		super.replaceValue(mapIndex(row), value);
	}
	public void expandColumn(Object value)
	{
		this.maxSize += 1;
	}

	public void expandColumn(Object[] values)
	{
		// Only the reported size grows by the array's length; the values themselves are not
		// stored.
		this.maxSize += values.length;
	}
	public float[] getColumnNumericalData()
	{
		float[] colData = new float[this.maxSize];
        // Each entry goes through getValue, so the array repeats the stored values: 2 stored
        // values a and b with maxSize 5 give a, b, a, b, a.
        for (int i = 0; i < colData.length; i++)
        {
            colData[i] = this.getValue(i);
        }
        
        return colData;
	}
	
	protected void calculateBrush(AbstractBrushPref brushSettings){
		StoreContinuousBrushPref settings=(StoreContinuousBrushPref)brushSettings;
		
		if(settings.getBitVector()==null){
		    
		    BitVector bv=new BitVector(size());
		    settings.setBitVector(bv);
		}
		
		BitVector bv=settings.getBitVector();
		
		for(int i=0;i<data.length;i++){
		    // Both bounds are inclusive: with bounds 1 and 3, values 1 and 3 set their bit and 3.5
		    // clears it.
		    boolean inBounds=(data[i]>=settings.getLowerBrush() && data[i]<=settings.getUpperBrush());
		    bv.put(i,inBounds);
		   }
	    }
}
