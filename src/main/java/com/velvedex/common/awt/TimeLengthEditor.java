/*
 * Edits a length of time given in seconds as five integer fields: years, months, days, hours and
 * minutes. setTime splits a second count into the fields, and getTime sums the fields back into
 * seconds, both using fixed units. The Clear button calls setTime(0). Recompute calls
 * setTime(getTime()), which carries overflow upward, so 90 typed in Minutes becomes 1 hour 30
 * minutes.
 */
package com.velvedex.common.awt;

import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;

import java.awt.FlowLayout;
import java.awt.GridLayout;

public class TimeLengthEditor extends NCPanel {
    IntegerTextField hoursTF;
    IntegerTextField minutesTF = new IntegerTextField(3);
    IntegerTextField daysTF;
    IntegerTextField monthsTF;
    IntegerTextField yearsTF;
    CmdButton clearB;
    CmdButton recomputeB;
    int hours;
    int minutes;
    int days;
    int months;
    int years;
    /**
     * Fixed unit sizes with no leap days: a month is 30 days (30 × 86400) and a year is 365 days
     * (365 × 86400).
     */
    final static int secondsInMinute = 60;
    final static int secondsInHour = 3600;
    final static int secondsInDay = 86400;
    final static int secondsInMonth = 2592000;
    final static int secondsInYear = 31536000;

    public TimeLengthEditor() {
        hoursTF = new IntegerTextField(3);
        daysTF = new IntegerTextField(3);
        monthsTF = new IntegerTextField(3);
        yearsTF = new IntegerTextField(3);

        LinePanel fields = new LinePanel();

        fields.add(new NCLabel("Years:", NCLabel.RIGHT));
        fields.add(yearsTF);
        fields.add(new NCLabel("Months:", NCLabel.RIGHT));
        fields.add(monthsTF);
        fields.add(new NCLabel("Days:", NCLabel.RIGHT));
        fields.add(daysTF, true);
        fields.add(new NCLabel("Hours:", NCLabel.RIGHT));
        fields.add(hoursTF);
        fields.add(new NCLabel("Minutes:", NCLabel.RIGHT));
        fields.add(minutesTF, true);

        clearB = new CmdButton(new Command() {
            public boolean doit(Object argument) {
                setTime(0);

                return true;
            }

            public String getText() {
                return "Clear";
            }

            public String getDescription() {
                return "Clear to zero";
            }
        });

        recomputeB = new CmdButton(new Command() {
            public boolean doit(Object argument) {
                setTime(getTime());

                return true;
            }

            public String getText() {
                return "Recompute";
            }

            public String getDescription() {
                return "Recompute days, months and years in simplest form";
            }
        });

        NCPanel button = new NCPanel();

        button.setLayout(new FlowLayout(FlowLayout.LEFT));
        button.add(clearB);
        button.add(recomputeB);
        fields.add(button, 6, 1, true);
        setLayout(new GridLayout());
        add(fields);
    }

    /**
     * Applies the flag to each of the five fields and to both buttons.
     */
    public void setEnabled(boolean flag) {
        if (!flag) {
            hoursTF.setEnabled(false);
            minutesTF.setEnabled(false);
            daysTF.setEnabled(false);
            monthsTF.setEnabled(false);
            yearsTF.setEnabled(false);
            clearB.setEnabled(false);
            recomputeB.setEnabled(false);
        } else {
            hoursTF.setEnabled(true);
            minutesTF.setEnabled(true);
            daysTF.setEnabled(true);
            monthsTF.setEnabled(true);
            yearsTF.setEnabled(true);
            clearB.setEnabled(true);
            recomputeB.setEnabled(true);
        }
    }

    /**
     * Negative input is clamped to 0. Then, from years down to minutes, each unit takes as many
     * whole units as fit and passes on the remainder. Example: 100000 gives 1 day (86400), leaving
     * 13600, so 3 hours (10800), leaving 2800, so 46 minutes, and the last 40 seconds are dropped.
     */
    public void setTime(int time) {
        if (time < 0) {
            time = 0;
        }

        years = time / secondsInYear;
        time -= years * secondsInYear;
        months = time / secondsInMonth;
        time -= months * secondsInMonth;
        days = time / secondsInDay;
        time -= days * secondsInDay;
        hours = time / secondsInHour;
        minutes = (time - hours * secondsInHour) / secondsInMinute;
        yearsTF.setText("" + years);
        monthsTF.setText("" + months);
        daysTF.setText("" + days);
        hoursTF.setText("" + hours);
        minutesTF.setText("" + minutes);
    }

    /**
     * Also overwrites the cached unit fields with what is typed. Because setTime drops leftover
     * seconds, setTime(100000) followed by getTime returns 99960.
     */
    public int getTime() {
        years = yearsTF.getValue();
        months = monthsTF.getValue();
        days = daysTF.getValue();
        hours = hoursTF.getValue();
        minutes = minutesTF.getValue();

        // Summed as long and capped at Integer.MAX_VALUE, since 69 years alone already exceeds it.
        long total = (long) years * secondsInYear +
                (long) months * secondsInMonth +
                (long) days * secondsInDay +
                (long) hours * secondsInHour +
                (long) minutes * secondsInMinute;
        return (int) Math.min(total, Integer.MAX_VALUE);
    }

    /**
     * Test harness: argv[0] must be an integer second count, which is shown after the window
     * opens.
     */
    public static void main(String[] argv) {
        BaseFrame mainWindow = new BaseFrame();
        TimeLengthEditor te = new TimeLengthEditor();
        NCPanel superPanel = new NCPanel();

        superPanel.add(te);
        mainWindow.getContentPane().add(superPanel);
        mainWindow.pack();
        mainWindow.show();
        te.setTime(Integer.parseInt(argv[0]));
    }
}
