/*
 * Shows a loaded data table in a window with problem cells colored, a selectable list of the
 * problems, a color legend and a button that opens a dialog for filling null values. The ErrorCell
 * array drives all of it: the cell renderer colors matching row and column pairs, header entries
 * get a header renderer, each entry becomes a list line, and selecting a line scrolls the table to
 * that cell. The frame is held in a static field, but each button disposes the window it was built
 * in.
 */
package nddv.data.badfiledisplay;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

public class BadFileFrame {
	
	/**
	 * Static, so it points at the most recently built window.
	 */
	private static JFrame frame = null;
	private DefaultTableModel tableModel;
	private ErrorCell[] cells = null;
	/**
	 * Index into cells, written by the list listener and read by scrollToError.
	 */
	private int indexOfError = 0;
	private JTable table = null;

	public BadFileFrame( String identifier, DefaultTableModel model, ErrorCell[] cellsIn ) {
		frame = new JFrame("Errors in Loaded File");
		this.cells = cellsIn;
		this.tableModel = model;
		
		JLabel filelabel = new JLabel( identifier );
        JLabel openedLabel = new JLabel("Opened " + new Timestamp(System.currentTimeMillis()).toString());
		
        this.table = new JTable(new ErrorDefaultTableModel(tableModel));
        
        table.setDefaultRenderer(Object.class, new AttributiveCellRenderer());
        // With auto resize off, columns keep their widths and the scroll pane scrolls sideways
        // instead of squeezing them.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // Runs once the table exists, so header renderers are in place before the frame is shown.
        setDuplicateColumnName( table );
        
        JScrollPane scrollPane = new JScrollPane(table);
        
        GUIControlSetSize.setSizeofComponent( scrollPane, new Dimension( 600, 575 ) );
        
        JPanel panel = new JPanel( new GridLayout( 1, 0 ) );
		panel.add( scrollPane );
		
		JComponent[] components = {
				filelabel,
				(JComponent) Box.createRigidArea( new Dimension( 0, 5 ) ),
				openedLabel,
				(JComponent) Box.createRigidArea( new Dimension( 0, 10 ) ),
				scrollPane,
				(JComponent) Box.createRigidArea( new Dimension( 0, 10 ) ),
				this.getOptionsPanel()
		};
		
		JComponent[] leftPanelComp = {
				this.createListView(),
				(JComponent) Box.createRigidArea( new Dimension( 0, 10 ) ),
				getErrorLegendName( 2 ), getErrorLegendName( 0 ),
				getErrorLegendName( 1 )
		};

		JPanel dataFileComponents = new VerticalCenterLayoutPanel( components );
		dataFileComponents.setBorder( BorderFactory.createTitledBorder("Data File View") );
		
		JPanel errorComponents = new VerticalCenterLayoutPanel( leftPanelComp );
		errorComponents.setBorder( BorderFactory.createTitledBorder("Error View") );

		JComponent[] overallComp = {
				dataFileComponents,
				(JComponent) Box.createRigidArea( new Dimension( 10, 0 ) ),
				errorComponents
		};
		frame.getContentPane().add( new HorizontalCenterLayoutPanel( overallComp ) );
		
		frame.pack();
		
	    frame.setTitle("Error in Loaded File");
	    
	    // The fixed size set last overrides the size chosen by pack.
	    frame.setSize(new Dimension(1050, 720));
	    frame.setVisible( true );
	}
	
	private JPanel getOptionsPanel(){
		JPanel panel = new JPanel();
		panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
		final JButton replaceNullWithCustomVals = new JButton("Set Null Values");
		final JFrame ownFrame = frame;
		replaceNullWithCustomVals.setAlignmentX( Component.CENTER_ALIGNMENT );
		replaceNullWithCustomVals.addActionListener( new ActionListener() {
		     public void actionPerformed(ActionEvent e) {
		    	 // The dialog is given the same model and error cells; this window closes once the
		    	 // dialog has been constructed.
		    	 new NullValueAssignmentDialog( replaceNullWithCustomVals, tableModel, cells );
		    	 ownFrame.dispose();
		     }
		} );
		panel.add( replaceNullWithCustomVals );
		return panel;
	}
	
