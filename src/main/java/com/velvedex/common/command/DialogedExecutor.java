/*
 * Runs a command on its own thread and, if it is still running after a timeout in milliseconds,
 * shows a non-modal dialog labelled with the command's description while the caller keeps waiting.
 * CommandRunner calls doCommand, clears timedOut when it returns, then closes the dialog. execute
 * starts the runner, waits up to the timeout, builds and shows the StopCommandDialog, then blocks
 * until the runner ends. On the event dispatch thread that final wait runs inside a SecondaryLoop,
 * so events keep being dispatched. While the dialog is shown, events to its owner dialog or
 * NCFrame are disabled, and hiding it enables them again.
 */
package com.velvedex.common.command;

import com.velvedex.common.awt.NCDialog;
import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.Debug;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

public class DialogedExecutor
{
  /**
   * Read once from the system property client.dialogtimeout, and 200 when the property is unset or
   * not a number.
   */
  static int defaultTimeout = Integer.getInteger ("client.dialogtimeout", 200).intValue ();

  static class CommandRunner extends Thread
  {
    volatile Exception ex;
    Command cmd;
    /**
     * Starts true and is cleared only after doCommand returns normally, so it stays true while the
     * command runs and also when doCommand throws.
     */
    volatile boolean timedOut = true;
    Object obj;
    StopCommandDialog stopCmdDialog;


    CommandRunner (Command cmd, Object obj)
    {
      this.cmd = cmd;
      this.obj = obj;
    }


    Exception
    getException ()
    {
      return this.ex;
    }


    boolean
    hasTimedOut ()
    {
      return this.timedOut;
    }


    /**
     * Kills the runner thread, lets the command release its resources, then closes the dialog;
     * execute calls this when its wait is interrupted.
     */
    void
    stopRunning ()
    {
      stop ();
      this.cmd.cleanup ();
      closeDialog ();
    }


    void
    setStopCommandDialog (StopCommandDialog scd)
    {
      this.stopCmdDialog = scd;
    }


    /**
     * Can run twice for one command, from the runner thread and from execute;
     * StopCommandDialog.close posts its work to the event thread when called from any other
     * thread.
     */
    void
    closeDialog ()
    {
      if (this.cmd instanceof ThreadedDialogedCommand)
        ((ThreadedDialogedCommand)this.cmd).stopRunning ();
      if (this.stopCmdDialog != null)
        this.stopCmdDialog.close ();
    }


    public void
    run ()
    {
      // The boolean result is ignored; only completion matters here.
      this.cmd.doCommand (this.obj);
      this.timedOut = false;

      closeDialog ();
    }


    public void
    joinIfAlive ()
    throws java.lang.InterruptedException
    {
      if (isAlive ())
        join ();
    }


    public void
    joinIfAlive (int ms)
    throws java.lang.InterruptedException
    {
      if (isAlive ())
        join (ms);
    }

  }


  public static void
  execute (Command cmd, Object obj)
  {
    execute (cmd, obj, defaultTimeout);
  }


