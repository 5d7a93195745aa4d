/*
 * Swing sampler panel for preference-biased sampling. When runMethod is called, it reads the
 * relative weightings of the session's default data set and builds a PreferenceSampler from them.
 * It configures the sampler and installs it as the inherited worker thread, with this panel as
 * listener. The controls show an empty scrolling area and the description shows a label and an
 * image. When sampling ends, the options panel's update interval is copied from the model.
 */
package nddv.attractors.engine.panels;

import engine.ASDE.problem.ASDE_PreferenceFitnessFunction;
import engine.ASDE.sample.PreferenceSampler;
import engine.model.EngineModel;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nddv.data.session.SessionObjects;

/**
 * Preference sampling panel, controls the graphic components for preference-biased sampling
 */
public class ASDEPreferenceSamplerPanel extends AbstractSamplerPanel {

    private JPanel overallPanel;
    private ButtonGroup group;
    private OptionsPanel optPanel;
    private File logDirectory;
    private PreferenceSampler sampler;

    /**
     * optPanel supplies the log directory for each run and receives the update interval when
     * sampling ends.
     */
    public ASDEPreferenceSamplerPanel(EngineModel model, OptionsPanel optPanel) {
        super(model);
        this.optPanel=optPanel;

    }

    @Override
    protected void initializeOptions() {
    }

    @Override
    public JPanel getRunPanel() {
        return getSampleSpinner(2000);
    }

    @Override
    public JPanel getControlsPanel() {

        // overallPanel gets no content in this class; it is shown inside a 300 by 75 scroll pane.
        overallPanel = new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
        JPanel scrollPanel = new JPanel();
        scrollPanel.setLayout(new BoxLayout(scrollPanel, BoxLayout.Y_AXIS));

        JScrollPane pane = new JScrollPane(overallPanel);
        pane.setPreferredSize(new Dimension(300, 75));
        scrollPanel.add(pane);

        JPanel varPanel = new JPanel();
        varPanel.setLayout(new BoxLayout(varPanel, BoxLayout.Y_AXIS));
        JLabel descriptionLabel = new JLabel("Set sampling bounds on variables.");
        varPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        varPanel.add(descriptionLabel);


        JScrollPane scrollPane = new JScrollPane(varPanel,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        scrollPanel.add(Box.createVerticalStrut(20));

        return scrollPanel;


    }

    @Override
    public void refreshPanel() {

    }

    @Override
    public void runMethod() {
       // Weightings are read at run time, so changes made in the session between runs are used by
       // the next run.
       float[] prefValues = SessionObjects.getDefaultDS().getRelativeWeightings();
        // noRuns is the inherited run count as it stands when runMethod is called.
        sampler = new PreferenceSampler(model, new ASDE_PreferenceFitnessFunction(prefValues), noRuns);

        // One species, convergence testing on, and no random species; all of these are set before
        // the worker is initialised.
        sampler.setSpeciesCount(1);
        sampler.setLogDirectory(optPanel.getLogDirectory());
        sampler.testConvergence(true);
        sampler.allowRandomSpecies(false);
        // Assigned to the inherited thread field so the base class drives it. initializeWorker is
        // called before this panel registers as a listener.
        thread = sampler;
        thread.initializeWorker();
        thread.addSamplerListener(this);

    }

    @Override
    public JComponent getDesciptionPanel() {
        JLabel descriptionLabel = new JLabel("Bias sampling on preference.");
        descriptionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        // Image loaded from the images folder at the classpath root.
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/prefAttDescr.gif"));
        JLabel label = new JLabel(icon);

        label.setAlignmentX(Component.CENTER_ALIGNMENT);

        // A local panel that shadows the field, so building the description leaves the controls
        // list untouched.
        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
        overallPanel.add(descriptionLabel);
        overallPanel.add(label);
        return overallPanel;
    }

    @Override
    public void samplingEnded() {
        // Base-class handling runs first, then the model's current interval is pushed to the
        // options panel.
        super.samplingEnded();
        optPanel.setUpdateInterval(model.getUpdateATSVInterval());
    }

    @Override
    public void stopMethod() {

    }

    @Override
    protected JPanel getOptionsPanel() {
        // Returns null because this sampler has no extra options panel.
        return null;
    }

    @Override
    public boolean enableOptions() {
        return true;
    }
}
