/*
 * Swing sampler panel for attractor-biased sampling. refreshPanel lists the session attractors as
 * radio buttons in one ButtonGroup. Clicking a button stores that attractor as the session
 * selection, and runMethod reads the selection back. Only point attractors start a run: an
 * ASDESampler with an AEVPointFitnessFunction is configured and installed as the inherited worker
 * thread. getControlsPanel must run before refreshPanel, because it creates the panel that
 * refreshPanel fills, and attractorUpdate forwards to the sampler of the latest run.
 */
package nddv.attractors.engine.panels;

import engine.ASDE.problem.AEVPointFitnessFunction;
import engine.ASDE.sample.ASDESampler;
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

/**
 * The attractor sampling panel, controls the graphic components for attractor-biased sampling:
 * selection of one of the session attractors and the sampling run on a selected point attractor
 */
public class ASDESamplerPanel extends AbstractSamplerPanel {

    private JPanel overallPanel;
    private ButtonGroup group;
    private OptionsPanel optPanel;
    private File logDirectory;
    private ASDESampler sampler;

    public ASDESamplerPanel(EngineModel model, OptionsPanel optPanel) {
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

        // Created here and filled by refreshPanel; calling refreshPanel before this would
        // dereference a null field.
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
        // The inherited helper appends one range panel per input variable to varPanel.
        addInputVariableRangePanels(varPanel);


        JScrollPane scrollPane = new JScrollPane(varPanel,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        scrollPanel.add(Box.createVerticalStrut(20));
        scrollPanel.add(scrollPane);

        return scrollPanel;


    }

    @Override
    public void refreshPanel() {
        // Clearing the panel and starting a fresh group prevents duplicate rows and keeps old
        // buttons out of the new group.
        overallPanel.removeAll();
        group = new ButtonGroup();
        Vector<AbstractAttractor> attractors = SessionAttractors.getAttractors();
        // An empty attractor list leaves the selection area blank.
        for (int i = 0; i < attractors.size(); i++) {
            addSelectionOption(attractors.get(i));
        }
    }

    private void addSelectionOption(AbstractAttractor attractor) {
        // A final copy so the anonymous listener below can capture it.
        final AbstractAttractor attractorFinal = attractor;
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // The button shows the attractor id and starts checked when it equals the session
        // selection, so the selection survives a refresh.
        JRadioButton button = new JRadioButton(attractorFinal.getId(), isSelectedAttractor(attractorFinal));
        group.add(button);
        panel.add(button);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The selection lives in SessionAttractors rather than in this panel, so runMethod
                // and other views see the same choice.
                SessionAttractors.setSelectedAttractor(attractorFinal);
            }
        });
        overallPanel.add(panel);
        // Revalidated after each row so the layout picks up the new button.
        overallPanel.revalidate();


    }

    /**
     * Returns false when nothing is selected; otherwise it compares with equals.
     */
    private boolean isSelectedAttractor(AbstractAttractor attractor) {
        AbstractAttractor selected = SessionAttractors.getSelectedAttractor();
        if (selected != null) {
            if (attractor.equals(selected)) return true;
        }
        return false;
    }

    @Override
    public void runMethod() {
        AbstractAttractor selAttractor = SessionAttractors.getSelectedAttractor();
        // With no selection, the user is told so and no sampler is created.
        if (selAttractor == null) {
            JOptionPane.showMessageDialog(this, "No attractor selected.");
        } else if (selAttractor.getType() == "Point") {
            PointAttractor ptAttractor = (PointAttractor) selAttractor;
            // Called with the model's variable array before the fitness function is built from the
            // attractor.
            ptAttractor.getPointArray(model.getVariablesArray());
            // Each run replaces the sampler field, so attractorUpdate always reaches the latest
            // sampler.
            sampler = new ASDESampler(model, new AEVPointFitnessFunction(ptAttractor), noRuns);
            sampler.setLogDirectory(optPanel.getLogDirectory());
            sampler.testConvergence(true);
            sampler.allowRandomSpecies(false);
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
        // A local panel that shadows the field used for the radio-button list.
        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
        overallPanel.add(descriptionLabel);
        overallPanel.add(label);
        overallPanel.add(Box.createVerticalStrut(20));
        overallPanel.add(listofAttractrs);
        return overallPanel;
    }

    @Override
    public void samplingEnded() {
        super.samplingEnded();
        optPanel.setUpdateInterval(model.getUpdateATSVInterval());
    }

    @Override
    public void stopMethod() {

    }

    public void attractorUpdate() {
        // The sampler is null until a point-attractor run has started, so earlier calls do
        // nothing.
        if (sampler != null) {
            sampler.attractorUpdate();
        }
    }

    @Override
    protected JPanel getOptionsPanel() {
        return null;
    }

    @Override
    public boolean enableOptions() {
        return true;
    }
}
