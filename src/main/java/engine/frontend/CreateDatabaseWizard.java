/*
 * Collects a database name and an engine configuration file location in a panel that can be
 * embedded anywhere. When given a JDialog, the panel also carries OK and Cancel buttons that close
 * that dialog. The driver class and the database URL prefix are fixed constants, and the URL is
 * built by appending the typed name. Callers read the getters and isOkSelected after the owning
 * dialog closes.
 */
package engine.frontend;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class CreateDatabaseWizard extends JPanel {

    public static final String JAVADBDRIVER = "org.apache.derby.jdbc.ClientDriver";
    public static final String DATABASELOCATION = "jdbc:derby://localhost:1527/";
    
    private JTextField driverField = new JTextField(JAVADBDRIVER);
    private JTextField databaseName = new JTextField("dbName");
    private JTextField engineConfiguration = new JTextField("Location of Configuration");
    /**
     * Field initializers run before the constructor body, so the icon is loaded then; the image
     * must be on the classpath at that path, or getResource returns null.
     */
    private JButton configurationChooser = new JButton(
            new ImageIcon(getClass().getResource("/images/Open16.gif")));
    
    private boolean okSelected = false;
    private JDialog parent;
    
    public CreateDatabaseWizard() {
        this(null);
    }

    
    /**
     * A null parent gives a panel with only the two input rows and no buttons, so okSelected then
     * stays false and the host decides what to do with the values.
     */
    public CreateDatabaseWizard(JDialog parent) {
        super();
        this.parent = parent;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(getPropertyPanel("Database Name", databaseName));
        JPanel configPanel = getPropertyPanel("Engine Configuration", engineConfiguration);
        configPanel.add(configurationChooser);
        // Only an approved choice replaces the text; cancelling the chooser keeps whatever was
        // typed before.
        configurationChooser.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                int value = chooser.showOpenDialog(configurationChooser);
                if (value == JFileChooser.APPROVE_OPTION) {
                    engineConfiguration.setText(chooser.getSelectedFile().toString());
                }
            }
            
        });
        add(configPanel);
        if (parent != null) {
            add(Box.createVerticalStrut(20));
            add(getOptionsPanel());
        }
    }
    
    /**
     * Accepts any JComponent so the configuration row can be extended with the chooser button
     * afterwards; label and component both get a 200 by 25 preferred size, and the glue between
     * them pushes the component right.
     */
    private JPanel getPropertyPanel(String label, JComponent textfield) {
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
        
        // Both buttons close the owning dialog, but only OK sets okSelected first, so isOkSelected
        // tells the two outcomes apart afterwards.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == okButton) {
                    okSelected = true;
                }
                if (parent != null) {
                    parent.dispose();
                }
            }
        };
        
        okButton.addActionListener(listener);
        closeButton.addActionListener(listener);
        
        return panel;
    }
    
    /**
     * Appends the typed name to DATABASELOCATION without trimming; with the default text the
     * result is DATABASELOCATION followed by dbName.
     */
    public String getDatabaseURL() {
        return DATABASELOCATION + databaseName.getText();   
    }
    
    /**
     * driverField is never added to the panel and no shown code changes it, so this returns
     * JAVADBDRIVER.
     */
    public String getDriverField() {
        return driverField.getText();    
    }
    
    public String getEngineConfigurationField() {
        return engineConfiguration.getText();    
    }
    
    public boolean isOkSelected() {
        return okSelected;
    }

    public static void main(String[] args) {
        new CreateDatabaseWizard(null);
    }
}
