/*
 * A frame that shows a TableModel in a JTable above a pair of radio buttons for all or visible
 * data. Each column header is drawn by its own toggle-button renderer, stored in headerButtons by
 * model column index. A mouse listener on the header maps a click to that index, flips the
 * matching renderer's selected state and repaints the header, so headers work as on/off column
 * toggles.
 */
package sasm.client.views;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * @brief Data table which displays loaded data or selected data.
 * 
 */
public class TableFrame extends Frame implements TableModelListener, ActionListener {
	private TableModel model = null;
	private JTable table = null;
	private JRadioButton allDataButton;
	/**
	 * These strings serve as both button label and action command, so actionPerformed can match on
	 * them.
	 */
	static String allString = "Show all data";
	static String visibleString = "Show visible data";
	private JRadioButton visibleDataButton;

	/**
	 * Indexed by model column index; only columns present at construction get an entry.
	 */
	private Vector<MyTableHeaderRenderer> headerButtons = new Vector<MyTableHeaderRenderer>();
	private MouseListener mouseListener;


	public TableFrame(TableModel tm) {
		model = tm;
		mouseListener = new MouseHandler();
		table = new JTable(model);

		//Use custom header renderer
		TableColumnModel tcm = table.getColumnModel();
		for (int i=0; i<tcm.getColumnCount(); i++) {
			TableColumn tc = tcm.getColumn(i);
			MyTableHeaderRenderer mthr = new MyTableHeaderRenderer();
			tc.setHeaderRenderer(mthr);
			// The renderer is kept so that the mouse handler can toggle it later, since a
			// renderer's state only shows when the header is painted.
			headerButtons.add(mthr);
		}
		table.getTableHeader().addMouseListener(mouseListener);

		//Turn off JTable's auto resize so that JScrollPane will show a
		//horizontal scroll bar.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		//Turn on column selection
		table.setColumnSelectionAllowed(true);

		// A short preferred viewport (500x70) keeps the frame small, and the scroll pane handles
		// the rest.
		table.setPreferredScrollableViewportSize(new Dimension(500, 70));
		JScrollPane sp = new JScrollPane(table);

		//Create a panel that uses GridLayout.
		JPanel panel = new JPanel(new GridLayout(1, 0));
		panel.add(sp);
		add(panel, BorderLayout.CENTER);

		allDataButton = new JRadioButton(allString);
		allDataButton.setMnemonic(KeyEvent.VK_A);
		allDataButton.setActionCommand(allString);
		// All data is selected by default, and the ButtonGroup below keeps the two choices
		// mutually exclusive.
		allDataButton.setSelected(true);

		visibleDataButton = new JRadioButton(visibleString);
		visibleDataButton.setMnemonic(KeyEvent.VK_V);
		visibleDataButton.setActionCommand(visibleString);

		//Group the radio buttons.
		ButtonGroup bg = new ButtonGroup();
		bg.add(allDataButton);
		bg.add(visibleDataButton);

		//Register a listener for the radio buttons.
		allDataButton.addActionListener(this);
		visibleDataButton.addActionListener(this);

		JPanel radioPanel = new JPanel(new GridLayout(1, 0));
		radioPanel.add(allDataButton);
		radioPanel.add(visibleDataButton);
		add(radioPanel, BorderLayout.SOUTH);

		// pack sizes the frame to the preferred sizes of the table viewport and the radio panel.
		pack();
	}


	public void tableChanged( TableModelEvent e ) {
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(allString)) { 

		}
	}
	/**
	 * @todo setup dataModel for changing tables 
	 */
	public void changeTableModel() {

	}

	//Define and register a listener for the JTable's header.
	private class MouseHandler extends MouseAdapter {
		//This method immediately toggles the state of the clicked
		//column-header cell.
		public void mouseClicked(MouseEvent e) {
			JTableHeader h = (JTableHeader)e.getSource();
			TableColumnModel columnModel = h.getColumnModel();
			// The x position gives the view column, which is converted to the model index because
			// users may have reordered the columns.
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = viewColumn == -1 ? -1 : columnModel.getColumn(viewColumn).getModelIndex();
			if (column != -1) {
				boolean select = 
					headerButtons.elementAt(column).isSelected();
				// Flipping the stored renderer's state is what changes how that header looks on
				// the next paint.
				headerButtons.elementAt(column).setSelected(!select);
				// Painting straight into the header's Graphics shows the new toggle state at once,
				// without waiting for a queued repaint.
				Graphics g = h.getGraphics();
				h.paint(g);
				g.dispose();
			}
		}
	}
	
	/**
	 * Customized table header renderer: a toggle button that shows the column
	 * name and switches its selection state when the header is clicked.
	 *
	 */
	private class MyTableHeaderRenderer
		extends JToggleButton
		implements TableCellRenderer {
		public Component getTableCellRendererComponent(
				JTable table, Object value,
				boolean isSelected, boolean hasFocus,
				int rowIndex, int vColIndex) {
			// The same button instance is returned for every paint of its column, with its text
			// set from the header value.
			setText(value.toString());
			return this;
		}
		/**
		 * Empty overrides skip layout work for a component that is only used to stamp the header
		 * during painting.
		 */
		public void validate() {}
		public void revalidate() {}
	}
}
