/*
 * A panel for entering a time of day as hours and minutes. The text field shows the cached hrs and
 * mns joined by a colon, and two spin buttons step the hour and the minute. Each spin first
 * reloads hrs and mns from the field through syncFromText, so a typed value is where the step
 * starts, then it wraps the value and writes the text back. The getters parse the field, not the
 * cached values, so they reflect typing that no spin has picked up yet.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.Fmt;

import java.awt.FlowLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.TextListener;
import java.util.Calendar;

/**
 * A class to easily provide the user a user interface for inputting hour minute combinations.<br>
 */
public class HrMinPanel extends NCPanel {
    protected NCLabel label;

    protected NCTextField textField;

    protected NCSpinButton hourSpinner, minSpinner;

    /**
     * Cached hour and minute. A spin keeps them in 0 to 23 and 0 to 59, but setHoursAndMinutes
     * stores whatever it is given.
     */
    protected int hrs, mns;

    public HrMinPanel() {
        // An hour of -1 makes the constructor use the current time.
        this("Time:", -1, 0);
    }

    public HrMinPanel(String label, int hrs, int mns) {
        // Any negative hour replaces both hours and minutes with the current local time from
        // Calendar, and the mns argument is ignored.
        if (hrs < 0) {
            Calendar cal = Calendar.getInstance();
            hrs = cal.get(Calendar.HOUR_OF_DAY);
            mns = cal.get(Calendar.MINUTE);
        }
        this.hrs = hrs;
        this.mns = mns;
        this.label = null;
        if (label != null)
            this.label = new NCLabel(label, NCLabel.RIGHT);
        // Five columns fit two digits, the colon and two more digits.
        this.textField = new NCTextField(5);
        setText();
        this.hourSpinner = new NCSpinButton();
        this.minSpinner = new NCSpinButton();
        setLayout(new FlowLayout());
        if (this.label != null)
            add(this.label);
        add(this.hourSpinner);
        add(this.textField);
        add(this.minSpinner);
        this.hourSpinner.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent ee) {
                // Reloading from the field first stops a spin after typing from stepping the old
                // cached hour and overwriting what was typed.
                syncFromText();
                switch (ee.getAdjustmentType()) {
                case AdjustmentEvent.UNIT_DECREMENT:
                    --HrMinPanel.this.hrs;
                    break;
                case AdjustmentEvent.UNIT_INCREMENT:
                    ++HrMinPanel.this.hrs;
                    break;
                case AdjustmentEvent.BLOCK_DECREMENT:
                    HrMinPanel.this.hrs -= 3;
                    break;
                case AdjustmentEvent.BLOCK_INCREMENT:
                    HrMinPanel.this.hrs += 3;
                    break;
                }
                // Wrapping jumps to the opposite end rather than carrying the remainder. Hour 1
                // with a block decrement becomes -2 and then 23, not 22.
                if (HrMinPanel.this.hrs < 0)
                    HrMinPanel.this.hrs = 23;
                if (HrMinPanel.this.hrs > 23)
                    HrMinPanel.this.hrs = 0;
                setText();
            }
        });
        this.minSpinner.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent ee) {
                syncFromText();
                switch (ee.getAdjustmentType()) {
                case AdjustmentEvent.UNIT_DECREMENT:
                    --HrMinPanel.this.mns;
                    break;
                case AdjustmentEvent.UNIT_INCREMENT:
                    ++HrMinPanel.this.mns;
                    break;
                case AdjustmentEvent.BLOCK_DECREMENT:
                    HrMinPanel.this.mns -= 3;
                    break;
                case AdjustmentEvent.BLOCK_INCREMENT:
                    HrMinPanel.this.mns += 3;
                    break;
                }
                // Minutes use the same wrap rule: 58 plus a block step gives 61 and then 0.
                if (HrMinPanel.this.mns > 59)
                    HrMinPanel.this.mns = 0;
                if (HrMinPanel.this.mns < 0)
                    HrMinPanel.this.mns = 59;
                setText();
            }
        });
    }

    public void setLabel(String l) {
        if (l == null)
            l = "";
        if (label != null)
            label.setText(l);
    }

    void setText() {
        textField.setText(Fmt.fmt(hrs, 2, 1) + ":"
                + Fmt.fmt(mns, 2, 1));
    }

    /**
     * Loads hrs and mns from the text field so spinner steps start from what the user typed.
     * Unparsable text leaves the cached values in place.
     */
    private void syncFromText() {
        // Both parts are parsed before either is stored, so if the minutes fail to parse, hrs is
        // left unchanged too.
        try {
            int h = getHours();
            int m = getMinutes();
            hrs = h;
            mns = m;
        } catch (RuntimeException e) {
            // keep the cached values
        }
    }

    public int getHours() {
        String t = textField.getText();
        // Takes the text before the first colon. With no colon, substring(0, -1) throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        return Integer.parseInt(t.substring(0, t.indexOf(':')));
    }

    public int getMinutes() {
        String t = textField.getText();
        // Takes the text after the first colon. With no colon, indexOf gives -1, so the whole text
        // is parsed.
        return Integer.parseInt(t.substring(t.indexOf(':') + 1));
    }

    public int[] getHoursAndMinutes() {
        int[] ival = new int[2];
        ival[0] = getHours();
        ival[1] = getMinutes();
        return ival;
    }

    public void setHoursAndMinutes(int hrs, int mns) {
        // There is no range check: the values are formatted as given, and only a spin wraps them.
        this.hrs = hrs;
        this.mns = mns;
        setText();
    }

    public void addTextListener(TextListener tl) {
        textField.addTextListener(tl);
    }

    protected String paramString() {
        // Shows the cached values, which can lag behind text that was typed but not yet spun.
        return super.paramString() + ",hrs=" + hrs + ",mns=" + mns;
    }

}
