/*
 * Runs a command on a ThreadedExecutor worker thread. The work is either the delegate given to the
 * constructor or, with no delegate, this command's own doit wrapped in an anonymous Command.
 * Queries for text, image, font, colour, description, shortcut and context go to the delegate when
 * there is one, otherwise to the superclass. doCommand sets the wait cursor, records the CmdButton
 * that fired it, queues the command with cleanup as its finish listener and returns at once.
 * cleanup then releases the button and restores the cursor on the event thread.
 */
package com.velvedex.common.command;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class ThreadedCommand
  extends Command
{

  /**
   * The delegate that does the work; when null, this command's own doit is used.
   */
  Command cmd;

  /**
   * The button that started the last run, set back to up in cleanup; it keeps its value until
   * another button triggers the command.
   */
  CmdButton cmdb;

  public ThreadedCommand (Command c)
  {
    super();
    cmd = c;
  }


  public ThreadedCommand ()
  {
    super();
  }


  /**
   * With a delegate this runs its whole doCommand on the calling thread; without one it returns
   * false.
   */
  public boolean
  doit (Object obj)
      throws Exception
  {
    if (cmd != null)
      return cmd.doCommand (obj);
    else
      return false;
  }


  public boolean
  canDoCommand ()
  {
    if (cmd == null)
      return super.canDoCommand ();
    else
      return cmd.canDoCommand ();
  }


  public String
  getText ()
  {
    if (cmd == null)
      return super.getText ();
    else
      return cmd.getText ();
  }


  public Image
  getImage ()
  {
    if (cmd == null)
      return super.getImage ();
    else
      return cmd.getImage ();
  }


  public Font
  getFont ()
  {
    if (cmd == null)
      return super.getFont ();
    else
      return cmd.getFont ();
  }


  public Color
  getColor ()
  {
    if (cmd == null)
      return super.getColor ();
    else
      return cmd.getColor ();
  }


  public String
  getDescription ()
  {
    if (cmd == null)
      return super.getDescription ();
    else
      return cmd.getDescription ();
  }


  public MenuShortcut
  getMenuShortcut ()
  {
    if (cmd == null)
      return super.getMenuShortcut ();
    else
      return cmd.getMenuShortcut ();
  }


  public Component
  getContextComponent ()
  {
    if (cmd == null)
      return super.getContextComponent ();
    else
      return cmd.getContextComponent ();
  }


  public CommandContext
  getContext ()
  {
    if (cmd == null)
      return super.getContext ();
    else
      return cmd.getContext ();
  }


  /**
   * Forwarded so the delegate, which is what actually runs, holds the context.
   */
  public void
  setContext (final CommandContext context)
  {
    if (cmd == null)
      super.setContext (context);
    else
      cmd.setContext (context);
  }


  /**
   * invokeAndWait blocks the calling thread, usually the worker, until the button and cursor have
   * been reset on the event thread; failures of the wait are ignored.
   */
  public void
  cleanup ()
  {
    try
    {
      SwingUtilities.invokeAndWait (new Runnable ()
      {
        public void
        run ()
        {
          if (cmdb != null)
            cmdb.setIsDown (false);
          setDefaultCursor ();
        }

      }

      );
    }
    catch (Exception e)
    {
    }
  }


  public boolean
  doCommand (Object obj)
  {
    setWaitCursor ();
    // Only an ActionEvent whose source is a CmdButton updates cmdb; other arguments leave the
    // button from an earlier run.
    if (obj instanceof ActionEvent)
    {
      Object source = ((ActionEvent)obj).getSource ();

      if (source instanceof CmdButton)
      {
        cmdb = (CmdButton)source;
      }
    }

    Command wrapper = null;

    // Without a delegate, run this command's own doit on the worker thread
    if (cmd == null)
    {
      // The wrapper forwards context, text, description, component and canDoCommand to this
      // instance and runs its doit on the worker.
      wrapper = new Command ()
      {
        public void
        setContext (CommandContext context)
        {
          ThreadedCommand.this.setContext (context);
        }


        public CommandContext
        getContext ()
        {
          return ThreadedCommand.this.getContext ();
        }


        public String
        getText ()
        {
          return ThreadedCommand.this.getText ();
        }


        public String
        getDescription ()
        {
          return ThreadedCommand.this.getDescription ();
        }


        public Component
        getContextComponent ()
        {
          return ThreadedCommand.this.getContextComponent ();
        }


        public boolean
        canDoCommand ()
        {
          return ThreadedCommand.this.canDoCommand ();
        }


        public boolean
        doit (Object obj)
            throws Exception
        {
          // The wait cursor is set again from the worker thread before doit runs.
          ThreadedCommand.this.setWaitCursor ();
          return ThreadedCommand.this.doit (obj);
        }

      }
          ;
    }

    // This local shadows the field: the delegate is used when present, otherwise the wrapper.
    Command cmd = wrapper;

    if (this.cmd != null)
      cmd = this.cmd;
    else
      cmd = wrapper;

    final Command internalCmd = cmd;

    // Returns immediately; cleanup runs on the worker thread after the command finishes. The
    // command's own doCommand records it for undo, only when its doit completed.
    ThreadedExecutor.execute (internalCmd, new Runnable ()
    {
      public void
      run ()
      {
        cleanup ();
      }

    }

                             );

    // Returns true before the command has run, so callers never see doit's result.
    return true;
  }

}
