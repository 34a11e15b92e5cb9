package com.velvedex.response.common;

import com.velvedex.response.dblayer.VarList;

/**
 * Thrown when an action tree fails while it runs. It keeps the name of the
 * action tree, the cause and the variables the tree was run with, so the
 * error handler can be run with the same context.
 */
public class ActionTreeProcessingException extends RespException {
	private String actionTreeName;
	private Throwable throwable;
	private VarList context;

	public ActionTreeProcessingException(String actionTreeName, Throwable throwable, VarList context) {
		// The message carries the text of the tree's exception.
		super("Exception while executing action tree " + actionTreeName + ": " + throwable);
		this.actionTreeName = actionTreeName;
		this.throwable = throwable;
		this.context = context;
		// The tree's exception also becomes the standard cause, so stack traces print it.
		initCause(throwable);
	}

	public String getActionTreeName() {
		return actionTreeName;
	}

	/** The exception the action tree threw. */
	public Throwable getThrowable() {
		return throwable;
	}

	/** The variables the action tree was run with. */
	public VarList getContext() {
		return context;
	}
}
