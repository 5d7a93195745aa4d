/*
 * Lets the user pick a replacement value for every table cell flagged with error reason 0, one
 * value per affected column, and writes those values back into the table model. The constructor
 * first guesses each column's type from the majority class of its cells. It then builds one row
 * per affected column, whose radio buttons and text field keep the shared nullValues array
 * current. Because the dialog is modal, the constructor blocks in setVisible until OK or Cancel
 * disposes it. OK closes the current design spaces, writes the chosen values into the flagged
 * cells, validates the model and appends it to the session data.
 */
package nddv.data.badfiledisplay;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import nddv.data.DatasetLoader;
import nddv.data.operations.FastQuickSortIntegers;
import nddv.data.session.SessionObjects;
import nddv.gui.ATSVProgressBar;
import nddv.gui.OKCancelPanel;

/**
 * This is the dialog when a bad value can be attributed to a null value
 * @see ErrorCell
  */

public class NullValueAssignmentDialog extends JDialog{
	private DefaultTableModel model=null;
	private ErrorCell errorCells[]=null;
	/**
	 * Replacement text per column index. Only entries for columns holding reason-0 cells are
	 * filled, and those are the only entries the OK handler reads.
	 */
	private String nullValues[];
	/**
	 * Guessed class per column, either fltClass or strClass; it decides which radio button and
	 * default text each row starts with.
	 */
	private Class tableClasses[];
	
	private final Class strClass=new String().getClass();
	private final Class fltClass=new Float(0.0f).getClass();
	
	private final String defaultFloatValue="NaN";
	private final String defaultStringValue="Null";

