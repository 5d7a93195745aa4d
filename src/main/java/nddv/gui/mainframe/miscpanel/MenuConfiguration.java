/*
 * Supplies a menu item and a toolbar button, both labelled "Link to Exploration Engine", that run
 * the same openConfiguration. That method uses a fresh ConfigurationHelperMainframe for the full
 * main frame and a base MenuConfigurationHelper for a basic main frame, which then receives the
 * helper's EngineFrame.
 */
package nddv.gui.mainframe.miscpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.attractors.engine.EngineFrame;
import nddv.attractors.guihelpers.MenuConfigurationHelper;
import nddv.data.menu.ATSVMenuControls;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.basicdisplay.ATSVBasicMainFrame;

public class MenuConfiguration extends ATSVMenuControls {

    private ATSVMainFrame mainFrame;

    public MenuConfiguration(ATSVMainFrame mainFrame) {
        this.mainFrame = mainFrame;
        menuItem = new JMenuItem("Link to Exploration Engine");
        // Alt+C is the key mnemonic for the menu item.
        menuItem.setMnemonic(KeyEvent.VK_C);
        menuItem.setEnabled(true);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openConfiguration();
            }
        });

        // The image is loaded from the classpath at "/images/Engine.gif", so it must be present
        // there for the button to be built.
        button = new JButton(new ImageIcon(this.getClass().getResource("/images/Engine.gif")));
        button.setToolTipText("Link to Exploration Engine");
        button.setEnabled(true);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openConfiguration();
            }
        });

    }

    private void openConfiguration() {
        // A new helper is made on every click, so no helper state carries over between openings.
        // The full main frame puts an engine linked from a file in its Engine tab.
        MenuConfigurationHelper helper = mainFrame instanceof ATSVBasicMainFrame
                ? new MenuConfigurationHelper() : new ConfigurationHelperMainframe(mainFrame);
        helper.closingOperations();
        // For any other kind of main frame, the helper's closingOperations is the only step that
        // runs.
        if (mainFrame instanceof ATSVBasicMainFrame) {
            ATSVBasicMainFrame basicMainFrame = (ATSVBasicMainFrame) mainFrame;
            EngineFrame engineFrame = helper.getEngineFrame();
            basicMainFrame.addEngineFrame(engineFrame);
        }
    }
}
