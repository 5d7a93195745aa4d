/*
 * Restores saved contours for a design space. It looks in the contours folder beside the design
 * space's data and hands the first line of every file there to the design space, which rebuilds a
 * contour from it.
 */
package nddv.delaunay;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import nddv.data.DesignSpace;

public class ContourReader {

	public static void loadPersistantContours(DesignSpace desSpace){
		try {
			File []files;
			File grouproot= new File(desSpace.getPointerToDataParent() + "/contours");
			if(grouproot.exists() && grouproot.isDirectory()){
				files = grouproot.listFiles();
			}
            else{
            	files=new File[0];
            }
            // A missing folder gives an empty array, so the loop simply does nothing. An
            // exception thrown by a file is reported and the loop goes on to the next file.
            for(int i=0;i<files.length;i++){
	        	BufferedReader reader=null;
	        	try {
	        		reader=new BufferedReader(new FileReader(files[i]));
	        		desSpace.contourFromString(reader.readLine());
	        	}
	        	catch (Exception e) {
	        		e.printStackTrace();
	        	}
	        	finally {
	        		if(reader!=null) reader.close();
	        	}
            }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
