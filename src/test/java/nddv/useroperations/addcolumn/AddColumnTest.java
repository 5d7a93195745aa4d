package nddv.useroperations.addcolumn;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.Dialogs;

/** Analysis > Add Column and the formula parser it runs. */
public class AddColumnTest {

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
        assertEquals(5f, eval("a*2-b", vars), 1e-6);
        assertEquals(-1f, eval("-a+2", vars), 1e-6);
        assertEquals(4.5f, eval("a^2/2", vars), 1e-6);
        assertEquals(2f, eval("Log100", vars), 1e-6);
        // a term written twice counts twice
        assertEquals(0f, eval("a-a", vars), 1e-6);
        assertEquals(7f, eval("a+a+b", vars), 1e-6);
    }

    @Test
    public void addColumnMenuAppendsTheComputedColumn() throws Exception {
        ATSVMainFrame[] made = new ATSVMainFrame[1];
        SwingUtilities.invokeAndWait(() ->
            made[0] = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        ATSVMainFrame frame = made[0];
        try {
            frame.loadFile(Dialogs.SAMPLE);
            Thread answer = Dialogs.answer(CustomColumnFrame.class, f -> {
                f.getTitleField().setText("PricePerTonne");
                f.getEquationField().setText("MSRP/(VehicleMassECC/1000) + Sin(PI/2) - 1");
                Dialogs.confirm(JOptionPane.OK_OPTION);
                Dialogs.button(f, "Calculate New Column").doClick();
            });
            SwingUtilities.invokeAndWait(() -> Dialogs.item(frame.getAnalysisMenuItems(), "Add Column").doClick());
            answer.join();
            DesignSpace ds = SessionObjects.getDefaultDS();
            int col = ds.getColumnWithTitle("PricePerTonne");
            assertEquals(15, ds.getDimension());
            assertEquals(40709 / 14.908f, ds.getColumn(col).getValue(0), 1e-1);
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
    }
}
