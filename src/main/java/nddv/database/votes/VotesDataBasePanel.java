/*
 * Swing panel that records the current user's for or against votes on the selected design or on
 * all brushed designs, deletes that user's votes, and tallies votes from chosen users into a
 * TallyVotes float column of the Default design space. Button clicks go through actionPerformed to
 * ConnectionToDataBases, and each result is written to the message area. On construction the panel
 * registers itself with VotesUpdateModel, whose background thread calls refreshUsersPanel and then
 * exportColumn on each cycle. The refresh interval spinner feeds VotesUpdateModel, and the thread
 * updates the countdown label through refreshWatchLabel. As a design space listener, the panel
 * only reacts to picks and to new files, by relabelling the selection buttons.
 */
package nddv.database.votes;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.guicontrols.BrushPreferenceSelectionDialog;
import nddv.data.DesignSpace;
import nddv.data.columnData.FloatColumn;
import nddv.data.listeners.Listener;
import nddv.data.operations.CompareArray;
import nddv.data.session.SessionObjects;
import nddv.database.dataaccess.ConnectionToDataBases;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;
import nddv.gui.VerticalLeftLayoutPanel;

/**
 * This class implements a panel to 
 * <ul>
 * <li>Store Votes in a Database</li>
 * <li> Tally votes from the database and store it in a NDDV column </li>
 * </ul>
 *
 */
public class VotesDataBasePanel extends JPanel implements ActionListener, ChangeListener, Listener {
	
	/**
	 * These four buttons share one ButtonGroup, so exactly one voting mode is active when Vote is
	 * pressed.
	 */
	private JRadioButton selectedIndexFor = new JRadioButton("Vote For Selected Design");
	private JRadioButton allBrushedDesignsFor = new JRadioButton("Vote For All Brushed Designs");
	private JRadioButton selectedIndexAgainst = new JRadioButton("Vote Against Selected Design");
	private JRadioButton allBrushedDesignsAgainst = new JRadioButton("Vote Against All Brushed Designs");
	
	private JButton voteDesign = null;
	private JButton deleteAllVotes = null;
	private JTextArea messageLabel = null;
	
	private JPanel userPanel=null;
	/**
	 * Maps each user name to whether that user's votes are included in the tally. It persists
	 * across refreshes, so checkbox choices survive each rebuild of the user list.
	 */
	private Map loadedUsers = null;
	private JRadioButton forVotes = new JRadioButton("For");
	private JRadioButton againstVotes = new JRadioButton("Against");
	private JRadioButton bothVotes = new JRadioButton("For and Against");
	
	/**
	 * Holds seconds, from 10 to 600 in steps of 10, starting at 30 to match VotesUpdateModel's
	 * default of 30000 ms.
	 */
	private SpinnerModel modelWatch = null;
	private JLabel watchLabel = null;
	
