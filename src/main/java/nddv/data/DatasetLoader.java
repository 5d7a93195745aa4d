/*
 * Reads a comma- or tab-separated file into a table model, checks it, infers a typed column for
 * each table column, and wraps the columns in a ColumnModel and DesignSpace. load drives the
 * sequence: parseFile reads and calls validateTable, then formColumnsFromTable picks column types,
 * with progress-bar updates along the way. The static fields are shared by every call: parseFile
 * sets SEPARATORS for getTokensLine, loadIndices filters which data lines are read, and
 * loadLimitNotSet decides the reduced flag and the large-data window. Replicated columns and
 * in-memory text reuse the same parsing and typing path.
 */
package nddv.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import nddv.attractors.engine.VisualizationLogger;
import nddv.data.badfiledisplay.BadFileFrame;
import nddv.data.badfiledisplay.ErrorCell;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.ConstantColumn;
import nddv.data.columnData.DateTimeVariable;
import nddv.data.columnData.DiscreteColumn;
import nddv.data.columnData.EnumeratedColumn;
import nddv.data.columnData.FloatColumn;
import nddv.data.columnData.MultipleTokenColumn;
import nddv.data.columnData.replicated.ReplicatedDiscreteColumn;
import nddv.data.columnData.replicated.ReplicatedEnumeratedColumn;
import nddv.data.columnData.replicated.ReplicatedFloatColumn;
import nddv.data.operations.BinarySearch;
import nddv.data.operations.Extension;
import nddv.data.session.SessionObjects;
import nddv.data.session.largedata.LargeDataWindow;
import nddv.gui.ATSVProgressBar;
import nddv.validator.ObjectReader;

/**
 * 
 * Primary method for loading tabular data file into memory. Provides inferencing
 * of data columns and provides for basic data format error detection and 
 * presentation. Additional functions include generation of replicated columns,
 * or determination of data from a data string. 
 *
 */
public class DatasetLoader {
	
	
	/**
	 * Set by each parseFile call from the file extension, and used by getTokensLine both as the
	 * delimiter set and as the token that marks a separator.
	 */
	private static String SEPARATORS=null;

	public static int loadRowLimit=10000;

	private static int rowLimit=Integer.MAX_VALUE;
	/**
	 * Values count data lines after the header, starting at 0, and must be sorted ascending
	 * because isRowIncluded uses a binary search. The array stays in effect for later loads until
	 * it is replaced.
	 */
	private static int[] loadIndices = null; // sorted indices of items that should be included in load	


	private static boolean loadLimitNotSet=true;


	/**
	 * Primary method to load data from file. 
	 * @param f The file to load.
	 * @param limit The maximum number of discrete values before a column is considered continuous.
	 * @return Valid design space.
	 * @throws IOException If not able to read data, or data format invalid.
	 *
	 */
	public static DesignSpace load(File f, int limit) throws IOException {
		try{
			ObjectReader reader=new ObjectReader();

			// When the reader reports an invalid value, a dialog is shown and IOException is
			// thrown before the file is touched; the finally block still hides the progress bar.
			if(!reader.isValue()){
				JOptionPane.showMessageDialog(null,"Your license is not currently valid. Send an email to \nlicense@host.example for a free valid license. Thank you.");	
				throw new IOException("Invalid License");	
			}

			ATSVProgressBar.setLabel("Loading Data...");
			ATSVProgressBar.displayWindow();
			ATSVProgressBar.setValue(5);
			// parseFile also validates the table and can throw IOException after the error frame
			// has been shown.
			DefaultTableModel table = parseFile(f);
			if (table.getRowCount() == 0) {
				throw new IOException("No data in file");
			}

			ATSVProgressBar.setValue(95);
			ColumnModel model = new ColumnModel(formColumnsFromTable(table,limit),f);

			SessionObjects.setColumnModel(model);

			ATSVProgressBar.setValue(100);
			ATSVProgressBar.setLabel("Loading...");
			DesignSpace ds = new DesignSpace(model);
			// The design space is marked reduced only when parsing stopped on the load limit.
			ds.setReduced(!loadLimitNotSet);

			// Any file whose name contains "LowFidelity" gets a fixed plot label.
			if(f.getName().contains("LowFidelity"))
				ds.setPlotLabel("Low Fidelity");
			VisualizationLogger.writeToLog("Data Loaded,row count="+ds.getDesignCount()+",column count="+ds.getDimension());

			return ds;
		}catch(IOException e){
			// The exception is passed on unchanged; on both the normal and the failing path the
			// progress bar is hidden.
			throw e;
		}
		finally{
			ATSVProgressBar.hideProgressBar();
		}

	}
	
