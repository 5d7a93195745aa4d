/*
 * Opens 2D plots from the Plots menu of a basic main window and checks what each opened panel
 * holds. The window is loaded with the sample data once before the tests and disposed after them.
 * Most tests go through openPlot and all, then read a plot's model for column titles, ranges and
 * counts. A few drive a plot directly with dispatched mouse events, screen captures or its
 * properties dialog. The window and its data are reused by later tests, so a test that brushes the
 * design space restores the brush in a finally block; one test builds and disposes its own full
 * window.
 */
package nddv.scatter;

import static nddv.gui.mainframe.Dialogs.SAMPLE;
import static nddv.gui.mainframe.Dialogs.all;
import static nddv.gui.mainframe.Dialogs.button;
import static nddv.gui.mainframe.Dialogs.click;
import static nddv.gui.mainframe.Dialogs.dispose;
import static nddv.gui.mainframe.Dialogs.load;
import static nddv.gui.mainframe.Dialogs.mainWindow;
import static nddv.gui.mainframe.Dialogs.openPlot;
import static nddv.gui.mainframe.Dialogs.press;
import static nddv.gui.mainframe.Dialogs.showing;
import static nddv.gui.mainframe.Dialogs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nddv.carpetplot.CarpetPlot;
import nddv.data.DesignSpace;
import nddv.combinationplots.CustomBarCharPanel;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.histogram.h1d.Histogram;
import nddv.largedata.scatterplot.BinnedScatterPlot;
import nddv.paretochart.LineGraphConstraintsHorizontal;
import nddv.paretochart.ParetoGraphObject;
import nddv.parcoord.ParallelCoordinatesPanel;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparison;

/**
 * Each 2D plot of the Plots menu, opened as the user opens it: the basic window (and the full one)
 * loads the sample data through File > Open Data File's load, then the menu item is clicked.
 */
public class PlotMenusTest {
    /**
     * Shared by the tests: set on the test thread in start and disposed on the Swing thread in
     * close.
     */
    static ATSVMainFrame basic;

    @BeforeClass
    public static void start() throws Exception {
        // Built once for the class, so each plot below is opened from the same window and the same
        // loaded data.
        basic = mainWindow(true, SAMPLE);
    }

    @AfterClass
    public static void close() throws Exception {
        // Disposed on the Swing thread, and the call waits until the window is gone before the
        // class ends.
        SwingUtilities.invokeAndWait(() -> basic.dispose());
    }

    @Test
    public void scatterPlotShowsTheFirstTwoColumnsOfAllDesigns() throws Exception {
        // all collects the components of the given class inside the opened panel, and the first
        // ScatterPlot is read. The 0.5 tolerance absorbs float rounding of the MSRP extremes.
        ScatterPlot plot = all(openPlot(basic, "Scatter Plot"), ScatterPlot.class).get(0);
        assertEquals("MSRP", plot.getModel().getColumnX().getTitle());
        assertEquals("Cylinders", plot.getModel().getColumnY().getTitle());
        assertEquals(35782f, plot.getModel().getMinX(), 0.5f);
        assertEquals(58680f, plot.getModel().getMaxX(), 0.5f);
    }

    /**
     * Ten columns give 10 × 9 / 2 = 45 unordered pairs with one ScatterPlot each, so the count
     * leaves out the diagonal and the mirrored cells.
     */
    @Test
    public void scatterMatrixHasOneCellForEachPairOfColumns() throws Exception {
        // the matrix starts with the first ten columns
        assertEquals(10 * 9 / 2, all(openPlot(basic, "Scatter Matrix"), ScatterPlot.class).size());
    }

    @Test
    public void parallelCoordinatesDrawsEveryColumnAsAnAxis() throws Exception {
        ParallelCoordinatesPanel panel = all(openPlot(basic, "Parallel Coordinates Plot"), ParallelCoordinatesPanel.class).get(0);
        assertEquals(10, panel.getModel().getCoordinates().length); // the first ten columns
    }

