/*
 * Panel for exchanging brush settings with the database. It submits the current brush preference
 * design space under a name and note, combines or deletes the packets ticked in a
 * BrushPacketsView, and sets the number of seconds between database uploads. The view, the
 * countdown label and the interval are handed to BrushesUpdateModel so other code can reach them,
 * and the button handlers read the view back from there. Status lines go to a read-only message
 * area. As a design space Listener, it acts only on newFileHasBeenLoaded.
 */
package nddv.database.brushes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.packets.BrushPreferencePackets;
import nddv.brushpreference.packets.PacketOperations;
import nddv.data.DesignSpace;
import nddv.data.LockableDesignSpace;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.database.connection.ConnectionModel;
import nddv.database.dataaccess.ConnectionToDataBases;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

public class BrushesDataBasePanel extends JPanel implements Listener {

	private JTextField identifier = null;
	private JTextField noteField = null;
	private JTextArea messageLabel = null;
	private JSpinner timeSpinner = null;
	
	public BrushesDataBasePanel(){
		super();
		
		// Requires a Default design space to exist when the panel is built.
		this.getDefaultDesignSpace().registerListener(this);
		
		JLabel identifierLabel = new JLabel("Name of Settings : ");
		identifier = new JTextField();
		GUIControlSetSize.setSizeofComponent(identifier, new Dimension(100, 25));
		JComponent[] identifierComponents = {identifierLabel, identifier};
		
		JLabel noteLabel = new JLabel("Optional Note : ");
		noteField = new JTextField();
		GUIControlSetSize.setSizeofComponent(noteField, new Dimension(300, 25));
		JComponent[] noteComponents = {noteLabel, noteField};
		
		
		JButton submitBrushes = new JButton("Submit Current Brush to the Database");
		submitBrushes.setBackground(new Color(230, 230, 230));
		submitBrushes.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// After a successful upload, the note is cleared but the name is kept for the next
				// submission.
				boolean submitted = submitBrushes();
				if (submitted){
					appendTextToMessageWindow("Current Brush : Settings have been uploaded to the database : " + identifier.getText());
					noteField.setText("");
				}
					
			}
			
		});
		
		JComponent[] addBrushcomponents = {new HorizontalCenterLayoutPanel(identifierComponents),new HorizontalCenterLayoutPanel(noteComponents),
				(JComponent)Box.createRigidArea(new Dimension(0,10)), submitBrushes};
		JPanel addBrushPanel = new VerticalCenterLayoutPanel(addBrushcomponents);
		addBrushPanel.setBorder(BorderFactory.createTitledBorder("Add Brush Settings"));
		
		messageLabel = new JTextArea(5,2);
		messageLabel.setEditable(false);
		messageLabel.setBackground(new Color(220,220,220));
		JScrollPane messagesPane = new JScrollPane(messageLabel);
		messagesPane.setBorder(BorderFactory.createTitledBorder("Messages"));
		
		
		BrushPacketsView brushView = new BrushPacketsView();
		// The view is published through BrushesUpdateModel, and the handlers below fetch it from
		// there rather than from this local variable.
		BrushesUpdateModel.setBrushPacketsView(brushView);
		brushView.setBorder(BorderFactory.createTitledBorder("Database Brush Settings"));
		
		JButton brushonSelection = new JButton("Combine Selected Settings");
		brushonSelection.setBackground(new Color(230, 230, 230));
		brushonSelection.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				
				BrushPreferencePackets[] packets = BrushesUpdateModel.getBrushPacketsView().getSelectedPackets();
				
				if (packets.length == 0){
					appendTextToMessageWindow("No settings have been selected to combine.");
					return;
				}
				
				// The packet identifiers, in selection order, label the entries in the combine
				// dialog.
				String[] packetLabels = new String[packets.length];
				
				for (int i = 0; i < packets.length; i++){
					packetLabels[i] = packets[i].getIdentifier();
				}
				
				CombineSettingsDialog combineDialog = new CombineSettingsDialog("CombineSettings", packetLabels);
				String ident = combineDialog.getIdentifier();
				
				// A name clash with an existing session design space aborts before the dialog's
				// approval is checked. A blank line is written first to separate these messages
				// from earlier ones.
				if (SessionObjects.getDesignSpace(ident) != null){
					
					appendTextToMessageWindow("");
					appendTextToMessageWindow("Settings with the name " + ident + " already exist");
					appendTextToMessageWindow("As a result, settings have not been uploaded");
					return;
				}
				
				if (combineDialog.getApproved()){
					// The combined result is built from the dialog's brush analysis, preference
					// analysis and weightings. It is then registered in the session under the
					// chosen name.
					LockableDesignSpace fixedDS = PacketOperations.combineMultiplePackets(ident, packets, combineDialog.getBrushAnalysis(),
								combineDialog.getPreferenceAnalysis(), combineDialog.getWeightings());
					
					SessionObjects.addDesignSpace(fixedDS);
					appendTextToMessageWindow("Settings succesfully combined.");
				}
			}
			
		});
		
		JButton deleteSelected = new JButton("Delete Selected Settings");
		deleteSelected.setBackground(new Color(230, 230, 230));
		deleteSelected.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				
				BrushPreferencePackets[] packets = BrushesUpdateModel.getBrushPacketsView().getSelectedPackets();
				
				int[] packetIds = new int[packets.length];
				
				for (int i = 0; i < packetIds.length; i++){
					packetIds[i] = packets[i].getId();
				}
				
				// The database returns the ids it actually removed, or null. Only panels whose ids
				// are in that list are retitled "--Deleted--", and those panels stay in the view.
				Vector deletedIds = ConnectionToDataBases.removeBrushes(packetIds);
				
				if (deletedIds != null){
					appendTextToMessageWindow("Selected brush settings with your user name have been deleted.");
				
					for (int i = 0; i < packets.length; i++){
						if (deletedIds.contains(new Integer(packets[i].getId()))){
							packets[i].getJComponent().setBorder(BorderFactory.createTitledBorder("--Deleted--"));
						}
					}
				}
			}
			
		});
		
		JLabel watchLabel = new JLabel("Number of Seconds Between DataBase Uploads : ");
		// Starts at 30 seconds, with a range of 10 to 600 and a step of 10.
		SpinnerModel modelWatch = new SpinnerNumberModel(30,10,600,10);
		timeSpinner = new JSpinner(modelWatch);
		final SpinnerModel modelWatchFinal = modelWatch;
		modelWatch.addChangeListener(new ChangeListener(){

			public void stateChanged(ChangeEvent e) {
				try {
					// Passes the spinner value on in seconds. setTimeSleep stores milliseconds, so
					// 40 becomes 40000; a failed conversion is only printed.
					int timeSleep = Integer.valueOf(modelWatchFinal.getValue().toString()).intValue();
					BrushesUpdateModel.setTimeSleep(timeSleep);
					
				} catch (Exception f){
					f.printStackTrace();
				}
				
			}
			
		});
		
		JComponent[] watchComponents = {watchLabel, timeSpinner};

		JLabel timeLeftLabel = new JLabel("Time (seconds) Left Before Update : ");
		// Starts at the current interval in seconds (30 by default). The label is registered so
		// the countdown can be updated from elsewhere.
		JLabel timeLabel = new JLabel(""+BrushesUpdateModel.getTimesleep()/1000);
		BrushesUpdateModel.setLabelUpdate(timeLabel);
	
		JComponent[] updateComponents = {timeLeftLabel, timeLabel};
		
	
		JComponent[] allUpdateComponents = {new HorizontalCenterLayoutPanel(watchComponents),
				(JComponent)Box.createRigidArea(new Dimension(0,10)), new HorizontalCenterLayoutPanel(updateComponents)};
		JPanel updatePanel = new VerticalCenterLayoutPanel(allUpdateComponents);
		updatePanel.setBorder(BorderFactory.createTitledBorder("Update Display"));
		
		JComponent[] components = {addBrushPanel, (JComponent)Box.createRigidArea(new Dimension(0,10)),
				messagesPane, (JComponent)Box.createRigidArea(new Dimension(0,10)), brushonSelection,
				deleteSelected, (JComponent)Box.createRigidArea(new Dimension(0,10)), brushView, updatePanel};
		add(new VerticalCenterLayoutPanel(components));
	}
	
	private Rectangle getBoundsofFrame(){
		return this.getBounds();
	}
	
	/**
	 * Checks the connection, then the user, then for a non-empty name, reporting the first one
	 * missing and returning false. Otherwise it returns the database call's own result for the
	 * brush preference design space with the entered name and note.
	 */
	private boolean submitBrushes(){
		
		if (ConnectionModel.getConnection() == null){
			appendTextToMessageWindow("Settings were not uploaded : No connection to the database");
			return false;
		}
		
		if (ConnectionModel.getUser() == null){
			appendTextToMessageWindow("Settings were not uploaded : No user specified");
			return false;
		}
		
		if (identifier.getText().equals("")){
			appendTextToMessageWindow("Settings were not uploaded : No name Specified");
			return false;
		}
			
		return ConnectionToDataBases.submitBrushPacket(this.getBrushPreferenceDesignSpace(), identifier.getText(),
				noteField.getText());
	}
	
	
	public void actionBrushorPreferenceChange() {
		
	}

	public void attractorUpdate() {
	}

	public void columnModelIsModified(DesignSpace ds, String options) {
		
	}

	
	public void newFileHasBeenLoaded() {
		
		// A newly loaded file drops all shown packets. The panel then re-registers with whatever
		// design space the session now holds as Default.
		if (BrushesUpdateModel.getBrushPacketsView() != null)
			BrushesUpdateModel.getBrushPacketsView().resetPanel();
		
		getDefaultDesignSpace().registerListener(this);
		revalidate();
	}

	public void paintPlot() {
		
	}

	public void pickOperation(String type) {
		
	}

	public void runtimeExceptionOccurred() {
		
	}

	public void savePlotToFile(File file) {
		
	}

	public void savePlotTamplatesToFile(File file) {
		
	}

	public void setListenerToDefaultDS() {
		
	}

	public void updateBrushPreferenceControls() {

	}
	
	public void linkPlotChange(){
		
	}
	
	public void annotationChange(){
		
	}
	
	/**
	 * Each message is preceded by a line separator, so passing "" adds a blank line. Moving the
	 * caret to the end of the document keeps the newest text in view.
	 */
	private void appendTextToMessageWindow(String messagetext){
		messageLabel.append(System.getProperty("line.separator") );
		messageLabel.append(messagetext);
		messageLabel.selectAll();
		messageLabel.setCaretPosition(messageLabel.getDocument().getLength());
		messageLabel.revalidate();
	}

	private DesignSpace getDefaultDesignSpace(){
		return SessionObjects.getDesignSpace("Default");
	}
	
	/**
	 * Looks up, by identifier, the session design space matching the one held by the brush
	 * preference frame.
	 */
	private DesignSpace getBrushPreferenceDesignSpace(){
		String identifierDS = SessionObjects.getBrushPreferenceFrame().getDesignSpace().getIdentifier();
		return SessionObjects.getDesignSpace(identifierDS);
	}
	
	public void frontendHasBeenIconified(boolean min){
		
	}
}
