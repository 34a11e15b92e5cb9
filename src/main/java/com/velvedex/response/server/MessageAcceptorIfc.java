package com.velvedex.response.server;

import com.velvedex.response.common.Message;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface: every method declares RemoteException for transport failures, and arguments
 * and results must be serializable or remote to cross the call.
 */
public interface MessageAcceptorIfc extends Remote {

	/**
	 * Unlike removeEscalation, this and removeReinstatedEscalation may also throw a checked
	 * Exception from the implementation.
	 */
	public void reinstantiateEscalation(int type) throws Exception,RemoteException;

	public void removeEscalation(int type) throws RemoteException;

	public void removeReinstatedEscalation(int type) throws Exception,RemoteException;

	/**
	 * If the behaviour cannot store it's results for processing at a later date
	 * it should post the results as they become known to the server using the
	 * escalation results
	 */
	public void postEscalationResult(int id, int actionId,
			String targetViewName, Object targetObject, boolean appendFlag)
					throws RemoteException,Exception;

	/**
	 * Batch form of postEscalationResult: one call carries all target objects, with no action id
	 * or append flag.
	 */
	public void postEscalationResults(int id, String targetViewName, Object[] targetObjects)
					throws RemoteException,Exception;

	/**
	 * The string is sent by value over RMI, so the receiver gets its own copy.
	 */
	public void postServiceMessage(String message) throws RemoteException,Exception;

	/**
	 * method Register MasterMessageProcessor should be called using a master
	 * message processor. This allows the server to post results directly to the
	 * MasterMessageProcessor via the messageAcceptor.
	 * 
	 * 
	 * @param messageProcessor
	 *            MessageProcessorIfc type
	 */
	public void registerMasterMessageProcessor(
			MessageProcessorIfc messageProcessor) throws RemoteException;

	/**
	 * method registerWaitingAction This generic method is passed the reference
	 * to a messageProcessor that is monitoring a particular messageKey in
	 * messages posted with the Agent. This relates to attributes being
	 * fulfilled in responses to service request expressed to the Agent.
	 * 
	 * @param id
	 *            escalation id for which this 'waiting' set of behaviours is
	 *            registered. Note, a zero value relates to the default
	 *            "master" that remains continually active from the start of the
	 *            agent.
	 * @param msgProcessor
	 *            - the reference to the processor that processes the
	 *            messages 'posted' against the Agent for the given key.
	 * @param actionId
	 *            - the action id in the given escalations monitored items.
	 * @param monitoredKey
	 *            - the key that should be monitored in messages posted against
	 *            and Agent and forwarded to the processor.
	 */
	public void registerWaitingAction(int id,
			MessageProcessorIfc msgProcessor, int actionId, String monitoredKey)
					throws RemoteException;

	/**
	 * As this doesn't block the agent, it will return a null value if a message
	 * isn't available. IOP TODO: Should this block in the agent?
	 */
	public Message getMessageFromQueue() throws Exception,RemoteException;

	/**
	 * Sometimes it is useful not to write to the service staging are but the
	 * message that is processed instead. called when the message queue is empty
	 * and a message has been readin. The Message should then be 'processed'.
	 */
	public void messageProcessed(Message message) throws RemoteException;
}