	/**
	 * @param parent the component this dialog will appear relative to
	 * @param model the table model with errors that can be attributed to a null value
	 * @param errorCells an array of ErrorCells
	 * */ 
	public NullValueAssignmentDialog(JComponent parent, DefaultTableModel model, ErrorCell errorCells[])
	{
		this.model=model;
		this.errorCells=errorCells;

		//get the data types associated with the table
		ATSVProgressBar.setLabel("Finding column types ...");
		ATSVProgressBar.displayWindow();
		ATSVProgressBar.setValue(0);
		// Must run before the rows are built, since getNullValuePanel reads tableClasses.
		tableClasses=getEstimationofClass();
		
		nullValues=new String[model.getColumnCount()];
		
		//first get all the columns that have errors
		Vector<Integer> colsWithNulls=new Vector<Integer> (errorCells.length);
		for(int i=0;i<errorCells.length;i++)
		{
			int columnOfNull=errorCells[i].column;
			//reason 0 marks a null cell
			boolean nullTest=errorCells[i].reason==ErrorCell.NULLVALUE;
			// The contains check keeps one entry per column, so a column with many flagged cells
			// still gets a single row.
			if(!(colsWithNulls.contains(columnOfNull))&& nullTest)
				colsWithNulls.add(columnOfNull);
		}
		
		//sort this by column
		Integer unsortedcols[]=colsWithNulls.toArray(new Integer[0]);
		int cols[]=FastQuickSortIntegers.sort(unsortedcols);
		
		//create the new JPanel
		JPanel panel=new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

		//now make a title panel
		JPanel titlePanel=new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel,BoxLayout.LINE_AXIS));
		JLabel numLab =new JLabel("Numerical");
		numLab.setPreferredSize(new Dimension(100,25));
		JLabel catLab =new JLabel("Categorical");
		catLab.setPreferredSize(new Dimension(100,25));
		JLabel nullLab=new JLabel("Null Label");
		titlePanel.add(Box.createHorizontalStrut(150));
		titlePanel.add(numLab);
		titlePanel.add(catLab);
		titlePanel.add(nullLab);
		titlePanel.add(Box.createHorizontalGlue());
		panel.add(titlePanel);
		

		JPanel noValuePanel = new JPanel();
		noValuePanel.setLayout(new BoxLayout(noValuePanel,BoxLayout.PAGE_AXIS));
		//for every column with nulls, add a text box to assign a value
		for(int i=0;i<cols.length;i++)
		{
			noValuePanel.add(getNullValuePanel(model.getColumnName(cols[i]),cols[i]));
		}
		JScrollPane pane=new JScrollPane(noValuePanel);
		pane.setPreferredSize(new Dimension(500,300));
		panel.add(pane);
		OKCancelPanel optionsPanel=new OKCancelPanel();
		optionsPanel.getOkButton().addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent arg0) {
						//the user has OK'd this information
						//replace bad values with null values
						ATSVProgressBar.setLabel("Replacing data ...");
						ATSVProgressBar.displayWindow();
						ATSVProgressBar.setValue(0);
						
						//close the current design spaces
						SessionObjects.getATSVFrontend().closeCurrentDesignSpaces();
						
						for(int i=0;i<errorCells.length;i++)
						{
							if(errorCells[i].reason==ErrorCell.NULLVALUE)
							{
								Object value;
								try{
									// A column's text becomes a Float when it parses, so "NaN"
									// yields Float.NaN and "3" yields 3.0f; anything else, such as
									// "Null", is stored as the raw String.
									value=new Float(Float.parseFloat(nullValues[errorCells[i].column]));
								}catch(Exception e){
									//assume it was a string
									value=nullValues[errorCells[i].column];
								}
								model.setValueAt(value,errorCells[i].row,errorCells[i].column);
							}
						}
						//try to validate the new data
						try{
							ATSVProgressBar.setValue(40);
							// Any exception from validation or appending is only printed; in that
							// case hideProgressBar here is skipped, but the dialog still closes.
							DatasetLoader.validateTable(model,"Revised data");
							
							ATSVProgressBar.setValue(60);
							SessionObjects.getATSVFrontend().appendTableToData(model);
							ATSVProgressBar.hideProgressBar();
							
						}catch (Exception e){e.printStackTrace();}
						
						NullValueAssignmentDialog.this.dispose();
					}
				});
		optionsPanel.getCancelButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				NullValueAssignmentDialog.this.dispose();
			}
			});
		panel.add(optionsPanel);
		this.getContentPane().add(panel);
		this.pack();
		this.setTitle("Enter null values");
		this.setModal(true);
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
		// Reached only after the modal dialog is disposed, so this hides the bar left from type
		// estimation or from the OK handler.
		ATSVProgressBar.hideProgressBar();
	}
	
	//return a JPanel that holds the label and the JTextField box
	private JPanel getNullValuePanel(String title, final int index)
	{
		// Builds the row for column index, with a label, a numerical/categorical radio pair and a
		// text field, and wires all three to nullValues[index].
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.LINE_AXIS));
		panel.setBorder(BorderFactory.createEtchedBorder());
		JLabel label = new JLabel(title);
		label.setPreferredSize(new Dimension(150,25));
		panel.add(label);

		final JRadioButton numericalButton=new JRadioButton("");
		numericalButton.setPreferredSize(new Dimension(100,25));
		final JRadioButton categoricalButton=new JRadioButton("");
		categoricalButton.setPreferredSize(new Dimension(100,25));
		ButtonGroup group=new ButtonGroup();
		group.add(numericalButton);
		group.add(categoricalButton);
		
		
		String value;
		if(tableClasses[index]==fltClass)
		{
			numericalButton.setSelected(true);
			value=defaultFloatValue;
		}
		else
		{
			categoricalButton.setSelected(true);
			value=defaultStringValue;
		}

		panel.add(numericalButton);
		panel.add(categoricalButton);
		
		final JTextField nullText = new JTextField(value);
		// Seeds the shared array so OK uses the default even if the user never touches this row.
		nullValues[index]=value;
		nullText.setPreferredSize(new Dimension(150,25));
		nullText.setMaximumSize(new Dimension(150,25));
		nullText.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent arg0) {}
			public void focusLost(FocusEvent arg0) {
				
				// On leaving the field, a categorical column rejects any text Float.parseFloat
				// accepts, including NaN, and a numerical column rejects any text it does not. A
				// rejected entry is reset to the last accepted value, which is then stored again.
				if(categoricalButton.isSelected())
				{
					try{
						Float.parseFloat(nullText.getText());
						JOptionPane.showMessageDialog(nullText,"Cannot assign a number or "+defaultFloatValue+" to categorical null value");
						nullText.setText(nullValues[index]);
					}catch(Exception e){}
				}
				else if(numericalButton.isSelected())
				{
					try{
						Float.parseFloat(nullText.getText());
					}catch(Exception e){
						JOptionPane.showMessageDialog(nullText,"Null value must be a number or "+defaultFloatValue);
						nullText.setText(nullValues[index]);
					}
				}

				nullValues[index]=nullText.getText();
			}
		});
		
		panel.add(nullText);
		panel.add(Box.createHorizontalGlue());
		ActionListener actListener=new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				// Switching type discards the typed text and resets both the field and the array
				// to that type's default.
				if(e.getSource()==numericalButton){nullText.setText(defaultFloatValue);nullValues[index]=defaultFloatValue;}
				else if(e.getSource()==categoricalButton){nullText.setText(defaultStringValue);nullValues[index]=defaultStringValue;}
			}
		};
		numericalButton.addActionListener(actListener);
		categoricalButton.addActionListener(actListener);
		return panel;
	} 
	
	/**
	 * Counts, per column, how many cells are exactly Float and how many are any other class; null
	 * cells throw inside the try and count as neither. A column becomes fltClass only with a
	 * strict Float majority, so 3 Floats and 3 Strings give strClass, as does an empty column.
	 */
	private Class[] getEstimationofClass()
	{ 
		Class colClasses[]=new Class[model.getColumnCount()];
		for(int j=0;j<model.getColumnCount();j++)
		{
			int strCount=0,fltCount=0;
			// Progress is the share of columns done, e.g. column 2 of 4 gives 50.
			ATSVProgressBar.setValue((int)(100.0*j/model.getColumnCount()));
			for(int i=0;i<model.getRowCount();i++)
			{
				try{
					if((model.getValueAt(i,j)).getClass()==fltClass)fltCount++;
					else strCount++;
				}
				catch(Exception e){}
			}
			if(strCount<fltCount) colClasses[j]=fltClass;
			else colClasses[j]=strClass;
		}
		return colClasses;
	} 
}
