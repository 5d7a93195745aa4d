/*
 * Gives an enumerated column a row count larger than its stored data, wrapping every row index
 * back onto the stored array so the values repeat in cycles; getColumnNumericalData expands this
 * into a full maxSize-length array.
 */
package nddv.data.columnData.replicated;

import nddv.cern.colt.bitvector.BitVector;
import nddv.data.columnData.EnumeratedColumn;
import nddv.data.columnData.brushprefstorage.AbstractBrushPref;
import nddv.data.columnData.brushprefstorage.StoreListBrushPref;

public class ReplicatedEnumeratedColumn extends EnumeratedColumn{

	private int maxSize;
	
	public ReplicatedEnumeratedColumn(String[] data, String title, int maxSize) {
		super(data, title);
		this.maxSize = maxSize;
	}
	
	// Maps a row of the replicated column onto the underlying data
	private int mapIndex(int i)
	{
		// With 3 stored values, row 7 maps to 7 - 2 * 3 = 1; an empty data array makes the
		// division throw.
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
		this.maxSize += values.length;
	}
	public float[] getColumnNumericalData()
	{
		float[] colData = new float[this.maxSize];
        for (int i = 0; i < colData.length; i++)
        {
            colData[i] = this.getValue(i);
        }
        
        return colData;
	}
	
	protected void calculateBrush(AbstractBrushPref brushSettings){
	    StoreListBrushPref setting=(StoreListBrushPref)brushSettings;
	    
	    // Created only on the first brush pass, sized by size() rather than data.length, then kept
	    // in the settings for reuse.
	    if(setting.getBitVector()==null){
		
		BitVector bv=new BitVector(size());
	
		setting.setBitVector(bv);
	    }
	    BitVector bv=setting.getBitVector();
	    for(int i=0;i<data.length;i++){
		bv.put(i,((Boolean)setting.getPairs().get(data[i])).booleanValue());
	    }
	}
}
