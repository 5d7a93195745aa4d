/*
 * Builds a modal dialog for editing annotation groups already held by a DesignSpace. The upper
 * table lists every group without a regression along with its visibility flag. A properties panel
 * edits the selected group's symbol, colour, fill, line and arrow settings. A lower table lists
 * that group's annotations for editing, reordering and deletion. Picking one group row sets
 * selectedGroup, copies its values into the panel and rebuilds the lower table, while panel edits
 * return through updatedGroup. Every change goes straight into the DesignSpace and fires its
 * annotation-change notification, so OK only closes the dialog and Cancel restores a text snapshot
 * taken on opening.
 */
package nddv.data.annotations.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.annotations.Annotation;
import nddv.data.annotations.AnnotationGroup;
import nddv.data.annotations.tablehelpers.AnnotationTable;
import nddv.data.annotations.tablehelpers.TableTransferHandler;
import nddv.gui.OKCancelPanel;

/**
 * This class creates a popup GUI frame that makes modifications to a pre-existing AnnotationGroup
 * possible.
 *
 */
public class ModifyAnnotationGroupFrame extends AbstractAnnotationHelper {
	private DesignSpace ds;
	/**
	 * Group that the panel shows and updatedGroup writes to; replaced on each single-row selection
	 * and read by the lower table's listeners.
	 */
	private AnnotationGroup selectedGroup;
	/**
	 * Built with this frame as its helper, so its edits reach updatedGroup.
	 */
	private AnnotationGroupPropertiesPanel propertiesPanel;
	/**
	 * Added to the dialog once and refilled by refreshAnnotationTableDisplay, so rebuilding its
	 * contents is enough to show another group.
	 */
	private JPanel tableDisplay = new JPanel();
	/**
	 * Replaced by a new instance on every refresh; the mouse handler and activateGroupFromTable
	 * enable or grey out whichever instance is current.
	 */
	private JTable annotationTable;
	/**
	 * A single label shared across rebuilds, so its enabled state carries over when the lower
	 * table is refreshed.
	 */
	private final JLabel reorderLabel = new JLabel("Reorder by double-clicking and dragging a row");;

	/**
	 * Create a new frame.
	 * @param ds a reference to the DesignSpace.
	 */
	public ModifyAnnotationGroupFrame(DesignSpace ds) {
		this.ds = ds;
		setTitle("Modify Annotation Group");
	
		// Text form of the whole DesignSpace captured before any edit; Cancel hands it to
		// ds.fromString to undo everything done here, deletions included.
		final String annotationBackup = ds.toString();
		
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		propertiesPanel = new AnnotationGroupPropertiesPanel(this);
		
		final JTable table = new JTable();

		final AnnotationTable tableModel = new AnnotationTable();
		tableModel.addColumn("Group");
		tableModel.addColumn("Visibility");

		String[] groupNames = ds.getAnnotationHelper().getTitlesOfAllGroups();
		for (int i = 0; i < groupNames.length; i++){
			final AnnotationGroup group = ds.getAnnotationHelper().getGroupWithTitle(groupNames[i]);		
			// Groups with a regression are skipped, so table row numbers need not match positions
			// in groupNames.
			if(!group.hasRegression()){
				tableModel.addRow(new Object[]{groupNames[i],new Boolean(ds.getAnnotationHelper().getGroupWithTitle(groupNames[i]).isVisibility())});
			}
		}
		
		
		/* Pre-select the zeroth group */
		if (tableModel.getRowCount() > 0){
			selectedGroup = ds.getAnnotationHelper().getGroupWithTitle((String) tableModel.getValueAt(0,0));
		}
		table.setModel(tableModel);
		
		// Narrows the Visibility column so the Group titles get most of the 400-pixel width.
		table.getColumnModel().getColumn(1).setPreferredWidth(25);
		
		/*
		 * Initialize GUI
		 */
		/* Initialize the JTable to show the groups */
		table.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent arg0) {}
			public void mouseEntered(MouseEvent arg0) {}
			public void mouseExited(MouseEvent arg0) {}
			// One selected row activates that group and rebuilds the lower table. With several
			// rows selected no group is current, so the controls and annotation table are disabled
			// and greyed until a single row is chosen again.
			public void mousePressed(MouseEvent arg0) {
				int[] selectedRows = table.getSelectedRows();
				if (selectedRows.length == 1){
					String group = (String) tableModel.getValueAt(selectedRows[0], 0);
				    boolean visible = ((Boolean) tableModel.getValueAt(selectedRows[0], 1)).booleanValue();
					propertiesPanel.setAnnotationVisible(visible);	
					
					activateGroupFromTable(group);
					refreshAnnotationTableDisplay();
				}else{ // several groups selected: disable the controls
					propertiesPanel.setAllControls(false);
					reorderLabel.setEnabled(false);
					annotationTable.setEnabled(false);
					annotationTable.setBackground(new Color(230,230,230));
				}
			}

