/*
 * Builds a horizontal editor for a date-time variable's brush: two date choosers for a day
 * interval, a weekday checkbox panel and an hour panel, and any edit in them calls resetBrush.
 * resetBrush throws away the variable's current brush list and rebuilds it from the controls: one
 * ABSOLUTE interval brush, one BYOFWEEKDAY brush for each unchecked day, and one BYHOUR brush for
 * each selected hour. It then asks the design space to refresh. resetBrush uses both ds and var,
 * and only the two-argument constructor sets them.
 */
package nddv.brushpreference.guicontrols.brushpanels;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.data.columnData.DateTimeVariable;
import nddv.data.columnData.brushprefstorage.DateTimeBrush;

import org.joda.time.DateTime;

public class DateBrushPanel extends JPanel {
  private WeekPanel weekPanel;

  private DayPanel dayPanel;

  private JDateChooser initialTime;

  private JDateChooser endingTime;

  private DesignSpace ds;

  private DateTimeVariable var;

  public DateBrushPanel() {
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    initialTime = new JDateChooser();
    initialTime.setMinimumSize(new Dimension(100, 25));
    initialTime.setPreferredSize(new Dimension(100, 25));
    initialTime.setMaximumSize(new Dimension(100, 25));

    endingTime = new JDateChooser();
    endingTime.setMinimumSize(new Dimension(100, 25));
    endingTime.setPreferredSize(new Dimension(100, 25));
    endingTime.setMaximumSize(new Dimension(100, 25));

    // Only changes to the "date" property trigger a rebuild; the editors' other property changes
    // are ignored.
    PropertyChangeListener changeEvent = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("date")) {
          resetBrush();
        }
      }
    };

    initialTime.getDateEditor().addPropertyChangeListener(changeEvent);
    endingTime.getDateEditor().addPropertyChangeListener(changeEvent);

    JPanel intervalPanel = new JPanel();
    intervalPanel.setLayout(new BoxLayout(intervalPanel, BoxLayout.Y_AXIS));
    intervalPanel.add(initialTime);
    intervalPanel.add(endingTime);
    intervalPanel.setBorder(BorderFactory.createTitledBorder("Day Interval"));
    intervalPanel.setAlignmentY(Component.CENTER_ALIGNMENT);

    weekPanel = new WeekPanel(this);
    weekPanel.setBorder(BorderFactory.createTitledBorder("Days"));
    weekPanel.setAlignmentY(Component.CENTER_ALIGNMENT);

    dayPanel = new DayPanel(this);
    dayPanel.setBorder(BorderFactory.createTitledBorder("Hours"));
    dayPanel.setAlignmentY(Component.CENTER_ALIGNMENT);

    add(intervalPanel);
    add(weekPanel);
    add(dayPanel);
  }

  public DateBrushPanel(DesignSpace ds, DateTimeVariable var) {
    this();
    this.ds = ds;
    // ds and var are assigned before the dates are set, because a date change reaches resetBrush
    // through the listener and that call needs both.
    this.var = var;

    initialTime.setDate(var.getEarliestTime().toDate());
    endingTime.setDate(var.getLatestTime().toDate());
  }

  public void resetBrush() {
    // Clearing first means the brush list always reflects only the current control state, so
    // earlier edits never pile up.
    var.getCurrentBrush().getDatetimebrush().clear();

    DateTime initialTimeValue = null;
    DateTime endingTimeValue = null;

    if (initialTime.getDate() != null) {
      initialTimeValue = new DateTime(initialTime.getDate());
    }

    if (endingTime.getDate() != null) {
      // One day is added so the chosen end day is included: an end of midnight on the 5th becomes
      // midnight on the 6th, which covers the whole 5th.
      endingTimeValue = new DateTime(endingTime.getDate()).plusDays(1);
    }

    // The interval brush is added when at least one bound is set, and a missing bound is passed to
    // DateTimeBrush as null.
    if (initialTimeValue != null || endingTimeValue != null) {
      DateTimeBrush intervalBrush = new DateTimeBrush(initialTimeValue, endingTimeValue);
      intervalBrush.setType(DateTimeBrush.ABSOLUTE);
      var.getCurrentBrush().getDatetimebrush().add(intervalBrush);
    }

    Set<Integer> daysToExclude = weekPanel.getDaystoExclude();
    for (Integer day : daysToExclude) {
      // WeekPanel indices run from 0 (Sunday) to 6 (Saturday), while Joda's getDayOfWeek runs from
      // 1 (Monday) to 7 (Sunday). Shifting from today lands on a date with the matching weekday:
      // on a Wednesday (3), index 5 adds two days to reach Friday, and index 0 subtracts three
      // days to reach the Sunday before.
      DateTime dateTime = new DateTime();
      int dayofDate = dateTime.getDayOfWeek();
      if (day >= dayofDate) {
        dateTime = dateTime.plusDays(day - dayofDate);
      } else {
        dateTime = dateTime.minusDays(dayofDate - day);
      }
      DateTimeBrush dayBrush = new DateTimeBrush(dateTime, null);
      dayBrush.setType(DateTimeBrush.BYOFWEEKDAY);
      var.getCurrentBrush().getDatetimebrush().add(dayBrush);
    }

    // Convert the 12-hour clock selections to hours of day (0-23)
    Set<Integer> hoursToExclude = new HashSet<Integer>();
    Set<Integer> amhoursToExclude = dayPanel.getAmPanel().getHoursSelected();
    Set<Integer> pmhoursToExclude = dayPanel.getPmPanel().getHoursSelected();

    for (int hour : amhoursToExclude) {
      // AM 12 maps to 0 and other AM hours stay as they are, for example AM 7 becomes 7.
      if (hour == 12) {
        hoursToExclude.add(0);
      } else {
        hoursToExclude.add(hour);
      }
    }

    for (int hour : pmhoursToExclude) {
      // PM 12 stays 12 and other PM hours gain 12, for example PM 7 becomes 19. The set drops
      // duplicates.
      if (hour == 12) {
        hoursToExclude.add(hour);
      } else {
        hoursToExclude.add(hour + 12);
      }
    }

    for (int hour : hoursToExclude) {
      DateTime dateTime = new DateTime();
      int hourofDate = dateTime.getHourOfDay();
      // This works like the weekday shift but for hours: at 14:20, excluded hour 9 subtracts 5
      // hours and gives 09:20. Only the hour of day is matched.
      if (hour >= hourofDate) {
        dateTime = dateTime.plusHours(hour - hourofDate);
      } else {
        dateTime = dateTime.minusHours(hourofDate - hour);
      }
      DateTimeBrush dayBrush = new DateTimeBrush(dateTime, null);
      dayBrush.setType(DateTimeBrush.BYHOUR);
      var.getCurrentBrush().getDatetimebrush().add(dayBrush);
    }

    // Runs only after the brush list is complete. Uncertainty recalculation and listener
    // notification happen only when containsFeasibility is true, and recalculable columns are
    // updated in every case.
    ds.updateATSV();

    if (ds.containsFeasibility()) {
      ds.calcBrushUncertainty();
      ds.notifyListenersBrushPreferenceChange();
    }

    ds.updateRecalculateablecolumns();
  }
}
