/*
 * Holds a tabular data set as an array of Column objects, one per variable, where every column has
 * the same number of designs (rows) and a row index selects one design across all columns.
 * Registered DesignSpace listeners receive brush settings for new columns and are told after
 * columns are appended and rows are added, so every view over the same data stays in step. When
 * any column is an input variable, the constructor groups designs that share identical input
 * values, and the group accessors read from those groups. A bit vector runs parallel to the rows
 * and marks which designs were added as pseudo data.
 */
package nddv.data.columnData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import nddv.cern.colt.bitvector.BitVector;
import nddv.data.DesignSpace;
import nddv.data.annotations.AnnotationHelper;
import nddv.data.feasibilityData.GroupDesigns;
import nddv.data.operations.GetFileSlash;

import org.joda.time.DateTime;

/*
 * We will store data into Column objects.
 * We could store all data into DesignPoints that would certainly be easier and involve less
 * references.  But operations over the data (mathematical or graphical) will have to actually use 
 * this object model
 * 
 * Multiple designspaces can register with this model as listeners.
 */

public class ColumnModel
{
	/**
	 * Shared by every method below; appendColumn and overWriteColumn replace the whole array, so
	 * callers holding the old array do not see the change.
	 */
	private Column[] columns;
	
	// default naming convention
	private String activeDesignSpace = "Default";
		//Design space listener vector
	private Vector designSpaceListeners = null;
	/**
	 * Filled only by formGroups, which runs only when an input column exists; otherwise it stays
	 * null and the group accessors have nothing to read.
	 */
	private Vector groups;
	private int selectedIndex = -1;
	/**
	 * Null means filtered indices equal original file indices; see getIndexToOriginalFile.
	 */
	private int[] originalFileMapper = null;
	// Default is null; set to the file name or label by the constructors
	private String dataId = null;
	private boolean multipleDesignSpaces = false; 
	private AnnotationHelper annotationHelper;
	private Vector<String> replicatedData = new Vector<String>();
	/**
	 * One bit per design, true when that design was added as pseudo data; it is resized whenever
	 * rows are added.
	 */
	private BitVector pseudoData;
	
	public static final String CUSTOMDATAID = "customdataid";
	public static final String MINRANGE = "MINRANGEATSV_";
	public static final String MAXRANGE = "MAXRANGEATSV_";
	public static final String SURROGATEMSE = "surrogateMSE";

	public ColumnModel( Column[] columns )
	{
		// The columns must be set first, because containsFeasibility, formGroups and
		// getDesignCount all read them.
		this.columns = columns;

		// if there are input variables in this file then create groups
		if ( containsFeasibility() )
			formGroups();
		
		/*
		 * Support multiple designspaces
		 */
		
		designSpaceListeners = new Vector(1);	
		
		// Starts with every bit false, so all designs present at construction count as real data.
		pseudoData = new BitVector(this.getDesignCount());
		
		annotationHelper = new AnnotationHelper();
	}
	
	/*
	 * Keeps the name of the data file as the data identifier.
	 */
	
	public ColumnModel (Column[] columns, File f) {
		
		this(columns);
		// Set only after the main constructor finishes, so dataId is still null while formGroups
		// runs.
		dataId = f.toString();
		System.out.println(f.toString());
		
	}
	
	public ColumnModel (Column [] columns, String identifierLabel) {
		
		this(columns);
		// Like the File constructor, this overrides the null dataId only after the main
		// constructor has run.
		dataId = identifierLabel;
	}

	public int getDesignCount()
	{
		// All columns share one length, so the first column gives the row count; a model with no
		// columns throws here.
		return columns[0].size();
	}

	public int getDimension()
	{
		return columns.length;
	}
	
	public float[] getDesign( int index )
	{
		// Entry i comes from column i, so the array follows the same order as getTitles.
		float[] design = new float[ columns.length ];
		for( int i=0; i<columns.length; i++)
			design[i] = columns[i].getValue( index );
		return design;
	}

