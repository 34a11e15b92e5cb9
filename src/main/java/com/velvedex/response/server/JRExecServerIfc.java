package com.velvedex.response.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of the JRExec server (bound as "JRExecServer"), which runs external commands
 * for JRExecClient and returns their standard output.
 */
public interface JRExecServerIfc extends Remote {

  /**
   * cmd[0] is the command and the rest its parameters; timeoutSec of 0 waits without limit.
   */
  String execCommand(String[] cmd, int timeoutSec) throws Exception, RemoteException;

}
