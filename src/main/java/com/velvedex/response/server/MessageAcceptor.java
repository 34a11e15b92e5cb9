/*
 * Accepts messages from submitters, processes those that need an immediate answer in the caller's
 * thread, and queues the rest for a pool of processor threads. Producers and consumers coordinate
 * through producerMutex, consumerMutex and the waitingMessages count: a producer blocks when the
 * queue is full, and consumers wait when it is empty or paused. Processor threads loop through
 * getMessageFromQueue and messageProcessed. A checkpoint makes the thread that processed it pause
 * all others through starveAllProcessors, notify checkpoint subscribers, then resume them with
 * feedAllProcessors. registerEventReceiver starts the processors. stopRunning pauses them, and
 * propertiesChanged tears the acceptor down.
 */
package com.velvedex.response.server;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.DateUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.ExceptionListener;
import com.velvedex.common.util.ExceptionOccurredEvent;
import com.velvedex.common.util.IntHashtable;
import com.velvedex.common.util.Queue;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.Utils;
import com.velvedex.response.action.ActionException;
import com.velvedex.response.action.ActionTracker;
import com.velvedex.response.broker.EventBroker;
import com.velvedex.response.broker.EventBrokerIfc;
import com.velvedex.response.client.ServiceMementoUIFactory;
import com.velvedex.response.common.ActionTreeProcessingException;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Message;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.Util;
import com.velvedex.response.common.VarGettableEnumeration;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.service.ActionTreeLogger;
import com.velvedex.response.trigger.EventContainer;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class accepts messages submitted by MessageSubmitters.  In ASYNC
 * mode the message is placed in a queue; in SYNC mode it is processed
 * immediately and the answer returned.  It is responsible to organizing the
 * Message-processing process by keeping a queue of pending messages and
 * assigning each message to its rightful MessageProcessor.
 */
public final class MessageAcceptor extends Service implements MessageAcceptorIfc, ExceptionListener, DebugIfc {

    /**
     * Created and used only when a locking expression is set and more than one reader thread is
     * configured; processors then read from it instead of from this acceptor.
     */
    private QueueMgr messageQueues;
    /**
     * Shared queue of pending messages; inserts and removals in the processing path happen while
     * holding consumerMutex.
     */
    private Queue messageQueue;
    /**
     * Monitor on which producers blocked on a full queue, and starveAllProcessors, wait; consumers
     * notify it when they check in or drain the queue.
     */
    private Object producerMutex = new Object();
    /**
     * Monitor on which processor threads wait for messages; putMessageInQueue and
     * feedAllProcessors notify it.
     */
    private Object consumerMutex = new Object();
    /**
     * Number of messages in messageQueue: incremented on insert, decremented per handed-out
     * message, reset by clearQueue. It does not include messages held in messageQueues.
     */
    private volatile int waitingMessages;
    private EventBrokerIfc eventBroker;
    private String eventBrokerName;
    /**
     * Processor handles returned by startMessageProcessorThread; most accesses lock the vector
     * itself.
     */
    private Vector messageProcessors;
    /**
     * The single local MessageProcessor that startRunning registers once per configured thread,
     * each registration starting one thread.
     */
    private MessageProcessor masterMp;
    /**
     * Processes messages that need an immediate answer, in the submitting thread rather than
     * through the queue.
     */
    private MessageProcessor immediateMessageProcessor;
    private ActionTreeLogger actionTreeLogger;
    /**
     * Threads currently holding a message; getMessageFromQueue adds the current thread after
     * taking one and removes it when the thread asks again.
     */
    private Vector busyProcessors = new Vector();
    /**
     * Snapshot of busyProcessors taken by starveAllProcessors; threads remove themselves as they
     * finish, and the pause ends when it is empty.
     */
    private volatile Vector tempBusyProcessors = new Vector();
    /**
     * False while processors are paused or stopped; consumers wait instead of taking messages.
     */
    private volatile boolean okToContinue = true;
    /**
     * Set by stopRunning and propertiesChanged; waiting consumers then take nothing, and producers
     * hitting a full queue keep waiting.
     */
    private volatile boolean stopped = false;
    /**
     * Escalation number to WaitingAction entries, filled by registerWaitingAction.
     */
    private IntHashtable waitingActions;
    /**
     * Notifies state-change subscribers on start, stop and teardown.
     */
    private ORBPublisher publisher = new ORBPublisher();
    private int numReaderProcessors;
    private int acceptThreshold;
    private int messageQueueSize;
    /**
     * Empty unless event ordering is enabled in the properties; an empty value disables
     * messageQueues.
     */
    private String lockingExpression;
    /**
     * Zero means no processor threads have been started; startRunning counts registrations and
     * propertiesChanged resets it.
     */
    private int localProcessors;
    /**
     * True while a producer waits on a full queue, so consumers know to wake it once the fill
     * drops far enough.
     */
    private volatile boolean waitingToInsertMessages = false;

    /**
     * Percentage of messageQueueSize the backlog must fall to before a blocked producer resumes;
     * with the default 0 it resumes only when the queue is empty.
     */
    private static int QUEUE_PERCENT_FULL_TO_FILL = ConfigRepository.getIntegerProperty("server.props", "server.messageacceptor.requiredfilledpercenttoreadevents", 0);



