/*
 * A service that cannot be started or stopped; it holds debug and profiling switches and routes
 * action-tree failures to an error-handling action tree. Each switch is a boolean in a props file
 * named after the lower-cased service name. Getters read it with a default of false, and setters
 * write it and push the new value to JDBCVirtualStatement or Action so it takes effect at once.
 * When the class loads, a static block looks up the registered instance and applies its stored SQL
 * debug flag. executeErrorHandler records the failure in an ActionTreeError kept in the event
 * context and forwards that context to the configured handler tree.
 */
package com.velvedex.response.service;

import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.response.action.Action;
import com.velvedex.response.client.ActionTreeLoggerEditor;
import com.velvedex.response.client.NonRunnableServiceMementoViewer;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.ActionTreeError;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.NonRunnableService;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;
import com.velvedex.response.server.ServiceManager;
import com.velvedex.response.trigger.EventContainer;
import com.velvedex.response.trigger.ServerMessageSender;

import java.rmi.RemoteException;

public class ActionTreeLogger extends NonRunnableService implements DebugIfc
{
	/**
	 * Runs once when the class loads; any failure, such as finding no registered instance, is
	 * logged and the JDBC debug mode is left unchanged.
	 */
	static
	{
		ActionTreeLogger logger;
		try
		{
			logger = (ActionTreeLogger)ServiceManager.getServiceByClass("com.velvedex.response.service.ActionTreeLogger", true);
			boolean isDebugMode = logger.getSQLDebugMode();
			JDBCVirtualStatement.setDebugMode(isDebugMode);
		}
		catch (Exception e)
		{
			Debug.log("Error in ActionTreeLogger initializer while getting reference to ActionTreeLogger to get SQL Debug Mode");
			Debug.printStackTrace(e);
		}
	}


	/**
	 * Start and stop only log a refusal and change no state.
	 */
	public void stopRunning()
	{
		String msg = new StringBuffer("Cannot start or stop ").append("ActionTreeLogger").append(".").toString();
		ServiceManager.logMessage(this, msg);
	}

	public String getStatus()
	{
		String ret = "";

		ret = "Not running: not runnable";

		return ret;
	}

	public void startRunning() throws Exception
	{
		String msg = new StringBuffer("Cannot start or stop ").append("ActionTreeLogger").append(".").toString();
		ServiceManager.logMessage(this, msg);
	}

	/**
	 * Always true, while getStatus reports not running.
	 */
	public boolean isRunning()
	{
		return true;
	}

	public boolean isMultipleService() {return false;}
	public boolean isEditableService() {return true;}

	/**
	 * Supplies the editor for the debug settings and a viewer for non-runnable services.
	 */
	static class LocalServiceUIFactory implements UIFactory
	{
	  public LocalServiceUIFactory()
	  {
	  }

	  public Editor getEditor() throws Exception
	  {
		return new ActionTreeLoggerEditor();
	  }

	  public Viewer getViewer() throws Exception
	  {
		return new NonRunnableServiceMementoViewer();
	  }
	}

	public UIFactory getUIFactory()
	{
	  return new LocalServiceUIFactory();
	}

	/**
	 * Each call makes a new remote interface wrapping this service.
	 */
	public RemoteServiceInterfaceIfc getRemoteServiceInterface()
	{
		return new RemoteActionTreeLoggerInterface(this);
	}

	//service state management
  public void addStateChangeSubscriber(ORBSubscriber sub) {}

  public void removeStateChangeSubscriber(ORBSubscriber sub) {}


//	DebugIfc implementation
	public void setSQLDebugMode(boolean b)
	{
		String propsFileName = new StringBuffer(getName().toLowerCase()).append(".props").toString();
		String aName = new StringBuffer(getName().toLowerCase()).append(".sqldebug").toString();
		ConfigRepository.setProperty(propsFileName, aName, b);
		JDBCVirtualStatement.setDebugMode(b);
	}
	/**
	 * Returns false when the key is absent.
	 */
	public boolean getSQLDebugMode()
	{
		String propsFileName = new StringBuffer(getName().toLowerCase()).append(".props").toString();
		String aName = new StringBuffer(getName().toLowerCase()).append(".sqldebug").toString();
		return ConfigRepository.getBooleanProperty(propsFileName, aName, false);
	}
	public boolean getDebugParametersPreExecution()
	{
		String propsFileName = new StringBuffer(getName().toLowerCase()).append(".props").toString();
		String aName = new StringBuffer(getName().toLowerCase()).append(".actionparameters.debug.preexecution").toString();
		return ConfigRepository.getBooleanProperty(propsFileName, aName, false);
	}
	public boolean getDebugParametersPostExecution()
	{
		String propsFileName = new StringBuffer(getName().toLowerCase()).append(".props").toString();
		String aName = new StringBuffer(getName().toLowerCase()).append(".actionparameters.debug.postexecution").toString();
		return ConfigRepository.getBooleanProperty(propsFileName, aName, false);
	}
	public boolean getDebugAllActionParameters()
	{
		String propsFileName = new StringBuffer(getName().toLowerCase()).append(".props").toString();
		String aName = new StringBuffer(getName().toLowerCase()).append(".actionparameters.debug.printallparameters").toString();
		return ConfigRepository.getBooleanProperty(propsFileName, aName, false);
	}
    public boolean getProfileActionNodeParameters()
    {
        String propsFileName = new StringBuffer(getName().toLowerCase()).append(".props").toString();
        String aName = new StringBuffer(getName().toLowerCase()).append(".profiling").toString();
        return ConfigRepository.getBooleanProperty(propsFileName, aName, false);
    }
    /**
     * The package-private setters follow the same pattern: they store the flag, then update the
     * matching static switch on Action.
     */
    void setDebugParametersPreExecution(boolean b)
	{
		String propsFileName = new StringBuffer(getName().toLowerCase()).append(".props").toString();
		String aName = new StringBuffer(getName().toLowerCase()).append(".actionparameters.debug.preexecution").toString();
		ConfigRepository.setProperty(propsFileName, aName, b);
		Action.setDebugParametersPreExecution(b);
	}
	void setDebugParametersPostExecution(boolean b)
	{
		String propsFileName = new StringBuffer(getName().toLowerCase()).append(".props").toString();
		String aName = new StringBuffer(getName().toLowerCase()).append(".actionparameters.debug.postexecution").toString();
		ConfigRepository.setProperty(propsFileName, aName, b);
		Action.setDebugParametersPostExecution(b);
	}
	void setDebugAllActionParameters(boolean b)
	{
		String propsFileName = new StringBuffer(getName().toLowerCase()).append(".props").toString();
		String aName = new StringBuffer(getName().toLowerCase()).append(".actionparameters.debug.printallparameters").toString();
		ConfigRepository.setProperty(propsFileName, aName, b);
		Action.setDebugAllActionParameters(b);
	}
    void setProfileActionNodeParameters(boolean b)
    {
        String propsFileName = new StringBuffer(getName().toLowerCase()).append(".props").toString();
        String aName = new StringBuffer(getName().toLowerCase()).append(".profiling").toString();
        ConfigRepository.setProperty(propsFileName, aName, b);
        Action.setProfileActionNodeParameters(b);
    }

