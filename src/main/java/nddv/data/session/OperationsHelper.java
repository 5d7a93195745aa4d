/*
 * Modal dialog that asks for an identifier for a new data set and, when requested, a number of
 * designs. The constructor builds the fields, makes the dialog modal and shows it, so it returns
 * only after the user closes it. Callers then check isOkSelected and read getIdentifier and
 * getNumberEntered. The OK handler checks the number and the identifier, and only a valid
 * submission sets okSelected and closes the dialog.
 */
package nddv.data.session;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.gui.GUIControlSetSize;
import nddv.gui.OKButton;

/**
 * Takes the identifier to be saved for a particular data set.
 */
public class OperationsHelper extends JDialog {

    private JTextField textField = new JTextField("");

    private JTextField numberField = new JTextField("");

    /**
     * Whether the number field is shown and validated.
     */
    private boolean showNumber = false;

    /**
     * Stays false if the dialog is closed any other way than a valid OK.
     */
    private boolean okSelected = false;


    public OperationsHelper(JComponent parent, boolean withNumber) {
        this.showNumber = withNumber;

        setTitle("Input Values");

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(getControlsPanel("Identifier of Data", textField));

        if (this.showNumber) {
            panel.add(getControlsPanel("Number of Designs", numberField));
        }

        OKButton button = new OKButton();
        panel.add(Box.createVerticalStrut(10));
        panel.add(button.getOkButton());

        button.getOkButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (showNumber) {
                    try {
                        // The accepted range is 1 to the default design space's count inclusive,
                        // e.g. with 500 designs 0 and 501 are rejected and 500 is accepted;
                        // non-numeric text is also rejected, and the dialog stays open.
                        int value = Integer.parseInt(numberField.getText());
                        if (value > SessionObjects.getDefaultDS().getDesignCount()) {
                            throw new Exception();
                        } else if (value < 1) {
                            throw new Exception();
                        }
                    } catch (Exception ex) {
                        String limit = SessionObjects.getDefaultDS() == null ? "the design count" : String.valueOf(SessionObjects.getDefaultDS().getDesignCount());
                        JOptionPane.showMessageDialog(numberField, "Number of Designs be a positive integer less than " + limit);
                        return;
                    }
                }
                // The identifier is checked after the number, so an invalid number is reported
                // first.
                if (textField.getText().equals("")) {
                    JOptionPane.showMessageDialog(textField, "Identifier of Data is empty");
                    return;
                }
                okSelected = true;
                dispose();
            }
        });

        // set sizes of the text panels
        GUIControlSetSize.setSizeofComponent(textField, new Dimension(100, 25));
        GUIControlSetSize.setSizeofComponent(numberField, new Dimension(100, 25));

        getContentPane().add(panel);
        // Modality must be set before setVisible, so that showing the dialog blocks until it is
        // closed.
        setModal(true);
        setLocationRelativeTo(parent);
        pack();
        // Blocks here until the dialog is disposed, so it has to be the last step.
        setVisible(true);
    }

    /**
     * A row with the label on the left, glue between, and the field pushed to the right.
     */
    private JPanel getControlsPanel(String title, JComponent field) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(new JLabel(title));
        panel.add(Box.createHorizontalGlue());
        panel.add(field);
        return panel;
    }

    public boolean isOkSelected() {
        return okSelected;
    }

    public String getIdentifier() {
        return textField.getText();
    }

    /**
     * Parses the text again; it throws NumberFormatException if the field was empty, for example
     * when the dialog was built without the number field.
     */
    public int getNumberEntered() {
        return Integer.parseInt(numberField.getText());
    }
}
