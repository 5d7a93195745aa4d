/*
 * Builds the Swing panel that sets up and starts attractor-biased sampling. The user picks a
 * session attractor with radio buttons and chooses DE, ASDE or PSO with its parameters; runMethod
 * then builds the matching sampler from those widget values. initializeOptions creates every
 * widget once, in the constructor, while getControlsPanel and getOptionsPanel only lay them out,
 * so all panels share the same widget instances. Selection state lives in SessionAttractors, so
 * runMethod reads it back from there rather than from the radio buttons.
 */
package nddv.attractors.engine.panels;

import engine.ASDE.problem.AEVPointFitnessFunction;
import engine.ASDE.sample.ASDESampler;
import engine.ASDE.strategies.Strategies;
import engine.Biased.DifferentialEvolution.problem.fitnessfunction.PointFitnessFunction;
import engine.PSO.problem.AEVPSOPointFitnessFunction;
import engine.PSO.sample.PSO_Sampler;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.DifferentialEvolutionSampler;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;

public class AttractorSamplerPanel extends AbstractSamplerPanel {

	/**
	 * Holds the attractor radio buttons and the constraints checkbox; getControlsPanel creates it,
	 * so refreshPanel, which clears and refills it, must not run before getControlsPanel.
	 */
	private JPanel overallPanel;
	/**
	 * Replaced on every refresh, so buttons from an earlier attractor list never share a group
	 * with the new ones.
	 */
	private ButtonGroup group;
	private OptionsPanel optPanel;
	/**
	 * Shows what share of the initial generation comes from group-selected points; it stays null
	 * until getControlsPanel runs, so updateGroupSelectionLabel must not be called before then.
	 */
	private JLabel label;
	
	/**
	 * Each constant's title is the exact text shown in the algorithm combo box, and getType maps
	 * that text back to the constant, so titles must stay unique.
	 */
	private enum Attractor_Types {
		DE("Differential Evolution"),
		ASDE("Advanced Sampling Differential Evolution"),
		PSO("Particle Swarm Optimization");
		
		String title;
		private Attractor_Types(String title) {
			this.title = title;
		}

		/**
		 * Searches the three titles in order and returns null for any text that is not an exact
		 * title, which would make the switch in runMethod throw.
		 */
		public static Attractor_Types getType(String string) {
			for(Attractor_Types type: Attractor_Types.values()) {
				if(type.title.equals(string)) {
					return type;
				}
			}
			return null;
		}
	}
	
 /* ASDE Options */
	JComboBox ASDEstrategyBox;
	JSpinner ASDE_SpeciesCountSpinner;
	JSpinner ASDE_SpeciesSizeSpinner;
	
  /* General Options */
	JComboBox attractorOptionBox;
	JComboBox DEstrategyBox;
	JSpinner DEpopulationSpinner;
	JSpinner PSO_SpeciesSizeSpinner;

	/* Convergence Options */
	JTextField convergenceTextField;
	JCheckBox convergenceCheckBox;

	/* Constraint Options */
	JCheckBox constraintsCheckBox;

	/**
	 * The widgets are built before optPanel is assigned; initializeOptions never reads optPanel,
	 * so code added there must not rely on it.
	 */
	public AttractorSamplerPanel(EngineModel model, OptionsPanel optPanel) {
		super(model);
		initializeOptions();
		this.optPanel = optPanel;
	}

