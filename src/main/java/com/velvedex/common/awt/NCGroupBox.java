/*
 * Gives a panel a titled border whose title text and inner border can be changed after
 * construction, in the shared font and colours. The no-arg and boolean constructors build the
 * TitledBorder around a lowered etched border and install it. Every other constructor chains to
 * one of them, then sets the title and, where one is given, replaces the border drawn inside the
 * title. setBorder is overridden to replace that inner border, so a caller's border keeps the
 * title; while titledBorder is still null, as during superclass construction, it sets the
 * component border instead.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.ModificationListenable;
import com.velvedex.response.common.DebugIfc;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class NCGroupBox extends NCPanel implements ModificationListenable, DebugIfc
{
    protected TitledBorder titledBorder;
    public static final int MODE_RAISED = 0;
    public static final int MODE_LOWERED = 1;

    public NCGroupBox()
    {
        titledBorder = BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, AwtUtils.netcoolFont, AwtUtils.netcoolFGColor);
        // super.setBorder is needed here: the overridden setBorder would find titledBorder already
        // set and make it its own inner border instead of installing it.
        super.setBorder(titledBorder);
        setBackground(AwtUtils.netcoolBGColor);
        setForeground(AwtUtils.netcoolFGColor);
        setFont(AwtUtils.netcoolFont);
    }

    public NCGroupBox(boolean d)
    {
        super(d);
        titledBorder = BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, AwtUtils.netcoolFont, AwtUtils.netcoolFGColor);
        super.setBorder(titledBorder);
        setBackground(AwtUtils.netcoolBGColor);
        setForeground(AwtUtils.netcoolFGColor);
        setFont(AwtUtils.netcoolFont);
    }

    public NCGroupBox(String title)
    {
        this();
        setTitle(title);
    }

    public NCGroupBox(String title, boolean d)
    {
        this(d);
        setTitle(title);
    }

    public NCGroupBox(String title, Border b)
    {
        this(title);
        titledBorder.setBorder(b);
    }

    public NCGroupBox(String title, Border b, boolean d)
    {
        this(title, d);
        titledBorder.setBorder(b);
    }

    /**
     * Wraps an empty margin in optional inner and outer bevel borders.
     */
    public NCGroupBox(int inLoweredUp, int useInBevel, int outLoweredUp, int useOutBevel, int margin, String title)
    {
        this(title);
        Border inner,
                outer;

        // The margin is wrapped first by the inner bevel, then by the outer bevel, each only when
        // its flag is above zero. For example, both flags 1 and margin 4 give, from outside in:
        // outer bevel, inner bevel, then 4 pixels of empty space. The LoweredUp values go to
        // createBevelBorder, where 0 and 1 match MODE_RAISED and MODE_LOWERED.
        outer = BorderFactory.createEmptyBorder(margin, margin, margin, margin);

        if (useInBevel > 0) inner = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(inLoweredUp), outer);
        else inner = outer;

        if (useOutBevel > 0) outer = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(outLoweredUp), inner);
        else outer = inner;

        titledBorder.setBorder(outer);
    }

    public NCGroupBox(int inLoweredUp, int useInBevel, int outLoweredUp, int useOutBevel, int margin, String title,
                      boolean d)
    {
        this(title, d);
        Border inner,
                outer;

        // Same nesting as the constructor above, built on the boolean constructor chain.
        outer = BorderFactory.createEmptyBorder(margin, margin, margin, margin);

        if (useInBevel > 0) inner = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(inLoweredUp), outer);
        else inner = outer;

        if (useOutBevel > 0) outer = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(outLoweredUp), inner);
        else outer = inner;

        titledBorder.setBorder(outer);
    }

    /**
     * TitledBorder is not a component, so the new title shows only after this repaint.
     */
    public void setTitle(String title)
    {
        titledBorder.setTitle(title);
        repaint();
    }

    public void setBorder(Border b)
    {
        if (titledBorder != null) titledBorder.setBorder(b);
        else
        super.setBorder(b);
    }

    public void setCaption(String s)
    {
        setTitle(s);
    }
}
