/*
 * Builds the main window on the Swing thread before each test and disposes it after each. The
 * tests check that the window starts visible and registered as the session's frontend with Scatter
 * Plot disabled, that loading the sample data fills the default design space and enables the item,
 * and that clicking the item adds a ScatterPlotHelper to the window's plot list. The basic window
 * is built and checked the same way in its own try/finally.
 */
package nddv.gui.mainframe;

import static nddv.gui.mainframe.Dialogs.SAMPLE;
import static nddv.gui.mainframe.Dialogs.item;
import static nddv.gui.mainframe.Dialogs.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.basicdisplay.ATSVBasicMainFrameTemplate;
import nddv.gui.mainframe.viscomponents.ScatterPlotHelper;

/**
 * The main windows as their starts build them: the window comes up, File > Open Data File's load
 * fills the session, and Plots > Scatter Plot adds a scatter plot of the data.
 */
public class ATSVMainFrameTemplateTest {
    private ATSVMainFrame frame;

    @Before
    public void start() throws Exception {
        // The window must be built on the Swing thread; getMainFrame returns the frame the
        // template made.
        SwingUtilities.invokeAndWait(() ->
            frame = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    public void windowComesUpWithPlotsDisabledUntilDataIsLoaded() {
        assertTrue(frame.isVisible());
        // Building the window registers it as the session's frontend.
        assertSame(frame, SessionObjects.getATSVFrontend());
        // Before any data is loaded, the plot items exist but are disabled.
        assertFalse(item(frame.getPlotMenuItems(), "Scatter Plot").isEnabled());
    }

    @Test
    public void openDataFileLoadsTheDesignsAndEnablesThePlots() throws Exception {
        load(frame, SAMPLE);
        // The sample file holds 41 designs of 14 variables each.
        assertEquals(41, SessionObjects.getDefaultDS().getDesignCount());
        assertEquals(14, SessionObjects.getDefaultDS().getDimension());
        assertTrue(item(frame.getPlotMenuItems(), "Scatter Plot").isEnabled());
    }

    @Test
    public void scatterPlotMenuAddsAScatterPlotOfTheData() throws Exception {
        load(frame, SAMPLE);
        // The click runs on the Swing thread, and invokeAndWait returns after the plot has been
        // added.
        SwingUtilities.invokeAndWait(() -> item(frame.getPlotMenuItems(), "Scatter Plot").doClick());
        assertEquals(1, frame.getAtsvPlots().size());
        assertTrue(frame.getAtsvPlots().get(0) instanceof ScatterPlotHelper);
    }

    @Test
    public void basicWindowLoadsDataAndOpensAScatterPlot() throws Exception {
        // Kept outside the try so that finally can dispose the basic window whether or not it was
        // made.
        ATSVMainFrame basic = null;
        try {
            ATSVMainFrame[] made = new ATSVMainFrame[1];
            SwingUtilities.invokeAndWait(() ->
                made[0] = new ATSVBasicMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
            basic = made[0];
            load(basic, SAMPLE);
            assertEquals(41, SessionObjects.getDefaultDS().getDesignCount());
            // A final copy is needed for the lambda, since basic is reassigned.
            final ATSVMainFrame shown = basic;
            SwingUtilities.invokeAndWait(() -> item(shown.getPlotMenuItems(), "Scatter Plot").doClick());
            assertTrue(basic.getAtsvPlots().get(0) instanceof ScatterPlotHelper);
        } finally {
            final ATSVMainFrame shown = basic;
            if (shown != null) SwingUtilities.invokeAndWait(() -> shown.dispose());
        }
    }
}