    /**
     * Separate from publisher; receives only processed checkpoint messages.
     */
    private BasicPublisher checkpointPublisher = new BasicPublisher();

/******************  Used for calculating percentage busy figures *****************/
private long startBusyTime;
/**
 * Start of the current run period, in milliseconds.
 */
private long startRunTime;
/**
 * Milliseconds of earlier run periods, added when running stops and cleared by getStatus after
 * resetBusyPeriodMS.
 */
private int totalRunTime;
private int totalBusyTime;
/**
 * Threads between startBusy and stopBusy; a busy interval spans from this becoming nonzero until
 * it returns to zero.
 */
private int numActuallyProcessing = 0;
private static boolean showIdle = false;
/**
 * Default two minutes; after this much counted run time getStatus restarts the busy statistics.
 */
private static int resetBusyPeriodMS = 120000;
private Object busyMutex = new Object();
/**
 * Guards moves of threads between busyProcessors and tempBusyProcessors.
 */
private Object transferMutex = new Object();
    /**
     * Number of five-second waits in starveAllProcessors before overrunning threads are logged;
     * the default 12 gives about a minute.
     */
    private int timeout;



/**
 * Messages handed out since getStatus last computed the rate.
 */
private int numProcessedSinceLastTime = 0;
private long lastTime;
/**
 * Minimum milliseconds between rate recalculations in getStatus; default 30000.
 */
private static int timePeriodToCheck;
private String speedStr;
/**
 * True while a producer is inside the full-queue wait in putMessageInQueue.
 */
private boolean queueHasFilled = false;
    /**
     * Holds the event source of the last action-tree failure, used as the ActionNode name.
     */
    private String actionTreeExecutingWhenExceptionOccurred = null;

    static {
        // Read once per class load, so changing these properties needs a restart to take effect.
        showIdle = ConfigRepository.getBooleanProperty("server.props", "server.messageacceptor.showidle", false);
        resetBusyPeriodMS = ConfigRepository.getIntegerProperty("server.props", "server.messageacceptor.resetbusyperiodms", 2 * 60 * 1000);
        timePeriodToCheck = ConfigRepository.getIntegerProperty("server.props", "server.messageacceptor.timeperiod", 30 * 1000);
    }




    /**
     * Inner class for storing information about a message processor that is
     * waiting for an escalation (SYNC processing).
     */
    public class WaitingAction {
        /**
         * Holder linking an escalation number's waiting processor with its action ticket and
         * reason.
         */
        MessageProcessorIfc messageProcessor;
        int actionTicket;
        String reason;

        public WaitingAction(MessageProcessorIfc messageProcessor,
                             int actionTicket,
                             String reason) {
            this.messageProcessor = messageProcessor;
            this.actionTicket = actionTicket;
            this.reason = reason;
        }

        public MessageProcessorIfc getMessageProcessor() {
            return messageProcessor;
        }

        public int getActionTicket() {
            return actionTicket;
        }

        public String getReason() {
            return reason;
        }
    }


    /**
     * Create new instance, reading its settings from the server properties.
     */
    public MessageAcceptor() {
        // Default settings when no event broker name is available.
        numReaderProcessors = ConfigRepository.getIntegerProperty("server.props", "server.messageacceptor.numthreads", 1);
        acceptThreshold = ConfigRepository.getIntegerProperty("server.props", "server.messageacceptor.acceptthreshold", 100);
        messageQueueSize = ConfigRepository.getIntegerProperty("server.props", "server.messageacceptor.queuesize", 1000);
        // The locking expression is read only when event ordering is enabled; otherwise it stays
        // empty.
        if (ConfigRepository.getBooleanProperty("server.props", "server.messageacceptor.enableorderevents", false))
            lockingExpression = ConfigRepository.getProperty("server.props", "server.messageacceptor.eventlockingexpression", "");
        else
            lockingExpression = "";
        // Read from server.props in both constructors.
        timeout = ConfigRepository.getIntegerProperty("server.props", "server.messageacceptor.timeout", 12);
        // Must come after the settings above, since initialize reads lockingExpression and
        // numReaderProcessors.
        initialize();
    }


