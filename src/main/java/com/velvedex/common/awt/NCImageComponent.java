/*
 * Shows one image as the icon of a label, with the shared background and foreground colours.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class NCImageComponent extends JLabel
{

    public NCImageComponent(Image image)
    {
        super(new ImageIcon(image));
        setBackground(AwtUtils.netcoolBGColor);
        setForeground(AwtUtils.netcoolFGColor);
    }
}
