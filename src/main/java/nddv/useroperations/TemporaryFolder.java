/*
 * Points tempFolder at ./tempfiles under the working directory. If the folder exists, its files
 * are deleted; otherwise it is created.
 */
package nddv.useroperations;

import java.io.File;

public class TemporaryFolder {
	
	public static File tempFolder;
	
	public static void resetTemporaryFolder(){
		tempFolder = new File("./tempfiles");
		if(tempFolder.exists())
			for(File f : tempFolder.listFiles())
				f.delete();
		else
			tempFolder.mkdir();
			
	}

}