	/* Initializes all the widgets needed for all sampler options. */
	@Override
	protected void initializeOptions() {
		ArrayList<String> strategyArray = new ArrayList<>();
		for (Attractor_Types type : Attractor_Types.values()) {
			strategyArray.add( type.title );
		}
		String[] attractorOptions = strategyArray.toArray(new String[strategyArray.size()]);
		attractorOptionBox = new JComboBox(attractorOptions);
		GUIControlSetSize.setSizeofComponent(attractorOptionBox, spinnerSize);
		// Swing fires this once for the deselected item and once for the selected one, and both
		// calls read getSelectedItem, so they reach the same state: PSO disables the convergence
		// widgets and any other choice enables them again.
		attractorOptionBox.addItemListener(new ItemListener() {			
			@Override
			public void itemStateChanged(ItemEvent e) {
				String selectedItem = (String) ((JComboBox) e.getSource()).getSelectedItem();
				if(selectedItem.equals(Attractor_Types.PSO.title)) {
					convergenceCheckBox.setEnabled(false);
					convergenceTextField.setEnabled(false);
				} else {
					convergenceCheckBox.setEnabled(true);
					convergenceTextField.setEnabled(true);
				}
			}
		});
		
		/* DE Attractor Options */
		String[] strategyOptions = { "Best1Bin", 
				"Best1Exp", 
				"Current2Rand", 
				"Rand1Bin", 
				"Rand1Exp" };

		DEstrategyBox = new JComboBox(strategyOptions);
		GUIControlSetSize.setSizeofComponent(DEstrategyBox, spinnerSize);
		
		// The arguments are initial value, minimum, maximum and step: 25 individuals, allowed from
		// 5 to 1000. This spinner also supplies the denominator in updateGroupSelectionLabel.
		SpinnerModel DEpopulationSizeModel = new SpinnerNumberModel(25, 5, 1000
				, 1);
		DEpopulationSpinner = new JSpinner(DEpopulationSizeModel);
		GUIControlSetSize.setSizeofComponent(DEpopulationSpinner, spinnerSize);
		
		/* PSO Options */
		SpinnerModel PSOpopulationSizeModel = new SpinnerNumberModel(25, 5, 1000
				, 1);//initial, min, max,step
		PSO_SpeciesSizeSpinner = new JSpinner(PSOpopulationSizeModel);
		GUIControlSetSize.setSizeofComponent(PSO_SpeciesSizeSpinner, spinnerSize);		

		/* Advanced Sampling Differential Evolution Options */
		String[] ASDEstrategyOptions = Strategies.getStrategies();
		// The strategy names come from Strategies, and Best1Bin's name is preselected; on this
		// non-editable box, setSelectedItem leaves the selection unchanged if that name is not in
		// the list.
		ASDEstrategyBox = new JComboBox(ASDEstrategyOptions);
		ASDEstrategyBox.setSelectedItem(Strategies.Best1Bin.getName());
		GUIControlSetSize.setSizeofComponent(ASDEstrategyBox, spinnerSize);

		// The species count starts at 5 and is limited to 1 through 20; the species size below
		// starts at 25 and is limited to 10 through 100.
		SpinnerModel ASDE_SpeciesCountModel = 
				new SpinnerNumberModel(5, 1, 20, 1); // initial, min, max, step
		ASDE_SpeciesCountSpinner = new JSpinner(ASDE_SpeciesCountModel);
		GUIControlSetSize.setSizeofComponent(ASDE_SpeciesCountSpinner, spinnerSize);

		SpinnerModel ASDE_SpeciesSizeModel = 
				new SpinnerNumberModel(25, 10, 100, 1);
		ASDE_SpeciesSizeSpinner = new JSpinner(ASDE_SpeciesSizeModel);
		GUIControlSetSize.setSizeofComponent(ASDE_SpeciesSizeSpinner, spinnerSize);

		/* Convergence Options */
		convergenceCheckBox = new JCheckBox("", true);
		// Keeps the text field enabled only while the box is checked. The listener reads
		// convergenceTextField when an event fires, after the field below has been created, and
		// the box starts checked, so no event fires during setup.
		convergenceCheckBox.addChangeListener(new ChangeListener() {		
			@Override
			public void stateChanged(ChangeEvent e) {
				boolean isEnabled = ((JCheckBox) e.getSource()).isSelected();
				if (isEnabled) {
					convergenceTextField.setEnabled(true);
				} else {
					convergenceTextField.setEnabled(false);
				}
			}
		});

		String DEFAULT_VALUE = "0.01";
		// The default limit is 0.01; runMethod parses this text with Double.parseDouble, so
		// non-numeric text that gets past the verifier throws NumberFormatException there.
		convergenceTextField = new JTextField(DEFAULT_VALUE);
		GUIControlSetSize.setSizeofComponent(convergenceTextField, spinnerSize);
		convergenceTextField.setInputVerifier(new MyVerifier() {});

		/* Constraints Options*/
		constraintsCheckBox = new JCheckBox("",false);// default
	}

	@Override
	public JPanel getRunPanel() {
		// Passes 500 to the shared sample-spinner helper, where the basic and bin panels pass 25.
		return getSampleSpinner(500);
	}


	@Override
	public JPanel getControlsPanel() {
		// Creating overallPanel here is what makes later refreshPanel calls possible.
		overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		refreshPanel();
		

		JScrollPane pane = new JScrollPane(overallPanel);
		pane.setPreferredSize(new Dimension(300, 75));
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		panel.add(pane);
		
		// The label must exist before updateGroupSelectionLabel, which sets its font and text.
		label = new JLabel();
		label.setBorder(BorderFactory.createTitledBorder("Initial Population (Ctrl-Click to Select)"));
		updateGroupSelectionLabel();
		pane.setAlignmentX(JScrollPane.CENTER_ALIGNMENT);
		label.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		panel.add(label);
		
		return panel;
	}

