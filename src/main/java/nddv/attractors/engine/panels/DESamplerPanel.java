/*
 * Builds the Swing panel for a sampler that biases sampling toward the attractor chosen in the
 * session. refreshPanel fills a radio-button list from SessionAttractors, and clicking a button
 * writes the choice back to SessionAttractors. runMethod reads that shared selection, wraps a
 * point attractor in a fitness function and starts a DESampler as the inherited thread. The
 * sampler is also kept in a field so that attractorUpdate can forward attractor changes while a
 * run is live. getControlsPanel must run before refreshPanel, because it creates the panel the
 * buttons go into.
 */
package nddv.attractors.engine.panels;

import engine.ASDE.problem.AEVPointFitnessFunction;
import engine.ASDE.sample.DESampler;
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
 * Unlike FeasibilityBiasBasicSamplerPanel, the attractor choice lives in SessionAttractors rather
 * than in a field, so every panel reading the session sees the same selection.
 */
public class DESamplerPanel extends AbstractSamplerPanel {

    private JPanel overallPanel;
    private ButtonGroup group;
    private OptionsPanel optPanel;
    /**
     * Holds the most recent DESampler started by runMethod; it stays null until the first run,
     * which is why attractorUpdate checks it.
     */
    private File logDirectory;

    private DESampler sampler;

    public DESamplerPanel(EngineModel model, OptionsPanel optPanel) {
        super(model);
        this.optPanel = optPanel;
    }

    @Override
    public JPanel getRunPanel() {
        return getSampleSpinner(2000);
    }

    @Override
    protected void initializeOptions() {

    }

    @Override
    public JPanel getControlsPanel() {
        // The radio list goes into overallPanel, which sits inside a 300x75 scroll pane;
        // refreshPanel later clears and refills this same field.
        this.overallPanel = new JPanel();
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
        // The range panels are built into varPanel, which is added to the returned
        // scrollPanel below.
        addInputVariableRangePanels(varPanel);

        // The variable panel's scroll pane is added to the layout
        scrollPanel.add(new JScrollPane(varPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));

        scrollPanel.add(Box.createVerticalStrut(20));

        return scrollPanel;
    }

    @Override
    public void refreshPanel() {
        // Clearing the panel and starting a new ButtonGroup on each refresh means old buttons are
        // dropped rather than left linked to the new ones.
        overallPanel.removeAll();
        group = new ButtonGroup();
        Vector<AbstractAttractor> attractors = SessionAttractors.getAttractors();
        for (int i = 0; i < attractors.size(); i++) {
            addSelectionOption(attractors.get(i));
        }
    }

    private void addSelectionOption(final AbstractAttractor attractor) {
        final AbstractAttractor attractorFinal = attractor;
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // The initial checked state comes from the session selection, so a rebuilt list keeps the
        // current choice shown.
        final JRadioButton button = new JRadioButton(attractorFinal.getId(), this.isSelectedAttractor(attractorFinal));
        group.add(button);
        panel.add(button);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // The choice is written to the shared session state, which is what runMethod reads
                // later.
                SessionAttractors.setSelectedAttractor(attractorFinal);

            }
        });
        overallPanel.add(panel);
        overallPanel.revalidate();
    }

    /**
     * Returns false whenever the session has no selection, so with nothing selected no button
     * starts out checked.
     */
    private boolean isSelectedAttractor(AbstractAttractor attractor) {
        AbstractAttractor selected = SessionAttractors.getSelectedAttractor();
        if (selected != null) {
            if (attractor.equals(selected))
                return true;
            else
                return false;
        } else
            return false;
    }

    @Override
    public void runMethod() {

        AbstractAttractor selAttractor = SessionAttractors.getSelectedAttractor();
        // With no selection a dialog is shown and no sampler is created, so thread keeps whatever
        // value it had.
        if (selAttractor == null) {
            JOptionPane.showMessageDialog(this, "No attractor selected.");
            return;
        } else {
            if (selAttractor.getType() == "Point") {
                PointAttractor ptAttractor = (PointAttractor) selAttractor;
                ptAttractor.getPointArray(model.getVariablesArray());
                // The sampler's fitness comes from the point attractor, and noRuns sets the run
                // count. The setters below must run before initializeWorker so the worker starts
                // with one species, the options panel's log directory, constraints off,
                // convergence testing on and random species disabled.
                this.sampler = new DESampler(model, new AEVPointFitnessFunction(ptAttractor), noRuns);
                sampler.setSpeciesCount(1);
                sampler.setLogDirectory(optPanel.getLogDirectory());
                sampler.setConstraints(false);
                sampler.testConvergence(true);
                sampler.allowRandomSpecies(false);

                // The sampler is kept in both fields: thread is the inherited run handle, and
                // sampler is what attractorUpdate forwards to.
                this.thread = sampler;
                thread.initializeWorker();
                thread.addSamplerListener(this);
            }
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
        // After a run, the options panel is given the model's current update interval.
        this.optPanel.setUpdateInterval(model.getUpdateATSVInterval());
    }

    @Override
    public void stopMethod() {

    }

    /**
     * Does nothing before the first run; afterward it reaches the last sampler created even if
     * that run has already ended.
     */
    public void attractorUpdate() {
        if (this.sampler != null)
            this.sampler.attractorUpdate();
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
