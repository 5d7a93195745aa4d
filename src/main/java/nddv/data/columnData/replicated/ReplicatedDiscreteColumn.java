/*
 * Presents a discrete column as longer than its stored data: size() reports maxSize, and each row
 * read or write is wrapped onto the stored array through mapIndex, so rows n and n + data.length
 * share one value.
 */
package nddv.data.columnData.replicated;

import nddv.cern.colt.bitvector.BitVector;
import nddv.data.columnData.DiscreteColumn;
import nddv.data.columnData.brushprefstorage.AbstractBrushPref;
import nddv.data.columnData.brushprefstorage.StoreListBrushPref;

public class ReplicatedDiscreteColumn extends DiscreteColumn{

	private int maxSize;
	
	public ReplicatedDiscreteColumn(String[] data, String title, int maxSize) {
		super(data, title);
		this.maxSize = maxSize;
	}
	
	// Maps a row of the replicated column onto the underlying data
	private int mapIndex(int i)
	{
		// Integer division already truncates, so this is i modulo data.length for non-negative i:
		// with 4 stored values, row 10 maps to 10 - 2 * 4 = 2.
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
		// Only the row count grows; added rows read existing data through mapIndex.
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
	    
	    if(setting.getBitVector()==null){
		
		BitVector bv=new BitVector(size()); 
		setting.setBitVector(bv);
	    }
	    BitVector bv=setting.getBitVector();
	    for(int i=0;i<data.length;i++){
		// Each stored value needs a Boolean entry in the pairs map; a missing entry fails on
		// unboxing.
		bv.put(i,((Boolean)setting.getPairs().get(data[i])).booleanValue());
	    }
	}
}
