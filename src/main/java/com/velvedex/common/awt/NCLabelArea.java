/*
 * Lays text out as a one-column grid of single-line labels, breaking rows at line-break points, at
 * newlines, or at a hard column limit. Each setter stores its value and calls refresh, which
 * removes every row and rebuilds all of them from text. The BreakIterator is static, so all
 * instances share it, and each refresh resets it with setText.
 */
package com.velvedex.common.awt;

import java.awt.Font;
import java.awt.GridLayout;
import java.text.BreakIterator;

import javax.swing.JComponent;

public class NCLabelArea
        extends NCPanel
{
    /**
     * These equal SwingConstants CENTER, LEFT and RIGHT and go straight to each row label's
     * alignment.
     */
    public static final int CENTER = 0;
    public static final int LEFT = 2;
    public static final int RIGHT = 4;

    private static BreakIterator bi = BreakIterator.getLineInstance();

    protected int cols = 40;
    protected int minRows = 0;
    protected int align = LEFT;
    protected String text = null;

    protected Font font;

    public NCLabelArea()
    {
        setLayout(new GridLayout(0, 1));
    }

    /**
     * Kept only for row labels built later; the panel's own font is unchanged and no refresh is
     * done.
     */
    public void setFont(Font font)
    {
        this.font = font;
    }

    public NCLabelArea(String s)
    {
        this();
        setText(s);
        if (s.length() > 40)
            setColumns(80);
    }

    /**
     * More than 40 characters gives 80 columns, otherwise 40.
     */
    private static int getWidthForText(String s)
    {
        if (s.length() > 40)
            return 80;
        else
            return 40;
    }

    public NCLabelArea(String s, int align)
    {
        this(s, align, null, getWidthForText(s));
    }

    public NCLabelArea(String s, int align, Font font)
    {
        this(s, align, font, getWidthForText(s));
    }

    public NCLabelArea(String s, int align, Font font, int columns)
    {
        this();
        this.align = align;
        setFont(font);
        setColumns(columns);
        setText(s);
    }

    public void setMinRows(int rows)
    {
        minRows = rows;
        refresh();
    }

    public void setColumns(int columns)
    {
        cols = columns;
        refresh();
    }

    public void setAlignment(int align)
    {
        this.align = align;
        refresh();
    }

    public void setText(String s)
    {
        text = s;
        refresh();
    }

    protected void refresh()
    {
        removeAll();
        // A null text leaves no rows at all, not even the minRows padding.
        if (text == null)
            return;
        bi.setText(text);
        int row = 0,
                start = 0,
                end = 0,
                last,
                tl = text.length();

        while (start < tl)
        {
            if (start + cols >= tl)
                end = tl;
            else
            {
                // load end with the end of the word we're looking at
                end = bi.following(start);
                // Rows may reach cols+1 characters, including a trailing space. With cols 10,
                // "hello world again" splits into "hello " (the next break, at 12, is too far) and
                // "world again" (17 < 6+10+2). A first break past the limit, as with a word longer
                // than cols, cuts the row at cols+1.
                if (end != BreakIterator.DONE && end <= start + cols)
                {
                    // advance to the last break that still fits in the row
                    for (int i = end; i != BreakIterator.DONE &&
                            i < start + cols + 2; i = bi.next())
                        end = i;
                }
                else
                    end = start + cols + 1;
            }
            last = text.indexOf('\n', start);
            if (last > start && last < end)
                end = last;
            NCLabel nlL = new NCLabel(text.substring(start, end), align);
            if (font != null)
                nlL.setFont(font);
            add(nlL);
            {
                start = end;
                // When a newline ended the row, start now sits on it and is stepped past, so the
                // newline is not shown.
                if (last == start)
                    start++;
                row++;
            }
        }
        // Create blank rows at bottom
        while (row < minRows)
        {
            add(new NCLabel(" "));
            row++;
        }
        revalidate();
    }
}
