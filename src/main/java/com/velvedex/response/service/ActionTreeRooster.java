/*
 * A service that sends an event to a configured action tree; more than one instance is allowed,
 * each with its own name. Its command, run by the Rooster base and set to execute at start, builds
 * an EventContainer tagged with the instance name as Invoker and sends it to the tree named in the
 * props file. Send failures are logged, and the command still returns true.
 */
package com.velvedex.response.service;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ActionTreeRoosterEditor;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.ServiceMementoViewer;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;
import com.velvedex.response.server.Rooster;
import com.velvedex.response.trigger.EventContainer;
import com.velvedex.response.trigger.ServerMessageSender;

public class ActionTreeRooster extends Rooster
{
	/**
	 * The instance name is set after the default constructor installs the command; the command
	 * reads the name each time it runs.
	 */
	public ActionTreeRooster(String roosterName)
	{
		this();
		setServiceInstanceName(roosterName);
	}

	public ActionTreeRooster()
	{
		setCommand(new Rooster.RoosterCommand()
		{
			public boolean doit(Object o) throws Exception
			{
				String actionTreeName = getActionTreeName();
				Debug.println("ActionTreeRooster roosting: " + actionTreeName);
				// An empty name, which is the default when the key is absent, aborts this run with
				// a RespException.
				if(actionTreeName.equals(""))
				{
					throw new RespException("Could not execute because no Action Tree is defined for this service.");
				}
				EventContainer container = new EventContainer();
				container.setVar("Invoker",getServiceInstanceName());
				try
				{
					// The instance name is passed as the last argument where the error handler
					// passes a broker name.
					ServerMessageSender.sendEvent(container,actionTreeName, true,getServiceInstanceName());
				}
				catch(Exception e)
				{
					Debug.log(getServiceInstanceName() + ": Exception occurred while executing action tree "+actionTreeName);
					Debug.printStackTrace(e);
				}
				return true;
			}

			public String getText()
			{
				return getServiceInstanceName();
			}
			public String getDescription()
			{
				return "ActionTreeRooster - Executes an action tree periodically.";
			}
		});
		setExecuteAtStart(true);
	}

  public String getActionTreeName()
  {
	Debug.println("propsfile: " + getPropsFileName() + " svc instance: " + getServiceInstanceName() + "  value: " +
				  ConfigRepository.getProperty(getPropsFileName(), getServiceInstanceName() + ".actiontreename", ""));
	// The key is the lower-cased instance name plus .actiontreename, so Nightly gives
	// nightly.actiontreename; a missing key yields an empty string.
	return ConfigRepository.getProperty(getPropsFileName(), getServiceInstanceName().toLowerCase() + ".actiontreename", "");
  }

  public void setActionTreeName(String s) throws Exception
  {
	ConfigRepository.setProperty(getPropsFileName(), getServiceInstanceName().toLowerCase() + ".actiontreename", s);
  }

	/**
	 * The ORB client is initialized before the base class startup runs.
	 */
	public void startRunning() throws Exception
	{
		ORBClient.init();
		super.startRunning();
	}

	public boolean isMultipleService() {return true;}
	public boolean isEditableService() {return true;}


	public UIFactory getUIFactory()
	{
		return new UIFactory()
		{
			public Editor getEditor() throws Exception
			{
				return new ActionTreeRoosterEditor();
			}
			public Viewer getViewer() throws Exception
			{
				return new ServiceMementoViewer();
			}
		};
	}

	public RemoteServiceInterfaceIfc getRemoteServiceInterface()
	{
		// Each call makes a new remote interface wrapping this instance.
		return new RemoteActionTreeRoosterInterface(this);
	}


}
