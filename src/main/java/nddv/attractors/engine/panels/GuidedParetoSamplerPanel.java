/*
 * Builds a Swing panel that configures and launches a differential-evolution Pareto sampler,
 * optionally guided by one chosen point attractor. initializeOptions creates the shared controls.
 * getControlsPanel and getOptionsPanel lay them out. runMethod reads them back to build and start
 * a ParetoSampler. Direction-of-preference rows keep each captured variable's preference and the
 * matching default design-space column weight in step, in either direction. The order matters:
 * getControlsPanel needs initializeOptions to have run, and refreshPanel needs getControlsPanel to
 * have created directionPanel and constraintPanel.
 */
package nddv.attractors.engine.panels;

import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.ParetoSampler;
import engine.variables.AbstractEngineVariable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.DesignSpace;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;

/**
 * Sampler panel whose shared state is the option widgets and selectAttractor; the radio buttons
 * write selectAttractor and runMethod reads it.
 */
public class GuidedParetoSamplerPanel extends AbstractSamplerPanel {
	private JPanel constraintPanel;
	private JPanel directionPanel;
	private OptionsPanel optPanel;
	private JLabel label;
	private JPanel attractorPanel;
	private ButtonGroup group;

	// Initialize the selected attractor
	private AbstractAttractor selectAttractor = null;

	// Choose Sampling Strategy
	JComboBox samplerOptionBox;

	JComboBox DEstrategyBox;
	JSpinner deGenerationSizeSpinner;
	JTextField convergenceTextField; 
	JCheckBox convergenceCheckBox;
	JCheckBox constraintsCheckBox;

	private JSpinner crossoverSpinner;
	private JSpinner mutationSpinner;


	/**
	 * Maps combo-box titles back to sampler kinds. The combo box is filled from these same titles,
	 * so its selection maps back through getType; any other string gives null.
	 */
	private enum Sampler_Types {

		PARETO("Pareto Sampler"), GUIDED_PARETO("Guided Pareto Sampler");

		String title;

		Sampler_Types(String title) {
			this.title = title;
		}

		public static Sampler_Types getType(String string) {

			for (Sampler_Types type : Sampler_Types.values()) {

				if (type.title.equals(string)) {
					return type;
				}
			}

			return null;
		}

	}

	public GuidedParetoSamplerPanel(EngineModel model, OptionsPanel optPanel) {
		super(model);

		this.optPanel = optPanel;

	}

