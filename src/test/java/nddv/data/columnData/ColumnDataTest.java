/*
 * Builds columns of each kind directly and checks brush settings, key ordering, range growth, date
 * parsing, and saving and restoring of brush state. It also checks how a ColumnModel accepts or
 * rejects appended rows. Most tests first create and activate a named setting, because visibility
 * is set and read through the active setting. listColumns returns new columns on every call, so
 * tests share no column state.
 */
package nddv.data.columnData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.joda.time.DateTime;
import org.junit.Test;

import nddv.data.DesignSpace;
import nddv.data.columnData.brushprefstorage.DateTimeBrush;

/**
 * The column kinds' own brush bookkeeping that the samplers, the engine's new runs and opened
 * sessions rest on.
 */
public class ColumnDataTest {

    /**
     * The three list-backed kinds, each with two values, built new on every call.
     */
    private static AbstractColumn[] listColumns() {
        return new AbstractColumn[] {new EnumeratedColumn(new String[] {"a", "b"}, "e"),
                new DiscreteColumn(new String[] {"1", "2"}, "d"), new MultipleTokenColumn(new String[] {"a", "b"}, "m")};
    }

    @Test
    public void aDiscreteValueTestedAsANumberFindsItsKey() {
        // the samplers test a brushed discrete output by its number: 2f is the key "2"
        DiscreteColumn c = new DiscreteColumn(new String[] {"1", "2.0", "2.5"}, "d");
        // A setting must be created and made active before visibility can be changed.
        c.createNewBrushPrefSetting("s");
        c.setCurrentlyActiveSettings("s");
        c.setVisible("1", false);
        // 2f finds the key "2.0" and 2.5f finds "2.5". 1f finds "1", the only hidden key.
        assertTrue(c.isVisible(2f));
        assertTrue(c.isVisible(2.5f));
        assertFalse(c.isVisible(1f));
    }

    @Test
    public void aDiscreteColumnWithTextValuesKeepsItsNumbersInOrder() {
        // Numbers sort numerically ahead of text, and "1.0" is kept as "1". The minimum and
        // maximum come from the numbers only: 1 and 2.
        DiscreteColumn c = new DiscreteColumn(new String[] {"2", "steel", "1.0"}, "d");
        assertArrayEquals(new String[] {"1", "2", "steel"}, c.getOrderedData());
        assertEquals(1f, c.getMinimum(), 0f);
        assertEquals(2f, c.getMaximum(), 0f);
        // The new number "3" is placed after "2" and before the text value.
        c.expandColumn(new Object[] {"3"});
        assertArrayEquals(new String[] {"1", "2", "3", "steel"}, c.getOrderedData());
    }

    @Test
    public void settingsMadeAfterTheRowsAreCulledCoverEveryKey() {
        for (AbstractColumn c : listColumns()) {
            c.createNewBrushPrefSetting("first");
            c.setCurrentlyActiveSettings("first");
            // a new engine run culls every row, then a new data set makes and copies settings
            c.cullColumn(0);
            c.createNewBrushPrefSetting("second");
            c.setCurrentlyActiveSettings("second");
            assertFalse(c.isBrushed());
            c.copyBrushPreferenceSetting("third", "second");
            c.setCurrentlyActiveSettings("third");
            assertFalse(c.isBrushed());
        }
    }

    @Test
    public void aSavedBrushWithAValueNoLongerInTheDataRestoresTheOthers() {
        for (AbstractColumn c : listColumns()) {
            c.createNewBrushPrefSetting("s");
            c.setCurrentlyActiveSettings("s");
            Element saved = DocumentHelper.createElement("var0");
            // Fills saved with the column's current brush, whose content is then replaced by hand.
            c.getBrushElement(saved);
            // the value "gone" left the data after the session was saved; the column's second
            // value was hidden
            saved.clearContent();
            saved.addElement("token0").addAttribute("name", "gone").addAttribute("visible", "true");
            // token0 names a value the column does not have; token1 hides the column's second
            // value.
            saved.addElement("token1").addAttribute("name", c.getListValues()[1]).addAttribute("visible", "false");
            c.setBrushElement(saved);
            // The unknown value is skipped, and the second value is still hidden.
            assertFalse(c.getTitle(), c.getVisibleItem(c.getListValues()[1]));
        }
    }

