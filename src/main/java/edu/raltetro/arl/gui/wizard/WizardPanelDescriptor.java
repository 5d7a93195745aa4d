/*
 * One step of a Wizard: the component shown for the step, the identifier it is registered under,
 * and the identifiers of the steps reached by Next and Back. Subclasses override the two
 * getters to route, and the three hooks to prepare or read their panel.
 */
package edu.raltetro.arl.gui.wizard;

import java.awt.Component;

import javax.swing.JPanel;

public class WizardPanelDescriptor {

    /**
     * Returned by getNextPanelDescriptor on the last step: Next then reads FINISH_TEXT and ends
     * the wizard.
     */
    public static final Object FINISH = new Object() {
        public String toString() {
            return "FINISH";
        }
    };

    private Wizard wizard;
    private Component targetPanel = new JPanel();
    private Object panelIdentifier;

    public WizardPanelDescriptor() {
    }

    public final Component getPanelComponent() {
        return targetPanel;
    }

    public final void setPanelComponent(Component panel) {
        targetPanel = panel;
    }

    public final void setPanelDescriptorIdentifier(Object id) {
        panelIdentifier = id;
    }

    final void setWizard(Wizard w) {
        wizard = w;
    }

    public final Wizard getWizard() {
        return wizard;
    }

    /** Identifier of the step Next goes to, FINISH on the last step, or null when Next is off. */
    public Object getNextPanelDescriptor() {
        return null;
    }

    /** Identifier of the step Back goes to, or null on the first step. */
    public Object getBackPanelDescriptor() {
        return null;
    }

    /** Called just before the step is shown. */
    public void aboutToDisplayPanel() {
    }

    /** Called once the step is shown. */
    public void displayingPanel() {
    }

    /** Called just before the wizard moves away from this step with Next or Back. */
    public void aboutToHidePanel() {
    }
}
