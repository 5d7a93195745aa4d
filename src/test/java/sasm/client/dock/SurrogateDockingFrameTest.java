/*
 * Each test builds a client, loads the shared sample data and opens a surrogate frame from the
 * Analysis menu. It drags x1 and x2 into Inputs and y into Output, then estimates parameters.
 * Between them the tests edit theta in the estimation table, switch the method, toggle debug mode,
 * stop an MCMC run and save its chart as PDF, and write Java and BASIC model files through Create
 * Model. A last test checks that a trend change refits the Cholesky model. The drag and estimate
 * helpers are public static so other tests can reuse them.
 */
package sasm.client.dock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.jfree.chart.ChartPanel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sasm.client.SASMClient;
import sasm.client.data.AbstractSurrogateModel.ParamEstMethod;
import sasm.client.data.AbstractSurrogateModel.TrendModelType;
import sasm.client.data.InterpSurrogateModel;
import sasm.client.data.InterpSurrogateModelRinv;
import sasm.client.data.SurrogateModelTest;
import sasm.client.gui.components.JLimitedList;
import nddv.gui.mainframe.Dialogs;
import sasm.util.JFreeChartExport;
import sasm.util.FileFilters.JavaFilter;
import sasm.util.FileFilters.VBFilter;

/** A surrogate frame from the Analysis menu: variables dragged in, parameters estimated and edited, charts saved. */
public class SurrogateDockingFrameTest {
    private SASMClient client;

