/*
 * Builds the Swing panel for feasibility-biased sampling, with an optional point attractor as a
 * guide. initializeOptions creates the sampler-type combo box and the three DE spinners. The
 * control, option and description panels are laid out from those widgets, and the attractor radio
 * buttons write the chosen guide into the selectAttractor field. runMethod maps the combo-box
 * title back to a Sampler_Types value, builds a FeasibilityBiasBasicSampler over the session's
 * default data set, copies the spinner values into it and starts it as the inherited thread.
 * initializeOptions must run before the controls panel is built, because updateGroupSelectionLabel
 * reads the generation-size spinner.
 */
package nddv.attractors.engine.panels;

import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.FeasibilityBiasBasicSampler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.operations.ATSVNumberFormatter;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;
import nddv.gui.GUIHelpers;

/**
 * Sampler panel that biases sampling towards the feasible design space,
 * optionally guided by a selected point attractor.
 */
public class FeasibilityBiasBasicSamplerPanel extends AbstractSamplerPanel {

    private OptionsPanel optPanel;
    private JLabel label;
    private ButtonGroup group;
    /**
     * Holds the guide chosen in this panel alone, not the session-wide selection; null means no
     * guide, and the "None" button sets that value.
     */
    private AbstractAttractor selectAttractor = null;
    JComboBox samplerOptionBox;
    JComboBox DEstrategyBox;
    JSpinner DEpopulationSpinner;
    JSpinner deGenerationSizeSpinner;
    private JSpinner crossoverSpinner;
    private JSpinner mutationSpinner;

    /**
     * Ties each sampler kind to the exact title shown in the combo box; runMethod depends on those
     * titles matching to recover the kind.
     */
    private enum Sampler_Types {
        FEASIBLE("Feasibile Sampler"), GUIDED_FEASIBLE("Guided Feasible Sampler");

        String title;

        Sampler_Types(String title) {
            this.title = title;
        }

        /**
         * Reverse lookup by exact, case-sensitive title; any text that matches no title returns
         * null.
         */
        public static Sampler_Types getType(String string) {
            for (Sampler_Types type : values()) {
                if (type.title.equals(string))
                    return type;
            }
            return null;
        }
    }

    ;

    /**
     * Constructor for the panel class.
     *
     * @param model the engine model the panel is bound to
     */
    public FeasibilityBiasBasicSamplerPanel(EngineModel model, OptionsPanel optPanel) {
        super(model);
        this.optPanel = optPanel;
    }

    @Override
    protected void initializeOptions() {
        ArrayList<String> strategyArray = new ArrayList<String>();
        for (Sampler_Types type : Sampler_Types.values())
            strategyArray.add(type.title);
        String attractorOptions[] = new String[strategyArray.size()];
        attractorOptions = strategyArray.toArray(attractorOptions);

        samplerOptionBox = new JComboBox(attractorOptions);
        // Guided is preselected. When no attractor is chosen it behaves like the plain feasible
        // sampler, as runMethod shows.
        samplerOptionBox.setSelectedItem(Sampler_Types.GUIDED_FEASIBLE.title);

        GUIControlSetSize.setSizeofComponent(samplerOptionBox, this.spinnerSize);

        // Generation size starts at 25 and is held between 5 and 1000. The minimum of 5 also keeps
        // the percentage division in updateGroupSelectionLabel from dividing by zero.
        SpinnerModel DEpopulationSizeModel = new SpinnerNumberModel(25, 5, 1000, 1);
        deGenerationSizeSpinner = new JSpinner(DEpopulationSizeModel);
        GUIControlSetSize.setSizeofComponent(deGenerationSizeSpinner, this.spinnerSize);

        // Crossover probability and mutation factor both start at 0.5 and stay within 0 to 1 in
        // steps of 0.01.
        SpinnerModel DEcrossoverModel = new SpinnerNumberModel(0.5, 0.0, 1, 0.01);
        crossoverSpinner = new JSpinner(DEcrossoverModel);
        GUIControlSetSize.setSizeofComponent(crossoverSpinner, this.spinnerSize);

        SpinnerModel DEmutationModel = new SpinnerNumberModel(0.5, 0.0, 1, 0.01);
        mutationSpinner = new JSpinner(DEmutationModel);
        GUIControlSetSize.setSizeofComponent(mutationSpinner, this.spinnerSize);
    }

