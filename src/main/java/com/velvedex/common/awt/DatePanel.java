/*
 * Edits a date with a year text field, a month choice filled with the locale's month names, and a
 * day text field, each number field with a spin button. The year, month and day fields hold the
 * pending values; setText copies them into the widgets. Each spinner listener first reads the
 * typed text back into its field, then steps it and shows it again. The public getters read the
 * widgets, not the fields, so typed text wins over the stored values.
 */
package com.velvedex.common.awt;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.TextListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.MissingResourceException;

public
class DatePanel
    extends NCPanel
{
  protected
  NCTextField yearField;

  protected
  ChoicePanel monthPanel;

  protected
  NCTextField dayField;

  protected
  NCSpinButton yearSpinner;

  protected
  NCSpinButton daySpinner;

  protected
  int year;

  protected
  int month;

  protected
  int day;

  protected
  NCLabel yearLabel;

  protected
  NCLabel dayLabel;

  /**
   * Filled on the first getMonthStrings call and then shared by every instance.
   */
  static String[] monthStrings = null;

  static
  String[] getMonthStrings()
  {
    // If DateFormatSymbols throws, the array stays null and the next call tries again; ChoicePanel
    // ignores a null item array.
    if (monthStrings == null) {
      try {
        DateFormatSymbols dfs = new DateFormatSymbols();

        monthStrings = dfs.getMonths();
      }
      catch (MissingResourceException mre) {
        mre.printStackTrace();
      }
    }

    return monthStrings;
  }

  public
  DatePanel()
  {
    this(0, 0, 0);
  }
  
  public
  DatePanel(Calendar cal) 
  {
    this(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
  }

  public
  DatePanel(int year,
            int month,
            int day)
  {
    this(year,
         month,
         day,
         true);
  }

  public
  DatePanel(int year,
            int month,
            int day,
            boolean show_labels)
  {
    // Year 0 means "today": the given month and day are then dropped and replaced by the current
    // date, with the month zero-based as in Calendar.MONTH.
    if (year == 0) {
    
      Calendar c = Calendar.getInstance();
      
      year = c.get(Calendar.YEAR);
      month = c.get(Calendar.MONTH);
      day = c.get(Calendar.DAY_OF_MONTH);
    }

    this.year = year;
    this.month = month;
    this.day = day;

    yearLabel = new NCLabel("Year:", NCLabel.RIGHT);
    dayLabel = new NCLabel("Day:", NCLabel.RIGHT);
    yearField = new NCTextField(4);
    monthPanel =
        new ChoicePanel(
        (show_labels ? "Month:" : ""),
        getMonthStrings());

    dayField = new NCTextField(2);
    // This must run after the two text fields and the month panel exist, because setText writes
    // into all three.
    setText();
    yearSpinner = new NCSpinButton();
    daySpinner = new NCSpinButton();

    setLayout(new java.awt.FlowLayout());

    if (show_labels) {
      add(yearLabel);
    }

    add(yearField);
    add(yearSpinner);
    add(monthPanel);

    if (show_labels) {
      add(dayLabel);
    }

    add(dayField);
    add(daySpinner);

    monthPanel.addActionListener
        (new ActionListener()
    {
      public
      void actionPerformed(ActionEvent e)
      {
        // Keeps the month field in step with the choice; getMonth reads the choice directly.
        DatePanel.this.month = monthPanel.getSelectedIndex();
      }
    });

    yearSpinner.addAdjustmentListener
        (new AdjustmentListener()
    {
      public
      void adjustmentValueChanged(AdjustmentEvent e)
      {
        // Starts from what the user typed; text that is not a number is ignored, and the last
        // stored year is stepped instead.
        try {
          DatePanel.this.year = getYear();
        }
        catch (NumberFormatException nfe) {
        }

        // A block step moves 3 years; the year is not limited to any range.
        switch (e.getAdjustmentType()) {
        case AdjustmentEvent.UNIT_INCREMENT:
          DatePanel.this.year++;
          break;

        case AdjustmentEvent.UNIT_DECREMENT:
          DatePanel.this.year--;
          break;

        case AdjustmentEvent.BLOCK_DECREMENT:
          DatePanel.this.year -= 3;
          break;

        case AdjustmentEvent.BLOCK_INCREMENT:
          DatePanel.this.year += 3;
          break;
        }

        setText();
      }
    });

    daySpinner.addAdjustmentListener
        (new AdjustmentListener()
    {
      public
      void adjustmentValueChanged(AdjustmentEvent e)
      {
        try {
          DatePanel.this.day = getDay();
        }
        catch (NumberFormatException nfe) {
        }

        switch (e.getAdjustmentType()) {
        case AdjustmentEvent.UNIT_INCREMENT:
          DatePanel.this.day++;
          break;

        case AdjustmentEvent.UNIT_DECREMENT:
          DatePanel.this.day--;
          break;

        case AdjustmentEvent.BLOCK_DECREMENT:
          DatePanel.this.day -= 5;
          break;

        case AdjustmentEvent.BLOCK_INCREMENT:
          DatePanel.this.day += 5;
          break;
        }

        // The day wraps within 1 to 31 for every month, and it jumps to the far end rather than
        // carrying the rest, e.g. day 30 plus a block step of 5 is 35, which becomes 1, and day 2
        // minus 5 is -3, which becomes 31.
        if (DatePanel.this.day > 31)
          DatePanel.this.day = 1;

        if (DatePanel.this.day < 1)
          DatePanel.this.day = 31;

        setText();
      }
    });
  }

  void setText()
  {
    yearField.setText("" + year);
    monthPanel.select(month);
    dayField.setText("" + day);
  }

  public
  int getYear()
  {
    // Throws NumberFormatException when the field is empty or not numeric.
    return Integer.parseInt(yearField.getText());
  }

  public
  int getMonth()
  {
    return monthPanel.getSelectedIndex();
  }

  public
  String getMonthAsString()
  {
    return getMonthStrings()[getMonth()];
  }

  public
  int getDay()
  {
    return Integer.parseInt(dayField.getText());
  }

  public
  void setDate(int year, int month, int day)
  {
    this.year = year;
    this.month = month;
    this.day = day;
    setText();
  }

  public
  Calendar get()
  {
    Calendar cal = Calendar.getInstance();

    // A fresh Calendar set to midnight; Calendar is lenient by default, so day 31 of April (month
    // 3) comes out as May 1.
    cal.set(this.getYear(),
            this.getMonth(),
            this.getDay(),
            0, 0, 0);

    cal.set(Calendar.MILLISECOND, 0);

    return cal;
  }

  public
  void set(Calendar cal)
  {
    setDate(cal.get(cal.YEAR),
            cal.get(cal.MONTH),
            cal.get(cal.DATE));
  }

  /**
   * Only the year and day fields report text changes; picking a month does not reach these
   * listeners.
   */
  public
  void addTextListener(TextListener l)
  {
    yearField.addTextListener(l);
    dayField.addTextListener(l);
  }

  protected
  String paramString()
  {
    return super.paramString() + ",year=" + year + ",month=" + month +
        ",day=" + day;
  }

  /**
   * After showing or hiding the day widgets, the parent is revalidated so the layout takes back or
   * gives out their space; get() still reads the hidden day field.
   */
  public
  void setDayVisible(boolean set)
  {
    dayField.setVisible(set);
    daySpinner.setVisible(set);
    dayLabel.setVisible(set);
    Container p = getParent();

    if (p != null)
      p.validate();
  }
}
