/*
 * Asks for a save location and writes the string returned by model.getModel() there, always with
 * the .ecf extension. Everything happens in the constructor. Cancelling the chooser returns early
 * and writes nothing, and an I/O error is printed and shown to the user.
 */
package engine.frontend.panels.helpers;

import engine.model.EngineModel;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveModelHelper{
	public SaveModelHelper(JComponent parent, EngineModel model){
		try{
			String selectedFile = openFileChooser(parent);
			if(selectedFile == null){
				return;
			}
			// FileWriter replaces any existing file at that path.
			try(BufferedWriter outputStream = new BufferedWriter(new FileWriter(selectedFile))){
				outputStream.write(model.getModel());
			}
		} catch(IOException f){
			f.printStackTrace();
			JOptionPane.showMessageDialog(parent, "Error in saving the model: " + f.getMessage());
		}
	}
	
	private String openFileChooser(JComponent component){
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new ConfigurationFilter());
		int value = chooser.showSaveDialog(component);
		if(value == JFileChooser.APPROVE_OPTION){
			// The check is case-sensitive. "run" becomes "run.ecf", "run.ecf" stays as it is, and
			// "run.ECF" becomes "run.ECF.ecf".
			if(chooser.getSelectedFile().toString().endsWith(".ecf")){
				return chooser.getSelectedFile().toString();
			} else{
				return chooser.getSelectedFile().toString() + ".ecf";
			}
		}
		// A null return tells the constructor that the chooser was cancelled or dismissed.
		return null;
	}
}