	public void updateGroupSelectionLabel(){
	
		label.setFont(GUIHelpers.FONTSIZE_11);
		
		// With no default design space no points can be selected, so fixed 0% and 100% text is
		// shown.
		if(SessionObjects.getDefaultDS()!=null) {
			int noSelectedPoints = SessionObjects.getDefaultDS().getGroupSelectedPoints().length;
			// The DE generation size is the denominator whichever algorithm is chosen; the spinner
			// minimum of 5 keeps it from being zero.
			int genSize = Integer.parseInt(DEpopulationSpinner.getValue().toString());
			// 100 times the count is integer math done before the float division: 5 selected
			// points in a generation of 25 give 500 / 25.0 = 20, so the label reads about 20%
			// selected and 80% random.
			float proportion = 100* noSelectedPoints / (float) genSize;
			String propStr = ATSVNumberFormatter.getFormat(proportion, 2);
			// The random share is clamped at 0: 30 selected points in a generation of 25 give 120%
			// selected and 0% random instead of a negative value.
			String nonPropStr = ATSVNumberFormatter.getFormat(Math.max(100-proportion,0), 2);
			label.setText("   "+propStr+"% Initial Generation Selected, "+nonPropStr+"% Random Selection   ");
			label.revalidate();
		} else {
			label.setText("   0% Initial Generation Selected, 100% Random Selection   ");
		}
	}
	
