/*
 * Menu-item counterpart of the command buttons, with the command fixed at construction. The
 * command supplies mnemonic, accelerator and font and runs doCommand on each activation. A
 * subscriber keeps the enabled state and menu text in step with every publish.
 */
package com.velvedex.common.command;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Subscriber;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class CmdMenuItem extends JMenuItem
{
    protected Command cmd;

    /**
     * cmd must be non-null, since its menu text is read first. A mnemonic of 0 means none is set.
     */
    public CmdMenuItem(final Command cmd)
    {
        super(cmd.getMenuItemText());

        int mnemonic = cmd.getMnemonic();
        if (mnemonic != 0)
        {
            setMnemonic(mnemonic);
        }

        KeyStroke accelerator = cmd.getAccelerator();
        if (accelerator != null)
        {
            setAccelerator(accelerator);
        }

        Font font = cmd.getFont();
        if (font != null)
        {
            setFont(font);
        }

        this.cmd = cmd;

        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cmd.doCommand(e);
            }
        });

        // Set up subscriber to update item state and text from the command
        final Subscriber sub = new Subscriber()
        {
            public void update(Object expr, Object data)
            {
                setEnabled(cmd.canDoCommand());
                setText(cmd.getMenuItemText());
            }
        };
        cmd.addSubscriber(sub);

        try
        {
            sub.update(null, null);
        }
        catch (Exception nee)
        {
            // ignore
        }
    }

    public Command getCommand()
    {
        return cmd;
    }

    public void addNotify()
    {
        // Looks up the context the same way the buttons do, but this item does not ask the command
        // to add itself to a menu.
        Frame frame = AwtUtils.getFrame(this);
        if (frame == null)
        {
            throw new Error("CmdButton created without frame.  Internal client error.");
        }

        BaseFrame bframe = null;
        try
        {
            bframe = (BaseFrame) frame;
        }
        catch (ClassCastException cce)
        {}

        CommandContext context = null;
        if (bframe != null)
        {
            context = bframe.getCommandContext();
        }

        if (context == null)
        {
            context = new CommandContext(frame);
        }

        getCommand().setContext(context);

        super.addNotify();

        // publish only after super.addNotify()
        getCommand().publish();

    }
}
