/*
 * Edits a remote action tree logger service: the error-handling action tree, the parser log level
 * and five debug or profiling flags. setCurrentObject takes a ServiceMemento and loads each
 * setting from its remote interface into the widgets. read writes the widget values back through
 * the same interface, so setCurrentObject must run before read. getComponent builds a new
 * LinePanel on each call, and remote failures in either direction go to Response.catchException
 * instead of being thrown.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.service.RemoteActionTreeLoggerInterfaceIfc;

import java.awt.Component;

/**
 * @see ServiceMemento
 */
public class ActionTreeLoggerEditor implements Editor, DebugIfc {
	ServiceMemento current;

	NCChoice actionTreec;

	String actionNodeName;

	NCChoice logLevel;

	int logLevelIndex;

	// debugging options:
	NCCheckbox debugSQLcb;

	NCCheckbox debugParametersPreExecutioncb, debugParametersPostExecutioncb, debugAllActionParameterscb;

	NCCheckbox profileActionNodescb;

	static final int POS_OF_NONE = 0;

	public ActionTreeLoggerEditor() {
		try {
			// The choices are the names returned for nodes with the isRoot attribute, plus
			// "<NONE>".
			String[] rootNames = ORBClient.getActionNodeNamesWithAttributes(new String[] { "isRoot" });
			actionTreec = new NCChoice(Util.appendToStringArray(rootNames, "<NONE>"));
		} catch (Exception ex) {
			// If the lookup fails, "<NONE>" is the only choice.
			actionTreec = new NCChoice(new String[] { "<NONE>" });
			Response.catchException(ex);
		}
		logLevel = new NCChoice();
		// Entries are added in order, so each entry's index equals its log level; setCurrentObject
		// and read both rely on this.
		logLevel.add(" 0 ");
		logLevel.add(" 1 ");
		logLevel.add(" 2 ");
		logLevel.add(" 3 ");
		debugSQLcb = new NCCheckbox("Log all SQL statements");
		debugParametersPreExecutioncb = new NCCheckbox("Log pre-execution action module parameters");
		debugParametersPostExecutioncb = new NCCheckbox("Log post-execution action module parameters");
		debugAllActionParameterscb = new NCCheckbox("Log all action module parameters");
		profileActionNodescb = new NCCheckbox("Enable action node profiling ");
	}

	public Component getComponent() {
		LinePanel lp = new LinePanel();
		lp.setFill(false);
		lp.add(new NCLabel("Error-handling action tree: "), false);
		lp.add(actionTreec, true);
		lp.add(new NCLabel("Highest Parser log level: "), false);
		lp.add(logLevel, true);
		lp.add(debugSQLcb, 2, 1, true);
		lp.add(debugParametersPreExecutioncb, 2, 1, true);
		lp.add(debugParametersPostExecutioncb, 2, 1, true);
		lp.add(debugAllActionParameterscb, 2, 1, true);
		lp.add(profileActionNodescb, 2, 1, true);

		return lp;
	}

	public boolean setCurrentObject(Object o) throws Exception {
		current = (ServiceMemento) o;
		RemoteActionTreeLoggerInterfaceIfc as = (RemoteActionTreeLoggerInterfaceIfc) current.getRemoteServiceInterface();
		try {
			String errHandler = as.getErrorHandler();
			// An empty or "<NONE>" handler means no tree; any other name is selected by its text.
			if (!(errHandler.equals("") || errHandler.equals("<NONE>"))) {
				actionTreec.select("" + errHandler);
			} else {
				// Select <NONE> by default
				 int position = actionTreec.numChoices() - 1;
				 if (position >= 0) {
				 actionTreec.select(position);
				 }
			}
			// The remote level is used directly as the choice index, so level 2 selects " 2 ".
			logLevelIndex = as.getLogLevel();
			logLevel.select(logLevelIndex);

			debugSQLcb.setState(as.getSQLDebugMode());
			debugParametersPreExecutioncb.setState(as.getDebugParametersPreExecution());
			debugParametersPostExecutioncb.setState(as.getDebugParametersPostExecution());
			debugAllActionParameterscb.setState(as.getDebugAllActionParameters());
			profileActionNodescb.setState(as.getProfileActionNodeParameters());
		} catch (Exception ex) {
			Debug.printStackTrace(ex);
			Response.catchException(ex);
		}
		return true;
	}

	public Object getCurrentObject() {
		return current;
	}

	public String getHelpMap() {
		return "interface.system.window.actiontreelogger";
	}

	public void read() throws Exception {
		RemoteActionTreeLoggerInterfaceIfc as = (RemoteActionTreeLoggerInterfaceIfc) current.getRemoteServiceInterface();
		// The selected string, including "<NONE>", is sent as the handler name; setCurrentObject
		// reads "<NONE>" back as no handler.
		actionNodeName = actionTreec.getSelectedString();
		try {
			as.setErrorHandler(actionNodeName);
			as.setLogLevel(logLevel.getSelectedIndex());
			as.setSQLDebugMode(debugSQLcb.getState());
			as.setDebugParametersPreExecution(debugParametersPreExecutioncb.getState());
			as.setDebugParametersPostExecution(debugParametersPostExecutioncb.getState());
			as.setDebugAllActionParameters(debugAllActionParameterscb.getState());
			as.setProfileActionNodeParameters(profileActionNodescb.getState());
		} catch (Exception ex) {
		Debug.printStackTrace(ex);
		Response.catchException(new RespException(
				"Error encountered setting error handler. Please re-try: " + ex.getMessage()));
		}
	}

	public String getName() {
		return "ActionTreeLoggerEditor";
	}
}
