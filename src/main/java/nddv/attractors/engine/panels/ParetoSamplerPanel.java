/*
 * Lets the user set a direction of preference (minimise, maximise or none) for each captured
 * engine variable, then runs a ParetoSampler. Each row holds a down and an up toggle: a negative
 * weight shows down selected in red, a positive weight up selected in blue, and zero neither, in
 * black. Preferences live both on the model's variables and on the default design space's columns.
 * The two refresh methods copy them in opposite directions: refreshPanel from the design space
 * into the model, and refreshPanelBasedOnModel from the model into the design space. Clicking a
 * toggle writes -100, 100 or 0 to both at once.
 */
package nddv.attractors.engine.panels;

import engine.model.EngineModel;
import engine.sample.ParetoSampler;
import engine.variables.AbstractEngineVariable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;

public class ParetoSamplerPanel extends AbstractSamplerPanel{

	/**
	 * One row per captured variable; it is created in getControlsPanel, which both refresh methods
	 * need to have run first.
	 */
	private JPanel directionPanel;
	private OptionsPanel optPanel;
	
	public ParetoSamplerPanel(EngineModel model, OptionsPanel optPanel) {
		super(model);
		this.optPanel = optPanel;
	}
	
	@Override
	public JPanel getRunPanel(){
		// Passes 500 to the inherited sample spinner.
		return this.getSampleSpinner(500);
	}

	@Override
	protected void initializeOptions() {
		
	}

	@Override
	public JPanel getControlsPanel(){
		
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		
		directionPanel = new JPanel();
		directionPanel.setLayout(new BoxLayout(directionPanel, BoxLayout.Y_AXIS));
		JScrollPane pane = new JScrollPane(directionPanel);
		pane.setMaximumSize(new  Dimension(400, 300));
		overallPanel.add(pane);
		
		// Fills the rows from the model's preferences and pushes them to the design space, so the
		// panel opens showing the model's view.
		this.refreshPanelBasedOnModel();
		
		return overallPanel;
		
	}
	
	@Override
	public void refreshPanel(){
		
		try{
			directionPanel.removeAll();
			
			Vector<AbstractEngineVariable> capturedVars = model.getCapturedVariables();
			// Without a default design space the rows are built from the model instead; any
			// exception in the loop is caught and printed, leaving only the rows added so far.
			DesignSpace ds = SessionObjects.getDefaultDS();
			if (ds == null){
				refreshPanelBasedOnModel();
				return;
			}
			for (int i = 0; i < capturedVars.size(); i++) {
				String title = capturedVars.get(i).getTitle();
				int index = ds.getColumnWithTitle(title);
				// The design space column weight wins here: it overwrites the variable's
				// preference, and the row is drawn from that same weight.
				capturedVars.get(i).setDirectionofPreference(ds.getColumn(index).getWeight());
				directionPanel.add(getDirectionPanel(title, ds.getColumn(index).getWeight()));
			}
			directionPanel.revalidate();
	    }
	    catch (Exception e){
	    	e.printStackTrace();
	    }
	}

	
	public void refreshPanelBasedOnModel(){
		
		try{
			directionPanel.removeAll();
			
			Vector<AbstractEngineVariable> capturedVars = model.getCapturedVariables();
			DesignSpace ds = SessionObjects.getDefaultDS();
			for (int i = 0; i < capturedVars.size(); i++) {
				String title = capturedVars.get(i).getTitle();
				int weight = capturedVars.get(i).getDirectionofPreference();
				// Without a default design space the rows are still built from the model's values;
				// only the push to the columns is skipped.
				if (ds != null){ 
					int index = ds.getColumnWithTitle(title);
					ds.getColumn(index).setWeight(capturedVars.get(i).getDirectionofPreference());
				}
				directionPanel.add(getDirectionPanel(title, weight));
			}
			directionPanel.revalidate();
	    }
	    catch (Exception e){
	    	e.printStackTrace();
	    }
	}
	