	/**
	 * Sets the name first, since every props file and key name is derived from it.
	 */
	public ActionTreeLogger(String svcName) throws Exception
	{
		this.setName(svcName);

	}
	public ActionTreeLogger() throws Exception
	{

	}
	/**
	 * Only starts debug output to standard out and creates no service.
	 */
	public static void main(String[] args) throws Exception
	{
		Debug.start(System.out);
	}
	/**
	 * Throws RespException when the remote interface or the handler tree name cannot be obtained,
	 * or when the name is empty or <NONE>; after those checks, send failures are logged instead of
	 * thrown.
	 */
	public void executeErrorHandler(String errorTreeName, String actionNodeName,
										String errorMessage, VarList context)
	throws Exception
	{
		EventContainer container = null;
		ActionTreeError error = null;
		String actionTreeName = null;

		RemoteActionTreeLoggerInterfaceIfc logger = null;
		try
		{
			logger = (RemoteActionTreeLoggerInterfaceIfc)getRemoteServiceInterface();
		}
		catch (Exception e)
		{
			throw new RespException("ActionTreeLogger executeErrorHandler could not get service interface. IEC-60601.");
		}
		if (null==logger)
        	throw new RespException("ActionTreeLogger executeErrorHandler could not get service interface. IEC-60602.");

		try
		{
            actionTreeName = logger.getErrorHandler();
		}
		catch (Exception e)
		{
			// A RemoteException gets a short message, and any other failure gets a message asking
			// for a handler tree to be configured.
			if (e instanceof RemoteException)
				throw new RespException("Could not get error-handling action tree. IEC-60603.");
			else
				throw new RespException("Could not get error-handling action tree. Please specify an error-handling action tree in the Configuration editor for the ActionTreeLogger service. IEC-60604.");
		}

		if (null==actionTreeName || actionTreeName.equals("<NONE>") || actionTreeName.equals(""))
			throw new RespException("Could not get error-handling action tree. Please specify an error-handling action tree in the Configuration editor for the ActionTreeLogger service. IEC-60605.");

		//create or increment ActionTreeError
		error = (ActionTreeError)context.getVar("ActionTreeError");
		// On the first failure for this context, a new error with count 1 is stored under
		// ActionTreeError, and the name of the broker that delivered the event is saved as
		// EventFeedService.
		if (null==error)
		{
			error = new ActionTreeError(new String(errorMessage),
                    					new String(errorTreeName),
						                new String(actionNodeName),
										1);
			context.setVar("ActionTreeError",error);

			//record the event's feed service in the context
			container = (EventContainer) context.getVar("EventContainer");
			// Only this first-failure path checks for a missing EventContainer.
			if (container==null)
				throw new RespException("Error handler passed a context without an EventContainer");
			context.setVar("EventFeedService",container.eventBrokerName);
		}
		else
		{
			try
			{
				// On later failures the count is raised and the message, tree and node names are
				// overwritten, so the error carries the latest failure; a failed increment is only
				// logged.
				error.incrementEventErrorCount();
			}
			catch (Exception e)
			{
                Debug.println("Error incrementing event error count: "+e.getMessage());
				Debug.printStackTrace(e);
			}
			error.setVar("ActionTreeErrorMessage",new String(errorMessage));
			error.setVar("ActionTreeName",new String(errorTreeName));
			error.setVar("ActionNodeName",new String(actionNodeName));
		}

		//send generated event to error-handling action tree
		try
		{
			container = (EventContainer)context.getVar("EventContainer");
			// Modified event fields are reset before the whole context is forwarded.
			container.resetModifiedFieldsToInitialValues();	
			// The context is sent to the handler tree under the broker name of the original event.
			ServerMessageSender.sendVarList(context, actionTreeName, true, container.eventBrokerName);
		}
		catch (Exception e)
		{
            // Any exception in this step, including a null container, is logged and not rethrown.
            log(e.getMessage());
            Debug.printStackTrace(e);
		}
	}

	private void log(String s)
	{
		Debug.log(s);
	}
}
