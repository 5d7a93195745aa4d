package nddv.glyphplots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.Dialogs;
import nddv.gui.mainframe.menu.Menu2DHistogram;
import nddv.gui.mainframe.menu.MenuBinned3DScatterPlot;
import nddv.gui.mainframe.menu.MenuBinnedParallelCoordinates;
import nddv.gui.mainframe.menu.MenuCubeGlyph;
import nddv.gui.mainframe.menu.MenuCylindricalCoordGlyph;
import nddv.gui.mainframe.menu.MenuDotGlyph;
import nddv.gui.mainframe.menu.MenuECFGlyph;
import nddv.gui.mainframe.menu.MenuSphericalCoordGlyph;
import nddv.gui.mainframe.menu.MenuStarGlyph;
import nddv.gui.mainframe.viscomponents.ATSVPlotsInterface;
import nddv.gui.mainframe.viscomponents.Binned3DScatterPlotHelper;
import nddv.largedata.scatterplot.threed.Binned3DScatterPlot;
import nddv.vtkhelpers.WriteCanvasToImage;
import vtk.vtkActor;
import vtk.vtkActorCollection;
import vtk.vtkAlgorithm;
import vtk.vtkCanvas;
import vtk.vtkDataSet;
import vtk.vtkGlyph3D;
import vtk.vtkTexturedSphereSource;

/**
 * Each VTK plot of the main window's Plots menu, opened from its menu item on the sample data. The
 * template adds these items only on Windows; here they are put on the template's frame as it does
 * there. Each plot must hold its glyphs in the renderer and write a JPEG snapshot that is not blank.
 */
public class VtkPlotMenusTest {
    static ATSVMainFrame frame;
    static ATSVMenuControls[] items;

