/*
 * Wraps a Command in a push-style button built on a toggle base. The command supplies text,
 * tooltip, icon, font and background, and a subscriber on the command re-enables the button from
 * canDoCommand on each publish. A click clears the selection the toggle base sets and calls
 * doCommand with the event, unless setIsDown is holding the button down. When the button becomes
 * displayable, addNotify gives the command a context from the enclosing frame, publishes, and asks
 * the command to add itself to a menu.
 */
package com.velvedex.common.command;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCToggleButton;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Subscriber;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

public class CmdButton extends NCToggleButton
{
    protected Command cmd;
    protected Subscriber sub;
    protected boolean imageOnly;

    public CmdButton()
    {
        this(null, null);
    }

    public CmdButton(Command cmd)
    {
        this(null, cmd);
    }

    public CmdButton(Dimension size, Command cmd)
    {
        this(size, false, cmd);
    }

    public CmdButton(Dimension size, boolean imageOnly, Command cmd)
    {
        this(size, imageOnly, cmd, true);
    }

    public CmdButton(Dimension size, boolean imageOnly, Command cmd, boolean tryAddToMenu)
    {
        super();

        
        this.imageOnly = imageOnly;
        
        // imageOnly ends up true when the caller asks for it or when the command says not to show
        // button text. For example, (null, false, cmd) where displayButtonText returns false still
        // gives an image-only button; with no command it stays false.
        if (imageOnly == true)
            this.imageOnly = true;
        else
        {
            if (cmd != null && cmd.displayButtonText() == false)
                this.imageOnly = true;
            else
                this.imageOnly = false;
        }

        setForeground(AwtUtils.netcoolFGColor);
        setVerticalTextPosition(AbstractButton.BOTTOM);
        setHorizontalTextPosition(AbstractButton.CENTER);

        // Set up subscriber to update button state based on canDoCommand
        sub = new Subscriber()
        {
            @Override
            public void update(Object expr, Object data)
            {                
                setEnabled(CmdButton.this.cmd.canDoCommand());
            }
        };

        addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Ignore clicks while the button is held down.
                if (isDown)
                {
                    return;
                }

                // Clears the selection the toggle base class turned on for this click, so the
                // button never stays latched.
                setSelected(false);

                if (CmdButton.this.cmd != null)
                {
                    CmdButton.this.cmd.doCommand(e);
                }
            }
        });

        if (size != null)
        {
            setSize(size);
        }

        if (cmd != null)
        {
            setCommand(cmd);
        }
    }

    /**
     * Written by setIsDown and read by the click listener; while it is true, clicks are dropped.
     */
    volatile boolean isDown = false;

    /**
     * Shows the button as held down or released by driving the model's armed and pressed states;
     * clicks are ignored while it is held down. The model is disarmed before it is unpressed, so a
     * release fires no action event.
     */
    public void setIsDown(boolean isDown)
    {
        if (isDown == this.isDown)
        {
            return;
        }

        this.isDown = isDown;
        getModel().setArmed(isDown);
        getModel().setPressed(isDown);

        Dimension d = getSize();

        // Repaint right away so the new state shows before any following work.
        paintImmediately(new Rectangle(0, 0, d.width, d.height));
    }

    public void setCommand(Command cmd)
    {
        // Unregister subscriber with old command and register with new
        if (this.cmd != null)
        {
            this.cmd.removeSubscriber(sub);
        }

        this.cmd = cmd;

        // Passing null detaches the old command but leaves the current text, icon and tooltip in
        // place.
        if (cmd != null)
        {
            if (imageOnly == true)
            {
                setText(null);
            }
            else
            {
                setText(cmd.getText());
            }

            String desc = cmd.getDescription();
            if (desc != null)
            {
                setToolTipText(desc);
            }
            else
            {
                setToolTipText(null);
            }

            Image image = cmd.getImage();
            if (image != null)
            {
                setIcon(new ImageIcon(image));
            }
            else
            {
                setIcon(null);
            }

            Font font = cmd.getFont();
            // Unlike text, tooltip, icon and background, a null font is not cleared, so the button
            // keeps any font set by an earlier command.
            if (font != null)
            {
                setFont(font);
            }

            Color color = cmd.getColor();
            if (color != null)
            {
                setBackground(color);
            }
            else
            {
                setBackground(AwtUtils.netcoolBGColor);
            }

            cmd.addSubscriber(sub);

            // Buttons without an image get a minimum width. A preferred width below
            // NCButton.DEFAULT_BUTTONWIDTH is raised to exactly that value, and a wider one is
            // kept.
            if (image == null)
            {
                Dimension d = getPreferredSize();
                if (d.width < NCButton.DEFAULT_BUTTONWIDTH)
                {
                    d.width = NCButton.DEFAULT_BUTTONWIDTH;
                    setPreferredSize(d);
                }
            }

            try
            {
                // Syncs the enabled state now instead of waiting for the next publish. An
                // exception from canDoCommand is swallowed and leaves the enabled state unchanged.
                sub.update(null, null);
            }
            catch (Exception nee)
            {
                // ignore
            }
        }
    }

    public Command getCommand()
    {
        return cmd;
    }

    @Override
    public void addNotify()
    {
        // Runs each time the button is made displayable. A command must already be set, because
        // getCommand() is dereferenced unconditionally below.
        Frame frame = AwtUtils.getFrame(this);
        if (frame == null)
        {
            throw new Error("CmdButton created without frame.  Internal client error.");
        }

        // If the frame is not a BaseFrame, or is a BaseFrame with no context, a new CommandContext
        // is built on the frame.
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
        // Publishing after setContext lets subscribers, this button included, recompute their
        // state against the new context before the peer is created.
        getCommand().publish();
        cmd.tryToAddToMenu();
        super.addNotify();

    }
}
