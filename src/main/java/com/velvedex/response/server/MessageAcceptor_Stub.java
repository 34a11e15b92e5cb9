/*
 * Client-side RMI proxy for the message-acceptor service: each interface method forwards its
 * arguments to the remote object through the inherited RemoteRef, and getMessageFromQueue also
 * returns the deserialized Message. A static initializer checks once whether RemoteRef offers the
 * reflective invoke(Remote, Method, Object[], long) form and, if so, resolves a Method object for
 * each of the eleven remote methods. The flag useNewInvoke then picks, on every call, between that
 * form and the older newCall/invoke/done sequence driven by the $operations table. In the older
 * path, the operation index passed to newCall and the order of values written to the call stream
 * must match what the receiving side reads.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.ExceptionListener;
import com.velvedex.common.util.ExceptionOccurredEvent;
import com.velvedex.response.common.Message;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Implements ExceptionListener as well as MessageAcceptorIfc so that exceptionOccurred can also be
 * dispatched remotely.
 */
public final class MessageAcceptor_Stub extends RemoteStub implements MessageAcceptorIfc, ExceptionListener {
	/**
	 * The proxy is serialized when handed to clients, so this value must be the same on both ends
	 * for deserialization to accept it.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * Reflective handles used only by the useNewInvoke path, filled in by the static initializer.
	 * The numeric suffix equals the index the same method passes to newCall in the older path.
	 */
	private static Method $method_exceptionOccurred_0;
	private static Method $method_getMessageFromQueue_1;
	private static Method $method_messageProcessed_2;
	private static Method $method_postEscalationResult_3;
	private static Method $method_postEscalationResults_4;
	private static Method $method_postServiceMessage_5;
	private static Method $method_registerMasterMessageProcessor_6;
	private static Method $method_registerWaitingAction_7;
	private static Method $method_reinstantiateEscalation_8;
	private static Method $method_removeEscalation_9;
	private static Method $method_removeReinstatedEscalation_10;
	/**
	 * Signature table for the older protocol. A method's position here is the index it passes to
	 * newCall, so reordering or inserting entries requires updating every call site; for example,
	 * removeEscalation uses index 9.
	 */
	private static final Operation[] $operations = { new Operation("void exceptionOccurred(com.velvedex.common.util.ExceptionOccurredEvent)"),
			new Operation("com.velvedex.response.common.Message getMessageFromQueue()"),
			new Operation("void messageProcessed(com.velvedex.response.common.Message)"),
			new Operation("void postEscalationResult(int, int, java.lang.String, java.lang.Object, boolean)"),
			new Operation("void postEscalationResults(int, java.lang.String, java.lang.Object[])"),
			new Operation("void postServiceMessage(java.lang.String)"),
			new Operation("void registerMasterMessageProcessor(com.velvedex.response.server.MessageProcessorIfc)"),
			new Operation("void registerWaitingAction(int, com.velvedex.response.server.MessageProcessorIfc, int, java.lang.String)"),
			new Operation("void reinstantiateEscalation(int)"), new Operation("void removeEscalation(int)"),
			new Operation("void removeReinstatedEscalation(int)") };
	/**
	 * Interface hash sent with every newCall in the older protocol. The calls below pass the same
	 * value as a literal.
	 */
	private static final long interfaceHash = -4861100070811107276L;
	/**
	 * Ends up true only when RemoteRef's reflective invoke and every interface Method are found;
	 * any NoSuchMethodException leaves it false.
	 */
	private static boolean useNewInvoke;
	/**
	 * Class caches filled by the static initializer through classForName. Each type is loaded once
	 * there and reused by later lookups that need the same type.
	 */
	static Class remoteRefClass;
	static Class remoteClass;
	static Class methodClass;
	static Class objectArrayClass;
	static Class exceptionListenerClass;
	static Class exceptionOccurredEventClass;
	static Class messageAcceptorIfcClass;
	static Class messageClass;
	static Class stringClass;
	static Class objectClass;
	static Class messageProcessorIfcClass;

