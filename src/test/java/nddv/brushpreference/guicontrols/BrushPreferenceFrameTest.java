/*
 * Checks the brush/preference panel in a main window opened by Dialogs.mainWindow on the SAMPLE
 * data with the scatter plot shown. Setup selects "Horsepower (hp)" in the Add Controls combo,
 * which gives the panel its first row; tests find that row's min and max fields and slider with
 * Dialogs.all and read the effects from the default DesignSpace. Typed bounds are committed with
 * postActionEvent, as Enter would do, inside invokeAndWait so the brush is updated before the
 * asserts. The sample data is taken to hold 41 designs.
 */
package nddv.brushpreference.guicontrols;

import static nddv.gui.mainframe.Dialogs.SAMPLE;
import static nddv.gui.mainframe.Dialogs.all;
import static nddv.gui.mainframe.Dialogs.item;
import static nddv.gui.mainframe.Dialogs.mainWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nddv.brushpreference.guicontrols.actions.RescaleDataToBrush;
import nddv.brushpreference.guicontrols.actions.ToggleAndBrush;
import nddv.brushpreference.guicontrols.actions.ToggleNotBrush;
import nddv.brushpreference.range.MaxJRangeHelper;
import nddv.brushpreference.range.MinJRangeHelper;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.scatter.ScatterPlot;

/**
 * The brush/preference panel of the main window on the sample car data: a row added from "Add
 * Controls" brushes the designs out of the data and the scatter plot, and its preference slider
 * weights the column and changes the preference shading values.
 */
public class BrushPreferenceFrameTest {
    private ATSVMainFrame frame;
    private BrushPreferenceFrame brush;
    private DesignSpace ds;

