package com.velvedex.common.command;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.awt.NCDialog;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.ExceptionHandler;
import com.velvedex.common.util.Publisher;
import com.velvedex.common.util.Subscriber;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuShortcut;
import java.awt.Window;
import java.awt.event.InputEvent;

import javax.swing.KeyStroke;

/**
 * This Command class is a base class for all commands.  The doit
 * method must be implemented in a subclass.
 */
public abstract class Command implements Publisher
{
    /**
     * Shared by every new command across threads; changing it affects only commands constructed
     * afterwards.
     */
    static CommandContext currentContext = new CommandContext();

    /**
     * Sets the context that newly created commands start with.
     */
    public static void setCurrentContext(CommandContext context)
    {
        currentContext = context;
    }

    public static CommandContext getCurrentContext()
    {
        return currentContext;
    }

    /**
     * Takes the current context at construction; later setCurrentContext calls do not reach
     * commands that already exist.
     */
    protected Command()
    {
        context = currentContext;
    }

    protected BasicPublisher pub = new BasicPublisher();
    protected CommandContext context;

    public void addSubscriber(Subscriber sub)
    {
        pub.addSubscriber(sub);
    }

    public void removeSubscriber(Subscriber sub)
    {
        pub.removeSubscriber(sub);
    }

    public void removeAllSubscribers()
    {
        pub.removeAllSubscribers();
    }

    public void publish()
    {
        pub.notifySubscribers(this);
    }

    public void setContext(CommandContext context)
    {
        this.context = context;
    }

    public CommandContext getContext()
    {
        return context;
    }

    /**
     * Pass extra data in data argument.
     * Pass no data if unneeded.
     *
     * @return boolean a value of true or false.
     */
    public boolean doCommand(Object data)
    {
        // Runs doit only when canDoCommand is true; status captions and the cursor are restored
        // in the finally block, even when the command is refused or throws; the undoer is
        // updated there only when doit completed.
        setWaitCursor();

        BaseFrame[] frames = getStatusFrames();
        if (frames != null)
        {
            for (int i = 0; i < frames.length; i++)
            {
                frames[i].setStatusCaption(getStatusBefore());
            }
        }

        boolean done = false;
        try
        {
            if (canDoCommand())
            {
                // The finally block still runs after this return, so the after-status and default
                // cursor are always restored.
                boolean result = doit(data);
                done = true;
                return result;
            }
        }
        catch (Exception e)
        {
            // Exceptions go to handleException and give false; Errors are not caught, but the
            // finally block still runs.
            handleException(e);
            return false;
        }
        finally
        {
            if (frames != null)
            {
                for (int i = 0; i < frames.length; i++)
                {
                    frames[i].setStatusCaption(getStatusAfter());
                }
            }
            setDefaultCursor();
            // Records this command as the undoer's last command only when doit completed;
            // a null context throws NullPointerException here.
            if (context.undoer != null && done)
            {
                context.undoer.setLastCommand(this);
            }
        }

        return false;
    }

    /**
     * Order of fallbacks: the context handler, pointed at this command's frame when it has one;
     * then a frame that is an ExceptionHandler; then a printed stack trace.
     */
    public void handleException(Exception e)
    {
        ExceptionHandler handler = context.handler;
        Frame frame = getFrame();

        if (handler != null)
        {
            if (frame != null)
            {
                handler.setFrameForExceptionHandling(frame);
            }
            handler.handleException(e);
            return;
        }

        if (frame instanceof ExceptionHandler)
        {
            ((ExceptionHandler) frame).handleException(e);
            return;
        }

        Debug.printStackTrace(e);
    }

    /**
     * Commands should implement this method to do the real command
     * <code>
     * try
     * {
     * execute command
     * if (errors)
     * {
     * display message with context.handler.handleException or BasePanel's method
     * }
     * return canDoCommand();
     * }
     * finally
     * {
     * cleanup();
     * }
     * </code>
     *
     * @return boolean a value of true or false.
     * @throws Exception the exception.
     */
    protected abstract boolean doit(Object data) throws Exception;

    /**
     * if true, display button label text next to the button.
     * Some commands can be intentionally hidden on a toolbar.
     *
     * @return boolean a value of true or false.
     */
    public boolean displayButtonText()
    {
        return true;
    }

    /**
     * Command classes may override this method
     */
    public boolean canDoCommand()
    {
        return true;
    }

    /**
     * Unlike doCommand, canUnDoCommand is not checked and the undoer is not updated; undoit is
     * called directly.
     */
    public boolean unDoCommand(Object data)
    {
        setWaitCursor();

        BaseFrame[] frames = getStatusFrames();
        if (frames != null)
        {
            for (int i = 0; i < frames.length; i++)
            {
                frames[i].setStatusCaption(getStatusBeforeUndo());
            }
        }

        try
        {
            return (undoit(data));
        }
        catch (Exception e)
        {
            if (context.handler != null)
            {
                context.handler.handleException(e);
            }
            else
            {
                e.printStackTrace();
            }
        }
        finally
        {
            // The status frames are fetched again, so a different set may get the after-undo
            // caption than got the before-undo one.
            frames = getStatusFrames();
            if (frames != null)
            {
                for (int i = 0; i < frames.length; i++)
                {
                    frames[i].setStatusCaption(getStatusAfterUndo());
                }
            }
            setDefaultCursor();
        }
        return false;
    }

    protected void cleanup()
    {}

    protected boolean undoit(Object data) throws Exception
    {
        return false;
    }

    public boolean canUnDoCommand()
    {
        return false;
    }

    /**
     * This string is used to set the label of a button or to the item
     * text in a menu.  By default, null.  Subclasses can override this
     * method to customize the text.  The text can be modified when the
     * canDoCommand result changes by using the publish/subscribe mechanism.
     */
    public String getText()
    {
        return null;
    }

