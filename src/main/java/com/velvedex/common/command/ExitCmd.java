/*
 * Exits the application: asks for confirmation when there is a frame and a non-null argument, runs
 * an optional cleanup hook, disposes the frame, then ends the VM unless the system property
 * browser.vendor is set.
 */
package com.velvedex.common.command;

import com.velvedex.common.dialog.MsgDialog;

import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;

public class ExitCmd
  extends Command
{

  protected MsgDialog md = null;

  protected Runnable cleanup = null;


  public ExitCmd ()
  {
    super();
  }


  public boolean
  doCommand (Object obj)
  {
    // With a null argument or no frame the command exits without asking; the confirmation dialog
    // is built once and reused.
    if (this.context.frame != null && obj != null)
    {
      if (this.md == null)
        this.md = new MsgDialog (this.context.frame, 2, 4, "Confirm", "Are you sure you want to exit?");

      this.md.setVisible (true);

      // If the user declines, the method returns false before cleanup, so the frame stays open.
      if (!this.md.getResult ())
        return false;
    }

    if (this.cleanup != null)
      this.cleanup.run ();

    if (this.context.frame != null)
    {
      this.context.frame.setVisible (false);
      this.context.frame.dispose ();
    }

    // Only terminate the VM when not running inside a browser
    try
    {
      // Any exception from the property lookup or System.exit is ignored, so the method still
      // returns true.
      if (System.getProperty ("browser.vendor") == null)
        System.exit (0);
    }
    catch (Exception e)
    { }

    return true;
  }


  protected boolean doit (Object obj) { return true; }


  public String getMenuName () { return "File"; }

  public char getMenuChar () { return 'F'; }


  public void
  setCleanup (Runnable r)
  {
    cleanup = r;
  }


  public String
  getText ()
  { return "Exit"; }


  public String
  getDescription ()
  {
    return "Exit the application";
  }


  public MenuShortcut
  getMenuShortcut ()
  {
    return new MenuShortcut (KeyEvent.VK_Q);
  }

}
