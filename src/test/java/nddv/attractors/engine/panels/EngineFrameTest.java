package nddv.attractors.engine.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import engine.Random.Distributions.NormalHelper;
import engine.Random.Distributions.UniformHelper;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.BinSampler;
import engine.sample.DifferentialEvolutionSampler;
import engine.sample.FeasibilityBiasBasicSampler;
import engine.variables.AbstractEngineVariable;
import engine.variables.ContinuousVariable;
import nddv.attractors.engine.EngineFrame;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.Dialogs;

/**
 * The exploration engine window as File > Link to Exploration Engine opens it (the wizard branches
 * hand their model to setEngineModel): each sampler tab's Start streams rows of a small Excel
 * engine model (y = a + b) into the session's data, Loop repeats a run until Stop, Close stops the
 * running sampler, and a saved model opens again.
 */
public class EngineFrameTest {
    private ATSVMainFrame main;
    private EngineFrame frame;

    private static File book;

    /**
     * The workbook the Excel model runs: inputs a, b in B1, B2 and the output y = B1 + B2 in D1.
     * The engine's Excel link works on a workbook already open in Excel; the Excel stand-in opens
     * the workbooks its setting names.
     */
    @BeforeClass
    public static void openWorkbook() throws Exception {
        book = File.createTempFile("model", ".xlsx");
        book.deleteOnExit();
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(book)) {
            Sheet sheet = workbook.createSheet("model");
            sheet.createRow(0).createCell(1).setCellValue(0.5);
            sheet.getRow(0).createCell(3).setCellFormula("B1+B2");
            sheet.createRow(1).createCell(1).setCellValue(0.5);
            workbook.write(out);
        }
        System.setProperty("jacob.excel.workbooks", book.toString());
    }

    /** An Excel model of that workbook (the ASDE and PSO samplers run only Excel models). */
    public static EngineModel model() {
        EngineModel model = new EngineModel();
        model.setAnalysisCode(EngineModel.EXCELAPPLICATION);
        model.setAnalysisFile(book.toString());
        for (String t : new String[] {"a", "b"}) {
            ContinuousVariable v = new ContinuousVariable(t, AbstractEngineVariable.INPUT);
            v.setDistribution(new UniformHelper(0, 1, EngineModel.getRandomEngine()));
            model.addVariable(v);
            model.addInputToken(t, t.equals("a") ? "B1" : "B2");
        }
        model.addVariable(new ContinuousVariable("y", AbstractEngineVariable.OUTPUT));
        model.addOutputToken("y", "D1");
        return model;
    }

    @Before
    public void start() throws Exception {
        SessionAttractors.clearAllAttractors();
        EngineModel model = model();
        SwingUtilities.invokeAndWait(() -> {
            main = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame();
            main.closeCurrentDesignSpaces();
            frame = new EngineFrame();
            frame.setVisible(true);
            frame.setEngineModel(model);
        });
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (frame.isDisplayable()) frame.closeEngineFrame();
            main.dispose();
        });
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test((T) child)) return (T) child;
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Adds and selects the attractor "target" at a = 0.2, b = 0.7. */
    public static void selectTarget() {
        PointAttractor attractor = new PointAttractor();
        attractor.setId("target");
        attractor.addDimension("a", 0.2f);
        attractor.addDimension("b", 0.7f);
        SessionAttractors.addAttractor(attractor);
        SessionAttractors.setSelectedAttractor(attractor);
    }

    public static AbstractButton button(Container c, String text) {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Selects the tab and sets its run count, as the user would. */
    private AbstractSamplerPanel tab(String title, int runs) throws Exception {
        AbstractSamplerPanel[] panel = new AbstractSamplerPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane pane = find(frame.getContentPane(), JTabbedPane.class, p -> true);
            pane.setSelectedIndex(pane.indexOfTab(title));
            panel[0] = (AbstractSamplerPanel) pane.getSelectedComponent();
            JSpinner spinner = find(panel[0], JSpinner.class, s -> true);
            if (spinner != null) spinner.setValue(runs);
        });
        return panel[0];
    }

    /**
     * Presses Start, waits for the sampler to finish and Start to come back (the panel may hear of
     * the end first and give the sampler a fresh worker), and for its rows to reach the session.
     */
    private int runAndCount(AbstractSamplerPanel panel) throws Exception {
        int before = SessionObjects.getDefaultDS() == null ? 0 : SessionObjects.getDefaultDS().getDesignCount();
        AbstractButton start = button(frame.getContentPane(), "Start");
        SwingUtilities.invokeAndWait(() -> start.doClick());
        AbstractSampler sampler = panel.getThread();
        long deadline = System.currentTimeMillis() + 30000;
        while ((sampler.isAlive() || !start.isEnabled()) && System.currentTimeMillis() < deadline) Thread.sleep(20);
        assertFalse("sampler still running", sampler.isAlive());
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue("Start enabled again", start.isEnabled());
        assertEquals("rows left in the engine's cache", 0, frame.getModel().getCachedData().getRowCount());
        return SessionObjects.getDefaultDS().getDesignCount() - before;
    }

    @Test
    public void basicAndLatinHypercubeTabsAddTheirRuns() throws Exception {
        assertEquals(8, runAndCount(tab("Basic Sampler", 8)));
        assertEquals(3, SessionObjects.getDefaultDS().getDimension());
        AbstractSamplerPanel basic = tab("Basic Sampler", 5);
        SwingUtilities.invokeAndWait(() -> button(basic, "Latin Hypercube").setSelected(true));
        // A fast run can end before Start's click has returned: Start must come back every time.
        for (int i = 0; i < 20; i++)
            assertEquals(5, runAndCount(basic));
        float y = SessionObjects.getDefaultDS().getColumn("y").getValue(0);
        assertEquals(SessionObjects.getDefaultDS().getColumn("a").getValue(0)
                + SessionObjects.getDefaultDS().getColumn("b").getValue(0), y, 1e-5);
    }

    /** Both algorithms run, and the convergence check and criterion set in the tab's options reach them. */
    @Test
    public void preferenceTabRunsDEAndASDE() throws Exception {
        runAndCount(tab("Basic Sampler", 10));
        SessionObjects.getDefaultDS().getColumn("y").setWeight(-100);
        SessionObjects.getDefaultDS().calcPreference();
        PreferenceSamplerPanel panel = (PreferenceSamplerPanel) tab("Preference Sampler", 30);
        SwingUtilities.invokeAndWait(() -> {
            panel.convergenceCheckBox.setSelected(false);
            panel.convergenceTextField.setText("0.00001");
        });
        // The algorithm box of the tab's Options dialog.
        for (String option : new String[] {"Differential Evolution", "Advanced Sampling Differential Evolution"}) {
            SwingUtilities.invokeAndWait(() -> panel.samplerOptionBox.setSelectedItem(option));
            assertTrue(option, runAndCount(panel) > 0);
            Class<?> type = panel.getThread().getClass();
            Field check = type.getDeclaredField("testConvergence");
            check.setAccessible(true);
            assertEquals(option, false, check.get(panel.getThread()));
            assertEquals(option, 0.00001, type.getField("convergenceLimit").getDouble(panel.getThread()), 0);
        }
    }

    @Test
    public void attractorTabRunsASDEDEAndPSO() throws Exception {
        runAndCount(tab("Basic Sampler", 10));
        selectTarget();
        AttractorSamplerPanel panel = (AttractorSamplerPanel) tab("Attractor Sampler", 30);
        for (String option : new String[] {"Advanced Sampling Differential Evolution",
                "Differential Evolution", "Particle Swarm Optimization"}) {
            SwingUtilities.invokeAndWait(() -> panel.attractorOptionBox.setSelectedItem(option));
            assertTrue(option, runAndCount(panel) > 0);
        }
    }

    @Test
    public void paretoPointAndFeasibilityTabsAddRows() throws Exception {
        runAndCount(tab("Basic Sampler", 10));
        assertTrue(runAndCount(tab("Pareto Sampler", 10)) > 0);
        assertEquals(1, runAndCount(tab("Point Sampler", 1)));
        assertTrue(runAndCount(tab("Feasibility Sampler", 10)) > 0);
    }

    @Test
    public void binRadialBasisAndPerformanceSpaceTabsAddRows() throws Exception {
        runAndCount(tab("Basic Sampler", 10));
        for (String title : new String[] {"Bin Sampler", "Radial Basis Sampler", "Performance Space Sampler"}) {
            assertTrue(title, runAndCount(tab(title, 5)) > 0);
        }
    }

    /** The Bin tab's inside or outside choice is the one its sampler scores by. */
    @Test
    public void binTabScoresByTheSideChosen() throws Exception {
        runAndCount(tab("Basic Sampler", 10));
        AbstractSamplerPanel panel = tab("Bin Sampler", 5);
        Field inside = BinSampler.class.getDeclaredField("insideAnalysis");
        inside.setAccessible(true);
        for (String side : new String[] {"Outside", "Inside"}) {
            SwingUtilities.invokeAndWait(() -> button(panel, "Bias Sampling " + side + " Selected Bins").doClick());
            runAndCount(panel);
            assertEquals(side, side.equals("Inside"), inside.get(panel.getThread()));
        }
    }

    /**
     * The tab's own settings (Gaussian kernel, L2 norm) fit y = a + b, b in [0, 10], over a Latin
     * hypercube of 20 rows: its 100 estimates stay within the rows' range, give or take 5% of it.
     */
    @Test
    public void radialBasisEstimatesOfALinearModelStayInTheSampledRange() throws Exception {
        frame.getModel().getVariableWithTitle("b").setDistribution(new UniformHelper(0, 10, EngineModel.getRandomEngine()));
        AbstractSamplerPanel basic = tab("Basic Sampler", 20);
        SwingUtilities.invokeAndWait(() -> button(basic, "Latin Hypercube").setSelected(true));
        runAndCount(basic);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < 20; i++) {
            min = Math.min(min, SessionObjects.getDefaultDS().getColumn("y").getValue(i));
            max = Math.max(max, SessionObjects.getDefaultDS().getColumn("y").getValue(i));
        }
        assertEquals(100, runAndCount(tab("Radial Basis Sampler", 100)));
        float slack = 0.05f * (max - min);
        for (int i = 20; i < 120; i++) {
            float y = SessionObjects.getDefaultDS().getColumn("y").getValue(i);
            assertTrue(y + " outside [" + min + ", " + max + "]", y >= min - slack && y <= max + slack);
        }
    }

    /** A whole number typed as a normal variable's mean (Enter) becomes the distribution's mean. */
    @Test
    public void typedMeanOfANormalVariableIsApplied() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.getModel().getVariableWithTitle("a").setDistribution(new NormalHelper(0.5, 0.1, EngineModel.getRandomEngine()));
            frame.initializePanel();
        });
        AbstractSamplerPanel basic = tab("Basic Sampler", 5);
        SwingUtilities.invokeAndWait(() -> {
            JFormattedTextField mean = find(basic, JFormattedTextField.class, f -> true);
            mean.setText("2");
            // What Enter does: the field commits its text, then tells its listeners.
            try {
                mean.commitEdit();
            } catch (ParseException e) {
                throw new AssertionError(e);
            }
            mean.postActionEvent();
        });
        assertEquals(2, ((NormalHelper) frame.getModel().getVariableWithTitle("a").getDistribution()).getMean(), 1e-9);
    }

    /** The Point tab's selected-row button sets every input to the row, those in a vector too. */
    @Test
    public void pointTabTakesTheSelectedRowForVectorVariables() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.getModel().setConfigurator("<Rules><Equal><var>a</var><var>b</var></Equal></Rules>");
            frame.initializePanel();
        });
        runAndCount(tab("Basic Sampler", 3));
        AbstractSamplerPanel point = tab("Point Sampler", 1);
        SwingUtilities.invokeAndWait(() -> {
            SessionObjects.getDefaultDS().setSelectedIndex(0);
            find(point, AbstractButton.class, b -> "Set control values to selected row".equals(b.getToolTipText())).doClick();
        });
        for (String input : new String[] {"a", "b"})
            assertEquals(input, SessionObjects.getDefaultDS().getColumn(input).getValue(0),
                    frame.getModel().getVariableWithTitle(input).getValueAsNumber(), 1e-6);
    }

    /** Makes each choice in the tab's options dialog, as the user does (a button's text or a box's item), then OK. */
    private void options(String... choices) throws Exception {
        Dialogs.clickAndAnswer(button(frame.getContentPane(), "Options"), "Set Sampler Options", d -> {
            try {
                for (String c : choices)
                    SwingUtilities.invokeAndWait(() -> {
                        AbstractButton b = button(d, c);
                        if (b != null) b.doClick();
                        else Dialogs.all(d, JComboBox.class, x -> ((DefaultComboBoxModel<?>) x.getModel()).getIndexOf(c) >= 0)
                                .get(0).setSelectedItem(c);
                    });
            } finally {
                Dialogs.press(d, "OK");
            }
        });
    }

    /** The DE strategy chosen in the Attractor and Preference tabs' options is the one the run uses. */
    @Test
    public void differentialEvolutionRunsTheStrategyChosen() throws Exception {
        runAndCount(tab("Basic Sampler", 10));
        selectTarget();
        AbstractSamplerPanel panel = tab("Attractor Sampler", 30);
        options("Differential Evolution", "Current2Rand");
        // The first generation (25) is drawn at random; the strategy makes every later one.
        assertTrue(runAndCount(panel) > 25);
        assertEquals("Current2Rand", ((DifferentialEvolutionSampler) panel.getThread()).getSelectedStrategy());

        SessionObjects.getDefaultDS().getColumn("y").setWeight(-100);
        SessionObjects.getDefaultDS().calcPreference();
        panel = tab("Preference Sampler", 30);
        options("Rand1Exp");
        assertTrue(runAndCount(panel) > 25);
        assertEquals("Rand1Exp", ((DifferentialEvolutionSampler) panel.getThread()).getSelectedStrategy());
    }

    /** The Feasibility tab's plain sampler is not guided by the attractor chosen; the guided one is. */
    @Test
    public void feasibilityTabRunsTheTypeChosen() throws Exception {
        runAndCount(tab("Basic Sampler", 10));
        PointAttractor attractor = new PointAttractor();
        attractor.setId("target");
        attractor.addDimension("a", 0.2f);
        SessionAttractors.addAttractor(attractor);
        AbstractSamplerPanel panel = tab("Feasibility Sampler", 10);
        Field guide = FeasibilityBiasBasicSampler.class.getDeclaredField("pointAttractor");
        guide.setAccessible(true);
        for (String type : new String[] {"Feasibile Sampler", "Guided Feasible Sampler"}) {
            options("target", type);
            runAndCount(panel);
            assertEquals(type, type.startsWith("Guided") ? attractor : null, guide.get(panel.getThread()));
        }
    }

    @Test
    public void loopRestartsTheSamplerUntilStop() throws Exception {
        AbstractSamplerPanel basic = tab("Basic Sampler", 3);
        SwingUtilities.invokeAndWait(() -> {
            button(frame.getContentPane(), "Loop").setSelected(true);
            button(frame.getContentPane(), "Start").doClick();
        });
        long deadline = System.currentTimeMillis() + 20000;
        while ((SessionObjects.getDefaultDS() == null || SessionObjects.getDefaultDS().getDesignCount() < 9)
                && System.currentTimeMillis() < deadline) Thread.sleep(20);
        SwingUtilities.invokeAndWait(() -> button(frame.getContentPane(), "Stop").doClick());
        AbstractSampler last = basic.getThread();
        while (last.isAlive() && System.currentTimeMillis() < deadline) Thread.sleep(20);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(SessionObjects.getDefaultDS().getDesignCount() >= 9);
        assertSame(last, basic.getThread());
        assertFalse(last.isAlive());
    }

    @Test
    public void closeStopsTheRunningSampler() throws Exception {
        AbstractSamplerPanel basic = tab("Basic Sampler", 1000000);
        SwingUtilities.invokeAndWait(() -> button(frame.getContentPane(), "Start").doClick());
        AbstractSampler sampler = basic.getThread();
        SwingUtilities.invokeAndWait(() -> button(frame.getContentPane(), "Close").doClick());
        long deadline = System.currentTimeMillis() + 10000;
        while (sampler.isAlive() && System.currentTimeMillis() < deadline) Thread.sleep(20);
        assertFalse(sampler.isAlive());
        assertFalse(frame.isDisplayable());
    }

    @Test
    public void savedModelOpensInANewEngineWindow() throws Exception {
        File ecf = File.createTempFile("model", ".ecf");
        ecf.deleteOnExit();
        // What the toolbar's Save model writes below its chooser.
        Files.write(ecf.toPath(), frame.getModel().getModel().getBytes());
        EngineFrame[] opened = new EngineFrame[1];
        SwingUtilities.invokeAndWait(() -> opened[0] = new EngineFrame(ecf.toString()));
        try {
            assertEquals(3, opened[0].getModel().getVariables().size());
            assertTrue(opened[0].isVisible());
        } finally {
            SwingUtilities.invokeAndWait(() -> opened[0].closeEngineFrame());
        }
    }
}