    /**
     * This string is used for menu text.
     */
    public String getMenuItemText()
    {
        return getText();
    }

    /**
     * Returns the image for the button
     * By default, null.  Subclasses implement this method to customize
     * the image.  The image can be modified when the canDoCommand
     * result changes by using the publish/subscribe mechanism.
     */
    public Image getImage()
    {
        return null;
    }

    /**
     * Returns the font for the button
     * By default, null.  Subclasses implement this method to customize
     * the font.  The font can be modified when the canDoCommand
     * result changes by using the publish/subscribe mechanism.
     */
    public Font getFont()
    {
        return null;
    }

    /**
     * Returns the color for the button
     * By default, null.  Subclasses implement this method to customize
     * the color.  The color can be modified when the canDoCommand
     * result changes by using the publish/subscribe mechanism.
     */
    public Color getColor()
    {
        return null;
    }

    /**
     * Returns the description for the button which will be used to
     * display the tool tip text when the mouse lingers on the button.
     * By default, null.  Subclasses implement this method to customize
     * the description.  The description can be modified when the
     * canDoCommand result changes by using the publish/subscribe mechanism.
     */
    public String getDescription()
    {
        return null;
    }

    /**
     * Returns the status bar text to display before command is executed.
     * Override this method to provide explicit text for the status bar.
     *
     * @return string string to be displayed.
     */
    public String getStatusBefore()
    {
        return null;
    }

    /**
     * Returns the status bar text to display after command is executed
     * (or after the command fails).
     * Override this method to provide explicit text for the status bar.  By
     * default, null.
     */
    public String getStatusAfter()
    {
        return null;
    }

    /**
     * Returns the status bar text to display before command is unexecuted.
     * Override this method to provide explicit text for the status bar.
     *
     * @return string string to be displayed.
     */
    public String getStatusBeforeUndo()
    {
        return null;
    }

    /**
     * Returns the status bar text to display after command is unexecuted.
     * (or after the undo command fails).
     * Override this method to provide explicit text for the status bar.  By
     * default, null.
     */
    public String getStatusAfterUndo()
    {
        return null;
    }

    /**
     * display the text in the status bar prior to and after
     * terminating the command.
     *
     * @return BaseFrame[] array of frames wishing to show status message.
     */
    public BaseFrame[] getStatusFrames()
    {
        return null;
    }

    public MenuShortcut getMenuShortcut()
    {
        return null;
    }

    /**
     * Commands should override this method if they would like to manage
     * the menu item.  If a command returns a non-null string, it will
     * be managed. Simply adding a command to the toolbar will cause it
     * to be added to the menu.  This way, the menu will always match
     * the toolbar.  tryToAddToMenu simply calls getMenuName and if
     * the result is not null, calls the frame's addCommandToMenu to
     * add the command to the menu.
     */
    public String getMenuName()
    {
        return null;
    }

    /**
     * Commands may return true in this method if they would like a
     * separator added before the menu item.
     */
    public boolean addSeparatorBeforeMenuItem()
    {
        return false;
    }

    /**
     * Commands may return true in this method if they would like a
     * separator added after the menu item.
     */
    public boolean addSeparatorAfterMenuItem()
    {
        return false;
    }

    /**
     * The shortcut key always takes Ctrl, and Shift as well when the shortcut uses it; for
     * example, a shift shortcut on key K gives Ctrl+Shift+K.
     */
    public KeyStroke getAccelerator()
    {
        MenuShortcut menuShortcut = getMenuShortcut();
        if (menuShortcut == null)
            return null;
        return KeyStroke.getKeyStroke(menuShortcut.getKey(),
                                      (menuShortcut.usesShiftModifier() ? InputEvent.SHIFT_MASK : 0) | InputEvent.CTRL_MASK);
    }

    public int getMnemonic()
    {
        return 0;
    }

    /**
     * Returns context component for displaying exception errors in
     * JOptionPane frames.  This method is checked first for a non-null
     * component, and if not found checks the context component.  If
     * the context returns null, the component returned is simply null
     * (no subclasses of this class should override the getFrame
     * method).  In which case, the handler will simply display a
     * frame (rather than dialog).
     */
    public Component getContextComponent()
    {
        return null;
    }

    /**
     * getContextComponent, when non-null, takes precedence over the context's component.
     */
    private Component getRealContextComponent()
    {
        Component comp = getContextComponent();
        if (comp != null)
        {
            return comp;
        }
        else
        {
            return context.comp;
        }
    }

    /**
     * Returns the frame associated with the command.  Accounts for
     * overridden getContextComponent.
     */
    public Frame getFrame()
    {
        Component comp = getRealContextComponent();
        if (comp == null)
        {
            return null;
        }
        else
        {
            return AwtUtils.getFrame(comp);
        }
    }

    /**
     * Returns the nearest NCDialog that contains the context component.
     * Account for overridden getContextComponent method.
     */
    public NCDialog getDialog()
    {
        Component comp = getRealContextComponent();
        if (comp == null)
        {
            return null;
        }
        else
        {
            return AwtUtils.getNCDialog(comp);
        }
    }

    protected void setWaitCursor()
    {
        Window frame = getFrame();
        if (frame != null)
        {
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    protected void setDefaultCursor()
    {
        Window frame = getFrame();
        if (frame != null)
        {
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Only commands that return a non-null menu name, and whose frame is a BaseFrame, are added to
     * a menu.
     */
    public void tryToAddToMenu()
    {
        String menuName = getMenuName();
        if (menuName != null)
        {
            Frame frame = getFrame();
            if (frame instanceof BaseFrame)
            {
                ((BaseFrame) frame).addCommandToMenu(this);
            }
        }
    }
}
