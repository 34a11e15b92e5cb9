/*
 * Receives events from an event feed source as field/value pairs and runs an action tree on them
 * inside the server. rcvEvent and executePolicy both go through executeActionTree. That method
 * turns each pair into a string variable of an input VarList, looks up the named tree in the
 * transient action node repository and runs it with ActionTreeExecutor. rcvEvent uses the tree
 * fixed at construction and discards the result. executePolicy runs a named tree and converts the
 * variables of the returned EventContainer back into pairs. The _listening flag gates both entry
 * points and is what isLive reports.
 */
package com.velvedex.response.broker.api;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.action.ActionTreeExecutor;
import com.velvedex.response.broker.EventBrokerIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.corbadsa.CorbaOrgNodeDataWrapper;
import com.velvedex.response.corbadsa.DataValue;
import com.velvedex.response.corbadsa.FieldValuePair;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.trigger.EventContainer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class GenericEventFeedListener implements EventBrokerIfc,
    EventFeedListenerOperations
{
	/**
	 * Source that is told when listening stops.
	 */
	private EventFeedSource _efSource;
	/**
	 * Set true by the constructor and changed only by setListen; read by rcvEvent, executePolicy
	 * and isLive.
	 */
	private boolean _listening;
	private String _sourceName;
	private String _listenerName;
	/**
	 * Tree run for every rcvEvent call; if it is null, each such call fails in executeActionTree.
	 */
	private String _defaultActionTree;

	public GenericEventFeedListener(EventFeedSource efSource,
			String sourceName, String listenerName, String defaultActionTree)
	{
		_efSource = efSource;
		_sourceName = sourceName;
		_listenerName = listenerName;
		_defaultActionTree = defaultActionTree;
		_listening = true;
	}

	/**
	 * Turning listening off notifies the source, and a failed notice is only logged because the
	 * flag has already changed. Turning it on sends nothing.
	 */
	public void setListen(boolean listening)
	{
		_listening = listening;
		if (!listening)
		{
			try
			{
				_efSource.listenerStoppedMessage(_listenerName);
			}
			catch (Exception e)
			{
				Debug.println("GenericEventFeedListener.setListen(): Could not send stop meesage to EventFeed source");
				Debug.printStackTrace(e);
			}
		}
	}

	public void rcvEvent(FieldValuePair[] fields, boolean synchronous)
			throws EventFeedListenerException
	{
		// Asynchronous events are dropped with a log line, and the call returns normally, so the
		// sender cannot tell.
		if (synchronous == false)
		{
			Debug
					.println("GenericEventFeedListener.rcvEvent(): Asynchronous event processing not supported");
			return;
		}
		if (_listening == false)
		{
			Debug
					.println("GenericEventFeedListener.rcvEvent(): Listener service not running");
			throw new EventFeedListenerException("Listener service not running");
		}
		// Any failure, including a tree that cannot be loaded, reaches the caller as
		// EventFeedListenerException carrying only the message.
		try
		{
			executeActionTree(_defaultActionTree, fields);
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
			throw new EventFeedListenerException(e.getMessage());
		}
	}

	public FieldValuePair[] executePolicy(String actionTreeName,
			FieldValuePair[] fields) throws EventFeedListenerException
	{
		VarList returnVarList;
		if (_listening == false)
		{
			Debug
					.println("GenericEventFeedListener.executePolicy(): Listener service not running");
			throw new EventFeedListenerException("Listener service not running");
		}
		try
		{
			returnVarList = executeActionTree(actionTreeName, fields);
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
			throw new EventFeedListenerException(e.getMessage());
		}
		// The tree's output is read from the EventContainer variable of the returned VarList; this
		// cast fails if that variable holds something that is not VarGettable.
		VarGettable returnEventContainer = (VarGettable) returnVarList
				.getVar("EventContainer");
		// A missing container yields an empty array rather than null.
		if (returnEventContainer == null)
		{
			Debug
					.println("GenericEventFeedListener.executePolicy(): Return values not present");
			FieldValuePair[] returnFieldValuePairs;
			returnFieldValuePairs = new FieldValuePair[0];
			return returnFieldValuePairs;
		}
		List<FieldValuePair> fieldValuePairs = new ArrayList<FieldValuePair>();
		try
		{
			Enumeration<String> fieldEnum = returnEventContainer
					.enumerateVarNames();
			while (fieldEnum.hasMoreElements())
			{
				String fieldName = fieldEnum.nextElement();
				// Every value goes back in its string form: a container holding severity=5 returns
				// one pair, severity, whose DataValue string is "5".
				String value = "" + returnEventContainer.getVar(fieldName);
				DataValue dataValue = new DataValue();
				dataValue.dataValueString(value);
				FieldValuePair fieldValuePair = new FieldValuePair(fieldName,
						dataValue);
				fieldValuePairs.add(fieldValuePair);
			}
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
			throw new EventFeedListenerException(
					"GenericEventFeedListener.executePolicy(): Could not parse the output from the action tree");
		}
		return fieldValuePairs.toArray(new FieldValuePair[0]);
	}

	public void putEvent(EventContainer container) throws RemoteException,
			Exception
	{
		Debug.println("GenericEventFeedListener.putEvent(): invoked");
	}

	public String getListenerName() throws EventFeedListenerException
	{
		return _listenerName;
	}

	public String getName() throws RemoteException
	{
		return _sourceName;
	}

	public boolean isLive() throws RemoteException
	{
		return _listening;
	}

	/**
	 * Builds the input context, in which ActionNodeName holds the tree name and each pair becomes
	 * a variable named after its field. A null pairs array throws NullPointerException at the
	 * loop.
	 */
	public VarList executeActionTree(String actionTreeName,
			FieldValuePair[] pairs) throws RespException
	{
		if (actionTreeName == null)
		{
			throw new RespException("Invalid action tree given "
					+ actionTreeName);
		}
		VarList varList = new VarList("Input context");
		varList.setVar("ActionNodeName", actionTreeName);
		for (int i = 0; i < pairs.length; i++)
		{
			// Values of any DataValue type are stored as strings, so the tree sees text even for
			// numbers.
			Object val = CorbaOrgNodeDataWrapper
					.getObjectFromDataValue(pairs[i].fieldValue);
			String varName = "" + val;
			// A setVar failure skips only that field; the tree still runs without it.
			try
			{
				varList.setVar(pairs[i].fieldName, varName);
			}
			catch (Exception e)
			{
				Debug.println("Error setVar");
				Debug.printStackTrace(e);
			}
		}
		try
		{
			// The tree is looked up only in the transient repository. A null result becomes a
			// RespException, which the catch below rethrows with the same message.
			ActionNode actionNode = ObjectRetriever
					.getTransientActionNodeRepository()
					.getActionNode(actionTreeName);
			if (actionNode == null)
			{
				throw new RespException("Action tree : " + actionTreeName
						+ " cannot be loaded");
			}
			// The returned VarList replaces the input one, so callers read the tree's outputs from
			// it.
			varList = ActionTreeExecutor.executeActionTreeStatic(0, 0, varList,
					ObjectRetriever.getMessageAcceptor()
							.getImmediateMessageProcessor(), actionNode, false);
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
			throw new RespException(e.getMessage());
		}
		return varList;
	}
}
