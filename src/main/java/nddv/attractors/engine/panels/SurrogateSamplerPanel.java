/*
 * Panel that builds interpolating surrogate models from the current designs, lists them as radio
 * buttons, and samples the chosen one. The "Create" button hands a new surrogate to a display
 * window, which reports back through engineModelCreated to add it to the list. Picking a model
 * sets selectedModel, which runMethod samples in bulk. The two "Add Point" buttons sample one real
 * design and set updateCheck, so samplingEnded then appends that design to every surrogate tied to
 * selectedModel and re-estimates its parameters.
 */
package nddv.attractors.engine.panels;

import engine.model.EngineModel;
import engine.sample.BasicSampler;
import engine.sample.PointSampler;
import engine.sample.SwingWorker;
import engine.variables.AbstractEngineVariable;
import engine.visualizationlink.ATSVLink;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import nddv.attractors.engine.EngineFrame;
import nddv.data.DesignSpace;
import nddv.data.columnData.FloatColumn;
import nddv.data.session.SessionObjects;
import nddv.sasm.ATSVSurrogateModelStore;
import nddv.sasm.DataModelHelper;
import nddv.sasm.LargestErrorPoint;
import nddv.sasm.SASMListener;
import nddv.sasm.SurrogateFrameDisplay;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.DataModel;
import sasm.client.data.InterpSurrogateModel;
import sasm.client.data.model.SurrogateModelWithID;

public class SurrogateSamplerPanel extends AbstractSamplerPanel implements SASMListener{

	

	/**
	 * Engine models shown in the list; getControlsPanel creates this vector, so it must run before
	 * addEngineModel or refreshStoredModelPanels.
	 */
	private Vector<EngineModel> surrogateModels;

	private OptionsPanel optPanel;

	private JPanel overallPanel;

	private JPanel storedSurrogateModels;

	/**
	 * Set only by a radio button; runMethod and refit both read it, and it stays set after the
	 * list is rebuilt.
	 */
	private EngineModel selectedModel = null;

	private EngineFrame frame = null;

	/**
	 * The thread that is estimating the MLE parameters
	 * of the surrogate model being refit.
	 */
	private Thread estimateThread;

	public SurrogateSamplerPanel(EngineModel model, OptionsPanel optPanel, EngineFrame frame) {
		super(model);
		this.optPanel = optPanel;
		this.frame = frame;
		initializePanels();
	}

	/**
	 * Records the model, links it to the ATSV front end and redraws the radio list so the new
	 * entry appears.
	 */
	public void addEngineModel(EngineModel model){
		this.surrogateModels.add(model);
		new ATSVLink(model, SessionObjects.getATSVFrontend(), frame);
		this.refreshStoredModelPanels();
	}

	protected void initializePanels() {

	}

	/**
	 * A new ButtonGroup is built on each call, so no button shows as selected after a rebuild,
	 * although selectedModel keeps its earlier value.
	 */
	private void refreshStoredModelPanels(){
		this.storedSurrogateModels.removeAll();

		ButtonGroup group = new ButtonGroup();

		for(final EngineModel model : this.surrogateModels){
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			final JRadioButton radioButton = new JRadioButton(model.getIdentifier());
			group.add(radioButton);
			panel.add(radioButton);
			panel.add(Box.createHorizontalGlue());
			radioButton.setAlignmentX(Component.CENTER_ALIGNMENT);


			radioButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {
					// Pseudo data from a previously chosen model is cleared before the new
					// selection takes effect.
					SessionObjects.getDefaultDS().removePseudoData();
					selectedModel = model;
				}
			});

