/*
 * Builds a SASMClient on the event thread for each test, then checks its window title and menu
 * state as it comes up. It then loads a small tab-separated file, including an unparsable cell,
 * and checks the size, header, values and enabled Analysis items of the resulting data model. A
 * last test hands headerless text straight to DataModel.loadData.
 */
package sasm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sasm.client.data.DataModel;

/** The surrogate-modelling client: its window comes up, and File>Open's load fills the data model. */
public class SASMClientTest {
    private SASMClient client;

    @Before
    public void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> client = new SASMClient());
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            client.closeAllWindows();
            client.dispose();
        });
    }

    /**
     * Scans the Analysis menu by item text, skipping null entries, which JMenu.getItem returns for
     * components that are not menu items such as separators. A missing item fails the test with
     * its name.
     */
    private JMenuItem analysisItem(String text) {
        for (int i = 0; i < client.analysis_menu.getItemCount(); i++) {
            JMenuItem item = client.analysis_menu.getItem(i);
            if (item != null && text.equals(item.getText())) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    @Test
    public void windowComesUpWithAnalysisDisabled() {
        assertTrue(client.isVisible());
        assertEquals("Sensitivity Analysis and Stochastic Modeling", client.getTitle());
        assertEquals("File", client.main_menu.getText());
        assertFalse(analysisItem("Table").isEnabled());
    }

    @Test
    public void openLoadsTabSeparatedData() throws IOException {
        File f = File.createTempFile("sasm", ".txt");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            // A header and three rows; the third row holds the text abc in column x2.
            w.write("x1\tx2\ty\n1\t2\t3.5\n4\t5\t6.25\n7\tabc\t9\n");
        }
        client.loadFile(f);

        DataModel dm = client.getModel();
        assertEquals(3, dm.getRowCount());
        assertEquals(3, dm.getColumnCount());
        assertEquals("y", dm.getColumnName(2));
        assertEquals(6.25, ((Number) dm.getValueAt(1, 2)).doubleValue(), 1e-9);
        // The unparsable abc at row 2, column 1 is expected to load as 0.
        assertEquals(0.0, ((Number) dm.getValueAt(2, 1)).doubleValue(), 1e-9);
        assertTrue(analysisItem("Table").isEnabled());
    }

    @Test
    public void headerlessDataWithEqualValuesInItsFirstRowLoads() throws IOException {
        // Without a header line, both lines stay as data rows and the columns get generated names,
        // C1 for index 1; the first row's equal values 1 and 1 must not stop the load.
        DataModel dm = DataModel.loadData("1\t1\t2\n2\t3\t5\n");
        assertEquals(2, dm.getRowCount());
        assertEquals("C1", dm.getColumnName(1));
    }
}
