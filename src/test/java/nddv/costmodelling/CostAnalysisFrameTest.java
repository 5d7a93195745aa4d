/*
 * Both tests run calculate, which builds a CostAnalysisFrame on the event thread and opens its
 * Equations dialog. It enters input x and the equation labour = x through CostAnalysisTest's
 * helpers, with x entered twice when asked. It then confirms, presses Calculate and checks the
 * sampled data in the new window. The frame and that window are disposed in finally.
 */
package nddv.costmodelling;

import static org.junit.Assert.assertEquals;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nddv.data.session.SessionObjects;
import nddv.gui.ATSVNoSplashScreenNoCloseOperation;
import nddv.gui.mainframe.Dialogs;

/** The older cost tool: an equation confirmed in its Equations frame is sampled by Calculate into a new data window. */
public class CostAnalysisFrameTest {
    @Test
    public void calculateSamplesTheConfirmedEquationFrame() throws Exception {
        calculate(false);
    }

    /** An input entered twice under one title is sampled into one column. */
    @Test
    public void anInputEnteredTwiceIsSampledAsOneColumn() throws Exception {
        calculate(true);
    }

    private static void calculate(boolean inputTwice) throws Exception {
        // One-element array so the event-thread task can hand the frame back to the test thread.
        CostAnalysisFrame[] cost = new CostAnalysisFrame[1];
        SwingUtilities.invokeAndWait(() -> cost[0] = new CostAnalysisFrame());
        JFrame frontend = null;
        try {
            SwingUtilities.invokeLater(() -> Dialogs.button(cost[0], "Equations").doClick());
            // The Equations dialog is recognised by having an "add" button.
            JDialog equations = Dialogs.waitFor(JDialog.class, d -> !Dialogs.all(d, AbstractButton.class, b -> "add".equals(b.getText())).isEmpty());
            if (inputTwice)
                CostAnalysisTest.addInputX(equations);
            CostAnalysisTest.enterEquation(equations);
            SwingUtilities.invokeAndWait(() -> Dialogs.button(equations, "OK").doClick());
            SwingUtilities.invokeAndWait(() -> Dialogs.button(cost[0], "Calculate").doClick());
            frontend = Dialogs.waitFor(ATSVNoSplashScreenNoCloseOperation.class, x -> true);
            CostAnalysisTest.assertSampled(SessionObjects.getDefaultDS());
            // Three columns, x, labour and the total, even when x was entered twice.
            assertEquals(3, SessionObjects.getDefaultDS().getDimension());
        } finally {
            Dialogs.dispose(cost[0], frontend);
        }
    }
}
