/*
 * Drives the Analysis menu's AHP item end to end on a five-row data set, waiting for each window
 * before touching it: the selector gets its first two rows ticked, the wizard's first slider is
 * moved and accepted, and the matrix window is confirmed. The weights are then read from the
 * session's default data set, and the frames are disposed even if an assertion fails.
 */
package nddv.ahp;

import static org.junit.Assert.assertEquals;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nddv.comparisonplots.helpers.VariableSelector;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.Dialogs;

/** Analysis > Analytic Hierarchy Process on the basic window: judging a three times as important as b weights them 75 : 25. */
public class AHPWizardTest {
    @Test
    public void pairwiseJudgementSetsThePreferenceWeights() throws Exception {
        ATSVMainFrame frame = Dialogs.mainWindow(true, "a,b,c\n1,5,2\n2,4,3\n3,3,1\n4,2,5\n5,1,4\n");
        // An array so the lambdas and the finally block can reach the window found inside the try.
        JFrame[] matrix = new JFrame[1];
        try {
            // invokeLater lets the test thread go on to wait for the selector while the click is
            // handled.
            SwingUtilities.invokeLater(() -> Dialogs.item(frame.getAnalysisMenuItems(), MenuAHPWizard.DESCRIPTION).doClick());
            VariableSelector selector = Dialogs.waitFor(VariableSelector.class, x -> true);
            SwingUtilities.invokeAndWait(() -> {
                JTable table = Dialogs.all(selector, JTable.class, x -> true).get(0);
                table.setValueAt(Boolean.TRUE, 0, 1);
                table.setValueAt(Boolean.TRUE, 1, 1);
                Dialogs.button(selector, "OK").doClick();
            });
            JDialog wizard = Dialogs.waitFor(JDialog.class, d -> "AHP Wizard".equals(d.getTitle()));
            SwingUtilities.invokeAndWait(() -> {
                Dialogs.all(wizard, AHPSlider.class, x -> true).get(0).setValue(-2); // a over b: 3
                Dialogs.button(wizard, "Accept").doClick();
            });
            // The matrix window is matched by holding a ComparisonMatrixPanel, not by its title.
            matrix[0] = Dialogs.waitFor(JFrame.class, x -> !Dialogs.all(x, ComparisonMatrixPanel.class, p -> true).isEmpty());
            SwingUtilities.invokeAndWait(() -> Dialogs.button(matrix[0], "OK").doClick());
            // A 3 : 1 judgement gives 3 / (3 + 1) = 0.75 of 100; the 0.5 tolerance absorbs float
            // rounding.
            assertEquals(75f, SessionObjects.getDefaultDS().getColumn("a").getWeight(), 0.5f);
            assertEquals(25f, SessionObjects.getDefaultDS().getColumn("b").getWeight(), 0.5f);
        } finally {
            Dialogs.dispose(matrix[0], frame);
        }
    }
}
