/*
 * A window that drives database-backed exploration: three sampler tabs, an options tab, a toolbar,
 * shared Start/Stop/Options buttons and a progress bar. setEngineModel must be called first. It
 * stores the model, builds the controls and creates the DatabaseThread that feeds server messages
 * back into this frame. As a design space Listener the frame refreshes the Pareto and attractor
 * panels and forwards unreported annotations to the server. As a SamplerListener it toggles the
 * Start button and the progress bar. Closing ends all samplers, clears session design spaces and
 * attractors, and sends EndSession.
 */
package nddv.attractors.engine.panels.database;

import engine.model.DataBackup;
import engine.model.EngineModel;
import engine.sample.SamplerListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.attractors.engine.panels.AbstractSamplerPanel;
import nddv.attractors.engine.panels.OptionsPanel;
import nddv.attractors.engine.panels.database.actions.AttractorQuery;
import nddv.attractors.engine.panels.database.actions.ImportData;
import nddv.attractors.engine.panels.database.actions.OpenConfiguration;
import nddv.attractors.engine.panels.database.actions.SaveConfiguration;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.DesignSpace;
import nddv.data.annotations.Annotation;
import nddv.data.annotations.AnnotationGroup;
import nddv.data.listeners.Listener;
import nddv.data.operations.CompareArray;
import nddv.data.session.SessionObjects;

public class EngineFrameForDatabase extends JFrame implements Listener,SamplerListener{
	
	/**
	 * Null until setEngineModel runs. setEngineModelStr and setPanelControls dereference it.
	 */
	private EngineModel model;
	private JPanel panelDisplay;

	private OptionsPanel optionsPanel;
	private DatabasePanel databasePanel;
	private DatabaseBasicSampler basicSampler;
	private DatabaseAttractorSampler attractorSampler;
	private DatabaseParetoSampler paretoSampler;
	
	/**
	 * The same connection is shared with the DatabaseThread, every sampler panel and the toolbar
	 * actions.
	 */
	private ClientConnection conn;
	
	/**
	 * The sampler panel that Start and Options act on. It follows the selected tab but stays
	 * unchanged when the Options tab is chosen.
	 */
	private AbstractSamplerPanel selectedPanel = null;
	
	private JToggleButton otherSessions;
	
	public EngineFrameForDatabase(ClientConnection conn){
		super("Exploration Engine");
		this.conn = conn;
		
	}
	/**
	 * initiate the model and initializePanel
	 * @param model
	 */
	public void setEngineModel(EngineModel model){
		this.model = model;
		initializePanel();
	}
	
	/**
	 * Needs panelDisplay, so initializePanel must have run. It replaces the model content from the
	 * string and rebuilds all sampler tabs with fresh panels.
	 */
	public void setEngineModelStr(String modelStr){
		model.setModel(modelStr);
		setPanelControls();
	}

