/*
 * Builds the controls for a radial basis function sampler: a kernel dropdown, a norm dropdown and
 * a metric checkbox. On run it starts a RadialBasisSampler configured from them. getControlsPanel
 * creates all three controls and their name-to-value maps, so it must run before runMethod.
 * runMethod maps the chosen kernel name to an integer index and the chosen norm name to a string,
 * registers this panel as the sampler's listener and starts its worker. When sampling ends, the
 * options panel's update interval is reset from the model.
 */
package nddv.attractors.engine.panels;

import engine.model.EngineModel;
import engine.sample.RadialBasisSampler;

import java.awt.Color;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

@SuppressWarnings("serial") 
public class RadialBasisSamplerPanel extends AbstractSamplerPanel{

	private OptionsPanel optPanel;
	private JCheckBox calculateMetric;
	private JComboBox<Object> combobox;
	/**
	 * Display-name-to-value lookups. The combo boxes are filled from these keys, so every
	 * selectable item has an entry.
	 */
	private Map<Object, String> combomap;
	private JComboBox<Object> comboboxlp;
	private Map<Object, String> combomaplp;
	RadialBasisSampler rbfsampler;

	public RadialBasisSamplerPanel(EngineModel model, OptionsPanel optPanel) {
		super(model);
		this.optPanel = optPanel;
	}

	@Override
	protected void initializeOptions() {

	}

	@Override
	public JPanel getControlsPanel() {		
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		
		combobox = new JComboBox<Object>();
		combobox.setBackground(Color.WHITE);
		combobox.setForeground(Color.BLACK);
		combobox.setPreferredSize(new Dimension(200, 30));
		combobox.setMaximumSize(new Dimension(200, 1000));
		combobox.setAlignmentX(JComboBox.LEFT_ALIGNMENT);
		combobox.setAlignmentY(JComboBox.TOP_ALIGNMENT);
		
		// kernel name -> kernel index
		combomap = new HashMap<Object, String>();
		combomap.put("Exponential", "0");
		combomap.put("Gaussian", "1");
		combomap.put("Inverse Multiquadric", "2");
		combomap.put("Inverse Quadric", "3");		
		combomap.put("Polynomial", "4");		
		combomap.put("Multiquadric", "5");		
		combomap.put("Thin-Plate Spline", "6");
		combomap.put("N-dimensional Interpolation", "7");
		
		// HashMap key order is unspecified, so the dropdown order need not match the put calls;
		// Gaussian is then selected explicitly as the default.
		for(Object s : combomap.keySet()) combobox.addItem(s);
		
		overallPanel.add(combobox);
		
		combobox.setSelectedItem("Gaussian");
		
		comboboxlp = new JComboBox<Object>();
		comboboxlp.setBackground(Color.WHITE);
		comboboxlp.setForeground(Color.BLACK);
		comboboxlp.setPreferredSize(new Dimension(200, 30));
		comboboxlp.setMaximumSize(new Dimension(200, 1000));
		comboboxlp.setAlignmentX(JComboBox.LEFT_ALIGNMENT);
		comboboxlp.setAlignmentY(JComboBox.TOP_ALIGNMENT);
		
		// norm name -> norm passed to the sampler
		combomaplp = new HashMap<Object, String>();
		combomaplp.put("L1-norm", "1");
		combomaplp.put("L2-norm", "2");
		// The values are strings because the infinity norm is passed as "inf" rather than as a
		// number.
		combomaplp.put("Linf-norm", "inf");
		
		// As for the kernel, the L2 norm, the sampler's own default, is selected explicitly.
		for(Object s : combomaplp.keySet()) comboboxlp.addItem(s);
		
		overallPanel.add(comboboxlp);
		
		comboboxlp.setSelectedItem("L2-norm");
		
		overallPanel.setBorder(BorderFactory.createTitledBorder("Radial Basis Function"));
		
		calculateMetric = new JCheckBox("Calculate Metric");

		JPanel metricPanel = new JPanel();
		metricPanel.setLayout(new BoxLayout(metricPanel, BoxLayout.X_AXIS));
		metricPanel.add(Box.createHorizontalGlue());
		metricPanel.add(calculateMetric);
		overallPanel.add(metricPanel);
		return overallPanel;
	}

	@Override
	public void runMethod() {
		// A new sampler is built on every run. Choosing Gaussian, for example, looks up "1", which
		// is parsed to kernel index 1.
		rbfsampler = new RadialBasisSampler(model,noRuns);
		rbfsampler.setKernelIndex(Integer.parseInt(combomap.get(combobox.getSelectedItem().toString())));
		rbfsampler.setLpNorm(combomaplp.get(comboboxlp.getSelectedItem().toString()));
		System.out.println(combomaplp.get(comboboxlp.getSelectedItem()));
		rbfsampler.calcMSE(calculateMetric.isSelected());

		thread = rbfsampler;
		// Here the listener is added before initializeWorker is called.
		thread.addSamplerListener(this);
		thread.initializeWorker();
	}

	@Override
	public JComponent getDesciptionPanel() {
		return new JPanel();
	}

	@Override
	public JPanel getRunPanel() {
		return getSampleSpinner(1000);
	}

	@Override
	public void samplingEnded() {
		super.samplingEnded();
		this.optPanel.setUpdateInterval(this.model.getUpdateATSVInterval());
	}
	
	@Override
	public void stopMethod() {
	}

	@Override
	protected JPanel getOptionsPanel() {
		// No options panel is provided; all of this sampler's settings live in getControlsPanel.
		return null;
	}

	@Override
	public void refreshPanel() {
		
	}

	@Override
	public boolean enableOptions() {
		return false;
	}

}
