/*
 * Builds a Swing panel for setting up how an engine model's captured input variables are sampled,
 * and for starting, stopping and looping a sampling thread. The constructor measures the widest
 * input title and then stacks the subclass's description, controls and run panels. Each variable's
 * controls are chosen by its distribution type string, and every edit replaces the variable's
 * distribution with a new one built from the control values and the model's random engine. As the
 * sampler's listener, the panel disables Start while sampling and restarts the run when the loop
 * box is ticked. The thread must be supplied through setThread before Stop or the end-of-sampling
 * callback can use it.
 */
package nddv.attractors.engine.panels;

import engine.Random.Distributions.EmpiricalWalkerHelper;
import engine.Random.Distributions.EngineDistribution;
import engine.Random.Distributions.NormalHelper;
import engine.Random.Distributions.Triangular;
import engine.Random.Distributions.UniformHelper;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.SamplerListener;
import engine.variables.AbstractEngineVariable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.range.JRange;
import nddv.brushpreference.range.MaxJRangeHelper;
import nddv.brushpreference.range.MinJRangeHelper;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;
import nddv.gui.OKButton;

/**
 * Class that handles the GUI part for the Sampler.
 *
 */
public abstract class AbstractSamplerPanel extends JPanel implements SamplerListener {

	// Sampler reference variables
	/** Model to sample */
	protected EngineModel model;
	/** Sampling thread */
	protected AbstractSampler thread;

	// Buttons to run the specific method
	/** Start button */
	protected final JButton startButton = new JButton("Start");
	/** Loop selection button */
	protected final JCheckBox loopSelection = new JCheckBox("Loop", false);
	/** Stop button */
	protected final JButton stopButton = new JButton("Stop");
	/** Options button */
	protected final JButton optionsButton = new JButton("Options");
	/** Progress bar */
	protected final JProgressBar progress = new JProgressBar(0, 100);

	/** Size for all the spinners */
	protected Dimension spinnerSize = new Dimension(300, 25);
	/** Panel with the start and stop buttons */
	protected JPanel startStopPanel;

	// General sampling parameters
	/** Number of runs */
	protected int noRuns;

	// For the alignment of the input variables
	private int maxTitlePixelLength = Integer.MIN_VALUE;

	/**
	 * Construct the GUI.
	 * 
	 * @param model
	 *            engine model to run the samplers on
	 */
	public AbstractSamplerPanel(final EngineModel model) {
		// Runs before model is assigned, so an override sees model as null. The three abstract
		// panel getters are all called further down in this constructor, in the order description,
		// controls, run.
		initializeOptions();
		this.model = model;
		// The widest captured input title, measured in the 11-point helper font, becomes the
		// shared label width so every row's controls start at the same x. With no captured inputs
		// it stays at Integer.MIN_VALUE.
		FontMetrics fontMetrics = getFontMetrics(GUIHelpers.FONTSIZE_11);
		for (AbstractEngineVariable ev : model.getCapturedInputVariables()) {
			maxTitlePixelLength = Math.max(maxTitlePixelLength, fontMetrics.stringWidth(ev.getTitle()));
		}

		// Vertical stack: description, controls, then glue that pushes the run panel to the
		// bottom, a 10-pixel gap, and the run panel.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(getDesciptionPanel());

		add(getControlsPanel());
		add(Box.createVerticalGlue());
		add(Box.createVerticalStrut(10));

		add(getRunPanel());
	}

	/** Refreshes the panel */
	public abstract void refreshPanel();

	/**
	 * Return the body part of the panel with all the methods controls
	 * 
	 * @return the panel
	 */
	public abstract JPanel getRunPanel();

	/** Methods must initialize their method options when they are created */
	protected abstract void initializeOptions();

