/*
 * Runs a command on its own thread and, if it is still running after the timeout, shows its
 * description in the status caption of a BaseFrame. CommandRunner calls doCommand, clears
 * timedOut, and then clears the caption in closeDialog. execute starts the runner, waits up to the
 * timeout, sets the caption if the runner is still working, and then blocks until it ends. An
 * interrupt during that last wait kills the runner through stopRunning.
 */
package com.velvedex.common.command;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.awt.NCDialog;
import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.editor.LinePanel;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.SwingUtilities;

public class StatusCommandExecutor
{
  /**
   * Milliseconds to wait before the caption is shown; read from the system property
   * client.dialogtimeout, and 200 when the property is unset or not a number.
   */
  static int defaultTimeout = Integer.getInteger("client.dialogtimeout", 200).intValue();

  static class CommandRunner extends Thread
  {
    volatile Exception ex;
    Command cmd;
    /**
     * Stays true while doCommand runs or if it throws; cleared only after a normal return.
     */
    volatile boolean timedOut = true;
    Object obj;
    StopCommandDialog stopCmdDialog;

    CommandRunner(Command cmd, Object obj)
    {
      this.cmd = cmd;
      this.obj = obj;
    }

    Exception
    getException() { return ex; }

    boolean
    hasTimedOut() { return timedOut; }

    /**
     * Kills the thread, lets the command release its resources, and resets the caption.
     */
    void
    stopRunning()
    {
      stop();
      cmd.cleanup();
      closeDialog();
    }

    void
    setStopCommandDialog(StopCommandDialog scd) { stopCmdDialog = scd; }

    /**
     * The caption is reset to "" even if it was never set.
     */
    void
    closeDialog()
    {
      if(cmd instanceof ThreadedDialogedCommand)
	((ThreadedDialogedCommand)cmd).stopRunning();

      if(cmd.getFrame() instanceof BaseFrame)
      {
        ((BaseFrame)cmd.getFrame()).setStatusCaption("");
      }

      if(stopCmdDialog != null) stopCmdDialog.close();
    }

    public void
    run()
    {
      cmd.doCommand(obj);

      // Cleared before closeDialog, so execute's recheck can see that the command has finished.
      timedOut = false;
      closeDialog();
    }

    public void
    joinIfAlive()
    throws java.lang.InterruptedException
    {
      if(isAlive()) join();
    }

    public void
    joinIfAlive(int ms)
    throws java.lang.InterruptedException
    {
      if(isAlive()) join(ms);
    }

  }

  public static void
  execute(Command cmd, Object obj)
  { 
    execute(cmd, obj, defaultTimeout);
  }

  public static void
  execute(Command cmd, Object obj, int timeout)
  {
    CommandRunner cr = new CommandRunner(cmd, obj);

    cr.start();

    // An interrupt here is ignored; the caption check runs anyway.
    try { cr.joinIfAlive(timeout); }
    catch(InterruptedException ex) { }

    // Still running after the timeout: show the command in the status bar
    if(cr.hasTimedOut())
    {
      // A description "Loading" is shown as "Loading ...".
      if(cmd.getFrame() instanceof BaseFrame)
	((BaseFrame)cmd.getFrame()).setStatusCaption(cmd.getDescription() + " ...");

      // The runner may have finished between the first check and setting the caption, so its reset
      // came first and the caption is cleared here.
      if(!cr.hasTimedOut())
      {
	if(cmd.getFrame() instanceof BaseFrame) ((BaseFrame)cmd.getFrame()).setStatusCaption("");
	return;
      }

      if(!cr.hasTimedOut()) cr.closeDialog();

    }

    // Blocks the caller until the runner ends, whichever thread the caller is on.
    try { cr.joinIfAlive(); }
    catch(InterruptedException e) { cr.stopRunning(); }
  }


  /**
   * A non-modal dialog with a single label; while it is visible, events to its owner dialog or
   * NCFrame are disabled.
   */
  static class StopCommandDialog extends NCDialog
  {
    CommandRunner cmdRunner;
    NCLabel label;
    Frame frame;
    NCDialog dialog;


    StopCommandDialog(Frame f, NCDialog d, CommandRunner cmdRunner, String text)
    {
      super(f, text, false);
      frame = f;
      dialog = d;
      this.cmdRunner = cmdRunner;
      label = new NCLabel(text);
      LinePanel lp = new LinePanel();
      lp.setFill(false);
      lp.add(label, 1, 1, true, 10);

      getContentPane().setLayout(new GridLayout());
      getContentPane().add(lp);
    }


    void
    close()
    {
      Runnable r = new Runnable()
      {
        public void
        run()
        {
	  setVisible(false); 
	  dispose(); 
        }
      };

      // Off the event thread the hide and dispose are posted, so the caller does not wait.
      if(!SwingUtilities.isEventDispatchThread())
      {
	try { SwingUtilities.invokeLater(r); }
	catch(Exception e) { }
      }
      else
      {
	r.run();
      }
    
    }

    /**
     * The owning dialog takes precedence over the frame; only an NCFrame owner is switched, and
     * hiding enables events again.
     */
    public void
    setVisible(boolean b)
    {
      if(b)
      {
	if(dialog != null) dialog.disableAllEvents();
	else if(frame instanceof NCFrame) ((NCFrame)frame).disableAllEvents();
      }
      else
      {
	if(dialog != null) dialog.enableAllEvents();
	else if(frame instanceof NCFrame) ((NCFrame)frame).enableAllEvents();
      }

      super.setVisible(b);
    }

    void
    setCmdRunner(CommandRunner cr) { cmdRunner = cr; }

    public void
    setTitle(String text) { super.setTitle(text); label.setText(text); }
  }
}
