package nddv.scatter;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nddv.carpetplot.CarpetPlot;
import nddv.combinationplots.CustomBarCharPanel;
import nddv.data.menu.ATSVMenuControls;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.basicdisplay.ATSVBasicMainFrameTemplate;
import nddv.histogram.h1d.Histogram;
import nddv.largedata.scatterplot.BinnedScatterPlot;
import nddv.parcoord.ParallelCoordinatesPanel;

/**
 * Each 2D plot of the Plots menu, opened as the user opens it: the basic window (and the full one)
 * loads the sample data through File > Open Data File's load, then the menu item is clicked.
 */
public class PlotMenusTest {
    public static final File SAMPLE = new File("data/carDatabase/CarData-updated.csv");
    static ATSVMainFrame basic;

    @BeforeClass
    public static void start() throws Exception {
        SwingUtilities.invokeAndWait(() ->
            basic = new ATSVBasicMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        basic.loadFile(SAMPLE);
        SwingUtilities.invokeAndWait(() -> { });
    }

    @AfterClass
    public static void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> basic.dispose());
    }

    /** Clicks the Plots menu item and returns the panel of the plot it added. */
    public static JPanel open(ATSVMainFrame frame, String text) throws Exception {
        int before = frame.getAtsvPlots().size();
        for (ATSVMenuControls control : frame.getPlotMenuItems()) {
            JMenuItem item = control.getMenuItem();
            if (item != null && text.equals(item.getText())) {
                SwingUtilities.invokeAndWait(() -> item.doClick());
                assertEquals(before + 1, frame.getAtsvPlots().size());
                return frame.getAtsvPlots().lastElement().getPlot();
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    public static <T> List<T> all(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) found.addAll(all(child, type));
        return found;
    }

    /** The first showing component of the type (a button: with this text). */
    public static <T extends Component> T showing(Component c, Class<T> type, String text) {
        for (T t : all(c, type))
            if (t.isShowing() && (text == null || text.equals(((AbstractButton) t).getText()))) return t;
        throw new AssertionError("nothing showing: " + type.getSimpleName() + " " + text);
    }

    public interface Answer { void to(Dialog dialog) throws Exception; }

    /** Clicks the button; a second thread waits for the modal dialog with this title and answers it. */
    public static void clickAndAnswer(AbstractButton b, String title, Answer answer) throws Exception {
        Throwable[] failed = new Throwable[1];
        Thread user = new Thread(() -> {
            try {
                Dialog found = null;
                while (found == null) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows())
                        if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) found = (Dialog) w;
                }
                answer.to(found);
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        user.start();
        SwingUtilities.invokeAndWait(() -> b.doClick());
        user.join(30000);
        if (failed[0] != null) throw new AssertionError(failed[0]);
    }

    /** Presses the dialog's button with this text on the Swing thread. */
    public static void press(Dialog d, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> showing(d, AbstractButton.class, text).doClick());
    }

    @Test
    public void scatterPlotShowsTheFirstTwoColumnsOfAllDesigns() throws Exception {
        ScatterPlot plot = all(open(basic, "Scatter Plot"), ScatterPlot.class).get(0);
        assertEquals("MSRP", plot.getModel().getColumnX().getTitle());
        assertEquals("Cylinders", plot.getModel().getColumnY().getTitle());
        assertEquals(35782f, plot.getModel().getMinX(), 0.5f);
        assertEquals(58680f, plot.getModel().getMaxX(), 0.5f);
    }

    @Test
    public void scatterMatrixHasOneCellForEachPairOfColumns() throws Exception {
        // the matrix starts with the first ten columns
        assertEquals(10 * 9 / 2, all(open(basic, "Scatter Matrix"), ScatterPlot.class).size());
    }

    @Test
    public void parallelCoordinatesDrawsEveryColumnAsAnAxis() throws Exception {
        ParallelCoordinatesPanel panel = all(open(basic, "Parallel Coordinates Plot"), ParallelCoordinatesPanel.class).get(0);
        assertEquals(10, panel.getModel().getCoordinates().length); // the first ten columns
    }

    @Test
    public void histogramMenuShowsOneHistogramPerColumn() throws Exception {
        assertEquals(14, all(open(basic, "1D Histogram Plots"), Histogram.class).size());
    }

    @Test
    public void barChartDisplayShowsOneChartPerColumn() throws Exception {
        assertEquals(14, all(open(basic, "Bar Chart Display"), CustomBarCharPanel.class).size());
    }

    @Test
    public void rowViewPlotsTheFirstColumnAgainstTheNextFour() throws Exception {
        List<ScatterPlot> plots = all(open(basic, "Scatter Plot Row View"), ScatterPlot.class);
        assertEquals(4, plots.size());
        assertEquals("MSRP", plots.get(0).getModel().getColumnY().getTitle());
    }

    @Test
    public void colorMatrixShadesOnePlotByEachOtherColumn() throws Exception {
        assertEquals(12, all(open(basic, "Color Matrix Plot"), ScatterPlot.class).size());
    }

    @Test
    public void binnedScatterPlotAndMatrixOpen() throws Exception {
        assertEquals(1, all(open(basic, "2D Binned Scatter Plot"), BinnedScatterPlot.class).size());
        assertEquals(45, all(open(basic, "2D Binned Scatter Matrix"), BinnedScatterPlot.class).size());
    }

    @Test
    public void carpetPlotMapsTwoInputsAgainstTheThirdColumn() throws Exception {
        CarpetPlot plot = all(open(basic, "Carpet Plot"), CarpetPlot.class).get(0);
        assertEquals("MSRP", plot.getModel().getColumnX1().getTitle());
        assertEquals("Cylinders", plot.getModel().getColumnX2().getTitle());
        assertEquals("Horsepower (hp)", plot.getModel().getColumnY().getTitle());
    }

    @Test
    public void fullWindowOpensTheSame2DPlots() throws Exception {
        ATSVMainFrame[] full = new ATSVMainFrame[1];
        SwingUtilities.invokeAndWait(() ->
            full[0] = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        try {
            full[0].loadFile(SAMPLE);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(1, all(open(full[0], "Scatter Plot"), ScatterPlot.class).size());
            assertEquals(45, all(open(full[0], "Scatter Matrix"), ScatterPlot.class).size());
            assertEquals(1, all(open(full[0], "Parallel Coordinates Plot"), ParallelCoordinatesPanel.class).size());
            assertEquals(14, all(open(full[0], "1D Histogram Plots"), Histogram.class).size());
            assertEquals(14, all(open(full[0], "Bar Chart Display"), CustomBarCharPanel.class).size());
        } finally {
            SwingUtilities.invokeAndWait(() -> full[0].dispose());
        }
    }
}