    @Test
    public void floatRowsAddedWithoutBrushesWidenTheRange() {
        FloatColumn c = new FloatColumn(new float[] {0, 1, 2}, "x");
        // The added row, given as text, raises the maximum from 2 to 10.
        c.expandColumn(new Object[] {"10"});
        assertEquals(10f, c.getMaximum(), 0f);
        // Five bins over 0 to 10 are 2 wide each, so the last bin, 8 to 10, must hold row 3, whose
        // value is 10.
        List<?> bins = c.partition(5);
        assertTrue(((Partition) bins.get(4)).getElements().contains(3));
    }

    @Test
    public void dateColumnsReadAfternoonTimesAndRefuseRowsTheyCannotRead() {
        DateTimeVariable c = new DateTimeVariable(new String[] {"03/15/20 02:30 PM", "03/15/20 09:00 AM"}, "d");
        // 02:30 PM is read as hour 14.
        assertEquals(14, c.getDateTimeValue(0).getHourOfDay());
        assertEquals(9, c.getDateTimeValue(1).getHourOfDay());
        try {
            // The append must throw IllegalArgumentException.
            c.expandColumn(new Object[] {"03/16/20 10:00 AM"});
            fail("added a row it could not read");
        } catch (IllegalArgumentException e) {
        }
        // Still 2 rows: the refused row was not kept.
        assertEquals(2, c.size());
    }

    @Test
    public void dateRulesWithoutAnEndTimeAreSavedAndReadBack() {
        DateTimeVariable c = new DateTimeVariable(new String[] {"2020-03-15", "2020-03-16"}, "d");
        // Wrapping the column in a DesignSpace lets its brush be saved and restored through the
        // design space's element.
        DesignSpace ds = new DesignSpace(new ColumnModel(new Column[] {c}, "Default"));
        // a weekday rule, and a range with no end date
        DateTimeBrush weekday = new DateTimeBrush(new DateTime(2020, 3, 16, 0, 0), null);
        weekday.setType(DateTimeBrush.BYOFWEEKDAY);
        c.getCurrentBrush().getDatetimebrush().add(weekday);
        c.getCurrentBrush().getDatetimebrush().add(new DateTimeBrush(new DateTime(2020, 3, 16, 0, 0), null));
        // The rules are saved, cleared, then restored from the saved element.
        Element saved = ds.getBrushPreferenceElement();
        c.getCurrentBrush().getDatetimebrush().clear();
        ds.fromString(saved);
        assertEquals(2, c.getCurrentBrush().getDatetimebrush().size());
        for (DateTimeBrush rule : c.getCurrentBrush().getDatetimebrush()) {
            // Joda-Time numbers Monday 1. Both rules must come back on the Monday with no end
            // time.
            assertEquals(1, rule.getInitialTime().getDayOfWeek());
            assertNull(rule.getEndTime());
        }
    }

    @Test
    public void aRejectedAppendReturnsFalseAndLeavesNoRowsNorPseudoMarks() {
        ColumnModel model = new ColumnModel(new Column[] {new FloatColumn(new float[] {1.5f, 2.5f}, "x"),
                new DateTimeVariable(new String[] {"2020-03-15", "2020-03-16"}, "d")}, "Default");
        new DesignSpace(model);
        Object[] titles = {"x", "d"};
        // a value that is no number, a date written another way, and pseudo data with a bad value
        assertFalse(model.appendDataTable(new DefaultTableModel(new Object[][] {{"n/a", "2020-03-17"}}, titles), false));
        assertFalse(model.appendDataTable(new DefaultTableModel(new Object[][] {{"3.5", "03/17/2020"}}, titles), false));
        assertFalse(model.appendDataTable(new DefaultTableModel(new Object[][] {{"n/a", "2020-03-17"}}, titles), true));
        // Still 2 designs: no rejected row was kept.
        assertEquals(2, model.getDesignCount());
        // A valid row is accepted and lands as row index 2. It must not be marked pseudo, so the
        // earlier rejected pseudo append left no mark behind.
        assertTrue(model.appendDataTable(new DefaultTableModel(new Object[][] {{"3.5", "2020-03-17"}}, titles), false));
        assertEquals(3, model.getColumn(1).size());
        assertFalse(model.isPseudoData(2));
    }
}