	public float getScaledValue( int column, int row )
	{
		Column c = columns[ column ];

		float min = c.getMinimum();
		float max = c.getMaximum();

		// A constant column would divide by zero below, so it is placed at the midpoint instead.
		if( max == min ) // a trivial column, so all values are the same
			return 0.5f;

		// Maps the value linearly onto 0 to 1; for example min 2, max 10 and value 6 give
		// (6-2)/(10-2) = 0.5. Values are not clamped.
		return( (c.getValue(row) - min) / (max - min) );
	}

	/*
	 * Scales a value against the given column bounds instead of the column's own bounds.
	 */
	public float getScaledValue (int column, int row, float columnMin, float columnMax) {
		
		Column c = columns[ column ];
		
		if (columnMax == columnMin) 
			return 0.5f;
		
		// With the bounds 0 and 20, a value of 25 gives 1.25, because values outside the given
		// bounds are not clamped.
		return ( (c.getValue(row) - columnMin) / (columnMax - columnMin) ); 
	}
	public Column getColumn( int i )
	{
		return columns[i];
	}

	public float getMinimum( int i )
	{
		return columns[i].getMinimum();
	}

	public float getMaximum( int i )
	{
		return columns[i].getMaximum();
	}

	public String[] getTitles()
	{
		String[] titles = new String[ columns.length ];
		
		for( int i=0; i<columns.length; i++)
			titles[i] = columns[i].getTitle();

		return titles;
	}
	
	public List<String> getTitlesList() {

		List<String> ret = new ArrayList<String>();
		
		for (int i = 0; i < columns.length; i++) {
			
			ret.add(columns[i].getTitle());
		}
		
		return ret;
	}
	
	public int getColumnIndexWithTitle (String title) {
		
		// The loop does not stop early, so if titles repeat, the last matching index wins; an
		// unknown title yields -1.
		int colinData = -1;
		
		for (int j = 0; j < this.getDimension(); j++)
			if (this.getColumn(j).getTitle().equals(title))
				colinData = j;
		
		return colinData;
	}
	
	public Column getColumnWithTitle (String title) {
		
		// An unknown title passes -1 to getColumn, which throws ArrayIndexOutOfBoundsException.
		return this.getColumn(getColumnIndexWithTitle(title));	
	}
	
	public Column getColumn (String s) {
		return this.getColumn(getColumnIndexWithTitle(s));
	}
	
	/*Appends a column to the current table if the column length match with the current length of the 
	 * column*/
	