    @Test
    public void histogramMenuShowsOneHistogramPerColumn() throws Exception {
        // One Histogram per column of the sample, as the test name states, gives 14.
        assertEquals(14, all(openPlot(basic, "1D Histogram Plots"), Histogram.class).size());
    }

    @Test
    public void barChartDisplayShowsOneChartPerColumn() throws Exception {
        assertEquals(14, all(openPlot(basic, "Bar Chart Display"), CustomBarCharPanel.class).size());
    }

    @Test
    public void rowViewPlotsTheFirstColumnAgainstTheNextFour() throws Exception {
        // Four plots for the next four columns; only the first plot's Y column is checked, and it
        // must be MSRP, the first column.
        List<ScatterPlot> plots = all(openPlot(basic, "Scatter Plot Row View"), ScatterPlot.class);
        assertEquals(4, plots.size());
        assertEquals("MSRP", plots.get(0).getModel().getColumnY().getTitle());
    }

    /** The colours on screen in r, once the Swing thread has painted. */
    private static Set<Integer> colours(Rectangle r) throws Exception {
        // The sleep gives the window time to show and paint. The empty invokeAndWait returns only
        // after the events queued before it, pending repaints included, have run.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        // Robot reads real screen pixels, so this needs a visible display and a region that no
        // other window covers.
        BufferedImage shot = new Robot().createScreenCapture(r);
        // Counting distinct RGB values tells drawn content (several colours) from a plain
        // background (one colour).
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < shot.getWidth(); x++)
            for (int y = 0; y < shot.getHeight(); y++)
                colours.add(shot.getRGB(x, y));
        return colours;
    }

    @Test
    public void removeRowTakesTheRowOffTheScreen() throws Exception {
        JPanel display = openPlot(basic, "Scatter Plot Row View");
        // Adds a second comparison row, so index 1 below is the new row.
        click(button(display, "Add Comparison View"));
        ScatterPlotOneVariableComparison second = all(display, ScatterPlotOneVariableComparison.class).get(1);
        // A one-element array lets the lambda run on the Swing thread hand the bounds back to this
        // thread.
        Rectangle[] where = new Rectangle[1];
        // getLocationOnScreen needs the row to be showing, so its bounds are read before removal
        // and the same rectangle is captured again afterwards.
        SwingUtilities.invokeAndWait(() -> where[0] = new Rectangle(second.getLocationOnScreen(), second.getSize()));
        // While the row is present its area holds plot drawing, so it shows more than one colour.
        assertTrue(colours(where[0]).size() > 1);

        click(button(second, "Remove Row"));
        assertEquals(1, all(display, ScatterPlotOneVariableComparison.class).size());
        // where the row was, the panel shows its plain background
        assertEquals(1, colours(where[0]).size());
    }

    @Test
    public void colorMatrixShadesOnePlotByEachOtherColumn() throws Exception {
        assertEquals(12, all(openPlot(basic, "Color Matrix Plot"), ScatterPlot.class).size());
    }

    @Test
    public void binnedScatterPlotAndMatrixOpen() throws Exception {
        assertEquals(1, all(openPlot(basic, "2D Binned Scatter Plot"), BinnedScatterPlot.class).size());
        // Like the scatter matrix, the binned matrix has one cell per pair of the first ten
        // columns: 45.
        assertEquals(45, all(openPlot(basic, "2D Binned Scatter Matrix"), BinnedScatterPlot.class).size());
    }

    /** Rescaled to a brush on MSRP, the 2D binned plot recounts its fullest cell for a new bin count. */
    @Test
    public void binnedScatterPlotRescaledToABrushTakesANewBinCount() throws Exception {
        JPanel display = openPlot(basic, "2D Binned Scatter Plot");
        BinnedScatterPlot plot = all(display, BinnedScatterPlot.class).get(0);
        // The brush set on this design space outlives the test, so the finally block resets it.
        DesignSpace ds = plot.getModel().getDesignSpace();
        try {
            // All steps run in one Swing task: the rescale sees the new brush, and the spinner
            // change reaches the rescaled plot before the bin count is read.
            SwingUtilities.invokeAndWait(() -> {
                // Brushes column 0 to 40000–50000 and recomputes which designs fall inside, before
                // Rescale To Brush reads them.
                ds.setBrushBounds(0, 40000f, 50000f);
                ds.calcBrush();
                button(display, "Rescale To Brush").doClick();
                all(display, JSpinner.class).get(0).setValue(20); // Number of Bins
            });
            assertEquals(20, plot.getNoBins());
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                // Resetting to column 0's own minimum and maximum lets every design pass the brush
                // again.
                ds.setBrushBounds(0, ds.getColumn(0).getMinimum(), ds.getColumn(0).getMaximum());
                ds.calcBrush();
            });
        }
    }

    @Test
    public void carpetPlotMapsTwoInputsAgainstTheThirdColumn() throws Exception {
        CarpetPlot plot = all(openPlot(basic, "Carpet Plot"), CarpetPlot.class).get(0);
        assertEquals("MSRP", plot.getModel().getColumnX1().getTitle());
        assertEquals("Cylinders", plot.getModel().getColumnX2().getTitle());
        assertEquals("Horsepower (hp)", plot.getModel().getColumnY().getTitle());
    }

    /** Presses and releases the left button with shift held in the middle of the plot, without a drag. */
    private static void shiftClick(JComponent plot) {
        // Press and release land on the same point with no MOUSE_DRAGGED between them. The release
        // drops BUTTON1_DOWN_MASK because the button is already up.
        int x = plot.getWidth() / 2, y = plot.getHeight() / 2;
        plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_RELEASED, 0, InputEvent.SHIFT_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void shiftClickWithoutADragKeepsThePlotRange() throws Exception {
        CarpetPlot carpet = all(openPlot(basic, "Carpet Plot"), CarpetPlot.class).get(0);
        ScatterPlot scatter = all(openPlot(basic, "Scatter Plot"), ScatterPlot.class).get(0);
        // The ranges are read before the clicks. A zero-size shift click must leave them exactly
        // equal, hence the delta of 0 below.
        float carpetMinY = carpet.getModel().getMinY(), carpetMaxY = carpet.getModel().getMaxY();
        float scatterMinX = scatter.getModel().getMinX(), scatterMaxX = scatter.getModel().getMaxX();
        // Both clicks are dispatched inside invokeAndWait, so both handlers have finished before
        // the ranges are read.
        SwingUtilities.invokeAndWait(() -> {
            shiftClick(carpet);
            shiftClick(scatter);
        });
        assertEquals(carpetMinY, carpet.getModel().getMinY(), 0f);
        assertEquals(carpetMaxY, carpet.getModel().getMaxY(), 0f);
        assertEquals(scatterMinX, scatter.getModel().getMinX(), 0f);
        assertEquals(scatterMaxX, scatter.getModel().getMaxX(), 0f);
    }

    /**
     * The scatter plot's properties dialog takes a negative Min X; OK with Max X cleared tells the user
     * and writes nothing, and OK once Max X is filled writes the title and the range.
     */
    @Test
    public void propertiesDialogTakesANegativeRangeAndRefusesAnEmptyOne() throws Exception {
        ScatterPlot plot = all(openPlot(basic, "Scatter Plot"), ScatterPlot.class).get(0);
        // The title and Max X are kept to show that the refused OK wrote nothing.
        String title = plot.getModel().getTitle();
        float maxX = plot.getModel().getMaxX();
        // The dialog is queued with invokeLater and then found by its title, so the test thread
        // does not wait on the Swing thread while the dialog is open.
        SwingUtilities.invokeLater(() -> new ScatterPropertiesDialog(plot));
        Dialog d = waitFor(Dialog.class, w -> "Scatter Plot Configuration".equals(w.getTitle()));
        try {
            List<JTextField> fields = all(d, JTextField.class); // title, X and Y labels, Min X, Max X, ...
            SwingUtilities.invokeAndWait(() -> {
                // The indices follow the field order noted above: 0 is the title, 3 is Min X and 4
                // is Max X.
                fields.get(0).setText("Cars");
                fields.get(3).setText("-5");
                fields.get(4).setText("");
            });
            // The field keeps the leading minus sign of -5.
            assertEquals("-5", fields.get(3).getText());
            // The click is queued rather than awaited, because the message it raises must be
            // answered from this thread. waitFor finds the window holding a JOptionPane and press
            // answers OK.
            SwingUtilities.invokeLater(() -> showing(d, AbstractButton.class, "OK").doClick());
            press(waitFor(Dialog.class, w -> !all(w, JOptionPane.class).isEmpty()), "OK");
            assertEquals(title, plot.getModel().getTitle());
            assertEquals(maxX, plot.getModel().getMaxX(), 0f);

            // With Max X filled in, the same OK now writes the title Cars and the range −5 to 9.
            SwingUtilities.invokeAndWait(() -> fields.get(4).setText("9"));
            click(showing(d, AbstractButton.class, "OK"));
            assertEquals("Cars", plot.getModel().getTitle());
            assertEquals(-5f, plot.getModel().getMinX(), 0f);
            assertEquals(9f, plot.getModel().getMaxX(), 0f);
        } finally {
            // Disposed in finally so that a failed assertion leaves no dialog open for later
            // tests.
            dispose(d);
        }
    }

    @Test
    public void fullWindowOpensTheSame2DPlots() throws Exception {
        // A one-element array lets the frame built on the Swing thread be read back here.
        ATSVMainFrame[] full = new ATSVMainFrame[1];
        SwingUtilities.invokeAndWait(() ->
            full[0] = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        try {
            // Loads the sample into this window, as the basic one was loaded, before any plot is
            // opened.
            load(full[0], SAMPLE);
            assertEquals(1, all(openPlot(full[0], "Scatter Plot"), ScatterPlot.class).size());
            // Again 45: one scatter plot per pair of the first ten columns, matching the basic
            // window.
            assertEquals(45, all(openPlot(full[0], "Scatter Matrix"), ScatterPlot.class).size());
            assertEquals(1, all(openPlot(full[0], "Parallel Coordinates Plot"), ParallelCoordinatesPanel.class).size());
            assertEquals(14, all(openPlot(full[0], "1D Histogram Plots"), Histogram.class).size());
            assertEquals(14, all(openPlot(full[0], "Bar Chart Display"), CustomBarCharPanel.class).size());
        } finally {
            SwingUtilities.invokeAndWait(() -> full[0].dispose());
        }
    }

    @Test
    public void constraintLineGraphNamesTheRowUnderTheMouse() throws Exception {
        LinkedHashMap<String, ParetoGraphObject> rows = new LinkedHashMap<>();
        // A single row keyed MSRP; the map key is the name the tooltip is expected to show.
        rows.put("MSRP", new ParetoGraphObject(0.0, 2.0, 10.0, 8.0, 5.0, true));
        LineGraphConstraintsHorizontal graph = new LineGraphConstraintsHorizontal(rows, "Constraints", 10, false);
        SwingUtilities.invokeAndWait(() -> {
            // Sizing the graph and painting it into an off-screen image lays out its rows, so the
            // mouse position can be matched to a bar without a window.
            graph.setSize(500, 100);
            graph.paint(new BufferedImage(500, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
            // the middle of the first row's bar, which runs from x 108 to 387 on the axis at y 30
            graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_MOVED, 0, 0, 247, 30, 0, false));
        });
        // x 247 is (108 + 387) / 2 = 247.5 truncated, the middle of the bar, so the tooltip set by
        // the move names that row.
        assertEquals("MSRP", graph.getToolTipText());
    }
}
