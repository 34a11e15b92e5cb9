/*
 * Lays out a right-aligned label, a read-only text field and a spin button, stepping the field
 * through a list of strings or a wrapping integer range. The field cur is the single record of the
 * current position: spinner events change it and then redraw the text. In integer mode a text
 * listener reparses typed digits into cur. setEditable switches typing and spinning together.
 */
package com.velvedex.common.awt;

import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.SwingConstants;

public class SpinPanel extends NCPanel
{
    protected NCLabel label;
    protected NCTextField textField;
    protected NCSpinButton spinner;
    /**
     * Index into choices for the string constructor, and the integer value for the range
     * constructor.
     */
    protected int cur = 0;

    public SpinPanel(String title, final String[] choices)
    {
        label = new NCLabel(title, SwingConstants.RIGHT);
        // Starts on choices[0], so an empty array fails here.
        textField = new NCTextField(choices[cur]);
        textField.setEditable(false);
        spinner = new NCSpinButton();

        setLayout(new PackerLayout());

        add("label;side=left;anchor=w", label);
        add("text;side=left;anchor=w", textField);
        add("spinner;side=left;anchor=w;padx=1", spinner);

        spinner.addAdjustmentListener(new AdjustmentListener()
        {
            public void adjustmentValueChanged(AdjustmentEvent evt)
            {
                // Both step sizes move one entry and wrap: with four choices, incrementing from 3
                // gives 0 and decrementing from 0 gives 3.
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

    public SpinPanel(String title, int selected, final int min, final int max, final int blockSize)
    {
        label = new NCLabel(title, SwingConstants.RIGHT);
        cur = selected;
        // The field is sized to the number of characters in max, for example 2 columns for max 50.
        textField = new IntegerTextField(Integer.toString(cur), Integer.toString(max).length());
        textField.setEditable(false);
        spinner = new NCSpinButton();

        setLayout(new PackerLayout());

        add("label;side=left;anchor=w", label);
        add("text;side=left;anchor=w", textField);
        add("spinner;side=left;anchor=w;padx=1", spinner);

        spinner.addAdjustmentListener(
                new AdjustmentListener()
                {
                    public void adjustmentValueChanged(AdjustmentEvent evt)
                    {
                        // Unit steps wrap past either bound to the other one. Block steps also
                        // wrap rather than clamp: with min 1, max 20, blockSize 5 and cur 18, an
                        // increment gives 23, past max, so cur becomes 1; from cur 4 a decrement
                        // gives -1, below min, so cur becomes 20.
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
                        // Unparseable or empty text is ignored, and cur keeps its last value.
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
     * Writes the field only and leaves cur as it was.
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
     * Stores i unchecked; a value past max is shown as is, and the next unit increment wraps it to
     * min.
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
        // Invalidated so the new column width takes effect at the next layout.
        invalidate();
    }

    public String getSelectedText()
    {
        return textField.getSelectedText();
    }

    /**
     * Disabling also disables the spinner, so a non-editable panel cannot be stepped either.
     */
    public void setEditable(boolean editable)
    {
        spinner.setEnabled(editable);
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