	// Uses the method-based RemoteRef.invoke protocol when available, otherwise the operation-table protocol
	static {
		// Any NoSuchMethodException below, whether from RemoteRef or from the service interfaces,
		// lands in the catch and switches every call to the operation-table protocol.
		try {
			Class declaringClass;
			Class paramType1;
			Class paramType2;
			Class paramType3;
			if (remoteRefClass != null)
				declaringClass = remoteRefClass;
			else
				remoteRefClass = declaringClass = classForName("java.rmi.server.RemoteRef");
			if (remoteClass != null)
				paramType1 = remoteClass;
			else
				remoteClass = paramType1 = classForName("java.rmi.Remote");
			if (methodClass != null)
				paramType2 = methodClass;
			else
				methodClass = paramType2 = classForName("java.lang.reflect.Method");
			if (objectArrayClass != null)
				paramType3 = objectArrayClass;
			else
				objectArrayClass = paramType3 = classForName("[Ljava.lang.Object;");
			// Probes for invoke(Remote, Method, Object[], long). If the platform's RemoteRef lacks
			// it, this throws and all the interface lookups are skipped.
			declaringClass.getMethod("invoke", new Class[] { paramType1, paramType2, paramType3, Long.TYPE });
			// Set before the interface lookups, so a later failed lookup must still reset it in
			// the catch.
			useNewInvoke = true;
			if (exceptionListenerClass != null)
				declaringClass = exceptionListenerClass;
			else
				exceptionListenerClass = declaringClass = classForName("com.velvedex.common.util.ExceptionListener");
			if (exceptionOccurredEventClass != null)
				paramType1 = exceptionOccurredEventClass;
			else
				exceptionOccurredEventClass = paramType1 = classForName("com.velvedex.common.util.ExceptionOccurredEvent");
			// exceptionOccurred is looked up on ExceptionListener; the other ten methods are
			// looked up on MessageAcceptorIfc.
			MessageAcceptor_Stub.$method_exceptionOccurred_0 = declaringClass.getMethod("exceptionOccurred", new Class[] { paramType1 });
			if (messageAcceptorIfcClass != null)
				declaringClass = messageAcceptorIfcClass;
			else
				messageAcceptorIfcClass = declaringClass = classForName("com.velvedex.response.server.MessageAcceptorIfc");
			// An empty parameter array selects the no-argument method.
			MessageAcceptor_Stub.$method_getMessageFromQueue_1 = declaringClass.getMethod("getMessageFromQueue", new Class[0]);
			if (messageAcceptorIfcClass != null)
				declaringClass = messageAcceptorIfcClass;
			else
				messageAcceptorIfcClass = declaringClass = classForName("com.velvedex.response.server.MessageAcceptorIfc");
			if (messageClass != null)
				paramType1 = messageClass;
			else
				messageClass = paramType1 = classForName("com.velvedex.response.common.Message");
			MessageAcceptor_Stub.$method_messageProcessed_2 = declaringClass.getMethod("messageProcessed", new Class[] { paramType1 });
			if (messageAcceptorIfcClass != null)
				declaringClass = messageAcceptorIfcClass;
			else
				messageAcceptorIfcClass = declaringClass = classForName("com.velvedex.response.server.MessageAcceptorIfc");
			if (stringClass != null)
				paramType1 = stringClass;
			else
				stringClass = paramType1 = classForName("java.lang.String");
			if (objectClass != null)
				paramType2 = objectClass;
			else
				objectClass = paramType2 = classForName("java.lang.Object");
			// Integer.TYPE and Boolean.TYPE make the lookup match int and boolean parameters
			// rather than their wrapper classes.
			MessageAcceptor_Stub.$method_postEscalationResult_3 = declaringClass.getMethod("postEscalationResult", new Class[] { Integer.TYPE,
					Integer.TYPE, paramType1, paramType2, Boolean.TYPE });
			if (messageAcceptorIfcClass != null)
				declaringClass = messageAcceptorIfcClass;
			else
				messageAcceptorIfcClass = declaringClass = classForName("com.velvedex.response.server.MessageAcceptorIfc");
			if (stringClass != null)
				paramType1 = stringClass;
			else
				stringClass = paramType1 = classForName("java.lang.String");
			if (objectArrayClass != null)
				paramType2 = objectArrayClass;
			else
				objectArrayClass = paramType2 = classForName("[Ljava.lang.Object;");
			// The Object[] parameter was resolved by its binary name, the form Class.forName needs
			// for array types.
			MessageAcceptor_Stub.$method_postEscalationResults_4 = declaringClass.getMethod("postEscalationResults", new Class[] { Integer.TYPE, paramType1,
					paramType2 });
			if (messageAcceptorIfcClass != null)
				declaringClass = messageAcceptorIfcClass;
			else
				messageAcceptorIfcClass = declaringClass = classForName("com.velvedex.response.server.MessageAcceptorIfc");
			if (stringClass != null)
				paramType1 = stringClass;
			else
				stringClass = paramType1 = classForName("java.lang.String");
			MessageAcceptor_Stub.$method_postServiceMessage_5 = declaringClass.getMethod("postServiceMessage", new Class[] { paramType1 });
			if (messageAcceptorIfcClass != null)
				declaringClass = messageAcceptorIfcClass;
			else
				messageAcceptorIfcClass = declaringClass = classForName("com.velvedex.response.server.MessageAcceptorIfc");
			if (messageProcessorIfcClass != null)
				paramType1 = messageProcessorIfcClass;
			else
				messageProcessorIfcClass = paramType1 = classForName("com.velvedex.response.server.MessageProcessorIfc");
			MessageAcceptor_Stub.$method_registerMasterMessageProcessor_6 = declaringClass.getMethod("registerMasterMessageProcessor",
					new Class[] { paramType1 });
			if (messageAcceptorIfcClass != null)
				declaringClass = messageAcceptorIfcClass;
			else
				messageAcceptorIfcClass = declaringClass = classForName("com.velvedex.response.server.MessageAcceptorIfc");
			if (messageProcessorIfcClass != null)
				paramType1 = messageProcessorIfcClass;
			else
				messageProcessorIfcClass = paramType1 = classForName("com.velvedex.response.server.MessageProcessorIfc");
			if (stringClass != null)
				paramType2 = stringClass;
			else
				stringClass = paramType2 = classForName("java.lang.String");
			// The parameter order must match the declared order int, MessageProcessorIfc, int,
			// String; otherwise getMethod throws and every call falls back to the older protocol.
			MessageAcceptor_Stub.$method_registerWaitingAction_7 = declaringClass.getMethod("registerWaitingAction", new Class[] { Integer.TYPE,
					paramType1, Integer.TYPE, paramType2 });
			if (messageAcceptorIfcClass != null)
				declaringClass = messageAcceptorIfcClass;
			else
				messageAcceptorIfcClass = declaringClass = classForName("com.velvedex.response.server.MessageAcceptorIfc");
			MessageAcceptor_Stub.$method_reinstantiateEscalation_8 = declaringClass.getMethod("reinstantiateEscalation", new Class[] { Integer.TYPE });
			if (messageAcceptorIfcClass != null)
				declaringClass = messageAcceptorIfcClass;
			else
				messageAcceptorIfcClass = declaringClass = classForName("com.velvedex.response.server.MessageAcceptorIfc");
			MessageAcceptor_Stub.$method_removeEscalation_9 = declaringClass.getMethod("removeEscalation", new Class[] { Integer.TYPE });
			if (messageAcceptorIfcClass != null)
				declaringClass = messageAcceptorIfcClass;
			else
				messageAcceptorIfcClass = declaringClass = classForName("com.velvedex.response.server.MessageAcceptorIfc");
			MessageAcceptor_Stub.$method_removeReinstatedEscalation_10 = declaringClass.getMethod("removeReinstatedEscalation",
					new Class[] { Integer.TYPE });
		} catch (NoSuchMethodException e) {
			// Method fields resolved before the failure stay set but go unused, because each call
			// checks only this flag.
			useNewInvoke = false;
		}
	}

