/*
 * Exercises point attractors on a live main window built in setup: the frame is made on the event
 * thread, the car CSV is loaded, the Scatter Plot menu item is clicked, and the plot is found by a
 * depth-first search of the content pane. Tests reach attractors through the static
 * SessionAttractors store and through the plot's own hit test, synthetic Alt mouse events and the
 * attractor popup, with dialogs answered by the Dialogs helpers. Swing work runs inside
 * invokeAndWait, so each assertion sees the finished result. The attractor store is static and
 * outlives a test, so tests that count attractors clear it first.
 */
package nddv.attractors.scatterplot;

import static nddv.gui.mainframe.Dialogs.button;
import static nddv.gui.mainframe.Dialogs.clickAndAnswer;
import static nddv.gui.mainframe.Dialogs.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nddv.attractors.guihelpers.PointAttractorPanel;
import nddv.attractors.guihelpers.PointAttractorPopup;
import nddv.attractors.storage.CalculateAttractorMetrics;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.DesignSpace;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.Dialogs;

/**
 * A point attractor added through the scatter plot's "Add Point Attractor" panel is stored in the
 * session, drawn where the plot hit-tests it, moved by an Alt-drag, and saved and restored with the
 * session.
 */
public class PointAttractorTest {
    /**
     * Each test gets its own frame, which close disposes.
     */
    private ATSVMainFrame frame;
    private ScatterPlotWithAttractors plot;