	/**
	 * Builds the vote, delete, tally, message and timer sections in a single scrollable column.
	 * Registration with VotesUpdateModel comes last, so the background thread only sees a fully
	 * built panel.
	 */
	public VotesDataBasePanel() {
		DesignSpace ds= getDesignSpace();
		ds.registerListener(this);
		
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
//		Panel to Vote
		
		selectedIndexFor.setFont(GUIHelpers.FONTSIZE_11);
		selectedIndexFor.setSelected(true);
		
		allBrushedDesignsFor.setFont(GUIHelpers.FONTSIZE_11);
		
		selectedIndexAgainst.setFont(GUIHelpers.FONTSIZE_11);
		
		allBrushedDesignsAgainst.setFont(GUIHelpers.FONTSIZE_11);
		
		ButtonGroup group = new ButtonGroup();
		group.add(selectedIndexFor);
		group.add(allBrushedDesignsFor);
		group.add(selectedIndexAgainst);
		group.add(allBrushedDesignsAgainst);
		
		voteDesign = new JButton("Vote");
		voteDesign.setFont(GUIHelpers.FONTSIZE_11);
		voteDesign.addActionListener(this);
		
		JComponent[] vertSelectedComponents = {
				selectedIndexFor,
				selectedIndexAgainst,
				(JComponent)Box.createRigidArea(new Dimension(0,5)),
				allBrushedDesignsFor,
				allBrushedDesignsAgainst,
				(JComponent)Box.createRigidArea(new Dimension(0,5)), 
				voteDesign
		};
		JPanel voteSelected = new VerticalCenterLayoutPanel(vertSelectedComponents);
		voteSelected.setBorder(BorderFactory.createTitledBorder("Vote For Designs"));
		// Labels the selection buttons with the design picked at construction; pickOperation and
		// newFileHasBeenLoaded keep the labels current afterwards.
		refreshSelectedIndex();	
		
//		Delete All Votes
		deleteAllVotes = new JButton("Delete All My Votes");
		deleteAllVotes.setFont(GUIHelpers.FONTSIZE_11);
		deleteAllVotes.addActionListener(this);
		
//		Panel to display loaded users
		userPanel = new JPanel();
		userPanel.setLayout(new BoxLayout(userPanel,BoxLayout.Y_AXIS));
		loadedUsers = Collections.synchronizedMap(new HashMap());
		// Fills the checkbox list once now; after that the update thread rebuilds it on every
		// cycle.
		refreshUsersPanel();
		JScrollPane userScrollPane = new JScrollPane(userPanel);
		
//		Tally users
		forVotes.setSelected(true);
		forVotes.setFont(GUIHelpers.FONTSIZE_11);
		againstVotes.setFont(GUIHelpers.FONTSIZE_11);
		bothVotes.setFont(GUIHelpers.FONTSIZE_11);
		
		JComponent[] voteOptions = {
				new JLabel ("Vote Type"),
				forVotes,
				againstVotes, bothVotes
		};
		
		ButtonGroup groupTally = new ButtonGroup();
		groupTally.add(forVotes);
		groupTally.add(againstVotes);
		groupTally.add(bothVotes);
		
//		User settings
		JComponent[] tallyOptions = {
				new VerticalLeftLayoutPanel(voteOptions),
				(JComponent)Box.createRigidArea(new Dimension(50,0)),
				userScrollPane
		};
		JPanel tallyPanel = new HorizontalCenterLayoutPanel(tallyOptions);
		tallyPanel.setBorder(BorderFactory.createTitledBorder("Tally Settings - Results Stored in the TallyVote Column"));

		
//		Panel with messages
		messageLabel = new JTextArea(5, 2);
		messageLabel.setEditable(false);
		JScrollPane messagesPane = new JScrollPane(messageLabel);
		messagesPane.setBorder(BorderFactory.createTitledBorder("Messages"));
		
// 	Panel to indicate how much time there is before next update
		JLabel watchLabelText = new JLabel("Number of Seconds Between Database Uploads : ");
		modelWatch = new SpinnerNumberModel(30, 10, 600,10);
		JSpinner timeSpinner = new JSpinner(modelWatch);
		GUIControlSetSize.setSizeofComponent(timeSpinner, new Dimension(75,25));
		modelWatch.addChangeListener(this);
		watchLabel = new JLabel();
		// -1 is shown until the update thread writes its first real countdown value.
		refreshWatchLabel(-1);
		
		JComponent[] updateComponents = {
				watchLabelText,
				timeSpinner
		};
		
		JComponent[] allUpdatecontrols = {
				(JComponent)Box.createRigidArea(new Dimension(0,10)),
				new HorizontalCenterLayoutPanel(updateComponents),
				(JComponent)Box.createRigidArea(new Dimension(0,10)),
				watchLabel,
				(JComponent)Box.createRigidArea(new Dimension(0,10))
		};
		JPanel watchPanel = new VerticalCenterLayoutPanel(allUpdatecontrols);
		watchPanel.setBorder(BorderFactory.createTitledBorder("Update Display"));
		
		JComponent[] panels = {
				voteSelected,
				(JComponent)Box.createRigidArea(new Dimension(0,10)),
				deleteAllVotes,
				(JComponent)Box.createRigidArea(new Dimension(0,10)),
				tallyPanel,
				messagesPane,
				watchPanel
		};
		
		add(new JScrollPane(new VerticalCenterLayoutPanel(panels)));
		
		VotesUpdateModel.setVotesPanel(this);
	}	
	
