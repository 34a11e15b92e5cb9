/*
 * Runs a named service that pulls events from an event feed connection built from the
 * "<name>.props" configuration. It parses each event's Body as assignment expressions into the
 * event and forwards the event to the configured action tree. startRunning builds the connection
 * through initCon and then starts a worker thread that executes run. stopRunning clears the
 * running flag and wakes that thread, which closes the connection and reports the state change to
 * subscribers. The remaining accessors read and write keys in the same properties file.
 */
package com.velvedex.response.email;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.EmailReaderUIFactory;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.event.EventFeed;
import com.velvedex.response.event.EventFeedConnection;
import com.velvedex.response.event.EventFeedDriver;
import com.velvedex.response.event.EventFeedDriverException;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;
import com.velvedex.response.server.Service;
import com.velvedex.response.server.ServiceManager;
import com.velvedex.response.trigger.EventContainer;
import com.velvedex.response.trigger.ServerMessageSender;

public class EmailReader
    extends Service
    implements EmailReaderIfc, Runnable
{
  private EventFeedConnection efc;
  /**
   * running is the requested state and is cleared by stopRunning or by a failure. stopped tracks
   * whether the worker thread is still active. Both are volatile because the worker thread and the
   * callers of these methods read and write them.
   */
  private volatile boolean running = false;
  private volatile boolean stopped = true;
  private long timeOfLastEventCheck;
  private ORBPublisher publisher = new ORBPublisher();

  /**
   * Read once in initCon, with "NONE" as the default, while getActionTreeName falls back to "". A
   * change made through setActionTreeName therefore reaches run only at the next startRunning.
   */
  private String actionTreeName;


  public EmailReader(String name) throws Exception
  {
    this.setName(name);
    Debug.log("EmailReader Initializing...");
    ServiceManager.logMessage(this, "Initializing");
  }


  public EmailReader() throws Exception
  {
    Debug.log("EmailReader Initializing...");
    ServiceManager.logMessage(this, "Initializing");
  }


  /**
   * Keys are derived from the lowercased service name, so the name "Mail1" reads file
   * "mail1.props" and key "mail1.actiontreename". A name must be set before this runs, and efc
   * must exist before run, putEvent or stopRunning use it.
   */
  public void initCon() throws Exception
  {
    actionTreeName = ConfigRepository.getProperty(getName().toLowerCase()
        + ".props", getName().toLowerCase() + ".actiontreename", "NONE");

    EventFeed ef = new EventFeed(
        "com.velvedex.response.email.EmailDriver");
    EventFeedDriver efd = ef.getDriver();
    efd.initialize(
        getName(),
        null,
        ConfigRepository.getPropertiesFromFile(getName().toLowerCase() +
        ".props"));
    efc = efd.getConnection();

    Debug.log("Initiated connection to " + getName());
    ServiceManager.logMessage(this, "Connected to " + getName());
  }


  public void putEvent(EventContainer ec) throws EventFeedDriverException
  {
    Debug.println("*** putEvent back in EventFeed.");

    // Locking on the connection keeps this call from interleaving with getEvent and close on the
    // worker thread.
    synchronized (efc) {
      efc.putEvent(ec);
    }
  }


  /**
   * Clearing running first means that once releaseWaiter frees the blocked waitForEvent, the loop
   * check fails and run proceeds to close. If the release throws, the flag still stays false, so
   * the loop exits after its current wait returns.
   */
  public void stopRunning()
  {
    running = false;
    ServiceManager.logMessage(this, "Attempting to shutdown...");
    synchronized (efc) {
      try {
        efc.releaseWaiter(this);
      }
      catch (EventFeedDriverException ex) {
        ServiceManager.logMessage(this, "Could not shutdown service!");
        return;
      }

    }
  }


  public String getStatus()
  {
    if (isRunning()) {
      return "Running";
    }
    else {
      return "Not running";
    }
  }


  public boolean isMultipleService()
  {
    return true;
  }


  public boolean isEditableService()
  {
    return true;
  }


  public com.velvedex.common.editor.UIFactory getUIFactory()
  {
    return new EmailReaderUIFactory();
  }


  /**
   * stopped is cleared before the first notification, so subscribers that query isRunning then see
   * the service as running.
   */
  public void run()
  {
    Debug.log("Running.");
    ServiceManager.logMessage(this, "Running.");
    stopped = false;
    this.publisher.notifySubscribers(null, null);
    while (running) {
      try {
        EventContainer ec = null;
        if (running == false) {
          ec = null;
        }
        else {
          timeOfLastEventCheck = System.currentTimeMillis();

          // When the wait returns false, ec stays null and the loop simply re-checks running.
          if (efc.waitForEvent(this)) {
            synchronized (efc) {
              ec = efc.getEvent();
            }
          }
        }

        if (ec != null) {
          ServiceManager.logMessage(this, "Received e-mail");
          ServiceManager.logMessage(this, actionTreeName + " " + ec);

          // Parse the body as assignments into the event; restore the
          // original body if parsing fails.
          String body = "" + ec.getVar("Body");

          // String concatenation turns a missing Body into the text "null" instead of passing
          // null. The event is both the source and the target, so the parsed assignments write
          // variables into the event itself.
          try {
            VMEParser.
                assignmentExpression(
                    "" + ec.getVar("Body"), ec, ec);
          }
          catch (Exception ex) {
            Debug.printStackTrace(ex);
            ServiceManager.logMessage(
                this, "Parse error in email: " + ex.getMessage());
            ec.setVar("Body", body);
          }

          // The event is forwarded even after a parse error, carrying the restored Body.
          ServerMessageSender.sendEvent(ec, actionTreeName, true, name);
        }
      }
      catch (Exception ex) {
        Debug.log("EmailReader Exception: " + ex.getMessage());
        // Any failure in an iteration ends the loop, reports the stop to ServiceManager, and then
        // falls through to close the connection.
        running = false;
        ServiceManager.serviceStopped(this, ex.getMessage());
        Debug.printStackTrace(ex);
      }
    }

    synchronized (efc) {
      try {
        efc.close();
      }
      catch (com.velvedex.response.event.EventFeedDriverException ex) {
        ServiceManager.logMessage(
            this, "Error while shutting down: " + ex.getMessage());
        Debug.printStackTrace(ex);
      }
      catch (Exception ex) {
        ServiceManager.logMessage(
            this, "Error while shutting down: " + ex.getMessage());
        Debug.printStackTrace(ex);

      }
    }
    ServiceManager.logMessage(this, "Shutdown completed.");
    // Set only after close, so isRunning stays true for the whole shutdown, and the final
    // notification reports the stopped state.
    stopped = true;
    this.publisher.notifySubscribers(null, null);
  }


  public void startRunning() throws Exception
  {
    // A second call while running does nothing. running becomes true only after initCon succeeds,
    // so a failed initialisation leaves the service startable again. It is set before the thread
    // starts so that the loop is entered.
    if (running == false) {
      ServerMessageSender.init();
      this.initCon();
      running = true;
      new Thread(this).start();
    }
  }


  public boolean isRunning()
  {
    return (stopped == false);
  }


  public RemoteServiceInterfaceIfc getRemoteServiceInterface()
  {
    return new RemoteEmailReaderInterface(this);
  }


  public void addStateChangeSubscriber(ORBSubscriber ORBSubscriber)
  {
    this.publisher.addSubscriber(ORBSubscriber);
  }


  public void removeStateChangeSubscriber(ORBSubscriber ORBSubscriber)
  {
    this.publisher.removeSubscriber(ORBSubscriber);
  }


  /**
   * Each accessor below uses key "<name>.<field>" in "<name>.props", with the name lowercased. The
   * getters return their literal default when the key is absent.
   */
  public String getPOPHost()
  {
    return ConfigRepository.getProperty(getName().toLowerCase() + ".props",
                                        getName().toLowerCase() + ".host",
                                        "mailhost");
  }


  public void setPOPHost(String h)
  {
    ConfigRepository.setProperty(getName().toLowerCase() + ".props",
                                 getName().toLowerCase() + ".host", h);
  }


  public String getUsername()
  {
    return ConfigRepository.getProperty(getName().toLowerCase() + ".props",
                                        getName().toLowerCase() + ".username",
                                        "impact");
  }


  public void setUsername(String u)
  {
    ConfigRepository.setProperty(getName().toLowerCase() + ".props",
                                 getName().toLowerCase() + ".username", u);
  }


  public void setPassword(String p)
  {
    ConfigRepository.setProperty(getName().toLowerCase() + ".props",
                                 getName().toLowerCase() + ".password", p);
  }


  public int getPolltime()
  {
    return ConfigRepository.getIntegerProperty(getName().toLowerCase() +
                                               ".props",
                                               getName().toLowerCase() +
                                               ".polltime", 10);
  }


  public void setPolltime(int pollTime)
  {
    ConfigRepository.setProperty(getName().toLowerCase() + ".props",
                                 getName().toLowerCase() + ".polltime", pollTime);
  }


  public String getActionTreeName()
  {
    return ConfigRepository.getProperty(getName().toLowerCase() + ".props",
                                        getName().toLowerCase() +
                                        ".actiontreename", "");
  }


  public void setActionTreeName(String actionTreeName)
  {
    ConfigRepository.setProperty(getName().toLowerCase() + ".props",
                                 getName().toLowerCase() + ".actiontreename",
                                 actionTreeName);
  }


  /**
   * Builds an unnamed instance with debug output on System.out and never starts it.
   */
  public static void main(String[] args) throws Exception
  {
    Debug.start(System.out);

    new EmailReader();
  }
}