	public void appendColumn (Column col) {

		// A column of a different length would break the rule that all columns share the row
		// count, so it is refused and nothing changes.
		if (col.size() != this.getDesignCount()) {
			System.out.println("Column size does not match with Dataset size");
			return;
		}

		try {
			
			Column addColumn[] = new Column[this.columns.length + 1];

			for (int i = 0; i < this.columns.length; i++)
				addColumn[i] = this.columns[i];

			addColumn[this.columns.length] = col;

			//add brushing settings for the data point 
			this.assignBrushsettings(addColumn[this.columns.length]);
			
			// The array is swapped in before listeners are notified, so appendColumnOperations
			// already sees the new dimension.
			this.columns = new Column[addColumn.length];
			System.arraycopy(addColumn, 0, this.columns, 0, addColumn.length);

			// notify all designspace listeners to get an data append command
			for (int i = 0; i < this.designSpaceListeners.size(); i ++) {
				
				DesignSpace ds = (DesignSpace) this.designSpaceListeners.get(i);								
				ds.appendColumnOperations();
			}

			System.out.println(col.getTitle() + " : Column appended Succesfully");

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void overWriteColumn (Column col) {

		// Compares against the first column's size, which getDesignCount also uses.
		if (col.size() != columns[0].size()) {
			System.out.println("Column size does not match with Dataset size");
			return;
		}

		try {

			Column overwriteColumn[] = new Column[this.columns.length];

			// Every column whose title matches is replaced by the same object; if no title
			// matches, the new array holds the same columns as before. Listeners are not notified
			// here.
			for (int i = 0; i < this.columns.length; i++)
				if (this.columns[i].getTitle().equals(col.getTitle())) {
					overwriteColumn[i] = col;
					
					//add brushing settings for the data point 
					this.assignBrushsettings(overwriteColumn[i]);
					
				}
				else 
					overwriteColumn[i] = this.columns[i];

			this.columns = new Column[overwriteColumn.length];
			System.arraycopy(overwriteColumn, 0, this.columns, 0, overwriteColumn.length);

			System.out.println(col.getTitle() + " : Over Write Column Succesfully");

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates one brush setting per registered design space identifier, then makes "Default"
	 * active, whatever the model's active design space is.
	 */
	private void assignBrushsettings(Column col) {

		for(int j = 0; j < this.designSpaceListeners.size(); j++) {
			DesignSpace ds = (DesignSpace) this.designSpaceListeners.get(j);
			col.createNewBrushPrefSetting(ds.getIdentifier());
		}
		col.setCurrentlyActiveSettings("Default");
	}

	/*
	 * Check whether there are any columns with flag information
	 */

	public boolean containsFlags () {

		for(int i = 0; i < this.columns.length; i++)		
			if(this.columns[i].isFlag())
				return true;	
		return false;
	}
	
	/*
	 * Does the files has feasibility information
	 */

	public boolean containsFeasibility() {
		// Any single input column is enough for the constructor to build groups.
		for( int i=0; i<columns.length; i++)
			if( columns[i].isInput() )
				return true;
		return false;
	}
	
	/*
	 * Check if the filtered file contains IDs*/
	
	public boolean containsIDs(){
		// The match ignores case, so "ID" and "Id" both count.
		for( int i=0; i<columns.length; i++)
			if(columns[i].getTitle().equalsIgnoreCase("id"))
				return true;
		return false;
	}
	
	
	

	// create group for each combination of input variables
	private void formGroups()
	{
		// find all columns that are input variables
		Set inputSet = new HashSet();
		// A HashSet of Integers gives no iteration order, so inputColumns may list the input
		// columns in any order; the match test below does not depend on that order.
		for( int i=0; i<columns.length; i++)
			if( columns[i].isInput() )
				inputSet.add( new Integer(i ) );

		int[] inputColumns = new int[ inputSet.size() ];
		Iterator iter = inputSet.iterator();
		int i=0;
		while( iter.hasNext() )
			inputColumns[i++] = ((Integer)iter.next()).intValue();


		// assign all points to a group
		Vector allPoints = new Vector();
		for( i=0; i<getDesignCount(); i++)
			allPoints.add( new Integer(i) );

		// find all the members of each group
		groups = new Vector();
		// Each pass takes the first remaining design as reference and collects every remaining
		// design whose input values equal it. For example, inputs (1,2), (1,3), (1,2) for designs
		// 0 to 2 give groups {0,2} and {1}. The whole loop is quadratic in the design count.
		while( allPoints.isEmpty() == false )
		{
			// get a reference designsource
			Integer reference = (Integer)allPoints.elementAt(0);

			Set groupMembers = new HashSet();
			groupMembers.add( reference );

			// iterate through all remaining members and find members of this group
			for( i=1; i<allPoints.size(); i++)
			{
				Integer current = (Integer)allPoints.elementAt(i);

				// check values of all input variables
				boolean foundMatch = true;
				for( int j=0; j<inputColumns.length; j++)
				{
					// should only include values that match *exactly*
					float refValue = getColumn( inputColumns[j] ).getValue( reference );
					float currValue = getColumn( inputColumns[j] ).getValue( current );
					// Exact float comparison; since NaN never equals NaN, a reference design with
					// a NaN input gets a group of its own.
					if( refValue != currValue )
						foundMatch = false;
				}

				if( foundMatch == true )
					groupMembers.add( current );
			}

			// create a DesignGroup
			groups.add( new GroupDesigns( groupMembers, this ) );

			// remove all new group members from allPoints
			allPoints.removeAll( groupMembers );
		}
	}

	public int getGroupCount()
	{
		return groups.size();
	}

	public int[] getGroupMembers( int groupIndex )
	{
		GroupDesigns g = (GroupDesigns)groups.elementAt(groupIndex);
		return g.getMembers();
	}

	public int getGroupSize( int groupIndex )
	{
		GroupDesigns g = (GroupDesigns)groups.elementAt(groupIndex);
		return g.getSize();
	}

	public float getGroupMin( int groupIndex, int column )
	{
		GroupDesigns g = (GroupDesigns)groups.elementAt(groupIndex);
		return g.getMinimum( column );
	}

	public float getGroupMax( int groupIndex, int column )
	{
		GroupDesigns g = (GroupDesigns)groups.elementAt(groupIndex);
		return g.getMaximum( column );
	}

	public float getGroupAverage( int groupIndex, int column )
	{
		GroupDesigns g = (GroupDesigns)groups.elementAt(groupIndex);
		return g.getAverage( column );
	}

	public Vector getGroups()
	{
		return groups;
	}

	public void addColumn( String title, int type )
	{
		// Both arrays are filled for every type, but each case uses only one of them; every
		// existing design gets NaN (or 0 for the constant type) in the new column.
		String[] s = new String[ getDesignCount() ];
		Arrays.fill( s, "NaN" );
		float[] d = new float[ getDesignCount() ];
		Arrays.fill( d, Float.NaN );

		switch( type )
		{
		// Types 0 and 1 both create a float column; a type not listed here adds nothing.
		case 0:
		case 1:
			appendColumn( new FloatColumn( d, title ) );
			break;
		case 2:
			appendColumn( new EnumeratedColumn( s, title ) );
			break;
		case 3:
			appendColumn( new DiscreteColumn( s, title ) );
			break;
		case 4:
			appendColumn( new DateTimeVariable( s, title ) );
			break;
		case 5:
			appendColumn( new ConstantColumn( 0.0f, title, getDesignCount()) );
			break;
		}
	}

	public void addRow( Object[] data )
	{
		// Wraps the single row as a one-row batch so it follows the same checks and listener
		// notices as addRows.
		Object[][] dataArray = new Object[1][];
		dataArray[0] = data;

		addRows( dataArray );

	}

	/**
	 * All rows are checked before any is added, so one bad row rejects the whole batch, the
	 * model is unchanged and false is returned.
	 */
	public boolean addRows( Object[][] data )
	{
		// check data compatability
		for( int i=0; i<data.length; i++)
			if( checkRowCompatability( data[i] ) == false )
				return false;

		// so long as it is compatible, add it
		// find old and new dataset sizes
		int oldSize = getDesignCount();
		// For example, 100 existing designs plus 3 new rows give oldSize 100 and newSize 103, the
		// range passed to listeners.
		int newSize = oldSize + data.length;

		// The width comes from the first row, so an empty batch throws here; after the checks,
		// every row has getDimension() entries.
		for( int i=0; i<data[0].length; i++)
		{
			// Rows are transposed so that each column is extended with its own slice of the batch.
			Object[] designData = new Object[ data.length ];
			for( int j=0; j<designData.length; j++)
				designData[j] = data[j][i];
			columns[i].expandColumn( designData );

			// type 8: recalculatable column
			if (columns[i].getType() == Column.RECALCULATEABLE) {
				((RecalculatableColumn)columns[i]).recalcColumn( designData, this );
				((RecalculatableColumn)columns[i]).calculateVariableBounds();
			}
		}
		// Keeps one pseudo-data bit per design after the rows are added; new bits start false
		// unless addPsuedoData set them first.
		pseudoData.setSize(this.getDesignCount());
		
		for( int i = 0; i < designSpaceListeners.size(); i++ )
		{
			DesignSpace ds = ( DesignSpace ) designSpaceListeners.get(i);
			
			// Each listener receives the new row range before its selection and brush controls are
			// updated.
			ds.includeNewRows( oldSize, newSize );
			
			// notify listeners to update selection set to include the incoming rows
			ds.addRowOperations(data.length);

			ds.notifyListenersUpdateBrushPreferenceControls();
			
		}			
		return true;
	}

	public boolean addPsuedoData(Object[][] data) {
		int oldLength = this.getDesignCount();
		int expandedLength = oldLength+data.length;
		
		// The bits are sized and set before addRows runs; addRows then resizes to the same count,
		// which keeps these bits true.
		pseudoData.setSize(expandedLength);
		
		// mark all new elements as psuedodata
		for (int i = oldLength; i<expandedLength; i++) {
			pseudoData.put(i, true);
		}
		
		// add to column model; a rejected batch leaves no pseudo-data bits behind
		if( this.addRows(data) )
			return true;
		pseudoData.setSize(oldLength);
		return false;
	}
	
	private boolean checkRowCompatability( Object[] data )
	{
		// A row must have exactly one entry per column.
		if( data.length != getDimension() )
			return false;

		for( int i=0; i<columns.length; i++)
		{

			if( columns[i] instanceof FloatColumn || columns[i] instanceof DiscreteColumn )
			{
				try
				{
					// Only float and discrete columns need numeric text; the string "NaN" parses
					// to NaN, so placeholder rows pass. A null entry throws in toString, is
					// caught, and rejects the row.
					Float.parseFloat( data[i].toString() );	
				}
				catch( Exception e)
				{
					System.out.println( "Could not parse " + data[i] + " to float value : " + columns[i].getTitle() + " column." );
					return false;
				}
			}
			else if( columns[i] instanceof DateTimeVariable )
			{
				try
				{
					// Date columns need the ISO text that DateTimeVariable.expandColumn reads.
					new DateTime( data[i].toString() );
				}
				catch( Exception e)
				{
					System.out.println( "Could not parse " + data[i] + " to date value : " + columns[i].getTitle() + " column." );
					return false;
				}
			}
		}
		return true;
	}
	
	/*
	 * @return selectedIndex
	 * @returns selectedIndex = -1 if nothing is selected 
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int i) {
		selectedIndex = i;
	}

	public void clearSelectedIndex() {
		selectedIndex = -1;
	}
	/*
	 * Map the filtered indices to original file
	 */

	public void mapIndicestoOrignal(int[] pointerIndices) {

		// Copies the array, so later changes to the caller's array do not affect the mapping.
		this.originalFileMapper = new int[pointerIndices.length];
		System.arraycopy(pointerIndices, 0, this.originalFileMapper, 0, this.originalFileMapper.length);
	}
	
	public int getIndexToOriginalFile(int i) {
		
		// With no mapping, indices already refer to the original file.
		if (originalFileMapper == null)
			return i;
		
		return this.originalFileMapper[i];
	}
	
	public int[] indexMapperToOriginalFile() {
		return this.originalFileMapper;
	}

	/*
	 * Design spaces that work with the ColumnModel object/file needs to
	 * register as listeners so that their data points are updated.
	 */
	public void registerDesignSpace(DesignSpace listener) {

		this.designSpaceListeners.add(listener);
		// The multiple-design-space flag is recomputed on every add and remove.
		setMultipleDesignSpaces();
	}

	public void removeDesignSpace(DesignSpace listener) {
		this.designSpaceListeners.remove(listener);
		setMultipleDesignSpaces();
	}

	/*
	 * Check if multiple Designspaces exist.
	 */
	private void setMultipleDesignSpaces () {

		// True only with two or more registered listeners.
		if (this.designSpaceListeners.size() > 1)
			this.multipleDesignSpaces = true;
		else
			this.multipleDesignSpaces = false;

	}

	public boolean hasMultipleDesignSpaces () {
		return this.multipleDesignSpaces;
	}
	
	public void notifyListenersofAttractorUpdate() {

		for (int i = 0; i < this.designSpaceListeners.size(); i++) {
			DesignSpace ds  = (DesignSpace) this.designSpaceListeners.get(i);
			ds.attractorChange();
		}
	}

	
	public void notifyListenersofPickingOperation(String type) {
		
		for (int i = 0; i < this.designSpaceListeners.size(); i++) {
			DesignSpace ds  = (DesignSpace) this.designSpaceListeners.get(i);
			ds.pickOperationForDesignspace(type);
		}
	}

	public void notifyListenersColumnModelChange(String options) {
		for (int i = 0; i < this.designSpaceListeners.size(); i++) {
			DesignSpace ds  = (DesignSpace) this.designSpaceListeners.get(i);
			ds.columnModelChangeForDesignspace(options);
		}
	}
	
	
	/*
	 * Returns whether a registered design space has the given identifier
	 */
	public boolean hasDesignSpace (String identifier) {

		// Collects every listener's identifier and tests membership with equals, so a match needs
		// the exact text.
		ArrayList identifiers = new ArrayList();					

		for (int i = 0; i < this.designSpaceListeners.size(); i++) {
			DesignSpace ds = (DesignSpace) this.designSpaceListeners.get(i);
			String dsIdentifier = ds.getIdentifier();
			identifiers.add(dsIdentifier);
		}

		return(identifiers.contains( identifier));

	}

	/*
	 * get current design space that is getting updated
	 */
	public String getActiveDesignSpace(){
		return this.activeDesignSpace;
	}

	//Sets the active designspace of the of the currently updated design space 
	public void setActiveDesignSpace (String identifier) {
		
		// Switches every column's brush settings first, then records the identifier for
		// getActiveDesignSpace.
		for(int i = 0; i < this.getDimension(); i++) 
			getColumn(i).setCurrentlyActiveSettings(identifier);
		
		this.activeDesignSpace = identifier;
		
	}

	/*
	 * Creates brush preference settings for the given design space identifier
	 * in every column of the file
	 */
	public void loadDesignSpaceToColumns(String identifier) {

		// Unlike assignBrushsettings, this does not change which setting is active.
		for(int i=0; i < this.getDimension(); i++) 
			getColumn(i).createNewBrushPrefSetting(identifier);	

	}

	// return the data identifier
	public String getDataId() {
		return this.dataId;
	}	
	
	public void setDataId(String id){
		this.dataId=id;
	}
        // get the last element of the data path
        public String getPointerToDataName() {
            // Splits on every separator character from GetFileSlash and keeps the last token; for
            // example, "data/run1/out.csv" gives "out.csv" when '/' is a separator. dataId must be
            // non-null here.
            StringTokenizer st = new StringTokenizer(dataId, GetFileSlash.getFileSeparators());
              String lastToken = "";
                while(st.hasMoreTokens())
                    lastToken = st.nextToken();
            return lastToken;
        }
        
        public String getPointerToDataParent() {
            try{            
                File f = new File(dataId); 
                String parent = f.getParent();
                // A bare file name has no parent, so the parent of "./" is used instead. For
                // example, "/home/u/." has the parent "/home/u", the working directory.
                if(parent != null)
                    return parent;
                else
                { 
                    String currentDir = new File(".").getAbsolutePath();
                    File dir = new File(currentDir);                  
                    return dir.getParent();
                }    
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // A null dataId makes the File constructor throw, and this path returns null.
                return null;
            }    
            
        }
        
        public boolean hasMissingValue(int row)
        {
            for( int i=0; i<this.getDimension(); i++ )
            {
                // A NaN in any column counts as a missing value for that design.
                if( Float.isNaN( this.getColumn(i).getValue(row) ) )
                    return true;                
            }
            return false;
        }
            
        /**
         * Finds the most specific class that every non-null value in the table column belongs to,
         * and returns Object when every value is null.
         */
        private Class getColumnClass(DefaultTableModel table, int column)
        {
                int rowCount = table.getRowCount();
                Class leastGeneralUnifier = null;

                for(int row = 0; row < rowCount; row++)
                {
                    Object value = table.getValueAt(row, column);
                    if (value != null)
                    {
                        Class cls = value.getClass();
                        if( leastGeneralUnifier == null )           
                            leastGeneralUnifier = cls;
                        else if( leastGeneralUnifier.isAssignableFrom(cls) )
                            continue;
                        else if( cls.isAssignableFrom(leastGeneralUnifier) )
                            leastGeneralUnifier = cls;
                        else
                            leastGeneralUnifier = traverseForClass( leastGeneralUnifier, cls);
                    }
                }
                if( leastGeneralUnifier == null )
                    leastGeneralUnifier = Object.class;

                return leastGeneralUnifier; 
        }
        
        /**
         * Walks up the superclass chain of start until it reaches a class that also accepts
         * unifyWith. For example, Integer and Float go from Integer to Number, which accepts
         * Float, so the result is Number.
         */
        private Class traverseForClass(Class start, Class unifyWith)
        {
            if( start == Object.class )
                return Object.class;
            if( start.isAssignableFrom(unifyWith) )
                return start;
            return traverseForClass(start.getSuperclass(), unifyWith);
        }
        
        public boolean appendDataTable(DefaultTableModel table,boolean pseuodData)
        {
            try
            {
                int tableColCount = table.getColumnCount();
                //Check to see if any new variables is found
                //Add any new variables found in the incoming data
                int mapTable[] = new int[tableColCount];

                // Finds each incoming title among the existing columns; -1 marks a variable this
                // model does not yet have.
                for(int i = 0;i < tableColCount;i++)
                {
                    String title = table.getColumnName(i);

                    mapTable[i]  = -1;

                    //Test for variable names
                    for (int j = 0; j < this.getDimension(); j++)
                            if (this.getColumn(j).getTitle().equals(title))
                            {
                                    mapTable[i] = j;
                            }
                }

                for(int i = 0; i < tableColCount;i++)
                {
                    if (mapTable[i] == -1) 
                    {
                        Class<?> clazz = this.getColumnClass(table, i);

                        // Every class that accepts Float, including Number and Object (an all-null
                        // column), gives a float column. String gives a discrete column. Any other
                        // class adds no column, so that table column's values are dropped below.
                        if(clazz.isAssignableFrom(Float.class))
                            this.addColumn(table.getColumnName(i), 1);
                        else if(clazz.isAssignableFrom(String.class))
                            this.addColumn(table.getColumnName(i), 3);
                    }
                }

                // Sized after new columns are added, so getDimension already includes them.
                Object[][] appendedData = new Object[table.getRowCount()][this.getDimension()];
                List<String> titles = this.getTitlesList();

                for(int i=0; i < table.getRowCount();i++)
                {
                    for(int j=0; j < this.getDimension();j++)
                        appendedData[i][j] = "NaN";

                    for(int j = 0; j < table.getColumnCount(); j++)
                    {
                        // The titles were read after columns were added, so only table columns
                        // that found or got a model column are copied.
                        if(titles.contains(table.getColumnName(j)))
                        {
                            appendedData[i][this.getColumnIndexWithTitle(table.getColumnName(j))] = table.getValueAt(i, j);                                
                        }
                    }

                }	
                
                
                // Both paths go through addRows, so its batch checks and listener notices apply in
                // either case, and a rejected batch returns false.
                if( pseuodData == false )
                {
                    if( this.addRows(appendedData) == false )
                        return false;
                }
                else if( this.addPsuedoData(appendedData) == false )
                    return false;
                    
            }catch(Exception e)
            {
                e.printStackTrace();
                // Exceptions are printed and turned into a false return; columns added before the
                // failure remain.
                return false;
            }
            return true;
        }
        
        private Object[][] getNonDuplicateRows( Object[][] dataIn )
        {
            // Keeps the indices of rows that are not duplicates, in their original order.
            Vector<Integer> rows = new Vector<Integer>( dataIn.length );

            // check each row in data for duplication
            for( int i=0; i<dataIn.length; i++)
                if( duplicateRow( dataIn[i] ) == false )
                    rows.add( new Integer(i) );

            // The width is taken from the first row, so dataIn must hold at least one row.
            Object[][] dataArray = new Object[ rows.size() ][dataIn[0].length];
            for( int i=0; i<rows.size(); i++)
                dataArray[i] = dataIn[ (rows.get(i)).intValue() ];

            return dataArray;
        }
        
        private boolean duplicateRow( Object[] row )
        {
            Set<Integer> duplicateRows = new HashSet<Integer>();
            
            // Column i of the row is compared, as a string, with every existing design's string
            // value in column i. Matching designs are added to the set and others are removed, and
            // the next column is tried while the set is not empty.
            for( int i = 0; (i == 0) || (duplicateRows.size() != 0); i++ )
            {
                for( int j=0; j<getDesignCount(); j++)
                {
                    // handle duplicates of string models
                     if( row[i].equals( columns[i].getStringValue(j) ) )
                         duplicateRows.add( new Integer(j) );
                     else duplicateRows.remove( new Integer(j) );
                }
            }
            
            if( duplicateRows.size() == 0 )
                return false;
            
            return true;
        }
        
        public ColumnModel getReverseCullCopy( int index )
        {
            Column[] newColumns = new Column[ columns.length ];
            // Each column builds its own culled copy for the given index.
            for( int i=0; i<columns.length; i++)
                newColumns[i] = columns[i].getReverseCullColumn( index );
            
            // The copy starts with no listeners, a null dataId, a new pseudo-data bit vector, and
            // regroups its own designs.
            return new ColumnModel( newColumns );
        }

	public int getNumberofNonRecalcColumns() {
	
		int nonRecalc = 0;

		for(int i = 0; i < columns.length; i++) {
			// Counts the columns that report they cannot be recalculated.
			if (!columns[i].isRecalculateable())
				nonRecalc++;
		}

		return nonRecalc;
	}
	
	/**
	 * Annotation Helper
	 * Annotations Actions are part 
	 * of the helper class
	 */
	
	public AnnotationHelper getAnnotationHelper() {
		 return annotationHelper;
	}	
	
	public void addReplicatedFile(String file) {
			// Paths are appended in order, and duplicates are kept.
			replicatedData.add(file);
	}	
	
	public Vector<String> getReplicatedFile() {
			return replicatedData; 
	}
	
	public boolean isPseudoData(int row)
	{
		// Reads the bit for this design; true means the row was added as pseudo data.
		return pseudoData.get(row);
	}
	
	public void setPseudoData(int row)
	{
		pseudoData.put(row, true);
	}
	
	public void unsetPseudoData()
	{
		// Resizes to the current row count first, so every design, including rows added later,
		// ends up marked as real data.
		pseudoData.setSize(this.getDesignCount());
		for (int i=0; i<pseudoData.size(); i++)
			pseudoData.put(i, false);
	}

        // type 7: time variable column
        public boolean hasTimeVariables()
        {
            // Returns true as soon as any column reports type 7.
            for( Column col : columns )
                if( col.getType() == Column.DATETIME )
                    return true;
            return false;
        }
}
