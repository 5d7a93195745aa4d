/*
 * Drives the full main window through its File, Window and Controllers menu items and checks each
 * job's result: the default design space, a written file, or the frame's plots and tabs. Each test
 * starts from a frame already loaded with the sample and a new temporary directory for the files
 * it writes. Each dialog's answer is set up before the click that opens it, so the click can run
 * to its end. ds() fetches the session's default design space at each call rather than holding
 * one, so a check sees whatever the last load left as default.
 */
package nddv.gui.mainframe;

import static nddv.gui.mainframe.Dialogs.SAMPLE;
import static nddv.gui.mainframe.Dialogs.click;
import static nddv.gui.mainframe.Dialogs.item;
import static nddv.gui.mainframe.Dialogs.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.FloatColumn;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.viscomponents.HistogramPlotHelper;
import nddv.gui.mainframe.viscomponents.ScatterPlotHelper;

/**
 * The jobs of the full main window's File, Window and Controllers menus, each from its menu item
 * (dialogs answered as the user would) to its result.
 */
public class MainFrameJobsTest {
    private ATSVMainFrame frame;
    private File dir;

    @Before
    public void start() throws Exception {
        frame = Dialogs.mainWindow(false, SAMPLE);
        // A new temporary directory per test keeps one test's written files from being read by
        // another.
        dir = Files.createTempDirectory("MainFrame Jobs").toFile();
    }

    @After
    public void close() throws Exception {
        // The window is disposed on the event thread, so each test's frame is gone before the next
        // test builds its own.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    private DesignSpace ds() {
        return SessionObjects.getDefaultDS();
    }

