/*
 * Renders list cells by name for Named values, with an icon for Imaged values, and by toString for
 * anything else. A null value shows as empty text, and an Imaged value that isn't Named shows only
 * its icon.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.Imaged;
import com.velvedex.common.util.Named;

import java.awt.Component;
import java.awt.Image;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class NCListCellRenderer
    extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
        boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        Image i = null;
        String t = null;
        if (value instanceof Imaged)
        {
            i = ( (Imaged)value).getImage();
            if (value instanceof Named)
                t = ( (Named)value).getName();
        }
        else if (value instanceof Named)
            t = ( (Named)value).getName();
        else
            t = (value == null ? "" : value.toString());

        if (i != null)
        {
            int h = list.getFixedCellHeight();
            if (h <= 0)
                h = 15;
            // The icon is forced square: both sides take the fixed cell height, or 15 pixels when
            // the list has none, so a 40x20 image becomes 15x15.
            i = i.getScaledInstance(h, h, Image.SCALE_FAST);
        }

        setText(t);
        setIcon(i == null ? null : new ImageIcon(i));

        return this;
    }
}
