/*
 * Exercises the legacy front-end window's Plots menu against a three-row car data set and an image
 * folder, both written to a temporary directory. Before each test, start writes the CSV and the
 * images, builds the frontend on the Swing event thread and loads the file. The choose helper
 * clicks a Plots item by its text and returns the showing window of the requested class, which the
 * tests then search with Dialogs.all. The binned 3D test instead adds its own menu item and reads
 * the VTK scene of the canvas it opens. After each test, close disposes every window and deletes
 * the temporary directory.
 */
package nddv.imageviewer;

import static nddv.gui.mainframe.Dialogs.all;
import static nddv.gui.mainframe.Dialogs.load;
import static nddv.gui.mainframe.Dialogs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nddv.gui.ATSVFrontend;
import nddv.histogram.h1d.HistogramTimeFrame;
import nddv.histogram.h1d.HistogramTimeVariable;
import nddv.largedata.scatterplot.threed.MenuBinned3DScatterPlot;
import nddv.overlayscatter.OverlayScatterPlot;
import nddv.overlayscatter.OverlayScatterPlotFrameToolbar;
import vtk.vtkActor;
import vtk.vtkActor2D;
import vtk.vtkActorCollection;
import vtk.vtkActor2DCollection;
import vtk.vtkCanvas;
import vtk.vtkGlyph3D;
import vtk.vtkPolyData;
import vtk.vtkTextMapper;

/**
 * The legacy window's Plots menu items for the time histogram, the overlay scatter plot and the
 * image viewer, on a data file with a date column, the overlay's car columns, and an image folder.
 */
public class LegacyPlotMenusTest {
    private ATSVFrontend frontend;
    private File dir;

