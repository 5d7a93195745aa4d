/*
 * Exports chosen rows of a DesignSpace as a tab-separated text file with a title header. When the
 * data has feasibility information, it also writes group statistics to a comma-separated file. A
 * separate overload appends a single design as title=value lines. Every method follows the same
 * file pattern: a null file opens a save dialog, and a missing .txt extension is appended.
 */
package nddv.useroperations;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;

import nddv.data.DesignSpace;
import nddv.data.feasibilityData.GroupDesigns;
import nddv.data.filters.TextFilter;
import nddv.data.operations.Extension;

public class SubsetExport {
	
	public static void exportAllRows(DesignSpace ds, File file){
		// Row indices run from 0 to designCount-1, so every design is written in its stored order.
		int[] rows= new int[ds.getDesignCount()];
		for(int i=0;i<rows.length;i++)
			rows[i]=i;
		exportData(ds,rows,file);
	}
	
	public static void exportData(DesignSpace ds, int[] designsExport,File file){
		// Stays 0 for a supplied file, which matches JFileChooser.APPROVE_OPTION, so the write
		// goes ahead.
		int state=JFileChooser.APPROVE_OPTION;
		if(file==null) {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new TextFilter());
			state=chooser.showSaveDialog(null);
			file = chooser.getSelectedFile();
		}
		if (file!= null && state==JFileChooser.APPROVE_OPTION) {
			try {
				FileWriter output;
				if(!Extension.getExtension(file).equals("txt"))
					output=new FileWriter(file + ".txt");
				else
					output=new FileWriter(file);
				String[] varnames=ds.getTitles();
				// Each title before the last gets an "Input::" prefix when its column is flagged
				// as input, then a tab. The last title ends the line with no tab.
				for(int i=0;i<varnames.length-1;i++){
					if(ds.getColumn(i).isInput())
						output.write("Input::");
					output.write(varnames[i] + "\t");
				}
				output.write(varnames[varnames.length-1]);
				output.write(System.getProperty("line.separator"));
				// Rows follow designsExport in the given order, so a row index listed twice is
				// written twice. With three columns, each line has the form a, tab, b, tab, c.
				for(int i=0;i<designsExport.length;i++){
					for(int j=0;j<varnames.length-1;j++){
						output.write(ds.getColumn(j).getStringValue(designsExport[i])+"\t");
					}
					output.write(ds.getColumn(varnames.length-1).getStringValue(designsExport[i])); //print last column of output without tab separation afterwards
					//outputs on new line for next value in data
					output.write(System.getProperty("line.separator"));
				}
				output.close();
			} catch (IOException e) {
				System.out.println(e.getMessage());
				return;
			}
			System.out.println("Export Successful");
		}
		
		/*
		 * MetaData Export
		 * */
		try{
			// Written only when the data contains feasibility groups. It holds a header of title,
			// min and max labels for each column, then one line per group with the average,
			// minimum and maximum of every column.
			if (file != null && state==JFileChooser.APPROVE_OPTION && ds.containsFeasibility()) {
				FileWriter output;
				if(!Extension.getExtension(file).equals("txt"))
					output=new FileWriter(file + "g.txt");
				else
					output=new FileWriter(file.getPath().substring(0, file.getPath().length()-4) + "g.txt");
				for(int i=0;i<ds.getDimension();i++)
					output.write(ds.getColumn(i).getTitle()+",ATSVMINRANGE_"+ds.getColumn(i).getTitle()+",ATSVMAXRANGE_"+ds.getColumn(i).getTitle()+",");
				output.write(System.getProperty("line.separator"));
				for(Object o : ds.getGroups()){
					GroupDesigns group = (GroupDesigns)o;
					for(int i=0;i<ds.getDimension();i++){
						output.write(group.getAverage(i)+","+group.getMinimum(i)+","+group.getMaximum(i)+",");
						
					}	
					output.write(System.getProperty("line.separator"));
				}
				output.close();
			}
		}
			catch(Exception e){
					e.printStackTrace();
			}
		
}
	
	public static void exportData(DesignSpace ds, int designExport, File file) {
		int state = JFileChooser.APPROVE_OPTION;
		
		if (file == null) {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new TextFilter());
			state = chooser.showSaveDialog(null);
			file = chooser.getSelectedFile();
		}
		if (file != null && state == JFileChooser.APPROVE_OPTION) {
			try {
				if (!Extension.getExtension(file).equals("txt"))				
					file = new File(file + ".txt");

				FileWriter output = new FileWriter(file,true);
				// Appends rather than overwrites. Designs are numbered from 1, so index 4 is
				// written as "Design 5", followed by one title=value line per column.
				output.write("Design "+(designExport+1)+System.getProperty("line.separator")); 
				for (int i = 0; i < ds.getDimension(); i++ ) { 
					output.write(ds.getColumn(i).getTitle() + "=" + ds.getColumn(i).getStringValue(designExport)+ System.getProperty("line.separator"));
				}
				output.close();
			}
			catch (IOException e) {
				System.out.println(e.getMessage());
				return;
			}
			System.out.println("Export Point Successful");
		}
	}
}
