/*
 * Builds the notes screen: a form that submits a note with an optional preset image for the
 * selected design, a message log, a sortable notes table with delete, and a spinner that sets the
 * refresh interval. The panel listens to the "Default" design space. A pick retitles the form, and
 * loading a new file empties the table. Pressing a table row selects that design and broadcasts a
 * pick. The constructor registers the panel in NotesUpdateModel, where other code reaches its
 * countdown label and table model.
 */
package nddv.database.notes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.DataTable.TableSorter;
import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.database.connection.ConnectionModel;
import nddv.database.dataaccess.ConnectionToDataBases;
import nddv.database.dataaccess.DatabaseTableModel;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.ImageComboBoxRenderer;
import nddv.gui.VerticalCenterLayoutPanel;

/**
 * Of the Listener callbacks, only pickOperation and newFileHasBeenLoaded do anything.
 */
public class NotesDatabasePanel extends JPanel implements Listener{
	
	private JTextField noteField = null;
	private JComboBox presetOptions = null;
	private JTextArea messageLabel = null;
	private JSpinner timeSpinner = null;
	/**
	 * Holds rows in model order. Column 0 is the note id, 2 the 1-based design number and 4 the
	 * note text.
	 */
	private DatabaseTableModel myTable = null;
	private JPanel enterNotePanel = null;
	private JLabel watchLabel = null;
	/**
	 * Wraps myTable for display, so every view row index must be read through it, not through
	 * myTable.
	 */
	private TableSorter sorter = null;
	