    /**
     * Create new instance, reading its settings from the named event broker's
     * properties, or from the server properties if no name is given.
     */
    public MessageAcceptor(String eventBrokerName) {
        // Broker-specific keys use the lower-cased name as both file prefix and key prefix, for
        // example "alpha.props" and "alpha.messageacceptor.queuesize" for a broker named "Alpha".
        this.eventBrokerName = eventBrokerName;
        if (eventBrokerName != null) {
            // Only the thread count falls back to the server-wide value; threshold and queue size
            // fall back to the fixed defaults 100 and 1000.
            int defaultInt = ConfigRepository.getIntegerProperty("server.props", "server.messageacceptor.numthreads", 1);
            numReaderProcessors = ConfigRepository.getIntegerProperty(eventBrokerName.toLowerCase() + ".props",
                                                                      eventBrokerName.toLowerCase() + ".messageacceptor.numthreads",
                                                                      defaultInt);
            acceptThreshold = ConfigRepository.getIntegerProperty(eventBrokerName.toLowerCase() + ".props",
                                                                  eventBrokerName.toLowerCase() + ".messageacceptor.acceptthreshold",
                                                                  100);
            messageQueueSize = ConfigRepository.getIntegerProperty(eventBrokerName.toLowerCase() + ".props",
                                                                   eventBrokerName.toLowerCase() + ".messageacceptor.queuesize",
                                                                   1000);
            if (ConfigRepository.getBooleanProperty(eventBrokerName.toLowerCase() + ".props",
                                                    eventBrokerName.toLowerCase() + ".messageacceptor.enableorderevents",
                                                    false)) {
                lockingExpression = ConfigRepository.getProperty(eventBrokerName.toLowerCase() + ".props",
                                                                 eventBrokerName.toLowerCase() + ".messageacceptor.eventlockingexpression",
                                                                 "");
            } else {
                lockingExpression = "";
            }
        } else {
            numReaderProcessors = ConfigRepository.getIntegerProperty("server.props", "server.messageacceptor.numthreads", 1);
            acceptThreshold = ConfigRepository.getIntegerProperty("server.props", "server.messageacceptor.acceptthreshold", 100);
            messageQueueSize = ConfigRepository.getIntegerProperty("server.props", "server.messageacceptor.queuesize", 1000);
            if (ConfigRepository.getBooleanProperty("server.props", "server.messageacceptor.enableorderevents", false)) {
                lockingExpression = ConfigRepository.getProperty("server.props", "server.messageacceptor.eventlockingexpression", "");
            } else {
                lockingExpression = "";
            }
        }
        // The timeout ignores broker-specific properties.
        timeout = ConfigRepository.getIntegerProperty("server.props", "server.messageacceptor.timeout", 12);
        initialize();
    }


    /**
     * Builds the queues, tables and immediate processor shared by both constructors.
     */
    private void initialize() {
        messageQueue = new Queue();
        // QueueMgr needs both ordering and multiple readers; every later check repeats this same
        // condition before touching messageQueues.
        if (!lockingExpression.equals("") && numReaderProcessors > 1)
            messageQueues = new QueueMgr(this);
        waitingActions = new IntHashtable();
        messageProcessors = new Vector();
        // eventBroker is still null here; registerEventReceiver later hands the broker to this
        // processor.
        immediateMessageProcessor = new MessageProcessor(eventBroker);
        try {
            // On failure actionTreeLogger stays null, and exceptionOccurred then only logs the
            // cause.
            actionTreeLogger = (ActionTreeLogger)ServiceManager.getServiceByClass("com.velvedex.response.service.ActionTreeLogger", true);
        }
        catch (Exception e) {
            Debug.log("MessageAcceptor constructor: error getting ActionTreeLogger");
        }
    }

    public MessageProcessor getImmediateMessageProcessor() {
        return immediateMessageProcessor;
    }

    /**
     * Callback for any exceptions that occur while processing in any of the
     * registered MessageProcessors.
     * @param ev An ExceptionOccurredEvent containing information about the exception.
     */
    public void exceptionOccurred(ExceptionOccurredEvent ev) {
        // Called with exceptions from processors that subscribed this acceptor in
        // registerMasterMessageProcessor.
        Throwable t = ev.getException();
        String msg = "An exception occurred: " + t.getMessage() + " from " + ev.getSource();

        // For action-tree failures the event source is cast to String and used as the ActionNode
        // name, the cause's message is reported, and the tree's error handler runs with the
        // failing context.
        if (t instanceof ActionTreeProcessingException) {
            ActionTreeProcessingException atpe = (ActionTreeProcessingException)t;
            Throwable cause = atpe.getThrowable();

            actionTreeExecutingWhenExceptionOccurred = (String)ev.getSource();
            msg = "An exception occurred while executing ActionTree " +
                atpe.getActionTreeName() + " in the ActionNode " +
                actionTreeExecutingWhenExceptionOccurred + ".  Please examine " +
                "server.log for more details or check the ActionTree.  The " +
                "exception was: " + cause.getMessage();
            postServiceMessage(msg);
            if (actionTreeLogger != null) {
                try {
                    actionTreeLogger.executeErrorHandler(atpe.getActionTreeName(),
                                                         actionTreeExecutingWhenExceptionOccurred,
                                                         cause.getMessage(),
                                                         atpe.getContext());
                }
                catch (Exception e) {
                    log("Error-handler could not execute successfully: " + e.getMessage());
                    Debug.printStackTrace(e);
                }
                log("Executed error-handler.");
            }
            else {
                log("No action treelogger: " + cause.getMessage());
            }
        }
        else {
            postServiceMessage(msg);
        }
    }

    /**
     * Registers a MessageProcessor that is expecting a reply from escalation.
     */
    public void registerWaitingAction(int escalationNum,
                                      MessageProcessorIfc messageProcessor,
                                      int actionTicket,
                                      String reason) {
        // Entries are keyed by escalation number; notifyAll wakes any thread waiting on the
        // table's monitor for a registration.
        WaitingAction info = new WaitingAction(messageProcessor, actionTicket, reason);
        synchronized(waitingActions) {
            waitingActions.put(escalationNum, info);
            waitingActions.notifyAll();
        }
    }

    /**
     * These escalation methods delegate directly to the static ActionTracker.
     */
    public void reinstantiateEscalation(int escalationNum) throws Exception {
        ActionTracker.reinstantiateEscalation(escalationNum);
    }


    public void removeEscalation(int escalationNum) {
        ActionTracker.removeEscalation(escalationNum);
    }

    public void removeReinstatedEscalation(int escalationNum) throws Exception {
        ActionTracker.removeReinstatedEscalation(escalationNum);
    }

