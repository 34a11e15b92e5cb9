/*
 * Runs action trees for messages taken from a MessageAcceptor queue and sends back their results.
 * A master instance is built by the no-argument constructor and exported over RMI in main; its run
 * returns at once. Its startMessageProcessorThread creates worker threads bound to an acceptor and
 * broker, makes the master their exception listener, and starts them. Each worker loops on
 * processMessageFromQueue until stopRunning clears stillOk. processMessage either reawakens a
 * sleeping tree state or executes the named action tree, then gathers escalation results into a
 * RESULT message, while exceptions travel through exceptionPub to the master's listeners.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.BasicExceptionPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.ExceptionListener;
import com.velvedex.common.util.ExceptionOccurredEvent;
import com.velvedex.response.action.ActionException;
import com.velvedex.response.action.ActionTracker;
import com.velvedex.response.action.ActionTreeExecutor;
import com.velvedex.response.broker.EventBrokerIfc;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.ActionTreeProcessingException;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Message;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.ActionTreeState;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.trigger.EventContainer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public final class MessageProcessor extends Thread implements
														MessageProcessorIfc,
														ExceptionListener, DebugIfc
{

	/**
	 * Names copied from the executed tree's returned context into the posted results at the end of
	 * processMessage, each only when present.
	 */
	static final String[] PROXIED_VARIABLES = new String[]
												   {
													   "ResultCode",
													   "ResultMessage",
													   "Redisplay"};

	/**
	 * Key of the VarList holding OrgNode results, which processMessage keys by type name with the
	 * "OrgNode:" prefix removed.
	 */
	public static final String RESULT_ORGNODES_VARIABLE =
		"ResultOrgNodes";

	/**
	 * Set for the master and immediate instances; run checks it first and exits, so such instances
	 * never loop on the queue.
	 */
	private boolean isMaster = false;

	private EventBrokerIfc eventBroker;
	private MessageAcceptorIfc messageAcceptor;

	/**
	 * Gets listeners through addExceptionListener; they are cleared by stopRunning and when run
	 * ends.
	 */
	private BasicExceptionPublisher exceptionPub = new BasicExceptionPublisher();

	private static int checkpointThreshold = 0;

	private static boolean forwardEscalations = true;

	/**
	 * The tested string is fixed, so this block leaves forwardEscalations true; main may later
	 * replace it with the server.props value.
	 */
	static
	{
		String forwardEscalationsStr = "true";
		forwardEscalationsStr = forwardEscalationsStr.toUpperCase();
		if (forwardEscalationsStr.equals("TRUE"))
		{
			forwardEscalations = true;
		}
		else
		{
			forwardEscalations = false;
		}
	}

	/**
	 * This is the MessageProcessor before it is cloned.
	 *   It just acts as a central point to do cloning from.
	 */
	public MessageProcessor()
	{
		super("MessageProcessor-Master");
		isMaster = true;
	}

	/**
	 * Worker constructor; the shared counter is incremented into the thread name, so with no exits
	 * the third worker is "MessageProcessor-Dog #3", and run decrements it on exit.
	 */
	public MessageProcessor(MessageAcceptorIfc messageAcceptor,
		EventBrokerIfc eventBroker)
	{
		super("MessageProcessor-Dog #" + (++instanceCount));
		this.eventBroker = eventBroker;
		this.messageAcceptor = messageAcceptor;
	}

	/**
	 * Marked as master, so its run returns immediately and any work must come through direct
	 * calls.
	 */
	public MessageProcessor(EventBrokerIfc eventBroker)
	{
		super("MessageProcessor-Immediate");
		this.eventBroker = eventBroker;
		isMaster = true;

	}

	/**
	 * Workers register the master as listener, so this relays a worker's exception to the master's
	 * own listeners.
	 */
	public void exceptionOccurred(ExceptionOccurredEvent exc)
	{
		exceptionPub.notifyListeners(exc.getException(), exc.getSource());
	}

	public void registerEventReceiver(EventBrokerIfc eventBroker)
	{
		this.eventBroker = eventBroker;
	}

	/**
	 * Uses the set broker, otherwise looks up the service named EventBroker and caches it in the
	 * field; a service of another type raises RespException.
	 */
	EventBrokerIfc getEventBroker() throws Exception
	{
		if (eventBroker != null)
		{
			return eventBroker;
		}

		String serviceInstanceName = "EventBroker";

		Service serv = ServiceManager.getServiceByName(serviceInstanceName,
			true);

		try
		{
			eventBroker = (EventBrokerIfc) serv;
		}
		catch (ClassCastException e)
		{
			throw new RespException(
				"EventBroker service was not really an EventBroker.");
		}

		return eventBroker;
	}

	/**
	 * Uses the broker carried by the event, not this instance's field; with none, the event is
	 * only logged and dropped.
	 */
	public void returnEvent(EventContainer evt) throws Exception
	{
		EventBrokerIfc eventBroker = evt.getEventBroker();

		if (eventBroker != null)
		{
			eventBroker.putEvent(evt);
		}
		else
		{
			ServiceManager.logMessage(
				"ActionTreeLogger",
				"ERROR when trying to send event back because no EventBroker is registered for returning events.");
		}
	}

	/**
	 * Does nothing when forwardEscalations is false; otherwise any failure, including a null
	 * acceptor, is printed and rethrown as ActionException.
	 */
	public void postEscalationResult(int escalation, int linkthatslept,
		String key, Object result, boolean done) throws ActionException
	{
		if (forwardEscalations)
		{
			try
			{
				MessageAcceptorIfc messageAcceptor = this.getMessageAcceptor();

				messageAcceptor.postEscalationResult(escalation, linkthatslept,
					key, result, done);
			}
			catch (Exception exc)
			{
				Debug.printStackTrace(exc);

				throw new ActionException(
					"MessageProcessor "
					+ "had problem sending escalation results "
					+ "back to server: " + exc.getMessage());
			}
		}
	}

	public void registerWaitingAction(int escalation, int linktosleep,
									  String actionKey) throws Exception
	{
		MessageAcceptorIfc messageAcceptor = this.getMessageAcceptor();

		messageAcceptor.registerWaitingAction(linktosleep, this, escalation,
											  actionKey);
	}

	/**
	 * The stored name labels exceptions published by run and the ActionTreeProcessingException
	 * thrown by processMessage.
	 */
	public void setCurrentActionNodeExecuting(ActionNode node)
	{
		currentActionNodeExecutingName = node.getName();
	}

	private String getCurrentActionNodeExecuting()
	{
		if (currentActionNodeExecutingName == null)
		{
			return "None";
		}

		return currentActionNodeExecutingName;
	}

	public void run()
	{
		// Reset on entry, so a stopRunning call made before start does not stop the loop.
		stillOk = true;

		if (isMaster)
		{
			Debug.log("Attempt to start a MessageProcessor Master! Exiting: "
				+ Thread.currentThread());
			exceptionPub.removeAllListeners();
			return;
		}

		while (stillOk)
		{
			try
			{

				processMessageFromQueue();

			}
			catch (VirtualMachineError e)
			{
				Debug.printStackTrace(e);

				// VM errors such as running out of memory shut down the whole server; the loop
				// itself does not end here.
				ResponseServer server = ResponseServer.getResponseServer();

				server.shutdown("Out of memory: " + e.getMessage());
			}
			catch (Throwable exc)
			{
				// Any other failure is published with the current node name and the loop carries
				// on with the next message.
				Debug.printStackTrace(exc);
				Debug.log("MessageProcessor notifying exceptionPublisher in "
					+ this.getCurrentActionNodeExecuting());

				exceptionPub.notifyListeners(exc,
											 this.getCurrentActionNodeExecuting()
											 + "");
			}
		}

		// Cleanup after stopRunning: the counter used in worker names drops and the references are
		// released.
		Debug.log("MessageProcessor " + Thread.currentThread() + " exiting");
		instanceCount--;
		messageAcceptor = null;
		eventBroker = null;
		currentActionNodeExecutingName = null;
		exceptionPub.removeAllListeners();
	}

	/**
	 * Returns the bound acceptor when set; otherwise looks one up on every call without caching,
	 * by the broker's name if a broker is set, and yields null if the lookup throws.
	 */
	public MessageAcceptorIfc getMessageAcceptor() throws RespException
	{
		MessageAcceptor messageAcceptor2 = null;

		if (messageAcceptor != null)
		{
			return messageAcceptor;
		}

		try
		{
			if (messageAcceptor == null && eventBroker == null)
			{
				messageAcceptor2 = ObjectRetriever.getMessageAcceptor();
			}
			else
			{
				eventBroker.getName();

				messageAcceptor2 = ObjectRetriever.getMessageAcceptor(eventBroker.
					getName());
			}
		}

		catch (Exception exc)
		{
			Debug.println("Could not get the MessageAcceptor");

		}
		return messageAcceptor2;
	}

	/**
	 * Checkpoint messages skip processing but are still acknowledged through messageProcessed.
	 */
	void processMessageFromQueue() throws Exception
	{
		MessageAcceptorIfc messageAcceptor = this.getMessageAcceptor();

		Message msg = messageAcceptor.getMessageFromQueue();

		if (!msg.isCheckpoint())
		{
			processMessage(msg);
		}

		messageAcceptor.messageProcessed(msg);
	}

	Message processMessage(Message msg) throws Exception
	{
		return processMessage(msg, false);
	}

	/**
	 * useStatic selects the static executor instead of this instance's actionTreeExecutor; the
	 * returned RESULT message holds only postedResults.
	 */
	Message processMessage(Message msg, boolean useStatic) throws Exception
	{
		VarList vars = msg.getVarList();

		VarList postedResults = new VarList("Posted Results");
		VarList returnedResults = new VarList("Return Context");

		int escalationNumber;

		escalationNumber = 0;

		// The escalation number is required before any work; a non-Integer value fails the cast
		// with ClassCastException.
		Integer escalationVal = (Integer) vars.getVar("Escalation");

		if (escalationVal == null)
		{
			throw new ActionException(
				"Received Message with no escalation number.");
		}

		escalationNumber = escalationVal.intValue();

		// message type 4 is a wakeup call for a sleeping action tree
		if (msg.getMessageType() == Message.WAKEUPCALL)
		{
			VarList varlist = msg.getVarList();
			String wakeupActionKey =
				(String) varlist.getVar("ActionKey");

			if (wakeupActionKey == null)
			{
				throw new ActionException(
					"MessageAcceptor received a wakeup call with no ActionKey");
			}

			ActionTreeState state = ObjectRetriever.getActionTreeStateRepository()
				.getActionTreeState(wakeupActionKey);

			if (state == null)
			{
				throw new ActionException(
					"MessageAcceptor received a wakeup call with a non-existent or expired ActionKey #"
					+ wakeupActionKey + ".  Actual wakeup: " +
					varlist.toString());
			}

			// The wakeup path gathers no results, so returnedResults stays empty and the returned
			// message carries an empty VarList.
			state.reawakenEscalation(varlist, this, escalationNumber);
		}
		else
		{
			// Concatenation turns a missing name into the text "null" instead of throwing here.
			String actionNodeName = vars.getVar("ActionNodeName") + "";

			ActionNode actionNode = ObjectRetriever.getTransientActionNodeRepository()
				.getActionNode(actionNodeName);

			if (actionNode == null)
			{
				throw new ActionException("Could not load Action Tree: " +
					actionNodeName);
			}

			try
			{
				VarList newContext;

				if (!useStatic)
				{
					// escalationVal.intValue() equals escalationNumber, so both escalation
					// arguments carry the same value.
					newContext = actionTreeExecutor.executeActionTree(
						escalationVal.intValue(), escalationNumber,
						vars, this, actionNode, false);
				}
				else
				{
					newContext = ActionTreeExecutor.executeActionTreeStatic(
						escalationVal.intValue(), escalationNumber,
						vars, this, actionNode, false);
				}
				returnedResults.addAll(newContext);
			}
			catch (Throwable action_exc)
			{
				Debug.log(
					"MessageProcessor: Exception occurred while executing action tree " +
					actionNodeName);
				Debug.printStackTrace(action_exc);

				// The escalation is removed here because the removal after this block is skipped
				// when the wrapping exception is thrown.
				this.getMessageAcceptor().removeEscalation(escalationNumber);

				Debug.log(
					"MessageProcessor right before throwing action tree processing exception");

				throw new ActionTreeProcessingException(
					this.getCurrentActionNodeExecuting(),
					action_exc,
					vars);
			}

			// Example: result types {"OrgNode:Managers", "Status", "ResultString"} give
			// returnValue1 a Managers entry holding the whole array, postedResults a Status entry
			// holding only the first result, and nothing for ResultString.
			String[] arrayReturnValues =
				ActionTracker.getResultTypesOfEscalation(escalationNumber);

			if (arrayReturnValues != null)
			{
				VarList returnValue1 = new VarList("Returned OrgNodes");

				// Length of "OrgNode:" is 8, so substring(8) of "OrgNode:Managers" gives
				// "Managers".
				int prefixLength =
					"OrgNode:".length();

				for (int i = 0; i < arrayReturnValues.length; i++)
				{

					String resultType = arrayReturnValues[i];

					if (resultType.startsWith("OrgNode:"))
					{

						Object myNodes[] = null;
						myNodes =
							ActionTracker.getResultsOfTypeOfEscalation(
							escalationNumber, resultType);

						String orgNodeName = resultType.substring(prefixLength);

						if (myNodes != null)
						{
							returnValue1.setVar(orgNodeName, myNodes);
						}
					}
					else if (resultType.equals(
						"ResultString") == false)
					{
						Object theResults[] =
							ActionTracker.getResultsOfTypeOfEscalation(
							escalationNumber, resultType);

						if (theResults.length > 0)
						{
							postedResults.setVar(resultType, theResults[0]);
						}
					}

				}

				postedResults.setVar(RESULT_ORGNODES_VARIABLE, returnValue1);
			}

		}

		// Reached only on success, after results were read from ActionTracker for this escalation.
		getMessageAcceptor().removeEscalation(escalationNumber);

		for (int i = 0; i < PROXIED_VARIABLES.length; i++)
		{
			Object retVal = returnedResults.getVar(PROXIED_VARIABLES[i]);

			if (retVal != null)
			{
				postedResults.setVar(PROXIED_VARIABLES[i], retVal);
			}
		}

		return new Message(postedResults, Message.RESULT);
	}

	/**
	 * The master listens for the worker's exceptions; priority comes from server.props and
	 * defaults to 5.
	 */
	public MessageProcessorIfc startMessageProcessorThread(MessageAcceptorIfc messageAcceptor,
		EventBrokerIfc eventReceiver)
	{
		MessageProcessor processor = new MessageProcessor(messageAcceptor,
			eventReceiver);

		processor.addExceptionListener(this);

		int tmpPriority = ConfigRepository.getIntegerProperty(
			"server.props",
			"server.messageprocessor.priority",
			5);
		processor.setPriority(tmpPriority);
		processor.start();

		return processor;
	}

	public boolean isRunning()
	{
		return stillOk;
	}

	/**
	 * run checks the flag only between messages, so the current message finishes; listeners are
	 * cleared at once, so its exceptions are no longer published.
	 */
	public void stopRunning() throws RemoteException
	{
		stillOk = false;
		exceptionPub.removeAllListeners();
	}

	public void addExceptionListener(ExceptionListener listener)
	{
		exceptionPub.addExceptionListener(listener);
	}

	/**
	 * Reads both settings, initializes the ORB client and ObjectRetriever, then exports the master
	 * and registers it so remote callers can reach startMessageProcessorThread.
	 */
	public static void main(String[] params) throws Exception
	{
		Debug.start();

		checkpointThreshold =
			ConfigRepository.getIntegerProperty(
			"server.props",
			"messageprocessor.checkpointthreshold",
			0);

		forwardEscalations =
			ConfigRepository.getBooleanProperty(
			"server.props",
			"messageprocessor.forwardescalations",
			true);

		ORBClient.init();

		Debug.println("Initialized ORBClient.");

		ObjectRetriever.init();

		Debug.println("Initialized Engine.");

		MessageProcessor processorMaster = new MessageProcessor();

		Debug.println("Created Master MessageProcessor");

		UnicastRemoteObject.exportObject(processorMaster);

		Debug.println("Exported ourself");

		ORBClient.registerMessageProcessor(processorMaster);

		Debug.println("Registered ourself");
	}

	private ActionTreeExecutor actionTreeExecutor = new ActionTreeExecutor();
	private boolean stillOk = true;
	private String currentActionNodeExecutingName;
	static int instanceCount = 0;

}
