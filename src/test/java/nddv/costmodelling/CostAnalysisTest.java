package nddv.costmodelling;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nddv.costmodelling.equationdata.EquationEditor;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.ATSVNoSplashScreenNoCloseOperation;
import nddv.hybridpareto.ParetoDatasetFrame;
import nddv.gui.mainframe.Dialogs;

/**
 * The cost tool: an input and an equation entered in the Equations tab, Calculate samples them into
 * a new (older) data window; that window's File > Pareto Data then loads a generated Pareto set.
 */
public class CostAnalysisTest {
    /** In the equation panel under c: adds input x in [10, 20] and the equation labour = x, as a user would. */
    static void enterEquation(Container c) throws Exception {
        addInputX(c);
        SwingUtilities.invokeLater(() -> Dialogs.all(c, javax.swing.JButton.class, b -> "add".equals(b.getText())).get(1).doClick()); // the outputs' add
        EquationEditor editor = Dialogs.waitFor(EquationEditor.class, x -> true);
        SwingUtilities.invokeAndWait(() -> {
            editor.getTitleField().setText("labour");
            Dialogs.button(editor, "x").doClick(); // the equation labour = x
            Dialogs.button(editor, "Add Equation").doClick();
        });
    }

    /** In the equation panel under c: adds input x in [10, 20]. */
    static void addInputX(Container c) throws Exception {
        SwingUtilities.invokeLater(() -> Dialogs.button(c, "add").doClick()); // the inputs' add
        JDialog variable = Dialogs.waitFor(JDialog.class, d -> "Enter Variable".equals(d.getTitle()));
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = Dialogs.all(variable, JTextField.class, x -> true);
            fields.get(0).setText("x");
            fields.get(1).setText("10");
            fields.get(2).setText("20");
            Dialogs.button(variable, "OK").doClick();
        });
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Checks the sampled data: 10000 designs, x within its range, labour = x and the total equal to it. */
    static void assertSampled(DesignSpace ds) {
        assertEquals(10000, ds.getDesignCount());
        int x = ds.getColumnWithTitle("x"), labour = ds.getColumnWithTitle("labour"), total = ds.getColumnWithTitle("total cost _ analysis");
        for (int i = 0; i < 10000; i += 997) {
            float v = ds.getColumn(x).getValue(i);
            assertEquals(15f, v, 5f);
            assertEquals(v, ds.getColumn(labour).getValue(i), 1e-4f);
            assertEquals(v, ds.getColumn(total).getValue(i), 1e-4f);
        }
    }

    /** An input entered twice under one title (as when both tabs use it) is sampled into one column. */
    @Test
    public void anInputEnteredTwiceIsSampledAsOneColumn() throws Exception {
        CostAnalysisTabbedFrame[] cost = new CostAnalysisTabbedFrame[1];
        ATSVNoSplashScreenNoCloseOperation frontend = null;
        SwingUtilities.invokeAndWait(SessionObjects::clearAllDesignSpacees); // Calculate appends to a design space left open
        SwingUtilities.invokeAndWait(() -> cost[0] = new CostAnalysisTabbedFrame());
        try {
            addInputX(cost[0]);
            enterEquation(cost[0]);
            SwingUtilities.invokeAndWait(() -> Dialogs.button(cost[0], "Calculate").doClick());
            frontend = Dialogs.waitFor(ATSVNoSplashScreenNoCloseOperation.class, x -> true);
            assertSampled(SessionObjects.getDefaultDS());
            assertEquals(3, SessionObjects.getDefaultDS().getDimension());
        } finally {
            Dialogs.dispose(cost[0], frontend);
            SwingUtilities.invokeAndWait(SessionObjects::clearAllDesignSpacees);
        }
    }

    @Test
    public void calculateSamplesTheEquationsIntoAWindowWhoseParetoDataLoads() throws Exception {
        CostAnalysisTabbedFrame[] cost = new CostAnalysisTabbedFrame[1];
        ATSVNoSplashScreenNoCloseOperation frontend = null;
        SwingUtilities.invokeAndWait(() -> cost[0] = new CostAnalysisTabbedFrame());
        try {
            enterEquation(cost[0]);
            SwingUtilities.invokeAndWait(() -> Dialogs.button(cost[0], "Calculate").doClick());
            frontend = Dialogs.waitFor(ATSVNoSplashScreenNoCloseOperation.class, x -> true);
            assertSampled(SessionObjects.getDefaultDS());

            JMenuBar bar = frontend.getJMenuBar();
            SwingUtilities.invokeAndWait(() -> {
                for (int m = 0; m < bar.getMenuCount(); m++) {
                    JMenu menu = bar.getMenu(m);
                    for (int i = 0; menu != null && i < menu.getItemCount(); i++)
                        if (menu.getItem(i) != null && "Pareto Data".equals(menu.getItem(i).getText()))
                            menu.getItem(i).doClick();
                }
            });
            ParetoDatasetFrame pareto = Dialogs.waitFor(ParetoDatasetFrame.class, f -> true);
            SwingUtilities.invokeAndWait(() -> {
                List<JSpinner> spinners = Dialogs.all(pareto, JSpinner.class, s -> true);
                spinners.get(0).setValue(200); // points
                spinners.get(1).setValue(50); // Pareto points
                Dialogs.button(pareto, "OK").doClick();
            });
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(200, SessionObjects.getDefaultDS().getDesignCount());
            assertEquals(3, SessionObjects.getDefaultDS().getDimension());
        } finally {
            Dialogs.dispose(cost[0], frontend);
        }
    }

    /** Pareto Data with the Layered shape makes as many points as asked for: 50 Pareto and 4 layers of the other 150. */
    @Test
    public void layeredParetoDataHasThePointsAskedFor() throws Exception {
        ATSVNoSplashScreenNoCloseOperation[] frontend = new ATSVNoSplashScreenNoCloseOperation[1];
        SwingUtilities.invokeAndWait(() -> {
            frontend[0] = new ATSVNoSplashScreenNoCloseOperation();
            ParetoDatasetFrame pareto = new ParetoDatasetFrame();
            Dialogs.all(pareto, JComboBox.class).get(0).setSelectedItem("Layered");
            List<JSpinner> spinners = Dialogs.all(pareto, JSpinner.class);
            spinners.get(0).setValue(200); // points
            spinners.get(1).setValue(50); // Pareto points
            Dialogs.button(pareto, "OK").doClick();
        });
        try {
            assertEquals(200, SessionObjects.getDefaultDS().getDesignCount());
        } finally {
            Dialogs.dispose(frontend[0]);
        }
    }
}
