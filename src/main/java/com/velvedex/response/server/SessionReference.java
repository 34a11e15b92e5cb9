/*
 * Carries a session outcome as a serializable value: either a remote reference with its user, or a
 * problem message.
 */
package com.velvedex.response.server;

import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.dblayer.PrefsUser;

import java.io.Serializable;
import java.rmi.Remote;

public class SessionReference implements Serializable, DebugIfc
{
	static final long serialVersionUID = -9122000590564930446L;
	Remote remoteRef;
	PrefsUser user;
	String problem;

	public SessionReference(Remote remoteRef, PrefsUser user)
	{
		this.remoteRef = remoteRef;
		this.user = user;
	}
	/**
	 * Failure form: remoteRef and user stay null, and getProblem returns the message.
	 */
	public SessionReference(String problem)
	{
		this.problem = problem;
	}

	public PrefsUser getUser()
	{
		return user;
	}

	public Remote getRemoteInterface()
	{
		return remoteRef;
	}

	public String getProblem()
	{
		return problem;
	}
}