	/**
	 * The Vote button is routed by whichever of the four radio buttons is selected; the delete
	 * button is handled separately.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource()==voteDesign && selectedIndexFor.isSelected()) {
			addYesVoteForSelectedDesign();
			
		}else if (e.getSource()==voteDesign && allBrushedDesignsFor.isSelected()) {
			addVotesForBrushDesigns(true);
			
		}else if (e.getSource()==voteDesign && selectedIndexAgainst.isSelected()) {
			addNoVotForSelectedDesign();
			
		}else if (e.getSource()==voteDesign && allBrushedDesignsAgainst.isSelected()) {
			addVotesForBrushDesigns(false);
			
		}else if(e.getSource()==deleteAllVotes) {
			deleteAllVotes();
		}
		
	}
	
	public void stateChanged(ChangeEvent e) {
		
		if (e.getSource()==modelWatch) {
			try {
				// The spinner value is in seconds; VotesUpdateModel converts it to milliseconds.
				int timeSleep = Integer.valueOf(modelWatch.getValue().toString());
				VotesUpdateModel.setTimeSleep(timeSleep);
				
			}catch (Exception f) {
				f.printStackTrace();
			}
		}
		
	}


	/**
	 * Doubles as a guard: it returns true, blocking the vote, when the user's voted designs are
	 * already stored, and also when the database returns no list at all. In the null case no
	 * message is written.
	 */
	public boolean isIndexInVotesDataBase (int designIndex) {
		
		Vector designInDataBase = ConnectionToDataBases.getIndiceVotesForUser();
		
		if (designInDataBase==null) return true;
		
		boolean indexInDataBase = designInDataBase.contains(new Integer(designIndex));
		
		if (indexInDataBase) {
			setMessage("Vote Already in the Votes DataBase " + designIndex);
		}
		
		return indexInDataBase;
	}
	
	private void addYesVoteForSelectedDesign() {
		int selectedIndex = SessionObjects.getColumnModel().getSelectedIndex();
		
		// Design numbers in the database are one-based while the column model selection is
		// zero-based; selected row 4 is voted as design 5.
		if (isIndexInVotesDataBase(selectedIndex+1)) {
			return;
		}
		
		// -1 means nothing is selected; with no selection, design 0 is checked above but no vote
		// is written.
		if (selectedIndex!=-1) {
			boolean success = ConnectionToDataBases.addYesVote(selectedIndex+1);
			if (success) {
				setMessage("Vote Added For Design " + (selectedIndex+1));
			}else {
				setMessage("Error in Adding Vote");
			}
		}
		
	}
	
	private void addNoVotForSelectedDesign() {
		int selectedIndex =  SessionObjects.getColumnModel().getSelectedIndex();
		
		if (isIndexInVotesDataBase(selectedIndex+1)) {
			return;
		}
		
		if (selectedIndex!=-1) {
			boolean success = ConnectionToDataBases.addNoVote(selectedIndex+1);
			if (success) {
				setMessage("Vote Added For Design " + (selectedIndex+1));
			}else {
				setMessage("Error in Adding Vote");
			}
		}
		
	}
	
	/**
	 * Votes on every brushed design that the current user has not voted on yet, as for votes when
	 * yesVote is true and as against votes otherwise. It does nothing when the user's existing
	 * votes cannot be read, or when, with several design spaces, none is picked in the dialog.
	 */
	private void addVotesForBrushDesigns(boolean yesVote) {
		
		Vector getDesignsWithVote = ConnectionToDataBases.getIndiceVotesForUser();
		if (getDesignsWithVote==null) return;
			
		int[] brushedDesigns;
		
		int noDesignSpaces = SessionObjects.getDesignSpaces().size();
		// With a single design space the brush comes straight from Default.
		if (noDesignSpaces == 1) {
			brushedDesigns = SessionObjects.getDesignSpace("Default").getBrush();
		}else {
			DesignSpace chosen = new BrushPreferenceSelectionDialog("Default","Select Brush Settings to Vote Against").getDesignSpace();
			if (chosen == null) return;
			brushedDesigns = chosen.getBrush();
		}
				
		// Brush indices are shifted to one-based design numbers so they match the database list
		// removed next; for example brush {0, 3} becomes designs {1, 4}, and if design 4 already
		// has a vote only design 1 is sent.
		Vector brushArray = new Vector(brushedDesigns.length);
		for (int i=0;i<brushedDesigns.length;i++) {
			brushArray.add(new Integer(brushedDesigns[i]+1));
		}
		
		brushArray.removeAll(getDesignsWithVote);
				
		int[] remaining = new int[brushArray.size()];
		for (int i=0;i<remaining.length;i++) {
			 // Unboxes the remaining design numbers into the int array that the batch vote calls
			 // take.
			 remaining[i] = (Integer)(brushArray.get(i));
		}
		
		boolean success;
		if (yesVote) {
			success = ConnectionToDataBases.addYesVotes(remaining);
		}else {
			success= ConnectionToDataBases.addNoVotes(remaining);
		}
		
		if (success) {
			setMessage("Votes Added For Brushed Designs");
		}else {
			setMessage("Error in Adding Votes");
		}
	}
	