	/**
	 * Leaves the inherited ref unset. A reference must be in place before any remote method is
	 * called, since every call goes through ref.
	 */
	public MessageAcceptor_Stub() {
	}

	/**
	 * All calls made through this instance are routed through the given reference.
	 */
	public MessageAcceptor_Stub(RemoteRef remoteRef) {
		super(remoteRef);
	}

	/**
	 * Turns a missing class into NoClassDefFoundError. Being an Error, it escapes the
	 * NoSuchMethodException handler, so initialization of this class fails instead of falling
	 * back.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	public void exceptionOccurred(ExceptionOccurredEvent exceptionoccurredevent) throws RemoteException {
		// The try covers both paths: unchecked and remote exceptions pass through unchanged, while
		// any other checked exception from ref.invoke, which is declared to throw Exception, is
		// wrapped in UnexpectedException to fit this RemoteException-only signature.
		try {
			if (useNewInvoke) {
				// The single argument travels in an Object[] together with this method's hash; the
				// remote reference does the marshalling.
				ref.invoke(this, MessageAcceptor_Stub.$method_exceptionOccurred_0, new Object[] { exceptionoccurredevent },
						-2290555615586641803L);
			} else {
				// Index 0 selects the exceptionOccurred entry in $operations.
				RemoteCall remotecall = ref.newCall(this, MessageAcceptor_Stub.$operations, 0, -4861100070811107276L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					objectoutput.writeObject(exceptionoccurredevent);
				} catch (IOException ioexception) {
					// Serialization failures become MarshalException, itself a RemoteException,
					// before anything is sent.
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				// done releases the call after the remote method has completed.
				ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	@Override
	public Message getMessageFromQueue() throws Exception, RemoteException {
		if (useNewInvoke)
			return (Message) ref.invoke(this, MessageAcceptor_Stub.$method_getMessageFromQueue_1, (Object[]) null, -3021360951248012937L);
		RemoteCall remotecall = ref.newCall(this, MessageAcceptor_Stub.$operations, 1, -4861100070811107276L);
		// With no arguments to write, the call is sent right away, and the reply is then read from
		// the call's input stream.
		ref.invoke(remotecall);
		Message message;
		try {
			ObjectInput objectinput = remotecall.getInputStream();
			Object obj = objectinput.readObject();
			message = (Message) obj;
		} catch (IOException ioexception) {
			// Both stream errors and reply classes that cannot be loaded locally surface as
			// UnmarshalException.
			throw new UnmarshalException("error unmarshalling return", ioexception);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
		} finally {
			// done runs in finally, so the call is released even when reading or casting the reply
			// fails.
			ref.done(remotecall);
		}
		return message;
	}

	@Override
	public void messageProcessed(Message message) throws RemoteException {
		try {
			if (useNewInvoke) {
				// Same pattern as exceptionOccurred, with operation index 2 and the Message as the
				// sole argument.
				ref.invoke(this, MessageAcceptor_Stub.$method_messageProcessed_2, new Object[] { message }, 1943109219929856572L);
			} else {
				RemoteCall remotecall = ref.newCall(this, MessageAcceptor_Stub.$operations, 2, -4861100070811107276L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					objectoutput.writeObject(message);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	@Override
	public void postEscalationResult(int id, int index, String text, Object value, boolean flag) throws Exception, RemoteException {
		// This method declares Exception, so it needs no wrapping: anything thrown by ref
		// propagates as thrown.
		if (useNewInvoke)
			ref.invoke(this,
					MessageAcceptor_Stub.$method_postEscalationResult_3,
					new Object[] { new Integer(id), new Integer(index), text, value, new Boolean(flag) }, -6472143362264634013L);
		else {
			RemoteCall remotecall = ref.newCall(this, MessageAcceptor_Stub.$operations, 3, -4861100070811107276L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				// The older path writes primitives with writeInt and writeBoolean rather than as
				// objects, in declaration order. For example, id 7, index 2 and flag true go out
				// as writeInt(7), writeInt(2), two writeObject calls, then writeBoolean(true).
				objectoutput.writeInt(id);
				objectoutput.writeInt(index);
				objectoutput.writeObject(text);
				objectoutput.writeObject(value);
				objectoutput.writeBoolean(flag);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			ref.done(remotecall);
		}
	}

	@Override
	public void postEscalationResults(int id, String text, Object[] values) throws Exception, RemoteException {
		if (useNewInvoke)
			ref.invoke(this, MessageAcceptor_Stub.$method_postEscalationResults_4, new Object[] { new Integer(id), text, values }, 1323249681324933781L);
		else {
			RemoteCall remotecall = ref.newCall(this, MessageAcceptor_Stub.$operations, 4, -4861100070811107276L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeInt(id);
				objectoutput.writeObject(text);
				// The whole array is written as one object, so each non-null element must be
				// serializable as well.
				objectoutput.writeObject(values);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			ref.done(remotecall);
		}
	}

	@Override
	public void postServiceMessage(String message) throws Exception, RemoteException {
		if (useNewInvoke)
			ref.invoke(this, MessageAcceptor_Stub.$method_postServiceMessage_5, new Object[] { message }, -7474118597868198832L);
		else {
			// Index 5 selects the postServiceMessage(String) entry; the string is the only value
			// written.
			RemoteCall remotecall = ref.newCall(this, MessageAcceptor_Stub.$operations, 5, -4861100070811107276L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(message);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			ref.done(remotecall);
		}
	}

	@Override
	public void registerMasterMessageProcessor(MessageProcessorIfc messageprocessorifc) throws RemoteException {
		try {
			if (useNewInvoke) {
				// The processor is passed like any other argument, so it must be something the RMI
				// layer can marshal.
				ref.invoke(this, MessageAcceptor_Stub.$method_registerMasterMessageProcessor_6, new Object[] { messageprocessorifc },
						7504205037865989867L);
			} else {
				// Index 6 selects the registerMasterMessageProcessor entry in $operations.
				RemoteCall remotecall = ref.newCall(this, MessageAcceptor_Stub.$operations, 6, -4861100070811107276L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					objectoutput.writeObject(messageprocessorifc);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	@Override
	public void registerWaitingAction(int id, MessageProcessorIfc messageprocessorifc, int index, String text) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, MessageAcceptor_Stub.$method_registerWaitingAction_7, new Object[] { new Integer(id), messageprocessorifc,
						new Integer(index), text }, 1081921589154862050L);
			} else {
				RemoteCall remotecall = ref.newCall(this, MessageAcceptor_Stub.$operations, 7, -4861100070811107276L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					// Primitives and objects are interleaved in parameter order. For example, id 4
					// and index 1 go out as writeInt(4), writeObject(processor), writeInt(1),
					// writeObject(text).
					objectoutput.writeInt(id);
					objectoutput.writeObject(messageprocessorifc);
					objectoutput.writeInt(index);
					objectoutput.writeObject(text);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	@Override
	public void reinstantiateEscalation(int escalationId) throws Exception, RemoteException {
		// Declares Exception, so failures propagate without the UnexpectedException wrapping that
		// removeEscalation applies.
		if (useNewInvoke)
			ref.invoke(this, MessageAcceptor_Stub.$method_reinstantiateEscalation_8, new Object[] { new Integer(escalationId) }, 2139151454969559653L);
		else {
			RemoteCall remotecall = ref.newCall(this, MessageAcceptor_Stub.$operations, 8, -4861100070811107276L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				// The escalation id is written as a raw int, matching the int parameter in entry 8
				// of $operations.
				objectoutput.writeInt(escalationId);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			ref.done(remotecall);
		}
	}

	@Override
	public void removeEscalation(int escalationId) throws RemoteException {
		// Wrapping is needed here because the signature allows only RemoteException, unlike
		// reinstantiateEscalation and removeReinstatedEscalation.
		try {
			if (useNewInvoke)
				ref.invoke(this, MessageAcceptor_Stub.$method_removeEscalation_9, new Object[] { new Integer(escalationId) }, -6341674603971185797L);
			else {
				// Index 9 selects removeEscalation(int); the id is the only value written.
				RemoteCall remotecall = ref.newCall(this, MessageAcceptor_Stub.$operations, 9, -4861100070811107276L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					objectoutput.writeInt(escalationId);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	@Override
	public void removeReinstatedEscalation(int escalationId) throws Exception, RemoteException {
		// Declares Exception like reinstantiateEscalation, so exceptions from ref reach the caller
		// unchanged.
		if (useNewInvoke)
			ref.invoke(this, MessageAcceptor_Stub.$method_removeReinstatedEscalation_10, new Object[] { new Integer(escalationId) }, -7195380169194682896L);
		else {
			// Index 10 is the last entry of $operations. The single int is written with writeInt
			// to match the int parameter.
			RemoteCall remotecall = ref.newCall(this, MessageAcceptor_Stub.$operations, 10, -4861100070811107276L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeInt(escalationId);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			ref.done(remotecall);
		}
	}
}
