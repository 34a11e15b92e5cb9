/*
 * Bundles what commands need at run time: a context component and the frame found from it, an
 * exception handler, a clipboard and an undo recorder. Every constructor chains down to the
 * four-argument one. The shorter constructors fill in defaults from the static handler settings, a
 * fresh UndoCmd and a private Clipboard.
 */
package com.velvedex.common.command;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.ExceptionHandler;

import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.Clipboard;

/**
 * This CommandContext class is a container for objects needed by
 * Commands, if their constructors don't accept all the objects or
 * for internal Command use.
 *
 */
public final class CommandContext
{
    protected Component comp;
    protected Frame frame;
    protected ExceptionHandler handler;
    protected Clipboard clip;
    protected UndoCmd undoer;

    protected static ExceptionHandler defaultExceptionHandler;
    protected static Class defaultExceptionHandlerClass;

    public static void setDefaultExceptionHandler(ExceptionHandler handler)
    {
        defaultExceptionHandler = handler;
    }

    public static void setDefaultExceptionHandlerClass(Class c)
    {
        defaultExceptionHandlerClass = c;
    }

    /**
     * Builds a new handler from the configured class on each call and points it at the component's
     * frame. Any failure, including no class having been set, is printed and yields null, which
     * leaves the context with no handler.
     */
    static ExceptionHandler getInstanceOfDefaultExceptionHandler(Component comp)
    {
        try
        {
            ExceptionHandler handler = (ExceptionHandler)
                                       defaultExceptionHandlerClass.newInstance();

            handler.setFrameForExceptionHandling(AwtUtils.getFrame(comp));
            return handler;
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
        }
        return null;
    }

    public CommandContext(Component comp)
    {
        this(comp, getInstanceOfDefaultExceptionHandler(comp));
    }

    public CommandContext()
    {
        // Shares the static default handler instance, read at construction time. A later
        // setDefaultExceptionHandler call does not reach contexts already built.
        this(null, defaultExceptionHandler);
    }

    public CommandContext(Component comp, ExceptionHandler handler)
    {
        this(comp, handler, null, new UndoCmd());
        // clipboard for a local, independent cut/paste
        clip = new Clipboard("Command Context");
    }

    public CommandContext(Component comp, ExceptionHandler handler,
                          Clipboard clip, UndoCmd undoer)
    {
        this.comp = comp;
        // frame stays null when there is no component.
        if (this.comp != null)
        {
            this.frame = AwtUtils.getFrame(this.comp);
        }
        this.handler = handler;
        this.clip = clip;
        this.undoer = undoer;
    }

    public ExceptionHandler getHandler()
    {
        return handler;
    }

    public Component getComponent()
    {
        return comp;
    }

    public Frame getFrame()
    {
        return frame;
    }

    public Clipboard getClipboard()
    {
        return clip;
    }

    public UndoCmd getUndoer()
    {
        return undoer;
    }
}
