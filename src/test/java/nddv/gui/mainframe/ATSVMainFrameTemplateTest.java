package nddv.gui.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.basicdisplay.ATSVBasicMainFrameTemplate;
import nddv.gui.mainframe.viscomponents.ScatterPlotHelper;

/**
 * The main windows as their starts build them: the window comes up, File > Open Data File's load
 * fills the session, and Plots > Scatter Plot adds a scatter plot of the data.
 */
public class ATSVMainFrameTemplateTest {
    static final File SAMPLE = new File("data/carDatabase/CarData-updated.csv");
    private ATSVMainFrame frame;

    @Before
    public void start() throws Exception {
        SwingUtilities.invokeAndWait(() ->
            frame = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    static JMenuItem item(Vector<ATSVMenuControls> menu, String text) {
        for (ATSVMenuControls control : menu) {
            if (control.getMenuItem() != null && text.equals(control.getMenuItem().getText())) {
                return control.getMenuItem();
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** What the File > Open Data File action runs once the chooser returns the file. */
    static void open(ATSVMainFrame frame) throws Exception {
        frame.loadFile(SAMPLE);
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void windowComesUpWithPlotsDisabledUntilDataIsLoaded() {
        assertTrue(frame.isVisible());
        assertSame(frame, SessionObjects.getATSVFrontend());
        assertFalse(item(frame.getPlotMenuItems(), "Scatter Plot").isEnabled());
    }

    @Test
    public void openDataFileLoadsTheDesignsAndEnablesThePlots() throws Exception {
        open(frame);
        assertEquals(41, SessionObjects.getDefaultDS().getDesignCount());
        assertEquals(14, SessionObjects.getDefaultDS().getDimension());
        assertTrue(item(frame.getPlotMenuItems(), "Scatter Plot").isEnabled());
    }

    @Test
    public void scatterPlotMenuAddsAScatterPlotOfTheData() throws Exception {
        open(frame);
        SwingUtilities.invokeAndWait(() -> item(frame.getPlotMenuItems(), "Scatter Plot").doClick());
        assertEquals(1, frame.getAtsvPlots().size());
        assertTrue(frame.getAtsvPlots().get(0) instanceof ScatterPlotHelper);
    }

    @Test
    public void basicWindowLoadsDataAndOpensAScatterPlot() throws Exception {
        ATSVMainFrame basic = null;
        try {
            ATSVMainFrame[] made = new ATSVMainFrame[1];
            SwingUtilities.invokeAndWait(() ->
                made[0] = new ATSVBasicMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
            basic = made[0];
            open(basic);
            assertEquals(41, SessionObjects.getDefaultDS().getDesignCount());
            final ATSVMainFrame shown = basic;
            SwingUtilities.invokeAndWait(() -> item(shown.getPlotMenuItems(), "Scatter Plot").doClick());
            assertTrue(basic.getAtsvPlots().get(0) instanceof ScatterPlotHelper);
        } finally {
            final ATSVMainFrame shown = basic;
            if (shown != null) SwingUtilities.invokeAndWait(() -> shown.dispose());
        }
    }
}