    public void postEscalationResult(int escalationNum,
                                     int actionNum,
                                     String actionName,
                                     Object result,
                                     boolean success) throws ActionException {
        ActionTracker.postEscalationResult(escalationNum,
                                           actionNum, actionName, result, success);
    }

    public void postEscalationResults(int escalationNum,
                                      String actionName,
                                      Object[] results) throws ActionException {
        ActionTracker.postEscalationResults(escalationNum,
                                            actionName, results);

    }

    /**
     * Routes messages to the service log under the name "ActionTreeLogger".
     */
    public void postServiceMessage(String message) {
        ServiceManager.logMessage("ActionTreeLogger", message);
    }


    public void registerEventReceiver(EventBrokerIfc receiver) {
        // Any receiver not of class EventBroker is logged and rejected with a RespError before any
        // state changes.
        if (! (receiver instanceof EventBroker)) {
            Debug.log("Current implementation of MessageAcceptor requires event broker to be an instance of class com.velvedex.response.broker.EventBroker");
            throw new RespError("Current implementation of MessageAcceptor requires event broker to be an instance of class com.velvedex.response.broker.EventBroker");
        }
        eventBroker = receiver;
        immediateMessageProcessor.registerEventReceiver(eventBroker);

        // Processors that fail with RemoteException are collected and removed only after the loop,
        // so the vector is not modified while being enumerated.
        Vector deadProcessors = null;
        synchronized(messageProcessors) {
            Enumeration e = messageProcessors.elements();
            while (e.hasMoreElements()) {
                MessageProcessorIfc mp = (MessageProcessorIfc)e.nextElement();
                try {
                    mp.registerEventReceiver(receiver);
                }
                catch (RemoteException ex1) {
                    if (deadProcessors == null)
                        deadProcessors = new Vector();
                    deadProcessors.addElement(mp);
                }
            }
            if (deadProcessors != null) {
                e = deadProcessors.elements();
                while (e.hasMoreElements()) {
                    messageProcessors.removeElement((MessageProcessorIfc)e.nextElement());
                }
            }
        }

        // The first registration starts the processor threads; later ones only resume feeding
        // them.
        startRunning();
    }

    private void addProcessor(MessageProcessorIfc processor) {
        synchronized(messageProcessors) {
            messageProcessors.addElement(processor);
        }
    }


    /**
     * The acceptor subscribes to the processor's exceptions first; if that subscription fails, no
     * thread is started.
     */
    public void registerMasterMessageProcessor(MessageProcessorIfc processor) {
        MessageProcessorIfc mp = null;
        try {
            Debug.log("MessageAcceptor adding itself as ExceptionListener");
            processor.addExceptionListener(this);
            Debug.log("MessageAcceptor added itself as ExceptionListener");
        }
        catch (RemoteException ex) {
            ServiceManager.logMessage((Service)eventBroker, "Unable to subscribe to MessageProcessor's Exceptions.  Not starting it.");
            return;
        }
        try {
            // Without ordering, threads pull messages from this acceptor; with ordering and
            // several readers, they pull from the QueueMgr.
            if (lockingExpression.equals("") || numReaderProcessors < 2)
                mp = processor.startMessageProcessorThread(this, eventBroker);
            else
                mp = processor.startMessageProcessorThread(messageQueues, eventBroker);
        }
        catch (RemoteException ex2) {
            Debug.printStackTrace(ex2);
        }
        addProcessor(mp);
        ServiceManager.logMessage((Service)eventBroker, "A MessageProcessor has registered");
    }



    /**
     * Synchronized on the acceptor, so concurrent calls cannot both see localProcessors at zero.
     */
    public synchronized void startRunning() {
        // First start: one MessageProcessor is registered numReaderProcessors times, for example 4
        // registrations and localProcessors 4 when numthreads is 4.
        if (localProcessors == 0) {
            masterMp = new MessageProcessor();
            for (int i = 0; i < numReaderProcessors; i++) {
                registerMasterMessageProcessor(masterMp);
                localProcessors++;
            }
            ServiceManager.logMessage((Service)eventBroker, "Started " + numReaderProcessors + " MessageProcessors");
            publisher.notifySubscribers(null, null);
        }
        else {
            // Later calls just wake paused consumers.
            feedAllProcessors();
            ServiceManager.logMessage((Service)eventBroker, "Resuming event feed to " + messageProcessors.size() + " MessageProcessors");
        }
        // Clearing both flags before notifyAll means threads woken on this object's monitor see
        // the running state.
        okToContinue = true;
        stopped = false;
        this.notifyAll();
        // Starts a new run period for getTotalRunTime.
        startRunTime = System.currentTimeMillis();
    }




    public int getNumMessagesInQueue() {
        return waitingMessages;
    }

    /**
     * For example, 4 processors with 3 in busyProcessors gives 1.
     */
    public int getNumHungryProcessors() {
        return (getNumProcessors() - getNumBusyProcessors());
    }

    public int getNumBusyProcessors() {
        return busyProcessors.size();
    }

    public int getNumProcessors() {
        synchronized(messageProcessors) {
            return messageProcessors.size();
        }
    }

    /**
     * Add the MessageProcessor that asks for the event to
     * the vector of state hungryProcessors.
     * @return a boolean indicating success.
     */
    public boolean addHungryProcessor() {
        return busyProcessors.removeElement(Thread.currentThread());
    }