    @Before
    public void start() throws Exception {
        // One temporary directory holds both the data file and the image folder, so the recursive
        // delete in close removes everything the test wrote.
        dir = Files.createTempDirectory("legacy").toFile();
        File data = new File(dir, "cars.csv");
        Files.write(data.toPath(), ("Date,MSRP,Highway Efficiency (mpg),Engine Size (L),Horsepower (hp),Curb Weight (lbs),Height (in)\n"
                + "2010-01-05,20000,30,2.0,150,3000,55\n"
                + "2011-03-10,35000,25,3.5,280,3600,57\n"
                + "2012-07-20,27000,28,2.5,200,3200,56\n").getBytes());
        new File(dir, "image").mkdir();
        // The images are named by design number: one file for design 1 and two for design 2, which
        // the viewer test's icon counts of 1 and then 2 depend on.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "image/1-front.jpg"));
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "image/2-front.jpg"));
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "image/2-side.gif"));
        // invokeAndWait assigns the field before load runs on the test thread.
        SwingUtilities.invokeAndWait(() -> frontend = new ATSVFrontend(false));
        load(frontend, data);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Every window is disposed, not only the frontend, so plot windows from this test
            // cannot be found by choose in the next one.
            for (Window w : Window.getWindows()) w.dispose();
        });
        // Reverse order visits deeper paths before their parents, so files are deleted before the
        // folders that contain them. File.delete does not remove a directory that still has
        // entries.
        Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
    }

    /** Clicks the Plots menu item and returns the window of the given class it opened. */
    <T extends Window> T choose(String text, Class<T> window) throws Exception {
        // Menu index 1 is assumed to be Plots, and the assertion stops the test with a clear
        // message if the menu order differs.
        JMenu plots = frontend.getJMenuBar().getMenu(1);
        assertEquals("Plots", plots.getText());
        SwingUtilities.invokeAndWait(() -> {
            // getItem returns null for separators, hence the null check. Every item whose text
            // matches is clicked.
            for (int i = 0; i < plots.getItemCount(); i++)
                if (plots.getItem(i) != null && text.equals(plots.getItem(i).getText())) plots.getItem(i).doClick();
        });
        // The click ran synchronously inside invokeAndWait, so the window it shows is expected to
        // be showing already. The first showing instance of the class is returned.
        for (Window w : Window.getWindows())
            if (window.isInstance(w) && w.isShowing()) return window.cast(w);
        throw new AssertionError(text + " opened no " + window.getSimpleName());
    }

    @Test
    public void imageViewerShowsTheImagesOfEachDesignInTurn() throws Exception {
        ImageViewer viewer = choose("Image Viewer", ImageViewer.class);
        // The first design shows one image, and its text area lists the values of the first CSV
        // row.
        assertEquals(1, all(viewer, JLabel.class).stream().filter(l -> l.getIcon() != null).count());
        assertTrue(all(viewer, JTextArea.class).get(0).getText().contains("MSRP=20000"));

        SwingUtilities.invokeAndWait(() -> {
            // Next moves the viewer to the second design, whose two images and MSRP of 35000 are
            // checked below.
            for (AbstractButton b : all(viewer, AbstractButton.class)) if ("Next".equals(b.getText())) b.doClick();
        });
        assertEquals(2, all(viewer, JLabel.class).stream().filter(l -> l.getIcon() != null).count());
        assertTrue(all(viewer, JTextArea.class).get(0).getText().contains("MSRP=35000"));
    }

    @Test
    public void timeHistogramOffersTheDateColumn() throws Exception {
        HistogramTimeFrame frame = choose("Time Line Histogram Plots", HistogramTimeFrame.class);
        // Date is the only date column, so it is the one the first combo box selects, and one
        // variable panel is built for it.
        assertEquals("Date", all(frame, JComboBox.class).get(0).getSelectedItem());
        assertEquals(1, all(frame, HistogramTimeVariable.class).size());
    }

    @Test
    public void overlayScatterPlotOpens() throws Exception {
        assertEquals(1, all(choose("Overlay Scatter Plot", OverlayScatterPlotFrameToolbar.class), OverlayScatterPlot.class).size());
    }

    /**
     * 3D Binned Scatter Plot (on the Plots menu on Windows): its Z axis is Highway Efficiency, 25 to
     * 30 mpg in 10 bins, so the 28 mpg design is counted in the bin whose tick reads 28.00.
     */
    @Test
    public void binned3DScatterPlotPutsADesignInTheBinItsTickNames() throws Exception {
        // The item is added to the Plots menu by hand and enabled before the click, because
        // doClick on a disabled button fires no action.
        JMenuItem item = new MenuBinned3DScatterPlot().getMenuItem();
        SwingUtilities.invokeAndWait(() -> {
            frontend.getJMenuBar().getMenu(1).add(item);
            item.setEnabled(true);
            item.doClick();
        });
        // Always-true predicate: the first vtkCanvas that appears is taken.
        vtkCanvas canvas = waitFor(vtkCanvas.class, c -> true);
        double tick = -1;
        // Finds the axis label reading 28.00 and keeps the Z component of its position. tick stays
        // -1 if no label matches.
        vtkActor2DCollection labels = canvas.GetRenderer().GetActors2D();
        labels.InitTraversal();
        for (int i = 0; i < labels.GetNumberOfItems(); i++) {
            vtkActor2D label = labels.GetNextActor2D();
            if ("28.00".equals(((vtkTextMapper) label.GetMapper()).GetInput()))
                tick = label.GetPositionCoordinate().GetValue()[2];
        }
        vtkActorCollection actors = canvas.GetRenderer().GetActors();
        actors.InitTraversal();
        for (int i = 0; i < actors.GetNumberOfItems(); i++) {
            vtkActor actor = actors.GetNextActor();
            // The actor fed by a vtkGlyph3D draws the bin cubes, and its input poly data has one
            // point per bin. A positive first vector component is counted as a filled bin.
            if (actor.GetMapper().GetInputAlgorithm() instanceof vtkGlyph3D) {
                vtkPolyData bins = (vtkPolyData) ((vtkGlyph3D) actor.GetMapper().GetInputAlgorithm()).GetInput();
                int at28 = 0;
                for (int b = 0; b < bins.GetNumberOfPoints(); b++)
                    if (bins.GetPointData().GetVectors().GetTuple3(b)[0] > 0 && Math.abs(bins.GetPoint(b)[2] - tick) < 1e-6) at28++;
                // With 25 to 30 mpg in 10 bins, each bin is 0.5 wide, and (28 - 25) / 0.5 = 6 puts
                // the 28 mpg design in the bin starting at 28.00. Exactly one filled bin must lie
                // at that tick's Z.
                assertEquals(1, at28);
                return;
            }
        }
        throw new AssertionError("no binned cubes");
    }
}
