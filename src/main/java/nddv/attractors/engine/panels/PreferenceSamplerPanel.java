/*
 * Builds the Swing controls for a preference-biased sampler and, when run, turns their settings
 * into either a DifferentialEvolutionSampler or a PreferenceSampler. initializeOptions creates
 * every control once, from the constructor. getOptionsPanel and getControlsPanel then only lay
 * those shared controls out, and getControlsPanel must run before updateGroupSelectionLabel
 * because it creates the label. runMethod checks that the default data set has preference columns,
 * reads its relative weightings and highest preference, builds the sampler chosen in the sampler
 * dropdown, starts its worker and registers this panel as its listener. When sampling ends, the
 * options panel's update interval is reset from the model.
 */
package nddv.attractors.engine.panels;

import engine.ASDE.problem.ASDE_PreferenceFitnessFunction;
import engine.ASDE.sample.PreferenceSampler;
import engine.ASDE.strategies.Strategies;
import engine.Biased.DifferentialEvolution.problem.fitnessfunction.PreferenceFitnessFunction;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.DifferentialEvolutionSampler;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.data.operations.ATSVNumberFormatter;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;

/*
 * Used to initialize a bias sampler to be run. Collects relevant variables and passes them to the sampling classes.
 */
@SuppressWarnings("serial")
public class PreferenceSamplerPanel extends AbstractSamplerPanel {

	/**
	 * Options panel whose update interval is reset from the model each time sampling ends.
	 */
	private OptionsPanel optPanel;

	/**
	 * Both refreshPanel and label are created only in getControlsPanel; refreshPanel is emptied
	 * and refilled with the constraints checkbox on every refresh.
	 */
	private JPanel refreshPanel;
	private JLabel label;

	JComboBox ASDEstrategyBox; //choice of sampling strategy for the sampler

	JComboBox samplerOptionBox; //choice of method

	JSpinner ASDE_SpeciesCountSpinner; //number of species (NS)

	JSpinner ASDE_SpeciesSizeSpinner; //size of each species in algorithm

	JComboBox DEstrategyBox; //Choice of search strategy

	// controls for DE samplers
	JSpinner DEpopulationSpinner;

	// convergence criteria and whether to check for convergence
	JTextField convergenceTextField;
	JCheckBox convergenceCheckBox;
	JCheckBox constraintsCheckBox;

	/**
	 * Sampler choices shown in the sampler dropdown; each title is both the displayed text and the
	 * key runMethod uses to map the selection back to a type.
	 */
	private enum Sampler_Types {
		DE("Differential Evolution"), ASDE("Advanced Sampling Differential Evolution");
		String title;

		Sampler_Types(String title) {
			this.title = title;
		}

		/**
		 * Linear search by exact title match that returns null when no title equals the string, so
		 * only strings taken from these titles resolve to a type.
		 */
		public static Sampler_Types getType(String string) {
			for (Sampler_Types type : Sampler_Types.values()) {
				if (type.title.equals(string)) {
					return type;
				}
			}
			return null;
		}
	}

    /**
     * Controls are built here, so every control exists before any layout, refresh or run method
     * can be called on the finished object.
     */
    public PreferenceSamplerPanel(EngineModel model, OptionsPanel optPanel) {
        super(model);
        initializeOptions();
        this.optPanel = optPanel;

    }