    @BeforeClass
    public static void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame();
            items = new ATSVMenuControls[] { new MenuCubeGlyph(frame), new MenuStarGlyph(frame),
                    new MenuDotGlyph(frame), new MenuECFGlyph(frame), new MenuSphericalCoordGlyph(frame),
                    new MenuCylindricalCoordGlyph(frame), new Menu2DHistogram(frame),
                    new MenuBinned3DScatterPlot(frame), new MenuBinnedParallelCoordinates(frame) };
            for (ATSVMenuControls item : items) {
                frame.getPlotMenuItems().add(item);
            }
        });
        Dialogs.load(frame, Dialogs.SAMPLE);
    }

    @AfterClass
    public static void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
        // the X events of the closed windows are handled before the JVM exits: an X error still in
        // AWT's hands at exit deadlocks with the GL library's exit handler on AWT's display
        new Robot().waitForIdle();
    }

    static vtkCanvas canvasOf(Component c) {
        if (c instanceof vtkCanvas) return (vtkCanvas) c;
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                vtkCanvas found = canvasOf(child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the menu item and returns the canvas of the plot it added, rendered once. */
    static vtkCanvas open(int item) throws Exception {
        assertTrue(items[item].getMenuItem().isEnabled());
        int before = frame.getAtsvPlots().size();
        vtkCanvas[] canvas = new vtkCanvas[1];
        SwingUtilities.invokeAndWait(() -> items[item].getMenuItem().doClick());
        SwingUtilities.invokeAndWait(() -> {
            ATSVPlotsInterface plot = frame.getAtsvPlots().get(before);
            canvas[0] = canvasOf(plot.getPlot());
            canvas[0].Render();
        });
        return canvas[0];
    }

    /** The largest number of points that one visible vtkGlyph3D stamps in the renderer. */
    static int glyphsShown(vtkCanvas canvas) {
        vtkActorCollection actors = canvas.GetRenderer().GetActors();
        actors.InitTraversal();
        int most = 0;
        for (int i = 0; i < actors.GetNumberOfItems(); i++) {
            vtkActor actor = actors.GetNextActor();
            vtkAlgorithm source = actor.GetMapper() == null ? null : actor.GetMapper().GetInputAlgorithm();
            if (actor.GetVisibility() == 1 && source instanceof vtkGlyph3D) {
                most = Math.max(most, (int) ((vtkDataSet) ((vtkGlyph3D) source).GetInput()).GetNumberOfPoints());
            }
        }
        return most;
    }

    /** Writes the canvas as the snapshot action does and checks the image shows something. */
    static BufferedImage snapshot(vtkCanvas canvas) throws Exception {
        File jpeg = File.createTempFile("vtkplot", ".jpg");
        try {
            SwingUtilities.invokeAndWait(() -> WriteCanvasToImage.write(canvas, jpeg.getAbsolutePath()));
            BufferedImage image = ImageIO.read(jpeg);
            assertEquals(canvas.getWidth(), image.getWidth());
            int first = image.getRGB(0, 0);
            boolean drawn = false;
            for (int x = 0; x < image.getWidth() && !drawn; x += 3)
                for (int y = 0; y < image.getHeight() && !drawn; y += 3)
                    drawn = Math.abs((image.getRGB(x, y) & 0xff) - (first & 0xff)) > 60;
            assertTrue("the snapshot is blank", drawn);
            return image;
        } finally {
            jpeg.delete();
        }
    }

    /** A glyph plot stamps its glyph (a star: its four arms) once for each of the 41 designs. */
    static void glyphPlot(int item, int glyphsPerDesign) throws Exception {
        vtkCanvas canvas = open(item);
        assertEquals(41 * glyphsPerDesign, glyphsShown(canvas));
        snapshot(canvas);
    }

    @Test
    public void cubeGlyphPlot() throws Exception {
        glyphPlot(0, 1);
    }

    @Test
    public void starGlyphPlot() throws Exception {
        glyphPlot(1, 4);
    }

    /** Each design is a red dot (the Constant colour) of a few pixels, not a speck. */
    @Test
    public void dotGlyphPlot() throws Exception {
        vtkCanvas canvas = open(2);
        assertEquals(41, glyphsShown(canvas));
        BufferedImage image = snapshot(canvas);
        int red = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++) {
                Color c = new Color(image.getRGB(x, y));
                if (c.getRed() > 180 && c.getGreen() < 90 && c.getBlue() < 90) red++;
            }
        assertTrue("red pixels: " + red, red > 41 * 9);
    }

    /**
     * The cube glyph plot opened again and again, 0.3 s apart: each new plot's panel is still empty
     * (0 x 0) when the plot panel's resize reaches it, and its canvas must wait for its real size.
     */
    @Test
    public void cubeGlyphPlotOpenedAgainAndAgain() throws Exception {
        int before = frame.getAtsvPlots().size();
        for (int i = 0; i < 4; i++) {
            SwingUtilities.invokeLater(() -> items[0].getMenuItem().doClick());
            Thread.sleep(300);
        }
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(before + 4, frame.getAtsvPlots().size());
        vtkCanvas canvas = canvasOf(frame.getAtsvPlots().lastElement().getPlot());
        SwingUtilities.invokeAndWait(() -> canvas.Render());
        assertEquals(41, glyphsShown(canvas));
        snapshot(canvas);
    }

    @Test
    public void ecfGlyphPlot() throws Exception {
        glyphPlot(3, 1);
    }

    /** The ECF plot's glyphs sit around a globe: a sphere drawn with the earth texture. */
    @Test
    public void ecfGlyphPlotShowsTheTexturedGlobe() throws Exception {
        vtkActorCollection actors = open(3).GetRenderer().GetActors();
        actors.InitTraversal();
        boolean globe = false;
        for (int i = 0; i < actors.GetNumberOfItems(); i++) {
            vtkActor actor = actors.GetNextActor();
            globe |= actor.GetTexture() != null && actor.GetMapper().GetInputAlgorithm() instanceof vtkTexturedSphereSource;
        }
        assertTrue(globe);
    }

    @Test
    public void sphericalGlyphPlot() throws Exception {
        glyphPlot(4, 1);
    }

    @Test
    public void cylindricalGlyphPlot() throws Exception {
        glyphPlot(5, 1);
    }

    @Test
    public void histogram2DPlotShowsItsBarsInTheMainFrame() throws Exception {
        vtkCanvas canvas = open(6);
        assertTrue(glyphsShown(canvas) > 0);
        // VTK draws into the canvas on screen, not into a window of its own: the canvas area
        // shows the white background of the histogram.
        BufferedImage screen = new Robot().createScreenCapture(
                new Rectangle(canvas.getLocationOnScreen(), canvas.getSize()));
        int white = 0;
        for (int x = 0; x < screen.getWidth(); x += 4)
            for (int y = 0; y < screen.getHeight(); y += 4)
                if ((screen.getRGB(x, y) & 0xffffff) == 0xffffff) white++;
        assertTrue(white > screen.getWidth() * screen.getHeight() / 32);
        snapshot(canvas);
    }

    @Test
    public void binned3DScatterPlot() throws Exception {
        vtkCanvas canvas = open(7);
        assertTrue(glyphsShown(canvas) > 0);
        snapshot(canvas);
    }

    /** Built from its saved settings, as opening a session does, the binned 3D plot keeps its tick labels beside the titles. */
    @Test
    public void binned3DScatterPlotFromSavedSettingsKeepsItsTickLabels() throws Exception {
        int labels = open(7).GetRenderer().GetActors2D().GetNumberOfItems();
        SwingUtilities.invokeAndWait(() -> {
            Binned3DScatterPlot plot = new Binned3DScatterPlot(SessionObjects.getDefaultDS());
            plot.fromString(plot.getScatterPlotConfiguration().asXML());
            frame.addPlotToPlotPanel(new Binned3DScatterPlotHelper(plot));
        });
        vtkCanvas canvas = canvasOf(frame.getAtsvPlots().lastElement().getPlot());
        assertTrue(labels > 3);
        assertEquals(labels, canvas.GetRenderer().GetActors2D().GetNumberOfItems());
    }

    @Test
    public void binnedParallelCoordinates() throws Exception {
        vtkCanvas canvas = open(8);
        assertTrue(canvas.GetRenderer().VisibleActorCount() > 0);
        snapshot(canvas);
    }
}
