/*
 * A dialog that steps through registered WizardPanelDescriptors with Back, Next/Finish and
 * Cancel buttons. Each step names the steps its buttons lead to; Next on a step whose next
 * identifier is WizardPanelDescriptor.FINISH closes the dialog with FINISH_RETURN_CODE, Cancel or
 * the window's close box with CANCEL_RETURN_CODE.
 */
package edu.raltetro.arl.gui.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class Wizard {

    public static final int FINISH_RETURN_CODE = 0;
    public static final int CANCEL_RETURN_CODE = 1;

    /** Text of the Next button on the last step; subclasses may change it before showing. */
    public String FINISH_TEXT = "Finish";

    private JDialog dialog;
    private CardLayout cardLayout = new CardLayout();
    private JPanel cardPanel = new JPanel(cardLayout);
    private JButton backButton;
    private JButton nextButton;
    private JButton cancelButton;

    private Map<Object, WizardPanelDescriptor> panels = new HashMap<Object, WizardPanelDescriptor>();
    private WizardPanelDescriptor current;
    private int returnCode = CANCEL_RETURN_CODE;

    public Wizard() {
        dialog = new JDialog();
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close(CANCEL_RETURN_CODE);
            }
        });

        backButton = new JButton("< Back");
        nextButton = new JButton("Next >");
        cancelButton = new JButton("Cancel");
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (current != null && current.getBackPanelDescriptor() != null)
                    setCurrentPanel(current.getBackPanelDescriptor());
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (current == null)
                    return;
                Object next = current.getNextPanelDescriptor();
                if (next == WizardPanelDescriptor.FINISH)
                    close(FINISH_RETURN_CODE);
                else if (next != null)
                    setCurrentPanel(next);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(CANCEL_RETURN_CODE);
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(cancelButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(new JSeparator(), BorderLayout.NORTH);
        south.add(buttons, BorderLayout.CENTER);

        cardPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(cardPanel, BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
    }

    public JDialog getDialog() {
        return dialog;
    }

    public void registerWizardPanel(Object id, WizardPanelDescriptor panel) {
        cardPanel.add(panel.getPanelComponent(), id.toString());
        panel.setWizard(this);
        panels.put(id, panel);
        // sized now, so a caller's setLocationRelativeTo before showing centres the real size
        dialog.pack();
    }

    /**
     * Shows the step registered under id. The step being left gets aboutToHidePanel, the new one
     * aboutToDisplayPanel before and displayingPanel after it is shown.
     */
    public void setCurrentPanel(Object id) {
        WizardPanelDescriptor next = panels.get(id);
        if (next == null)
            throw new WizardPanelNotFoundException();
        if (current != null)
            current.aboutToHidePanel();
        current = next;
        backButton.setEnabled(current.getBackPanelDescriptor() != null);
        nextButton.setEnabled(current.getNextPanelDescriptor() != null);
        nextButton.setText(current.getNextPanelDescriptor() == WizardPanelDescriptor.FINISH ? FINISH_TEXT : "Next >");
        current.aboutToDisplayPanel();
        cardLayout.show(cardPanel, id.toString());
        current.displayingPanel();
    }

    /** Shows the dialog modally and returns FINISH_RETURN_CODE or CANCEL_RETURN_CODE once it closes. */
    public int showModalDialog() {
        dialog.setModal(true);
        dialog.pack();
        dialog.setVisible(true);
        return returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setNextFinishButtonEnabled(boolean b) {
        nextButton.setEnabled(b);
    }

    public void setBackButtonEnabled(boolean b) {
        backButton.setEnabled(b);
    }

    private void close(int code) {
        returnCode = code;
        dialog.dispose();
    }
}
