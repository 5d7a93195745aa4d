/*
 * Checks the principal component calculation directly on a four-row CSV written to a temporary
 * file, where y = 2x makes the expected eigenvalues and scores exact, and through the Analysis
 * menu of a main frame. In the menu tests the PrincipalComponentsFrame is handled by a thread from
 * Dialogs.answer. That thread is started before the menu click and joined before anything is
 * asserted. The failure test also answers the JOptionPane the frame shows and checks that the
 * message names the constant column.
 */
package nddv.data.stat.princomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import nddv.data.DatasetLoader;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.Dialogs;

/** Analysis > Principal Component Analysis and the values it computes. */
public class PrincipalComponentsTest {

    @Test
    public void knownDataGivesItsEigenvaluesAndScores() throws Exception {
        File f = File.createTempFile("pca", ".csv");
        f.deleteOnExit();
        Files.write(f.toPath(), "x,y,c\n1,2,5\n2,4,5\n3,6,5\n4,8,5\n".getBytes());
        // Columns keep their file order, so indices 0, 1 and 2 below select x, y and c.
        PrincipalComponents pc = new PrincipalComponents(DatasetLoader.load(f, 20));
        // y = 2x: correlation matrix [[1,1],[1,1]] has eigenvalues 2 and 0
        pc.getPrinicipalComponents(new int[] { 0, 1 });
        // The eigenvalues come back largest first, so index 0 holds 2 and index 1 holds 0.
        assertEquals(2f, pc.getEigenvalues()[0], 1e-5);
        assertEquals(0f, pc.getEigenvalues()[1], 1e-5);
        // first score: sqrt(2) * (1 - 2.5) / sd(x), sd(x) = sqrt(5/3)
        assertEquals(Math.sqrt(2) * 1.5 / Math.sqrt(5 / 3.0), Math.abs(pc.getPrincipalComponentsData(0)[0]), 1e-4);
        // covariance matrix [[5/3,10/3],[10/3,20/3]] has eigenvalues 25/3 and 0
        pc.setCorrelationMatrix(false);
        // The same selection is passed again because the eigenvalues are only recomputed by this
        // call.
        pc.getPrinicipalComponents(new int[] { 0, 1 });
        // With the other eigenvalue 0, this one equals the trace, 5/3 + 20/3 = 25/3.
        assertEquals(25 / 3f, pc.getEigenvalues()[0], 1e-4);
        try {
            // c is 5 in every row, so its variance is zero and the selection must be refused with
            // a message naming c.
            pc.getPrinicipalComponents(new int[] { 0, 2 });
            // An AssertionError is not an IllegalArgumentException, so the catch below lets it
            // through.
            throw new AssertionError("a constant column was accepted");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("c"));
        }
    }

    @Test
    public void menuCalculatesAndShowsTheEigenvaluesAndThe3DScores() throws Exception {
        // A one-element array lets the lambda run on the event thread and hand the frame back.
        ATSVMainFrame[] made = new ATSVMainFrame[1];
        SwingUtilities.invokeAndWait(() ->
            made[0] = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        ATSVMainFrame frame = made[0];
        ThreeDGraphPrincipalComp[] graph = new ThreeDGraphPrincipalComp[1];
        try {
            frame.loadFile(Dialogs.SAMPLE);
            Thread answer = Dialogs.answer(PrincipalComponentsFrame.class, f -> {
                Dialogs.button(f, "Calculate").doClick();
                // runs after the info panel that Calculate queues
                SwingUtilities.invokeLater(() -> {
                    // Reads the graph while the dialog is still open, before the close event is
                    // dispatched.
                    graph[0] = Dialogs.all(f, ThreeDGraphPrincipalComp.class).get(0);
                    f.dispatchEvent(new java.awt.event.WindowEvent(f, java.awt.event.WindowEvent.WINDOW_CLOSING));
                });
            });
            SwingUtilities.invokeAndWait(() ->
                Dialogs.item(frame.getAnalysisMenuItems(), "Principal Component Analysis").doClick());
            // Joining guarantees the answering lambda has run, so graph[0] is set by the time it
            // is asserted.
            answer.join();
            assertNotNull(graph[0]);
            // closing the dialog released the graph: it no longer listens to the data
            assertTrue(!nddv.data.listeners.ListenersGroup.getListeners().contains(graph[0]));
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
    }

    @Test
    public void aFailedCalculationIsReported() throws Exception {
        ATSVMainFrame frame = Dialogs.mainWindow(false, "x,y,c\n1,2,5\n2,4,5\n3,6,5\n4,8,5\n");
        JOptionPane[] message = new JOptionPane[1];
        try {
            Thread answer = Dialogs.answer(PrincipalComponentsFrame.class, f -> {
                // every variable is selected, and c is constant; the message is answered below
                Dialogs.button(f, "Calculate").doClick();
                f.dispatchEvent(new java.awt.event.WindowEvent(f, java.awt.event.WindowEvent.WINDOW_CLOSING));
            });
            // A second answerer takes the error message and accepts it with OK so the option pane
            // closes.
            Thread told = Dialogs.answer(JOptionPane.class, p -> {
                message[0] = p;
                p.setValue(JOptionPane.OK_OPTION);
            });
            SwingUtilities.invokeAndWait(() ->
                Dialogs.item(frame.getAnalysisMenuItems(), "Principal Component Analysis").doClick());
            answer.join();
            told.join();
            assertNotNull(message[0]);
            assertTrue(message[0].getMessage().toString().contains("c is zero"));
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
    }
}
