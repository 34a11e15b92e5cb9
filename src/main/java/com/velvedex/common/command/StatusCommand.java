/*
 * Abstract command whose doCommand runs the subclass's doit through StatusCommandExecutor. An
 * anonymous Command wraps this instance, forwarding context, text, description and context
 * component, and calls doit on the runner thread.
 */
package com.velvedex.common.command;

import java.awt.Component;

public abstract class StatusCommand
    extends Command
{

  public boolean
  doCommand (Object obj)
  {
    // The wait cursor is set here on the calling thread and again from the runner thread inside
    // the wrapper's doit.
    setWaitCursor ();
    StatusCommandExecutor.execute (new Command ()
    {
      public void
      setContext (CommandContext context)
      {
        StatusCommand.this.setContext (context);
      }


      public CommandContext
      getContext ()
      {
        return StatusCommand.this.getContext ();
      }


      public String
      getText ()
      {
        return StatusCommand.this.getText ();
      }


      public String
      getDescription ()
      {
        return StatusCommand.this.getDescription ();
      }


      public Component
      getContextComponent ()
      {
        return StatusCommand.this.getContextComponent ();
      }


      public boolean
      doit (Object obj)
          throws Exception
      {
        StatusCommand.this.setWaitCursor ();
        return StatusCommand.this.doit (obj);
      }

    }

                             , obj);
    // True whatever doit returned; execute has already waited for the runner to finish or be
    // stopped.
    return true;
  }

}
