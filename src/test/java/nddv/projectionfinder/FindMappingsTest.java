/*
 * Runs the Find Mappings wizard from the scatter plot's and the 1D histogram's toolbars on 30 rows
 * where c is nearly 2a. start opens the main window and a scatter plot and finds the scatter
 * toolbar button by its action class. run clicks a toolbar button, picks an analysis, moves to the
 * results step and waits for the run to finish. The tests check that Correlation ranks (a, c)
 * first and that Finish puts those columns on the plot's axes. They also check the Uniformity
 * score of the evenly spread column a, and that every analysis fills its table.
 */
package nddv.projectionfinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nddv.data.DataTable.TableSorter;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;
import nddv.scatter.ScatterPlot;
import nddv.scatter.actions.FindProjections;
import nddv.gui.mainframe.Dialogs;

/** Find Mappings from the scatter plot's and histogram's toolbars: every analysis fills its results, and Correlation ranks the planted pair first. */
public class FindMappingsTest {
    private ATSVMainFrame frame;
    private AbstractButton findMappings;

    @Before
    public void start() throws Exception {
        StringBuilder csv = new StringBuilder("a,b,c,d\n");
        // Row i is a = i, b = 7i mod 11, c = 2i + 0.1·(i mod 3) and d = 13i mod 17. For example, i
        // = 4 gives 4, 6, 8.1 and 1.
        for (int i = 0; i < 30; i++) // c = 2a + small noise; b and d scatter
            csv.append(i).append(',').append(i * 7 % 11).append(',').append(2 * i + (i % 3) * 0.1).append(',').append(i * 13 % 17).append('\n');
        frame = Dialogs.mainWindow(false, csv.toString());
        SwingUtilities.invokeAndWait(() -> Dialogs.item(frame.getPlotMenuItems(), "Scatter Plot").doClick());
        // The button is found by its action class rather than its text. The histogram toolbar's
        // button uses a different FindProjections class.
        findMappings = Dialogs.waitFor(AbstractButton.class, b -> b.getAction() instanceof FindProjections);
    }

    @After
    public void close() throws Exception {
        Dialogs.dispose(frame);
    }

    /** Runs one analysis in the wizard and waits for it to end; leaves the wizard on its results step. */
    private static ProjectionResultsPanel run(AbstractButton toolbarButton, String analysis) throws Exception {
        // The click is queued, not awaited, so the test thread can go on to find the wizard with
        // waitFor.
        SwingUtilities.invokeLater(() -> toolbarButton.doClick());
        JDialog wizard = Dialogs.waitFor(JDialog.class, d -> "Find Mappings Wizard".equals(d.getTitle()));
        SwingUtilities.invokeAndWait(() -> {
            Dialogs.button(wizard, analysis).doClick();
            Dialogs.button(wizard, "Next >").doClick();
        });
        // The panel is captured first so the wait below matches this wizard's panel and not one
        // left from an earlier run in the same test.
        ProjectionResultsPanel results = Dialogs.all(wizard, ProjectionResultsPanel.class, p -> true).get(0);
        return Dialogs.waitFor(ProjectionResultsPanel.class,
                p -> p == results && p.getProgressBar().getValue() == 100 && !p.getStopButton().isEnabled());
    }

    @Test
    public void correlationRanksThePlantedPairFirstAndFinishShowsIt() throws Exception {
        ProjectionResultsPanel results = run(findMappings, "Correlation");
        SwingUtilities.invokeAndWait(() -> {
            // Four columns give 4·3/2 = 6 pairs.
            assertEquals(6, results.getTable().getRowCount());
            // Column 3 is sorted descending, so row 0 holds the highest value.
            results.getTableSorter().setSortingStatus(3, TableSorter.DESCENDING); // the user sorts by rsqu, highest first
            results.getTable().setRowSelectionInterval(0, 0);
            String[] top = results.getSelectedMapping();
            assertArrayEquals(new String[] { "a", "c" }, new String[] { top[0], top[1] });
            Dialogs.button(SwingUtilities.getWindowAncestor(results), "Finish").doClick();
        });
        // An empty task flushes the events that Finish queued before the plot is searched.
        SwingUtilities.invokeAndWait(() -> { });
        ScatterPlot plot = Dialogs.waitFor(ScatterPlot.class,
                p -> SwingUtilities.getWindowAncestor(p) == SwingUtilities.getWindowAncestor(findMappings));
        assertEquals("a", plot.getModel().getColumnX().getTitle());
        assertEquals("c", plot.getModel().getColumnY().getTitle());
    }

    @Test
    public void uniformityGivesAnEvenlySpreadColumnTheFullScore() throws Exception {
        SwingUtilities.invokeAndWait(() -> Dialogs.item(frame.getPlotMenuItems(), "1D Histogram Plots").doClick());
        ProjectionResultsPanel results = run(Dialogs.waitFor(AbstractButton.class,
                b -> b.getAction() instanceof nddv.histogram.h1d.actions.FindProjections), "Uniformity");
        // a runs 0 to 29, three values in each tenth of its range, so its ten bins are equal.
        double[] score = { 0 };
        SwingUtilities.invokeAndWait(() -> {
            JTable table = results.getTable();
            for (int r = 0; r < table.getRowCount(); r++)
                if ("a".equals(table.getValueAt(r, 0))) score[0] = ((Number) table.getValueAt(r, 1)).doubleValue();
            Dialogs.button(SwingUtilities.getWindowAncestor(results), "Cancel").doClick();
        });
        assertEquals(Math.log(10) / Math.log(2), score[0], 1e-4);
    }

    private static void runAndCancel(AbstractButton toolbarButton, String... analyses) throws Exception {
        // Each analysis gets its own wizard, cancelled before the next one is opened from the same
        // button.
        for (String analysis : analyses) {
            ProjectionResultsPanel results = run(toolbarButton, analysis);
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(analysis, results.getTable().getRowCount() > 0);
                Dialogs.button(SwingUtilities.getWindowAncestor(results), "Cancel").doClick();
            });
        }
    }

    @Test
    public void everyScatterAndHistogramAnalysisFillsItsResults() throws Exception {
        runAndCancel(findMappings, "Second-Order Goodness of Fit", "Multivariate Normality", "Outliers", "Uniformity",
                "Number of Clusters");
        SwingUtilities.invokeAndWait(() -> Dialogs.item(frame.getPlotMenuItems(), "1D Histogram Plots").doClick());
        runAndCancel(Dialogs.waitFor(AbstractButton.class, b -> b.getAction() instanceof nddv.histogram.h1d.actions.FindProjections),
                "Skewness", "Kurtosis", "Outliers", "Uniformity");
    }
}
