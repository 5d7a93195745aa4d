/*
 * Runs the Comparison Wizard of one main window, opened on the sample data for the whole class,
 * once per chart type. create answers the wizard's pages in order, asserts that exactly one
 * display was added, and returns it. Each test then inspects that display's chart model, table or
 * painted output. Displays accumulate on the shared frame, and every test uses the one default
 * design space, so the Pareto test resets the weights it sets.
 */
package nddv.comparisonplots.wizard;

import static nddv.gui.mainframe.Dialogs.SAMPLE;
import static nddv.gui.mainframe.Dialogs.all;
import static nddv.gui.mainframe.Dialogs.clickAndAnswer;
import static nddv.gui.mainframe.Dialogs.item;
import static nddv.gui.mainframe.Dialogs.mainWindow;
import static nddv.gui.mainframe.Dialogs.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.SpiderWebPlot;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import nddv.comparisonplots.areaplots.StackedAreaPlot;
import nddv.comparisonview.ATSVComparisonView;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;

/**
 * Analysis > Comparison Wizard of the basic window, answered as a user would: chart type, visible
 * designs, three variables (MSRP, Horsepower (hp), Highway Efficiency (mpg)), Create. Each result is checked for what it shows.
 */
public class PlotSelectionWizardTest {
    /**
     * Static so the class-level setup and teardown can open and close it. Every test adds its
     * displays to it.
     */
    static ATSVMainFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        frame = mainWindow(true, SAMPLE);
    }

    @AfterClass
    public static void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** Runs the wizard from its menu item for the chart type and returns the display it added. */
    static JPanel create(String type, String... extraPages) throws Exception {
        JMenuItem menu = item(frame.getAnalysisMenuItems(), "Comparison Wizard");
        // Counted first so the assertion below proves the wizard added exactly one display.
        int before = frame.getAtsvPlots().size();
        clickAndAnswer(menu, "Comparison Wizard", d -> {
            press(d, type);
            press(d, "Next >");
            for (String page : extraPages) { press(d, page); press(d, "Next >"); }
            press(d, "Visible");
            press(d, "Next >");
            SwingUtilities.invokeAndWait(() -> {
                JTable vars = all(d, JTable.class).get(0);
                // Column 0 holds the variable titles and column 1 the choice. Every row is set, so
                // only the three named variables end up chosen.
                for (int row = 0; row < vars.getRowCount(); row++) {
                    Object title = vars.getValueAt(row, 0);
                    vars.setValueAt("MSRP".equals(title) || "Horsepower (hp)".equals(title) || "Highway Efficiency (mpg)".equals(title), row, 1);
                }
            });
            press(d, "Create");
        });
        assertEquals(before + 1, frame.getAtsvPlots().size());
        // The last element is the display just added, since the count rose by exactly one.
        return frame.getAtsvPlots().lastElement().getPlot();
    }

    @Test
    public void tableViewListsEveryVisibleDesignWithTheChosenVariables() throws Exception {
        JPanel display = create("Table View");
        assertEquals(1, all(display, ATSVComparisonView.class).size());
        JTable table = all(display, JTable.class).get(0);
        // 41 rows, one per visible design of the sample, and 3 columns, one per chosen variable.
        assertEquals(41, table.getRowCount());
        assertEquals(3, table.getColumnCount());
    }

    @Test
    public void barGraphsChartTheChosenVariablesForEachDesign() throws Exception {
        CategoryPlot plot = all(create("2D Bar Graphs"), ChartPanel.class).get(0).getChart().getCategoryPlot();
        assertEquals(41, plot.getDataset().getRowCount());
    }

    @Test
    public void stackedBarGraphStacksTheChosenVariables() throws Exception {
        CategoryPlot plot = all(create("Stacked Bar Graph"), ChartPanel.class).get(0).getChart().getCategoryPlot();
        // The product counts cells, so it holds whether designs are rows and variables columns or
        // the other way round: 41 × 3 = 123.
        assertEquals(41 * 3, plot.getDataset().getRowCount() * plot.getDataset().getColumnCount());
    }

    @Test
    public void radialPlotHasOneSpokePerVariable() throws Exception {
        SpiderWebPlot plot = (SpiderWebPlot) all(create("Radial Plots", "By Variables"), ChartPanel.class).get(0).getChart().getPlot();
        // Either orientation passes, as long as the three variables form one axis of the dataset.
        assertTrue(plot.getDataset().getColumnCount() == 3 || plot.getDataset().getRowCount() == 3);
    }

    @Test
    public void areaPlotDrawsTheDesignsOverTheChosenVariables() throws Exception {
        assertEquals(1, all(create("Area Plot"), StackedAreaPlot.class).size());
    }

    @Test
    public void areaPlotLegendNumbersTheDesignsAsTheBarGraphsDo() throws Exception {
        StackedAreaPlot area = all(create("Area Plot"), StackedAreaPlot.class).get(0);
        CategoryPlot bars = all(create("2D Bar Graphs"), ChartPanel.class).get(0).getChart().getCategoryPlot();
        // the legend as the plot paints it, read back from a PDF page it is painted on
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // The page is the same 600 × 1200 as the painted area, so the whole legend lands on it.
        Document page = new Document(new Rectangle(600, 1200));
        PdfWriter writer = PdfWriter.getInstance(page, pdf);
        page.open();
        SwingUtilities.invokeAndWait(() -> {
            // The Graphics2D from the PDF content byte writes the plot's drawing into the page as
            // PDF, text included, so the extractor below can read the legend back.
            Graphics2D g = writer.getDirectContent().createGraphics(600, 1200);
            // The component is given its size directly, since no layout sizes it here.
            area.setSize(600, 1200);
            area.paint(g);
            g.dispose();
        });
        page.close();
        // Every "Design n" on page 1 yields its number as a string.
        Matcher legend = Pattern.compile("Design (\\d+)").matcher(new PdfTextExtractor(new PdfReader(pdf.toByteArray())).getTextFromPage(1));
        // A sorted set ignores order and repeats. The bar graph's row keys must equal exactly
        // these number strings.
        Set<Object> numbers = new TreeSet<>();
        while (legend.find()) numbers.add(legend.group(1));
        assertEquals(new TreeSet<Object>(bars.getDataset().getRowKeys()), numbers);
    }

    @Test
    public void areaPlotUsesEveryColourOfItsPalette() throws Exception {
        StackedAreaPlot area = all(create("Area Plot"), StackedAreaPlot.class).get(0);
        BufferedImage image = new BufferedImage(600, 1200, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            area.setSize(600, 1200);
            area.paint(image.getGraphics());
        });
        // the legend's swatches: 10 pixels square, 25 right of the plot (right margin 150), 20 apart from the top margin 100
        Set<Integer> swatches = new HashSet<>();
        // x = 600 − 150 + 30 = 480, the middle of a swatch that runs from 475 to 485. y is 5 below
        // each swatch's top, e.g. 905 for i = 40. With 41 designs and 9 distinct colours, the
        // colours repeat.
        for (int i = 0; i < 41; i++) swatches.add(image.getRGB(600 - 150 + 30, 100 + i * 20 + 5));
        assertEquals("the palette's nine colours", 9, swatches.size());
    }

    @Test
    public void compareParetoDesignsListsThemAndFollowsPreferenceChanges() throws Exception {
        DesignSpace ds = SessionObjects.getDefaultDS();
        // Non-zero weights make these two columns the preferences that the Pareto designs are
        // computed from.
        ds.getColumn("MSRP").setWeight(-1f);
        ds.getColumn("Horsepower (hp)").setWeight(1f);
        JMenuItem menu = item(frame.getAnalysisMenuItems(), "Compare Pareto Designs");
        // invokeAndWait ensures the display exists before the next line looks for its table.
        SwingUtilities.invokeAndWait(() -> menu.doClick());
        JTable table = all(frame.getAtsvPlots().lastElement().getPlot(), JTable.class).get(0);
        // Taken from the design space itself, so the table must list exactly the designs the data
        // reports. More than one shows the two preferences trade off.
        int both = ds.getParetoDesigns().length;
        assertTrue(both > 1);
        assertEquals(both, table.getRowCount());

        // Only the cheapest design is left once MSRP is the sole preference.
        ds.getColumn("Horsepower (hp)").setWeight(0f);
        // Changing a weight alone does not update the table. The notification, sent on the event
        // thread, makes listeners such as this table recompute.
        SwingUtilities.invokeAndWait(() -> ds.notifyListenersBrushPreferenceChange());
        assertEquals(1, table.getRowCount());
        // Resets the last non-zero weight so tests run afterwards see no preference.
        ds.getColumn("MSRP").setWeight(0f);
    }

    @Test
    public void aCustomChoiceIsTheChosenType() throws Exception {
        JRadioButton custom = new JRadioButton("Custom Plot");
        // The static hook holds a button and its icon, and is set before the panel is built. The
        // finally block clears it so later panels do not get the button.
        PlotSelectionPanel.customButton = new Object[] { custom, new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)) };
        try {
            // One-element array so the event-thread task can hand the panel back to the test
            // thread.
            PlotSelectionPanel[] panel = new PlotSelectionPanel[1];
            SwingUtilities.invokeAndWait(() -> {
                panel[0] = new PlotSelectionPanel();
                // Clicking after the panel is built selects the custom button among its choices.
                custom.doClick();
            });
            assertEquals("Custom Plot", panel[0].getSelectItem());
        } finally {
            PlotSelectionPanel.customButton = null;
        }
    }
}
