/*
 * A panel in which an integer text field and a spin button both edit the shared value cur. A spin
 * steps cur by 1 or by block within min and max, jumping to the opposite bound when a step would
 * pass one, then writes it to the field. Typing parses the field into cur whenever it holds a
 * valid integer. Both paths set valueChanged, which stays set until setValueChanged clears it.
 * Most of the remaining methods forward to the text field.
 */
package com.velvedex.common.awt;

import com.velvedex.common.editor.ComponentGettableStringAppendable;
import com.velvedex.response.common.DebugIfc;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JPanel;

/**
 * Supports spinning and direct input of integers.
 */
public class IntSelector extends JPanel implements ComponentGettableStringAppendable, DebugIfc {
    /**
     * Alignment values passed to FlowLayout. 0, 1 and 2 match FlowLayout.LEFT, CENTER and RIGHT.
     */
    public static final int LEFT = 0;

    public static final int CENTER = 1;

    public static final int RIGHT = 2;

    protected IntegerTextField textField;

    protected NCSpinButton spinner;

    /**
     * The current value. The spinner and typing both write it, and getInt returns it without
     * reading the field.
     */
    protected int cur;

    /**
     * Set by any spin or text edit, and cleared only through setValueChanged.
     */
    private boolean valueChanged = false;

    public IntSelector(String label, int initial, int min, int max, final int block) {
        this(label, initial, min, max, block, CENTER);
    }

    public IntSelector(final String name, final int init, final int min, final int max, final int block, int align) {
        cur = init;
        // The column count is the number of digits in max, e.g. 3 for max=250; min is not taken
        // into account.
        textField = new IntegerTextField(Integer.toString(init), Integer.toString(max).length());
        (textField).setEditable(true);
        spinner = new NCSpinButton();
        setLayout(new FlowLayout(align));
        add(textField);
        add(spinner);
        // Spinning wraps around at the min and max bounds
        spinner.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent ee) {
                valueChanged = true;
                switch (ee.getAdjustmentType()) {
                case AdjustmentEvent.UNIT_DECREMENT:
                    // Stepping down at min jumps to max, and stepping up at max jumps to min.
                    if (cur > min)
                        --cur;
                    else
                        cur = max;
                    break;
                case AdjustmentEvent.UNIT_INCREMENT:
                    // A typed value above max is not clamped: an increment from it sets cur to
                    // min.
                    if (cur < max)
                        ++cur;
                    else
                        cur = min;
                    break;
                case AdjustmentEvent.BLOCK_DECREMENT:
                    // A block step that would pass a bound jumps to the opposite bound instead of
                    // wrapping the remainder. Example: min=0, max=10, block=3 sends cur=2 to 10
                    // and cur=9 to 0.
                    if (cur - block >= min)
                        cur -= block;
                    else
                        cur = max;
                    break;
                case AdjustmentEvent.BLOCK_INCREMENT:
                    if (cur + block <= max)
                        cur += block;
                    else
                        cur = min;
                    break;
                }
                textField.setValue(cur);
            }
        });
        textField.addTextListener(new TextListener() {
            public void textValueChanged(TextEvent te) {
                valueChanged = true;
                try {
                    // Unparsable text, such as an empty field or a lone minus sign, leaves cur at
                    // its last value while the field still shows the typed text.
                    cur = Integer.parseInt(textField.getText());
                } catch (Exception e) {
                }
            }
        });
    }

    public String getText() {
        return textField.getText();
    }

    public void setText(String s) {
        try {
            // Invalid strings are ignored. cur is not assigned here, which is why setInt sets it
            // before calling.
            textField.setValue(Integer.parseInt(s));
        } catch (Exception e) {
        }
    }

    public void append(String s) {
    }

    public Component getComponent() {
        return this;
    }

    public boolean getValueChanged() {
        return valueChanged;
    }

    public void setValueChanged(boolean b) {
        valueChanged = b;
    }

    public int getInt() {
        return cur;
    }

    public void setInt(int value) {
        cur = value;

        setText(Integer.toString(cur));
    }

    public int getColumns() {
        return textField.getColumns();
    }

    public void setColumns(int numcols) {
        textField.setColumns(numcols);
        // invalidate marks the layout as stale, so the new column count can change the preferred
        // size on the next validate.
        this.invalidate();
    }

    public String getSelectedText() {
        return textField.getSelectedText();
    }

    public void setEditable(boolean b) {
        textField.setEditable(b);
    }

    public boolean isEditable() {
        return textField.isEditable();
    }

    public int getSelectionStart() {
        return textField.getSelectionStart();
    }

    public void setSelectionStart(int startpos) {
        textField.setSelectionStart(startpos);
    }

    public int getSelectionEnd() {
        return textField.getSelectionEnd();
    }

    public void setSelectionEnd(int lastselection) {
        textField.setSelectionEnd(lastselection);
    }

    public void select(int start, int end) {
        textField.select(start, end);
    }

    public void selectAll() {
        textField.selectAll();
    }

    public void setCaretPosition(int caretpos) {
        textField.setCaretPosition(caretpos);
    }

    public int getCaretPosition() {
        return textField.getCaretPosition();
    }

    public void addActionListener(ActionListener al) {
        textField.addActionListener(al);
    }

    public void removeActionListener(ActionListener al) {
        textField.removeActionListener(al);
    }

}