    public void removeFromTempBusyProcessors(Thread t) {
        if (tempBusyProcessors.contains(t)) {
            tempBusyProcessors.remove(t);
        }
    }
    public void removeHungryProcessor() {
        busyProcessors.addElement(Thread.currentThread());
    }

    public void notifyproducerMutex() {
        synchronized(producerMutex) {
            producerMutex.notify();
        }
    }

    public boolean isMultipleService() {
        return false;
    }


    public boolean isEditableService() {
        return false;
    }



/**
 * Rate is recomputed only after more than timePeriodToCheck ms; for example 600 messages over
 * 30000 ms gives 600*1000*60/30000 = 1200 per minute.
 */
public String getStatus() {
    StringBuffer buf = new StringBuffer();
    long time = System.currentTimeMillis();
    if (time - lastTime > timePeriodToCheck) {
        speedStr = Util.getNumPerMinuteStr((int)(numProcessedSinceLastTime * 1000 * 60 / (time - lastTime)));
        lastTime = time;
        numProcessedSinceLastTime = 0;
    }
    buf.append("Queue: " + getNumMessagesInQueue());
    buf.append(" Threads: " + getNumProcessors());
    buf.append(" Processing: " + speedStr);

    // Once counted run time passes resetBusyPeriodMS, both totals restart; start times are reset
    // only if processing or running is in progress, so the next percentage covers a fresh window.
    if (showIdle) {
        buf.append(" Busy: " + getBusyPercentage());
        buf.append("%/" + (getTotalRunTime() / 1000) + "s");
        if (getTotalRunTime() > resetBusyPeriodMS) {
            synchronized(busyMutex) {
                totalRunTime = 0;
                totalBusyTime = 0;
                if (numActuallyProcessing > 0)
                    startBusyTime = System.currentTimeMillis();
                if (!stopped && isRunning()) {
                    startRunTime = System.currentTimeMillis();
                }
            }
        }
    }
    // Gap is the age of the message at the back of the queue: now minus its StateChange value in
    // seconds, converted to milliseconds for formatting.
    Message msg = (Message)messageQueue.peekEnd();
    if (msg != null) {
        VarList vl = msg.getVarList();
        EventContainer ec = (EventContainer)vl.getVar("EventContainer");
        if (ec != null) {
            Object o = ec.getVar("StateChange");
            if (o != null) {
                int stateChange = ((Integer)o).intValue();
                int now = (int)(System.currentTimeMillis() / 1000);
                String timeGapStr = DateUtils.intervalStrShort((now - stateChange) * 1000);
                buf.append(" Gap: " + timeGapStr);
            }
        }
    }
    return new String(buf);
}






    /**
     * Pauses consumers and blocks until every thread that held a message at the snapshot has
     * finished it, or until feedAllProcessors sets okToContinue again.
     */
    public void starveAllProcessors()  {
        int numerrs = 0;

        // Snapshot under transferMutex so no thread can move between the two vectors mid-copy.
        synchronized(transferMutex) {
            if (tempBusyProcessors != null)
                tempBusyProcessors.clear();
            tempBusyProcessors = (Vector)busyProcessors.clone();
        }

        try {
            // Set before waiting, so consumers that check in afterwards wait instead of taking
            // messages.
            okToContinue = false;
            Debug.log("MessageAcceptor.starveAllProcessors from " + Thread.currentThread() + ": numHungryProcessors: " + getNumHungryProcessors() +
                      " numProcessors: " + getNumProcessors());

            // Threads leave tempBusyProcessors in messageProcessed or removeFromTempBusyProcessors
            // (also when they ask for their next message). A feedAllProcessors call from another
            // thread also ends the wait.
            while (!okToContinue && tempBusyProcessors.size() > 0) {
            synchronized(producerMutex) {

                // Each loop waits up to 5 s; after timeout+1 waits (13 by default, about a minute)
                // the remaining threads are logged and counting starts over.
                numerrs++;
                if (numerrs > timeout) {
                    try {
                    Debug.log("MessageProcessors: " + Utils.objectToString(Util.unsizedEnumToStringArray(tempBusyProcessors.elements()))
                              + " have exceeded their execution time" +
                              "threshold");
                    } catch (Throwable t) {}
                    numerrs = 0;
                }
                try {
                    producerMutex.wait(5000);
                } catch (InterruptedException e) {
                    // An interrupted wait is not counted toward the timeout.
                    numerrs--;
                }
                try {
                Debug.log("MessageAcceptor " + Thread.currentThread() + " waiting for " + getNumProcessors() + " processors.  Stopped: " + getNumHungryProcessors() + ": " + Utils.objectToString(Util.unsizedEnumToStringArray(tempBusyProcessors.elements()))); }
                catch(Throwable t1) {}
            }
        }
        }
        catch (Throwable t) {
            // Any Throwable here shuts down the whole response server.
            Debug.log("A fatal error has occurred in the MessageAcceptor.  Terminating process to ensure that backup server takes over.  Please inform Velvedex Technical support:  IEC-01012");
            Debug.printStackTrace(t);
            ResponseServer.getResponseServer().shutdown("Error in MessageAcceptor.starveAllProcessors: " + t.getMessage());
        }
    }


