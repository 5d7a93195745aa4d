/*
 * Shows a modal dialog of connection settings (host, port, database URL, user name and session ID)
 * with OK and Cancel buttons. Modality is set before setVisible, so the constructor blocks until a
 * button disposes the dialog. Callers then read the getters and isOkSelected. All values are
 * returned as raw text without any checking.
 */
package engine.frontend;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class DatabaseWizard extends JDialog {

    private JTextField hostField = new JTextField("ServerName");
    private JTextField portField = new JTextField("4444");
    private JTextField driverField = new JTextField("org.apache.derby.jdbc.ClientDriver");
    private JTextField databaseURL = new JTextField("jdbc:derby://localhost:1527/testNew");
    private JTextField userField = new JTextField("userName");
    private JTextField sessionName = new JTextField("MySession");
    
    private boolean okSelected = false;

    /**
     * parent is used only to position the dialog; a null parent centres it on the screen.
     */
    public DatabaseWizard(JComponent parent) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        
        panel.add(getPropertyPanel("Host", hostField));
        panel.add(getPropertyPanel("Port", portField));
        panel.add(getPropertyPanel("Database URL", databaseURL));
        panel.add(getPropertyPanel("User Name", userField));
        panel.add(getPropertyPanel("Session ID", sessionName));
        
        panel.add(Box.createVerticalStrut(20));
        panel.add(getOptionsPanel());
        
        getContentPane().add(panel);
        setLocationRelativeTo(parent);
        
        setModal(true);
        setTitle("Database Wizard");
        pack();
        setVisible(true);
    }
    
    /**
     * Label and field each get a 200 by 25 preferred size; the glue between them pushes the field
     * to the right edge.
     */
    private JPanel getPropertyPanel(String label, JTextField textfield) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        JLabel labelTxt = new JLabel(label);
        panel.add(labelTxt);
        panel.add(Box.createHorizontalGlue());
        panel.add(textfield);
        
        labelTxt.setPreferredSize(new Dimension(200,25));
        textfield.setPreferredSize(new Dimension(200,25));

        return panel;
    }

    private JPanel getOptionsPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        
        final JButton okButton = new JButton("OK");
        final JButton closeButton = new JButton("Cancel");
        
        panel.add(Box.createHorizontalGlue());
        panel.add(okButton);
        panel.add(closeButton);
        panel.add(Box.createHorizontalGlue());
        
        // OK sets okSelected before disposing; Cancel and closing the window leave it false.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == okButton) {
                    okSelected = true;
                    dispose();
                }
                else if (e.getSource() == closeButton) {
                    dispose();
                }
            }
        };
        
        okButton.addActionListener(listener);
        closeButton.addActionListener(listener);
        
        return panel;
    }
    
    public String getHostField() {
        return hostField.getText();     
    }
    
    /**
     * Returned as typed text; the field starts as 4444 and nothing checks that it is numeric.
     */
    public String getPortField() {
        return portField.getText();
    }
    
    public String getDatabaseURL() {
        return databaseURL.getText();   
    }
    
    /**
     * driverField is not in the layout and no shown code changes it, so this returns its initial
     * driver class name.
     */
    public String getDriverField() {
        return driverField.getText();    
    }
    
    public String getUserField() {
        return userField.getText();    
    }
    
    public String getSessionName() {
        return sessionName.getText();
    }
    
    public boolean isOkSelected() {
        return okSelected;
    }

    public static void main(String[] args) {
        new DatabaseWizard(null);
    }
}
