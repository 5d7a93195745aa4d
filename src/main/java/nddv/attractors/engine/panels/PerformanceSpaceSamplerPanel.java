/*
 * Lets the user pick one of five performance-space sampling algorithms from a combo box, then
 * builds and starts the matching sampler against the shared engine model. initializeOptions fills
 * the combo box from the enum titles, and getOptionsPanel places it inside a titled border.
 * runMethod reads the selected title back, maps it to an enum constant and configures the sampler
 * with fixed settings. The sampler goes into the inherited thread field and gets this panel as
 * its listener; EngineFrame starts it. When sampling ends, the model's update interval is pushed
 * back to the options panel.
 */
package nddv.attractors.engine.panels;

import engine.EAPSS.sample.EAPSS_Sampler;
import engine.EAPSS.structure.chromosomes.AbstractDistributionChromosome;
import engine.KPSS.sample.KPSS_Sampler;
import engine.RL_PSS.sample.RL_PSS_Sampler;
import engine.SVRPSS.sample.SVRPSS_Sampler;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.gui.GUIControlSetSize;

public class PerformanceSpaceSamplerPanel extends AbstractSamplerPanel {

    private JPanel overallPanel;
    private OptionsPanel optPanel;
    private File logDirectory;
    private AbstractSampler sampler;
    
    /**
     * Each constant carries the display title shown in the combo box. The title is the only link
     * between the selection and the constant, so titles must stay unique and must match exactly.
     */
    private enum PSS_Types {
    	EMPIRICAL_GA ("Empirical GA"),
    	BETA_GA 	 ("Beta GA"),
    	KRIGING 	 ("Kriging Inverse Metamodel"),
    	SVM 		 ("Support Vector Machine Metamodel"),
    	RL 		 	 ("Reinforcement Learning");
        
        String title;
        
        private PSS_Types(String title) {
            this.title = title;
        }
        
        /**
         * Linear scan comparing titles exactly; any string that matches no title yields null, so
         * "Kriging" alone would not resolve to KRIGING.
         */
        public static PSS_Types getType(String string) {
            for (PSS_Types type : PSS_Types.values()) {
                if (type.title.equals(string)) {
                    return type;
                }
            }
            return null;
        }
    }
    private PSS_Types samplerType = PSS_Types.EMPIRICAL_GA;
    JComboBox samplerOptionBox;
    JCheckBox constraintsCheckBox;

    /**
     * Entries follow enum declaration order, so "Empirical GA" is first and is the combo box's
     * initial selection.
     */
    @Override
    protected void initializeOptions() {
        ArrayList<String> strategyArray = new ArrayList<>();
        for (PSS_Types type : PSS_Types.values()) {
            strategyArray.add(type.title);
        }
        String[] samplingOptions;
        samplingOptions = strategyArray.toArray(new String[strategyArray.size()]);
        samplerOptionBox = new JComboBox(samplingOptions);
        GUIControlSetSize.setSizeofComponent(samplerOptionBox, spinnerSize);
        
        constraintsCheckBox = new JCheckBox("", false);
    }

    public PerformanceSpaceSamplerPanel(EngineModel model, OptionsPanel optPanel) {
        super(model);
        this.optPanel = optPanel;
    }

    @Override
    public JPanel getRunPanel() {
        return getSampleSpinner(2000);
    }