    /**
     * Resumes consumers paused by starveAllProcessors or waiting on an empty queue, including
     * those reading from the QueueMgr.
     */
    public void feedAllProcessors() {
        okToContinue = true;
        synchronized(consumerMutex) {
            consumerMutex.notifyAll();
        }

        if (!lockingExpression.equals("") && numReaderProcessors > 1)
            messageQueues.notifyProcessors();
    }


    /**
     * Checkpoints skip escalation numbering and immediate processing, and are returned unchanged
     * after queuing.
     */
    public Message acceptMessage(Message message) throws Exception {
        if (message.isCheckpoint()) {
            putMessageInQueue(message);
            return message;
        }

        VarList vc = message.getVarList();

        // Now that we've taken the message, lets add the escalation number as
        // an attribute to the message.
        int escalationNum = ActionTracker.getNewEscalationNum();
        // Every non-checkpoint message gets a fresh escalation number as its Escalation variable
        // before any processing.
        vc.setVar("Escalation", new Integer(escalationNum));

        // If SYNCHRONOUS, process the message immediately and return the answer.
        if (message.getNeedImmediateAnswer()) {
            // Synchronous path: the answer comes from the immediate processor in the caller's
            // thread, bypassing the queue and its limits.
            return immediateMessageProcessor.processMessage(message, true);
        }
        else {
            putMessageInQueue(message);
            // Queued messages get a new Message with no var list as the reply.
            return (new Message(null, (byte) 2));
        }
    }

    public void addCheckpointSubscriber(Subscriber subscriber) {
        checkpointPublisher.addSubscriber(subscriber);
    }


    private void notifyCheckpointSubscribers(Message checkpoint) {
        checkpointPublisher.notifySubscribers(this, checkpoint);
    }


    /**
     * Each processor thread calls this for its next message; leaving the busy sets first is what
     * lets a pending starveAllProcessors finish.
     */
    public Message getMessageFromQueue() throws Exception {
        synchronized(transferMutex) {
            busyProcessors.removeElement(Thread.currentThread());
            removeFromTempBusyProcessors(Thread.currentThread());
        }

        Message messageBeingProcessed = null;
        // While paused, checking in wakes the thread waiting in starveAllProcessors so it rechecks
        // tempBusyProcessors.
        if (!okToContinue) {
            Debug.log("MessageAcceptor processor " + Thread.currentThread() + " checked in.  Hungry: " + getNumHungryProcessors());
            synchronized(producerMutex) {
                producerMutex.notify();
            }
        }

        synchronized(consumerMutex) {
            // When the queue is empty or paused, a producer blocked on a full queue is woken, then
            // the thread waits in five-second steps; the loop ends only once getFront yields a
            // non-null message, and nothing is taken while stopped.
            if (waitingMessages == 0 || !okToContinue) {
                Debug.log("MessageAcceptor.getMessageFromQueue notifying producer because 0 msgs.");

                synchronized(producerMutex) {
                    producerMutex.notify();
                }
                // Another processor may take the message first, so keep
                // waiting until one is actually obtained.
                while (messageBeingProcessed == null) {
                    try {
                        consumerMutex.wait(1000 * 5);
                    }
                    catch (InterruptedException e) {
                    }
                    Debug.log("MessageAcceptor.getMessageFromQueue waiting ... notified.  waiting: " + waitingMessages);
                    if (!stopped) {
                        messageBeingProcessed = (Message)messageQueue.getFront();
                    }
                }
            }
            else {
                messageBeingProcessed = (Message)messageQueue.getFront();
            }

            // Decremented once per message handed out; the thread is marked busy before leaving
            // consumerMutex.
            waitingMessages--;
            synchronized(transferMutex) {
                busyProcessors.addElement(Thread.currentThread());
            }

        }


            // A producer blocked on a full queue is woken only once the backlog has dropped to the
            // fill threshold.
            if (waitingToInsertMessages) {
                if (okToInsertMessages()) {
                    Debug.log("MessageAcceptor telling producer to fill queue.  waitingMessages: " + waitingMessages + "  queue size: " + messageQueueSize + " percentage necessary: " + QUEUE_PERCENT_FULL_TO_FILL);
                    synchronized(producerMutex) {
                        producerMutex.notify();
                    }
                }
            }



        numProcessedSinceLastTime++;
        if (showIdle) {
            startBusy();
        }
        return messageBeingProcessed;
    }

    /**
     * The first thread to become busy starts a busy interval.
     */
    synchronized void startBusy() {
        synchronized(busyMutex) {
            if (numActuallyProcessing == 0)
                startBusyTime = System.currentTimeMillis();
            numActuallyProcessing++;
        }
    }

    /**
     * When the last busy thread finishes, the whole interval is added; for example threads
     * overlapping from 1000 ms to 4000 ms add 3000 ms.
     */
    void stopBusy() {
        if (showIdle) {
            synchronized(busyMutex) {
                numActuallyProcessing--;
                if (numActuallyProcessing == 0)
                    totalBusyTime += (int)(System.currentTimeMillis() - startBusyTime);
            }
        }
    }

    /**
     * Current run period plus earlier periods, in milliseconds.
     */
    int getTotalRunTime() {
        return ((int)(System.currentTimeMillis() - startRunTime)) + totalRunTime;
    }

    int getTotalBusyTime() {
        return ((int)(System.currentTimeMillis() - startBusyTime)) + totalBusyTime;
    }

