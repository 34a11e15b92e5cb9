/*
 * Shows the current date and time in a label, refreshed by a daemon thread that the constructor
 * starts. Each pass of run formats the present moment with the locale's default date-time format
 * and hands it to a TimeUpdater, which sets the label text on the Swing event thread.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;

/**
 * TimeDisplay is a label that displays the current time in a date time format.
 *
 */
public class TimeDisplay extends NCLabel implements Runnable {
    class TimeUpdater implements Runnable {
        String timeS = "";

        public void setTimeString(String inTimeS) {
            timeS = inTimeS;
        }

        public void run() {
            setText(timeS);
        }
    }

    public TimeDisplay() {
        setBackground(AwtUtils.netcoolBGColor);

        Thread t = new Thread(this);
        // Daemon, so this endless loop never keeps the JVM alive on its own.
        t.setDaemon(true);

        t.start();
    }

    public void run() {
        TimeUpdater timeUpdater = new TimeUpdater();
        String timeStr = "";

        while (true) {
            DateFormat df = DateFormat.getDateTimeInstance();
            Calendar calendar = Calendar.getInstance();
            Date now = calendar.getTime();

            timeStr = df.format(now);
            timeUpdater.setTimeString(timeStr);

            // Re-read from the system property timedisplayinterval on each pass, in seconds,
            // defaulting to 5; zero or a negative value becomes 60.
            int tempTimeDisplayIntervalSecs = Integer.getInteger("timedisplayinterval", 5);

            if (tempTimeDisplayIntervalSecs <= 0) {
                tempTimeDisplayIntervalSecs = 60;
            }

            int tempTimeDisplayIntervalMillis = tempTimeDisplayIntervalSecs * 1000;

            try {
                SwingUtilities.invokeLater(timeUpdater);
                Thread.sleep(tempTimeDisplayIntervalMillis);
            } catch (Exception e) {}
        }
    }
}