	/**
	 * Create a panel with the sample size spinner
	 * 
	 * @param initSize
	 *            initial size of the sampler
	 * @return panel with the sample size
	 */
	protected JPanel getSampleSpinner(int initSize) {
		// Add handlers
		ActionListener listener = new ActionListener() {
			// One listener serves all three buttons and tells them apart by event source.
			public void actionPerformed(ActionEvent e) {

				if (e.getSource() == startButton) {
					runMethod();
				} else if (e.getSource() == stopButton) {
					// stopWorker is called only when a thread has been set, but stopMethod runs on
					// every Stop click either way.
					if (thread != null) {
						thread.stopWorker();
					}
					stopMethod();

				} else if (e.getSource() == optionsButton) {
					optionsSelected();
				}
			}
		};
		// The buttons are shared fields, so every call to this method adds another listener to
		// them. Calling it twice would make a single click run the action twice.
		startButton.addActionListener(listener);
		stopButton.addActionListener(listener);
		optionsButton.addActionListener(listener);

		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		// The returned panel holds only the run-limit row. The start/stop and options rows are
		// built by their own getters.
		overallPanel.add(getRunLimitPanel(initSize));
		return overallPanel;
	}

	/**
	 * Return panel with the loop selector, if requested, and the options button
	 * 
	 * @param includeLoop
	 *            whether to include the loop selector
	 * @return panel with loop selector and options
	 */
	private JPanel getOptionsPanel(boolean includeLoop) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// Leading glue pushes the loop box and the options button to the right edge.
		panel.add(Box.createHorizontalGlue());
		if (includeLoop) {
			panel.add(loopSelection);
		}
		panel.add(optionsButton);
		return panel;
	}

	/**
	 * Create a panel for the start and stop buttons
	 * 
	 * @return panel with the start and stop buttons
	 */
	private JPanel getStartStopPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// Glue on both sides centres Start and Stop.
		panel.add(Box.createHorizontalGlue());

		panel.add(startButton);
		panel.add(stopButton);
		panel.add(Box.createHorizontalGlue());
		return panel;
	}

	/** number of runs limit */
	private JPanel getRunLimitPanel(final int initSize) {
		// noRuns is set at once so it holds a valid count before the spinner is ever touched.
		noRuns = initSize;
		// Accepts 1 to 1,000,000 in steps of 1. An initSize outside that range makes
		// SpinnerNumberModel throw IllegalArgumentException.
		SpinnerModel numModel = new SpinnerNumberModel(initSize, 1, 1000000, 1);
		final JSpinner spinner = new JSpinner(numModel);
		GUIControlSetSize.setSizeofComponent(spinner, new Dimension(75, 25));

		JPanel noRunsPanel = new JPanel();
		noRunsPanel.setLayout(new BoxLayout(noRunsPanel, BoxLayout.X_AXIS));
		noRunsPanel.add(new JLabel("Number of Runs "));
		noRunsPanel.add(spinner);

		ChangeListener listener = new ChangeListener() {
			public void stateChanged(final ChangeEvent e) {
				if (e.getSource() == spinner) {
					// The Integer value is turned into its string form and parsed back. For
					// example, a spinner at 250 gives "250" and then noRuns = 250.
					String isoString = spinner.getValue().toString();
					noRuns = Integer.valueOf(isoString);
				}
			}
		};
		spinner.addChangeListener(listener);
		return noRunsPanel;
	}

	/**
	 * Return the description part of the panel
	 * 
	 * @return the panel
	 */
	public abstract JComponent getDesciptionPanel();

	/**
	 * Return the body part of the panel with all the methods controls
	 * 
	 * @return the panel
	 */
	public abstract JComponent getControlsPanel();

	/** Execute the run method */
	public abstract void runMethod();

	/** Execute the stop method */
	public abstract void stopMethod();

	/**
	 * Disable the start button
	 */
	public void disableStartButton() {
		// Only Start is disabled here; samplingEnded turns it back on.
		startButton.setEnabled(false);
	}

	/**
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * Sampler Listener Implementation
	 */

	@Override
	public void samplingStarted() {
		// The bar is indeterminate while sampling because this class never reports a sample count
		// to it.
		startButton.setEnabled(false);
		progress.setIndeterminate(true);
	}

	/**
	 * Per-sample notifications are ignored at this level.
	 */
	@Override
	public void sampleAdded() {
	}

	@Override
	public void samplingEnded() {
		// Start is re-enabled before a possible restart, and runMethod starts the next cycle. That
		// cycle ends in this callback again, so looping repeats until the thread is interrupted or
		// the loop box is cleared.
		startButton.setEnabled(true);
		progress.setIndeterminate(false);
		// continue for loop sampling
		if (!thread.isInterrupted() && loopSelection.isSelected()) {
			runMethod();
		}
	}

	/** Perform an end sampling action */
	public void endSampling() {
		// Goes through the Stop button so the same path runs as for a user click: stopWorker on
		// the thread, then stopMethod. This needs the listener registered in getSampleSpinner.
		stopButton.doClick();
	}

	/*
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * * *
	 * 
	 * Add the input and output variable range panels
	 */

	/**
	 * Add the input variable panel to the controls panel.
	 * 
	 * @param overallPanel
	 *            the controls panel
	 */
	protected void addInputVariableRangePanels(JPanel overallPanel) {
		// Titles and controls are built as two parallel columns joined by a split pane. Rows line
		// up only because both columns add exactly one row per variable, each 32 pixels tall.
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));

		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));

		Vector<AbstractEngineVariable> vars = model.getCapturedInputVariables();
		for (int i = 0; i < vars.size(); i++) {
			AbstractEngineVariable ev = vars.get(i);

			// Get the distribution representing the variable
			EngineDistribution dist = (EngineDistribution) ev.getDistribution();

			// create the controls panel for the variables
			JPanel contols = getInputcontrolsPanel(ev, dist);
			controlsPanel.add(contols);

			JLabel label = new JLabel(ev.getTitle());
			label.setToolTipText(ev.getTitle());
			label.setHorizontalAlignment(SwingConstants.LEFT);
			label.setFont(GUIHelpers.FONTSIZE_11);
			// Title width is the widest title plus 5 pixels. For example, a widest title of 120
			// pixels gives 125 pixels for every row.
			label.setMinimumSize(new Dimension(maxTitlePixelLength + 5, 32));
			label.setPreferredSize(new Dimension(maxTitlePixelLength + 5, 32));
			label.setMaximumSize(new Dimension(1000, 32));

			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			panel.add(label);
			panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

			titlePanel.add(panel);
		}

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, titlePanel, controlsPanel);

		overallPanel.add(splitPane);
	}

	private JPanel getInputcontrolsPanel(AbstractEngineVariable ev, EngineDistribution dist) {
		// A missing or unrecognised distribution still gets an empty panel, so the controls column
		// keeps one row per title.
		if (dist == null) {
			return new JPanel();
		} else if (dist.getType().equals("uniform")) {
			return getControlsForUniformDistribution(ev, dist);
		} else if (dist.getType().equals("discrete")) {
			// "discrete" and "enumerations" share the same per-value checkbox controls.
			return getValuesControls(ev, dist);
		} else if (dist.getType().equals("enumerations")) {
			return getValuesControls(ev, dist);
		} else if (dist.getType().equals("normal")) {
			return getControlsForNormalDistribution(ev, dist);
		} else if (dist.getType().equals("triangular")) {
			return getControlsForTriangularDistribution(ev, dist);
		}

		return new JPanel();
	}

	/**
	 * Add the output variable panel to the controls panel.
	 * 
	 * @param overallPanel
	 *            the controls panel
	 */
	protected void addOutputVariableRangePanels(JPanel overallPanel) {
		Vector<AbstractEngineVariable> vars = model.getCapturedOutputVariables();
		for (int i = 0; i < vars.size(); i++) {
			AbstractEngineVariable ev = vars.get(i);
			// A null distribution makes the slider's listener skip the update, so output ranges
			// are shown but never change any distribution.
			JPanel contols = getControlsForUniformDistribution(ev, null);
			overallPanel.add(contols);
		}
	}

	/*
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * * *
	 * 
	 * Uniform Distribution
	 */
	private JPanel getControlsForUniformDistribution(final AbstractEngineVariable engVar, final EngineDistribution dist) {
		final AbstractEngineVariable variable = engVar;
		final EngineDistribution variableDist = dist;

		float min = engVar.getMin();
		float max = engVar.getMax();

		JLabel label = new JLabel(variable.getTitle());
		label.setToolTipText(variable.getTitle());
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setFont(GUIHelpers.FONTSIZE_11);

		// The slider value starts at min with an extent covering the whole span, so the full range
		// is selected at first. For example, min 2 and max 10 give value 2, extent 8 and bounds 2
		// to 10.
		final JRange range = new JRange(min, max - min, min, max);
		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.X_AXIS));
		controlsPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		// Both helpers are built on the slider's own model, so typed bounds and slider drags
		// change the same value and extent.
		MinJRangeHelper minHelper = new MinJRangeHelper(range.getModel());
		MaxJRangeHelper maxHelper = new MaxJRangeHelper(range.getModel());

		controlsPanel.add(minHelper);
		controlsPanel.add(range);
		controlsPanel.add(maxHelper);

		// Only input variables (with a distribution) get a new uniform distribution
		ChangeListener listener = new ChangeListener() {
			public void stateChanged(final ChangeEvent e) {
				// The upper bound is value plus extent. For example, value 3 with extent 4 gives a
				// uniform distribution from 3 to 7. A new object is made on every change event,
				// including each step of a drag.
				float minValue = range.getModel().getValue();
				float extent = range.getModel().getExtent();
				if (variableDist != null) {
					UniformHelper dist = new UniformHelper(minValue, minValue + extent,
							EngineModel.getRandomEngine());
					variable.setDistribution(dist);
				}
			}
		};

		range.getModel().addChangeListener(listener);

		GUIControlSetSize.setSizeofComponent(label, new Dimension(maxTitlePixelLength, 32));
		// The bound fields are fixed at 50 pixels, while the slider can grow from 100 to 1000
		// pixels to take up the spare width.
		GUIControlSetSize.setSizeofComponent(minHelper, new Dimension(50, 32));
		GUIControlSetSize.setSizeofComponent(maxHelper, new Dimension(50, 32));
		range.setPreferredSize(new Dimension(100, 32));
		range.setMinimumSize(new Dimension(100, 32));
		range.setMaximumSize(new Dimension(1000, 32));

		return controlsPanel;
	}

	/*
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * * *
	 * 
	 * Normal Distribution
	 */
	private JPanel getControlsForNormalDistribution(final AbstractEngineVariable engVar, final EngineDistribution dist) {
		final AbstractEngineVariable variable = engVar;
		// A variable of type "normal" must carry a NormalHelper, or this cast throws
		// ClassCastException.
		final NormalHelper variableDist = (NormalHelper) dist;

		double mean = variableDist.getMean();
		double stDev = variableDist.getStandardDeviation();

		JLabel label = new JLabel(variable.getTitle());
		label.setToolTipText(variable.getTitle());
		label.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.X_AXIS));
		controlsPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		final JFormattedTextField meanHelper = new JFormattedTextField(NumberFormat.getNumberInstance());
		final JFormattedTextField stdDevHelper = new JFormattedTextField(NumberFormat.getNumberInstance());
		// The fields start from the current mean and standard deviation.
		meanHelper.setValue(new Double(mean));
		stdDevHelper.setValue(new Double(stDev));

		controlsPanel.add(new JLabel("Mean"));
		controlsPanel.add(meanHelper);
		controlsPanel.add(Box.createHorizontalStrut(10));
		controlsPanel.add(new JLabel("St. Dev."));
		controlsPanel.add(stdDevHelper);

		ActionListener actListener = new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// Fires on Enter in either field. Both fields are read, so editing one keeps the
				// other's committed value.
				double mean = ((Number) meanHelper.getValue()).doubleValue();
				double stdDev = ((Number) stdDevHelper.getValue()).doubleValue();

				variable.setDistribution(new NormalHelper(mean, stdDev, EngineModel.getRandomEngine()));
			}
		};
		meanHelper.addActionListener(actListener);
		stdDevHelper.addActionListener(actListener);

		FocusListener focListener = new FocusListener() {
			public void focusGained(final FocusEvent event) {
				// Do nothing.
			}

			public void focusLost(final FocusEvent event) {
				// Commits the typed text before reading the values, so whatever is typed is
				// applied when focus leaves either field.
				try {
					meanHelper.commitEdit();
					stdDevHelper.commitEdit();
				} catch (ParseException e) {
					return;
				}
				double mean = ((Number) meanHelper.getValue()).doubleValue();
				double stdDev = ((Number) stdDevHelper.getValue()).doubleValue();

				variable.setDistribution(new NormalHelper(mean, stdDev, EngineModel.getRandomEngine()));
			}
		};
		meanHelper.addFocusListener(focListener);
		stdDevHelper.addFocusListener(focListener);

		// Set the sizes
		GUIControlSetSize.setSizeofComponent(label, new Dimension(maxTitlePixelLength, 32));
		// Fixed 50-pixel field width inside a 32-pixel row, matching the row height used for the
		// title column.
		GUIControlSetSize.setSizeofComponent(meanHelper, new Dimension(50, 32));
		GUIControlSetSize.setSizeofComponent(stdDevHelper, new Dimension(50, 32));

		return controlsPanel;
	}

	/*
	 * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	 * * *
	 * 
	 * Discrete and enumerated values
	 */

	// get the check boxes for each value
	private JPanel getValuesControls(final AbstractEngineVariable variable, final EngineDistribution dist) {

		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.X_AXIS));
		// To toggle between ranges; one flag per variable's controls
		final boolean[] discreteControls = { true };

		// Kept final so the toggle's listener can empty it and refill it with the other kind of
		// control.
		final JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.X_AXIS));

		controlsPanel.add(getValueControls(variable, dist));
		overallPanel.add(controlsPanel);

		// The range view parses every token as a float, so only numerical variables get the
		// toggle.
		if (variable.isNumerical()) {

			JButton toggle = new JButton("T");
			toggle.setMargin(new Insets(0, 0, 0, 0));
			toggle.setToolTipText("Toggle between discrete and continuous controls");
			GUIControlSetSize.setSizeofComponent(toggle, new Dimension(20, 20));
			toggle.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Each switch builds fresh controls. Both builders call initializeTokens, so
					// switching resets the variable to all of its tokens.
					discreteControls[0] = !discreteControls[0];
					controlsPanel.removeAll();
					if (discreteControls[0]) {
						controlsPanel.add(getValueControls(variable, dist));
					} else {
						controlsPanel.add(getValueRangeControls(variable, dist));
					}
					// revalidate makes the layout recompute after the child component is swapped.
					controlsPanel.revalidate();
				}
			});

			overallPanel.add(toggle);
		}

		return overallPanel;
	}

	/** Value range controls for continous variables */
	private JComponent getValueRangeControls(final AbstractEngineVariable variable, final EngineDistribution dist) {

		// The slider's bounds come from the distribution's min and max, while the starting
		// selection runs from the smallest token to the largest.
		float min = dist.getMin();
		float max = dist.getMax();

		String[] tokens = dist.getTokens();

		// The scan starts at the opposite extremes so that any token replaces them. For example,
		// tokens "1", "4" and "2.5" give minValue 1, maxValue 4 and extent 3.
		float minValue = Float.MAX_VALUE;
		float maxValue = -Float.MAX_VALUE;
		for (String s : tokens) {
			minValue = Math.min(minValue, Float.parseFloat(s));
			maxValue = Math.max(maxValue, Float.parseFloat(s));
		}

		JLabel label = new JLabel(variable.getTitle());
		label.setToolTipText(variable.getTitle());
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setFont(GUIHelpers.FONTSIZE_11);

		final JRange range = new JRange(minValue, maxValue - minValue, min, max);
		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.X_AXIS));
		controlsPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		MinJRangeHelper minHelper = new MinJRangeHelper(range.getModel());
		MaxJRangeHelper maxHelper = new MaxJRangeHelper(range.getModel());

		controlsPanel.add(minHelper);
		controlsPanel.add(range);
		controlsPanel.add(maxHelper);

		ChangeListener listener = new ChangeListener() {
			public void stateChanged(final ChangeEvent e) {
				float minValue = range.getModel().getValue();
				float extent = range.getModel().getExtent();
				if (dist != null) {
					List<String> includedTokens = new ArrayList<String>();
					for (String s : dist.getTokens()) {
						float value = Float.parseFloat(s);
						// Keeps tokens inside the closed interval from value to value plus extent.
						// For example, a range of 1 to 3 over tokens 1, 2.5 and 4 keeps "1" and
						// "2.5".
						if (value >= minValue && value <= (minValue + extent)) {
							includedTokens.add(s);
						}
					}
					// When nothing is inside the range, the variable is marked uncaptured and its
					// previous distribution is left as it was.
					if (includedTokens.size() > 0) {
						variable.setCaptured(true);
						String[] selectedTokens = includedTokens.toArray(new String[0]);
						// Built the same way as in initializeTokens, with the upper argument set
						// to the token count minus one (1 for two kept tokens).
						EmpiricalWalkerHelper empDist = new EmpiricalWalkerHelper(0.0, selectedTokens.length - 1, 1.0,
								EngineModel.getRandomEngine());
						empDist.setTokens(selectedTokens);
						variable.setDistribution(empDist);
					} else {
						variable.setCaptured(false);
					}
				}
			}
		};
		range.getModel().addChangeListener(listener);
		// Starts from the full token set, matching the slider's initial selection from the
		// smallest token to the largest.
		initializeTokens(variable, dist.getTokens());

		GUIControlSetSize.setSizeofComponent(label, new Dimension(maxTitlePixelLength, 32));
		GUIControlSetSize.setSizeofComponent(minHelper, new Dimension(50, 32));
		GUIControlSetSize.setSizeofComponent(maxHelper, new Dimension(50, 32));
		range.setPreferredSize(new Dimension(100, 32));
		range.setMinimumSize(new Dimension(100, 32));
		range.setMaximumSize(new Dimension(1000, 32));

		return controlsPanel;
	}

	/** Value controls for discrete and enumerated values */
	private JComponent getValueControls(final AbstractEngineVariable variable, final EngineDistribution dist) {

		// One checkbox per token, in token order.
		final JCheckBox[] boxes = new JCheckBox[dist.getTokens().length];
		final JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.X_AXIS));
		final JPanel valuesPanel = new JPanel();
		valuesPanel.setLayout(new BoxLayout(valuesPanel, BoxLayout.X_AXIS));

		ItemListener listener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Gathers the labels of ticked boxes in box order. For example, boxes a, b and c
				// with b unticked give [a, c], so the upper argument is 1.
				Vector<String> selectedValues = new Vector<String>(boxes.length);
				for (int i = 0; i < boxes.length; i++) {
					if (boxes[i].isSelected()) {
						selectedValues.add(boxes[i].getText());
					}
				}
				String[] values = selectedValues.toArray(new String[0]);
				if (values.length > 0) {
					variable.setCaptured(true);
					EmpiricalWalkerHelper empDist = new EmpiricalWalkerHelper(0.0, values.length - 1, 1.0,
							EngineModel.getRandomEngine());
					empDist.setTokens(values);
					variable.setDistribution(empDist);
				} else {
					// With nothing ticked the variable is marked uncaptured and keeps its last
					// distribution.
					variable.setCaptured(false);
				}
			}
		};
		for (int i = 0; i < dist.getTokens().length; i++) {
			// Boxes are created ticked before the listener is attached, so building them fires no
			// events.
			boxes[i] = new JCheckBox(dist.getTokens()[i], true);
			valuesPanel.add(boxes[i]);
			boxes[i].addItemListener(listener);
		}

		// Makes the variable's distribution match the initial all-ticked state.
		initializeTokens(variable, dist.getTokens());

		JPanel selection = new JPanel();
		selection.setLayout(new BoxLayout(selection, BoxLayout.Y_AXIS));

		JButton allTrue = new JButton(new ImageIcon(getClass().getResource("/images/checkItem.gif")));
		JButton allFalse = new JButton(new ImageIcon(getClass().getResource("/images/uncheckItem.gif")));

		ActionListener listenerSelection = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only boxes whose state differs are clicked, and each doClick fires the item
				// listener. The distribution is therefore rebuilt once per changed box, and
				// Unselect All ends with the variable uncaptured.
				boolean selectAll = e.getSource() == allTrue;
				for (int i = 0; i < boxes.length; i++) {
					if (boxes[i].isSelected() && !selectAll) {
						boxes[i].doClick();
					} else if (!boxes[i].isSelected() && selectAll) {
						boxes[i].doClick();
					}
				}
			}
		};

		allTrue.setToolTipText("Select All");
		GUIControlSetSize.setSizeofComponent(allTrue, new Dimension(16, 16));
		allTrue.setFont(GUIHelpers.FONTSIZE_11);
		allTrue.addActionListener(listenerSelection);
		selection.add(allTrue);
		allFalse.setToolTipText("Unselect All");
		GUIControlSetSize.setSizeofComponent(allFalse, new Dimension(16, 16));
		allFalse.setFont(GUIHelpers.FONTSIZE_11);
		allFalse.addActionListener(listenerSelection);
		selection.add(allFalse);

		JScrollPane pane = new JScrollPane(valuesPanel);
		// A 9-pixel scrollbar under a 34-pixel-high pane leaves room for one row of checkboxes.
		pane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 9));
		pane.setMaximumSize(new Dimension(1000, 34));
		pane.setPreferredSize(new Dimension(200, 34));
		pane.setMinimumSize(new Dimension(200, 34));
		controlsPanel.add(pane);
		controlsPanel.add(selection);
		return controlsPanel;
	}

	private void initializeTokens(final AbstractEngineVariable variable, String[] allTokens) {
		// Lists every token, built the same way as in the change listeners, so the variable's
		// sampling matches a full selection. The captured flag is not changed here.
		EmpiricalWalkerHelper empDist = new EmpiricalWalkerHelper(0.0, allTokens.length - 1, 1.0,
				EngineModel.getRandomEngine());
		empDist.setTokens(allTokens);
		variable.setDistribution(empDist);

	}

	/**
	 * Returns null until setThread has been called.
	 */
	public AbstractSampler getThread() {
		return thread;
	}

	/**
	 * Must be called before sampling ends: samplingEnded reads the thread without a null check.
	 */
	public void setThread(AbstractSampler thread) {
		this.thread = thread;
	}

	/** Shows a modal dialog with the sampler options, if there are any */
	public void optionsSelected() {
		// A subclass with no options returns null, and then no dialog is shown.
		JPanel optionsPanel = getOptionsPanel();
		if (optionsPanel != null) {
			final JDialog dialog = new JDialog();
			dialog.setTitle("Set Sampler Options");
			// Because the dialog is modal, setVisible blocks until OK disposes it. That is why the
			// OK listener is attached before the dialog is shown.
			dialog.setModal(true);

			final OKButton selectionPanel = new OKButton();

			JPanel overallPanel = new JPanel();
			overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
			overallPanel.add(optionsPanel);
			overallPanel.add(selectionPanel);

			dialog.getContentPane().add(overallPanel);
			dialog.pack();
			dialog.setLocationRelativeTo(this);

			selectionPanel.getOkButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			});

			dialog.setVisible(true);
		}
	}

	/** Sampler options panel, or null if there are no options */
	protected abstract JPanel getOptionsPanel();

	/**
	 * Only accept numbers between MIN_VALUE and MAX_VALUE.
	 * 
	 */
	protected class MyVerifier extends InputVerifier {

		/**
		 * Both bounds are inclusive. For example, "5e-4" passes, while "0.01" and "abc" fail; the
		 * latter fails through the caught parse exception.
		 */
		double MIN_VALUE = 1e-17;
		double MAX_VALUE = 1e-3;

		public boolean verify(final JComponent input) {

			// The verifier must be attached to a JTextField, or the cast throws
			// ClassCastException.
			return checkField((JTextField) input, false);
		}

		protected boolean checkField(JTextField input, boolean changeIt) {
			boolean flag = true;

			String value = input.getText();

			try {
				double val = Double.parseDouble(value);
				if ((val < MIN_VALUE) || (val > MAX_VALUE)) {
					flag = false;
				}
			} catch (Exception e) {
				flag = false;
			}

			return flag;
		}
	}

	/**
	 * Get a panel for an individual option
	 * 
	 * @param label
	 *            option title
	 * @param comp
	 *            component to set the option
	 * @return panel with the individual option
	 */
	protected JPanel getIndividualOptionPanel(String label, JComponent comp) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		// Label on the left, glue in between, and the component pushed to the right edge.
		panel.add(new JLabel(label));
		panel.add(Box.createHorizontalGlue());
		panel.add(comp);
		panel.setBorder(BorderFactory.createEtchedBorder());

		return panel;
	}

	private JPanel getControlsForTriangularDistribution(final AbstractEngineVariable engVar,
			final EngineDistribution dist) {
		final AbstractEngineVariable variable = engVar;
		// A variable of type "triangular" must carry a Triangular, or this cast throws
		// ClassCastException.
		final Triangular variableDist = (Triangular) dist;

		double min = variableDist.getMin();
		double mode = variableDist.getMode();
		double max = variableDist.getMax();

		JLabel label = new JLabel(variable.getTitle());
		label.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.X_AXIS));
		controlsPanel.setBorder(BorderFactory.createEtchedBorder());

		controlsPanel.add(label);
		controlsPanel.add(Box.createHorizontalStrut(10));

		final JFormattedTextField minHelper = new JFormattedTextField(NumberFormat.getNumberInstance());
		final JFormattedTextField modeHelper = new JFormattedTextField(NumberFormat.getNumberInstance());
		final JFormattedTextField maxHelper = new JFormattedTextField(NumberFormat.getNumberInstance());
		// The fields start from the current min, mode and max.
		minHelper.setValue(new Double(min));
		modeHelper.setValue(new Double(mode));
		maxHelper.setValue(new Double(max));

		controlsPanel.add(new JLabel("Min"));
		controlsPanel.add(minHelper);
		controlsPanel.add(Box.createHorizontalStrut(10));
		controlsPanel.add(new JLabel("Mode"));
		controlsPanel.add(modeHelper);
		controlsPanel.add(Box.createHorizontalStrut(10));
		controlsPanel.add(new JLabel("Max"));
		controlsPanel.add(maxHelper);
		controlsPanel.add(Box.createHorizontalGlue());

		ActionListener actListener = new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// Enter in any of the three fields rebuilds the distribution from all three
				// committed values.
				double min = ((Number) minHelper.getValue()).doubleValue();
				double mode = ((Number) modeHelper.getValue()).doubleValue();
				double max = ((Number) maxHelper.getValue()).doubleValue();

				variable.setDistribution(new Triangular(min, mode, max, EngineModel.getRandomEngine()));
			}
		};
		minHelper.addActionListener(actListener);
		modeHelper.addActionListener(actListener);
		maxHelper.addActionListener(actListener);

		FocusListener focListener = new FocusListener() {
			public void focusGained(final FocusEvent event) {
				// Do nothing.
			}

			public void focusLost(final FocusEvent event) {
				// Unlike the normal-distribution fields, focus loss here reads the fields' values
				// without committing the typed text first.
				double min = ((Number) minHelper.getValue()).doubleValue();
				double mode = ((Number) modeHelper.getValue()).doubleValue();
				double max = ((Number) maxHelper.getValue()).doubleValue();
				variable.setDistribution(new Triangular(min, mode, max, EngineModel.getRandomEngine()));
			}
		};
		minHelper.addFocusListener(focListener);
		modeHelper.addFocusListener(focListener);
		maxHelper.addFocusListener(focListener);

		// Set the sizes
		GUIControlSetSize.setSizeofComponent(label, new Dimension(50, 25));
		// Rows here use 50 by 25 pixels, unlike the 32-pixel rows of the other controls.
		GUIControlSetSize.setSizeofComponent(minHelper, new Dimension(50, 25));
		GUIControlSetSize.setSizeofComponent(modeHelper, new Dimension(50, 25));
		GUIControlSetSize.setSizeofComponent(maxHelper, new Dimension(50, 25));

		return controlsPanel;
	}

	public abstract boolean enableOptions();

	/**
	 * This class never adds the bar to a panel, so subclasses or containers place it where they
	 * need it.
	 */
	public JProgressBar getProgress() {
		return progress;
	}
}
