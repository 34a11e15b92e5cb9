/*
 * Receives remote calls for a MessageAcceptor and turns each into a local method call. dispatch
 * first settles which operation is meant, either from a per-method hash when the operation number
 * is negative or by checking the interface hash when it is not. It then reads the arguments from
 * the call's input stream in their declared order, releases that stream, invokes the matching
 * MessageAcceptor method and opens the result stream, writing a value only for
 * getMessageFromQueue. The operations table lists the eleven method signatures in the same order
 * as the operation numbers used by the switch.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.ExceptionOccurredEvent;
import com.velvedex.response.common.Message;

public final class MessageAcceptor_Skel implements java.rmi.server.Skeleton {
	/**
	 * The index in this array equals the operation number handled by dispatch, so entry 0 is
	 * exceptionOccurred and entry 10 is removeReinstatedEscalation; reordering it without
	 * renumbering the switch cases would misroute calls.
	 */
	private static final java.rmi.server.Operation[] operations = {
			new java.rmi.server.Operation("void exceptionOccurred(com.velvedex.common.util.ExceptionOccurredEvent)"),
			new java.rmi.server.Operation("com.velvedex.response.common.Message getMessageFromQueue()"), 
			new java.rmi.server.Operation("void messageProcessed(com.velvedex.response.common.Message)"), 
			new java.rmi.server.Operation("void postEscalationResult(int, int, java.lang.String, java.lang.Object, boolean)"),
			new java.rmi.server.Operation("void postEscalationResults(int, java.lang.String, java.lang.Object[])"),
			new java.rmi.server.Operation("void postServiceMessage(java.lang.String)"),
			new java.rmi.server.Operation("void registerMasterMessageProcessor(com.velvedex.response.server.MessageProcessorIfc)"),
			new java.rmi.server.Operation("void registerWaitingAction(int, com.velvedex.response.server.MessageProcessorIfc, int, java.lang.String)"),
			new java.rmi.server.Operation("void reinstantiateEscalation(int)"), 
			new java.rmi.server.Operation("void removeEscalation(int)"),
			new java.rmi.server.Operation("void removeReinstatedEscalation(int)") };

	/**
	 * Compared against the hash sent with every call that uses a non-negative operation number;
	 * any difference rejects the call before the target is touched.
	 */
	private static final long interfaceHash = -4861100070811107276L;

	/**
	 * Decodes one incoming call on obj and answers it through theCall; argument read errors become
	 * UnmarshalException, result stream errors become MarshalException, and exceptions thrown by
	 * the target method pass out of dispatch unchanged.
	 */
	public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash) throws Exception {
		// A negative operation number means the caller names the method by its own hash, which is
		// mapped here to the same 0 to 10 numbering; an unknown hash ends the call.
		if (opnum < 0) {
			if (hash == -2290555615586641803L) {
				opnum = 0;
			} else if (hash == -3021360951248012937L) {
				opnum = 1;
			} else if (hash == 1943109219929856572L) {
				opnum = 2;
			} else if (hash == -6472143362264634013L) {
				opnum = 3;
			} else if (hash == 1323249681324933781L) {
				opnum = 4;
			} else if (hash == -7474118597868198832L) {
				opnum = 5;
			} else if (hash == 7504205037865989867L) {
				opnum = 6;
			} else if (hash == 1081921589154862050L) {
				opnum = 7;
			} else if (hash == 2139151454969559653L) {
				opnum = 8;
			} else if (hash == -6341674603971185797L) {
				opnum = 9;
			} else if (hash == -7195380169194682896L) {
				opnum = 10;
			} else {
				throw new java.rmi.UnmarshalException("invalid method hash");
			}
		} else {
			// With a non-negative number the caller's interface hash must match, so a client built
			// against a different set of methods is refused.
			if (hash != interfaceHash)
				throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
		}

		// The cast assumes obj is a MessageAcceptor; any other remote object fails here with
		// ClassCastException before any argument is read.
		MessageAcceptor server = (MessageAcceptor) obj;
		switch (opnum) {
		case 0: // exceptionOccurred(ExceptionOccurredEvent)
		{
			ExceptionOccurredEvent $param_ExceptionOccurredEvent_exceptionEvent = null;
			try {
				java.io.ObjectInput in = theCall.getInputStream();
				$param_ExceptionOccurredEvent_exceptionEvent = (com.velvedex.common.util.ExceptionOccurredEvent) in.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// Releasing in finally frees the input stream even when reading fails, and always
				// before the server method runs.
				theCall.releaseInputStream();
			}
			server.exceptionOccurred($param_ExceptionOccurredEvent_exceptionEvent);
			try {
				// For a void method the result stream is opened with true to mark a normal return,
				// and nothing is written to it.
				theCall.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
		}
			break;

		case 1: // getMessageFromQueue()
		{
			// There are no arguments, so the input stream is released straight away.
			theCall.releaseInputStream();
			Message $result = server.getMessageFromQueue();
			try {
				java.io.ObjectOutput out = theCall.getResultStream(true);
				// The returned message is serialized as it is, including a null result.
				out.writeObject($result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
		}
			break;

		case 2: // messageProcessed(Message)
		{
			Message $param_Message_message = null;
			try {
				java.io.ObjectInput in = theCall.getInputStream();
				$param_Message_message = (com.velvedex.response.common.Message) in.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				theCall.releaseInputStream();
			}
			server.messageProcessed($param_Message_message);
			try {
				theCall.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
		}
			break;

		case 3: // postEscalationResult(int, int, String, Object, boolean)
		{
			// These starting values only satisfy Java's definite-assignment rule; if any read
			// fails the method throws before they are used.
			int $param_int_id = 0;
			int $param_int_actionId = 0;
			String $param_String_targetViewName = null;
			Object $param_Object_targetObject = null;
			boolean $param_boolean_appendFlag = false;
			try {
				java.io.ObjectInput in = theCall.getInputStream();
				// Reads must follow the exact order the caller wrote them in: id, actionId, view
				// name, target object, append flag; a mismatch would shift every later value.
				$param_int_id = in.readInt();
				$param_int_actionId = in.readInt();
				$param_String_targetViewName = (java.lang.String) in.readObject();
				$param_Object_targetObject = (java.lang.Object) in.readObject();
				$param_boolean_appendFlag = in.readBoolean();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				theCall.releaseInputStream();
			}
			// The target is called only after all five arguments are read and the stream has been
			// released.
			server.postEscalationResult($param_int_id, $param_int_actionId, $param_String_targetViewName, $param_Object_targetObject, $param_boolean_appendFlag);
			try {
				theCall.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
		}
			break;

		case 4: // postEscalationResults(int, String, Object[])
		{
			int $param_int_id = 0;
			String $param_String_targetViewName = null;
			Object[] $param_arrayOf_Object_targetObjects = null;
			try {
				java.io.ObjectInput in = theCall.getInputStream();
				$param_int_id = in.readInt();
				$param_String_targetViewName = (java.lang.String) in.readObject();
				// The whole array arrives as one serialized object and is cast to Object[].
				$param_arrayOf_Object_targetObjects = (java.lang.Object[]) in.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				theCall.releaseInputStream();
			}
			server.postEscalationResults($param_int_id, $param_String_targetViewName, $param_arrayOf_Object_targetObjects);
			try {
				theCall.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
		}
			break;

		case 5: // postServiceMessage(String)
		{
			String $param_String_message = null;
			try {
				java.io.ObjectInput in = theCall.getInputStream();
				$param_String_message = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				theCall.releaseInputStream();
			}
			server.postServiceMessage($param_String_message);
			try {
				theCall.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
		}
			break;

		case 6: // registerMasterMessageProcessor(MessageProcessorIfc)
		{
			MessageProcessorIfc $param_MessageProcessorIfc_messageProcessor = null;
			try {
				java.io.ObjectInput in = theCall.getInputStream();
				// The processor arrives as a serialized object and is cast to MessageProcessorIfc;
				// a class that cannot be loaded surfaces as UnmarshalException.
				$param_MessageProcessorIfc_messageProcessor = (com.velvedex.response.server.MessageProcessorIfc) in.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				theCall.releaseInputStream();
			}
			server.registerMasterMessageProcessor($param_MessageProcessorIfc_messageProcessor);
			try {
				theCall.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
		}
			break;

		case 7: // registerWaitingAction(int, MessageProcessorIfc, int, String)
		{
			int $param_int_id = 0;
			MessageProcessorIfc $param_MessageProcessorIfc_msgProcessor = null;
			int $param_int_actionId = 0;
			String $param_String_monitoredKey = null;
			try {
				java.io.ObjectInput in = theCall.getInputStream();
				// Primitive ints and objects alternate here: id, processor, actionId, then the
				// monitored key.
				$param_int_id = in.readInt();
				$param_MessageProcessorIfc_msgProcessor = (com.velvedex.response.server.MessageProcessorIfc) in.readObject();
				$param_int_actionId = in.readInt();
				$param_String_monitoredKey = (java.lang.String) in.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				theCall.releaseInputStream();
			}
			server.registerWaitingAction($param_int_id, $param_MessageProcessorIfc_msgProcessor, $param_int_actionId, $param_String_monitoredKey);
			try {
				theCall.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
		}
			break;

		case 8: // reinstantiateEscalation(int)
		{
			int $param_int_type = 0;
			// Only IOException is caught here, since readInt loads no classes and so cannot throw
			// ClassNotFoundException.
			try {
				java.io.ObjectInput in = theCall.getInputStream();
				$param_int_type = in.readInt();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				theCall.releaseInputStream();
			}
			server.reinstantiateEscalation($param_int_type);
			try {
				theCall.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
		}
			break;

		case 9: // removeEscalation(int)
		{
			int $param_int_type = 0;
			try {
				java.io.ObjectInput in = theCall.getInputStream();
				$param_int_type = in.readInt();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				theCall.releaseInputStream();
			}
			server.removeEscalation($param_int_type);
			try {
				theCall.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
		}
			break;

		case 10: // removeReinstatedEscalation(int)
		{
			int $param_int_type = 0;
			try {
				java.io.ObjectInput in = theCall.getInputStream();
				$param_int_type = in.readInt();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				theCall.releaseInputStream();
			}
			server.removeReinstatedEscalation($param_int_type);
			try {
				theCall.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
		}
			break;

		default:
			// An operation number above 10 that passed the interface hash check has no handler and
			// is rejected.
			throw new java.rmi.UnmarshalException("invalid method number");
		}

	}

	public java.rmi.server.Operation[] getOperations() {
		// Returns a copy of the array so callers cannot reorder or replace the shared entries that
		// the numbering depends on.
		return (java.rmi.server.Operation[]) operations.clone();
	}

}
