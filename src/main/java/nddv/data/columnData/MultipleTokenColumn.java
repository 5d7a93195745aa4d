/*
 * Stores one string per row and treats each distinct string as a category key. A row's numeric
 * value is its key's position in the list of keys, which is sorted when built. Visibility is kept
 * per key in named brush settings. setCurrentlyActiveSettings picks the current one, and the
 * visibility, weight and brush calls all act on it, so a setting must be selected first.
 * calculateBrush copies a setting's per-key flags into a per-row bit vector. Keys can also be
 * shown or hidden by the tokens they contain, and settings are written to and read from XML
 * elements.
 */
package nddv.data.columnData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.brushpreference.guicontrols.BrushPreferenceBarMultipleToken;
import nddv.cern.colt.bitvector.BitVector;
import nddv.data.DesignSpace;
import nddv.data.columnData.brushprefstorage.AbstractBrushPref;
import nddv.data.columnData.brushprefstorage.StoreListBrushPref;

import org.dom4j.Element;

public class MultipleTokenColumn extends AbstractColumn {
	/**
	 * Raw row values; getValue and the brush bit vector both index rows in this array.
	 */
	private String[] data;
	/**
	 * Distinct keys, sorted when built by setOrderedKeys; keys added later by insertNewKey go at
	 * the end, so existing keys keep their indices.
	 */
	private List ordering;
	private float lowValue;
	private float highValue;

	/**
	 * Stays null until setCurrentlyActiveSettings finds a setting with a matching name.
	 */
	private StoreListBrushPref  currentSetting=null;

	public MultipleTokenColumn(String[] datain,	String titlein) {
		super(titlein);      
		this.data = datain;
		this.type=Column.MULTITOKEN;
		this.isNumerical = false;
		// Keys must exist before the bounds are computed, because the bounds come from the key
		// count.
		setOrderedKeys();
		calculateVariableBounds();
	}

	/**
	 * Take all the unique keys seen in the dataset and make a complete set in sorted
	 * order.
	 */
	private void setOrderedKeys(){
		// The set drops duplicates, so rows "b", "a", "b" give an ordering of [a, b].
		Set<String> hs=new HashSet<String>();

		for (int i = 0; i < data.length; i++) {
			hs.add(data[i]);
		}

		String[] sortArray=hs.toArray(new String[0]);
		Arrays.sort(sortArray);

		ordering=new ArrayList();
		for (int i = 0; i < sortArray.length; i++) {
			ordering.add(sortArray[i]);
		}
	}

	/**
	 * Bounds span key indices: with three keys they are 0 to 2, and with no rows the upper bound
	 * is -1.
	 */
	public void calculateVariableBounds(){
		lowValue=0;
		highValue=ordering.size()-1;		
	}

	public void setVisible(String value, boolean visible) {
		// Only keys already in the setting's map can be changed; the map is never extended here.
		if (currentSetting.getPairs().containsKey(value)){
			currentSetting.getPairs().put(value, visible);
		} else{
			throw new NoSuchElementException("No element of type " + value + " in column " + getTitle());
		}
	}

	public boolean isVisible(String value) {
		// Unboxes the setting's flag, so a key absent from the map fails with a
		// NullPointerException.
		return ((Boolean)currentSetting.getPairs().get(value)).booleanValue();
	}

	public boolean isVisible(int i) {
		// Reads the per-row bit vector, which matches the per-key flags only after calculateBrush
		// has run.
		return currentSetting.getBitVector().get(i);
	}


	public float getMinimum() {
		return 0;
	}

	public float getMaximum() {
		return  ordering.size() - 1;
	}

	public float getValue(int row) {
		// Returns the key's index: with ordering [a, b, c], a row holding "c" gives 2.
		return ordering.indexOf(data[row]);
	}

	public int size() {
		return data.length;
	}

	public void setLowerBound(float lowerBound) {
		throw new UnsupportedOperationException();
	}

	public void setUpperBound(float upperBound) {
		throw new UnsupportedOperationException();
	}

	public void setBounds(float lowerBound, float upperBound) {
		throw new UnsupportedOperationException();
	}

	public float getLowerBound() {
		return lowValue;
	}

	public float getUpperBound() {
		return highValue;
	}

	public String getStringValue(int row) {
		return (String)ordering.get(ordering.indexOf(data[row]));
	}