    @Test
    public void openDataFileReadsTabSeparatedTextAndZippedData() throws Exception {
        File txt = new File(dir, "Data.txt");
        // Three data rows under the header a, b, name give 3 designs, and the three columns, the
        // text column included, give dimension 3.
        Files.write(txt.toPath(), "a\tb\tname\n1\t2.5\tx\n3\t4.5\ty\n5\t6.5\tz\n".getBytes());
        load(frame, txt);
        assertEquals(3, ds().getDesignCount());
        assertEquals(3, ds().getDimension());
        // The archive holds the same text as its one entry, data.txt, so loading it must again
        // give 3 designs.
        File zip = new File(dir, "run.nddv");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("data.txt"));
            out.write(Files.readAllBytes(txt.toPath()));
        }
        load(frame, zip);
        assertEquals(3, ds().getDesignCount());
    }

    @Test
    public void appendDataFileAddsTheRowsOfTheChosenFile() throws Exception {
        // The frame already holds the sample from start(); appending the same file doubles its 41
        // designs to 82.
        Dialogs.chooseFile(SAMPLE.getAbsoluteFile());
        click(item(frame.getFileMenuItems(), "Append Data File"));
        assertEquals(82, ds().getDesignCount());
    }

    @Test
    public void exportBrushedDesignsWritesTheVisibleRows() throws Exception {
        // The brush is set and computed on the event thread; the brushed count taken next is what
        // the exported file must match.
        SwingUtilities.invokeAndWait(() -> { ds().setBrushBounds(0, 0, 42000); ds().calcBrush(); });
        int brushed = ds().getBrush().length;
        File out = new File(dir, "brushed");
        Dialogs.chooseFile(out);
        click(item(frame.getFileMenuItems(), "Export Brushed Designs"));
        // The chooser got the name brushed, and the file is read back as brushed.txt, so the
        // export adds the .txt extension to a name without one.
        DesignSpace exported = DatasetLoader.load(new File(dir, "brushed.txt"), 10);
        assertEquals(brushed, exported.getDesignCount());
        // Fewer than all 41 designs are brushed, so equal counts show the export wrote only the
        // brushed rows rather than all of them.
        assertTrue(brushed < 41);
    }

    @Test
    public void exportToATxtFileOfDataWithInputColumnsKeepsTheRows() throws Exception {
        // With an Input:: column and two rows sharing a = 1, all three rows must still reach the
        // written file.
        load(frame, Dialogs.temp("Groups.txt", "Input::a\tb\n1\t2.5\n1\t4.5\n3\t6.5\n"));
        File out = new File(dir, "out.txt");
        Dialogs.chooseFile(out);
        click(item(frame.getFileMenuItems(), "Export Brushed Designs"));
        assertEquals(3, DatasetLoader.load(out, 10).getDesignCount());
    }

    @Test
    public void transposeDataWritesTheTransposedFileAndOpensIt() throws Exception {
        File csv = new File(dir, "Runs.csv");
        // Each input line becomes a column: 3 data rows plus the header give 4 columns, and the
        // two value columns r1 and r2 become 2 rows.
        Files.write(csv.toPath(), "id,r1,r2\nx,1,2\ny,3,4\nz,5,6\n".getBytes());
        Dialogs.chooseFile(csv);
        // YES opens the written file, which is why the design space then holds its 2 rows, r1 and
        // r2.
        Dialogs.confirm(JOptionPane.YES_OPTION);
        click(item(frame.getFileMenuItems(), "Transpose Data"));
        assertEquals(Arrays.asList("id,x,y,z", "r1,1,3,5", "r2,2,4,6"),
            Files.readAllLines(new File(dir, "RunsTranspose.csv").toPath()));
        assertEquals(2, ds().getDesignCount());
    }

    @Test
    public void transposeDataLeavesAMissingLastCellEmpty() throws Exception {
        File csv = new File(dir, "Short.csv");
        // Row x ends in a comma with nothing after it; the transposed r2 line keeps an empty cell
        // in x's place, giving r2,,4.
        Files.write(csv.toPath(), "id,r1,r2\nx,1,\ny,3,4\n".getBytes());
        Dialogs.chooseFile(csv);
        Dialogs.confirm(JOptionPane.NO_OPTION);
        click(item(frame.getFileMenuItems(), "Transpose Data"));
        assertEquals(Arrays.asList("id,x,y", "r1,1,3", "r2,,4"),
            Files.readAllLines(new File(dir, "ShortTranspose.csv").toPath()));
    }

    @Test
    public void loaderPropertiesSetTheDiscreteLimitAndTheRowLimitOfLaterLoads() throws Exception {
        // The first spinner takes the discrete limit 3 and the second the row limit 2000 before OK
        // is pressed; the answer waits for the dialog the menu click opens.
        Dialogs.answer(JDialog.class, d -> {
            List<JSpinner> spinners = Dialogs.all(d, JSpinner.class);
            spinners.get(0).setValue(3);
            spinners.get(1).setValue(2000);
            Dialogs.button(d, "OK").doClick();
        });
        click(item(frame.getFileMenuItems(), "Loader Properties"));
        try {
            assertEquals(3, frame.getDiscreteLimit());
            assertEquals(2000, DatasetLoader.loadRowLimit);
            load(frame, SAMPLE);
            // ProtectionLevel holds 5 distinct values: over the limit of 3 it loads as a float column
            assertTrue(ds().getColumn(6) instanceof FloatColumn);
        } finally {
            // loadRowLimit is static, so both limits are put back to 10 and 10000 even when an
            // assertion fails, keeping later tests' loads unchanged.
            frame.setDiscreteLimit(10);
            DatasetLoader.loadRowLimit = 10000;
        }
    }

    @Test
    public void exitHidesTheWindowItDoesNotExit() throws Exception {
        click(item(frame.getFileMenuItems(), "Exit"));
        assertFalse(frame.isVisible());
    }

    @Test
    public void windowMenuSwitchesBetweenThePlots() throws Exception {
        // Two plots are opened, so going back to the first through its own Window-menu item is a
        // real change of the current plot.
        click(item(frame.getPlotMenuItems(), "Scatter Plot"));
        click(item(frame.getPlotMenuItems(), "1D Histogram Plots"));
        assertTrue(frame.getCurrentPlot() instanceof HistogramPlotHelper);
        click((JMenuItem) frame.getAtsvPlots().get(0).getMenuComponent());
        assertSame(frame.getAtsvPlots().get(0), frame.getCurrentPlot());
    }

    @Test
    public void templateSavedTwiceHoldsOneCopyAndOpeningItAddsItsPlots() throws Exception {
        click(item(frame.getPlotMenuItems(), "Scatter Plot"));
        File template = new File(dir, "t.acft");
        Dialogs.chooseFile(template);
        // The line count after one save is the reference; a second save to the same file must keep
        // it, so the template is replaced, not appended to.
        click(frame.saveTemplate);
        long once = Files.readAllLines(template.toPath()).size();
        Dialogs.chooseFile(template);
        click(frame.saveTemplate);
        assertEquals(once, Files.readAllLines(template.toPath()).size());
        Dialogs.chooseFile(template);
        click(frame.openTemplate);
        // Opening the template adds its one scatter plot beside the one already open, giving 2
        // plots with the new one second.
        assertEquals(2, frame.getAtsvPlots().size());
        assertTrue(frame.getAtsvPlots().get(1) instanceof ScatterPlotHelper);
    }

    @Test
    public void dataSetOperationsDeriveADataSetFromTheFirstDesigns() throws Exception {
        click(item(frame.getControllerMenuItems(), "Data Set Operations"));
        assertEquals("Operations", frame.miscTabbedPane.getTitleAt(frame.miscTabbedPane.getSelectedIndex()));
        // The answer names the new data set First10 in the first text field and asks for 10
        // designs in the second; it is set up before the button that opens the dialog is clicked.
        Dialogs.answer(JTextField.class, f -> {
            List<JTextField> fields = Dialogs.all(SwingUtilities.getWindowAncestor(f), JTextField.class);
            fields.get(0).setText("First10");
            fields.get(1).setText("10");
            Dialogs.button(SwingUtilities.getWindowAncestor(f), "OK").doClick();
        });
        click(Dialogs.button(frame.miscTabbedPane, "Select First Designs"));
        assertNotNull(SessionObjects.getDesignSpace("First10"));
        assertEquals(10, SessionObjects.getDesignSpace("First10").getDesignCount());
    }

    @Test
    public void tableDisplayButtonAddsATableTab() throws Exception {
        click(Dialogs.button(frame.getToolBarPanel(), "View Data in Table Format"));
        // The new tab is the selected one, so its title is read at the selected index.
        assertEquals("Table Display", frame.miscTabbedPane.getTitleAt(frame.miscTabbedPane.getSelectedIndex()));
    }
}