    @Override
    public JPanel getRunPanel() {
        return getSampleSpinner(500);
    }

    @Override
    public JPanel getControlsPanel() {
        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));

        refreshPanelBasedOnModel();

        JPanel intialSelectionPanel = new JPanel();
        intialSelectionPanel.setLayout(new BoxLayout(intialSelectionPanel, BoxLayout.X_AXIS));
        intialSelectionPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

        // The label must exist before updateGroupSelectionLabel runs, since that method sets its
        // font and text without a null check.
        label = new JLabel();
        label.setBorder(BorderFactory.createTitledBorder("Initial Population (Ctrl-Click to Select)"));

        updateGroupSelectionLabel();
        intialSelectionPanel.add(label);
        overallPanel.add(intialSelectionPanel);

        return overallPanel;
    }

    @Override
    public void refreshPanel() {

    }

    public void refreshPanelBasedOnModel() {

    }

    @Override
    public void runMethod() {
        // Spinner and combo values are read through toString and parsed, so the sampler receives
        // whatever is shown at the moment Run is pressed.
        String selectedTypeString = samplerOptionBox.getSelectedItem().toString();
        System.out.println("Selected String is:" + selectedTypeString);
        Sampler_Types selectedType = Sampler_Types.getType(selectedTypeString);
        AbstractSampler sampler;
        switch (selectedType) {
            case FEASIBLE:
                FeasibilityBiasBasicSampler fbbs = new FeasibilityBiasBasicSampler(model, SessionObjects.getDefaultDS());
                int popSize = Integer.parseInt(deGenerationSizeSpinner.getValue().toString());
                float cr = Float.parseFloat(crossoverSpinner.getValue().toString());
                float f = Float.parseFloat(mutationSpinner.getValue().toString());
                fbbs.setNP(popSize);
                fbbs.setCR(cr);
                fbbs.setF(f);
                // noRuns comes from the inherited run spinner, which getRunPanel seeds with 500.
                fbbs.setMaxRuns(noRuns);
                sampler = fbbs;
                break;
            case GUIDED_FEASIBLE:
                FeasibilityBiasBasicSampler gfbbs;
                // With no point-attractor guide chosen, the guided case builds the same unguided
                // sampler as FEASIBLE.
                if (!(selectAttractor instanceof PointAttractor)) {
                    gfbbs = new FeasibilityBiasBasicSampler(model, SessionObjects.getDefaultDS());
                } else {
                    // Only a PointAttractor reaches this branch, so the cast holds.
                    gfbbs = new FeasibilityBiasBasicSampler(model, SessionObjects.getDefaultDS(), (PointAttractor) selectAttractor);
                    System.out.println("guide");
                }
                int NGpopSize = Integer.parseInt(deGenerationSizeSpinner.getValue().toString());
                float NGcr = Float.parseFloat(crossoverSpinner.getValue().toString());
                float Nf = Float.parseFloat(mutationSpinner.getValue().toString());
                gfbbs.setNP(NGpopSize);
                gfbbs.setCR(NGcr);
                gfbbs.setF(Nf);
                gfbbs.setMaxRuns(noRuns);
                sampler = gfbbs;
                break;
            default:
                sampler = null;
                break;
        }
        // The listener is attached before initializeWorker, the reverse of the order used in
        // DESamplerPanel.
        thread = sampler;
        thread.addSamplerListener(this);
        thread.initializeWorker();

    }

    @Override
    public JComponent getDesciptionPanel() {
        JLabel descriptionLabel = new JLabel("Bias sampling towards feasible design space");
        descriptionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
        overallPanel.add(descriptionLabel);
        overallPanel.add(Box.createVerticalStrut(10));

        return overallPanel;
    }

    @Override
    public void samplingEnded() {
        super.samplingEnded();
        this.optPanel.setUpdateInterval(model.getUpdateATSVInterval());
    }

    @Override
    public void stopMethod() {

    }

    /**
     * Shows the part of the first generation seeded from group-selected points. For example, 10
     * selected points with a generation size of 25 give 100*10/25 = 40% selected and 60% random.
     * With 30 selected the first figure reads 120% and the second is clamped to 0% by Math.max.
     * Without a default data set it shows fixed text, 0% selected and 100% random.
     */
    public void updateGroupSelectionLabel() {

        label.setFont(GUIHelpers.FONTSIZE_11);
        if (SessionObjects.getDefaultDS() != null) {
            int noSelectedPoints = SessionObjects.getDefaultDS().getGroupSelectedPoints().length;
            int genSize = Integer.parseInt(deGenerationSizeSpinner.getValue().toString());
            float proportion = 100.0f * noSelectedPoints / genSize;
            String propStr = ATSVNumberFormatter.getFormat(proportion, 2);
            String nonPropStr = ATSVNumberFormatter.getFormat(Math.max(100.0f - proportion, 0.0f), 2);

            label.setText("   " + propStr + "% Initial Generation Selected, " + nonPropStr + "% Random Selection   ");
            label.revalidate();
        } else
            label.setText("   0% Initial Generation Selected, 100% Random Selection   ");
    }

    private void addSelectionOption(JPanel panelAttr, final AbstractAttractor attractor) {
        final AbstractAttractor attractorFinal = attractor;
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        boolean selection = false;
        // A button starts out checked only when its attractor equals the panel's current guide, so
        // a rebuilt list keeps the earlier choice.
        if (selectAttractor != null) {
            if (selectAttractor.equals(attractor)) {
                selection = true;
            }
        }

        final JRadioButton button = new JRadioButton(attractorFinal.getId(), selection);
        group.add(button);
        panel.add(button);

        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only this panel's field changes; SessionAttractors' selection is left as it is.
                selectAttractor = attractorFinal;
            }
        });
        panelAttr.add(panel);
        panelAttr.revalidate();
    }

    private JPanel getAttractorSelectionPanel() {

        JPanel attractorPanel = new JPanel();
        attractorPanel.setLayout(new BoxLayout(attractorPanel, BoxLayout.Y_AXIS));
        // Each call starts a new ButtonGroup, which the buttons added by addSelectionOption join,
        // so only the buttons from the latest build are mutually exclusive.
        this.group = new ButtonGroup();

        // Load attractors
        Vector<AbstractAttractor> attractors = SessionAttractors.getAttractors();
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        // "None" is checked when no guide is set, so exactly one button starts out selected
        // whenever selectAttractor is null or matches a listed attractor.
        final JRadioButton button = new JRadioButton("None", selectAttractor == null);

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

    @Override
    protected JPanel getOptionsPanel() {

        // Stacks the sampler type, the attractor chooser and the DE settings, separated by struts.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createHorizontalStrut(25));
        panel.add(getSamplerOptions());
        panel.add(Box.createHorizontalStrut(25));
        panel.add(getAttractorSelectionPanel());
        panel.add(Box.createHorizontalStrut(25));
        panel.add(getDEParameters());
        panel.add(Box.createHorizontalStrut(25));

        return panel;

    }

    // DE parameters
    private JPanel getDEParameters() {

        // Each spinner is wrapped by the inherited getIndividualOptionPanel helper with its
        // caption. The same spinner instances are read by runMethod and updateGroupSelectionLabel.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(getIndividualOptionPanel("Generation Size", deGenerationSizeSpinner));
        panel.add(getIndividualOptionPanel("Crossover Probabilty", crossoverSpinner));
        panel.add(getIndividualOptionPanel("Mutation Factor", mutationSpinner));
        panel.setBorder(BorderFactory.createTitledBorder("Settings for DE Samplers"));

        return panel;
    }

    private JPanel getSamplerOptions() {

        // Wraps the sampler-type combo box in a titled panel.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(getIndividualOptionPanel("Select Sampler Type", samplerOptionBox));
        panel.setBorder(BorderFactory.createTitledBorder("Attractor Algorithm Selection"));

        return panel;
    }

    @Override
    public boolean enableOptions() {
        return true;
    }

}
