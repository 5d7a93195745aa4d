/*
 * Clicks the toolbar buttons of plots opened from a basic main window: JPEG snapshot, copy, print,
 * settings, zoom and rescale, rescale to brush, the mapping wizard and the curve wizard. Buttons
 * are found by the simple class name of their action. A dialog opened by a click is handled
 * through clickAndAnswer, given the dialog's title and a callback that fills it in and closes it.
 * The window and its data are shared across the class. The data file sits in a temporary folder
 * that close deletes, along with everything saved beside it. Tests that brush the data, add
 * contours or fit a curve undo it so later tests see the original data.
 */
package nddv.scatter.actions;

import static nddv.gui.mainframe.Dialogs.SAMPLE;
import static nddv.gui.mainframe.Dialogs.all;
import static nddv.gui.mainframe.Dialogs.clickAndAnswer;
import static nddv.gui.mainframe.Dialogs.mainWindow;
import static nddv.gui.mainframe.Dialogs.press;
import static nddv.gui.mainframe.Dialogs.showing;
import static nddv.gui.mainframe.Dialogs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Comparator;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nddv.data.DesignSpace;
import nddv.data.annotations.AnnotationHelper;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.Dialogs;
import nddv.scatter.ScatterPlot;
import nddv.scatter.ScatterPlotModel;

/**
 * The plots' toolbar buttons, clicked on plots opened from the basic window's Plots menu; dialogs
 * are answered from a second thread. The data is a copy of the sample in a temporary folder,
 * because contours and curves are saved beside the data.
 */