	public NotesDatabasePanel(){
		
		//Register listener
		getDesignSpace().registerListener(this);
		
		//Enter note Container
		JLabel noteLabel = new JLabel("Enter Note : ");
		noteField = new JTextField();
		GUIControlSetSize.setSizeofComponent(noteField,new Dimension(300,25));
		
		//Choose from preset options
		String[] selectionOptions = { "No Image" , "Excellent" , "Good", "Okay" , "Poor" , "Bad" , "Stop" , "Caution" , "Go"};
		// The position 0 to 8 chosen here is also the image code sent with the note and the
		// NotesImages index.
		presetOptions = new JComboBox(selectionOptions);
		
		// Nine icons, one for each option, so the renderer can show each entry with its image.
		ImageIcon [] icons = new ImageIcon[9];
		for (int i = 0 ; i < icons.length ; i++)
			icons[i] = NotesImages.getImageIcon(i);
		ImageComboBoxRenderer renderer = new ImageComboBoxRenderer(presetOptions, icons);
		presetOptions.setRenderer(renderer);

		JComponent [] noteComponents = new JComponent [] { noteLabel,
				noteField,  (JComponent) Box.createRigidArea(new Dimension(20,0)),
				new JLabel("Optional Image :"), (JComponent) Box.createRigidArea(new Dimension(10,0)),
				presetOptions };

		
		//Button
		JButton submitNote = new JButton("Submit Note to Database");
		submitNote.setBackground(new Color(230,230,230));
		submitNote.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				boolean submitted = submitNote();
				if (submitted){
					// The note text is read for the message before the field is cleared below. The
					// design number shown is the 0-based selection plus one.
					appendTextToMessageWindow("Note : " + noteField.getText() + " has been uploaded to the database " +
							"for design " + (getDesignSpace().getSelectedIndex()+1));
					noteField.setText("");
				}
			}
		});
		
		JComponent [] allNoteComponents = new JComponent []{
				new HorizontalCenterLayoutPanel(noteComponents),  (JComponent) Box.createRigidArea(new Dimension(0,10)),
				submitNote};
		enterNotePanel = new VerticalCenterLayoutPanel(allNoteComponents);
		enterNotePanel.setBorder(BorderFactory.createTitledBorder(getSelectedIndexText()));
	
		//Message Label //Also add to JScroll Pane
		messageLabel = new JTextArea(5 , 2);
		messageLabel.setEditable(false);
		messageLabel.setBackground(new Color(220,220,220));
		JScrollPane messagesPane = new JScrollPane(messageLabel);
		messagesPane.setBorder(BorderFactory.createTitledBorder("Messages"));
		
		//Create Notes table
		String [] headers = new String[] { "id","User","Index","Image","Note","Time","Leader"};
		myTable = new DatabaseTableModel(headers);
		
		sorter = new TableSorter(myTable);
		final JTable notesTable = new JTable(sorter);
		// Linking the header lets clicks on a column header change the sort order.
		sorter.setTableHeader(notesTable.getTableHeader());
		
		notesTable.setRowHeight(22);
		//Make images centered in the middle
		JLabel rendererTable =(JLabel) notesTable.getDefaultRenderer(Object.class);
		rendererTable.setHorizontalAlignment(SwingConstants.CENTER);
		notesTable.getColumnModel().getColumn(4).setPreferredWidth(300);
		notesTable.getColumnModel().getColumn(5).setPreferredWidth(175);

		
		notesTable.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e){}  
			public void mousePressed(MouseEvent e){
				int index = notesTable.getSelectedRow();
				// A negative index means no row is selected.
				if (index < 0)
					return;
				//Selected row is a view index, so read through the sorter
				int design = ((Integer)sorter.getValueAt(index, 2)).intValue() - 1;
				// Column 2 holds the 1-based design number, so an Index of 3 selects design index
				// 2.
				getDesignSpace().setSelectedIndex(design);
				getDesignSpace().notifyListenersofPickingOperation("PointSelect");
			}
			public void mouseReleased(MouseEvent e){}  
			public void mouseEntered(MouseEvent e){} 
			public void mouseExited(MouseEvent e){}  
		});
		
		//Update List Pane
		JScrollPane tableHolder = new JScrollPane(notesTable);

		//Remove Button
		JButton deleteSelected = new JButton("Delete Selected Notes");
		deleteSelected.setBackground(new Color(230,230,230));
		deleteSelected.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
							// Selected view rows are turned into note ids from column 0 before
							// calling the database.
							int [] selectedRows = notesTable.getSelectedRows();
							int [] selectedIds = new int[selectedRows.length];
							//Selected rows are view indices, so read through the sorter
							for (int i = 0 ; i < selectedRows.length ; i++)
								selectedIds[i] =  ((Integer) sorter.getValueAt(selectedRows[i],0)).intValue();
							
							// Only ids in the returned Vector are marked. A null result skips both
							// the message and the marking.
							Vector removedIds = ConnectionToDataBases.removeNotes(selectedIds);
							
							if (removedIds != null){
								appendTextToMessageWindow("Selected notes with your user name have been removed from the database");
								for (int i = 0 ; i < removedIds.size() ; i++){
									// Find the proper Notes
									Integer idValue = (Integer)removedIds.get(i);
									// Rows are found by id in the model itself, so the sort order
									// cannot change the result. A deleted row stays in the table
									// with its note prefixed by "--Deleted-- : ".
									int row = myTable.getRowWithValue(0, idValue);
									String value = (String)myTable.getValueAt(row,4);
									myTable.setValueAt("--Deleted-- : "+value, row,4);
									myTable.fireTableDataChanged();
								}
							}
			}
		});
		
		//Update label : Options
		JLabel updateNotesLabel = new JLabel("Number of Seconds Between Database Uploads : ");
		// Create the model for the spinner.
		SpinnerModel modelWatch  = new SpinnerNumberModel(30, 10, 600, 10);
		timeSpinner = new JSpinner(modelWatch);
		
		GUIControlSetSize.setSizeofComponent(timeSpinner, new Dimension(75,25));
		modelWatch.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try{
					// Try reading the value.
					int timeSleep = Integer.valueOf(modelWatch.getValue().toString());
					NotesUpdateModel.setTimeSleep(timeSleep);
				}
				catch (Exception f) {
					f.printStackTrace();
				}
			}
		});
		
		//Update Watch
		JComponent [] watchComponents = new JComponent [] {
				updateNotesLabel,timeSpinner
		};

		watchLabel = new JLabel();
		// Shows -1 until the refresh thread first counts down.
		refreshWatchLabel(-1);
 		
		JComponent [] updateComponents = new JComponent []{
				new HorizontalCenterLayoutPanel(watchComponents), (JComponent) Box.createRigidArea(new Dimension(0,10)),
				watchLabel};
		JPanel updatePanel = new VerticalCenterLayoutPanel(updateComponents);
		updatePanel.setBorder(BorderFactory.createTitledBorder("Update Display"));

		JComponent [] components = {enterNotePanel, 
				(JComponent) Box.createRigidArea(new Dimension(0,10)), messagesPane,
				(JComponent) Box.createRigidArea(new Dimension(0,10)), deleteSelected,
				(JComponent) Box.createRigidArea(new Dimension(0,10)), tableHolder,
				(JComponent) Box.createRigidArea(new Dimension(0,10)), updatePanel};
		this.add(new VerticalCenterLayoutPanel(components));
		
		//Add Panel to Notes Update Model
		NotesUpdateModel.setPanel(this);
	}
	

	/**
	 * Upload the current note to the table and let the user know about the next action.
	 */
	private boolean submitNote() {
		
		// Checked in order: connection, user, selected design, non-empty text. The first failure
		// is reported and nothing is sent.
		if (ConnectionModel.getConnection() == null){
			appendTextToMessageWindow("Note was not uploaded : No connection to the database");
			return false;
		}
		else if ( ConnectionModel.getUser() == null){
			appendTextToMessageWindow("Note was not uploaded : No user specified");
			return false;
		}
		else if (getDesignSpace().getSelectedIndex() == -1){
			appendTextToMessageWindow("Note was not uploaded : No design Selected");
			return false;
		}
		else if (noteField.getText().equals("")){
			appendTextToMessageWindow("Note was not uploaded : No note specified");
			return false;
		}
		// The result of the database call decides whether the caller logs success and clears the
		// field.
		return (ConnectionToDataBases.submitNote(presetOptions.getSelectedIndex(), noteField.getText(),
				getDesignSpace().getSelectedIndex() + 1)); //Index is from 0 to N -1 but actual is 1 to N
	}
	
	public void actionBrushorPreferenceChange() {
	}

	public void pickOperation(String type) {
		refreshPickingLabel();
	}

	public void columnModelIsModified(DesignSpace desSpace, String options) {}

	public void frontendHasBeenIconified(boolean min) {}

	public void updateBrushPreferenceControls() {}

	/**
	 * Clear the notes table, register again as listener and refresh the picking label
	 */
	public void newFileHasBeenLoaded() {
		// Rows are removed from last to first so the indices still to be removed do not shift.
		for (int i = (myTable.getRowCount()-1) ; i >= 0 ; i--)
			myTable.removeRow(i);
		myTable.fireTableDataChanged();
		
		//Register listener
		getDesignSpace().registerListener(this);
		
		//Update Picking Label
		refreshPickingLabel();
	}

	private String getSelectedIndexText(){
        // -1 means no design is selected. Other values are shown 1-based, so 0 is titled "Design
        // 1".
        if (getDesignSpace().getSelectedIndex() == -1)
            return "No Design Selected";
        
		return "Design " + ((getDesignSpace().getSelectedIndex()) + 1); 
	}
	
	
	private void appendTextToMessageWindow(String messagetext){
		messageLabel.append(messagetext);
		messageLabel.append(System.getProperty("line.separator"));
		messageLabel.selectAll();
		// Moving the caret to the end of the document scrolls the log to the newest message.
		messageLabel.setCaretPosition(messageLabel.getDocument().getLength());
		messageLabel.revalidate();
	}

	public void linkPlotChange() {}
	
	private DesignSpace getDesignSpace(){
		// Looked up on every call rather than cached, so it always follows the session's current
		// "Default" space.
		return SessionObjects.getDesignSpace("Default");
	}
	
	/**
	 * Refresh border of tablepanel
	 */
	private void refreshPickingLabel(){
		enterNotePanel.setBorder(BorderFactory.createTitledBorder(getSelectedIndexText()));
		enterNotePanel.revalidate();
	}
	
	
	/**
	 * Show the seconds left before the next database update
	 */
	public void refreshWatchLabel(final int seconds){
		// Called from the constructor with -1 and then once per second by the refresh thread, so
		// the label is set on the event thread.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				watchLabel.setText("Number of Seconds Left Before Update: " + seconds);
				watchLabel.revalidate();
			}
		});
	}

	public DatabaseTableModel getNotesTable(){
		return myTable;
	}
	
	public TableSorter getTablesorter(){
		return sorter;
	}

	public void attractorUpdate() {}

	public void runtimeExceptionOccurred() {}

	
	public void savePlotToFile(File file) { }

	public void savePlotTamplatesToFile(File file) {}

	public void setListenerToDefaultDS() {}

	public void paintPlot() {}

	@Override
	public void annotationChange() {
	}
	
}
