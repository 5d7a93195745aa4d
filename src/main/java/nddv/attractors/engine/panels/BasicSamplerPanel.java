/*
 * Offers uniform or Latin hypercube sampling over the input variable ranges. getControlsPanel lays
 * out the range editors and a Latin Hypercube checkbox, and runMethod picks the sampler from that
 * box and the run count. getControlsPanel must run before runMethod, because it creates the
 * checkbox. With no extra options, getOptionsPanel returns null and enableOptions returns false.
 */
package nddv.attractors.engine.panels;

import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.BasicSampler;
import engine.sample.LatinHypercubeSampler;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.gui.GUIControlSetSize;

public class BasicSamplerPanel extends AbstractSamplerPanel {


	private OptionsPanel optPanel;
	private JCheckBox latinHyperCube;

	public BasicSamplerPanel(EngineModel model, OptionsPanel optPanel) {
		super(model);
		this.optPanel = optPanel;
	}

	@Override
	protected void initializeOptions() {
		// no options for basic sampler
	}

	@Override
	public JPanel getControlsPanel() {
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));

		JLabel descriptionLabel = new JLabel("Set sampling bounds on input variables.");
		descriptionLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		overallPanel.add(descriptionLabel);
		overallPanel.add(Box.createVerticalStrut(10));

		JPanel basicSamplerControls = new JPanel();
		basicSamplerControls.setLayout(new BoxLayout(basicSamplerControls, BoxLayout.Y_AXIS));

		// The range editors come from the superclass helper and fill the scrolling panel.
		addInputVariableRangePanels(basicSamplerControls);

		JScrollPane pane = new JScrollPane(basicSamplerControls);
		pane.setPreferredSize(new Dimension(400, 300));
		pane.revalidate();

		overallPanel.add(pane);
		// A new checkbox is created on every call, so runMethod reads the one from the most recent
		// layout.
		latinHyperCube = new JCheckBox("Latin Hypercube");
		JPanel hyperCubePanel = new JPanel();
		hyperCubePanel.setLayout(new BoxLayout(hyperCubePanel, BoxLayout.X_AXIS));
		hyperCubePanel.add(Box.createHorizontalGlue());
		hyperCubePanel.add(latinHyperCube);
		overallPanel.add(hyperCubePanel);
		
		return overallPanel;
	}

	/**
	 * Runs a new sample.
	 */
	@Override
	public void runMethod() {
		AbstractSampler sampler;
		if(!latinHyperCube.isSelected()) {
			sampler = new BasicSampler(model, noRuns);
		} else {
			// Latin hypercube sampling requires fewer than 100 runs: 99 starts a sampler, while
			// 100 shows the message and returns with no sampler started and thread unchanged.
			if(noRuns>=100){
				JOptionPane.showMessageDialog(latinHyperCube, 
						"Number of runs should be less than 100 for Latin Hypercube sampling");
				return;
			}
			sampler = new LatinHypercubeSampler(model, noRuns);
		}
		thread = sampler;
		// Here the listener is registered before the worker is initialized.
		thread.addSamplerListener(this);
		thread.initializeWorker();
	}

	@Override
	public JComponent getDesciptionPanel() {
		JPanel panel = new JPanel();
		// A zero-sized panel, so the missing description takes up no space.
		GUIControlSetSize.setSizeofComponent(panel, new Dimension(0,0));		
		return panel;
	}


	@Override
	public void samplingEnded() {
		super.samplingEnded();
		this.optPanel.setUpdateInterval(model.getUpdateATSVInterval());;
	}

	@Override
	public JPanel getRunPanel() {
		return getSampleSpinner(25);
	}



	@Override
	public void stopMethod() {
	}

	@Override
	protected JPanel getOptionsPanel() {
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