	public void initializePanel(){
		// Clearing first means a repeated call replaces the window content instead of stacking a
		// second copy.
		getContentPane().removeAll();
		DataBackup.deleteExistingDataBackup();
		System.out.println("Data back up stored "+DataBackup.getTempFile());
		String [] modelTitles = model.getCapturedVariableArray();
		if(SessionObjects.getDefaultDS()!=null){
			String[] currentDsTitles = SessionObjects.getDefaultDS().getTitles();
			// "Converged" is removed from the plot titles before they are compared with the
			// model's captured variables. When CompareArray.equals reports them different, the
			// open design spaces are closed. For example, ["x","y"] against ["x","Converged","y"]
			// compares ["x","y"] with ["x","y"].
			if (!CompareArray.equals(modelTitles, withoutConvergedVariable(currentDsTitles))){
				SessionObjects.getATSVFrontend().closeCurrentDesignSpaces();
			}
		}
		// Checked again because the close above may have changed the default design space.
		if(SessionObjects.getDefaultDS()!=null)
			SessionObjects.getDefaultDS().registerListener(this);
		panelDisplay = new JPanel();

		setPanelControls();

		JButton closeButton = new JButton("Close");
		closeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		closeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				closeEngineFrame();
			}
		});

		addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent arg0) {}
			public void windowClosed(WindowEvent arg0) {}
			public void windowClosing(WindowEvent arg0) {closeEngineFrame();}
			public void windowDeactivated(WindowEvent arg0) {}
			public void windowDeiconified(WindowEvent arg0) {}
			public void windowIconified(WindowEvent arg0) {}
			public void windowOpened(WindowEvent arg0) {}
		});
		// Creating the thread starts reading server messages at once. The toggle below writes into
		// this instance's otherSessionData flag.
		final DatabaseThread thread = new DatabaseThread(this,conn);
		otherSessions = new JToggleButton(new ImageIcon(getClass().getResource("/images/network.gif")));	
		otherSessions.setToolTipText("Toggle New Data Display from Other Clients");		       
		// Starts selected to match DatabaseThread's initial otherSessionData of true.
		otherSessions.setSelected(true);
		otherSessions.addChangeListener(
		        new ChangeListener() {
		            public void stateChanged(ChangeEvent arg0) {
		            	thread.setOtherSessionData(otherSessions.isSelected());
		            	
		            }
		        }
		);
		
		JToolBar toolBar = new JToolBar();
		toolBar.add(new JButton(new OpenConfiguration(this, conn)));
		toolBar.add(new JButton(new SaveConfiguration(this, conn)));
		toolBar.add(Box.createHorizontalStrut(20));
		toolBar.add(new JButton(new ImportData(this, conn)));
		toolBar.add(new JButton(new AttractorQuery(this, conn)));
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(otherSessions);
		toolBar.setFloatable(false);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(toolBar);
		panel.add(panelDisplay);
		panel.add(closeButton);

		getContentPane().add(panel);
		setLocationRelativeTo(SessionObjects.getATSVFrontend());
		pack();


	}
	/*
	 * Builds the sampler tabs and the run panel.
	 */
	private void setPanelControls(){
		
		panelDisplay.removeAll();
		panelDisplay.setLayout(new BoxLayout(panelDisplay, BoxLayout.Y_AXIS));
		
		// All three samplers share one options panel and one model, so options set in one tab
		// apply to the others.
		optionsPanel	= new OptionsPanel(model);
		basicSampler = new DatabaseBasicSampler(this,conn,model,optionsPanel);
		paretoSampler = new DatabaseParetoSampler(this,conn,model,optionsPanel);
		attractorSampler = new DatabaseAttractorSampler(this,conn,model,optionsPanel);
		// The list order matches the first three tab indexes. The Options tab at index 3 has no
		// entry, so the bounds check leaves selectedPanel unchanged when it is selected.
		final Vector<PaneObject> paneOjects = new Vector<PaneObject>();
		paneOjects.add(new PaneObject("Basic Sampler",basicSampler));
		paneOjects.add(new PaneObject("Pareto Sampler",paretoSampler));
		paneOjects.add(new PaneObject("Attractor Sampler",attractorSampler));

		databasePanel = new DatabasePanel(this,conn);
		final JTabbedPane pane = new JTabbedPane();
		pane.addTab("Basic Sampler", basicSampler);
		pane.addTab("Pareto Sampler", paretoSampler);
		pane.addTab("Attractor Sampler", attractorSampler);		
		// The Options tab shows the DatabasePanel that getDatabasePanel returns.
		pane.addTab("Options", databasePanel);
		
		// The first tab is shown first, so Basic Sampler starts as the panel that Start acts on.
		selectedPanel = paneOjects.get(0).getSamplerPanel();
		pane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				int selectedIndex = pane.getSelectedIndex();
				if (selectedIndex<paneOjects.size()){
					selectedPanel = paneOjects.get(selectedIndex).getSamplerPanel();
				}
			}
		});
		
		panelDisplay.add(pane);
		panelDisplay.add(setRunPanelWithLoop());
		panelDisplay.revalidate();
		
	}
	
	public JPanel getPanelDisplay(){
		return panelDisplay;
	}
	

	/**
	 * Called on the event thread after each append of new designs. It subscribes this frame to the
	 * design space and rebuilds the Pareto panel from the model.
	 */
	public void registerDesignSpace(DesignSpace ds) {
		System.out.println("register "+ds.getDesignCount());
		ds.registerListener(this);
		paretoSampler.refreshPanelBasedOnModel();

	}

	public void actionBrushorPreferenceChange() {

	paretoSampler.refreshPanel();
	DesignSpace ds = SessionObjects.getDefaultDS();

	}

	/**
	 * The callbacks from here to setListenerToDefaultDS are left empty. This frame reacts only to
	 * brush changes, attractor updates, annotation changes and design registration.
	 */
	public void columnModelIsModified(DesignSpace ds, String options) {
		
	}

	public void frontendHasBeenIconified(boolean min) {
		
	}

	public void newFileHasBeenLoaded() {
		
	}

	public void pickOperation(String type) {
		
	}

	public void updateBrushPreferenceControls() {
		
	}
	
	public void linkPlotChange() {
		
	}
	/**
	 * The attractor panel is refreshed and the window re-packed, since new attractors can change
	 * the panel's size.
	 */
	public void attractorUpdate() {
		attractorSampler.refreshPanel();
		pack();

	}
	/**
	 * Keeps the original order. ["a","Converged","b"] becomes ["a","b"], and an array without
	 * "Converged" comes back with the same contents.
	 */
	private String[] withoutConvergedVariable(String [] titles){
		Vector<String> noConverged = new Vector<String>();
		for (int i=0;i<titles.length;i++){
			if(!titles[i].equals("Converged")){
				noConverged.add(titles[i]);
			}
		}
		return noConverged.toArray(new String[0]);
	}
	
	/**
	 * Shared by the Close button and the window's closing event. Samplers stop before design
	 * spaces and attractors are cleared, and the server is told EndSession before the window is
	 * disposed.
	 */
	public void closeEngineFrame(){
		basicSampler.endSampling();
		attractorSampler.endSampling();
		paretoSampler.endSampling();
		SessionObjects.getATSVFrontend().closeCurrentDesignSpaces();
		SessionAttractors.getAttractors().clear();
		SessionAttractors.setSelectedAttractor(null);
		conn.sendCommand("EndSession");
		dispose();
		
	}
	
	public void runtimeExceptionOccurred() {
		
	}
	public void savePlotToFile(File file) {
		
	}
	public void savePlotTamplatesToFile(File file) {
		
	}
	public void setListenerToDefaultDS() {
		
	}
	/**
	 * Each annotation whose isReportedToDatabase is false triggers one command. That command
	 * carries the whole annotation element of the default design space, not the single annotation.
	 */
	public void annotationChange() {
		Vector<AnnotationGroup> groups = SessionObjects.getDefaultDS().getAnnotationHelper().getAnnotationGroups();
		for (int i=0;i<groups.size();i++){
			Vector<Annotation> annotations = groups.get(i).getAnnotations();
			for (int j=0;j<annotations.size();j++){
				if(!annotations.get(j).isReportedToDatabase())
					conn.sendCommand("Annotations",SessionObjects.getDefaultDS().getAnnotationHelper().getAnnotationElementForDatabase(SessionObjects.getDefaultDS()).asXML());
			}
		}
		
	}
	
	public void paintPlot(){
		
	}
	public DatabasePanel getDatabasePanel() {
	
		return databasePanel;
	}
	public EngineModel getModel() {
		return model;
	}
	/**
	 * Each sampler is compared independently, so every panel whose id equals the one sent with
	 * EndSampler gets its Start button re-enabled.
	 */
	public void activateStartButton(String id){
		if (basicSampler.id.equals(id))
			basicSampler.activateStartButton();
		if (attractorSampler.id.equals(id))
			attractorSampler.activateStartButton();
		if (paretoSampler.id.equals(id))
			paretoSampler.activateStartButton();
	}
	/**
	 * Swaps the toggle's icon. The button's selected state and the thread's flag are left as they
	 * are.
	 */
	public void activateOtherSessionIcon(){
		otherSessions.setIcon(new ImageIcon(getClass().getResource("/images/networkActivated.gif")));
		
	}
	
	public void deActivateOtherSessionIcon(){
		otherSessions.setIcon(new ImageIcon(getClass().getResource("/images/network.gif")));
		
	}
	
	private final JButton startButton   = new JButton("Start");
	private final JCheckBox loopSelection = new JCheckBox("Loop", false);
	private final JButton stopButton    = new JButton("Stop");
	private final JButton optionsButton = new JButton("Options");
	private final JProgressBar progress = new JProgressBar(0, 100);
	/**
	 * The panel that Start last ran. Stop targets it even if another tab has since been selected.
	 */
	private AbstractSamplerPanel samplePanel;
	/**
	 * Creates and returns the panel which contains the Run|Loop|Stop panel.
	 * @return JPanel The Run|Loop|Stop panel
	 */
	private JPanel setRunPanelWithLoop() {

		// create the run panel
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createHorizontalStrut(185));
		panel.add(startButton);
		panel.add(stopButton);
		panel.add(Box.createHorizontalStrut(75));
		panel.add(loopSelection);
		panel.add(optionsButton);


		EngineFrameForDatabase me = this;

		ActionListener listern =new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == startButton){
					// The panel is remembered after runMethod returns, so a later Stop reaches it.
					selectedPanel.runMethod();
	
					samplePanel=selectedPanel;
				} else if (e.getSource() == stopButton) {
					if (samplePanel != null){

						samplePanel.stopMethod();
					}
					// Cleared after stopping, so a second Stop does nothing until Start is pressed
					// again.
					samplePanel=null;
				} else if (e.getSource() == optionsButton) {
					 selectedPanel.optionsSelected();
				} 

			}
		};
		for (JButton button : new JButton[] {startButton, stopButton, optionsButton}) {
			// setEngineModelStr rebuilds this panel: the listener is replaced, not added twice.
			for (ActionListener old : button.getActionListeners()) button.removeActionListener(old);
			button.addActionListener(listern);
		}
		// the overall panel which holds the run panel and progress bar
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		overallPanel.add(Box.createVerticalStrut(10));
		overallPanel.add(panel);
		overallPanel.add(Box.createVerticalStrut(10));
		// Equal minimum, preferred and maximum sizes keep the box layout from stretching the bar
		// past 100 by 10 pixels.
		progress.setMinimumSize(new Dimension(100, 10));
		progress.setPreferredSize(new Dimension(100, 10));
		progress.setMaximumSize(new Dimension(100, 10));
		overallPanel.add(progress);

		return overallPanel;
	}
	
	/**
	 * changes the enabled states and gives visual feedback that sampling has 
	 * started.
	 */
	public void samplingStarted() {
		// Start stays disabled until samplingEnded re-enables it.
		startButton.setEnabled(false);
		progress.setIndeterminate(true);
	}

	/**
	 * a method to do anything upon adding a sample. do nothing here
	 */
	public void sampleAdded() {
	}

	/**
	 * changes the enabled states and gives visual feedback that sampling has 
	 * ended.
	 */
	public void samplingEnded() {
		startButton.setEnabled(true);
		progress.setIndeterminate(false);
	}
	
}
