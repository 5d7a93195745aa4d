/*
 * Builds the basic main window on the event thread, loads the sample into it and drives the jobs
 * the full window lacks: writing the Pareto designs to a file, opening the data set operations
 * dialog and showing the data as a table plot. Each test disposes every window afterwards.
 */
package nddv.gui.mainframe.basicdisplay;

import static nddv.gui.mainframe.Dialogs.SAMPLE;
import static nddv.gui.mainframe.Dialogs.click;
import static nddv.gui.mainframe.Dialogs.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.session.DataSetOperationsFrame;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.Dialogs;

/**
 * The jobs only the basic window has: Export Pareto Designs, its Data Set Operations dialog and
 * its Table View of Data plot.
 */
public class BasicFrameJobsTest {
    private ATSVBasicMainFrame frame;

    @Before
    public void start() throws Exception {
        SwingUtilities.invokeAndWait(() ->
            frame = new ATSVBasicMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        Dialogs.load(frame, SAMPLE);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    @Test
    public void exportParetoDesignsWritesTheParetoRows() throws Exception {
        DesignSpace ds = SessionObjects.getDefaultDS();
        // Two column weights decide which designs are better; calcBrush runs after them and before
        // the Pareto count is read.
        SwingUtilities.invokeAndWait(() -> {
            ds.setWeight(0, -1);   // cheaper
            ds.setWeight(4, 1);    // more miles per gallon
            ds.calcBrush();
        });
        int pareto = ds.getParetoDesigns().length;
        File out = new File(Files.createTempDirectory("pareto").toFile(), "pareto.txt");
        Dialogs.chooseFile(out);
        click(item(frame.getFileMenuItems(), "Export Pareto Designs"));
        assertEquals(pareto, DatasetLoader.load(out, 10).getDesignCount());
        // A count from 1 to 40 shows the file is neither empty nor the whole sample of 41 designs.
        assertTrue(pareto > 0 && pareto < 41);
    }

    @Test
    public void dataSetOperationsOpensTheOperationsDialog() throws Exception {
        click(item(frame.getControllerMenuItems(), "Data Set Operations"));
        // The dialog is reached through SessionObjects, where the menu action leaves it, and must
        // be on screen.
        assertTrue(SessionObjects.getDataOperationsFrame() instanceof DataSetOperationsFrame);
        assertTrue(SessionObjects.getDataOperationsFrame().isShowing());
    }

    @Test
    public void tableViewOfDataIsShownAsAPlot() throws Exception {
        click(item(frame.getControllerMenuItems(), "Table View of Data"));
        assertTrue(frame.getCurrentPlot() instanceof BasicTableDisplay);
    }
}
