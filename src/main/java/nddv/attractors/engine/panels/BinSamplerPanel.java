/*
 * Starts bin-biased sampling from the bins picked in open histograms. runMethod collects the
 * selected partitions of every histogram frame listening to the default design space and passes
 * them to a BinSampler together with the run count and the inside/outside choice that
 * getControlsPanel shows. When sampling ends, the model's update interval is passed back to the
 * options panel.
 */
package nddv.attractors.engine.panels;

import engine.model.EngineModel;
import engine.sample.BinSampler;

import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import nddv.data.DesignSpace;
import nddv.data.columnData.Partition;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.histogram.h1d.HistogramFrame;

public class BinSamplerPanel extends AbstractSamplerPanel {

	private OptionsPanel optPanel;
	
	/* Sampling inside or outside of histogram selection */
	private JRadioButton sampleInside;
	
	/**
	 * Creates the bin sampler panel.
	 * @param model
	 * @param optPanel
	 */
	public BinSamplerPanel(EngineModel model, OptionsPanel optPanel) {
		super(model);
		this.optPanel = optPanel;
	}

	@Override
	protected void initializeOptions() {
	}

	@Override
	public JPanel getRunPanel() {
		return getSampleSpinner(25);
	}


	@Override
	public JPanel getControlsPanel() {
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));

		// The two radio buttons share a group, so exactly one is selected, with inside as the
		// default.
		sampleInside = new JRadioButton("Bias Sampling Inside Selected Bins", true);
		JRadioButton sampleOutside = new JRadioButton("Bias Sampling Outside Selected Bins");
		sampleInside.setAlignmentX(JRadioButton.CENTER_ALIGNMENT);
		sampleOutside.setAlignmentX(JRadioButton.CENTER_ALIGNMENT);
	
		ButtonGroup insideGroup = new ButtonGroup();
		insideGroup.add(sampleInside);
		insideGroup.add(sampleOutside);

		overallPanel.add(sampleInside);
		overallPanel.add(sampleOutside);
		
		return overallPanel;
	}

	@Override
	public void runMethod() {
		BinSampler sampler;
		Vector<Partition> allParts = new Vector<Partition>();
		try {
			DesignSpace ds = SessionObjects.getDefaultDS();
			// Only listeners that are HistogramFrame instances contribute; partitions from several
			// frames are appended in listener order, and duplicates are kept.
			Listener[] listeners = (Listener[]) ds.getListeners().toArray(new Listener[0]);
			for(int i=0; i<listeners.length; i++) {
				if(listeners[i] instanceof HistogramFrame) {
					HistogramFrame frame = (HistogramFrame) listeners[i];
					allParts.addAll(frame.getSelectedPartitions());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		sampler = new BinSampler(model, allParts);
		// The run count reaches the sampler through setMaxRuns rather than the constructor.
		sampler.setMaxRuns(noRuns);
		sampler.setInsideAnalysis(sampleInside.isSelected());
		thread = sampler;
		// The panel registers as listener before the worker is initialized, so samplingEnded can
		// update the options panel.
		thread.addSamplerListener(this);
		thread.initializeWorker();
	}

	@Override
	public JComponent getDesciptionPanel() {
		return new JPanel();
	}

	@Override
	public void samplingEnded() {
		super.samplingEnded();
		optPanel.setUpdateInterval(model.getUpdateATSVInterval());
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
