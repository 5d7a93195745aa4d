/*
 * Holds a table of named columns, loaded from tab-separated text or from an XML element, and
 * presents it to Swing as a read-only TableModel and as a ListModel of column names. Text loading
 * runs processData: getColumnHeadings, then readData, checkTableData and setColumnData, then the
 * constructor. Each column notifies this model through stateChanged when its filter changes.
 * stateChanged rebuilds visiblePoints as the rows every column accepts, then tells table
 * listeners.
 */
package sasm.client.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdom.Element;

public class DataModel
   implements TableModel, ListModel, ChangeListener {

   // members
   protected EventListenerList listenerList;
   protected TableModelEvent modelEvent;
   private Column[] data;
   private Class[] column_class;
   private File source = null;
   private int[] visiblePoints;
   
   /**
    * Both fields are static, so the row cap and the overflow flag are shared by every load.
    * readData sets the flag and checkTableData clears it, so the two must run in that order.
    */
   private static int MAX_ROWS = 1000;
   private static boolean exceededMaxRows = false;

   /**
    * StringTokenizer treats a run of tabs as one separator, so an empty field is skipped rather
    * than read as an empty string.
    */
   private static final String SEPARATORS = "\t";
   
   /**
    * Expects Column children, each with name and class attributes and Row children carrying index
    * and value attributes. Returns null if there are no columns, a class name cannot be loaded, or
    * a class is neither Double nor String. The model has no source file.
    */
   public static DataModel generateDataModel(Element dataElement) {
      List cols = dataElement.getChildren("Column");
         
      Class[] column_class = new Class[cols.size()];
      Column[] columns = new Column[cols.size()];
      if (cols.size() > 0) {
         //Create columns set internal class types
         for (int i = 0 ; i < cols.size() ; i++) {
            Element colElement = (Element)cols.get(i);
            try {
               String name = colElement.getAttributeValue("name");
               String type = colElement.getAttributeValue("class");
               List rows = colElement.getChildren("Row");
            
               Class elementClass = Class.forName(type);
               if (elementClass.equals(Double.class)) {
                  column_class[i] = Double.class;
                  Double[] data = new Double[rows.size()];
                  for (Object r : rows) {
                     Element rowElement = (Element)r;
                     // The index attribute, not document order, places each value. The array
                     // length is the number of Row children, so indexes must run from 0 to that
                     // count minus one.
                     int index = Integer.valueOf(rowElement.getAttributeValue("index"));
                     Double value = Double.valueOf(rowElement.getAttributeValue("value"));
                     data[index] = value;
                  }
                  columns[i] = new FloatColumn(data,name);
               } else if (elementClass.equals(String.class)) {
                  column_class[i] = String.class;
                  String[] data = new String[rows.size()];
                  for (Object r : rows) {
                     Element rowElement = (Element)r;
                     int index = Integer.valueOf(rowElement.getAttributeValue("index"));
                     String value = rowElement.getAttributeValue("value");
                     data[index] = value;
                  }
                  columns[i] = new EnumeratedColumn(data,name);
               } else {
                  return null;
               }
            }catch (ClassNotFoundException e) {
               return null;
            }
         }
      } else {
         return null;
      }
      return new DataModel(columns, column_class, null);
   }

   /**
    * Each column gets this model and registers it as its change listener, so filter changes in any
    * column reach stateChanged. getRowCount reads column 0, so at least one column is needed.
    */
   public DataModel(Column[] columns, Class[] classes, File f) {

      source = f;
      data = columns;
      listenerList = new EventListenerList();
      column_class = classes;
      for (int i = 0 ; i < columns.length ; i++) {
         columns[i].setModel(this);
         columns[i].addChangeListener(this);
      }
      
      // Every row starts visible: with 4 rows, visiblePoints is {0, 1, 2, 3}.
      visiblePoints = new int[getRowCount()];
      for (int i = 0 ; i < getRowCount() ; i++) {
         visiblePoints[i] = i;
      }
          
      listenerList = new EventListenerList();
   }
   
   public static DataModel loadData(File f) throws IOException {
      BufferedReader reader = new BufferedReader(new FileReader(f));
      
      try {
         return processData(reader,f);
      } finally {
         reader.close();
      }
   }
   
   public static DataModel loadData(String text) throws IOException {
      BufferedReader reader = new BufferedReader(new StringReader(text));
      File f = null;
      return processData(reader,f);
   }

   private static DataModel processData(BufferedReader reader, File f) throws IOException {
      Vector headings = getColumnHeadings(reader);
      DefaultTableModel table = readData(reader, headings);
      Class[] columnType = checkTableData(table);
      Column[] columns = setColumnData(table);
      return new DataModel(columns, columnType, f);
   }

   
   public static Vector getColumnHeadings(BufferedReader reader) throws IOException {
      Vector<String> headings;
      boolean isString = true;
      int nColumns = 0;
      // First Read in Column Headers
      
      // Set how much to read, max (limit) characters to read before marking
      // is invalidated - in our case very low
      reader.mark(1);
      
      // Read first line, which may hold the headings
      String header = reader.readLine(); 
      if (header == null) {
         throw new IOException("Error reading in file - No data found");
      }
      // Throws on a duplicate heading. For example, "x\ty\tx" fails on the second "x".
      StringTokenizer st = new StringTokenizer(header,SEPARATORS);
      headings = new Vector<String>();
      
      // Read in headings, rejecting duplicates
      String duplicate = null;
      while (st.hasMoreTokens()) {
         String s = st.nextToken();
         if (duplicate == null && headings.contains(s))
            duplicate = s;
         headings.add(s);
         nColumns++;
      }

      // If any heading is numeric the first line is data, not headers.
      // Rewind and use generated column names instead.
      for (String headingString : headings) {
         // One numeric token is enough. For "1.5\tname" the line is taken as data, and the columns
         // become C0 and C1.
         if (isDoubleParsable(headingString)) {
            isString = false;
            break;
         }
      }
      if (!isString) {
         // Rewinds to the mark set before the header line, so readData reads that line again as
         // the first data row.
         reader.reset();
         headings.removeAllElements();
         for (int i = 0 ; i < nColumns ; i++) {
            headings.add("C" + i);
         }
      }
      else if (duplicate != null) {
         throw new IOException("Error reading in file - Duplicate column names found" + " ( " + duplicate + " )");
      }
      
      return headings;
   }
   
   public static DefaultTableModel
      readData(BufferedReader reader, Vector headings) throws IOException {
      // Every token becomes a Double, and text that cannot be parsed is stored as 0.0.
      String line = reader.readLine();
      
      // Create Table
      DefaultTableModel table = new DefaultTableModel(headings, 0);

      while (line != null) {
         // Once 1000 rows are held, the next non-null line sets the flag and stops reading. A file
         // of exactly 1000 data lines never sets it.
         if (table.getRowCount() < MAX_ROWS) {
            // Read in Data
            Vector<Double> newRow = new Vector<Double>();
            StringTokenizer tokenizer = new StringTokenizer(line, SEPARATORS);
            while (tokenizer.hasMoreTokens()) {
               String value = tokenizer.nextToken();
               try {
                  newRow.add(new Double(value));
               }
               catch (NumberFormatException e) {
                  // Number not parseable - add 0
                  newRow.add(new Double(0));
               }
            }
            // DefaultTableModel pads a short row with nulls and drops extra tokens, so missing
            // trailing values show up as nulls for checkTableData.
            table.addRow(newRow);

            line = reader.readLine();

         }
         else {
            exceededMaxRows = true;
            line = null;
         }
      }
      
      return table;

   }
   
   public static Class[] checkTableData(DefaultTableModel table) throws IOException {
      if (exceededMaxRows) {
         // Warning Box
         Object[] options = {"OK", "CANCEL"};
         int selection =
            JOptionPane.showOptionDialog(
               null,
               "Allowable Rows Exceeded (" + MAX_ROWS + ")\n" + "Will Truncate\n" + "Click OK To Continue",
               "Warning",
               JOptionPane.DEFAULT_OPTION,
               JOptionPane.WARNING_MESSAGE,
               null,
               options,
               options[0]);
         // Only the first button (index 0) continues. Cancel, or closing the dialog, aborts the
         // load. The flag is cleared either way so the next load starts clean.
         if (selection == 0) {
            // OK
            // Do Nothing
            exceededMaxRows = false;
         }
         else {
            // Cancel
            // throw exception
            exceededMaxRows = false;
            throw new IOException("# Rows Exceed " + MAX_ROWS);
         }

      }
      
      // Post reading in of data process data to check for problems
      if (table.getColumnCount() == 1) {
         // A table with one column is rejected. A table with no columns passes this check.
         throw new IOException("Data has bad form.  Only one column");
      }

      // Check all data is present
      for (int i = 0; i < table.getRowCount(); i++) {
         for (int j = 0; j < table.getColumnCount(); j++) {
            // Any null cell, including padding from a short row, fails with its row and column.
            if (table.getValueAt(i, j) == null || table.getValueAt(i, j).equals("")) {
               throw new IOException("Bad or Missing Data at (row=" + i + ",column= " + j + ")");
            }
         }
      }

      // Column Types
      // get class of each column/check for mixed data types
      if (table.getRowCount() == 0) {
         throw new IOException("Data has bad form.  No data rows");
      }
      Class[] columnType = new Class[table.getColumnCount()];
      for (int i = 0 ; i < table.getColumnCount() ; i++) {
         // Each column's class comes from row 0, and every later row must have that same class.
         columnType[i] = table.getValueAt(0,i).getClass();
      }

      // check all columns same data type
      for (int i = 0; i < table.getRowCount(); i++) {
         for (int j = 0; j < table.getColumnCount(); j++) {
            if (table.getValueAt(i, j).getClass() != columnType[j]) { // Data type does not match
               throw new IOException("Type mismatch in column " + j + "(row 0 does not match row " + i + ")");
            }
         }
      }

      return columnType;
   }
   
   public static Column[] setColumnData(DefaultTableModel table) {
      // Set Column Data as appropriate type  
      Column[] columns = new Column[table.getColumnCount()];
      for (int i = 0; i < table.getColumnCount(); i++) {
         // The class of the row 0 value picks the column kind: Strings make an EnumeratedColumn,
         // anything else is cast to Double for a FloatColumn.
         if (table.getValueAt(0, i) instanceof String) {
            String[] strings = new String[table.getRowCount()];
            for (int j = 0; j < table.getRowCount(); j++) {
               strings[j] = (String)table.getValueAt(j, i);
            }
            columns[i] = new EnumeratedColumn(strings, table.getColumnName(i));
         }
         else {
            Double[] dbl = new Double[table.getRowCount()];

            for (int j = 0; j < table.getRowCount(); j++) {
               dbl[j] = (Double)table.getValueAt(j, i);
            }
            columns[i] = new FloatColumn(dbl, table.getColumnName(i));
         }
      }
      return columns;
   }

   /**
    * Writes the same tab-separated layout that loadData reads. A tab follows every value,
    * including the last one on each line, and the tokenizer ignores it on reload.
    */
   public void saveData(File file) throws IOException {
      FileWriter writer = new FileWriter(file);
      int nColumns = getColumnCount();
      int nRows = getRowCount();
      
      // Output Column Names
      for (int column = 0; column < nColumns ; column++) {
         writer.write(getColumnName(column));
         writer.write(SEPARATORS);
      }
      writer.write("\n");

      // Output Data
      for (int row = 0; row < nRows ; row++) {
         for (int column = 0; column < nColumns ; column++) {
            writer.write(getValueAt(row,column).toString());
            writer.write(SEPARATORS);
         }
         writer.write("\n");
      }
      
      writer.close();
   }

   /**
    * A row stays visible only if every column accepts it. For example, with rows 0 to 4, column A
    * hiding row 2 and column B hiding row 4 give visiblePoints {0, 1, 3}.
    */
   public void stateChanged(ChangeEvent e) {
      // remove all points
      // add visible points
      List<Integer> brush = new ArrayList<Integer>();
      for (int i = 0 ; i < getRowCount() ; i++) {
         boolean visible = true;
         for (int j = 0 ; j < getColumnCount() ; j++) {
            visible &= data[j].isVisible(i);
         }
            
         if (visible) {
            brush.add(new Integer(i));
         }
      }
      // move to Integer[]
      Integer[] brushtemp = brush.toArray(new Integer[0]);
         
      // move to int[] // set visibility flags
      visiblePoints = new int[brushtemp.length];
      for (int i = 0 ; i < brushtemp.length ; i++) {
         visiblePoints[i] = brushtemp[i].intValue();
      }
         
      fireModelChanged();    
   }

   public void addTableModelListener(TableModelListener l) {
      listenerList.add(TableModelListener.class, l);
   }

   public void removeTableModelListener(TableModelListener l) {
      listenerList.remove(TableModelListener.class, l);
   }

   protected void fireModelChanged() {
      // Guaranteed to return a non-null array
      Object[] listeners = listenerList.getListenerList();

      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
         // The listener list stores class and listener pairs, so only the even slots are compared
         // and the listener sits in the next slot.
         if (listeners[i] == TableModelListener.class) {
            // One event is created on first use and reused for every later notification. It
            // carries no row range.
            if (modelEvent == null) {
               modelEvent = new TableModelEvent(this);
            }
            ((TableModelListener)listeners[i + 1]).tableChanged(modelEvent);
         }
      }
   }

   ///////////////////////////////////////
   //    TABLE MODEL INTERFACE METHODS
   //////////////////////////////////////
   public Class<?> getColumnClass(int columnIndex) {
      return column_class[columnIndex];
   }

   public String getColumnName(int column) {
      return data[column].getTitle();
   }
   
   public int findColumn(String columnName) {
      for (int i = 0 ; i < getColumnCount() ; i++) {
         if (columnName.equals(getColumnName(i)))
            return i;
      }
      return -1;
   }

   /**
    * Cells are never editable, and setValueAt ignores its input, so the table is read-only.
    */
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
   }

   public int getColumnCount() {
      return data.length;
   }

   public Object getValueAt(int rowIndex, int columnIndex) {
      return data[columnIndex].getValue(rowIndex);
   }

   public float getScaledValueAt(int row, int col) {
      return data[col].getScaledValue(row);
   }
   
   /**
    * The row count is column 0's size, so all columns are assumed to have the same length.
    */
   public int getRowCount() {
      return data[0].size();
   }

   public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
   }

   ///////////////////////////////////////
   //    LIST MODEL INTERFACE METHODS
   //////////////////////////////////////
   // not fully implemented

   // only implemented to be compatable with J List
   public void addListDataListener(ListDataListener l) {

   }

   public void removeListDataListener(ListDataListener l) {

   }

   /**
    * As a list, the model offers one entry per column, its name. The ListDataListener methods keep
    * nothing, so lists are never told of changes.
    */
   public int getSize() {
      return getColumnCount();
   }

   public Object getElementAt(int index) {
      return getColumnName(index);
   }

   public File getFile() { return source; }
   
   public Column getColumn(int index) { return data[index]; }
   
   public Object[] getColumnData(int index) { return data[index].getData(); }
   
   /**
    * An unknown name makes findColumn return -1, which indexes outside the array and throws.
    */
   public Column getColumn(String colName) { return data[findColumn(colName)]; }

   /**
    * Returns the array field itself. Each stateChanged assigns a new array, so an earlier caller
    * keeps the old one.
    */
   public int[] getVisible() {
      return visiblePoints;
   }

   /**
    * True when Double.parseDouble accepts the string, as it does for "1e3" and "NaN".
    */
   private static boolean isDoubleParsable(String s) {
      try {
         Double.parseDouble(s);
         // Double parse success
         return true;
      }
      catch (NumberFormatException e) {
         return false;
      }
   }
   
   ////////////////////////
   // Helper
   ////////////////////////
   public Vector<Column> getColumns(){
      Vector<Column> columns = new Vector<Column>();
      int size = data.length;
      for (int i = 0 ; i < size ; i++){
         columns.add(data[i]);
      }
      return columns;
   }
   
   /**
    * Builds the same text that saveData writes, as a String.
    */
   public String print() {
      StringBuffer sb = new StringBuffer();

      int n = getColumnCount();
      for (int column = 0; column < n ; column++) {
         sb.append(getColumnName(column));
         sb.append("\t");
      }
      sb.append("\n");

      int m = getRowCount();
      for (int row = 0; row < m ; row++) {
         for (int column = 0; column < n ; column++) {
            sb.append(getValueAt(row,column).toString());
            sb.append("\t");
         }
         sb.append("\n");
      }

      return sb.toString();
   }
}
