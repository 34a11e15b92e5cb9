/*
 * Shows a read-only text field with a spin button that steps through either a fixed list of
 * strings or an integer range, wrapping at the ends. The field cur holds the current list index or
 * integer. Each spinner event updates cur first and then writes the matching text. In integer mode
 * a text listener parses edits back into cur, so typed input and spinning stay in step once the
 * field is made editable.
 */
package com.velvedex.common.awt;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class SpinBox extends NCGroupBox
{
    public static final int LEFT = FlowLayout.LEFT;
    public static final int CENTER = FlowLayout.CENTER;
    public static final int RIGHT = FlowLayout.RIGHT;
    protected NCTextField textField;
    protected NCSpinButton spinner;
    /**
     * In list mode this is an index into choices; in integer mode it is the value itself.
     */
    protected int cur = 0;

    public SpinBox(String title, final String[] choices)
    {
        this(title, choices, CENTER);
    }

    public SpinBox(String title, final String[] choices, int alignment)
    {
        super(title);

        // choices must be non-empty, since its first entry is the initial text.
        textField = new NCTextField(choices[cur]);
        textField.setEditable(false);
        spinner = new NCSpinButton();

        setLayout(new FlowLayout(alignment));

        add(textField);
        add(spinner);

        spinner.addAdjustmentListener(new AdjustmentListener()
        {
            public void adjustmentValueChanged(AdjustmentEvent evt)
            {
                // Unit and block steps both move one entry. With three choices, an increment from
                // index 2 wraps to 0, and a decrement from 0 wraps to 2.
                switch (evt.getAdjustmentType())
                {
                    case AdjustmentEvent.UNIT_INCREMENT:
                    case AdjustmentEvent.BLOCK_INCREMENT:
                        if (cur < choices.length - 1)
                            cur++;
                        else cur = 0;
                        break;
                    case AdjustmentEvent.UNIT_DECREMENT:
                    case AdjustmentEvent.BLOCK_DECREMENT:
                        if (cur > 0)
                            cur--;
                        else cur = choices.length - 1;
                        break;
                }
                setText(choices[cur]);
            }
        });
    }

    public SpinBox(String title, int selected, final int min, final int max, final int blockSize)
    {
        this(title, selected, min, max, blockSize, CENTER);
    }

    public SpinBox(String title, int selected, final int min, final int max, final int blockSize, int alignment)
    {
        super(title);

        cur = selected;
        // The column count is the digit count of max, so max 100 gives 3 columns.
        textField = new IntegerTextField(Integer.toString(cur), Integer.toString(max).length());
        textField.setEditable(false);
        spinner = new NCSpinButton();

        setLayout(new FlowLayout(alignment));

        add(textField);
        add(spinner);

        spinner.addAdjustmentListener(
                new AdjustmentListener()
                {
                    public void adjustmentValueChanged(AdjustmentEvent evt)
                    {
                        // Block steps jump to the opposite end rather than clamping. With min 0,
                        // max 10, blockSize 3 and cur 9, an increment would reach 12, so cur
                        // becomes 0; a decrement from 2 would reach -1, so cur becomes 10.
                        switch (evt.getAdjustmentType())
                        {
                            case AdjustmentEvent.UNIT_INCREMENT:
                                if (cur < max)
                                    cur++;
                                else cur = min;
                                break;
                            case AdjustmentEvent.UNIT_DECREMENT:
                                if (cur > min)
                                    cur--;
                                else cur = max;
                                break;
                            case AdjustmentEvent.BLOCK_DECREMENT:
                                if (cur - blockSize >= min)
                                    cur -= blockSize;
                                else cur = max;
                                break;
                            case AdjustmentEvent.BLOCK_INCREMENT:
                                if (cur + blockSize <= max)
                                    cur += blockSize;
                                else cur = min;
                                break;
                        }
                        setText(Integer.toString(cur));
                    }
                });
        textField.addTextListener(
                new TextListener()
                {
                    public void textValueChanged(TextEvent evt)
                    {
                        // Text that does not parse as an integer leaves cur unchanged.
                        try
                        {
                            cur = Integer.parseInt(textField.getText());
                        }
                        catch (Exception e)
                        {
                        }
                    }
                });
    }

    public String getText()
    {
        return textField.getText();
    }

    /**
     * Does not assign cur itself, so in list mode getInt keeps returning the old index.
     */
    public void setText(String t)
    {
        textField.setText(t);
    }

    public int getInt()
    {
        return cur;
    }

    /**
     * No range check is made; a value above max is shown as is, and the next unit increment wraps
     * to min.
     */
    public void setInt(int i)
    {
        cur = i;
        setText(Integer.toString(cur));
    }

    public int getColumns()
    {
        return textField.getColumns();
    }

    public void setColumns(int columns)
    {
        textField.setColumns(columns);
        // Invalidates the layout so the resized field is laid out again at the next validation.
        invalidate();
    }

    public String getSelectedText()
    {
        return textField.getSelectedText();
    }

    /**
     * Only the text field is affected; the spinner stays active.
     */
    public void setEditable(boolean editable)
    {
        textField.setEditable(editable);
    }

    public boolean isEditable()
    {
        return textField.isEditable();
    }

    public int getSelectionStart()
    {
        return textField.getSelectionStart();
    }

    public void setSelectionStart(int selectionStart)
    {
        textField.setSelectionStart(selectionStart);
    }

    public int getSelectionEnd()
    {
        return textField.getSelectionEnd();
    }

    public void setSelectionEnd(int selectionEnd)
    {
        textField.setSelectionEnd(selectionEnd);
    }

    public void select(int selectionStart, int selectionEnd)
    {
        textField.select(selectionStart, selectionEnd);
    }

    public void selectAll()
    {
        textField.selectAll();
    }

    public void setCaretPosition(int pos)
    {
        textField.setCaretPosition(pos);
    }

    public int getCaretPosition()
    {
        return textField.getCaretPosition();
    }

    public void addActionListener(ActionListener l)
    {
        textField.addActionListener(l);
    }

    public void removeActionListener(ActionListener l)
    {
        textField.removeActionListener(l);
    }
}
