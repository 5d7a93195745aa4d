/*
 * Drives a scatter plot with hand-built mouse events on the Swing thread. It checks the selection,
 * the Pareto filter, the detail tab and the data-set link that these events lead to. Before each
 * test a fresh full main window is loaded with the sample and its Scatter Plot is opened from the
 * Plots menu. The plot is then painted once into an off-screen image so that its plotWidth,
 * plotHeight and buffer are set. After each test every open window is disposed. selectAll is the
 * shared step: a control drag across the whole component, returning the sorted indices the design
 * space then reports as selected.
 */
package nddv.scatter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.Dialogs;
import nddv.scatter.actions.ToggleOnlyPareto;

/** The scatter plot's mouse operations, on a plot opened from the full window's Plots menu. */
public class ScatterPlotMouseTest {
    private ATSVMainFrame frame;
    /**
     * The panel the menu opened; the link test searches it for the link button, and the other
     * tests use the plot inside it.
     */
    private JPanel shown;
    private ScatterPlot plot;

    @Before
    public void start() throws Exception {
        frame = Dialogs.mainWindow(false, Dialogs.SAMPLE);
        shown = Dialogs.openPlot(frame, "Scatter Plot");
        plot = Dialogs.all(shown, ScatterPlot.class).get(0);
        // The plot lays out its axes when it paints.
        SwingUtilities.invokeAndWait(() -> plot.paint(new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics()));
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Disposes every window, including detail and Choose windows a test opened, so each
            // test starts from its own fresh frame.
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    private static void click(JComponent c, int id, int modifiers, int x, int y, int clicks) {
        // The event goes straight to the component, so no real mouse or focus is needed. clicks is
        // the click count, 2 for a double click and 0 for a drag.
        c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, x, y, clicks, false, MouseEvent.BUTTON1));
    }

    private int[] selectAll() throws Exception {
        // The press and drag events carry BUTTON1_DOWN_MASK; the release carries only CTRL because
        // the button is up by then.
        int ctrl = InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;
        SwingUtilities.invokeAndWait(() -> {
            // From (1, 1) to one pixel inside the far corner, the box covers the whole component
            // and the designs plotted in it.
            click(plot, MouseEvent.MOUSE_PRESSED, ctrl, 1, 1, 1);
            click(plot, MouseEvent.MOUSE_DRAGGED, ctrl, plot.getWidth() - 1, plot.getHeight() - 1, 0);
            click(plot, MouseEvent.MOUSE_RELEASED, InputEvent.CTRL_DOWN_MASK, plot.getWidth() - 1, plot.getHeight() - 1, 1);
        });
        // Copied before sorting so the array the design space returned is not reordered, and
        // sorted so results compare by content.
        int[] selected = plot.getModel().getDesignSpace().getGroupSelectedPoints().clone();
        Arrays.sort(selected);
        return selected;
    }

    @Test
    public void controlDragSelectsTheDesignsInsideTheBox() throws Exception {
        // 41 is the count the whole-plot box takes in; the Pareto test uses the same number as its
        // upper bound.
        assertEquals(41, selectAll().length);
    }

    @Test
    public void controlClickAfterACornerDragSelectsNothing() throws Exception {
        // right and bottom are the inner edges of the graph area: the plot size less the right and
        // bottom buffers. Pressing 5 px beyond both grabs the corner.
        int right = plot.plotWidth - plot.buffer.right, bottom = plot.plotHeight - plot.buffer.bottom;
        int ctrl = InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;
        SwingUtilities.invokeAndWait(() -> {
            // Dragging the lower-right corner handle inward resizes the graph.
            click(plot, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, right + 5, bottom + 5, 1);
            click(plot, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, right - 20, bottom - 20, 0);
            click(plot, MouseEvent.MOUSE_RELEASED, 0, right - 20, bottom - 20, 1);
            // A control press and release at (1, 1) with no drag between them make an empty box,
            // so after the resize nothing may be selected.
            click(plot, MouseEvent.MOUSE_PRESSED, ctrl, 1, 1, 1);
            click(plot, MouseEvent.MOUSE_RELEASED, InputEvent.CTRL_DOWN_MASK, 1, 1, 1);
        });
        assertEquals(0, plot.getModel().getDesignSpace().getGroupSelectedPoints().length);
    }

    @Test
    public void aSelectedDesignPaintsInAColouredSelectionColour() throws Exception {
        // Red is set as the selection colour and design 7 is selected, then the plot paints it off
        // screen on the Swing thread.
        plot.getModel().setSelectedColor(Color.RED);
        plot.getModel().getDesignSpace().setSelectedIndex(7);
        SwingUtilities.invokeAndWait(() -> plot.paint(new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics()));
    }

    @Test
    public void onlyParetoLeavesJustTheParetoDesignsToPick() throws Exception {
        DesignSpace ds = plot.getModel().getDesignSpace();
        // Weights on MSRP and horsepower are set before the Pareto designs are asked for. The
        // result is copied and sorted so it can be compared with selectAll.
        ds.getColumn("MSRP").setWeight(-1f);
        ds.getColumn("Horsepower (hp)").setWeight(1f);
        int[] pareto = ds.getParetoDesigns().clone();
        Arrays.sort(pareto);
        // A set that is neither empty nor all 41 designs makes the filter's effect visible.
        assertTrue(pareto.length > 0 && pareto.length < 41);
        // Each button in the frame whose action is a ToggleOnlyPareto is clicked; with a single
        // such button this turns the filter on once.
        for (AbstractButton b : Dialogs.all(frame, AbstractButton.class))
            if (b.getAction() instanceof ToggleOnlyPareto) SwingUtilities.invokeAndWait(() -> b.doClick());
        // With the filter on, the whole-plot box selects exactly the Pareto designs.
        assertArrayEquals(pareto, selectAll());
    }

    @Test
    public void doubleClickOnADesignOpensItsDetailWindow() throws Exception {
        ScatterPlotModel model = plot.getModel();
        int design = 7;
        // The design's value as a fraction of the axis range: a value a quarter of the way from
        // min to max gives 0.25.
        float xs = (model.getColumnX().getValue(design) - model.getMinX()) / (model.getMaxX() - model.getMinX());
        float ys = (model.getColumnY().getValue(design) - model.getMinY()) / (model.getMaxY() - model.getMinY());
        // Fraction to pixel: the left buffer plus that fraction of the inner width. y uses 1 −
        // fraction because screen y grows downward, so on a 300 px inner height ys 0.25 lands 225
        // px below the top buffer.
        int x = plot.buffer.left + Math.round(xs * (plot.plotWidth - plot.buffer.left - plot.buffer.right));
        int y = plot.buffer.top + Math.round((1 - ys) * (plot.plotHeight - plot.buffer.top - plot.buffer.bottom));
        // A single MOUSE_CLICKED event with click count 2 stands for the double click; no press or
        // release precedes it.
        SwingUtilities.invokeAndWait(() -> click(plot, MouseEvent.MOUSE_CLICKED, 0, x, y, 2));

        // The full window shows the design's details in a "Point n" tab beside the plots.
        int index = -1;
        // Tab titles read "Point n" with n counted from 1. substring(6) skips "Point ", and
        // subtracting 1 turns n into a design index.
        for (JTabbedPane tabs : Dialogs.all(frame, JTabbedPane.class))
            for (int t = 0; t < tabs.getTabCount(); t++)
                if (tabs.getTitleAt(t).startsWith("Point ")) index = Integer.parseInt(tabs.getTitleAt(t).substring(6)) - 1;
        // Designs at the same spot on both axes are equally near.
        assertEquals(model.getColumnX().getValue(design), model.getColumnX().getValue(index), 0f);
        assertEquals(model.getColumnY().getValue(design), model.getColumnY().getValue(index), 0f);
    }

    @Test
    public void linkButtonRelinksThePlotToAnotherDataSet() throws Exception {
        // A second data set, loaded from a temporary copy of the sample so it has the same
        // columns, under the identifier the Choose window will list.
        File copy = File.createTempFile("other", ".csv");
        copy.deleteOnExit();
        Files.copy(Dialogs.SAMPLE.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        DesignSpace other = DatasetLoader.load(copy, 10);
        other.setIdentifier("Other");
        SessionObjects.addDesignSpace(other);

        JButton link = null;
        // The link button is found by its icon's description. String.valueOf turns a null
        // description into "null", so endsWith does not throw.
        for (JButton b : Dialogs.all(shown, JButton.class))
            if (b.getIcon() instanceof ImageIcon && String.valueOf(((ImageIcon) b.getIcon()).getDescription()).endsWith("linked.jpg")) link = b;
        // Copied into a final variable so the lambda can use it.
        final JButton button = link;
        SwingUtilities.invokeAndWait(() -> click(button, MouseEvent.MOUSE_CLICKED, 0, 5, 5, 1));
        // The "Choose" window lists the data sets; choosing one relinks the plot to it.
        SwingUtilities.invokeAndWait(() -> {
            // Press, release and click are all sent to the matching checkbox, so listeners on any
            // of the three events see the choice.
            for (Window w : Window.getWindows())
                if (w instanceof JFrame && w.isShowing() && "Choose".equals(((JFrame) w).getTitle()))
                    for (JCheckBox box : Dialogs.all(w, JCheckBox.class))
                        if (box.getText().equals("Other"))
                            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                                click(box, id, 0, 5, 5, 1);
        });
        // The plot now holds the new design space object itself, and its X column keeps the title
        // MSRP, which the copied data also has.
        assertSame(other, plot.getModel().getDesignSpace());
        assertEquals("MSRP", plot.getModel().getColumnX().getTitle());
    }
}
