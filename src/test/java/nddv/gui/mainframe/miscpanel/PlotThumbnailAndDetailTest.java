/*
 * Opens the full main window with the sample loaded and one scatter plot, then works that plot
 * from its thumbnail's popup menu and from a double click on a drawn point. thumbnailMenu() raises
 * the popup with a synthetic right click and picks an item, all on the event thread. The detail
 * test paints the plot, scans it for a pixel over a design and double-clicks there. close()
 * disposes owned windows, floating plot windows and the frame.
 */
package nddv.gui.mainframe.miscpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.Dialogs;
import nddv.scatter.ScatterPlot;

/**
 * A scatter plot's thumbnail menu (Float, Delete) and a double click on one of its points, which
 * shows the point's details in a tab of the main window.
 */
public class PlotThumbnailAndDetailTest {
    private ATSVMainFrame frame;

    @Before
    public void openScatterPlot() throws Exception {
        SwingUtilities.invokeAndWait(() ->
            frame = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        frame.loadFile(Dialogs.SAMPLE);
        SwingUtilities.invokeAndWait(() -> Dialogs.item(frame.getPlotMenuItems(), "Scatter Plot").doClick());
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Window w : frame.getOwnedWindows()) w.dispose();
            // A copy of the list is iterated, so disposing a floating window cannot disturb the
            // loop even if that window leaves the frame's list.
            for (JFrame f : new java.util.ArrayList<JFrame>(frame.getFloatableWindows())) f.dispose();
            frame.dispose();
        });
    }

    /** Right click on the plot's thumbnail, then the popup's item. */
    private void thumbnailMenu(String option) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JButton thumb = (JButton) frame.getAtsvPlots().get(0).getThumbnailComponent();
            // BUTTON3 with the popup flag and the meta mask makes a right click; the popup it
            // opens is then the first element of the selected menu path.
            thumb.dispatchEvent(new MouseEvent(thumb, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.META_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            for (JMenuItem item : Dialogs.all(popup, JMenuItem.class))
                if (option.equals(item.getText())) item.doClick();
            // Hiding the popup keeps it from staying open into the next call.
            popup.setVisible(false);
        });
    }

    @Test
    public void floatOpensThePlotInItsOwnWindowAndDeleteRemovesIt() throws Exception {
        thumbnailMenu("Float");
        // Float moves the only plot into exactly one floating window.
        assertEquals(1, frame.getFloatableWindows().size());
        JFrame floating = frame.getFloatableWindows().get(0);
        assertTrue(floating.isShowing());
        // closing the floating window docks the plot again
        SwingUtilities.invokeAndWait(() ->
            floating.dispatchEvent(new java.awt.event.WindowEvent(floating, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        assertEquals(0, frame.getFloatableWindows().size());
        thumbnailMenu("Delete");
        // Delete removes the only plot, leaving none.
        assertEquals(0, frame.getAtsvPlots().size());
    }

    @Test
    public void doubleClickOnAPointShowsItsDetailsInATab() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScatterPlot plot = Dialogs.all(frame.getContentPane(), ScatterPlot.class).get(0);
            // as drawn on screen, then the first pixel that hits a design
            frame.validate();
            // Painting first gives the plot its drawn positions, which getClostestPoint searches;
            // the scan tries every second pixel in both directions, and a result of 0 or more
            // means a design lies under that pixel.
            plot.paintImmediately(0, 0, plot.getWidth(), plot.getHeight());
            for (int x = 0; x < plot.getWidth(); x += 2)
                for (int y = 0; y < plot.getHeight(); y += 2)
                    if (plot.getClostestPoint(new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false)) >= 0) {
                        // A click count of 2 with BUTTON1 makes it a double click at the pixel
                        // found.
                        plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                                0, x, y, 2, false, MouseEvent.BUTTON1));
                        return;
                    }
            throw new AssertionError("no point drawn");
        });
        boolean tab = false;
        for (JTabbedPane pane : Dialogs.all(frame.getContentPane(), JTabbedPane.class))
            for (int i = 0; i < pane.getTabCount(); i++)
                tab |= pane.getTitleAt(i).startsWith("Point ");
        assertTrue(tab);
    }
}