	private JComponent createListView() {
		
		DefaultListModel listModel = new DefaultListModel();
		for( int i = 0; i < cells.length; i++ ){
			listModel.addElement( getErrorLabel( i ) );
		}
		
		final JList list = new JList( listModel );
		list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// The first entry is selected before the listener is attached, so opening the window does
		// not scroll.
		list.setSelectedIndex(0);
		list.setVisibleRowCount( 10 );
		list.addListSelectionListener( new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Selection may be cleared, leaving no error to scroll to
				if( list.getSelectedIndex() < 0 ){
					return;
				}
				indexOfError = list.getSelectedIndex();
				scrollToError();
			}
		} );
		
		return new JScrollPane( list );
	}
	
	/**
	 * value is a reason code and indexes both COLORSERRORS and ERRORLABELS, so it must be 0 to 2.
	 */
	private JPanel getErrorLegendName( int value ){
		JButton colorBox = new JButton(" ");
		// A disabled, empty button serves as the color swatch.
		colorBox.setEnabled( false );
		colorBox.setBackground( ErrorCell.COLORSERRORS[ value ] );
		
		JLabel label = new JLabel( ErrorCell.ERRORLABELS[value] );
		label.setFont( GUIHelpers.FONTSIZE_11 );
		
		JPanel panel = new JPanel();
		panel.add( colorBox );
		panel.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
		panel.add( label );
		
		GUIControlSetSize.setSizeofComponent( panel, new Dimension( 300, 50 ) );
		
		return panel;
	}
	
	private void scrollToError(){
		// Deferred to the event thread so it runs after the list selection event has finished.
		SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	        	// Header errors have row HEADERROW (-9999), clamped to 0 so the table goes to the
	        	// first row of that column.
	        	int selectedRow = Math.max( 0, cells[indexOfError].row);
	        	int selectedColumn = cells[indexOfError].column;
	        	
	           	table.requestFocusInWindow();
	            table.changeSelection(selectedRow, selectedColumn, true, true);
	        }
	    });
	}
	
	private void setDuplicateColumnName( JTable table ){
		for( int i = 0; i < cells.length; i++ ){
			if( cells[i].row == ErrorCell.HEADERROW ){
				table.getTableHeader().getColumnModel().getColumn( cells[i].column ).setHeaderRenderer( new DuplicateColumnCellRenderer() );
			}
		}
	}
	
	private String getErrorLabel( int index ){
		String label = ErrorCell.ERRORLABELS[cells[index].reason];
		// Rows shown one-based: data row 4 prints as "Row 5", and a header error (-9999 + 1)
		// clamps to "Row 0".
		int rowSelect = Math.max(0, cells[index].row + 1);
		return "Row " + rowSelect + ", Column " + cells[index].column + " : " + label;
	}
	
	public class AttributiveCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
		public AttributiveCellRenderer() {
			super();
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component cell = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// The renderer component is reused for every cell, so the default colors must be reset
			// each call or an error color would carry over to later cells.
			cell.setBackground(new Color( 230, 255, 230) );
			cell.setForeground(new Color( 0, 0, 0) );
			setToolTipText("Row " + (row + 1) + ", Column " + (column + 1));
			// The first error matching this cell sets its color and tooltip; later matches are
			// ignored.
			for( int i = 0; i < cells.length; i++ ){
				if( row == cells[i].row && column == cells[i].column ){
					cell.setBackground( ErrorCell.COLORSERRORS[ cells[i].reason ] );
					setToolTipText( getErrorLabel( i ) );
					break;
				}
			}
			return cell;
		}
	}
	
	public class DuplicateColumnCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
		public DuplicateColumnCellRenderer() {
			super();
			setOpaque(true);
		}
		
		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
			Component cell = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// Every header cell using this renderer gets the duplicate-name color, whatever its
			// value.
			cell.setBackground( ErrorCell.COLORSERRORS[ ErrorCell.DUPLICATECOLUMNNAME ] );
			return cell;
		}
	}
	
}