	private void deleteAllVotes() {
		
		int option = JOptionPane.showConfirmDialog(this, "Delete All Your Votes From the Database?", "Message", JOptionPane.OK_CANCEL_OPTION);
		
		// 0 is JOptionPane.OK_OPTION, so Cancel or closing the dialog deletes nothing.
		if (option ==JOptionPane.OK_OPTION) {
			ConnectionToDataBases.deleteAllVotesForCurrentUser();
		}
		
	}
	
	/**
	 * Tallies votes from the checked users into a float array, then adds the TallyVotes column or
	 * overwrites it if it exists. Nothing changes when the new tally equals the existing column.
	 * Listeners are told about the change through a command string.
	 */
	public void exportColumn() {
		
		int analysis=ConnectionToDataBases.VOTEFOR; //0 is FOR, 1 is AGAINST, 2 is FOR and AGAINST
		if (againstVotes.isSelected()) analysis = ConnectionToDataBases.VOTEAGAINST;
		else if (bothVotes.isSelected()) analysis = ConnectionToDataBases.VOTEBOTH;
		
		// The tally only includes users whose checkbox is currently on.
		float[] voteInfo = ConnectionToDataBases.tallyVotes(analysis, getSelectedUsers());
		
		Calendar cal = new GregorianCalendar();
		String timeUpdate = cal.getTime().toString();

		DesignSpace ds = getDesignSpace(); 
		int voteColIndex = ds.getModel().getColumnIndexWithTitle("TallyVotes");
		if (voteColIndex!=-1) {
			//There exists a column named TallyVotes, need to overwrite
			FloatColumn voteColumn = (FloatColumn) SessionObjects.getColumnModel().getColumn(voteColIndex);
			// Comparing with the current column skips the overwrite and the listener notification
			// when no vote has changed since the last cycle.
			if (CompareArray.equals(voteInfo,voteColumn.getColumnNumericalData() )) {
				setMessage("No need to update");
				return;
			}else {
				FloatColumn column = new FloatColumn(voteInfo,"TallyVotes");
				ds.overWriteColumn(column);
				setMessage("TallyVote Column Overwritten " + timeUpdate);
			}
		}else {
			FloatColumn column = new FloatColumn(voteInfo,"TallyVotes");
			ds.appendColumn(column);
			setMessage("TallyVote Column Added " + timeUpdate);
		}
		
		// Listeners get either AddColumn or ChangeColumn followed by the index of the replaced
		// column, for example ChangeColumn,7.
		String command = "";
		if (voteColIndex==-1) {
			command = "AddColumn";
		}else {
			command = "ChangeColumn," + voteColIndex;
		}
		
		final String commandA = command;
		Runnable doWorkRunnable = new Runnable() {
		    public void run() {
		    	getDesignSpace().notifyListenersColumnModelChange(commandA);
			  }
		};

		// This method is normally run by the update thread, so listener notification is queued
		// onto the Swing event thread.
		SwingUtilities.invokeLater(doWorkRunnable);

	}
	
