/*
 * Opens a main window and checks its Help menu: About.. shows a modal dialog whose text is read by
 * a helper thread, which then closes it, and Help Topics opens a frame whose home page must be the
 * overview topic. The main window is disposed in finally, so it does not stay open after a
 * failure.
 */
package nddv.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.Dialogs;

/** Help > About.. and Help > Help Topics of the main window. */
public class HelpMenuTest {

    @Test
    public void aboutShowsItsTextAndHelpTopicsOpensTheHelpViewer() throws Exception {
        ATSVMainFrame[] made = new ATSVMainFrame[1];
        SwingUtilities.invokeAndWait(() ->
            made[0] = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        ATSVMainFrame frame = made[0];
        try {
            String[] about = new String[1];
            // The About dialog is modal, so its answer thread must be waiting before the click;
            // invokeAndWait returns only once Close has been pressed.
            Thread answer = Dialogs.answer(AboutFrame.class, f -> {
                about[0] = Dialogs.all(f, JTextArea.class).get(0).getText();
                Dialogs.button(f, "Close").doClick();
            });
            SwingUtilities.invokeAndWait(() -> Dialogs.item(frame.getMiscMenuItems(), "About..").doClick());
            // Joining makes sure the text was read before it is checked.
            answer.join();
            assertTrue(about[0].startsWith("Trade Space Visualizer"));

            SwingUtilities.invokeAndWait(() -> Dialogs.item(frame.getMiscMenuItems(), "Help Topics").doClick());
            Frame viewer = null;
            // The viewer is found among the showing frames by its title.
            for (Frame f : Frame.getFrames())
                if (f.isShowing() && "Help Topics".equals(f.getTitle())) viewer = f;
            assertTrue(viewer != null);
            // the viewer's home page is the help set's overview topic
            java.net.URL page = Dialogs.all(viewer, javax.help.JHelp.class).get(0).getModel().getCurrentURL();
            try (java.io.InputStream in = page.openStream()) {
                assertTrue(new String(in.readAllBytes()).contains("<h1>Overview</h1>"));
            }
            Frame shown = viewer;
            // The viewer is a separate frame, so it is disposed here rather than by the main
            // window's finally.
            SwingUtilities.invokeAndWait(() -> shown.dispose());
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
    }
}
