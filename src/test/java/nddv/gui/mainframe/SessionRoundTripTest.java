/*
 * Saves a session from the basic window through File > Save Session and reopens the .acfs through
 * File > Open Data File, then compares what comes back with what was there before. Each test
 * builds its own window with the sample loaded and changes plots, weights or plot settings on the
 * event thread. The file is chosen again before each menu click, so saving and opening use the
 * same session file. kinds() reduces the frame's plots to their class names in order, so one list
 * comparison checks kind, count and order together. close() disposes every window, not only the
 * frame.
 */
package nddv.gui.mainframe;

import static nddv.gui.mainframe.Dialogs.all;
import static nddv.gui.mainframe.Dialogs.button;
import static nddv.gui.mainframe.Dialogs.clickAndAnswer;
import static nddv.gui.mainframe.Dialogs.item;
import static nddv.gui.mainframe.Dialogs.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import nddv.comparisonview.ATSVComparisonView;
import nddv.data.DesignSpace;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.menu.Menu2DHistogram;
import nddv.gui.mainframe.menu.MenuBinned3DScatterPlot;
import nddv.gui.mainframe.menu.MenuBinnedParallelCoordinates;
import nddv.gui.mainframe.menu.MenuCubeGlyph;
import nddv.gui.mainframe.menu.MenuCylindricalCoordGlyph;
import nddv.gui.mainframe.menu.MenuDotGlyph;
import nddv.gui.mainframe.menu.MenuECFGlyph;
import nddv.gui.mainframe.menu.MenuSphericalCoordGlyph;
import nddv.gui.mainframe.viscomponents.ATSVPlotsInterface;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparison;

/**
 * File > Save Session, then File > Open Data File on the .acfs: every plot kind the basic window
 * offers comes back in the main frame, and so does the brush.
 */
public class SessionRoundTripTest {
    private ATSVMainFrame frame;

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    private static List<String> kinds(ATSVMainFrame f) {
        List<String> k = new ArrayList<>();
        for (ATSVPlotsInterface p : f.getAtsvPlots()) k.add(p.getClass().getSimpleName());
        return k;
    }

    @Test
    public void savedSessionReopensWithItsPlotsAndBrush() throws Exception {
        frame = Dialogs.mainWindow(true, Dialogs.SAMPLE);
        ATSVMainFrame f = frame;
        SwingUtilities.invokeAndWait(() -> {
            // Nine kinds from the Plot menu, one from the Controllers menu and eight built
            // directly below make the 18 plots asserted afterwards.
            for (String p : new String[] {"Scatter Plot", "Scatter Matrix", "Parallel Coordinates Plot",
                    "1D Histogram Plots", "Color Matrix Plot", "2D Binned Scatter Plot",
                    "2D Binned Scatter Matrix", "Carpet Plot", "Bar Chart Display"})
                item(f.getPlotMenuItems(), p).doClick();
            item(f.getControllerMenuItems(), "Table View of Data").doClick();
            // the VTK plots the template adds on Windows, made on the frame as it does there
            for (ATSVMenuControls m : new ATSVMenuControls[] {new MenuCubeGlyph(f), new MenuDotGlyph(f),
                    new MenuECFGlyph(f), new MenuSphericalCoordGlyph(f), new MenuCylindricalCoordGlyph(f),
                    new Menu2DHistogram(f), new MenuBinnedParallelCoordinates(f), new MenuBinned3DScatterPlot(f)}) {
                // Each control is enabled before its item is clicked, as the item is only clicked
                // directly and never shown in a menu here.
                m.setEnabled(true);
                m.getMenuItem().doClick();
            }
        });
        assertEquals(18, f.getAtsvPlots().size());
        DesignSpace ds = SessionObjects.getDefaultDS();
        // The brush is set on the session's design space before saving; its count, below all 41
        // designs, is what the reopened session must reproduce.
        SwingUtilities.invokeAndWait(() -> { ds.setBrushBounds(0, 0, 42000); ds.calcBrush(); });
        int brushed = ds.getBrush().length;
        List<String> before = kinds(frame);

        File session = new File(Files.createTempDirectory("session").toFile(), "s.acfs");
        Dialogs.chooseFile(session);
        SwingUtilities.invokeAndWait(() -> item(f.getFileMenuItems(), "Save Session").doClick());
        Dialogs.chooseFile(session);
        SwingUtilities.invokeAndWait(() -> item(f.getFileMenuItems(), "Open Data File").doClick());

        // The same kinds in the same order means each saved plot came back exactly once.
        assertEquals(before, kinds(frame));
        assertEquals(brushed, SessionObjects.getDefaultDS().getBrush().length);
        assertTrue(brushed < 41);
    }