  public static void
  execute (Command cmd, Object obj, int timeout)
  {
    CommandRunner cr = new CommandRunner (cmd, obj);

    cr.start ();

    try
    {
      // An interrupt during this wait is swallowed and control falls through to the timeout check;
      // a timeout of 0 makes join wait until the thread ends.
      cr.joinIfAlive (timeout);
    }
    catch (InterruptedException ex)
    { }

    // Only show the dialog if the command is still running after the timeout
    if (cr.hasTimedOut ())
    {
      // For a description such as "Saving" the dialog title and label read "Saving...".
      final StopCommandDialog scd = new StopCommandDialog (cmd.getFrame (), cmd.getDialog (), cr, cmd.getDescription () + "...");

      cr.setStopCommandDialog (scd);

      // The command may have finished before the dialog was attached, so run's closeDialog never
      // saw it and it is disposed here.
      if (!cr.hasTimedOut ())
      {
        scd.dispose ();
        return;
      }

      Runnable r = new Runnable ()
      {
        public void
        run ()
        {
          scd.setVisible (true);
        }
      };

      // setVisible must run on the event thread; invokeAndWait blocks other callers until the
      // dialog is shown, while on the event thread it is called directly.
      if (!SwingUtilities.isEventDispatchThread ())
      {
        try
        {
          SwingUtilities.invokeAndWait (r);
        }
        catch (Exception e)
        {
          Debug.printStackTrace (e);
        }
      }
      else
      {
        r.run ();
      }

      // If the command finished while the dialog was being shown, its close may have come before
      // the show, so it is closed again.
      if (!cr.hasTimedOut ())
        cr.closeDialog ();

    }

    try
    {
      // On the event thread, events keep being dispatched while the command runs so the stop
      // dialog can paint and respond.
      if (SwingUtilities.isEventDispatchThread () && cr.isAlive ())
      {
        final CommandRunner runner = cr;
        // enter blocks this call but keeps dispatching events until exit is called.
        final SecondaryLoop loop = Toolkit.getDefaultToolkit ().getSystemEventQueue ().createSecondaryLoop ();

        // Because this method is on the event thread, the posted task runs only once the secondary
        // loop dispatches events, so exit cannot happen before enter.
        SwingUtilities.invokeLater (new Runnable ()
        {
          public void
          run ()
          {
            new Thread ()
            {
              public void
              run ()
              {
                try
                {
                  runner.join ();
                }
                catch (InterruptedException ie)
                { }
                loop.exit ();
              }
            }.start ();
          }
        });
        loop.enter ();
      }
      // After the loop exits, or off the event thread, this blocks until the runner ends; an
      // interrupt kills it through stopRunning.
      cr.joinIfAlive ();
    }
    catch (InterruptedException e)
    {
      cr.stopRunning ();
    }
  }


  /**
   * The dialog holds only a label with the text, laid out in a single-cell grid.
   */
  static class StopCommandDialog extends NCDialog
  {
    CommandRunner cmdRunner;
    NCLabel label;
    Frame frame;
    NCDialog dialog;


    StopCommandDialog (Frame f, NCDialog d, CommandRunner cmdRunner, String text)
    {
      super(f, text, false);
      frame = f;
      dialog = d;
      this.cmdRunner = cmdRunner;
      label = new NCLabel (text);
      LinePanel lp = new LinePanel ();

      lp.setFill (false);
      lp.add (label, 1, 1, true, 10);

      getContentPane ().setLayout (new GridLayout ());
      getContentPane ().add (lp);
    }


    /**
     * Off the event thread the hide and dispose are posted with invokeLater, so the runner thread
     * does not wait for them.
     */
    void
    close ()
    {
      Runnable r = new Runnable ()
      {
        public void
        run ()
        {
          setVisible (false);
          dispose ();
        }
      };

      if (!SwingUtilities.isEventDispatchThread ())
      {
        try
        {
          SwingUtilities.invokeLater (r);
        }
        catch (Exception e)
        { }
      }
      else
      {
        r.run ();
      }

    }


    /**
     * Showing blocks input to the owning dialog if there is one, otherwise to an NCFrame owner;
     * hiding enables it again, so each show must be matched by a hide.
     */
    public void
    setVisible (boolean b)
    {
      if (b)
      {
        if (dialog != null)
          dialog.disableAllEvents ();
        else
        if (frame instanceof NCFrame)
          ((NCFrame)frame).disableAllEvents ();
      }
      else
      {
        if (dialog != null)
          dialog.enableAllEvents ();
        else
        if (frame instanceof NCFrame)
          ((NCFrame)frame).enableAllEvents ();
      }

      super.setVisible (b);
    }


    void
    setCmdRunner (CommandRunner cr)
    {
      cmdRunner = cr;
    }


    /**
     * Keeps the label text the same as the title.
     */
    public void
    setTitle (String text)
    {
      super.setTitle (text);
      label.setText (text);
    }

  }

}
