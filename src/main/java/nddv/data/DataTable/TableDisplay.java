/*
 * Shows one DesignSpace as a read-only table in its own JFrame, and keeps the table and the design
 * space's selection in step through the Listener callbacks. The constructor registers this display
 * with the design space and builds the table in setTable. Clicks and arrow keys in the table write
 * the selected row into the design space and broadcast "PointSelect". Every listener, this one
 * included, then moves its selection in pickOperation. columnModelIsModified applies row, column
 * or whole-table changes reported by the design space. Closing the window or loading a new file
 * unregisters the display and disposes the frame.
 */
package nddv.data.DataTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.gui.AbstractDetailWindow;
import nddv.useroperations.ExportStringtoFile;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class TableDisplay implements Listener {

	/**
	 * Set to null by delete, which makes a second call to delete do nothing.
	 */
	private DesignSpace ds = null;
	private JTable table = null;
	private JFrame frame = null;
	private JScrollPane scrollPane;
	private JPanel panelDisplay = null;
	/**
	 * Used only as a prototype: each double-click creates a new instance of this object's class
	 * through its no-argument constructor.
	 */
	public AbstractDetailWindow detailWindow = SessionObjects.defaultDetailedWindow;

	public TableDisplay(DesignSpace desSpace) {
		ds = desSpace;
		ds.registerListener(this);
		frame = new JFrame("Table Display of Data : " + ds.getIdentifier());
		setTable();
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent event){
				delete();
			}
		});
	}

	private void delete(){
		if(ds != null){
			ds.removeListener(this);
			frame.dispose();
			ds = null;
		}
	}

	private void setTable() {
		// One extra leading column holds a 1-based row label as a string, so design 0 is shown as
		// "1".
		Object rowData[][] = new Object[ds.getDesignCount()][ds.getDimension()+1];
		for(int i = 0; i < ds.getDesignCount(); i++){
			rowData[i][0] = (i+1)+"";
			for(int j = 0; j < ds.getDimension(); j++){
				// Values that parse as floats are stored as Float, others as the raw string.
				// DatasetTable takes a column's class from row 0, so that row decides how the
				// whole column is rendered.
				try{ //try for float
					rowData[i][j+1] = Float.valueOf(ds.getColumn(j).getStringValue(i));
				}catch(Exception e){ //else it is type string
					rowData[i][j+1] = ds.getColumn(j).getStringValue(i);
				}
			}
		}

		String[] columnHeaders = new String[ds.getDimension()+1];
		// The row-label column has a blank header, and the titles fill positions 1 to dimension.
		columnHeaders[0] = " ";
		System.arraycopy(ds.getTitles(), 0, columnHeaders, 1, ds.getDimension());

		DatasetTable tableModel = new DatasetTable(rowData, columnHeaders);

		table = new JTable(tableModel);
		// With auto-resize off, columns keep their widths and the scroll pane shows a horizontal
		// scrollbar instead of squeezing them.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		table.addMouseListener(new MouseAdapter() {
			// Copies the selected row into the design space and notifies listeners, which also
			// calls this display's own pickOperation.
			public void mousePressed(MouseEvent e) {
				int index = table.getSelectedRow();
				ds.setSelectedIndex(index);
				ds.notifyListenersofPickingOperation("PointSelect");
			}
			public void mouseClicked(MouseEvent e){
				// A double-click opens a fresh detail window of the prototype's class for the
				// clicked design.
				if(e.getClickCount() == 2){
					int index = table.getSelectedRow();
					ds.setSelectedIndex(index);
					AbstractDetailWindow dw = null;

					try {
						dw = AbstractDetailWindow.class.cast(detailWindow.getClass().newInstance());
					} catch (InstantiationException e1) {
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					}

					dw.setDesignSpace(ds);
					dw.setIndex(index);
					dw.render();

					dw.setLocationByPlatform(true);
					dw.setVisible(true);
				}
			}
		});

		//KeyListener Added
		table.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e) {}
			// The table's own arrow-key handling has moved the selection by the time the key is
			// released, so getSelectedRow returns the new row.
			public void keyReleased(KeyEvent e) {
				//use the up and down arrow keys to move selection
				if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN){
					int index = table.getSelectedRow();
					ds.setSelectedIndex(index);
					ds.notifyListenersofPickingOperation("PointSelect");
				}
			}
			public void keyTyped(KeyEvent e) {}
		});

		// The row-label column gets a gray, centered renderer. centerAllData changes the shared
		// Object renderer, which String columns fall back to, while Float columns keep the table's
		// number renderer.
		setColumnProperties(0, Color.LIGHT_GRAY, SwingConstants.CENTER);
		centerAllData();

		scrollPane = new JScrollPane(table);
		panelDisplay = new JPanel(new BorderLayout());

		panelDisplay.add(scrollPane, BorderLayout.CENTER);

		// The optional linked icon is shown as a fixed 40x40 button above the table.
		if(ds.getCustomLinkedIcon()!= null){
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			panel.add(Box.createHorizontalGlue());
			JButton button = new JButton(ds.getCustomLinkedIcon());
			button.setPreferredSize(new Dimension(40,40));
			button.setMaximumSize(new Dimension(40,40));
			panel.add(button);
			panelDisplay.add(panel, BorderLayout.NORTH);
		}

		frame.getContentPane().add(panelDisplay);
		frame.pack();
		// Selects and scrolls to whatever row the design space already has selected.
		pickOperation("PointSelect");
	}

	/**
	 * The array must include the row-label column, so its length is dimension + 1.
	 */
	public void addRow(Object[] data) throws Exception{
		DatasetTable tableModel = (DatasetTable)table.getModel();
		if(data.length != tableModel.getColumnCount()){
			throw new Exception("Data Does Not match the Number of Columns in the Table");
		}
		tableModel.addRow(data);
		table.revalidate();
	}

	public void addRow(Object[] data, int index) throws Exception{
		DatasetTable tableModel = (DatasetTable)table.getModel();
		if(data.length != tableModel.getColumnCount()){
			throw new Exception("Data Does Not match the Number of Columns in the Table");
		}
		tableModel.insertRow(index, data);
		table.revalidate();
		table.repaint();
	}

	/**
	 * Needs exactly one value per existing row.
	 */
	public void addColumn(String title, Object[] data) throws Exception {
		DatasetTable tableModel = (DatasetTable)table.getModel();
		if(data.length != tableModel.getRowCount()){
			throw new Exception("Data Does Not match the Number of Rows in the Table");
		}

		tableModel.addColumn(title, data);
		setColumnProperties(0, Color.LIGHT_GRAY, SwingConstants.CENTER);

		table.revalidate();
	}

	public void setColumnProperties(int index, Color color, int alignX ){
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setBackground(color);
		tcr.setHorizontalAlignment(alignX);
		table.getColumnModel().getColumn(index).setCellRenderer(tcr);
	}

	public void setColumnWidth(int index, int size){
		table.getColumnModel().getColumn(index).setPreferredWidth(size);
	}

	public void centerAllData(){
		// The cast relies on the default renderer being a JLabel, which DefaultTableCellRenderer
		// is.
		JLabel renderer = (JLabel)table.getDefaultRenderer(Object.class);
		renderer.setHorizontalAlignment( SwingConstants.CENTER);
	}


	public void actionBrushorPreferenceChange() {}

	/**
	 * The type argument is ignored. A selected index of -1 means nothing is selected, and the
	 * table is left unchanged.
	 */
	public void pickOperation(String type) {
		if(ds.getSelectedIndex() != -1){
			table.setRowSelectionInterval(ds.getSelectedIndex(), ds.getSelectedIndex());
			Rectangle rect = table.getCellRect(ds.getSelectedIndex(),0, true);
			table.scrollRectToVisible(rect);
		}
	}

	public void frontendHasBeenIconified(boolean min) {
		if(min){
			frame.setState(JFrame.ICONIFIED);
		}else{
			frame.setState(JFrame.NORMAL);
		}
	}

	public void newFileHasBeenLoaded() {
		delete();
	}

	public void updateBrushPreferenceControls() {}

	/**
	 * options is a command string, and each check below runs in turn: "AddRow,n", "AddColumn",
	 * "ChangeColumn,k", "NewDesignSpace" or "ClearAllRows". A null value only swaps the design
	 * space.
	 */
	public void columnModelIsModified(DesignSpace desSpace, String options) {
		ds = desSpace; //reset

		if (options == null){
			return;
		}

		// With 5 rows in the table, "AddRow,2" reads design-space rows 5 and 6 and labels them "6"
		// and "7".
		if(options.startsWith("AddRow,")){
			StringTokenizer token = new StringTokenizer(options, ",");
			token.nextToken();
			int numRows = 0;
			try {
				numRows = Integer.parseInt(token.nextToken());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			for (int i = 0; i < numRows; i++){
				Object[] values = new Object[ds.getDimension() +1];
				// Read again on every pass because addRow grows the model.
				int index = table.getModel().getRowCount();
				values[0] = (index +1) +"";

				for (int j = 1; j < values.length; j++){
					String tabelValue = "" + ds.getColumn(j - 1).getStringValue(index);
					try{ // If the value is a number
						values[j] = new Float(tabelValue);
					} catch (Exception e) { // the value is not
						values[j] = tabelValue;
					}
				}
				try{
					addRow(values);
				}catch(Exception e){
					e.printStackTrace();
				}

			}
		}

		if (options.startsWith("AddColumn")){
			// Assumes the new column is the last one in the design space.
			String title = ds.getTitles()[ds.getDimension()-1];
			Object[] data = new Object[ds.getDesignCount()];
			for (int i = 0; i < ds.getDesignCount(); i++){
				// Unlike in setTable, these values stay strings and are not parsed into Float.
				data[i] = ds.getColumn(ds.getDimension()-1).getStringValue(i);
			}
			try {
				addColumn(title, data);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		if(options.startsWith("ChangeColumn,")){
			StringTokenizer token = new StringTokenizer(options, ",");
			token.nextToken();
			int index = 0;
			try {
				index = Integer.parseInt(token.nextToken());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			for (int i = 0; i < ds.getDesignCount(); i++){
				// Column k of the design space sits at model column k+1, after the row label.
				table.getModel().setValueAt(ds.getColumn(index).getStringValue(i), i, index+1);
			}
		}

		if(options.startsWith("NewDesignSpace") || options.startsWith("ClearAllRows")){
			// Clears the old content first, because setTable adds a new panel and table to the
			// frame.
			frame.getContentPane().removeAll();
			setTable();
		}
	}

	public void linkPlotChange() {}

	public void attractorUpdate() {}

	public JFrame getFrame() {
		return frame;
	}

	public JPanel getPanelDisplay(){
		return panelDisplay;
	}

	public void runtimeExceptionOccurred() {}

	public void savePlotToFile(File file) {
		// Writes only an empty TableDisplay element and no table data.
		Element e = DocumentHelper.createElement("TableDisplay");
		ExportStringtoFile.exportStringtoFile(e.asXML(), file, true);
	}

	public void savePlotTamplatesToFile(File file) {}

	/**
	 * Moves the registration from the current design space to the session default, then rebuilds
	 * the table from it.
	 */
	public void setListenerToDefaultDS() {
		ds.removeListener(this);
		ds = SessionObjects.getDefaultDS();
		ds.registerListener(this);
		columnModelIsModified(ds, "NewDesignSpace");
	}

	public void annotationChange() {}

	public void paintPlot() {}

	public void switchToDesignSpace(DesignSpace ds) {}

	public AbstractDetailWindow getDefaultDetailWindow() {
		return detailWindow;
	}

	public void setDefaultDetailWindow(AbstractDetailWindow detailWindow) {
		this.detailWindow = detailWindow;
	}
}