			this.storedSurrogateModels.add(panel);
		}
		this.storedSurrogateModels.revalidate();
		this.storedSurrogateModels.repaint();

	}

	/**
	 * Adds a newly created engine model to the stored surrogate models
	 */
	public void engineModelCreated(EngineModel model) {
		// Same path as addEngineModel: store, link, and rebuild the list.
		this.addEngineModel(model);

	}

	/**
	 * Lets the anonymous listeners pass the outer panel, since inside them "this" is the listener
	 * object.
	 */
	public SurrogateSamplerPanel getMySelf() {
		return this;
	}

	@Override
	public JComponent getControlsPanel() {
		// A fresh vector here drops any models added earlier if the controls are rebuilt.
		surrogateModels = new Vector<EngineModel>();

		overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		this.storedSurrogateModels = new JPanel();
		this.storedSurrogateModels.setLayout(new BoxLayout(this.storedSurrogateModels, BoxLayout.Y_AXIS));

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JButton createModel = new JButton("Create Surrogate Model");
		createModel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Caps the input at 100 brushed designs: 100 is accepted, 101 shows a message and
				// builds nothing.
				if(SessionObjects.getDefaultDS().getBrush().length > 100){
					JOptionPane.showMessageDialog(overallPanel, "Too Many Designs");
					return;
				}
				DataModelHelper dmHelper = new DataModelHelper(SessionObjects.getDefaultDS(), DataModelHelper.BRUSHANALYSIS);
				DataModel model = dmHelper.getSurrogateDataModel();
				// The surrogate goes to SurrogateFrameDisplay along with this panel as the
				// listener, so the finished model comes back as an engine model.
				AbstractSurrogateModel surModel = new InterpSurrogateModel(model, true);
				new SurrogateFrameDisplay(surModel, dmHelper.getDesigns(), getMySelf());

			}
		});
		createModel.setAlignmentX(Component.CENTER_ALIGNMENT);
		JButton updateData = new JButton("Add Point at Uncertain Position");
		updateData.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addUncertainPoint();
			}
		});
		updateData.setAlignmentX(Component.CENTER_ALIGNMENT);

		JButton updateDataAtPoint = new JButton("Add Point at Selected Position");
		updateDataAtPoint.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addSelectedPoint();
			}
		});
		updateDataAtPoint.setAlignmentX(Component.CENTER_ALIGNMENT);

		JButton deletePseudoData = new JButton("Delete Pseudo Data");
		deletePseudoData.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {	
				SessionObjects.getDefaultDS().removePseudoData();
			}
		});
		deletePseudoData.setAlignmentX(Component.CENTER_ALIGNMENT);


		this.overallPanel.add(createModel);
		this.overallPanel.add(Box.createVerticalStrut(10));
		this.overallPanel.add(updateData);
		this.overallPanel.add(updateDataAtPoint);
		this.overallPanel.add(Box.createVerticalStrut(10));
		this.overallPanel.add(deletePseudoData);
		// Fills the stored-model list before it is added below the buttons.
		refreshStoredModelPanels();


		overallPanel.add(this.storedSurrogateModels);

		return overallPanel;
	}

	public JComponent getDesciptionPanel() {

		return new JPanel();
	}

	@Override
	protected JPanel getOptionsPanel() {
		return null;
	}

	@Override
	public JPanel getRunPanel() {
		// Run count spinner starting at 1000.
		return getSampleSpinner(1000);
	}

	@Override
	protected void initializeOptions() {

	}

	@Override
	public void refreshPanel() {

	}

	@Override
	public void runMethod() {
		// Bulk sampling needs a chosen surrogate model; without one the user is told and nothing
		// starts.
		if(this.selectedModel == null){
			JOptionPane.showMessageDialog(this.overallPanel, "No Model Selected");
			return;
		}

		// Output columns must exist in the design space before the sampler writes to them.
		addStdDevColumns(this.selectedModel);

		BasicSampler sampler = new BasicSampler(this.selectedModel, this.noRuns);
		// Interval equals the run count, so with 1000 runs the ATSV view updates once, at the end.
		this.model.setUpdateATSVInterval(noRuns);
		this.thread = sampler;
		this.thread.addSamplerListener(this);
		this.thread.initializeWorker();
	}

	/**
	 * For each output title not yet in the design space (index -1), appends a zero-filled column
	 * one value per design and notifies listeners; with three outputs of which one is missing, one
	 * column and one notification result.
	 */
	private void addStdDevColumns(EngineModel modelSent) {
		String[] outputVariables = modelSent.getOutputVariablesArray();
		DesignSpace ds = SessionObjects.getDefaultDS();
		for(int i = 0; i < outputVariables.length; i++){
			if(ds.getColumnWithTitle(outputVariables[i]) == -1){
				float[] data = new float[ds.getDesignCount()];
				for(int j = 0; j < data.length; j++){
					data[j] = 0;
				}
				FloatColumn column = new FloatColumn(data, outputVariables[i]);
				ds.appendColumn(column);
				ds.notifyListenersColumnModelChange("AddColumn");
			}
		}
	}

	@Override	
	public void samplingEnded(){
		// Only a run started by addUncertainPoint(int) sets updateCheck, so bulk runs never refit;
		// the flag is cleared so the next run does not refit again.
		if(this.updateCheck == true){
			this.refit();
			this.updateCheck = false;
		}
		super.samplingEnded();
	}

	@Override
	public void stopMethod() {

	}

	private void resetAnnotationGroup() {
	}

	/**
	 * Calling this causes all of the pseudo data to be removed
	 */
	@SuppressWarnings("unused")
	private void deletePseudoData() {
		// Removal runs on a worker thread; the returned value is not read.
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				SessionObjects.getDefaultDS().removePseudoData();
				return new Integer(1);
			}
		};
		worker.start();
	}

	/**
	 * True between a single-point sample and the refit in samplingEnded.
	 */
	private boolean updateCheck = false;
	
	private void addUncertainPoint(){
		
		// LargestErrorPoint chooses the design index to sample from the default design space.
		LargestErrorPoint pointToSample = new LargestErrorPoint(SessionObjects.getDefaultDS());
		this.addUncertainPoint(pointToSample.getIndex());
		
	}
	
	private void addSelectedPoint(){
		int index = SessionObjects.getDefaultDS().getSelectedIndex();
		// -1 means no design is selected; the selection is cleared after queuing so the same point
		// is not added twice by accident.
		if(index !=- 1){
			this.startButton.setEnabled(false);
			this.addUncertainPoint(index);
			SessionObjects.getDefaultDS().setSelectedIndex(-1);
		}
		else{
			JOptionPane.showMessageDialog(null, "No Point Selected");
		}

	}
	
	private void addUncertainPoint(int index){
		// set the captured inputs to the design at index and sample that point

		Vector<AbstractEngineVariable> inputs = this.model.getCapturedInputVariables();
		try{
			for(AbstractEngineVariable input : inputs){
				// Each captured input takes its value from the column of the same title at row
				// index; a failure is printed and the sample still runs with the values already
				// set.
				float realValue = SessionObjects.getDefaultDS().getColumn(input.getTitle()).getValue(index);
				input.setNumericalValue(realValue);
			}
		}
		catch(Exception f){
			f.printStackTrace();
		}
		this.updateCheck = true;

		// PointSampler runs on this panel's own engine model, not on selectedModel.
		PointSampler sampler = new PointSampler(model);
		sampler.initializeWorker();
		sampler.startWorker();
		sampler.addSamplerListener(this);
	}

	/**
	 * Function to refit the surrogate to the data
	 */
	public void refit(){
		//Determine the surrogate models associated with the selected engine model
		Set<SurrogateModelWithID> probModels = new HashSet<SurrogateModelWithID>();
		// The store maps each surrogate to its engine model; entries are matched by identity with
		// selectedModel.
		for(Map.Entry entry : ATSVSurrogateModelStore.models.entrySet()){
			if(entry.getValue() == this.selectedModel){
				probModels.add((SurrogateModelWithID)entry.getKey());
			}
		}

		String[] titles = new String[0];
		DesignSpace ds = SessionObjects.getDefaultDS();
		for(final SurrogateModelWithID probModel : probModels){
			final AbstractSurrogateModel abstractModel = probModel.getModel();
			// Column titles are the inputs followed by the output, e.g. inputs x, y and output z
			// give [x, y, z].
			titles = new String[abstractModel.getInputs().length + 1];
			for(int i = 0; i < titles.length - 1;i++){
				titles[i] = abstractModel.getInputs()[i];
			}
			titles[titles.length - 1] = abstractModel.getOutput();
			for(int i = 0; i < titles.length; i++){
				sasm.client.data.FloatColumn col = (sasm.client.data.FloatColumn)abstractModel.getColumn(titles[i]);
				AbstractEngineVariable engineVar = this.model.getVariableWithTitle(col.getTitle());
				engineVar.getValueAsNumber();
				try{
					// Appends the last design row's value to each column, so the newly sampled
					// design must be the last row of the design space.
					col.appendData(new Double[] {new Double(ds.getColumn(col.getTitle()).getValue(ds.getDesignCount() - 1))});
				}
				catch(Exception f){
					f.printStackTrace();
				}
			}
			// The matrices are rebuilt after the data grows, before the local MLE and the threaded
			// parameter estimate use them.
			abstractModel.resetDistanceMatrix();
			abstractModel.createRMatrix();
			abstractModel.setOutput(abstractModel.getOutput());
			abstractModel.estimateLocalMLE();
			Runnable runnable = new Runnable() {
				public void run(){
					try {
						abstractModel.estimateParameters(Thread.currentThread(), null);
					} catch (InterruptedException e) {
						System.out.println("Interrupted in Run");
					}
					catch(Exception f){
						System.out.println(f.getMessage());
					}
				}
			};


			// One estimation thread is started per surrogate; the field holds only the most recent
			// one.
			estimateThread = new Thread(runnable, "Parameter Estimation");

			estimateThread.start();
		}
		// Wait for the parameter estimation to finish
		while(estimateThread != null && estimateThread.isAlive()){
			try{
				Thread.sleep(1000);
			}
			catch(Exception f){
				f.printStackTrace();
			}
		}


	}
	
	@Override
	public boolean enableOptions() {
		return false;
	}

}