	private JPanel getDirectionPanel(final String title, float weight){
			
		try{
			final JPanel panel = new JPanel();
		    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			panel.setBorder(BorderFactory.createEtchedBorder());
		    
		    final ImageIcon upUnselect = new ImageIcon(getClass().getResource("/images/upUnselectedGray.gif"));
			final ImageIcon downUnselect = new ImageIcon(getClass().getResource("/images/downUnselectedGray.gif"));
			final ImageIcon upSelect = new ImageIcon(getClass().getResource("/images/up.gif"));
			final ImageIcon downSelect = new ImageIcon(getClass().getResource("/images/down.gif"));
			
			final JToggleButton minButton = new JToggleButton(downUnselect);
			final JToggleButton maxButton = new JToggleButton(upUnselect);

			
			final JLabel titleLabel =  new JLabel(title);			
			GUIControlSetSize.setSizeofComponent(titleLabel, new Dimension(100, 25) );
			GUIControlSetSize.setSizeofComponent(minButton, new Dimension(25, 25) );
			GUIControlSetSize.setSizeofComponent(maxButton, new Dimension(25, 25) );
		    panel.add(titleLabel);
		    panel.add(Box.createHorizontalStrut(20));
		    panel.add(minButton);
		    panel.add(Box.createHorizontalStrut(10));
		    panel.add(maxButton);
		   
		    // The sign of the weight sets the initial state; exactly zero leaves both toggles off
		    // and the label in its default colour.
		    if (weight < 0){
		    	minButton.setSelected(true);
		    	minButton.setIcon(downSelect);
		    	titleLabel.setForeground(Color.RED);
		    }
		    else if (weight > 0){
		    	maxButton.setSelected(true);
		    	maxButton.setIcon(upSelect);
		    	titleLabel.setForeground(Color.BLUE);
		    }
		    	
		    ActionListener actListener = new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e) {
					
					try{
						int weighting = 0;
						
						// The toggles act as a three-way switch: pressing one deselects the other,
						// and pressing the already selected one unselects it and lands in the else
						// branch. For example, with down selected, pressing down again gives
						// weighting 0, while pressing up gives 100.
						if (e.getSource() == minButton && minButton.isSelected()){
							maxButton.setSelected(false);
							maxButton.setIcon(upUnselect);
							minButton.setIcon(downSelect);
							weighting = -100;
							titleLabel.setForeground(Color.RED);
						}
						else if (e.getSource() == maxButton && maxButton.isSelected()){
							minButton.setSelected(false);
							minButton.setIcon(downUnselect);
							maxButton.setIcon(upSelect);
							weighting = 100;
							titleLabel.setForeground(Color.BLUE);
						}
						
						else {
							minButton.setSelected(false);
							maxButton.setSelected(false);
							minButton.setIcon(downUnselect);
							maxButton.setIcon(upUnselect);
							weighting = 0;
							titleLabel.setForeground(Color.BLACK);
						}
							
						
						// Writes the model first, then the design space column when one exists, so
						// the two hold the same value.
						model.getVariableWithTitle(title).setDirectionofPreference(weighting);
						
						DesignSpace ds = SessionObjects.getDefaultDS();
						
						if (ds != null){
							ds.getColumn(title).setWeight(weighting);
							// The reset comes before both notifications, so listeners are told
							// only after user-defined weightings have been reset.
							ds.resetUserDefinedWeightings();
							ds.notifyListenersBrushPreferenceChange();
							ds.notifyListenersUpdateBrushPreferenceControls();
						}
						panel.revalidate();
					}
					catch (Exception f){
						f.printStackTrace();
					}
					
				}
		    	
		    };
		    
		    minButton.addActionListener(actListener);
		    maxButton.addActionListener(actListener);
			
		    return panel;
		}
		catch (Exception e){
			e.printStackTrace();
			return new JPanel();
		}
		
	}
	
	@Override
	public void runMethod() {
 
		// Each run gets a new sampler, with NP set to 25 and the run limit taken from the
		// inherited run count; this panel listens for its events.
		thread = new ParetoSampler(model);
		((ParetoSampler)thread).setNP(25);
		((ParetoSampler)thread).setMaxRuns(noRuns);
		thread.addSamplerListener(this);
		thread.initializeWorker();
	}

	@Override
	public JComponent getDesciptionPanel() {
		
		JLabel descriptionLabel = new JLabel("Choose direction of preference");
		descriptionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		overallPanel.add(Box.createVerticalStrut(10));
		overallPanel.add(descriptionLabel);
		overallPanel.add(Box.createVerticalStrut(10));
		return overallPanel;
	}
	
	@Override
	public void samplingEnded() {
		super.samplingEnded();
		// As in the PSO panel, resyncs the shared interval spinner with the model after the run.
		optPanel.setUpdateInterval(model.getUpdateATSVInterval());
	}

	@Override
	public void stopMethod() {
	}

	@Override
	protected JPanel getOptionsPanel(){
		return null;
	}

	@Override
	public boolean enableOptions() {
		return true;
	}

}
