/*
 * Writes a transposed copy of a delimited text file beside the original, tab-separated for a .txt
 * extension and comma-separated otherwise. transpose picks the separator from the extension and
 * stores it in the static SEPARATORS. It then reads the file into a DefaultTableModel through load
 * and parseFile, and writes that model column by column with writeTranspose. parseFile reads
 * SEPARATORS instead of taking a parameter, so a direct call to load splits on whatever separator
 * the last transpose call set.
 */
package nddv.useroperations;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class TransposeData {

	/**
	 * Delimiter set handed to StringTokenizer; null until transpose has run once.
	 */
	private static String SEPARATORS=null;


	/**
	 *
	 * @param f: File for transpose
	 */
	public static File transpose(File f){
		// Example: "Data.CSV" gives {"Data", "csv"}, so the output is "DataTranspose.csv"; only
		// the extension is lower-cased.
		String []filePorp = getExtension(f);
		String export;
		File exportFile;
		if (filePorp[1].equals("txt")){
			SEPARATORS = "\t";
			export = filePorp[0] + "Transpose.txt";
		}
		else{
			SEPARATORS = ",";
			export = filePorp[0] + "Transpose.csv";
		}
		exportFile= new File (export);
		// The writer opens the file in append mode, so an old output is deleted first to keep it
		// from being extended.
		if (exportFile.exists())
			exportFile.delete(); 
		DefaultTableModel table;
		try {
			table = load(f);
			writeTranspose(exportFile,table,filePorp[1].equals("txt"));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}	
		// The File is returned even when reading failed; the failure message is only printed.
		return exportFile;
		
	}
	public static DefaultTableModel load(File f) throws IOException
	{
		return parseFile(f);
	}
	private static DefaultTableModel parseFile(File f) throws IOException{

		BufferedReader reader = new BufferedReader(new FileReader(f));
		try {

		//read first line of file.  This contains the column headings of the file
		String firstLine = reader.readLine();
		// StringTokenizer treats consecutive separators as one, so empty fields produce no token
		// and later values move one column left.
		StringTokenizer st = new StringTokenizer(firstLine, SEPARATORS);
		Vector headings= new Vector();
		while(st.hasMoreTokens())
		{
			String s = st.nextToken();
			headings.add(s);
		}
		int row = 0;
		//create a new table model with 1 row and headings.size() columns
		DefaultTableModel table = new DefaultTableModel(1,headings.size());
		//add the headings to the table
		for(int i=0;i<headings.size();i++)
		{
			String value = (String)headings.get(i);
			table.setValueAt(value, row, i);
		}
		row++;
		//now read in the rest of the file
		String line = reader.readLine();
		while(line != null)
		{
			//add a row to the table to accomodate the data
			table.addRow(new String[headings.size()]);
			StringTokenizer tokenizer = new StringTokenizer(line, SEPARATORS);
			int column = 0; //used to keep track of the column number

			while(tokenizer.hasMoreTokens())
			{
				table.setValueAt(tokenizer.nextToken(), row, column);
				column++;//go to next column
			}
			row++; //go to next row
			line = reader.readLine();
		}
		return table;	
		} finally {
			reader.close();
		}
	}
	
	private static void writeTranspose(File f, DefaultTableModel dataModel,boolean textFile){
		int row= dataModel.getRowCount();
		int column= dataModel.getColumnCount();
		String separator;
		if (textFile)
			separator= "\t";
		else
			separator=",";
		BufferedWriter bw=null;
		try{
	
		   // Rows are written as columns: an input of 3 lines with 2 headings yields 2 output
		   // lines of 3 values, each starting with its heading.
		   bw = new BufferedWriter(new FileWriter(f,true));
			for (int col=0;col<column;col++){
				for (int r=0;r<row;r++){
					String value =(String)dataModel.getValueAt(r, col);
					bw.write(value == null ? "" : value);
					if (r!=row-1)
						bw.write(separator);
				}
				bw.newLine();
				
			}
			
		} catch(IOException ioe){
			ioe.printStackTrace();
	
		}finally{                       // always close the file
			if (bw != null) try {
			  	bw.close();
			  	System.out.println("Transpose Completed "+f);

			} catch (IOException ioe2) {
			  //  empty if
			}
		}
	}
			


	/*
    // Get the extension of a file.    
     */
	private static String[] getExtension(File f) {
		String[] ext =new String[2];
		String s = f.toString();
		int i = s.lastIndexOf('.');

		// A dot at position 0 or at the very end keeps the whole name with an empty extension.
		if (i > 0 &&  i < s.length() - 1) {
			ext[0] = s.substring(0,i);
			ext[1] = s.substring(i+1).toLowerCase();
		} else {
			ext[0] = s;
			ext[1] = "";
		}
		return ext;
	}

}