	/**
	 * Forms list of columns from the table of values read from file. 
	 * @param table Table of values for all columns.
	 * @param limit The maximum number of discrete values before a column is considered continuous (float type)
	 * @return Array of columns
	 * @see Column
	 *
	 */
	public static Column[] formColumnsFromTable(DefaultTableModel table, int limit){
		// The type of each column is chosen by looking only at row 0.
		Column[] columns = new Column[table.getColumnCount()];

		
		for (int i=0; i < table.getColumnCount(); i++) {
			
			// When the first value reads "NaN", a numeric column is tried first, and any cell that
			// fails to parse makes it a string column instead.
			if(table.getValueAt(0,i).toString().equals("NaN")){
				try {
					columns[i] = getNunericalColumn(table, i, limit);
				} catch (Exception e) {
					columns[i] = getStringColumn(table,i);
				}
			}
			else if (table.getValueAt(0,i) instanceof String){
				// A String in row 0 means that token did not parse as a Float in parseFile.
				columns[i] = getStringColumn(table,i);
			}
			else{
				// Here row 0 holds a Float, and validateTable has already required later rows to
				// have the same class.
				columns[i] = getNunericalColumn(table, i, limit);
			}
		}
		return columns;
	}

	public static void main(String [] args){ }
	
	/**
	 * Parses file into a table model. Only rows selected by the load indices are read, up to the row limit;
	 * a warning is shown when the row limit is reached.
	 * @param f The file of the model to load
	 * @return DefaultTableModel with loaded data
	 * @throws IOException If data not able to load into memory (memory, file format).
	 * 
	 */
	public static  DefaultTableModel parseFile(File f) throws IOException{
		
		// Only the extension "csv" selects commas; every other extension is read as tab-separated.
		if(Extension.getExtension(f).equals("csv")){
			SEPARATORS=",";
		}
		else{
			SEPARATORS="\t";
		}

		BufferedReader reader = new BufferedReader(new FileReader(f));
		DefaultTableModel table;
		int row = 0;
		try {
		// The first line is the header, and its tokens become the column identifiers.
		String header = reader.readLine();
		if (header == null) {
			throw new IOException("Empty data file");
		}
		Vector headings = getTokensLine(header);
		table = new DefaultTableModel(0, headings.size());
		table.setColumnIdentifiers(headings);


		String line = reader.readLine();
		int linesRead = 0;
		loadLimitNotSet=true;
		// Reading stops at end of file, after rowLimit stored rows, or once loadRowLimit rows are
		// stored and more follow (loadLimitNotSet then becomes false).
		while (line != null && row < rowLimit && loadLimitNotSet) {
			// A whole-file load stops at the user's row limit (Loader Properties) when more lines
			// follow; the rest of the file is then reached through the large-data window. A load
			// by index reads exactly the rows it asks for.
			if (loadIndices == null && row >= loadRowLimit) {
				loadLimitNotSet=false;
				break;
			}
			if (isRowIncluded(linesRead)) {


					Vector tokens = getTokensLine(line);

			
				int numberTokens = tokens.size();
				// A line with more tokens than the header widens the table with blank-named
				// columns. Shorter lines are padded with null cells by the table model, and
				// validateTable reports those as missing.
				int diffInColumnCount = numberTokens-table.getColumnCount();
				for(int i = 0; i < diffInColumnCount; i++) {
					table.addColumn("");
				
				}

				table.addRow(new String[numberTokens]);

				for (int i = 0; i < numberTokens; i++) {
					if (tokens.get(i)==null) {
						table.setValueAt(null, row, i);
					}
					else{
						// A token that parses is stored as a Float and any other token is kept as
						// text, so "3.5" becomes 3.5f and "abc" stays "abc".
						try {
							table.setValueAt(new Float(tokens.get(i).toString()), row, i);
						}
						catch (NumberFormatException e) {
							table.setValueAt(tokens.get(i).toString(), row, i);
						}
					}
				}
				row++;

			}
			linesRead++;
			
			line = reader.readLine();

		}
		} finally {
			reader.close();
		}
		ATSVProgressBar.setLabel("Validating Data...");
		ATSVProgressBar.setValue(75);
		// The whole table is validated before the row-limit message, and a failure here ends the
		// load.
		DatasetLoader.validateTable(table, f.toString());
		if(row==rowLimit){
			JOptionPane.showMessageDialog(null,"Limited to "+rowLimit+" Rows in the Dataset.");
		}

		// A large-data window is registered only when the load limit stopped reading; otherwise
		// any earlier window is cleared.
		if(!loadLimitNotSet) {
			LargeDataWindow ldWin = new LargeDataWindow();
			SessionObjects.setLargeDataWindow(ldWin);
			ldWin.setFile(f);
		} else {
			SessionObjects.setLargeDataWindow(null);
		}
		return table;
	}
	
