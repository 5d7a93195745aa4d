/*
 * Writes a two-design CSV whose third column holds a "|"-separated sequence, then opens the full
 * main window and a scatter plot. The test double-clicks the first design to open its detail tab
 * and selects the entry under "Seq" in the detail tree. It then checks that the "Node-Link Diagram
 * : Point 1" window marks A, B and C as green nodes. close disposes all windows and deletes the
 * file.
 */
package nddv.nodelink;

import static nddv.gui.mainframe.Dialogs.all;
import static nddv.gui.mainframe.Dialogs.mainWindow;
import static nddv.gui.mainframe.Dialogs.openPlot;
import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import nddv.gui.mainframe.ATSVMainFrame;
import nddv.scatter.ScatterPlot;

/**
 * The node-link diagram of a design's sequence: in the full window's detail tab of a design
 * (double-click in a scatter plot), choosing the "Seq" entry draws the sequence's nodes and links.
 */
public class NodeLinkDiagramTest {
    /**
     * The file is kept in a field so close can delete it after the test body ends.
     */
    private File data;

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
        data.delete();
    }

    @Test
    public void detailTabSequenceOpensItsNodeLinkDiagram() throws Exception {
        data = File.createTempFile("routes", ".csv");
        Files.write(data.toPath(), ("Cost,Time,Seq::Route\n1,5,A|B|C\n5,1,A|C|D\n").getBytes());
        ATSVMainFrame frame = mainWindow(false, data);
        ScatterPlot plot = all(openPlot(frame, "Scatter Plot"), ScatterPlot.class).get(0);

        // Double-click on the first design (Cost 1, Time 5): the first spot whose nearest design it is.
        SwingUtilities.invokeAndWait(() -> {
            // The plot is painted once into an off-screen image before any hit-testing, so its
            // drawing code has run at its current size.
            plot.paint(new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            // Scans a 4-pixel grid row by row and dispatches a double-click (click count 2) at the
            // first spot whose closest design is index 0. The return leaves the lambda after that
            // one click.
            for (int y = 0; y < plot.getHeight(); y += 4)
                for (int x = 0; x < plot.getWidth(); x += 4) {
                    MouseEvent click = new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 2, false, MouseEvent.BUTTON1);
                    if (plot.getClostestPoint(click) == 0) {
                        plot.dispatchEvent(click);
                        return;
                    }
                }
        });
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = all(frame, JTree.class).get(0);
            // Each expansion adds rows, and getRowCount is re-read on every pass, so rows nested
            // under newly expanded nodes are reached too.
            for (int row = 0; row < tree.getRowCount(); row++) tree.expandRow(row);
            for (int row = 0; row < tree.getRowCount(); row++) {
                TreePath path = tree.getPathForRow(row);
                // Selects each row whose parent node is "Seq". If several match, the last
                // selection stands.
                if (path.getPathCount() > 1 && "Seq".equals(path.getPathComponent(path.getPathCount() - 2).toString()))
                    tree.setSelectionPath(path);
            }
        });

        GraphNodes canvas = null;
        // The title numbers points from 1, so Point 1 is design index 0. canvas stays null if no
        // such window is showing.
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JFrame && ((JFrame) w).getTitle().equals("Node-Link Diagram : Point 1"))
                canvas = all(w, GraphNodes.class).get(0);
        // Compared as sets so node order does not matter: design 1's route A|B|C excludes D, which
        // only design 2 visits.
        assertEquals(new HashSet<Object>(Arrays.asList("A", "B", "C")), new HashSet<Object>(canvas.findGreenNodes()));
    }
}