    /** Fractional preference weights (the AHP wizard sets such) come back as saved on number, level and text columns. */
    @Test
    public void preferenceWeightsComeBackWithTheirFractions() throws Exception {
        frame = Dialogs.mainWindow(true, Dialogs.SAMPLE);
        ATSVMainFrame f = frame;
        String[] columns = {"MSRP", "Cylinders", "Make"};
        DesignSpace ds = SessionObjects.getDefaultDS();
        SwingUtilities.invokeAndWait(() -> {
            // 12.5 has a fraction that a whole-number weight would lose, and it is set on a
            // number, a level and a text column.
            for (String c : columns) ds.getColumn(ds.getColumnWithTitle(c)).setWeight(12.5f);
        });
        File session = new File(Files.createTempDirectory("session").toFile(), "s.acfs");
        Dialogs.chooseFile(session);
        SwingUtilities.invokeAndWait(() -> item(f.getFileMenuItems(), "Save Session").doClick());
        Dialogs.chooseFile(session);
        SwingUtilities.invokeAndWait(() -> item(f.getFileMenuItems(), "Open Data File").doClick());

        DesignSpace opened = SessionObjects.getDefaultDS();
        // A delta of 0 demands exactly the saved float.
        for (String c : columns)
            assertEquals(c, 12.5f, opened.getColumn(opened.getColumnWithTitle(c)).getWeight(), 0f);
    }

    /**
     * Basic window: a Row View with a second row on Horsepower (hp), and Compare All Designs showing
     * MSRP and Make only. Saved and opened twice (the plots of the first open are closed by the
     * second), both come back once each, with their rows and columns.
     */
    @Test
    public void rowViewAndCompareAllDesignsComeBackWithTheirSettings() throws Exception {
        frame = Dialogs.mainWindow(true, Dialogs.SAMPLE);
        ATSVMainFrame f = frame;
        SwingUtilities.invokeAndWait(() -> item(f.getPlotMenuItems(), "Scatter Plot Row View").doClick());
        // The Row View is the plot just added, so lastElement() reaches it.
        JPanel rowView = f.getAtsvPlots().lastElement().getPlot();
        Dialogs.click(button(rowView, "Add Comparison View"));
        // Index 1 is the row Add Comparison View just made; index 0 is the first row, which keeps
        // MSRP.
        ScatterPlotOneVariableComparison second = all(rowView, ScatterPlotOneVariableComparison.class).get(1);
        clickAndAnswer(button(second, "Settings"), "Scatter Plot Comparison View Settings", d -> {
            SwingUtilities.invokeAndWait(() -> all(d, JComboBox.class).get(0).setSelectedItem("Horsepower (hp)"));
            press(d, "OK");
        });
        SwingUtilities.invokeAndWait(() -> item(f.getAnalysisMenuItems(), "Compare All Designs").doClick());
        ATSVComparisonView view = all(f.getAtsvPlots().lastElement().getPlot(), ATSVComparisonView.class).get(0);
        // The comparison view's first button with an icon opens Select Variables; after Deselect
        // All, column 1 is ticked only on the MSRP and Make rows.
        clickAndAnswer(all(view, JButton.class, b -> b.getIcon() != null).get(0), "Select Variables", d -> {
            press(d, "Deselect All");
            SwingUtilities.invokeAndWait(() -> {
                JTable vars = all(d, JTable.class).get(0);
                for (int row = 0; row < vars.getRowCount(); row++)
                    if ("MSRP".equals(vars.getValueAt(row, 0)) || "Make".equals(vars.getValueAt(row, 0)))
                        vars.setValueAt(true, row, 1);
            });
            press(d, "OK");
        });

        // In the second round the open must close the plots of the first, so the list still holds
        // exactly the two kinds.
        for (int round = 0; round < 2; round++) {
            File session = new File(Files.createTempDirectory("session").toFile(), "s.acfs");
            Dialogs.chooseFile(session);
            SwingUtilities.invokeAndWait(() -> item(f.getFileMenuItems(), "Save Session").doClick());
            Dialogs.chooseFile(session);
            SwingUtilities.invokeAndWait(() -> item(f.getFileMenuItems(), "Open Data File").doClick());

            assertEquals(Arrays.asList("ScatterPlotOneVariableHelper", "CustomPointDisplay"), kinds(f));
            List<String> rowVariables = new ArrayList<>();
            // The rows are read in order from the first plot, the Row View.
            for (ScatterPlotOneVariableComparison row : all(f.getAtsvPlots().get(0).getPlot(), ScatterPlotOneVariableComparison.class))
                rowVariables.add(row.getVariableOfInterest());
            assertEquals(Arrays.asList("MSRP", "Horsepower (hp)"), rowVariables);
            JTable table = all(f.getAtsvPlots().get(1).getPlot(), JTable.class).get(0);
            // All 41 designs are listed under the two chosen columns, MSRP first, then Make.
            assertEquals(41, table.getRowCount());
            assertEquals(2, table.getColumnCount());
            assertEquals("MSRP", table.getColumnName(0));
            assertEquals("Make", table.getColumnName(1));
        }
    }

