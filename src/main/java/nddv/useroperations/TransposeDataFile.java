/*
 * Produces a transposed copy of a tab- or comma-delimited file and returns the new file. transpose
 * derives the output name and separator from the extension and sets the shared static SEPARATORS.
 * It then calls parseFile, which uses that separator to load the header line and data lines into a
 * DefaultTableModel. writeTranspose emits each model column as one output line, so the order of
 * these calls matters.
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

public class TransposeDataFile {

	/**
	 * Tokenizer delimiters; only transpose assigns them, before parseFile reads them.
	 */
	private static String SEPARATORS=null;

	
	/**
	 *
	 * @param f: File for transpose
	 */
	public static File transpose(File f){
		// For "Run.Txt" the result is {"Run", "txt"}, giving "RunTranspose.txt" and a tab
		// separator; any other extension selects commas and a .csv name.
		String []filePorp = getExtension(f);
		if (filePorp[0] == null)
			filePorp[0] = f.toString();
		String export;
		File exportFile;
		if ("txt".equals(filePorp[1])){
			SEPARATORS = "\t";
			export = filePorp[0] + "Transpose.txt";
		}
		else{
			SEPARATORS = ",";
			export = filePorp[0] + "Transpose.csv";
		}
		exportFile= new File (export);
		// FileWriter below appends, so a previous output must be removed to start from an empty
		// file.
		if (exportFile.exists())
			exportFile.delete(); 
		DefaultTableModel table;
		try {
			table = parseFile(f);
			writeTranspose(exportFile,table,"txt".equals(filePorp[1]));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}	
		// Returned whether or not parsing and writing succeeded.
		return exportFile;
		
	}
	
	private static DefaultTableModel parseFile(File f) throws IOException{

		BufferedReader reader = new BufferedReader(new FileReader(f));
		try {

		//read first line of file.  This contains the column headings of the file
		String firstLine = reader.readLine();
		// Consecutive separators count as one delimiter here, so empty cells vanish and shift the
		// remaining values left.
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
	
		   // Outer loop over model columns, inner over rows: a table of 4 rows by 3 columns
		   // becomes 3 lines of 4 values, with no separator after the last value.
		   bw = new BufferedWriter(new FileWriter(f,true));
			for (int col=0;col<column;col++){
				for (int r=0;r<row;r++){
					String value =(String)dataModel.getValueAt(r, col);
					if (value != null)
						bw.write(value);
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

		// Requires a dot that is neither the first nor the last character; otherwise both entries
		// remain null.
		if (i > 0 &&  i < s.length() - 1) {
			ext[0] = s.substring(0,i);
			ext[1] = s.substring(i+1).toLowerCase();
		}
		return ext;
	}

}