	@Override
	public void refreshPanel() {
		// Old buttons are removed and a new group is created, so each attractor appears once no
		// matter how often the panel refreshes.
		overallPanel.removeAll();
		JPanel attractorPanel = new JPanel();
		this.group = new ButtonGroup();
		
		Vector<AbstractAttractor> attractors = SessionAttractors.getAttractors();
		for (int i = 0; i < attractors.size(); i++) {
			addSelectionOption(attractorPanel, attractors.get(i));
		}
		
		overallPanel.add(attractorPanel);
		
		String selectedTypeString = attractorOptionBox.getSelectedItem().toString();
		Attractor_Types selectedType = Attractor_Types.getType(selectedTypeString);
		
		// Every refresh enables and checks brushed constraints again, so a user's earlier
		// unchecking is reset whenever the list is rebuilt.
		constraintsCheckBox.setEnabled(true);
		constraintsCheckBox.setSelected(true);
		GUIControlSetSize.setSizeofComponent(constraintsCheckBox, new Dimension(25,25));
		
		overallPanel.add(getIndividualOptionPanel("Enable Brushed Constraints", constraintsCheckBox));

		// Revalidating makes the layout pick up components added after the panel was shown.
		overallPanel.revalidate();
	}
	
	
	/**
	 * Adds one of the selection options to the target panel: these will be in the form
	 * of radio buttons that will enable the selection of an attractor.
	 * 
	 * @param mainPanel: the panel holding the radio button options
	 * @param attractor the attractor offered by the new radio button
	 */
	private void addSelectionOption(JPanel mainPanel, AbstractAttractor attractor) {
		
		// The anonymous listener below captures this final copy.
		final AbstractAttractor attractorFinal = attractor;
		JPanel subPanel = new JPanel();
		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.X_AXIS));

		// Labelled with the attractor id, and preselected only when it matches the session's
		// current selection, so a rebuilt list keeps showing that selection.
		JRadioButton button = new JRadioButton(attractorFinal.getId(),this.isSelectedAttractor(attractorFinal));
		group.add(button);
		subPanel.add(button);
		
				
		/* When a button is pressed, its attractor becomes the
		 * selected attractor of the session.
		 */
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SessionAttractors.setSelectedAttractor(attractorFinal);
			}
		});
		
		mainPanel.add(subPanel);

		mainPanel.revalidate();
	}
	
	/**
	 * Checks whether the specified attractor is the currently selected attractor.
	 */
	private boolean isSelectedAttractor(AbstractAttractor attractor) {
		AbstractAttractor selected = SessionAttractors.getSelectedAttractor();
		if(selected!=null) {
			// Uses the attractor's equals method, not identity; with no session selection the
			// result is always false.
			if(attractor.equals(selected)) {
				return true;
			}
		}
		return false;
	}
	@Override
	public void runMethod() {
		/* Setup samplers using all the different parameter options. */
		AbstractAttractor selAttractor = SessionAttractors.getSelectedAttractor();
		AbstractSampler sampler=null;
		
		/* If no attractor is selected, then nothing is run. */
		if(selAttractor == null) {
			// Only a message is shown; thread keeps its old value and no sampler starts.
			JOptionPane.showMessageDialog(this, "No attractor selected.");
		}  else if("Point".equals(selAttractor.getType())){
			PointAttractor ptAttractor = (PointAttractor) selAttractor;
			// Gives the attractor's coordinates in the order of the model's variable array; only
			// the DE sampler receives this array.
			float[] pt = ptAttractor.getPointArray(model.getVariablesArray());
			String selectedTypeString = attractorOptionBox.getSelectedItem().toString();
			System.out.println("Selected String is:"+selectedTypeString);
			Attractor_Types selectedType = Attractor_Types.getType(selectedTypeString);
			
			/* Convergence Variables */
			double convergenceLimit = Double.parseDouble(convergenceTextField.getText());
			boolean checkConvergenceFlag = convergenceCheckBox.isSelected();

			/* Constraints Variables */
			boolean checkConstraintsFlag = constraintsCheckBox.isSelected();
			
			// The combo box holds only the enum titles, so getType finds one of these three cases
			// here.
			switch(selectedType) {
			case ASDE:
				ASDESampler asdeSampler;
				// The ASDE constructor receives noRuns directly, DE receives it through setMaxPop,
				// and PSO through its constructor.
				asdeSampler = new ASDESampler(model, new AEVPointFitnessFunction(ptAttractor), this.noRuns);
				
				/* Set strategy */
				String searchStrategy = ASDEstrategyBox.getSelectedItem().toString();
				asdeSampler.setSelectedStrategy(searchStrategy);
				
				/* Set population size */
				int popSize = Integer.parseInt(ASDE_SpeciesSizeSpinner.getValue().
						toString());
				asdeSampler.setPopulationSize(popSize);
				
				/* Set species count */
				int speciesSize = Integer.parseInt(ASDE_SpeciesCountSpinner.getValue().
						toString());
				asdeSampler.setSpeciesCount(speciesSize);
				asdeSampler.setLogDirectory(optPanel.getLogDirectory());
				
				/* Set up for convergence */
				asdeSampler.testConvergence(checkConvergenceFlag);
				asdeSampler.setConvergenceLimit(convergenceLimit);

				/* Set up for constraints */
				asdeSampler.setConstraints(checkConstraintsFlag);
				
				/* Set up for random samples diversity */
				asdeSampler.allowRandomSpecies(false);
				sampler = asdeSampler;
				break;
				
			case DE: 
				DifferentialEvolutionSampler deSampler = 
						new DifferentialEvolutionSampler(model, new PointFitnessFunction(ptAttractor),
								pt, 0.0f); 
				
				/* Set up strategy as dictated by the drop down box. */ 
				searchStrategy = DEstrategyBox.getSelectedItem().toString();
				deSampler.setSelectedStrategy(searchStrategy);
				
				/* Set up population size*/
				popSize = Integer.parseInt(DEpopulationSpinner.getValue().
						toString());
				deSampler.setPopulationSize(popSize);
				// The run count from the run panel is passed as the DE maximum population.
				deSampler.setMaxPop(this.noRuns);
				deSampler.setConvergenceLimit(convergenceLimit);
				deSampler.testConvergence(checkConvergenceFlag);

				// Reads the checkbox again instead of using checkConstraintsFlag; both hold the
				// same value at this point.
				deSampler.setBrushIncluded(constraintsCheckBox.isSelected());
				sampler = deSampler;
				break;
				
			case PSO:
				PSO_Sampler PSOsampler = 
						new PSO_Sampler(model, new AEVPSOPointFitnessFunction(ptAttractor), 
								this.noRuns);
				
				/* Set population size; only one species is used by this sampler. */
				popSize = Integer.parseInt(PSO_SpeciesSizeSpinner.getValue().
						toString());
				PSOsampler.setPopulationSize(popSize);
				PSOsampler.setSpeciesCount(1);
				PSOsampler.testConvergence(checkConvergenceFlag);
				PSOsampler.setConvergenceLimit(convergenceLimit);
				PSOsampler.setConstraints(constraintsCheckBox.isSelected());
				PSOsampler.setLogDirectory(optPanel.getLogDirectory());
				sampler = PSOsampler;
				break;
			}
			// The built sampler becomes the panel's worker; it is initialized before this panel
			// registers as its listener.
			thread = sampler;
			
			thread.initializeWorker();
			thread.addSamplerListener(this);
		}
	}

	@Override
	public JComponent getDesciptionPanel() {
		// Place a basic description label 
		JLabel descriptionLabel = new JLabel("Bias sampling using an attractor.");
		descriptionLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		// Place a graphical description
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/pointAttDescr.gif"));
		JLabel label = new JLabel(icon);
		label.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		// Place a description for the selection panel
		JLabel listofAttractrs = new JLabel("Available attractors:");
		listofAttractrs.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		
		// This local panel shadows the field of the same name, so building the description never
		// touches the attractor list panel.
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		overallPanel.add(descriptionLabel);
		overallPanel.add(label);
		overallPanel.add(Box.createVerticalStrut(20));		
		overallPanel.add(listofAttractrs);
		
		return overallPanel;
	}

	@Override
	public void samplingEnded() {
		super.samplingEnded();
		 // After a run, the options panel receives the model's current update interval.
		 this.optPanel.setUpdateInterval(model.getUpdateATSVInterval());
	}

	@Override
	public void stopMethod() {
	}

	@Override
	public JPanel getOptionsPanel() {
		// Stacks the algorithm choice, the DE, ASDE and PSO groups and the convergence group;
		// every group is shown whichever algorithm is selected.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(Box.createHorizontalStrut(25));
		panel.add(getSamplerOptions());
		panel.add(Box.createHorizontalStrut(25));
		panel.add(getDEParameters());
		panel.add(Box.createHorizontalStrut(25));
		panel.add(getASDEParameters());
		panel.add(Box.createHorizontalStrut(25));
		panel.add(getPSOParameters());
		panel.add(Box.createHorizontalStrut(25));
		panel.add(getConvergenceOptions());
		return panel;
	}
	
	/**
	 * Gets the subjacent panel responsible for displaying DE parameters.
	 */
	private JPanel getDEParameters(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getIndividualOptionPanel("Selection Strategy",
				DEstrategyBox));
		// This is DEpopulationSpinner, the same spinner that drives the percentages in the
		// initial-population label.
		panel.add(getIndividualOptionPanel("Generation Size",
				DEpopulationSpinner));
		panel.setBorder(BorderFactory.createTitledBorder("Settings for DE Samplers"));
		return panel;
	}

	/**
	 * Gets the subjacent panel responsible for displaying PSO parameters.
	 */
	private JPanel getPSOParameters(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getIndividualOptionPanel("Generation Size",
				PSO_SpeciesSizeSpinner));
		panel.setBorder(BorderFactory.createTitledBorder("Settings for PSO Samplers"));
		return panel;
	}
	
	private JPanel getSamplerOptions(){
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getIndividualOptionPanel("Select Attractor Type",
				attractorOptionBox));
		panel.setBorder(BorderFactory.createTitledBorder("Attractor Algorithm Selection"));
		return panel;
		
	}
	
	
	/**
	 * @return The JPanel that will hold all the information needed 
	 * for the convergence designs and attractors.
	 */
	private JPanel getConvergenceOptions(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// Both convergence widgets are shared with the DE and PSO sampler setup in runMethod.
		panel.add(getIndividualOptionPanel("Enable Convergence Check?",
				convergenceCheckBox));
		panel.add(getIndividualOptionPanel("Convergence Criteria",
				convergenceTextField));
		panel.setBorder(BorderFactory.createTitledBorder("Settings for Attractor Convergence"));
		return panel;
	}
	
	/**
	 * Gets the subjacent panel responsible for displaying Advanced Sampling DE parameters.
	 */
	private JPanel getASDEParameters(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getIndividualOptionPanel("Selection Strategy",
				ASDEstrategyBox));
		panel.add(getIndividualOptionPanel("Species Count (NS)",
				ASDE_SpeciesCountSpinner));
		panel.add(getIndividualOptionPanel(
				"Species Population Size (NP)",
				ASDE_SpeciesSizeSpinner));
		panel.setBorder(BorderFactory.createTitledBorder(
				"Settings for ASDE Samplers"));
		return panel;
	}

	@Override
	public boolean enableOptions() {
		// Returns true to match getOptionsPanel, which builds a real panel here where the basic
		// and bin panels return null.
		return true;
	}

}