    @Before
    public void start() throws Exception {
        SwingUtilities.invokeAndWait(() ->
            frame = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        frame.loadFile(new File("data/carDatabase/CarData-updated.csv"));
        SwingUtilities.invokeAndWait(() -> {
            // Every plot menu item titled "Scatter Plot" is clicked; the plot is searched for in
            // the same event-thread task, after the click has added it.
            for (ATSVMenuControls control : frame.getPlotMenuItems()) {
                JMenuItem item = control.getMenuItem();
                if (item != null && "Scatter Plot".equals(item.getText())) item.doClick();
            }
            // Stays null if no ScatterPlotWithAttractors is in the tree, and the tests that use
            // plot then fail.
            plot = find(frame.getContentPane());
            // Lays out the new plot so it has a size for hit to scan.
            frame.validate();
        });
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Depth-first, so the first match in component order wins; null when the tree holds none.
     */
    static ScatterPlotWithAttractors find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof ScatterPlotWithAttractors) return (ScatterPlotWithAttractors) child;
            if (child instanceof Container) {
                ScatterPlotWithAttractors found = find((Container) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Where the plot's own hit test (Alt-click, Alt-press) finds the attractor. */
    private Point hit(PointAttractor attractor) {
        // Tries every pixel, column by column, so the result is the smallest x and then the
        // smallest y whose hit test returns this same instance; null if the attractor is not drawn
        // or the plot has no size.
        for (int x = 0; x < plot.getWidth(); x++)
            for (int y = 0; y < plot.getHeight(); y++)
                if (plot.getSelectedAttarctor(x, y) == attractor) return new Point(x, y);
        return null;
    }

    private void mouse(int id, Point p) {
        // A single-click, button-1 event with Alt held, dispatched straight to the plot so its
        // listeners run at once; the timestamp is 0.
        plot.dispatchEvent(new MouseEvent(plot, id, 0, InputEvent.ALT_DOWN_MASK, p.x, p.y, 1, false,
                MouseEvent.BUTTON1));
    }

    @Test
    public void addedAttractorIsDrawnMovedByAltDragAndKeptInTheSession() throws Exception {
        // A one-element array lets the event-thread lambda hand the new attractor back.
        PointAttractor[] added = new PointAttractor[1];
        SwingUtilities.invokeAndWait(() -> {
            // What the dialog's OK runs (scatterplot.AttractorButton).
            String x = plot.getModel().getColumnX().getTitle(), y = plot.getModel().getColumnY().getTitle();
            PointAttractorPanel panel = new PointAttractorPanel(plot, new String[] {x, y});
            added[0] = panel.getPointAttractor();
            // The panel's id and colour are copied onto the attractor before it is stored.
            added[0].setId(panel.getId());
            added[0].setColor(panel.getSelectedColor());
            SessionAttractors.addAttractor(added[0]);
            // Notifies the design space's listeners of the attractor change, as the dialog's OK
            // does.
            plot.getModel().getDesignSpace().notifyListenersofAttractorUpdate();
        });
        PointAttractor attractor = added[0];
        assertTrue(SessionAttractors.getAttractors().contains(attractor));
        String x = plot.getModel().getColumnX().getTitle(), y = plot.getModel().getColumnY().getTitle();
        assertTrue(attractor.isActiveDimension(x) && attractor.isActiveDimension(y));

        Point at = hit(attractor);
        assertNotNull("attractor not drawn in the scatter plot", at);
        float x0 = attractor.getActiveDimension(x).getValue();
        float y0 = attractor.getActiveDimension(y).getValue();
        // Press on the hit point, drag 40 pixels right and release there; y never changes.
        SwingUtilities.invokeAndWait(() -> {
            mouse(MouseEvent.MOUSE_PRESSED, at);
            mouse(MouseEvent.MOUSE_DRAGGED, new Point(at.x + 40, at.y));
            mouse(MouseEvent.MOUSE_RELEASED, new Point(at.x + 40, at.y));
        });
        float x1 = attractor.getActiveDimension(x).getValue();
        assertTrue("Alt-drag right raises " + x, x1 > x0);
        // The tolerance is 2% of |y0|, so a y0 of 0 demands an exact match.
        assertEquals(y0, attractor.getActiveDimension(y).getValue(), Math.abs(y0) * 0.02f);

        // File > Save Session below its chooser, then the session is opened again.
        File session = File.createTempFile("session", ".acfs");
        // The temp file only reserves a unique name; it is deleted so the save writes a fresh
        // file.
        session.deleteOnExit();
        session.delete();
        // Saves through the default design space's listeners, bypassing the file chooser.
        SessionObjects.getDefaultDS().notifyListenersToSaveToFile(session);
        // Emptied so that the attractor counted after loading can only have come from the file.
        SessionAttractors.clearAllAttractors();
        SwingUtilities.invokeAndWait(() -> frame.loadConfigurationFile(frame.getConfigurationFileReader(session)));
        // An empty task runs after anything the load queued on the event thread, so those events
        // have finished first.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, SessionAttractors.getPointAttractors().size());
        PointAttractor restored = SessionAttractors.getPointAttractors().get(0);
        assertEquals(attractor.getId(), restored.getId());
        // The relative tolerance is 0.1% of x1.
        assertEquals(x1, restored.getActiveDimension(x).getValue(), 1e-3f * Math.abs(x1));
        // A delta of 0 means any difference from the pre-drag value passes, so the saved value is
        // the dragged one.
        assertNotEquals(x0, restored.getActiveDimension(x).getValue(), 0f);
        // The restored attractor must be the same object in both session lists.
        assertSame(restored, SessionAttractors.getAttractors().get(0));
    }

    /** Add Attractor three times, delete the second from its Alt-click popup, add one more with the offered id. */
    @Test
    public void attractorAddedAfterADeleteIsStored() throws Exception {
        SessionAttractors.clearAllAttractors();
        // Found by its text in the content pane.
        AbstractButton add = button(frame.getContentPane(), "Add Attractor");
        for (int i = 0; i < 3; i++)
            clickAndAnswer(add, "Add Point Attractor", d -> press(d, "OK"));
        assertEquals(3, SessionAttractors.getAttractors().size());

        // The second of the three point attractors just added.
        PointAttractor second = SessionAttractors.getPointAttractors().get(1);
        // Started before the delete so it is waiting for the confirmation that the delete raises;
        // joining it below waits for it to finish.
        Thread yes = Dialogs.confirm(JOptionPane.YES_OPTION);
        SwingUtilities.invokeAndWait(() -> {
            PointAttractorPopup popup = new PointAttractorPopup(plot, second, new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, 0,
                    InputEvent.ALT_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1), plot.getModel().getDesignSpace());
            ((JMenuItem) popup.getComponent(1)).doClick();
            // The popup is never shown on screen; hiding it releases it.
            popup.setVisible(false);
        });
        yes.join();
        assertEquals(2, SessionAttractors.getAttractors().size());

        // An add after the delete must reach three attractors again, not leave the count at two.
        clickAndAnswer(add, "Add Point Attractor", d -> press(d, "OK"));
        assertEquals(3, SessionAttractors.getAttractors().size());
    }

    /** Modify from the Alt-click popup: an id typed without Enter is kept when OK is pressed. */
    @Test
    public void idTypedInModifyIsKeptOnOK() throws Exception {
        // The attractor is not in the session; it has one dimension, the X column at its minimum.
        PointAttractor attractor = new PointAttractor();
        attractor.setId("Before");
        attractor.addDimension(plot.getModel().getColumnX().getTitle(), plot.getModel().getMinX());
        JMenuItem[] modify = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            PointAttractorPopup popup = new PointAttractorPopup(plot, attractor, new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, 0,
                    InputEvent.ALT_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1), plot.getModel().getDesignSpace());
            modify[0] = (JMenuItem) popup.getComponent(0);
            popup.setVisible(false);
        });
        clickAndAnswer(modify[0], "Modify", d -> {
            // The text is only set, with no action event (no Enter), so OK is the only step that
            // can read it.
            SwingUtilities.invokeAndWait(() -> Dialogs.all(d, JTextField.class).get(0).setText("After"));
            press(d, "OK");
        });
        assertEquals("After", attractor.getId());
    }

    /** Accuracy is the attractor's distance from the selected design, as getDistance gives it for that row. */
    @Test
    public void accuracyIsTheDistanceFromTheSelectedDesign() {
        DesignSpace ds = plot.getModel().getDesignSpace();
        PointAttractor attractor = new PointAttractor();
        // The value is the minimum of column 0.
        attractor.addDimension("MSRP", ds.getColumn(0).getMinimum());
        // Row 0 becomes the selected design whose distance the accuracy measures.
        ds.setSelectedIndex(0);
        float accuracy = CalculateAttractorMetrics.calculateAccuracy(attractor, ds);
        // Fails if the distance to row 0 is zero.
        assertTrue(accuracy > 0);
        assertEquals(attractor.getDistance(ds, 0), accuracy, 1e-6f);
    }
}
