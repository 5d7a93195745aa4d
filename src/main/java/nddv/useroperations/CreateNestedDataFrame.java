/*
 * Modal dialog that asks for two files, a data file and a nested data file, each through a text
 * field and an open button. Both buttons share one listener. It shows a text/CSV file chooser and
 * writes the chosen path into the field of the button that was pressed. OK records acceptance and
 * closes; Cancel or closing the window leaves it unset. Because setVisible blocks, callers read
 * isOkSelected, getDataFile and getReplicatedDataFile after the constructor returns.
 */
package nddv.useroperations;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.data.filters.TextCSVFilter;
import nddv.data.session.SessionObjects;
import nddv.gui.OKCancelPanel;

public class CreateNestedDataFrame extends JDialog{
	
	private JTextField dataFileField;
	private JTextField replicatedDataFileField;
	/**
	 * Set only by the OK button. The file getters return null while it is false.
	 */
	private boolean okSelected=false;

	
	/**
	 * Starting folder for the file chooser. After each successful pick it is replaced by the
	 * parent folder of the chosen file, so the next chooser opens there.
	 */
	private File fileHistory = new File("D:\\");
	
	public CreateNestedDataFrame(){
		final JPanel overallPanel = new JPanel();
			overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		try {
			dataFileField= new JTextField();
			replicatedDataFileField=new JTextField();
		} catch (Exception e) {
			dataFileField= new JTextField();
			replicatedDataFileField=new JTextField();
		}
		
		ImageIcon openIconDataFile = new ImageIcon(getClass().getResource("/images/Open16.gif")); //icon for opening data file
		final JButton chooserDataFile = new JButton(openIconDataFile);
		
		ImageIcon openIconDataFileReplicated = new ImageIcon(getClass().getResource("/images/Open16.gif")); //icon for opening nested data file
		final JButton chooserReplicatedDataFile = new JButton(openIconDataFileReplicated);
		
		overallPanel.add(getPanel("Data File",dataFileField,chooserDataFile));
		overallPanel.add(getPanel("Nested Data File",replicatedDataFileField,chooserReplicatedDataFile));

		ActionListener actListener = new ActionListener() { //opening file chooser to select a data file
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser(fileHistory); //open file chooser
				
				chooser.setFileFilter(new TextCSVFilter());
				chooser.setDialogTitle("Open File");
				int state = chooser.showOpenDialog(overallPanel); //output success of file choosing
				if (state == JFileChooser.APPROVE_OPTION){//if successful in extracting file
					File file = chooser.getSelectedFile(); //extract selected file
					// The event source tells which of the two buttons opened the chooser, so one
					// listener serves both fields.
					if(e.getSource()==chooserDataFile)
						dataFileField.setText(file.toString()); //change text field to pathname of selected file
					else if(e.getSource()==chooserReplicatedDataFile)
						replicatedDataFileField.setText(file.toString()); //change text field to pathname of selected file
					
					fileHistory = file.getParentFile();
				}
			}
		};
		chooserDataFile.addActionListener(actListener); //Sets action for pressing the open file button
		chooserReplicatedDataFile.addActionListener(actListener); //Sets action for pressing the open file button
	
		final OKCancelPanel panel = new OKCancelPanel();
		overallPanel.add(panel);
		panel.getOkButton().addActionListener(new ActionListener() {//accepts the selected files and closes dialog box
			public void actionPerformed(ActionEvent e) {
				okSelected=true;
				dispose();
			}
		});
		panel.getCancelButton().addActionListener(new ActionListener() {//closes dialog box without making changes
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		getContentPane().add(overallPanel);
		setLocationRelativeTo(SessionObjects.getATSVFrontend());
		setTitle("Select Data Files");
		setModal(true);
		pack();
		// Blocks here until OK or Cancel disposes the dialog, since the dialog was made modal
		// before being shown.
		setVisible(true);
	}
	
	public boolean isOkSelected(){
		return okSelected;
	}
	
	/**
	 * Returns the typed or chosen path only after OK, and only if the path exists on disk. A blank
	 * field or a missing path yields null.
	 */
	public File getDataFile(){
		File file = new File(dataFileField.getText());
		if(okSelected && file.exists())
			return file;
		else
			return null;
	}
	/**
	 * Same rule as getDataFile, applied to the nested data file field.
	 */
	public File getReplicatedDataFile(){
		File file = new File(replicatedDataFileField.getText());
		if(okSelected && file.exists())
			return file;
		else
			return null;
	}
	
	/**
	 * Fixed sizes keep each row aligned: a 125-pixel label, a 300-pixel path field and a 25-pixel
	 * square button.
	 */
	protected final Dimension sizeLabels = new Dimension(125,25);
	protected final Dimension sizeButtons = new Dimension(25,25);
	protected final Dimension sizeFileField = new Dimension(300,25);
	/**
	 * Builds one horizontal row of label, text field and button. The maximum sizes stop BoxLayout
	 * from stretching them when the dialog is resized.
	 */
	private JPanel getPanel(String label, JTextField textfield, JComponent component){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel	,BoxLayout.X_AXIS));
				
		JLabel labelDisplay = new JLabel(label);
			labelDisplay.setPreferredSize(sizeLabels);
			labelDisplay.setMaximumSize(sizeLabels);
		panel.add(labelDisplay);
		
		textfield.setPreferredSize(sizeFileField);
		textfield.setMaximumSize(sizeFileField);
		panel.add(textfield);
		
		panel.add(component);
		component.setPreferredSize(sizeButtons);
		component.setMaximumSize(sizeButtons);
		return panel;
	}
}
