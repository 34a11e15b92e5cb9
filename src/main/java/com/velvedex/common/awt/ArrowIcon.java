package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon of iSize square pixels showing a filled triangle pointing NORTH, SOUTH, EAST or WEST over
 * the netcool background.
 */
class ArrowIcon implements Icon
{

    private int margin;
    private int iSize;
    private int direction;

    static final int NORTH = 0;
    static final int SOUTH = 1;
    static final int EAST = 2;
    static final int WEST = 3;

    public ArrowIcon(int direction)
    {
        // Defaults are margin 2 and size 8.
        this(direction, 2);
    }

    public ArrowIcon(int direction, int margin)
    {
        this(direction, margin, 8);
    }

    public ArrowIcon(int direction, int margin, int iSize)
    {
        this.direction = direction;
        this.margin = margin;
        this.iSize = iSize;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        int width;
        // Sizes come from the clip bounds rather than the icon size, so g must carry a clip.
        int w = g.getClipBounds().width - (iSize / 2);
        int h = g.getClipBounds().height - (iSize / 2);

        g.setColor(AwtUtils.netcoolBGColor);
        g.fillRect(0, 0, w, h);

        // When the clip is no larger than the margin, only the background is painted.
        if (h <= margin || w <= margin)
        {
            return;
        }

        // triangle size derived from the clip area, at least 2
        width = Math.max(Math.min(((h - margin) / 2), ((w - margin) / 2)), 2);

        // With a 30x20 clip, iSize 8 and margin 2: w=26, h=16, width=min(7,12)=7, and the offset
        // (7-8)/2 truncates to 0.
        paintTriangle(g, x - (width - iSize) / 2, y - (width - iSize) / 2, width,
                      this.direction);
    }

    public int getIconWidth()
    {
        return iSize;
    }

    public int getIconHeight()
    {
        return iSize;
    }

    public void paintTriangle(Graphics g, int x, int y, int size, int direction)
    {

        int dim = 0;
        // make sure that size is at least 2
        size = Math.max(size, 2);
        // Rows span mid-i to mid+i, so the base is 2*size-1 pixels wide; for size 4 it runs from
        // -1 to 5.
        int mid = size / 2;

        g.translate(x, y);
        g.setColor(AwtUtils.netcoolFGColor);

        // Any other direction draws nothing.
        switch (direction)
        {
            case NORTH:
                for (int i = 0; i < size; i++)
                {
                    g.drawLine(mid - i, i, mid + i, i);
                }
                break;
            case SOUTH:
                dim = 0;
                for (int i = (size - 1); i >= 0; i--)
                {
                    g.drawLine(mid - i, dim, mid + i, dim);
                    dim++;
                }
                break;
            case EAST:
                dim = 0;
                for (int i = (size - 1); i >= 0; i--)
                {
                    g.drawLine(dim, mid - i, dim, mid + i);
                    dim++;
                }
                break;
            case WEST:
                for (int i = 0; i < size; i++)
                {
                    g.drawLine(i, mid - i, i, mid + i);
                }
                break;
        }
        // Restores the caller's origin.
        g.translate(-x, -y);
    }



};
