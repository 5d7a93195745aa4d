/*
 * Tests the formula parser behind Add Column by evaluating small formulas against named variable
 * values. It then drives Analysis > Add Column on a main frame loaded with sample data, answering
 * the column dialog from a helper thread. Last, it checks that setting a column to a constant both
 * changes the data and reaches a registered listener. Frames and clicks are made on the Swing
 * event thread through invokeAndWait, and each window is disposed in a finally block.
 */
package nddv.useroperations.addcolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.FloatColumn;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.Dialogs;
import nddv.useroperations.ColumnConstantValue;

/** Analysis > Add Column and the formula parser it runs. */
public class AddColumnTest {

    /**
     * Builds a parser whose result is named "out", then stores the formula, hands over the
     * variable values and evaluates, in that sequence.
     */
    static float eval(String formula, Map<String, Float> vars) throws Exception {
        FunctionParser parser = new FunctionParser("out");
        parser.storeEquation(formula);
        parser.setVariables(vars);
        return parser.evaluate();
    }

    @Test
    public void parserAppliesSignsFactorsPowersAndFunctions() throws Exception {
        Map<String, Float> vars = new HashMap<String, Float>();
        vars.put("a", 3f);
        vars.put("b", 1f);
        // With a=3 and b=1: 3*2-1 is 5, -3+2 is -1, and 3^2/2 is 9/2 = 4.5.
        assertEquals(5f, eval("a*2-b", vars), 1e-6);
        assertEquals(-1f, eval("-a+2", vars), 1e-6);
        assertEquals(4.5f, eval("a^2/2", vars), 1e-6);
        // The expected 2 is the base-10 logarithm of 100, with the function name written directly
        // before its argument.
        assertEquals(2f, eval("Log100", vars), 1e-6);
        // a term written twice counts twice
        assertEquals(0f, eval("a-a", vars), 1e-6);
        // 3 + 3 + 1 = 7, so the repeated a is added twice, not merged into one term.
        assertEquals(7f, eval("a+a+b", vars), 1e-6);
    }

    @Test
    public void addColumnMenuAppendsTheComputedColumn() throws Exception {
        // A one-element array lets the lambda hand the frame it builds on the event thread back to
        // the test thread.
        ATSVMainFrame[] made = new ATSVMainFrame[1];
        SwingUtilities.invokeAndWait(() ->
            made[0] = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        ATSVMainFrame frame = made[0];
        try {
            frame.loadFile(Dialogs.SAMPLE);
            // The answering thread starts before the menu click, because that click runs inside
            // invokeAndWait and the dialog has to be filled from another thread; the join below
            // waits for it to finish.
            Thread answer = Dialogs.answer(CustomColumnFrame.class, f -> {
                f.getTitleField().setText("PricePerTonne");
                f.getEquationField().setText("MSRP/(VehicleMassECC/1000) + Sin(PI/2) - 1");
                // Queues an OK reply for an option pane before Calculate is pressed, so a
                // confirmation raised by the calculation gets answered.
                Dialogs.confirm(JOptionPane.OK_OPTION);
                Dialogs.button(f, "Calculate New Column").doClick();
            });
            SwingUtilities.invokeAndWait(() -> Dialogs.item(frame.getAnalysisMenuItems(), "Add Column").doClick());
            answer.join();
            DesignSpace ds = SessionObjects.getDefaultDS();
            int col = ds.getColumnWithTitle("PricePerTonne");
            assertEquals(15, ds.getDimension());
            // The expected value implies row 0 has MSRP 40709 and mass 14908, so 14908/1000 =
            // 14.908, and Sin(PI/2) - 1 adds 0; a tolerance of 0.1 allows for float rounding.
            assertEquals(40709 / 14.908f, ds.getColumn(col).getValue(0), 1e-1);
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
    }

    @Test
    public void aColumnSetToAConstantValueIsAnnouncedToTheViews() throws Exception {
        // Column a is already constant (1, 1) and column b is not (2, 3).
        DesignSpace ds = new DesignSpace(new ColumnModel(new Column[] {new FloatColumn(new float[] {1, 1}, "a"),
                new FloatColumn(new float[] {2, 3}, "b")}, "Default"));
        List<String> told = new ArrayList<String>();
        // A dynamic proxy stands in for the views: it records the second argument of each
        // columnModelIsModified call. It answers equals by identity and hashCode with 0, so that
        // registering and removing find the same object.
        Listener views = (Listener) Proxy.newProxyInstance(Listener.class.getClassLoader(), new Class<?>[] { Listener.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("columnModelIsModified")) told.add((String) args[1]);
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : null;
                });
        ds.registerListener(views);
        ColumnConstantValue[] made = new ColumnConstantValue[1];
        try {
            SwingUtilities.invokeAndWait(() -> made[0] = new ColumnConstantValue(ds));
            // the first column is selected and already constant, so no question comes up
            SwingUtilities.invokeAndWait(() -> {
                // Types 5 into the dialog's first text field and presses OK; row 1 is checked, so
                // the whole column must be replaced, not just row 0.
                Dialogs.all(made[0], JTextField.class).get(0).setText("5");
                Dialogs.button(made[0], "OK").doClick();
            });
            assertEquals(5f, ds.getColumn(0).getValue(1), 0f);
            // The list itself is the failure message, so a wrong or missing event shows what the
            // listener did receive.
            assertTrue(told.toString(), told.contains("ChangeColumn,0"));
        } finally {
            // Removing the listener and disposing the dialog in finally leave the shared state
            // clean even when an assertion fails.
            ds.removeListener(views);
            Dialogs.dispose(made[0]);
        }
    }
}
