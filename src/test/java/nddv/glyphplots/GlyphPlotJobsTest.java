/*
 * Drives one cube glyph plot and checks it through its panel. The plot is opened once per class
 * from a menu item added to a fresh main frame over the sample data. The checks cover the mapping
 * combo boxes, picking by double-click, toolbar buttons looked up by tooltip, JPEG and VRML
 * export, saved settings, axis bounds, value mapping, and isosurfaces and lines. The four static
 * fields are shared by all tests, so several tests end by mapping X back to MSRP or rescaling to
 * default bounds, which other tests expect. Modal dialogs are opened with invokeLater and answered
 * from the test thread by answer. Two tests open a separate dot glyph plot and close it in
 * finally.
 */
package nddv.glyphplots;

import static nddv.gui.mainframe.Dialogs.all;
import static nddv.gui.mainframe.Dialogs.button;
import static nddv.gui.mainframe.Dialogs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nddv.data.DesignSpace;
import nddv.data.menu.ATSVMenuControls;
import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.glyphplots.isosurface.isosurfaceguicontrols.BrushIsosurfaceFrame;
import nddv.glyphplots.isosurface.isosurfaceguicontrols.ClipIsosurfaceFrame;
import nddv.glyphplots.lines.LineModel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.gui.AbstractDetailWindow;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.Dialogs;
import nddv.gui.mainframe.menu.MenuCubeGlyph;
import nddv.gui.mainframe.miscpanel.MiscPanelComponent;
import vtk.vtkRenderer;

/**
 * The jobs of a glyph plot opened from Plots > Cube Glyph Plot on the sample data: the mapping
 * combo boxes, picking a glyph, the toolbar's action families, snapshot and export, saving and
 * restoring a plot, isosurfaces through the Curve Wizard and the glyph frame's own Isosurfaces and
 * Lines menus, plus the value mapping and axis scaling rules they rest on. Modal dialogs are
 * answered by pressing their buttons.
 */
public class GlyphPlotJobsTest {
    static ATSVMainFrame frame;
    static ATSVMenuControls cube;
    /**
     * The panel of the GlyphPlot3DFrame found after the menu click; every cube-plot test reads and
     * changes it.
     */
    static AbstractGlyphPlotPanel plot;
    /**
     * The plot model's design space, from which the tests compute expected positions and values.
     */
    static DesignSpace ds;

