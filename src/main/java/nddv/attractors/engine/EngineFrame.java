/*
 * Builds the sampling window for an engine model and ties it to the session's default design
 * space. Construction loads or receives a model, then initializePanel matches the model's
 * variables against the loaded data before initializePanelLayout builds one tab per sampler, an
 * Options tab, and a shared Start/Stop/Loop bar. The frame listens to the design space and to the
 * running sampler: Start asks the selected panel for its sampler thread, and samplingEnded
 * restarts it while Loop is checked. The fields selectedPanel and sampler carry this state between
 * the tab listener, the button listener and the sampler callbacks, and closeEngineFrame stops
 * samplers, drops the model and disposes the frame.
 */
package nddv.attractors.engine;

import engine.analysiscodelinks.ExcelLinkHelperSingleton;
import engine.model.DataBackup;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.SamplerListener;
import engine.visualizationlink.ATSVLink;

import java.awt.Dimension;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.attractors.engine.panels.ASDEPreferenceSamplerPanel;
import nddv.attractors.engine.panels.ASDESamplerPanel;
import nddv.attractors.engine.panels.AbstractSamplerPanel;
import nddv.attractors.engine.panels.AttractorSamplerPanel;
import nddv.attractors.engine.panels.BasicSamplerPanel;
import nddv.attractors.engine.panels.BinSamplerPanel;
import nddv.attractors.engine.panels.PerformanceSpaceSamplerPanel;
import nddv.attractors.engine.panels.RadialBasisSamplerPanel;
import nddv.attractors.engine.panels.SurrogateSamplerPanel;
import nddv.attractors.engine.panels.DESamplerPanel;
import nddv.attractors.engine.panels.FeasibilityBiasBasicSamplerPanel;
import nddv.attractors.engine.panels.GuidedParetoSamplerPanel;
import nddv.attractors.engine.panels.OptionsPanel;
import nddv.attractors.engine.panels.PSOSamplerPanel;
import nddv.attractors.engine.panels.PointSamplerPanel;
import nddv.attractors.engine.panels.PreferenceSamplerPanel;
import nddv.attractors.engine.toolbar.EngineToolbar;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.EnumeratedColumn;
import nddv.data.columnData.FloatColumn;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.useroperations.ExportStringtoFile;
import nddv.validator.ObjectReader;

@SuppressWarnings("serial")
public class EngineFrame extends javax.swing.JFrame implements Listener,SamplerListener{

	/**
	 * Shared with every sampler panel and the options panel built in initializePanelLayout;
	 * closeEngineFrame sets it to null, so nothing that reads it may run after the frame is
	 * closed.
	 */
	private EngineModel model ;
	/** The model the ATSVLink was made for, and whether the close listener is on the window. */
	private EngineModel linkedModel ;
	private boolean closeListenerAdded = false ;
	private JPanel panelDisplay ;
	private BasicSamplerPanel basicSampler;
	private PreferenceSamplerPanel preferenceSampler ;
	private AttractorSamplerPanel attractorSampler ;
	private GuidedParetoSamplerPanel guidedParetoSampler;
	private PointSamplerPanel pointSampler ;
	private OptionsPanel optionsPanel ;
    private ASDESamplerPanel asdeSampler ;
    private DESamplerPanel deSampler ;
    private ASDEPreferenceSamplerPanel asdePreferenceSampler ;
    private PSOSamplerPanel psoSampler ;
 	private FeasibilityBiasBasicSamplerPanel feasibilityPanel;
	
	/**
	 * Builds no model and no panels, so setEngineModel or setEngineModelWithoutDSClose must supply
	 * a model before the frame is shown.
	 */
	public EngineFrame() {
		super("Exploration Engine") ;
	}
	
	/** Creates a new engine frame from the model stored in the specified file  */
	public EngineFrame(String selectedFile) {
		super("Exploration Engine") ;
		ObjectReader reader = new ObjectReader() ;
		// When the check fails the constructor returns before any model or panel exists, so the
		// frame stays empty and is never made visible.
		if(!reader.isValue()) {
			JOptionPane.showMessageDialog(null, "Your license is not currently valid. Send an email to \n"
		          + "licenses@vendor.example for a free valid license. Thank you.") ;
			return;
		}
		try {
			model = new EngineModel();
			// Only the first line of the file is read, so the whole model must be stored on a
			// single line.
			BufferedReader inputStream = new BufferedReader(new FileReader(selectedFile));
			try {
				model.setModel(inputStream.readLine(),selectedFile);
			} finally {
				inputStream.close() ;
			}
		}
		catch(Exception e) {e.printStackTrace() ; return ;}
		
		initializePanel() ;
		setVisible(true) ;
	}
	
