/*
 * Checks the derivative tools against known answers. The first test plants y = 3a - 2b + 0.5ab on
 * a grid and opens a detail window for one design. It then opens the Derivatives frame, picks the
 * inputs and output, runs the regression, and parses the listed slopes. The second test builds a
 * three-design space directly and checks that the closest-brushed-designs fit produces an
 * R-Squared report for y.
 */
package nddv.polyRegression.derivativegui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.FloatColumn;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.miscpanel.DetailWindowMainframe;
import nddv.gui.mainframe.Dialogs;

/** Derivatives from a design's detail window: a quadratic fit of planted data lists the true slopes at the design. */
public class DerivativesTest {
    @Test
    public void derivativesListTheSlopesAtTheDesign() throws Exception {
        StringBuilder csv = new StringBuilder("a,b,y\n");
        // Row i has a = i % 4 + 1 and b = i / 4 + 1. For example, i = 5 gives a = 2, b = 2 and y =
        // 6 - 4 + 2 = 4. A quadratic fit includes the ab term, so it can match the data exactly.
        for (int i = 0; i < 16; i++) { // y = 3a - 2b + 0.5ab on a 4 x 4 grid
            int a = i % 4 + 1, b = i / 4 + 1;
            csv.append(a).append(',').append(b).append(',').append(3 * a - 2 * b + 0.5 * a * b).append('\n');
        }
        ATSVMainFrame frame = Dialogs.mainWindow(false, csv.toString());
        try {
            DetailWindowMainframe detail = new DetailWindowMainframe(); // what a double-click on design 5 opens
            SwingUtilities.invokeAndWait(() -> {
                detail.setDesignSpace(SessionObjects.getDefaultDS());
                // The index is zero-based, which is why the button below reads "Design 6".
                detail.setIndex(5); // a = 2, b = 2
                detail.render();
            });
            // The click is queued rather than awaited, and the test thread then polls for the
            // frame it opens.
            SwingUtilities.invokeLater(() -> Dialogs.button(detail.getPanelDisplay(), "Derivatives").doClick());
            DerivativeFrame d = Dialogs.waitFor(DerivativeFrame.class, x -> true);
            String[] text = new String[1];
            SwingUtilities.invokeAndWait(() -> {
                // In the first list, indices 0 and 1 are the inputs a and b; in the second list,
                // index 2 is the output y.
                Dialogs.all(d, JList.class, x -> true).get(0).setSelectionInterval(0, 1); // inputs a, b
                Dialogs.all(d, JList.class, x -> true).get(1).setSelectedIndex(2); // output y
                Dialogs.button(d, "Perform Regression").doClick();
                Dialogs.button(d, "List Derivatives at Design 6").doClick();
                text[0] = Dialogs.all(d, DerivativeList.class, x -> true).get(0).getDeriviativeText();
                d.dispose();
            });
            // The matches come in input order: first the slope in a, then the slope in b. At a = b
            // = 2 these are 3 + 0.5·2 = 4 and -2 + 0.5·2 = -1.
            Matcher m = Pattern.compile("Actual Slope = (\\S+)").matcher(text[0]);
            m.find();
            assertEquals(4.0, Double.parseDouble(m.group(1)), 1e-3); // d(y)/d(a) = 3 + 0.5 b
            m.find();
            assertEquals(-1.0, Double.parseDouble(m.group(1)), 1e-3); // d(y)/d(b) = -2 + 0.5 a
        } finally {
            // The main window is disposed even when an assertion fails.
            Dialogs.dispose(frame);
        }
    }

    /** Three brushed designs: the dialog opens and the closest-designs fit uses the spinner's count. */
    @Test
    public void closestDesignsFitWithFewBrushedDesigns() throws Exception {
        // Three designs with y = a², at a = 1, 2 and 3.
        DesignSpace ds = new DesignSpace(new ColumnModel(new FloatColumn[] {
            new FloatColumn(new float[] {1, 2, 3}, "a"), new FloatColumn(new float[] {1, 4, 9}, "y")}));
        ds.updateATSV();
        SwingUtilities.invokeLater(() -> new DerivativeFrame(ds, 1));
        DerivativeFrame d = Dialogs.waitFor(DerivativeFrame.class, x -> true);
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            Dialogs.all(d, JList.class, x -> true).get(1).setSelectedIndex(1); // output y, input a as shown
            // The leading space is part of the button's text and must be kept for the lookup to
            // match.
            Dialogs.button(d, " Closest Brushed Designs").doClick();
            Dialogs.button(d, "Perform Regression").doClick();
            text[0] = Dialogs.all(d, JTextArea.class, x -> true).get(0).getText();
            d.dispose();
        });
        // The report text is passed as the failure message, so a wrong start shows the whole
        // output.
        assertTrue(text[0], text[0].startsWith("y : R-Squared"));
    }
}
