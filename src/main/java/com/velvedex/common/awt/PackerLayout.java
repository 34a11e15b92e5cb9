package com.velvedex.common.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Layout manager with the semantics of the Tk "pack" geometry manager. Each component is added
 * with a constraint string such as "name;side=left;anchor=w;fill=x;expand=true;padx=5": the name
 * is only a label; side is top (default), bottom, left or right; anchor is n, ne, e, se, s, sw,
 * w, nw or center (default); fill is none (default), x, y or both; expand is true or false
 * (default); padx/pady give external and ipadx/ipady internal padding on each side, in pixels.
 * <p>
 * Components are packed in container order: each takes a parcel along its side of the space the
 * earlier ones left (the cavity), as high (for top/bottom) or wide (for left/right) as it needs,
 * plus a share of the unused space when it expands; within the parcel it keeps its preferred size
 * unless it fills, and sits where its anchor says.
 */
public class PackerLayout implements LayoutManager2
{
    /**
     * Keyed by component; a component added with no String constraint gets a fresh default Packing
     * each time it is looked up.
     */
    private Hashtable packings = new Hashtable();

    /** The parsed options of one component. */
    static class Packing
    {
        String side = "top";
        /**
         * Empty means center: the anchor tests look only for the letters n, s, e and w.
         */
        String anchor = "";
        boolean fillX, fillY, expand;
        int padx, pady, ipadx, ipady;

        Packing(String spec)
        {
            // A null spec leaves every option at its default.
            StringTokenizer st = new StringTokenizer(spec == null ? "" : spec, ";");
            while (st.hasMoreTokens())
            {
                String option = st.nextToken();
                int eq = option.indexOf('=');
                if (eq < 0)
                    continue; // the component's name
                // Keys and values are lowercased, so "Side=LEFT" reads as side=left.
                String key = option.substring(0, eq).trim().toLowerCase();
                String value = option.substring(eq + 1).trim().toLowerCase();
                if (key.equals("side"))
                    side = value;
                else if (key.equals("anchor"))
                    anchor = value.equals("center") ? "" : value;
                else if (key.equals("fill"))
                {
                    // Each fill option replaces the last one; "none" or any unknown value clears
                    // both.
                    fillX = value.equals("x") || value.equals("both");
                    fillY = value.equals("y") || value.equals("both");
                }
                else if (key.equals("expand"))
                    expand = value.equals("true") || value.equals("yes") || value.equals("1");
                else if (key.equals("padx"))
                    padx = Integer.parseInt(value);
                else if (key.equals("pady"))
                    pady = Integer.parseInt(value);
                else if (key.equals("ipadx"))
                    ipadx = Integer.parseInt(value);
                else if (key.equals("ipady"))
                    ipady = Integer.parseInt(value);
            }
        }

        boolean horizontal()
        {
            // Any side other than left, right or bottom packs like top.
            return side.equals("left") || side.equals("right");
        }
    }

    public void addLayoutComponent(String spec, Component comp)
    {
        packings.put(comp, new Packing(spec));
    }

    public void addLayoutComponent(Component comp, Object constraints)
    {
        // Constraints that are not a String give the default packing rather than an error.
        addLayoutComponent(constraints instanceof String ? (String) constraints : null, comp);
    }

    public void removeLayoutComponent(Component comp)
    {
        packings.remove(comp);
    }

    Packing getPacking(Component comp)
    {
        Packing p = (Packing) packings.get(comp);
        return p != null ? p : new Packing(null);
    }

    /** Space a component needs along x (or y), its padding included. */
    int need(Component comp, Packing p, boolean x, boolean min)
    {
        Dimension d = min ? comp.getMinimumSize() : comp.getPreferredSize();
        // Padding counts on both sides: width 50, padx 5, ipadx 2 needs 50 + 2*(5+2) = 64.
        return x ? d.width + 2 * (p.padx + p.ipadx) : d.height + 2 * (p.pady + p.ipady);
    }

    Dimension layoutSize(Container parent, boolean min)
    {
        synchronized (parent.getTreeLock())
        {
            int width = 0, height = 0, maxWidth = 0, maxHeight = 0;
            Component[] comps = parent.getComponents();
            for (int i = 0; i < comps.length; i++)
            {
                if (!comps[i].isVisible())
                    continue;
                Packing p = getPacking(comps[i]);
                // A left/right component adds to the width and needs the height packed so far plus
                // its own. A top/bottom one does the reverse. For example, a top 100x20 then a
                // left 40x30 gives width max(40,100)=100 and height max(20,20+30)=50.
                if (p.horizontal())
                {
                    maxHeight = Math.max(maxHeight, height + need(comps[i], p, false, min));
                    width += need(comps[i], p, true, min);
                }
                else
                {
                    maxWidth = Math.max(maxWidth, width + need(comps[i], p, true, min));
                    height += need(comps[i], p, false, min);
                }
            }
            // Insets are added once, after the packing.
            Insets in = parent.getInsets();
            return new Dimension(Math.max(width, maxWidth) + in.left + in.right,
                                 Math.max(height, maxHeight) + in.top + in.bottom);
        }
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return layoutSize(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return layoutSize(parent, true);
    }

    public Dimension maximumLayoutSize(Container parent)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent)
    {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent)
    {
        return 0.5f;
    }