    /** Opens one cube glyph plot from its menu item; its panel is that of the glyph frame. */
    @BeforeClass
    public static void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame();
            cube = new MenuCubeGlyph(frame);
            // Adding the control to the plot menu lets doClick open the plot the way the user
            // would.
            frame.getPlotMenuItems().add(cube);
        });
        // Loaded before the click so the plot is built over the sample's 41 designs.
        frame.loadFile(Dialogs.SAMPLE);
        SwingUtilities.invokeAndWait(() -> {
            cube.getMenuItem().doClick();
            // Every frame is scanned; if several are GlyphPlot3DFrames, the last one met is kept.
            for (Frame f : Frame.getFrames()) {
                if (f instanceof GlyphPlot3DFrame) plot = ((GlyphPlot3DFrame) f).getGlyphPlot();
            }
            // Draws the scene once so camera and actor queries in the tests read a rendered
            // renderer.
            plot.getCanvas().Render();
        });
        ds = plot.getModel().getDesignSpace();
    }

    @AfterClass
    public static void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
        // Blocks until the event queue has processed the disposals.
        new Robot().waitForIdle();  // as in VtkPlotMenusTest.close
    }

    /**
     * Finds the toolbar button by its tooltip in the panel that holds the canvas and clicks it on
     * the event thread.
     */
    static void click(String tip) throws Exception {
        SwingUtilities.invokeAndWait(() -> button(plot.getPanelWithCanvas(), tip).doClick());
    }

    /**
     * Linear scan for the index of the largest or smallest value; the strict comparison keeps the
     * earliest of equal values, e.g. values 3, 7, 7 give index 1 for largest.
     */
    static int design(String column, boolean largest) {
        int col = ds.getColumnWithTitle(column), best = 0;
        for (int d = 1; d < ds.getDesignCount(); d++) {
            float v = ds.getColumn(col).getValue(d), b = ds.getColumn(col).getValue(best);
            if (largest ? v > b : v < b) best = d;
        }
        return best;
    }

    static void mapX(String column) throws Exception {
        // The first combo box of the mapping panel sets the X axis.
        SwingUtilities.invokeAndWait(() -> all(plot.getMappingPanel(), JComboBox.class).get(0).setSelectedItem(column));
    }

    @Test
    public void mappingComboBoxChangesWhatTheXAxisPlots() throws Exception {
        mapX("Horsepower (hp)");
        assertEquals("Horsepower (hp)", plot.getModel().getMapping()[0]);
        float scale = plot.getModel().getAxes().getScaleX();
        // The largest horsepower lands at the far end of the x axis (its scale) and the smallest
        // at 0, so positions run linearly from 0 to the scale.
        assertEquals(scale, plot.getSpatialPosition(design("Horsepower (hp)", true))[0], 1e-4);
        assertEquals(0, plot.getSpatialPosition(design("Horsepower (hp)", false))[0], 1e-4);
        // Restores MSRP, which the other tests assume is on the X axis.
        mapX("MSRP");
    }

    @Test
    public void doubleClickOnAGlyphOpensTheDetailWindowOfItsDesign() throws Exception {
        int design = design("MSRP", true);
        float[] at = plot.getSpatialPosition(design);
        SwingUtilities.invokeAndWait(() -> {
            vtkRenderer renderer = plot.getCanvas().GetRenderer();
            // Projects the glyph's world position to display coordinates; VTK's display y grows
            // upward and AWT's downward, so y is flipped against the canvas height.
            renderer.SetWorldPoint(at[0], at[1], at[2], 1);
            renderer.WorldToDisplay();
            double[] xy = renderer.GetDisplayPoint();
            int y = plot.getCanvas().getHeight() - (int) Math.round(xy[1]);
            // A click count of 2 makes this a double-click at the projected pixel.
            plot.getCanvas().dispatchEvent(new MouseEvent(plot.getCanvas(), MouseEvent.MOUSE_CLICKED,
                    0, InputEvent.BUTTON1_DOWN_MASK, (int) Math.round(xy[0]), y, 2, false, MouseEvent.BUTTON1));
        });
        // in the main frame the details of the design go to a "Point n" tab of the misc panel
        AbstractDetailWindow shown = null;
        // Looks for the detail window showing the clicked design among all windows.
        for (Window w : Window.getWindows()) {
            if (w instanceof AbstractDetailWindow && ((AbstractDetailWindow) w).getDesignSpace() != null
                    && ((AbstractDetailWindow) w).getIndex() == design) shown = (AbstractDetailWindow) w;
        }
        // Tab titles count from 1, so design index 0 shows as "Point 1".
        assertEquals("Point " + (design + 1), ((MiscPanelComponent) shown).getTabTitle());
    }

    @Test
    public void viewButtonsTurnTheCameraAndPerspectiveToggles() throws Exception {
        click("X Direction View");
        double[] look = plot.getCanvas().GetRenderer().GetActiveCamera().GetDirectionOfProjection();
        // The projection direction is a unit vector; its sign may point either way along the axis,
        // hence abs.
        assertEquals(1, Math.abs(look[0]), 1e-6);
        click("Y Direction View");
        look = plot.getCanvas().GetRenderer().GetActiveCamera().GetDirectionOfProjection();
        assertEquals(1, Math.abs(look[1]), 1e-6);
        // The projection flag is read before the toggle so the toggle can be checked by
        // comparison.
        int parallel = plot.getCanvas().GetRenderer().GetActiveCamera().GetParallelProjection();
        click("Toggle Perspective/Orthogonal View");
        assertNotEquals(parallel, plot.getCanvas().GetRenderer().GetActiveCamera().GetParallelProjection());
    }

    @Test
    public void backgroundGridAndBillboardTogglesChangeTheScene() throws Exception {
        double[] background = plot.getCanvas().GetRenderer().GetBackground();
        int actors = plot.getCanvas().GetRenderer().GetActors().GetNumberOfItems();
        click("Toggle Background Color");
        // Only the red component is compared, and it must change by more than 0.1.
        assertNotEquals(background[0], plot.getCanvas().GetRenderer().GetBackground()[0], 0.1);
        click("Toggle Grid");
        assertTrue(plot.getCanvas().GetRenderer().GetActors().GetNumberOfItems() > actors);
        int labels = plot.getCanvas().GetRenderer().GetActors2D().GetNumberOfItems();
        click("Toggle Billboard");
        // Only a change in the 2D actor count is required, since the toggle may add or remove
        // labels.
        assertNotEquals(labels, plot.getCanvas().GetRenderer().GetActors2D().GetNumberOfItems());
    }

    /** Axis scaling: the bounds set in the settings decide which designs are in the plot. */
    @Test
    public void axisBoundsDecideTheVisibleDesignsAndRescaleRestoresThem() throws Exception {
        int cheap = design("MSRP", false);
        float min = ds.getColumn(ds.getColumnWithTitle("MSRP")).getMinimum();
        float max = ds.getColumn(ds.getColumnWithTitle("MSRP")).getMaximum();
        assertEquals(41, plot.designsInPlot().length);
        // Raises the X lower bound to mid-range, e.g. MSRP 10000..50000 gives bounds 30000..50000,
        // which leaves out the cheapest design.
        plot.getModel().getAxes().setBounds(0, (min + max) / 2, max);
        int[] inPlot = plot.designsInPlot();
        assertTrue(inPlot.length > 0 && inPlot.length < 41);
        for (int d : inPlot) assertTrue(d != cheap);
        // Out-of-bounds values are extrapolated linearly: (10000 - 30000) / (50000 - 30000) = -1
        // times the scale.
        assertEquals(-1, plot.getSpatialPosition(cheap)[0] / plot.getModel().getAxes().getScaleX(), 0.01);
        click("Rescale Plot to Default Bounds");
        assertEquals(min, plot.getModel().getAxes().getXBounds()[0], 1e-3);
        assertEquals(max, plot.getModel().getAxes().getXBounds()[1], 1e-3);
        assertEquals(41, plot.designsInPlot().length);
    }

    /** Value mapping: linear within the bounds, 0.5 for Constant, log scaling when asked for. */
    @Test
    public void valuesAreMappedLinearlyOrOnALogScale() {
        int col = ds.getColumnWithTitle("MSRP");
        int d = design("MSRP", true);
        float v = ds.getColumn(col).getValue(d);
        // Linear mapping: (v - (v - 3)) / ((v + 1) - (v - 3)) = 3/4 = 0.75.
        assertEquals(0.75f, plot.getValuePlotted("MSRP", d, v - 3, v + 1), 1e-5);
        // A Constant mapping ignores the value and the bounds.
        assertEquals(0.5f, plot.getValuePlotted("Constant", d, null, null), 0);
        // With the extra argument 1, log v sits halfway between log(v/10) and log(10v), so the
        // result is 0.5.
        assertEquals(0.5f, plot.getValuePlotted("MSRP", d, v / 10, v * 10, 1), 1e-5);
        // With null bounds the largest MSRP maps to 1, the top of its default range.
        assertEquals(1f, plot.getValuePlotted("MSRP", d, null, null, 1), 1e-5);
    }

    @Test
    public void snapshotCopyAndVrmlExportWriteTheScene() throws Exception {
        File jpeg = File.createTempFile("glyph", ".jpg");
        File vrml = File.createTempFile("glyph", ".wrl");
        try {
            SwingUtilities.invokeAndWait(() -> {
                plot.saveGlyphCanvasAsJPEG(jpeg.getAbsolutePath());
                plot.exportGyphPlotToVRML(vrml.getAbsolutePath());
            });
            // The JPEG has the canvas's pixel width.
            assertEquals(plot.getCanvas().getWidth(), ImageIO.read(jpeg).getWidth());
            String scene = new String(Files.readAllBytes(vrml.toPath()));
            // A VRML file begins with a "#VRML" header line.
            assertTrue(scene.startsWith("#VRML"));
            assertTrue(scene.contains("MSRP"));
            click("Copy Plot To Clipboard");
            assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));
        } finally {
            jpeg.delete();
            vrml.delete();
        }
    }

    /** File > Save Plot writes the plot's settings; reading them back restores the plot. */
    @Test
    public void savedPlotSettingsRestoreTheMappingAndToggles() throws Exception {
        mapX("Horsepower (hp)");
        SwingUtilities.invokeAndWait(() -> plot.toggleGridVisibility(true));
        // Only toStringWithData carries the data pointer; toString, saved below, holds the
        // settings alone.
        assertTrue(plot.toStringWithData().contains(ds.getPointerToData()));
        String saved = plot.toString();
        mapX("MSRP");
        SwingUtilities.invokeAndWait(() -> plot.toggleGridVisibility(false));
        // Both mapping and grid were changed after saving, so each restored value proves
        // fromString applied it.
        SwingUtilities.invokeAndWait(() -> plot.fromString(saved));
        assertEquals("Horsepower (hp)", plot.getModel().getMapping()[0]);
        assertTrue(plot.getModel().getAxes().getGridVisibility());
        // Maps X back to MSRP; the grid stays visible.
        mapX("MSRP");
    }

    /** Runs the opener, which shows a modal dialog, and answers the dialog with the given buttons. */
    static JDialog answer(Runnable opener, String title, String... buttons) throws Exception {
        // invokeLater is used because a modal dialog's show blocks until it closes. invokeAndWait
        // would leave the test thread waiting on the dialog it has to answer.
        SwingUtilities.invokeLater(opener);
        JDialog dialog = waitFor(JDialog.class, w -> title.equals(w.getTitle()));
        for (String b : buttons) {
            // Each button is pressed in its own event-thread turn, in the given order.
            SwingUtilities.invokeAndWait(() -> button(dialog, b).doClick());
        }
        // An empty invokeAndWait lets events queued by the last press finish before the dialog is
        // returned.
        SwingUtilities.invokeAndWait(() -> { });
        return dialog;
    }

    static void curveWizard(String... answers) throws Exception {
        answer(() -> button(plot.getPanelWithCanvas(), "Curve Wizard").doClick(), "Curve Wizard", answers);
    }

    @Test
    public void settingsDialogSetsTheAxisBoundsOnOk() throws Exception {
        // With no buttons given, the dialog stays open so its fields can be filled.
        JDialog settings = answer(() -> button(plot.getPanelWithCanvas(), "Plot Settings").doClick(),
                "Glyph Plot Settings");
        SwingUtilities.invokeAndWait(() -> {
            // the Axes tab: X-Axis minimum and maximum come first
            List<JTextField> fields = all(settings, JTextField.class);
            // Text fields are taken in component order, so the first two are the X minimum and
            // maximum.
            fields.get(0).setText("40000");
            fields.get(1).setText("50000");
            button(settings, "OK").doClick();
        });
        assertEquals(40000, plot.getModel().getAxes().getXBounds()[0], 1e-3);
        assertEquals(50000, plot.getModel().getAxes().getXBounds()[1], 1e-3);
        // The 40000..50000 range leaves some of the 41 designs outside the plot.
        assertTrue(plot.designsInPlot().length < 41);
        // Resets the bounds that other tests expect to be the defaults.
        click("Rescale Plot to Default Bounds");
    }

    /** The glyph frame's own menu item, as the older window route shows the frame. */
    static JMenuItem menuItem(JFrame glyphFrame, String menu, String item) {
        // The inner loop runs only for the menu whose text matches; null items are skipped, since
        // JMenu.getItem returns null for separators.
        for (int i = 0; i < glyphFrame.getJMenuBar().getMenuCount(); i++) {
            JMenu m = glyphFrame.getJMenuBar().getMenu(i);
            for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
                if (m.getItem(j) != null && item.equals(m.getItem(j).getText())) return m.getItem(j);
            }
        }
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    /** Plots > Dot Glyph Plot; returns the frame it shows. */
    static GlyphPlot3DFrame openDotPlot() throws Exception {
        // The item is enabled first because doClick fires no action on a disabled button.
        MenuDotGlyph dot = new MenuDotGlyph();
        GlyphPlot3DFrame[] shown = new GlyphPlot3DFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            dot.getMenuItem().setEnabled(true);
            dot.getMenuItem().doClick();
            // Takes a GlyphPlot3DFrame that is showing after the click.
            for (Frame f : Frame.getFrames()) {
                if (f instanceof GlyphPlot3DFrame && f.isShowing()) shown[0] = (GlyphPlot3DFrame) f;
            }
        });
        return shown[0];
    }

    @Test
    public void glyphFrameMenusAddIsosurfacesAndLines() throws Exception {
        GlyphPlot3DFrame shown = openDotPlot();
        AbstractGlyphPlotPanel dots = shown.getGlyphPlot();
        try {
            // Isosurfaces > Add opens "Isosurface Generation", and Generate adds a single
            // isosurface.
            answer(() -> menuItem(shown, "Isosurfaces", "Add").doClick(), "Isosurface Generation", "Generate");
            assertEquals(1, dots.getModel().getIsosurfaces().size());
            IsosurfaceModel iso = (IsosurfaceModel) dots.getModel().getIsosurfaces().get(0);
            // IsItemPresent returns a positive position when the actor is in the renderer and 0
            // otherwise.
            assertTrue(dots.getCanvas().GetRenderer().GetActors().IsItemPresent(iso.getActor()) > 0);

            answer(() -> menuItem(shown, "Lines", "Add").doClick(), "Line Connection Frame", "Generate");
            assertEquals(1, dots.getModel().getLines().size());
            LineModel line = (LineModel) dots.getModel().getLines().get(0);
            assertTrue(dots.getCanvas().GetRenderer().GetActors().IsItemPresent(line.getActor()) > 0);
            // the line joins the 41 designs one after another: 40 segments of two points
            assertEquals(80, line.getActor().GetMapper().GetInputAsDataSet().GetNumberOfPoints());
        } finally {
            // Closed in finally so the dot plot does not stay open after the test.
            SwingUtilities.invokeAndWait(() -> shown.glyphPlotClosed());
        }
    }

    /** The dot plot marks the picked design with one cube (24 points), not a second stray one. */
    @Test
    public void dotPlotMarksThePickedDesignWithOneCube() throws Exception {
        GlyphPlot3DFrame shown = openDotPlot();
        AbstractGlyphPlotPanel dots = shown.getGlyphPlot();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Selecting design 0 and updating the pick draws the pick glyph; a cube has 6
                // faces of 4 corners, 24 points.
                ds.setSelectedIndex(0);
                dots.updatePickedPoint();
            });
            assertEquals(24, dots.getModel().getPickGlyphActor().GetMapper().GetInputAsDataSet().GetNumberOfPoints());
        } finally {
            // Clears the selection so later tests start with no picked design.
            SwingUtilities.invokeAndWait(() -> { ds.clearSelectedIndex(); shown.glyphPlotClosed(); });
        }
    }

    @Test
    public void curveWizardAddsAnIsosurfaceAtItsValueAndRemovesIt() throws Exception {
        // Counted first because the shared plot may already hold isosurfaces from other tests.
        int before = plot.getModel().getIsosurfaces().size();
        // Accepting the wizard's defaults adds one contour.
        curveWizard("Next >", "Finish");
        assertEquals(before + 1, plot.getModel().getIsosurfaces().size());
        IsosurfaceModel iso = (IsosurfaceModel) plot.getModel().getIsosurfaces().lastElement();
        assertTrue(plot.getCanvas().GetRenderer().GetActors().IsItemPresent(iso.getActor()) > 0);
        // the default contour is MSRP at its minimum: a plane at the start of the x axis
        double[] bounds = iso.getActor().GetBounds();
        // bounds[0] and bounds[1] are the actor's x minimum and maximum; both near 0 make a flat
        // plane, and the y extent above 0.5 shows it spans the plot.
        assertEquals(0, bounds[0], 0.02);
        assertEquals(0, bounds[1], 0.02);
        assertTrue(bounds[3] - bounds[2] > 0.5);

        // The wizard's remove path picks the isosurface by the button carrying its name.
        curveWizard("Remove Contours", "Next >", iso.getName(), "Finish");
        assertEquals(before, plot.getModel().getIsosurfaces().size());
        assertEquals(0, plot.getCanvas().GetRenderer().GetActors().IsItemPresent(iso.getActor()));
    }

    /** Isosurface frames left open (Clip, Drag/Brush) close themselves when one is added. */
    @Test
    public void openIsosurfaceFramesCloseWhenAnIsosurfaceIsAdded() throws Exception {
        JDialog[] open = new JDialog[2];
        SwingUtilities.invokeAndWait(() -> {
            // Both frames are built straight from the plot's model and frame bounds, outside any
            // menu.
            open[0] = new ClipIsosurfaceFrame(plot.getModel(), plot.getFrameBounds());
            open[1] = new BrushIsosurfaceFrame(plot.getModel(), plot.getFrameBounds());
        });
        int before = plot.getModel().getIsosurfaces().size();
        curveWizard("Next >", "Finish");
        assertEquals(before + 1, plot.getModel().getIsosurfaces().size());
        // isDisplayable turns false once a window is disposed.
        assertFalse(open[0].isDisplayable());
        assertFalse(open[1].isDisplayable());
    }
}