    /**
     * For example 30000 ms busy out of 120000 ms run time gives 25.
     */
    int getBusyPercentage() {
        int busy = getTotalBusyTime();
        int rt = getTotalRunTime();
        Debug.log("MessageAcceptor.getBusyPercentage  totalBusy: " + busy + "  totalRuntime: " + rt + "  numProcessing: " + numActuallyProcessing);
        return (int)(((float)busy / (float)rt) * 100.0f);
    }

    /**
     * Threshold uses integer arithmetic; a size of 1000 at 20 percent gives 200, so producers
     * resume at 200 or fewer waiting messages.
     */
    private boolean okToInsertMessages() {
        int percentageFilled = (messageQueueSize * QUEUE_PERCENT_FULL_TO_FILL) / 100;
        return waitingMessages <= percentageFilled;
    }

    /*
     * Called by a MessageProcessor when it has finished processing a message.
     * For a checkpoint, all processors are stopped while the checkpoint
     * subscribers are notified, and then fed again.
     */
    public void messageProcessed(Message message) {
        // Closes this thread's busy interval before any checkpoint handling.
        stopBusy();
        if (message.isCheckpoint()) {
            Debug.log("MessageAcceptor " + Thread.currentThread() + " processed a checkpoint " + message);
            // The running state is captured first, so processors are resumed afterwards only if
            // they were running when the checkpoint finished.
            boolean okToCont = okToContinue;
            // Leaving busyProcessors before starving keeps this thread out of the snapshot, so
            // starveAllProcessors does not wait on the thread calling it.
            busyProcessors.removeElement(Thread.currentThread());

            if (okToContinue) {
                // Subscribers are notified only while all other processors are paused.
                starveAllProcessors();
                notifyCheckpointSubscribers(message);
                Debug.log("MessageAcceptor Checkpoint" + message + " processed notified " + "checkpoint subscribers");
            }
            busyProcessors.addElement(Thread.currentThread());

            if (okToCont) {
                feedAllProcessors();
            }
        }
        else {
            // Ordinary messages just release a pending starveAllProcessors from waiting on this
            // thread.
            if (tempBusyProcessors.contains(Thread.currentThread())) {
                tempBusyProcessors.remove(Thread.currentThread());
            }
        }
    }





    /**
     * Front-of-queue messages and checkpoints never wait for space; other messages block while the
     * queue is full.
     */
    private void putMessageInQueue(Message message) {
        boolean tempMsg = message.getInsertAtFrontOfQueue();
        boolean stateChange = false;
        if (tempMsg || message.isCheckpoint())
            stateChange = true;

        // Full means waitingMessages has reached messageQueueSize.
        if (!stateChange && waitingMessages >= messageQueueSize) {
            queueHasFilled = true;

            synchronized(producerMutex) {
                //if a state change is called for, then don't (if you add logic, make sure
                //that stateChange overrides all)
                while (!stateChange && ((!okToInsertMessages() && !stopped) || stopped)) {
                    waitingToInsertMessages = true;
                    Debug.log(Thread.currentThread() + "MessageAcceptor.putMessageInQueue waiting...");
                    try {
                        producerMutex.wait(1000 * 10);
                    }
                    catch (InterruptedException e) {}
                    try {
                    if (!eventBroker.isLive())
                        stateChange = true;
                    }
                    catch (RemoteException ex) {
                        Debug.log("Could not check EventBroker status");
                    }
                    Debug.log("MessageAcceptor.putMessageInQueue" + " notified.  waitingMessages: " + waitingMessages);
                }
                waitingToInsertMessages = false;
            }
            queueHasFilled = false;
        }

        // Insertion and count update happen together under consumerMutex, and one waiting consumer
        // is woken.
        synchronized(consumerMutex) {
            if (tempMsg)
                messageQueue.addFront(message);
            else
                messageQueue.addBack(message);
            waitingMessages++;
            consumerMutex.notify();
        }

        if (!lockingExpression.equals("") && numReaderProcessors > 1)
            messageQueues.notifyProcessor();
    }

    /**
     * Run time is accumulated only if running, so repeated stops do not double-count.
     */
    public void stopRunning() {
        if (okToContinue) {
            totalRunTime += (int)(System.currentTimeMillis() - startRunTime);
        }
        okToContinue = false;
        stopped = true;


        // Waits for in-flight messages before waking blocked producers and notifying subscribers.
        starveAllProcessors();
        synchronized(producerMutex) {
            // Wakes producers blocked on a full queue so they re-evaluate their wait condition.
            producerMutex.notifyAll();
        }
        publisher.notifySubscribers(null, null);
    }


    public boolean isRunning() {
        return okToContinue;
    }

    public String getName() {
        return "MessageAcceptor";
    }

    public UIFactory getUIFactory() {
        return new ServiceMementoUIFactory();
    }

    public String getImageName() {
        return "pinkorb.gif";
    }


    public RemoteServiceInterfaceIfc getRemoteServiceInterface() {
        return new RemoteServiceInterface(this);
    }


    public void addStateChangeSubscriber(ORBSubscriber subscriber) {
        publisher.addSubscriber(subscriber);
    }


    public void removeStateChangeSubscriber(ORBSubscriber subscriber) {
        publisher.removeSubscriber(subscriber);
    }