    @Before
    public void start() throws Exception {
        frame = mainWindow(false, SAMPLE);
        SwingUtilities.invokeAndWait(() -> {
            item(frame.getPlotMenuItems(), "Scatter Plot").doClick();
            // The panel and design space are read from SessionObjects after the plot is opened.
            brush = SessionObjects.getBrushPreferenceFrame();
            ds = SessionObjects.getDefaultDS();
            // "Add Controls" combo: pick the column.
            brush.addControls.setSelectedItem("Horsepower (hp)");
        });
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Counts designs whose horsepower lies in [lo, hi], bounds included, straight from the column
     * values; this is the count the brush is checked against.
     */
    private int rowsWithHorsepowerIn(float lo, float hi) {
        int n = 0;
        for (int i = 0; i < ds.getDesignCount(); i++) {
            float v = ds.getColumn(ds.getColumnWithTitle("Horsepower (hp)")).getValue(i);
            if (v >= lo && v <= hi) n++;
        }
        return n;
    }

    @Test
    public void rangeBrushHidesDesignsInTheDataAndTheScatterPlot() throws Exception {
        // Before any bound is typed, all 41 designs pass the brush.
        assertEquals(41, ds.getBrush().length);
        SwingUtilities.invokeAndWait(() -> {
            // Typing in the min and max fields of the row, each followed by Enter.
            MinJRangeHelper min = all(brush.splitPanel, MinJRangeHelper.class).get(0);
            min.setText("180");
            min.postActionEvent();
            MaxJRangeHelper max = all(brush.splitPanel, MaxJRangeHelper.class).get(0);
            max.setText("250");
            max.postActionEvent();
        });
        int expected = rowsWithHorsepowerIn(180, 250);
        // Guards that 180..250 really filters, so the counts below are not trivially equal.
        assertTrue(expected > 0 && expected < 41);
        assertEquals(expected, ds.getBrush().length);
        ScatterPlot plot = all(frame.getContentPane(), ScatterPlot.class).get(0);
        assertEquals(expected, plot.getModel().getIncludedPoints().size());
        assertTrue(brush.visibleLabel.getText().contains("" + expected));
    }

    @Test
    public void aSelectedDesignHiddenByTheBrushIsDeselectedAndReselectedWhenShownAgain() throws Exception {
        int hp = ds.getColumnWithTitle("Horsepower (hp)");
        int below = 0;
        while (ds.getColumn(hp).getValue(below) >= 180) below++;
        int selected = below;
        SwingUtilities.invokeAndWait(() -> {
            ds.setSelectedIndex(selected);
            // Reported as a point-select picking operation so the selection is registered as one.
            ds.notifyListenersofPickingOperation("PointSelect");
        });
        typeMin("180");
        // -1 means no design is selected.
        assertEquals(-1, ds.getSelectedIndex());
        // Setting the minimum back to the column minimum shows every design again, and the hidden
        // selection must come back.
        typeMin("" + ds.getMinimum(hp));
        assertEquals(selected, ds.getSelectedIndex());
    }

    private void typeMin(String lo) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MinJRangeHelper min = all(brush.splitPanel, MinJRangeHelper.class).get(0);
            min.setText(lo);
            min.postActionEvent();
        });
    }

    /**
     * Clicks every toolbar button whose Action is an instance of the given class; clicks nothing
     * if none matches.
     */
    private void click(Class<?> action) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : brush.toolBar.getComponents())
                if (c instanceof AbstractButton && action.isInstance(((AbstractButton) c).getAction()))
                    ((AbstractButton) c).doClick();
        });
    }

    @Test
    public void notLogicInvertsTheBrushAndRescaleKeepsOnlyTheBrushedDesigns() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MaxJRangeHelper max = all(brush.splitPanel, MaxJRangeHelper.class).get(0);
            max.setText("200");
            max.postActionEvent();
        });
        // -Float.MAX_VALUE leaves no lower bound; Float.MIN_VALUE would be the smallest positive
        // float.
        int kept = rowsWithHorsepowerIn(-Float.MAX_VALUE, 200);
        assertEquals(kept, ds.getBrush().length);
        click(ToggleNotBrush.class);
        // Not logic gives the complement, 41 minus kept.
        assertEquals(41 - kept, ds.getBrush().length);
        click(ToggleAndBrush.class);
        // Switching back to And logic restores the original brush.
        assertEquals(kept, ds.getBrush().length);
        click(RescaleDataToBrush.class);
        // Rescale puts a new design space in the session; the ds field still holds the old one.
        assertNotSame(ds, SessionObjects.getDefaultDS());
        assertEquals(kept, SessionObjects.getDefaultDS().getDesignCount());
    }

    @Test
    public void preferenceSliderWeightsTheColumnAndChangesTheShading() throws Exception {
        // Row 0's preference value before any weighting, compared later with the best row's value.
        float before = ds.getPreferenceValueBrushData(0);
        SwingUtilities.invokeAndWait(() -> {
            JSlider slider = all(brush.splitPanel, JSlider.class).get(0);
            slider.setValue(200); // Maximize
        });
        // Slider 200 gives weight 100, and the next test has slider 0 for weight -100, so the
        // slider shows weight + 100.
        assertEquals(100, ds.getColumn(ds.getColumnWithTitle("Horsepower (hp)")).getWeight(), 0);
        assertEquals(1, ds.getColumnsWithPreference().length);
        // Index of the largest horsepower; on ties the first such row is kept.
        int best = 0;
        for (int i = 1; i < ds.getDesignCount(); i++) {
            if (ds.getColumn(ds.getColumnWithTitle("Horsepower (hp)")).getValue(i) > ds.getColumn(ds.getColumnWithTitle("Horsepower (hp)")).getValue(best)) best = i;
        }
        assertEquals(ds.getHighestPreference(), ds.getPreferenceValueBrushData(best), 1e-6);
        // The top-preference row's new value must differ from row 0's value before weighting.
        assertNotEquals(before, ds.getPreferenceValueBrushData(best), 1e-6);
    }

    @Test
    public void aRowAddedForAMinimizedColumnShowsItsWeightOnTheSlider() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The weight is set before the row exists, so the new row must read it rather than
            // reset it.
            ds.getColumn(ds.getColumnWithTitle("MSRP")).setWeight(-100); // full Minimize, as a loaded session holds it
            brush.addControls.setSelectedItem("MSRP");
        });
        // Index 1 is the new MSRP row's slider; index 0 belongs to Horsepower.
        JSlider slider = all(brush.splitPanel, JSlider.class).get(1);
        // Weight -100 shows as -100 + 100 = 0 on the slider.
        assertEquals(0, slider.getValue());
        assertEquals(-100, ds.getColumn(ds.getColumnWithTitle("MSRP")).getWeight(), 0);
    }
}
