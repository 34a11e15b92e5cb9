/*
 * Runs a service that reads events from an event feed connection on its own thread and forwards
 * each one to the server under a configured update or delete action tree. startRunning takes a
 * license, sets running and starts the thread. run connects through initCon, restores a saved feed
 * status, loops on waitForEvent while keeping an events-per-minute figure, and on exit closes the
 * feed and returns the license. stopRunning clears running, releases the blocked waiter and stops
 * the message acceptor. During a pending stop, events are held in pendingEventsBuffer and resent
 * in postStopExecution, while feed status round-trips as checkpoint messages through the message
 * acceptor.
 */
package com.velvedex.response.broker;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.Queue;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.client.EventBrokerUIFactory;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Message;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.ActionTreeError;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.event.EventFeed;
import com.velvedex.response.event.EventFeedConnection;
import com.velvedex.response.event.EventFeedDriverException;
import com.velvedex.response.event.RemoteEventBrokerInterface;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.RemoteServiceInterface;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;
import com.velvedex.response.server.Service;
import com.velvedex.response.server.ServiceManager;
import com.velvedex.response.trigger.EventContainer;
import com.velvedex.response.trigger.ServerMessageSender;
import com.objectspace.jgl.Pair;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class EventBroker extends Service implements EventBrokerIfc, Runnable, DebugIfc
{
  /**
   * Null until initCon builds it, and set back to null when properties change so that the next
   * initCon builds a new connection from the current URLs and properties.
   */
  EventFeedConnection efc;
  /**
   * running is the flag the run loop polls and stopRunning clears; halting is true only while
   * stopRunning is shutting down, and startRunning refuses to start while it is set. Both are
   * written and read across threads, hence volatile.
   */
  private volatile boolean running = false, halting = false;
  /**
   * True whenever no run thread is active; run sets it false on entry and back to true under
   * startMutex after cleanup.
   */
  private volatile boolean stopped = true;
  /**
   * Events-per-minute figure recomputed by run each speed period and reported by getStatus.
   */
  private int avgEventsPerMinute;
  private long timeOfLastEventCheck;
  /**
   * Starts true so that the first initCon always creates a fresh connection.
   */
  private boolean propertiesChanged = true;
  private EventQueueVGSManipulator eventqueue = null;
  String actionTreeName, deleteActionTreeName;
  UIFactory uiFactory;
  RemoteServiceInterface remoteServiceInterface;
  /**
   * Holds events that arrive during a pending stop, in arrival order, until postStopExecution
   * replays them.
   */
  EventBuffer pendingEventsBuffer = new EventBuffer();
  /**
   * Serializes startRunning against the end of run, so a start cannot fall between run setting
   * stopped and checking running.
   */
  protected Object startMutex = new Object();

  /**
   * Wraps the feed status under the key "CheckpointStatus" in a CHECKPOINT message tagged with
   * this service's name; the constructor's subscriber reads the same key back. A send failure is
   * only logged.
   */
  private void checkpointEventFeedStatus (Object cpstatus)
  {
    VarList vl = new VarList ("");
    vl.setVar ("CheckpointStatus", cpstatus);
    Message m = new Message (vl, Message.CHECKPOINT, false, getName ());
    Debug.println ("EventBroker sending checkpoint message: " + cpstatus);
    try
    {
      ORBClient.sendMessage (m);
    }
    catch (Exception e)
    {
      Debug.log ("ERROR: Could not checkpoint EventBroker: " + e.getMessage ());
      Debug.printStackTrace (e);
    }
  }

  /**
   * Opens (or reopens) the connection to the EventFeed and reads the
   * configured action tree names.
   */
  public void initCon () throws Exception
  {
    // Dropping the connection here forces a rebuild with the current URLs and properties instead
    // of reopening the old one.
    if (propertiesChanged)
    {
      efc = null;
    }
    if (efc == null)
    {
      /*Begin EventFeed initialization*/
      efc = (new EventFeed ("com.velvedex.response.event.ObjectServerDriver")).getDriver (getName (), getUrls (), getProps ()).getConnection ();
      efc.addStatusSubscriber (new Subscriber ()
        {
          public void update (Object source, Object o)
          {
            checkpointEventFeedStatus (o);
          }
        });
      Debug.println ("Initiated connection to EventFeed");
      ServiceManager.logMessage (this, "Connected to EventFeed.");
      // Cleared only after the connection is built, so if getConnection throws, the flag stays set
      // and the next call starts fresh again.
      propertiesChanged = false;
    }
    else
    {
      efc.reopen ();
    }
    // Tree names are reread on every connect so config edits take effect; for a service named
    // "EB1" the key is "eb1.actiontreename" with default "EventBrokerActionTree".
    actionTreeName = ConfigRepository.getProperty (getPropsFileName (), getName ().toLowerCase () + ".actiontreename", "EventBrokerActionTree");
    deleteActionTreeName = ConfigRepository.getProperty (getPropsFileName (), getName ().toLowerCase () + ".deleteactiontreename", "DeleteEventBrokerActionTree");
  }

  /**
   * an access function
   *
   * @return top level Action Tree to interpret update events.
   */

  public String getTopLevelActionTreeName ()
  {
    // Covers calls made before initCon has run, such as sendEventForReprocessing.
    if (null == actionTreeName)
    {               // just in case
      actionTreeName = ConfigRepository.getProperty (getPropsFileName (), getName ().toLowerCase () + ".actiontreename", "EventBrokerActionTree");
    }
    return actionTreeName;
  }

  /**
   * an access method
   *
   * @return the top level Action Tree Name to interpret delete event
   */
  public String getTopLevelDeleteActionTreeName ()
  {
    if (null == deleteActionTreeName)
    {  // just in case
      deleteActionTreeName = ConfigRepository.getProperty (getPropsFileName (), getName ().toLowerCase () + ".actiontreename", "EventBrokerActionTree");
    }
    return deleteActionTreeName;
  }

  /**
   * Pushes an event into the feed, connecting first when the loop is not running or there is no
   * connection, so it also works while the service is stopped; connect errors propagate to the
   * caller.
   */
  public void putEvent (EventContainer ec) throws Exception
  {
    if (name != null)
    {
      Debug.println (name + ".putEvent");
    }
    else
    {
      Debug.println ("EB.putEvent");
    }
    if (!running || efc == null)
    {
      initCon ();
    }
    efc.putEvent (ec);
  }

  /**
   * Full shutdown happens only when a run thread is active and a connection exists; otherwise
   * clearing running is enough, which also cancels a start whose thread has not yet looped.
   */
  public void stopRunning ()
  {
    if (!stopped && efc != null)
    {
      ServiceManager.logMessage (this, "Attempting to shutdown...");
      // running must be false before the waiter is released, so that when waitForEvent returns the
      // loop condition fails and the thread exits.
      running = false;
      halting = true;
      try
      {
        // Unblocks run's waitForEvent; if this fails, halting is cleared and the method returns
        // with running already false.
        efc.releaseWaiter (this);
      }
      catch (EventFeedDriverException efde)
      {
        ServiceManager.logMessage (this, "Could not shutdown service!");
        halting = false;
        return;
      }
      try
      {

        ServiceManager.logMessage (this, "Waiting for threads to finish.");
        ObjectRetriever.getMessageAcceptor (getName ()).stopRunning ();
      }
      catch (Exception e)
      {
        halting = false;
        Debug.printStackTrace (e);
        ServiceManager.logMessage (this, "Could not stop MessageAcceptor: " + e);
        Debug.println ("Problem telling messageAcceptor to stop.");
      }
      // Cleared on both the success and failure paths so a later startRunning is not refused.
      halting = false;
      // update status for those that wish to listen.
      fireStateChanged ();
      ServiceManager.logMessage (this, "MessageAcceptor: " + getStatus ());
      ServiceManager.logMessage (this, "All threads finished.");
    }
    else
    {
      running = false;
    }
  }

  /**
   * While a thread is active the result is "Running: " or "Stopped: " by isRunning, then the
   * acceptor status and rate, e.g. "Running: <acceptor status> Input: 120/min"; with no thread it
   * is "Standby" or "Not running".
   */
  public String getStatus ()
  {
    if (!stopped)
    {
      try
      {
        String status;
        if (isRunning ())
        {
          status = "Running: ";
        }
        else
        {
          status = "Stopped: ";
        }
        return (status + (ObjectRetriever.getMessageAcceptor(getName()).getStatus () + " Input: " + avgEventsPerMinute + "/min"));
      }
      catch (Exception e)
      {
        return ("Could not get status from MessageAcceptor: " + e.toString ());
      }
    }
    else
    {
      if (isInStandby ())
      {
        return ("Standby");
      }
      return ("Not running");
    }
  }

  protected boolean supportsStandby ()
  {
    return true;
  }

  //************************ UI FACTORY METHOD **************************

  public UIFactory getUIFactory ()
  {
    if (uiFactory == null)
    {
      uiFactory = new EventBrokerUIFactory ();
    }
    return uiFactory;
  }

  /**
   * Thread body: connect, restore state, loop reading and forwarding events until running is
   * cleared, then close the feed and return the license.
   */
  public void run ()
  {
    stopped = false;
    EventContainer eventContainer;
    int numEventsRead = 0, lastQueueSize = 0;
    long speedPeriod;
    boolean statusOnEveryEvent;
    Pair objsvrhostport;
    // Length in milliseconds of each statistics window; the default 30000 gives a rate update
    // about every 30 seconds.
    speedPeriod = ConfigRepository.getIntegerProperty(getPropsFileName(), getName ().toLowerCase() + ".speedperiod",
                                                      30000);
    // When set, the full status is logged before each event is forwarded.
    statusOnEveryEvent    = ConfigRepository.getBooleanProperty (getPropsFileName (), getName ().toLowerCase () + ".statusoneveryevent", false);
    timeOfLastEventCheck  = System.currentTimeMillis();
    objsvrhostport        = null;
    try
    {
      // On connect failure the thread returns the license and exits with stopped true again, so a
      // later startRunning starts a new thread.
      initCon ();
    }
    catch (Exception eio)
    {
      ServiceManager.logMessage (this, "Could not connect to ObjectServer.  Not starting: " + eio.getMessage ());
      Debug.printStackTrace (eio);
      running = false;
      stopped = true;
      try
      {
        returnLicense ();
      }
      catch (Exception pEx)
      {
        ServiceManager.logMessage (this, "EventBroker could not release the license.");
        ServiceManager.logMessage (this, eio.getMessage ());
        Debug.printStackTrace (eio);
      }
      return;
    }
    // Only when the feed reports no status is the saved state applied, so reading resumes from the
    // last saved feed position.
    if (getServiceState () == null)
    {
      Object evtid = getSavedServiceState ();
      if (evtid != null)
      {
        ServiceManager.logMessage (this, "Setting service state: " + evtid);
        try
        {
          setServiceState (evtid);
        }
        catch (Exception e)
        {
          ServiceManager.logMessage (this, "Could not set service state: " + e.getMessage ());
          Debug.printStackTrace (e);
        }
      }
    }

    ServiceManager.logMessage (this, "Running.");
    // tell folks, we have started running
    fireStateChanged ();
    while (running)
    {
      // Check whether we need to update our speed statistics.
      if ((System.currentTimeMillis () - timeOfLastEventCheck) > speedPeriod)
      {
        // Example: 45 events read over 30,000 ms gives 45 * 60000 / 30000 = 90 per minute. The
        // elapsed time here exceeds speedPeriod, so the divisor is positive for a non-negative
        // period.
        avgEventsPerMinute = (int) (numEventsRead * 1000 * 60 / (System.currentTimeMillis () - timeOfLastEventCheck));
        numEventsRead = 0;
        timeOfLastEventCheck = System.currentTimeMillis ();
        // Stays -1 when the acceptor lookup fails, and that -1 then enters both diff and
        // lastQueueSize.
        int currQueueSize = -1;
        try
        {
          currQueueSize = ObjectRetriever.getMessageAcceptor (getName ()).getNumMessagesInQueue ();
        }
        catch (Exception e)
        {
          Debug.printStackTrace (e);
        }
        // Growth of the acceptor queue over the window, e.g. 10 queued before and 25 now gives 15.
        int diff = currQueueSize - lastQueueSize;
        try
        {
          ServiceManager.logMessage (this, "Read: " + avgEventsPerMinute + "/min  DeltaQueue: " + diff + " " +
                                     ObjectRetriever.getMessageAcceptor (getName ()).getStatus ());
        }
        catch (Exception e)
        {
          Debug.printStackTrace (e);
          ServiceManager.logMessage (this, "Exception while getting status: " + e.getMessage ());
        }
        lastQueueSize = currQueueSize;
        // tell those folks who want to know about running progress that we changed
        fireStateChanged ();
      }
      // Reset each pass so a failed or empty wait never forwards the previous event again.
      eventContainer = null;
      // get the next event from the Event Feed
      try
      {
        // Blocks until an event is ready or releaseWaiter is called; false means nothing to fetch
        // and the loop rechecks running.
        if (efc.waitForEvent (this))
        {
          eventContainer = efc.getEvent ();
        }
      }
      catch (Exception e)
      {
        Debug.printStackTrace (e);
        ServiceManager.logMessage (this, "Error while reading events: " + e.getMessage ());
        // sleep to breath a bit
        try
        {
          // Pauses two seconds after a read error so a persistent failure does not spin the loop.
          Thread.sleep (2000);
        }
        catch (InterruptedException ie)
        {
        }
      }
      try
      {
        if (eventContainer != null)
        {
          // Every event is tagged with this broker and its name before it is sent or buffered.
          eventContainer.eventBroker = this;
          eventContainer.eventBrokerName = name;
          numEventsRead++;
// send the event to the server to be processed
          if (!getIsPendingStop ())
          { //We have the green light...
            if (statusOnEveryEvent)
            {
              ServiceManager.logMessage (this, getStatus ());
            }
            // Delete events go to the delete action tree, all others to the update action tree.
            if (!eventContainer.isDelete ())
            {
              Message msg = ServerMessageSender.sendEvent (eventContainer, actionTreeName, false,name);
            }
            else
            {
              Message msg = ServerMessageSender.sendEvent (eventContainer, deleteActionTreeName, false,name);
            }
          }
          else
          { //We have been told to put it all on hold...
                 // Buffered with no error and addfront false, so replay sends the plain event to
                 // the back.
                 String atname = ((!eventContainer.isDelete ()) ? actionTreeName : deleteActionTreeName);
                 pendingEventsBuffer.addBack (new PendingEventInfoHolder (eventContainer, atname, null, false));
          }
        }
      }
      catch (Exception e)
      {
        Debug.printStackTrace (e);
        ServiceManager.logMessage (this, "Error while sending event to be processed: " + e.getMessage ());
      }

    }
    // Goodbye cruel world!
    try
    {
      // Reached only after running is cleared; the feed is closed before the license is returned.
      efc.close ();
    }
    catch (EventFeedDriverException efde)
    {
      ServiceManager.logMessage (this, efde.getMessage ());
      Debug.printStackTrace (efde);
    }
    try
    {
      returnLicense ();
    }
    catch (Exception pEx)
    {
      ServiceManager.logMessage (this, "EventBroker could not release the license.");
      ServiceManager.logMessage (this, pEx.getMessage ());
      Debug.printStackTrace (pEx);
    }
    ServiceManager.logMessage (this, "Shutdown completed.");
    synchronized (startMutex)
    {
      stopped = true;
      // A start that came in after the loop ended found stopped still false and started no thread,
      // so the thread for it is started here once cleanup is done.
      if (running)
      {
        new Thread (this, getName ()).start ();
      }
    }
    // Fired after the mutex is released.
    fireStateChanged ();
  }

  /**
   * Starts only when not running, not halting and not in a pending stop; a license failure is
   * logged and leaves running false, so no thread starts.
   */
  public void startRunning () throws Exception
  {
    synchronized (startMutex)
    {
      if ((!running) && (!halting) && (!getIsPendingStop ()))
      {
        Exception se = null;
        try
        {
          getLicense ();
        }
        catch (Exception l)
        {
          se = l;
          ServiceManager.logMessage (this, l.getMessage ());
          Debug.printStackTrace (l);
        }
        if (se != null)
        {
          ServiceManager.logMessage (this, "EventBroker cannot start because it is unable to get a License.");
        }
        else
        {
          running = true;
          ServiceManager.logMessage (this, "Initializing");
          // The sender is initialized and this broker registered as event receiver before the
          // thread starts forwarding.
          ServerMessageSender.init ();
          ServerMessageSender.registerEventReceiver (this);
          // If the previous thread has not yet finished (stopped still false), setting running
          // again lets that thread keep looping, or start a new thread once its cleanup is done,
          // so a second thread is not started here.
          if (stopped)
          {
            new Thread (this, getName ()).start ();
          }
        }
      }
      else
      {
        if ((halting))
        {
          ServiceManager.logMessage (this, "EventBroker cannot start because it is in the process of stopping...");
        }
        if ((running))
        {
          ServiceManager.logMessage (this, "EventBroker cannot start because is already running.");
        }
      }
    }
  }

  public String getFeatureCode()
  {
    return "nci_eventbroker";
  }

  /**
   * True only when requested, the thread is active, no shutdown is in progress and no pending stop
   * is set; isLive instead reports the request flag alone.
   */
  public boolean isRunning ()
  {
    return running && !stopped && !halting && !getIsPendingStop ();
  }

  public boolean isLive ()
  {
    return running;
  }

  /**
   * Connects before entering standby so standby holds an open connection; on failure it returns
   * the license and does not enter standby.
   */
  public void startStandby () throws Exception
  {
    try
    {
      initCon ();
    }
    catch (Exception eio)
    {
      ServiceManager.logMessage (this, "Could not connect to ObjectServer.  Not going into standby: " + eio.getMessage ());
      running = false;
      try
      {
        returnLicense ();
      }
      catch (Exception pEx)
      {
        ServiceManager.logMessage (this, "EventBroker could not release the license.");
        Debug.printStackTrace (eio);
      }
      return;
    }
    super.startStandby ();
  }

  /**
   * Pushes the status into the feed when connected and always saves it, so a later run can restore
   * it when the connection reports none.
   */
  public void setServiceState (Object servicestate) throws Exception
  {
    Debug.log ("EventBroker.setServiceState efc: " + efc + " status: " + servicestate);
    if (efc != null)
    {
      efc.setStatus (servicestate);
    }
    saveNewServiceState (servicestate);
  }

  /**
   * Null when there is no connection or the feed cannot report a status.
   */
  public Object getServiceState ()
  {
    if (efc == null)
    {
      return null;
    }
    try
    {
      return efc.getStatus ();
    }
    catch (Exception es)
    {
      Debug.log ("EventBroker: EventFeed has no status: " + es.getMessage ());
      Debug.printStackTrace (es);
    }
    return null;
  }

  // RMI
  public RemoteServiceInterfaceIfc getRemoteServiceInterface ()
  {
    if (remoteServiceInterface == null)
    {
      remoteServiceInterface = new RemoteEventBrokerInterface (this);
    }
    return remoteServiceInterface;
  }

  /**
   * Looks up the message acceptor for this name, which may throw and fail construction, and
   * subscribes to its checkpoints, reading the "CheckpointStatus" value written by
   * checkpointEventFeedStatus and passing it to newServiceStateAvailable.
   */
  public EventBroker (String name) throws Exception
  {
    setName (name);
    (ObjectRetriever.getMessageAcceptor (getName ())).addCheckpointSubscriber (new Subscriber ()
    {
      public void update (Object source, Object m)
      {
        VarList vl = ( (Message) m).getVarList ();
        Object status = vl.getVar ("CheckpointStatus");
        Debug.println (EventBroker.this.getName () + " received checkpoint status");
        newServiceStateAvailable (status);
      }
    });
  }

  /**
   * The connection is dropped at once only when no thread is active and the service is not in
   * standby; otherwise the flag makes the next initCon discard it.
   */
  public void setPropertiesChanged ()
  {
    propertiesChanged = true;
    if (stopped && (!isInStandby ()))
    {
      efc = null;
    }
  }

  /**
   * Adds "EventQueue" to the variable names reported by the base service.
   */
  public Enumeration enumerateVarNames () throws Exception
  {
    CompositeEnumeration ce = new CompositeEnumeration (super.enumerateSizedVarNames ());
    ce.add (Utils.enumerateArray (new String[]
                                 {
                                 "EventQueue"}));
    return ce;
  }

  /**
   * Base variables take priority; only when the base yields null or Null.theNull is the name
   * matched case-insensitively, so "eventQueue" returns the queue manipulator and any other name
   * gives Null.theNull.
   */
  public Object getVar (String varname) throws Exception
  {
    Object rtn = null;
    rtn = super.getVar (varname);
    if (rtn != null && rtn != Null.theNull)
    {
      return rtn;
    }
    varname = varname.toUpperCase ();
    if (varname.equals ("EVENTQUEUE"))
    {
      return getEventQueueManipulator ();
    }
    return Null.theNull;
  }

/**
 * After the base stop handling, replays every buffered event in the order it was buffered.
 */
protected void    postStopExecution()
{
    PendingEventInfoHolder inf = null;
    super.postStopExecution();
    pendingEventsBuffer.sendAllEvents();  //reinsert any pending events ....
}

public boolean    inPendingStopState()
{
    return getIsPendingStop();
}

/**
 * One deferred send: the event, its action tree name, an optional action tree error and whether it
 * goes to the front of the queue.
 */
class PendingEventInfoHolder
{
  EventContainer  ec;
  ActionTreeError ate     = null;
  String          name;                // action tree name
  boolean         addfrontflag;

  public PendingEventInfoHolder( EventContainer ec, String atname, ActionTreeError ate, boolean addfront )
  {
    this.ec     = ec;
    name        = atname;
    this.ate    = ate;
    addfrontflag= addfront;
  }

  public EventContainer getEventContainer()
  {
    return ec;
  }

  public ActionTreeError getActionTreeError()
  {
    return ate;
  }

  public String getTreeName()
  {
    return name;
  }

  public boolean getAddFront()
  {
    return addfrontflag;
  }

  /**
   * With an error, sends a VarList holding the event and error under "EventContainer" and
   * "ActionTreeError"; without one, sends the event alone. addfront picks the overload with the
   * extra true argument. Send failures are logged and the result is then null.
   */
  public com.velvedex.response.common.Message sendEvent()
  {
    Message m = null;

    if (ate!=null)
    {
      VarList vl  = new VarList();

      vl.setVar("EventContainer", ec);
      vl.setVar("ActionTreeError", ate);

      try
      {
        if( addfrontflag )
          m = ServerMessageSender.sendVarList(vl, name, false, true, EventBroker.this.name);
        else
          m = ServerMessageSender.sendVarList(vl, name, false, EventBroker.this.name);
      }
      catch(Exception pEx)
      {
        Debug.printStackTrace(pEx);
        ServiceManager.logMessage(EventBroker.this, "Error while sending event to be processed: " + pEx.getMessage());
      }
    }else
    {
      try
      {
        if( addfrontflag )
          m = ServerMessageSender.sendEvent(ec, name, false, true, EventBroker.this.name);
        else
          m = ServerMessageSender.sendEvent(ec, name, false,EventBroker.this.name);
      }
      catch(Exception ppEx)
      {
        Debug.printStackTrace(ppEx);
        ServiceManager.logMessage(EventBroker.this, "Error while sending event (varlist) to be processed: " + ppEx.getMessage());
      }
    }
    return m;
  }

}

/**
 * Chooses the tree by the delete flag and sends at once unless a pending stop is in effect, in
 * which case the holder joins the back of the buffer with its addfront flag kept for the later
 * send.
 */
void sendEventForReprocessing( EventContainer ec, ActionTreeError ate, boolean addfront )
{
  PendingEventInfoHolder i = null;
  String atname;

  if (!ec.isDelete ())
    atname = getTopLevelActionTreeName ();
  else
    atname = getTopLevelDeleteActionTreeName ();

  if( !inPendingStopState() )
  {
    i = new PendingEventInfoHolder(ec, atname, ate, addfront);
    i.sendEvent();
  }
  else
    pendingEventsBuffer.addBack(new PendingEventInfoHolder(ec, atname, ate, addfront));
}

/**
 * FIFO of PendingEventInfoHolder entries; sendAllEvents drains from the front until peekFront
 * returns null, sending each.
 */
class EventBuffer extends Queue
{
  public void sendAllEvents()
  {
    PendingEventInfoHolder pe = null;

    while(peekFront() != null)
    {
      try
      {
        pe = (PendingEventInfoHolder) getFront();
      }
      catch(ClassCastException cce)
      {
        Debug.println("EventBroker EventBuffer contained object of wrong type. IEC-60630");
      }
      pe.sendEvent();
    }
  }
}


/**
 * Variable view of this broker's message acceptor queue: SIZE and EVENTS are read, while ADDFRONT
 * and ADDBACK are written to requeue an event.
 */
class EventQueueVGSManipulator implements VarGetSettable
{
  EventContainer eventc;

  /**
   * Names are matched case-insensitively; any other name is ignored without error.
   */
  public void setVar (String var, Object value) throws Exception
  {
    var = var.toUpperCase ();
    if (var.equals ("ADDFRONT"))
      reprocessEvent(value, true);

    if (var.equals ("ADDBACK"))
      reprocessEvent(value, false);
  }

  /**
   * The value must be an Object[] of at least two elements, an EventContainer then an
   * ActionTreeError; extra elements are ignored and wrong element types fail at the casts.
   * Example: {ec, ate} written to "addfront" calls sendEventForReprocessing(ec, ate, true).
   */
  private void reprocessEvent( Object value, boolean addfront ) throws Exception
  {
    if (null == value)
      throw new RespException("null object passed to EventQueueVGSManipulator setVar()");
    if (!(value instanceof java.lang.Object[]))
      throw new RespException("ADDBACK/ADDFRONT can be assigned only an object array");

    Object[] oarr = (Object[])value;
    if( oarr.length < 2 )
      throw new RespException("object array must contain EventContainer object followed by ActionTreeError object");

    eventc =  (EventContainer) oarr[0];
    com.velvedex.response.dblayer.ActionTreeError ate = (com.velvedex.response.dblayer.ActionTreeError) oarr[1];
    EventBroker.this.sendEventForReprocessing(eventc, ate, addfront);
  }

  /**
   * keepCheckpointOff has no effect; this delegates to the two-argument form.
   */
  public void setVar( String var, Object value, boolean keepCheckpointOff ) throws Exception
  {
     setVar(var, value);
  }

  public int getSQLType( String var) throws Exception
  {
    return 0;
  }

  public Enumeration enumerateVarNames () throws Exception
  {
    return new CompositeEnumeration (
        Utils.enumerateArray (new String[]
                              {
                              "SIZE", "EVENTS", "ADDFRONT", "ADDBACK"}));
  }

  /**
   * SIZE gives the acceptor's queue length as an Integer and EVENTS its queued event containers;
   * the write-only names and unknown names give null.
   */
  public Object getVar (String var) throws Exception
  {
    var = var.toUpperCase ();
    if (var.equals ("SIZE"))
    {
      return new Integer ((ObjectRetriever.getMessageAcceptor (EventBroker.this.getName ())).getNumMessagesInQueue ());
    }
    if (var.equals ("EVENTS"))
    {
      return ( (ObjectRetriever.getMessageAcceptor (EventBroker.this.getName ())).queuedMessageEventContainers ());
    }
    if (var.equals ("ADDFRONT"))
    {
      return null;
    }
    if (var.equals ("ADDBACK"))
    {
      return null;
    }
    return null;
  }
}

/**
 * One manipulator per broker, created on first use.
 */
public EventQueueVGSManipulator getEventQueueManipulator ()
{
  if (null == eventqueue) eventqueue = new EventQueueVGSManipulator ();
  return eventqueue;
}

/**
 * The last argument is false only when fnow is false and the service is running; in every other
 * case it is true.
 */
public void doSendWakeupCall(String atname, String tclass, boolean fnow)
                      throws Exception
{
  if (fnow)
    ServerMessageSender.sendWakeupCall(atname, "EscalationRooster", true);
  else
         if (running)
           ServerMessageSender.sendWakeupCall(atname, "EscalationRooster", fnow);
         else
           ServerMessageSender.sendWakeupCall(atname, "EscalationRooster", true);
}

/**
 * The first host and port come from prefix.host and prefix.port, defaulting to localhost and 4100;
 * then prefix.host.2 with prefix.port.2, .3 and so on are read until a host is empty or a port is
 * missing. With entries 2 and 4 but no 3, only the base pair and entry 2 are returned.
 */
public static Pair getObjectServerHostsAndPortsVectors(String propsFileName, String prefix)
{
  int i = 2;           // The index of the property to look for.
  boolean finished = false;
  Vector hosts = new Vector();
  Vector ports = new Vector();

  String host = ConfigRepository.getProperty(propsFileName, prefix + ".host", "localhost"); 
  int    port = ConfigRepository.getIntegerProperty(propsFileName, prefix + ".port", 4100);

  hosts.addElement (host);
  ports.addElement (new Integer(port));

  while(!finished)
  {
  	host = ConfigRepository.getProperty(propsFileName, prefix + ".host" + "." + i, "");
	port = ConfigRepository.getIntegerProperty(propsFileName, prefix + ".port" + "." + i, -1);
	
	if(!host.equals("") && port != -1)
	{
		hosts.addElement(host);
		ports.addElement(new Integer(port));
		i++;
	}
	else
		finished = true;
  }

  return new Pair(hosts, ports);
}

/**
 * Builds one URL per host and port pair by joining the fixed JDBC driver prefix, host and port
 * with colons; both vectors always have equal length, so the enumerations stay in step.
 */
public static String[] getURLSFromObjectServerHostsAndPorts(String propsFileName, String prefix)
{
  String urls[]; 

  Pair p = getObjectServerHostsAndPortsVectors(propsFileName, prefix);

  Vector hosts = (Vector)p.first;
  Vector ports = (Vector)p.second;

  Enumeration henum = hosts.elements();
  Enumeration penum = ports.elements();

  urls = new String[hosts.size()];
  int i = 0;
  while(henum.hasMoreElements())
  {
  	String h = henum.nextElement() + "";
	Integer prt = ((Integer)penum.nextElement());

	urls[i] = "jdbc:sybase:Tds:" + h + ":" + prt;
	Debug.println("ObjectServerDriver url: " + urls[i]);
	i++;
  }

  return urls;
}


  /**
   * The prefix is the lowercased service name plus ".objectserver", so a service "EB1" reads
   * "eb1.objectserver.host".
   */
  public String[] getUrls()
  {
    return getURLSFromObjectServerHostsAndPorts(getPropsFileName(), getName().toLowerCase() + ".objectserver");
  }
  public Properties getProps()
  {
    return ConfigRepository.getPropertiesFromFile(getPropsFileName());
  }


public Pair getObjectServerHostsAndPortsVectors()
{
  return getObjectServerHostsAndPortsVectors(getPropsFileName(), getName().toLowerCase() + ".objectserver");
}

/**
 * Read from one fixed key rather than a per-service key; a missing value or "*" yields the
 * single-element array {"*"}, otherwise the list is split on commas.
 */
public String[] getSelectedFields ()
{
    String selectedFields = ConfigRepository.getProperty (getPropsFileName (), "eventbroker.objectserver.fields", "*");
    if (selectedFields.equals ("*"))
    {
      return new String[]
          {
          "*"};
    }
    else
    {
      return Utils.splitStr (selectedFields, ",");
    }
  }

  /**
   * A null first element resets the list to "*"; otherwise the fields are joined with commas, e.g.
   * {"a","b"} is stored as "a,b".
   */
  public void setSelectedFields (String[] fields)
  {
    String r = "";
    if (fields[0] == null)
    {
      ConfigRepository.setProperty (getPropsFileName (), "eventbroker.objectserver.fields", "*");
      return;
    }
    for (int i = 0; i < fields.length; i++)
    {
      r += fields[i];
      if (i < fields.length - 1)
      {
        r += ",";
      }
    }
    ConfigRepository.setProperty (getPropsFileName (), "eventbroker.objectserver.fields", r);
  }

  public boolean isMultipleService ()
  {
    return true;
  }

  public boolean isEditableService ()
  {
    return true;
  }

}
