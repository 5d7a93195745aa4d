/*
 * Drives Analysis > Surrogate - Brushed Data on data where y = a + 2b². The test drags a and b to
 * the inputs and y to the output, then estimates parameters by local maximum likelihood. It
 * creates an engine model and confirms that the loaded data is kept. It then checks the engine
 * variables, that the stored surrogate maps to the same engine model, and the surrogate's value at
 * a known design.
 */
package nddv.sasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import engine.model.EngineModel;
import nddv.attractors.engine.EngineFrame;
import nddv.gui.mainframe.ATSVMainFrame;
import sasm.client.data.AbstractSurrogateModel.ParamEstMethod;
import sasm.client.data.model.SurrogateModelWithID;
import sasm.client.dock.SurrogateDockingFrameTest;
import nddv.gui.mainframe.Dialogs;

/** Analysis > Surrogate - Brushed Data on the main window: a kriging model of the brushed designs becomes an engine model. */
public class SurrogateBrushedDataTest {
    @Test
    public void surrogateOfBrushedDesignsBecomesAnEngineModel() throws Exception {
        StringBuilder csv = new StringBuilder("a,b,y\n");
        for (int i = 0; i < 12; i++)
            csv.append(i % 4).append(',').append(i / 4).append(',').append(i % 4 + 2 * (i / 4) * (i / 4)).append('\n');
        ATSVMainFrame frame = Dialogs.mainWindow(false, csv.toString());
        SurrogateFrameDisplay display = null;
        EngineFrame engine = null;
        try {
            SwingUtilities.invokeAndWait(() -> Dialogs.item(frame.getAnalysisMenuItems(), "Surrogate - Brushed Data").doClick());
            // shown is a final copy for the lambda below; display stays visible to the finally
            // block.
            SurrogateFrameDisplay shown = display = Dialogs.waitFor(SurrogateFrameDisplay.class, x -> true);
            SurrogateDockingFrameTest.drag(display, "a", "Inputs");
            SurrogateDockingFrameTest.drag(display, "b", "Inputs");
            SurrogateDockingFrameTest.drag(display, "y", "Output");
            SurrogateDockingFrameTest.estimate(display, ParamEstMethod.PARAM_EST_MLE_LOCAL.getName());
            // The click is queued and the test thread then waits for the confirmation dialog it
            // opens.
            SwingUtilities.invokeLater(() -> Dialogs.button(shown, "Create Engine Model").doClick());
            JDialog keep = Dialogs.waitFor(JDialog.class, d -> "Choose".equals(d.getTitle())); // keep the loaded data?
            SwingUtilities.invokeAndWait(() -> Dialogs.button(keep, "Yes").doClick());
            engine = Dialogs.waitFor(EngineFrame.class, x -> x.getModel() != null);

            EngineModel model = engine.getModel();
            // The output adds a standard-deviation variable next to a, b and y.
            assertEquals(4, model.getVariables().size()); // a, b, y, y_stddev
            // The first key of the store is taken, and the engine model must be the same object
            // stored for it.
            SurrogateModelWithID surrogate = ATSVSurrogateModelStore.models.keySet().iterator().next();
            assertSame(model, ATSVSurrogateModelStore.models.get(surrogate));
            // At (2, 2), which is design 10, the expected value must match the data value of 10.
            assertEquals(2 + 2 * 4, surrogate.getExpectedValue(new double[] { 2, 2 }), 1e-3); // design 10
        } finally {
            // All three windows are disposed even when an assertion fails, including any still
            // null.
            Dialogs.dispose(display, engine, frame);
        }
    }
}
