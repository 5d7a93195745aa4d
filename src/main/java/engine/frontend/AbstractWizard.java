/*
 * Builds a configuration dialog that edits a private EngineModel. A subclass supplies the input
 * panel and the save check. This class adds a template button, optional path and configurator
 * fields, and OK/Cancel buttons. Everything is assembled in the constructor, so getInputPanel runs
 * before the subclass's own constructor body and field initializers. On OK, proceedToSave is
 * asked, and only when it returns true are the path and configurator texts written into the model,
 * okSelected set and the dialog disposed. Callers read getModel and getOkSelected once the dialog
 * has closed.
 */
package engine.frontend;

import engine.frontend.panels.helpers.TemplateHelper;
import engine.model.EngineModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractWizard extends JDialog {
    protected EngineModel model;
    /**
     * Stays false on Cancel, on a window close and on a refused OK; only the accepted OK branch
     * sets it.
     */
    protected boolean okSelected = false;
    protected JTextField configfield;
    protected JTextField pathfield;
    
    public AbstractWizard() {
        this(null, false);
    }
    
    public AbstractWizard(JFrame parent, boolean modalDialog) {
        this(parent, modalDialog, new EngineModel());
    }
    
    /**
     * The panels edit a new EngineModel instance seeded with modelIn.getModel(), not the modelIn
     * object itself, so the caller takes the result back through getModel.
     */
    public AbstractWizard(JFrame parent, boolean modalDialog, EngineModel modelIn) {
        super(parent);
        setTitle("Configuration File Wizard");
        
        // Assigned before any panel is built because getConfiguratorPanel, getPathPanel and the
        // subclass input panel all read the model during construction.
        model = new EngineModel();
        model.setModel(modelIn.getModel());
        
        JPanel modelPanel = new JPanel();
        modelPanel.setLayout(new BoxLayout(modelPanel, BoxLayout.Y_AXIS));
        modelPanel.add(Box.createVerticalStrut(20));
        // Called from the superclass constructor, so an overriding getInputPanel sees model
        // already set but the subclass fields not yet initialized; a subclass field assigned here
        // is overwritten afterwards if it has an explicit initializer.
        modelPanel.add(getInputPanel());
        modelPanel.add(getTemplatePanel());
        modelPanel.add(Box.createVerticalStrut(10));
        modelPanel.add(getPathPanel());
        modelPanel.add(getConfiguratorPanel());
        modelPanel.add(Box.createVerticalStrut(20));
        modelPanel.add(getOptionsPanel());
        
        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BorderLayout());
        overallPanel.add(modelPanel, BorderLayout.CENTER);
        getContentPane().add(overallPanel);
        
        // Re-apply the model together with its analysis file
        model.setModel(model.getModel(), model.getAnalysisFile());
        
        // pack computes the preferred layout, then setSize replaces it with a fixed 450 by 450
        // window.
        pack();
        setSize(450, 450);
        // Modality is set before setVisible, so for a modal wizard setVisible blocks until the
        // dialog is disposed and the constructor returns only after OK or Cancel.
        setModal(modalDialog);
        setLocationRelativeTo(parent);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        setVisible(true);
    }
    
    /**
     * Supplies the panel shown at the top; it is called once, from the constructor.
     */
    protected abstract JPanel getInputPanel();

    
    /**
     * The field starts with the model's current configurator text and is copied back into the
     * model only when OK is accepted.
     */
    private JPanel getConfiguratorPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        JLabel label = new JLabel("Configurator (optional) : ");
        configfield = new JTextField(model.getConfigurator());
        configfield.setPreferredSize(new Dimension(400,25));
        
        panel.add(label);
        panel.add(Box.createHorizontalStrut(10));
        panel.add(configfield);
        panel.add(Box.createHorizontalGlue());
        
        return panel;
    }    
    
    private JPanel getTemplatePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        JButton button = new JButton("Template");
        panel.add(button);
        
        // TemplateHelper receives the wizard's own model, not the instance passed to the
        // constructor.
        button.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                new TemplateHelper(model);
            }
        });
        panel.add(Box.createHorizontalGlue());
        
        return panel;
    }
    
    private JPanel getPathPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        JLabel label = new JLabel("Path (optional) : ");
        pathfield = new JTextField(model.getUserDefinedPath());
        pathfield.setPreferredSize(new Dimension(400,25));
        
        panel.add(label);
        panel.add(Box.createHorizontalStrut(10));
        panel.add(pathfield);
        panel.add(Box.createHorizontalGlue());
        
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
        
        // One listener serves both buttons and tells them apart by event source.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == okButton) {
                    // On false the dialog stays open with the field values untouched, so the user
                    // can complete the input and press OK again.
                    if (proceedToSave()) {
                        // Update user defined path and configurator
                        model.setUserDefinedPath(pathfield.getText());
                        model.setConfigurator(configfield.getText());
                        okSelected = true;
                        dispose();
                    }
                    else {
                        JOptionPane.showMessageDialog(okButton, "Field data is incomplete");
                    }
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
    
    /**
     * Returns the instance created in the constructor, holding any path and configurator stored by
     * an accepted OK.
     */
    public EngineModel getModel() {
        return model;
    }
    
    public boolean getOkSelected() {
        return okSelected;
    }
    
    /**
     * Validation hook run on each OK press; returning true lets the wizard write back the fields
     * and close.
     */
    public abstract boolean proceedToSave();
}
