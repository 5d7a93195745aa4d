/*
 * Dialog that replaces one column of a DesignSpace with a column holding a single typed value for
 * every design. The constructor fills a single-selection list with the column titles. OK passes
 * the selected title and the text field to setColumnConstant, then closes the dialog. Because the
 * dialog is modal, the constructor does not return until OK or Cancel disposes it.
 */
package nddv.useroperations;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import nddv.data.DesignSpace;
import nddv.data.columnData.ConstantColumn;
import nddv.gui.OKCancelPanel;

public class ConstantColFrame extends JDialog{
	
	//VARIABLES
		//data
		private DesignSpace ds = null; //overall data Design Space
	
	//constructor
	public ConstantColFrame(DesignSpace desSpace){
		setTitle("Constant Column");
		ds = desSpace;
		JPanel panel = new JPanel(); // main dialog panel
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
				
			//set up column list
			final JList list = new JList();//lists the column titles
			DefaultListModel listModel = new DefaultListModel();
				for (int i = 0; i < ds.getDimension(); i++)
					listModel.addElement(ds.getTitles()[i]);
			list.setModel(listModel);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The first title starts selected, so pressing OK at once targets column 0 rather than
			// passing no title.
			list.setSelectedIndex(0);
			list.setVisibleRowCount(ds.getDimension());
			list.setDragEnabled(true);
			JScrollPane listScrollPane = new JScrollPane(list);

			JLabel label = new JLabel("Value = ");
			// The starting text is not a number, so pressing OK without editing it ends in the
			// error message from setColumnConstant.
			final JTextField textField = new JTextField("Enter");
			
			JPanel panelText = new JPanel();
			panelText.setLayout(new BoxLayout(panelText,BoxLayout.X_AXIS));
			panelText.add(label);
			panelText.add(textField);
			
			OKCancelPanel optionsPanel= new OKCancelPanel();//ok and cancel buttons
				optionsPanel.getOkButton().addActionListener(new ActionListener() {//set the selected column to the entered constant value
					public void actionPerformed(ActionEvent e) {
						setColumnConstant((String) list.getSelectedValue(),textField);
						dispose();
					}
				});
				optionsPanel.getCancelButton().addActionListener(new ActionListener() {//closes dialog box without making changes
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
			
			panel.add(listScrollPane);
			panel.add(Box.createRigidArea(new Dimension(0,10)));
			panel.add(panelText);
			panel.add(Box.createRigidArea(new Dimension(0,10)));
			panel.add(optionsPanel);
			panel.add(Box.createRigidArea(new Dimension(0,10)));
		getContentPane().add(panel);
		pack();
		setModal(true);
		setVisible(true);
	}
	
	/**
	 * Any parse or data failure, including a non-numeric entry, lands in the catch and shows a
	 * single error dialog. Nothing is changed in that case.
	 */
	private void setColumnConstant(String title, JTextField textField){
		try {
			float value=Float.parseFloat(textField.getText());
			int size = ds.getDesignCount();
			int index = ds.getColumnWithTitle(title);
			// An unknown title leaves the design space untouched and shows no message.
			if(index == -1)
				return;
			
			int constantCheck = -1;
			// Equal minimum and maximum means every value is already the same, so the user is not
			// asked. Otherwise a Yes/No prompt appears, and No (result 1) stops the change.
			if(ds.getColumn(index).getMinimum()==ds.getColumn(index).getMaximum())
				constantCheck= JOptionPane.YES_OPTION;
			else
				constantCheck=JOptionPane.showConfirmDialog(this,"Column does not contain one constant value. Still Proceed?" ,"Select One", JOptionPane.YES_NO_OPTION);
			
			if(constantCheck==JOptionPane.NO_OPTION)
				return;
			
			// Built with the design count so the new column has one entry per design; for example,
			// 250 designs give 250 copies of the value.
			ConstantColumn constant =new ConstantColumn(value,title,size);
			ds.overWriteColumn(constant);
			// The message carries the column index so views can drop data tied to the replaced
			// column.
			ds.notifyListenersColumnModelChange("ChangeColumn,"+index);//remove references to old column data
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error in Setting Column toa Constant Value, Make Sure Value is Numerical", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

}
