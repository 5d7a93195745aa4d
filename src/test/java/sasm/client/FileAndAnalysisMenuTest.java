/*
 * Drives a fresh SASMClient per test through its File and Analysis menus using the shared 12-row
 * sample data. The first test imports that data from the system clipboard, saves it through a file
 * chooser, opens the Table, Histogram and Brush windows, narrows a brush, and checks that Close
 * removes them all. Other tests check histogram repainting and Restore of a saved model. Plain
 * clicks run on the event thread through invokeAndWait. Clicks that open a file chooser run
 * through invokeLater, so the test thread stays free to answer the chooser through Dialogs, and an
 * empty invokeAndWait afterwards waits until the queued work has run.
 */
package sasm.client;

import static nddv.gui.mainframe.Dialogs.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.SurrogateModelHelper;
import sasm.client.data.FloatRangeModel;
import sasm.client.data.SurrogateModelTest;
import sasm.client.data.AbstractSurrogateModel.ModelType;
import sasm.client.dock.SurrogateDockingFrame;
import sasm.client.gui.Histogram;
import sasm.client.gui.JRange;
import sasm.client.views.BrushFrame;
import sasm.client.views.HistogramFrame;
import sasm.client.views.TableFrame;
import nddv.gui.mainframe.Dialogs;

/** File menu (clipboard import and save, close, restore) and the Analysis data windows of the client. */
public class FileAndAnalysisMenuTest {
    /**
     * Built in start and torn down in close, both on the event thread, so each test gets its own
     * client.
     */
    private SASMClient client;

