/*
 * Ties a two-state toggle button to a Command that can be done and undone. Selecting the button
 * runs doCommand, deselecting runs unDoCommand, and a call that returns false flips the selection
 * back. A subscriber on the command sets selection and enabled state from canDoCommand and
 * canUnDoCommand on each publish. setCommand copies text, mnemonic, tooltip, icon, font and
 * background from the command. addNotify supplies a context from the enclosing frame, publishes,
 * and offers the command to a menu before the peer is created.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

public class CmdToggleButton extends NCToggleButton
{
    protected Command cmd;
    protected Subscriber sub;
    protected boolean imageOnly;

    public CmdToggleButton()
    {
        this(null, null);
    }

    public CmdToggleButton(Command cmd)
    {
        this(null, cmd);
    }

    public CmdToggleButton(Dimension size, Command cmd)
    {
        this(size, false, cmd);
    }

    public CmdToggleButton(Dimension size, boolean imageOnly, Command cmd)
    {
        super();

        // Unlike CmdButton, imageOnly comes only from this argument; displayButtonText is not
        // consulted.
        this.imageOnly = imageOnly;
        
        setForeground(AwtUtils.netcoolFGColor);
        setVerticalTextPosition(AbstractButton.BOTTOM);
        setHorizontalTextPosition(AbstractButton.CENTER);

        // Set up subscriber to update button state based on canDoCommand
        sub = new Subscriber()
        {
            public void update(Object expr, Object data)
            {                
                // The order of checks matters: a command that can both do and undo shows as
                // unselected. When neither is possible the button is disabled and its selection is
                // left as it was.
                if (CmdToggleButton.this.cmd.canDoCommand() == true)
                {            
                    setSelected(false);
                    setEnabled(true);
                }
                else if (CmdToggleButton.this.cmd.canUnDoCommand())
                {
                	setSelected(true);
                    setEnabled(true);
                }
                else
                    setEnabled(false);
            }
        };
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Swing has already flipped the selection for this click, so isSelected shows
                // which way the user toggled. For example, clicking an unselected button makes it
                // selected and runs doCommand. If that returns false, which Command.doCommand does
                // when canDoCommand is false or doit throws, the selection goes back to false.
                if (isSelected() == true)
                {
                    if (CmdToggleButton.this.cmd.doCommand(e) == false)
                    {
                        setSelected(false);
                    }
                }
                else
                {
                    if (CmdToggleButton.this.cmd.unDoCommand(e) == false)
                    {
                        setSelected(true);
                    }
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

    public void setCommand(Command cmd)
    {
        // Unregister subscriber with old command and register with new
        if (this.cmd != null)
        {
            this.cmd.removeSubscriber(sub);
        }

        this.cmd = cmd;

        if (cmd != null)
        {
            if ( imageOnly == true)
            {
            	setText(null);
            }
            else
            {
            	setText(cmd.getText());
            }

            int mnemonic = cmd.getMnemonic();
            if (mnemonic != 0)
            {
                setMnemonic(mnemonic);
            }
            else
            {
                // Setting 0 clears a mnemonic left by an earlier command.
                setMnemonic(0);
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

            if (image == null)
            {
                // Applies the same minimum-width rule as CmdButton to buttons without an image.
                Dimension d = getPreferredSize();
                if (d.width < NCButton.DEFAULT_BUTTONWIDTH)
                {
                    d.width = NCButton.DEFAULT_BUTTONWIDTH;
                    setPreferredSize(d);
                }
            }

            try
            {
                // Syncs selection and enabled state once at the start. Exceptions from the
                // command's checks are swallowed.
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
        // A command must be set before the button becomes displayable, since getCommand() is
        // dereferenced. If the frame is not a BaseFrame or has no context, a new CommandContext is
        // built on the frame.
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
        getCommand().publish();
        cmd.tryToAddToMenu();
        super.addNotify();

    }
}