    /** Creates a new engine frame from the model stored in the specified file and sets the input file */
	public EngineFrame(String selectedFile,String inputFile) {
		// Runs the full loading constructor first, so the input file is applied to the model it
		// has just built.
		this(selectedFile) ;
		model.setInputFile(inputFile) ;		
	}

	public void establishATSVLinkForModel() {
	}
	
    /** Sets the engine model  */
	public void setEngineModel(EngineModel model) {
		this.model = model ;
		initializePanel() ;
		setLocationRelativeTo(SessionObjects.getATSVFrontend()) ;
	}
	
    /** Set the engine model from the specified string  */
	public void setEngineModel(String modelStr) {
		// Reuses the existing model object instead of replacing it, so a model must already be
		// present.
		model.setModel(modelStr) ;
		initializePanel() ;
	}
	
	/** Set the engine model without closing design spaces  */
	public void setEngineModelWithoutDSClose(EngineModel model) {
		this.model = model ;
		// Goes straight to layout, skipping the data-backup reset and the variable/column
		// reconciliation that initializePanel performs.
		initializePanelLayout() ;
	}
	
    /** Returns the engine model  */
	public EngineModel getModel() {
		return model ;
	}
	
    /** Initializes the layout of the engine panel  */
	@SuppressWarnings("unchecked")
	public void initializePanel() {

		// Clears the content pane so that loading a new model rebuilds the window instead of
		// stacking a second set of panels.
		this.getContentPane().removeAll() ;
		DataBackup.deleteExistingDataBackup() ;
		System.out.println("Data back up stored "+DataBackup.getTempFile()) ;

		// Reconciliation runs only when data is already loaded; with no default design space the
		// layout is built directly.
		if(SessionObjects.getDefaultDS() != null){
			HashSet<String> modelTitles = new HashSet<String>() ;
			for(String modelTitle:model.getCapturedVariableArray()) {
				modelTitles.add(modelTitle) ;
			}

			HashSet<String> dsTitles = new HashSet<String>() ;
			for(String dsTitle:SessionObjects.getDefaultDS().getTitles()) {
				dsTitles.add(dsTitle) ;
			}

			// The clones are taken before retainAll mutates modelTitles, so modelTitlesClone still
			// holds every model variable when the data titles are removed from it.
			HashSet<String> modelTitlesClone = (HashSet<String>)modelTitles.clone() ;
			HashSet<String> dsTitlesClone = (HashSet<String>)dsTitles.clone() ;

			// modelTitles becomes the overlap and modelTitlesClone the model variables missing
			// from the data; e.g. model {x,y,z} and data {x,y,w} give overlap {x,y} and missing
			// {z}.
			modelTitles.retainAll(dsTitles) ;
			modelTitlesClone.removeAll(dsTitlesClone) ;
			
			int result = JOptionPane.NO_OPTION ;
			// The user is asked only when the data shares at least one variable with the model;
			// with no overlap result stays NO_OPTION and the data is discarded.
			if(modelTitles.size() > 0) {
				result = JOptionPane.showConfirmDialog(null, "Loading Engine Configuration ... Keep Currently Loaded Data ? " , "Choose", JOptionPane.YES_NO_OPTION) ;
			}
			
			if(modelTitles.size() > 0 && result == JOptionPane.YES_OPTION) {
				// Each model variable missing from the data gets an empty column, one entry per
				// existing design, so the kept data lines up with the model; in the example above
				// only z is added.
				for(String title : modelTitlesClone.toArray(new String[]{})) {
					Column col ;
					
					// The column type follows the model variable: numeric variables get NaN-filled
					// float columns, others get enumerated columns filled with the text "Null".
					if(model.getVariableWithTitle(title).isNumerical()) {
						col = new FloatColumn(getEmptyNumericalValues(), title) ;						
					}
					else {
						col = new EnumeratedColumn(getEmptyCategoricalValues(), title) ;
					}
					SessionObjects.getDefaultDS().appendColumn(col) ;
					SessionObjects.getDefaultDS().notifyListenersColumnModelChange("AddColumn") ;
				}
			}
			else {				
				// Declining, or having no shared variables, closes the current design spaces and
				// clears every attractor before the new model is laid out.
				SessionObjects.getATSVFrontend().closeCurrentDesignSpaces() ;
				SessionAttractors.clearAllAttractors();
			}
		}
		initializePanelLayout() ;
	}
	
