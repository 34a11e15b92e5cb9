/*
 * Label in the shared colours and font whose preferred width can be fixed while it keeps its
 * measured height.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * NetCool style label.
 */

public class NCLabel extends JLabel
{
    public static final int CENTER = JLabel.CENTER;
    public static final int LEFT = JLabel.LEFT;
    public static final int RIGHT = JLabel.RIGHT;

    public NCLabel(int width)
    {
        // The sample text gives a real preferred height. setWidth then stores an explicit
        // preferred size, so clearing the text afterwards keeps that height with the requested
        // width.
        super("Sizing test text");
        init();
        setWidth(width);
        setText("");
    }
    public NCLabel()
    {
        super();
        init();
    }

    public NCLabel(String s)
    {
        super(s);
        init();
    }

    public NCLabel(String text, int horizontalAlignment)
    {
        super(text, horizontalAlignment);
        init();
    }

    public NCLabel(Icon icon)
    {
        super(icon);
        init();
    }

    public NCLabel(Icon image, int horizontalAlignment)
    {
        super(image, horizontalAlignment);
        init();
    }

    public NCLabel(String text, Icon icon, int horizontalAlignment)
    {
        super(text, icon, horizontalAlignment);
        init();
    }

    private void init()
    {
        setBackground(AwtUtils.netcoolBGColor);
        setForeground(AwtUtils.netcoolFGColor);
        setFont(AwtUtils.netcoolFont);
    }

    public void setAlignment(int horizontalAlignment)
    {
        setHorizontalAlignment(horizontalAlignment);
    }

    /**
     * Keeps the current preferred height and replaces only the width; once this is set, later text
     * changes no longer alter the preferred size.
     */
    public void setWidth(int width)
    {
        Dimension d = getPreferredSize();
        d.width = width;
        setPreferredSize(d);
    }
}
