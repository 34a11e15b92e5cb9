/*
 * Renders each list entry as its String value with an icon. The icon is looked up from the
 * module's image name and scaled to the row height. List values must be Strings, since the
 * renderer casts each one.
 */
package com.velvedex.response.client;

import com.velvedex.common.util.AwtUtils;

import java.awt.Component;
import java.awt.Image;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class ActionModuleListCellRenderer extends DefaultListCellRenderer {

    int imageHeight;

    final double scaleFactor = 1.25;

    public ActionModuleListCellRenderer() {
        super();
        setOpaque(true);

        setForeground(AwtUtils.netcoolFGColor);
        setFont(AwtUtils.netcoolFont);

        // 25 × 1.25 = 31.25, truncated by the int cast to 31.
        imageHeight = (int) (25 * scaleFactor);
    }

    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        Image image = ORBClient.getImage(ORBClient.getActionModuleImageName((String) value));

        if (image != null) {
            // getFixedCellHeight returns -1 when the list has no fixed height, so 15 pixels is
            // used instead. A width of -1 in getScaledInstance keeps the image's aspect ratio.
            int h = list.getFixedCellHeight();

            if (h <= 0)
                h = 15;

            image = image.getScaledInstance(-1, h, Image.SCALE_DEFAULT);
        }

        setText((String) value);
        // The icon is cleared when there is no image, so a reused renderer does not show the
        // previous row's icon.
        setIcon(image == null ? null : new ImageIcon(image));

        return this;
    }
}
