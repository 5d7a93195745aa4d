/*
 * Builds the main, non-modal window. A single EngineModel is created and handed to the toolbar and
 * to each stacked panel, so they all read and change the same state. After the window is shown,
 * closing it ends the whole process. The model's createNewLinkATSV runs last, once every panel is
 * already bound to the model.
 */
package engine.frontend;

import engine.frontend.panels.ControlsPanel;
import engine.frontend.panels.ExcelLinkPanel;
import engine.frontend.panels.RunLimitPanel;
import engine.frontend.panels.SamplePanel;
import engine.frontend.panels.toolbar.ExplorationEngineToolbar;
import engine.model.EngineModel;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Main window for the Exploration Engine interface
 */
@SuppressWarnings("serial")
public class ExplorationEngineFrame extends JDialog {
    
    private EngineModel model;

    public ExplorationEngineFrame() {
        setTitle("Exploration Engine");
        
        // This single instance is shared by every panel below and is what getModel returns.
        model = new EngineModel();
        
        // Create Main Panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(Box.createVerticalStrut(20));
        mainPanel.add(new ExcelLinkPanel(this, model));
        mainPanel.add(Box.createVerticalStrut(30));
        mainPanel.add(new SamplePanel(model));
        mainPanel.add(Box.createVerticalStrut(20));
        mainPanel.add(new RunLimitPanel(model));
        mainPanel.add(Box.createVerticalStrut(30));
        mainPanel.add(new ControlsPanel(model));
        
        // Combine toolbar and main panel
        JPanel overallPanel = new JPanel();
        overallPanel.setLayout(new BorderLayout());
        overallPanel.add(new ExplorationEngineToolbar(model), BorderLayout.NORTH);
        overallPanel.add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(overallPanel);
        
        setTitle("Exploration Engine");
        pack();
        // The fixed 450 by 600 size replaces the packed size.
        setSize(450, 600);

        // No modality is set, so setVisible returns at once and construction continues to the
        // listener and the model call.
        setVisible(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Exits the JVM rather than only disposing the window, so any other open windows
                // close too.
                System.exit(0);
            }
        });
        model.createNewLinkATSV();
    }
    
    public EngineModel getModel() {
        return model;
    }

    public static void main(String[] args) {
        new ExplorationEngineFrame();
    }

}
