/*
 * Runs particle swarm sampling biased toward a chosen attractor. refreshPanel lists the session's
 * attractors as radio buttons, and picking one sets the session's selected attractor. runMethod
 * reads that selection back; for a point attractor it builds a PSO_Sampler with a point fitness
 * function, starts it, and registers this panel as its listener. The sampler is kept so attractor
 * changes can be forwarded to it. After sampling, the shared options panel's interval spinner is
 * resynced with the model.
 */
package nddv.attractors.engine.panels;

import engine.PSO.problem.AEVPSOPointFitnessFunction;
import engine.PSO.sample.PSO_Sampler;
import engine.model.EngineModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;

public class PSOSamplerPanel extends AbstractSamplerPanel{

	/**
	 * Holds one radio button row per attractor; it is created by getControlsPanel, so that must
	 * run before refreshPanel.
	 */
	private JPanel overallPanel;
	/**
	 * Rebuilt on every refresh so buttons from earlier lists are not grouped with the new ones.
	 */
	private ButtonGroup group;
	private OptionsPanel optPanel;
	private File logDirectory;
	/**
	 * Null until the first point-attractor run, which is why attractorUpdate checks it.
	 */
	private PSO_Sampler sampler;
	
	public PSOSamplerPanel(EngineModel model, OptionsPanel optPanel) {
		super(model);
		this.optPanel = optPanel;
	}
	
	@Override
	public JPanel getControlsPanel() {
		
		overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		JPanel scrollPanel = new JPanel();
		scrollPanel.setLayout(new BoxLayout(scrollPanel, BoxLayout.Y_AXIS));
		JScrollPane pane = new JScrollPane(overallPanel);
		pane.setPreferredSize(new Dimension(300,75));
		scrollPanel.add(pane);

		JPanel varPanel = new JPanel();
		varPanel.setLayout(new BoxLayout(varPanel, BoxLayout.Y_AXIS));
		JLabel descriptionLabel = new JLabel("Set sampling bounds on variables.");
		varPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		varPanel.add(descriptionLabel);
		this.addInputVariableRangePanels(varPanel);
		scrollPanel.add(new JScrollPane(varPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		scrollPanel.add(Box.createVerticalStrut(20));
		
		return scrollPanel;
	}

	@Override
	public void refreshPanel() {
		// Clears the old rows first so repeated refreshes don't stack duplicate buttons.
		overallPanel.removeAll();
		group = new ButtonGroup();
		
		Vector<AbstractAttractor> attractors = SessionAttractors.getAttractors();
		for (int i = 0; i < attractors.size(); i++){
			addSelectionOption(attractors.get(i));
		}
	}
	
	private void addSelectionOption(AbstractAttractor attractor){
		
		final AbstractAttractor attractorFinal = attractor;
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// Starts selected only when it equals the session's selected attractor, so the list
		// reflects a selection made elsewhere.
		final JRadioButton button = new JRadioButton(attractorFinal.getId(), isSelectedAttractor(attractorFinal));
		group.add(button);
		
		panel.add(button);

		button.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Writes straight to the session, which runMethod reads, rather than storing the
				// choice in this panel.
				SessionAttractors.setSelectedAttractor(attractorFinal);
				
			}});
		
	
		overallPanel.add(panel);
		overallPanel.revalidate();
	}
	
	private boolean isSelectedAttractor(AbstractAttractor attractor){
		AbstractAttractor selected = SessionAttractors.getSelectedAttractor();
		if (selected != null && attractor.equals(selected)){
			return true;
		}
		return false;
	}

	@Override
	public void runMethod() {
		AbstractAttractor selAttractor = SessionAttractors.getSelectedAttractor();
		if (selAttractor == null){
			JOptionPane.showMessageDialog(PSOSamplerPanel.this, "No attractor selected.");
		}
		else if ("Point".equals(selAttractor.getType())){
			PointAttractor ptAttractor = (PointAttractor) selAttractor;
			ptAttractor.getPointArray(model.getVariablesArray());
			this.sampler = new PSO_Sampler(model, new AEVPSOPointFitnessFunction(ptAttractor), noRuns); 
			sampler.setSpeciesCount(1);
			
			// The log directory is taken from the options panel at run time.
			sampler.setLogDirectory(optPanel.getLogDirectory());
			
			thread = sampler;
		
			thread.initializeWorker();
			thread.addSamplerListener(this);
		}
	}

	@Override
	public JComponent getDesciptionPanel() {
				
		JLabel descriptionLabel = new JLabel("Bias sampling using an attractor.");
		descriptionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/pointAttDescr.gif"));
		JLabel label = new JLabel(icon);
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		JLabel listofAttractrs = new JLabel("Available attractors:");
		listofAttractrs.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		// A local panel, separate from the overallPanel field that holds the radio buttons.
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		overallPanel.add(descriptionLabel);
		overallPanel.add(label);
		overallPanel.add(Box.createVerticalStrut(20));
		overallPanel.add(listofAttractrs);
	
		return overallPanel;

	
	}

	@Override
	public void stopMethod() {
	}

	@Override
	protected void initializeOptions() {
	}
	
	@Override
	protected JPanel getOptionsPanel(){
		return null;
	}
	
	@Override
	public void samplingEnded() {
		super.samplingEnded();
		// Once the run ends, resyncs the options panel's interval spinner with the model's
		// interval.
		optPanel.setUpdateInterval(model.getUpdateATSVInterval());
	}

	@Override
	public boolean enableOptions() {
		return true;
	}
	
	public void attractorUpdate() {
		if (sampler != null)
			sampler.attractorUpdate();
	}
	
	@Override
	public JPanel getRunPanel(){
		// Passes 2000 to the inherited sample spinner, against 500 in the Pareto panel.
		return this.getSampleSpinner(2000);
	}

}