			public void mouseReleased(MouseEvent arg0) {
				/* Update visibility */
				int selectedRow = table.getSelectedRow();
				table.getSelectedColumn();
				String group = (String) tableModel.getValueAt(selectedRow, 0);
			    boolean visible = ((Boolean) tableModel.getValueAt(selectedRow, 1)).booleanValue();
				// Only a release over the Visibility column pushes the cell's Boolean into the
				// group; clicks on the Group column change nothing in the DesignSpace.
				if (table.getSelectedColumn() == 1){
					ds.getAnnotationHelper().getGroupWithTitle(group).setVisibility(visible);
					ds.notifyListenersofAnnotationChange();
				}
			}
			
		});
		
		table.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent arg0) {
				// Delete removes every selected group after confirmation; titles are gathered
				// first because row indices shift once rows start being removed.
				if (arg0.getKeyCode() == KeyEvent.VK_DELETE){
					int[] selectedRows = table.getSelectedRows();
					String[] groups = new String[selectedRows.length];
					String message = "Delete the following groups"; 
					for (int i = 0; i < selectedRows.length; i++){
						groups[i] = (String) tableModel.getValueAt(selectedRows[i], 0);
						message += ", " + groups[i];
					}
					int result = JOptionPane.showConfirmDialog(table, message, "Select One", JOptionPane.YES_NO_OPTION);
					// OK_OPTION and YES_OPTION are both 0, so this matches the Yes button of the
					// YES_NO dialog.
					if (result == JOptionPane.OK_OPTION){
						for (int i = 0; i < groups.length; i++){
							/* First update DesignSpace */
							AnnotationGroup delgroup = ds.getAnnotationHelper().getGroupWithTitle(groups[i]);
							ds.getAnnotationHelper().removeAnnotationGroup(delgroup);	
						}
						// Rows go from the highest selected index down, since getSelectedRows is
						// ascending; removing rows 1 then 3 would instead delete what was
						// originally row 4.
						for (int i = selectedRows.length-1; i >= 0; i--){
							tableModel.removeRow(selectedRows[i]);
						}
						/* Notify listeners of the change */
						ds.notifyListenersofAnnotationChange();
						
						// If groups remain, row 0 becomes selected and active; otherwise the
						// properties and annotation areas are hidden because nothing is left to
						// edit.
						if (tableModel.getRowCount() > 0){		
							table.getSelectionModel().setSelectionInterval(0,0);
							activateGroupFromTable((String) table.getValueAt(0,0));
							refreshAnnotationTableDisplay();
						}
						else{
							remove(propertiesPanel);
							propertiesPanel.setVisible(false);
							tableDisplay.setVisible(false);
						}
					}				
				}
				
			}

			public void keyReleased(KeyEvent arg0) {
			}

			public void keyTyped(KeyEvent arg0) {
			}
			
		});
		
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(400, 100));
		scrollPane.setAlignmentX(JScrollPane.CENTER_ALIGNMENT);
		
		OKCancelPanel optionPanel = new OKCancelPanel();
		optionPanel.getOkButton().addActionListener(
			new ActionListener(){
				// Changes were already applied as they were made, so OK only closes the dialog.
				public void actionPerformed(ActionEvent e){
					dispose();
				}
			}
		);
		optionPanel.getCancelButton().addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e){
						// Restores the opening snapshot and notifies listeners so views drop the
						// cancelled edits.
						ds.fromString(annotationBackup);
						ds.notifyListenersofAnnotationChange();
						dispose();
					}
				}
			);
		

		// Fills the panel from the first group before it is shown, and the selection of row 0
		// below keeps the highlight in step with it.
		if (selectedGroup != null){
			matchProprtiesToSelectedGroup();
		}
		else{
			propertiesPanel.setVisible(false);
			tableDisplay.setVisible(false);
		}
		panel.add(scrollPane);
		panel.add(propertiesPanel);
		refreshAnnotationTableDisplay();
		table.getSelectionModel().setSelectionInterval(0,0);	
		panel.add(Box.createVerticalStrut(20));
		panel.add(tableDisplay);
		panel.add(optionPanel);
		getContentPane().add(panel);
		this.pack();
		// Because the dialog is modal, setVisible blocks here until OK or Cancel disposes it.
		this.setModal(true);
		this.setVisible(true);
	}
	
	/**
	 * Shows the selected group (highlighted in the JTable) in the GUI.
	 * @param title the title of the group to activate.
	 */
	private void activateGroupFromTable(String title){
		// Re-enables everything a multi-row selection disabled, after copying the named group's
		// values into the panel.
		selectedGroup = ds.getAnnotationHelper().getGroupWithTitle(title);
		matchProprtiesToSelectedGroup();	
		propertiesPanel.setAllControls(true);
		reorderLabel.setEnabled(true);
		annotationTable.setEnabled(true);
		annotationTable.setBackground(Color.white);
	}

	/* (non-Javadoc)
	 * @see nddv.data.annotations.gui.AbstractAnnotationHelper#updatedGroup()
	 */
	public void updatedGroup() {
		// Copies every panel value into selectedGroup, then persists the group and notifies
		// listeners so views redraw with the new style.
		selectedGroup.setSymbol(propertiesPanel.getSymbol());
		selectedGroup.setColor(propertiesPanel.getColor());
		selectedGroup.setFilled(propertiesPanel.isFilled());
		selectedGroup.setLineVisibility(propertiesPanel.isLineVisibility());
		selectedGroup.setArrowVisibility(propertiesPanel.getArrowVisibility());
		selectedGroup.persistGroup();
		ds.notifyListenersofAnnotationChange();
	}

	/**
	 * Assign all values in the AnnotationGroupPropertiesPanel to look like the values in the AnnotationGroup.
	 */
	private void matchProprtiesToSelectedGroup() {
		propertiesPanel.setSymbol(selectedGroup.getSymbol());
		propertiesPanel.setColor(selectedGroup.getColor());
		propertiesPanel.setFilled(selectedGroup.isFilled());
		propertiesPanel.setLineVisibility(selectedGroup.isLineVisibility());
		propertiesPanel.setArrowVisibility(selectedGroup.getArrowVisibility());
		propertiesPanel.refreshDisplay();
	}

	/**
	 * Refresh the Annotation Table with the annotations from the selected group.
	 */
	private void refreshAnnotationTableDisplay(){
		// Starts from an empty panel with a new model and table on each call, so listeners
		// attached to earlier tables are discarded with them.
		tableDisplay.removeAll();
		tableDisplay.setLayout(new BoxLayout(tableDisplay, BoxLayout.Y_AXIS));
		tableDisplay.setBorder(BorderFactory.createTitledBorder("Annotations"));
		AnnotationTable model = new AnnotationTable();
		model.addColumn("Design");
		model.addColumn("Annotation");
		annotationTable = new JTable(model);	
		
		/* Set-up table for reordering */
		annotationTable.getTableHeader().setReorderingAllowed(false);
		annotationTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);	
		// Rows are reordered by drag and drop through TableTransferHandler; the listener below
		// treats the DELETE event that follows a move as the signal to resync the group's order.
		annotationTable.setDragEnabled(true);
		annotationTable.setTransferHandler(new TableTransferHandler());

		/* Declare event handler for reordering */
		TableModelListener reorderListener = new TableModelListener(){
			public void tableChanged(TableModelEvent arg0) {	
				// After a move, each row's design index and text are passed with the row's new
				// position to reorderAnnotation, so the group's order follows the table; column 0
				// holds the index as a String, hence parseInt.
				if(arg0.getType() == TableModelEvent.DELETE){
					for(int i = 0; i < model.getRowCount(); i++){
						String annotation = (String) model.getValueAt(i,1);
						int index = Integer.parseInt((String) model.getValueAt(i,0));
						selectedGroup.reorderAnnotation(annotation, index, i);			
					}
					ds.notifyListenersofAnnotationChange();
					
				}
				else if( arg0.getType() == TableModelEvent.UPDATE){
					// An edited cell is written into the annotation at the same position as the
					// selected row, relying on table rows and the group's vector sharing one
					// order.
					int selectedRow = annotationTable.getSelectedRow();
					String annotation = (String) model.getValueAt(selectedRow,1);
					selectedGroup.getAnnotations().get(selectedRow).setAnnotation(annotation);
					ds.notifyListenersofAnnotationChange();
				}
			}
		};
		
		annotationTable.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent arg0) {
				// Delete removes the selected annotations after confirmation, identifying each by
				// its text and design index rather than by row.
				if (arg0.getKeyCode() == KeyEvent.VK_DELETE){
					int[] selectedRows = annotationTable.getSelectedRows();
					int[] indices = new int[selectedRows.length];
					String[] annotations = new String[selectedRows.length];
					String message = "Delete the following annotations"; 
					for (int i = 0; i < selectedRows.length; i++){
						indices[i] = Integer.parseInt((String) model.getValueAt(selectedRows[i], 0));
						annotations[i] = (String) model.getValueAt(selectedRows[i], 1);
						message += ", " + annotations[i];
					}
					int result = JOptionPane.showConfirmDialog(annotationTable, message, "Select One", JOptionPane.YES_NO_OPTION);
					if (result == JOptionPane.OK_OPTION){
						for (int i = 0; i < annotations.length; i++){
							selectedGroup.removeAnnotation(annotations[i], indices[i]);
						}
						// Detached while rows are removed, because each removeRow fires a DELETE
						// event that would run the reorder pass over a half-updated table; it is
						// added back afterwards.
						model.removeTableModelListener(reorderListener);
						for (int i = selectedRows.length-1; i >= 0; i--){
							model.removeRow(selectedRows[i]);
						}		
						/* Restore reorderListener */
						model.addTableModelListener(reorderListener);	
						/* Notify listeners of the change */
						ds.notifyListenersofAnnotationChange();
					}		
				}
				
			}

			public void keyReleased(KeyEvent arg0) {
			}

			public void keyTyped(KeyEvent arg0) {
			}
			
		});
		
		// Attached before rows are added; addRow fires INSERT events, which the listener ignores.
		model.addTableModelListener(reorderListener);
		
		/* Add contents of vector to annotationTable */
		Vector<Annotation> annotations = selectedGroup != null ? selectedGroup.getAnnotations() : new Vector<Annotation>();
		for (int i = 0; i < annotations.size(); i++){
			Annotation annotation = annotations.get(i);
			// The design index is stored as a String, which the listeners parse back with
			// Integer.parseInt.
			model.addRow(new Object[]{"" + annotation.getIndex(), annotation.getAnnotation()});
		}
		
		/* Add table to scrollpane */
		JScrollPane annotationScrollPane = new JScrollPane(annotationTable);
		annotationScrollPane.setPreferredSize(new Dimension(400, 100));
		reorderLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		annotationScrollPane.setAlignmentX(JScrollPane.CENTER_ALIGNMENT);
		
		/* Add label and scrollpane to panel */
		tableDisplay.add(reorderLabel);
		tableDisplay.add(annotationScrollPane);
		// Lays out the replaced contents inside the panel that is already part of the dialog.
		tableDisplay.revalidate();
	}
	

	//Added for testing purposes
    public static void main(String[] args) {
    	// Test entry point: loads a dataset, creates two groups through CreateAnnotationGroupFrame
    	// with three annotations each, then opens this frame on them.
    	DesignSpace ds = null;

		String data = "D:\\eclipse\\Projects\\BaseATSV\\data\\carDatabase\\CarData-updated.csv";

		try {
			ds = DatasetLoader.load(new File(data), 20);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		/* Make AnnotationGroup */
		new CreateAnnotationGroupFrame(ds);
	    
		AnnotationGroup group = ds.getAnnotationHelper().getAnnotationGroups().get(0);
		group.addAnnotation("works1", 1);
		group.addAnnotation("works2", 2);
		group.addAnnotation("works3", 3);
	
        new CreateAnnotationGroupFrame(ds);
		group = ds.getAnnotationHelper().getAnnotationGroups().get(1);
		group.addAnnotation("works4", 4);
		group.addAnnotation("works5", 5);
		group.addAnnotation("works6", 6);
		
		new ModifyAnnotationGroupFrame(ds);
    }

}
