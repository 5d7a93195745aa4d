/*
 * Opens a visible Excel instance through JACOB's COM bridge and creates a new workbook. It then
 * copies the comma-separated temp backup file into the workbook's active sheet, one line per row
 * and one token per cell. The Excel objects are kept in static fields so that quitExcelWithData
 * can later close the workbook without saving and quit the application.
 */
package engine.analysiscodelinks;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import engine.frontend.panels.helpers.ExcelColumnMapper;
import engine.model.DataBackup;

import java.io.BufferedReader;
import java.io.FileReader;

public class ExcelLinkBackupWriter {

	
	public static ActiveXComponent xl = null;
	public static Dispatch workbooks = null;
	public static Dispatch workbook = null;
	public static Dispatch sheet = null;

	
	
	public ExcelLinkBackupWriter(){
		
		try {

			//create a new Excel application instance
			xl = new ActiveXComponent("Excel.Application");
			xl.setProperty("Visible",new Variant(true));

			//create workbooks and a workbook
			Dispatch workbooks = xl.getProperty("Workbooks").toDispatch();
			workbook = Dispatch.get(workbooks, "Add").toDispatch();

			//get the active sheet
			sheet = Dispatch.get(workbook, "ActiveSheet").toDispatch();
			
			//write data to cell
			try (BufferedReader reader = new BufferedReader(new FileReader(DataBackup.getTempFile()))) {
				
			String line = reader.readLine();
			// The file's first line goes to row 1, and cells are addressed as ExcelColumnMapper's
			// column text plus the row number; e.g. token 0 on the third line goes to getCell(1) +
			// "3".
			int excelRow = 1; // assume there is no header
			
			
			while(line!=null){
	
				// This is a plain split on commas: quoted fields that contain commas are split
				// too, and empty trailing fields are dropped.
				String[] tokens = line.split(",");
				
				for(int i = 0; i < tokens.length; i++){
						
						Dispatch aCell = Dispatch.invoke(sheet,"Range",2,
								new Object[] { ExcelColumnMapper.getCell(i+1) + ""
					   + excelRow }, new int[1]).getDispatch();
						Dispatch.put(aCell,"Value", tokens[i]);
						
				}
				
				line = reader.readLine();
				excelRow++;   	
				
			}

			reader.close();
			}

			ComThread.Release();
						

		} 
		catch(Exception e) {
			String errorStr = "Error in writing cached data to Excel";
		
			e.printStackTrace();
		}

	}
	public static void quitExcelWithData(){
		if(xl != null){
			// Passing false closes the workbook without saving, then Excel quits; nothing happens
			// if no instance was created.
			Dispatch.call(workbook,"Close", new Object[] { new Variant(false) });
			xl.invoke("Quit",new Variant[] {});
		}

	}

	public static void main(String[] args){
		new ExcelLinkBackupWriter();
	}

}
