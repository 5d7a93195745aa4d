/*
 * Lists the design space's columns and replaces the chosen one with a column that holds the same
 * entered value for every design. OK runs setColumnConstant with the selected title and the text
 * field, and leaves the window open; Cancel disposes the frame. A numeric entry becomes a
 * FloatColumn and any other entry becomes an EnumeratedColumn, each keeping the original title.
 */
package nddv.useroperations;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import nddv.data.DesignSpace;
import nddv.data.columnData.EnumeratedColumn;
import nddv.data.columnData.FloatColumn;
import nddv.gui.OKCancelPanel;

/***********************************************************
 * User Interface: User can set a column to a constant value
 ***********************************************************
 */

@SuppressWarnings("serial")
public class ColumnConstantValue extends JFrame {
	DesignSpace ds=null;

	public ColumnConstantValue(DesignSpace desSpace) {
		setTitle("Set Column to Constant Value");
		ds=desSpace;
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));

		// list of columns
		final JList list = new JList();
		DefaultListModel listModel = new DefaultListModel();
		// Titles are taken from getTitles by position up to getDimension, so the list follows
		// column order.
		for (int i=0; i < ds.getDimension(); i++)
			listModel.addElement(ds.getTitles()[i]);

		list.setModel(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectedIndex(0);
		// Requests one visible row per column, so the packed frame shows every title.
		list.setVisibleRowCount(ds.getDimension());
		list.setDragEnabled(true);
		JScrollPane listScrollPane = new JScrollPane(list);

		final JLabel label = new JLabel("Value = ");
		final JTextField textField = new JTextField("Enter");
		JPanel panelText = new JPanel();
		panelText.setLayout(new BoxLayout(panelText,BoxLayout.X_AXIS));
		panelText.add(label);
		panelText.add(textField);

		// add OKCancelOptions to frame
		OKCancelPanel optionsPanel = new OKCancelPanel();
		optionsPanel.getOkButton().addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				setColumnConstant((String) list.getSelectedValue(), textField);
			}
		});
		optionsPanel.getCancelButton().addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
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
		setVisible(true);
	}

	/**
	 * Overwrite the column with the given title by a column holding the entered constant,
	 * as a float column if the text parses as a float, otherwise as an enumerated column
	 * @param text      title of the column
	 * @param textField field holding the constant value
	 */
	private void setColumnConstant(String text, JTextField textField){
		//find out where the column is and determine if it is constant
		int index = -1;
		// Scans every column without stopping, so if titles repeat, the last match is used. A null
		// title from an empty selection never matches and ends in the return below.
		for(int i=0; i<ds.getDimension(); i++){
			if(ds.getColumn(i).getTitle().equals(text)){
				index = i;
			}
		}
		//not found
		if(index==-1) return;
		int errorCheck = -1;
		// Asks only when the column currently holds differing values. A minimum equal to the
		// maximum counts as already constant and leaves errorCheck at -1.
		if(ds.getColumn(index).getMinimum()!=ds.getColumn(index).getMaximum()){
			errorCheck=JOptionPane.showConfirmDialog(null,
					"Column does not contain one constant value. Still Proceed?",
					"Select One",
					JOptionPane.YES_NO_OPTION); 
		}
		// Only an explicit No aborts; any other answer proceeds.
		if(errorCheck==JOptionPane.NO_OPTION)return;

		// create new column with the constant value
		try{
			// For non-numeric text, the first parse in the loop throws and control goes to the
			// enumerated branch. With zero designs the loop never parses, and the repeated parse
			// below covers that case. Example: "3.5" puts 3.5 in every row.
			float data[] = new float[ds.getDesignCount()];
			for(int i=0; i<ds.getDesignCount(); i++){
				data[i] = Float.parseFloat(textField.getText());}
			//jump out if invalid float is given
			Float.parseFloat(textField.getText());

			FloatColumn constant = new FloatColumn(data, text);
			ds.overWriteColumn(constant);
			ds.notifyListenersColumnModelChange("ChangeColumn,"+index);//remove references to old column data
		}catch(Exception e){
			// Reached for text that is not a float, and also for any exception from building or
			// writing the float column. For example, "high" gives an enumerated column with "high"
			// in every row.
			try {
				String data[] = new String[ds.getDesignCount()];
				for(int i=0; i<ds.getDesignCount(); i++){
					data[i] = textField.getText();}

				EnumeratedColumn constant = new EnumeratedColumn(data, text);
				ds.overWriteColumn(constant);
				ds.notifyListenersColumnModelChange("ChangeColumn,"+index);//remove references to old column data
			} catch (Exception f) {
				// Failures here are only reported on the console.
				System.out.println("Error in Over Writing Column");
				f.printStackTrace();
			}
		}
	}
}
