/*
 * A Swing demo that puts a three-row ParameterDataModel into a JTable with a names column and a
 * values column. Only the value of the third row can be edited, and Double cells use a
 * DoubleEditor built with 0.0 and 100.0. A model listener prints "test" on every change, and main
 * builds the frame on the event-dispatch thread.
 */
package sasm.util;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import sasm.client.data.Column;
import sasm.client.data.EnumeratedColumn;
import sasm.client.data.FloatColumn;

/**
 * TableFTFEditDemo sets up a table with a custom editor,
 * so running the frame editor will get you an editable FTF.
 */
public class TableFTFEditDemo extends JPanel {
    private boolean DEBUG = false;
	final String[] names = {"a", "b", "c"};
    final Double[] values = {new Double(1.0), new Double(2.0), new Double(3)};
    /**
     * One flag per name, used by the model to decide which rows have an editable value cell.
     */
    final  boolean[] isEditable = new boolean[names.length];
    final  Column[] cols = new Column[2];
    /**
     * The class of each column, passed to the model alongside cols.
     */
    final	Class[] cl = new Class[2];
    

    public TableFTFEditDemo() {
        super(new GridLayout(1, 0));
        
        cols[0] = new EnumeratedColumn(names,"names");
        cl[0] = String.class; 
        
        cols[1] = new FloatColumn(values,"values");
        cl[1] = Double.class;
        
        for (boolean b: isEditable)
        	b = false;
        	// Only row 2 ("c") gets an editable value; the other flags keep the false that a new
        	// boolean array starts with.
        	isEditable[2] = true;
        	
        
        // No backing file is given, so the model works only on the in-memory columns.
        ParameterDataModel pdm = new ParameterDataModel(cols, cl, null, isEditable);
        
        pdm.addTableModelListener(new TableModelListener()
        {
        	public void tableChanged(TableModelEvent e)
        	{System.out.println("test");}
        });
        
        
        JTable table = new JTable(pdm);
        table.setPreferredScrollableViewportSize(new Dimension(500, 70));

        //Create the scroll pane and add the table to it.
        JScrollPane scrollPane = new JScrollPane(table);
		
        // Registered for Double.class, the class listed for the values column.
        table.setDefaultEditor(Double.class,  new DoubleEditor(0.0,100.0));
        //Add the scroll pane to this panel.
        add(scrollPane);
        
    }

    /**
     * Create the GUI and show it.  For thread safety,
     * this method is invoked from the
     * event-dispatching thread.
     */
    private static void createAndShowGUI() {
        //Make sure we have nice window decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);

        //Create and set up the window.
        JFrame frame = new JFrame("TableFTFEditDemo");
        // Closing the window ends the whole program.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Create and set up the content pane.
        TableFTFEditDemo newContentPane = new TableFTFEditDemo();
        newContentPane.setOpaque(true); //content panes must be opaque
        frame.setContentPane(newContentPane);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        //Schedule a job for the event-dispatching thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    }
}