    /** A shaded Row View with Pareto on: after Open the legend shows the variable and its range, and an added row takes both. */
    @Test
    public void rowViewComesBackWithItsShadingLegendAndPareto() throws Exception {
        frame = Dialogs.mainWindow(true, Dialogs.SAMPLE);
        ATSVMainFrame f = frame;
        JPanel before = Dialogs.openPlot(f, "Scatter Plot Row View");
        // Picking MSRP in the first combo box sets the Row View's shading variable that the legend
        // later shows.
        SwingUtilities.invokeAndWait(() -> all(before, JComboBox.class).get(0).setSelectedItem("MSRP"));
        Dialogs.confirm(JOptionPane.OK_OPTION);
        Dialogs.click(button(before, "Toggle Pareto Frontier"));
        File session = new File(Files.createTempDirectory("session").toFile(), "s.acfs");
        Dialogs.chooseFile(session);
        SwingUtilities.invokeAndWait(() -> item(f.getFileMenuItems(), "Save Session").doClick());
        Dialogs.chooseFile(session);
        SwingUtilities.invokeAndWait(() -> item(f.getFileMenuItems(), "Open Data File").doClick());

        JPanel rowView = f.getAtsvPlots().get(0).getPlot();
        List<String> legend = new ArrayList<>();
        // The legend is the labels with text in the SOUTH region of the Row View's BorderLayout;
        // trimmed, they read the variable, then its range as formatted, 35782.000 to 58680.000.
        for (JLabel l : all(((BorderLayout) rowView.getLayout()).getLayoutComponent(BorderLayout.SOUTH), JLabel.class, l -> l.getText() != null))
            legend.add(l.getText().trim());
        assertEquals(Arrays.asList("MSRP", "35782.000", "58680.000"), legend);
        Dialogs.click(button(rowView, "Add Comparison View"));
        ScatterPlotOneVariableComparison added = all(rowView, ScatterPlotOneVariableComparison.class).get(1);
        // A row added after Open takes the reopened shading variable and Pareto setting.
        assertEquals("MSRP", added.getShadingVariable());
        assertTrue(added.getParetoVisibility());
    }
}
