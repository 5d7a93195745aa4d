/*
 * Loads small temporary files straight through DatasetLoader.load with a given discrete limit.
 * Each test checks design counts, dimension and column classes, or that bad input throws
 * IOException. The row-limit tests lower the static loadRowLimit and restore 10000 in finally,
 * because every later load reads that one shared field. Windows that loads open, such as the large
 * data window, are disposed after each test.
 */
package nddv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import nddv.data.columnData.DiscreteColumn;
import nddv.data.columnData.EnumeratedColumn;
import nddv.data.columnData.FloatColumn;
import nddv.data.session.SessionObjects;
import nddv.data.session.largedata.LargeDataWindow;
import nddv.gui.mainframe.Dialogs;

/**
 * The rules File > Open Data File rests on: separators by extension, column kinds by the discrete
 * limit, bad files refused, and the row limit of Loader Properties.
 */
public class DatasetLoaderTest {

    /**
     * Disposes every window after each test, including any main or large data window a load
     * opened.
     */
    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    private static File file(String name, String text) throws IOException {
        // A fresh temporary directory per call, so two files of the same name do not overwrite
        // each other.
        File f = new File(Files.createTempDirectory("loader").toFile(), name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    @Test
    public void csvSplitsOnCommasOtherFilesOnTabsAndTheLimitDecidesTheColumnKinds() throws Exception {
        // With a limit of 3: x has 4 distinct values, so it is a float column. level has 2, so it
        // is discrete. name is text, so it is enumerated. same has a single value and is still a
        // float column.
        String rows = "x,level,name,same\n1.5,1,a,7\n2.5,2,b,7\n3.5,1,a,7\n4.5,2,c,7\n";
        DesignSpace csv = DatasetLoader.load(file("d.csv", rows), 3);
        DesignSpace txt = DatasetLoader.load(file("d.txt", rows.replace(',', '\t')), 3);
        for (DesignSpace ds : new DesignSpace[] {csv, txt}) {
            assertEquals(4, ds.getDesignCount());
            assertEquals(4, ds.getDimension());
            assertTrue(ds.getColumn(0) instanceof FloatColumn);      // 4 values, over the limit
            assertTrue(ds.getColumn(1) instanceof DiscreteColumn);   // 2 values
            assertTrue(ds.getColumn(2) instanceof EnumeratedColumn); // text
            assertTrue(ds.getColumn(3) instanceof FloatColumn);      // one value only
        }
        // a tab file read with the csv rule would be one column: the extension must decide
        assertEquals(1, DatasetLoader.load(file("t.csv", rows.replace(',', '\t')), 3).getDimension());
    }

    @Test
    public void badFilesAreRefused() throws Exception {
        // A text value in a numeric column, a row with too few fields, and a row with empty
        // fields.
        for (String bad : new String[] {"a,b\n1,2\nx,3\n", "a,b\n1,2\n3\n", "a,b\n1,,\n3,4\n"}) {
            try {
                DatasetLoader.load(file("bad.csv", bad), 10);
                fail("loaded " + bad);
            } catch (IOException e) {
                // Each bad file must fail with exactly this message.
                assertEquals("Error in Data File", e.getMessage());
            }
        }
        // an empty file and a header without rows are refused the same way, not with an unchecked exception
        for (String empty : new String[] {"", "a,b\n"}) {
            // Any IOException is accepted here; its message is not checked.
            try {
                DatasetLoader.load(file("empty.csv", empty), 10);
                fail("loaded " + empty);
            } catch (IOException e) {
            }
        }
    }

    @Test
    public void rowLimitStopsTheLoadAndHandsTheRestToTheLargeDataWindow() throws Exception {
        StringBuilder rows = new StringBuilder("a,b\n");
        // Column a runs 0 to 1199. Column b takes the 7 values of i % 7, under the limit of 10.
        for (int i = 0; i < 1200; i++) rows.append(i).append(',').append(i % 7).append('\n');
        File big = file("big.csv", rows.toString());
        // 1200 rows exceed a limit of 1000. Restored to 10000 in finally, since the field is
        // static.
        DatasetLoader.loadRowLimit = 1000;
        try {
            DesignSpace ds = DatasetLoader.load(big, 10);
            assertEquals(1000, ds.getDesignCount());
            // A reduced design space holds only the first 1000 rows, and the large data window is
            // opened for the rest.
            assertTrue(ds.isReduced());
            assertNotNull(SessionObjects.getLargeDataWindow());
        } finally {
            DatasetLoader.loadRowLimit = 10000;
        }
        // Under the restored limit all 1200 rows load and nothing is marked reduced.
        DesignSpace all = DatasetLoader.load(big, 10);
        assertEquals(1200, all.getDesignCount());
        assertFalse(all.isReduced());
    }

    @Test
    public void aFailedLoadOfTheLargeDataWindowLeavesLaterLoadsWhole() throws Exception {
        StringBuilder rows = new StringBuilder("a,b\n");
        for (int i = 0; i < 1200; i++) rows.append(i).append(',').append(i % 7).append('\n');
        File big = file("big.csv", rows.toString());
        DatasetLoader.loadRowLimit = 1000;
        try {
            Dialogs.mainWindow(false, big);
        } finally {
            DatasetLoader.loadRowLimit = 10000;
        }
        LargeDataWindow window = SessionObjects.getLargeDataWindow();
        // The first Down loads the rows after the first 1000: 1200 − 1000 = 200.
        Dialogs.click(Dialogs.button(window, "Down"));
        assertEquals(200, SessionObjects.getDefaultDS().getDesignCount());
        // a second Down asks for rows past the file's end: that load fails and says so
        Thread message = Dialogs.confirm(JOptionPane.OK_OPTION);
        Dialogs.click(Dialogs.button(window, "Down"));
        message.join();
        // A later load is still whole, so the failed Down left neither a lowered limit nor a
        // reduced state behind.
        assertEquals(1200, DatasetLoader.load(big, 10).getDesignCount());
    }
}