	private void initializePanelLayout() {
		// The link object is not kept here; it is given the model, the frontend and this frame,
		// and the model is then flagged as linked to the visualization.
		// One link per model: setEngineModel(String) reuses the model, and a second link would add
		// every sampled row twice.
		if(model != linkedModel) new ATSVLink(model,SessionObjects.getATSVFrontend(),this) ;
		linkedModel = model ;
		model.setVisualizationLink(true) ;

		if(SessionObjects.getDefaultDS() != null){
			// Registration routes design-space events such as pickOperation and
			// newFileHasBeenLoaded to this frame.
			SessionObjects.getDefaultDS().removeListener(this) ;
			SessionObjects.getDefaultDS().registerListener(this) ;
		}

		panelDisplay = new JPanel() ;
		panelDisplay.setLayout(new BoxLayout(panelDisplay,BoxLayout.Y_AXIS)) ;

		// A single OptionsPanel is passed to every sampler panel and is also shown as the last
		// tab, so its settings are shared by all samplers.
		optionsPanel = new OptionsPanel(model) ;

		//adding tab panels
		basicSampler = new BasicSamplerPanel(model,optionsPanel) ;
		preferenceSampler = new PreferenceSamplerPanel(model,optionsPanel) ;
		attractorSampler = new AttractorSamplerPanel(model,optionsPanel) ;
		guidedParetoSampler = new GuidedParetoSamplerPanel(model,optionsPanel) ;
		pointSampler = new PointSamplerPanel(model,optionsPanel) ;
		feasibilityPanel = new FeasibilityBiasBasicSamplerPanel(model,optionsPanel);
		
		// The order of this list defines the tab indices; the Options tab is appended after them,
		// at the index that equals paneOjects.size().
		final Vector<PaneObject> paneOjects = new Vector<PaneObject>() ;
		paneOjects.add(new PaneObject("Basic Sampler", basicSampler)) ;
		paneOjects.add(new PaneObject("Preference Sampler",preferenceSampler)) ;
		paneOjects.add(new PaneObject("Attractor Sampler",attractorSampler)) ;
		paneOjects.add(new PaneObject("Pareto Sampler",guidedParetoSampler)) ;
		paneOjects.add(new PaneObject("Point Sampler",pointSampler)) ;
		paneOjects.add(new PaneObject("Feasibility Sampler",feasibilityPanel));
		paneOjects.add(new PaneObject("Bin Sampler",new BinSamplerPanel(model,optionsPanel))) ;
		paneOjects.add(new PaneObject("Radial Basis Sampler",new RadialBasisSamplerPanel(model,optionsPanel))) ;
		paneOjects.add(new PaneObject("Performance Space Sampler",new PerformanceSpaceSamplerPanel(model,optionsPanel))) ;
		paneOjects.add(new PaneObject("Surrogate Sampler",new SurrogateSamplerPanel(model,optionsPanel,this))) ;

		final JTabbedPane pane = new JTabbedPane() ;
		
		for(int i = 0 ; i < paneOjects.size();i++) {
			pane.addTab(paneOjects.get(i).getTitle(), paneOjects.get(i).getSamplerPanel()) ;
		}		
		pane.addTab("Options", optionsPanel) ;
		
		// Matches the tab a new JTabbedPane shows first, so Start works before any tab change
		// occurs.
		selectedPanel = paneOjects.get(0).getSamplerPanel() ;
		pane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				int selectedIndex = pane.getSelectedIndex() ;
				// Selecting the Options tab leaves selectedPanel on the last sampler tab that was
				// chosen.
				if(selectedIndex < paneOjects.size()) {
					selectedPanel = paneOjects.get(selectedIndex).getSamplerPanel() ;
				}
				try {
					// For the Options tab, the last index, Vector.get throws on the out-of-range index,
					// and the catch disables the Options button.
					optionsButton.setEnabled(paneOjects.get(selectedIndex).getSamplerPanel().enableOptions()) ;
				}catch(Exception e) {
					optionsButton.setEnabled(false) ;
				}
				// Start is disabled only while the Options tab (index equal to the list size) is
				// showing.
				startButton.setEnabled(selectedIndex != paneOjects.size()) ;
			}
		}) ;
		
		panelDisplay.add(pane) ;
		panelDisplay.add(setRunPanelWithLoop()) ;
		

		panelDisplay.add(Box.createVerticalStrut(10)) ;
		final JButton closeButton = new JButton("Close") ;
		closeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		closeButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				closeEngineFrame() ;
			}
		}) ;

		// Closing the window with its frame control takes the same shutdown path as the Close
		// button.
		if(!closeListenerAdded) addWindowListener(new WindowListener() {
			@Override
			public void windowActivated(WindowEvent arg0) {}

			@Override
			public void windowClosed(WindowEvent arg0) {}

			@Override
			public void windowClosing(WindowEvent arg0) {
				closeEngineFrame() ;
			}

			@Override
			public void windowDeactivated(WindowEvent arg0) {}

			@Override
			public void windowDeiconified(WindowEvent arg0) {}

			@Override
			public void windowIconified(WindowEvent arg0) {}

			@Override
			public void windowOpened(WindowEvent arg0) {}			
		}) ;
		closeListenerAdded = true ;
		EngineToolbar toolBar = new EngineToolbar(this) ;		
		JPanel panel = new JPanel() ;
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS)) ;
		panel.add(toolBar) ;
		panel.add(panelDisplay) ;
		panel.add(closeButton) ;
		getContentPane().add(panel) ;

		// The title shows the model's analysis code, so it is set only after a model is present.
		setTitle("Engine Frame: "+model.getAnalysisCode()) ;
		pack() ;
	}

	public JPanel getPanelDisplay() {
		return panelDisplay ;
	}

    /** Register the child design space  */
	public void registerDesignSpace(DesignSpace ds) {
		System.out.println("register " +ds.getDesignCount()) ;
		ds.registerListener(this) ;
	}
	
	/**
	 * Only the Pareto sampler panel is refreshed when brushing or preferences change.
	 */
	public void actionBrushorPreferenceChange() {
		guidedParetoSampler.refreshPanel() ;
		SessionObjects.getDefaultDS() ;
	}

	public void columnModelIsModified(DesignSpace ds, String options) {
		
	}

	public void frontendHasBeenIconified(boolean b) {
		
	}

	public void newFileHasBeenLoaded() {
		closeEngineFrame() ;
	}

	/**
	 * Refreshes the group-selection labels on the four panels that show one, after a pick in the
	 * data.
	 */
	public void pickOperation(String dataTitle) {
		attractorSampler.updateGroupSelectionLabel() ;
		preferenceSampler.updateGroupSelectionLabel() ;
		guidedParetoSampler.updateGroupSelectionLabel() ;
		feasibilityPanel.updateGroupSelectionLabel();
	}
	public void updateBrushPreferenceControls() {
		
	}
	public void linkPlotChange() {
		
	}
	/** Updates the attractor panel when an attractor has been added */
	public void attractorUpdate() {
		attractorSampler.refreshPanel() ;
		// Repacks because the refreshed attractor panel may change its preferred size.
		pack() ;
	}
	
	private String[] withoutConvergedVariable(String[] titles) {
		Vector<String> noConverged = new Vector<String>() ;
		for(int i = 0 ; i < titles.length ; i++) {
			if(!titles[i].equals("Converged")) {
				noConverged.add(titles[i]) ;
			}
		}
		return noConverged.toArray(new String[]{}) ;
	}

	public void closeEngineFrame(){

		// Sampling is ended on the basic, preference and attractor panels, and on whichever
		// sampler Start launched, before the model is released.
		if(sampler != null) sampler.stopWorker() ;
		sampler = null ;
		basicSampler.endSampling() ;

		preferenceSampler.endSampling() ;

		attractorSampler.endSampling() ;

		try {
			// Releasing the spreadsheet link fails when it was never created; the exception is
			// printed so shutdown continues.
			ExcelLinkHelperSingleton.releaseSingletonObject() ;
		}catch(Exception e) {
			System.out.println("Excel link not initialized or threw error "+e.getMessage()) ;
		}

		model =  null ;

		if(SessionObjects.getDefaultDS() != null){
			// Unregisters from the design space so events stop reaching a disposed frame whose
			// model is null.
			SessionObjects.getDefaultDS().removeListener(this) ;
		}		
		dispose() ;
	}

	public void runtimeExceptionOccurred() {
		
	}

	public void savePlotToFile(File fileToSave) {
		// Writes the model's text form to the chosen file, the same form the loading constructor
		// reads back.
		ExportStringtoFile.exportStringtoFile(model.getModel(), fileToSave, true) ;

	}

	public void setListenerToDefaultDS() {
		
	}

	public void annotationChange() {		
		
	}

	public void paintPlot() {		
	
	}
	
    /** Holds a variable that retrieves the selected panel */
	private AbstractSamplerPanel selectedPanel = null ;
	
    /** Holds a variable that defines the start button */
	private final JButton startButton =  new JButton("Start") ;
	
    /** Holds a variable that loops the selection */
	private final JCheckBox loopSelection = new JCheckBox("Loop", false) ;
	
    /** Holds a variable that defines the stop button */
	private final JButton stopButton = new JButton("Stop") ;
	
    /** Holds a variable that defines the option's button */
	private final JButton optionsButton = new JButton("Options") ;
	
    /** Holds a variable that retrieves the progress bar */
	private final JProgressBar progress = new JProgressBar(0,100) ;
	
    /** Holds a variable that defines the sampler */
	private AbstractSampler sampler ;
	
    /**
     * Sets the JPanel run panel with loop.
     * @return The JPanel run panel with loop.
    */
	private JPanel setRunPanelWithLoop() {
		// Builds the run controls: a row with Loop and Options, a row with Start and Stop, then a
		// fixed-size progress bar.
		final JPanel overallPanel = new JPanel() ;
		overallPanel.setLayout(new BoxLayout(overallPanel,BoxLayout.Y_AXIS)) ;	
		overallPanel.add(Box.createVerticalStrut(10)) ;
		JPanel optionsPanel = new JPanel() ;
		optionsPanel.setLayout(new BoxLayout(optionsPanel,BoxLayout.X_AXIS)) ;
		optionsPanel.add(Box.createHorizontalGlue()) ;
		optionsPanel.add(loopSelection) ;
		optionsPanel.add(optionsButton) ;
		// Starts disabled; it is only re-enabled by the tab change listener, from the selected
		// panel's enableOptions.
		optionsButton.setEnabled(false) ;
		JPanel startStopPanel = new JPanel() ;
		startStopPanel.setLayout(new BoxLayout(startStopPanel,BoxLayout.X_AXIS)) ;
		startStopPanel.add(Box.createHorizontalGlue()) ;
		startStopPanel.add(startButton) ;
		startStopPanel.add(stopButton) ;
		startStopPanel.add(Box.createHorizontalGlue()) ;
		
		overallPanel.add(optionsPanel) ;
		overallPanel.add(Box.createVerticalStrut(10)) ;
		overallPanel.add(startStopPanel) ;
		// Captured because inside the anonymous listener this refers to the listener, while the
		// sampler needs the frame as its callback target.
		final EngineFrame me = this ;
		final ActionListener listener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// One listener serves all three buttons and picks its action from the event
				// source.
				if(e.getSource() == startButton) {
					AbstractSampler previous = selectedPanel.getThread() ;
					selectedPanel.runMethod() ;
					// When runMethod produces no new sampler thread (it bailed out), nothing starts
					// and the previous, finished sampler is not run again. The point sampler keeps
					// one sampler and gives it a new worker on every run.
					if(selectedPanel.getThread() == null || (selectedPanel.getThread() == previous && selectedPanel != pointSampler)) {
						return ;
					}
					sampler = selectedPanel.getThread() ;
					// The frame is registered before startWorker so samplingStarted and
					// samplingEnded reach it.
					sampler.addSamplerListener(me) ;
					sampler.startWorker() ;
				}
				else if(e.getSource() == stopButton) {
					if(sampler != null) {
						sampler.stopWorker() ;
					}
					// Clearing the reference also stops looping, because samplingEnded returns
					// early when sampler is null.
					sampler = null ;
				}
				else if(e.getSource() == optionsButton){
					selectedPanel.optionsSelected() ;
				}
			}	
		};
		startButton.addActionListener(listener) ;
		stopButton.addActionListener(listener) ;
		optionsButton.addActionListener(listener) ;
		overallPanel.add(Box.createVerticalStrut(10)) ;
		// Minimum, preferred and maximum are all set so BoxLayout keeps the bar at 100 by 10
		// pixels.
		progress.setMinimumSize(new Dimension(100,10)) ;
    	progress.setPreferredSize(new Dimension(100,10)) ;
    	progress.setMaximumSize(new Dimension(100,10)) ;
		overallPanel.add(progress) ;
		return overallPanel ;
	} 

    /**
     * Retrieves the progress.
     * @return The progress.
    */    
	public JProgressBar getProgress() {
		return progress ;
	}
	
	public void samplingStarted() {
		// Start stays disabled while a sampler runs, and the bar shows indeterminate progress
		// because no sample count is tracked.
		startButton.setEnabled(false) ;
		progress.setIndeterminate(true) ;
	}
	
	public void sampleAdded() {
		
	}
	
	public void samplingEnded() {
		// The ASDE, DE-species and PSO samplers end without draining the engine's cache, so the
		// rows of their last, partial batch are sent to the plots here.
		if(model != null) model.notifyListenersofSamplingRoutineEnding() ;
		// The rest runs on the Swing thread, as Start and Stop do: a fast run's end can't then
		// be undone by Start's click that is still being handled, and Stop can't fall between
		// the check below and a restart.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				startButton.setEnabled(true) ;
				progress.setIndeterminate(false) ;
				// A new run starts only if Stop has not cleared the sampler, the thread was not
				// interrupted, Loop is checked, and the point sampler is not selected, since it
				// never loops.
				if(sampler == null || sampler.isInterrupted() || !loopSelection.isSelected() || selectedPanel.equals(pointSampler)) {
					return ;
				}
				
				// Looping repeats the Start path: the panel builds a fresh thread, this frame is
				// registered on it, and it is started.
				AbstractSampler previous = selectedPanel.getThread() ;
				selectedPanel.runMethod() ;
				if(selectedPanel.getThread() == null || selectedPanel.getThread() == previous) {
					sampler = null ;
					return ;
				}
				sampler = selectedPanel.getThread() ;
				sampler.addSamplerListener(EngineFrame.this) ;
				sampler.startWorker() ;
			}
		}) ;
	}

	@Override
	public void savePlotTamplatesToFile(File fileToSave) {
		// Same output as savePlotToFile: the model text is written to the file.
		ExportStringtoFile.exportStringtoFile(model.getModel(), fileToSave, true) ;
	}	 
	

    /**
     * Retrieves the empty numerical values.
     * @return The empty numerical values.
    */
	private float[] getEmptyNumericalValues() {
		// Needs a loaded default design space; the array length equals its design count, e.g. 40
		// designs give 40 NaN entries.
		int emptyCount = SessionObjects.getDefaultDS().getDesignCount() ;
		float[] values = new float[emptyCount] ;
		for(int i = 0 ; i<emptyCount; i++) {
			values[i] = Float.NaN ;
		}
		return values ;
	}

    /**
     * Retrieves the empty categorical values.
     * @return The empty categorical values.
    */
	private String[] getEmptyCategoricalValues() {
		// The text "Null" fills each entry of a new categorical column, one per existing design.
		int emptyCount = SessionObjects.getDefaultDS().getDesignCount() ;
		String[] values = new String[emptyCount] ;
		for(int i = 0 ; i<emptyCount; i++) {
			values[i] = "Null" ;
		}
		return values ;
	}

    /**
	 * Retrieves the options panel.
	 * @return The options panel.
	*/
	public OptionsPanel getOptionsPanel() {
		return optionsPanel ;
	}

}
