/*
 * Drives the three clustering items of the Analysis menu on a main window built from a generated
 * 16-row CSV, and checks the label column each one adds. The helper cluster opens the chosen
 * dialog, fills it and presses OK in one event-thread task, then flushes the event queue so the
 * new column exists before it is read. assertSplitsTheGroups reads that column from the session's
 * default design space. All three runs share the frame field and that one design space, so each
 * adds a column to what the earlier runs left: the dimension grows from 3 to 6.
 */
package nddv.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.Dialogs;

/** Analysis > K-Means, K-Means via PCA and K-Modes on the main window: each adds a label column; k-means splits two clear groups. */
public class ClusterMenuTest {
    /**
     * Set by the test before cluster is called, and disposed in its finally block.
     */
    private ATSVMainFrame frame;

    /** Chooses the menu item, then in its dialog selects a, b and c, asks for two clusters and presses OK. */
    private void cluster(String item, Class<? extends JDialog> dialog, String title) throws Exception {
        // invokeLater hands the click to the event thread without holding the test thread, which
        // goes on to wait for the dialog the click opens.
        SwingUtilities.invokeLater(() -> Dialogs.item(frame.getAnalysisMenuItems(), item).doClick());
        JDialog d = Dialogs.waitFor(dialog, x -> true);
        SwingUtilities.invokeAndWait(() -> {
            // The interval is inclusive, so 0 to 2 selects the first three list entries (a, b and
            // c in header order).
            Dialogs.all(d, JList.class, x -> true).get(0).setSelectionInterval(0, 2);
            Dialogs.all(d, JSpinner.class, x -> true).get(0).setValue(2);
            // Finds the title field by its default text "Clusters". If that default changes,
            // get(0) throws IndexOutOfBoundsException.
            Dialogs.all(d, JTextField.class, x -> "Clusters".equals(x.getText())).get(0).setText(title);
            Dialogs.button(d, "OK").doClick();
        });
        // An empty task returns only after every event queued before it has run, including any
        // posted by OK.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Rows 0-7 form one group and rows 8-15 the other. The labels of rows 0 and 8 must differ, and
     * every row must carry its group's label exactly (tolerance 0).
     */
    private static void assertSplitsTheGroups(String title) {
        DesignSpace ds = SessionObjects.getDefaultDS();
        int col = ds.getColumnWithTitle(title);
        float first = ds.getColumn(col).getValue(0), second = ds.getColumn(col).getValue(8);
        assertNotEquals(first, second, 0f);
        for (int i = 0; i < 16; i++)
            assertEquals(title + " row " + i, i < 8 ? first : second, ds.getColumn(col).getValue(i), 0f);
    }

    @Test
    public void kMeansKModesAndPcaAddLabelColumns() throws Exception {
        StringBuilder csv = new StringBuilder("a,b,c\n");
        for (int i = 0; i < 16; i++) {
            // Each column adds an offset of 0 to 2 to the base, so the groups lie in [1, 3] and
            // [10, 12]. Row 11, for example, is 11, 12, 11.
            int base = i < 8 ? 1 : 10; // rows 0-7 near 1, rows 8-15 near 10
            csv.append(base + i % 2).append(',').append(base + i % 3).append(',').append(base + (i / 2) % 2).append('\n');
        }
        frame = Dialogs.mainWindow(false, csv.toString());
        try {
            cluster("K-Means Clustering", KMeansClusterFrame.class, "KMeans");
            assertSplitsTheGroups("KMeans");
            cluster("K-Means Clustering via PCA", KMeansPCAClusterFrame.class, "KMeansPCA");
            assertSplitsTheGroups("KMeansPCA");
            cluster("K-Modes Clustering", KModesClusterFrame.class, "KModes");
            // a, b and c plus the KMeans, KMeansPCA and KModes label columns make 6. K-Modes is
            // checked only by this count.
            assertEquals(6, SessionObjects.getDefaultDS().getDimension());
        } finally {
            Dialogs.dispose(frame);
        }
    }
}