	public String[] getOrderedData(){
		return (String[])ordering.toArray(new String[0]);
	}

	public boolean isBrushed(){

		boolean allVisible=true;
		// The column counts as brushed when at least one key is hidden in the current setting.
		for (int i = 0; i <ordering.size(); i++) {
			String key=(String)ordering.get(i);
			if(!isVisible(key)){  
				allVisible=false;
			}
		}             

		return !allVisible;   
	}

	/**
	 * at least one of the vector tokens must be seen
	 * @param tokenOr
	 */
	public void setTokenVisibleOr (Vector tokenOr){

		// Each key is split into tokens and shown if any of them is in tokenOr, so an empty
		// tokenOr hides every key; key "{x,y}" with tokenOr [y] stays visible.
		String[] pairs=(String[])ordering.toArray(new String[0]);
		for (int i = 0; i <pairs.length; i++) {
			Vector tokens=getTokensofString(pairs[i]);
			boolean visibleToken=false;
			for (int j = 0; j < tokenOr.size(); j++) {
				if(tokens.contains(tokenOr.get(j))){
					visibleToken=true;
				}
			}
			setVisible(pairs[i], visibleToken);
		}

	}

	/**
	 * all the vector tokens must be seen
	 * @param tokensAnd
	 */
	public void setTokenVisibleAnd (Vector tokensAnd){

		// A key stays visible only if it contains every token in tokensAnd, so an empty tokensAnd
		// shows every key.
		String[] pairs=(String[])ordering.toArray(new String[0]);
		for (int i = 0; i <pairs.length; i++) {
			Vector tokens=getTokensofString(pairs[i]);
			boolean visibleToken=true;
			for (int j = 0; j < tokensAnd.size(); j++) {
				if(!tokens.contains(tokensAnd.get(j))){
					visibleToken=false;
				}
			}
			setVisible(pairs[i], visibleToken);
		}

	}

	public Vector getTokensofString(String tokenString){
		Vector seq_vals=new Vector();
		// Spaces are removed before splitting on the delimiters, so "{a, b}" yields the tokens a
		// and b.
		String incomstringnospaces=tokenString.replaceAll(" ", "");

		StringTokenizer st = new StringTokenizer(incomstringnospaces, ":;|{},\"");
		while (st.hasMoreTokens()) {
			seq_vals.add(st.nextToken());
		}
		return seq_vals;
	}	

	public void replaceValue(int row, Object value) {
		// An index past the end is reported and ignored; this method never grows the column.
		if(row>=this.size()){
			System.out.println("The row index is outside the length of the array");
			return;
		}

		data[row] = value.toString();
		// When ordering lacks the value, its string form becomes a new key that is visible in
		// every setting, and then all brushes are recalculated.
		if(!ordering.contains(value.toString())){
			insertNewKey(value.toString());
		}
		recalculateAllBrushes();
	}

	  /** Adds a new key to every brush setting and appends it to the end of the ordering.
	   * @param key
	   */
	  private void insertNewKey(String key){
		  // the brush settings need updating
		  for(int i=0;i<brushSettings.size();i++){
			  // The new key starts visible in every stored setting, so adding it hides no rows.
			  StoreListBrushPref listSettings=(StoreListBrushPref)brushSettings.get(i);
			  listSettings.addItem(key, true);
		  }
		  // Appending instead of re-sorting keeps the indices that existing rows already map to.
		  ordering.add(key);
		  lowValue=0;
		  highValue=ordering.size()-1;
	  }

  public void  expandColumn(Object value){
    Object[] valueArray = {value};
    expandColumn(valueArray);
  }
	
  public void expandColumn(Object[] values){
    // Copies the old rows into a longer array and then appends each value's string form.
    String[] oldData = new String[data.length];
    System.arraycopy(data, 0, oldData, 0, data.length);
    data = new String[oldData.length + values.length];
    System.arraycopy(oldData, 0, data, 0, oldData.length);
    
    for(int i=0; i<values.length; i++){
      data[oldData.length + i] = values[i].toString();
    }
    // Unseen values become keys only after all rows are stored, and every brush is then
    // recalculated once.
    for(int i=0; i<values.length; i++){
      if(!ordering.contains(values[i].toString())){
          insertNewKey(values[i].toString());
        }
    }

    recalculateAllBrushes();
  }

