/*
 * Shows a modal table of principal component results. Each retained component gets one row with
 * its number, its eigenvalue, a blank column and then its coefficient for each analysed variable,
 * all formatted to three decimals. Everything is built in the constructor, which also makes the
 * modal dialog visible, so the constructor does not return until the dialog is closed.
 */
package nddv.data.stat.princomp;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class EigenVectorDisplay extends JDialog
{
	/**
	 * The pattern gives three decimals, so 2.71828 prints as 2.718.
	 */
	private static final NumberFormat numberFormat = new DecimalFormat("##0.000");

	
	public EigenVectorDisplay(PrincipalComponents prinComp, JComponent comp)
	{	
		float[] eigenValues = prinComp.getEigenvalues();
		float[][] eigenVectors = prinComp.getEigenvectors();
		String[] variables = prinComp.getVariableNames();
		// Three fixed columns come before the variable columns, so 4 variables give 7 columns.
		String[] colNames = new String[variables.length + 3];
		 
		colNames[0] = "P. C.";
		colNames[1] = "EigenValues";
		colNames[2] = "EigenVectors";
		
		for(int i = 0; i < variables.length; i++)
		{
			colNames[i+3] = variables[i];
		}
		
		String[][] data = new String[eigenValues.length][variables.length + 3];
		for(int i = 0; i < eigenValues.length; i++)
		{
			data[i][0] = "" + (i+1);
			data[i][1] = "" + numberFormat.format(eigenValues[i]);
			data[i][2] = "";
			// Each eigenvector has one entry per variable, so j+3 lands exactly on the matching
			// variable column.
			for(int j = 0; j < eigenVectors[i].length; j++)
			{
				data[i][j+3] = numberFormat.format(eigenVectors[i][j]);
			}
		
		}
		
		DefaultTableModel tableModel = new DefaultTableModel(data,colNames);
		JTable table = new JTable(tableModel);
		// With auto-resize off, every column keeps its 75-pixel width, and the scroll pane scrolls
		// sideways when the table is wider than the 600-pixel dialog.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowHeight(24);
		
        for (int i = 0; i < table.getColumnCount(); i++) 
        {
            table.getColumnModel().getColumn(i).setPreferredWidth(75);
        }
		
		
		JScrollPane scrollPane = new JScrollPane(table);
		getContentPane().add(scrollPane);
		
		setSize(600,300);
		setTitle("EigenVectors");
		setLocationRelativeTo(comp);
		setModal(true);
		
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		
		setVisible(true);
	}
}
