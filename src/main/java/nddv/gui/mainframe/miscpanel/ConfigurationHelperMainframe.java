/*
 * Puts engine models into the main frame or into their own windows. linkToExisting wraps the named
 * file in a MiscEngineDisplay and hands it to the main frame's misc panel as a tab. The Excel and
 * command-line wizards both open against the session front end, and both feed importFromWizard.
 * That method opens a standalone EngineFrame only when the wizard reports that the user confirmed.
 */
package nddv.gui.mainframe.miscpanel;

import engine.frontend.CommandLineWizard;
import engine.frontend.ExcelLineWizard;
import engine.model.EngineModel;

import nddv.attractors.engine.EngineFrame;
import nddv.attractors.guihelpers.MenuConfigurationHelper;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;

/**
 * The main frame is kept only so linkToExisting has a misc panel to add the engine display to.
 */
public class ConfigurationHelperMainframe extends MenuConfigurationHelper {
    private ATSVMainFrame mainFrame;
    public ConfigurationHelperMainframe(ATSVMainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void linkToExisting(String fileName) {
        MiscEngineDisplay frame = new MiscEngineDisplay(fileName);
        mainFrame.addPanelToMiscPanel(frame);
        // its panel now shows in the tab, so the emptied engine window is hidden
        frame.setVisible(false);
    }

    public void openExcelWizard() {
        ExcelLineWizard wizard = new ExcelLineWizard(
                SessionObjects.getATSVFrontend(), true);
        wizard.setLocationRelativeTo(SessionObjects.getATSVFrontend());
        // If the wizard was cancelled, getOkSelected is false and nothing is created.
        if (wizard.getOkSelected()) {
            importFromWizard(wizard.getModel());
        }
    }

    public void openCommandLineWizard() {
        CommandLineWizard wizard = new CommandLineWizard(SessionObjects.
                getATSVFrontend(), true);
        wizard.setLocationRelativeTo(SessionObjects.getATSVFrontend());
        if (wizard.getOkSelected()) {
            importFromWizard(wizard.getModel());
        }
    }

    /**
     * Each call opens a new, separate EngineFrame rather than a misc panel tab, and no reference
     * to it is kept.
     */
    private void importFromWizard(EngineModel model) {
        // import
        EngineFrame engFrame = new EngineFrame();
        engFrame.setEngineModel(model);
        engFrame.setVisible(true);


    }


}
