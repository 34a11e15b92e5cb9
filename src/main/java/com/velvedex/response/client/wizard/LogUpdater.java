package com.velvedex.response.client.wizard;

/**
 *  Simple object for providing the run() method to append text to the log
 *  pane. This runnable is run from the context of Swing, and appends the
 *  string defined by setUpdateString
 */

class LogUpdater implements Runnable
{
  String updateStr;

  private final EventEnrichWizardStep6 parent;

  LogUpdater(EventEnrichWizardStep6  parent)
  {
   this.parent=parent;
  }

  public void
    setUpdateString(String updateStr)
  {
    this.updateStr = updateStr;
  }

  public void
    run()
  {
    // Must run on the event thread; the subscriber ensures this through invokeAndWait.
    parent.logTA.append(updateStr);
  }
}
