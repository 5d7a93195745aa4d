/*
 * Runs the older frontend window through its own menus, one fresh window per test: @Before builds
 * it on the Swing thread, loads the sample data and makes a temp folder, and @After disposes every
 * window. Each test clicks menu items with Dialogs.click, which returns only after the action and
 * any modal dialog it showed are done. A file chooser that an action opens is answered by
 * Dialogs.chooseFile, which must be called before the click so that its thread is already waiting
 * for the dialog. Results are checked by counting showing windows by class or title, or by reading
 * the session's default design space.
 */
package nddv.gui;

import static nddv.gui.mainframe.Dialogs.SAMPLE;
import static nddv.gui.mainframe.Dialogs.click;
import static nddv.gui.mainframe.Dialogs.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nddv.attractors.scatterplot.ScatterPlotFrameWithAttractors;
import nddv.data.DesignSpace;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.menu.MenuDisplayDataTable;
import nddv.data.session.DataSetOperationsFrame;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.Dialogs;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;
import nddv.useroperations.ColorMapAdjustingPanel;

/**
 * The older window's own menus, in the form the cost tools' Calculate opens it: plots open in
 * windows of their own, and a saved session or template opens them again.
 */
public class ATSVFrontendTest {
    /**
     * Created in start on the Swing thread and used by every test's menu clicks.
     */
    private ATSVFrontend frontend;
    /**
     * Fresh temp folder per test, holding the session, template and data files the tests write.
     */
    private File dir;

    @Before
    public void start() throws Exception {
        // The frontend must be built on the Swing thread; Dialogs.load then runs loadFile and
        // flushes the event queue so the data is in the session before any test clicks.
        SwingUtilities.invokeAndWait(() -> frontend = new ATSVNoSplashScreenNoCloseOperation());
        Dialogs.load(frontend, SAMPLE);
        dir = Files.createTempDirectory("frontend").toFile();
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Disposing every window, including plot and table windows the test opened, keeps the
            // next test's window counts from including this test's windows.
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    /**
     * Window.getWindows can still list disposed windows, so only showing ones are counted.
     */
    private static int shown(Class<?> type) {
        int n = 0;
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing()) n++;
        return n;
    }

    /**
     * The data table is opened by the button of the MenuDisplayDataTable control, not by a menu
     * item.
     */
    private void clickTableButton() throws Exception {
        for (ATSVMenuControls c : frontend.menuControllerControls)
            if (c instanceof MenuDisplayDataTable) click(c.getButton());
    }

    private static int tables() {
        int n = 0;
        // Tables are matched by title text, and a frame without a title is skipped rather than
        // causing a failure.
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f.getTitle() != null && f.getTitle().contains("Table")) n++;
        return n;
    }

    private DesignSpace ds() {
        return SessionObjects.getDefaultDS();
    }

    @Test
    public void savedSessionReopensItsPlotWindowAndBrush() throws Exception {
        click(item(frontend.menuPlotControls, "2D Scatter Plot"));
        click(item(frontend.menuPlotControls, "Scatter Plot Row View"));
        clickTableButton();
        assertEquals(1, shown(ScatterPlotFrameWithAttractors.class));
        // The brush is set and computed on the Swing thread; the number of brushed designs is
        // recorded before the session is saved.
        SwingUtilities.invokeAndWait(() -> { ds().setBrushBounds(0, 0, 42000); ds().calcBrush(); });
        int brushed = ds().getBrush().length;
        File session = new File(dir, "s.acfs");
        // Started before the click: Save Session's chooser is modal, so click blocks until this
        // thread picks the file.
        Dialogs.chooseFile(session);
        click(item(frontend.menuFileControls, "Save Session"));
        Dialogs.chooseFile(session);
        // Opening the saved session must restore the plot window, its row view and the table once
        // each, along with the same brush.
        click(item(frontend.menuFileControls, "Open Data File"));
        assertEquals(1, shown(ScatterPlotFrameWithAttractors.class));
        assertEquals(1, shown(ScatterPlotOneVariableComparisonFrame.class));
        assertEquals(1, tables());
        assertEquals(brushed, ds().getBrush().length);
        // Fewer than the 41 sample designs are brushed, so matching counts show the brush itself
        // came back, not a full selection.
        assertTrue(brushed < 41);
    }

    @Test
    public void sessionTemplateSavedTwiceHoldsOneCopyAndApplyingItOpensItsPlot() throws Exception {
        click(item(frontend.menuPlotControls, "2D Scatter Plot"));
        click(item(frontend.menuPlotControls, "Scatter Plot Row View"));
        File template = new File(dir, "t.acft");
        Dialogs.chooseFile(template);
        click(item(frontend.menuFileControls, "Save Session As Template"));
        // A second save to the same file must not grow it; equal line counts show the file holds
        // one copy of the template.
        long once = Files.readAllLines(template.toPath()).size();
        Dialogs.chooseFile(template);
        click(item(frontend.menuFileControls, "Save Session As Template"));
        assertEquals(once, Files.readAllLines(template.toPath()).size());
        Dialogs.chooseFile(template);
        click(item(frontend.menuFileControls, "Apply Template To Data"));
        // Applying the template adds its plots next to the ones already open: one of each already
        // there plus one of each from the template gives two.
        assertEquals(2, shown(ScatterPlotFrameWithAttractors.class));
        assertEquals(2, shown(ScatterPlotOneVariableComparisonFrame.class));
    }

    @Test
    public void overwriteDataFileReplacesTheDataOfTheOpenPlots() throws Exception {
        File txt = new File(dir, "few.txt");
        // A header row and three data rows, so the overwritten data set holds three designs.
        Files.write(txt.toPath(), "MSRP\tMPG\n1\t2\n3\t4\n5\t7\n".getBytes());
        Dialogs.chooseFile(txt);
        click(item(frontend.menuFileControls, "Overwrite Data File"));
        assertEquals(3, ds().getDesignCount());
    }

    @Test
    public void documentationFilesOpensTheDocumentationWindow() throws Exception {
        click(item(frontend.menuFileControls, "Documentation Files"));
        assertEquals(1, shown(DocumentationWindow.class));
    }

    @Test
    public void dataSetOperationsAndTableButtonOpenTheirWindows() throws Exception {
        click(item(frontend.menuControllerControls, "Data Set Operations"));
        assertEquals(1, shown(DataSetOperationsFrame.class));
        clickTableButton();
        assertEquals(1, tables());
    }

    @Test
    public void colorTransformationShowsItsGradientBands() throws Exception {
        click(item(frontend.menuAnalysisControls, "Color Transformation"));
        // waitFor polls the showing windows every 50 ms, up to 600 times, before failing.
        ColorMapAdjustingPanel panel = Dialogs.waitFor(ColorMapAdjustingPanel.class, p -> true);
        // A label inside the panel whose icon has a nonzero width shows that the gradient bands
        // have been drawn.
        Dialogs.waitFor(JLabel.class, l -> l.getParent() == panel && l.getIcon().getIconWidth() > 0);
    }

    @Test
    public void exitClosesTheDataOfTheWindowOpenedByTheCostTools() throws Exception {
        click(item(frontend.menuFileControls, "Exit"));
        // After Exit the session has no default design space left.
        assertNull(ds());
    }
}
