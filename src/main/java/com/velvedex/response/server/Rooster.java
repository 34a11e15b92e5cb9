package com.velvedex.response.server;

import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.RoosterEditor;
import com.velvedex.response.client.ServiceMementoViewer;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.dblayer.ConfigRepository;

import java.util.Date;

/**
 * A Service that runs its Command on its own thread. It can run once at start and then again every
 * intervalSeconds; an interval of 0 means no periodic runs.
 */
public abstract class Rooster extends Service
      implements Runnable, DebugIfc {


   /**
    * Define the time interval between the executions of the Command target. If interval == 0 then the Command will
    * not periodically be executed.
    **/
   int intervalSeconds;
   /**
    * Null until the first doCommandNow that reaches the command. After that it moves forward only
    * when a run succeeds.
    */
   Date lastExecution;

   /**
    * The Command to executed when Rooster executes.
    **/
   transient Command commandToExecute;
   boolean executeAtStart;

   // -------------------------------------------------------

   transient Thread roosterThread;

   // --------------------------------------------------------
   transient ORBPublisher publisher = new ORBPublisher();
   /**
    * Cleared by stopRunning. The run loop reads it only after each sleep, so a stop can take up to
    * one interval to take effect.
    */
   boolean executing;   /** set true on execution. **/

   // ---------------------------------------------------------

   public abstract class RoosterCommand extends Command {

      /**
       * Writes the same error both to this rooster's log and to the ActionTreeLogger log.
       */
      public void handleException(Exception e) {
         ServiceManager.logMessage(Rooster.this, Rooster.this.getName() + ": ERROR: " + e.getMessage());
         ServiceManager.logMessage("ActionTreeLogger", "Exception from " + Rooster.this.getName() + ": ERROR: " + e.getMessage());
      }

   }


   public Rooster() {
   }


   // Public Interface ++++++++++++++++++++++++++



   public Rooster(Command cmd, boolean execAtStart, int interval) {
      setCommand(cmd);
      setExecuteAtStart(execAtStart);
      setInterval(interval);
   }

   public void setExecuteAtStart(boolean execAtStart) {
      executeAtStart = execAtStart;
   }

   /**
    * Returns the boolean indicating if the rooster will automatically execute the Command at startup.
    **/
   public boolean getExecuteAtStart() {
      return executeAtStart;
   }

   /**
    * Sets the Command which the rooster shall automatically execute periodically.
    **/
   public void setCommand(Command command) {
      commandToExecute = command;
   }

   /**
    * Returns the Command that is executed.
    **/
   public Command getCommand() {
      return commandToExecute;
   }

   /**
    * Sets the period in seconds for which the rooster will run the Command.
    **/
   public void setInterval(int int_seconds) {
      intervalSeconds = int_seconds;
      // Subscribers are told of every interval change, including the change that run makes from
      // the properties file.
      publisher.notifySubscribers(null, null);
   }

   /**
    * Returns the period in seconds for which the rooster will run the Command.
    **/
   public int getInterval() {
      return intervalSeconds;
   }

   // -------------------------------------------------

   /**
    * Returns true becasue the rooster supports the standby interface.
    **/
   protected boolean supportsStandby() {
      return true;
   }


   /**
    * Starts the rooster thread if it is not already executing.
    **/
   public void startRunning() throws Exception {
      // This guard prevents starting a second thread while one is marked executing. The flag is
      // set before start so that the new thread's loop sees it as true.
      if (!executing) {
         roosterThread = new Thread(this, "Rooster-" + getName());
         executing = true;
         roosterThread.start();
      }
   }

   /**
    * Returns a string representation of the last time this rooster's command was executed.
    **/
   public String getLastExecutionTime() {
      if (lastExecution == null) {
         return "Never";
      }
      else {
         return lastExecution.toString();
      }
   }

   /**
    * Implementation of the Service interface. Returns Commands description if a Command to execute has been set. If
    * not set, then it will return "No Command set".
    **/
   public String getDescription() {
      if (commandToExecute == null) {
         return "No Command set";
      }
      else {
         return commandToExecute.getDescription();
      }
   }

   /**
    * Execute the Rooster command immediately. Returns true on successful execution, and false on error.
    **/
   public boolean doCommandNow() {
      if (commandToExecute == null) {
         return false;
      }

      boolean rc = commandToExecute.doCommand(null);
      // On a first run that fails, this takes the current time. Afterwards a failure reports the
      // time of the last success, and getLastExecutionTime no longer returns "Never".
      if (lastExecution == null) {
         lastExecution = new Date();
      }
      if (rc) {
         lastExecution.setTime(System.currentTimeMillis());
         ServiceManager.logMessage(this, getName() + ": executed");
      }
      else {
         ServiceManager.logMessage(this, getName() + ": failed at " + lastExecution.toString());
      }

      return rc;
   }

   /**
    * Here we run the rooster thread ;-)
    **/
   public void run() {
      // Set the rooster's interval from the props file if possible
      setInterval(ConfigRepository.getIntegerProperty((getName().toLowerCase() + ".props"),
                                                      "" + getName().toLowerCase() + ".interval",
                                                      getInterval()));
      boolean not_running = false;

      // If configured to run at startup, do it now.
      if (getExecuteAtStart()) {
         // A failed startup execution ends the thread right away, without any periodic runs.
         if (!doCommandNow()) {
            executing = false;
            publisher.notifySubscribers(null, null);
            return;                                                                                 // If it fails, bail
         }
      }
      if (getInterval() == 0) {                                                                     // Doing only once?
         ServiceManager.logMessage(this, getName() + ": Executed only once because interval is 0.  Not running periodically.");
         executing = false;
         not_running = true;
         publisher.notifySubscribers(null, null);
         return;
      }
      ServiceManager.logMessage(this, getName() + ": started");              // Run periodically
      publisher.notifySubscribers(null, null);

      while (!not_running) {                                     // Run until status says we should not
         // If the interval drops to 0 mid-run, the loop still sleeps 0 ms and may execute once
         // more before it exits.
         if (getInterval() == 0) {
            ServiceManager.logMessage(this, getName() + ": Stopping because interval was set to 0.  Not running periodically.");
            not_running = true;
         }          // stop if the interval was changed to 0 while running
         try {
            // An interrupt only shortens the wait; the executing check below still decides whether
            // to run.
            Thread.sleep(getInterval() * 1000);
         } catch (InterruptedException ie) {
         }
         // A thread exits when stopRunning has cleared executing, or when a later startRunning has
         // replaced roosterThread. This stops two old threads from running side by side.
         if (executing && roosterThread == Thread.currentThread()) {
            if (!doCommandNow()) {
               ServiceManager.logMessage(this, getName() + ": Failure at " + lastExecution.toString());
            }
         }
         else {
            not_running = true;
         }
      }
      publisher.notifySubscribers(null, null);
   }


   /**
    * Implements Service interface method. Tells the rooster to stop executing the command periodically.
    **/
   public void stopRunning() throws Exception {

      Debug.println("Rooster.stopRunning: " + getName());

      // A rooster that has never executed is reported as not running, even while its thread sleeps
      // before its first run.
      if (!executing || lastExecution == null) {
         ServiceManager.logMessage(this, getName() + ": Not running.");
      }
      executing = false;
      Debug.println("Rooster.stopRunning: " + getName() + " set exec to false");

      if (lastExecution != null) {
         Debug.println("Rooster.stopRunning: " + getName() + " sending stop msg");
         ServiceManager.logMessage(this, getName() + ": Stopping due to request at " + lastExecution.toString());
         Debug.println("Rooster.stopRunning: " + getName() + " sent stop msg");
      }
      Debug.println("Rooster.stopRunning done: " + getName());
   }

   /**
    * Returns a string describing the status of the rooster Service.
    **/
   public String getStatus() {
      String status = "Not running";
      if (executing) {
         status = "Running: Interval: " + getInterval() + ". Last: " + getLastExecutionTime() + ".";
      }
      return status;
   }

   /**
    * Returns true while the rooster is executing.
    **/
   public boolean isRunning() {
      return executing;
   }



   // Editor Interface ++++++++++++++++++++++++


   static class RoosterUIFactory implements UIFactory {
      public Editor getEditor() throws Exception {
         return new RoosterEditor();
      }

      public Viewer getViewer() throws Exception {
         return new ServiceMementoViewer();
      }

   }

   public UIFactory getUIFactory() {
      return new Rooster.RoosterUIFactory();
   }


   public RemoteServiceInterfaceIfc getRemoteServiceInterface() {
      return new RemoteRoosterInterface(this);
   }


   public void addStateChangeSubscriber(ORBSubscriber subscriber) {
      publisher.addSubscriber(subscriber);
   }

   public void removeStateChangeSubscriber(ORBSubscriber subscriber) {
      publisher.removeSubscriber(subscriber);
   }

   public String getServiceInstanceName() {
      return name;
   }

   protected void setServiceInstanceName(String servcieName) {
      name = servcieName;
   }

   /**
    * Returns the lower-case name of the Service instance for use in property keys, or an empty string if unnamed.
    **/
   public String getNameForUseAsPropertySubstring() {
      if (name != null) {
         return name.toLowerCase();
      }
      // Example: a name of "Backup" gives "backup"; an unnamed service gives "".
      return "";
   }

}