    @Before
    public void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> client = new SASMClient());
        // The data is loaded from the test thread once the client exists, so each test starts with
        // x1, x2 and y in the Variables list.
        client.loadFile(Dialogs.temp("data.txt", SurrogateModelTest.DATA));
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            client.closeAllWindows();
            client.dispose();
        });
    }

    private JMenuItem analysisItem(String text) {
        // Scans the Analysis menu by item text, skipping null entries such as separators, and
        // fails the test with the name of an item it cannot find.
        for (int i = 0; i < client.analysis_menu.getItemCount(); i++)
            if (client.analysis_menu.getItem(i) != null && text.equals(client.analysis_menu.getItem(i).getText()))
                return client.analysis_menu.getItem(i);
        throw new AssertionError("no menu item " + text);
    }

    private SurrogateDockingFrame open(String item) throws Exception {
        // A snapshot of the open frames lets waitFor pick out the surrogate frame the click
        // creates.
        List<Frame> before = List.of(Frame.getFrames());
        SwingUtilities.invokeAndWait(() -> analysisItem(item).doClick());
        return Dialogs.waitFor(SurrogateDockingFrame.class, f -> !before.contains(f));
    }

    /** Drags a variable from the Variables list onto the named list through the lists' own transfer handler. */
    public static void drag(SurrogateDockingFrame f, String variable, String to) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JLimitedList source = list(f, "Variables"), target = list(f, to);
            source.setSelectedValue(variable, false);
            // A private Clipboard stands in for the drag, so the system clipboard is left alone;
            // exporting with MOVE and importing through the target's handler follows the lists'
            // own transfer path.
            Clipboard dnd = new Clipboard("dnd");
            source.getTransferHandler().exportToClipboard(source, dnd, TransferHandler.MOVE);
            assertTrue(target.getTransferHandler().importData(target, dnd.getContents(null)));
        });
        SwingUtilities.invokeAndWait(() -> { }); // updateIO runs next on the event thread
    }

    /** The list under the title label (label, then the list in a scroll pane, in one box). */
    private static JLimitedList list(SurrogateDockingFrame f, String title) {
        return Dialogs.all(f.getContentPane(), JLimitedList.class, l -> {
            // Climbs three parents to the enclosing box and takes its first child, which is the
            // title label; get(0) throws if no list carries the title.
            java.awt.Component label = l.getParent().getParent().getParent().getComponent(0);
            return label instanceof JLabel && title.equals(((JLabel) label).getText());
        }).get(0);
    }

    /** Chooses the method, presses Estimate Parameters and joins the estimation thread. */
    public static void estimate(SurrogateDockingFrame f, String method) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The method's button is clicked by its name before Estimate Parameters, so the run
            // uses that method.
            Dialogs.button(f.getContentPane(), method).doClick();
            Dialogs.button(f.getContentPane(), "Estimate Parameters").doClick();
        });
        // Joins every live thread named Parameter Estimation, so the helper returns only after the
        // run that Estimate Parameters started has ended; the empty invokeAndWait then lets the
        // view update.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if ("Parameter Estimation".equals(t.getName()))
                t.join();
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void choleskyFrameTakesDraggedVariablesEstimatesAndEditsTheta() throws Exception {
        SurrogateDockingFrame f = open("Create Cholesky's Interpolating Surrogate Model");
        assertTrue(f.sm instanceof InterpSurrogateModelRinv);
        drag(f, "x1", "Inputs");
        drag(f, "x2", "Inputs");
        drag(f, "y", "Output");
        assertArrayEquals(new String[] { "x1", "x2" }, f.sm.getInputs());
        assertEquals("y", f.sm.getOutput());

        double[] start = f.sm.getCorrelationCoefficients();
        estimate(f, ParamEstMethod.PARAM_EST_MLE_LOCAL.getName());
        // Local MLE must move the first theta away from its starting value.
        assertNotEquals(start[0], f.sm.getCorrelationCoefficients()[0], 1e-9);

        SwingUtilities.invokeAndWait(() -> { // Estimation table: the user types a new theta for x1
            // The estimation table is the one whose first column header is Parameter.
            JTable table = Dialogs.all(f.getContentPane(), JTable.class, t -> "Parameter".equals(t.getColumnName(0))).get(0);
            int row = table.getRowCount() - 2; // the rows end with the inputs' correlations
            assertEquals("Correlation for x1", table.getValueAt(row, 0));
            assertTrue(table.editCellAt(row, 1));
            ((JFormattedTextField) table.getEditorComponent()).setText("0.5");
            // stopCellEditing commits the typed 0.5, which must reach the model as theta for x1.
            assertTrue(table.getCellEditor().stopCellEditing());
        });
        assertEquals(0.5, f.sm.getCorrelationCoefficients()[0], 1e-12);
        SwingUtilities.invokeAndWait(() -> Dialogs.button(f.getContentPane(), ParamEstMethod.PARAM_EST_CV.getName()).doClick());
        assertEquals(ParamEstMethod.PARAM_EST_CV, f.sm.getParamEstMethod()); // the model takes the method the view shows

        SwingUtilities.invokeAndWait(() -> analysisItem("Set Debug Mode").doClick());
        assertTrue(f.sm.isDebugMode());
        // The second click switches debug mode off again, so later tests do not inherit it.
        SwingUtilities.invokeAndWait(() -> analysisItem("Set Debug Mode").doClick());
        SwingUtilities.invokeAndWait(() -> analysisItem("Create Cholesky's Interpolating Surrogate Model").doClick());
        // Choosing the same Create item again is expected to dispose the frame that is open.
        assertFalse(f.isDisplayable());
    }

    @Test
    public void mcmcRunFillsHistoryAndChartsSaveAsPdf() throws Exception {
        SurrogateDockingFrame f = open("Create Interpolating Surrogate Model");
        assertTrue(f.sm instanceof InterpSurrogateModel);
        drag(f, "x1", "Inputs");
        drag(f, "x2", "Inputs");
        drag(f, "y", "Output");
        Thread stopper = new Thread(() -> { // what Stop does, once the run has gone a while
            try {
                // Waits 1.5 s so the MCMC run has gathered some history before it is interrupted.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }
            for (Thread t : Thread.getAllStackTraces().keySet())
                if ("Parameter Estimation".equals(t.getName()))
                    t.interrupt();
        });
        stopper.start();
        // estimate joins the estimation thread, which ends once the stopper interrupts it; the
        // stopper is then joined too.
        estimate(f, ParamEstMethod.PARAM_EST_MCMC.getName());
        stopper.join();
        assertFalse(f.sm.getMCMCHistory().isEmpty());

        ChartPanel chart = Dialogs.all(f.getContentPane(), ChartPanel.class, c -> c.getChart() != null).get(0);
        File pdf = File.createTempFile("chart", ".pdf");
        pdf.deleteOnExit();
        JFreeChartExport.convertToPdf(chart.getChart(), 400, 300, pdf); // what Save as PDF runs after its chooser
        // Decoding as ISO-8859-1 maps each byte to one character, so the file's first bytes can be
        // compared with the %PDF signature.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void createModelButtonWritesJavaAndBasicFilesOfTheFittedModel() throws Exception {
        SurrogateDockingFrame f = open("Create Cholesky's Interpolating Surrogate Model");
        drag(f, "x1", "Inputs");
        drag(f, "x2", "Inputs");
        drag(f, "y", "Output");
        estimate(f, ParamEstMethod.PARAM_EST_MLE_LOCAL.getName());
        File dir = Files.createTempDirectory("model").toFile();
        for (Class<?> filter : new Class<?>[] { JavaFilter.class, VBFilter.class }) // the user types a description, then saves under each file type
            Dialogs.clickAndAnswer(Dialogs.button(f.getContentPane(), "Create Model"), "Input", d -> {
                SwingUtilities.invokeAndWait(() -> Dialogs.all(d, JTextField.class).get(0).setText("fitted y"));
                Dialogs.press(d, "OK");
                JFileChooser c = Dialogs.waitFor(JFileChooser.class, x -> true);
                SwingUtilities.invokeAndWait(() -> {
                    // Picks the chooser's filter of this pass's file type and saves as Fitted; the
                    // test expects the files Fitted.java and Fitted.bas, so the extension comes
                    // from the filter.
                    c.setFileFilter(Arrays.stream(c.getChoosableFileFilters()).filter(filter::isInstance).findFirst().get());
                    c.setSelectedFile(new File(dir, "Fitted"));
                    c.approveSelection();
                });
            });
        double[] theta = f.sm.getCorrelationCoefficients(), beta = f.sm.getTrendCoefficients();
        for (String name : new String[] { "Fitted.java", "Fitted.bas" }) {
            String text = new String(Files.readAllBytes(new File(dir, name).toPath()));
            // Each file must hold the description and Java's decimal text of theta[0], theta[1]
            // and beta[0].
            for (String value : new String[] { "fitted y", "" + theta[0], "" + theta[1], "" + beta[0] })
                assertTrue(name + " holds " + value, text.contains(value));
        }
    }

    @Test
    public void trendChangeOnTheCholeskyModelRefitsAndCorrelationValuesFollow() throws Exception {
        StringBuilder exact = new StringBuilder("x1\tx2\ty\n"); // y = 1 + 2 x1 + x2^2 on the same grid
        for (double[] p : SurrogateModelTest.POINTS)
            exact.append(p[0]).append('\t').append(p[1]).append('\t').append(1 + 2 * p[0] + p[1] * p[1]).append('\n');
        // Loading this file replaces the sample data loaded in start, before the frame is opened.
        client.loadFile(Dialogs.temp("exact.txt", exact.toString()));
        SurrogateDockingFrame f = open("Create Cholesky's Interpolating Surrogate Model");
        drag(f, "x1", "Inputs");
        drag(f, "x2", "Inputs");
        drag(f, "y", "Output");
        List<JLabel> labels = Dialogs.all(f.getContentPane(), JLabel.class); // Correlation: each value follows its label
        // The value label comes right after its title label in the component list, so the index of
        // the title plus one finds it.
        JLabel cvrmse = labels.get(labels.indexOf(labels.stream().filter(l -> "Cross-validation RMSE".equals(l.getText())).findFirst().get()) + 1);
        assertTrue(Double.parseDouble(cvrmse.getText()) > 0.1); // a constant trend leaves errors
        SwingUtilities.invokeAndWait(() -> Dialogs.button(f.getContentPane(), TrendModelType.TREND_MODEL_FULL.getName()).doClick());
        assertEquals(6, f.sm.getTrendCoefficients().length);
        // The six full-trend terms 1, x1, x2, x1^2, x1 x2 and x2^2 include every term of y = 1 + 2
        // x1 + x2^2, so the cross-validation RMSE drops to 0.
        assertEquals(0.0, Double.parseDouble(cvrmse.getText()), 1e-6); // the full trend fits the data exactly
    }
}