public class ToolbarActionsTest {
    /**
     * The plots that the image tests cycle through; the print test uses the first five.
     */
    static final String[] PLOTS = {"Scatter Plot", "Scatter Matrix", "Parallel Coordinates Plot",
            "1D Histogram Plots", "Carpet Plot", "Scatter Plot Row View"};
    static File dir;
    static ATSVMainFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        // A temporary folder holds the data copy, so contours saved beside the data land here too.
        dir = Files.createTempDirectory("toolbar").toFile();
        File data = new File(dir, "cars.csv");
        Files.copy(SAMPLE.toPath(), data.toPath());
        frame = mainWindow(true, data);
    }

    @AfterClass
    public static void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        // Walked in reverse order so files are deleted before the folders holding them, since a
        // folder must be empty to delete.
        Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
    }

    static JPanel open(String text) throws Exception {
        return Dialogs.openPlot(frame, text);
    }

    /** The toolbar button whose action is of the named class. */
    static AbstractButton button(JPanel plot, String action) {
        // Matched by the action's simple class name, so the button is found whatever its label or
        // icon; the first match in component order is returned.
        for (AbstractButton b : all(plot, AbstractButton.class))
            if (b.getAction() != null && b.getAction().getClass().getSimpleName().equals(action)) return b;
        throw new AssertionError("no button " + action);
    }

    static ScatterPlotModel model(JPanel plot) {
        return all(plot, ScatterPlot.class).get(0).getModel();
    }

    @Test
    public void saveAsJpegWritesAnImageOfEachPlot() throws Exception {
        for (String name : PLOTS) {
            // The file is named after the plot, for example Scatter Plot.jpg, in the temporary
            // folder.
            File jpeg = new File(dir, name + ".jpg");
            clickAndAnswer(button(open(name), "TakeSnapshot"), "Save", d -> {
                JFileChooser chooser = all(d, JFileChooser.class).get(0);
                // Setting the file and approving the chooser is queued on the Swing thread rather
                // than run on the answering thread.
                SwingUtilities.invokeLater(() -> { chooser.setSelectedFile(jpeg); chooser.approveSelection(); });
            });
            BufferedImage image = ImageIO.read(jpeg);
            // Read back with ImageIO; both sides above 100 px show that a plot image was written.
            assertTrue(name, image.getWidth() > 100 && image.getHeight() > 100);
        }
    }

    /** A JPEG that cannot be written (its folder is missing) is reported, not taken as saved. */
    @Test
    public void saveAsJpegReportsAnImageThatCannotBeWritten() throws Exception {
        // The missing folder is not created, so writing there has to fail.
        File jpeg = new File(dir, "missing/plot.jpg");
        boolean[] reported = new boolean[1];
        clickAndAnswer(button(open("Scatter Plot"), "TakeSnapshot"), "Save", d -> {
            JFileChooser chooser = all(d, JFileChooser.class).get(0);
            SwingUtilities.invokeLater(() -> { chooser.setSelectedFile(jpeg); chooser.approveSelection(); });
            // The error dialog is answered inside the callback, and the flag records that it
            // appeared.
            press(waitFor(Dialog.class, e -> "File Save Error".equals(e.getTitle())), "OK");
            reported[0] = true;
        });
        assertTrue(reported[0]);
    }

    @Test
    public void copyPutsAnImageOfEachPlotOnTheClipboard() throws Exception {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        for (String name : PLOTS) {
            // Putting a string on the clipboard first keeps an image left from the previous plot
            // from passing; getData for imageFlavor throws if the text is still there.
            clipboard.setContents(new StringSelection(""), null);
            JPanel plot = open(name);
            SwingUtilities.invokeAndWait(() -> button(plot, "CopyPlot").doClick());
            Image image = (Image) clipboard.getData(DataFlavor.imageFlavor);
            assertTrue(name, image.getWidth(null) > 100 && image.getHeight(null) > 100);
        }
    }

    /** A PostScript file stands in for the printer the print dialog offers. */
    static class FilePrinter extends PrintServiceLookup {
        /**
         * The one service every lookup method returns; printTo replaces it for each plot.
         */
        PrintService service;

        void printTo(File file) throws Exception {
            // Takes the first factory that renders Printable content as PostScript, writing to a
            // new stream on the file.
            service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                    DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0]
                    .getPrintService(new FileOutputStream(file));
        }
        public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) { return new PrintService[] {service}; }
        public PrintService[] getPrintServices() { return new PrintService[] {service}; }
        public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) { return new MultiDocPrintService[0]; }
        public PrintService getDefaultPrintService() { return service; }
    }

    @Test
    public void printSendsEachPlotToThePrinterChosenInTheDialog() throws Exception {
        FilePrinter printer = new FilePrinter();
        // Registered with the standard lookup, so the print dialog offers this service.
        PrintServiceLookup.registerServiceProvider(printer);
        // Only the first five plots are printed; the row view is left out.
        for (int i = 0; i < 5; i++) {
            File printed = new File(dir, PLOTS[i] + ".ps");
            // A new file for each plot, set before the click so the dialog's Print writes there.
            printer.printTo(printed);
            clickAndAnswer(button(open(PLOTS[i]), "PrintPlot"), "Print", d -> press(d, "Print"));
            String text = new String(Files.readAllBytes(printed.toPath()));
            // %!PS is the PostScript header and showpage is the operator that emits a page, so the
            // file holds at least one whole page.
            assertTrue(PLOTS[i], text.startsWith("%!PS") && text.contains("showpage"));
        }
    }

    @Test
    public void settingsDialogSetsTheAxisRange() throws Exception {
        JPanel plot = open("Scatter Plot");
        ScatterPlotModel model = model(plot);
        clickAndAnswer(button(plot, "ScatterPlotSettings"), "Scatter Plot Settings", d ->
            SwingUtilities.invokeAndWait(() -> {
                // The Min X field is found by matching its text to the float's string form, such
                // as 35782.0, rather than by its position.
                for (JTextField field : all(d, JTextField.class))
                    if ((model.getMinX() + "").equals(field.getText())) {
                        field.setText("40000");
                        // postActionEvent fires the field's action listeners as Enter would, so
                        // the edit is applied before the dialog is disposed.
                        field.postActionEvent();
                    }
                d.dispose();
            }));
        assertEquals(40000f, model.getMinX(), 0f);
        // Only Min X was edited, so Max X keeps its value.
        assertEquals(58680f, model.getMaxX(), 0.5f);
    }

    @Test
    public void closingTheSettingsWindowCancelsItsEdits() throws Exception {
        JPanel plot = open("Scatter Plot");
        ScatterPlotModel model = model(plot);
        float minX = model.getMinX();
        clickAndAnswer(button(plot, "ScatterPlotSettings"), "Scatter Plot Settings", d ->
            SwingUtilities.invokeAndWait(() -> {
                for (JTextField field : all(d, JTextField.class))
                    if ((minX + "").equals(field.getText())) {
                        field.setText("40000");
                        field.postActionEvent();
                    }
                // The dialog is closed by a window event instead of dispose; Min X staying
                // unchanged shows that closing drops the edit applied above.
                d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            }));
        assertEquals(minX, model.getMinX(), 0f);
    }

    @Test
    public void shiftDragZoomsAndRescaleRestoresTheColumnRange() throws Exception {
        JPanel plot = open("Scatter Plot");
        ScatterPlot scatter = all(plot, ScatterPlot.class).get(0);
        ScatterPlotModel model = scatter.getModel();
        float min = model.getMinX(), max = model.getMaxX();
        // The drag box runs from 2/5 to 3/5 of each side, for example from 200 to 300 px on a 500
        // px wide plot, well inside the axes.
        int w = scatter.getWidth(), h = scatter.getHeight();
        int mask = InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;
        SwingUtilities.invokeAndWait(() -> {
            scatter.dispatchEvent(new MouseEvent(scatter, MouseEvent.MOUSE_PRESSED, 0, mask, w * 2 / 5, h * 2 / 5, 1, false, MouseEvent.BUTTON1));
            scatter.dispatchEvent(new MouseEvent(scatter, MouseEvent.MOUSE_DRAGGED, 0, mask, w * 3 / 5, h * 3 / 5, 0, false));
            scatter.dispatchEvent(new MouseEvent(scatter, MouseEvent.MOUSE_RELEASED, 0, InputEvent.SHIFT_DOWN_MASK, w * 3 / 5, h * 3 / 5, 1, false, MouseEvent.BUTTON1));
        });
        // The shift drag zooms, so both ends of the X range move inward.
        assertTrue(model.getMinX() > min && model.getMaxX() < max);

        SwingUtilities.invokeAndWait(() -> button(plot, "RescalePlot").doClick());
        // The 1e-3 tolerance allows for float rounding in the restored range.
        assertEquals(min, model.getMinX(), 1e-3f);
        assertEquals(max, model.getMaxX(), 1e-3f);
    }

    @Test
    public void rescaleToBrushFitsTheAxisToTheBrushedDesigns() throws Exception {
        JPanel plot = open("Scatter Plot");
        DesignSpace ds = SessionObjects.getDefaultDS();
        try {
            // Column 0 is brushed to 40000–50000. The fitted axis must stay inside the brush yet
            // span more than 5000, so it fits the brushed designs rather than collapsing.
            ds.setBrushBounds(0, 40000f, 50000f);
            ds.calcBrush();
            SwingUtilities.invokeAndWait(() -> button(plot, "RescaleToBrush").doClick());
            assertTrue(model(plot).getMinX() >= 40000f && model(plot).getMaxX() <= 50000f);
            assertTrue(model(plot).getMaxX() - model(plot).getMinX() > 5000f);
        } finally {
            // Put back to column 0's full range so that later tests see no brush.
            ds.setBrushBounds(0, ds.getColumn(0).getMinimum(), ds.getColumn(0).getMaximum());
            ds.calcBrush();
        }
    }

    @Test
    public void findProjectionsPutsTheChosenMappingOnTheAxes() throws Exception {
        JPanel plot = open("Scatter Plot");
        String[] chosen = new String[2];
        clickAndAnswer(button(plot, "FindProjections"), "Find Mappings Wizard", d -> {
            press(d, "Select All");
            press(d, "Next >");
            // The analysis runs on a worker; it ends with the bar full and Stop disabled.
            JProgressBar progress = showing(d, JProgressBar.class, null);
            AbstractButton stop = showing(d, AbstractButton.class, "Stop");
            // Polls for up to 200 × 50 ms = 10 s, until the bar reaches 100 and Stop is disabled.
            for (int wait = 0; wait < 200 && (progress.getValue() < 100 || stop.isEnabled()); wait++) Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                JTable results = showing(d, JTable.class, null);
                // The last results row is chosen; its first two cells name the X and Y columns.
                int last = results.getRowCount() - 1;
                results.setRowSelectionInterval(last, last);
                // Concatenating "" turns any cell value, even null, into a string.
                chosen[0] = results.getValueAt(last, 0) + "";
                chosen[1] = results.getValueAt(last, 1) + "";
            });
            press(d, "Finish");
        });
        // The chosen mapping must differ from the starting MSRP against Cylinders, or no change to
        // the axes could be seen.
        assertFalse(chosen[0].equals("MSRP") && chosen[1].equals("Cylinders"));
        assertEquals(chosen[0], model(plot).getColumnX().getTitle());
        assertEquals(chosen[1], model(plot).getColumnY().getTitle());
    }

    @Test
    public void curveWizardOfScatterAndCarpetPlotAddsThenRemovesContours() throws Exception {
        DesignSpace ds = SessionObjects.getDefaultDS();
        // The file the wizard writes for horsepower contours, in the contours folder beside the
        // data copy.
        File saved = new File(ds.getPointerToDataParent(), "contours/Horsepower (hp).xml");
        for (String name : new String[] {"Scatter Plot", "Carpet Plot"}) {
            JPanel plot = open(name);
            clickAndAnswer(button(plot, "CurveFit"), "Curve Wizard", d -> {
                press(d, "Add Contours");
                press(d, "Next >");
                SwingUtilities.invokeAndWait(() -> {
                    JTable vars = showing(d, JTable.class, null);
                    for (int row = 0; row < vars.getRowCount(); row++)
                        if ("Horsepower (hp)".equals(vars.getValueAt(row, 0))) vars.setValueAt(Boolean.TRUE, row, 1);
                });
                press(d, "Next >");
                press(d, "Finish");
            });
            assertFalse(name, ds.getContours().get("Horsepower (hp)").getValues().isEmpty());
            assertTrue(name, saved.exists());

            clickAndAnswer(button(plot, "CurveFit"), "Curve Wizard", d -> {
                press(d, "Remove Contours");
                press(d, "Next >");
                press(d, "Horsepower (hp)");
                press(d, "Finish");
            });
            // Removal deletes both the entry and the file, so the next plot's run starts without
            // them.
            assertFalse(name, ds.getContours().containsKey("Horsepower (hp)"));
            assertFalse(name, saved.exists());
        }
    }

    @Test
    public void curveWizardFitsACurveThatItsLegendModifiesAndDeletes() throws Exception {
        JPanel plot = open("Scatter Plot");
        ScatterPlot scatter = all(plot, ScatterPlot.class).get(0);
        AnnotationHelper groups = SessionObjects.getDefaultDS().getAnnotationHelper();

        // Steps past two pages with their defaults, names the fit "fit" and asks for filled
        // symbols.
        clickAndAnswer(button(plot, "CurveFit"), "Curve Wizard", d -> {
            press(d, "Next >");
            press(d, "Next >");
            SwingUtilities.invokeAndWait(() -> showing(d, JTextField.class, null).setText("fit"));
            press(d, "Filled Symbols");
            press(d, "Finish");
        });
        // The fit group holds 41 annotations, the same count as the designs the whole-plot box
        // selects in the mouse tests.
        assertEquals(41, groups.getGroupWithTitle("fit").getAnnotations().size());
        assertTrue(groups.getGroupWithTitle("fit").isFilled());

        // A right click on the curve's row of the legend offers Modify and Delete.
        SwingUtilities.invokeAndWait(() -> scatter.paint(new BufferedImage(scatter.getWidth(), scatter.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics()));
        // The plot was painted just before, so the legend has a place. The point is 25 px right of
        // the legend's corner and 2 × (text size + 4) down, for example 32 px for size 12, on the
        // curve's row.
        ScatterPlotModel model = scatter.getModel();
        int x = (int) (model.getCurveLegendLocationProportion().x * scatter.getWidth()) + 25;
        int y = (int) (model.getCurveLegendLocationProportion().y * scatter.getHeight()) + 2 * (model.getLegendTextSize() + 4);
        // popupTrigger true with BUTTON3 and META_DOWN_MASK makes this a right click.
        Runnable rightClick = () -> scatter.dispatchEvent(new MouseEvent(scatter, MouseEvent.MOUSE_CLICKED, 0,
                InputEvent.META_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));

        SwingUtilities.invokeAndWait(rightClick);
        // Modify opens a dialog; answering OK without changes must keep the group filled.
        clickAndAnswer(menuItem("Modify"), "Modify", d -> press(d, "OK"));
        assertTrue(groups.getGroupWithTitle("fit").isFilled());

        SwingUtilities.invokeAndWait(rightClick);
        // Delete runs on the Swing thread, and the group must then be gone from the helper.
        SwingUtilities.invokeAndWait(() -> menuItem("Delete").doClick());
        assertNull(groups.getGroupWithTitle("fit"));
    }

    static JMenuItem menuItem(String text) {
        // Searches every window for a showing item with this text, so the popup menu just opened
        // is found; fails when there is none.
        for (Window w : Window.getWindows())
            for (JMenuItem item : all(w, JMenuItem.class))
                if (item.isShowing() && text.equals(item.getText())) return item;
        throw new AssertionError("no menu item " + text);
    }
}
