/*
 * Builds an internal frame that uses the shared colours and font on both the frame and its content
 * pane and is disposed when closed. Its input can be blocked by a glass pane. disableAllEvents
 * creates that GlassPaneEventEater once and shows it; enableAllEvents hides it, and does nothing
 * if it was never created.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.awt.Container;

import javax.swing.JInternalFrame;

public class NCInternalFrame extends JInternalFrame
{
    protected Container contentPane = null;
    protected GlassPaneEventEater eventEater;

    public NCInternalFrame()
    {
        // Unlike the titled constructor, this keeps JInternalFrame's default of a frame that is
        // not resizable, closable, maximizable or iconifiable.
        super(" ");
        init();
    }

    public NCInternalFrame(String s)
    {
        // an empty title is replaced by a single space
        super(
                ((s == null) || (s.equals("")) ? " " : s),
                true, true, true, true);

        init();
    }

    private void init()
    {
        contentPane = getContentPane();

        contentPane.setBackground(AwtUtils.netcoolBGColor);
        contentPane.setForeground(AwtUtils.netcoolFGColor);
        contentPane.setFont(AwtUtils.netcoolFont);

        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

        setBackground(AwtUtils.netcoolBGColor);
        setForeground(AwtUtils.netcoolFGColor);
        setFont(AwtUtils.netcoolFont);
    }

    public void disableAllEvents()
    {
        if (eventEater == null)
        {
            eventEater = new GlassPaneEventEater();
            setGlassPane(eventEater);
        }

        eventEater.setVisible(true);
    }

    public void enableAllEvents()
    {
        if (eventEater != null)
            eventEater.setVisible(false);
    }
}