	@Override
	protected void initializeOptions() {

		// Accepts only convergence criteria within [MIN_VALUE, MAX_VALUE]
		class MyVerifier extends InputVerifier {
			/**
			 * Bounds are inclusive. For example, "1e-8" passes, "0.5" fails as too large, and
			 * "abc" fails because parsing throws. A false result keeps Swing focus in the field
			 * until it is corrected.
			 */
			double MIN_VALUE = 0.00000000000000001;
			double MAX_VALUE = 0.1;

			public boolean verify(JComponent input) {
				return checkField((JTextField) input, false);
			}

			protected boolean checkField(JTextField input, boolean changeIt) {
				boolean flag = true;
				String value = input.getText();
				try {
					double val = Double.parseDouble(value);
					if (val < MIN_VALUE || val > MAX_VALUE)
						flag = false;
				} catch (Exception e) {
					flag = false;
				}
				return flag;
			}
		}
		
		ArrayList<String> strategyArray = new ArrayList<String>();

		for (Sampler_Types type : Sampler_Types.values()) {
			strategyArray.add(type.title);
		}

		String[] attractorOptions = strategyArray.toArray(new String[strategyArray.size()]);
		samplerOptionBox = new JComboBox(attractorOptions);
		samplerOptionBox.setSelectedItem(Sampler_Types.GUIDED_PARETO.title);

		GUIControlSetSize.setSizeofComponent(samplerOptionBox, spinnerSize);

		// Population size NP: starts at 25, ranges from 5 to 1000 in steps of 1. The minimum of 5
		// also keeps the divisor in updateGroupSelectionLabel nonzero.
		SpinnerModel DEpopulationSizeModel = new SpinnerNumberModel(25, 5, 1000, 1);
		deGenerationSizeSpinner = new JSpinner(DEpopulationSizeModel);
		GUIControlSetSize.setSizeofComponent(deGenerationSizeSpinner, spinnerSize);

		// Initialize spinners for Crossover probability CR
		SpinnerModel DEcrossoverModel = new SpinnerNumberModel(0.50, 0, 1, 0.01);
		crossoverSpinner = new JSpinner(DEcrossoverModel);
		GUIControlSetSize.setSizeofComponent(crossoverSpinner, spinnerSize);

		// Initialize spinners for Mutation factor F
		SpinnerModel DEmutationModel = new SpinnerNumberModel(0.50, 0, 1, 0.01);
		mutationSpinner = new JSpinner(DEmutationModel);
		GUIControlSetSize.setSizeofComponent(mutationSpinner, spinnerSize);

		convergenceCheckBox = new JCheckBox("", false);
		// Mirrors the checkbox state onto the criterion field. Both start disabled below, so this
		// only has an effect once the checkbox itself is enabled.
		convergenceCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				boolean isEnabled = ((JCheckBox) e.getSource()).isSelected();
				if (isEnabled)
					convergenceTextField.setEnabled(true);
				else
					convergenceTextField.setEnabled(false);

			}
		});

		// The default of 1e-8 lies inside the verifier's range, so the untouched field always
		// verifies.
		String DEFAULT_VALUE = "0.00000001";

		convergenceTextField = new JTextField(DEFAULT_VALUE);
		GUIControlSetSize.setSizeofComponent(convergenceTextField, spinnerSize);
		convergenceTextField.setInputVerifier(new MyVerifier() {
		});
		
		// Brushed constraints start enabled; runMethod passes this flag to the sampler.
		constraintsCheckBox = new JCheckBox("", true);
		
		convergenceCheckBox.setEnabled(false);
		convergenceTextField.setEnabled(false);

	}

	@Override
	public JPanel getRunPanel() {
		return getSampleSpinner(500);
	}

	@Override
	public JPanel getControlsPanel() {

		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));

		// directionPanel is created before refreshPanelBasedOnModel, which fills it and would
		// otherwise throw inside its try block.
		directionPanel = new JPanel();
		directionPanel.setLayout(new BoxLayout(directionPanel, BoxLayout.Y_AXIS));

		JScrollPane pane = new JScrollPane(directionPanel);

		pane.setMaximumSize(new Dimension(400, 600));
		pane.setPreferredSize(new Dimension(400, 600));

		overallPanel.add(pane);
		
		// constraintPanel must exist before setConstraintCheckbox, which clears it and refills it.
		constraintPanel = new JPanel();
		overallPanel.add(constraintPanel);

		// Pushes the model's stored preferences into the design-space column weights and draws one
		// row per captured variable.
		refreshPanelBasedOnModel();
		
		setConstraintCheckbox();

		JPanel intialSelectionPanel = new JPanel();
		intialSelectionPanel.setLayout(new BoxLayout(intialSelectionPanel, BoxLayout.X_AXIS));

		intialSelectionPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		// label is assigned before updateGroupSelectionLabel, which sets its font and text.
		label = new JLabel();
		label.setBorder(BorderFactory.createTitledBorder("Initial Population (Ctrl-Click to Select)"));
		updateGroupSelectionLabel();
		intialSelectionPanel.add(label);

		overallPanel.add(intialSelectionPanel);

		return overallPanel;

	}


	@Override
	public void refreshPanel() {
		setConstraintCheckbox();

		try {

			directionPanel.removeAll();
			Vector<AbstractEngineVariable> capturedVars = model.getCapturedVariables();

			DesignSpace ds = SessionObjects.getDefaultDS();

			for (int i = 0; i < capturedVars.size(); i++) {
				String title = capturedVars.get(i).getTitle();

				if (ds == null) {
					directionPanel.add(getDirectionPanel(title, capturedVars.get(i).getDirectionofPreference()));
					continue;
				}

				int index = ds.getColumnWithTitle(title);

				capturedVars.get(i).setDirectionofPreference(ds.getColumn(index).getWeight());
				directionPanel.add(getDirectionPanel(title, ds.getColumn(index).getWeight()));
			}

			directionPanel.revalidate();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each variable's preference into its design-space column. With no default design
	 * space, rows are still drawn from the model's values alone.
	 */
	public void refreshPanelBasedOnModel() {

		try {
			directionPanel.removeAll();
			Vector<AbstractEngineVariable> capturedVars = model.getCapturedVariables();

			DesignSpace ds = SessionObjects.getDefaultDS();

			for (int i = 0; i < capturedVars.size(); i++) {
				String title = capturedVars.get(i).getTitle();
				int weight = capturedVars.get(i).getDirectionofPreference();

				if (ds != null) {
					int index = ds.getColumnWithTitle(title);
					ds.getColumn(index).setWeight(capturedVars.get(i).getDirectionofPreference());
				}

				directionPanel.add(getDirectionPanel(title, weight));
			}

			directionPanel.revalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one row with a down (minimise) and an up (maximise) toggle. The weight's sign picks
	 * the start state: negative selects min in red, positive selects max in blue, zero selects
	 * neither. If any step throws, such as loading an icon, the exception is printed and an empty
	 * panel is returned.
	 */
	private JPanel getDirectionPanel(String title, float weight) {

		try {

			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			panel.setBorder(BorderFactory.createEtchedBorder());
			final ImageIcon upUnselect = new ImageIcon(getClass().getResource("/images/upUnselectedGray.gif"));
			final ImageIcon downUnselect = new ImageIcon(getClass().getResource("/images/downUnselectedGray.gif"));

			final ImageIcon upSelect = new ImageIcon(getClass().getResource("/images/up.gif"));
			final ImageIcon downSelect = new ImageIcon(getClass().getResource("/images/down.gif"));

			final JToggleButton minButton = new JToggleButton(downUnselect);
			final JToggleButton maxButton = new JToggleButton(upUnselect);

			final JLabel titleLabel = new JLabel(title);
			GUIControlSetSize.setSizeofComponent(titleLabel, new Dimension(100, 25));
			GUIControlSetSize.setSizeofComponent(minButton, new Dimension(25, 25));
			GUIControlSetSize.setSizeofComponent(maxButton, new Dimension(25, 25));

			panel.add(titleLabel);
			panel.add(Box.createHorizontalStrut(20));
			panel.add(minButton);
			panel.add(Box.createHorizontalStrut(10));
			panel.add(maxButton);

			if (weight < 0) {
				minButton.setSelected(true);
				minButton.setIcon(downSelect);
				titleLabel.setForeground(Color.RED);
			} else if (weight > 0) {
				maxButton.setSelected(true);
				maxButton.setIcon(upSelect);
				titleLabel.setForeground(Color.BLUE);
			}

			ActionListener actListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						int weighting = 0;
						// A JToggleButton flips its selected state before actionPerformed runs, so
						// isSelected gives the new state. Trace: with min shown, clicking max
						// gives 100 and clears min. Clicking max again unselects it and falls to
						// the else branch, giving 0.
						if (e.getSource() == minButton && minButton.isSelected()) {
							maxButton.setSelected(false);
							maxButton.setIcon(upUnselect);
							minButton.setIcon(downSelect);
							weighting = -100;
							titleLabel.setForeground(Color.RED);
						} else if (e.getSource() == maxButton && maxButton.isSelected()) {
							minButton.setSelected(false);
							minButton.setIcon(downUnselect);
							maxButton.setIcon(upSelect);
							weighting = 100;
							titleLabel.setForeground(Color.BLUE);
						} else {
							minButton.setSelected(false);
							maxButton.setSelected(false);
							minButton.setIcon(downUnselect);
							maxButton.setIcon(upUnselect);
							weighting = 0;
							titleLabel.setForeground(Color.BLACK);
						}

						// The model variable and the design-space column, both found by title, get
						// the same value: -100, 0 or 100. Listeners are then told the brush
						// preference changed.
						model.getVariableWithTitle(title).setDirectionofPreference(weighting);
						DesignSpace ds = SessionObjects.getDefaultDS();
						if (ds != null) {
							ds.getColumn(title).setWeight(weighting);
							ds.notifyListenersBrushPreferenceChange();
							ds.notifyListenersUpdateBrushPreferenceControls(); 
						}

						panel.revalidate();
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			};

			minButton.addActionListener(actListener);
			maxButton.addActionListener(actListener);

			return panel;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new JPanel();

	}

	public GuidedParetoSamplerPanel getMyself() {
		return this;
	}

	@Override
	public void runMethod() {

		// Reads the sampler kind and the DE settings from the controls, builds a ParetoSampler,
		// registers this panel as its listener and calls initializeWorker.
		String selectedTypeString = samplerOptionBox.getSelectedItem().toString();
		System.out.println("Selected String is:" + selectedTypeString);
		Sampler_Types selectedType = Sampler_Types.getType(selectedTypeString);

		boolean convergence = convergenceCheckBox.isSelected();
		
		boolean checkConstraintsFlag = constraintsCheckBox.isSelected();

		AbstractSampler sampler;
		switch (selectedType) {

		case PARETO:
			ParetoSampler ps = new ParetoSampler(model, SessionObjects.getDefaultDS());
	
			 // Spinner values are converted through their string form. For example, a crossover
			 // value of 0.5 becomes the text "0.5" and then 0.5f.
			 int popSize = Integer.parseInt(deGenerationSizeSpinner.getValue().toString());
			
			float cr = Float.parseFloat(crossoverSpinner.getValue().toString());
			
			float f = Float.parseFloat(mutationSpinner.getValue().toString());

			ps.setNP(popSize);
			ps.setCR(cr);
			ps.setF(f);

			ps.setMaxRuns(noRuns);
			ps.setConstraints(checkConstraintsFlag);
			
			sampler = ps;
		
			break;

		case GUIDED_PARETO:
			
			ParetoSampler gps;
			
			// Without a selected attractor, the guided case builds the same unguided sampler as
			// PARETO. With one, the attractor must be a PointAttractor for the cast to succeed.
			if(selectAttractor == null) {
				gps = new ParetoSampler(model, SessionObjects.getDefaultDS());
			}
			
			else
			{
				gps = new ParetoSampler(model, SessionObjects.getDefaultDS(), (PointAttractor) selectAttractor);
				System.out.println("guide");
			}
			
			// popSize, cr and f are declared in the PARETO case. A switch shares one scope, so
			// this case reuses the names but must assign them before use.
			popSize = Integer.parseInt(deGenerationSizeSpinner.getValue().toString());
			
			cr = Float.parseFloat(crossoverSpinner.getValue().toString());
			
			f = Float.parseFloat(mutationSpinner.getValue().toString());

			gps.setNP(popSize);
			gps.setCR(cr);
			gps.setF(f);

			gps.setMaxRuns(noRuns);
			gps.setConstraints(checkConstraintsFlag);
			
			sampler = gps;
		
			break;
			
		default:
			sampler = null;
			break;
		}

		// The sampler is kept in the inherited thread field, and this panel is attached as a
		// listener before initializeWorker is called.
		thread = sampler;

		thread.addSamplerListener(this);
		thread.initializeWorker();
	}

	@Override
	public void stopMethod() {

	}

	@Override
	public JComponent getDesciptionPanel() {
		JLabel descriptionLabel = new JLabel("Choose direction of preference");

		descriptionLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		overallPanel.add(Box.createVerticalStrut(10));
		overallPanel.add(descriptionLabel);
		overallPanel.add(Box.createVerticalStrut(10));

		return overallPanel;
	}

	@Override
	public void samplingEnded() {
		// After the base class finishes, the model's update interval is copied into the options
		// panel.
		super.samplingEnded();
		optPanel.setUpdateInterval(model.getUpdateATSVInterval());
	}

	@Override
	public boolean enableOptions() {
		return true;
	}
	
	/**
	 * Shows what share of the first generation comes from group-selected points. For example, 5
	 * selected points with a generation size of 25 gives 20% selected and 80% random. With 30 of
	 * 25, the first share reads 120% and the random share is clamped to 0%.
	 */
	public void updateGroupSelectionLabel() {
		label.setFont(GUIHelpers.FONTSIZE_11);
		if (SessionObjects.getDefaultDS() != null) {
			int noSelectedPoints = SessionObjects.getDefaultDS().getGroupSelectedPoints().length;
			int genSize = Integer.parseInt(deGenerationSizeSpinner.getValue().toString());
			float proportion = 100.0f * noSelectedPoints / genSize;
			String propStr = ATSVNumberFormatter.getFormat(proportion, 2);
			String nonPropStr = ATSVNumberFormatter.getFormat(Math.max(100.0f - proportion, 0), 2);

			label.setText("   " + propStr + "% Initial Generation Selected, " + nonPropStr + "% Random Selection   ");
			label.revalidate();
		} else
			label.setText("   0% Initial Generation Selected, 100% Random Selection   ");
	}
	
	/**
	 * Adds one radio button labelled with the attractor's id to the shared group, so it is
	 * exclusive with "None" and the others. It needs group to have been created by
	 * getAttractorSelectionPanel.
	 */
	private void addSelectionOption(JPanel panelAttr, AbstractAttractor attractor) {

		final AbstractAttractor attractorFinal = attractor;

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		boolean selection = false;
		if (selectAttractor != null && selectAttractor.equals(attractor))
			selection = true;

		JRadioButton button = new JRadioButton(attractorFinal.getId(), selection);

		group.add(button);

		panel.add(button);

		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				selectAttractor = attractorFinal;

			}
		});

		panelAttr.add(panel);
		panelAttr.revalidate();
	}
	
	/**
	 * Rebuilds the attractor list from SessionAttractors each call with a new ButtonGroup. "None"
	 * starts selected only when no attractor is chosen. The local attractorPanel shadows the field
	 * of the same name.
	 */
	private JPanel getAttractorSelectionPanel() {

		JPanel attractorPanel = new JPanel();
		attractorPanel.setLayout(new BoxLayout(attractorPanel, BoxLayout.Y_AXIS));

		group = new ButtonGroup();
		Vector<AbstractAttractor> attractors = SessionAttractors.getAttractors();

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		JRadioButton button = new JRadioButton("None", selectAttractor == null);
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				selectAttractor = null;
			}
		});
		group.add(button);
		panel.add(button);
		attractorPanel.add(panel);
		attractorPanel.revalidate();

		for (int i = 0; i < attractors.size(); i++) {
			addSelectionOption(attractorPanel, attractors.get(i));
		}


		JPanel scrollPanel = new JPanel();
		JScrollPane paneAttract = new JScrollPane(attractorPanel);
		paneAttract.setBorder(BorderFactory.createTitledBorder("Guide Using Selected Attractor"));
		paneAttract.setPreferredSize(new Dimension(300, 75));
		scrollPanel.add(paneAttract);

		return scrollPanel;
	}
	
	/**
	 * Stacks the attractor choice, the DE parameters and the convergence settings in that order.
	 */
	@Override
	public JPanel getOptionsPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(Box.createHorizontalStrut(25));
		panel.add(getAttractorSelectionPanel());
		panel.add(Box.createHorizontalStrut(25));
		panel.add(getDEParameters());
		panel.add(Box.createHorizontalStrut(25));
		panel.add(getConvergenceOptions());
		return panel;
	}
	
	/**
	 * Groups the three spinners that runMethod turns into the sampler's NP, CR and F values.
	 */
	private JPanel getDEParameters() {
		JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getIndividualOptionPanel("Generation Size", deGenerationSizeSpinner));
		panel.add(getIndividualOptionPanel("Crossover Probabilty", crossoverSpinner));
		panel.add(getIndividualOptionPanel("Mutation Factor", mutationSpinner));
		panel.setBorder(BorderFactory.createTitledBorder("Settings for DE Samplers"));
		return panel;
	}
	
	private JPanel getSamplerOptions() {
		JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getIndividualOptionPanel("Select Sampler Type", samplerOptionBox));
		panel.setBorder(BorderFactory.createTitledBorder("Attractor Algorithm Selection"));
		return panel;
	}

	/**
	 * Pairs the convergence checkbox with its criterion field, whose enabled state the checkbox
	 * listener controls.
	 */
	private JPanel getConvergenceOptions() {
		JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(getIndividualOptionPanel("Enable Convergence Check?", convergenceCheckBox));
		panel.add(getIndividualOptionPanel("Convergence Criteria", convergenceTextField));
		panel.setBorder(BorderFactory.createTitledBorder("Settings for Attractor Convergence"));
		return panel;
	}
	
	/**
	 * Clears and refills the constraint row. Both sampler kinds enable the checkbox, and any other
	 * type disables it. samplerOptionBox must have a selection, because its title is looked up
	 * here.
	 */
	private void setConstraintCheckbox() {
		constraintPanel.removeAll();
		
		String selectedTypeString = samplerOptionBox.getSelectedItem().toString();
	    Sampler_Types selectedType = Sampler_Types.getType(selectedTypeString);
	    
	    switch(selectedType) {
	    case PARETO:
	    case GUIDED_PARETO:
	    	constraintsCheckBox.setEnabled(true);
	    	
	    	break;
	    default: 
	    	constraintsCheckBox.setEnabled(false);
	    	break;
	    }
	    
	    GUIControlSetSize.setSizeofComponent(constraintsCheckBox, new Dimension(25, 25));
	    constraintPanel.add(getIndividualOptionPanel("Enable Brushed Constraints", constraintsCheckBox));
	    constraintPanel.revalidate();
	    
	}

}