	/**
	 * Rebuilds the user checkbox list from the database. New users start checked, and known users
	 * keep their stored choice. When the database returns no users the list is left empty.
	 */
	public void refreshUsersPanel() {
		final String[] users = ConnectionToDataBases.getUsersWithVotes();
		
		for (int i=0;users!=null && i<users.length;i++) {
			if (!loadedUsers.containsKey(users[i])) {
				loadedUsers.put(users[i], new Boolean(true));
			}
		}
		
		Runnable doWorkRunnable = new Runnable() {
			public void run() {
				userPanel.removeAll();
				
				if (users==null) {
					return;
				}
				
				userPanel.add(new JLabel("Select Users"));
				
				for (int i=0;i<users.length;i++) {
					boolean value = ((Boolean)(loadedUsers.get(users[i]))).booleanValue();
					final JCheckBox box = new JCheckBox(users[i]);
					box.setSelected(value);
					box.setFont(GUIHelpers.FONTSIZE_11);
					// Each change to a checkbox is written back into loadedUsers, which is what
					// getSelectedUsers reads during the tally.
					box.addChangeListener(new ChangeListener() {
						public void stateChanged(ChangeEvent e) {
							loadedUsers.put(box.getText(), new Boolean(box.isSelected()));
						}
					});

					userPanel.add(box);
				}
				
				userPanel.revalidate();
			}
		};
		
		if (SwingUtilities.isEventDispatchThread()) {
			doWorkRunnable.run();
		}else {
			SwingUtilities.invokeLater(doWorkRunnable);
		}
	}
	
	/**
	 * Shows the one-based number of the selected design in the two selection buttons, or No
	 * Selection when the selection index is -1.
	 */
	private void refreshSelectedIndex() {
		String selectedDesign = "No Selection";
		int index = SessionObjects.getColumnModel().getSelectedIndex();
		if (index !=-1) {
			selectedDesign = "" + (index +1);
		}
		
		selectedIndexFor.setText("Vote For Selected Index : " + selectedDesign);
		selectedIndexFor.revalidate();
		selectedIndexAgainst.setText("Vote Against Selected Index : " + selectedDesign);
		selectedIndexAgainst.revalidate();
	}
	
//	Listeners
	public void actionBrushorPreferenceChange() {
	}

	public void columnModelIsModified(DesignSpace ds, String options) {
	}
	
	public void frontendHasBeenIconified(boolean min){
	}

	/**
	 * A newly loaded file gives a new Default design space, so the panel registers itself again to
	 * keep receiving its events.
	 */
	public void newFileHasBeenLoaded() {
		DesignSpace ds = getDesignSpace();
		ds.registerListener(this);
		refreshSelectedIndex();
	}
	
	public void pickOperation(String type) {
		refreshSelectedIndex();
	}
	
	public void updateBrushPreferenceControls(){
	}
	
	public void linkPlotChange() {
		
	}
	/**
	 * Appends the text on a new line and moves the caret to the end, so the scroll pane shows the
	 * latest message.
	 */
	private void setMessage(String text) {
		messageLabel.append(System.getProperty("line.separator"));
		messageLabel.append(text);
		messageLabel.selectAll();
		messageLabel.setCaretPosition(messageLabel.getDocument().getLength());
		messageLabel.revalidate();
	}
	
	private DesignSpace getDesignSpace() {
		return SessionObjects.getDesignSpace("Default");
	}
	
	/**
	 * Collects the names whose stored flag is true; users unchecked in the list are left out of
	 * the tally.
	 */
	private Set getSelectedUsers(){
		Set selectedUsers = new HashSet();
		String[] allUsers = (String[]) loadedUsers.keySet().toArray(new String[0]);
		for (int i=0;i<allUsers.length;i++) {
			if (((Boolean)(loadedUsers.get(allUsers[i]))).booleanValue()==true) {
				selectedUsers.add(allUsers[i]);
			}
		}
		return selectedUsers;
	}
	
	/**
	 * Called from the update thread once per second with the number of seconds left before the
	 * next refresh, so the label is set on the event thread.
	 */
	public void refreshWatchLabel(final int seconds) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				watchLabel.setText("Number of Seconds Left Before Update: " + seconds);
				watchLabel.revalidate();
			}
		});
	}

	public void attractorUpdate() {
		
	}

	public void runtimeExceptionOccurred() {
		
	}

	public void savePlotToFile(File file) {
		
	}

	public void savePlotTamplatesToFile(File file) {
		
	}

	public void setListenerToDefaultDS() {
		
	}

	public void annotationChange() {
		
	}

	public void paintPlot() {
		
	}

	
}
