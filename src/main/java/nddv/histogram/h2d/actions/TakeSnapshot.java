/*
 * Swing toolbar action that shows a save dialog and has the 2D histogram panel write itself as an
 * image to the chosen path. The chooser offers only names ending in JPG and suggests a default
 * name. Any exception from the save is shown in an error dialog rather than passed on.
 */
package nddv.histogram.h2d.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import nddv.histogram.h2d.Histogram2DPanel;

public class TakeSnapshot  extends AbstractAction  {

	private Histogram2DPanel panel; 
	
	public TakeSnapshot(Histogram2DPanel panel2D){
		super();
		panel = panel2D;
		 putValue(SHORT_DESCRIPTION, "Save as Image");
		  ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/camera.gif"));
	     putValue(SMALL_ICON, icon);	     
	}
	
	 public void actionPerformed(ActionEvent e) {
	     showFileChooser();
	  }

	 public void showFileChooser(){  
		 JFileChooser chooser = new JFileChooser();
	     FileFilter filter = new FileFilter() {
		    public boolean accept(File f) {
		          // Matching is done on the upper-cased absolute path, so "a.jpg" and "A.JPG" both
		          // pass, as does any name ending in those letters without a dot.
		          return f.isDirectory() || f.getAbsolutePath().toUpperCase().endsWith("JPG");
		    }
		    public String getDescription() {
		          return "JPG File";
		    }
		 };

         
	     chooser.setFileFilter(filter);    	 
	     chooser.setSelectedFile(new File  ("histogram2d.jpg"));
    	 int status = chooser.showSaveDialog(panel);
    	 // The selection is read whatever button closed the dialog, but it is only used when the
    	 // status is APPROVE_OPTION.
    	 File file = chooser.getSelectedFile();
    	if (status == JFileChooser.APPROVE_OPTION) {
		    	try {
		    		 panel.saveAsImage(file.getAbsolutePath());
		    		 
		    	 }catch (Exception e1){
		    		 // The exception's message is shown to the user, and the action then simply
		    		 // returns.
		    		 JOptionPane.showMessageDialog(panel,
						    "Error Saving Image: \n"+e1.getMessage(),
						    "File Save Error",
						    JOptionPane.ERROR_MESSAGE);
		    	 } 
	     
		  }
	 }
	 


}