    @Override
    public JPanel getControlsPanel() {
        // Each call replaces the overallPanel field with a new vertical box, so earlier panels are
        // not reused.
        overallPanel = new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));

        JPanel optionPanel = new JPanel();
        optionPanel.setLayout(new BoxLayout(optionPanel, BoxLayout.Y_AXIS));
        optionPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

        overallPanel.add(optionPanel);

        //Variable Panel
        JPanel varPanel = new JPanel();
        varPanel.setLayout(new BoxLayout(varPanel, BoxLayout.Y_AXIS));

        JLabel descriptionLabel = new JLabel("Set sampling bounds on variables.");

        varPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        varPanel.add(descriptionLabel);
        // The inherited helper appends one bounds control per output variable to varPanel.
        addOutputVariableRangePanels(varPanel);
        overallPanel.add(new JScrollPane(varPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
        overallPanel.add(Box.createVerticalStrut(20));
        return overallPanel;
    }

    @Override
    public void refreshPanel() {
    }

    @Override
    public void runMethod() {
    	// The combo box only ever holds enum titles, so getType maps the selection straight back
    	// to its constant.
    	String selectedTypeString = samplerOptionBox.getSelectedItem().toString();
    	System.out.println("Selected String is:" + selectedTypeString);
        PSS_Types  selectedType = PSS_Types.getType(selectedTypeString);
        constraintsCheckBox.isSelected();
        AbstractSampler sampler;
        
        // The two GA cases build the same EAPSS_Sampler and differ only in chromosome type and
        // fitness iterations (100 versus 200). The metamodel and RL samplers take just the model
        // and the inherited noRuns.
        switch(selectedType) {
        	case EMPIRICAL_GA: {
	            EAPSS_Sampler empiricalSampler = new EAPSS_Sampler(model, noRuns);
		        empiricalSampler.setChromosomeType(AbstractDistributionChromosome.ChromosomeType.EMPIRICAL);
		        empiricalSampler.setPopulationSize(10);
		        empiricalSampler.setCrossoverProb(0.9f);
		        empiricalSampler.setDeStep(0.5f);
		        empiricalSampler.setDistributionBins(10);
		        empiricalSampler.setFitnessIterations(100);
	            sampler = empiricalSampler;
	    		break;
        	}
        	case BETA_GA: {
	            EAPSS_Sampler betaSampler = new EAPSS_Sampler(model, noRuns);
	            betaSampler.setChromosomeType(AbstractDistributionChromosome.ChromosomeType.BETA);
	            betaSampler.setPopulationSize(10);
	            betaSampler.setCrossoverProb(0.9f);
	            betaSampler.setDeStep(0.5f);
	            betaSampler.setDistributionBins(10);
	            betaSampler.setFitnessIterations(200);
	            sampler = betaSampler;
	            break;
	        }
        	case KRIGING:
        	    sampler = new KPSS_Sampler(model, noRuns);
        	    break;
        	case SVM:
        		sampler = new SVRPSS_Sampler(model, noRuns);
                break;
        	case RL:
        		sampler = new RL_PSS_Sampler(model, noRuns );
                break;
        	default:
        		sampler = null;
        		break;
        }

        thread = sampler;

        // The worker is initialized first, then this panel is registered so samplingEnded reaches
        // it; EngineFrame's Start starts the worker, as for the other sampler tabs.
        thread.initializeWorker();


        thread.addSamplerListener(this);
    }

    @Override
    public JComponent getDesciptionPanel() {
        JLabel descriptionLabel = new JLabel("Uniformly Sample Performance Space.");
        descriptionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
        overallPanel.add(descriptionLabel);
        overallPanel.add(Box.createVerticalStrut(20));
        return overallPanel;
    }

    @Override
    public void samplingEnded() {
        super.samplingEnded();
        // After the inherited end-of-sampling handling, the model's current update interval is
        // copied into the options panel so both agree.
        optPanel.setUpdateInterval(model.getUpdateATSVInterval());
    }

    @Override
    public void stopMethod() {
    }

    @Override
    public JPanel getOptionsPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(Box.createHorizontalStrut(25));
        panel.add(getSamplerOptions());

        return panel;

    }

    private JPanel getSamplerOptions() {

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(getIndividualOptionPanel("Select Attractor Type", samplerOptionBox));
       
        panel.setBorder(BorderFactory.createTitledBorder("Attractor Algorithm Selection"));

        return panel;
    }

    @Override
    public boolean enableOptions() {
        // Returning true keeps the algorithm selector usable.
        return true;
    }
}