    /**
     * Nothing is cached between calls, so there is nothing to drop.
     */
    public void invalidateLayout(Container parent)
    {}

    /**
     * Extra space along x (or y) for the expanding component comps[from]: the cavity left after
     * it and the later components on the same axis take what they need, shared among the
     * expanding ones, but no more than leaves each later component of the other axis its size.
     */
    int expansion(Component[] comps, int from, int cavity, boolean x)
    {
        // comps[from] expands on this axis and is counted before any other component, so numExpand
        // is at least 1 at every division.
        int minExpand = cavity, numExpand = 0;
        for (int i = from; i < comps.length; i++)
        {
            if (!comps[i].isVisible())
                continue;
            Packing p = getPacking(comps[i]);
            int need = need(comps[i], p, x, false);
            // A later component of the other axis spans this axis, so the share is capped to leave
            // it its need. With cavity 300, a left expander needing 50 and then a top needing 100:
            // cap (250-100)/1 = 150, so the parcel is 200 wide.
            if (p.horizontal() != x)
                minExpand = Math.min(minExpand, (cavity - need) / numExpand);
            else
            {
                cavity -= need;
                if (p.expand)
                    numExpand++;
            }
        }
        // Clamped at 0 when the needs already exceed the cavity.
        return Math.max(0, Math.min(minExpand, cavity / numExpand));
    }

    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Insets in = parent.getInsets();
            int cx = in.left, cy = in.top;
            int cw = parent.getWidth() - in.left - in.right, ch = parent.getHeight() - in.top - in.bottom;
            Component[] comps = parent.getComponents();
            for (int i = 0; i < comps.length; i++)
            {
                Component c = comps[i];
                if (!c.isVisible())
                    continue;
                Packing p = getPacking(c);
                int fx, fy, fw, fh;
                if (p.horizontal())
                {
                    fh = ch;
                    // expansion gets the cavity before this component's own width is taken off,
                    // because it subtracts that itself.
                    fw = need(c, p, true, false) + (p.expand ? expansion(comps, i, cw, true) : 0);
                    // Never wider than the space left, so the cavity does not shrink below zero
                    // here.
                    fw = Math.min(fw, cw);
                    cw -= fw;
                    fy = cy;
                    // For right, cw has already shrunk, so cx + cw is the parcel's left edge, and
                    // cx stays put.
                    fx = p.side.equals("left") ? cx : cx + cw;
                    if (p.side.equals("left"))
                        cx += fw;
                }
                else
                {
                    fw = cw;
                    fh = need(c, p, false, false) + (p.expand ? expansion(comps, i, ch, false) : 0);
                    fh = Math.min(fh, ch);
                    ch -= fh;
                    fx = cx;
                    // For bottom, ch has already shrunk, so cy + ch is the parcel's top, and cy
                    // stays put.
                    fy = p.side.equals("bottom") ? cy + ch : cy;
                    if (!p.side.equals("bottom"))
                        cy += fh;
                }
                // the component inside its parcel, less the external padding
                Dimension d = c.getPreferredSize();
                // Zero when the external padding is larger than the parcel.
                int aw = Math.max(0, fw - 2 * p.padx), ah = Math.max(0, fh - 2 * p.pady);
                // Without fill, preferred size plus internal padding, but never more than the
                // parcel.
                int w = p.fillX ? aw : Math.min(aw, d.width + 2 * p.ipadx);
                int h = p.fillY ? ah : Math.min(ah, d.height + 2 * p.ipady);
                // 'w' wins over 'e' and 'n' over 's'. Centering rounds down, e.g. aw - w = 5 gives
                // offset 2.
                int x = p.anchor.indexOf('w') >= 0 ? 0 : p.anchor.indexOf('e') >= 0 ? aw - w : (aw - w) / 2;
                int y = p.anchor.indexOf('n') >= 0 ? 0 : p.anchor.indexOf('s') >= 0 ? ah - h : (ah - h) / 2;
                c.setBounds(fx + p.padx + x, fy + p.pady + y, w, h);
            }
        }
    }
}