	@Override
	protected void initializeOptions() {
		// Accepts only text that parses as a double within MIN_VALUE to MAX_VALUE: the default
		// "0.00000001" (1e-8) passes, while "0.01" or non-numeric text fails. When verify returns
		// false, Swing keeps focus in the field.
		class MyVerifier extends InputVerifier {
			double MIN_VALUE = 0.00000000000000001, MAX_VALUE = 0.001;

			@Override
			public boolean verify(JComponent input) {
				return checkField((JTextField) input, false);
			}

			protected boolean checkField(JTextField input, boolean changeIt) {
				boolean flag = true;
				String value = input.getText();
				try {
					double val = Double.parseDouble(value);
					if (val < MIN_VALUE || val > MAX_VALUE) {
						flag = false;
					}
				} catch (Exception e) {
					flag = false;
				}
				return flag;

			}
		}
		// select sampler dropdown menu
		ArrayList<String> strategyArray = new ArrayList<>();
		// The dropdown entries are the enum titles in declaration order, so DE is selected by
		// default and every entry can be resolved by getType.
		for (Sampler_Types type : Sampler_Types.values()) {
			strategyArray.add(type.title);
		}

		String[] samplerOptions = new String[strategyArray.size()];
		samplerOptions = strategyArray.toArray(samplerOptions);
		samplerOptionBox = new JComboBox(samplerOptions);
		GUIControlSetSize.setSizeofComponent(samplerOptionBox, spinnerSize);

		// DE strategy dropdown menu
		String[] strategyOptions = { "Best1Bin", "Best1Exp", "Current2Rand", "Rand1Bin", "Rand1Exp" };
		DEstrategyBox = new JComboBox(strategyOptions);
		GUIControlSetSize.setSizeofComponent(DEstrategyBox, spinnerSize);

		// DE Specific Controls
		SpinnerModel DEpopulationSizeModel = new SpinnerNumberModel(25, 5, 1000, 1);
		// Default 25 individuals, allowed 5 to 1000 in steps of 1; this value is also the
		// denominator in updateGroupSelectionLabel.
		DEpopulationSpinner = new JSpinner(DEpopulationSizeModel);
		GUIControlSetSize.setSizeofComponent(DEpopulationSpinner, spinnerSize);

		// ASDE Controls
		// Drop down search strategy
		String[] ASDEstrategyOptions = Strategies.getStrategies();
		ASDEstrategyBox = new JComboBox(ASDEstrategyOptions);
		// The default is the name returned for Best1Bin; a non-editable combo box ignores a
		// selection that is not among its items.
		ASDEstrategyBox.setSelectedItem(Strategies.Best1Bin.getName());

		GUIControlSetSize.setSizeofComponent(ASDEstrategyBox, spinnerSize);

		// Species Count Controls
		SpinnerModel ASDE_SpeciesCountModel = new SpinnerNumberModel(1, 1, 20, 1);
		// Allows 1 to 20 species, with a default of 1.
		ASDE_SpeciesCountSpinner = new JSpinner(ASDE_SpeciesCountModel);
		GUIControlSetSize.setSizeofComponent(ASDE_SpeciesCountSpinner, spinnerSize);

		// Species Size Control
		SpinnerModel ASDE_SpeciesSizeModel = new SpinnerNumberModel(25, 10, 100, 1);
		// Each species holds 10 to 100 members, with a default of 25.
		ASDE_SpeciesSizeSpinner = new JSpinner(ASDE_SpeciesSizeModel);
		GUIControlSetSize.setSizeofComponent(ASDE_SpeciesSizeSpinner, spinnerSize);
		// should we check convergence?

		convergenceCheckBox = new JCheckBox("", true);

		String DEFAULT_VALUE = "0.00000001";
		convergenceTextField = new JTextField(DEFAULT_VALUE);

		GUIControlSetSize.setSizeofComponent(convergenceTextField, spinnerSize);
		// The verifier is consulted when focus tries to leave the field.
		convergenceTextField.setInputVerifier(new MyVerifier() {

		});

		constraintsCheckBox = new JCheckBox("", true);

		// Mirrors the checkbox into brushselected on every change. The DE branch of runMethod
		// reads that field, while the ASDE branch reads the checkbox directly.
		constraintsCheckBox.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				brushselected = ((JCheckBox) e.getSource()).isSelected();
			}

		});
	}

	@Override
	public JPanel getRunPanel() {
		return getSampleSpinner(500);
	}

	@Override
	public void runMethod() {

		// check there is a preference set
		try {
			// Any exception here, such as one raised by an absent data set, is reported as no data
			// loaded. An empty preference-column array stops the run before any sampler is built.
			if (SessionObjects.getDefaultDS().getColumnsWithPreference().length == 0) {
				JOptionPane.showMessageDialog(this, "No preference specified");
				return;
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "No data loaded");
			return;
		}

		// Both values are read only after the preference check passes. The DE sampler gets the
		// weightings and the goal, while the ASDE fitness function gets only the weightings.
		float[] prefValues = SessionObjects.getDefaultDS().getRelativeWeightings();
		float goal = SessionObjects.getDefaultDS().getHighestPreference();


		String selectedTypeString = samplerOptionBox.getSelectedItem().toString();
		System.out.println("Selected String is:" + selectedTypeString);
		// Maps the dropdown text back to an enum constant for the switch below.
		Sampler_Types selectedType = Sampler_Types.getType(selectedTypeString);

		AbstractSampler sampler = null;
		boolean checkConvergenceFlag = convergenceCheckBox.isSelected();
		double convergenceLimit = Double.parseDouble(convergenceTextField.getText());
		boolean brushIncluded = constraintsCheckBox.isSelected();

		switch (selectedType) {
		case DE:
			DifferentialEvolutionSampler de_sampler = new DifferentialEvolutionSampler(model,
					new PreferenceFitnessFunction(), prefValues, goal);

			String searchStrategy = DEstrategyBox.getSelectedItem().toString();

			de_sampler.setSelectedStrategy(searchStrategy);

			// Spinner values are converted to int through their string form; the spinner model
			// keeps this one within 5 to 1000.
			int popSize = Integer.parseInt(DEpopulationSpinner.getValue().toString());
			de_sampler.setPopulationSize(popSize);
			// noRuns, inherited from the run controls, becomes the DE maximum population.
			de_sampler.setMaxPop(noRuns);
			de_sampler.setConvergenceLimit(convergenceLimit);
			de_sampler.testConvergence(checkConvergenceFlag);
			de_sampler.setBrushIncluded(brushselected);
			sampler = de_sampler;

			break;

		case ASDE:
			// For ASDE the run count goes to the constructor instead of to a setter.
			PreferenceSampler ASDE_Sampler = new PreferenceSampler(model, new ASDE_PreferenceFitnessFunction(prefValues),
					noRuns);

			// setting the search strategy
			String ASDEsearchStrategy = this.ASDEstrategyBox.getSelectedItem().toString();

			ASDE_Sampler.setSelectedStrategy(ASDEsearchStrategy);

			int speciesPopSize = Integer.parseInt(ASDE_SpeciesSizeSpinner.getValue().toString());
			ASDE_Sampler.setPopulationSize(speciesPopSize);

			// set number of species
			int speciesSize = Integer.parseInt(ASDE_SpeciesCountSpinner.getValue().toString());
			ASDE_Sampler.setSpeciesCount(speciesSize);

			ASDE_Sampler.testConvergence(checkConvergenceFlag);
			ASDE_Sampler.setConvergenceLimit(convergenceLimit);

			ASDE_Sampler.setConstraints(brushIncluded);
			// Random species are always disabled for runs started from this panel.
			ASDE_Sampler.allowRandomSpecies(false);

			sampler = ASDE_Sampler;

			break;

		default:

			break;
		}

		// thread is the inherited reference to the running sampler; initializeWorker runs before
		// this panel is registered as its listener.
		thread = sampler;
		thread.initializeWorker();

		// add listener so can check when converged
		thread.addSamplerListener(this);

	}

	@Override
	public JComponent getDesciptionPanel() {
		String text = "Bias sampling on preference.";
		JLabel descriptionLabel = new JLabel(text);
		descriptionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		ImageIcon icon = new ImageIcon(getClass().getResource("/images/prefAttDescr.gif"));
		JLabel label = new JLabel(icon);
		label.setAlignmentX(Component.CENTER_ALIGNMENT);

		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));

		overallPanel.add(descriptionLabel);
		overallPanel.add(label);

		return overallPanel;
	}

	@Override
	public void samplingEnded() {
		// The superclass's end handling runs first, then the options panel picks up the model's
		// current update interval.
		super.samplingEnded();
		this.optPanel.setUpdateInterval(this.model.getUpdateATSVInterval());
	}

	@Override
	public void stopMethod() {

	}

	@Override
	public JPanel getOptionsPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// Each horizontal strut is 25 pixels wide and zero high, so in this vertical box it sets a
		// minimum width rather than adding vertical gaps.
		panel.add(Box.createHorizontalStrut(25));
		panel.add(getSamplerOptions());
		panel.add(Box.createHorizontalStrut(25));
		panel.add(getDEParameters());
		panel.add(Box.createHorizontalStrut(25));
		panel.add(getASDEParameters());
		panel.add(Box.createHorizontalStrut(25));
		panel.add(getConvergenceOptions());

		return panel;
	}

	private JPanel getDEParameters() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getIndividualOptionPanel("Selection Strategy", DEstrategyBox));
		panel.add(getIndividualOptionPanel("Generation Size", DEpopulationSpinner));
		panel.setBorder(BorderFactory.createTitledBorder("Settings for DE Samplers"));
		return panel;
	}

	private JPanel getSamplerOptions() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getIndividualOptionPanel("Select Sampler Type", samplerOptionBox));
		panel.setBorder(BorderFactory.createTitledBorder("Sampler Algorithm Selection"));
		return panel;
	}

	private JPanel getConvergenceOptions() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getIndividualOptionPanel("Enable Convergence Check?", convergenceCheckBox));
		panel.add(getIndividualOptionPanel("Convergence Criteria", convergenceTextField));
		panel.setBorder(BorderFactory.createTitledBorder("Settings for Attractor Convergence"));
		return panel;
	}

	private JPanel getASDEParameters() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getIndividualOptionPanel("Selection Strategy", ASDEstrategyBox));
		panel.add(getIndividualOptionPanel("Species Count (NS)", ASDE_SpeciesCountSpinner));
		panel.add(getIndividualOptionPanel("Species Population Size (NP)", ASDE_SpeciesSizeSpinner));
		panel.setBorder(BorderFactory.createTitledBorder("Settings for ASDE Samplers"));
		return panel;
	}

	@Override
	public JPanel getControlsPanel() {

		// Creates new refreshPanel and label instances on every call, replacing earlier ones; the
		// constraints checkbox row is placed before the label text is computed.
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		overallPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

		// want to adapt dynamically to number of points selected.
		refreshPanel = new JPanel();
		overallPanel.add(refreshPanel);
		setConstraintCheckbox();
		label = new JLabel();
		label.setBorder(BorderFactory.createTitledBorder("Initial Population (Ctrl-Click to Select)"));
		updateGroupSelectionLabel();
		refreshPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		overallPanel.add(label);

		return overallPanel;
	}

	/**
	 * updates the label - forms part of GUI
	 */
	public void updateGroupSelectionLabel() {
		// The label must already exist, so getControlsPanel must have run first. The proportion is
		// selected points over the DE generation size: 10 selected with a size of 25 gives about
		// 40% selected and 60% random. With 30 selected, the selected share is about 120% and the
		// random share is clamped to 0.
		label.setFont(GUIHelpers.FONTSIZE_11);

		if (SessionObjects.getDefaultDS() != null) {
			int noSelectedPoints = SessionObjects.getDefaultDS().getGroupSelectedPoints().length;
			int genSize = Integer.parseInt(DEpopulationSpinner.getValue().toString());
			float proportion = 100f * ((float) noSelectedPoints / (float) genSize);
			String propStr = ATSVNumberFormatter.getFormat(proportion, 2);

			String nonPropStr = ATSVNumberFormatter.getFormat(Math.max(100f - proportion, 0f), 2);
			label.setText("   " + propStr + "% Initial Generation Selected, " + nonPropStr + "% Random Selection   ");
			label.revalidate();
		} else {
			// With no data set loaded, the label shows an all-random initial generation.
			label.setText("   0% Initial Generation Selected, 100% Random Selection   ");
		}

	}

	private void setConstraintCheckbox() {
		// Emptying the panel first stops repeated refreshes from stacking duplicate checkbox rows.
		refreshPanel.removeAll();
		String selectedTypeString = samplerOptionBox.getSelectedItem().toString();
		GUIControlSetSize.setSizeofComponent(constraintsCheckBox, new Dimension(25, 25));
		refreshPanel.add(getIndividualOptionPanel("Enable Brushed Constraints", constraintsCheckBox));
		refreshPanel.revalidate();
	}

	/**
	 * Starts true to match the checkbox's initial state; the checkbox's change listener keeps it
	 * updated.
	 */
	private boolean brushselected = true;

	@Override
	public void refreshPanel() {
		setConstraintCheckbox();
	}

	@Override
	public boolean enableOptions() {
		return true;
	}


}
