/*
 * Drives File > Link to Exploration Engine in the full main window by answering two modal dialogs
 * in turn: the option dialog, then the window the chosen option opens. link() chains the two
 * answers, and each test then inspects that second window or the frame.
 */
package nddv.gui.mainframe.miscpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import engine.Random.Distributions.UniformHelper;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;
import engine.variables.ContinuousVariable;
import nddv.attractors.engine.EngineFrame;
import nddv.attractors.guihelpers.MenuConfigurationHelper;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.Dialogs;

/** File > Link to Exploration Engine: each option of its dialog opens its own window. */
public class LinkToEngineTest {
    private ATSVMainFrame frame;

    @Before
    public void start() throws Exception {
        SwingUtilities.invokeAndWait(() ->
            frame = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Every Frame is disposed, including any EngineFrame the link opened.
            for (Frame f : Frame.getFrames()) f.dispose();
        });
    }

    /** Picks the option, presses OK, then hands the next modal window to answer. */
    private void link(String option, java.util.function.Consumer<JDialog> answer) throws Exception {
        // next is a one-element array so the first answer, which runs on its own thread, can hand
        // back the thread that answers the second dialog.
        Thread[] next = new Thread[1];
        Thread first = Dialogs.answer(MenuConfigurationHelper.class, d -> {
            for (JRadioButton b : Dialogs.all(d, JRadioButton.class))
                if (b.getText().equals(option)) b.setSelected(true);
            Dialogs.button(d, "OK").doClick();
            // The second answer is registered only after OK, so it waits for the window the option
            // opens.
            next[0] = Dialogs.answer(JDialog.class, answer);
        });
        SwingUtilities.invokeAndWait(() -> Dialogs.item(frame.getFileMenuItems(), "Link to Exploration Engine").doClick());
        // first is joined before next[0] is read; only then is next[0] sure to be set.
        first.join();
        next[0].join();
    }

    @Test
    public void everyOptionOpensItsWindow() throws Exception {
        String[] options = { "Link to Matlab with template", "Create configuration for command line problem",
            "Connect to existing database", "Create new database using existing configuration",
            "Create model using radial basis functions" };
        String[] windows = { "JFileChooser", "CommandLineWizard", "DatabaseWizard", "CreateDatabaseWizard",
            "JFileChooser" };
        for (int i = 0; i < options.length; i++) {
            String[] seen = new String[1];
            link(options[i], d -> {
                seen[0] = "";
                // A dialog holding a JFileChooser or a CreateDatabaseWizard is named after that
                // component, the later one winning if both are there; otherwise the dialog's own
                // class name is used.
                for (Class<?> c : new Class<?>[] { JFileChooser.class, engine.frontend.CreateDatabaseWizard.class })
                    if (!Dialogs.all(d, c).isEmpty()) seen[0] = c.getSimpleName();
                if (seen[0].equals("")) seen[0] = d.getClass().getSimpleName();
                d.dispose();
            });
            assertEquals(windows[i], seen[0]);
        }
    }

    @Test
    public void linkingAnEngineConfigurationShowsTheEngineInATab() throws Exception {
        EngineModel model = new EngineModel();
        // A model with one input variable x, uniform from 0 to 1, is written out as the
        // configuration file the chooser then picks.
        ContinuousVariable x = new ContinuousVariable("x", AbstractEngineVariable.INPUT);
        x.setDistribution(new UniformHelper(0, 1, EngineModel.getRandomEngine()));
        model.addVariable(x);
        File config = File.createTempFile("engine", ".ecf");
        config.deleteOnExit();
        Files.write(config.toPath(), model.getModel().getBytes());
        link("Link to existing engine configuration", d -> {
            JFileChooser chooser = Dialogs.all(d, JFileChooser.class).get(0);
            chooser.setSelectedFile(config);
            chooser.approveSelection();
        });
        boolean tab = false;
        // The linked engine must show in a tab titled Engine, and no EngineFrame may be showing on
        // its own.
        for (JTabbedPane pane : Dialogs.all(frame.getContentPane(), JTabbedPane.class))
            tab |= pane.indexOfTab("Engine") >= 0;
        assertTrue(tab);
        for (Frame f : Frame.getFrames())
            if (f instanceof EngineFrame) assertFalse(f.isShowing());
    }
}