	private static Vector getTokensLine(String lineIn) {
		Vector collectTokens = new Vector();
		// Separators are returned as tokens so that empty fields can be seen. For example, "a,,b"
		// gives [a, null, b] and ",a" gives [null, a], while "a," gives only [a] because a
		// trailing separator adds nothing.
		StringTokenizer st = new StringTokenizer(lineIn, SEPARATORS, true);

		// True at the start of the line and right after a separator, so a second separator in a
		// row records an empty field.
		boolean variableName = true;
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			if (s.equals(SEPARATORS) && variableName) {
				// empty field between two separators
				collectTokens.add(null);
				variableName = true;
			} else if (s.equals(SEPARATORS) && !variableName) {
				variableName = true;
			} else {
				collectTokens.add(s);
				variableName = false;
			}
		}
		return collectTokens;
	}

	/**
	 * Function to validate the format of the provided input file. Ensures that header rows and data are valid. Errors
	 * are provided for no data, duplicate names, and rows with inconsistent type. Error handling is reported in the 
	 * BadFileFrame.
	 * @see BadFileFrame
	 * @param table The table with loaded data to be validated
	 * @param identifier Identifier of the data source shown in the error display
	 * @throws IOException If error detected in the provided data
	 *
	 */
	public static void validateTable(DefaultTableModel table, String identifier) throws IOException {
		Vector errorCells = new Vector();
		Vector columnNames = new Vector();

		// check for duplicate column names (reason 2)
		for (int i=0; i < table.getColumnCount(); i++) {
			// Names that match ignoring case, such as "Mass" and "mass", flag both columns as
			// reason 2 with the row set to -9999. Every name is kept, so a third match flags
			// against the first occurrence.
			int caseInsenseComparison = caseInsensitiveComparison(columnNames, table.getColumnName(i));
			if (caseInsenseComparison != -1) {
				errorCells.add(addErrorCellToList(ErrorCell.HEADERROW, caseInsenseComparison, ErrorCell.DUPLICATECOLUMNNAME));
				errorCells.add(addErrorCellToList(ErrorCell.HEADERROW, i, ErrorCell.DUPLICATECOLUMNNAME));
			}
			columnNames.add(table.getColumnName(i));
		}

		// missing values are reason 0
		Class[] columnType = new Class[table.getColumnCount()];
		// Each column's expected class comes from row 0. A null there is reported as missing and
		// leaves the type null, so every non-null later cell in that column is then flagged as
		// reason 1.
		for (int i=0; i < table.getColumnCount(); i++) {
			try {
				columnType[i] = table.getValueAt(0, i).getClass();
			} catch (Exception e) {
				errorCells.add(addErrorCellToList(0, i, ErrorCell.NULLVALUE));
			}
		}

		// values whose type differs from the first row are reason 1
		for (int i=1; i < table.getRowCount(); i++) {
			for (int j=0; j < table.getColumnCount(); j++) {
				try {
					// A later cell whose class differs from row 0, for example the String "n/a"
					// under a Float column, is reason 1. A null cell throws and is reported as
					// reason 0.
					if (table.getValueAt(i, j).getClass() != columnType[j]) {
						errorCells.add(addErrorCellToList(i, j, ErrorCell.TYPEMISMATCH));
					}
				} catch (Exception e) {
					errorCells.add(addErrorCellToList(i, j, ErrorCell.NULLVALUE));

				}
			}
		}

		// Errors are reported only when the table has at least one row, so a header-only file with
		// duplicate names passes.
		if (errorCells.size() > 0 && table.getRowCount() > 0) {
			ErrorCell[] cells = ((ErrorCell[])errorCells.toArray(new ErrorCell[0]));
			// The frame lists every error cell before the exception is thrown, so the caller gets
			// the IOException after the details are displayed.
			new BadFileFrame(identifier, table, cells);
			throw new IOException("Error in Data File");
		}
	}

	/**
	 * Returns the first earlier index whose name equals title ignoring case, or -1; the entries
	 * are cast to String.
	 */
	private static int caseInsensitiveComparison(Vector collectTokens, String title) {
		for (int i=0; i < collectTokens.size(); i++) {
			String titleComparison = (String) (collectTokens.get(i));
			if (titleComparison.compareToIgnoreCase(title) == 0)
				return i;
		}

		return -1;
	}

	
	private static ErrorCell addErrorCellToList(int row, int column, int reason) {
		ErrorCell cell = new ErrorCell();
		cell.row = row;
		cell.column = column;
		cell.reason = reason;
		return cell;
	}
	
	/**
	 * Creates a string column from the provided default table model. 
	 * @param table Table of data.
	 * @param col Index of the column of data.
	 * @return String column.
	 * 
	 */
	private static Column getStringColumn(DefaultTableModel table, int col) {

		String data[] = new String[table.getRowCount()];
		for(int j=0; j < table.getRowCount(); j++){
			// Each cell is cast to String.
			data[j]=(String)table.getValueAt(j, col);
		}
		
		//check for dates
		boolean alldates=true;
		// The loop has no break, but one value that fails DateTimeVariable.dateformatter is enough
		// to rule out a date column.
		for(String d:data){
			try{
				DateTimeVariable.dateformatter.parseDateTime(d);
			}catch(Exception e){
				alldates=false;
			}
		}
		// Dates are checked first, then the "Seq::" or "Tokens::" title prefix, and every other
		// text column is enumerated.
		if(alldates)
			return new DateTimeVariable(data, table.getColumnName(col));
		else if(table.getColumnName(col).startsWith("Seq::") || 
				table.getColumnName(col).startsWith("Tokens::"))
			return new MultipleTokenColumn(data,table.getColumnName(col));
		else
			return new EnumeratedColumn(data, table.getColumnName(col));

	}
	
	/**
	 * Creates a numeric column from the provided default table model. 
	 * @param table Table of data.
	 * @param col Index of the column of data.
	 * @param limit The maximum number of discrete values before a column is considered continuous.
	 * @return Numeric column.
	 */
	private static Column getNunericalColumn(DefaultTableModel table, int col, int limit) {
		// check first if discrete variable

		float data[] = new float[table.getRowCount()];
		// Float.equals treats NaN as equal to itself, so any number of NaN cells count as one
		// distinct value.
		Set hs = new HashSet();
		for (int j = 0; j < table.getRowCount(); j++) {
			// Non-numeric text throws NumberFormatException, which formColumnsFromTable catches
			// only on its "NaN" path.
			data[j] = Float.parseFloat(table.getValueAt(j, col).toString());
			if (!hs.contains(new Float(data[j]))) {
				hs.add(new Float(data[j]));
			}
		
		}
		
		// For example, with limit 10, a column with 11 distinct values becomes a float column.
		if (hs.size() > limit) { // too many discrete values so assume continuous
			return new FloatColumn(data, table.getColumnName(col));
		}

		// A column with a single distinct value is also built as a float column, not a discrete
		// one.
		if (hs.size() == 1) {
		
			return new FloatColumn(data, table.getColumnName(col));
		}
		
		
		// Between 2 and limit distinct values, for example 1, 2 and 3 with limit 10, make a
		// discrete column built from the cell text.
		String[] dataString = new String[table.getRowCount()];
		for (int j = 0; j < table.getRowCount(); j++) {
			dataString[j] = table.getValueAt(j, col).toString();
			
		}
		
		
		
		
		return new DiscreteColumn(dataString, table.getColumnName(col));

	}



	public static int[] getLoadIndices() {
		return loadIndices;
	}


	/**
	 * The array is used as given, so it must already be sorted; it affects every later parseFile
	 * call.
	 */
	public static void setLoadIndices(int[] loadIndices) {
		DatasetLoader.loadIndices = loadIndices;
	}

	private static boolean isRowIncluded(int row) {
		if (loadIndices == null) return true;			
		// With no indices set, every line is read; otherwise a line is read only when its
		// data-line number is found in loadIndices.
		return BinarySearch.getInd(loadIndices, row) != -1;
	}

	public static Column[] getReplicatedcolumnsFromFile(File f, int limit, int maxSize){
		Column repCols[]=new Column[0];
		try{


			// The file is parsed, validated and typed exactly as in load, and then each column is
			// rebuilt as its replicated version sized by maxSize.
			DefaultTableModel tableModel = DatasetLoader.parseFile(f);

			Column [] cols = DatasetLoader.formColumnsFromTable(tableModel, limit);
			repCols=new Column[cols.length];

			for(int i=0; i<repCols.length; i++){
				System.out.println(cols[i].getType());
				// A column that matches none of these checks leaves its slot null.
				if(cols[i] instanceof EnumeratedColumn){
					EnumeratedColumn ec = (EnumeratedColumn)cols[i];
					repCols[i]=new ReplicatedEnumeratedColumn(ec.getData(),ec.getTitle(),maxSize);
				}
				else if(cols[i] instanceof DiscreteColumn){
					DiscreteColumn dc = (DiscreteColumn)cols[i];
					repCols[i]=new ReplicatedDiscreteColumn(dc.getData(),dc.getTitle(),maxSize);
				}
				else if(cols[i] instanceof FloatColumn){
					FloatColumn fc = (FloatColumn)cols[i];
					repCols[i]=new ReplicatedFloatColumn(fc.getData(),fc.getTitle(),maxSize);
				}
				else if(cols[i] instanceof ConstantColumn){
					ConstantColumn cc = (ConstantColumn)cols[i];
					repCols[i]=new ConstantColumn(cc.getValue(0),cc.getTitle(),maxSize);
				}


			}
			cols=null;
			System.gc();
		}
		catch(Exception e){
			// Any failure, including a validation IOException, is printed, and the method returns
			// the empty array or whatever was filled before the failure.
			e.printStackTrace();
		}
		return repCols;
	}

	public static DesignSpace getDesignSpacefromString(String str, int discreteLimit){
		String lines[] = str.split("\n");
		// Commas are used unless splitting the first line by commas gives a single field, in which
		// case tabs are used; for example, "x\ty" selects tab.
		String firstLine[]=lines[0].split(",");
		String delim=",";
		if(firstLine.length==1)
			delim="\t";



		// The first line supplies the headers, and every later token must parse as a float or
		// NumberFormatException propagates. The table is never passed to validateTable, and
		// because every cell is a Float, no string columns are built.
		DefaultTableModel tablemodel = new DefaultTableModel(lines[0].split(delim),0);
		for(int i=1; i<lines.length; i++){
			String tokens[] = lines[i].split(delim);
			Float[] rowData=new Float[tokens.length];
			for(int j=0; j<tokens.length; j++){
				rowData[j]=Float.parseFloat(tokens[j]);
			}
			tablemodel.addRow(rowData);
		}

		return new DesignSpace(new ColumnModel(
				DatasetLoader.formColumnsFromTable(tablemodel, discreteLimit),"fittedmodel"));


	}
}
