package com.velvedex.response.server;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.Message;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Hands the MessageAcceptor's events to several processor threads while keeping the events of
 * one locking string (the event locking expression evaluated on the event) in order: while a
 * thread processes an event, later events with its locking string wait here, and the thread takes
 * them one by one when it is done.
 */
public class QueueMgr implements MessageAcceptorIfc {

	private MessageAcceptor acceptor;

	/** locking string to its waiting messages; a present key means a thread holds the lock */
	private Hashtable pending = new Hashtable();

	/** thread to the message it processes next (the first waiting one of its lock) */
	private Hashtable next = new Hashtable();

	public QueueMgr(MessageAcceptor acceptor) {
		this.acceptor = acceptor;
	}

	public Message getMessageFromQueue() throws Exception {
		// Handed-over messages are keyed by thread, so a lock passed on in messageProcessed stays
		// with the thread that processed its predecessor.
		Thread t = Thread.currentThread();
		synchronized (this) {
			// while the acceptor is stopped, the next message waits too
			while (next.get(t) != null && !acceptor.isRunning())
				wait(5000);
			// A handed-over message is returned ahead of the acceptor's queue, and its lock stays
			// held.
			Message m = (Message) next.remove(t);
			if (m != null)
				return m;
		}
		// The loop runs until it gets a message this thread may process. Messages parked behind a
		// held lock are not returned.
		while (true) {
			Message m = acceptor.getMessageFromQueue();
			String lock = null;
			try {
				lock = m.getLockingString(acceptor.getLockingExpression());
			}
			catch (Exception e) {
				// A failed evaluation leaves lock null, so the message is processed without
				// ordering.
				Debug.log("QueueMgr could not evaluate the locking expression for " + m + ": " + e.getMessage());
			}
			m.setLockString(lock);
			if (lock == null)
				return m;
			synchronized (this) {
				Vector waiting = (Vector) pending.get(lock);
				// The first message for a lock takes it, and an empty Vector marks the lock as
				// held.
				if (waiting == null) {
					pending.put(lock, new Vector());
					return m;
				}
				// The Vector appends in arrival order, and that order is the order of processing.
				waiting.addElement(m);
			}
			// this thread does not process it, so a starving acceptor need not wait for it
			acceptor.removeFromTempBusyProcessors(t);
		}
	}

	public void messageProcessed(Message message) {
		String lock = message.getLockString();
		if (lock != null) {
			synchronized (this) {
				// The entry is missing if clearLocks ran while this message was processed. In that
				// case nothing is handed on.
				Vector waiting = (Vector) pending.get(lock);
				if (waiting != null) {
					// An empty list releases the lock. Otherwise the oldest waiting message goes
					// to this thread with the lock still held.
					if (waiting.isEmpty())
						pending.remove(lock);
					else
						next.put(Thread.currentThread(), waiting.remove(0));
				}
			}
		}
		// The acceptor is told only after the lock bookkeeping is done.
		acceptor.messageProcessed(message);
	}

	public synchronized void notifyProcessor() {
		notify();
	}

	public synchronized void notifyProcessors() {
		notifyAll();
	}

	/**
	 * Drops the messages waiting here and returns how many there were.
	 */
	public synchronized int clearQueue() {
		// Each handed-over message holds its lock, so its lock entry is dropped along with it.
		int n = next.size();
		for (Enumeration e = next.elements(); e.hasMoreElements();)
			pending.remove(((Message) e.nextElement()).getLockString());
		next.clear();
		// The remaining locks keep their entries with emptied lists, so threads that are
		// processing still hold them.
		for (Enumeration e = pending.elements(); e.hasMoreElements();) {
			Vector waiting = (Vector) e.nextElement();
			n += waiting.size();
			waiting.removeAllElements();
		}
		notifyAll();
		return n;
	}

	/**
	 * Releases all locks with their waiting messages.
	 */
	public synchronized void clearLocks() {
		// After this, a running thread's messageProcessed finds no entry and hands nothing on.
		pending.clear();
		next.clear();
		notifyAll();
	}

	public void reinstantiateEscalation(int type) throws Exception {
		acceptor.reinstantiateEscalation(type);
	}

	public void removeEscalation(int type) {
		acceptor.removeEscalation(type);
	}

	public void removeReinstatedEscalation(int type) throws Exception {
		acceptor.removeReinstatedEscalation(type);
	}

	public void postEscalationResult(int id, int actionId, String targetViewName, Object targetObject,
			boolean appendFlag) throws Exception {
		acceptor.postEscalationResult(id, actionId, targetViewName, targetObject, appendFlag);
	}

	public void postEscalationResults(int id, String targetViewName, Object[] targetObjects) throws Exception {
		acceptor.postEscalationResults(id, targetViewName, targetObjects);
	}

	public void postServiceMessage(String message) {
		acceptor.postServiceMessage(message);
	}

	public void registerMasterMessageProcessor(MessageProcessorIfc messageProcessor) {
		acceptor.registerMasterMessageProcessor(messageProcessor);
	}

	public void registerWaitingAction(int id, MessageProcessorIfc msgProcessor, int actionId, String monitoredKey) {
		acceptor.registerWaitingAction(id, msgProcessor, actionId, monitoredKey);
	}
}