	public List partition(int numberOfBins, int[] indices) {
		// One partition per key, in key order
		List result = new ArrayList(ordering.size());

		for (int i = 0; i < ordering.size(); i++) {
			result.add(i, new Partition(getTitle() + ":" + (String)ordering.get(i)));
		}

		// Each row index goes to the partition at its key's index, so numberOfBins is not used;
		// each partition is named with the title, a colon and the key.
		for (int i = 0; i < indices.length; i++) {
			String value = getStringValue(indices[i]);
			int index = ordering.indexOf(value);
			Partition set = (Partition)result.get(index);
			set.getElements().add(new Integer(indices[i]));
		}
		return result;
	}

	/**
	 * Works the same as partition when dealing with multiple token columns.  This is because the data can be broken into bins 
	 * using the normal string partitions
	 */
	public List customPartition(int numberOfBins, int[] indices, float customMin, float customMax){
		return partition(numberOfBins,indices);
	}

	public BrushPrefBar getBrushPreferenceControls(DesignSpace ds){
		return new BrushPreferenceBarMultipleToken(ds,this);
	}

	public void unbrushColumn(){
		// Sets every bit of the current setting's row vector but leaves its per-key map alone, so
		// the next calculateBrush restores the map's flags.
		BitVector bv=currentSetting.getBitVector();
		for (int i = 0; i < bv.size(); i++) {
			bv.set(i);
		}
	}

	public String[] getListValues(){
		return getOrderedData();
	}

	public boolean getVisibleItem(String value){
		return isVisible(value);
	}

	public void setItemVisible(String value, boolean visible){
		setVisible(value, visible);
	}

	public void createNewBrushPrefSetting(String name){
		// Builds a setting from every key in the ordering, with every key visible.
		Map pairs = new HashMap();
		for (int i = 0; i < ordering.size(); i++) {
			if(!pairs.containsKey(ordering.get(i))){
				pairs.put(ordering.get(i), Boolean.TRUE);  
			}
		}
		brushSettings.add(new StoreListBrushPref(name,pairs));

	}

	/**
	* Copy a specified brush preference setting and add the copy under a new identifier.
	**/
	public void copyBrushPreferenceSetting(String identifier,String src){
		// As a side effect the source becomes the current setting and stays current after the
		// copy.
		setCurrentlyActiveSettings(src);
		Map pairs = new HashMap();
		for (int i = 0; i < ordering.size(); i++) {
			if(!pairs.containsKey(ordering.get(i))){
				// Copies each key's visibility, then stores it with the source's weight and brush
				// visibility.
				pairs.put(ordering.get(i), new Boolean(isVisible((String)ordering.get(i))));  
			}
		}
		brushSettings.add(new StoreListBrushPref(identifier,pairs,getWeight(),isBrushVisible()));
	}


	public float getWeight(){   
		return currentSetting.getPreference();
	}

	public void setWeight(float i){   
		currentSetting.setPreference(i);
	}

	public void setCurrentlyActiveSettings(String identifier){
		StoreListBrushPref listSettings;
		// Scans every setting, so the last match wins; if no name matches, the current setting is
		// left unchanged.
		for (int i = 0; i < brushSettings.size(); i++) {        
			listSettings=(StoreListBrushPref)brushSettings.get(i); 
			if(listSettings.getName().equals(identifier)){
				currentSetting = listSettings;
			}
		}

	}

	public Object getSettings(String identifier){
		StoreListBrushPref listSettings;
		for (int i = 0; i < brushSettings.size(); i++) {        
			listSettings=(StoreListBrushPref)brushSettings.get(i); 
			if(listSettings.getName().equals(identifier)){
				return listSettings;
			}
		}
		// An unknown name fails with an exception instead of returning null.
		throw new NoSuchElementException();
	}

	public float[] getColumnNumericalData(){
		float[] values=new float[size()];
		for (int i = 0; i < size(); i++) {
			// Returns each row's key index as a float, in row order.
			values[i]=getValue(i);
		}
		return values;
	}

	public void calculateBrush(){
		calculateBrush(currentSetting);      
	}

	public void cacheDataOn(){
	}

