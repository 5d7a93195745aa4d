/*
 * Text field showing one end of a day-based range as a month token and a day number. Model values
 * count days from January 1st of the non-leap year 2001. The min field holds value, and the max
 * field holds value + extent. Typed text is parsed on Enter or on focus loss and written back to
 * the model. The field also rewrites itself whenever the model changes, so a rejected entry snaps
 * back to the model's date.
 */
package nddv.brushpreference.range;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nddv.brushpreference.models.FloatingRangeModel;

import org.joda.time.DateTime;

/**
 * Text field showing and editing one end of a date range as month and day.
 */
public class DateRangeField extends JTextField implements ChangeListener, ActionListener,
FocusListener {

    /** What side of the range this handle is for, min or max. */
    protected boolean maxValue = false;
    protected FloatingRangeModel model = null;

    public DateRangeField(boolean maxValue, FloatingRangeModel model) {
        this.maxValue = maxValue;
        this.model = model;

        addActionListener(this);
        addFocusListener(this);
        this.model.addChangeListener(this);
        stateChanged(new ChangeEvent(this));
    }

    public void stateChanged(ChangeEvent e) {
        setText();
    }

    /**
     * Parses the month and day text and updates the model.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // The text must be a month token and a day number split by one space. A missing day
            // throws an exception, which the catch turns back into the model's current text.
            String[] tokens = getText().split(" ");
            int month = -1;
            // The index of the matching MONTHS entry is the zero-based month, the same mapping
            // setText uses.
            for (int i = 0; i < DateRangeRenderer.MONTHS.length; i++) {
                if (tokens[0].equals(DateRangeRenderer.MONTHS[i])) month = i;
            }
            if (month == -1) throw new Exception("Invalid month");
            int day = Integer.parseInt(tokens[1]);

            // Example: a token matching MONTHS[2] with day 5 becomes the 5th day of the third
            // month. That is day-of-year 31 + 28 + 5 = 64 in 2001.
            DateTime dateTime = new DateTime(2001, 1, 1, 1, 0, 0, 0);
            dateTime = dateTime.plusMonths(month);
            dateTime = dateTime.plusDays(day - 1);

            if (maxValue) {
                // The max field keeps value fixed and only moves extent, so the new upper day
                // minus the current lower day becomes the extent.
                model.setExtent(dateTime.getDayOfYear() - this.getLowerValue().getDayOfYear());
            } else {
                // getUpperValue is read before setValue changes value, so the upper end stays
                // where it was while the lower end moves. Setting value first would shift the
                // upper end by the same amount.
                model.setExtent(this.getUpperValue().getDayOfYear() - dateTime.getDayOfYear());
                // the model value counts days from January 1st
                model.setValue(dateTime.getDayOfYear() - 1);
            }

        } catch (Exception f) {
            // Restores the text from the model, so an invalid entry leaves the model unchanged.
            stateChanged(new ChangeEvent(this));
            f.printStackTrace();
        }
    }

    public void focusGained(FocusEvent e) {
    }

    /**
     * Last action performed before losing focus
     */
    public void focusLost(FocusEvent e) {
        // The event is null, which actionPerformed does not read.
        actionPerformed(null);
    }

    /**
     * Shows the lower or upper end of the model as month and day.
     */
    public void setText() {
        // The inverse of actionPerformed: value 63 plus 63 days from January 1st gives day-of-year
        // 64, which is shown as MONTHS[2] followed by 5.
        DateTime datetime = new DateTime(2001, 1, 1, 1, 0, 0, 0);
        if (maxValue)
            datetime = datetime.plusDays((int) (model.getValue() + model.getExtent()));
        else
            datetime = datetime.plusDays((int) model.getValue());
        this
        .setText(DateRangeRenderer.MONTHS[datetime.getMonthOfYear() - 1] + " " + datetime.getDayOfMonth());
    }

    private DateTime getLowerValue() {
        DateTime datetime = new DateTime(2001, 1, 1, 1, 0, 0, 0);
        // Casting to int drops any fractional part of the model value.
        return datetime.plusDays((int) model.getValue());
    }

    private DateTime getUpperValue() {
        DateTime datetime = new DateTime(2001, 1, 1, 1, 0, 0, 0);
        return datetime.plusDays((int) (model.getValue() + model.getExtent()));
    }

}