    /**
     * Gets the Message that is at the front of the queue without
     * disturbing the state of the queue.
     */
    public Message peekAtFrontOfQueue() {
        Message ep = null;
        if (messageQueue != null)
            ep = (Message)messageQueue.peekFront();
        return ep;
    }

    private void log(String txt) {
        Debug.log(txt);
        postServiceMessage(txt);
    }


    /**
     * Gets an Enumeration of the EventContainers of all messages
     * queued up for processing in the
     * embedded queue.
     */
    public VarGettableEnumeration queuedMessageEventContainers() {
        VarGettableEnumeration e1 = null;
        if (messageQueue != null) {
            Enumeration e = messageQueue.elements();
            Queue ads = new Queue();
            VarList vc;
            Message ep;
            while (e.hasMoreElements()) {
                ep = (Message)e.nextElement();
                vc = ep.getVarList();
                if (vc != null) {
                    EventContainer ec = (EventContainer)vc.getVar("EventContainer");
                    if (ec != null) {
                        ads.addBack(ec);
                    }
                }
            }
            SizedEnumeration vg = new SizedEnumeration(ads.elements());
            e1 = new VarGettableEnumeration(vg);
        }

        return e1;
    }

    /**
     * waitingMessages is reset while holding consumerMutex. Events held in QueueMgr are added to
     * the count that is returned.
     */
    public int clearQueue() {
        int numToClear;
        synchronized(consumerMutex) {
            numToClear = messageQueue.size();
            messageQueue.removeAllElements();
            waitingMessages = 0;
        }

        if (!lockingExpression.equals("") && numReaderProcessors > 1)
            numToClear += messageQueues.clearQueue();

        String msg = "EventBroker cleared " + numToClear + " events.";
        postServiceMessage(msg);
        ServiceManager.logMessage((Service)eventBroker, msg);
        return numToClear;
    }

    String getLockingExpression() {
        return lockingExpression;
    }

    /**
     * Stops all processors and discards this acceptor's queues and broker references, closing the
     * current run period first.
     */
    public void propertiesChanged() {
        if (okToContinue) {
            totalRunTime += (int)(System.currentTimeMillis() - startRunTime);
        }
        // Builds the stop message: an empty EventContainer, action type 1, and the broker's
        // configured action tree, or an empty name when no broker name is set.
        VarList vl = new VarList("Stop processor");
        vl.addVar("EventContainer", new EventContainer());
        vl.addVar("ActionType", new Byte((byte) 1));

        String defaultActionTree = "";
        if (eventBrokerName != null)
            defaultActionTree = ConfigRepository.getProperty(eventBrokerName.toLowerCase() + ".props", eventBrokerName.toLowerCase() + "." +
                                                             "actiontreename", "EventBrokerActionTree");
        vl.addVar("ActionNodeName", defaultActionTree);

        int tempx = ActionTracker.getNewEscalationNum();
        vl.setVar("Escalation", new Integer(tempx));
        // Zeroing localProcessors is the condition startRunning uses to create new processor
        // threads.
        localProcessors = 0;

        synchronized(messageProcessors) {
            Enumeration e = messageProcessors.elements();
            while (e.hasMoreElements()) {
                MessageProcessorIfc mp = (MessageProcessorIfc)e.nextElement();
                try {
                    mp.stopRunning();
                }
                catch (RemoteException ex) {
                    Debug.printStackTrace(ex);
                }
            }
        }

        // The same stop message is queued once per registered processor, each followed by a feed
        // so paused threads wake; for example 4 processors get 4 insertions.
        Message msg = new Message(vl, (byte) 1, false, true);
        for (int i = 0; i < messageProcessors.size(); i++) {
            putMessageInQueue(msg);
            feedAllProcessors();
            if (!lockingExpression.equals("") && numReaderProcessors > 1)
                messageQueues.clearLocks();
            busyProcessors.clear();
        }
        // Pauses up to 10 seconds on busyMutex before the stop message's escalation is removed.
        synchronized(busyMutex) {
            try {
                busyMutex.wait(10000);
            }
            catch (InterruptedException e) {}
        }
        removeEscalation(tempx);

        // Both lists are emptied before the master and immediate processors are stopped.
        messageProcessors.clear();
        busyProcessors.clear();

        try {
            if (masterMp != null)
                ((MessageProcessorIfc)masterMp).stopRunning();
        }
        catch (RemoteException ex) {
            Debug.printStackTrace(ex);
        }
        try {
            if (immediateMessageProcessor != null)
                ((MessageProcessorIfc)immediateMessageProcessor).stopRunning();
        }
        catch (RemoteException ex) {
            Debug.printStackTrace(ex);
        }
        masterMp = null;
        okToContinue = false;
        stopped = true;

        // Locks are cleared and blocked producers woken before the queues and references are
        // nulled.
        if (!lockingExpression.equals("") && numReaderProcessors > 1)
            messageQueues.clearLocks();
        synchronized(producerMutex) {
            producerMutex.notifyAll();
        }
        publisher.notifySubscribers(null, null);
        if (!lockingExpression.equals("") && numReaderProcessors > 1)
            messageQueues = null;
        // After this, messageQueue and eventBroker are null; peekAtFrontOfQueue and
        // queuedMessageEventContainers check for a null queue.
        messageQueue = null;
        this.immediateMessageProcessor = null;
        this.eventBrokerName = null;
        this.eventBroker = null;
    }
}