	protected void calculateBrush(AbstractBrushPref brushSettings){
		StoreListBrushPref setting=(StoreListBrushPref)brushSettings;    

		// The row vector is created lazily, sized to the current row count, and created again
		// when the row count changes.
		if(setting.getBitVector()==null || setting.getBitVector().size()!=size()){
			nddv.cern.colt.bitvector.BitVector bv = new nddv.cern.colt.bitvector.BitVector(size());
			setting.setBitVector(bv);
		}

		nddv.cern.colt.bitvector.BitVector bv=setting.getBitVector();
		for (int i = 0; i < size(); i++) {
			// Each row's bit is taken from its key's flag in the setting's map.
			bv.put(i, ((Boolean)setting.getPairs().get(data[i])).booleanValue());
		}
	}

	public void  getBrushElement(Element elem){
	  	elem.addAttribute("type","multitoken");
	  	String[] orderedData = getOrderedData();
	  	for (int i = 0; i < orderedData.length; i++) {
	  		// Children are named token0, token1 and so on in key order, each holding the key and
	  		// its visibility.
	  		Element token = elem.addElement("token"+i);
	  		token.addAttribute("name",orderedData[i]);	  		
	  		token.addAttribute("visible",this.isVisible(orderedData[i])+"");	  		
		}
	  	elem.addAttribute("preference",this.getWeight()+"");
	}
	
	public void setBrushElement(Element elem){
		// Reads every child element in document order and matches tokens by their name attribute,
		// not by element name.
		List<Element> tokens = elem.elements();
		for (int i = 0; i < tokens.size(); i++) {
			try {
				Element token = tokens.get(i);
				String title = token.attribute("name").getText();
				String vis = token.attribute("visible").getText();
				this.setVisible(title,Boolean.parseBoolean(vis));
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		String pref = elem.attribute("preference").getText();
		// The preference is parsed as a float, so "2.7" sets a weight of 2.7.
		this.setWeight(Float.parseFloat(pref));
	}

	public void clearColumn() {
		// Only the rows are dropped; the keys stay in ordering.
		this.data = new String[0];
		recalculateAllBrushes();
	}

	/* 
	 * Remove all data in the column past a certain index
	 */
	public void cullColumn(int i){
		// Set up a new array to hold the data
		String[] oldData = new String[i];
		// Copy the i first values from the old array to the new array
		System.arraycopy(data,0,oldData,0,i);
		// Reassign the old array to the new array (in case the old array was one element longer
		// than the new array, this command removes the final element)
		data = oldData;
		// recalculate features dependent on the column data
		recalculateAllBrushes();
	}
	
	public void reduceRows(int[] rows) {
		String[] reduced = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
		  // Keeps the rows at the given indices in the given order, so an index may appear more
		  // than once.
		  reduced[i] = data[rows[i]];
		}
		data = reduced;
		// Keys are rebuilt from the remaining rows and sorted again, which can shift key indices.
		setOrderedKeys();
		recalculateAllBrushes();
	}

	/*
	 * Creates a new column containing only the last i elements in this column
	 */
	public MultipleTokenColumn getReverseCullColumn(int i) {
	  // Set up a new array to hold the data
	  String[] newData = new String[i];
	  // Copy the i last values from the old array to the new array
	  System.arraycopy(data,data.length - i ,newData,0,i);
	  // The new column builds its own sorted keys from just these rows.
	  return new MultipleTokenColumn(newData,this.getTitle());
	}

	public boolean isBrushVisible() {  
		return currentSetting.isBrushVisible();
	}

	public void setVisibleBrush(boolean vis) {
		currentSetting.setVisibleBrush(vis);
	}

	/**
	 * Always returns false for this column.
	 */
	public boolean recalculteBasedonDS(DesignSpace ds){
		return false;
	}

	public boolean isVisible(float value) {
		// The value is truncated to a key index, so 2.0 checks the third key.
		String key = (String)ordering.get((int)value);
		return ((Boolean)currentSetting.getPairs().get(key)).booleanValue();
	}
	
	  @Override
	  // Ignore
	  public void setLowUncertaintyValue(float lowUncertaintyValue) {}
    @Override
    // Ignore
    public void setHighUncertaintyValue(float highUncertaintyValue) {}

    // Uncertainty does not make sense for this type of column, so just return NaN
    @Override
    public float getLowUncertaintyValue() {
      return Float.NaN;
    }

    @Override
    public float getHighUncertaintyValue() {
      return Float.NaN;
    }

}