    @Before
    public void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> client = new SASMClient());
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Closes the client's other windows before disposing the main one.
            client.closeAllWindows();
            client.dispose();
        });
    }

    private void click(JMenu menu, String text) throws Exception {
        // Finds the item by its text and clicks it on the event thread, returning only once the
        // click's handlers have run.
        SwingUtilities.invokeAndWait(() -> item(menu, text).doClick());
    }

    private static <T extends Frame> T showing(Class<T> type) {
        // Scans every frame of the application and returns the first visible one of the requested
        // type, or null if none is showing; the tests use it to tell whether a window is open or
        // gone.
        for (Frame f : Frame.getFrames())
            if (type.isInstance(f) && f.isShowing())
                return type.cast(f);
        return null;
    }

    @Test
    public void clipboardImportSaveAndDataWindowsUntilClose() throws Exception {
        // The clipboard is filled on the event thread before Import From Clipboard reads it.
        SwingUtilities.invokeAndWait(() -> Toolkit.getDefaultToolkit().getSystemClipboard()
                .setContents(new StringSelection(SurrogateModelTest.DATA), null));
        click(client.main_menu, "Import From Clipboard");
        // 12 rows: the 4 x 3 grid of the shared sample data.
        assertEquals(12, client.getModel().getRowCount());
        assertTrue(item(client.analysis_menu, "Table").isEnabled());
        assertFalse(item(client.main_menu, "Restore").isEnabled());

        File saved = File.createTempFile("clip", ".txt");
        saved.deleteOnExit();
        // invokeLater rather than invokeAndWait, because the save blocks on a chooser that the
        // test thread answers with chooseFile; the empty invokeAndWait then lets the save finish
        // before the file is read.
        SwingUtilities.invokeLater(() -> item(client.main_menu, "Save Clipboard File To Disk").doClick());
        Dialogs.chooseFile(saved).join();
        SwingUtilities.invokeAndWait(() -> { });
        // 13 lines: the header plus the 12 data rows.
        assertEquals(13, Files.readAllLines(saved.toPath()).size());

        click(client.analysis_menu, "Table");
        click(client.analysis_menu, "Histogram Plots");
        click(client.analysis_menu, "Brush/Preference Controls");
        assertTrue(showing(TableFrame.class) != null && showing(HistogramFrame.class) != null && showing(BrushFrame.class) != null);
        SwingUtilities.invokeAndWait(() -> { // the user adds a control for y and drags its upper thumb down to 4.5
            // The first combo box chooses the variable for a new control; the first range slider
            // is then that control.
            Dialogs.all(showing(BrushFrame.class), JComboBox.class, c -> true).get(0).setSelectedItem("y");
            FloatRangeModel y = Dialogs.all(showing(BrushFrame.class), JRange.class, r -> true).get(0).getModel();
            y.setRangeProperties(y.getMinimum(), 4.5f, false);
        });
        // Counting POINTS whose y (index 2) is at most 4.5 gives 7: the four rows with x2 = 0, and
        // the rows with x2 = 1 and x1 = 0, 1, 2, whose y is about 2, 3 and 4.
        assertEquals(Arrays.stream(SurrogateModelTest.POINTS).filter(p -> p[2] <= 4.5).count(), client.getModel().getVisible().length);
        int items = client.menu_bar.getWindowMenu().getItemCount();
        // The table window's entry is third from the end of the Window menu, named Table-1.
        assertEquals("Table-1", client.menu_bar.getWindowMenu().getItem(items - 3).getName());

        click(client.main_menu, "Close");
        assertTrue(showing(TableFrame.class) == null && showing(HistogramFrame.class) == null && showing(BrushFrame.class) == null);
        assertFalse(item(client.analysis_menu, "Table").isEnabled());
        assertFalse(((javax.swing.JCheckBoxMenuItem) item(client.analysis_menu, "Table")).isSelected());
        // Close must remove three Window menu entries, one for each data window opened above.
        assertEquals(items - 3, client.menu_bar.getWindowMenu().getItemCount());
    }

    @Test
    public void histogramPlotsRepaintWithoutPilingUpLabelsAndDrawAnEmptySelection() throws Exception {
        client.loadFile(Dialogs.temp("data.txt", SurrogateModelTest.DATA));
        click(client.analysis_menu, "Histogram Plots");
        HistogramFrame hf = showing(HistogramFrame.class);
        AbstractButton draw = Dialogs.button(hf, "Draw Histogram");
        SwingUtilities.invokeAndWait(() -> {
            draw.doClick(); // x1, selected at the start: 0, 1, 2 and 3, three rows each
            Histogram h = (Histogram) hf.histPanel.getComponent(0);
            h.enableTickLabels();
            h.setLabelX("x1");
            // The histogram is painted twice into a 300 x 300 offscreen image; its child count
            // must not grow on the second paint, so labels are not added on every repaint.
            Graphics g = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics();
            h.paint(g);
            int labels = h.getComponentCount();
            h.paint(g);
            assertEquals(labels, h.getComponentCount());
            h.actionPerformed(new ActionEvent(h, 0, "Standard")); // raw counts: the top Y label is 3 / 0.8
            // Tick index 5 is the top Y label, so 3 divided by 0.8 gives 3.75.
            assertEquals("3.75", h.getTickY(5));
            Dialogs.all(hf, JList.class).get(0).clearSelection(); // the user clears the list, then draws
            draw.doClick();
        });
        // Drawing with nothing selected must leave the panel with no histogram in it.
        assertEquals(0, hf.histPanel.getComponentCount());
    }

    @Test
    public void restoreOpensASavedModel() throws Exception {
        // Builds and fits nothing: the model gets inputs x1 and x2 and output y, and is then saved
        // as it stands.
        AbstractSurrogateModel sm = AbstractSurrogateModel.createModel(
                sasm.client.data.DataModel.loadData(SurrogateModelTest.DATA), ModelType.INTERP_OLD, false);
        sm.addInput("x1");
        sm.addInput("x2");
        sm.setOutput("y");
        File f = File.createTempFile("model", ".xml");
        f.deleteOnExit();
        // saveModel blocks on a file chooser, so it runs on its own thread while this thread
        // answers the chooser with the temp file; both are joined before the file is used.
        Thread save = new Thread(() -> SurrogateModelHelper.saveModel(sm));
        save.start();
        Dialogs.chooseFile(f).join();
        save.join();

        // Restore also opens a chooser, so it runs through invokeLater; after the chooser is
        // answered, the empty invokeAndWait lets the restore finish.
        SwingUtilities.invokeLater(() -> item(client.main_menu, "Restore").doClick());
        Dialogs.chooseFile(f).join();
        SwingUtilities.invokeAndWait(() -> { });
        SurrogateDockingFrame frame = showing(SurrogateDockingFrame.class);
        // The restored frame is titled with the model type, and the model's 12 data rows come back
        // into the client.
        assertEquals("INTERP_OLD", frame.getTitle());
        assertEquals(12, client.getModel().getRowCount());
        assertTrue(item(client.analysis_menu, "Table").isEnabled());
    }
}
